/*
 * Polls each workbench server listed in the agent configuration over HTTP for work, and either
 * launches a test engine in a separate JVM or adds or removes a workbench in that configuration.
 * Each launch gets an Executor thread, which builds the engine command line, runs the child
 * process, forwards its stdout and stderr line by line through two StreamReader threads, and posts
 * the exit code back to the server. The poll thread and the Executor threads share the
 * synchronized engineList of running engines, the schedulesExecuted count and the static debug
 * flag. The constructor must run first, because it parses arguments and creates the configuration,
 * HTTP client and local IP; run() then loops until shutdown() sets the stop flag or the thread is
 * interrupted.
 */
package com.ibm.rational.test.lt.nextgen;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.comm.AddWorkbench;
import com.ibm.rational.test.lt.core.comm.AgentExecInfo;
import com.ibm.rational.test.lt.core.comm.AgentExecSecure;
import com.ibm.rational.test.lt.core.comm.RemoveWorkbench;
import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.execution.RPTServerInfo;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.core.utils.KSpy;
import com.ibm.rational.test.lt.core.utils.NextgenEncodeUtil;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.http.client.RPTHttpClientUtil;
import com.hcl.test.qs.agents.capability.CapabilityIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlaybackAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.system.RAMSystemIdentifier;
import com.ibm.rational.test.lt.nextgen.config.HttpClientProvider;
import com.ibm.rational.test.lt.nextgen.config.NextGenConst;
import com.ibm.rational.test.lt.nextgen.logging.EasyReadLog;
import com.ibm.rational.test.lt.nextgen.logging.IEasyReadLog;
import com.ibm.rational.test.lt.nextgen.model.WorkbenchInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Agent main loop: run() is the polling loop and is called directly by main on the calling thread.
 */
public class Majordomo implements Runnable, NextGenConst {

	/**
	 * Change this value to disable detailed logging.
	 */
	private static boolean debug = true;

	/**
	 * When true, the engine JVM is launched with JDWP options using suspend=y, so the engine waits
	 * on port 8000 until a debugger attaches.
	 */
	private static boolean debugDomo = false;

	/**
	 * Local host address sent in every query string; it stays null if the constructor's try block
	 * fails before it is reached.
	 */
	private String ip;
	
	/**
	 * Root that we use for all paths on the agent.
	 */
	private String installBase;

	/**
	 * Milliseconds slept between poll rounds; the default is 10000 (10 s), and an interval=
	 * argument replaces it.
	 */
	private long interval = 10*1000;

	private KSpy spy;

	private int spyPort = 1902;

	/**
	 * Fixed text placed at the head of every status snapshot built by updateStatus.
	 */
	private String arguments;

	/**
	 * Rebuilt from empty on each updateStatus call, so it only ever holds the latest snapshot.
	 */
	private StringBuffer status;

	private long startTime;

	/**
	 * Incremented by Executor threads while holding this instance's monitor.
	 */
	private int schedulesExecuted;

	/**
	 * Cleared at the start of each poll round and set by handleThrowable or readConfigFile, so the
	 * status shows only this round's last error.
	 */
	private Throwable lastThrowable;
	
	/**
	 * Running engines. exec adds an entry before its Executor starts, and the Executor removes it
	 * when done. Its size is reported to servers as engineListSize, and iterating it must hold the
	 * list's lock.
	 */
	private List engineList;
	
	/**
	 * Volatile because shutdown() writes it from another thread. The loop checks it only at the
	 * top of a round, so the current round and its sleep finish first.
	 */
	private volatile boolean stopRequested = false;

	private RPTHttpClient httpClient;
	
	private static IEasyReadLog mLog = new EasyReadLog("majordomo", true);
	
	private MajordomoConfig mdConfig = null;
		
	/**
	 * Status code of the most recent poll or secure request, or -1 before any response; logged at
	 * the start of each round.
	 */
	private int lastStatusCode = -1;

