package com.ibm.rational.test.lt.nextgen;

import com.ibm.rational.test.lt.core.comm.AddWorkbench;
import com.ibm.rational.test.lt.core.comm.RemoveWorkbench;
import com.ibm.rational.test.lt.core.utils.JAXBUtil;
import com.ibm.rational.test.lt.nextgen.logging.IEasyReadLog;
import com.ibm.rational.test.lt.nextgen.model.ConfigInfo;
import com.ibm.rational.test.lt.nextgen.model.ObjectFactory;
import com.ibm.rational.test.lt.nextgen.model.ServerInfo;
import com.ibm.rational.test.lt.nextgen.model.WorkbenchInfo;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

/**
 * Majordomo configuration information.
 */
public class MajordomoConfig implements IMajordomoConfig {
	/**
	 * Searched for under the install base, its Majordomo subdirectory and RPT_HOME, or written to
	 * a per-user temp directory in local mode.
	 */
	private static final String DEFAULT_CONFIG_NAME = "majordomo.config"; //$NON-NLS-1$
	private static final String DEFAULT_PORT = "7080"; //$NON-NLS-1$
	/**
	 * Also gates all logging through log() and logs(), and is overwritten by the value read from
	 * the config file.
	 */
	private boolean debug = true;
	private IEasyReadLog mcLog;
	private File installBaseDir; // Transient - not saved in config file
	private File configFile; // Transient - not saved in config file
	private String rptServer; // Transient - not saved in config file
	private String rptServerPort; // Transient - not saved in config file
	private String userSuppliedCanonicalHostName=""; // Saved in config file //$NON-NLS-1$
	private String userSuppliedIPAddress=""; // Saved in config file //$NON-NLS-1$
	private String userSuppliedOSName="";
	private int pollInterval = 10; // Saved in config file, in seconds
	/**
	 * Compared against the file's modification time so the file is parsed only when it has
	 * changed. Starting at 0 means the first read always parses an existing file.
	 */
	private long lastModified = 0; // Transient - not saved in config file
	private List<WorkbenchInfo> workbenches;
	private List<ServerInfo> servers;

	
	/**
	 * Create the configuration information.
	 * @param installBase - if this is to be the local agent, then installBase should be the full path to the
	 *   RPTagent directory. If this is to be a remote agent, then installBase should be whatever is given to the
	 *   remote agent on the command line (absolute path but may or may not be encoded in URL decoration).
	 * @param logger
	 * @param server - if this is to be the local agent, then server is the workbench that is to be communicated with.
	 *   If this is to be a remote agent, then set this to null.
	 * @param port - if this is to be the local agent, then port is the workbench port to communicate with.
	 *   If this is to be a remote agent, then set this to null.
	 * @throws ConfigException
	 */
	public MajordomoConfig(String installBase, IEasyReadLog logger, String server, String port, boolean debug) throws ConfigException {
		// init() must run first: it sets configFile, which readConfigFile() then parses. In local
		// mode the file init() just wrote is read straight back.
		installBaseDir = new File(installBase);
		this.mcLog = logger;
		rptServer = server;
		rptServerPort = port;
		this.debug = debug;
		try {
			init();
			readConfigFile();
		} catch (IOException | JAXBException e) {
			throw new ConfigException(e);
		}				
	}

