// Stand-in for the GDT SDK (not vendor code): the project only implements and passes it.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialMediaListener {
}
