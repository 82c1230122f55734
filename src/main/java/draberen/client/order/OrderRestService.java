/*
 * Declares the asynchronous client for the order service's REST API, with one method per remote
 * endpoint. Each call returns a CompletionStage that completes with the response body bound to a
 * DTO. The Guice annotation binds the interface to OrderRestServiceImpl when no other binding is
 * given. Most methods take a factory id or a request DTO and send it on.
 */
package draberen.client.order;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.models.OrderTemplateDTO;
import draberen.dtos.order.GetOrderItemIdDTOs;
import draberen.dtos.order.OrderConfigDTOs;
import draberen.dtos.order.OrderDTOs;
import draberen.dtos.order.OrderDetailDTOs;
import draberen.dtos.order.OrderIdDefinitions;
import draberen.dtos.order.OrderItemInfoDTOs;
import draberen.dtos.order.OrderItemsByBctxDTOs;
import draberen.dtos.order.OrderListingDTOs;
import draberen.dtos.order.OrderQtyInfoDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.OrderUpdateDTOs;
import draberen.dtos.order.SearchDTOs;

import play.libs.F;

@ImplementedBy(OrderRestServiceImpl.class)
public interface OrderRestService {

    /**
     * The filters are sent as a JSON object that maps each name to a list of strings.
     */
    CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(
        String factoryId,
        java.util.Map<String, java.util.List<String>> filters);

    CompletionStage<OrderItemsByBctxDTOs.OrderInfoByBctxFilterResponse> orderDetailsByBctx(
            String factoryId, OrderItemsByBctxDTOs.OrderInfoByBctxFilterRequest filters);

    CompletionStage<OrderRequestDTOs.InsertOrUpdateOrderResponse> insertOrUpdateOrder(
        OrderRequestDTOs.InsertOrUpdateOrderRequest message);

    CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(
        OrderRequestDTOs.CancelOrderRequest message);

    CompletionStage<SearchDTOs.OrderFieldsListingResponseDTOV2> orderFieldsListingV2(
        SearchDTOs.OrderFieldsListingRequestDTO message);

    CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(
        SearchDTOs.OrderFieldsListingRequestDTO message);

    CompletionStage<SearchDTOs.FiltersResponseDTO> filters(
        SearchDTOs.FiltersRequestDTO message);

    CompletionStage<SearchDTOs.FiltersResponseDTOV2> filtersV2(
        SearchDTOs.FiltersRequestDTOV2 message);

    /**
     * Issued as a GET, with the factory id as the last path segment.
     */
    CompletionStage<OrderConfigDTOs.OrderConfigEditableResponseDTO> getOrderConfigEditState(String factoryId);

    CompletionStage<OrderItemInfoDTOs.OrderItemInfoResponse> orderItemDetails(
            String factoryId,
            java.util.Map<String, java.util.List<String>> filters
    );

    /**
     * The id list is serialized as the JSON request body, and the factory id goes into the path.
     */
    CompletionStage<OrderQtyInfoDTOs.OrderQtyInfoByOrderIds> getOrderQtyDetailsByOrderIds(
            String factoryId, java.util.List<OrderIdDefinitions.BaseOrderItemId> baseOrderItemIds
    );

    /**
     * page and pageSize are passed into the query string together with the filters; the
     * implementation does not check their range.
     */
    CompletionStage<OrderListingDTOs.OrderListingResponseV2> orderListingV2(
            String factoryId, int page, int pageSize, Map<String, List<String>> filters
    );

    /**
     * Same parameters and URL shape as orderListingV2, against a separate listing endpoint.
     */
    CompletionStage<OrderListingDTOs.OIAppOrderListingResponse> oiAppOrderListing(
        String factoryId, int page, int pageSize, Map<String, List<String>> filters
    );

    CompletionStage<OrderRequestDTOs.OrderItemIdBCTXResponse> getOrderItemIdByBctx(
            OrderRequestDTOs.OrderItemIdBCTXRequest orderItemIdBCTXRequest
    );

    CompletionStage<OrderDetailDTOs.OrderDetailsByShippableId> getOrderDetailsByShippableId(
        String shippableId, String factoryId
    );

    CompletionStage<OrderUpdateDTOs.OrderProgressUpdateResponseDTO> updateOrderProgress(
        OrderRequestDTOs.OrderProgressUpdateRequestDTO orderProgressUpdateRequestDTO
    );

    /**
     * The only method whose result carries a failure value: Right holds the bound DTO on HTTP 200,
     * and Left holds the raw response body on any other status.
     */
    CompletionStage<F.Either<String, OrderDetailDTOs.OrderItemOutputV2DTO>> getOrderDetailsByBaseOrderItemId(
        String baseOrderItemId, String factoryId
    );

    CompletionStage<OrderTemplateDTO> getOrderConfig(String subjectKey);

    /**
     * Takes no parameters and returns a JSON string array bound to a list.
     */
    CompletionStage<List<String>> getEditablePOFields();

    CompletionStage<GetOrderItemIdDTOs.GetOrderTagDetailsResponse> getOrderTagDetailsByBctx(GetOrderItemIdDTOs.GetOrderTagDetailsByBctxRequest getOrderTagDetailsByBctxRequest);

    CompletionStage<GetOrderItemIdDTOs.OrderInfoByBctxResponse> getOrderInfoByBctx(GetOrderItemIdDTOs.OrderInfoByBctxRequest orderInfoByBctxRequest);

    /**
     * Takes and returns the same DTO types as filtersV2, but posts to a different endpoint.
     */
    CompletionStage<SearchDTOs.FiltersResponseDTOV2> orderPlanFilter(
            SearchDTOs.FiltersRequestDTOV2 message);


}