	/**
	 * Initialize the configuration information.
	 * @throws IOException
	 */
	private void init() throws IOException  {
		try  {

			// Local mode needs both server and port. If either is null, the existing file is
			// searched for instead.
			if  ((rptServer != null) && (rptServerPort != null)) {
				log("MajordomoConfig init() - local execution");               //$NON-NLS-1$

				createDefaultConfigFile();
			} else {
				log("MajordomoConfig init() - remote execution");                 //$NON-NLS-1$

				// configFile is still null here on first construction. The lookup order is
				// installBase/Majordomo, then installBase, then RPT_HOME, and each step runs only
				// if the earlier ones found nothing.
				if (configFile == null || !configFile.exists()) {
					File majorDomoDir = new File(installBaseDir, "Majordomo");		// Get majordomo dir from the install base     //$NON-NLS-1$
					configFile = new File(majorDomoDir, DEFAULT_CONFIG_NAME);
					log("Trying config file '" + configFile + "'");                //$NON-NLS-1$          //$NON-NLS-2$
					if (configFile.exists()) {
						log("Using config file '" + configFile + "'");               //$NON-NLS-1$          //$NON-NLS-2$
					}
				}
				if (configFile == null || !configFile.exists()) {
					configFile = new File(installBaseDir, DEFAULT_CONFIG_NAME);
					log("Trying config file '" + configFile + "'");                //$NON-NLS-1$          //$NON-NLS-2$
					if (configFile.exists()) {
						log("Using config file '" + configFile + "'");               //$NON-NLS-1$          //$NON-NLS-2$
					}
				}
			}
			// Reached in both modes. In local mode the file was just written, so this fallback
			// applies only if that file does not exist.
			if (configFile == null || !configFile.exists()) {
				// If it's not one of the above, then perhaps running from rational performance tester
				String rptHome = System.getenv( "RPT_HOME" );        //$NON-NLS-1$
				if (rptHome != null) {
					configFile = new File(rptHome, DEFAULT_CONFIG_NAME);
					log("Trying config file in RPT_HOME '" + configFile + "'");        //$NON-NLS-1$          //$NON-NLS-2$
					if (configFile.exists()) {
						log("Using config file '" + configFile + "'");               //$NON-NLS-1$          //$NON-NLS-2$
					}
				}
			}
			// This IOException is caught below and wrapped in a second IOException, which the
			// constructor wraps again in ConfigException.
			if (configFile == null || !configFile.exists()) {
				log("SEVERE ERROR:  unable to locate " + DEFAULT_CONFIG_NAME);   //$NON-NLS-1$
				throw new IOException("Unable to locate " + DEFAULT_CONFIG_NAME);
			}
			log("MajordomoConfig init() done - config file is '" + configFile.getAbsolutePath() + "'");   //$NON-NLS-1$          //$NON-NLS-2$
		} catch (Throwable t) {
			throw new IOException(t);
		}
	}

	/**
	 * Get the list of workbenches.
	 */
	@Override
	public List<WorkbenchInfo> getWorkbenchList()  throws JAXBException, IOException {
		// Returns the list held in the field, not a copy. The file is re-parsed only if its
		// modification time differs from the one recorded at the last read.
		readConfigFile();
		return workbenches;
	}

	/**
	 * Get the list of servers.
	 */
	@Override
	public List<ServerInfo> getServerList()  throws JAXBException, IOException {
		readConfigFile();
		return servers;
	}

	/**
	 * Set and save workbench list.
	 */
	@Override
	public void setWorkbenchList(List<WorkbenchInfo> config)  throws JAXBException, IOException {
		// Stores the caller's list itself. lastModified is not updated, so the next getter call
		// re-parses the file just written.
		workbenches = config;
		writeConfigFile();
	}

	/**
	 * Validates the configuration.
	 */
	@Override
	public boolean validateConfig(WorkbenchInfo config) {
		// TODO Implement this
		return true;
	}
	
	/**
	 * Create the default config file, and store the default config in there.
	 */
	private void createDefaultConfigFile()  throws JAXBException, IOException {
		// Builds <java.io.tmpdir>/<user.name>/majordomo.config. For example, "/tmp" and user "u1"
		// give "/tmp/u1/majordomo.config"; the separator is added only when tmpdir lacks a
		// trailing one.
		final String sep = System.getProperty( "file.separator" );        //$NON-NLS-1$
		String dir = System.getProperty("java.io.tmpdir");       //$NON-NLS-1$
		if (!dir.endsWith(sep))
			dir += sep;
		dir += System.getProperty("user.name");       //$NON-NLS-1$
		dir += sep;
		dir += DEFAULT_CONFIG_NAME;
		String configFileName = dir;
		configFile = new File(configFileName);
		configFile.getParentFile().mkdirs();
		ObjectFactory factory = new ObjectFactory();
		WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
		workbenchInfo.setHostName(rptServer);
		// Throws NumberFormatException on a non-numeric port.
		workbenchInfo.setPort(Integer.parseInt(rptServerPort));
		ConfigInfo configInfo = factory.createConfigInfo();
		// The in-memory workbench list becomes exactly this one entry. writeConfigFile() builds
		// its own ConfigInfo from the fields.
		workbenches = configInfo.getWorkbenches();
		workbenches.add(workbenchInfo);
		configInfo.setDebug(debug);
		configInfo.setCanonicalHostName(userSuppliedCanonicalHostName);
		configInfo.setIpAddress(userSuppliedIPAddress);
		configInfo.setPollInterval(pollInterval);
		writeConfigFile();
	}

