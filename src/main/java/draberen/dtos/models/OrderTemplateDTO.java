/*
 * Carries one public field, an order template's subject key, with no logic.
 */
package draberen.dtos.models;

public class OrderTemplateDTO {
    public String subjectKey;
}
