/*
 * Builds URL query strings from multi-valued parameter maps, encoding every name and value through
 * encode.
 */
package draberen.client.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UrlUtils {
    /**
     * Gives "k=v1&k=v2&k2=v3", keys and values URL-encoded as UTF-8; an empty map gives "".
     */
    public static String toQueryString(Map<String, List<String>> params) {
        return params.entrySet().stream()
                .flatMap(e -> e.getValue().stream().map(v -> encode(e.getKey()) + "=" + encode(v)))
                .collect(Collectors.joining("&"));
    }

    public static String encode(String s) {
        // Form encoding: a space gives "+", "&" gives "%26" and "é" gives "%C3%A9".
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
