package com.meizu.comm.core;

/**
 * Error codes the interstitial agency gives its listener.
 */
public class InterstitialErrorCodes {

    /**
     * These codes are in the 6001xx range, apart from adapter codes such as 100102 and the config
     * codes 200103 and 200104.
     */
    public static class AdErrorCode {
        // Next to the agency's literal 600101 ("No ad cached or ad is expired.").
        public static final int AD_ERROR_LOAD_FAILURE = 600102;
        public static final int AD_ERROR_SHOW_FAILURE = 600103;
        public static final int AD_ERROR_SDK_NOT_INITIALIZED = 600104;
        public static final int AD_ERROR_CACHE_NOT_FOUND = 600105;
        public static final int AD_ERROR_DUPLICATE_SHOW_FAILURE = 600106;
        public static final int AD_ERROR_ILLEGAL_PLATFORM = 600107;

        public static final String MSG_ILLEGAL_PLATFORM = "No ads platform are available.";
    }
}
