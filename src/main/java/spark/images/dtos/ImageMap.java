/*
 * Maps each image id to a list of URL strings in urlMap.
 */
package spark.images.dtos;

import java.util.List;
import java.util.Map;

public class ImageMap {
    public Map<String, List<String>> urlMap;
}
