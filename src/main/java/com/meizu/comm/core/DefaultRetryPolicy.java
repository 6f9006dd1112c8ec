package com.meizu.comm.core;

/**
 * The retry policy of every request unless one is set: 2500 ms timeout, one retry, the timeout
 * doubled for the retry. When the retries are used up the last error is thrown, which ends the
 * request.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    public static final int DEFAULT_MAX_RETRIES = 1;
    /**
     * The multiplier is added on top, so 1 doubles the timeout: 2500 ms, then 5000 ms for the
     * retry.
     */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    public int currentTimeoutMs;
    public int currentRetryCount;
    public final int maxNumRetries;
    public final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(AdException error) throws AdException {
        currentRetryCount++;
        // The timeout grows before the limit check, so it grows on the failing call as well.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        // With one retry allowed, the second call to retry throws.
        if (currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
