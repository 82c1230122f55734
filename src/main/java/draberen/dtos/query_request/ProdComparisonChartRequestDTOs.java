/*
 * Request shape carrying the plan name for production comparison charts.
 */
package draberen.dtos.query_request;

public class ProdComparisonChartRequestDTOs {
    public static class ProdComparisonChartRequest {
        public String planName;
    }
}
