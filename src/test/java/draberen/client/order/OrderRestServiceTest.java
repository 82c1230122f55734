/*
 * Checks each OrderRestService call against RecordingServer: for every call the test sets the
 * status and JSON body to answer with, runs the call, compares the recorded "method path?query
 * body" line with the expected one, and reads a field of the mapped answer. The service comes from
 * the Play injector, started once for the class, and the server is stopped after all tests.
 * Between them the tests cover POST bodies serialised from DTOs and maps, GET query strings with
 * encoded names and values, and the Either result of the base-order-item lookup.
 */
package draberen.client.order;

import java.util.List;
import java.util.Map;

import draberen.dtos.order.GetOrderItemIdDTOs;
import draberen.dtos.order.OrderDetailDTOs;
import draberen.dtos.order.OrderIdDefinitions;
import draberen.dtos.order.OrderItemsByBctxDTOs;
import draberen.dtos.order.OrderRequestDTOs;
import draberen.dtos.order.SearchDTOs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import play.libs.F;

import util.RecordingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static util.RecordingServer.call;

public class OrderRestServiceTest {
    private static OrderRestService orders;

    @BeforeClass
    public static void start() throws Exception {
        // Starts the recording server on the configured service port, then the Play application
        // whose injector builds the service.
        orders = RecordingServer.start().instanceOf(OrderRestService.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        RecordingServer.stop();
    }

    @Test
    public void orderLookupsGoToTheirPathsAndMapTheAnswer() {
        // The filter map is sent as the POST body, so {"status":["open"]} appears after the path.
        Map<String, List<String>> filters = Map.of("status", List.of("open"));
        String item = "[{\"orderItemId\":\"OI-1\"}]";
        // orderItems and orderItemDetails differ only in path; the factory id goes into the path,
        // not the query.
        assertEquals("OI-1", call(200, "{\"orderItems\":" + item + "}", () -> orders.orderItems("F1", filters),
                "POST /api/v1/order/item/byFactoryId/F1 {\"status\":[\"open\"]}").orderItems.get(0).orderItemId);
        assertEquals("OI-1", call(200, "{\"orderItems\":" + item + "}", () -> orders.orderItemDetails("F1", filters),
                "POST /api/v1/order/itemDetails/byFactoryId/F1 {\"status\":[\"open\"]}").orderItems.get(0).orderItemId);

        OrderItemsByBctxDTOs.OrderInfoByBctxFilterRequest byBctx = new OrderItemsByBctxDTOs.OrderInfoByBctxFilterRequest();
        byBctx.bctx = List.of("B1");
        assertEquals("OI-1", call(200, "{\"orderItems\":" + item + "}", () -> orders.orderDetailsByBctx("F1", byBctx),
                "POST /api/v1/order/itemDetailsByBctx/F1 {\"bctx\":[\"B1\"]}").orderItems.get(0).orderItemId);

        OrderIdDefinitions.BaseOrderItemId id = new OrderIdDefinitions.BaseOrderItemId();
        id.id = "BOI-1";
        // The list of BaseOrderItemId is posted as a JSON array; the answer's qtyByOrderId map
        // gives 3 for BOI-1, unboxed through the int cast.
        assertEquals(3, (int) call(200, "{\"qtyByOrderId\":{\"BOI-1\":3}}", () -> orders.getOrderQtyDetailsByOrderIds("F1", List.of(id)),
                "POST /api/v1/order/qtyDetails/byOrderIds/F1 [{\"id\":\"BOI-1\"}]").qtyByOrderId.get("BOI-1"));

        OrderRequestDTOs.OrderItemIdBCTXRequest idByBctx = new OrderRequestDTOs.OrderItemIdBCTXRequest();
        idByBctx.bctx = "B1";
        assertEquals("OI-1", call(200, "{\"orderItemId\":\"OI-1\"}", () -> orders.getOrderItemIdByBctx(idByBctx),
                "POST /api/v1/order/orderItemId/byBCTX {\"bctx\":\"B1\"}").orderItemId);

        // Shippable and factory ids go as query parameters, in that order:
        // shippableId=S1&factoryId=F1.
        assertEquals("S1", call(200, "{\"shippableId\":\"S1\"}", () -> orders.getOrderDetailsByShippableId("S1", "F1"),
                "GET /api/v1/order/details/byShippableId?shippableId=S1&factoryId=F1").shippableId);

        GetOrderItemIdDTOs.GetOrderTagDetailsByBctxRequest tags = new GetOrderItemIdDTOs.GetOrderTagDetailsByBctxRequest();
        tags.bctx = "B1";
        assertEquals(List.of("rush"), call(200, "{\"tags\":[\"rush\"]}", () -> orders.getOrderTagDetailsByBctx(tags),
                "POST /api/v1/order/getOrderTagDetailsByBctx {\"bctx\":\"B1\"}").tags);

        GetOrderItemIdDTOs.OrderInfoByBctxRequest info = new GetOrderItemIdDTOs.OrderInfoByBctxRequest();
        info.bctx = "B1";
        assertEquals("OI-1", call(200, "{\"orderItemId\":\"OI-1\"}", () -> orders.getOrderInfoByBctx(info),
                "POST /api/v1/order/getOrderInfoByBctx {\"bctx\":\"B1\"}").orderItemId);
    }

    @Test
    public void orderDetailsByBaseOrderItemIdAreRightOn200AndTheBodyOtherwise() {
        String request = "GET /api/v1/order/details/byBaseOrderItemId?baseOrderItemId=BOI-1&factoryId=F1";
        F.Either<String, OrderDetailDTOs.OrderItemOutputV2DTO> found = call(200, "{\"orderItemId\":\"OI-1\"}",
                () -> orders.getOrderDetailsByBaseOrderItemId("BOI-1", "F1"), request);
        // A 200 answer is parsed into the DTO and handed back as Right.
        assertEquals("OI-1", found.right.get().orderItemId);
        // A 404 gives the body text, unparsed, as Left and leaves Right empty.
        F.Either<String, OrderDetailDTOs.OrderItemOutputV2DTO> missing = call(404, "{\"message\":\"no such item\"}", () -> orders.getOrderDetailsByBaseOrderItemId("BOI-1", "F1"), request);
        assertEquals("{\"message\":\"no such item\"}", missing.left.get());
        assertTrue(missing.right.isEmpty());
    }

    @Test
    public void orderWritesPostTheRequestAndMapTheAnswer() {
        OrderRequestDTOs.InsertOrUpdateOrderRequest insert = new OrderRequestDTOs.InsertOrUpdateOrderRequest();
        insert.orderId = "O1";
        // The O1 read back comes from the canned answer, not from the request, so the recorded
        // request line is what proves the body sent.
        assertEquals("O1", call(200, "{\"orderId\":\"O1\"}", () -> orders.insertOrUpdateOrder(insert),
                "POST /api/v1/order/createOrUpdate {\"orderId\":\"O1\"}").orderId);

        OrderRequestDTOs.CancelOrderRequest cancel = new OrderRequestDTOs.CancelOrderRequest();
        cancel.orderId = "O2";
        assertEquals("O2", call(200, "{\"orderId\":\"O2\"}", () -> orders.cancelOrder(cancel),
                "POST /api/v1/order/cancel {\"orderId\":\"O2\"}").orderId);

        OrderRequestDTOs.OrderProgressUpdateRequestDTO progress = new OrderRequestDTOs.OrderProgressUpdateRequestDTO();
        progress.orderItemId = "OI-1";
        progress.progress = "sewing";
        // Both fields of the progress DTO are posted, and progress is read from the mapped answer.
        assertEquals("sewing", call(200, "{\"orderItemId\":\"OI-1\",\"progress\":\"sewing\"}", () -> orders.updateOrderProgress(progress),
                "POST /api/v1/order/progress/update {\"orderItemId\":\"OI-1\",\"progress\":\"sewing\"}").progress);
    }

    @Test
    public void orderSearchPostsTheRequestAndMapsTheAnswer() {
        SearchDTOs.OrderFieldsListingRequestDTO fields = new SearchDTOs.OrderFieldsListingRequestDTO();
        fields.fields = List.of("buyer");
        String fieldsAnswer = "{\"fields\":{\"buyer\":[\"Acme\"]}}";
        // The v1 and v2 fields listings send the same body and share the answer; only the version
        // segment of the path differs.
        assertEquals(List.of("Acme"), call(200, fieldsAnswer, () -> orders.orderFieldsListing(fields),
                "POST /api/v1/order/fieldsListing {\"fields\":[\"buyer\"]}").fields.get("buyer"));
        assertEquals(List.of("Acme"), call(200, fieldsAnswer, () -> orders.orderFieldsListingV2(fields),
                "POST /api/v2/order/fieldsListing {\"fields\":[\"buyer\"]}").fields.get("buyer"));

        String filtersJson = "{\"filters\":{\"status\":[\"open\"]}}";
        SearchDTOs.FiltersRequestDTO filters = new SearchDTOs.FiltersRequestDTO();
        filters.filters = Map.of("status", List.of("open"));
        assertEquals(List.of("open"), call(200, filtersJson, () -> orders.filters(filters),
                "POST /api/v1/order/filters " + filtersJson).filters.get("status"));
        SearchDTOs.FiltersRequestDTOV2 filtersV2 = new SearchDTOs.FiltersRequestDTOV2();
        filtersV2.filters = Map.of("status", List.of("open"));
        assertEquals(List.of("open"), call(200, filtersJson, () -> orders.filtersV2(filtersV2),
                "POST /api/v2/order/filters " + filtersJson).filters.get("status"));
        // orderPlanFilter takes the V2 request but posts it to /api/v1/orderPlanFilter.
        assertEquals(List.of("open"), call(200, filtersJson, () -> orders.orderPlanFilter(filtersV2),
                "POST /api/v1/orderPlanFilter " + filtersJson).filters.get("status"));
    }

    @Test
    public void orderListingsPutPageAndEncodedFiltersIntoTheQuery() {
        // A key with a space and values with "&" and a non-ASCII letter test the encoding: "buyer
        // name" gives buyer+name, "A&B" gives A%26B and "é" gives %C3%A9, and each value repeats
        // its key.
        Map<String, List<String>> filters = Map.of("buyer name", List.of("A&B", "é"));
        String answer = "{\"orders\":[{\"orderItemId\":\"OI-1\"}]}";
        // page and pageSize come first in the query, ahead of the filters.
        assertEquals("OI-1", call(200, answer, () -> orders.orderListingV2("F1", 2, 50, filters),
                "GET /api/v2/order/listing/byFactoryId/F1?page=2&pageSize=50&buyer+name=A%26B&buyer+name=%C3%A9").orders.get(0).orderItemId);
        assertEquals("OI-1", call(200, answer, () -> orders.oiAppOrderListing("F1", 3, 10, Map.of("status", List.of("open"))),
                "GET /api/v1/oiApp/order/listing/byFactoryId/F1?page=3&pageSize=10&status=open").orders.get(0).orderItemId);
    }

    @Test
    public void orderConfigIsRead() {
        // The factory id is in the path and editable is read from a boolean field.
        assertTrue(call(200, "{\"editable\":true}", () -> orders.getOrderConfigEditState("F1"),
                "GET /api/v1/order/config/editable/byFactoryId/F1").editable);
        assertEquals("SK1", call(200, "{\"subjectKey\":\"SK1\"}", () -> orders.getOrderConfig("SK1"),
                "GET /api/v1/order/config?subjectKey=SK1").subjectKey);
        // The subject key is encoded too: "SK 1&#" becomes SK+1%26%23, so & and # stay inside the
        // value instead of splitting the query or starting a fragment.
        assertEquals("SK 1", call(200, "{\"subjectKey\":\"SK 1\"}", () -> orders.getOrderConfig("SK 1&#"),
                "GET /api/v1/order/config?subjectKey=SK+1%26%23").subjectKey);
        // getEditablePOFields takes no argument and maps a bare JSON array to a list of strings.
        assertEquals(List.of("buyer", "dueDate"), call(200, "[\"buyer\",\"dueDate\"]", () -> orders.getEditablePOFields(),
                "GET /api/v1/order/editableFields"));
    }
}
