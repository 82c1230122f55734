/*
 * Implements the order REST client with Play's WSClient, building each URL from a configured base
 * address plus a fixed path. Each method appends a path, an id segment or a query string. It then
 * sends either a POST whose body is the argument serialized by Play's Json, or a GET. A fresh
 * Jackson ObjectMapper binds the response JSON to the result DTO. The base address is read from
 * configuration on every call. Only the base-order-item lookup checks the HTTP status; the others
 * bind whatever JSON body comes back.
 */
package draberen.client.order;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.client.utils.UrlUtils;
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
import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

/**
 * Singleton scope lets one instance serve all injections; apart from the final client it holds no
 * state.
 */
@Singleton
class OrderRestServiceImpl implements OrderRestService {

    /**
     * Injected Play HTTP client, shared by every request.
     */
    private final WSClient wsClient;

    /**
     * Paths ending in a slash take an id appended directly, e.g. factory "F1" gives
     * /api/v1/order/item/byFactoryId/F1.
     */
    private static final String ORDER_ITEM_BY_FACTORY_ID = "/api/v1/order/item/byFactoryId/";

    /**
     * Takes the factory id appended in the same way as the other slash-terminated paths.
     */
    private static final String ORDER_DETAILS_BY_BCTX = "/api/v1/order/itemDetailsByBctx/";

    private static final String ORDER_ITEM_DETAILS_BY_FACTORY_ID = "/api/v1/order/itemDetails/byFactoryId/";

    private static final String ORDER_QTY_DETAILS_BY_ORDER_IDS = "/api/v1/order/qtyDetails/byOrderIds/";

    private static final String INSERT_OR_UPDATE_ORDER = "/api/v1/order/createOrUpdate";

    private static final String CANCEL_ORDER = "/api/v1/order/cancel";

    private static final String ORDER_FIELDS_LISTING = "/api/v1/order/fieldsListing";

    /**
     * The v2 variants of the listing and filter paths differ from v1 only in their prefix.
     */
    private static final String ORDER_FIELDS_LISTING_V2 = "/api/v2/order/fieldsListing";

    private static final String FILTERS = "/api/v1/order/filters";

    private static final String FILTERS_V2 = "/api/v2/order/filters";

    private static final String ORDER_CONFIG_EDIT_STATE = "/api/v1/order/config/editable/byFactoryId/";

    /**
     * The paging and filter query string is added after the appended factory id.
     */
    private static final String ORDER_LISTING_V2 = "/api/v2/order/listing/byFactoryId/";

    private static final String OI_APP_ORDER_LISTING = "/api/v1/oiApp/order/listing/byFactoryId/";

    /**
     * Fixed path; all request data travels in the POST body.
     */
    private static final String ORDER_ITEM_ID = "/api/v1/order/orderItemId/byBCTX";

    /**
     * Format template with two %s placeholders, filled in order with the shippable id and then the
     * factory id.
     */
    private static final String ORDER_DETAILS_BY_SHIPPABLE_ID = "/api/v1/order/details/byShippableId?shippableId=%s&factoryId=%s";

    private static final String UPDATE_ORDER_PROGRESS = "/api/v1/order/progress/update";

    /**
     * Filled in order with the base order item id and then the factory id.
     */
    private static final String ORDER_DETAILS_BY_BASE_ORDER_ITEM_ID = "/api/v1/order/details/byBaseOrderItemId?baseOrderItemId=%s&factoryId=%s";

    /**
     * Single placeholder, filled with the encoded subject key by getOrderConfig.
     */
    private static final String ORDER_CONFIG = "/api/v1/order/config?subjectKey=%s";

    private static final String EDITABLE_ORDER_FIELDS = "/api/v1/order/editableFields";

    private static final String GET_ORDER_TAG_DETAILS_BY_BCTX = "/api/v1/order/getOrderTagDetailsByBctx";

    private static final String GET_ORDER_INFO_BY_BCTX = "/api/v1/order/getOrderInfoByBctx";

    private static final String ORDER_PLAN_FILTER = "/api/v1/orderPlanFilter";


