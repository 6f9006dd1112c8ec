// Stand-in for the GDT SDK (not vendor code): the type behind the project's download-confirm
// listener; the project only passes it to the ads.
package com.qq.e.comm;

public interface DownloadConfirmListener {
}
