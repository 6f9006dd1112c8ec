/*
 * A ByteArrayOutputStream whose backing array is taken from a ByteArrayPool and given back to it
 * when the stream grows, is closed or is finalized.
 */
package com.meizu.comm.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool bufferPool;

    public PooledByteArrayOutputStream(ByteArrayPool bufferPool, int size) {
        this.bufferPool = bufferPool;
        // The first buffer is at least 256 bytes, whatever size is asked for.
        this.buf = this.bufferPool.getBuf(Math.max(size, 256));
    }

    public final void ensureCapacity(int len) {
        int newSize = this.count + len;
        if (newSize > this.buf.length) {
            // Growth asks for twice the needed size. For example, with count 300 and 100 more
            // bytes on a 256-byte buffer, an 800-byte array is requested and the 300 written bytes
            // are copied in.
            byte[] newBuf = this.bufferPool.getBuf(newSize * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            this.bufferPool.returnBuf(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        this.bufferPool.returnBuf(this.buf);
        // Nulling the buffer after returning it keeps the stream from holding an array the pool
        // may hand out again.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.bufferPool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