	/**
	 * Arguments have the form key=value and are matched with contains in an if/else chain, so the
	 * first matching key wins. The value is taken from index key.length(), which assumes the key
	 * starts the argument; for example "interval=5000" sets a 5 s interval.
	 */
	public Majordomo(final String[] args) throws ConfigException {
		if (System.getenv("RPT_MAJORDOMO_LOG") != null)
			debug = true;
		
		String rptServer = null;
		String rptServerPort = null;
		log("Majordomo starting");

		for (int i = 0; i < args.length; i++) {

			if (debug)
				log("args[" + i + "]=" + args[i]);

			if (args[i].contains("interval=")) {
				interval = Long.parseLong(args[i].substring("interval="
						.length()));
			} else if (args[i].contains("debug=")) {
				debug = Boolean
						.parseBoolean(args[i].substring("debug=".length()));
			} else if (args[i].contains("debugEngine=")) {
				debugDomo = Boolean.parseBoolean(args[i].substring(
						"debugEngine=".length()));
			} else if (args[i].contains("rptServer=")) {
				rptServer = args[i].substring("rptServer=".length());
			} else if (args[i].contains("rptServerPort=")) {
				rptServerPort = args[i].substring("rptServerPort="
						.length());
			} else if (args[i].contains("installbase=")) {
				installBase = args[i].substring("installbase=".length());
			}
		}

		// Validate the install base
		if (installBase == null)
			installBase = System.getProperty("user.dir");

		installBase = installBase.trim();

		// To make things easier, always keep to / instead
		// of \ dependent on platform.
		installBase = installBase.replace('\\' ,'/');
		
		log("installBase=" + installBase);

		// Appends the separator if missing, so later concatenations such as installBase +
		// "jre/bin/" form a path under the base.
		String sep = System.getProperty("file.separator");
		if (!installBase.endsWith(sep))
			installBase = installBase + sep;

		File installBaseFile = new File(installBase);
		// A missing directory is only logged; startup continues.
		if (!installBaseFile.exists())
			log("WARNING installBase " + installBase
					+ " does not exist");
		
		startTime = System.currentTimeMillis();

		spy = new KSpy("Majordomo", spyPort);

		status = new StringBuffer();

		this.arguments = "Majordomo arguments:\n" + " rptServer=" + rptServer
				+ " rptServerPort=" + rptServerPort + " interval=" + interval
				+ " debugEngine=" + debugDomo;

		ArrayList<AgentExecInfo> arrayList = new ArrayList<AgentExecInfo>();
		// Wrapped as synchronized because the poll thread, Executor threads and updateStatus all
		// touch the list concurrently.
		engineList = Collections.synchronizedList(arrayList);

		// An IOException here is logged and printed, but construction still completes, leaving any
		// later field in this block null.
		try {
			mdConfig = new MajordomoConfig(installBase, mLog, rptServer, rptServerPort, debug);
			httpClient = HttpClientProvider.newAgentHttpClient(mLog);
			ip = InetAddress.getLocalHost().getHostAddress();
		} catch (IOException e) {
			mLog.log(e);
			System.err.println(e.toString());
		}
		
	}

	private static void log(final String s)
	{
		if (debug)
			mLog.log(s);
	}

	private static void log(final Throwable t)
	{
		if (debug)
			mLog.log(t);
	}
	
	/**
	 * Rebuilds the status text in order: arguments, uptime, executed count, one "Schedule=
	 * Engine=" line per running engine, the caller's text s, and the last exception. The result is
	 * handed to spy; for example, startTime 1000 ms ago gives "Uptime (milliseconds): 1000".
	 */
	private void updateStatus(final String s) {
		String sep = System.getProperty("line.separator");
		status.setLength(0);

		status.append(arguments + sep
				+ "Uptime (milliseconds): "
				+ (System.currentTimeMillis() - startTime) + sep
				+ "Schedules executed: " + schedulesExecuted + sep
				+ "Schedules executing: " + sep);

		// Iterating a synchronizedList requires holding its lock, or a concurrent add or remove
		// can throw ConcurrentModificationException.
		synchronized (engineList) {
			Iterator<AgentExecInfo> iter = engineList.iterator();
			while(iter.hasNext())
			{
				AgentExecInfo execInfo = iter.next();
				status.append("Schedule=" + execInfo.getScheduleName() + " Engine=" + execInfo.getEngineName() + sep);
			}
		}
		status.append(s);
		if (lastThrowable != null) {
			status.append("Last exception: " + lastThrowable.toString());
		}
		spy.set(status.toString());
	}

	// ****************************
	HashMap<String,ArrayList<Process>> processContainer = new HashMap<String, ArrayList<Process>>();
	
	/**
	 * Destroys every process stored for agentName, waits 20 s, then ends the JVM with status 0. If
	 * an exception such as an interrupt occurs first, it is printed and logged and the method
	 * returns without exiting.
	 */
	private synchronized void handleKillAll(final String agentName)
	{
		try {
			ArrayList<Process> processes = processContainer.get(agentName);
			if (processes != null) {
				for (Process p: processes)
					p.destroy();
			}
			Thread.sleep(20 * 1000);
			System.out.println("Exiting majordomo killAll");
			log("Exiting majordomo killAll");
			System.exit(0);
		}
		catch (Exception e) {
			e.printStackTrace();
			log(e);		
		}
	}
	
	// ****************************
	
	class Executor extends Thread {
		private AgentExecInfo engineInfo;

		private RPTHttpClient client;

		// **********************
		public Executor(final AgentExecInfo execInfo) {
			engineInfo = execInfo;
			client = HttpClientProvider.newAgentHttpClient(mLog);
		}

