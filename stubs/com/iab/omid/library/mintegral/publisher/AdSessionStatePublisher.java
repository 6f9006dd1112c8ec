// Stand-in for the ad-measurement (OMID) code bundled with the Mintegral SDK (not vendor code): only the members the project calls.
package com.iab.omid.library.mintegral.publisher;

/** Passes a session's state on to its measurement script; here it keeps the last screen state. */
public class AdSessionStatePublisher {
    private boolean screenOn = true;

    public void a(boolean screenOn) {
        this.screenOn = screenOn;
    }
}
