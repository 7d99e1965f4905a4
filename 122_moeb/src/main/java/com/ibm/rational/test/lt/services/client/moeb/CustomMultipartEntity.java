/*
 * Tracks upload progress for a multipart HTTP body. addPart keeps the total size current, and
 * writeTo wraps the output stream in a CountingOutputStream that reports back to its entity. The
 * stream counts each byte the superclass writes and calls the ProgressListener only when the
 * whole-number percentage changes. The last reported percent is stored on the entity and shared
 * with the stream.
 */
package com.ibm.rational.test.lt.services.client.moeb;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public class CustomMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    /**
     * Refreshed from getContentLength after every addPart, so it covers all parts added so far and
     * is the divisor for the percentage.
     */
    private long totalsize = 0;
    /**
     * Starts at 0, so the listener is not called until 1% is reached, and it is never reset
     * between writeTo calls.
     */
    private int previousPercent = 0;

    public CustomMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public CustomMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public CustomMultipartEntity(final HttpMultipartMode mode, final String boundary,
            final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    /** Get the previous percent value */
    public int getPercent() {
        return previousPercent;
    }

    /** Store the previous percent value */
    public void updatePercent(final int percent) {
        previousPercent = percent;
    }

    /** Get the total size */
    public long getTotalSize() {
        return totalsize;
    }

    /** Get the listener */
    public ProgressListener getListener() {
        return listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // Each writeTo gets a fresh counting stream starting at zero, so every byte the superclass
        // writes passes through the counter.
        super.writeTo(new CountingOutputStream(outstream, this));
    }

    @Override
    public void addPart(final String name, final ContentBody aBody) {
        super.addPart(name, aBody);

        // Total size is recomputed after each part is added, so parts must be added before writeTo
        // for the percentages to be right.
        totalsize = getContentLength();
    }

    public static interface ProgressListener {
        void transferred(int percent);
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private long transferred;

        private final CustomMultipartEntity entity;

        public CountingOutputStream(final OutputStream out, final CustomMultipartEntity entity) {
            super(out);
            this.entity = entity;
            this.transferred = 0;
        }

        @Override
        public void write(final byte[] b, final int off, final int len) throws IOException {
            // Writes the whole slice to the wrapped stream in one call instead of byte by byte,
            // then counts len bytes at once.
            out.write(b, off, len);
            transferred += len;
            update();
        }

        @Override
        public void write(final int b) throws IOException {
            out.write(b);
            transferred++;
            update();
        }

        private void update() {
            // Compute percent
            final double dblpercent = (100.0 * transferred) / entity.getTotalSize();
            // Truncates toward zero: 512 of 2048 bytes gives 25.0, so 25; 2047 of 2048 gives
            // 99.95, so 99.
            final int percent = (int) dblpercent;
            // Fires only on change, so many small writes within the same percent cause a single
            // callback.
            if (percent != entity.getPercent()) {
                entity.updatePercent(percent);
                entity.getListener().transferred(percent);
            }
        }
    }
}
