/*
 * Asynchronous lookup of image URL lists keyed by spark id, bound by default to ImagesServiceImpl.
 */
package spark.images;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

@ImplementedBy(ImagesServiceImpl.class)
public interface ImagesService {
    CompletionStage<Map<String, List<String>>> getImageMap(List<String> sparkids);
}
