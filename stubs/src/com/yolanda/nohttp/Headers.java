// Stand-in for NoHttp (com.yolanda.nohttp, not served): the response headers of a request.
package com.yolanda.nohttp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, String> values = new LinkedHashMap<>();

    public Headers() {
    }

    public Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                values.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
            }
        }
    }

    public String getValue(String name) {
        return values.get(name.toLowerCase());
    }
}
