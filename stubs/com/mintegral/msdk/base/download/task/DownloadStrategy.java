// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.task;

import com.mintegral.msdk.base.download.DownloadResult;

/** One step of a download; null means "no result yet, go on with the next step". */
public interface DownloadStrategy {
    DownloadResult execute();
}
