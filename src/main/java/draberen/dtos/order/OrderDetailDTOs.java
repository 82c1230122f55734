/*
 * Holds two single-field shapes: a shippable id and an order item id.
 */
package draberen.dtos.order;

public class OrderDetailDTOs {
    public static class OrderDetailsByShippableId {
        public String shippableId;
    }

    public static class OrderItemOutputV2DTO {
        public String orderItemId;
    }
}