		// **********************
		private String getEngineJavaExecutable()
		{
			File javaBin = null;
			
			String javaBinName = "java";
			
			if (System.getProperty("os.name").indexOf("Windows") != -1)
				javaBinName += ".exe";
			
			if (System.getenv("RPT_JAVA") != null) {
				javaBin = new File(System.getenv("RPT_JAVA"));
				if (javaBin.exists()) {
					log("Java executable set by RPT_JAVA");
					log("Java executable Majordomo will launch is" + javaBin.getAbsolutePath());
					return javaBin.getAbsolutePath();
				}
			}
				
			String rptEngineJavaExecutable = System.getProperty("rptEngineJavaExecutable");
			if (rptEngineJavaExecutable != null) {
				javaBin = new File(rptEngineJavaExecutable);
				if (javaBin.exists()) {
					log("System property rptEngineJavaExecutable is set");
					log("Java exectuable Majordomo will launch is '" + rptEngineJavaExecutable + "'");
					return rptEngineJavaExecutable;
				}
			}

			javaBin = new File(installBase + "jre/bin/" + javaBinName);
			if (javaBin.exists())
			{
				log("Java exectuable found in JRE directory");
				log("Java exectuable Majordomo will launch is '" + javaBin.getAbsolutePath() + "'");
				return javaBin.getAbsolutePath();
			}

			javaBin = new File(installBase + "jdk/bin/" + javaBinName);
			if (javaBin.exists()) {
				log("Java exectuable found in JDK directory");
				log("Java exectuable Majordomo will launch is '" + javaBin.getAbsolutePath() + "'");
				return javaBin.getAbsolutePath();
			}
			
			log("Java executable Majordomo will launch is 'java'");
			return "java";
		}
		
		// **********************
		private String[] createDomoCmd() throws IOException {
			ArrayList<String> cmd = new ArrayList<String>();

			cmd.add(getEngineJavaExecutable());

			if (debug)
				cmd.add("-DrptNextgenDebug");

			// The rpt agent is referred to as the root.  The url points to deployment
			if (engineInfo.isSecure())
				cmd.add("-Drptserver.rootDiscoveryUrl=https://" + engineInfo.getRptServer() + ":"
						+ engineInfo.getSecurePort() + "/deployment/");
			else
				cmd.add("-Drptserver.rootDiscoveryUrl=http://" + engineInfo.getRptServer() + ":"
						+ engineInfo.getRptServerPort() + "/deployment/");
			
			cmd.add("-Drptagent.agentName=" + engineInfo.getAgentName());
			cmd.add("-Drptagent.engineName=" + engineInfo.getEngineName());
			cmd.add("-Drptagent.scheduleName=" + NextgenEncodeUtil.utf16_To_urlUtf8(engineInfo.getScheduleName()));

			// Created fully specified path.
			File deployFile = new File(engineInfo.getDeploymentDir());
			String deployUriStr = deployFile.toURI().toString();
			cmd.add("-Drptagent.rptDeployDir=" + deployUriStr);
			cmd.add("-Drptagent.secure="+engineInfo.isSecure());
			cmd.add("-Drptagent.securePort="+engineInfo.getSecurePort());
			cmd.add("-Drptagent.installBase=" + installBase);
			
			String engineArgs = engineInfo.getArgs();
			if (engineArgs != null) {
			  // Engine arguments are split on single spaces, so a single argument cannot itself
			  // contain a space.
			  String[] subArgs = engineArgs.split(" ");
			  for (String s:subArgs)
				  cmd.add(s);
			}
			
			if (debugDomo)
				addDebugParms(cmd);

			// Looks for lib/boot.jar in three places in order: installBase, RPT_HOME, then
			// java.io.tmpdir/<user.name>/majordomo. libDir always ends up as the same lib
			// directory where the search stopped.
			log("Starting search for boot.jar");
			
			File curDir = null;
			File bootDir = null;
			File libDir = null;
			File bootJar = null;
			boolean foundBoot = false;
			
			if (installBase != null) {
				log("Looking for boot under '" + installBase + "'");
				
				curDir = new File(installBase);
				bootDir = new File(curDir, "lib");
				bootJar = new File(bootDir, "boot.jar");
				libDir = new File(curDir, "lib");
				foundBoot = bootJar.exists();
				log(bootJar.getAbsolutePath() + " exists=" + foundBoot);
			}
			
			if (!foundBoot) {
				log("Looking for boot under RPT_HOME");
				
				Map env = System.getenv();
				String home = (String) env.get("RPT_HOME");
				log("RPT_HOME is '" + home + "'");

				libDir = new File(new StringBuilder().append(home).append("/lib").toString());
				bootDir = new File(new StringBuilder().append(home).append("/lib").toString());
				bootJar = new File(bootDir, "boot.jar");
				foundBoot = bootJar.exists();
				log(bootJar.getAbsolutePath() + " exists=" + foundBoot);
			}

			if (!foundBoot) {
				log("Looking for boot in temp under majordomo/lib");

				// Fall back to the user's temp directory.
				File tmpDir = new File(System.getProperty("java.io.tmpdir"));
				File userDir = new File(tmpDir, System.getProperty("user.name"));
				curDir = new File(userDir, "majordomo");
				bootDir = new File(curDir, "lib");
				bootJar = new File(bootDir, "boot.jar");

				libDir = new File(curDir, "lib");

				log("Looking for boot in temp at " + bootJar.getAbsolutePath());
				foundBoot = bootJar.exists();
				log(bootJar.getAbsolutePath() + " exists=" + foundBoot);
			}

			// This IOException reaches runSeparateProcess's outer catch, which only logs it, so no
			// terminated message is posted in this case.
			if (!foundBoot)
				throw new IOException("Unable to locate Domo boot jar");
			
			log("Finished search for boot.jar");
			
			cmd.add("-Drptserver.domoHeavyClass=com.ibm.rational.test.lt.kernel.runner.impl.RPTNextgenRunner");
			// The lib directory where boot.jar was found is passed to the engine as a URL.
			cmd.add("-Drptserver.domoLiteUrl=" + libDir.toURI().toURL().toString());
			cmd.add("-Drptserver.domoLiteClass=" + Domo.class.getName());
			cmd.add("-cp");
			cmd.add(bootJar.getAbsolutePath());
			cmd.add("com.ibm.rational.test.lt.boot.DomoBooter");

			String[] arr = new String[cmd.size()];
			return cmd.toArray(arr);
		}

