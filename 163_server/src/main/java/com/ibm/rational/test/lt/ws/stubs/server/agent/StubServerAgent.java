/*
 * Runs the stub server. The thread stays alive until it is terminated, while HTTP and HTTPS
 * channels are started and stopped on demand, and it answers protocol commands that arrive through
 * processCommand. startServers builds fresh ServerProperties and an empty stub map keyed by stub
 * ID, then starts both channels, which are given this object. Commands then load, look up, unload
 * and list stubs in that map, or change the SSL settings. terminate stops the channels and flips
 * the shared started flag, which releases run so it can close the debug log. Command handlers use
 * serverProps and the map, so they expect startServers to have run first.
 */
package com.ibm.rational.test.lt.ws.stubs.server.agent;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ws.stubs.server.channel.HttpServerChannel;
import com.ibm.rational.test.lt.ws.stubs.server.channel.HttpsServerChannel;
import com.ibm.rational.test.lt.ws.stubs.server.channel.ssl.SSLChannelFactory;
import com.ibm.rational.test.lt.ws.stubs.server.logger.FileForStubsLoggingUtil;
import com.ibm.rational.test.lt.ws.stubs.server.logger.LoggingLevelAndOptions;
import com.ibm.rational.test.lt.ws.stubs.server.logger.StubLoggerFactory;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;
import com.ibm.rational.test.lt.ws.stubs.server.model.Stub;
import com.ibm.rational.test.lt.ws.stubs.server.model.SwitchCase;
import com.ibm.rational.test.lt.ws.stubs.server.model.SwitchCaseUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.Path;

public class StubServerAgent extends Thread {
	private boolean isRunning = true;

	private String rootDir = null;
	private String url = null;
	private int httpPort;
	private int httpsPort;

	private LoggingLevelAndOptions stubLogOptions;

	// Loaded stubs by ID
	private HashMap<String, Stub> httpStubSuitesMap;
	private ServerProperties serverProps;
	private HttpServerChannel httpServer;
	private HttpsServerChannel httpsServer;
	
	/**
	 * Created as true. run blocks on this object until terminate sets it to false.
	 */
	private MutableBoolean started;
	
	/**
	 * setValue calls notifyAll while holding the object's monitor, which wakes run; run waits on
	 * that same monitor.
	 */
	private static class MutableBoolean {
		private boolean value;

		public MutableBoolean(boolean value) {
			this.value = value;
		}

		public void setValue(boolean value) {
			this.value = value;
			synchronized (this) {
				this.notifyAll();
			}
		}

		public boolean getValue() {
			return value;
		}

	}
	
	public StubServerAgent(String rootDir, String url, int httpPort, int httpsPort) {
		super(StubServerAgent.class.getSimpleName());
		this.started = new MutableBoolean(true);
		this.rootDir = rootDir;
		this.url = url;
		this.httpPort=httpPort;
		this.httpsPort=httpsPort;
		Logger.INSTANCE.init(rootDir);
		Logger.INSTANCE.log("agent created");
		this.stubLogOptions = new LoggingLevelAndOptions();
	}
	
	/**
	 * Parks the thread until started becomes false. The loop re-checks the flag after every
	 * wakeup, so an interrupt or spurious wakeup does not end the thread early.
	 */
	@Override
	public void run() {
		synchronized (started) {
			Logger.INSTANCE.log("agent started");
			while(started.getValue()) {
				try {
					started.wait();
				} catch (InterruptedException e) {}
			}
		}
		Logger.INSTANCE.log("agent terminated");
		Logger.INSTANCE.dispose();
	}
		
	
	/**
	 * stopServers always returns false here, so stopped is true. The order matters: the channels
	 * are stopped before run is released.
	 */
	public boolean terminate() {
		boolean stopped = !stopServers();
		started.setValue(false);
		return stopped;
	}

