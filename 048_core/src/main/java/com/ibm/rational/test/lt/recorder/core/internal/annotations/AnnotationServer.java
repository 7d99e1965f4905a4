package com.ibm.rational.test.lt.recorder.core.internal.annotations;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentContext;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

/**
 * Server isolated from the the {@link AnnotationRecorder} implementation
 * class to allow extensions. 
 */
public class AnnotationServer {


//***************************************************************************
// Constants
//***************************************************************************
	/** <p>Buffer size used to receive annotations.<br> */
	private static final int	ANNOTATION_BUFFER_SIZE = 2048;


//***************************************************************************
// Instance variables
//***************************************************************************
	/** <p>Annotation ID to handler map.<br> */
	private Map<Byte, IAnnotationServerHandler> registry;

	/** <p>The associated recording component context. */
	private final IRecordingComponentContext context;
	/** <p>Running/Stopped flag.<br> */
	private volatile boolean	running;
	/** <p>Server socket instance.<br> */
	private	ServerSocket		serverSocket;
	/** <p>Annotation server thread.<br> */
	private Thread				serverThread;
	
	
//***************************************************************************
// Life cycle
//***************************************************************************

	/**
	 * <p>Constructor. 
	 */
	public AnnotationServer(final IRecordingComponentContext context) {
		this.context = context;
	}

	
	
//***************************************************************************
// Collaboration
//***************************************************************************
	
	/** <p>Starts listening (in a separate thread). */
	public final void start() {
		this.running = true;
		try {
			this.registry = RecorderCore.INSTANCE.getExtensionRegistry().getAnnotationServersHandlers();
		} catch (final CoreException e) {
			this.registry = Collections.emptyMap();
			if (this.running) {
				this.context.getLog().logError(e);
			}
		}
		this.serverThread = new Thread(new Runnable(){public void run(){AnnotationServer.this.run();}}, "Annotation server");
		this.serverThread.start();
	}
	
	/** <p>Run the server (called from <code>serverThread</code>). */
	private void run() {
		int	port;
		
		port = startListening();
		if (port != -1) {
			started(port);
			try {
				while(this.running) {
					readAndProcess();
				}
			} finally {
				stopped();
			}
		} else {
			stopped();
		}
	}

	/** <p>Called by <code>serverThread</code> once the server is listening.
	 * @param port the annotation server port number
	 */
	protected void started(final int port) {
		// Nothing to do
	}
	
	/** <p>Called by <code>serverThread</code> when the server has stopped
	 * or could not start listening. */
	protected void stopped() {
		// Nothing to do
	}
	
	/** <p>Stops listening. */
	public final synchronized void stop() {
		this.running = false;
		stopListening();
	}
	
	/** <p>Starts listening for client connections.
	 * @return Port number or -1 if any error occurred */
	private synchronized int startListening() {
		if (!this.running) {
			return -1;
		}
		try {
			this.serverSocket = new ServerSocket(0);
			return this.serverSocket.getLocalPort();
		} catch (final Exception e) {
			this.context.getLog().logError(e);
			return -1;
		}
	}
	
	/** <p>Initiate the stop of listening, the actual processing 
	 * will be done when the <code>serverSocket.accept()</code> 
	 * from <code>readAndProcess()</code> will throw an exception. */
	private void stopListening() {
		if (this.serverSocket == null) {
			return;
		}
		try {
			this.serverSocket.close();
		} catch (final IOException e) {
			this.context.getLog().logError(e);
		}
	}
	
	/** <p>Accepts a client connection, reads and processes its annotation. */
	private void readAndProcess() {
		int		len;
		
		try {
			final Socket socket = this.serverSocket.accept();
			final byte[] buf = new byte[ANNOTATION_BUFFER_SIZE];
			int pos = 0;
			try {
				final InputStream is = socket.getInputStream();
				while (pos<ANNOTATION_BUFFER_SIZE && (len=is.read(buf, pos, ANNOTATION_BUFFER_SIZE-pos))!=-1) {
					pos += len;
				}
			} finally {
				socket.close();
			}
			if (pos < 1) {
				// Nothing received
				return;
			}
			// The first byte is the annotation code
			final IAnnotationServerHandler handler = this.registry.get(buf[0]);
			if (handler != null) {
				final RecorderAnnotation	annotation = handler.process(buf, pos);
				sendAnnotation(annotation);
			} else {
				this.context.getLog().logWarning( NLS.bind(Messages.UNKNOWN_ANNOTATION_CODE, buf[0]) );
			}
		} catch (final IOException e) {
			if (this.running) {
				this.context.getLog().logError(e);
			}
		}
	}
	
	/** <p>Dispatches the annotation message through the context.
	 * @param annotation the annotation */
	protected final void sendAnnotation(final RecorderAnnotation annotation) {
		this.context.dispatchMessage(new AnnotationMessage(annotation, 0));
	}


}
