package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.For;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KTimer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.io.impl.KChannel;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * KWatch - A debug tool to watch the process Engine by providing 
 * runtime status information.
 */
public class KWatch {

	// Debug flags
	
	private boolean debugOn = false;
	// Controls whether to show lots of debug info 
	private boolean full = false;
	// Controls number of times the service routine 
	// can catch an exception before giving up and exiting.
	private int exceptionlimit = 30;

	// Runner
	private IRatlRunner runner;

	// Debug watcher server, to publish data as an HTTP server
	private KWatchServer kws;

	// deploy directory - put port file here
	private String deployDir;
	
	// To log info message
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	// ******************************************
	/**
	 * KWatch
	 * @param runner The runner whose status is published
	 * @param schedule The schedule name
	 * @param deploy The deploy directory for the port file
	 */
	public KWatch(IRatlRunner runner, String schedule, String deploy) {
		this.runner = runner;
		this.deployDir = deploy;

		// use the system property if set, the default value is 1903
		int port = 1903;
		if (System.getProperty("rptERPort")!=null)
			port = Integer.parseInt(System.getProperty("rptERPort"));
			
		kws = new KWatchServer("KWatchServer", port);
		kws.start();
		if ((Engine.getInstance() != null) && (Engine.getInstance().wouldLog(15))) {
			pdLog.log(subComp,"RPXE1001I_FINESTR",15,new String[]{"KWatchServer started"});
		}
	}

	public void shutdown() {
		if (kws != null) {
			try {
				kws.shutdown();
				kws.interrupt();
				if (kws.getServerSocket() != null) {
					kws.getServerSocket().close();
				} 
				kws.join(5000);
			} catch (Exception e) { // catch all exceptions
				if (debugOn)
					e.printStackTrace(); // tolerate all possible exceptions
			}
		}
	}

	public void message(String msg) {
			if (kws != null)
				kws.setMessage(msg);
	}
	
	/**
	 * KWatch server thread inner class, to publish KWatch data as an HTTP server
	 */
	public class KWatchServer extends KThread {
		private int port;
		private volatile boolean stopRequested = false;
		private ServerSocket server = null;
		private String msg;
		private PrintWriter actpw;
		private int indentLevel = 0;

		public KWatchServer(String name, int port) {
			super(name);
			this.port = port;
		}

		public KWatchServer(String name) {
			this(name, 1903);
		}

