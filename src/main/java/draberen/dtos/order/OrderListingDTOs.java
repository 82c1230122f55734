/*
 * Two response shapes with the same layout, each a list of order item DTOs named orders.
 */
package draberen.dtos.order;

import java.util.List;

public class OrderListingDTOs {
    public static class OrderListingResponseV2 {
        public List<OrderUpdateDTOs.OrderItemDTO> orders;
    }

    public static class OIAppOrderListingResponse {
        public List<OrderUpdateDTOs.OrderItemDTO> orders;
    }
}
