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

/**
 * Recorder receiving recorder annotations. It could be directly 
 * locally received or sent remotely from an external application
 * using the ANNOTATION 'messages', which are interpreted by the 
 * {@link AnnotationServer}. 
 */
public class AnnotationRecorder extends BaseRecorderDelegate {
	

//***************************************************************************
// Class variables
//***************************************************************************
	/**  Contribution id. */
	public final static String ID = "com.ibm.rational.test.lt.recorder.core.annotationRecorder"; //$NON-NLS-1$
	
	/** <p>Annotation server option name in the default configuration. */
	public final static String OPTION_ENABLE_ANNOTATION_SERVER = "annotationServer";//$NON-NLS-1$

	
//***************************************************************************
// Instance variables
//***************************************************************************
	/** <p>Annotation server instance. */
	private AnnotationServer annotationServer;
	/** <p>Annotation server port number (-1: unknown).<br> */
	private int annotationServerPort=-1;
	/** <p>Next available annotation index.<br> */
	private int nextAnnotationIndex=0;
	/** <p>Map of annotation state handlers.
	 * <p>Used to provide more than basic information about the content of annotations. 
	 */
	private Map<String, AnnotationStateHandler> stateHandlers;
	/** <p>Default {@link AnnotationStateHandler} for annotation types 
	 * without a specific handler. */
	private AnnotationStateHandler defaultHandler;


//***************************************************************************
// Life cycle
//***************************************************************************

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void initialize(final IRecorderContext context) throws DelegateInitializeException {
		super.initialize(context);
		this.defaultHandler = new AnnotationStateHandler(){};
		try {
			this.stateHandlers = ((PacketExtensionRegistry)RecorderCore.INSTANCE.getPacketExtensionRegistry())
										.createAnnotationStateHandlers(this.defaultHandler);
		} catch (final CoreException e) {
			throw new DelegateInitializeException(e);
		}
		// Context injection
		for (final AnnotationStateHandler handler:this.stateHandlers.values()) {
			handler.setRecorder(this);
		}
	}
	
	
//***************************************************************************
// Collaborations
//***************************************************************************

	/** <p>Returns the {@link AnnotationStateHandler} for the given annotation type.<br>
	 * <p>If not found, the default one is used. 
	 * @return the matching annotation state handler, or the default one */
	private AnnotationStateHandler getStateHandler(final String annotationType) {
		AnnotationStateHandler	handler;
		
		handler = this.stateHandlers.get(annotationType);
		if (handler == null) {
			registerAnnotationStateHandler(annotationType, this.defaultHandler);
			handler = this.defaultHandler;
		}
		return handler;
	}
	
	/** <p>Registers a new dynamic {@link AnnotationStateHandler} for the given annotation type.
	 * @param type the annotation type
	 * @param handler the associated state handler */
	private void registerAnnotationStateHandler(final String type, final AnnotationStateHandler handler) {
		this.stateHandlers.put(type, handler);
		handler.addManagedAnnotationType(type);
	}

	
	
//***************************************************************************
// Status and lifecycle commands
//***************************************************************************

	/**
	 * {@inheritDoc}
	 */
	public void pause() {
		// Nothing to do
	}

	/**
	 * {@inheritDoc}
	 */
	public void resume() {
		// Nothing to do
	}

	/**
	 * {@inheritDoc}<br>
	 * <p>Uses the annotation server.
	 */
	public void start(final boolean recordingEnabled) {
		// Start the annotation server
		if(getContext().getRecorderConfiguration().getBoolean(OPTION_ENABLE_ANNOTATION_SERVER, false)) {
			
			this.annotationServer = new AnnotationServer(getContext()) {
				@Override
				protected void started(final int port) {
					annotationServerPort = port;
					ready(recordingEnabled);
				}
				@Override
				protected void stopped() {
					sendStopped(false);
				}
			};
			this.annotationServer.start();
		} else {
			ready(recordingEnabled);
		}
	}
	
	/** <p>Completes the starting state and publishes the start event.
	 * @param recordingEnabled */
	protected void ready(final boolean recordingEnabled) {
		sendStarted(recordingEnabled);
		for (final AnnotationStateHandler handler:this.stateHandlers.values()) {
			handler.initialize();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void stop() {
		for (final AnnotationStateHandler handler:this.stateHandlers.values()) {
			handler.complete();
		}
		
		if (this.annotationServer != null) {
			this.annotationServer.stop();
		} else {
			sendStopped(false);
		}
	}
	
//***************************************************************************
// Messages handling
//***************************************************************************

	/**
	 * {@inheritDoc}
	 * <hr>
	 * Received events:
	 * <ul>
	 * <li>{@link AnnotationMessage}: passed to the state handler of the annotation type
	 * </ul>
	 */
	public void messageReceived(final Message message) {
		if (message instanceof AnnotationMessage) {
			final AnnotationMessage amessage = (AnnotationMessage)message;
			final RecorderAnnotation annotation = amessage.getAnnotation();
			getStateHandler(annotation.getType()).annotate(annotation, amessage.getInteractionTime());
		}
	}
	
	
//***************************************************************************
// Client commands
//***************************************************************************

	/** <p>Publishes an annotation as a packet.
	 * <p>Note: may be called from any thread
	 * @param annotation the annotation to record
	 * @param interactionTime the interaction time */
	public void recordAnnotation(final RecorderAnnotation annotation, final long interactionTime) {
		final long			emitTimestamp = getContext().currentTime();
		final long			startTimestamp = emitTimestamp - getContext().getTimeReference().toRelativeTimestamp(interactionTime);

		// Datastream handling
		saveDataAsAttachment(annotation);
		
		final int			annotationIndex;
		synchronized (this) {
			annotationIndex = this.nextAnnotationIndex++;
		}
		final RecorderAnnotationPacket	pack = new RecorderAnnotationPacket(annotation, startTimestamp, emitTimestamp, getContext().getComponentUniqueId(), annotationIndex);
		getContext().packetCaptured(pack);
	}
	
	/** <p>Saves binary data attached to the annotation.
	 * @param annotation the annotation */
	private void saveDataAsAttachment(final RecorderAnnotation annotation) {
		try {
			annotation.saveDataToAttachment(getContext());
		} catch (final IOException e) {
			getContext().getLog().logError(e);
		}
	}
	
	
//***************************************************************************
// Properties
//***************************************************************************

	/** <p>Returns recorder state properties:
	 * <ul>
	 * <li> annotationServerPort: int (-1 if annotationServer is false)
	 * <li> stateHandler:&lt;type&gt;: the state handler of the annotation type
	 * </ul>
 	 * {@inheritDoc} */
	@Override
	public Object getProperty(final String name) throws UnsupportedPropertyException {
		if ("annotationServerPort".equals(name)) {
			return this.annotationServerPort;
		} else if (name.startsWith("stateHandler:")) {
			final String type = name.substring("stateHandler:".length());
			final IAnnotationStateHandler ret = getStateHandler(type);
			if (ret == null) {
				throw new UnsupportedPropertyException(name);
			}
			return ret;
		} else {
			return super.getProperty(name);
		}
	}
	

}