		@Override
		public void run() {
			Socket client = null;
			BufferedReader actFile = null;
			while (!stopRequested) {
				try {
					if ((Engine.getInstance() != null) && (Engine.getInstance().wouldLog(15))) {
						pdLog.log(subComp,"RPXE1001I_FINESTR",15,
								new String[]{"KWatchServer port "+port+" calling accept()"});
					}
					client = this.accept(port);
					if ((Engine.getInstance() != null) && (Engine.getInstance().wouldLog(15))) {
						pdLog.log(subComp,"RPXE1001I_FINESTR",15,
								new String[]{"KWatchServer accepted connection, sending '"+msg+"'"});
					}
					if (client == null)  {
						stopRequested = true;
						return; // quit
					} 
					InputStream in = client.getInputStream();
					byte[] bytes = new byte[1024];
					in.read(bytes);
					// Hack to see what requesting URL wants. 
					// In case of String "detail=full", we are a client requesting full info.
					// and turn the full flag on. Otherwise full is not set.
					StringBuffer sb = new StringBuffer(
							new String(bytes, 0, bytes.length));
					if (sb.toString().indexOf("detail=full") != -1)
						full = true;

					// Text to browser
					OutputStream out = client.getOutputStream();
					write(out,"<html><head><title>RPT Engine Room</title>");
					write(out,"<h1>RPT Engine Room on "+InetAddress.getLocalHost().getHostName()+"</h1>");
					write(out,"<h3>"
							+ DateFormat.getDateTimeInstance().format(new Date()) 
							+ "</h3>");
					
					// the following menu links for various parts of this page
					write(out,"<p><a href=\"#1\">Engine Counters</a></p>");
					write(out,"<p><a href=\"#2\">Subsystems</a></p>");
					write(out,"<p><a href=\"#3\">Runner</a></p>");
					write(out,"<p><a href=\"#4\">Actions</a></p>");
					write(out,"<h2><a name=\"1\">Engine Counters</a></h2>");
					// Engine counters
					write(out,"<pre>");
					write(out,Engine.getInstance().getEngineStats().getEngineCounters());
					write(out,"</pre>");
					write(out,"<h2><a name=\"2\">Subsystems</a></h2>");
					
					// Subsystem status messages
					write(out,"<pre>");
					if (this.msg != null) {
						for (int i = 0; i < this.msg.length(); i++)
							// Raw mode, written char by char
							out.write(this.msg.charAt(i));
					}
					write(out,"</pre>");
					write(out,"<h2><a name=\"3\">Runner</a></h2>");
					// Runner status message
					write(out,"<pre>");
					if (runner != null)
						write(out,runner.status());
					write(out,"</pre>");

					// Get current Action state
					// These are the liveActions, currently executing or waiting at the Engine
					actpw = new PrintWriter(new FileWriter(System.getProperty("java.io.tmpdir")
							+ System.getProperty("file.separator") + "rptact.dat", false), true); // lose previous data
					this.debugUnfinished((Engine.getInstance()).getSchedule());
					actpw.close();
					write(out,"<h2><a name=\"4\">Actions</a></h2>");
					// Read all the Action info and output to browser as String
					actFile = new BufferedReader(new FileReader(System
							.getProperty("java.io.tmpdir")
							+ System.getProperty("file.separator") + "rptact.dat"));
					String s;
					write(out,"<pre>");
					while ((s = actFile.readLine()) != null) {
						write(out,s);
						write(out,"\n");
					}
					write(out,"</pre>");
					actFile.close();
					write(out,"</body></html>");

					// clean up and move on
					client.close();

				} catch (Exception e) {
					if (actpw != null)
						actpw.close();
					try {
						if (actFile != null)
							actFile.close();
					} catch (IOException f) { // tolerate
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(baos,true)); // tolerate all possible exceptions
					if ((Engine.getInstance() != null) && (Engine.getInstance().wouldLog(49))) {
						pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
	                           new String[]{"KWatchServer exception port "+port},
	                           e);
					}
					exceptionlimit--;

					// we should exit when the exceptionlimit is reached.
					if (exceptionlimit <= 0) {
						stopRequested = true;
						try {
							if (client != null)
								client.close();
						} catch (IOException f) { // tolerate
						}
					} else {
						// before trying again, make sure the client
						// doesn't hang around and wait a second
						try {
							if (client != null)
								client.close();
							sleep(1000);
						} catch (Exception f) { // catch all exceptions
							stopRequested = true;
						}
					}
				}
				if ((Engine.getInstance() != null) && (Engine.getInstance().wouldLog(15))) {
					pdLog.log(subComp,"RPXE1001I_FINESTR",15,
							new String[]{"KWatchServer reached loop end, stopRequested="+stopRequested});
				}
			}
		}

		//*********************
		// Convenience method
		//*********************
		private void write(OutputStream out, String msg) throws IOException {
			for (int i = 0; i < msg.length(); i++)
				out.write(msg.charAt(i));
		}

		public void shutdown() {
			this.stopRequested = true;
		}

		public ServerSocket getServerSocket() {
			return server;
		}

		public void setMessage(String s) {
			this.msg = s;
		}

		/**
		 * Accept a new connection.
		 */
		Socket accept(int port) throws IOException {
			// allow repeated attempts to run KWatchServer.
			// this is needed on Unix, when lost connections exist there's
			// a period where those ports are in use.
			boolean ready = false;
			int retries = 50;
			while (!ready && retries>0) {
				try {
					this.server = new ServerSocket(port);
					ready = true;
				} catch (Exception e) {
					port++;
					retries--;
				}
			}
			
			// if we could not bind to a specific port, let the system assign one
			if (!ready) {
				try {
					port = 0;
					this.server = new ServerSocket(port);
					ready = true;
				} catch (Exception e) {
					// let's give up, too bad no KWatch!
					return null;
				}
			}
			
			// log the port we got
			if ((Engine.getInstance() != null) && (Engine.getInstance().wouldLog(15))) {
				pdLog.log(subComp,"RPXE1001I_FINESTR",15,
						new String[]{"KWatchServer publishing port "+this.server.getLocalPort()});
			}

			// write the port to a file in the deploy directory.
			PrintWriter pw;
			try {
				pw = new PrintWriter(new FileWriter(deployDir+System.getProperty("file.separator")
						+"rptport.dat", false), true);
			} catch (IOException e) {
				this.server.close();
				throw e;
			}
			pw.println(this.server.getLocalPort());
			pw.close();
			Socket client = null;
			try {
				// wait for connection attempt by the client
				client = this.server.accept();
				this.server.close();
			} catch (SocketException e) {
				// the socket layer throws this exception while closing causing
				// the local wait for a client access. 
				// we consume the exception but return the initial value null
				// as the client socket
			}
			// if no client connection attempt was detected or if the
			// server is going to stop we return a null client and consume
			// the socket exception
			return client;
		}