    /**
     * Guice supplies the client; the constructor performs no I/O.
     */
    @Inject
    public OrderRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId, Map<String, List<String>> filters) {
        // The filters map becomes a JSON object body, and the factory id is the last path segment.
        // asJson parses the body and convertValue maps the tree onto the DTO. A body that is not
        // JSON, or does not fit the DTO, makes the lambda throw, so the returned stage completes
        // exceptionally.
        return wsClient
            .url(serviceUrl() + ORDER_ITEM_BY_FACTORY_ID + factoryId)
            .post(Json.toJson(filters))
            .thenApply(wsResponse ->
                new ObjectMapper().convertValue(
                    wsResponse.asJson(),
                    OrderDTOs.OrderItemsResponse.class)
            );
    }

    @Override
    public CompletionStage<OrderItemsByBctxDTOs.OrderInfoByBctxFilterResponse> orderDetailsByBctx(
            String factoryId, OrderItemsByBctxDTOs.OrderInfoByBctxFilterRequest filters) {
        // Unlike orderItems, the filters here are a typed request DTO, while the factory id still
        // goes into the path.
        return wsClient
                .url(serviceUrl() + ORDER_DETAILS_BY_BCTX + factoryId)
                .post(Json.toJson(filters))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderItemsByBctxDTOs.OrderInfoByBctxFilterResponse.class)
                );
    }

    @Override
    public CompletionStage<OrderRequestDTOs.InsertOrUpdateOrderResponse> insertOrUpdateOrder(
        OrderRequestDTOs.InsertOrUpdateOrderRequest message
    ) {
        // No path id: all request data rides in the JSON body.
        return wsClient
                .url(serviceUrl() + INSERT_OR_UPDATE_ORDER)
                .post(Json.toJson(message))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderRequestDTOs.InsertOrUpdateOrderResponse.class)
                );
    }

    @Deprecated
    @Override
    public CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(
        OrderRequestDTOs.CancelOrderRequest message
    ) {
        // Marked deprecated, yet it uses the same POST-and-bind flow against the cancel path.
        return wsClient
            .url(serviceUrl() + CANCEL_ORDER)
            .post(Json.toJson(message))
            .thenApply(wsResponse ->
                new ObjectMapper().convertValue(
                    wsResponse.asJson(),
                    OrderRequestDTOs.CancelOrderResponse.class)
            );
    }

    @Override
    public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTOV2> orderFieldsListingV2(
            SearchDTOs.OrderFieldsListingRequestDTO message
    ) {
        // The V2 listing reuses the v1 request DTO but posts to the v2 path and binds the V2
        // response type.
        return wsClient
                .url(serviceUrl() + ORDER_FIELDS_LISTING_V2)
                .post(Json.toJson(message))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                SearchDTOs.OrderFieldsListingResponseDTOV2.class)
                );
    }

    @Override
    public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(
        SearchDTOs.OrderFieldsListingRequestDTO message
    ) {
        return wsClient
            .url(serviceUrl() + ORDER_FIELDS_LISTING)
            .post(Json.toJson(message))
            .thenApply(wsResponse ->
                new ObjectMapper().convertValue(
                wsResponse.asJson(),
                SearchDTOs.OrderFieldsListingResponseDTO.class)
            );
    }

    @Override
    public CompletionStage<SearchDTOs.FiltersResponseDTO> filters(
        SearchDTOs.FiltersRequestDTO message
    ) {
        // The v1 and v2 filter calls differ only in their path and DTO types.
        return wsClient
            .url(serviceUrl() + FILTERS)
            .post(Json.toJson(message))
            .thenApply(wsResponse ->
                new ObjectMapper().convertValue(
                wsResponse.asJson(),
                SearchDTOs.FiltersResponseDTO.class)
            );
    }

    @Override
    public CompletionStage<SearchDTOs.FiltersResponseDTOV2> filtersV2(
        SearchDTOs.FiltersRequestDTOV2 message
    ) {
        return wsClient
                .url(serviceUrl() + FILTERS_V2)
                .post(Json.toJson(message))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                        wsResponse.asJson(),
                        SearchDTOs.FiltersResponseDTOV2.class)
                );
    }

    @Override
    public CompletionStage<OrderConfigDTOs.OrderConfigEditableResponseDTO> getOrderConfigEditState(
            String factoryId
    ) {
        // GET with no body; the factory id is the only input and sits in the path.
        return wsClient
                .url(serviceUrl() + ORDER_CONFIG_EDIT_STATE + factoryId)
                .get()
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderConfigDTOs.OrderConfigEditableResponseDTO.class)
                );
    }

    @Override
    public CompletionStage<OrderItemInfoDTOs.OrderItemInfoResponse> orderItemDetails(
            String factoryId, Map<String, List<String>> filters) {
        // Same shape as orderItems: the factory id goes in the path and the filters map is the
        // body.
        return wsClient
                .url(serviceUrl() + ORDER_ITEM_DETAILS_BY_FACTORY_ID + factoryId)
                .post(Json.toJson(filters))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderItemInfoDTOs.OrderItemInfoResponse.class)
                );
    }

    @Override
    public CompletionStage<OrderQtyInfoDTOs.OrderQtyInfoByOrderIds> getOrderQtyDetailsByOrderIds(
            String factoryId, List<OrderIdDefinitions.BaseOrderItemId> baseOrderItemIds
            ) {
        // The list of id objects is sent as a JSON array body.
        return wsClient
                .url(serviceUrl() + ORDER_QTY_DETAILS_BY_ORDER_IDS + factoryId)
                .post(Json.toJson(baseOrderItemIds))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderQtyInfoDTOs.OrderQtyInfoByOrderIds.class)
                );
    }

    @Override
    public CompletionStage<OrderListingDTOs.OrderListingResponseV2> orderListingV2(
            String factoryId, int page, int pageSize, Map<String, List<String>> filters
    ) {
        // UrlUtils turns the filters into a query string, which is appended after the paging
        // parameters.
        String queryString = UrlUtils.toQueryString(filters);

        // Example: factory F1, page 2, pageSize 50 gives .../byFactoryId/F1?page=2&pageSize=50&
        // followed by the filter string; the trailing separator is always added before that
        // string.
        return wsClient
                .url(serviceUrl() + ORDER_LISTING_V2 + factoryId + "?page=" + page + "&pageSize=" + pageSize + "&"+queryString)
                .get()
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderListingDTOs.OrderListingResponseV2.class)
                );
    }

    @Override
    public CompletionStage<OrderListingDTOs.OIAppOrderListingResponse> oiAppOrderListing(
            String factoryId, int page, int pageSize, Map<String, List<String>> filters
    ) {
        // Builds the URL the same way as orderListingV2, on the OI app listing path.
        String queryString = UrlUtils.toQueryString(filters);

        return wsClient
                .url(serviceUrl() + OI_APP_ORDER_LISTING + factoryId + "?page=" + page + "&pageSize=" + pageSize + "&"+queryString)
                .get()
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderListingDTOs.OIAppOrderListingResponse.class)
                );
    }

    @Override
    public CompletionStage<OrderRequestDTOs.OrderItemIdBCTXResponse> getOrderItemIdByBctx(
            OrderRequestDTOs.OrderItemIdBCTXRequest orderItemIdBCTXRequest
    ) {
        // The request DTO is serialized as the body; the path carries no id.
        return wsClient
                .url(serviceUrl() + ORDER_ITEM_ID)
                .post(Json.toJson(orderItemIdBCTXRequest))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderRequestDTOs.OrderItemIdBCTXResponse.class)
                );
    }

    @Override
    public CompletionStage<OrderDetailDTOs.OrderDetailsByShippableId> getOrderDetailsByShippableId(
        String shippableId, String factoryId
    ) {
        // String.format fills the shippable id and then the factory id, so the arguments must stay
        // in this order.
        return wsClient
                .url(serviceUrl() + String.format(ORDER_DETAILS_BY_SHIPPABLE_ID, shippableId, factoryId))
                .get()
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderDetailDTOs.OrderDetailsByShippableId.class)
                );
    }

    @Override
    public CompletionStage<OrderUpdateDTOs.OrderProgressUpdateResponseDTO> updateOrderProgress(
        OrderRequestDTOs.OrderProgressUpdateRequestDTO orderProgressUpdateRequestDTO
    ) {
        // The response binds to a DTO from OrderUpdateDTOs, although the request type comes from
        // OrderRequestDTOs.
        return wsClient
                .url(serviceUrl() + UPDATE_ORDER_PROGRESS)
                .post(Json.toJson(orderProgressUpdateRequestDTO))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderUpdateDTOs.OrderProgressUpdateResponseDTO.class)
                );
    }

    @Override
    public CompletionStage<F.Either<String, OrderDetailDTOs.OrderItemOutputV2DTO>> getOrderDetailsByBaseOrderItemId(
        String baseOrderItemId, String factoryId
    ) {
        // GET with both ids in the query string; the stage completes with an Either instead of
        // binding error bodies.
        return wsClient
            .url(serviceUrl() + String.format(ORDER_DETAILS_BY_BASE_ORDER_ITEM_ID, baseOrderItemId, factoryId))
            .get()
            .thenApply(wsResponse -> {
                // Only an exact 200 counts as success; any other status, such as 201 or 404, takes
                // the Left branch without parsing any JSON.
                if (wsResponse.getStatus() == 200) {
                    return F.Either.Right(
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                OrderDetailDTOs.OrderItemOutputV2DTO.class
                        )
                    );
                } else {
                    // The raw body is passed as the Left value.
                    return F.Either.Left(wsResponse.getBody());
                }
            });
    }

    @Override
    public CompletionStage<OrderTemplateDTO> getOrderConfig(
        String subjectKey
    ) {
        // The subject key is formatted into the query string URL-encoded.
        return wsClient.url(
            serviceUrl() + String.format(ORDER_CONFIG, UrlUtils.encode(subjectKey))
        )
            .get()
            .thenApply(wsResponse ->
                new ObjectMapper().convertValue(
                    wsResponse.asJson(),
                    OrderTemplateDTO.class
                )
            );
    }

    @Override
    public CompletionStage<List<String>> getEditablePOFields() {
        // The anonymous TypeReference keeps the List<String> element type, which a plain class
        // literal cannot carry past erasure.
        return wsClient.url(
                serviceUrl() + EDITABLE_ORDER_FIELDS
        )
                .get()
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                new TypeReference<List<String>>(){}
                        )
                );
    }

    @Override
    public CompletionStage<GetOrderItemIdDTOs.GetOrderTagDetailsResponse> getOrderTagDetailsByBctx(
            GetOrderItemIdDTOs.GetOrderTagDetailsByBctxRequest getOrderTagDetailsByBctxRequest
    ) {
        // Same POST-and-bind flow as the other request-DTO endpoints.
        return wsClient
                .url(serviceUrl() + GET_ORDER_TAG_DETAILS_BY_BCTX)
                .post(Json.toJson(getOrderTagDetailsByBctxRequest))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                GetOrderItemIdDTOs.GetOrderTagDetailsResponse.class)
                );
    }

    @Override
    public CompletionStage<GetOrderItemIdDTOs.OrderInfoByBctxResponse> getOrderInfoByBctx(
            GetOrderItemIdDTOs.OrderInfoByBctxRequest getOrderInfoByBctxRequest
    ) {
        return wsClient
                .url(serviceUrl() + GET_ORDER_INFO_BY_BCTX)
                .post(Json.toJson(getOrderInfoByBctxRequest))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                GetOrderItemIdDTOs.OrderInfoByBctxResponse.class)
                );
    }

    @Override
    public CompletionStage<SearchDTOs.FiltersResponseDTOV2> orderPlanFilter(
            SearchDTOs.FiltersRequestDTOV2 message
    ) {
        // Uses the request and response types of filtersV2 against its own path.
        return wsClient
                .url(serviceUrl() + ORDER_PLAN_FILTER)
                .post(Json.toJson(message))
                .thenApply(wsResponse ->
                        new ObjectMapper().convertValue(
                                wsResponse.asJson(),
                                SearchDTOs.FiltersResponseDTOV2.class)
                );
    }

    /**
     * Looked up on every call rather than cached, so each request uses the current configured
     * value.
     */
    private String serviceUrl() {
        return Configurations.getString("n-data-integrations-service-url");
    }
}
