/*
 * Holds the shared order item shape and the progress update response with item id and progress.
 */
package draberen.dtos.order;

public class OrderUpdateDTOs {
    public static class OrderItemDTO {
        public String orderItemId;
    }

    public static class OrderProgressUpdateResponseDTO {
        public String orderItemId;
        public String progress;
    }
}