		//*****************************************************************
		// Display name of an action, with its id in full mode
		private String getActionName(IKAction action) {
		   
		   String result = action.getName();
		   if ( result.equalsIgnoreCase("") ) 
		      result = "<blank>";
		   
		   if ( full ) result = result + " ("+ action.getId() + ")";
		   
		   return result;
		}
		
		//******************************************
		// Lists unfinished Actions, starting at the root of this tree
		//******************************************
		private void debugUnfinished(IContainer c) {
		   
			KContainer  kcont = (KContainer)c;
		   
		   if ((c != null) && (c.isRunning())) {

		   	// Action i is running, print its hierarchy level, finished children, and total children
		   	
		   	for (int j=0; j<indentLevel; j++)
		   		actpw.print(" "); // poor ugly man's indent
		   	
		   	// Get loop iteration for a For
		   	
		   	if (kcont instanceof For) {
		   		For loop = (For)kcont;
		   		loop.getLoopIteration();
		   		actpw.println( getActionName(kcont) + " loopIteration=" + loop.getLoopIteration() + " childCount=" + kcont.getChildCount() + " childrenFinished=" + kcont.getChildrenFinished() + " stopReq=" + kcont.getStopRequested() + (full ? " state " : "") + (full ? kcont.status() : ""));
		   		// E.g., Root group        P0 loopIteration=12794 childCount=1 childrenFinished=1 stopReq=false
		   	} else 
		   		actpw.println( getActionName(kcont) + " childCount=" + kcont.getChildCount() + " childrenFinished=" + kcont.getChildrenFinished() + " stopReq=" + kcont.getStopRequested() + (full ? " state " : "") + (full ? kcont.status() : ""));
		   	
		   	// Indent the children
		   	indentLevel += 3;
		   	IKAction k;
		   	// If action k is a container, recursively check
		   	IKAction[] actionArray = (c).getActionsArray();
		   	for (int i=0; i<actionArray.length; i++) {
		   		k = actionArray[i];
		   		if (k instanceof IContainer)
		   			debugUnfinished( (IContainer) k);
		   		else {
		   			if (k.isRunning()) {
		   				// Node is a leaf, do printing.
		   				// Get the Action's name and state as type tag
		   				String info = getActionName(k) + " state " + k.status();
		   				// Add stopReq bit
		   				info += " stopReq=" + k.getStopRequested();
		   				// Can have queue info, k is wait
		   				if (((KAction)k).getState() == 2) {
		   					info += " waiting for ";
		   					Iterator it = ((KAction)k).getWaitingForActions().iterator();
		   					while (it.hasNext()) {
		   						IKAction d = (IKAction)it.next();
		   						// Get's name of action e is waiting for, along with queue info
		   						info += getActionName(d) + " state ";
		   						info += d.status() +  " permits=" + ((KAction)d).availablePermits() + ", ";
		   					}
		   				}
		   				// Check if k is a Timer, includes 
		   				if (k instanceof KTimer) {
		   					info += " timerDuration=" + ((KTimer)k).getTimerDuration();
		   				}
		   				// Check if k is a KChannel, include its I/O state
		   				if (k instanceof KChannel) {
		   					info += " I/O state " + k.status();
		   				}
		   				
		   				for (int j=0; j<indentLevel; j++)
		   		        		actpw.print(" "); // ugly poor man's indent
		   				actpw.println(info);
		   			}
		   		}
		   	}
		   	indentLevel -= 3;
		   }
		}
	}

	public static void main(String[] args) {
		KWatch kw = new KWatch(null, "SuperSchedule", "d:\\temp");
		kw.debugOn = true;
		try {
			Thread.sleep(10 * 1000);
			kw.shutdown();
		} catch (Exception e) {
			e.printStackTrace(); // tolerate all possible exceptions
		}
	}
}
