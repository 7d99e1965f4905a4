/*
 * Lets the user end the current recorded transaction by sending an end-transaction annotation
 * message to the annotation recorder. When the recorder changes, the action moves its listener
 * registration to that recorder's transaction state handler, and each transaction state event
 * refreshes the label and enablement through update(). canEmitAnnotation and the label both follow
 * the handler's canEndTransaction. With no handler, the base class rules decide alone and the text
 * stays as it was.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationStateEvent;
import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationStateListener;
import com.ibm.rational.test.lt.recorder.core.annotations.ITransactionAnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.ITransactionStateEvent;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.osgi.util.NLS;

public class EndTransactionAnnotationAction
    extends AbstractAnnotationAction
    implements IAnnotationStateListener
{
    /**
     * Null when the current recorder has no handler for the end-transaction annotation, so every
     * use checks for null first.
     */
    private ITransactionAnnotationStateHandler stateHandler;
    
    public EndTransactionAnnotationAction() {
        super(Messages.TRANSACTION_END_DISABLED);
        setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "ann_end_tr.gif")); //$NON-NLS-1$
    }

    @Override
    public void run() {
        // No properties are set on this annotation, and the message's long argument is always 0L.
        final RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.endTransaction"); //$NON-NLS-1$
        getAnnotationRecorder().sendMessage(new AnnotationMessage(annotation, 0L));
    }

    protected void recorderChanged() {
        // Detaching from the previous handler first stops it from calling annotationStateEvent on
        // this action after the recorder has changed.
        if (stateHandler != null) {
            stateHandler.removeListener(this);
            stateHandler = null;
        }
        try {
            stateHandler = (ITransactionAnnotationStateHandler)
                            getAnnotationStateHandler("com.ibm.rational.test.lt.recorder.core.endTransaction"); //$NON-NLS-1$
            stateHandler.addListener(this);
        } catch (UnsupportedPropertyException e) {
            stateHandler = null;
        }
    }

    protected boolean canEmitAnnotation() {
        if (!super.canEmitAnnotation()) {
            return false;
        }
        if (stateHandler != null && !stateHandler.canEndTransaction()) {
            return false;
        }
        return true;
    }
    
    public void update() {
    	if(stateHandler != null){
    		if (stateHandler.canEndTransaction()) {
    			setText(NLS.bind(Messages.TRANSACTION_END,stateHandler.getCurrentTransactionName()));
    		} else {
    			setText(Messages.TRANSACTION_END_DISABLED);
    		}
    	}
        super.update();
    }

    public void annotationStateEvent(IAnnotationStateEvent event) {
        if (event instanceof ITransactionStateEvent) {
            update();
        }
    }
}
