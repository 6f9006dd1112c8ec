// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk;

import java.util.Map;

public class MIntegralSDK {

    /** Preloading keeps nothing here: every load answers on its own. */
    public void preload(Map<String, Object> properties) {
    }
}
