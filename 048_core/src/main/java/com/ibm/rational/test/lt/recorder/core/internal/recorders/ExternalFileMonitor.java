/*
 * Watches one file on its own thread, polling it once per interval and passing each newly read
 * chunk of bytes to subclass hooks. startMonitoring starts the thread and blocks until the thread
 * has fixed its start position through the shared ready flag. The thread then keeps a read
 * position between polls and raises fileCreated, dataCaptured and fileDeleted as the file appears,
 * grows or can't be read. A later stop call sets a countdown that the thread decrements on each
 * poll where the file exists; completed fires when it reaches zero, and join then waits for the
 * thread.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * This class manages the monitoring of external recorded files.
 */
public abstract class ExternalFileMonitor {

    /**
     * Bytes read per channel read, so dataCaptured receives chunks of at most this size.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Poll period in milliseconds; stop converts its delay into a count of these periods.
     */
    private static final int POOL_INTERVAL = 1000; // 1 second

    protected final File     file;
    protected final boolean  resume;

    /**
     * -1 means no stop was requested, a positive value counts the polls left, and 0 ends the loop;
     * volatile because stop writes it from another thread.
     */
    private volatile int     countDown = -1;
    /**
     * Set only by stop(-1); breaks the read loop in recordFile part way through a file.
     */
    private volatile boolean cancel    = false;

    private Thread           monitoringThread;



    private class FileMonitor implements Runnable {

        @Override
        public void run() {
            // With resume, existing content is skipped by starting at the current length; -1 marks
            // a missing file so fileCreated fires once it appears.
            long currentPosition;
            if (file.exists()) {
                currentPosition = resume ? file.length() : 0;
            } else {
                currentPosition = -1;
            }

            // Releases startMonitoring only after the start position is fixed, so data written
            // after it returns is measured from that position.
            synchronized (ready) {
                ready[0] = true;
                ready.notify();
            }

            while (true) {

                if (file.exists()) {
                    if (currentPosition == -1) {
                        fileCreated();
                        currentPosition = 0;
                    }
                    // A -1 result leads to fileCreated and a reread from 0 on the next poll where
                    // the file exists.
                    currentPosition = recordFile(currentPosition);
                    if (currentPosition == -1)
                        fileDeleted();


                    // Counting happens only on polls where the file exists, so a file that never
                    // appears keeps the thread polling.
                    if (countDown > 0) {
                        countDown--;
                    }
                    if (countDown == 0) {
                        completed();
                        break;
                    }
                }
                // Interrupts are ignored, so only the countdown ends the thread.
                try {
                    Thread.sleep(POOL_INTERVAL);
                } catch (InterruptedException e) {
                    /* ignore */
                }

            }
        }
    }

    private boolean[] ready = new boolean[1];

    /**
     *
     * Constructor.
     * @param file The file to monitor.
     * @param resume Use the current content of the file.
     */
    public ExternalFileMonitor(File file, boolean resume) {
        this.file = file;
        this.resume = resume;
    }


    /**
     * Starts the monitoring.
     */
    public void startMonitoring() {
        // The thread is named after the file's absolute path.
        monitoringThread = new Thread(new FileMonitor(), file.getAbsolutePath());
        synchronized (ready) {
            monitoringThread.start();
            try {
                while(!ready[0])
                    ready.wait();
            } catch (InterruptedException e) {
                RecorderLog.logError(e);
            }
        }
    }

    /**
     * Stop the monitoring request.
     * The monitoring thread finish the current pool and stop.
     *
     * If delay is -1, then stop the monitoring thread
     * immediatly.
     *
     * @param delay the delay after the last scan.
     */
    public void stop(int delay) {
        // For example, 2500 ms gives 2 more polls, while 500 ms gives 0, so the loop completes on
        // the next poll where the file exists.
        if(delay < -1)
            throw new IllegalArgumentException("delay"); //$NON-NLS-1$
        if(delay == -1) {
            /* cancel : stop the current read and finish */
            cancel = true;
            countDown = 0;
        }
        else
            countDown = delay / POOL_INTERVAL;
    }

    /**
     * Wait until the thread terminates if stopped.
     */
    public void join() throws InterruptedException {
        // monitoringThread is set only by startMonitoring, which must run first.
        monitoringThread.join();
    }


    /**
     * Record file.
     */
    private long recordFile(long position) {

        try {
            @SuppressWarnings("resource")
            FileInputStream fis = new FileInputStream(file);

            try {
                FileChannel channel = fis.getChannel();

                // No new bytes, so the position stays as it is.
                if (position == channel.size())
                    return position;

                else if (position > channel.size()) {
                    // The file is shorter than the saved position, for example after truncation,
                    // so it is read again from the start.
                    position = 0;
                }

                channel.position(position);

                ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

                int bytesRead;

                // The buffer is reused after clear, so dataCaptured must consume its contents
                // before it returns.
                while (!cancel && (bytesRead = channel.read(buffer)) != -1) {
                    if (bytesRead > 0) {
                        buffer.flip();
                        dataCaptured(buffer);
                        buffer.clear();
                    }
                }
                // The end position becomes the start of the next poll.
                return channel.position();
            } catch (IOException e) {
                /* no need to handle it. */
                return -1;
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            // The file vanished between the existence check and opening it; -1 makes the next poll
            // treat it as new.
            return -1;
        }
    }

    protected abstract void fileCreated();

    protected abstract void dataCaptured(ByteBuffer byteBuffer);

    protected abstract void fileDeleted();

    protected abstract void completed();
}
