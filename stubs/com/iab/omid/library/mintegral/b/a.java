// Stand-in for the ad-measurement (OMID) code bundled with the Mintegral SDK (not vendor code): only the members the project calls.
package com.iab.omid.library.mintegral.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** Registry of the active ad sessions. Nothing in the project opens a session, so it stays empty. */
public class a {
    private static final a instance = new a();
    private final Collection<com.iab.omid.library.mintegral.adsession.a> sessions =
            new ArrayList<com.iab.omid.library.mintegral.adsession.a>();

    public static a a() {
        return instance;
    }

    public Collection<com.iab.omid.library.mintegral.adsession.a> b() {
        return Collections.unmodifiableCollection(sessions);
    }
}
