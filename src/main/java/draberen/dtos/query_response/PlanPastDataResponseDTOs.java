/*
 * Response shape for past plan data, carrying a plan name.
 */
package draberen.dtos.query_response;

public class PlanPastDataResponseDTOs {
    public static class PlanPastDataResponse {
        public String planName;
    }
}
