// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk;

public class MIntegralConstans {
    public static final String PLACEMENT_ID = "placement_id";
}
