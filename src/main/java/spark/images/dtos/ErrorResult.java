/*
 * Holds the message field of an images-service error body.
 */
package spark.images.dtos;

public class ErrorResult {
    public String message;
}
