/*
 * Runs one screen capture window at a time and turns a confirmed capture into a screenshot
 * annotation. openCaptureWindow creates the window with a private listener. Its callbacks record
 * the recorder-context time of the snapshot, encode the image as PNG and annotate with the
 * comment, timestamp and bytes, then clear the window reference when the window closes. complete
 * closes any open window later, on the SWT display thread.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.AnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.ui.internal.capture.ICaptureRecord;
import com.ibm.rational.test.lt.recorder.ui.internal.capture.ScreenCapture;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

public class ScreenshotAnnotationStateHandler extends AnnotationStateHandler {

    /**
     * Wall-clock time when the current capture window was created; it is not reset when an
     * existing window is reopened.
     */
    private long startTime;
    /**
     * Set in capturing() from the recorder context clock, so it can differ from the wall-clock
     * times.
     */
    private long snapshotTimestamp;
    private ScreenCapture currentCapture;

    private class CaptureListener implements ICaptureRecord {
        private boolean convertToPNG(Image image, OutputStream pngData) {
            boolean rc = true;
            try {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.data = new ImageData[] { image.getImageData() };
                try {
                    imageLoader.save(pngData, SWT.IMAGE_PNG);
                } finally {
                    pngData.close();
                }
            } catch (Exception e) {
                // Any failure yields false and leaves the stream holding whatever was written
                // before it, possibly nothing.
                rc = false;
            }
            return rc;
        }

        @Override
		public void confirmed(Image image, String comment) {
            final long endTime = System.currentTimeMillis();
            final RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.screenshot"); //$NON-NLS-1$
            final ByteArrayOutputStream pngData = new ByteArrayOutputStream();
            convertToPNG(image, pngData);
            annotation.setString("comment", comment); //$NON-NLS-1$
            annotation.setString("timestamp", Long.toString(snapshotTimestamp)); //$NON-NLS-1$
            annotation.setData("data", pngData.toByteArray()); //$NON-NLS-1$
            // The second argument is the time since the window was created; for example, a window
            // opened at 1000 ms and confirmed at 4500 ms gives 3500.
            annotate(annotation, endTime - startTime);
        }

        @Override
		public void capturing() {
            snapshotTimestamp = getRecorder().getContext().currentTime();
        }

        @Override
		public void closed() {
            currentCapture = null;
        }
    }

    public void openCaptureWindow() {
        if (currentCapture == null) {
            currentCapture = new ScreenCapture(new CaptureListener());
            startTime = System.currentTimeMillis();
        }
        currentCapture.open();
    }

    public void complete() {
        if (currentCapture != null) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    // The field is read again inside the runnable because closed() may have
                    // cleared it before this runs.
                    ScreenCapture capture = currentCapture;
                    if (capture != null) {
                        capture.close();
                    }
                }
            });
        }
    }
}
