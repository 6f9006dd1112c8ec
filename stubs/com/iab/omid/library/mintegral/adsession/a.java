// Stand-in for the ad-measurement (OMID) code bundled with the Mintegral SDK (not vendor code): only the members the project calls.
package com.iab.omid.library.mintegral.adsession;

import com.iab.omid.library.mintegral.publisher.AdSessionStatePublisher;

/** One ad-measurement session. */
public class a {
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
