// Stand-in for the music player library's cache settings (com.okhttp.musiclibrary.cache.CacheConfig), which no registry serves.
package com.okhttp.musiclibrary.cache;

/**
 * Where songs would be cached while playing. The stand-in player streams straight from the
 * source, so it keeps these settings but writes no cache.
 */
public class CacheConfig {
    private final boolean openCacheWhenPlaying;
    private final String cachePath;

    private CacheConfig(Builder builder) {
        openCacheWhenPlaying = builder.openCacheWhenPlaying;
        cachePath = builder.cachePath;
    }

    public static class Builder {
        private boolean openCacheWhenPlaying;
        private String cachePath;

        public Builder setOpenCacheWhenPlaying(boolean openCacheWhenPlaying) {
            this.openCacheWhenPlaying = openCacheWhenPlaying;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }
}