	/**
	 * Save configuration information into a config file.
	 */
	private void writeConfigFile()  throws JAXBException, IOException {
		// Opening the stream truncates the file, so every save rewrites the whole configuration
		// from the current fields.
		ObjectFactory factory = new ObjectFactory();
		ConfigInfo configInfo = factory.createConfigInfo();
		configInfo.setDebug(debug);
		configInfo.setCanonicalHostName(userSuppliedCanonicalHostName);
		configInfo.setIpAddress(userSuppliedIPAddress);
		configInfo.setPollInterval(pollInterval);
		configInfo.setOperatingSystem(userSuppliedOSName);
		// Set list of workbenches
		List<WorkbenchInfo> workbenchList = configInfo.getWorkbenches();
		// workbenches must be non-null here. servers may be null, in which case an empty server
		// list is written.
		Iterator<WorkbenchInfo> iter = workbenches.iterator();
		while (iter.hasNext()) {
			WorkbenchInfo wbInfo = iter.next();
			workbenchList.add(wbInfo);
		}
		// Set list of servers
		List<ServerInfo> serverList = configInfo.getServers();
		if (servers != null) {
			Iterator<ServerInfo> serverIter = servers.iterator();		
			while (serverIter.hasNext()) {
				ServerInfo serverInfo = serverIter.next();
				serverList.add(serverInfo);
			}
		}
		JAXBElement<ConfigInfo> configElement = factory.createMajordomoConfig(configInfo);
		OutputStream outStream = new FileOutputStream(configFile);
		try {
			JAXBUtil.streamOut(ObjectFactory.class, outStream, configElement);
		} finally {
			outStream.close();
		}
	}

	/**
	 * Write the configuration file (called from install routine, not from config object)
	 */
	public static void writeInstallConfigFile(String workbench, String port, File configFile,
			String serverParm, String serverPortParm, String serverTokenParm,
			String serverSlugParm, String serverPathContextParm)
			throws Exception {
		// Null becomes "" and surrounding whitespace is trimmed. serverParm and serverTokenParm
		// are passed through unchanged.
		String apiPrefix = emptyOnNull(serverPathContextParm);
		serverSlugParm = emptyOnNull(serverSlugParm);
		serverPortParm = emptyOnNull(serverPortParm);
		workbench = emptyOnNull(workbench);
		
		// Strip off trailing / if needed.
		if (apiPrefix.endsWith("/")) {
				apiPrefix = apiPrefix.substring(0, apiPrefix.length()-1);
		}

		ObjectFactory factory = new ObjectFactory();
		WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
		workbenchInfo.setHostName(workbench);
		workbenchInfo.setPort(Integer.parseInt(port));
		ConfigInfo configInfo = factory.createConfigInfo();
		configInfo.setCanonicalHostName("");
		configInfo.setIpAddress("");
		// Same 10-second default as the instance field.
		configInfo.setPollInterval(10);
		List<WorkbenchInfo> workbenches = configInfo.getWorkbenches();
		workbenches.add(workbenchInfo);

		ServerInfo serverInfo = factory.createServerInfo();
		serverInfo.setHostName(serverParm);
		// An empty port is stored as null rather than "".
		serverInfo.setPort(serverPortParm.equals("") ? null : serverPortParm);
		serverInfo.setToken(serverTokenParm);
		serverInfo.setSlug(serverSlugParm);
		serverInfo.setPathContext(apiPrefix);

		List<ServerInfo> servers = configInfo.getServers();
		servers.add(serverInfo);

		// The Majordomo directory must already exist; FileOutputStream does not create parent
		// directories.
		OutputStream outStream = new FileOutputStream(configFile);
		JAXBElement<ConfigInfo> configElement = factory.createMajordomoConfig(configInfo);
		try {
			JAXBUtil.streamOut(ObjectFactory.class, outStream, configElement);
		} finally {
			outStream.close();
		}
	}

