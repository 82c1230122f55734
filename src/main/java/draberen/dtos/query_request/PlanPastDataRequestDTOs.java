/*
 * Request shape carrying the plan name for past-data queries.
 */
package draberen.dtos.query_request;

public class PlanPastDataRequestDTOs {
    public static class PlanPastDataRequest {
        public String planName;
    }
}
