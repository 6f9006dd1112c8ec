// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.cache.file;

import java.io.IOException;

/** Writes downloaded bytes into one file at a chosen offset. */
public interface FileSink {
    void seek(long offset) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
