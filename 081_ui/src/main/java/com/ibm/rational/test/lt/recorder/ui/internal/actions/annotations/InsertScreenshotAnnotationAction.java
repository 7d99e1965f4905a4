/*
 * Opens the screen capture window through the current recorder's screenshot state handler. The
 * handler, not this action, builds and sends the screenshot annotation once a capture is
 * confirmed.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

public class InsertScreenshotAnnotationAction extends AbstractAnnotationAction {

    /**
     * Null when the recorder has no screenshot handler, in which case run does nothing.
     */
    private ScreenshotAnnotationStateHandler stateHandler;

    public InsertScreenshotAnnotationAction() {
        super(Messages.SCREENSHOT_INSERT);
        setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "ann_scrncap.gif")); //$NON-NLS-1$
        setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "ann_scrncap.gif")); //$NON-NLS-1$
    }

    protected void recorderChanged() {
        try {
            stateHandler = (ScreenshotAnnotationStateHandler) (Object)
                            getAnnotationStateHandler("com.ibm.rational.test.lt.recorder.core.screenshot"); //$NON-NLS-1$
        } catch (UnsupportedPropertyException e) {
            stateHandler = null;
        }
    }

    @SuppressWarnings("synthetic-access")
    public void run() {
        // Repeated runs reuse the handler's open capture window instead of creating a second one.
        if (stateHandler != null) {
            stateHandler.openCaptureWindow();
        }
    }
}