	/**
	 * Each call replaces the stub map and the properties, so any stubs loaded earlier are dropped.
	 * Only a failure of the HTTP channel sets the result to false. For example, if HTTP starts and
	 * HTTPS throws, the result is still true and the HTTPS error is only printed.
	 */
	public boolean startServers() {
		boolean flag=false;
		
		httpStubSuitesMap = new HashMap<String, Stub>();
		serverProps = new ServerProperties();
		serverProps.setServerPort(httpPort);
		serverProps.setSslServerPort(httpsPort);
		serverProps.setResourcesLocation(rootDir);
		

		if (url != null && !url.equals("")) {
			serverProps.setServerDNSName(url);
		}

		try {
			httpServer = new HttpServerChannel(this);
			httpServer.start();
		} catch (Exception e) {
			e.printStackTrace();
			flag=true;
		}

		try {
			httpsServer = new HttpsServerChannel(this);
			httpsServer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isRunning=!flag;
		return isRunning;
	}

	/**
	 * Interrupts whichever channels exist and empties the stub map. Unless the log options say to
	 * keep previous files, it also deletes the stubs' log directory under the resources location.
	 * Any exception from that cleanup is swallowed.
	 */
	public boolean stopServers() {

		if (httpServer != null)
			httpServer.interrupt();
		if (httpsServer != null)
			httpsServer.interrupt();

		if (httpStubSuitesMap != null)
			httpStubSuitesMap.clear();
		isRunning = false;

		try {
			if (!stubLogOptions.preservePreviousFile()) {
				File f = FileForStubsLoggingUtil.getRootDir(this.serverProps.getResourcesLocation());
				FileForStubsLoggingUtil.deleteDir(f);
			}
		} catch (Exception e) {
			
		}
		return isRunning;
	}

	public ServerProperties getServerProperties() {
		return serverProps;
	}

	/**
	 * Blocks for up to a minute until the file appears. It then polls every 500 ms and restarts
	 * the one-minute window each time the length changes. Example with size "1000": the file
	 * appears after 2 s, grows to 600 bytes and stops growing, so about 60 s later the loop ends
	 * and the method returns false. A non-numeric size makes Integer.parseInt throw.
	 */
	private boolean transferComplete(String file, String size) {
		int fileSize = Integer.parseInt(size);

		File f = new File(file);
		// wait up to one minute for the file to appear, then while it keeps growing until it reaches the expected size
		long end = System.currentTimeMillis() + 60000;
		while (!f.exists() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ee) {
			}
		}
		if (!f.exists()) {
			return false;
		}
		long length = f.length();
		end = System.currentTimeMillis() + 60000;
		do {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ee) {
			}
			if (f.length() != length) {
				length = f.length();
				end = System.currentTimeMillis() + 60000;
			}
		} while (f.length() < fileSize && System.currentTimeMillis() < end);
		return f.length() >= fileSize;
	}

	public Collection<Stub> getStubs() {
		return httpStubSuitesMap.values();
	}

	/**
	 * Dispatches on the command name. Any name not listed here, and any handler that returns null,
	 * leaves the response null; that case is logged and null is returned.
	 */
	public String processCommand(String cmdName, XmlElement envelope) {
		String soapResponse = null;

		Logger.INSTANCE.log("command '"+cmdName+"' received");
		
		if (IStubServerCommand.LIST_STUBS_CMD.equals(cmdName))
			soapResponse = StubServerCommand.listStubs(getStubs());
		else if (IStubServerCommand.LOAD_STUB_CMD.equals(cmdName)) {
			soapResponse = loadStub(cmdName, envelope);
		} else if (IStubServerCommand.UNLOAD_STUB_CMD.equals(cmdName)) {
			soapResponse = unloadStub(cmdName, envelope);
		} else if (IStubServerCommand.GET_STUB_DETAILS_CMD.equals(cmdName)) {
			soapResponse = getStubDetails(cmdName, envelope);
		} else if (IStubServerCommand.IS_STUB_SERVER_RUNNING_CMD.equals(cmdName))
			soapResponse = StubServerCommand.isStubServerRunning(isRunning);
		else if (IStubServerCommand.CHECK_FILE_COMPLETENESS.equals(cmdName))
			soapResponse = checkFileCompleteness(cmdName, envelope);
		else if (IStubServerCommand.GET_SSL_CONFIGURATION.equals(cmdName))
			soapResponse = getSSLConfiguration();
		else if (IStubServerCommand.SET_SSL_CONFIGURATION.equals(cmdName))
			soapResponse = setSSLConfiguration(cmdName, envelope);

		if (soapResponse == null)
			Logger.INSTANCE.log("no response to command '"+cmdName+"'");
		else if (IStubServerCommand.GET_SSL_CONFIGURATION.equals(cmdName))
			// the response carries the keystore password
			Logger.INSTANCE.log("response to '"+cmdName+"' sent");
		else
			Logger.INSTANCE.log("response to '"+cmdName+"': "+soapResponse);

		return soapResponse;
	}

	/**
	 * Stores the keystore name, password and client-auth flag in serverProps and then rebuilds the
	 * SSL channel factory from them. An init failure is only printed, and the reply reports the
	 * running flag either way.
	 */
	private String setSSLConfiguration(String cmdName, XmlElement envelope) {
		String ksName = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_KEYSTORE_NAME);
		String ksPwd = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_KEYSTORE_PWD);
		Boolean useClientAuth = Boolean.valueOf(StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_CLIENT_AUTH));

		serverProps.setSSLConfiguration(ksName, ksPwd, useClientAuth);

		try {
			SSLChannelFactory.init(serverProps);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return StubServerCommand.setSSLConfiguration(isRunning);
	}

	/**
	 * getSSLKeystore returns the keystore name at index 0 and the password at index 1.
	 */
	private String getSSLConfiguration() {
		String[] ks = getServerProperties().getSSLKeystore();
		boolean useClientAuth = getServerProperties().isUsingDoubleAuthentication();

		return StubServerCommand.getSSLConfiguration(ks[0], ks[1], useClientAuth);
	}

	/**
	 * This handler blocks for as long as transferComplete waits, which can be well over a minute
	 * while the file keeps growing.
	 */
	private String checkFileCompleteness(String cmdName, XmlElement envelope) {
		boolean complete = false;

		String file = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_FILE);
		String size = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_SIZE);
		complete = transferComplete(file, size);

		return StubServerCommand.checkFileCompleteness(complete);
	}

	/**
	 * For an unknown or missing ID, the reply still goes out with found=false, empty strings, a
	 * start time of 0 and a disabled state. The log URL stays empty when the stub has no logger.
	 */
	private String getStubDetails(String cmdName, XmlElement envelope) {
		boolean stubFound = false;

		String stubID = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_STUB_ID);
		Stub stub = null;

		if (httpStubSuitesMap != null && stubID != null)
			stub = httpStubSuitesMap.get(stubID);

		stubFound = (stub != null);

		String stubName = stubFound ? stub.getName() : new String();
		String stubWSDL = stubFound ? stub.getWsdlUrl() : new String();
		long stubStart = stubFound ? stub.getLastStartDate() : 0L;
		boolean stubState = stubFound ? stub.isEnabled() : false;
		String stubLogURL = new String();
		if (stubFound && stub.getLogger()!=null) {
			stubLogURL = stub.getLogger().getLogLocation();
		}

		return StubServerCommand.getStubDetails(stubFound, stubName, stubWSDL, stubStart, stubState, stubLogURL);
	}

	/**
	 * remove both looks up and drops the stub, so the reply is true only if the ID was actually
	 * loaded; asking again for the same ID replies false.
	 */
	private String unloadStub(String cmdName, XmlElement envelope) {
		String stubID = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_STUB_ID);
		Stub stub = null;
		if (httpStubSuitesMap != null && stubID != null) {
			stub = httpStubSuitesMap.remove(stubID);
		}

		return StubServerCommand.unloadStub(stub != null);
	}

	/**
	 * Missing logLevel leaves the current options unchanged. Example: logSerializeXML "true" gives
	 * withXmlCarriage false, and when it is absent the value stays true. A logLevel of "abc"
	 * becomes NO_LOG. Any other failure is logged and the options are left as they were.
	 */
	private void setLogOptions(String cmdName, XmlElement envelope) {
		try {
			List<String> lst = StubServerCommand.getRequestElements(envelope, cmdName, IStubServerCommand.PARAM_LOG_LEVEL);
			if(lst==null || lst.isEmpty()) {
				return;
			}
			int level;
			try {
				level = Integer.parseInt( lst.get(0));
				if (level < LoggingLevelAndOptions.NO_LOG)
					level = LoggingLevelAndOptions.NO_LOG;
				else if (level > LoggingLevelAndOptions.ATTACHMENTS_LOG)
					level = LoggingLevelAndOptions.ATTACHMENTS_LOG;
			} catch (NumberFormatException e) {
				level = LoggingLevelAndOptions.NO_LOG;
			}
			boolean withXmlCarriage = true; 
			lst = StubServerCommand.getRequestElements(envelope, cmdName, IStubServerCommand.PARAM_LOG_SERIALIZE_XML);
			if(lst != null && !lst.isEmpty()) {
				withXmlCarriage = !Boolean.valueOf(lst.get(0));
			}
			boolean preservePreviousFile = false;
			lst = StubServerCommand.getRequestElements(envelope, cmdName, IStubServerCommand.PARAM_LOG_KEEP_PREVIOUS);
			if(lst !=null && !lst.isEmpty()) {
				preservePreviousFile = Boolean.valueOf(lst.get(0));
			}
			stubLogOptions.setOptions(level,withXmlCarriage,preservePreviousFile);
		} catch (Throwable e1) {
			LoggingUtil.INSTANCE.error(getClass(), e1);
		}
	}

	/**
	 * Waits for the uploaded stub file, applies the log options from the request, and then expands
	 * the file into switch cases. Each switch case becomes one Stub registered under its ID.
	 */
	private String loadStub(String cmdName, XmlElement envelope) {
		boolean isLoaded=false;
		String stubPath = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_FILE);
		String size = StubServerCommand.getRequestElement(envelope, cmdName, StubServerCommand.PARAM_SIZE);

		transferComplete(stubPath, size);

		try {
			setLogOptions(cmdName, envelope);
			SwitchCase[] switchCases = SwitchCaseUtils.INSTANCE.generate(new Path(stubPath), this);

			// A switch case whose ID is already in the map replaces the earlier stub. If an
			// exception occurs partway through, the stubs put so far stay registered, but the
			// reply reports false.
			for (int i = 0; i < switchCases.length; i++) {
				Stub stub = new Stub(switchCases[i]);
				stub.setWsdlURL(getServerProperties().getServerURL());
				String key = stub.getID();
				httpStubSuitesMap.put(key, stub);
				// The logger is created with the current shared stubLogOptions, so the options
				// from this request apply to every stub loaded by it.
				stub.setLogger(StubLoggerFactory.createLoggerForStub(stub, getServerProperties(), stubLogOptions));
				stub.getLogger().initializeLog();
			}

			isLoaded = true;
		} catch (Exception e) {
			isLoaded = false;
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		
		return StubServerCommand.loadStub(isLoaded);
	}
}
