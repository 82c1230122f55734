/*
 * Wraps the single flag telling whether an order config is editable.
 */
package draberen.dtos.order;

public class OrderConfigDTOs {
    public static class OrderConfigEditableResponseDTO {
        public boolean editable;
    }
}
