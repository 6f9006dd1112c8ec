// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.cache.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A random-access file opened for writing; it does not truncate. */
public class FileSinkImpl implements FileSink {
    private final RandomAccessFile file;

    public FileSinkImpl(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
    }

    @Override
    public void seek(long offset) throws IOException {
        file.seek(offset);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        file.write(buffer, offset, length);
    }

    @Override
    public void flush() throws IOException {
        file.getFD().sync();
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
