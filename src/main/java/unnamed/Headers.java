package unnamed;

import java.util.Map;

public interface Headers {

    /**
     * Returns the map of headers to apply to a request.
     */
    Map<String, String> getHeaders();

    /**
     * Default headers.
     */
    Headers DEFAULT = new HttpHeaders.HeadersBuilder().build();
}