		// **********************
		private void addDebugParms(final ArrayList<String> cmd) {
			cmd.add("-Xdebug");
			cmd.add("-Xnoagent");
			cmd.add("-Djava.compiler=NONE");
			cmd
					.add("-Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=8000");
		}

		/**
		 * Blocks until the child exits, then counts it. If the request asked for cleanup, it
		 * fetches the last stop reason and deletes the deployment root. It removes the engine from
		 * engineList last, so the status keeps listing it until cleanup ends.
		 */
		public void run() {
			runSeparateProcess();

			synchronized (Majordomo.this) {
				schedulesExecuted++;
			}

			if (engineInfo.isDeleteDeploymentDir()) {
				int lastStopReason = 0;
				// This query always uses plain http on rptServerPort, whether or not the engine
				// ran securely.
				String path = "/schexec/getlaststopreason/";
				String scheme = "http";
				try {
					URI uri = URIUtils.createURI(scheme, engineInfo.getRptServer(),
							Integer.parseInt(engineInfo.getRptServerPort()),
							path, getDefaultQuery(engineInfo), null);
					HttpGet httpget = new HttpGet(uri);
					RPTHttpClientUtil util = new RPTHttpClientUtil();

					HttpResponse response = client.exec(httpget, util
							.createDefaultResponseHandler());

					// Expects a body such as "stopReason=2", parsed from index 11 to give 2. Any
					// fetch failure leaves lastStopReason at 0.
					String msg = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (msg.indexOf("stopReason=") != -1)
						lastStopReason = Integer.parseInt(msg
								.substring("stopReason=".length()));
					log("lastStopReason=" + lastStopReason);
				} catch (URISyntaxException e) {
					log("Exception encountered while getting last stop reason");
					log(e);
				} catch (RPTHttpClientException e) {
					log("Exception encountered while getting last stop reason");
					log(e);
				} catch (IOException e) {
					log("Exception encountered while getting last stop reason");
					log(e);

				}
				// The directory is deleted only for stop reasons 1 or 2; any other value,
				// including the 0 left by a failed fetch, keeps it.
				if (lastStopReason == 2 || lastStopReason == 1) {
					// delete deployment directory.
					String deploymentDir = engineInfo.getDeploymentDir();
					// Cuts the path just after "deployment_root", so "/a/deployment_root/x/y"
					// becomes "/a/deployment_root" and the whole root tree is removed.
					int pos = deploymentDir.indexOf("deployment_root");
					String root = deploymentDir.substring(0, pos
							+ "deployment_root".length());
					log("Deleting deployment directory " + root);
					deleteDir(new File(root));
				} else {
					log("Did not delete deployment directory, lastStopReason="
							+ lastStopReason);
				}
			}
			
			engineList.remove(engineInfo);
		}

		/**
		 * Depth-first: children are deleted before their parent, because File.delete only removes
		 * empty directories. Only the top-level result is returned; each deletion is logged.
		 */
		private boolean deleteDir(final File f) {
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (File ff : files) {
					deleteDir(ff);
				}
			}
			boolean result = f.delete();
			log(f.getAbsolutePath() + " delete=" + result);
			return result;
		}

