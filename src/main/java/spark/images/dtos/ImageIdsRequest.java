/*
 * Request body holding a list of image ids, passed to the constructor.
 */
package spark.images.dtos;

import java.util.List;

public class ImageIdsRequest {
    public List<String> ids;

    public ImageIdsRequest(List<String> ids) {
        this.ids = ids;
    }
}
