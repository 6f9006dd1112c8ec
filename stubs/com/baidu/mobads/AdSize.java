// Stand-in for the Baidu SDK (not vendor code): only the members the project calls.
package com.baidu.mobads;

public enum AdSize {
    Banner
}
