// Stand-in for danikula's AndroidVideoCache HttpProxyCacheServer (library not served): built by the app
// but never asked for a URL, so it runs no proxy.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        this.maxCacheSize = builder.maxCacheSize;
    }

    public static class Builder {
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long bytes) {
            this.maxCacheSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
