/*
 * Splits the query string of a URL into a map of parameter names to values. extractQuery takes the
 * text between the first and second '?', and parseParams splits it on '&' and then each pair on
 * '='. The returned map is never null, and a URL without a query yields an empty one. Names and
 * values are kept as written, without percent-decoding.
 */
package com.galrono.firstp2p.util;

import java.util.HashMap;

public class UrlParamParser {

    private static String extractQuery(String url) {
        String trimmedUrl = url.trim();
        String[] segments = trimmedUrl.split("[?]");
        if ((trimmedUrl.length() > 1) && (segments.length > 1) && (segments[1] != null)) {
            return segments[1];
        }
        return null;
    }

    /**
     * 从url中解析出program的参数。
     *
     * @param unparsedUrl 未解析的URL
     * @return key-value形式的map
     */
    public static HashMap<String, String> parseParams(String unparsedUrl) {
        HashMap<String, String> params = new HashMap<String, String>();

        String queryString = extractQuery(unparsedUrl);

        if (queryString != null) {
            String[] queryPairs = queryString.split("[&]");
            for (String pair : queryPairs) {
                // "a=1" maps a to "1", and "b" and "b=" both map b to "" since split drops
                // trailing empty parts. "a=1=2" keeps only "1", an empty pair from "&&" is
                // skipped, and a repeated name keeps its last value.
                String[] segments = pair.split("[=]");
                if (segments.length > 1) {
                    params.put(segments[0], segments[1]);
                } else if (!"".equals(segments[0])) {
                    params.put(segments[0], "");
                }
            }
        }

        return params;
    }

}
