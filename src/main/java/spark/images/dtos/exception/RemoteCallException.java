package spark.images.dtos.exception;

/**
 * The images service refused the call (a 4xx answer); the message is the server's.
 */
public class RemoteCallException extends RuntimeException {
    /**
     * Unchecked, so it reaches a caller who joins wrapped in CompletionException.
     */
    public RemoteCallException(String message) {
        super(message);
    }
}
