// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
