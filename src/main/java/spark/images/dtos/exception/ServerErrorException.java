package spark.images.dtos.exception;

/**
 * The images service answered with a status that is neither 200 nor 4xx.
 */
public class ServerErrorException extends RuntimeException {
    /**
     * The HTTP status answered, e.g. 503.
     */
    public final int status;

    public ServerErrorException(int status, String message) {
        super(message);
        this.status = status;
    }
}
