package draberen.dtos.query_response;

/**
 * Wrapper of the query endpoints' answers; only the result is read.
 */
public class QueryResponseDTO<T> {
    public T result;

    /**
     * Null when the answer has no "result" key.
     */
    public T getResult() {
        return result;
    }
}
