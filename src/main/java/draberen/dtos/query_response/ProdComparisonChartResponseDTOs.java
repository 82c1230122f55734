/*
 * Chart response shape holding the series as a list of doubles.
 */
package draberen.dtos.query_response;

import java.util.List;

public class ProdComparisonChartResponseDTOs {
    public static class ProdComparisonChartResponse {
        public List<Double> values;
    }
}
