/*
 * Runs a test agent engine that exchanges all its traffic with a scheduling server over HTTP or
 * HTTPS. main sets the rptNextgen system property and builds the runner. init then parses
 * name=value arguments, picks the scheme and port, and opens five Client channels: console, a
 * polled command channel, statistics, history and a periodic status channel. Last it creates an
 * RPTRunnerInternal, which sends its console output, statistics and test logs through those
 * channels. Commands polled from the server reach handleCustomCommand, which either passes them to
 * an AgentMessagerRouter on a daemon thread (replies go back over the console channel) or hands
 * them to the runner. done shuts the channels down after the superclass finishes.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.execution.msg.AgentMessagerRouter;
import com.ibm.rational.test.lt.core.execution.msg.IMsgHandler;
import com.ibm.rational.test.lt.core.execution.msg.IRptMsgRouter;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.DPW;
import com.ibm.rational.test.lt.core.utils.KSpy;
import com.ibm.rational.test.lt.core.utils.RunnerMessage;
import com.ibm.rational.test.lt.execution.stats.session.remote.RemoteStatsReceiver;
import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.util.IHttpEndPoint;
import com.ibm.rational.test.lt.execution.stats.util.UriUtil;
import com.ibm.rational.test.lt.httpclient.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.http.client.RPTHttpClientUtil;
import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.io.impl.ABCName;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.AgentWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.Cache;
import com.ibm.rational.test.lt.kernel.logging.impl.FastAgentWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalRootHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.statistics.impl4.HttpEndPoint;
import com.ibm.rational.test.lt.kernel.statistics.impl4.Statistics4;
import com.ibm.rational.test.lt.kernel.statistics.impl4.WriterAdapter;
import com.ibm.rational.test.lt.kernel.util.AnnotationFileEvent;
import com.ibm.rational.test.lt.server.fs.client.ThreadedHttpClientWorkManager;
import com.ibm.rational.test.lt.server.fs.client.UploadManager;
import com.ibm.rational.test.lt.server.fs.model.BatchUploadRequest;
import com.ibm.rational.test.lt.server.fs.model.CreateTransferRequest;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;
import com.ibm.team.json.JSONObject;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.eclipse.hyades.internal.execution.local.common.CustomCommand;
import org.eclipse.hyades.models.common.datapool.util.DPLPasswordCollection;
import org.eclipse.hyades.test.common.agent.ComptestAgent;
import org.eclipse.hyades.test.common.event.ExecutionEvent;

/**
 * Implements ISimpleLog so the same log methods serve both this class and the channels; the debug
 * logger is kept separate and guarded against pointing back at this instance.
 */
public class RPTNextgenRunner implements ISimpleLog {
	
	
	private Client nextgenConsole;
	private NextgenCommand nextgenCommand;
	private Thread nextgenCommandThread;
	private Client nextgenStatistics;
	private Client nextgenHistory;
	private Thread nextgenStatusThread;
	private NextgenStatus nextgenStatus;
	private ComptestAgent executionModelAgent;
	private RPTRunner runner;
	/**
	 * Assigned only in main; handleCustomCommand(String) dereferences it, so main must run before
	 * commands arrive.
	 */
	private static KSpy spy;
	private static IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private static ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	/**
	 * Defaults that processArguments replaces when the matching rptServer= or rptServerPort=
	 * argument is given.
	 */
	private String rptServer   = "localhost";
	private String rptServerPort  = "8080";
	/**
	 * Set by init to "http", or "https" when rptagent.secure is true; UploadTestHandler uses it
	 * for the transfer URI.
	 */
	private String scheme;
	private boolean secureToClient;
	/**
	 * Effective port: rptServerPort parsed as an int, or rptagent.securePort when secure mode is
	 * on; every channel and every URI built by the inner runner uses it.
	 */
	private int port;
	private String username = "jdoe";
	private String password = "jdoe";
	private String agentName;
	private String engineName;
	public String scheduleName;
	
	/**
	 * Static and created in init only in debug mode; otherwise it stays null and is passed to the
	 * channels and the runner as null.
	 */
	private static ISimpleLog logger;
	private boolean debug = false;
	private static boolean rptNextgenNOTEH = false;
	
	/**
	 * Shared by every channel built in init; it is filled with agent, engine, version and schedule
	 * parameters before any channel is constructed.
	 */
	private List<NameValuePair> queryList     = new ArrayList<NameValuePair>();

	
	/**
	 * Local RPTRunner that talks to the server through the nextgen clients.
	 */
	class RPTRunnerInternal extends RPTRunner {

