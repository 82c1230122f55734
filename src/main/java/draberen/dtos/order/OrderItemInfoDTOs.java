/*
 * Holds a list of order item DTOs in the field orderItems.
 */
package draberen.dtos.order;

import java.util.List;

public class OrderItemInfoDTOs {
    public static class OrderItemInfoResponse {
        public List<OrderUpdateDTOs.OrderItemDTO> orderItems;
    }
}
