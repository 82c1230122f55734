/*
 * Search shapes: a fields request lists field names and its response maps each field name to a
 * list of values, while filter requests and responses carry a map from filter name to values; each
 * V2 class has the same field as its first version and differs only in type.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

public class SearchDTOs {
    public static class OrderFieldsListingRequestDTO {
        public List<String> fields;
    }

    public static class OrderFieldsListingResponseDTO {
        public Map<String, List<String>> fields;
    }

    public static class OrderFieldsListingResponseDTOV2 {
        public Map<String, List<String>> fields;
    }

    public static class FiltersRequestDTO {
        public Map<String, List<String>> filters;
    }

    public static class FiltersResponseDTO {
        public Map<String, List<String>> filters;
    }

    public static class FiltersRequestDTOV2 {
        public Map<String, List<String>> filters;
    }

    public static class FiltersResponseDTOV2 {
        public Map<String, List<String>> filters;
    }
}
