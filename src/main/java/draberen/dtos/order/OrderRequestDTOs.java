/*
 * Request and response shapes for order calls: insert-or-update and cancel carry an order id each
 * way, a bctx request pairs with a response holding an order item id, and a progress update sends
 * an item id with its progress string.
 */
package draberen.dtos.order;

public class OrderRequestDTOs {
    public static class InsertOrUpdateOrderRequest {
        public String orderId;
    }

    public static class InsertOrUpdateOrderResponse {
        public String orderId;
    }

    public static class CancelOrderRequest {
        public String orderId;
    }

    public static class CancelOrderResponse {
        public String orderId;
    }

    public static class OrderItemIdBCTXRequest {
        public String bctx;
    }

    public static class OrderItemIdBCTXResponse {
        public String orderItemId;
    }

    public static class OrderProgressUpdateRequestDTO {
        public String orderItemId;
        public String progress;
    }
}
