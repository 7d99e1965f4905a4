/*
 * Runs a load-test driver process. It connects back to a workbench over three socket channels,
 * takes text commands on the console channel, and drives the shared Engine through configuration,
 * schedule or test loading, user ramp-up and ramp-down, and shutdown. main builds the runner,
 * whose constructor opens the history, statistics and console channels and waits for the
 * workbench; main then starts the heartbeat and watchdog threads and waits until a START, RUNTEST
 * or LOAD command makes the runner runnable or a STOP arrives. The console reader thread acts on
 * control commands itself in handleCustomCommand and queues the rest to a CommandProcessor.
 * executeCustomCommand applies settings to the engine, or saves them for startEngine when no
 * engine exists yet. Once the engine stops, endRun blocks on TRANSFER, ANNOTATE and TERMINATE
 * flags that the command side sets, and then main closes the channels and arms a forced exit.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.RPTChannel;
import com.ibm.rational.test.lt.core.execution.DataViewCommand;
import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.core.execution.IMessageEventControl;
import com.ibm.rational.test.lt.core.execution.MessageEventFilter;
import com.ibm.rational.test.lt.core.execution.UserList;
import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.KSpy;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.core.utils.RunnerMessage;
import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;
import com.ibm.rational.test.lt.kernel.impl.KWatch;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.io.impl.ABCName;
import com.ibm.rational.test.lt.kernel.logging.IAnnotation;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.Annotation;
import com.ibm.rational.test.lt.kernel.logging.impl.Cache;
import com.ibm.rational.test.lt.kernel.logging.impl.CacheFile;
import com.ibm.rational.test.lt.kernel.logging.impl.FastAgentWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.History;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.logging.impl.PDXLogFilter;
import com.ibm.rational.test.lt.kernel.runner.IAgent;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;
import com.ibm.rational.test.lt.kernel.services.internal.IInternalEngineInfo;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IStatistics;
import com.ibm.rational.test.lt.kernel.statistics.impl.NoOpStatistics;
import com.ibm.rational.test.lt.kernel.statistics.impl.RunStats;
import com.ibm.rational.test.lt.kernel.statistics.impl.Statistics;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatisticsRoot;
import com.ibm.rational.test.lt.kernel.util.AlohaTypedEvent;
import com.ibm.rational.test.lt.kernel.util.AnnotationFileEvent;
import com.ibm.rational.test.lt.kernel.util.CommandEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.datapool.util.DPLPasswordCollection;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.testprofile.impl.Common_TestprofilePackageImpl;
import org.eclipse.hyades.test.common.agent.UnknownTestServiceException;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.testservices.resources.DatapoolPasswordProvider;

/**
 * The public methods requestHeartBeat, sendArrival, sendStop and sendRemoteServiceCall write to
 * the console channel for any caller holding this runner, which startEngine hands to the engine
 * through setRunner.
 */
public class RPTFastRunnerOLD implements IRatlRunner {

	/**
	 * script, strNumUsers and testSuiteID are filled in by RUNTEST or LOAD; script goes to
	 * executeTest or loadSchedule, and strNumUsers is parsed as an Integer in loadtestScript.
	 */
	protected String testSuiteID;
	protected String strNumUsers;
	protected String script;
	private boolean debug;

	/**
	 * isRunnable is read and written under this object's monitor, the same monitor main waits on,
	 * so setRunnable's notifyAll wakes main; stopped is set once, by stop().
	 */
	private boolean isRunnable = false;
	private boolean isFinishing = false;
	private boolean stopped = false;

	/**
	 * The two data channels carry statistics and history; consoleAgent is the command channel, and
	 * every reply goes through console() on it.
	 */
	private DataAgent statisticalModelAgent;
	private DataAgent executionModelAgent;
	private CommunicationAgent consoleAgent;

	private IStatistics statistics = null;
	protected IHistory history = null;
	/**
	 * Writer over the history channel, created in startExecHistory; it is null until a RUNTEST or
	 * LOAD arrives, which is why sendCommand, sendCommandEvent and endExecHistory check it first.
	 */
	private IWriter WBHistoryLoader = null;
	private boolean loadHistory;
	private ICache historyCache = null;
	private IAnnotation annotation = null;
	private String annotationFileName = null;
	private String annotationWBdir = null;
	private String driverName = null;
	private boolean IPAliasEnabled = false;
	private String IPAliasNICList = "";
	private IEngine engine;
	private boolean historyActive = false;
	private boolean memorySent = false;
	/**
	 * Monitor object used by RUNSTAGGER to wait out its initial delay; stop() notifies it so a
	 * pending delay ends early when the run is stopped.
	 */
	private Object stagger = new Object();
	private HeartBeat heartBeat;
	private WorkbenchMonitor javierMonitor;
	private CommandProcessor commander;
	private KeepAlive keepAlive;

	/**
	 * Serializes RUNNING announcements with the heartbeat's USERSTATES messages, so the two are
	 * never sent at the same moment from different threads.
	 */
	private Object runningLock = new Object();
	/**
	 * Each lock guards the flag of the same name below: the set methods raise the flag and
	 * notifyAll, and the matching waitFor methods in endRun loop until it is raised.
	 */
	private Object terminateLock = new Object();
	private Object annotateLock = new Object();
	private Object transferLock = new Object();

	private boolean terminated = false;
	private boolean annotated = false;
	private boolean okToTransfer = false;
	private boolean mute = false;

	/**
	 * The saved fields hold LOG, STATISTICS, HISTORY, WORKBENCH and message-event settings that
	 * arrive before an engine exists; startEngine applies every one whose have flag is set.
	 */
	private boolean haveSavedLogLevel;
	private int savedLogLevel;
	private boolean haveSavedStatsInfo;
	private int savedStatsLevel;
	private int savedStatsInterval;
	private boolean haveSavedHistoryLevel;
	/**
	 * Index 0 holds the all level, 1 the warning level and 2 the error level, matching the second
	 * argument of engine.setHistoryLevel.
	 */
	private int[] savedHistoryLevels = new int[3];
	/**
	 * Default cache file name; HISTORY restores it when its cacheFileName token is missing, while
	 * RUNTEST stores whatever token it gets.
	 */
	private String historyCacheFile = "historyCache.tmp";
	private String historyCacheWBPath = null;
	private boolean haveSavedWorkBenchInfo;
	private String savedWorkBenchHostName;
	private String savedWorkBenchUserId;
	private boolean haveSavedMessageEventControl = false;
	private MessageEventFilter savedMessageEventFilter = null;
	private IMessageEventControl.MessageEventState savedMessageEventState = IMessageEventControl.MessageEventState.OFF;
	/**
	 * Both strings grow across repeated INITIALIZEFINALIZE and SUBSYSTEM commands, each class name
	 * followed by a comma, and are published as system properties.
	 */
	private String initializeFinalize = "";
	private String subsystemString = "";
	private boolean haveHistory = false;
	/**
	 * Set from STOP's results token; when false, endRun neither asks for test log transfer nor
	 * waits for ANNOTATE, and shouldFlushHistory returns false.
	 */
	private boolean resultsFlag = true;
	/**
	 * Cleared when rptSaveTempFiles is true, which keeps endExecHistory from deleting the history
	 * temp files.
	 */
	private boolean deleteTempFiles = true;
	private boolean runnerEcho = false;
	private boolean useCommandEvent = false;
	/**
	 * Created by LOAD; while it exists the heartbeat passes it the engine status on every beat,
	 * and main shuts it down at exit.
	 */
	private KWatch kw = null;
	/**
	 * Accumulates the end-of-run progress lines from appendStatus; status() returns the whole
	 * text.
	 */
	private StringBuffer runnerStatus = new StringBuffer();

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Self-reference used by the local and inner classes (Stopper, HistoryMonitor, KeepAlive, the
	 * ramp threads); it is assigned after the connection attempt in the constructor.
	 */
	private RPTFastRunnerOLD runner;

	/**
	 * Ports parsed from the command-line arguments; any argument that is absent leaves its port at
	 * 0.
	 */
	private int consolePort;
	private int statisticsPort;
	private int historyPort;
	private String testId;

	/**
	 * Non-null only when the datapools=true argument started datapool initialization; RUNTEST
	 * joins it before setting datapool passwords.
	 */
	private Thread datapoolInitThread;
	private boolean hasHTTP;
	private boolean hasDatapools;
	
    /**
     * Static and created in main before the constructor runs, because the constructor writes to it
     * right after parsing the arguments.
     */
    private static KSpy spy;

