/*
 * Reads a resource through native calls. The constructor gets a parameter array from
 * NativeBridge.zFCNH1 and the length from yiR7z5. Reading goes through w7qZm1, and v4bvK9 is
 * called with each new position. The position and the mark are tracked in Java and bounded by the
 * length. tqgcT9 releases the array on close or finalization, after which most methods throw
 * IllegalStateException.
 */
package app.stream;

import java.io.InputStream;
import java.util.Objects;

import app.strings.StringDecoder;
import app.toast.NativeBridge;

/**
 * 通过 NativeBridge 读取资源数据的输入流.
 */
public final class NativeAssetInputStream extends InputStream {

    /**
     * Null when the native lookup fails or after close; ensureOpen treats null as closed.
     */
    private byte[] mNativeParams = null;
    private int mLength   = 0;
    private int mMarkPos  = 0;
    private int mCurPos   = 0;

    /**
     * 创建输入流.
     *
     * @param filepath 资源路径
     */
    public NativeAssetInputStream(final String filepath) {
        mNativeParams = NativeBridge.zFCNH1(filepath);
        // On a null result the length stays 0, and every read, skip, mark and reset call throws
        // through ensureOpen.
        if (mNativeParams == null) {
            return;
        }
        mLength = NativeBridge.yiR7z5(mNativeParams);
    }

    private void ensureOpen() {
        if (mNativeParams == null) {
            throw new IllegalStateException(StringDecoder.decode("q6r6"));
        }
    }

    @Override
    public final int available() {
        ensureOpen();
        return mLength - mCurPos;
    }

    @Override
    public final void close() {
        if (mNativeParams == null) {
            return;
        }
        NativeBridge.tqgcT9(mNativeParams);
        // Clearing the field makes a second close, including the one from finalize, return early.
        mNativeParams = null;
    }

    @Override
    protected void finalize() {
        close();
    }

    @Override
    public final void mark(int readlimit) {
        ensureOpen();
        // readlimit 值被忽略.
        mMarkPos = mCurPos;
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() {
        ensureOpen();
        // Delegates to the array read and masks the byte to 0..255, so a byte of 0xFF returns 255
        // rather than the end marker -1.
        byte[] buf = new byte[1];
        int read = this.read(buf, 0, 1);
        if (read == -1) {
            return -1;
        } else {
            return buf[0] & 0xFF;
        }
    }

    @Override
    public final int read(byte b[]) {
        return this.read(b, 0, b.length);
    }

    @Override
    public final int read(byte b[], int off, int len) {
        ensureOpen();

        Objects.requireNonNull(b, StringDecoder.decode("q6rq"));

        // Clamps len to the bytes left: with length 10, position 8 and len 5, len becomes 2. When
        // nothing is left, or len is 0, the method returns -1.
        if (mCurPos + len > mLength) {
            len = mLength - mCurPos;
        }

        if (len <= 0) {
            return -1;
        }

        int readNum = NativeBridge.w7qZm1(mNativeParams, mCurPos, b, off, len);
        // Advances by the count the native call reports, not by the requested len.
        mCurPos += readNum;
        return readNum;
    }

    @Override
    public final void reset() {
        ensureOpen();
        // The position is rewound to the mark only when the native reposition does not return -1.
        int ret = NativeBridge.v4bvK9(mNativeParams, mMarkPos);
        if (ret == -1) {
            return;
        }
        mCurPos = mMarkPos;
    }

    @Override
    public final long skip(long n) {
        ensureOpen();
        // Skipping past the end clamps to the end: with length 10, position 7 and n 5, the
        // position becomes 10 and 3 is returned. The position is updated before the native call,
        // so it has already moved even when -1 is returned.
        if (mCurPos + n > mLength) {
            n = mLength - mCurPos;
            mCurPos = mLength;
        } else {
            mCurPos += n;
        }
        int ret = NativeBridge.v4bvK9(mNativeParams, mCurPos);
        if (ret == -1) {
            return -1;
        }
        return n;
    }
}
