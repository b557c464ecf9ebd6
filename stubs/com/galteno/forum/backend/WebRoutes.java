// Stand-in for the app's backend server: the web pages that the app opens in its web view
// (webviewlibrary/SystemWebviewActivity), held in seed.json under "pages" (path -> html) and answered as text/html.
// Their scripts call the app through the JS bridge (js/WebAppInterface, registered as "QFH5").
package com.galteno.forum.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(final BackendServer server) {
        for (Map.Entry<String, Object> page : server.data().getJSONObject("pages").entrySet()) {
            final byte[] html = ((String) page.getValue()).getBytes(StandardCharsets.UTF_8);
            server.routeRaw(page.getKey(), "text/html; charset=utf-8", form -> html);
        }
    }
}
