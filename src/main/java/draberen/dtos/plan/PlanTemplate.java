/*
 * Holds a plan template's name as its only public field.
 */
package draberen.dtos.plan;

public class PlanTemplate {
    public String planName;
}
