/*
 * Pairs a request carrying a list of bctx values with a response holding a list of order items.
 */
package draberen.dtos.order;

import java.util.List;

public class OrderItemsByBctxDTOs {
    public static class OrderInfoByBctxFilterRequest {
        public List<String> bctx;
    }

    public static class OrderInfoByBctxFilterResponse {
        public List<OrderUpdateDTOs.OrderItemDTO> orderItems;
    }
}