		public RPTRunnerInternal(String scheduleName, ISimpleLog logger) {
			super(scheduleName, logger);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.ibm.rational.test.lt.kernel.runner.impl.RPTRunner#checkScript(java
		 * .lang.String, java.lang.String,
		 * com.ibm.rational.test.lt.kernel.engine.IEngine)
		 */
		public String checkScript(String script, String testSuiteID,
				IEngine engine) {
			// Returns the script name when a class of that name can be loaded, and null when it
			// cannot, which tells the caller the test was not found.
			String testScript = script;
			try {
				// Loads and initializes the class, so static initializers of the test run here; a
				// missing class throws ClassNotFoundException.
				Class.forName(script);
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 15)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp,
							"RPXE5002I_LOADSCRIPTSTOP",
							15);
				}
			} catch (ClassNotFoundException e) {
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 69)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp,
							"RPXE4001E_EXCEPTION",
							69, e);
				}
				if (engine.wouldReportHistory(20)) {
					ExecutionEvent execEvent = new ExecutionEvent();
					execEvent.setText(pdLog.prepareMessage(
							RPTNextgenRunner.subComp, "RPXE4000W_TESTNOTFOUND",
							49, new String[] { script }));
					execEvent.setOwnerId(testSuiteID);
				}
				testScript = null;
			}
			return testScript;
		}
		 
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.ibm.rational.test.lt.kernel.runner.impl.RPTRunner#console(java.lang
		 * .String, int, boolean)
		 */
		public void console(String msg, int status, boolean mute) {
			// Muted messages are dropped entirely, with no logging.
			if (mute == false) {
				long bytesWritten = 0;
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 15)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp,
							"RPXE5029I_RPTRUNNERCONSOLE",
							15, new String[] { msg,
									Integer.toString(status) });
				}
				// main always sets this property, so messages go to the server console channel;
				// without it bytesWritten stays 0 and the write-failed error below is logged.
				if(System.getProperty("rptNextgen") != null)
				{
					nextgenConsole.write(msg);
					// The count is the string length, not a figure reported by the channel, so an
					// empty message also counts as a failed write.
					bytesWritten = msg.length();
				}
	
				if (RPTNextgenRunner.pdLog.wouldLog(
						RPTNextgenRunner.subComp, 15)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp,
							"RPXE5046I_RPTRUNNERCONSOLE_WROTE",
							15, new String[] { Long.toString(bytesWritten) });
				}
	
				if (bytesWritten == 0) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp,
							"RPXE4018E_AGENTWRITEFAILED", 69,
							new String[] { msg });
				}
			}
		}
		

		/*
		 * (non-Javadoc)
		 * @see com.ibm.rational.test.lt.kernel.runner.impl.RPTRunner#getStatisticsAgentWriter()
		 */
		public IFlushableWritableRawStatsStore getStatisticsAgentWriter() throws IOException {
			if (System.getProperty("rptNextgen") != null) {
				// Expected layout is semicolon separated: session path, host, then key=value tags,
				// all but the first passed through UriUtil.decodeFromUri. For
				// "/abc;host1;region=eu;zone=z2" the session is "/abc", the host "host1" and the
				// tags {region=eu, zone=z2}. A value with fewer than two segments, or a tag with
				// no '=', throws ArrayIndexOutOfBoundsException.
				String queueUri = System.getProperty("statsDataQueueUri");
				if (queueUri != null) {
					String[] segments = queueUri.split(";");
					String sessionUri = segments[0];
					
					String host = UriUtil.decodeFromUri(segments[1]);
					Map<String, String> tags = new HashMap<>();
					for (int i = 2; i < segments.length; i++) {
						String[] vals = segments[i].split("=", 2);
						tags.put(UriUtil.decodeFromUri(vals[0]), UriUtil.decodeFromUri(vals[1]));
					}
					try {
						// For session "/abc" the path becomes
						// "/analyticsup/sessions/abc/livedata/", made absolute against the agent's
						// server and validated in Secure TLS mode.
						IHttpEndPoint endPoint = new HttpEndPoint(toAbsoluteURI(new URI("/analyticsup/sessions" + sessionUri + "/livedata/")), HttpEndPoint.TLSValidationMode.Secure);
						RemoteStatsReceiver receiver = new RemoteStatsReceiver(endPoint, true);
						return receiver.createWriter(host, "perf", tags, 0L, true);
					} catch (URISyntaxException e) {
						throw new UnsupportedOperationException(e);
					}
				}
				else {
					// Without a queue URI the statistics are streamed over the statistics channel.
					return Statistics4.createStreamedStore(new WriterAdapter(new FastAgentWriter(nextgenStatistics)));
				}
			} else {
				// Outside nextgen mode this runner has no statistics writer to offer.
				throw new UnsupportedOperationException();
			}
		}
		
		private URI toAbsoluteURI(URI uri) throws URISyntaxException {
			// A URI that already names a host is returned unchanged.
			if (uri.getHost() != null) {
				return uri;
			}
			URI serverURI = new URI(RPTNextgenRunner.this.secureToClient ? "https" : "http", null, RPTNextgenRunner.this.rptServer, RPTNextgenRunner.this.port, "/", null, null);
			return serverURI.resolve(uri);
		}
		

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.rational.test.lt.kernel.runner.impl.RPTRunner#
		 * acquireAndStoreDatapoolPasswords(java.lang.String)
		 */
		public void acquireAndStoreDatapoolPasswords(String dpw) {
			// Fetches an encoded password list, decodes it with the schedule name as the DPW key,
			// and installs the result in both the datapool collection and the engine. The dpw
			// argument is replaced by the decoded reply.
			try {
				log("acquireAndStoreDatapoolPasswords()");
				URI uri = server("/schexec/DPLPassword").setParameter("testSuiteID", testSuiteID).build();
				HttpResponse response = request(new HttpGet(uri));
				int statusCode = response.getStatusLine().getStatusCode();
				log("statusCode=" + statusCode);
				// Any other status leaves the stored passwords untouched and logs nothing beyond
				// the status code.
				if (statusCode == HttpStatus.SC_OK) {
					String encodedStr = EntityUtils.toString(response.getEntity(), "UTF-8");
					DPW dpwDecoder = new DPW();
					dpw = dpwDecoder.decode(RPTNextgenRunner.this.scheduleName, encodedStr);
					HashMap<String, String> hmap = new HashMap<String, String>();
					// Split up the individual entries..
					StringTokenizer t = new StringTokenizer(dpw, ";");
					while (t.hasMoreTokens()) {
						String dppw = t.nextToken();
						int equals = dppw.indexOf('=');
						String name = dppw.substring(0, equals);
						String value = dppw.substring(equals + 1);
						hmap.put(name, value);
					}
					// Both stores receive the same map instance.
					DPLPasswordCollection.getInstance().setDatapoolPassword(hmap);
					Engine.getInstance().setDatasetPassword(hmap);
				}
			} catch (Throwable t) {
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 49)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE0001W_INFOSTR", 49, new String[]{"DPLPasswordCollection failed:  " + t}, t);
				}
			}
		}

		/**
		 * Returns a builder so callers can add query parameters before build(); the scheme follows
		 * secureToClient.
		 */
		private URIBuilder server(String path) {
			String scheme = "http";
			if (RPTNextgenRunner.this.secureToClient == true) scheme = "https";
			return new URIBuilder().setScheme(scheme).setHost(RPTNextgenRunner.this.rptServer).setPort(RPTNextgenRunner.this.port).setPath(path);
		}
		/**
		 * A new RPTHttpClient is built for every request, and the request line is logged before it
		 * is sent.
		 */
		private HttpResponse request(HttpRequestBase request) throws RPTHttpClientException {
			RPTHttpClient client = new RPTHttpClient(RPTNextgenRunner.this.secureToClient, logger);
			RPTHttpClientUtil util = new RPTHttpClientUtil();
			log(request.getRequestLine().toString());
			return client.exec(request, util.createDefaultResponseHandler());
		}
		
		/*
		 * getServerEnvironment (non-Javadoc)
		 * 
		 * @see
		 * com.ibm.rational.test.lt.kernel.runner.impl.RPTRunner#getServerEnvironment()
		 */
		public Map<String, String> getServerEnvironment() {
			// Always returns a map, never null: empty when the request, the DPW decoding or the
			// JSON parsing fails.
			log("getServerEnvironment()");

			Map<String, String> env = new HashMap<String, String>();
			try {
				URI uri = server("/schexec/HCLEnvironment").build();
				HttpResponse response = request(new HttpGet(uri));
				String reply = EntityUtils.toString(response.getEntity(), "UTF-8");
				int statusCode = response.getStatusLine().getStatusCode();
				log("statusCode=" + statusCode);

				if (statusCode == HttpStatus.SC_OK) {
					DPW dpwDecoder = new DPW();
					// The reply is DPW-decoded with the schedule name, just like the password
					// list, and then parsed as a JSON object.
					JSONObject jsonEnv = JSONObject.parse(new StringReader(dpwDecoder.decode(RPTNextgenRunner.this.scheduleName, reply)));
					Set<String> keys = jsonEnv.keySet();
					keys.forEach(key -> {
						final Object value = jsonEnv.get(key);
						// Only string values are kept, so {"A":"1","B":2} yields {A=1}.
						if (value instanceof String) {
							env.put(key, (String) value);
						}
					});
				} else {
					// Thrown only to reach the shared catch below, which logs it; callers then see
					// an empty map.
					throw new IOException("Unable to gather server environment " + statusCode);
				}
			} catch (Throwable t) {
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 49)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE0001W_INFOSTR", 49, new String[]{"getServerEnvironment failed:  " + t}, t);
				}
			}

			return env;
		}
		

		/*
		 * sendVUData (non-Javadoc)
		 * 
		 * @see
		 * com.ibm.rational.test.lt.kernel.runner.impl.RPTRunner#sendVUData()
		 */
		public void sendVUData(String vuData) {
			// Posts the JSON text once to /schexec/v2/agentvudata with schedule and agent names as
			// query parameters. A non-200 status is only logged and never retried, and exceptions
			// are swallowed after logging.
			try {
				log("sendVUData()");
				RPTHttpClient client = null;
				String scheme = "http";
				if (RPTNextgenRunner.this.secureToClient == true)
					scheme = "https";
				client = new RPTHttpClient(RPTNextgenRunner.this.secureToClient, logger);
				URI uri = new URIBuilder().setScheme(scheme).setHost(RPTNextgenRunner.this.rptServer).setPort(RPTNextgenRunner.this.port)
						.setPath("/schexec/v2/agentvudata")
						.setParameter("scheduleName", RPTNextgenRunner.this.scheduleName)
						.setParameter("agentName", RPTNextgenRunner.this.agentName).build();
				HttpPost httppost = new HttpPost(uri);
				HttpEntity entity = new StringEntity(vuData,
						"application/json", "UTF-8");
				httppost.setEntity(entity);
				RPTHttpClientUtil util = new RPTHttpClientUtil();
				log(httppost.getRequestLine().toString());
				HttpResponse response = client.exec(httppost, util.createDefaultResponseHandler());
				int statusCode = response.getStatusLine().getStatusCode();
				log("statusCode=" + statusCode);
				if (statusCode == HttpStatus.SC_OK)
					log("Successfully sent virtual user data");
				else {
					log("Failed to send virtual user data");
				}
			} catch (Throwable t) {
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 49)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE0001W_INFOSTR", 49, new String[]{"Sending of virtual user data failed:  " + t}, t);
				}
			}
		}


		/**
		 * In nextgen mode test log data goes over the history channel, which retries on 413
		 * responses; otherwise it goes through executionModelAgent.
		 */
		public IWriter getTestLogAgentWriter(String testLogFileName) {
			if (System.getProperty("rptNextgen") != null) {
				return new FastAgentWriter(nextgenHistory, testLogFileName);
			}
			return new AgentWriter(executionModelAgent, testLogFileName);
		}
		
		
		/**
		 * Transfer in a serial fashion the test log cache
		 */
		public void transferTestLogData(boolean serialTransfer, ICache historyCache)
		{
			// Runs only for serial transfers when the results flag is set; the agent announces its
			// file sizes on the console and then waits for the server's go-ahead.
			if (serialTransfer && getResultsFlag()) {
				appendStatus("Request permission to transfer test log");
				ArrayList<ICacheFile> list = ((IInternalRootHistory)history).getCacheFiles();
				int fileCount = (list != null) ? list.size() : 0;
				
				// Two tokens for the header plus two per extra file: with two cache files the six
				// tokens are TESTLOG, main size, name1, size1, name2, size2.
				String[] tokens = new String[((fileCount + 1) * 2)];
				int i = 0;
				tokens[i++] = "TESTLOG";

				// Add the main history cache file size
				long cacheSize = 0;
				// A cache that is not a Cache reports size 0.
				if (historyCache instanceof Cache)
					cacheSize = ((Cache)historyCache).getFileSize();
				tokens[i++] = String.valueOf(cacheSize);

				// Now for any other files in the cache
				if (list != null)
				{
					for(ICacheFile cf : list)
					{
						tokens[i++] = cf.getName();
						tokens[i++] = String.valueOf(cf.getSize());
					}
				}

				String message = RunnerMessage.message(tokens);
				console(message);
				
				// The status line that follows is written only after waitForTransfer returns.
				waitForTransfer();
				
				appendStatus("Received permission to transfer test log");
			}
		}

		/**
		 * Send an AnnotationFileEvent for each file in the history cache
		 */
		public void sendAnnotationFileEvent(String parentId, String historyCacheWBPath, String historyCacheFile, IWriter WBHistoryLoader)
		{
			// With a null parent id or workbench path no events are written.
			if ((parentId != null) && (historyCacheWBPath != null)) 	
			{
				// Strips the cache file name from the end of the workbench path:
				// "/ws/logs/h.cache" with "h.cache" gives "/ws/logs/". If the name does not occur
				// in the path, lastIndexOf returns -1 and substring throws.
				String wbDir = historyCacheWBPath.substring(0, historyCacheWBPath.lastIndexOf(historyCacheFile));

				ArrayList<ICacheFile> cfList = ((IInternalRootHistory)history).getCacheFiles();
				Iterator<ICacheFile>  iter = cfList.iterator();
				
				if ((parentId != null) && (wbDir != null)) 
				{
					while (iter.hasNext()) {
						ICacheFile cf = iter.next();
						// Each extra cache file is assumed to sit in the same workbench directory
						// as the main cache file.
						String workBenchFilePath = wbDir + cf.getName();
						AnnotationFileEvent afe = new AnnotationFileEvent();
						afe.setOwnerId(getTestSuite());
						afe.setParentId(parentId);					    
						afe.setFileName(workBenchFilePath);
						appendStatus("Writing AnnotationFileEvent for "+ workBenchFilePath);
						WBHistoryLoader.write(afe);
					}
				}
			}
		}
		
		
		/**
		 * If the OS is forbidden, report it to the console and close the
		 * execution log.
		 */
		public boolean forbiddenOS(String os_name, String os_architecture, String os_version)
		{
			// On a forbidden OS the server is told with a FORBIDDEN console message and the
			// execution log is closed, so the caller must stop once this returns true.
			if (isForbiddenOS(os_name, os_architecture, os_version)) 
			{
				console("FORBIDDEN");
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 15)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE5030I_RPTRUNNERCLOSEPDLOG", 15);
				}
				((PDExecutionLog) RPTNextgenRunner.pdLog).close();
				return true;
			}
			return false;
		}

		
		/*
		 * @see com.ibm.rational.test.lt.kernel.runner.impl.RPTRunner#done()
		 */
		public void done() 
		{
			// The superclass finishes first, while the channels can still carry its final
			// messages; the channels are shut down only afterwards.
			super.done();
			nextgenStatus.shutdown();
			nextgenStatistics.shutdown();
			nextgenHistory.shutdown();
			nextgenCommand.shutdown();
			nextgenConsole.shutdown();
			return;
		}
		
		
		/**
		 * Send the agent status to the server before finishing.
		 */
		protected void finished()
		{
			// Sends a last status snapshot before the superclass finishes, rather than waiting up
			// to an hour for the status thread.
			nextgenStatus.sendStatus();
			super.finished();
		}
		
	} // End of RPTRunnerInternal


	// Main constructor
	public RPTNextgenRunner(String[] args, boolean noTEH) {
		// Static, so the last constructed runner's value applies to all instances.
		RPTNextgenRunner.rptNextgenNOTEH = noTEH;
		init(args);
	}
	
	/**
	 * Initialize the Agent
	 * 
	 * @param args
	 */
	public void init(String[] args) {

		// Must run first: every later step reads the server, port, agent, engine and schedule
		// values it sets. Because debug is still false at this point, its log lines reach only the
		// execution log.
		processArguments(args);
		
		// Debug output is enabled only through the rptNextgenDebug system property, never through
		// arguments.
		if (System.getProperty("rptNextgenDebug") != null) {
			debug = true;
		}
		if(debug) {
			logger = new EasyLog("engine_" + agentName, true);
		}
		
		log("RPTNextgenRunner start");
		
		log(System.getProperty("java.class.path"));

		log("Schedule name is '" + scheduleName + "'");

		queryList.add(new BasicNameValuePair("agentName", agentName));
		queryList.add(new BasicNameValuePair("engineName", engineName));
		queryList.add(new BasicNameValuePair("version", "11040"));
		queryList.add(new BasicNameValuePair("scheduleName", scheduleName));

		scheme = "http";
		// A non-numeric rptServerPort throws NumberFormatException here and aborts construction;
		// main catches and prints it.
		port = Integer.parseInt(rptServerPort);
		// These properties always carry the plain port from the arguments, even when the channels
		// use the secure port.
		System.setProperty("rptagent.port", rptServerPort);
		System.setProperty("rptagent.serverhost", rptServer);

		boolean secure = false;
		String securePortStr = "7443";
		String secureString = System
				.getProperty("rptagent.secure");
		// Secure mode needs rptagent.secure to equal "true", ignoring case; any other value keeps
		// http and the plain port.
		if (secureString != null && secureString.equalsIgnoreCase("true")) {
			log("rptagent.secure" + "="
					+ System.getProperty("rptagent.secure"));
			log("rptagent.securePort"
					+ "="
					+ System.getProperty("rptagent.securePort"));
			secure = Boolean.parseBoolean(System
					.getProperty("rptagent.secure"));
			securePortStr = System
					.getProperty("rptagent.securePort");
			scheme = "https";
			port = Integer.parseInt(securePortStr);
		}
		secureToClient = secure;

		/*
		 * Console.
		 * 
		 * write(String) The RPTRunner sends messages to the server, the server
		 * picks them up and records them. All communication with the server is
		 * initiated from the Agent.
		 */
		log("Constructing Communication Agents");
		// The console channel is built first because the router and the runner write to it.
		nextgenConsole = new NextgenConsole("Console", rptServer, port, "/schexec/agentmsg", queryList, secure, debug, logger);
		/*
		 * Command.
		 * 
		 * The agent polls the server for commands in a background thread.
		 */
		nextgenCommand = new NextgenCommand("Command", rptServer, port, "/schexec/agentcmd", queryList, secure, debug, logger);
		// Polling starts immediately on a daemon thread, so it never keeps the JVM alive after
		// doMain and doExit.
		nextgenCommandThread = new Thread(nextgenCommand);
		nextgenCommandThread.setName("NextgenCommand");
		nextgenCommandThread.setDaemon(true);
		nextgenCommandThread.start();

		/*
		 * Statistics
		 */
		nextgenStatistics = new Client("Statistics", rptServer, port, "/statisticsdp/incomingmsg", queryList, secure,
				debug, logger);
		
		/*
		 * History
		 */
		nextgenHistory = new NextgenHistory("History", rptServer, port, "/testlogdp/incomingmsg", queryList, secure,
				debug, logger);
		
		/*
		 * Status. A background thread periodically sends the agent status to
		 * the server.
		 */
		nextgenStatus = new NextgenStatus("Status", rptServer, port, "/schexec/agentstatus", queryList, secure, debug,
				logger);
		// Daemon thread that sends a status report every hour.
		nextgenStatusThread = new Thread(nextgenStatus);
		nextgenStatusThread.setName("NextgenStatus");
		nextgenStatusThread.setDaemon(true);
		nextgenStatusThread.start();

		log("Communication Agents started");

		/*
		 * Create the local RPTRunner
		 */
		runner = new RPTRunnerInternal(scheduleName, logger);
	}
	

	/**
	 * Passes the command data straight to the runner and bypasses the HTTP message router.
	 */
	public void handleCustomCommand(CustomCommand command) {
		runner.handleCustomCommand(command.getData());
	}

	/**
	 * Created lazily by getRouter and reused for every routed message afterwards.
	 */
	private AgentMessagerRouter msgRouter = null;


	/**
	 * Synchronized so concurrent command threads create at most one router and register the upload
	 * handler once.
	 */
	protected synchronized AgentMessagerRouter getRouter()
	{
		if(msgRouter == null)
		{
			// Replies from routed handlers go back to the server as console messages.
			msgRouter = new AgentMessagerRouter(new IRptMsgRouter() {
				public void routeMsg(String rptMsg) {
						synchronized(this){
							nextgenConsole.write(rptMsg);
						}
				}
			});
			try {
				// Messages for the /testlogUploader path are handled by UploadTestHandler; a
				// registration failure is logged and the router is still returned.
				msgRouter.registerHandler("/testlogUploader", new UploadTestHandler());
			} catch (Throwable t){
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 69)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE4001E_EXCEPTION", 69, t);
				}
			}
		}
		return msgRouter;
	}

	public void handleCustomCommand(String cmd) {
		spy.out("Executing command " + cmd);
		final AgentMessagerRouter httpRouter = getRouter();
		// Agent request messages run on their own daemon thread, so a slow handler such as an
		// upload does not block the command polling loop; any other command runs on the caller's
		// thread.
		if(httpRouter.isAgentRequestMsg(cmd)){
			final String httpCmd = cmd;
			Thread handlerThread = new Thread(new Runnable(){
				public void run(){
					try {
						httpRouter.routeMsg(httpCmd);
					} catch (Throwable t){ log(t);}
				}
			});
			handlerThread.setDaemon(true);
			handlerThread.start();
		}
		else {
			runner.handleCustomCommand(cmd);
		}
	}
	
	public RPTRunner getRunner() {
		return runner;
	}
	
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			Engine.INSTANCE.getDeploymentDirectory(); // Add Engine to timestamp
														// map to be the first.
			@SuppressWarnings("unused")
			boolean z = ABCName.LOADED; // for the side effect
			RPTNextgenRunner.spy = new KSpy("Runner", 0);
			
			// Must be set before construction, because RPTRunnerInternal chooses the nextgen
			// channels by checking this property.
			System.setProperty("rptNextgen", "true");

			// Construction also starts the command and status threads.
			RPTNextgenRunner httprunner = new RPTNextgenRunner(args, true);
			// doMain runs the agent work and doExit follows it; both are inherited from RPTRunner.
			httprunner.getRunner().doMain(RPTNextgenRunner.spy);
			httprunner.getRunner().doExit();
		} catch (Throwable t) {
			if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 69)) {
				RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE4001E_EXCEPTION", 69, t);
			}
			if (logger != null) {
				logger.log(t);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			t.printStackTrace(new PrintWriter(baos, true));
			System.err.println("RPTNextgenRunner encountered fatal exception");
			System.err.println(baos.toString());
		}
	}

	/**
	 * Status Client uses Client methods to send status information periodically
	 * to the server. To avoid 'status spam' this request rate is set to 1h.
	 */
	class NextgenStatus extends Client implements Runnable {
		
		boolean stopRequested = false;
		
		public NextgenStatus(String clientName, String server, int port, String path, List<NameValuePair> queryList,
				boolean secure, boolean debug, ISimpleLog logger) {
			super(clientName, server, port, path,  queryList, secure, debug, logger);
		}
		/*
		 * (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// Between reports the thread sleeps; an interruption restores the interrupt flag and
			// the loop goes on.
			while(!stopRequested) {
				try  {
					// 1*3600*1000 = 3,600,000 ms, one hour.
					Thread.sleep(1*3600*1000);
					sendStatus();
				} catch(InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		
		/**
		 * Send state about this Agent (memory and client status) to the server
		 * for analysis.
		 */
		public void sendStatus() {
			// Builds a multi-line report with JVM memory figures in bytes and the status of each
			// channel and of the workbench monitor, then sends it over this status channel. Needs
			// runner to be set, since it reads the workbench monitor status.
			String sep = System.getProperty("line.separator");
			String agentStatus = engineName + " status at "
					+ new Date() + sep;
			agentStatus += " maxMemory="
					+ Runtime.getRuntime().maxMemory() + " totalMemory="
					+ Runtime.getRuntime().totalMemory() + " freeMemory="
					+ Runtime.getRuntime().freeMemory() + sep;
			agentStatus += "Console: " + nextgenConsole.getStatus() + sep;
			agentStatus += "Command: " + nextgenCommand.getStatus() + sep;
			agentStatus += "History: " + nextgenHistory.getStatus() + sep;
			agentStatus += "Statistics: " + nextgenStatistics.getStatus() + sep;
			agentStatus += "WorkbenchMonitor: "
				+ runner.getWorkbenchMonitorStatus() + sep;
			write(agentStatus);
		}
		
	}
	
	
	class NextgenConsole extends Client {

		public NextgenConsole(String clientName, String server, int port, String path, List<NameValuePair> queryList,
				boolean secure, boolean debug, ISimpleLog logger) {
			super(clientName, server, port, path, queryList, secure, debug, logger);
		}
		
		/**
		 * Synchronized so writes from the runner, the router threads and the status trigger are
		 * sent one at a time.
		 */
		public synchronized void write(String content) {
			// A message containing this marker first triggers a full status report, then is sent
			// as usual.
			if(content.contains("WHERES_JAVIER")) {
				nextgenStatus.sendStatus();
			}
			super.write(content);
		}
	}

	class NextgenCommand extends Client implements Runnable {
		
		/**
		 * Stop flag.
		 */
		private volatile boolean stopRequested;
		
		public NextgenCommand(String clientName, String server, int port, String path, List<NameValuePair> queryList,
				boolean secure, boolean debug, ISimpleLog logger) {
			super(clientName, server, port, path, queryList, secure, debug, logger);
			stopRequested = false;
		}
		
		public void run() {
			while(!stopRequested) {
				// A status above zero means a request has already been made; after any non-200
				// answer the loop pauses 10 seconds before polling again.
				if(httpClient.getLastStatusCode()>0) {
					if(httpClient.getLastStatusCode()!=HttpStatus.SC_OK) {
						try {
							// Back off after a failed request
							Thread.sleep(10000);
						} catch(InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}
				}
				if(stopRequested) {
					break;
				}
				// Polls with a GET and an empty body.
				HttpResponse response = sendRequest("GET", "");
				// Only a 200 answer is handled; cmd can still be null if reading the entity
				// failed, and it is passed on anyway.
				if(httpClient.getLastStatusCode()==HttpStatus.SC_OK) {
					String cmd = null;
					try {
						cmd = EntityUtils.toString(response.getEntity());
					} catch(Exception e) {
						if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 69)) {
							RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE4001E_EXCEPTION", 69, e);
						}
						RPTNextgenRunner.this.log(e);
					}
					RPTNextgenRunner.this.log("Command: calling handleCustomCommand(" + cmd + ")");
					// Runs on the polling thread, so the next poll waits until this command
					// returns, unless it is routed to a handler thread.
					RPTNextgenRunner.this.handleCustomCommand(cmd);
				}
			}
			RPTNextgenRunner.this.log("Command: done");
		}
	}
	
	class NextgenHistory extends Client {
		
		public NextgenHistory(String clientName, String server, int port, String path, List<NameValuePair> queryList,
				boolean secure, boolean debug, ISimpleLog logger) {
			super(clientName, server, port, path, queryList, secure, debug, logger);
		}
		
		/**
		 * Resends the same content for as long as the server answers 413, with no retry limit;
		 * each wait comes from TESTLOG_BACKOFF indexed by retry number. Retries 1 to 3 wait 100,
		 * 250 and 250 ms, and from the eleventh retry on every wait is 4000 ms.
		 */
		public void write(String content) {
			boolean retry = true;
			int retryCount = 0;
			while (retry) {
				retry = false;
				super.write(content);
				// 413 = SC_REQUEST_TOO_LONG
				if (httpClient.getLastStatusCode() == 413) {
					retry = true;
					try {
						long backOffSleep;
						if (retryCount < TESTLOG_BACKOFF.length) {
							backOffSleep = TESTLOG_BACKOFF[retryCount];
						} else {
							backOffSleep = TESTLOG_BACKOFF[TESTLOG_BACKOFF.length - 1];
						}
						retryCount++;
						Thread.sleep(backOffSleep);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}
	}
	
	/**
	 * How long should we wait between request to upload test log data when the
	 * server is blocking the client.
	 */
	static long[] TESTLOG_BACKOFF = new long[]{100, 250, 250, 500, 500, 500, 1000, 2000, 2000, 2000, 4000};


	/**
	 * log
	 */
	public void log(String msg) {
		// Every message goes to the execution log when that level is enabled; the debug logger
		// sees it only in debug mode.
		if(RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 15)) {
			RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE1001I_FINESTR", 15, new String[] { msg });
		}
		if(debug) {
			if(logger != null) {
				// Guards against the logger being this object, which would make log call itself
				// without end; the message is reported as an exception instead.
				if (this != logger) {
					logger.log(msg);
				} else {
					Exception infinteProtect = new Exception("Incorrectly calling log with message=" + msg);
					if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 69)) {
						RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE4001E_EXCEPTION", 69, infinteProtect);
					}
				}
			}
		}
	}

	/**
	 * Turns the stack trace into text, logs it as a warning, then passes the same text on to
	 * log(String).
	 */
	public void log(Throwable t) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		t.printStackTrace(new PrintWriter(baos, true));
		if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 49)) {
			RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE0001W_INFOSTR", 49,  new String[]{ baos.toString() });
		}
		log(baos.toString());
	}
	
	/**
	 * Picked at compile time for Exception arguments; it behaves the same as log(Throwable).
	 */
	public void log(Exception e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		e.printStackTrace(new PrintWriter(baos, true));
		if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 49)) {
			RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE0001W_INFOSTR", 49, new String[] {baos.toString() });
		}		
		log(baos.toString());
	}
	
	
	/**
	 * Process the arguments in the form name=value.
	 * 
	 * @param args
	 */
	private void processArguments(String[] args) {
		// Runs before debug is read, so these lines reach only the execution log.
		log("args.length=" + args.length);
		
		for (int i = 0; i < args.length; i++) {
			// Keep the password out of the log
			log("args[" + i + "]: " + (args[i].contains("password=") ? "password=****" : args[i]));
		}
		
		for (int i = 0; i < args.length; i++) {
			// The first matching test wins and the value is taken from a fixed offset, so each
			// argument must start with its name: "rptServer=host1" gives "host1". Arguments that
			// match nothing are ignored, and a repeated name keeps its last value.
			if (args[i].contains("rptServer=")) {
				rptServer = args[i].substring("rptServer=".length());
			} else if (args[i].contains("rptServerPort=")) {
				rptServerPort = args[i].substring("rptServerPort=".length());
			} else if (args[i].contains("username=")) {
				username = args[i].substring("username=".length());
			} else if (args[i].contains("password=")) {
				password = args[i].substring("password=".length());
			} else if (args[i].contains("agentName=")) {
				agentName = args[i].substring("agentName=".length());
			} else if (args[i].contains("engineName=")) {
				engineName = args[i].substring("engineName=".length());
			} else if (args[i].contains("scheduleName=")) {
				scheduleName = args[i].substring("scheduleName=".length());
			} 
		}
	}

	// UploadTestHandler
	protected class UploadTestHandler implements IMsgHandler {
		/**
		 * Parses the XML request through JAXB, queues each requested deploy-directory file for
		 * upload and runs the uploads on the calling thread. Returns "OK" only after they finish
		 * and "NOT_OK" on any exception.
		 */
		public String handle(String request)
		{
			String resp = "NOT_OK";
			try {
				@SuppressWarnings("unchecked")
				JAXBElement<BatchUploadRequest> reqElement = (JAXBElement<BatchUploadRequest>)
	                     JAXBUtil.streamIn(ObjectFactory.class, request);
				BatchUploadRequest uploadRequest = reqElement.getValue();

				// Each HTTP client the upload manager asks for comes from a new Client on the
				// /uploads path with no query list, using rptServerPort parsed again.
				ThreadedHttpClientWorkManager.CreateNewHttpClient httpClientFactory = new ThreadedHttpClientWorkManager.CreateNewHttpClient() {
					public HttpClient getNewHttpClient(){
						Client client = new Client("Upload", rptServer, Integer.parseInt(rptServerPort), "/uploads", null, secureToClient, debug, RPTNextgenRunner.logger);
						return client.getHttpClient();
					}
				};

				// The transfer service path comes from the request, while scheme, host and port
				// come from this agent's settings.
				URI transferServiceUri = new URIBuilder()
					.setScheme(scheme)
					.setHost(rptServer)
					.setPort(port)
					.setPath(uploadRequest.getUploadServiceUri())
					.build();
				UploadManager uploadService = new UploadManager(httpClientFactory, 1, transferServiceUri, agentName);
				// rptagent.rptDeployDir must hold a URI string; if it is missing or not a usable
				// URI the call throws and the handler returns "NOT_OK".
				File deployDir = new File(new URI(System.getProperty("rptagent.rptDeployDir")));
				Iterator<CreateTransferRequest> iter = uploadRequest.getRequests().iterator();
				while (iter.hasNext())
				{
					CreateTransferRequest tr = iter.next();
					String relativeName = tr.getEntry().getName();
					// Names containing ".." are skipped, so no upload can reach outside the deploy
					// directory.
					if (relativeName.contains("..")) {
						continue; // security violation.
					}
					File deployFileToBeUploaded = new File(deployDir, relativeName);
					// The file is still read under its original name; only the upload name gets
					// the agent prefix, so agent "a1" uploads "a1.kernelio.dat".
					if(relativeName.equals("kernelio.dat")) {
						relativeName = agentName + ".kernelio.dat";
					}
					uploadService.addUpload(relativeName, deployFileToBeUploaded);
				}
				uploadService.run();
				resp = "OK";
			} catch (Exception e) {
				if (RPTNextgenRunner.pdLog.wouldLog(RPTNextgenRunner.subComp, 69)) {
					RPTNextgenRunner.pdLog.log(RPTNextgenRunner.subComp, "RPXE4001E_EXCEPTION", 69, e);
				}
			}
			return resp;
		}
	}

	// RPTAgentResourcesHandler
	protected class RPTAgentResourcesHandler implements IMsgHandler {
		public String handle(String request)
		{
			return null;
		}
	}
	

	/**
	 * getPrintWriter
	 */
	public PrintWriter getPrintWriter() {
		// Delegates to the static logger, which exists only in debug mode.
		return logger.getPrintWriter();
	}

}