	/**
	 * Convert a null string to empty string.  In addition, trim any leading or trailing whitespace.
	 * @return a string value that is not null.
	 */
	private static String emptyOnNull(String s) {
		// Also trims, so a blank string comes back as "".
		if (s == null) s = "";
		return s.trim();
	}

	/**
	 * Read the configuration file
	 */
	private void readConfigFile()  throws JAXBException, IOException {
		// File.lastModified() returns 0 for a missing file. That equals the initial field value,
		// so a file that was never read and is missing leaves the fields untouched.
		long configLastModified = configFile.lastModified();
		if (configLastModified != lastModified) {
			log("MajordomoConfig readConfigFile() '" + configFile.getAbsolutePath() + "'");       //$NON-NLS-1$          //$NON-NLS-2$
			InputStream inStream = new FileInputStream(configFile);
			JAXBElement<ConfigInfo> model = null;
			try {
				@SuppressWarnings("unchecked")
				final JAXBElement<ConfigInfo> tempModel = (JAXBElement<ConfigInfo>) JAXBUtil.streamIn(ObjectFactory.class, inStream);   
				model = tempModel;
			} finally {
				inStream.close();
			}
			ConfigInfo configInfo = model.getValue();
			// Replaces the lists, so lists handed out by earlier getter calls are no longer the
			// ones that get saved.
			workbenches = configInfo.getWorkbenches();
			servers = configInfo.getServers();
			debug = configInfo.isDebug();
			userSuppliedCanonicalHostName = configInfo.getCanonicalHostName();
			userSuppliedIPAddress = configInfo.getIpAddress();
			pollInterval = configInfo.getPollInterval();
			userSuppliedOSName = configInfo.getOperatingSystem();
			log("MajordomoConfig readConfigFile " + configFile.getAbsolutePath());			//$NON-NLS-1$
			log("MajordomoConfig readConfigFile debug=" + debug + " workbenches size=" + workbenches.size());			//$NON-NLS-1$
			// Recorded only after a successful parse, so a failed parse is retried on the next
			// call.
			lastModified = configLastModified;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.comm.IRemoteMethod#addWorkbench(com.ibm.rational.test.lt.core.comm.WorkRequest)
	 */
	public com.ibm.rational.test.lt.core.comm.WorkRequestResult addWorkbench(com.ibm.rational.test.lt.core.comm.WorkRequest workRequest) {
		// Works on the in-memory list without re-reading the file first.
		String details = workRequest.getDetails();
		AddWorkbench addWorkbench = new AddWorkbench(details);
		com.ibm.rational.test.lt.core.comm.WorkRequestResult workRequestResult = new com.ibm.rational.test.lt.core.comm.WorkRequestResult();
		workRequestResult.setDetails(workRequest.toString());
		ObjectFactory factory = new ObjectFactory();
		// Need to check if workbenchInfo is already present in list
		log("Received work request to add workbench " + addWorkbench.getHost() + ":" + addWorkbench.getPort());		//$NON-NLS-1$ //$NON-NLS-2$
		boolean found = false;
		Iterator<WorkbenchInfo> iter = workbenches.iterator();
		int port = Integer.parseInt(addWorkbench.getPort());
		while (iter.hasNext()) {
			WorkbenchInfo info = iter.next();
			// Duplicate check compares the host name textually (case-insensitive) plus the port,
			// with no DNS lookup.
			if (info.getHostName().equalsIgnoreCase(addWorkbench.getHost()) && info.getPort() == port) {
				found = true;
				break;
			}	
		}
		if (!found) {
			WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
			workbenchInfo.setHostName(addWorkbench.getHost());
			workbenchInfo.setPort(Integer.parseInt(addWorkbench.getPort()));
			boolean result = workbenches.add(workbenchInfo);
			try {
				writeConfigFile();
				workRequestResult.setStatus("ADDSUCCESS");		//$NON-NLS-1$
				workRequestResult.setStatusMessage("");		//$NON-NLS-1$
			} catch (Exception e) {
				result = false;
				// Undoes the add so the in-memory list matches the unchanged file.
				workbenches.remove(workbenchInfo);		// Remove from list since config file not updated
				workRequestResult.setStatus("EXCEPTION");		//$NON-NLS-1$
				workRequestResult.setStatusMessage(e.toString());
				logs("Unable to update majordomo.config - check permissions?", e);
			}
			workRequestResult.setSuccess(result);
			if (workRequestResult.isSuccess()) {
				log("Added " + addWorkbench.getHost() + " to config file");		//$NON-NLS-1$ //$NON-NLS-2$			
			} else {
				log("Failed to add " + addWorkbench.getHost() + " to config file:  " + workRequestResult.getStatus());		//$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			log("addWorkbench() request failed -- " + addWorkbench.getHost() + ":" + addWorkbench.getPort() + " is already in the configuration file");		//$NON-NLS-1$ //$NON-NLS-2$
			// A duplicate is reported as failure with status ALREADYINCONFIG, and the file is not
			// written.
			workRequestResult.setSuccess(false);
			workRequestResult.setStatus("ALREADYINCONFIG");		//$NON-NLS-1$
			workRequestResult.setStatusMessage("");		//$NON-NLS-1$
		}
		return workRequestResult;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.comm.IRemoteMethod#removeWorkbench(com.ibm.rational.test.lt.core.comm.WorkRequest)
	 */
	public com.ibm.rational.test.lt.core.comm.WorkRequestResult removeWorkbench(com.ibm.rational.test.lt.core.comm.WorkRequest workRequest) {
		com.ibm.rational.test.lt.core.comm.WorkRequestResult workRequestResult = new com.ibm.rational.test.lt.core.comm.WorkRequestResult();
		workRequestResult.setDetails(workRequest.toString());
		RemoveWorkbench removeWorkbench = new RemoveWorkbench(workRequest.getDetails());			
		boolean result = false;
		try {
			// Determine the IP address for the specified host
			String strIP = InetAddress.getByName(removeWorkbench.getHost()).getHostAddress();
			// Re-reads the file, if it has changed, before matching.
			workbenches = getWorkbenchList();
			Iterator<WorkbenchInfo> iter = workbenches.iterator();
			while (iter.hasNext()) {
				WorkbenchInfo wbInfo = iter.next();
				InetAddress inetaddress;
				try {
					inetaddress = InetAddress.getByName(wbInfo.getHostName());
				} catch (UnknownHostException e) {
					continue;
				}
				log("Received work request to remove workbench " + removeWorkbench.getHost() + " port " + removeWorkbench.getPort());				//$NON-NLS-1$ //$NON-NLS-2$
				String workbenchCanonicalHostName = inetaddress.getCanonicalHostName();
				String workbenchIP = inetaddress.getHostAddress();
				// A stored entry matches if its resolved canonical name equals the requested host
				// or its address equals the requested host's address, and the port also matches.
				// No break, so every matching entry is removed.
				if (workbenchCanonicalHostName.equalsIgnoreCase(removeWorkbench.getHost()) || workbenchIP.equalsIgnoreCase(strIP)) {
					int remPort = Integer.parseInt(removeWorkbench.getPort());
					if (wbInfo.getPort() == remPort) {
						iter.remove();
						result = true;
					}	
				}
			}
			// The file is rewritten even when nothing matched.
			writeConfigFile();
			if (result) {
				workRequestResult.setStatus("REMOVESUCCESS");		//$NON-NLS-1$
				workRequestResult.setStatusMessage("");		//$NON-NLS-1$
			} else {
				// A no-match goes through the catch block, giving status EXCEPTION and success
				// false.
				throw new Exception("UnknownHostException: " + removeWorkbench.getHost() + " is an unknown host");		//$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (Exception e) {
			result = false;
			workRequestResult.setStatus("EXCEPTION");	//$NON-NLS-1$
			workRequestResult.setStatusMessage(e.toString());
			logs("Unable to remove workbench", e);
		}
		workRequestResult.setSuccess(result);
		if (workRequestResult.isSuccess()) {
			log("Removed " + removeWorkbench.getHost() + " / " + removeWorkbench.getPort() + " from config file");		//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			log("Attempt to remove " + removeWorkbench.getHost() + " failed:  " + workRequestResult.getStatus());		//$NON-NLS-1$ //$NON-NLS-2$
		}
		return workRequestResult;
	}

	/**
	 * Remove an RPT server from the config file.
	 * All three string arguments must match in order for the entry to be removed.
	 */
	public void removeServer(String hostName, String port, String token)
	throws JAXBException, IOException {
		List<ServerInfo> serverList = getServerList();
		Iterator<ServerInfo> serverIter = serverList.iterator();
		while (serverIter.hasNext()) {
			ServerInfo server = serverIter.next();
			// Host, port and token are all compared case-insensitively, and every matching entry
			// is removed from the list.
			if (server.getHostName().equalsIgnoreCase(hostName) && emptyOnNull(server.getPort()).equalsIgnoreCase(port) &&
					server.getToken().equalsIgnoreCase(token)) {
				serverIter.remove();
			}
		}
		writeConfigFile();
	}

	/**
	 * Indicate builds to run in debug mode.
	 * @return true if running in debug mode, false otherwise.
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * Canonical host name that is supplied by user in config file.
	 * This is typically the host name for DNS or DNS aliases.
	 * @return canonical host name
	 */
	public String getUserSuppliedCanonicalHostName() {
		return userSuppliedCanonicalHostName;
	}

	/**
	 * Set the canonical host name that is supplied by user in config file.
	 * @param userSuppliedCanonicalHostName - the canonical host name
	 */
	public void setUserSuppliedCanonicalHostName(String userSuppliedCanonicalHostName) {
		this.userSuppliedCanonicalHostName = userSuppliedCanonicalHostName;
	}

	/**
	 * User supplied IP address that is in config file.
	 * @return IP address
	 */
	public String getUserSuppliedIPAddress() {
		return userSuppliedIPAddress;
	}

	/**
	 * Set the user supplied IP address that is supplied by user in config file.
	 * @param userSuppliedIPAddress - the IP address
	 */
	public void setUserSuppliedIPAddress(String userSuppliedIPAddress) {
		this.userSuppliedIPAddress = userSuppliedIPAddress;
	}
	
	/**
	 * User supplied operating system name.
	 * @return OS name
	 */
	public String getUserSuppliedOSName() {
		return userSuppliedOSName;
	}
	
	/**
	 * Set the user supplied OS name
	 * @param userSuppliedOSName
	 */
	public void setUserSuppliedOSName(String userSuppliedOSName) {
		this.userSuppliedOSName = userSuppliedOSName;
	}

	/**
	 * @return poll interval in seconds
	 */
	public int getPollInterval() {
		return pollInterval;
	}

	/**
	 * Set the poll interval.
	 */
	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	/**
	 * Set the logger.
	 * @param logger
	 */
	public void setLogger(IEasyReadLog logger) {
		this.mcLog = logger;
	}

	private void log(String s) {
		// Silent unless debug is true and a logger is set.
		if (debug && (mcLog != null)) mcLog.log(s);
	}
	private void log(Throwable t) {
		if (debug && (mcLog != null)) mcLog.log(t);
	}
	private void logs(Object ... objects) {
		if (debug) { if (mcLog != null) mcLog.logs(objects); }
	}

	/**
	 * @return Last time the majordomo.config file was modified
	 */
	public long getLastModified() {
		// Reads the file's current time, not the value recorded at the last parse.
		return configFile.lastModified();
	}

	/**
	 * Class to get debug printed out to a file while installing
	 */
	private static class InstallDebug implements IEasyReadLog {
		File debugFile;

		InstallDebug() {
			try {
				debugFile = File.createTempFile("install.", ".majordomo");
			} catch (IOException e) {
				debugFile = null;
			}
		}

		@Override
		public void log(String s) {
			if (debugFile != null) {
				try {
					s += "\n";
					FileOutputStream fOut = new FileOutputStream(debugFile, true);
					fOut.write(s.getBytes());
					fOut.close();
				} catch (IOException e) {
				}
			}
		}

		@Override
		public void log(Throwable t) {
			log(t.toString());
		}

		@Override
		public PrintWriter getPrintWriter() {
			return null;
		}

		@Override
		public void setConsoleOutput(boolean consoleOutput) {
		}

		@Override
		public void logs(Object... objects) {
			for (Object o : objects)
				log(String.valueOf(o));
		}
	}

	/**
	 * Strip double quotes
	 */
	private static String doubleQuoteStrip(String str) {
		// Trims, strips at most one quote at each end, then trims again. For example, ' " a b " '
		// becomes 'a b'.
		str = str.trim();
		if (str.startsWith("\"")) {
			str = str.substring(1);
		}
		if (str.endsWith("\"")) {
			str = str.substring(0, str.length() - 1);
		}
		str = str.trim();
		return str;
	}

	/**
	 * Arguments are: host, port, install folder, then optional server host, port, token, slug and
	 * path context. Each optional argument that is omitted is left empty.
	 */
	public static void main(String argv[]) {
		try {
			IEasyReadLog log = new InstallDebug();
			if (log != null) {
				for (int i = 0; i < argv.length; ++i)
					log.log("argv[" + i + "]=<" + argv[i] + ">");
			}
			if (argv.length < 3) {
				throw new RuntimeException("MajoromoConfig requires minimum three arguments: host port sdp_folder [server_host] [server_port] [server_token] [server_slug]");
			}
			String port = doubleQuoteStrip(argv[1]);
			String workbench = doubleQuoteStrip(argv[0]);
			String installParam = doubleQuoteStrip(argv[2]);
			String serverParm = "";
			String serverPortParm = "";
			String serverTokenParm = "";
			String serverSlugParm = "";
			String serverPathContextParm = "";
			if (argv.length > 3) {
				// Get the optional Test Server hostname, port and access token
				serverParm = doubleQuoteStrip(argv[3]);
				serverPortParm = argv.length > 4 ? doubleQuoteStrip(argv[4]) : "";
				serverTokenParm = argv.length > 5 ? doubleQuoteStrip(argv[5]) : "";
			}
			if (argv.length > 6) {
				// Optional Test Server tag
				serverSlugParm = doubleQuoteStrip(argv[6]);
			}
			if (argv.length > 7) {
				// Optional Test server API prefix
				serverPathContextParm = doubleQuoteStrip(argv[7]);
			}
			// An empty host becomes a placeholder so a workbench entry is still written.
			if (workbench.compareTo("") == 0) {        //$NON-NLS-1$
				// Substitute a placeholder entry when no host is given
				workbench = "HOST NOT SPECIFIED";        //$NON-NLS-1$
			}
			// An empty port falls back to DEFAULT_PORT, 7080.
			if (port.compareTo("") == 0) {        //$NON-NLS-1$
				// Fall back to the default port when none is given
				port = DEFAULT_PORT;
			}
			// Writes <install folder>/Majordomo/majordomo.config, the first location init()
			// searches in remote mode.
			File sdpDir = new File(installParam);
			File majordomoDir = new File(sdpDir, "Majordomo");
			File configFile = new File(majordomoDir, DEFAULT_CONFIG_NAME);
			try {
				writeInstallConfigFile(workbench, port, configFile,
						serverParm, serverPortParm, 
						serverTokenParm, serverSlugParm, serverPathContextParm);
			} catch (Exception e) {
				if (log != null) log.log(e);
				throw e;
			}
		} catch (Exception e) {
			// Failures are printed and main returns normally rather than throwing.
			e.printStackTrace();
		}
	}
}
