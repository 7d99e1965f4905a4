/*
 * Runs a test outside the Hyades agent framework, talking to the workbench over three socket
 * channels: console commands, statistics data and test history. The constructor parses `key=value`
 * arguments and starts background class initialisation for HTTP and datapool tests. It then starts
 * the two data channels and the console channel and waits up to ten seconds for the console to
 * connect. Commands read by the console channel go to `handleCustomCommand` and on to the inner
 * runner, whose overrides send output through these channels. `main` must set the static `spy`
 * before building the instance, then runs the test, stops the channels and exits.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.RPTChannel;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.DPW;
import com.ibm.rational.test.lt.core.utils.KSpy;
import com.ibm.rational.test.lt.core.utils.RunnerMessage;
import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.fluent.SingleExecutionCtrdpUtil;
import com.ibm.rational.test.lt.kernel.fluent.UserGroupsCisternaElementForExecution;
import com.ibm.rational.test.lt.kernel.io.impl.ABCName;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.Cache;
import com.ibm.rational.test.lt.kernel.logging.impl.FastAgentWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IAgent;
import com.ibm.rational.test.lt.kernel.statistics.impl4.Statistics4;
import com.ibm.rational.test.lt.kernel.statistics.impl4.WriterAdapter;
import com.ibm.rational.test.lt.kernel.util.AnnotationFileEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.datapool.util.DPLPasswordCollection;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.testprofile.impl.Common_TestprofilePackageImpl;

public class RPTFastRunner {
	/**
	 * Channels created in the constructor's try block; they stay null if an earlier step throws,
	 * which is why `main` null-checks them.
	 */
	private DataAgent statisticalModelAgent;
	private DataAgent executionModelAgent;
	private CommunicationAgent consoleAgent;
	
	
	// PD Logging 
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	

	private RPTRunner runner;
	/**
	 * Static and assigned only in `main`; the constructor calls `spy.out` unconditionally, so it
	 * must be set before any instance is built.
	 */
	private static KSpy spy;
	private boolean debug = false;
	private int consolePort;
	private int statisticsPort;
	private int historyPort;
	private String nonSecurePort;
	private String testId;
	private String cisternaExecutionId;
	/**
	 * Set only when `hasDatapools` is true; `acquireAndStoreDatapoolPasswords` joins it under the
	 * same condition.
	 */
	private Thread datapoolInitThread;
	private boolean hasHTTP;
	private boolean hasDatapools;
	
	/**
	 * Assigned only when the `rptFastDebug` property is set, otherwise null; the runner and all
	 * channels then receive a null logger, and `log` checks for null.
	 */
	private static ISimpleLog logger;

	/**
	 * Adapts `RPTRunner` to the socket channels: console output, statistics and test log writers
	 * all go over the outer instance's agents.
	 */
	class RPTRunnerInternal extends RPTRunner {
		public RPTRunnerInternal(String testName, ISimpleLog logger) {
			super(testName,logger);
		}
		
		public void sendVUData(String vuData)
		{
			
		}

		@Override
		public String checkScript(String script, String testSuiteID, IEngine engine) {
			return script;

		}

		/**
		 * Sends every message to the console channel, ignoring `status` and `mute`. A write
		 * failure is only logged, with the stack trace also printed when `rptVerboseClass` is set.
		 */
		@Override
		public void console(String msg, int status, boolean mute) {		
			try {
				consoleAgent.write(msg);
			} catch (Exception e) {
				log(e.toString());
				if(System.getProperty("rptVerboseClass") != null){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(baos, true));	
					System.err.println(baos.toString());
					log(baos.toString());
				}
			}
		}
		
		@Override
		public IFlushableWritableRawStatsStore getStatisticsAgentWriter() throws IOException {
			// Wraps the statistics channel in a writer adapter so the streamed stats store writes
			// straight to the socket.
			return Statistics4.createStreamedStore( new WriterAdapter(new FastAgentWriter(statisticalModelAgent)));
		}
		
		@Override
		public void acquireAndStoreDatapoolPasswords(String encodedStr) {
			try{
				if(hasDatapools){
					// Waits for the background datapool factory registration to finish before
					// passwords are stored.
					datapoolInitThread.join();
					
					DPW dpwDecoder = new DPW();
					String dpw = dpwDecoder.decode(script,encodedStr);
					
					// Parse the "name=password" pairs and register them so each
					// datapool can be opened with its password.
					HashMap<String, String> hmap = new HashMap<String, String>();
					// Each `;`-separated token is split at its first `=`. For example, "a=x;b=y"
					// gives {a=x, b=y}. A token without `=` makes `substring` throw, and the catch
					// below logs it with no passwords registered.
					StringTokenizer t = new StringTokenizer(dpw,";");
					while(t.hasMoreTokens()){
						String dppw= t.nextToken();
						int equals = dppw.indexOf('=');
						String name = dppw.substring(0,equals);
						String value  = dppw.substring(equals+1);
						
						hmap.put(name, value);
					}
					
					DPLPasswordCollection.getInstance().setDatapoolPassword(hmap);
					Engine.getInstance().setDatasetPassword(hmap);
				}
			} catch(Throwable t){
				if (pdLog.wouldLog(subComp, 49)) {
					pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
							new String[] { "DPLPasswordCollection.getInstance() failed:  " + t }, t);
				}
			}
		}

		@Override
		public Map<String,String> getServerEnvironment(){
			return new HashMap<String,String>();
		}

		@Override
		public IWriter getTestLogAgentWriter(String testLogFileName) {
			return new FastAgentWriter(executionModelAgent, testLogFileName);
		}
		
		/**
		 * Stops all three channels after the base shutdown; `main` cancels them again, so the
		 * cancellation happens twice.
		 */
		@Override
		protected void done() {
			super.done();
			statisticalModelAgent.cancel();
			executionModelAgent.cancel();
			consoleAgent.cancel();
		}
		
		/**
		 * Transfers test log data from ICache by serialized transfer.
		 */
		@Override
		public void transferTestLogData(boolean serialTransfer, ICache historyCache) {
			// Only when a serial transfer is requested and results are wanted. It announces the
			// size, which is 0 for a non-`Cache` cache, then blocks in `waitForTransfer` until the
			// workbench allows the transfer.
			if (serialTransfer && getResultsFlag()){
				
				appendStatus("Request permission to transfer test log");
				
				long size;
				if ( historyCache instanceof Cache){
					size = ((Cache)historyCache).getFileSize();
				} else{
					size = 0l;	
				}
				console(RunnerMessage.message(new String[] { "TESTLOG", String.valueOf(size) }));
				
				
				waitForTransfer();
				
				appendStatus("Received permission to transfer test log");
			}
		}
		
		@Override
		public void sendAnnotationFileEvent(String parentId, String historyCacheWBPath, String historyCacheFile,IWriter WBHistoryLoader) {
			// If historyCacheFile information has been supplied, write the 
			// AnnotationFileEvent for it
			if ((parentId != null) && (historyCacheWBPath != null)) {
				// Writes one event that points at the single workbench history path; no per-file
				// events are written.
				AnnotationFileEvent afe = new AnnotationFileEvent();
				afe.setOwnerId(getTestSuite());
				afe.setParentId(parentId);
				afe.setFileName(historyCacheWBPath);
				appendStatus("Writing AnnotationFileEvent");
				WBHistoryLoader.write(afe);
			}

		}
		
		@Override
		public boolean forbiddenOS(String name, String arch, String version) {
			return false;
		}
		
	}

	/**
	 * The argument test is `contains`, but each value is read at a fixed offset equal to the key
	 * length. This assumes the key starts the argument; for example, "console=4000" gives
	 * substring(8) = "4000". Branch order matters: the first key that matches wins.
	 */
	public RPTFastRunner(String args[]) {
		boolean die = false;
		if (System.getProperty("rptFastDebug")!=null) {
			debug = true;
			logger = new EasyLog("engine_localhost",true);
			logger.log("RPTFastRunner arguments:");
		}

		for (int i = 0; i < args.length; i++) {
			// LOW:parse args not by literal
			if (debug)
				logger.log("args["+i+"]="+args[i]);
			if (args[i].contains("console=")) {
				consolePort = Integer.parseInt(args[i].substring(8));
			}
			else if (args[i].contains("statistics=")) {
				statisticsPort = Integer.parseInt(args[i].substring(11));
			}
			else if (args[i].contains("history=")) {
				historyPort = Integer.parseInt(args[i].substring(8));
			} 
			else if (args[i].contains("nonsecureport=")) {
				nonSecurePort = args[i].substring(14);
			} 
			else if (args[i].contains("testid=")) {
				testId = args[i].substring(7);
			} 
			else if (args[i].contains("die=")) {
				die = true;
			}
			else if (args[i].contains("http=") && args[i].contains("true")) {
				hasHTTP = true;
			}
			else if (args[i].contains("datapools=") && args[i].contains("true")) {
				hasDatapools = true;
			}
			else if (args[i].contains("ctrdpTest=")) {
				int len = "ctrdpTest".length()+1; // +1 on "=" separator
				// The value after "ctrdpTest=" is unpacked into the single execution id, which is
				// registered later.
				cisternaExecutionId = SingleExecutionCtrdpUtil.fromPackagedStringForTestOnlyCommand(args[i].substring(len));
			}
		}
		spy.out("RPTFastRunner console="+consolePort+" statistics="+statisticsPort+" history="+historyPort+" testid="+testId+" http="+hasHTTP+" datapools="+hasDatapools);

		if (debug) {
			log("RPTFastRunner classpath:");
			log(System.getProperty("java.class.path"));
			log("RPTFastRunner working dir "+System.getProperty("user.dir"));
		}

		// The runner is created before the try block, so `getRunner` never returns null even when
		// channel setup fails.
		runner = new RPTRunnerInternal(testId, logger);

		// Any failure from here on is logged and swallowed. The runner has already been created above.
		try {
			// Make sure we're set up for SSL
			if (hasHTTP) {
				// Forces `ABCName` to load on a separate thread so that its setup overlaps channel
				// startup.
				Runnable r = new Runnable () {
					@Override
					public void run() {
						// nothing to do, just forces loading of ABCName
						boolean dummy = ABCName.LOADED;
					}
				};
				Thread t = new Thread(r);
				spy.out("Starting SSL init");
				t.start();
			}
			else {
				spy.out("Not an HTTP test");
			}
			
			// Datapool support
			if (hasDatapools) {
				Runnable r = new Runnable () {
					@Override
					public void run() {
						// Register the datapool resource factory directly
						Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("datapool", new FacadeResourceFactoryImpl());
						Common_TestprofilePackageImpl.init();
					}
				};
				datapoolInitThread = new Thread(r);
				spy.out("Starting datapool init");
				datapoolInitThread.start();
			} else {
				spy.out("No datapools detected");
			}


			// Set up the agents to communicate
			if (nonSecurePort != null)
				System.setProperty("rptagent.port", nonSecurePort);

			// Both data channels run as daemon threads so they cannot keep the JVM alive once
			// `main` finishes.
			executionModelAgent = new DataAgent("HistoryAgent", historyPort, false, logger);
			executionModelAgent.setDaemon(true);
			spy.out("Starting history agent");
			executionModelAgent.start();

			statisticalModelAgent = new DataAgent("StatisticsAgent", statisticsPort, false, logger);
			statisticalModelAgent.setDaemon(true);
			spy.out("Starting statistics agent");
			statisticalModelAgent.start();


			consoleAgent = new CommunicationAgent("ConsoleAgent", consolePort, false, logger);
			consoleAgent.setName("ConsoleAgent");
			consoleAgent.setDaemon(true);

			spy.out("Starting command console agent and connecting to workbench");
			// The console channel starts reading commands only after its base `run` returns; see
			// `CommunicationAgent.run`.
			consoleAgent.start();
			
			UserGroupsCisternaElementForExecution.setSingleTestId(cisternaExecutionId);

			// Wait for commAgent client connection
			boolean connected = consoleAgent.waitForConnect(10000L); // wait for 10 seconds for connection			
			// A timeout throws into the catch below, which logs it; construction still completes
			// and `main` still runs the test.
			if (!connected) {
				spy.out("Timed out trying to connect to workbench command console");
				throw new Exception("Unable to connect to workbench");
			}
			
			
			// Test for test support
			if (die) {
				// The `die=` argument makes the process exit right after a successful connection.
				System.exit(0);
			}


			spy.out("Connected to workbench");
			spy.out("Waiting for first command");
		}
		catch (Throwable t) {
			// Every failure in setup, including the connect timeout, ends here and is logged at
			// level 69.
			if (pdLog.wouldLog(subComp, 69))
			{
				pdLog.log(subComp, "RPXE4001E_EXCEPTION", 69, t);
			}
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 t.printStackTrace(new PrintWriter(baos, true));
		}
	}

	public void handleCustomCommand(String cmd) {
		log("handleCustomCommand("+cmd+")");
		spy.out("Executing command "+cmd);
		runner.handleCustomCommand(cmd);
	}


	public RPTRunner getRunner() {
		return runner;
	}

	/**
	 * The schedule-run flag is cleared before anything else, and `spy` must be assigned before the
	 * constructor runs.
	 */
	public static void main(String[] args) {
		
		Engine.getInstance().setScheduleRunFlag(false);
		spy = new KSpy("Runner",0);
		RPTFastRunner fastrunner = new RPTFastRunner(args);

		// Execute the test
		fastrunner.getRunner().doMain(spy);

		// Stop the agent threads and wait for them
		try {
			// All channels are cancelled before any join, so they wind down in parallel; each join
			// waits at most 500 ms, 1.5 s in total.
			if (fastrunner.statisticalModelAgent != null) fastrunner.statisticalModelAgent.cancel();
			if (fastrunner.executionModelAgent != null) fastrunner.executionModelAgent.cancel();
			if (fastrunner.consoleAgent != null) fastrunner.consoleAgent.cancel();
			
			if (fastrunner.statisticalModelAgent != null) fastrunner.statisticalModelAgent.join(500L);
			if (fastrunner.executionModelAgent != null) fastrunner.executionModelAgent.join(500L);
			if (fastrunner.consoleAgent != null) fastrunner.consoleAgent.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		// Quietly exit
		fastrunner.getRunner().doExit();
	}

	
	/**
	 * Console channel: it records connection and then loops, dispatching each line it reads as a
	 * command.
	 */
	class CommunicationAgent extends RPTChannel {
		private boolean connected = false;

		public CommunicationAgent(String name, int port,
				boolean server, ISimpleLog logger) {
			super(name, port, server, logger);
		}

		public boolean isConnected() {
			return connected;
		}

		@Override
		public void run() {
			super.run();
			// Marks the channel connected and wakes any thread waiting on this object's monitor
			// once base `run` has returned.
			synchronized (this) {
				connected = true;
				notifyAll();
			}
			while (!isCancelled()) {
				String s;
				try {
					s = read();
					RPTFastRunner.this.handleCustomCommand(s);
					RPTFastRunner.this.log("hCC("+s+") done");
				} catch (IOException e) {
					RPTFastRunner.this.log(e);
					lastException = e;
				}
			}
			RPTFastRunner.this.log("done");
		}
	}
	
	/**
	 * Data channel that satisfies `IAgent` so the agent writers can wrap it; its `write` swallows
	 * I/O errors after logging them.
	 */
	class DataAgent extends RPTChannel implements IAgent {
		public DataAgent(String name, int port, boolean server, ISimpleLog logger) {
			super(name, port, server, logger);
		}
		public void write(String s) {
			try {
				super.write(s);
			} catch (IOException e) {
				RPTFastRunner.this.log(e);
			}
		}
		
		public void run() {
			super.run();
		}
	}

	private void log(String msg) {
		if (pdLog.wouldLog(subComp, 15))
		{
			pdLog.log(subComp, "RPXE1001I_FINESTR",	15, new String[] { msg });
		}

		if (debug && logger != null)
			logger.log(msg);
	}
	
	/**
	 * Writes the full stack trace as a level-49 message, and to the debug logger when one exists.
	 */
	private void log(Exception e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		e.printStackTrace(new PrintWriter(baos, true));
		if (pdLog.wouldLog(subComp, 49)) {
			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
					new String[] { baos.toString() });
		}
		if (debug && logger != null)
			logger.log(baos.toString());
	}
}
