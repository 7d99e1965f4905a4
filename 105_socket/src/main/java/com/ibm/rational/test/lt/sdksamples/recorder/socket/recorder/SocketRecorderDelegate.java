/*
 * Records socket traffic by running a local proxy. initialize reads the listening port from the
 * recorder configuration, start launches a Proxy thread, and stop asks that thread to finish. The
 * thread listens on a PeekServerSocket and hands each accepted client to its own
 * ClientSideReaderSOCKS thread, all sharing one PacketWriter. pause and resume only flip the
 * enabled flag and notify the framework. When the accept loop ends or fails, the thread closes the
 * socket and reports stopped.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder;

import com.ibm.rational.test.lt.recorder.http.PeekServerSocket;
import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;

import java.io.IOException;

public class SocketRecorderDelegate extends BaseRecorderDelegate {
	
	//This is recorder type ID
	public static final String ID="com.ibm.rational.test.lt.sdksamples.recorder.socket.sdkSampleRecorder"; //$NON-NLS-1$
	
	//These are recorder preferences IDs
    public static final String PROP_PORT="port";  // $NON-NLS-1$ 
    
    private int proxyPort; 
    private boolean enabled;
    private Proxy proxy;
    
    
    //Initialize the recorder with a context, which contains all objects to manage 
    //recording session
	public void initialize(IRecorderContext context) throws DelegateInitializeException {
		super.initialize(context);
		RecorderConfiguration configuration=context.getRecorderConfiguration();
		// The second argument is the fallback port used when the configuration has no port entry.
		proxyPort = configuration.getInteger(PROP_PORT, 1080);	
	}
  
	public void pause() { 
		enabled = false;
		sendPaused();
	}

	public void resume() { 
		enabled = true;
		sendResumed();
	}

	/**
	 * Must follow initialize, which sets proxyPort. The enabled flag is passed on when the proxy
	 * reports started, which happens only once the socket is listening.
	 */
	public void start(boolean enabled) {
		this.enabled = enabled;
		sendUserMessage(Messages.STARTING_SOCKET_PROXY_RECORDER_ON_PORT+proxyPort); 
		proxy = new Proxy();
		proxy.start();
	}

	public void stop() { 
		sendUserMessage(Messages.PROXY_STOPPING); 
		// Needs a prior start, because proxy is created only there. finish closes the server
		// socket, which unblocks the pending accept.
		proxy.finish();
	}
	
	public class Proxy extends Thread {
		/**
		 * Volatile because finish runs on the caller's thread while run reads these fields on the
		 * proxy thread.
		 */
		private volatile PeekServerSocket serversocket = null;
		private volatile boolean stop = false;

		public Proxy() {
			super("Proxy Recorder"); //$NON-NLS-1$
		}

		public void finish() {
			// stop is set before the socket is closed, so the exception from the interrupted
			// accept counts as shutdown rather than as an error.
			stop = true; 
			if (serversocket != null) {
				try {
					serversocket.close(); 
				} catch (IOException e) { 
					e.printStackTrace();
				} 
			} 
		} 

		public void run() {
			int numTries=0;
			boolean failed=false;
			// A single writer is shared by every client reader of this proxy; its synchronized
			// methods keep their packets from interleaving.
			PacketWriter packetWriter = new PacketWriter(SocketRecorderDelegate.this);
			try {
				// If binding fails here, the outer catch reports the error, and finally still
				// reports stopped with failed set.
				serversocket = new PeekServerSocket(proxyPort); 
				getContext().getLog().logDebug("new Socket():   server-socket (proxy) port="+proxyPort); //$NON-NLS-1$
				// starting is OK now. we are listening on configured port
				sendStarted(enabled);
				sendUserMessage(Messages.PROXY_STARTED); 

				while (stop == false) {
					try {
						getContext().getLog().logDebug("server-socket (proxy) port="+proxyPort+" - waiting to accept...");//$NON-NLS-1$
						PeekSocket client = serversocket.acceptPeekSocket(); 
						getContext().getLog().logDebug("server-socket (proxy) port="+proxyPort+" - accepted:  client-socket port="+client.getPort()); //$NON-NLS-1$ 
						ClientSideReader cli_reader  = new ClientSideReaderSOCKS(client, packetWriter);
						cli_reader.start();
					} catch (Exception e) { 
						// Accept errors while the proxy runs are logged, and numTries is never
						// reset. The first ten errors raise numTries to 10, and the eleventh
						// throws to the outer catch, which ends the proxy. Errors after stop are
						// ignored, and the loop then exits on its next check.
						if (stop == false) { 
							if (numTries < 10) {
								numTries++;
								getContext().getLog().logError(e);
							} else{
								throw new Exception ("Too Many Bind Errors - Error Binding to Port: "); //$NON-NLS-1$	
							}
						} 
					} 
				} 
			} catch (Exception e) {
				failed=true;
				getContext().getLog().logError(e); 
				sendUserMessage(Messages.ERROR_CREATING_CLIENT_SIDE_READER); 
			}
			finally{
				if (serversocket != null) {
					try {
						serversocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Reached on every exit from the loop, so the framework gets a stopped event
				// whether the proxy was finished or failed.
				sendStopped(failed); 
				sendUserMessage(Messages.PROXY_STOPPED); 
			}
		} 
}
  
}
