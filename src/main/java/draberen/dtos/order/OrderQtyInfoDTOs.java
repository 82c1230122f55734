/*
 * Maps each order id to an integer quantity in qtyByOrderId.
 */
package draberen.dtos.order;

import java.util.Map;

public class OrderQtyInfoDTOs {
    public static class OrderQtyInfoByOrderIds {
        public Map<String, Integer> qtyByOrderId;
    }
}
