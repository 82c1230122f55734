/*
 * Checks ImagesService.getImageMap against RecordingServer: both ids are posted to
 * /v1/getImageUrlsByIds, a 200 answer gives the urlMap map, a 4xx fails the future with
 * RemoteCallException carrying the body's message, and a 503 fails it with ServerErrorException
 * carrying the status.
 */
package spark.images;

import java.util.List;
import java.util.concurrent.CompletionException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import spark.images.dtos.exception.RemoteCallException;
import spark.images.dtos.exception.ServerErrorException;

import util.RecordingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static util.RecordingServer.call;

public class ImagesServiceTest {
    /**
     * Every call here sends the same two ids, so one expected request line serves all of them.
     */
    private static final String REQUEST = "POST /v1/getImageUrlsByIds {\"ids\":[\"img1\",\"img2\"]}";
    private static ImagesService images;

    @BeforeClass
    public static void start() throws Exception {
        images = RecordingServer.start().instanceOf(ImagesService.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        RecordingServer.stop();
    }

    @Test
    public void imageMapIsTheUrlMapOn200() {
        assertEquals(List.of("/img1.png"), call(200, "{\"urlMap\":{\"img1\":[\"/img1.png\"],\"img2\":[]}}",
                () -> images.getImageMap(List.of("img1", "img2")), REQUEST).get("img1"));
    }

    @Test
    public void imageMapFailsWithTheServersMessageOn4xxAndAServerErrorOtherwise() {
        // join in call wraps the failure in CompletionException, so the cause is what the service
        // failed with.
        CompletionException refused = assertThrows(CompletionException.class, () -> call(400, "{\"message\":\"bad ids\"}",
                () -> images.getImageMap(List.of("img1", "img2")), REQUEST));
        assertEquals(RemoteCallException.class, refused.getCause().getClass());
        assertEquals("bad ids", refused.getCause().getMessage());

        CompletionException failed = assertThrows(CompletionException.class, () -> call(503, "down",
                () -> images.getImageMap(List.of("img1", "img2")), REQUEST));
        assertEquals(503, ((ServerErrorException) failed.getCause()).status);
    }
}
