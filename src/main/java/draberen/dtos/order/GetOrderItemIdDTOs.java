/*
 * Groups request and response shapes for looking up order tags and an order item id by a bctx
 * value; each is a bare public-field holder.
 */
package draberen.dtos.order;

import java.util.List;

public class GetOrderItemIdDTOs {
    public static class GetOrderTagDetailsByBctxRequest {
        public String bctx;
    }

    public static class GetOrderTagDetailsResponse {
        public List<String> tags;
    }

    public static class OrderInfoByBctxRequest {
        public String bctx;
    }

    public static class OrderInfoByBctxResponse {
        public String orderItemId;
    }
}
