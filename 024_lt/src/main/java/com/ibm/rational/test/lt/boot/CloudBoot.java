/*
 * Boots a cloud machine as either a workbench or an agent, based on command-line flags and on
 * whether an eclipse.ini exists in the fixed install folder. The constructor parses the arguments,
 * sets up logging and the HTTP client, and detects the OS; main then calls boot. Both paths first
 * fetch user metadata from the cloud provider's metadata service. They then poll a cloud manager
 * for provision details, using the metadata's protocol, host, port and secret key. The workbench
 * path also fetches a topology, saves run data, adds hosts entries and launches eclipse, while the
 * agent path writes a config file and runs a start script. userMetadata, provisionDetails and
 * topology are filled in that order and read by later steps, so the call order in bootWorkbench
 * and bootAgent matters.
 */
package com.ibm.rational.test.lt.boot;

import com.ibm.rational.test.lt.cloudmgr.common.json.AgentDetails;
import com.ibm.rational.test.lt.cloudmgr.common.json.CloudProvisionDetails;
import com.ibm.rational.test.lt.cloudmgr.common.json.RPTTopology;
import com.ibm.rational.test.lt.cloudmgr.common.json.UserMetadata;
import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class CloudBoot {

	private enum OS {
		Windows, RedHat, Ubuntu, Unknown
	}

	/**
	 * Defaults to true, so logging stays on unless a "debug=" argument parses to false; in that
	 * case mLog is never created and both log methods do nothing.
	 */
	private boolean debug = true;
	private boolean workbench;
	/**
	 * Created in processArgs before the constructor hands it to RPTHttpClient; it stays null when
	 * debug is false.
	 */
	private static ISimpleLog mLog;
	private OS operatingSystem = OS.Unknown;
	/**
	 * When true, the fetch methods return built-in sample data instead of calling the network, and
	 * saveRunParticulars writes nothing.
	 */
	private boolean test;
	private UserMetadata userMetadata;
	private CloudProvisionDetails provisionDetails;
	private RPTTopology topology;

	private String PATH_SL_USERMETADATA = "/rest/v3/SoftLayer_Resource_Metadata/UserMetadata.txt";
	private String PATH_SHARED_DATA = "/rptcloudmgr/v1/sharedData";
	/**
	 * Feeds both the vncserver display argument and eclipse's DISPLAY variable; bootWorkbench
	 * changes it to ":5" on Ubuntu before either is used.
	 */
	private String defaultDisplay = ":1";// $DISPLAY value

	private RPTHttpClient httpClient;

	/**
	 * processArgs must run first so mLog exists before the HTTP client receives it, and so init
	 * sees the workbench flag before probing for an install.
	 */
	public CloudBoot(String[] args) {
		processArgs(args);
		httpClient = new RPTHttpClient(false, mLog);
		init();
	}

	/**
	 * Arguments are matched with contains, not as a prefix, and are checked in the order debug,
	 * workbench, test; Boolean.parseBoolean gives false for anything but "true" in any case, so
	 * "test=yes" leaves test false.
	 */
	private void processArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].contains("debug=")) {
				debug = Boolean.parseBoolean(getArgValue(args[i], "debug="));
			} else if (args[i].contains("workbench=")) {
				workbench = Boolean.parseBoolean(getArgValue(args[i], "workbench="));
			} else if (args[i].contains("test=")) {
				test = Boolean.parseBoolean(getArgValue(args[i], "test="));
			}
		}
		if (debug) {
			mLog = new EasyLog("cloudboot", true);
		}
		log("CloudBoot starting");
		for (int i = 0; i < args.length; i++) {
			if (debug) {
				log(new StringBuilder("args[").append(i).append("] ").append(args[i]).toString());
			}
		}
	}

	/**
	 * Drops the first key.length() characters and trims the rest, so "test= true" yields "true".
	 */
	private String getArgValue(String arg, String key) {
		String value = arg.substring(key.length());
		return value.trim();
	}

	/**
	 * Any os.name containing "Linux" is refined from /etc/issue, and every other OS counts as
	 * Windows. OS stays Unknown if the file can't be read or names another distribution, and
	 * Unknown then takes the Linux file paths in later steps.
	 */
	private void init() {
		if (System.getProperty("os.name").indexOf("Linux") != -1) {
			try {
				// the first line of /etc/issue identifies the distribution
				BufferedReader br = new BufferedReader(new FileReader("/etc/issue"));
				String line = br.readLine();
				if (line != null) {
					if (line.startsWith("Ubuntu")) {
						operatingSystem = OS.Ubuntu;
					} else if (line.startsWith("Red Hat")) {
						operatingSystem = OS.RedHat;
					}
				}
				br.close();
			} catch (IOException e) {
				log(e);
			}
		} else {
			operatingSystem = OS.Windows;
		}
		// An eclipse.ini found at the install path can switch workbench mode on even without an
		// argument, but nothing here switches it off.
		if (!workbench) {
			if (operatingSystem.equals(OS.Windows)) {
				File f = new File("C:/Program Files/IBM/SDP/eclipse.ini");
				if (f.exists()) {
					workbench = true;
				}
			} else {
				File f = new File("/opt/IBM/SDP/eclipse.ini");
				if (f.exists()) {
					workbench = true;
				}
			}
		}
		log(new StringBuilder("CloudBoot initializations complete, booting ").append(operatingSystem.toString())
				.append(workbench ? " workbench" : " agent").toString());
	}

	/**
	 * Any Throwable from either path is logged and dropped, so main returns normally.
	 */
	private void boot() {
		try {
			if (workbench) {
				bootWorkbench();
			} else {
				bootAgent();
			}
		} catch (Throwable t) {
			log(t);
		}
	}

	/**
	 * A ProvisionException skips every later step. On Ubuntu the VNC server starts before eclipse
	 * so the display exists when eclipse uses it.
	 */
	private void bootWorkbench() {
		try {
			userMetadata = getUserMetadata();
			provisionDetails = getProvisionDetails();
			topology = getTopology();
			saveRunParticulars();
			modifyHostsFile();
			if (operatingSystem.equals(OS.Ubuntu)) {
				defaultDisplay = ":5";// $DISPLAY value
				startVNC();
			}
			startRPTWorkbench();
		} catch (ProvisionException e) {
			log(e);
		}
	}

	/**
	 * Needs userMetadata and provisionDetails already set, since the query carries the secret key
	 * and the workbench private IP. Returns null on any non-200 status or on any error, including
	 * a non-numeric port, because the final catch takes every Throwable.
	 */
	private RPTTopology getTopology() {
		if (test) {
			return getTopologyTest();
		}
		int statusCode = -1;
		log("getTopology()");
		RPTTopology result = null;
		List<NameValuePair> queryList = new ArrayList<NameValuePair>();
		queryList.add(new BasicNameValuePair("accessKey", userMetadata.getSecretKey()));
		queryList.add(new BasicNameValuePair("ip", provisionDetails.getCloudWorkbenchPrivateIP()));
		URI uri;
		try {
			uri = new URIBuilder().setScheme(userMetadata.getCloudManagerProtocol())
					.setHost(userMetadata.getCloudManagerHost()).setPort(Integer.parseInt(userMetadata.getCloudManagerPort())).setPath("/rptcloudmgr/v1/topology")
					.setParameters(queryList).build();
			HttpGet httpget = new HttpGet(uri);
			httpget.setHeader("Accept", "application/json");
			RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
			// Only the connect timeout is set: 30000 ms, that is 30 seconds.
			requestConfigBuilder.setConnectTimeout(30000);
			httpget.setConfig(requestConfigBuilder.build());
			log(new StringBuilder("Execute ").append(httpget.getRequestLine().toString()).toString());
			HttpResponse response = httpClient.exec(httpget, null);
			statusCode = response.getStatusLine().getStatusCode();
			log(new StringBuilder("SC=").append(statusCode).toString());
			if (statusCode == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(response.getEntity());
				log("Content:");
				log(content);
				result = new RPTTopology(content);
			}
		} catch (URISyntaxException e) {
			log(e);
		} catch (RPTHttpClientException e) {
			log(e);
		} catch (ParseException e) {
			log(e);
		} catch (IOException e) {
			log(e);
		} catch (Throwable t) {
			log(t);
		}
		return result;
	}

	private RPTTopology getTopologyTest() {
		return new RPTTopology();
	}

	/**
	 * Overwrites the file "evangeline" in the JVM temp folder with the single line
	 * "runId,secretKey" from the topology. A null topology throws inside the try and is only
	 * logged.
	 */
	private void saveRunParticulars() {
		if (test) {
			return;
		}
		try {
			String sep = System.getProperty("file.separator");
			String dir = System.getProperty("java.io.tmpdir");
			// Adds the separator when tmpdir lacks it, so "/tmp" becomes "/tmp/evangeline".
			if (!dir.endsWith(sep)) {
				dir += sep;
			}
			String fname = new StringBuilder(dir).append("evangeline").toString();
			PrintWriter pw = new PrintWriter(new FileWriter(fname, false), true);
			pw.println(new StringBuilder().append(topology.getRunId()).append(",").append(topology.getSecretKey()).toString());
			pw.close();
			log(new StringBuilder("Saved run particulars in ").append(fname).toString());
		} catch (Exception e) {
			log(e);
		}
	}

	/**
	 * Opens the hosts file in append mode so existing lines remain. It adds one line per agent, of
	 * the form tab, IP, tab, host name.
	 */
	private void modifyHostsFile() {
		String hostsFilename;
		if (operatingSystem.equals(OS.Windows)) {
			hostsFilename = "C:/windows/system32/drivers/etc/hosts";
		} else {
			hostsFilename = "/etc/hosts";
		}
		log(new StringBuilder("Modifying hosts file ").append(hostsFilename).toString());
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(hostsFilename, true), true);
			Set<Map.Entry<String, AgentDetails>> set = provisionDetails.getCloudAgentDetails().entrySet();
			for (Iterator<Map.Entry<String, AgentDetails>> iter = set.iterator(); iter.hasNext();) {
				Map.Entry<String, AgentDetails> entry = iter.next();
				String hostName = entry.getKey();
				AgentDetails agentDetails = entry.getValue();
				String privateIPAddress = agentDetails.getPrivateIP();
				// A name or IP that is null, empty, or holds whitespace, a control character or
				// '#' would split or comment out a hosts line, so that entry is skipped.
				// String.valueOf turns a null name into "null" for the log.
				if (!isHostsFileField(hostName) || !isHostsFileField(privateIPAddress)) {
					log(new StringBuilder("Skipping malformed hosts entry for ").append(String.valueOf(hostName).trim()).toString());
					continue;
				}
				String tab = String.format("%c", '\t');
				pw.println(new StringBuilder(tab).append(privateIPAddress).append(tab).append(hostName).toString());
			}
			pw.close();
			log("Modify hosts file done");
		} catch (IOException e) {
			log(e);
		}
	}

	/**
	 * Returns false for null or empty input, and true only if every character passes the check.
	 */
	private boolean isHostsFileField(String value) {
		if (value == null || value.isEmpty()) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c) || c == '#') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs vncserver as user rpt through su and waits for su to exit; on Ubuntu the inner command
	 * is "vncserver -geometry 1600x960 :5".
	 */
	private void startVNC() {
		log("Starting VNC...");
		List<String> command = new ArrayList<String>();
		command.add("su");
		command.add("rpt");
		command.add("-c");
		command.add(new StringBuilder("vncserver -geometry 1600x960 ").append(defaultDisplay).toString());
		String[] commandArray = new String[command.size()];
		commandArray = command.toArray(commandArray);
		executeCommand(commandArray, null, true);
	}

	/**
	 * On Ubuntu eclipse runs through sudo as user rpt, with the workspace in /tmp/cloudworkspace.
	 * "-nl" is added only when the topology supplies a locale, and the topology's JVM arguments
	 * follow "-vmargs" in list order.
	 */
	private void startRPTWorkbench() {
		log("Start RPT workbench eclipse");
		String eclipseProcess;
		if (operatingSystem.equals(OS.Windows)) {
			eclipseProcess = "C:/Program Files/IBM/SDP/eclipse";
		} else {
			eclipseProcess = "/opt/IBM/SDP/eclipse";
		}
		List<String> command = new ArrayList<String>();
		if (operatingSystem.equals(OS.Ubuntu)) {
			command.add("sudo");
			command.add("-u");
			command.add("rpt");
		}
		command.add(eclipseProcess);
		command.add("-data");
		command.add("/tmp/cloudworkspace");
		if (topology != null && topology.getSchDetails().getLocale() != null) {
			command.add("-nl");
			command.add(topology.getSchDetails().getLocale());
		}
		command.add("-vmargs");
		if (topology != null && topology.getSchDetails().getJvmArgs() != null) {
			List<String> argsList = topology.getSchDetails().getJvmArgs();
			for (Iterator<String> argsIter = argsList.iterator(); argsIter.hasNext();) {
				String arg = argsIter.next();
				command.add(arg);
			}
		}
		// Passing envp to Runtime.exec replaces the whole environment, so the child sees only
		// DISPLAY. This is "DISPLAY=localhost:5.0" on Ubuntu and "DISPLAY=localhost:1.0"
		// otherwise.
		String[] envp = new String[1];
		envp[0] = new StringBuilder("DISPLAY=localhost").append(defaultDisplay).append(".0").toString();
		String[] commandArray = new String[command.size()];
		commandArray = command.toArray(commandArray);
		// Does not wait for eclipse to exit; it lingers 30 seconds so the reader threads can log
		// startup output before boot returns.
		executeCommand(commandArray, envp, false, 30000);
		log("Start RPT workbench eclipse done");
	}

	/**
	 * Metadata must come first because the provision request is built from its host, port and key,
	 * and the config must be written before the start script reads it.
	 */
	private void bootAgent() {
		try {
			userMetadata = getUserMetadata();
			provisionDetails = getProvisionDetails();
			modifyMajordomoConfig();
			startMajordomo();
		} catch (ProvisionException e) {
			log(e);
		}
	}

	/**
	 * The system properties UMScheme, UMHost, UMPort and UMPath can redirect the request, with
	 * defaults of https on port 443. Returns null on a non-200 status or a caught error.
	 */
	private UserMetadata getUserMetadata() {
		if (test) {
			return getUserMetadataTest();
		}
		log("getUserMetadata()");
		UserMetadata result = null;
		String scheme = System.getProperty("UMScheme", "https");
		String host = System.getProperty("UMHost", "api.service.softlayer.com");
		// A non-numeric UMPort throws NumberFormatException, which this method does not catch; it
		// reaches boot's catch.
		int port = Integer.parseInt(System.getProperty("UMPort", "443"));
		String path = System.getProperty("UMPath", PATH_SL_USERMETADATA);
		URI uri;
		try {
			uri = new URIBuilder().setScheme(scheme).setHost(host).setPort(port).setPath(path).build();
			HttpGet httpget = new HttpGet(uri);
			httpget.setHeader("Accept", "application/json");
			RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
			requestConfigBuilder.setConnectTimeout(30000);
			httpget.setConfig(requestConfigBuilder.build());
			log(new StringBuilder("Execute ").append(httpget.getRequestLine().toString()).toString());
			HttpResponse response = httpClient.exec(httpget, null);
			int statusCode = response.getStatusLine().getStatusCode();
			log(new StringBuilder("SC=").append(statusCode).toString());
			if (statusCode == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(response.getEntity());
				log("Content:");
				log(content);
				result = new UserMetadata(content);
			}
		} catch (URISyntaxException e) {
			log(e);
		} catch (RPTHttpClientException e) {
			log(e);
		} catch (ParseException e) {
			log(e);
		} catch (IOException e) {
			log(e);
		}
		return result;
	}

	/**
	 * Parses fixed sample JSON with no network call.
	 */
	private UserMetadata getUserMetadataTest() {
		UserMetadata result = null;
		log("getUserMetadataTest()");
		// sample
		String testContent = "{\"cloudManagerHost\": \"10.1.24.180\",\"cloudManagerPort\": \"7080\",\"cloudManagerProtocol\": \"http\",\"runId\": \"1413825634554\",\"secretKey\": \"00000000-0000-0000-0000-000000000000\"}";
		try {
			result = new UserMetadata(testContent);
		} catch (IOException e) {
			log(e);
		}
		return result;
	}

	/**
	 * Polls once per second until a request returns details. A 404 yields null and another try,
	 * while any other non-200 status throws ProvisionException and ends the loop.
	 */
	private CloudProvisionDetails getProvisionDetails() throws ProvisionException {
		if (test) {
			return getProvisionDetailsTest();
		}
		// sleep and retry get provision details until available
		CloudProvisionDetails details = provisionDetailsRequest();
		while (details == null) {
			try {
				Thread.sleep(1000);
				details = provisionDetailsRequest();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return details;
	}

	/**
	 * Reads the shared property "rpt_topology.provision". Returns null for a 404 and for any
	 * caught error, so getProvisionDetails retries in both cases.
	 */
	private CloudProvisionDetails provisionDetailsRequest() throws ProvisionException {
		log("getProvisionDetails()");
		CloudProvisionDetails details = null;
		int statusCode = -1;
		List<NameValuePair> queryList = new ArrayList<NameValuePair>();
		queryList.add(new BasicNameValuePair("accessKey", userMetadata.getSecretKey()));
		queryList.add(new BasicNameValuePair("propertyName", "rpt_topology.provision"));
		URI uri;
		try {
			uri = new URIBuilder().setScheme(userMetadata.getCloudManagerProtocol()).setHost(userMetadata.getCloudManagerHost())
					.setPort(Integer.parseInt(userMetadata.getCloudManagerPort())).setPath(PATH_SHARED_DATA).setParameters(queryList).build();
			HttpGet httpget = new HttpGet(uri);
			httpget.setHeader("Accept", "application/json");
			RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
			requestConfigBuilder.setConnectTimeout(30000);
			httpget.setConfig(requestConfigBuilder.build());
			log(new StringBuilder("Execute ").append(httpget.getRequestLine().toString()).toString());
			HttpResponse response = httpClient.exec(httpget, null);
			statusCode = response.getStatusLine().getStatusCode();
			log(new StringBuilder("SC=").append(statusCode).toString());
			if (statusCode == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(response.getEntity());
				log("Content:");
				log(content);
				details = new CloudProvisionDetails(content);
			} else if (statusCode != HttpStatus.SC_NOT_FOUND) {
				throw new ProvisionException(new StringBuilder("Unexpected status code ").append(statusCode).append(" while retrieving provision details").toString());
			}
		} catch (URISyntaxException e) {
			log(e);
		} catch (RPTHttpClientException e) {
			log(e);
		} catch (ParseException e) {
			log(e);
		} catch (IOException e) {
			log(e);
		}
		return details;
	}

	/**
	 * Parses fixed sample JSON holding one agent and the workbench name and IP.
	 */
	private CloudProvisionDetails getProvisionDetailsTest() {
		CloudProvisionDetails result = null;
		log("getCloudWorkbenchDataTest()");
		// sample
		String testContent = "{\"cloudagents\": [{\"hostname\": \"Cloud1\",\"ip\": \"10.37.3.4\"}],\"cloudwb\": \"cloud-workbench7042aafd-c107-44d0-93ee-939ff841eae4\",\"cloudwbip\": \"10.37.3.5\"}";
		try {
			result = new CloudProvisionDetails(testContent);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Overwrites the config with fixed XML: this machine's IP from getPrivateIP, a poll interval
	 * of 10, and the workbench private IP on port 7080. getPrivateIP runs before the file is
	 * opened, so if it throws, the existing file is left untouched.
	 */
	private void modifyMajordomoConfig() {
		log("modifyMajordomoConfig()");
		String mdConfigFileName;
		if (operatingSystem.equals(OS.Windows)) {
			mdConfigFileName = "C:/Program Files/IBM/SDP/Majordomo/majordomo.config";
		} else {
			mdConfigFileName = "/opt/IBM/SDP/Majordomo/majordomo.config";
		}
		try {
			String privateIP = getPrivateIP();
			PrintWriter pw = new PrintWriter(new FileWriter(mdConfigFileName, false), true);
			pw.println("<MajordomoConfig xmlns=\"http://www.example.org/MajordomoConfiguration\">");
			pw.println("<debug>true</debug>");
			pw.println("<canonicalHostName></canonicalHostName>");
			pw.println(new StringBuilder("<ipAddress>").append(privateIP).append("</ipAddress>").toString());
			pw.println("<pollInterval>10</pollInterval>");
			pw.println("<workbenches>");
			pw.println(new StringBuilder("    <hostName>").append(provisionDetails.getCloudWorkbenchPrivateIP()).append("</hostName>").toString());
			pw.println("    <port>7080</port>");
			pw.println("</workbenches>");
			pw.println("</MajordomoConfig>");
			pw.close();
		} catch (IOException e) {
			log(e);
		}
	}

	/**
	 * Looks up this machine in the agent map by its host name cut at the first dot, so
	 * "agent7.lab" becomes "agent7". HashMap keys match exactly, including case; a missing key
	 * throws UnknownHostException carrying the short name.
	 */
	private String getPrivateIP() throws UnknownHostException {
		InetAddress iAddress = InetAddress.getLocalHost();
		String hostname = iAddress.getHostName();
		int domainStartPos = hostname.indexOf(".");
		// a hostname without a domain part is already the base hostname
		String baseHostname = domainStartPos < 0 ? hostname : hostname.substring(0, domainStartPos);
		HashMap<String, AgentDetails> cloudAgents = provisionDetails.getCloudAgentDetails();
		log(new StringBuilder("Searching for private IP for ").append(baseHostname).toString());
		AgentDetails agentDetails = cloudAgents.get(baseHostname);
		if (agentDetails == null) {
			throw new UnknownHostException(baseHostname);
		}
		return agentDetails.getPrivateIP();
	}

	/**
	 * Only non-Windows systems run the start script, waiting for it to exit; on Windows this only
	 * logs.
	 */
	private void startMajordomo() {
		log("Starting Majordomo...");
		if (!operatingSystem.equals(OS.Windows)) {
			List<String> command = new ArrayList<String>();
			command.add("/opt/IBM/SDP/Majordomo/MDStart.sh");
			String[] commandArray = new String[command.size()];
			commandArray = command.toArray(commandArray);
			executeCommand(commandArray, null, true);
		}
		log("Majordomo startup done");
	}

	private void executeCommand(String[] commandArray, String[] envp, boolean wait) {
		executeCommand(commandArray, envp, wait, 0);
	}

	/**
	 * stderr and stdout are copied into the log by daemon threads, with each line prefixed "ERR>"
	 * or "OUT>"; being daemons, they don't keep the JVM alive after main ends. With wait set, the
	 * call blocks for the exit code; otherwise it sleeps for linger milliseconds, and 0 means no
	 * sleep.
	 */
	private void executeCommand(String[] commandArray, String[] envp, boolean wait, long linger) {
		log(new StringBuilder("Start execution of ").append(commandArray[0]).toString());
		StringBuffer buf = new StringBuffer();
		buf.append("Executing ");
		for (int i = 0; i < commandArray.length; i++) {
			buf.append(new StringBuilder(String.valueOf(commandArray[i])).append(" ").toString());
		}
		log(buf.toString());

		try {
			Process process;
			if (envp != null) {
				process = Runtime.getRuntime().exec(commandArray, envp);
			} else {
				process = Runtime.getRuntime().exec(commandArray);
			}
			StreamReader err = new StreamReader(process.getErrorStream(), "ERR");
			StreamReader out = new StreamReader(process.getInputStream(), "OUT");
			err.setDaemon(true);
			out.setDaemon(true);
			err.start();
			out.start();
			if (wait) {
				int rc = process.waitFor();
				log(new StringBuilder("Completed execution of ").append(commandArray[0]).append(" return code = ").append(rc).toString());
			} else {
				if (linger > 0) {
					Thread.sleep(linger);
				}
				log(new StringBuilder("Completed launch of ").append(commandArray[0]).toString());
			}
		} catch (IOException e) {
			log(e);
		} catch (InterruptedException e) {
			log(e);
		}
	}

	/**
	 * Both log overloads drop the message unless debug is set and the logger exists.
	 */
	private void log(String s) {
		if (debug && mLog != null) {
			mLog.log(s);
		}
	}

	private void log(Throwable t) {
		if (debug && mLog != null) {
			mLog.log(t);
		}
	}

	/**
	 * Polls ready() and logs lines until shutdown is set or nothing has been read. After that, the
	 * blocking loop below reads until the stream ends.
	 */
	class StreamReader extends Thread {

		private InputStream is;
		private String type;
		private boolean shutdownRequested;

		StreamReader(InputStream is, String type) {
			this.is = is;
			this.type = type;
		}

		public void shutdown() {
			shutdownRequested = true;
		}

		@Override
		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while (!shutdownRequested) {
					if (br.ready()) {
						line = br.readLine();
						if (line != null) {
							log(new StringBuilder(type).append(">").append(line).toString());
						}
					} else if (line == null) {
						// nothing available and nothing read so far
						shutdownRequested = true;
						break;
					} else {
						// no input yet, pause before trying again
						Thread.sleep(1000); // 1 second
					}
				}
				// readLine blocks until a line or end of stream arrives, so this ends only when
				// the process closes the stream.
				while ((line = br.readLine()) != null) {
					log(new StringBuilder(type).append(">").append(line).toString());
				}
			} catch (IOException ioe) {
				log(ioe);
			} catch (NumberFormatException e) {
				log(e);
				log(e);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Raised by provisionDetailsRequest for a status other than 200 or 404; it is an inner class,
	 * so it is created from a CloudBoot instance.
	 */
	class ProvisionException extends Exception {
		private static final long serialVersionUID = 1L;

		public ProvisionException() {
		}

		public ProvisionException(String message) {
			super(message);
		}
	}

	/**
	 * Construction does all the setup; boot then runs one path and returns.
	 */
	public static void main(String[] args) {
		CloudBoot cloudBoot = new CloudBoot(args);
		cloudBoot.boot();
	}

}
