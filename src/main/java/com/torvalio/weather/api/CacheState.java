package com.torvalio.weather.api;

/**
 * Describes the condition of a cached result with flags (cached, fresh, pending, stale,
 * networkError), a retry count and an expiry value. The constructor is private, so instances come
 * only from the static factories or from CacheStateBuilder. The factories start from fixed
 * presets. After creation, markExpired is the only mutation.
 */
public class CacheState {

    private static final long DEFAULT_EXPIRY = 10;

    private boolean cached;
    private boolean fresh;

    private int retryCount;
    private boolean networkError;
    private long expirySeconds;
    private boolean pending;

    private boolean stale = false;

    public static CacheState createFresh() {
        return copyOf(Presets.fresh);
    }

    public static CacheState createPending() {
        return copyOf(Presets.pending);
    }

    /**
     * Copies field by field, so createFresh and createPending give each caller its own instance,
     * which markExpired can change without touching the preset.
     */
    private static CacheState copyOf(CacheState s) {
        return new CacheState(s.cached, s.fresh, s.retryCount, s.networkError, s.expirySeconds, s.pending, s.stale);
    }

    public static CacheState createStale() {
        return Presets.stale;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getExpirySeconds() {
        return expirySeconds;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public boolean isFresh() {
        return fresh;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isStale() {
        return stale;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Clears fresh, networkError and pending and sets stale. cached, retryCount and expirySeconds
     * keep their values, so a state built as cached is still cached after expiring.
     */
    public void markExpired() {
        fresh = networkError = pending = false;
        stale = true;
    }

    private CacheState(boolean cached, boolean fresh, int retryCount, boolean networkError, long expirySeconds,
                       boolean pending, boolean stale) {
        this.cached = cached;
        this.fresh = fresh;
        this.retryCount = retryCount;
        this.networkError = networkError;
        this.expirySeconds = expirySeconds;
        this.pending = pending;
        this.stale = stale;
    }

    /**
     * Holder whose fields are created when the nested class is first used. All three presets have
     * retry count 0 and DEFAULT_EXPIRY, and only the fresh preset is marked cached.
     */
    private static final class Presets {

        private static final CacheState fresh = new CacheState(true, true, 0, false, DEFAULT_EXPIRY, false, false);

        private static final CacheState pending = new CacheState(false, false, 0, false, DEFAULT_EXPIRY, true, false);

        private static final CacheState stale = new CacheState(false, false, 0, false, DEFAULT_EXPIRY, false, true);
    }

    /**
     * Starts as cached, not fresh, not pending, not stale, with retry 0 and DEFAULT_EXPIRY. There
     * is no setter for stale, so every built state has stale false.
     */
    public static class CacheStateBuilder {

        private boolean cached = true;
        private boolean fresh;
        private int retryCount = 0;
        private boolean networkError;
        private long expirySeconds = DEFAULT_EXPIRY;
        private boolean pending;

        private boolean stale = false;

        public CacheStateBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Turning fresh on clears networkError. Turning it off leaves networkError as it is, so an
         * earlier error is not restored.
         */
        public CacheStateBuilder setFresh(boolean fresh) {
            this.fresh = fresh;
            if (fresh) networkError = false;
            return this;
        }

        public CacheStateBuilder setPending(boolean pending) {
            this.pending = pending;
            return this;
        }

        public CacheStateBuilder setPendingState(boolean pending) {
            this.pending = pending;
            return this;
        }

        public CacheStateBuilder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        /**
         * Ignored while fresh is set, so a built state is never both fresh and in network error.
         * Order matters: setFresh(true).setNetworkError(true) ends with networkError false, while
         * setFresh(false).setNetworkError(true) keeps the error.
         */
        public CacheStateBuilder setNetworkError(boolean networkError) {
            if (this.fresh) {
                this.networkError = false;
            } else {
                this.networkError = networkError;
            }
            return this;
        }

        public CacheStateBuilder setExpirySeconds(long expirySeconds) {
            this.expirySeconds = expirySeconds;
            return this;
        }

        public CacheState build() {
            return new CacheState(cached, fresh, retryCount, networkError, expirySeconds, pending, stale);
        }
    }

}
