// Stand-in for the HTTP client's response headers.
package com.a.a;

import java.util.List;
import java.util.Map;

public class s {
    private final Map<String, List<String>> headers;

    public s(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /** The last value of the named header (names compared ignoring case), or null. */
    public String a(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)
                    && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(entry.getValue().size() - 1);
            }
        }
        return null;
    }
}
