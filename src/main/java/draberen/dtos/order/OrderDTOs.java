/*
 * Holds a list of order item DTOs under the field orderItems.
 */
package draberen.dtos.order;

import java.util.List;

public class OrderDTOs {
    public static class OrderItemsResponse {
        public List<OrderUpdateDTOs.OrderItemDTO> orderItems;
    }
}
