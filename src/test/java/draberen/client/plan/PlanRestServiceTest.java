/*
 * Checks PlanRestService calls against RecordingServer in the same way as the order tests: a
 * canned answer, the recorded request line and the mapped result. Plan templates are read one at a
 * time by subject key and plan name, or as a map keyed by PlanNameVariant built from each JSON
 * key; query calls unwrap the result field of the answer.
 */
package draberen.client.plan;

import java.util.List;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.query_request.PlanMembersDTOs;
import draberen.dtos.query_request.PlanPastDataRequestDTOs;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import util.RecordingServer;

import static org.junit.Assert.assertEquals;
import static util.RecordingServer.call;

public class PlanRestServiceTest {
    private static PlanRestService plans;

    @BeforeClass
    public static void start() throws Exception {
        plans = RecordingServer.start().instanceOf(PlanRestService.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        RecordingServer.stop();
    }

    @Test
    public void planTemplatesAreReadOneOrKeyedByVariant() {
        assertEquals("Rush", call(200, "{\"planName\":\"Rush\"}", () -> plans.getPlanTemplate("S1", "Rush"),
                "GET /api/v1/plan/config?subjectKey=S1&planName=Rush").planName);
        // The JSON key "rush" becomes PlanNameVariant("rush"); records compare by component, so a
        // new instance finds the entry.
        assertEquals("Rush plan", call(200, "{\"rush\":{\"planName\":\"Rush plan\"}}", () -> plans.getPlanTemplates("S1"),
                "GET /api/v1/plan/configs?subjectKey=S1").get(new PlanNameVariant("rush")).planName);
        // Both query values are encoded: "S 1" gives S+1 and "R&D #2=a" gives R%26D+%232%3Da, so
        // &, # and = stay inside the value.
        assertEquals("R&D", call(200, "{\"planName\":\"R&D\"}", () -> plans.getPlanTemplate("S 1", "R&D #2=a"),
                "GET /api/v1/plan/config?subjectKey=S+1&planName=R%26D+%232%3Da").planName);
        assertEquals("R&D", call(200, "{\"rd\":{\"planName\":\"R&D\"}}", () -> plans.getPlanTemplates("S&1"),
                "GET /api/v1/plan/configs?subjectKey=S%261").get(new PlanNameVariant("rd")).planName);
    }

    @Test
    public void planQueriesUnwrapTheResult() {
        PlanPastDataRequestDTOs.PlanPastDataRequest pastData = new PlanPastDataRequestDTOs.PlanPastDataRequest();
        pastData.planName = "Rush";
        // The answer's result array is unwrapped, so the call gives the list itself.
        assertEquals("Rush", call(200, "{\"result\":[{\"planName\":\"Rush\"}]}", () -> plans.getPlanPastData(pastData),
                "POST /api/v1/query/get_plan_past_data {\"planName\":\"Rush\"}").get(0).planName);

        ProdComparisonChartRequestDTOs.ProdComparisonChartRequest chart = new ProdComparisonChartRequestDTOs.ProdComparisonChartRequest();
        chart.planName = "Rush";
        // Here result is one object, not a list, and the chart values come back as doubles.
        assertEquals(List.of(1.5, 2.0), call(200, "{\"result\":{\"values\":[1.5,2.0]}}", () -> plans.getProductionChartResponse(chart),
                "POST /api/v1/prodComparisonChart {\"planName\":\"Rush\"}").values);

        PlanMembersDTOs.PlanMembersRequest members = new PlanMembersDTOs.PlanMembersRequest();
        members.planName = "Rush";
        assertEquals("M1", call(200, "{\"result\":[{\"memberId\":\"M1\"}]}", () -> plans.getPlanMembersResponse(members),
                "POST /api/v1/query/get_plan_members {\"planName\":\"Rush\"}").get(0).memberId);
    }
}
