/*
 * Routes annotation messages to per-type state handlers and turns the annotations those handlers
 * record into captured packets. initialize builds the type-to-handler map from the extension
 * registry and gives each handler this recorder through setRecorder. start either reports
 * readiness directly or first launches a loopback AnnotationServer and waits for its port. stop
 * completes every handler and then reports the stop, either directly or through the server's
 * stopped callback. Annotation types with no registered handler share one default handler that has
 * no overrides.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.AnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.PacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.io.IOException;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

public class AnnotationRecorder extends BaseRecorderDelegate {

    public static final String ID = "com.ibm.rational.test.lt.recorder.core.annotationRecorder"; //$NON-NLS-1$

    public static final String OPTION_ENABLE_ANNOTATION_SERVER = "annotationServer"; //$NON-NLS-1$

    private AnnotationServer annotationServer;
    /**
     * Stays -1 until the server reports its bound port, so it remains -1 when the server option is
     * off or binding fails.
     */
    private int annotationServerPort = -1;

    /**
     * Incremented only inside synchronized(this) in recordAnnotation, so packets get distinct
     * indexes 0, 1, 2 and so on.
     */
    private int nextAnnotationIndex = 0;

    private Map<String, AnnotationStateHandler> stateHandlers;
    private AnnotationStateHandler defaultHandler;

    public AnnotationRecorder() {
    }

    @Override
    public void initialize(IRecorderContext context) throws DelegateInitializeException {
        super.initialize(context);

        // Anonymous subclass with no overrides, so unknown annotation types get the base
        // AnnotationStateHandler behaviour.
        defaultHandler = new AnnotationStateHandler() {
        };

        try {
            // A registry failure aborts initialization as a DelegateInitializeException, leaving
            // stateHandlers unset.
            stateHandlers = ((PacketExtensionRegistry) RecorderCore.INSTANCE.getPacketExtensionRegistry()).createAnnotationStateHandlers(defaultHandler);
        } catch (CoreException e) {
            throw new DelegateInitializeException(e);
        }

        // let the delegates know their recorder.
        for (AnnotationStateHandler handler : stateHandlers.values()) {
            handler.setRecorder(this);
        }
    }

    /**
     * Never returns null: an unknown type is registered against the shared default handler, so
     * later lookups hit the map and that handler accumulates every such type.
     */
    private AnnotationStateHandler getStateHandler(String annotationType) {
        AnnotationStateHandler handler = stateHandlers.get(annotationType);
        if (handler == null) {
            registerAnnotationStateHandler(annotationType, defaultHandler);
            handler = defaultHandler;
        }
        return handler;
    }

    private void registerAnnotationStateHandler(String type, AnnotationStateHandler handler) {
        stateHandlers.put(type, handler);
        handler.addManagedAnnotationType(type);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void start(final boolean recordingEnabled) {
        // The option defaults to false, so no socket is opened unless the configuration enables
        // it.
        if (getContext().getRecorderConfiguration().getBoolean(OPTION_ENABLE_ANNOTATION_SERVER, false)) {
            annotationServer = new AnnotationServer(getContext()) {
                @Override
                protected void started(int port) {
                    annotationServerPort = port;
                    ready(recordingEnabled);
                };

                @Override
                protected void stopped() {
                    sendStopped(false);
                };
            };
            annotationServer.start();
        } else {
            // Without a server, readiness is reported synchronously on the caller's thread.
            ready(recordingEnabled);
        }
    }

    protected void ready(boolean recordingEnabled) {
        // The started notification goes out before any handler's initialize runs.
        sendStarted(recordingEnabled);
        // let the handlers know recording is starting.
        for (AnnotationStateHandler handler : stateHandlers.values()) {
            handler.initialize();
        }
    }

    @Override
    public void stop() {
        // let the handlers know recording is ending.
        for (AnnotationStateHandler handler : stateHandlers.values()) {
            handler.complete();
        }

        // When a server exists, sendStopped comes from its stopped callback once the server thread
        // leaves its loop, not from here.
        if (annotationServer != null) {
            annotationServer.stop();
        } else {
            sendStopped(false);
        }
    }

    @Override
    public void messageReceived(Message message) {
        if (message instanceof AnnotationMessage) {
            AnnotationMessage annotationMessage = (AnnotationMessage) message;
            RecorderAnnotation annotation = annotationMessage.getAnnotation();
            getStateHandler(annotation.getType()).annotate(annotation, annotationMessage.getInteractionTime());
        }
    }

    public void recordAnnotation(RecorderAnnotation annotation, long interactionTime) {
        long emitTimestamp = getContext().currentTime();
        // Example: if currentTime is 5000 and toRelativeTimestamp returns 200, the packet's start
        // timestamp is 4800 and its emit timestamp is 5000.
        long startTimestamp = emitTimestamp - getContext().getTimeReference().toRelativeTimestamp(interactionTime);

        // An IOException while saving attachment data is only logged, and the packet is still
        // captured.
        saveDataAsAttachment(annotation);

        int annotationIndex;
        synchronized (this) {
            annotationIndex = nextAnnotationIndex++;
        }
        com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket packet = new com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket(annotation, startTimestamp, emitTimestamp, getContext().getComponentUniqueId(), annotationIndex);
        getContext().packetCaptured(packet);
    }

    private void saveDataAsAttachment(RecorderAnnotation annotation) {
        try {
            annotation.saveDataToAttachment(getContext());
        } catch (IOException e) {
            getContext().getLog().logError(e);
        }
    }

    @Override
    public Object getProperty(String name) throws UnsupportedPropertyException {
        // Returned boxed. It is -1 whenever no server port is known.
        if ("annotationServerPort".equals(name)) { //$NON-NLS-1$
            return annotationServerPort;
        } else if (name.startsWith("stateHandler:")) { //$NON-NLS-1$
            // For example, "stateHandler:foo" yields type "foo". A lookup for an unknown type also
            // registers it with the default handler as a side effect.
            String annotationType = name.substring("stateHandler:".length()); //$NON-NLS-1$
            IAnnotationStateHandler stateHandler = getStateHandler(annotationType);
            if (stateHandler != null) {
                return stateHandler;
            } else {
                throw new UnsupportedPropertyException(name);
            }
        } else {
            return super.getProperty(name);
        }
    }
}
