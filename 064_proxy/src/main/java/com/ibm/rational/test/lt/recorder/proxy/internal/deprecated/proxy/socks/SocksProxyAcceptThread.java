/*
 * Listens on a port with a PeekServerSocket and, for each accepted socket, starts a
 * ClientSideReader (the HTTP variant when isHttp is set, the SOCKS variant otherwise) and records
 * it in a list shared with every reader. stopRequested sets a volatile flag and closes the
 * listening socket, which makes the blocked accept throw so the loop ends. run then asks each
 * tracked reader to close its sockets and waits on the list's monitor until it is empty. The wait
 * ends only when other code holding the list removes entries and notifies on it. Only after that
 * does it write the recorder stop info, and the finally block always reports the proxy as stopped.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import com.ibm.rational.test.lt.recorder.http.PeekServerSocket;
import com.ibm.rational.test.lt.recorder.http.PeekSocket;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * this is the main recorder thread for connection thread
 * All incoming connections kick off a new thread to work on the connection
 * 
 */
public class SocksProxyAcceptThread extends ProxyAcceptThread {
	
	private boolean isHttp = false;
	/**
	 * Volatile because stopRequested() sets it on another thread while the accept loop in run()
	 * reads it.
	 */
	private volatile boolean stopRequested = false;
	
	private boolean enableOnStartup;
	private IProxy proxy;
	private int proxyPortNumber;
	private PacketWriter packetWriter;
	/**
	 * Each reader gets this same list through its constructor; here every access locks the list
	 * itself, and that lock is also the monitor run() waits on at shutdown.
	 */
	private List<ClientSideReader> clientThreads;
	/**
	 * Only assigned in run(); if stopRequested() comes earlier it just sets the flag, and run()
	 * then skips the loop and closes the new socket right away.
	 */
	private PeekServerSocket proxyAcceptingSocket;

	public SocksProxyAcceptThread( final IProxy proxy , final boolean enableOnStartup , final boolean isHttp , final int port) {
		this.proxy = proxy;
		this.enableOnStartup = enableOnStartup;
		this.isHttp = isHttp;
		this.proxyPortNumber = port;
		
		clientThreads = new ArrayList<ClientSideReader>();
		packetWriter = new PacketWriter(proxy);
		setName("RPT Socks Proxy Recorder");		
			
		// write out recorder start info
		packetWriter.writeRecorderStartInfo(proxyPortNumber, "", 0, "", 0);
		// Start and browser-config info go to the packet log in the constructor, so they come
		// before anything run() writes.
		packetWriter.writeRecorderBrowserConfigInfo(proxyPortNumber, "", 0, "", 0, "",
				"autoConfigUrl");
		
	}
	
	@Override
	public void stopRequested() {
		proxy.sendUserMessage(ProxyMessages.SOCKS_PROXY_STOPPING );
		stopRequested = true;
		if (proxyAcceptingSocket != null) {
			try 
			{
				// Closing the socket is what ends the blocking acceptPeekSocket() call; the
				// exception it raises is ignored because stopRequested is already true.
				proxyAcceptingSocket.close();
			} 
			catch (IOException ex) 
			{
				proxy.getContext().getLog().logError( ex );
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		ClientSideReader cli_reader = null;
		try {
			
			proxy.sendUserMessage(NLS.bind(ProxyMessages.SOCKS_PROXY_STARTING, proxyPortNumber));
			proxyAcceptingSocket = new PeekServerSocket(proxyPortNumber);
			
			proxy.proxyStarted( enableOnStartup );


            while (!stopRequested) {
                try {
                	PeekSocket client = proxyAcceptingSocket.acceptPeekSocket();
                	if(isHttp) {
                		cli_reader =  new ClientSideReaderHTTP(client,packetWriter,proxy,clientThreads);
                	} else {
                		cli_reader =  new ClientSideReaderSOCKS(client,packetWriter,proxyPortNumber,proxy,clientThreads);
                	}                	               
                	cli_reader.start();
                    synchronized(clientThreads)
                    {                    
                        clientThreads.add(cli_reader);
                    }
                    
                } 
                catch (Exception e) 
				{
					//this exception will happen naturaly when socket is closed
					if (!stopRequested) 
					{
						// not stopping, bit of an issue
						String mess = String.valueOf(e.getLocalizedMessage());
						// These are the same closed/reset messages ServerSideReader treats as
						// expected; "onnection" matches both "Connection" and "connection". Only
						// other failures that happen while not stopping are logged.
						if (	mess.indexOf("Stream closed") < 0 && 
		     					mess.indexOf("Socket closed") < 0 && 
		     					mess.indexOf("JVM_recv in socket input") < 0 &&
		     					mess.indexOf("onnection closed") < 0 && 
		     					mess.indexOf("socket closed") < 0 && 
		     					mess.indexOf("onnection reset") < 0 && 
		     					mess.indexOf("Socket is closed") < 0)
		     			{
		 		            proxy.getContext().getLog().logError("Bind Exception", e);
		 	        		}
	        		}
				}
            }
            
        	//close the local client listener socket
       		if(!proxyAcceptingSocket.isClosed())
       		{
       			proxyAcceptingSocket.close();
       		}
                     
            
            //tell client threads to close their sockets
            //we do this because we dont want any more data.
        	//use a copy to prevent concurrent modification exceptions
            List<ClientSideReader> tList; 
            // The copy is taken under the lock so that closeSockets() runs without holding it,
            // which leaves readers free to lock the list meanwhile.
            synchronized(clientThreads) {
                tList = new ArrayList<ClientSideReader>(clientThreads);
            }           
        	for (ClientSideReader c : tList) {
				c.closeSockets();
        	}
        	
        	// wait for all threads to complete 
            // otherwise packet writer gets written up after stop
            synchronized(clientThreads)
            {            
	        	// Looping on the condition handles spurious wakeups; wait() gives up the lock so
	        	// other threads can change the list.
	        	while (!clientThreads.isEmpty()) {
	        		clientThreads.wait();
            	}            
            }
           	
        	// Written only after the list is empty, so no reader can add packets after the stop
        	// record.
        	packetWriter.writeRecorderStopInfo();
        	
        	
		} catch (Exception ex) 		{	
			// Failures here include creating the listening socket (for example a port already
			// bound) and an interrupted wait; on this path writeRecorderStopInfo is skipped.
			proxy.getContext().getLog().logError(ProxyMessages.SOCKS_RECORDER_CREATING_CLIENTSIDEREADER, ex);
			proxy.getContext().dispatchMessage(new UserMessage(ProxyMessages.SOCKS_RECORDER_CREATING_CLIENTSIDEREADER + getStackTraceInfo(ex)));
			packetWriter.writeRecorderMessage(2, "exception in socket run: " + getStackTraceInfo(ex));   
		} finally {
			// Clears the static context table shared by all readers, whether run ended normally or
			// not.
			ClientSideReader.contextTable.clear();


			proxy.sendUserMessage(ProxyMessages.SOCKS_PROXY_STOPPED);
			proxy.proxyStopped();
		}
	}

	/**
	 * Renders the full stack trace, with its cause chain, as one string so it can go into a user
	 * message and the packet log.
	 */
	public String getStackTraceInfo(Throwable exception)
	{
		String strResult = "";
		Writer strResultWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(strResultWriter);		
		exception.printStackTrace(printWriter);		
		strResult = strResultWriter.toString();	
	    return strResult;		
	}				        
}
