/*
 * Runs a recording proxy as a RecorderAgent: init parses the configuration string into static port
 * and upstream-proxy fields, so it must run before run. run starts a Proxy thread whose
 * constructor creates the shared PacketWriter and sends start info, then the thread listens on the
 * port and gives each accepted socket its own ClientSideReaderSOCKS thread. Command 1 in
 * handleCommand stops recording: it sets the volatile finished flag, closes open sockets, writes
 * close and stop messages, and closes the listening socket so the accept loop exits. Settings,
 * writer, proxy and flag are all static, shared by every instance.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import com.ibm.rational.test.lt.recorder.http.PeekServerSocket;
import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;

public class SocketProxyRecorder extends RecorderAgent
{
    // passed to Data Collector to indicate server side socket reader has encountered an exception.
    public static final String ERROR_CREATING_CLIENTSIDEREADER = "-3";

    /**
     * Stays 0 when the configuration has no "port," entry.
     */
    static int iProxyRecorderPort = 0;
    static Proxy proxy = null;
    
    static String strProxyType  = "";
    /**
     * Left empty unless an "http=host:port" proxy is configured, in which case start info also
     * reports the proxy.
     */
    static String strProxyAddr  = "";
    static int    iProxyPort    = 0;
    
    /**
     * Written by init and handleCommand on other threads and read by the Proxy accept loop;
     * volatile makes the stop visible to that loop.
     */
    static private volatile boolean bFinished = false;
    /**
     * Resolved once when the class loads, so a missing key fails class initialization.
     */
    static final String ErrorStartingRecorder = SocketRecResourceBundle.getInstance().getString(
            "RECORDER_ERROR_STARTING");
    static final String StartingRecorder = SocketRecResourceBundle.getInstance().getString(
            "RECORDER_STARTING_SOCKETPROXYRECORDER");
    static final String ListeningToPort = SocketRecResourceBundle.getInstance().getString(
            "RECORDER_LISTENING_TO_PORT");
    static final String SocketBindError = SocketRecResourceBundle.getInstance().getString(
            "RECORDER_BIND_ERROR");
    static final String CSRCreateError = SocketRecResourceBundle.getInstance().getString(
            "RECORDER_CREATING_CLIENTSIDEREADER");
    static final String TooManyBindErrors = SocketRecResourceBundle.getInstance().getString(
            "RECORDER_TOO_MANY_BIND_ERROR");
    // allows packets to be written to trace
    static PacketWriter packetWriter = null;

    /**
     * The main program which will actually spawn a process of the proxy, configured as init reads
     * it (for example "port,1080;proxyInfo,socks").
     */
    public static void main(String args[])
    {
        SocketProxyRecorder agent = new SocketProxyRecorder();
        // With no argument the empty configuration leaves the port at 0 and no proxy set.
        agent.init(args.length > 0 ? args[0] : "");
        agent.run();
    }

    /**
     * This is the implemented RecorderAgent.run() method. It starts the proxy
     * server on a new thread to listen for connections, marks the agent as
     * ready and returns that thread.
     */

    public Thread run()
    {
        try
        {
            sendDebugMessageToDataProcessor(StartingRecorder);
            // The Proxy constructor runs on this thread, so start info is sent before the
            // listening thread starts.
            proxy = new Proxy(this, controller);
            proxy.start();
            sendDebugMessageToDataProcessor(ListeningToPort + " "	+ iProxyRecorderPort);
        }
        catch (Exception e)
        {
            controller.reportException(ErrorStartingRecorder + e.getMessage(), e);
            System.err.println(e);
            // Any failure while creating or starting the proxy ends the whole process.
            System.exit(1);
        }
        // Ready is set once the thread is started, which can be before the server socket is bound
        // in Proxy.run.
        setIsReady(true);
        return proxy;
    }

    /**
     * This is the implementation which proxies the actual connection data. Its
     * primary task is to listen for connections and hand each accepted
     * connection to a new ClientSideReader.
     */
   static public class Proxy extends Thread
    {
        String               host;
        RecorderAgent agent = null;
        RecorderAgentController controller = null;
        /**
         * Kept as a field so handleCommand can close it from another thread and unblock accept.
         */
        PeekServerSocket serversocket = null;
        public Proxy(RecorderAgent agent, RecorderAgentController controller)
        {
        	
            setName("Proxy");
            this.agent = agent;
            this.controller = controller;
            // Replaces the static writer that handleCommand later uses for close and stop
            // messages.
            packetWriter = new PacketWriter(agent);
            packetWriter.writeRecorderStartInfo(iProxyRecorderPort, strProxyAddr, iProxyPort);
        }

        public void run()
        {
        	try{
	            // Counts accept failures across the whole loop and is never reset after a success.
	            int bindExceptionCount = 0;
	            try
	            {
	                serversocket = new PeekServerSocket(iProxyRecorderPort);
	                packetWriter.writeRecorderMessage(6,  "new Socket():   server-socket (proxy) port=" + iProxyRecorderPort);
	                // accept waits at most ten minutes before timing out
	                serversocket.setSoTimeout(10 * 60 * 1000);
	            }
	            catch (IOException listen_exception)
	            {
	                agent.sendDebugMessageToDataProcessor(CSRCreateError+ " Port: " + iProxyRecorderPort );
	                packetWriter.writeRecorderMessage(5, CSRCreateError + " Exception: " + getStackTraceInfo(listen_exception));
	                agent.reportException(CSRCreateError, listen_exception);
	                // Rethrown to the outer catch, which reports the error and stops recording.
	                throw listen_exception;
	            }
            	// The flag is checked before each accept; after a timeout the loop simply checks
            	// again.
            	while(!bFinished)
		                try
		                {
	                   	packetWriter.writeRecorderMessage(6,  "server-socket (proxy) port=" + iProxyRecorderPort + " - waiting to accept...");
		                    PeekSocket client = serversocket.acceptPeekSocket();
		                    packetWriter.writeRecorderMessage(6,  "server-socket (proxy) port=" + iProxyRecorderPort + " - accepted:  client-socket port=" + client.getPort());
		                    
	                    // Create a new ClientSideReader and start
	                    ClientSideReader cli_reader = new ClientSideReaderSOCKS(client ,packetWriter );
	                    // Each connection is read on its own thread, so the loop returns to accept
	                    // immediately.
	                    cli_reader.start();
		                }
		                catch (SocketTimeoutException e)
		                {
		                    // no client within the timeout; keep waiting
		                }
		                catch (Exception e)
		                {
		                    // give up after more than 10 failures while accepting
		                    if (bindExceptionCount >= 10)
		                    {
		                    	throw new Exception( TooManyBindErrors);
		                    }
		                    else
		                    {
		                        bindExceptionCount++;
		                        agent.sendDebugMessageToDataProcessor(SocketBindError + iProxyRecorderPort + " Exception: " + getStackTraceInfo(e));
		                        packetWriter.writeRecorderMessage(5, SocketBindError + iProxyRecorderPort + " Exception: " + getStackTraceInfo(e));
		                    }
		                }
	        }// ends outer try.
	        catch (Exception e) 	{
	        	// Any fatal error sends the "-3" control message to the data processor and asks
	        	// the controller to stop recording.
	        	packetWriter.writeRecorderMessage(5,"exception in socket run: " + getStackTraceInfo(e));
	        	// send control msg to dataProcessor.
	        	packetWriter.getAgentController().sendControlMessageToDataProcessor(ERROR_CREATING_CLIENTSIDEREADER);
	        	controller.stopRecording();
	        }
	        // Printed both after a normal stop and after the error path above.
	        System.out.println("Exiting Proxy normally");
        }
    }
    /**
     * Renders the full stack trace into a string so it can be embedded in recorder messages.
     */
    public static String getStackTraceInfo( Throwable exception ) 
    { 
       Writer strResult = new StringWriter();
       PrintWriter printWriter = new PrintWriter(strResult); 
       exception.printStackTrace(printWriter); 
       return strResult.toString(); 
    }

    public boolean init( String configuration  )
    {
    	// Clearing the static flag lets the agent run again after an earlier stop.
    	bFinished = false; // reset the global finished flag.
    	// A non-numeric port makes parseInt throw out of init, before proxy information is read.
    	setPortInfo(configuration);
    	setProxyInfo(configuration);
        return true;
    }

    
	/**
	 * For "port,1080;proxyInfo,socks" the key is at 0, the value starts at 5 and ends at the ";"
	 * at 9, giving 1080.
	 */
	private void setPortInfo(String configuration) {
    	String PORT_END_OF_VALUE = ";";	
    	String PORT_SEARCH		 = "port,";
    	
    	int iPortPos = configuration.indexOf(PORT_SEARCH);
    	int iStartPos,iEndPos;
    	if( iPortPos >= 0)	{
    		iStartPos = iPortPos + PORT_SEARCH.length();
    		iEndPos = configuration.indexOf(PORT_END_OF_VALUE,iStartPos);
    		if ( iEndPos >= 0 ) {
    			iProxyRecorderPort = Integer.parseInt(configuration.substring(iStartPos,iEndPos));
    		}else   {
    			// Without a trailing ";" the value runs to the end of the string.
    			iProxyRecorderPort = Integer.parseInt(configuration.substring(iStartPos));
    		}
    	}
					
	}
    
	/**
	 * For "proxyInfo,http=proxyhost:8080" the address becomes "proxyhost" and the port 8080;
	 * "http=" with nothing after it, or any value not starting with "http=", selects socks.
	 */
	private void setProxyInfo(String configuration) {
		String PROXY_SEARCH = "proxyInfo,";
    	String PROXY_SEARCH_HTTP = "http=";
    	String PROXY_SEARCH_SOCKS = "socks";
    	String PROXY_ADDR_TOKEN =":";
    	String PROXY_END_OF_VALUE=";";

    	int iStartPos = 0;
    	int iEndPos = 0;
    	
    	int iProxyInfoPos = configuration.indexOf(PROXY_SEARCH);
		if( iProxyInfoPos >= 0)	{
			iStartPos = iProxyInfoPos + PROXY_SEARCH.length();
			iEndPos = configuration.indexOf( PROXY_END_OF_VALUE , iStartPos);
			String pInfo;
		    	if( iEndPos >= 0 ) {
			    	pInfo = configuration.substring(iStartPos ,iEndPos);
			}else {
			    	pInfo = configuration.substring(iStartPos);
			}
			if(pInfo.startsWith(PROXY_SEARCH_HTTP)){
				strProxyType = "http";
				String pAddr = pInfo.substring(PROXY_SEARCH_HTTP.length());
				if (pAddr.length() == 0){
					strProxyType = PROXY_SEARCH_SOCKS;
				}else{
					// The address must contain ":" followed by a number, otherwise reading the
					// port part throws.
					String proxySplit[] =  pAddr.split(PROXY_ADDR_TOKEN);
					strProxyAddr = proxySplit[0];
					String tmpPort = proxySplit[1];
					iProxyPort = Integer.parseInt(tmpPort);
				}
			}else{
				strProxyType = PROXY_SEARCH_SOCKS;
			}
		}
	}
	@Override
	public boolean handleCommand( int commandID , String commandData )
    {
		switch( commandID )
        {
        case 1:
        	// Set first so the accept loop stops after the socket closes below.
        	bFinished = true;
        	// The writer is null until a Proxy has been constructed, so then only the socket close
        	// is tried.
        	if( packetWriter != null  ) {
        		GlobalSocketList.killAllOpenSockets(packetWriter);
        		GlobalSocketList.writeCloseMessages(packetWriter);
        		// Stop info goes out after every close message and blocks later start info.
        		packetWriter.writeRecorderStopInfo();
        	}
        	try {
        		if (proxy != null && proxy.serversocket != null) {
        			// Closing makes the blocked accept throw; that failure is counted once and the
        			// loop then sees the finished flag and exits.
        			proxy.serversocket.close();
        		}
            } catch (SocketException e) {
            } catch (IOException e) {
            }
        	return true;
        // Any command other than 1 is left unhandled and reported by returning false.
        default:
            // Unrecognized command
            return false;
        }
        
    }
}
