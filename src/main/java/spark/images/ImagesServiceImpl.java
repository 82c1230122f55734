/*
 * Fetches image URLs for a batch of spark ids by POSTing them as JSON to a remote service.
 * getImageMap passes a path, a request body and two reply handlers to the generic postApiCall,
 * which routes the reply by status. The returned stage either completes with the url map or
 * completes exceptionally.
 */
package spark.images;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

import spark.images.dtos.ErrorResult;
import spark.images.dtos.ImageIdsRequest;
import spark.images.dtos.ImageMap;
import spark.images.dtos.exception.RemoteCallException;
import spark.images.dtos.exception.ServerErrorException;

import util.Configurations;

@Singleton
public class ImagesServiceImpl implements ImagesService {
    private static final Logger logger = LoggerFactory.getLogger(ImagesServiceImpl.class);
    private final WSClient wsClient;
    private final String serviceUrl;

    @Inject
    public ImagesServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
        // The base URL is read once at construction and kept in a final field for the life of the
        // singleton.
        this.serviceUrl = Configurations.getString("n-data-integrations-service-url");
    }

    // 200 goes to successHandler, 4xx to errorHandler; any other status is logged and raised as a server error
    private <I, O> CompletionStage<O> postApiCall(String path, I requestBody,
                                           Function<WSResponse, ? extends O> successHandler,
                                           Function<WSResponse, ? extends O> errorHandler) {
        return wsClient.url(serviceUrl + path).post(Json.toJson(requestBody))
                .thenApply(response -> {
                    // Only exactly 200 counts as success; other 2xx codes and 3xx codes fall
                    // through to the server-error branch below.
                    if (response.getStatus() == 200) return successHandler.apply(response);

                    else if (response.getStatus() >= 400 && response.getStatus() < 500) return errorHandler.apply(response);
                    else {
                        // The logged body is capped at 200 characters. A 350-character body logs
                        // its first 200 characters plus " (truncated)", while a 150-character body
                        // logs in full with an empty suffix.
                        String body = response.getBody();
                        logger.error("Error at server, status: {}, response: {}{}",
                                response.getStatus(),
                                body.substring(0, Math.min(body.length(), 200)),
                                body.length() > 200? " (truncated)" : "");
                        // Thrown inside thenApply, so callers see the returned stage complete
                        // exceptionally rather than a direct throw.
                        throw new ServerErrorException(response.getStatus(), "Unknown error");
                    }
                });
    }

    @Override
    public CompletionStage<Map<String, List<String>>> getImageMap(List<String> sparkids) {
        return postApiCall(
                "/v1/getImageUrlsByIds",
                new ImageIdsRequest(sparkids),
                response -> Json.fromJson(response.asJson(), ImageMap.class).urlMap,
                response -> {
                    // The 4xx body is read as an ErrorResult, and its message becomes the
                    // RemoteCallException, so the stage fails instead of returning a value.
                    ErrorResult result = Json.fromJson(response.asJson(), ErrorResult.class);
                    throw new RemoteCallException(result.message);
                }
        );
    }
}