	/**
	 * Parses the arguments, starts optional background initialization, opens the three channels
	 * and waits for the workbench before building the helper threads and reading locale and echo
	 * properties.
	 */
	public RPTFastRunnerOLD(String[] args) {
		boolean die = false;
		
        if (System.getProperty("rptFastDebug") != null) {
            debug = true;
            KLog.log("RPTFastRunner arguments:");
        }

		// Each argument is matched by contains in a fixed order, and the value is taken after a
		// fixed prefix length: "console=5000" gives substring(8) = "5000"; a non-numeric port
		// throws NumberFormatException out of the constructor, since this loop is outside the try
		// below.
		for (int i = 0; i < args.length; i++) {
			if (debug) {
				KLog.log("args["+i+"]=" + args[i]);
			}
			if (args[i].contains("console=")) {
				consolePort = Integer.parseInt(args[i].substring(8));
			}
			else if (args[i].contains("statistics=")) {
				statisticsPort = Integer.parseInt(args[i].substring(11));
			}
			else if (args[i].contains("history=")) {
				historyPort = Integer.parseInt(args[i].substring(8));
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
		}
		
		spy.out("RPTFastRunner console=" + consolePort + " statistics="
				+ statisticsPort + " history=" + historyPort
				+ " testid=" + testId
				+ " http=" + hasHTTP
				+ " datapools=" + hasDatapools);
		
		if (debug) {
			KLog.log("RPTFastRunner classpath:");
			KLog.log(System.getProperty("java.class.path"));
			KLog.log("RPTFastRunner working dir " + System.getProperty("user.dir"));
		}
		
		// Start initialization processes during socket connect()
		try {
			// Start SSL initialization process asynchronously;
			// touching ABCName triggers its static initialization.
			if (hasHTTP) {
				// The thread is not joined; under JVM class-initialization rules, a later use of
				// ABCName on another thread blocks until this initialization completes.
				Runnable r = new Runnable() {
					@Override
					public void run() {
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

			// Start datapool initialization process asynchronously
			if (hasDatapools) {
				// Registers the facade resource factory for the datapool extension and initializes
				// the test profile package off the main thread; RUNTEST joins this thread before
				// touching datapool passwords.
				Runnable r = new Runnable() {
					@Override
					public void run() {
						Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("datapool",
								new FacadeResourceFactoryImpl());
					    Common_TestprofilePackageImpl.init();
					}
				};
				datapoolInitThread = new Thread(r);
				spy.out("Starting datapool init");
				datapoolInitThread.start();
			}
			else {
				spy.out("No datapools detected");
			}

			// Create data channels
			executionModelAgent = new DataAgent("HistoryAgent", historyPort,
					false, new Logger());
			executionModelAgent.setDaemon(true);
			spy.out("Starting history agent");
			executionModelAgent.start();
			statisticalModelAgent = new DataAgent("StatisticsAgent",
					statisticsPort, false, new Logger());
			statisticalModelAgent.setDaemon(true);
			spy.out("Starting statistics agent");
			statisticalModelAgent.start();

			// Create control channel
			consoleAgent = new CommunicationAgent("ConsoleAgent", consolePort, false, new Logger());
			consoleAgent.setName("ConsoleAgent");
			consoleAgent.setDaemon(true);
			spy.out("Starting command console agent and connecting to workbench");
			consoleAgent.start();
			
			// Wait for command socket connection from workbench
			boolean connected = consoleAgent.waitForConnect(10000);
			if (!connected) {
				spy.out("Timed out trying to connect to workbench command console");
				throw new Exception("Unable to connect to workbench");
			}

			// "die=" argument: exit right after connecting
			if (die) {
				System.exit(0);
			}

			spy.out("Connected to workbench");
			spy.out("Waiting for first command");
		}
		catch (Throwable t) {
			if (pdLog.wouldLog(subComp, 69)) {
				pdLog.log(subComp, "RPXE4001E_EXCEPTION", 69, t);
			}
     		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		t.printStackTrace(new PrintWriter(baos, true));
			JOptionPane.showMessageDialog(null, "RPTFastRunner severe error.\n"
					+ baos.toString());
		}
		
		// These threads are created but not started here; startRun starts the heartbeat and the
		// monitor, and the commander is handed this runner.
		runner = this;
		heartBeat = new HeartBeat();
		heartBeat.setDaemon(true);
		javierMonitor = new WorkbenchMonitor();
		javierMonitor.setDaemon(true);
		commander = new CommandProcessor();
		commander.setRunner(this);

		/**
		 * Set default Locale from the rptLocale property.
		 */
		String localeArg = System.getProperty("rptLocale");
		if (localeArg != null && localeArg != "") {
			Locale l;
			int sep1 = localeArg.indexOf('_', 0);
			if (sep1 > -1) {
	 			String language = localeArg.substring(0, sep1);
	 			int sep2 = localeArg.indexOf('_', sep1+1);
	 			if (sep2 > -1) {
	 				l = new Locale(language, localeArg.substring(sep1+1, sep2), localeArg.substring(sep2+1));
	 			}
	 			else {
	 				l = new Locale(language, localeArg.substring(sep1+1));
	 			}
	 		}
			else {
				l = new Locale(localeArg);
			}
			Locale.setDefault(l);
		}

		// Both switches default to "false"; Boolean.valueOf treats any text other than true,
		// ignoring case, as false.
		String runnerEchoStr = System.getProperty("rptRunnerEcho", "false");
		if (runnerEchoStr != null && runnerEchoStr != "") {
			runnerEcho = Boolean.valueOf(runnerEchoStr);
		}
	
		String useCommandEventStr = System.getProperty("rptUseCommandEvent", "false");
		if (useCommandEventStr != null && useCommandEventStr != "") {
			useCommandEvent = Boolean.valueOf(useCommandEventStr);
		}
	}

	// RUNTEST carries datapool passwords, so its arguments are kept out of logs
	private static String loggable(String cmd) {
		if (cmd != null && cmd.startsWith("RUNTEST")) {
			return "RUNTEST";
		}
		return cmd;
	}

	/**
	 * Synchronized on this, the monitor main waits on, so a reader sees the value last written by
	 * setRunnable.
	 */
	private synchronized boolean isRunnable() {
		return isRunnable;
	}

	/**
	 * Called with true by START, RUNTEST and a successful LOAD, and with false by stop and after
	 * RUNTEST finishes; the notifyAll wakes main's wait loop in either case.
	 */
	private synchronized void setRunnable(boolean ready) {
		isRunnable = ready;
		notifyAll();
	}

	private void setTerminate() {
		synchronized (terminateLock) {
			terminated = true;
			terminateLock.notifyAll();
		}
	}
	
	private void mute() {
		mute = true;
	}

	private void setAnnotate() {
		synchronized (annotateLock) {
			annotated = true;
			annotateLock.notifyAll();
		}
	}

	private void setOKToTransfer() {
		synchronized (transferLock) {
			okToTransfer = true;
			transferLock.notifyAll();
		}
	}

	private String getTestSuite() {
		return testSuiteID;
	}

	/**
	 * Announces the run on the console and then executes the test with the given user count; the
	 * caller continues only when engine.executeTest returns.
	 */
	private void loadtestScript() {
		if (pdLog.wouldLog(subComp, 15)) {
			pdLog.log(subComp, "RPXE5001I_LOADSCRIPTSTART", 15);
		}

		String testScript = script;

		if (testScript != null) {
			Integer numUsers = new Integer(strNumUsers);
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5003I_RUNTESTSTART", 15, new int[] {numUsers.intValue() });
			}
			console("Starting script "+testScript);
			console("RAMPING");
			// RUNNING is sent under runningLock, like every other RUNNING message and every
			// heartbeat beat.
			synchronized (runningLock) {
				spy.out("Telling workbench we are now RUNNING");
				console("RUNNING");
			}
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5004I_RUNTESTADD", 15);
			}
			
			spy.out("Calling engine executeTest");
			engine.executeTest(testScript, numUsers);
			spy.out("Engine executeTest done");

			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5005I_RUNTESTSTOP", 15);
			}

		}
	}

	/**
	 * Blocks main until the engine reports it has stopped, waiting on the engine's own shutdown
	 * lock; an interrupt is reported and the wait resumes, and the loop also rechecks after a
	 * spurious wakeup.
	 */
	private void waitForEngine() {
		synchronized (engine.getEngineShutdownLock()) {
			while (!engine.engineStopped()) {
				try {
					engine.getEngineShutdownLock().wait();
				} catch (InterruptedException e) {
					reportException(e);
				}
			}
		}
	}

	/**
	 * Blocks endRun until a TERMINATE command or the watchdog raises the flag; interrupts are
	 * reported and the loop keeps waiting.
	 */
	private void waitForTerminate() {
		synchronized (terminateLock) {
			while (!terminated) {
				try {
					terminateLock.wait();
				} catch (InterruptedException e) {
					reportException(e);
				}
			}
		}
	}

	/**
	 * Released by ANNOTATE, by SCHNEIDERED, or by the watchdog.
	 */
	private void waitForAnnotate() {
		synchronized (annotateLock) {
			while (!annotated) {
				try {
					annotateLock.wait();
				} catch (InterruptedException e) {
					reportException(e);
				}
			}
		}
	}

	/**
	 * Released by TRANSFER or by the watchdog.
	 */
	private void waitForTransfer() {
		synchronized (transferLock) {
			while (!okToTransfer) {
				try {
					transferLock.wait();
				} catch (InterruptedException e) {
					reportException(e);
				}
			}
		}
	}

	/**
	 * Static, so sequence IDs are unique across all instances; increments happen under the class
	 * lock in sendCommandEvent.
	 */
	static int commandSequenceNumber = 0;
	/**
	 * Sends a command as a CommandEvent on the history stream when rptUseCommandEvent is true and
	 * the history writer exists, and otherwise as a plain console line.
	 */
	private void sendCommand(String command) {
		if (useCommandEvent && WBHistoryLoader != null) {
			sendCommandEvent(command);
		}
		else {
			console(command);
		}
	}

	/**
	 * Builds a CommandEvent carrying the text, driver name, memory usage, next sequence ID and
	 * owning test suite, and writes it to the history channel; without a writer it does nothing.
	 */
	private void sendCommandEvent(String command) {
		if (WBHistoryLoader != null) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5047I_RPTRUNNERCOMMANDEVENT", 15, new String[] {command });
			}
			CommandEvent ce = new CommandEvent();
			ce.setText(command);
			ce.setDriverName(driverName);
			ce.setMemoryUsage();
			int sequenceId;
			synchronized (RPTFastRunnerOLD.class) {
				sequenceId = commandSequenceNumber++;
			}
			ce.setSequenceID(Integer.toString(sequenceId));
			ce.setOwnerId(getTestSuite());
			WBHistoryLoader.write(ce);
		}
	}

	private void console(String msg) {
		console(msg, 0);
	}

	/**
	 * The status argument is ignored, and write failures are logged rather than thrown, so no
	 * caller sees a console channel error.
	 */
	private void console(String msg, int status) {
		try {
			consoleAgent.write(msg);
		} catch (Exception e) {
			log(e);
		}
	}

	/**
	 * Reads an optional load flag that defaults to true: a TRANSFER command with load flag false
	 * sets loadHistory false. endRun re-reads rptLoadHistory after this wait is released, so that
	 * property can still override the flag.
	 */
	private void executeTransferCommand(String cmd) {
		CommandParser tokens = new CommandParser(cmd);
		String operator = tokens.getNextToken("operator");
		loadHistory = true;
		String loadStr = tokens.getNextToken("loadFlag");
		if (loadStr != null && loadStr != "") {
			loadHistory = Boolean.valueOf(loadStr).booleanValue();
		}
		
		// Releases endRun's waitForTransfer, then acknowledges.
		setOKToTransfer();
		ok();
	}
	
	/**
	 * Reads reason, timeout and results tokens. If the reason fails to parse, both reason 0 and
	 * timeout 30000 are kept; if only the timeout fails, the parsed reason is kept with timeout
	 * 30000.
	 */
	private void executeStopCommand(String cmd) {
		CommandParser tokens = new CommandParser(cmd);
		String operator = tokens.getNextToken("operator");
		String reasonStr = tokens.getNextToken("reason");
		String timeoutStr = tokens.getNextToken("timeout");
		String resultsFlagStr = tokens.getNextToken("results");
		int reason = 0;
		long timeout = 30000;
		try {
			reason = Integer.parseInt(reasonStr);
			timeout = Integer.parseInt(timeoutStr);
		} catch (NumberFormatException e) {
			if (pdLog.wouldLog(subComp, 69)) {
				pdLog.log(subComp, "RPXE4011E_INVALIDSTOPTIMEOUT", 69, e);
			}
		}
		// Boolean.parseBoolean returns false for null, so a STOP without a results token clears
		// resultsFlag and skips the transfer and annotate waits in endRun.
		setResultsFlag(Boolean.parseBoolean(resultsFlagStr));
		
		if (engine != null) {
			engine.setStopReason(reason);
		}
		
		// Stop asynchronously in a separate thread
		class Stopper extends KThread {
			private long timeout;
			Stopper(long timeout) {
				super("Stopper");
				this.timeout = timeout;
			}
			public void run() {
				runner.stop(timeout);
			}
		}
		Stopper s2 = new Stopper(timeout);
		s2.setDaemon(true);
		s2.start();
	}

	/**
	 * Synchronized, and guarded by stopped, so only the first call acts. It stops the commander so
	 * later queued commands get STOPPING, clears runnable to wake main, and cuts short any
	 * RUNSTAGGER delay before asking the engine to stop.
	 */
	private synchronized void stop(long timeout) {
		if (!stopped) {
			stopped = true;
			if (commander != null) {
				commander.stop();
			}
			setRunnable(false);
			synchronized (stagger) {
				stagger.notify();
			}
			if (engine != null && !engine.engineStopped()) {
				engine.stop(timeout);
			}
		}
	}

	/**
	 * Runs on the console reader thread for every line from the workbench. START, STOP, ACTIVE,
	 * SCHNEIDERED, ANNOTATE, TRANSFER and TERMINATE are handled here, not queued behind other
	 * commands; everything else goes to the commander's queue, or gets STOPPING once the commander
	 * is inactive.
	 */
	public void handleCustomCommand(String cmd) {
		log("handleCustomCommand("+loggable(cmd)+")");
		spy.out("Executing command "+loggable(cmd));
		if (runnerEcho) {
			console(pdLog.prepareMessage(subComp, "RPXE5006I_COMMANDRECEIVED", 15, new String[] {cmd }));
		} else {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5006I_COMMANDRECEIVED", 15, new String[] {loggable(cmd) });
			}
		}

		// Any command from the workbench shows it is still there, so reset the timer
		javierMonitor.renewTimer();
		
		// Resumes history after the heartbeat's pause.
		if (history != null)
			history.resume();

		// START must match exactly, while the other commands are matched by prefix.
		if (cmd.equals("START")) {
			setRunnable(true);
		}
		
		else if (cmd.startsWith("STOP")) {
			executeStopCommand(cmd);
		}

		else if (cmd.startsWith("ACTIVE")) {
			// Nothing to do
		}
		
		else if (cmd.startsWith("SCHNEIDERED")) {
			if (pdLog.wouldLog(subComp, 49)) {
				pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {"We've been Schneidered!" });
			}
			setAnnotate();
		}
		else if (cmd.startsWith("ANNOTATE")) {
			setAnnotate();
			ok();
		}
		
		else if (cmd.startsWith("TRANSFER")) {
			executeTransferCommand(cmd);
		}
		
		else if (cmd.startsWith("TERMINATE")) {
			setTerminate();
			ok();
		}

		else if (commander.isActive()) {
			commander.getQueue().enqueue(cmd);
		}
		
		else {
			// Command processor is no longer active, return STOPPING
			stopping();
		}
	}

	/**
	 * Builds the statistics tree. rptUseStatistics defaults to true; when it is false, a no-op
	 * tree is returned and no Statistics object is created.
	 */
	private IStatTree startStatistics() {
		IStatTree root;

		String useStatisticsStr = System
				.getProperty("rptUseStatistics");
		boolean useStats = true;
		if (useStatisticsStr != null && useStatisticsStr != "")
			useStats = Boolean.valueOf(useStatisticsStr).booleanValue();

		if (useStats) {
			int period = 0;
			String statsFileName = System
					.getProperty("rptStatisticsFile");
			String statsPeriodStr = System
					.getProperty("rptStatisticsPeriod");
			root = new StatisticsRoot();
			if (statsPeriodStr != null
					&& !statsPeriodStr.equalsIgnoreCase("")) {
				Integer statsTime = new Integer(statsPeriodStr);
				period = statsTime.intValue();
			}

			// A STATISTICS interval received before the engine existed takes precedence over the
			// rptStatisticsPeriod property.
			if (haveSavedStatsInfo) {
				period = savedStatsInterval;
			}

			// RunStats is built for its effect on root; the object itself is not kept.
			new RunStats(root);
			// A positive period picks the constructor that takes a period; 0, including when
			// neither the property nor a saved interval gives one, uses the other constructor.
			if (period > 0)

				statistics = new Statistics(
						new FastAgentWriter(statisticalModelAgent), root,
						period, statsFileName);
			else
				statistics = new Statistics(
						new FastAgentWriter(statisticalModelAgent), root,
						statsFileName);
		}
		else {
			root = NoOpStatistics.getInstance();
		}
		
		return root;
	}

	/**
	 * Returns the existing engine if there is one; the first call initializes Time if needed,
	 * builds statistics, configures the Engine singleton, and replays every setting saved while no
	 * engine existed.
	 */
	private IEngine startEngine() {

		if (engine != null)
			return engine;

		// DRIVER may already have initialized Time with the workbench's time, and this check
		// leaves that value in place.
		if (!Time.isInitialized()) {
			Time.initialize();
		}

		IStatTree root = startStatistics();

		engine = Engine.INSTANCE;
		engine.setStatTree(root);
		engine.setId(this.getTestSuite());
		engine.setRunner(this);
		((Engine)engine).setIPAliasInfo(IPAliasEnabled, IPAliasNICList);

		if (haveSavedLogLevel) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5008I_SETLOGLEVEL", 15,
						new int[] { savedLogLevel });
			}
			engine.setLogLevel(savedLogLevel);
		}

		if (haveSavedStatsInfo) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5012I_SETSTATISTICSINFO", 15,
						new int[] { savedStatsLevel, savedStatsInterval });
			}
			// Only the level is applied here; the saved interval was already used by
			// startStatistics above.
			engine.setStatisticsLevel(savedStatsLevel);
		}

		if (haveSavedHistoryLevel) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5010I_SETHISTORYLEVEL", 15,
						new int[] { savedHistoryLevels[0],
								savedHistoryLevels[1],
								savedHistoryLevels[2] });
			}
			engine.setHistoryLevel(savedHistoryLevels[0], 0);
			engine.setHistoryLevel(savedHistoryLevels[1], 1);
			engine.setHistoryLevel(savedHistoryLevels[2], 2);
		}

		if (haveSavedWorkBenchInfo) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5033I_SETWORKBENCHINFO", 15,
						new String[] { savedWorkBenchHostName,
								savedWorkBenchUserId });
			}
			IInternalEngineInfo iei = (IInternalEngineInfo) engine.getEngineInfo();
			iei.setWorkBenchHostName(savedWorkBenchHostName);
			iei.setWorkBenchUserId(savedWorkBenchUserId);
		}

		if (haveSavedMessageEventControl) {
			if (savedMessageEventFilter != null) {
				((Engine) engine).setMessageEventFilter(savedMessageEventFilter);
			}
			((Engine) engine).setMessageEventState(savedMessageEventState);
		}

		return engine;

	}

	private void ok() {
		console("OK");
	}

	private void nok() {
		nok(null);
	}
	
	/**
	 * With a message, the reply is the two-token RunnerMessage NOK plus message; otherwise it is
	 * the bare NOK line.
	 */
	private void nok(String message) {
		if (message != null) {
			console(RunnerMessage.message(new String[] { "NOK", message }));
		} else {
			console("NOK");
		}
	}

	/**
	 * Tokenizes a command with RunnerMessage.parse and hands tokens out in order; the first token
	 * is the operator.
	 */
	private class CommandParser {
		private String command;
		private int current = 0;
		private String tokens[];

		private CommandParser(String cmd) {
			command = cmd;
			tokens = RunnerMessage.parse(cmd);
			return;
		}

		/**
		 * The label is used only for logging. Past the last token it logs a parse error and
		 * returns null, so a missing trailing field arrives as null, and callers that build
		 * Integers from it then throw NumberFormatException.
		 */
		private String getNextToken(String label) {
			if (pdLog.wouldLog(subComp, 11)) {
				pdLog.log(subComp, "RPXE5031I_RPTRUNNERPARSE", 11, new String[] {label, loggable(command) });
			}
			try {
				return tokens[current++];
			} catch (ArrayIndexOutOfBoundsException e) {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5032I_RPTRUNNERPARSEERROR", 15, new String[] {label, loggable(command) }, e);
				}
				return null;
			}
		}

		private boolean hasMoreTokens() {
			if (current < tokens.length) {
				return true;
			}
			return false;
		}

	}

	private void commandFail() {
		commandFail(null, null);
	}
	
	private void commandFail(String reason) {
		commandFail(reason, null);
	}
	
	/**
	 * Once stopped, every failure is answered with STOPPING instead; otherwise the optional state
	 * line, such as RAMPFAIL or RUNFAIL, goes out before NOK.
	 */
	private void commandFail(String reason, String state) {
		if (stopped) {
			stopping();
		} else {
			if (state != null) {
				console(state);
			}
			nok(reason);
		}
	}

	/**
	 * Acts on the command kinds that handleCustomCommand queues. Branch order matters because
	 * matching is by prefix: RUNTEST is tested before RUN, RUNSTAGGER2 before RUNSTAGGER, and
	 * RUNSTAGGER before RUN.
	 */
	@Override
	public void executeCustomCommand(String cmd) {
		boolean cmdFailed = false;
		String failedMessage = null;
		// A stopped runner sends STOPPING first; the command is then handled as usual below.
		if (stopped) {
			stopping();
		}

		log("executeCustomCommand(" + loggable(cmd) + ")");

		// Token order after the operator: script, numUsers, testSuiteId, hostName, userId,
		// annotationName, annotationWBdir, cacheFileName, cacheWBPath, dpw, then one or more
		// deployment directories.
		if (cmd.startsWith("RUNTEST")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			script = tokens.getNextToken("script");
			strNumUsers = tokens.getNextToken("numUsers");
			testSuiteID = tokens.getNextToken("testSuiteId");
			String hostName = tokens.getNextToken("hostName");
			String userId = tokens.getNextToken("userId");
			annotationFileName = tokens.getNextToken("annotationName");
			annotationWBdir = tokens.getNextToken("annotationWBdir");
			historyCacheFile = tokens.getNextToken("cacheFileName");
			historyCacheWBPath = tokens.getNextToken("cacheWBPath");
			String dpw = tokens.getNextToken("dpw");
			String deployDirectory = tokens.getNextToken("deployDirectory");
			// Extra tokens are joined with commas: directories d1, d2 and d3 become "d1,d2,d3".
			while (tokens.hasMoreTokens()) {
				deployDirectory += "," + tokens.getNextToken("deployDirectory");
			}
			haveHistory = true;
			// Reuses or creates the engine, then overrides the workbench host and user, marks this
			// as a single test rather than a schedule, and sets the deployment directory and
			// history before the run starts.
			startEngine();
			IInternalEngineInfo iei = (IInternalEngineInfo) engine.getEngineInfo();
			iei.setWorkBenchHostName(hostName);
			iei.setWorkBenchUserId(userId);
			engine.setScheduleRunFlag(false);
			iei.setDeploymentDirectory(deployDirectory);
			engine.setHistory(startExecHistory());
			// Wakes main, which then blocks in waitForEngine while this thread goes on to execute
			// the test.
			setRunnable(true);
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5007I_EXECRUNTEST", 15,
						new String[] { script, strNumUsers, testSuiteID, deployDirectory, hostName, userId });
			}
			try {
				if (hasDatapools) {
					// Waits for the datapool factory registration started in the constructor. Then
					// dpw is split on ';' and each entry at its first '=', so "dp1=x;dp2=y" maps
					// dp1 to x and dp2 to y; any failure here, including an entry without '=', is
					// logged as a warning and the run continues.
					datapoolInitThread.join();
					HashMap hmap = new HashMap();
					StringTokenizer t = new StringTokenizer(dpw, ";");
					while (t.hasMoreTokens()) {
					    String dppw = t.nextToken();
					    int equals = dppw.indexOf('=');
					    String name = dppw.substring(0, equals);
					    String value = dppw.substring(equals + 1);
					    hmap.put(name, value);
					}
				    DPLPasswordCollection.getInstance().setDatapoolPassword(hmap);
				}
			} catch (Throwable t) {
				if( pdLog.wouldLog(subComp, 49)) {
					pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {"DPLPasswordCollection.getInstance() failed:  " + t }, t);
				}
			}
			// Blocks until the test finishes executing; afterwards, stopping the commander means
			// later queued commands are answered with STOPPING.
			loadtestScript();
			commander.stop();
			setRunnable(false);
			return;
		}

		else if (cmd.startsWith("LOG")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String level = tokens.getNextToken("level");
			int intLevel = 0;
			try {
				intLevel = Integer.parseInt(level);
			} catch (NumberFormatException e) {
				if (pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE4002E_INVALIDLOGLEVEL", 69, e);
				}
			}

			// The process-wide PD log level changes immediately; the engine level is applied now,
			// or saved for startEngine.
			PDExecutionLog.INSTANCE.setLogLevel(intLevel);
			
			if (engine != null) {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5008I_SETLOGLEVEL", 15,
							new int[] { intLevel });
				}
				engine.setLogLevel(intLevel);
			} else {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5009I_SAVELOGLEVEL", 15,
							new int[] { intLevel });
				}
				savedLogLevel = intLevel;
				haveSavedLogLevel = true;
			}

			ok();

		} else if (cmd.startsWith("HISTORY")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String levelAll = tokens.getNextToken("levelAll");
			String levelWarning = tokens.getNextToken("levelWarning");
			String levelError = tokens.getNextToken("levelError");
			historyCacheFile = tokens.getNextToken("cacheFileName");
			historyCacheWBPath = tokens.getNextToken("cacheWBPath");
			int intLevelAll = 60;
			int intLevelWarning = 60;
			int intLevelError = 60;

			try {
				intLevelAll = Integer.parseInt(levelAll);
			} catch (NumberFormatException e) {
				if (pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL", 69, new String[] {"All" }, e);
				}
			}

			try {
				intLevelWarning = Integer.parseInt(levelWarning);
			} catch (NumberFormatException e) {
				if (pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL", 69, new String[] {"Warning" }, e);
				}
			}

			try {
				intLevelError = Integer.parseInt(levelError);
			} catch (NumberFormatException e) {
				if (pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL", 69, new String[] {"Error" }, e);
				}
			}

			// History counts as active unless all three levels are 0.
			haveHistory = intLevelError != 0 || intLevelWarning != 0
					|| intLevelAll != 0;

			if (historyCacheFile == null)
				historyCacheFile = "historyCache.tmp";

			if (engine != null) {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5010I_SETHISTORYLEVEL", 15,
							new int[] { intLevelAll, intLevelWarning, intLevelError });
				}
				engine.setHistoryLevel(intLevelAll, 0);
				engine.setHistoryLevel(intLevelWarning, 1);
				engine.setHistoryLevel(intLevelError, 2);
			} else {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5011I_SAVEHISTORYLEVEL", 15,
							new int[] { intLevelAll });
				}
				savedHistoryLevels[0] = intLevelAll;
				savedHistoryLevels[1] = intLevelWarning;
				savedHistoryLevels[2] = intLevelError;
				haveSavedHistoryLevel = true;
			}

			ok();

		} else if (cmd.startsWith("STATISTICS")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String level = tokens.getNextToken("level");
			String interval = tokens.getNextToken("interval");
			// If level fails to parse, both defaults (100 and 5000) stay; the finally block
			// applies or saves the values either way, and a warning is logged when statistics are
			// already running.
			int intLevel = 100;
			int intInterval = 5000;

			try {
				intLevel = Integer.parseInt(level);
				intInterval = Integer.parseInt(interval);
			} catch (NumberFormatException e) {
				if (pdLog.wouldLog(subComp, 69)) {
					pdLog.log(subComp, "RPXE4004E_INVALIDSTATISTICSINFO", 69, e);
				}
			} finally {
				if (runner.statistics != null && pdLog.wouldLog(subComp, 49)) {
					pdLog.log(subComp, "RPXE4008E_STATSINTERVALCHANGE", 49);
				}

				if (engine != null) {
					if (pdLog.wouldLog(subComp, 15)) {
						pdLog.log(subComp, "RPXE5012I_SETSTATISTICSINFO", 15,
								new int[] { intLevel, intInterval });
					}
					engine.setStatisticsLevel(intLevel);
				} else {
					if (pdLog.wouldLog(subComp, 15)) {
						pdLog.log(subComp, "RPXE5013I_SAVESTATISTICSINFO", 15,
								new int[] { intLevel, intInterval });
					}
					savedStatsLevel = intLevel;
					savedStatsInterval = intInterval;
					haveSavedStatsInfo = true;

				}
			}
			ok();

		} else if (cmd.startsWith("LOAD")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			script = tokens.getNextToken("script");
			testSuiteID = tokens.getNextToken("testSuiteId");
			String deployDirectory = tokens.getNextToken("deployDirectory");
			while (tokens.hasMoreTokens()) {
				deployDirectory += "," + tokens.getNextToken("deployDirectory");
			}
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5014I_EXECLOAD", 15,
						new String[] { script, testSuiteID, deployDirectory });
			}
			kw = new KWatch(this, script, deployDirectory);
				try {
					// UnknownTestServiceException means there is no password to share; any other
					// failure is logged as a warning and loading continues.
					DPLPasswordCollection.getInstance().setDatapoolPassword(DatapoolPasswordProvider.getDatapoolPassword(testSuiteID));
				} catch (UnknownTestServiceException e) {
					// no password to share
				} catch (Throwable t) {
					if( pdLog.wouldLog(subComp, 49)) {
						pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {"DPLPasswordCollection.getInstance() failed:  " + t }, t);
					}
				}

			startEngine();
			// Marks this as a schedule run, then sets the deployment directory and history before
			// the schedule is loaded.
			engine.setScheduleRunFlag(true);
			((IInternalEngineInfo) engine.getEngineInfo()).setDeploymentDirectory(deployDirectory);
			engine.setHistory(startExecHistory());
			try {
				// The OK reply goes out before runnable is set, which wakes main; a false result
				// or an exception gets NOK, or STOPPING if already stopped.
				if (engine.loadSchedule(script)) {
					ok();
					setRunnable(true);
				}
				else {
					commandFail();
				}
			} catch (Throwable e) {
				reportException(e);
				commandFail();
			}
			return;
		
		} else if (cmd.startsWith("oldADD")) {
			cmdFailed = false;
			if (isRunnable()) {
				console("RAMPING");
				CommandParser tokens = new CommandParser(cmd);
				String operator = tokens.getNextToken("operator");
				while (tokens.hasMoreTokens() && !cmdFailed) {
					String userGroup = tokens.getNextToken("userGroup");
					Integer startId = new Integer(tokens
							.getNextToken("startId"));
					Integer numUsers = new Integer(tokens
							.getNextToken("numUsers"));
					if (pdLog.wouldLog(subComp, 15)) {
						pdLog.log(subComp, "RPXE5015I_EXECADD", 15, new String[] { userGroup,
								numUsers.toString(), startId.toString() });
					}
					try {
						if (!engine.addUsers(userGroup, numUsers, startId, 0)) {
							cmdFailed = true;
							failedMessage = pdLog.prepareMessage(subComp, "RPXE4020I_ADDUSERSFAILED", 49,
									new String[] { userGroup, numUsers.toString(), startId.toString() });
						}
					} catch (Throwable e) {
						reportException(e);
						cmdFailed = true;
						failedMessage = e.getMessage();
						if (failedMessage == null) {
							failedMessage = pdLog.prepareMessage(subComp, "RPXE4020E_ADDUSERSFAILED", 49,
									new String[] { userGroup, numUsers.toString(), startId.toString() });
						}
					}
				}
				if (cmdFailed) {
					commandFail(failedMessage, "RAMPFAIL, "
							+ pdLog.prepareMessage(subComp, "RPXE4022E_RAMPUPFAILED", 49, new String[] {}));
				} else {
					ok();
				}
			} else {
				failedMessage = pdLog.prepareMessage(subComp, "RPXE4021E_ADDNOTRUNNABLE", 49, new String[] {});
				commandFail(failedMessage, "RAMPFAIL, "
						+ pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT", 49, new String[] {}));
			}
		} else if (cmd.startsWith("ADD")) {
			cmdFailed = false;
			if (isRunnable()) {
				console("RAMPING");
				CommandParser tokens = new CommandParser(cmd);
				String operator = tokens.getNextToken("operator");
				while (tokens.hasMoreTokens()) {
					String userGroup = tokens.getNextToken("userGroup");
					Integer startGroupId = new Integer(tokens
							.getNextToken("startGroupId"));
					Integer numUsers = new Integer(tokens
							.getNextToken("numUsers"));
					Integer startGlobalId = new Integer(tokens
							.getNextToken("startGlobalId"));
					if (pdLog.wouldLog(subComp, 15)) {
						pdLog.log(subComp, "RPXE5016I_EXECADDGLOBAL", 15, new String[] { userGroup,
								numUsers.toString(), startGroupId.toString(),
								startGlobalId.toString() });
					}
					try {
						if (!engine.addUsers(userGroup, numUsers,
								startGroupId, startGlobalId)) {
							cmdFailed = true;
						}
					} catch (Throwable e) {
						reportException(e);
						cmdFailed = true;
					}
				}
				if (cmdFailed) {
					commandFail();
				} else {
					ok();
				}
			} else {
				commandFail(failedMessage, "RAMPFAIL, "
					+ pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT", 49, new String[] {}));
			}
		} else if (cmd.startsWith("REMOVE")) {
			long rampTime = 0L;
			Map<String, Integer> rampMap = new HashMap<String, Integer>();
			Long rampdownTimeout = null;
			Long staggerTime = null;
			Boolean all = null;
			String rampdownTimeoutStr;
			String rampdownStaggerStr;
			String rampdownAllStr;
			String userGroupName;
			String userCountStr;
			int totalUsers = 0;
			cmdFailed = false;
			Integer numUsers;
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			// Reads rampdown timeout, stagger and an all flag. Any parse failure, including a null
			// token, marks the command failed; the group tokens are still consumed below.
			try {
				rampdownTimeoutStr = tokens.getNextToken("rampdowntimeout");
				rampdownStaggerStr = tokens.getNextToken("rampdownstagger");
				rampdownAllStr = tokens.getNextToken("rampdownall");

				rampdownTimeout = Long.parseLong(rampdownTimeoutStr);
				staggerTime = Long.parseLong(rampdownStaggerStr);
				all = Boolean.parseBoolean(rampdownAllStr);
			} catch (Throwable e) {
				reportException(e);
				cmdFailed = true;
			}
				 
			// Group tokens come in pairs of name and user count; counts are summed, so groups of 5
			// and 15 give totalUsers 20.
			while (tokens.hasMoreTokens()) {
				userGroupName = tokens.getNextToken("userGroupName");
				userCountStr = tokens.getNextToken("userCount");
				numUsers = new Integer(userCountStr);
				totalUsers += numUsers.intValue();
				rampMap.put(userGroupName, numUsers);
			} 
			// The !cmdFailed guard also keeps a null all or staggerTime from being unboxed below.
			if (isRunnable() && !cmdFailed) {
				console("RAMPING");
				// Stop reason 9 is set, and OK sent, before any user is stopped; the outcome is
				// reported later from RampThread.
				engine.setStopReason(9);
				ok();
				// With all true the groups stop together: stagger 500 and timeout 10000 give
				// 10500. Otherwise users are staggered: 20 users give 20 × 500 + 10000 = 20000.
				if (all) {
					rampTime = staggerTime + rampdownTimeout;
				} else {
					rampTime = (totalUsers * staggerTime) + rampdownTimeout;
				}
				// Runs the rampdown off the command thread: one StaggerThread per group, then
				// RUNNING or RAMPFAIL when they finish.
				class RampThread extends KThread {
					private String userGroups[];
					private long rampTime;
					private Map<String, Integer> rampMap;
					private int i;
					private boolean rampFailed = false;
					private long timeout;
					private long stagger;
					private boolean all;

					class StaggerThread extends KThread {
						private String userGroup;
						private boolean rampedDown = false;
						private int users;
						private long timeout;
						private long stagger;
						private boolean all;

						public StaggerThread(String userGroup, int users, long timeout, long stagger, boolean all) {
							super(userGroup + " Stagger");
							this.userGroup = userGroup;
							this.users = users;
							this.timeout = timeout;
							this.stagger = stagger;
							this.all = all;

							if (pdLog.wouldLog(subComp, 13)) {
								pdLog.log(subComp, "RPXE5040I_STAGGERTHREAD", 13, new String[] { userGroup });
							}
						}

						public void run() {
							try {
								// rampedDown stays false if the group's stopUsers returns false or
								// throws.
								rampedDown = engine.getSchedule().getUserGroup(userGroup).stopUsers(users, timeout, stagger, all);
							} catch (Exception e) {
								runner.reportException(e);
								rampedDown = false;
							}
						}

						public boolean isRampedDown() {
							return rampedDown;
						}
					}

					public RampThread(Map<String, Integer> rMap, long rTime, long timeout, long stagger, boolean all) {
						this.rampMap = rMap;
						userGroups = rampMap.keySet().toArray(new String[0]);
						// Adds 30 seconds of slack, so a 20000 ms estimate gives a per-thread join
						// timeout of 50000 ms.
						this.rampTime = rTime + 30000;
						this.timeout = timeout;
						this.stagger = stagger;
						this.all = all;
					}

					/**
					 * All groups start at once and are then joined in order, each join waiting up
					 * to rampTime; a group still running at its timeout counts as failed, because
					 * rampedDown is still false.
					 */
					public void run() {
						Integer users;
						StaggerThread threads[] = new StaggerThread[userGroups.length];
						for (i = 0; i < userGroups.length; i++) {
							users = rampMap.get(userGroups[i]);
							threads[i] = new StaggerThread(userGroups[i], users, timeout, stagger, all);
							threads[i].setDaemon(true);
							threads[i].start();
						}
						if (pdLog.wouldLog(subComp, 13)) {
							pdLog.log(subComp, "RPXE5041I_STAGGERTHREADJOIN", 13,
									new String[] { Long.toString(rampTime) });
						}
						for (i = 0; i < threads.length; i++) {
							try {
								threads[i].join(rampTime);
							} catch (InterruptedException e) {
								rampFailed = true;
								break;
							}

							// The first failed group ends the check, and the remaining groups are
							// not examined.
							if (!threads[i].isRampedDown()) {
								if (pdLog.wouldLog(subComp, 69)) {
									pdLog.log(subComp, "RPXE4019E_REMOVEUSERSFAILED", 69, new String[] { userGroups[i] });
								}
								rampFailed = true;
								break;
							}
						}
						// On success it announces RUNNING under runningLock, asks for a prompt
						// heartbeat and records the ramp-up finish time; on failure it sends
						// RAMPFAIL followed by NOK, or STOPPING once stopped.
						if (!rampFailed) {
							synchronized (runningLock) {
								console("RUNNING");
							}
							requestHeartBeat();
							((Engine) engine).getEngineStats().setRampUpFinish();
						} else {
							commandFail(null, "RAMPFAIL, "
									+ pdLog.prepareMessage(subComp, "RPXE4023E_RAMPDOWNFAILED", 49, new String[] {}));
						}
					}
				}

				RampThread rt = new RampThread(rampMap, rampTime, rampdownTimeout, staggerTime, all);
				rt.start();
			} else {
				commandFail(null, "RAMPFAIL, "
						+ pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT", 49, new String[] {}));
			}

		} else if (cmd.startsWith("LEVELS")) {
			cmdFailed = false;
			if (isRunnable()) {
				CommandParser tokens = new CommandParser(cmd);
				String operator = tokens.getNextToken("operator");
				while (tokens.hasMoreTokens()) {
					String userGroup = tokens.getNextToken("userGroup");
					Integer loggers = new Integer(tokens
							.getNextToken("loggers"));
					Integer historians = new Integer(tokens
							.getNextToken("historians"));
					Integer statisticians = new Integer(tokens
							.getNextToken("statisticians"));
					Integer armUsers = new Integer(tokens
							.getNextToken("armUsers"));
					if (pdLog.wouldLog(subComp, 15)) {
						pdLog.log(subComp, "RPXE5017I_EXECLEVELS", 15,
								new String[] { userGroup, loggers.toString(),
										historians.toString(),
										statisticians.toString(),
										armUsers.toString() });
					}
					try {
						if (!engine.setUserLevels(userGroup, loggers
								.intValue(), historians.intValue(),
								statisticians.intValue(), armUsers
										.intValue())) {
							cmdFailed = true;
						}
					} catch (Throwable e) {
						reportException(e);
						cmdFailed = true;
					}
				}
				if (cmdFailed) {
					commandFail();
				} else {
					ok();
				}
			} else {
				commandFail();
			}

		} else if (cmd.startsWith("DRIVER")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			driverName = tokens.getNextToken("driverName");
			String time = tokens.getNextToken("time");
			Long longTime = new Long(time);
			// Time is set from the workbench's time before startEngine, whose isInitialized check
			// then leaves it alone; the driver name becomes the engine's host name.
			Time.initialize(longTime.longValue());
			startEngine();
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5018I_EXECDRIVER", 15,
						new String[] { driverName, time });
			}

			((IInternalEngineInfo) engine.getEngineInfo()).setHostName(driverName);
			
			ok();

		} else if (cmd.startsWith("IPALIAS")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String strEnabled = tokens.getNextToken("IPAliasingEnabled");
			IPAliasEnabled = Boolean.parseBoolean(strEnabled);
			if(tokens.hasMoreTokens()){
				IPAliasNICList = tokens.getNextToken("NIC List");
			}
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5060I_EXECIPALIAS", 15, new String[] { strEnabled, IPAliasNICList });
			}
			ok();
			
		} else if (cmd.startsWith("ANNOTATION")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			annotationFileName = tokens.getNextToken("annotationName");
			annotationWBdir = tokens.getNextToken("annotationWBdir");
			ok();

		} else if (cmd.startsWith("WORKBENCH")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String hostName = tokens.getNextToken("hostName");
			String userId = tokens.getNextToken("userId");
			if (engine != null) {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5033I_SETWORKBENCHINFO", 15,
							new String[] { hostName, userId });
				}
				((IInternalEngineInfo) engine.getEngineInfo()).setWorkBenchHostName(hostName);
				((IInternalEngineInfo) engine.getEngineInfo()).setWorkBenchUserId(userId);
			} else {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5034I_SAVEWORKBENCHINFO", 15,
							new String[] { hostName, userId });
				}
				savedWorkBenchHostName = hostName;
				savedWorkBenchUserId = userId;
				haveSavedWorkBenchInfo = true;
			}
			ok();
		} else if (cmd.startsWith("DATAPOOL")) {
			cmdFailed = false;
			if (isRunnable()) {
				CommandParser tokens = new CommandParser(cmd);
				String operator = tokens.getNextToken("operator");
				while (tokens.hasMoreTokens()) {
					String datapoolName = tokens.getNextToken("name");
					String datapoolOffset = tokens.getNextToken("offset");
					String datapoolNumberOfRows = tokens
							.getNextToken("numRows");
					if (pdLog.wouldLog(subComp, 15)) {
						pdLog.log(subComp, "RPXE5019I_EXECDATAPOOL", 15, new String[] {
								datapoolName, datapoolOffset,
								datapoolNumberOfRows });
					}
					int intOffset = 0;
					int intRows = 1;
					try {
						intOffset = Integer.parseInt(datapoolOffset);
						intRows = Integer.parseInt(datapoolNumberOfRows);
					} catch (NumberFormatException e) {
						if (pdLog.wouldLog(subComp, 69)) {
							pdLog.log(subComp, "RPXE4006E_INVALIDDATAPOOLINFO", 69, e);
						}
					}
					try {
						engine.addDatapool(datapoolName, intOffset, intRows);
					} catch (Throwable e) {
						reportException(e);
						cmdFailed = true;
					}
				}
				if (cmdFailed) {
					commandFail();
				} else {
					ok();
				}
			} else {
				commandFail();
			}
		} else if (cmd.startsWith("RUNSTAGGER2")) {
			long rampTime = 0L;
			long ugRampTime;
			Map<String, KStaggerPair[]> rampMap = new HashMap<String, KStaggerPair[]>();
			String pairCountStr;
			int pairCount = 0;
			String userGroupName;
			String usersStr;
			String preDelayStr;
			int users = 0;
			int preDelay = 0;
			cmdFailed = false;
			KStaggerPair[] rampArray;
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			while (tokens.hasMoreTokens()) {
				userGroupName = tokens.getNextToken("userGroupName");
				pairCountStr = tokens.getNextToken("pairCount");

				try {
					pairCount = Integer.parseInt(pairCountStr);
				} catch (NumberFormatException e) {
					if (pdLog.wouldLog(subComp, 69)) {
						pdLog.log(subComp, "RPXE4014E_INVALIDRUNSTAGGERCOUNT", 69,
								new String[] { userGroupName }, e);
					}
					cmdFailed = true;
					break;
				}

				if (pdLog.wouldLog(subComp, 13)) {
					pdLog.log(subComp, "RPXE5038I_RUNSTAGGERPAIRCOUNT", 13, new String[] {pairCountStr, userGroupName });
				}
				rampArray = new KStaggerPair[pairCount];
				ugRampTime = 0L;
				for (int i = 0; i < pairCount; i++) {
					usersStr = tokens.getNextToken("users");
					preDelayStr = tokens.getNextToken("preDelay");

					try {
						users = Integer.parseInt(usersStr);
						preDelay = Integer.parseInt(preDelayStr);						
					} catch (NumberFormatException e) {
						if (pdLog.wouldLog(subComp, 69)) {
							pdLog.log(subComp, "RPXE4015E_INVALIDRUNSTAGGERPAIR", 69, new String[] {
									userGroupName, Integer.toString(i) }, e);
						}
						cmdFailed = true;
						break;
					}

					if (pdLog.wouldLog(subComp, 11)) {
						pdLog.log(subComp, "RPXE5039I_RUNSTAGGERPAIR", 11, new int[] { i, users, preDelay });
					}
					// Each pair adds users × (preDelay + 100): pairs (10, 500) and (5, 1000) give
					// 10 × 600 + 5 × 1100 = 11500 ms.
					ugRampTime += users * (preDelay + 100); 
					rampArray[i] = new KStaggerPair(users, preDelay);
				}
				if (cmdFailed)
					break;
				if (pdLog.wouldLog(subComp, 13)) {
					pdLog.log(subComp, "RPXE5048I_RUNSTAGGERRAMPTIME", 13, new String[] {userGroupName, Long.toString(ugRampTime) });
				}
				// The longest group estimate becomes the shared join timeout, to which RampThread
				// adds 30000.
				if (ugRampTime > rampTime)
					rampTime = ugRampTime;
				rampMap.put(userGroupName, rampArray);
			}

			// OK is sent before users start; RUNNING or RUNFAIL follows from RampThread once every
			// group's runUsers has returned or timed out.
			if (isRunnable()&& !cmdFailed) {
				ok();
				class RampThread extends KThread {
					private String userGroups[];
					private long rampTime;
					private Map<String, KStaggerPair[]> rampMap;
					private int i; 
					private boolean rampFailed = false;

					
					class StaggerThread extends KThread {
						private String userGroup;
						private KStaggerPair[] stagger;
						private boolean running = false;

						public StaggerThread(String userGroup, KStaggerPair[] stagger) {
							super(userGroup + " Stagger");
							this.userGroup = userGroup;
							this.stagger = stagger;
							if (pdLog.wouldLog(subComp, 13)) {
								pdLog.log(subComp, "RPXE5040I_STAGGERTHREAD",  13, new String[] {userGroup });
							}
						}

						public void run() {
							try {
								// running stays false if runUsers returns false or throws, which
								// fails the whole ramp in RampThread.
								running = engine.runUsers(userGroup, stagger);
							} catch (Exception e) {
								runner.reportException(e);
								running = false;
							}
						}

						public boolean isRunning() {
							return running;
						}
					}

					public RampThread(Map<String, KStaggerPair[]> rMap, long rTime) {
						this.rampMap = rMap;
						userGroups = rampMap.keySet().toArray(new String[0]);
						this.rampTime = rTime + 30000;
					}

					public void run() {
						StaggerThread threads[] = new StaggerThread[userGroups.length];
						for (i = 0; i < userGroups.length; i++) {
							threads[i] = new StaggerThread(userGroups[i], rampMap.get(userGroups[i]));
							threads[i].setDaemon(true);
							threads[i].start();
						}
						if (pdLog.wouldLog(subComp, 13)) {
							pdLog.log(subComp, "RPXE5041I_STAGGERTHREADJOIN", 13, new String[] { Long.toString(rampTime) });
						}
						for (i = 0; i < threads.length; i++) {
							try {
								threads[i].join(rampTime);
							} catch (InterruptedException e) {
								rampFailed = true;
								break;
							}
							if (!threads[i].isRunning()) {
								if (pdLog.wouldLog(subComp, 69)) {
									pdLog.log(subComp, "RPXE4016E_RUNUSERSFAILED", 69, new String[] { userGroups[i] });
								}
								rampFailed = true;
								break;
							}
						}
						if (!rampFailed) {
							synchronized (runningLock) {
								console("RUNNING");
							}
							requestHeartBeat();
							((Engine) engine).getEngineStats().setRampUpFinish();
						} else {
							commandFail(null, "RUNFAIL");
						}
					}
				}

				RampThread rt = new RampThread(rampMap, rampTime);
				rt.start();
			} else {
				commandFail(null, "RUNFAIL");
			}
			
		} else if (cmd.startsWith("RUNSTAGGER")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			Integer initDelay = new Integer(tokens.getNextToken("initDelay"));
			String interval = tokens.getNextToken("interval");
			int intInterval = Integer.parseInt(interval);
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5020I_EXECRUNSTAGGER", 15,
						new String[] { initDelay.toString(), interval });
			}
			if (isRunnable()) {
				if (initDelay.intValue() > 0) {
					synchronized (stagger) {
						try {
							stagger.wait(initDelay.intValue());
						} catch (InterruptedException ie) {
							if (pdLog.wouldLog(subComp, 15)) {
								pdLog.log(subComp, "RPXE5021I_INITDELAYINTERRUPT", 15, ie);
							}
						}
					}
				}

				if (isRunnable()) {
					try {
						if (engine.runUsers(intInterval)) {
							synchronized (runningLock) {
								console("RUNNING");
							}
							ok();
						} else {
							commandFail(null, "RUNFAIL");
						}
					} catch (Throwable e) {
						reportException(e);
						commandFail(null, "RUNFAIL");
					}
				} else {
					commandFail(null, "RUNFAIL");
				}
			} else {
				commandFail(null, "RUNFAIL");
			}
		} else if (cmd.startsWith("RUN")) {
			if (isRunnable()) {
				try {
					if (engine.runUsers()) {
						synchronized (runningLock) {
							console("RUNNING");
						}
						ok();
					} else {
						commandFail(null, "RUNFAIL");
					}
				} catch (Throwable e) {
					reportException(e);
					commandFail(null, "RUNFAIL");
				}
			} else {
				commandFail(null, "RUNFAIL");
			}
		} else if (cmd.startsWith("REMOVE")) {
			commandFail();
		} else if (cmd.startsWith("HEARTBEAT")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String interval = tokens.getNextToken("interval");
			int intInterval = Integer.parseInt(interval);
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5022I_EXECHEARTBEAT", 15, new String[] { interval });
			}
			heartBeat.setInterval(intInterval);
			ok();
		} else if (cmd.startsWith("INITIALIZEFINALIZE")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			while (tokens.hasMoreTokens()) {
				String extPt = tokens.getNextToken("extension");
				if(extPt.contentEquals("null")) {
					break;
				}
				String feature = tokens.getNextToken("feature");
				String className = tokens.getNextToken("class");
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5042I_INITIALIZEFINALIZE", 15, new String[] { extPt, feature, className });
				}
				initializeFinalize += className + ",";
			}
			System.setProperty("rptInitializeFinalize", initializeFinalize);
			ok();
		} else if (cmd.startsWith("SUBSYSTEM")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			while (tokens.hasMoreTokens()) {
				String className = tokens.getNextToken("class");
				if (className.contentEquals("null")) {
					break;
				}
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5044I_SUBSYSTEM", 15, new String[] { className });
				}
				subsystemString += className + ",";
			}
			System.setProperty("rptSubsystems", subsystemString);
			ok();

		} else if (cmd.startsWith("USERSTATES")) {
			String[] states = RunnerMessage.parse(cmd);
			UserStates newStates = new UserStates(RunnerMessage.subTokens(states, 1, states.length-1));
			((IInternalEngineInfo) engine.getEngineInfo()).setScheduleUserStates(newStates);
		} 
		else if (cmd.startsWith("USERLIST")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String userGroupName = tokens.getNextToken("userGroupName");
			String response = "";
			if (engine != null) {
				UserList ul = ((Engine) engine).getUserList(userGroupName);
				if (ul != null) {
					response = ul.toString();
				}
				sendCommand(RunnerMessage.message(new String[] { "USERLIST", userGroupName, response }));
			}
			else {
				sendCommand(RunnerMessage.message(new String[] { "USERLIST", userGroupName }));
			}
		}
		else if (cmd.startsWith("DATAVIEW")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String userGroupName = tokens.getNextToken("userGroupName");
			String idStr = tokens.getNextToken("user group id");
			String command = tokens.getNextToken("dataview command");
			String response = null;
			if (engine != null) {
				// Codes 0, 1 and 2 switch the user's data view OFF, ON or BUFFERING; code 3 and
				// unknown codes fail with NOK, and a DATAVIEW reply is still sent below in every
				// case.
				switch (DataViewCommand.toCommand(command)) {
					case 0:
						response = ((Engine) engine).setDataViewState(userGroupName, Integer.parseInt(idStr), IDataViewControl.DataViewState.OFF);
					break;
	
					case 1:
						response = ((Engine) engine).setDataViewState(userGroupName, Integer.parseInt(idStr), IDataViewControl.DataViewState.ON);
					break;
	
					case 2:
						response = ((Engine) engine).setDataViewState(userGroupName, Integer.parseInt(idStr), IDataViewControl.DataViewState.BUFFERING);
					break;
	
					case 3:
						commandFail(pdLog.prepareMessage(subComp, "RPXE4026E_DATAVIEWUNIMP", 49, new String[] {command}));
					break;
	
					default:
						commandFail(pdLog.prepareMessage(subComp, "RPXE4027E_DATAVIEWUNKNOWN", 49, new String[] {command}));
					break;
				}
			}
			if (response != null) {
				sendCommand(RunnerMessage.message(new String[] { "DATAVIEW", response }));
			}
			else {
				sendCommand(RunnerMessage.message(new String[] { "DATAVIEW" }));
			}
		}
		else if (cmd.startsWith("MESSAGE_FILTER")) {
			String[] cmdTokens = RunnerMessage.parse(cmd);
			
			try {
				MessageEventFilter filter = new MessageEventFilter(RunnerMessage.subTokens(cmdTokens, 1, cmdTokens.length-1));
				if (engine != null) {
					((Engine)engine).setMessageEventFilter(filter);
				} else {
					this.savedMessageEventFilter = filter;
					haveSavedMessageEventControl = true;
					}
				ok();
			}
			catch (MessageEventFilter.MessageEventFilterException meFe) {
				int badToken =  meFe.getOffendingToken();
				String eMsg = pdLog.prepareMessage(subComp, "", 49,
						new String[] {String.valueOf(badToken), cmdTokens[badToken], cmd});
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] {eMsg}, meFe);
				commandFail(eMsg);
			}
		}
		else if (cmd.startsWith("MESSAGE_STATE")) {
			CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String stateStr = tokens.getNextToken("mesage event state");
			if (engine != null) {
				((Engine)engine).setMessageEventState(IMessageEventControl.MessageEventState.toState(stateStr));
			} else {
				this.savedMessageEventState = IMessageEventControl.MessageEventState.toState(stateStr);
				haveSavedMessageEventControl = true;
				}
			ok();
		}
		else if (cmd.startsWith("SYNCPOINTS")) {
		    String spname;
		    String sptimeout;
		    String spreleasetogether;
		    String sptogetherdwell;
		    String spstaggermindwell;
		    String spstaggermaxdwell;
		    String spexpected;
		    String spautorelease;
		    int timeout;
		    boolean releaseTogether;
		    int togetherDwell;
		    int staggerMinDwell;
		    int staggerMaxDwell;
		    int expected;
		    boolean autorelease;
	    	CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			while (tokens.hasMoreTokens()) {
				spname = tokens.getNextToken("syncpointname");
				sptimeout = tokens.getNextToken("syncpointtimeout");
				spreleasetogether = tokens.getNextToken("syncpointreleasetogether");
				sptogetherdwell = tokens.getNextToken("syncpointdwell");
				spstaggermindwell = tokens.getNextToken("syncpointstaggermindwell");
				spstaggermaxdwell = tokens.getNextToken("syncpointstaggermaxdwell");
				spexpected = tokens.getNextToken("syncpointexpected");
				spautorelease = tokens.getNextToken("syncpointautorelease");
				
			    timeout = Integer.parseInt(sptimeout);
			    releaseTogether = Boolean.parseBoolean(spreleasetogether);
			    togetherDwell = Integer.parseInt(sptogetherdwell);
			    staggerMinDwell = Integer.parseInt(spstaggermindwell);
			    staggerMaxDwell = Integer.parseInt(spstaggermaxdwell);
			    expected = Integer.parseInt(spexpected);
			    autorelease = Boolean.parseBoolean(spautorelease);
			    
			    if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5045I_SUBSYSTEM", 15, new String[] { spname, sptimeout, spexpected, spautorelease });
				}
			    
			    engine.addSyncPoint(spname, timeout, releaseTogether, togetherDwell, 
			    		staggerMinDwell, staggerMaxDwell, expected, autorelease, engine.getStatTree());
			}
			ok();
		}
		else if (cmd.startsWith("SPRELEASE")) {
	    	CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			String syncPointName = null;
			String syncPointLastUserArrival = null;
			long lastUserArrivalTime = Time.currentTimeMillis(); // default to now.
			String hostname = null;
			if (tokens.hasMoreTokens()) {
				hostname = tokens.getNextToken("hostname");
			}
			if (tokens.hasMoreTokens()) {
				syncPointName = tokens.getNextToken("spname");
			}
            if (tokens.hasMoreTokens()) {
					syncPointLastUserArrival = tokens.getNextToken("splasuserarrival");
					lastUserArrivalTime = Long.parseLong(syncPointLastUserArrival);
			}
			if (syncPointName != null) {
		    	engine.releaseSyncPoint(syncPointName, lastUserArrivalTime);
			}
            ok();
        }
		else if (cmd.startsWith("KSTOP")) {
			String userGroupName = null;
	    	CommandParser tokens = new CommandParser(cmd);
			String operator = tokens.getNextToken("operator");
			if (tokens.hasMoreTokens()) {
				userGroupName = tokens.getNextToken("userGroup name");
			}
			if (engine != null) {
				((Engine) engine).stopChildren(userGroupName);
			}
			ok();
		}

	}

	/**
	 * Returns null when rptUseHistoryCache is false; otherwise it opens a Cache on the full path
	 * built from historyCacheFile.
	 */
	private ICache createHistoryCache(boolean deleteTempFiles) {
		ICache cache = null;

		String useCacheStr = System.getProperty("rptUseHistoryCache");
		boolean useCache = true;
		if (useCacheStr != null && useCacheStr != "")
			useCache = Boolean.valueOf(useCacheStr).booleanValue();
		if (!useCache) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5037I_RPTRUNNERNOCACHE", 15,
						new String[] { useCacheStr });
			}
		}
		else {
			File file = new File(CacheFile.makeFullName(historyCacheFile));
			cache = new Cache(file, true);
		}
			
		return cache;

	}

	/**
	 * Returns null when rptUseHistoryAnnotation is false, or when either the annotation name or
	 * workbench directory is missing. rptAnnotationFileSizeLimit caps the file size and defaults
	 * to Integer.MAX_VALUE.
	 */
	private IAnnotation createHistoryAnnotation(boolean deleteTempFiles) {
		String useAnnoationStr = System
				.getProperty("rptUseHistoryAnnotation");
		boolean useAnnotation = true;
		if (useAnnoationStr != null && useAnnoationStr != "")
			useAnnotation = Boolean.valueOf(useAnnoationStr).booleanValue();

		if (!useAnnotation) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5036I_RPTRUNNERNOANNOTATION",
						15, new String[] { useAnnoationStr });
			}
			return null;
		}

		// Get the size limit
		String sizeLimitStr = System
				.getProperty("rptAnnotationFileSizeLimit");
		int sizeLimit = Integer.MAX_VALUE;
		if (sizeLimitStr != null && !sizeLimitStr.equals("")) {
			Integer sizeLimitInteger = new Integer(sizeLimitStr);
			sizeLimit = sizeLimitInteger.intValue();
		}
		if (annotationFileName != null && annotationWBdir != null) {
			return new Annotation(annotationFileName, annotationWBdir,
					sizeLimit, deleteTempFiles);
		}

		return null;
	}

	private void setResultsFlag(boolean flag) {
		this.resultsFlag = flag;
	}

	private boolean getResultsFlag() {
		return this.resultsFlag;
	}
	
	/**
	 * Writes a typed marker event to the history stream and needs WBHistoryLoader to be set.
	 */
	private void sendAloha(int type) {
		AlohaTypedEvent aloha = new AlohaTypedEvent();
		aloha.setOwnerId(getTestSuite());
		aloha.setDriverName(driverName);
		aloha.setType(type);
		WBHistoryLoader.write(aloha);
	}

	/**
	 * Creates a new history writer and keep-alive on each call, with the keep-alive interval in
	 * minutes from rptKeepAliveInterval, default 15. When rptUseHistory is false it writes the
	 * opening tag and start marker and returns null, so the engine runs without history.
	 */
	private IHistory startExecHistory() {
        
		String useHistoryStr = System.getProperty("rptUseHistory");
		String keepAliveIntervalStr = System.getProperty("rptKeepAliveInterval");
		String testLogFileName = System.getProperty("rptTestLogFile");
		int keepAliveInterval = 15; // minutes
		boolean useHistory = true;
		WBHistoryLoader = new FastAgentWriter(executionModelAgent, testLogFileName);
		keepAlive = new KeepAlive();
		keepAlive.setDaemon(true);
				
		if (keepAliveIntervalStr != null && keepAliveIntervalStr != "") {
			keepAliveInterval = Integer.valueOf(keepAliveIntervalStr).intValue();
		}
		keepAlive.setInterval(keepAliveInterval);

		if (useHistoryStr != null && useHistoryStr != "") {
			useHistory = Boolean.valueOf(useHistoryStr).booleanValue();
		}

		if (!useHistory) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5035I_RPTRUNNERNOHISTORY", 15,
						new String[] { useHistoryStr });
			}
			WBHistoryLoader.write("<EXECUTION>");
			sendAloha(0); // 0 is start online symbol
			keepAlive.start();
			return null;
		}
		else {
			String saveTempFilesStr = System
				.getProperty("rptSaveTempFiles");
			if (saveTempFilesStr != null && saveTempFilesStr != "")
				deleteTempFiles = !Boolean.valueOf(saveTempFilesStr).booleanValue();

			// History, cache and annotation are built on the first call only, and the keep-alive
			// is started on that call.
			if (history == null) {

				historyCache = createHistoryCache(false);
				annotation = createHistoryAnnotation(false);
				history = new History(WBHistoryLoader, historyCache, annotation);
		        keepAlive.start();
		        sendAloha(0); // 0 is start online symbol
		}

        historyActive = true;
		
		// rptTestLogMonitor gives a period in seconds for HistoryMonitor; the monitor starts
		// itself from its constructor.
		String testLogMonitorIntervalStr = System.getProperty("rptTestLogMonitor");
		if (testLogMonitorIntervalStr != null && !testLogMonitorIntervalStr.equals("")) {
			Integer testLogMonitorInteger = new Integer(testLogMonitorIntervalStr);
			new HistoryMonitor(testLogMonitorInteger.intValue());
		}
		}

		return history;
		
	}

	/**
	 * Sends MEMORY at most once, and only once the engine reports a positive total.
	 */
	private void sendMemory() {
		if (engine != null && !memorySent) {
			int memory = engine.getTotalMemory();
			if (memory > 0) {
				console(RunnerMessage.message(new String[] { "MEMORY",
						String.valueOf(engine.getTotalMemory()) }));
				memorySent = true;
			}
		}
	}

	public void requestHeartBeat() {
		heartBeat.requestBeat();
	}

	public void sendRemoteServiceCall(String batchedCalls) {
		console(RunnerMessage.message(new String[] {"REMOTE_SERVICE_CALL", batchedCalls}));
	}

	public void sendArrival(String syncPointName) {
		console(RunnerMessage.message(new String[] { "SPARRIVAL",
				syncPointName }));
	}
	
	public void sendStop(String userGroup) {
		if (userGroup != null) {
			console(RunnerMessage.message(new String[] { "KSTOP", userGroup }));
		} else {
			console("KSTOP");
		}
	}
	
	/**
	 * Sends FINISHING once; repeat calls from abort or endRun do nothing.
	 */
	private void finishing() {

		if (isFinishing) {
			return;
		} else {
			isFinishing = true;
		}

		console("FINISHING");
	}

	/**
	 * Sends the annotation file list if any annotation data was written, then FINISHED with two
	 * flags. The second flag is true only when history exists, loadHistory is false and the cache
	 * file is non-empty; files "a" and "b" give the tokens ANNOTATION, a, b.
	 */
	private void finished() {
		boolean annotationExists = (annotation != null) ? annotation
				.getFileSize() > 0 : false;
		boolean cacheExists = history != null && !loadHistory
				&& historyCache != null
				&& ((Cache) historyCache).getFileSize() > 0;

		// Only send annotation command if annotationExists

		if (annotationExists) {
			ArrayList<String> list = annotation.getFileNameList();
			String[] tokens = new String[list.size() + 1];
			int i = 0;
			tokens[i++] = "ANNOTATION";
			for (String s : list) {
				tokens[i++] = s;
			}
			String message = RunnerMessage.message(tokens);
			console(message);
			appendStatus("Sent to workbench " + message);
		}
		else {
			appendStatus("No annotation files");
		}

		String message = RunnerMessage.message(new String[] { "FINISHED",
				String.valueOf(annotationExists), String.valueOf(cacheExists) });
		console(message);
		appendStatus("Sent to workbench " + message);
	}

	/**
	 * Used when main never became runnable: sends FINISHING and FINISHED without any history flush
	 * or handshake waits.
	 */
	private void abort() {
		finishing();
		finished();
	}

	/**
	 * DONE and STOP are written before the channels are cancelled, since console() cannot reach
	 * the workbench afterwards.
	 */
	private void done() {
		console("DONE");
		console("STOP");
		statisticalModelAgent.cancel();
		executionModelAgent.cancel();
		consoleAgent.cancel();
	}

	private void stopping() {
		console("STOPPING");
	}

	/**
	 * Stops the keep-alive, sends the stop marker, then closes history once, deleting temp files
	 * unless rptSaveTempFiles kept them.
	 */
	private void endExecHistory() {
		if (keepAlive != null)
			keepAlive.finish();
		if (WBHistoryLoader != null) {
		    sendAloha(1); // 1 is stop online symbol
			appendStatus("sendAloha(STOP) completed");
		}
		if (historyActive && history != null) {
			history.close();
			historyActive = false;

			if (deleteTempFiles)
				history.deleteTempFiles();
		}

	}

	/**
	 * Logs the exception, and also records a severity-1 message event under ROOT when history
	 * exists and the engine is absent or reports history at level 20.
	 */
	public void reportException(Throwable e) {
		if (pdLog.wouldLog(subComp, 69)) {
			pdLog.log(subComp, "RPXE4001E_EXCEPTION", 69, e);
		}
		if (history != null
				&& (engine == null || engine.wouldReportHistory(20))) {
			MessageEvent messageEvent = new MessageEvent();
			messageEvent.setText(pdLog.prepareMessage(subComp, "RPXE4005E_EXCEPTIONMSG", 69, new String[] {}));
			messageEvent.setSeverity(1);
			messageEvent.setId("ROOT");
			messageEvent.setOwnerId(getTestSuite());
			history.writeEvent(messageEvent, 20);
		}
	}

	private void setEngine(Engine e) {
		engine = e;
	}

	// Watches for the workbench going silent
	private class WorkbenchMonitor extends Thread {
		boolean done = false; 
		long lastSeen = RPTTime.currentTimeMillis();
		long silentTime;
		int timeout = 60 * 1000; // in milliseconds

		private WorkbenchMonitor() {
			super("Workbench Monitor");
   
			String heartBeatTimeoutStr = System
					.getProperty("rptRunnerHeartBeatTimeout");
			if (heartBeatTimeoutStr != null && !heartBeatTimeoutStr.equals("")) {
				Integer heartBeatTimeoutInteger = new Integer(
						heartBeatTimeoutStr);
				setTimeout(heartBeatTimeoutInteger.intValue());
			}

			setPriority(Thread.MAX_PRIORITY);
		}

		/**
		 * Sleeps up to timeout ms at a time; renewTimer wakes it and moves lastSeen. With the
		 * 60000 ms default, more than 60 seconds with no command triggers whereIsJavier, which
		 * also ends the loop.
		 */
		public void run() {
			while (!done) {
				synchronized (this) {
					try {
						wait(timeout);
					} catch (InterruptedException e) {
					}
					silentTime = RPTTime.currentTimeMillis() - lastSeen;
				}
				if (silentTime > timeout)
					whereIsJavier();
			}
			
		}

		/**
		 * Sends STOP with reason 10, a 1 ms timeout and results false, then raises the transfer,
		 * annotate and terminate flags so endRun cannot block waiting for a workbench that is
		 * gone.
		 */
		private void whereIsJavier() {
			// Workbench has gone silent: stop the run and release all waits
			
			if (pdLog.wouldLog(subComp, 69)) {
				pdLog.log(subComp, "RPXE4007E_WHERESJAVIER", 69,
						new String[] { Long.toString(silentTime) });
			}
			console("WHERES_JAVIER");
			mute();
			executeStopCommand(RunnerMessage.message(new String[] { "STOP", String.valueOf(10), String.valueOf(1),
					String.valueOf(false) }));
			setOKToTransfer();
			setAnnotate();
			setTerminate();
			done = true;
		}

		/**
		 * Sets done and wakes the thread, so the loop exits; the renewed lastSeen keeps the
		 * silence check from firing on the way out.
		 */
		private void finish() {
			done = true;
			renewTimer();
		}

		private synchronized void renewTimer() {
			lastSeen = RPTTime.currentTimeMillis();
			notifyAll();
		}

		private void setTimeout(int millis) {
			timeout = millis;
			return;
		}
	}

	// Periodically sends user states and heap usage to the workbench.
	private class HeartBeat extends Thread {
		private int interval = 10000; // 10 seconds
		private int minInterval = 2000; // 2 seconds
		private boolean finished = false;
		private boolean beatRequested = false;
		private long lastBeat = 0;

		public HeartBeat() {

			super("HeartBeat");
			setPriority(Thread.MAX_PRIORITY);

		}

		/**
		 * Lowering the interval below the minimum pulls the minimum down with it:
		 * setInterval(1000) makes both 1000.
		 */
		private void setInterval(int interval) {
			this.interval = interval;
			if (interval < minInterval)
				minInterval = interval;
			return;
		}

		/**
		 * Used heap as a fraction of the maximum, scaled by 100000: 512 MB used of a 1024 MB
		 * maximum gives 50000.
		 */
		private long getHeapUsage() {
			Runtime r = Runtime.getRuntime();
			return (r.totalMemory() - r.freeMemory()) * 100000 / r.maxMemory();
		}

		/**
		 * Waits one full interval before the first beat, then checks every minInterval ms. Each
		 * beat pauses history, which the next command resumes, and sends user states and heap
		 * usage under runningLock; with no engine it sends a beat without states.
		 */
		public synchronized void run() {
			
			try {
				wait(interval);
			} catch (InterruptedException e) {
			}

			while (!finished) {
				if (timeToBeat()) {
					if (history != null) {
						history.pause();
					}
					if (engine != null) {
						synchronized (runningLock) {
							beat(((IInternalEngineInfo) engine.getEngineInfo()).getUserStates(), getHeapUsage());
							if (engine != null && kw != null) {
								kw.message(engine.getStatus());
							}
						}
					} else {
						beat(null, 0);
					}
				}
				try {
					wait(minInterval);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * With interval 10000 and minimum 2000, a beat is due after 10 seconds, or after just over
		 * 2 seconds once a beat has been requested.
		 */
		private boolean timeToBeat() {
			long elapsed = RPTTime.currentTimeMillis() - lastBeat;
			if (elapsed > interval || beatRequested && elapsed > minInterval) {
				return true;
			}
			return false;
		}

		/**
		 * The message is USERSTATES, the heap figure, then the state tokens, sent through
		 * sendCommand; it also clears the pending request.
		 */
		private void beat(UserStates states, long heap) {
			String[] stateTokens = null;
			lastBeat = RPTTime.currentTimeMillis();
			beatRequested = false;
			if (states != null) {
				stateTokens = states.toTokens();
			}
			String[] tokens = RunnerMessage.appendTokens(new String[] {
					"USERSTATES", String.valueOf(heap) }, stateTokens);
			sendCommand(RunnerMessage.message(tokens));
		}

		/**
		 * Notifies only when a beat is already due; otherwise the loop's next check sends it once
		 * the minimum interval has passed.
		 */
		private synchronized void requestBeat() {
			beatRequested = true;
			if (timeToBeat()) {
				notify();
			}
			return;
		}

		private synchronized void finish() {
			finished = true;
			notifyAll();
		}
	}

	/**
	 * Writes the size and timing of the history, cache and annotation queues to a UTF-8 log file
	 * every interval seconds.
	 */
	private class HistoryMonitor extends Thread {
		private int interval;
		private IQueue historyQ = null;
		private IQueue annotationQ = null;
		private IQueue cacheQ = null;
		private PrintWriter printer;

		private static final String ENCODING = "UTF-8";
		private static final String DEFAULT_FILE_NAME = "testLogMonitor.log";

		public HistoryMonitor(int interval) {

			super("HistoryMonitor");
			setPriority(Thread.MAX_PRIORITY);
			setDaemon(true);
			
			// A period of 0 or less leaves the thread unstarted, as does a log file that cannot be
			// opened.
			if (interval <= 0)
				return; // not running

			this.interval = interval * 1000;
			this.historyQ = ((runner.history != null) ? ((History) runner.history)
					.getQueue()
					: null);
			this.cacheQ = ((runner.historyCache != null) ? ((Cache) runner.historyCache)
					.getQueue()
					: null);
			this.annotationQ = ((runner.annotation != null) ? ((Annotation) runner.annotation)
					.getQueue()
					: null);
			printer = getPrintWriter();

			if (printer != null) {

				start();

			}
		}

		/**
		 * Uses the engine's deployment directory, or java.io.tmpdir without one; on any open
		 * failure it returns null, which keeps the monitor from starting.
		 */
		private PrintWriter getPrintWriter() {
			String directory = (engine == null) ? null : engine
					.getEngineInfo().getDeploymentDirectory();
			PrintWriter result = null;
			if (directory == null) {
				directory = System.getProperty("java.io.tmpdir");
			}

			String fileName = directory + System.getProperty("file.separator")
					+ DEFAULT_FILE_NAME;

			try {
				result = new PrintWriter(new OutputStreamWriter(
						new FileOutputStream(new File(fileName)), ENCODING));
			} catch (Exception e) {
			}

			return result;
		}

		/**
		 * Loops until the JVM exits; it is a daemon, so it never holds the process open.
		 */
		public synchronized void run() {
			
			try {
				wait(interval);
			} catch (InterruptedException e) {
			}
			while (true) {
				printer.println("Time: " + Time.timeInTest());
				printer.println("\tHistory: " + queueState(historyQ));
				printer.println("\tCache: " + queueState(cacheQ));
				printer.println("\tAnnotation: " + queueState(annotationQ));
				printer.flush();
				try {
					wait(interval);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * A null queue, a queue that has never had an enqueue request, and an active queue each
		 * produce a different message; only the active case includes size and the three averages.
		 */
		private String queueState(IQueue q) {
			String msgId;
			String[] msgParms = null;

			if (q == null) {
				msgId = "RPXE5131_QUEUENULL";
			} else if (q.getEnqueueRequests() <= 0) {
				msgId = "RPXE5132_QUEUEINACTIVE";
			} else {
				msgId = "RPXE5130_QUEUESTATUS";
				msgParms = new String[] { Integer.toString(q.size()),
						Long.toString(q.getAverageTimeInQueue()),
						Long.toString(q.getEnqueueAverage()),
						Long.toString(q.getDequeueAverage()) };
			}

			return pdLog.prepareMessage(subComp, msgId, 15,
					msgParms);
		}
	}

	/**
	 * Sends a KEEP_ALIVE command event on the history stream every interval minutes, the first
	 * after one full interval.
	 */
	private class KeepAlive extends Thread {

		int interval = 15;
		
		boolean finished = false;
		
		private KeepAlive() {
			super("Keep-Alive");
		}

		/**
		 * Values below 1 are ignored, keeping the default of 15 minutes.
		 */
		private void setInterval(int interval) {
			if (interval >= 1)
				this.interval = interval; 
		}

		public synchronized void run() {

			try {
				wait(interval * 60000);
			} catch (InterruptedException e) {
			}

			while (!finished) {
				runner.sendCommandEvent("KEEP_ALIVE");
				try {
					wait(interval * 60000);
				} catch (InterruptedException e) {
				}
			}
		}

		private synchronized void finish() {
			finished = true;
			notifyAll();
		}
	}

	private boolean isForbiddenOS(String name, String arch, String version) {
		return false;
	}
	
	/**
	 * Starts the heartbeat (rptHeartBeatInterval, default 10000 ms) and the watchdog
	 * (rptRunnerHeartBeatTimeout, default 60000 ms) before telling the workbench READY.
	 */
	private void startRun() {

		int interval = 10000;
		String heartBeatPeriodStr = System
				.getProperty("rptHeartBeatInterval");
		if (heartBeatPeriodStr != null
				&& !heartBeatPeriodStr.equalsIgnoreCase("")) {
			Integer heartBeatPeriod = new Integer(heartBeatPeriodStr);
			interval = heartBeatPeriod.intValue();
		}
		heartBeat.setInterval(interval);

		heartBeat.start();

		int timeout = 60000;
		String heartBeatTimeoutStr = System
				.getProperty("rptRunnerHeartBeatTimeout");
		if (heartBeatTimeoutStr != null
				&& !heartBeatTimeoutStr.equalsIgnoreCase("")) {
			Integer heartBeatTimeout = new Integer(heartBeatTimeoutStr);
			timeout = heartBeatTimeout.intValue();
		}
		javierMonitor.setTimeout(timeout);
		javierMonitor.start();
		spy.out("Sending READY to workbench");
		console("READY");
	}

	
	/**
	 * True only when history exists, is still open and the results flag is set.
	 */
	private boolean shouldFlushHistory() {
		if (history != null && historyActive && getResultsFlag())
			return true;
		else return false;
	}
	
	/**
	 * Runs after the engine stops. It finishes statistics, optionally waits for permission to
	 * transfer the test log, flushes history, reports FINISHED, waits for ANNOTATE, writes events
	 * for history left unloaded, closes history and waits for TERMINATE.
	 */
	private void endRun() {

		if (statistics != null)
			statistics.stopStatistics();

		console("STATSDONE");
		
		boolean serialTransfer = true;
		String serialTransferStr = System.getProperty("rptSerialTestLog", "true");
		if(serialTransferStr != null && serialTransferStr != "")
			serialTransfer = Boolean.valueOf(serialTransferStr);
		
		// Caching stops before the file size is read, so TESTLOG reports the final size of the
		// cache file.
		if (historyCache != null)
			((Cache) historyCache).stopCaching(true);
		
		// rptSerialTestLog defaults to true; the wait ends on TRANSFER or when the watchdog fires.
		if (serialTransfer && getResultsFlag()) {
			appendStatus("Request permission to transfer test log");
			console(RunnerMessage.message(new String[] { "TESTLOG",
					String.valueOf(historyCache != null ? ((Cache) historyCache).getFileSize() : 0L) }));
			waitForTransfer();
			appendStatus("Received permission to transfer test log");
		}

		// Any value other than "auto", ignoring case, overrides the flag from TRANSFER; an
		// unparseable value reads as false.
		String loadHistoryStr = System.getProperty("rptLoadHistory");
		if (loadHistoryStr != null
				&& loadHistoryStr != ""
				&& "auto".compareToIgnoreCase(loadHistoryStr) != 0) {

			loadHistory = Boolean.valueOf(loadHistoryStr).booleanValue();

		}

		finishing();

		// With loadHistory false the flush skips cache processing, leaving the cache file for the
		// workbench to fetch; without a flush, annotation is still stopped.
		if (shouldFlushHistory()) {
			if (!loadHistory)
				((History) history).setProcessCache(false);

			// Flush events and statistics
			history.flush(true);

			appendStatus("Completed history flush");

		} else if (annotation != null) {
			annotation.stopAnnotation(true);
		}
		
		finished();

		// Wait until users want history or annotation
		if (getResultsFlag()) {
			appendStatus("Waiting for Annotate command");
			waitForAnnotate();
			appendStatus("Wait for Annotate command completed");
		}

		String msg;
		String msgName;

		// If history events were not processed, history unavailable events
		// need to be written to indicate the unavailability
		if (shouldFlushHistory()) {

			// Writes a historyNotLoaded event naming the driver and the workbench cache path,
			// points pending annotation uploads at it, and adds a file event for the cache when
			// its workbench path is known.
			if (!loadHistory) {
				msg = pdLog.prepareMessage(subComp,
						"RPXE4017I_NOLOADHISTORY", 69, new String[] { driverName, historyCacheWBPath });
				msgName = pdLog.prepareMessage(subComp, "RPXE4013I_NOLOADHISTORYNAME",
						69, new String[] { driverName });

				// Write the event
				MessageEvent event = new MessageEvent();
				event.setId(driverName + ".historyNotLoaded");
				event.setParentId("ROOT");
				event.setName(msgName);
				event.setText(msg);
				event.setSeverity(0);
				appendStatus("Writing event historyNotLoaded");
				WBHistoryLoader.write(event);
				String parentId = event.getId();

				// Associate pending annotation uploads with this event
				if (annotation != null)
					annotation.setTargetEventId(parentId);

				// Write out an Annotation file event to the driver log for the
				// target cache (on the WB)
				if (parentId != null && historyCacheWBPath != null) {
					AnnotationFileEvent afe = new AnnotationFileEvent();
					afe.setOwnerId(getTestSuite());
					afe.setParentId(parentId);
					afe.setFileName(historyCacheWBPath);
					appendStatus("Writing AnnotationFileEvent");
					WBHistoryLoader.write(afe);
				}
			}

			// Adds one file event per annotation file, under the workbench directory, beneath the
			// annotation's target event.
			if (annotation != null && annotation.getFileSize() > 0) {
				String workBenchFilePath;
				String parentId = annotation.getTargetEventId();
				String wbDir = annotation.getWBDirectory();
				ArrayList<String> afList = annotation.getFileNameList();
				Iterator<String> iter = afList.iterator();

				if (parentId != null && wbDir != null) {
					wbDir += "/";
					while (iter.hasNext()) {
						// Add the AnnotationFileEvents for the driver specific
						// files to the driver log.
						workBenchFilePath = wbDir + iter.next();
						AnnotationFileEvent afe = new AnnotationFileEvent();
						afe.setOwnerId(getTestSuite());
						afe.setParentId(parentId);
						afe.setFileName(workBenchFilePath);
						appendStatus("Writing AnnotationFileEvent for "
								+ workBenchFilePath);
						WBHistoryLoader.write(afe);
					}
				}
			}

		}

		endExecHistory();

		appendStatus("Waiting for TERMINATE command");
		waitForTerminate();
		appendStatus("Received TERMINATE command");

	}

	/**
	 * Main method of the RPT Fast Runner. Arguments:
	 * <ul>
	 * <li> console=port - port number for the console connection
	 * <li> statistics=port - port number for the statistics data connection
	 * <li> history=port - port number for the history data connection
	 * <li> testid=id - test id
	 * <li> die= - exit right after connecting to the workbench
	 * <li> http=true - start SSL initialization
	 * <li> datapools=true - start datapool initialization
	 * </ul>
	 */
	
	public static void main(String[] args) {

		if (System.getProperty("rptFastDebug") != null) {
			KLog.log("main()");
		}

		// The spy must exist before the constructor, which writes to it; the engine singleton
		// starts in single-test mode until LOAD marks a schedule.
		spy = new KSpy("Runner", 0);
		Engine.getInstance().setScheduleRunFlag(false);

		// Initialize pdlog and kernel subcomponent
		IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
		ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

		String pdLogLevelStr = System.getProperty("rptRunnerPDLogLevel");
		String name = System.getProperty("os.name");
		String arch = System.getProperty("os.arch");
		String version = System.getProperty("os.version");
		
		// rptRunnerPDLogLevel, when set, must parse as an integer.
		if (pdLogLevelStr != null && !pdLogLevelStr.equals("")) {
			Integer levelInt = new Integer(pdLogLevelStr);
			pdLog.setLogLevel(levelInt.intValue());
		}
		
		pdLog.addPDXLogFilter(new PDXLogFilter());
		if (pdLog.wouldLog(subComp, 17)) {
			pdLog.log(subComp, "RPXE4050I_RPTRUNNEROS", 17, new String[] { name, arch, version });
		}

       	spy.out("Starting Fast Runner");
		RPTFastRunnerOLD runner = new RPTFastRunnerOLD(args);
		runner.startRun();
		
		// Reports the OS name, version and architecture, in that order.
		runner.console(RunnerMessage.message(new String[] { "SYSTEM", name,
				version, arch }));

		synchronized (runner) {
			if (pdLog.wouldLog(subComp, 11)) {
				pdLog.log(subComp, "RPXE5025I_RPTRUNNERWAITING", 11);
			}
			// Rechecks every 5 seconds as well as on each setRunnable notification, so a STOP that
			// arrives before any runnable command ends the wait.
			while (!runner.isRunnable() && !runner.stopped) {
				try {
					runner.wait(5000);
				} catch (InterruptedException ie) {
					if (pdLog.wouldLog(subComp, 11)) {
						pdLog.log(subComp, "RPXE5026I_RPTRUNNERWAITINTERRUPTED", 11, ie);
					}
					ie.printStackTrace();
				}
			}
		}

		if (runner.isRunnable()) {
			try {
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5027I_RPTRUNNERRUNNING", 15, new String[] { runner.script });
				}
				// Any failure while waiting for the engine or reporting memory is recorded, and
				// endRun still runs.
				runner.waitForEngine();
				runner.sendMemory();
				if (pdLog.wouldLog(subComp, 15)) {
					pdLog.log(subComp, "RPXE5028I_RPTRUNNEREXECTIME", 15, new int[] { (int) Time.timeInTest() / 1000 });
				}
			} catch (Throwable e) {
				runner.reportException(e);
			}
			// Allows ten minutes of workbench silence during the end-of-run handshake before the
			// watchdog stops the run; the new timeout is used from the watchdog's next wait.
			runner.javierMonitor.setTimeout(10 * 60 * 1000); // ten minutes
			runner.endRun();
		} else {
			runner.abort();
		}

		// The watchdog is finished first, so the shutdown cannot trigger a silence alarm; the
		// heartbeat stops only after the final DONE and STOP lines are sent.
		runner.javierMonitor.finish();
		
		if (runner.kw != null) {
			runner.kw.shutdown();
		}
		runner.done();

		runner.heartBeat.finish();

		if (pdLog.wouldLog(subComp, 15)) {
			pdLog.log(subComp, "RPXE5030I_RPTRUNNERCLOSEPDLOG", 15);
		}
		((PDExecutionLog) pdLog).close();

        spy.out("Waiting for helper threads to finish");
		try {
			// The channels are cancelled again and each given up to 500 ms to end; an interrupt
			// here is passed on as the thread's interrupt status.
			runner.statisticalModelAgent.cancel();
			runner.executionModelAgent.cancel();
			runner.consoleAgent.cancel();
			runner.statisticalModelAgent.join(500);
			runner.executionModelAgent.join(500);
			runner.consoleAgent.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		
		// 30 seconds is the default time to wait to exit before calling System.exit()
		long exitWait = 30000;
		String exitWaitStr = System.getProperty("rptExitWaitTime");
		if (exitWaitStr != null && !exitWaitStr.equalsIgnoreCase("")) {
			Long exitWaitLong = new Long(exitWaitStr);
			exitWait = exitWaitLong.longValue();
		}
		if (exitWait > 0) {
			// Sleeps at least 5000 ms, then until the deadline: with timeout 2000 it sleeps 5000
			// ms once and exits; with 30000 an early wakeup sleeps only the remaining time. The
			// daemon flag means it never holds the JVM open by itself.
			class Exiter extends Thread {
				private long timeout;
				final static long MIN_TIMEOUT = 5000;
				Exiter(long timeout) {
					super("Exiter");
					this.timeout = timeout;
				}
				public void run() {
					long endtime = RPTTime.currentTimeMillis() + timeout;
					long sleepTime = timeout > MIN_TIMEOUT ? timeout : MIN_TIMEOUT;
					while (sleepTime > 0) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
							// woke up too soon; check the remaining time again
						}
						sleepTime = endtime - RPTTime.currentTimeMillis();
					}
					System.exit(0);
				}
			}
			Exiter e = new Exiter(exitWait);
			e.setDaemon(true);
			e.start();
		}

		if (spy != null) {
			spy.shutdown();
		}
	}

	@Override
	public String status() {
		return runnerStatus.toString();
	}

	/**
	 * Adds a line such as "Completed history flush at <time in test>." for status() to return.
	 */
	private void appendStatus(String s) {
		runnerStatus.append(s + " at " + Time.timeInTest() + ".\n");
	}

	/**
	 * Command channel reader: once the base channel's run returns, it flags connected, wakes
	 * waiters and reads lines until cancelled, passing each to handleCustomCommand; read errors
	 * are logged and kept in lastException, and the loop continues.
	 */
	class CommunicationAgent extends RPTChannel {
		private boolean connected = false;
	
		public CommunicationAgent(String name, int port, boolean server, ISimpleLog logger) {
			super(name, port, server, logger);
		}

		public boolean isConnected() {
			return connected;
		}
		
		public void run() {
			super.run();
			synchronized (this) {
				connected = true;
				notifyAll();
			}
			String s;
			while (!isCancelled()) {
				try {
					s = read();
					RPTFastRunnerOLD.this.handleCustomCommand(s);
					RPTFastRunnerOLD.this.log("hCC("+loggable(s)+") done");
				} catch (IOException e) {
					RPTFastRunnerOLD.this.log(e);
					lastException = e;
				}
			}
			RPTFastRunnerOLD.this.log("done");
		}
	}
	
	/**
	 * Data channel whose write logs IOExceptions instead of throwing, so the FastAgentWriter
	 * instances over it see no channel errors.
	 */
	class DataAgent extends RPTChannel implements IAgent {
		public DataAgent(String name, int port, boolean server, ISimpleLog logger) {
			super(name, port, server, logger);
		}
	
		public void write(String s) {
			try {
				super.write(s);
			} catch (IOException e) {
				RPTFastRunnerOLD.this.log(e);
			}
		}

		public void run() {
			super.run();
		}
	}

	/**
	 * Logs at the fine PD level and, when rptFastDebug is set, also to KLog.
	 */
	public void log(String msg) {
		if (pdLog.wouldLog(subComp, 15)) {
			pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { msg });
		}
		if (debug) {
			KLog.log(msg);
		}
	}
	
	/**
	 * Logs the full stack trace as text at the warning level, and to KLog in debug mode.
	 */
	public void log(Throwable e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		e.printStackTrace(new PrintWriter(baos, true));
		if (pdLog.wouldLog(subComp, 49)) {
			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
					new String[] { baos.toString() });
		}
		if (debug) {
			KLog.log(baos.toString());
		}
	}

	/**
	 * Channel logger that sends messages and stack traces straight to KLog, whatever the PD log
	 * level.
	 */
	class Logger implements ISimpleLog {
		
		public void log(String s) {
			KLog.log(s);
		}

		public void log(Throwable e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			KLog.log(baos.toString());
		}
	}
}