		// **********************
		private void runSeparateProcess() {
			try {
				String[] cmd = createDomoCmd();

				Runtime rt = Runtime.getRuntime();

				String debugCmdStr = "";
				for (int i = 0; i < cmd.length; i++)
					debugCmdStr += " " + cmd[i];
				log("Majordomo exec " + debugCmdStr);

				Process proc = null;

				File f = new File(engineInfo.getDeploymentDir());

				log("Creating deployment directory:");
				log(engineInfo.getDeploymentDir());
				boolean result = f.mkdirs();
				log("mkdirs()=" + result);

				try {
					// A null environment makes the child inherit this process's environment.
					proc = rt.exec(cmd, null, f);
				} catch (Exception e) {
					log("Executor failed while trying to launch engine process");
					log(e);
					//Send back to server
					String query = getDefaultQuery(engineInfo) + "&rc=" + -1;
					String path = "/agent/terminated/";
					String scheme = "http";
					URI uri = URIUtils.createURI(scheme,
							engineInfo.getRptServer(), Integer.parseInt(engineInfo.getRptServerPort()), path, query, null);
					HttpPost httppost = new HttpPost(uri);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(baos, true));
					log(baos.toString());
					httppost.setEntity(new StringEntity(baos.toString()));
					RPTHttpClientUtil util = new RPTHttpClientUtil();
					log("URI=" + uri.toString());
					HttpResponse response = client.exec(httppost, util.createDefaultResponseHandler());
					int statusCode = response.getStatusLine().getStatusCode();
					log("Sent process terminated message to server statusCode=" + statusCode);
					
					return;
				}

				String startStr = "Majordomo launched execution of " + engineInfo.getScheduleName() + " on " + engineInfo.getEngineName();
				System.out.println(startStr);
				log(startStr);
				
				// Both readers must start before waitFor; otherwise a child filling its stdout or
				// stderr pipe would block, and waitFor would never return.
				StreamReader err = new StreamReader(proc.getErrorStream(), "ERR", engineInfo);
				StreamReader out = new StreamReader(proc.getInputStream(), "OUT", engineInfo);

				err.start();
				out.start();

				int rc = proc.waitFor();

				log("Majordomo detected process end for " + engineInfo.getEngineName() + " executing " + engineInfo.getScheduleName() + " rc=" + rc);

				String query = getDefaultQuery(engineInfo) + "&rc=" + rc;
				String path = "/agent/terminated/";
				String scheme = "http";
				
				int port = Integer.parseInt(engineInfo.getRptServerPort());
				RPTHttpClient notifyClient = client;
				// Secure engines report over https on the secure port with a client built for that
				// port.
				if (engineInfo.isSecure()) {
					scheme = "https";
					port = engineInfo.getSecurePort();
					notifyClient = getSecureClient(port);
				}
				
				URI uri = URIUtils.createURI(scheme,
						engineInfo.getRptServer(),
						port, path,
						query, null);
				HttpPost httppost = new HttpPost(uri);
				// The body is a single space; the engine identity and return code travel in the
				// query.
				httppost.setEntity(new StringEntity(" "));
				RPTHttpClientUtil util = new RPTHttpClientUtil();
				
				HttpResponse response = notifyClient.exec(httppost, util
						.createDefaultResponseHandler());
				int statusCode = response.getStatusLine().getStatusCode();

				log("Executor notified server process terminated for agent "
						+ engineInfo.getAgentName() + " return code " + rc
						+ " SC=" + statusCode);

			} catch (Exception e) {
				mLog.log(e);
			}
		}
	} // end executor

	/**
	 * Returns "NA" when the local host name cannot be resolved.
	 */
	private String getLocalHost() {
		String host = "NA";
		try {
			host = InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			log(e);
		}

		return host;
	}

	/**
	 * Each round logs current state, re-reads the server list, refreshes debug, and polls every
	 * server in turn. A 200 reply is parsed as a WorkRequest, and a "securerequest" is redone over
	 * https before dispatch to exec, addworkbench or removeworkbench. It then publishes every
	 * server's status and sleeps.
	 */
	public void run() {
		ArrayList<RPTServerInfo> serverInfoList = new ArrayList<RPTServerInfo>();
		String msg = "";
		String hostName = getLocalHost();

		log("Majordomo starting, canoncial host name " + hostName);

		// Create the query information that is used
		String query = 	"canonicalHostName=" + hostName
				+ "&ip=" + ip
				+ "&version=" + "8300";

		/*Create the URI path*/
		String path = "/agent/whatisthybidding";
		
		// Keep polling for work until a shutdown is requested
		while (!stopRequested) {
			RPTServerInfo serverInfo = null;
			
			// These values are left over from the previous round and are logged before being
			// reset.
			log("lastTrowable=" + lastThrowable);
			log("lastStatusCode=" + lastStatusCode);
			log("msg=" + msg);
			
			lastThrowable = null;

			log("engineList="  + engineList.size());
			synchronized (engineList) {
				Iterator it = engineList.iterator();
				while (it.hasNext())
				{
					AgentExecInfo execInfo = (AgentExecInfo)it.next();
					log("Schedule=" + execInfo.getScheduleName());
					log("   Agent=" + execInfo.getAgentName());
					log("   Engine=" + execInfo.getEngineName());
					log("   IP=" + execInfo.getIp());
					log("   isSecure=" + execInfo.isSecure());
				}
			}
			
			//This tries to read the config files for the list of servers to poll
			try {
				//Read the config file of servers to contact
				serverInfoList = readConfigFile();
				Iterator<RPTServerInfo> iter = serverInfoList.iterator();
				
				//Check the debug flag again
				debug = mdConfig.isDebug();
								
				//First query all the servers in the list
				while (iter.hasNext()) {
					serverInfo = iter.next();
					try {
						String scheme = "http";
						//Append the engine list size
						String agentQuery = query + "&engineListSize=" + engineList.size();
						URI uri = URIUtils.createURI(scheme, serverInfo
								.getHostName(), Integer.parseInt(serverInfo
								.getPort()), path, agentQuery, null);
						HttpGet httpget = new HttpGet(uri);						
						RPTHttpClientUtil util = new RPTHttpClientUtil();

						String pollMsg = "Poll for work at " + serverInfo.getHostName()
						+ ":" + serverInfo.getPort();
						
						updateStatus(pollMsg);
						log(pollMsg);
						
						// Cleared first, so a failed request leaves msg empty and the loop sleeps
						// afterwards.
						msg = "";
						HttpResponse response = httpClient.exec(httpget, util
								.createDefaultResponseHandler());
						int statusCode = response.getStatusLine()
								.getStatusCode();
						lastStatusCode = statusCode;
						msg = EntityUtils.toString(response.getEntity(), "UTF-8");
						
						serverInfo.setLastContactStatus(statusCode + ": " + msg);
						serverInfo.setLastSuccessfulContact(System
								.currentTimeMillis());
						if (statusCode == HttpStatus.SC_OK) {
							WorkRequest workRequest = new WorkRequest(msg);
							
							// The details carry the secure port. The work request is replaced by
							// the one fetched over https, and that request is what gets dispatched
							// below. The scheme passed to exec stays "http".
							if (workRequest.getType().equalsIgnoreCase("securerequest"))
							{
								AgentExecSecure execSecure = new AgentExecSecure(workRequest.getDetails());
								workRequest = getSecureRequest(serverInfo,
										execSecure.getSecurePort(), path, query);
							}

							if (workRequest.getType().equalsIgnoreCase("exec")) {
								exec(workRequest, serverInfo, scheme);
							} else if (workRequest.getType().equalsIgnoreCase("addworkbench")) {
								addWorkbench(workRequest);
							}
							else if (workRequest.getType().equalsIgnoreCase("removeworkbench")) {
								removeWorkbench(workRequest);
							}
						} else {
							log("Status code:  " + statusCode);
						}
					} catch (Throwable t) {
						handleThrowable(serverInfo, t);
					}
				}//end while 
			}//end outer try
			catch (Throwable t) {
				handleThrowable(serverInfo, t);
			}

			// Status lines come from this round's server objects, including the errors set by
			// handleThrowable.
			StringBuilder sb = new StringBuilder();

			Iterator<RPTServerInfo> iter = serverInfoList.iterator();
			while (iter.hasNext()) {
				serverInfo = iter.next();
				sb.append( serverInfo.getStatus() + System.getProperty("line.separator"));
			}

			updateStatus(sb.toString());
			
			try {
				// Check here because we *don't* sleep if work was granted. 
				if (!msg.startsWith("task=exec"))
					Thread.sleep(interval);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}	
		}

		log("Majordomo exiting");
	}

	/**
	 * Classifies by t.getCause(), not by t itself. Only a connection-refused, connect-timeout or
	 * read-timeout cause updates the server's status and counter; any other throwable is only
	 * logged and stored in lastThrowable. server is null when the failure happens before the first
	 * server is taken.
	 */
	private void handleThrowable(final RPTServerInfo server, final Throwable t)
	{
		log(t);
		lastThrowable = t;
		Throwable cause = t.getCause();
		if (server != null) {
			if (cause instanceof HttpHostConnectException) {
				server.setLastContactStatus("Unable to connect");
				server.incrementConnectRefused();
			} else if (cause instanceof ConnectTimeoutException) {
				server.setLastContactStatus("Connect timeout");
				server.incrementConnectTimeout();
			} else if (cause instanceof SocketTimeoutException) {
				server.setLastContactStatus("Read timeout");
				server.incrementReadTimeout();
			}
		}		
	}
	
	/**
	 * Returns the first entry whose host name matches, ignoring case, or null if none matches.
	 */
	private RPTServerInfo findInfo(final String hostName,
			final ArrayList<RPTServerInfo> list) {
		Iterator<RPTServerInfo> iter = list.iterator();
		while (iter.hasNext()) {
			RPTServerInfo serverInfo = iter.next();
			if (serverInfo.getHostName().equalsIgnoreCase(hostName))
				return serverInfo;
		}
		return null;
	}

	/**
	 * Builds new RPTServerInfo objects from the configured workbenches on every call. Workbench
	 * additions and removals therefore apply from the next round, and contact statuses and
	 * counters last only for one round.
	 */
	private ArrayList<RPTServerInfo> readConfigFile()
	{
		ArrayList<RPTServerInfo> serverInfoList = new ArrayList<RPTServerInfo>();
		
		try {
			List<WorkbenchInfo> workbenches = mdConfig.getWorkbenchList();
			Iterator<WorkbenchInfo> wbiter = workbenches.iterator();
			while (wbiter.hasNext()) {
				WorkbenchInfo wbInfo = wbiter.next();
				RPTServerInfo serverInfo = new RPTServerInfo(wbInfo.getHostName(), Integer.toString(wbInfo.getPort()), false);
				serverInfoList.add(serverInfo);
			}
			
			log("Read config file serverInfoList size=" + serverInfoList.size());
		} catch (Throwable t) {
			log("Problem encountered reading configuration file:  " + t.toString());
			log(t);
			lastThrowable = t;
		}

		return serverInfoList;
	}

	/**
	 * Reads one child stream and posts each line to /agent/OUT/ or /agent/ERR/ on the engine's
	 * server, choosing http or https as the engine does.
	 */
	class StreamReader extends Thread {
		private InputStream is;

		private String type;

		private AgentExecInfo engineInfo;

		private RPTHttpClient client;

		private String scheme;

		private int port;

		StreamReader(final InputStream is, final String type,
				final AgentExecInfo engineInfo) {
			this.is = is;
			this.type = type;
			this.engineInfo = engineInfo;
		}

		public void run() {
			try {
				if (engineInfo.isSecure()) {
					scheme = "https";
					port = engineInfo.getSecurePort();
					client = getSecureClient(port);
					log("got secure client");
				} else {
					scheme = "http";
					port = Integer.parseInt(engineInfo.getRptServerPort());
					client = HttpClientProvider.newAgentHttpClient(mLog);
				}

				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);

				String line = null;
				// Do this once and cache
				String query = getDefaultQuery(engineInfo);
				String path = "/agent/" + type + "/";
				// Each line is posted synchronously before the next is read, so a slow server
				// slows how fast the child's output is consumed.
				while ((line = br.readLine()) != null) {
					log(type + ">" + line);
					URI uri = URIUtils.createURI(scheme, engineInfo
							.getRptServer(), port, path, query, null);
					HttpPost httppost = new HttpPost(uri);
					httppost.setEntity(new StringEntity(line));
					log("Entity set");
					RPTHttpClientUtil util = new RPTHttpClientUtil();
					HttpResponse response = client.exec(httppost, util
							.createDefaultResponseHandler());
					int statusCode = response.getStatusLine()
							.getStatusCode();

					log("StreamReader " + type + " SC=" + statusCode + " '" + line
							+ "'");
				}

			} catch (IOException ioe) {
				mLog.log(ioe);
			} catch (NumberFormatException e) {
				mLog.log(e);
			} catch (URISyntaxException e) {
				mLog.log(e);
			} catch (RPTHttpClientException e) {
				mLog.log(e);
			} catch (KeyManagementException e) {
				mLog.log(e);
			} catch (NoSuchAlgorithmException e) {
				mLog.log(e);
			} finally {
				// Keep draining so the child process never blocks on a full pipe.
				try {
					byte[] buf = new byte[1024];
					while (is.read(buf) != -1) {
					}
				} catch (IOException e) {
					mLog.log(e);
				}
			}
		}
	}

	/**
	 * Only sets the flag; a round in progress and its sleep finish before run() returns.
	 */
	public void shutdown() {
		stopRequested = true;
		log("Majordomo shutdown requested");
	}

	/**
	 * Builds the exec info from the request details and fills in the polled server's host and
	 * port. The entry is added to engineList before the Executor starts, so the Executor's later
	 * remove finds it. The launched notice is posted right after start, without waiting for the
	 * process.
	 */
	private void exec(final WorkRequest workRequest, final RPTServerInfo serverInfo, final String scheme)
	throws NumberFormatException, URISyntaxException,
	UnsupportedEncodingException, RPTHttpClientException {
		
		String details = workRequest.getDetails();
		AgentExecInfo execInfo = new AgentExecInfo(details);	
		execInfo.setRptServer(serverInfo.getHostName());
		execInfo.setRptServerPort(serverInfo.getPort());

		log("Request received to launch engine for engineName="	+ execInfo.getEngineName());
		log("Spawning execution of " + execInfo.getScheduleName() + " on " + execInfo.getEngineName());
		
		engineList.add(execInfo);

		Executor exec = new Executor(execInfo);
		exec.start();

		URI uri = URIUtils.createURI(scheme, serverInfo.getHostName(),
				Integer.parseInt(serverInfo.getPort()),
				"/agent/launched/", getDefaultQuery(execInfo), null);
		HttpPost httppost = new HttpPost(uri);
		httppost.setEntity(new StringEntity(" "));
		RPTHttpClientUtil util = new RPTHttpClientUtil();
		HttpResponse response = httpClient.exec(httppost, util
				.createDefaultResponseHandler());
		int statusCode = response.getStatusLine().getStatusCode();

		log("Notified server regarding process launch SC=" + statusCode);
	}

	/**
	 * Repeats the poll over https on the given secure port, using the base query without
	 * engineListSize. It records the status code and contact time on serverInfo, and returns the
	 * parsed WorkRequest whatever the status code is.
	 */
	private WorkRequest getSecureRequest(final RPTServerInfo serverInfo,
			final String securePort, final String path, final String query)
			throws NumberFormatException, URISyntaxException,
			RPTHttpClientException, KeyManagementException,
			NoSuchAlgorithmException, ParseException, IOException {
		
		log("Agent told to ask for secure work request");
		
		int port = Integer.parseInt(securePort);
		RPTHttpClient client = getSecureClient(port);
		URI uri = URIUtils.createURI("https",
				serverInfo.getHostName(), port, path, query, null);
		HttpGet httpget = new HttpGet(uri);
		RPTHttpClientUtil util = new RPTHttpClientUtil();
		HttpResponse response = client.exec(httpget, util
				.createDefaultResponseHandler());

		int statusCode = response.getStatusLine().getStatusCode();
		log("Sent secure request for work on port " + port 
				+ " status code " + statusCode);
		
		lastStatusCode = statusCode;
		String msg = EntityUtils.toString(response
				.getEntity(), "UTF-8");

		serverInfo.setLastContactStatus(statusCode + ": " + msg);
		serverInfo.setLastSuccessfulContact(System
				.currentTimeMillis());

		WorkRequest workRequest = new WorkRequest(msg);
		
		log("msg=");
		log(msg);
		
		return workRequest;
	}
	
	/**
	 * The AddWorkbench parse is used only to log the host; the configuration receives the whole
	 * request.
	 */
	private void addWorkbench(final WorkRequest workRequest)
	throws JAXBException, IOException
	{
		String details = workRequest.getDetails();
		AddWorkbench addWorkbench = new AddWorkbench(details);
		mdConfig.addWorkbench(workRequest);
		log("Added " + addWorkbench.getHost() + " to config file");
	}
	
	/**
	 * The RemoveWorkbench parse is used only to log the host; the configuration receives the whole
	 * request.
	 */
	private void removeWorkbench(final WorkRequest workRequest)
	throws JAXBException, IOException
	{
		String details = workRequest.getDetails();
		RemoveWorkbench removeWorkbench = new RemoveWorkbench(details);
		mdConfig.removeWorkbench(workRequest);
		log("Removed " + removeWorkbench.getHost() + " from config file");
	}
	
	private RPTHttpClient getSecureClient(final int securePort) throws KeyManagementException,
	NoSuchAlgorithmException {
		return HttpClientProvider.newAgentHttpClient(securePort, mLog);
	}
	
	/**
	 * Only the schedule name is URL-encoded as UTF-8, for example "My Schedule" becomes
	 * "My+Schedule"; if encoding throws, the raw name is used. The other values go in as they are.
	 */
	private String getDefaultQuery(final AgentExecInfo engineInfo)
	{
		String encodedScheduleName = engineInfo.getScheduleName();
		try {
			encodedScheduleName = URLEncoder.encode(engineInfo.getScheduleName(), "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			log("Exception encountered encoding schedule name:  " + uee.toString());
		}
		
		String queryStr =  "agentName=" + engineInfo.getAgentName() 
			+ "&ip=" + ip
			+ "&version=" + "8300"
			+ "&engineName=" + engineInfo.getEngineName()
			+ "&scheduleName=" + encodedScheduleName;
		
		return queryStr;
	}
	
	/**
	 * Downloads over plain http into a new temp file named boot*.jar, copying 1024-byte chunks,
	 * and closes both streams in finally. The file is left for the caller to use and delete.
	 */
	public File downloadBootJar(final String hostName, final String port) throws IOException {
		String urlString = "http://" + hostName + ":" + port + "/schexec/bootjar"; 
		log("Download boot.jar from " + urlString);
		
		File bootJar = File.createTempFile("boot", ".jar");
		
		BufferedInputStream in = null;
		FileOutputStream fout = null;
	   
		try {
			in = new BufferedInputStream(new URL(urlString).openStream());
			fout = new FileOutputStream(bootJar.getAbsolutePath());

		final byte data[] = new byte[1024];
		int count;
		while ((count = in.read(data, 0, 1024)) != -1) {
			fout.write(data, 0, count);
			log("wrote " + count + " bytes");
		}
		
		} finally {
			if (in != null) {
				in.close();
			}
			if (fout != null) {
				fout.close();
			}
		}
		
		log("bootJar " + bootJar.getAbsolutePath() + " length="+ bootJar.length());
		
		return bootJar;
	}
	
	/**
	 * Guarded by the class lock through gatherCapabilities, so the identifiers are registered at
	 * most once per JVM.
	 */
	private static boolean identifiersRegistered = false;

	/**
	 * Finds again what this machine offers: the system capabilities and those of the agent's own
	 * identifiers (browsers, playback applications, memory).
	 */
	public static synchronized void gatherCapabilities() {
		// Registration happens only on the first call, while identify() runs on every call.
		if (!identifiersRegistered) {
			CapabilityIdentifier.register(new BrowserAppIdentifier());
			CapabilityIdentifier.register(new PlaybackAppIdentifier());
			CapabilityIdentifier.register(new RAMSystemIdentifier());
			identifiersRegistered = true;
		}
		CapabilityIdentifier.identify();
	}

	// **********************************************
	public static void main(final String[] args) {
		try {
			Majordomo md = new Majordomo(args);
			md.run();

		} catch (ConfigException e) {
			e.printStackTrace();
		}
	}
}
