package com.ibm.rational.test.lt.kernel.remote;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.remote.impl.IRemoteServer;
import com.ibm.rational.test.lt.kernel.remote.impl.InitializeFinalize;
import com.ibm.rational.test.lt.kernel.remote.impl.RemoteServer;
import com.ibm.rational.test.lt.kernel.remote.impl.VirtualUserRemoteData;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Class to start Remote Process 
 * and to create virtual user remote object (Remote_Process#).
 * Use RmiPort to get unique RMI URL.
 * Find reachable RMI URL for next virtual user.
 * Be sure the registry is created only once, at the first call from a virtual user.
 * <br>
 * Use this static method to get a virtual user remote object:
 * <br>
 * <br>RemoteFactory.getRemoteObject(ITestExecutionServices, UnicastRemoteObject)
 * <br>RemoteFactory.getRemoteObject(ITestExecutionServices, Class<? extends UnicastRemoteObject>)
 * <br>RemoteFactory.getRemoteObject(ITestExecutionServices, className)
 * <br>
 * <br>The following example shows how to get a virtual user remote object.
 * <b>RemoteObject.class must extend UnicastRemoteObject</b>:
 * <br>
 * <br><b>RemoteObject myVUObject = (RemoteObject) RemoteFactory.getRemoteObject(this, RemoteObject.class);</b>
 * <br><b>myVUObject.remoteGreetings();</b>
 * <br>
 * <br>and <b>RemoteObject.class</b> can be :
 * <br>
 * <br><b>public class RemoteObject extends UnicastRemoteObject {
 * <br>
 * <br>   public void remoteGreetings() {
 * <br>      System.out.println("Greetings from remote object. VirtualUser id:"
 *             + smartProxy.getVirtualUserId());
 * <br>      System.out.println((new File(".")).getAbsolutePath());
 * <br>      return;
 * <br>   }
 * <br>}
 */
public class RemoteFactory {
	private static final IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private static final ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	private static void pdLogInfo(String message) {
		pdLog.log(subComp, "RPXE9999_CUSTOMCODEMSG", 19,
				new String[] { message });
	}

	private static void pdLogSevere(String message) {
		pdLog.log(subComp, "RPXE9999_CUSTOMCODEMSG",
				69, new String[] { message });
	}

	
	private static final String JAVA_HOME = System.getProperty("java.home");
	private static final String JAVA_CLASS_PATH = System.getProperty("java.class.path");
	/**
	 * The child JVM reuses this JVM's home and class path so it can load RemoteServer and the
	 * user's remote classes.
	 */
	private static final String JAVA_EXE = JAVA_HOME + File.separator +
                                               "bin" + File.separator +
                                               (File.separatorChar == '\\' ? "java.exe" : "java");
	private static final String CP_OPTION = "-cp"; 
	private static final String REMOTE_FACTORY_MESSAGE = "RemoteFactory: ";
	// getRemoteServer time-out
	private static final long WAIT_TIME_STEP = 1000; // (ms)
	private static final long WAIT_TIME_LIMIT = 30000; // (ms)
	
	private static Process createJavaProcess(String mainClassName,
			String shortName, String urlName) throws RemoteException {
		// Arguments after the main class are the short RMI name, then the full URL, in that order.
		String[] processCommandLine = {JAVA_EXE, CP_OPTION, JAVA_CLASS_PATH,
				mainClassName, shortName, urlName};
		try {
			return Runtime.getRuntime().exec(processCommandLine);
		} catch (Throwable t) {
			String message =  REMOTE_FACTORY_MESSAGE +
			"Unable to start java process.";
			pdLogSevere(message);
			throw new RemoteException(message, t);
		}
	}
	
	/*
	 * Next method returns a valid remote server for the last URL name 
	 */
	private static IRemoteServer getRemoteServer(String urlName) throws RemoteException {
		Remote remote = null;
		// Waits grow by one second each pass: 1 s, 2 s, up to 30 s, which makes 30 lookups and
		// about 465 s in all before giving up.
		for (long time=WAIT_TIME_STEP; time <= WAIT_TIME_LIMIT; time += WAIT_TIME_STEP) {
			try {
				Thread.sleep(time);
				// Sleeping before each lookup gives the new process time to bind its name.
				remote = Naming.lookup(urlName);
		        if (remote instanceof IRemoteServer) {
					String message =  REMOTE_FACTORY_MESSAGE + urlName + " URL reached.";
					pdLogInfo(message);
		        	return (IRemoteServer) remote;
		        }
			} // Remote_Process has not bound its name yet
			catch(NotBoundException nbe) {
				continue; // retry
			}
			catch(RemoteException re) {
				// A RemoteException ends the wait at once, unlike NotBoundException.
				throw re;
			} // Sleep was interrupted
			catch(InterruptedException ir) {
				Thread.currentThread().interrupt();
				break; // stop waiting
			} // Other exception
            catch(Exception ex) {
				// Any other exception is logged and the loop tries again.
				String message =  REMOTE_FACTORY_MESSAGE +
				"Exception " + ex.getMessage();
				pdLogSevere(message);
			}
		}
		String message =  REMOTE_FACTORY_MESSAGE + urlName + " URL not reached.";
		pdLogSevere(message);
		// Null after the last attempt means no server was reached.
		return null;
	}
	
	/*
	 *  Data members
	 */
	private static final Object mutex = new Object();
	/**
	 * Counts remote processes requested. Once it is nonzero, the setters below no longer change
	 * port, prefix or console mode.
	 */
	private static int index = 0;
	private static int RmiPort = 1099; // Default RMI registry port
	
	/**
	 * Ignored after the first request, because the registry and URLs already use the current port.
	 */
	public static void setRmiPort(int port) {
		synchronized (mutex) {
			if (index == 0) {
				RmiPort = port;
			}
		}
	}
	
	private static String RmiPrefix = "RPT_Remote_Process_";
	
	public static void setRmiPrefix(String prefix) {
		synchronized (mutex) {
			if (index == 0) {
				RmiPrefix = prefix;
			}
		}
	}
	
	public static boolean consoleMode = false;
	public static void setConsoleMode() {
		synchronized (mutex) {
			if (index == 0) {
				consoleMode = true;
			}
		}
	}
	
	private static final String RMI_LOCALHOST_PREFIX = "rmi://localhost";
	/*
	 * Next method demultiplexes remote object for a virtual user and a given class name
	 */
	private static Remote getRemoteObjectByClassName(ITestExecutionServices tes, String className) 
	throws RemoteException, ClassNotFoundException {
	if (tes instanceof KAction) {
		KAction action = (KAction) tes;
		VirtualUserRemoteData virtualUserRemoteData 
			= VirtualUserRemoteData.getVirtualUserClient(action);
		if (virtualUserRemoteData == null) {
			String shortName;
			String urlName;
			synchronized (mutex) {
				if (index == 0) {
					try {
						// Done once, under the mutex, on the first request. If the port is in use,
						// a port chosen by the OS is tried instead. Failing there throws before
						// index is incremented, so the next call tries again.
						LocateRegistry.createRegistry(RmiPort);
					}
					catch (Exception ignored) {
						try {
							ServerSocket tmpServerSocket = new ServerSocket(0);
							RmiPort = tmpServerSocket.getLocalPort();
							tmpServerSocket.close();
							LocateRegistry.createRegistry(RmiPort);
						} catch (Exception ex) {
							String message =  REMOTE_FACTORY_MESSAGE +
							"Unable to use local port " + RmiPort;
							pdLogSevere(message);
							throw new RemoteException(message, ex);
						}
					}
					String message =  REMOTE_FACTORY_MESSAGE +
						"use local port " + RmiPort;
					pdLogInfo(message);
					// Registers InitializeFinalize with the engine once, together with the
					// registry.
					Engine.getInstance().initializeFinalize(
					   "NoExtPt", 
					   RemoteFactory.class.getSimpleName(),
					   InitializeFinalize.class.getName());
				}
				index++;
				shortName = RmiPrefix+index;
				urlName = RMI_LOCALHOST_PREFIX + ":" + RmiPort + "/" + shortName;
			}
			// Started outside the mutex, so other virtual users are not blocked while this one
			// waits for binding.
			Process process = createJavaProcess(RemoteServer.class.getName(), shortName, urlName);
			IRemoteServer remoteServer = getRemoteServer(urlName);
			// If no server was reached, nothing is stored for this user, so the next call starts
			// another process under a new index.
			if (remoteServer != null) {
				if (consoleMode)
					remoteServer.startConsole(shortName);
				virtualUserRemoteData = new VirtualUserRemoteData(action, remoteServer, process);
				InitializeFinalize.add(virtualUserRemoteData);
			} else {
				process.destroy();
			}
		}
		if (virtualUserRemoteData != null)
			return virtualUserRemoteData.getRemoteObject(className);
	}
	// Callers that are not a KAction always get null.
	return null;
	}

public static Remote getRemoteObject(ITestExecutionServices tes, UnicastRemoteObject object) 
                           throws RemoteException, ClassNotFoundException {
	// Only the class name of the given instance is used.
	return getRemoteObjectByClassName(tes, object.getClass().getName());
}

public static Remote getRemoteObject(ITestExecutionServices tes, 
                Class<? extends UnicastRemoteObject> clazz) 
                           throws RemoteException, ClassNotFoundException {
	return getRemoteObjectByClassName(tes, clazz.getName());
}

public static Remote getRemoteObject(ITestExecutionServices tes, String className) 
                                throws ClassNotFoundException, RemoteException 
{
	// Loads the class and requires UnicastRemoteObject somewhere among its superclasses. Otherwise
	// it throws ClassNotFoundException, not ClassCastException.
	Class<?> superClass = Class.forName(className).getSuperclass();
	while (superClass != null) {
		if (superClass.equals(UnicastRemoteObject.class)) {
			return getRemoteObjectByClassName(tes, className);
		}
		superClass = superClass.getSuperclass();
	}
	String message =  REMOTE_FACTORY_MESSAGE + className + " must extend UnicastRemoteObject";
	pdLogSevere(message);
	throw new ClassNotFoundException(message);
}
	
	
public static void stopRemoteServer(ITestExecutionServices tes) 
	throws RemoteException {
	if (tes instanceof KAction) {
		KAction action = (KAction) tes;
		VirtualUserRemoteData virtualUserRemoteData 
			= VirtualUserRemoteData.getVirtualUserClient(action);
		if (virtualUserRemoteData != null) {
			virtualUserRemoteData.stopVirtualUserRemoteData(action);
			// Undoes the add made when the remote data was created.
			InitializeFinalize.remove(virtualUserRemoteData);
		}
	}
}

}
