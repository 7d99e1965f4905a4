/*
 * Runs a load-test agent process that a controlling client drives with text commands.
 * handleCustomCommand handles lifecycle commands itself and, while the CommandProcessor is active,
 * queues the rest to it; executeCustomCommand parses configuration, schedule and ramp commands and
 * applies them to the shared Engine. Settings that arrive before the engine exists are kept in
 * saved fields, and startEngine applies them when it creates the engine. main starts the heartbeat
 * and silence-monitor threads, waits until the runner becomes runnable or is stopped, waits for
 * the engine to stop, and then runs endRun's handshake with the client. Every reply goes out
 * through console, which serializes writes on the agent.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.core.execution.DataViewCommand;
import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.core.execution.IMessageEventControl;
import com.ibm.rational.test.lt.core.execution.MessageEventFilter;
import com.ibm.rational.test.lt.core.execution.UserList;
import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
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
import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.AgentWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.Annotation;
import com.ibm.rational.test.lt.kernel.logging.impl.Cache;
import com.ibm.rational.test.lt.kernel.logging.impl.CacheFile;
import com.ibm.rational.test.lt.kernel.logging.impl.History;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.logging.impl.PDXLogFilter;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.eclipse.hyades.internal.execution.local.common.CustomCommand;
import org.eclipse.hyades.internal.execution.remote.RemoteComponentSkeleton;
import org.eclipse.hyades.models.common.datapool.util.DPLPasswordCollection;
import org.eclipse.hyades.test.common.agent.ComptestAgent;
import org.eclipse.hyades.test.common.agent.UnknownTestServiceException;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.runner.HyadesRunner;
import org.eclipse.hyades.test.common.testservices.resources.DatapoolPasswordProvider;

/**
 * Extends HyadesRunner, whose constructor supplies the agentCollection, agent and comptestAgent
 * fields used here. main creates the instance and drives it; the other public methods are
 * callbacks from the engine and from the Hyades command channel.
 */
public class RPTRunnerOLD extends HyadesRunner implements IRatlRunner
{
	/**
	 * Set from the RUNTEST or LOAD tokens. RUNTEST treats script as a test class name, and LOAD
	 * passes it to engine.loadSchedule.
	 */
	protected String script;
	protected String strNumUsers;
	protected String testSuiteID;

	/**
	 * Guarded by the runner's own monitor. main waits on that same monitor until this becomes true
	 * or stopped is set.
	 */
	private boolean isRunnable = false;
	/**
	 * Keeps FINISHING from being sent twice when abort or endRun reaches finishing() again.
	 */
	private boolean isFinishing = false;
	/**
	 * Set once by stop(). After that, commandFail answers STOPPING instead of NOK, and
	 * executeCustomCommand sends STOPPING before handling each command.
	 */
	private boolean stopped = false;
	private ComptestAgent statisticalModelAgent;
	private ComptestAgent executionModelAgent;
	private IStatistics statistics = null;
	protected IHistory history = null;
	/**
	 * Writer to the execution-model agent, created in startExecHistory. While it is null,
	 * sendCommand falls back to console and sendCommandEvent does nothing.
	 */
	private IWriter WBHistoryLoader = null;
	/**
	 * Stays false until a TRANSFER command sets it or rptLoadHistory overrides it in endRun. It
	 * decides whether the history cache is processed and whether a historyNotLoaded event is
	 * written.
	 */
	private boolean loadHistory;
	private ICache historyCache = null;
	private IAnnotation annotation = null;
	private String annotationFileName = null;
	private String annotationWBdir = null;
	private String driverName = null;
	private boolean IPAliasEnabled = false;
	private String IPAliasNICList = "";

	private IEngine engine = null;
	private boolean historyActive = false;
	private boolean memorySent = false;
	/**
	 * Monitor on which RUNSTAGGER waits out its initial delay. stop() notifies it so the wait ends
	 * early.
	 */
	private Object stagger = new Object();

	private HeartBeat heartBeat;
	private WorkbenchMonitor javierMonitor;
	private CommandProcessor commander;
	private KeepAlive keepAlive;

	/**
	 * Held while RUNNING is sent and while the heartbeat sends USERSTATES, so the two messages can
	 * never be written interleaved.
	 */
	private Object runningLock  = new Object();
	/**
	 * Each of these three locks guards the flag of the same name below. A waitFor method blocks on
	 * the lock and a set method raises the flag and wakes waiters, so a command that arrives
	 * before endRun starts waiting is not lost.
	 */
	private Object terminateLock = new Object();
	private Object annotateLock = new Object();
	private Object transferLock = new Object();

	private boolean terminated = false;
	private boolean annotated = false;
	private boolean okToTransfer = false;

	/**
	 * Once set, console drops every message. Only the silence handler in WorkbenchMonitor sets it.
	 */
	private boolean mute = false;

	//saved data values
	private boolean haveSavedLogLevel;
	private int savedLogLevel;
	private boolean haveSavedStatsInfo;
	private int savedStatsLevel;
	private int savedStatsInterval;
	private boolean haveSavedHistoryLevel;
	/**
	 * Saved HISTORY levels indexed as the engine's setHistoryLevel calls use them: 0 for all, 1
	 * for warning, 2 for error.
	 */
	private int[] savedHistoryLevels = new int[3];
	/**
	 * Cache file name. RUNTEST and HISTORY replace it, and HISTORY restores this default when its
	 * cacheFileName token is missing.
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
	 * Builds up across INITIALIZEFINALIZE commands as class names, each followed by a comma, and
	 * is published as the rptInitializeFinalize system property.
	 */
	private String initializeFinalize = "";
	private String subsystemString = "";
	private boolean haveHistory = false;
	/**
	 * Set from STOP's results token. When false, endRun skips the TESTLOG request and the ANNOTATE
	 * wait, and shouldFlushHistory returns false.
	 */
	private boolean resultsFlag = true;
	/**
	 * Cleared when rptSaveTempFiles is true; endExecHistory then leaves the history temp files in
	 * place.
	 */
	private boolean deleteTempFiles = true;

	/**
	 * From rptRunnerEcho. When true, every received command is echoed to the client through
	 * console rather than only written to the log.
	 */
	private boolean runnerEcho = false;
	/**
	 * From rptUseCommandEvent. When true, and once a history writer exists, sendCommand sends
	 * replies as CommandEvents in the test log stream.
	 */
	private boolean useCommandEvent = false;

	/**
	 * Created by LOAD. The heartbeat passes it the engine status after each beat, and main shuts
	 * it down at the end.
	 */
	private KWatch kw = null;

	/**
	 * Progress trail of the shutdown handshake, appended by appendStatus and returned by status().
	 */
	private StringBuffer runnerStatus = new StringBuffer();


	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	/**
	 * Self reference used by the local Stopper class and by the stagger threads in their inner
	 * classes.
	 */
	private RPTRunnerOLD runner;

	/**
	 * Runs after HyadesRunner has processed the arguments. It connects the execution and
	 * statistics agents, creates the heartbeat, silence-monitor and command threads without
	 * starting them, and applies the locale and echo settings from system properties.
	 */
	public RPTRunnerOLD(String[] args)
	{
		super(args);

		if (pdLog.wouldLog(subComp, 15))
		{
			pdLog.log(subComp, "RPXE5000I_RPTRUNNERCREATED",
					15,
					new int[] {agentCollection.size()});
		}

		// Bouncing socket agent
		Iterator it = agentCollection.keySet().iterator();
		// Sends each attached agent's key to the attached client with status 0.
		while (it.hasNext())
		{
			String key = (String) it.next();
			agent.sendMessageToAttachedClient(key, 0L);
		}

		// History events travel over the agent HyadesRunner provides. Statistics use a separate
		// agent, looked up by the data processor's name.
		executionModelAgent = this.comptestAgent;

		RemoteComponentSkeleton remoteStats =
				this.getAgent("com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor");

		// With no statistics agent attached, statisticalModelAgent stays null.
		if (remoteStats != null)
		{
			statisticalModelAgent = new ComptestAgent(remoteStats);
		}

		runner = this;

		// The monitor threads are daemons, so they never keep the JVM alive on their own; startRun
		// starts them later.
		heartBeat = new HeartBeat();
		heartBeat.setDaemon(true);

		javierMonitor = new WorkbenchMonitor();
		javierMonitor.setDaemon(true);

		// The command processor is given this runner. handleCustomCommand queues to it every
		// command it does not handle itself.
		commander = new CommandProcessor();
		commander.setRunner(this);

		// rptLocale is split on underscores into language, country and variant. "en_US_POSIX"
		// gives Locale("en","US","POSIX"), "fr_CA" gives Locale("fr","CA") and "de" gives
		// Locale("de"); everything after the second underscore becomes the variant.
		String localeArg = System.getProperty("rptLocale");
		if (localeArg != null && localeArg != "")
		{
			int sep1 = localeArg.indexOf('_', 0);
			Locale locale;
			if (sep1 > -1)
			{
				String language = localeArg.substring(0, sep1);
				int sep2 = localeArg.indexOf('_', sep1 + 1);
				if (sep2 > -1)
				{
					locale = new Locale(language, localeArg.substring(sep1 + 1,
							sep2), localeArg.substring(sep2 + 1));
				}
				else
				{
					locale = new Locale(language, localeArg.substring(sep1 + 1));
				}
			}
			else
			{
				locale = new Locale(localeArg);
			}
			Locale.setDefault(locale);
		}

		// Both flags stay false when their property is absent, because Boolean.valueOf is true
		// only for a case-insensitive "true".
		String runnerEchoStr = System.getProperty("rptRunnerEcho", "false");
		if (runnerEchoStr != null && runnerEchoStr != "")
		{
			runnerEcho = Boolean.valueOf(runnerEchoStr).booleanValue();
		}

		String useCommandEventStr = System.getProperty("rptUseCommandEvent", "false");
		if (useCommandEventStr != null && useCommandEventStr != "")
		{
			useCommandEvent = Boolean.valueOf(useCommandEventStr).booleanValue();
		}
	}

	/**
	 * Synchronized on the runner, so command threads and main see the same value.
	 */
	private synchronized boolean isRunnable()
	{
		return isRunnable;
	}

	/**
	 * notifyAll wakes main, which waits on this same monitor for the runner to become runnable or
	 * stopped.
	 */
	private synchronized void setRunnable(boolean ready)
	{
		isRunnable = ready;
		notifyAll();
	}

	/**
	 * Releases waitForTerminate, the last step of endRun. Both the TERMINATE command and the
	 * silence handler call it.
	 */
	private void setTerminate()
	{
		synchronized(terminateLock) 
		{
			terminated = true;
			terminateLock.notifyAll();
		}
	}

	/**
	 * The silence handler calls this just after sending its alert, so the alert still gets out but
	 * nothing written afterwards does.
	 */
	private void mute()
	{
		mute = true;
	}

	/**
	 * Releases waitForAnnotate. It is set by ANNOTATE, by the announcement command that
	 * handleCustomCommand logs as a warning, and by the silence handler.
	 */
	private void setAnnotate()
	{
		synchronized(annotateLock) 
		{
			annotated = true;
			annotateLock.notifyAll();
		}
	}

	/**
	 * Releases endRun's waitForTransfer. It is set by TRANSFER and by the silence handler.
	 */
	private void setOKToTransfer()
	{
		synchronized(transferLock) 
		{
			okToTransfer = true;
			transferLock.notifyAll();
		}
	}

	private String getTestSuite()
	{
		return testSuiteID;
	}

	/**
	 * RUNTEST calls this on the command thread. It checks that the script class can be loaded and
	 * then has the engine execute it with strNumUsers users. If the class is missing, the failure
	 * is logged, written as a history event when the engine reports history, and the run is
	 * skipped.
	 */
	private void loadtestScript()
	{
		if (pdLog.wouldLog(subComp, 15))
		{
			pdLog.log(subComp, "RPXE5001I_LOADSCRIPTSTART",
					15);
		}

		String testScript = script;

		try
		{
			// Loads and initializes the class only to prove it exists; the engine receives the
			// class name, not the Class object.
			Class.forName(script);
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5002I_LOADSCRIPTSTOP",
						15);
			}
		}
		catch (ClassNotFoundException e)
		{
			// report this exception to the pdlog
			if (pdLog.wouldLog(subComp, 69))
			{
				pdLog.log(subComp, "RPXE4001E_EXCEPTION",
						69,
						e);
			}

			// write message to history
			if (engine.wouldReportHistory(20))
			{
				ExecutionEvent execEvent = new ExecutionEvent();
				execEvent.setText(pdLog.prepareMessage(subComp, "RPXE4000W_TESTNOTFOUND",
						49, new String[] { script }));
				execEvent.setOwnerId(testSuiteID);
				writeExecEvent(execEvent);
			}

			// A null script records the failure, so the execution block below is skipped.
			testScript = null;
		}


		if (testScript != null)
		{
			Integer numUsers = new Integer(strNumUsers);

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5003I_RUNTESTSTART",
						15,
						new int[] {numUsers.intValue()});
			}

			console("Starting script " + testScript);

			// RAMPING and RUNNING are both sent before the engine starts. RUNNING is written under
			// runningLock so it waits for any heartbeat beat that is being sent.
			console("RAMPING");
			synchronized (runningLock) 
			{
				console("RUNNING");                
			}
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5004I_RUNTESTADD",
						15);
			}

			engine.executeTest(testScript, numUsers);

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5005I_RUNTESTSTOP",
						15);
			}

		}
	}

	/**
	 * Blocks main until the engine reports it has stopped, waiting on the engine's own shutdown
	 * lock. An interruption is reported and the condition is checked again, so the method returns
	 * only once engineStopped is true.
	 */
	private void waitForEngine()
	{
		synchronized (engine.getEngineShutdownLock()) 
		{
			while(!engine.engineStopped()) 
			{
				try { engine.getEngineShutdownLock().wait(); } 
				catch (InterruptedException e)
				{ reportException(e); }
			}
		}

	}

	/**
	 * The while loop guards against spurious wakeups. If TERMINATE arrived before this wait began,
	 * terminated is already true and the method returns at once.
	 */
	private void waitForTerminate()
	{
		synchronized (terminateLock) 
		{
			while (!terminated) 
			{
				try { terminateLock.wait(); } 
				catch (InterruptedException e)
				{ reportException(e);	}
			}
		}
	}

	/**
	 * Same pattern as waitForTerminate, for the annotated flag that ANNOTATE raises.
	 */
	private void waitForAnnotate()
	{
		synchronized (annotateLock) 
		{
			while (!annotated) 
			{
				try { annotateLock.wait(); } 
				catch (InterruptedException e)
				{ reportException(e); }
			}
		}
	}

	/**
	 * Same pattern, for the okToTransfer flag raised by TRANSFER or the silence handler.
	 */
	private void waitForTransfer()
	{
		synchronized (transferLock) 
		{
			while (!okToTransfer) 
			{
				try { transferLock.wait(); } 
				catch (InterruptedException e)
				{ reportException(e); }
			}
		}
	}

	/**
	 * Shared by all instances. sendCommandEvent increments it under the class lock, so
	 * CommandEvents get sequence ids 0, 1, 2 and so on without duplicates.
	 */
	static int commandSequenceNumber = 0;
	/**
	 * Sends a reply to the client. It uses a CommandEvent when rptUseCommandEvent is set and a
	 * history writer exists, and a plain console message otherwise. USERSTATES, USERLIST and
	 * DATAVIEW replies take this path.
	 */
	private void sendCommand(String command)
	{
		if (useCommandEvent && WBHistoryLoader != null)
		{
			sendCommandEvent(command);
		}
		else
		{
			console(command);
		}
	}

	/**
	 * Writes the command text into the test log stream, tagged with the driver name, the current
	 * memory usage, the next sequence number and the test suite id as owner. It does nothing until
	 * startExecHistory has created WBHistoryLoader. KeepAlive sends KEEP_ALIVE through this
	 * method.
	 */
	private void sendCommandEvent(String command)
	{
		if (WBHistoryLoader != null)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5047I_RPTRUNNERCOMMANDEVENT",
						15,
						new String[] { command });
			}
			CommandEvent ce = new CommandEvent();
			ce.setText(command);
			ce.setDriverName(driverName);
			ce.setMemoryUsage();
			synchronized (RPTRunnerOLD.class)
			{
				ce.setSequenceID(Integer.toString(commandSequenceNumber++));
			}
			ce.setOwnerId(getTestSuite());
			WBHistoryLoader.write(ce);
		}
	}

	/**
	 * Plain messages go out with status 0.
	 */
	private void console(String msg)
	{
		console(msg, 0);
	}

	/**
	 * Delivers a message to the attached client unless muted. Writes are serialized on the agent
	 * so that messages from the command, heartbeat, ramp and monitor threads do not mix. A write
	 * that returns zero bytes is logged as failed and is not retried.
	 */
	private void console(String msg, int status)
	{
		if (mute == false)
		{
			long bytesWritten = 0;
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5029I_RPTRUNNERCONSOLE",
						15,
						new String[] { msg,
					Integer.toString(status) });
			}
			synchronized(agent) 
			{
				bytesWritten = agent.sendMessageToAttachedClientReturn(msg, status);
			}
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5046I_RPTRUNNERCONSOLE_WROTE",
						15,
						new String[] { Long.toString(bytesWritten) });
			}
			if (bytesWritten == 0)
			{
				pdLog.log(subComp, "RPXE4018E_AGENTWRITEFAILED",
						69, 
						new String[] { msg });
			}
		}
	}

	/**
	 * Handles TRANSFER [loadFlag]. loadHistory defaults to true; when a flag token is present,
	 * only "true" (in any case) keeps it true, so "TRANSFER false" turns it off. The method then
	 * releases endRun's transfer wait and replies OK.
	 */
	private void executeTransferCommand(String cmd)
	{
		CommandParser tokens = new CommandParser(cmd);
		tokens.getNextToken("operator");
		// default to loading the test log.
		loadHistory = true;
		String loadStr = tokens.getNextToken("loadFlag");
		if (loadStr != null && loadStr != "")
		{
			loadHistory = Boolean.valueOf(loadStr).booleanValue();
		}
		setOKToTransfer();
		ok();
	}

	/**
	 * Handles STOP reason timeout results. Reason and timeout are parsed in one try, so a bad
	 * reason leaves reason 0 and timeout at its default of 30000 ms, while a bad timeout keeps the
	 * reason already parsed. Boolean.parseBoolean makes a missing results token false.
	 */
	private void executeStopCommand(String cmd)
	{
		CommandParser tokens = new CommandParser(cmd);
		tokens.getNextToken("operator");
		String reasonStr = tokens.getNextToken("reason");
		String timeoutStr = tokens.getNextToken("timeout");
		String resultsFlagStr = tokens.getNextToken("results");

		int reason = 0;
		long timeout = 30000;
		try
		{
			reason = Integer.parseInt(reasonStr);
			timeout = Integer.parseInt(timeoutStr);
		}
		catch (NumberFormatException e)
		{
			if (pdLog.wouldLog(subComp, 69))
			{
				pdLog.log(subComp, "RPXE4011E_INVALIDSTOPTIMEOUT",
						69,
						e);
			}
		}

		setResultsFlag(Boolean.parseBoolean(resultsFlagStr));

		// With no engine yet, only the runner itself is stopped.
		if (engine != null)
		{
			engine.setStopReason(reason);
		}

		// stop() is synchronized on the runner and calls into the engine. Running it on its own
		// daemon thread lets the command thread return without waiting for it.
		class Stopper extends KThread
		{
			private long timeout;
			Stopper(long timeout)
			{
				super("Stopper");
				this.timeout = timeout;
			}
			public void run()
			{
				runner.stop(this.timeout);
			}
		}
		Stopper s = new Stopper(timeout);
		s.setDaemon(true);
		s.start();
	}

	/**
	 * Stops the runner, allowing test execution to shut down
	 * @param timeout Time in milliseconds to wait for test execution to stop
	 */
	private synchronized void stop(long timeout)
	{
		// The stopped flag makes the body run only once, so later STOP commands have no effect.
		if (!stopped)
		{
			stopped = true;
			if (commander != null)
			{
				commander.stop();
			}
			// Clearing runnable wakes main. If main was still waiting for START, RUNTEST or LOAD,
			// it now sees stopped and goes to abort instead of running.
			setRunnable(false);
			synchronized (stagger) 
			{
				stagger.notify();
			}
			// The engine is asked to stop only if it exists and has not stopped already. The
			// timeout is passed on in milliseconds.
			if (engine != null && !engine.engineStopped())
			{
				engine.stop(timeout);
			}
		}
	}

	//entry point for engine created in HyadesRunner
	public void handleCustomCommand(CustomCommand command)
	{
		String cmd = command.getData();

		// With echo on, the prepared message text goes back to the client instead of into the log.
		if (runnerEcho)
		{			
			console(pdLog.prepareMessage(subComp, "RPXE5006I_COMMANDRECEIVED",
					15,
					new String[] { cmd }));
		}
		else
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5006I_COMMANDRECEIVED",
						15,
						new String[] { cmd });
			}
		}

		// Any received command counts as a sign of life for WorkbenchMonitor, so periodic ACTIVE
		// commands keep the silence handler from firing.
		javierMonitor.renewTimer();
		// Pairs with the history.pause() the heartbeat makes before each beat.
		if (history != null)
		{
			history.resume();
		}

		//this is the "run" command
		if (cmd.equals("START"))
		{
			setRunnable(true);
		}
		else if (cmd.startsWith("STOP"))
		{
			executeStopCommand(cmd);
		}
		else if (cmd.startsWith("ACTIVE"))
		{
			//Active sent by client - no action needed.
		}
		else if (cmd.startsWith("SCHNEIDERED"))
		{
			//Workbench monitor announces we've been schneidered
			if (pdLog.wouldLog(subComp, 49))
			{
				pdLog.log(subComp, "RPXE0001W_INFOSTR",
						49,
						new String [] {"We've been Schneidered!"});
			}
			// Only the annotate wait is released here; no OK is sent.
			setAnnotate();
		}
		else if (cmd.startsWith("ANNOTATE"))
		{
			// Matching is by prefix, and ANNOTATION does not start with ANNOTATE, so that command
			// falls through to the command processor.
			setAnnotate();
			ok();
		}
		else if (cmd.startsWith("TRANSFER"))
		{
			executeTransferCommand(cmd);
		}
		else if (cmd.startsWith("TERMINATE"))
		{
			setTerminate();
			ok();
		}
		else if (commander.isActive())
		{
			commander.getQueue().enqueue(cmd);
		}
		else
		{
			stopping();
		}
	}

	/**
	 * Builds the statistics tree that startEngine gives to the engine. Statistics are on unless
	 * rptUseStatistics is false; in that case the shared no-op tree is returned and no Statistics
	 * writer is created. The reporting period comes from rptStatisticsPeriod, a period saved by an
	 * earlier STATISTICS command takes precedence, and a period of zero or less selects the
	 * Statistics constructor that takes no period.
	 */
	private IStatTree startStatistics()
	{
		String useStatisticsStr = System.getProperty("rptUseStatistics");
		boolean useStats = true;
		if (useStatisticsStr != null && useStatisticsStr != "")
		{
			useStats = Boolean.valueOf(useStatisticsStr).booleanValue();
		}

		IStatTree root;
		if (useStats)
		{
			int period = 0;
			String statsFileName = System.getProperty("rptStatisticsFile");
			String statsPeriodStr = System.getProperty("rptStatisticsPeriod");

			root = new StatisticsRoot();

			if (statsPeriodStr != null && !statsPeriodStr.equalsIgnoreCase(""))
			{
				Integer statsTime = new Integer(statsPeriodStr);
				period = statsTime.intValue();
			}

			if (haveSavedStatsInfo)
			{
				period = savedStatsInterval;
			}

			// The RunStats object is created against the root tree and not kept.
			new RunStats(root);

			if (period > 0)
			{
				statistics = new Statistics(new AgentWriter(statisticalModelAgent),
						root,
						period,
						statsFileName);
			}
			else
			{
				statistics = new Statistics(new AgentWriter(statisticalModelAgent),
						root,
						statsFileName);
			}
		}
		else
		{
			root = NoOpStatistics.getInstance();
		}
		return root;
	}


	/**
	 * Creates and configures the singleton engine at most once; later calls return the existing
	 * engine. It applies every setting a configuration command saved while engine was null, so
	 * commands such as LOG, HISTORY, STATISTICS or WORKBENCH may come before or after the DRIVER,
	 * RUNTEST or LOAD command that first creates the engine.
	 */
	private IEngine startEngine()
	{
		if (engine != null)
		{
			return engine;
		}

		// When DRIVER has already initialized Time from its time token, that initialization is
		// kept.
		if (!Time.isInitialized())
		{
			Time.initialize();
		}

		// Statistics must be set up first, because the engine receives the root tree.
		IStatTree root = startStatistics();

		engine = Engine.INSTANCE;

		engine.setStatTree(root);
		engine.setId(getTestSuite());
		engine.setRunner(this);
		((Engine) engine).setIPAliasInfo(IPAliasEnabled, IPAliasNICList);

		if (haveSavedLogLevel)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5008I_SETLOGLEVEL",
						15,
						new int[] {savedLogLevel});
			}
			engine.setLogLevel(savedLogLevel);
		}
		if (haveSavedStatsInfo)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5012I_SETSTATISTICSINFO",
						15,
						new int[] {savedStatsLevel, savedStatsInterval});
			}
			// Only the saved level is applied here; startStatistics has already used the saved
			// interval as the reporting period.
			engine.setStatisticsLevel(savedStatsLevel);
		}
		if (haveSavedHistoryLevel)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5010I_SETHISTORYLEVEL",
						15,
						new int[] { savedHistoryLevels[0],
						savedHistoryLevels[1],
						savedHistoryLevels[2] });
			}
			// Index 0 carries the all level, 1 the warning level and 2 the error level, matching
			// the HISTORY command.
			engine.setHistoryLevel(savedHistoryLevels[0], 0);
			engine.setHistoryLevel(savedHistoryLevels[1], 1);
			engine.setHistoryLevel(savedHistoryLevels[2], 2);
		}
		if (haveSavedWorkBenchInfo)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5033I_SETWORKBENCHINFO",
						15,
						new String[] { savedWorkBenchHostName,
					savedWorkBenchUserId });
			}
			IInternalEngineInfo iei = (IInternalEngineInfo) engine.getEngineInfo();
			iei.setWorkBenchHostName(savedWorkBenchHostName);
			iei.setWorkBenchUserId(savedWorkBenchUserId);
		}
		// The saved filter is applied only if MESSAGE_FILTER supplied one, while the state is
		// always applied, with OFF by default.
		if (haveSavedMessageEventControl)
		{
			if (savedMessageEventFilter != null)
			{
				((Engine)engine).setMessageEventFilter(savedMessageEventFilter);
			}
			((Engine) engine).setMessageEventState(savedMessageEventState);
		}
		return engine;
	}



	/**
	 * Acknowledges the command just handled. nok replies NOK, and when a reason is given, adds it
	 * to the same message through RunnerMessage.message.
	 */
	private void ok()
	{
		console("OK");
	}

	private void nok()
	{
		nok(null);
	}

	private void nok(String message)
	{
		if (message != null)
		{
			console(RunnerMessage.message(new String[] {"NOK", message}));
		}
		else
		{
			console("NOK");
		}
	}


	// USED to parse incoming text messages
	private class CommandParser
	{
		/**
		 * The raw text is kept only for log messages. The tokens come from RunnerMessage.parse and
		 * getNextToken consumes them strictly in order.
		 */
		private String command;
		private int current = 0;
		private String[] tokens;

		private CommandParser(String cmd)
		{
			command = cmd;
			tokens = RunnerMessage.parse(cmd);
		}

		/**
		 * Returns the next token, or null once all are used; the label only names the token in
		 * trace and error logs. The index also advances on a failed read, so hasMoreTokens stays
		 * false from then on.
		 */
		private String getNextToken(String label)
		{
			if (pdLog.wouldLog(subComp, 11))
			{
				pdLog.log(subComp, "RPXE5031I_RPTRUNNERPARSE",
						11,
						new String[] { label,
					command });
			}
			try
			{
				return tokens[current++];
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5032I_RPTRUNNERPARSEERROR",
							15,
							new String[] { label,
						command },
						e);
				}
			}
			return null;
		}

		private boolean hasMoreTokens()
		{
			if (current < tokens.length) return true;
			else return false;
		}
	}

	/**
	 * Each overload delegates to commandFail(reason, state) with nulls for the parts not given.
	 */
	private void commandFail()
	{
		commandFail(null, null);
	}

	private void commandFail(String reason)
	{
		commandFail(reason, null);
	}

	/**
	 * Reports a failed command. After stop(), only STOPPING is sent; otherwise an optional state
	 * line such as RUNFAIL or "RAMPFAIL, ..." comes first, followed by NOK with the optional
	 * reason.
	 */
	private void commandFail(String reason, String state)
	{
		if (stopped) stopping();
		else
		{
			if (state != null) console(state);
			nok(reason);
		}
	}

	/**
	 * Command dispatcher.
	 * @param cmd the command to process
	 */
	public void executeCustomCommand(String cmd)
	{
		// cmdFailed and failedMessage are shared by the ADD, oldADD, REMOVE, LEVELS, DATAPOOL and
		// RUNSTAGGER2 branches, each of which resets cmdFailed before its own loop.
		boolean cmdFailed = false;
		String failedMessage = null;

		// After a stop, the client is told STOPPING, but the command below is still processed.
		if (stopped)
		{
			stopping();
		}

		// Because branches match by prefix, order matters: RUNTEST, RUNSTAGGER2 and RUNSTAGGER
		// must be tested before RUN, which would otherwise take all of them.
		if (cmd.startsWith("RUNTEST"))
		{
			// RUNTEST reads, in fixed order: script, numUsers, testSuiteId, hostName, userId,
			// annotationName, annotationWBdir, cacheFileName, cacheWBPath, a password token that
			// is skipped, and then the deployment directories.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			script = tokens.getNextToken("script");
			strNumUsers = tokens.getNextToken("numUsers");
			testSuiteID = tokens.getNextToken("testSuiteId");
			String hostName = tokens.getNextToken("hostName");
			String userId = tokens.getNextToken("userId");
			annotationFileName = tokens.getNextToken("annotationName");
			annotationWBdir = tokens.getNextToken("annotationWBdir");
			historyCacheFile = tokens.getNextToken("cacheFileName");
			historyCacheWBPath = tokens.getNextToken("cacheWBPath");

			// Skip datapool passwords
			tokens.getNextToken("dpw");

			String deployDirectory = tokens.getNextToken("deployDirectory");
			// All remaining tokens are joined with commas, so a command ending "d1 d2 d3" yields
			// "d1,d2,d3".
			while (tokens.hasMoreTokens())
			{
				deployDirectory = deployDirectory + "," + tokens.getNextToken("deployDirectory");
			}

			this.haveHistory = true;

			IInternalEngineInfo iei;

			startEngine();

			iei = (IInternalEngineInfo) engine.getEngineInfo();
			iei.setWorkBenchHostName(hostName);
			iei.setWorkBenchUserId(userId);

			// RUNTEST clears the schedule-run flag, whereas LOAD sets it.
			engine.setScheduleRunFlag(false);

			iei.setDeploymentDirectory(deployDirectory);

			// startExecHistory also creates the history writer and the keep-alive thread, so
			// CommandEvents become possible only from this point.
			engine.setHistory(startExecHistory());

			// Runnable is set before the script runs, which lets main leave its wait and block on
			// the engine instead.
			setRunnable(true);

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5007I_EXECRUNTEST",
						15,
						new String[] { script,
					strNumUsers,
					testSuiteID,
					deployDirectory,
					hostName,
					userId });
			}

			// A test with no datapool password service throws UnknownTestServiceException, which
			// is accepted. Any other failure is logged as a warning and the run continues without
			// passwords.
			try
			{
				DPLPasswordCollection.getInstance().setDatapoolPassword(
				DatapoolPasswordProvider.getDatapoolPassword(testSuiteID));
			}
			catch(UnknownTestServiceException e)
			{
				// OK not to have passwords.
			}
			catch(Throwable t)
			{
				if(pdLog.wouldLog(subComp,49))
				{
					pdLog.log(subComp,"RPXE0001W_INFOSTR",49,
							new String[]{"DPLPasswordCollection.getInstance() failed:  "+t},t);
				}
			}

			loadtestScript();

			// Once loadtestScript returns, the command processor is stopped and runnable is
			// cleared.
			commander.stop();
			setRunnable(false);
		}
		else if (cmd.startsWith("LOG"))
		{
			// LOG level sets the process log level immediately, and a non-numeric level becomes 0.
			// The engine gets the level now if it exists; otherwise startEngine applies the saved
			// value.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String level = tokens.getNextToken("level");

			int intLevel = 0;
			try
			{
				intLevel = Integer.parseInt(level);
			}
			catch (NumberFormatException e)
			{
				if (pdLog.wouldLog(subComp, 69))
				{
					pdLog.log(subComp, "RPXE4002E_INVALIDLOGLEVEL",
							69,
							e);
				}
			}
			PDExecutionLog.INSTANCE.setLogLevel(intLevel);

			if (this.engine != null)
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5008I_SETLOGLEVEL",
							15,
							new int[] {intLevel});
				}
				engine.setLogLevel(intLevel);
			}
			else
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5009I_SAVELOGLEVEL",
							15,
							new int[] {intLevel});
				}
				savedLogLevel = intLevel;
				haveSavedLogLevel = true;
			}
			ok();
		}
		else if (cmd.startsWith("HISTORY"))
		{
			// HISTORY levelAll levelWarning levelError cacheFileName cacheWBPath. Each level is
			// parsed separately and falls back to 60 on its own when invalid.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String levelAll = tokens.getNextToken("levelAll");
			String levelWarning = tokens.getNextToken("levelWarning");
			String levelError = tokens.getNextToken("levelError");
			historyCacheFile = tokens.getNextToken("cacheFileName");
			historyCacheWBPath = tokens.getNextToken("cacheWBPath");

			int intLevelAll = 60;
			int intLevelWarning = 60;
			int intLevelError = 60;

			try
			{
				intLevelAll = Integer.parseInt(levelAll);
			}
			catch (NumberFormatException e)
			{
				if (pdLog.wouldLog(subComp, 69))
				{
					pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL",
							69,
							new String[] { "All" },
							e);
				}
			}
			try
			{
				intLevelWarning = Integer.parseInt(levelWarning);
			}
			catch (NumberFormatException e)
			{
				if (pdLog.wouldLog(subComp, 69))
				{
					pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL",
							69,
							new String[] { "Warning" },
							e);
				}
			}
			try
			{
				intLevelError = Integer.parseInt(levelError);
			}
			catch (NumberFormatException e)
			{
				if (pdLog.wouldLog(subComp, 69))
				{
					pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL",
							69,
							new String[] { "Error" },
							e);
				}
			}

			// History counts as wanted unless all three levels are 0; for example, "0 0 5" still
			// enables it.
			this.haveHistory = intLevelError != 0 ||
			intLevelWarning != 0 ||
			intLevelAll != 0;

			// A missing cacheFileName token restores the default file name, so createHistoryCache
			// always has a name to use.
			if (historyCacheFile == null)
			{
				historyCacheFile = "historyCache.tmp";
			}

			if (this.engine != null)
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5010I_SETHISTORYLEVEL",
							15,
							new int[] { intLevelAll,
						intLevelWarning,
						intLevelError });
				}
				engine.setHistoryLevel(intLevelAll, 0);
				engine.setHistoryLevel(intLevelWarning, 1);
				engine.setHistoryLevel(intLevelError, 2);
			}
			else
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5011I_SAVEHISTORYLEVEL",
							15,
							new int[] {intLevelAll});
				}


				savedHistoryLevels[0] = intLevelAll;
				savedHistoryLevels[1] = intLevelWarning;
				savedHistoryLevels[2] = intLevelError;
				haveSavedHistoryLevel = true;
			}
			ok();
		}
		else if (cmd.startsWith("STATISTICS"))
		{
			// STATISTICS level interval, with defaults 100 and 5000. Both are parsed in one try,
			// so a bad level also leaves the interval at 5000. The finally block applies the
			// values whether or not parsing failed.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String level = tokens.getNextToken("level");
			String interval = tokens.getNextToken("interval");

			int intLevel = 100;
			int intInterval = 5000;
			try
			{
				intLevel = Integer.parseInt(level);
				intInterval = Integer.parseInt(interval);
			}
			catch (NumberFormatException e)
			{
				if (pdLog.wouldLog(subComp, 69))
				{
					pdLog.log(subComp, "RPXE4004E_INVALIDSTATISTICSINFO",
							69,
							e);
				}
			}
			finally
			{
				// When statistics already exist, a warning is logged; the new interval is not
				// passed anywhere in that case.
				if (statistics != null && 
						pdLog.wouldLog(subComp, 49))
				{
					pdLog.log(subComp, "RPXE4008E_STATSINTERVALCHANGE",
							49);
				}

				if (this.engine != null)
				{
					if (pdLog.wouldLog(subComp, 15))
					{
						pdLog.log(subComp, "RPXE5012I_SETSTATISTICSINFO",
								15,
								new int[] { intLevel,
							intInterval });
					}
					// With an engine present, only the level is applied. The interval matters only
					// when it is saved before startStatistics runs.
					engine.setStatisticsLevel(intLevel);
				}
				else
				{
					if (pdLog.wouldLog(subComp, 15))
					{
						pdLog.log(subComp, "RPXE5013I_SAVESTATISTICSINFO",
								15,
								new int[] { intLevel,
							intInterval });
					}
					savedStatsLevel = intLevel;
					savedStatsInterval = intInterval; 
					haveSavedStatsInfo = true;
				}
			}
			ok();
		}

		//LOAD testscript into kernel in "empty" mode (without users)
		else if (cmd.startsWith("LOAD"))
		{
			// LOAD script testSuiteId deployDir... prepares the engine with a schedule but starts
			// no users. Commands such as ADD and RUN require the runnable state set here.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			script = tokens.getNextToken("script");
			testSuiteID = tokens.getNextToken("testSuiteId");

			String deployDirectory = tokens.getNextToken("deployDirectory");
			while (tokens.hasMoreTokens())
			{
				deployDirectory = deployDirectory + "," + tokens.getNextToken("deployDirectory");
			}

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5014I_EXECLOAD",
						15,
						new String[] { script,
					testSuiteID,
					deployDirectory });
			}

			// The watcher is created before the engine exists and is later fed engine status by
			// the heartbeat.
			kw = new KWatch(this, script, deployDirectory);

			try
			{
				DPLPasswordCollection.getInstance().setDatapoolPassword(
				DatapoolPasswordProvider.getDatapoolPassword(testSuiteID));
			}
			catch(UnknownTestServiceException e)
			{
				// OK not to have passwords.
			}
			catch(Throwable t)
			{
				if(pdLog.wouldLog(subComp,49))
				{
					pdLog.log(subComp,"RPXE0001W_INFOSTR",49,
							new String[]{"DPLPasswordCollection.getInstance() failed:  "+t},t);
				}
			}

			startEngine();

			engine.setScheduleRunFlag(true);

			// Pass the deploy directory into the engine.
			((IInternalEngineInfo) engine.getEngineInfo()).setDeploymentDirectory(deployDirectory);
			engine.setHistory(startExecHistory());

			try
			{
				// OK is sent before runnable is set. A false result from loadSchedule, or any
				// throwable, ends in commandFail with no reason.
				if (engine.loadSchedule(script))
				{
					ok();
					setRunnable(true);
				}
				else
				{
					commandFail();
				}
			}
			catch (Throwable e)
			{
				reportException(e);
				commandFail();
			}
		}

		//ADD n users (allowing for previous ADDs)
		else if (cmd.startsWith("oldADD"))
		{
			// oldADD takes triples of userGroup, startId and numUsers and stops at the first
			// failing triple. The failure's message, taken from the exception text when there is
			// one, goes out after "RAMPFAIL, ..." with NOK.
			cmdFailed = false;
			if (isRunnable())
			{
				console("RAMPING");
				CommandParser tokens = new CommandParser(cmd);
				tokens.getNextToken("operator");
				while (tokens.hasMoreTokens() && !cmdFailed)
				{
					String userGroup = tokens.getNextToken("userGroup");
					Integer startId = new Integer(tokens.getNextToken("startId"));
					Integer numUsers = new Integer(tokens.getNextToken("numUsers"));
					if (pdLog.wouldLog(subComp, 15))
					{
						pdLog.log(subComp, "RPXE5015I_EXECADD",
								15,
								new String[] { userGroup,
							numUsers.toString(),
							startId.toString() });
					}

					try
					{
						if (!engine.addUsers(userGroup, numUsers.intValue(), startId.intValue(), 0))
						{
							cmdFailed = true;
							failedMessage = pdLog.prepareMessage(subComp, "RPXE4020I_ADDUSERSFAILED",
									49,
									new String[] { userGroup,
								numUsers.toString(),
								startId.toString() });
						}
					}
					catch (Throwable e)
					{
						reportException(e);
						cmdFailed = true;
						failedMessage = e.getMessage() != null ? e.getMessage() :
							pdLog.prepareMessage(subComp, "RPXE4020E_ADDUSERSFAILED",
									49,
									new String[] { userGroup,
								numUsers.toString(),
								startId.toString() });
					}
				}
				if (cmdFailed)
				{
					commandFail(failedMessage, "RAMPFAIL, " +
							pdLog.prepareMessage(subComp, "RPXE4022E_RAMPUPFAILED",
									49, 
									new String[0]));
				}
				else
				{
					ok();
				}
			}
			else
			{
				// Adding users before LOAD, RUNTEST or START made the runner runnable fails with
				// RAMPFAIL and a reason.
				failedMessage = pdLog.prepareMessage(subComp, "RPXE4021E_ADDNOTRUNNABLE",
						49, 
						new String[0]);
				commandFail(failedMessage, "RAMPFAIL, " +
						pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT",
								49, 
								new String[0]));
			}
		}



		//ADD n users (allowing for previous ADDs)
		else if (cmd.startsWith("ADD"))
		{
			// ADD takes groups of four tokens: userGroup, startGroupId, numUsers and
			// startGlobalId. Unlike oldADD, every group is attempted even after one fails, and the
			// failure is reported without a reason.
			cmdFailed = false;
			if (isRunnable())
			{
				console("RAMPING");
				CommandParser tokens = new CommandParser(cmd);
				tokens.getNextToken("operator");
				while (tokens.hasMoreTokens())
				{
					String userGroup = tokens.getNextToken("userGroup");
					Integer startGroupId = new Integer(tokens.getNextToken("startGroupId"));
					Integer numUsers = new Integer(tokens.getNextToken("numUsers"));
					Integer startGlobalId = new Integer(tokens.getNextToken("startGlobalId"));
					if (pdLog.wouldLog(subComp, 15))
					{
						pdLog.log(subComp, "RPXE5016I_EXECADDGLOBAL",
								15,
								new String[] { userGroup,
							numUsers.toString(),
							startGroupId.toString(),
							startGlobalId.toString() });
					}

					try
					{
						if (!engine.addUsers(userGroup, numUsers.intValue(), startGroupId.intValue(),
								startGlobalId.intValue()))
						{
							cmdFailed = true;
						}
					}
					catch (Throwable e)
					{
						reportException(e);
						cmdFailed = true;
					}
				}
				if (cmdFailed)
				{
					commandFail();
				}
				else
				{
					ok();
				}
			}
			else
			{
				// failedMessage is still null here, so the reply is the RAMPFAIL line followed by
				// a bare NOK.
				commandFail(failedMessage, "RAMPFAIL, " +
						pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT",
								49, 
								new String[0]));
			}

		}


		//REMOVE n users (allowing for others still enabled)
		else if (cmd.startsWith("REMOVE"))
		{
			// REMOVE rampdowntimeout rampdownstagger rampdownall, followed by userGroup count
			// pairs. A bad header marks the command failed, but the pairs are still read.
			long rampTime = 0;
			Map<String,Integer> rampMap = new HashMap<String,Integer>();
			Long rampdownTimeout = null;
			Long staggerTime = null;
			Boolean all = null;
			int totalUsers = 0;

			cmdFailed = false;

			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");

			try
			{
				String rampdownTimeoutStr = tokens.getNextToken("rampdowntimeout");
				String rampdownStaggerStr = tokens.getNextToken("rampdownstagger");
				String rampdownAllStr = tokens.getNextToken("rampdownall");
				rampdownTimeout = Long.parseLong(rampdownTimeoutStr);
				staggerTime = Long.parseLong(rampdownStaggerStr);
				all = Boolean.parseBoolean(rampdownAllStr);
			}
			catch(Throwable e)
			{
				reportException(e);
				cmdFailed = true;
			}

			while (tokens.hasMoreTokens())
			{
				String userGroupName = tokens.getNextToken("userGroupName");
				String userCountStr = tokens.getNextToken("userCount");
				// Counts from all pairs are summed into totalUsers, which sets the ramp-down time
				// budget below.
				Integer numUsers = new Integer(userCountStr);
				totalUsers += numUsers.intValue();

				rampMap.put(userGroupName, numUsers);
			}

			if (isRunnable() && !cmdFailed)
			{
				console("RAMPING");

				engine.setStopReason(9);
				// OK is sent as soon as the ramp-down is launched. The outcome arrives later from
				// RampThread, as RUNNING or as RAMPFAIL with NOK.
				ok();

				// With all set, the budget is one stagger plus the timeout; otherwise every user
				// adds one stagger. For 3 users, stagger 2000 and timeout 10000, the budget is
				// 3*2000+10000 = 16000 ms, and RampThread adds 30000, giving a join limit of 46000
				// ms per group.
				if (all)
				{
					rampTime = staggerTime + rampdownTimeout;
				}
				else
				{
					rampTime = (totalUsers * staggerTime) + rampdownTimeout;
				}

				// Runs the ramp-down off the command thread. One StaggerThread per group calls
				// stopUsers in parallel, and each is then joined in turn for up to rampTime.
				class RampThread extends KThread
				{
					private String [] userGroups;
					private long rampTime;
					private Map<String,Integer> rampMap;
					private int i;
					private boolean rampFailed = false;
					private long timeout;
					private long stagger;
					private boolean all;

					/**
					 * Records whether the group's stopUsers call reported success. An exception is
					 * reported through the runner and counts as failure.
					 */
					class StaggerThread extends KThread
					{
						private String userGroup;
						private boolean rampedDown = false;
						private int users;
						private long timeout;
						private long stagger;
						private boolean all;

						public StaggerThread(String userGroup, int users, long timeout, long stagger, boolean all)
						{
							super(userGroup + " Stagger");
							this.userGroup = userGroup;
							this.users = users;
							this.timeout = timeout;
							this.stagger = stagger;
							this.all = all;
							if (pdLog.wouldLog(subComp, 13))
							{
								pdLog.log(subComp, "RPXE5040I_STAGGERTHREAD",
										13,
										new String[] { userGroup });
							}
						}

						public void run()
						{
							try
							{
								rampedDown = engine.getSchedule().getUserGroup(
										userGroup).stopUsers(
												users, timeout, stagger, all);
							}
							catch (Exception e)
							{
								//Use reportException to log properly.
								runner.reportException(e);
								rampedDown = false;
							}
						}

						public boolean isRampedDown()
						{
							return rampedDown;
						}
					}

					public RampThread (Map<String,Integer> rMap, long rTime, long timeout, long stagger, boolean all)
					{
						this.rampMap = rMap;

						// Groups come in HashMap key order, so they are started and joined in no
						// particular order.
						userGroups = this.rampMap.keySet()
						.toArray(new String[0]);

						this.rampTime = rTime + 30000;
						this.timeout = timeout;
						this.stagger = stagger;
						this.all = all;
					}

					public void run()
					{
						StaggerThread [] threads = new StaggerThread[userGroups.length];

						Integer users;
						for (i = 0; i < userGroups.length; i++)
						{
							users = rampMap.get(userGroups[i]);
							threads[i] = new StaggerThread(userGroups[i], users, timeout, stagger, all);
							threads[i].setDaemon(true);
							threads[i].start();
						}

						if (pdLog.wouldLog(subComp, 13))
						{
							pdLog.log(subComp, "RPXE5041I_STAGGERTHREADJOIN",
									13,
									new String[] { Long.toString(rampTime) });
						}

						// Each join can wait up to rampTime, so the total wait grows with the
						// number of groups. A thread still running after its join reads as not
						// ramped down, and the first failure ends the checks.
						for (i = 0; i < threads.length; i++)
						{
							try
							{
								threads[i].join(rampTime);
							}
							catch (InterruptedException e)
							{
								rampFailed = true;
								break;
							}
							if (!threads[i].isRampedDown())
							{
								if (pdLog.wouldLog(subComp, 69))
								{
									pdLog.log(subComp, "RPXE4019E_REMOVEUSERSFAILED",
											69,
											new String[] { userGroups[i] });
								}
								rampFailed = true;
								break;
							}
						}

						//send OK or NOK
						if (!rampFailed)
						{
							// Heartbeats are sent while holding runningLock. Requesting a beat
							// after RUNNING is sent makes RUNNING go out before that beat's
							// USERSTATES message.
							synchronized(runningLock)
							{
								console("RUNNING");
							}
							requestHeartBeat();
							((Engine)engine).getEngineStats().setRampUpFinish();
						}
						else
						{
							// commandFail sends STOPPING instead if the runner was stopped during
							// the ramp-down.
							commandFail(null, "RAMPFAIL, " +
									pdLog.prepareMessage(subComp, "RPXE4023E_RAMPDOWNFAILED",
											49, 
											new String[0]));
						}
					}
				}


				RampThread rt = new RampThread(rampMap, rampTime, rampdownTimeout, staggerTime, all);
				rt.start();
			}
			else
			{
				commandFail(null, "RAMPFAIL, " +
						pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT",
								49, 
								new String[0]));
			}
		}
		//LEVELS for a user group
		else if (cmd.startsWith("LEVELS"))
		{
			// LEVELS takes groups of five tokens: userGroup, loggers, historians, statisticians
			// and armUsers, passed to setUserLevels. Every group is attempted, and any false
			// result or exception gives a bare NOK.
			cmdFailed = false;
			if (isRunnable())
			{
				CommandParser tokens = new CommandParser(cmd);
				tokens.getNextToken("operator");
				while (tokens.hasMoreTokens())
				{
					String userGroup = tokens.getNextToken("userGroup");
					Integer loggers = new Integer(tokens.getNextToken("loggers"));
					Integer historians = new Integer(tokens.getNextToken("historians"));
					Integer statisticians = new Integer(tokens.getNextToken("statisticians"));
					Integer armUsers = new Integer(tokens.getNextToken("armUsers"));

					if (pdLog.wouldLog(subComp, 15))
					{
						pdLog.log(subComp, "RPXE5017I_EXECLEVELS",
								15,
								new String[] { userGroup,
							loggers.toString(),
							historians.toString(),
							statisticians.toString(),
							armUsers.toString() });
					}

					try
					{
						if (!engine.setUserLevels(userGroup, loggers.intValue(),
								historians.intValue(), statisticians.intValue(),
								armUsers.intValue()))
						{
							cmdFailed = true;
						}
					}
					catch (Throwable e)
					{
						reportException(e);
						cmdFailed = true;
					}
				}
				if (cmdFailed)
				{
					commandFail();
				}
				else
				{
					ok();
				}
			}
			else commandFail();
		}

		//DRIVER
		else if (cmd.startsWith("DRIVER"))
		{
			// DRIVER driverName time initializes Time from its time token before calling
			// startEngine, and records the driver name as the engine's host name. The driver name
			// also labels CommandEvents, aloha events and the historyNotLoaded event.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			driverName = tokens.getNextToken("driverName");
			String time = tokens.getNextToken("time");

			Long longTime = new Long(time);
			Time.initialize(longTime.longValue());

			startEngine();

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5018I_EXECDRIVER",
						15,
						new String[] { driverName,
					time });
			}
			((IInternalEngineInfo) engine.getEngineInfo()).setHostName(driverName);


			ok();
		}

		//IP ALIASING
		else if (cmd.startsWith("IPALIAS"))
		{
			// IPALIAS enabled [nicList] only stores the values; startEngine passes them to the
			// engine. Without a list token, the previous list is kept, which is initially empty.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String strEnabled = tokens.getNextToken("IPAliasingEnabled");
			IPAliasEnabled = Boolean.parseBoolean(strEnabled);
			if (tokens.hasMoreTokens())
			{
				IPAliasNICList = tokens.getNextToken("NIC List");
			}

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5060I_EXECIPALIAS",
						15,
						new String[] { strEnabled, IPAliasNICList });
			}

			ok();
		}

		//ANNOTATION
		else if (cmd.startsWith("ANNOTATION"))
		{
			// Sets the two values createHistoryAnnotation requires. They take effect only if this
			// command arrives before startExecHistory first builds the history, and RUNTEST
			// overwrites both.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			annotationFileName = tokens.getNextToken("annotationName");
			annotationWBdir = tokens.getNextToken("annotationWBdir");
			ok();
		}

		//WORKBENCH
		else if (cmd.startsWith("WORKBENCH"))
		{
			// WORKBENCH hostName userId follows the apply-or-save pattern: the values go to the
			// engine info now, or are saved until startEngine runs.
			IInternalEngineInfo iei;

			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String hostName = tokens.getNextToken("hostName");
			String userId = tokens.getNextToken("userId");

			if (this.engine != null)
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5033I_SETWORKBENCHINFO",
							15,
							new String[] { hostName,
						userId });
				}
				iei = (IInternalEngineInfo) engine.getEngineInfo();
				iei.setWorkBenchHostName(hostName);
				iei.setWorkBenchUserId(userId);
			}
			else
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5034I_SAVEWORKBENCHINFO",
							15,
							new String[] { hostName,
						userId });
				}
				savedWorkBenchHostName = hostName;
				savedWorkBenchUserId = userId;
				haveSavedWorkBenchInfo = true;
			}
			ok();
		}

		//DATAPOOL records/offsets for a user group
		else if (cmd.startsWith("DATAPOOL"))
		{
			// DATAPOOL takes triples of name, offset and numRows. Offset defaults to 0 and rows to
			// 1, and both are parsed in one try, so a bad offset also leaves rows at 1. Only a
			// throwable from addDatapool marks the command failed.
			cmdFailed = false;
			if (isRunnable())
			{
				CommandParser tokens = new CommandParser(cmd);
				tokens.getNextToken("operator");
				while (tokens.hasMoreTokens())
				{
					String datapoolName = tokens.getNextToken("name");
					String datapoolOffset = tokens.getNextToken("offset");
					String datapoolNumberOfRows = tokens.getNextToken("numRows");
					if (pdLog.wouldLog(subComp, 15))
					{
						pdLog.log(subComp, "RPXE5019I_EXECDATAPOOL",
								15,
								new String[] { datapoolName,
							datapoolOffset,
							datapoolNumberOfRows });
					}
					int intOffset = 0;
					int intRows = 1;
					try
					{
						intOffset = Integer.parseInt(datapoolOffset);
						intRows = Integer.parseInt(datapoolNumberOfRows);
					}
					catch (NumberFormatException e)
					{
						if (pdLog.wouldLog(subComp, 69))
						{
							pdLog.log(subComp, "RPXE4006E_INVALIDDATAPOOLINFO",
									69,
									e);
						}
					}
					try
					{
						engine.addDatapool(datapoolName, intOffset, intRows);
					}
					catch (Throwable e)
					{
						reportException(e);
						cmdFailed = true;
					}
				}
				if (cmdFailed)
				{
					commandFail();
				}
				else
				{
					ok();
				}
			}
			else commandFail();
		}




		else if (cmd.startsWith("RUNSTAGGER2"))
		{
			// RUNSTAGGER2 lists, for each user group, the group name, a pair count and that many
			// users/preDelay pairs. A malformed count or pair stops parsing and fails the whole
			// command.
			long rampTime = 0;
			long ugRampTime = 0;
			Map<String,KStaggerPair[]> rampMap = new HashMap<String,KStaggerPair[]>();

			int pairCount = 0;
			int users = 0;
			int preDelay = 0;
			cmdFailed = false;

			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");

			while (tokens.hasMoreTokens())
			{


				String userGroupName = tokens.getNextToken("userGroupName");
				String pairCountStr = tokens.getNextToken("pairCount");
				try
				{
					pairCount = Integer.parseInt(pairCountStr);
				}
				catch (NumberFormatException e)
				{
					if (pdLog.wouldLog(subComp, 69))
					{
						pdLog.log(subComp, "RPXE4014E_INVALIDRUNSTAGGERCOUNT",
								69,
								new String[] { userGroupName },
								e);
					}
					cmdFailed = true;
					break;
				}
				if (pdLog.wouldLog(subComp, 13))
				{
					pdLog.log(subComp, "RPXE5038I_RUNSTAGGERPAIRCOUNT",
							13,
							new String[] { pairCountStr,
						userGroupName });
				}
				KStaggerPair [] rampArray = new KStaggerPair[pairCount];

				ugRampTime = 0;

				for (int i = 0; i < pairCount; i++)
				{
					String usersStr = tokens.getNextToken("users");
					String preDelayStr = tokens.getNextToken("preDelay");
					try
					{
						users = Integer.parseInt(usersStr);
						preDelay = Integer.parseInt(preDelayStr);
					}
					catch (NumberFormatException e)
					{
						if (pdLog.wouldLog(subComp, 69))
						{
							pdLog.log(subComp, "RPXE4015E_INVALIDRUNSTAGGERPAIR",
									69,
									new String[] { userGroupName,
								Integer.toString(i) },
									e);
						}
						cmdFailed = true;
						break;
					}
					if (pdLog.wouldLog(subComp, 11))
					{
						pdLog.log(subComp, "RPXE5039I_RUNSTAGGERPAIR",
								11,
								new int[] { i,
							users,
							preDelay });
					}

					// Each pair adds users*(preDelay+100), so pairs (5,200) and (10,0) give 5*300
					// + 10*100 = 2500 ms for the group.
					ugRampTime += (users * (preDelay + 100));

					rampArray[i] = new KStaggerPair(users, preDelay);
				}

				if (cmdFailed)
				{
					break;
				}

				if (pdLog.wouldLog(subComp, 13))
				{
					pdLog.log(subComp, "RPXE5048I_RUNSTAGGERRAMPTIME",
							13,
							new String[] { userGroupName,
						Long.toString(ugRampTime) });
				}

				// rampTime keeps the largest group total, because the groups ramp in parallel.
				if (ugRampTime > rampTime)
				{
					rampTime = ugRampTime;
				}

				rampMap.put(userGroupName, rampArray);
			}

			if (isRunnable() && !cmdFailed)
			{
				// OK is sent before any user starts. The result follows later, as RUNNING or as
				// RUNFAIL with NOK.
				ok();



				// Uses the same join scheme as REMOVE's ramp thread, but each StaggerThread calls
				// runUsers with its group's pairs, and success means the group is running.
				class RampThread extends KThread
				{
					private String [] userGroups;
					private long rampTime;
					private Map<String,KStaggerPair[]> rampMap;
					private int i;
					private boolean rampFailed = false;

					class StaggerThread extends KThread
					{
						private String userGroup;
						private KStaggerPair [] stagger;
						private boolean running = false;

						public StaggerThread(String userGroup, KStaggerPair [] stagger)
						{
							super(userGroup + " Stagger");
							this.userGroup = userGroup;
							this.stagger = stagger;
							if (pdLog.wouldLog(subComp, 13))
							{
								pdLog.log(subComp, "RPXE5040I_STAGGERTHREAD",
										13,
										new String[] { userGroup });
							}
						}

						public void run()
						{
							try
							{
								running = engine.runUsers(userGroup, stagger);
							}
							catch (Exception e)
							{
								//Use reportException to log properly.
								runner.reportException(e);
								running = false;
							}
						}

						public boolean isRunning()
						{
							return running;
						}
					}

					public RampThread (Map<String,KStaggerPair[]> rMap, long rTime)
					{
						this.rampMap = rMap;

						userGroups = this.rampMap.keySet()
						.toArray(new String[0]);

						// The 30000 ms margin turns a 2500 ms estimate into a join limit of 32500
						// ms per group.
						this.rampTime = rTime + 30000;
					}

					public void run()
					{
						StaggerThread [] threads = new StaggerThread[userGroups.length];

						for (i = 0; i < userGroups.length; i++)
						{
							threads[i] = new StaggerThread(userGroups[i], rampMap.get(userGroups[i]));
							threads[i].setDaemon(true);
							threads[i].start();
						}

						if (pdLog.wouldLog(subComp, 13))
						{
							pdLog.log(subComp, "RPXE5041I_STAGGERTHREADJOIN",
									13,
									new String[] { Long.toString(rampTime) });
						}

						for (i = 0; i < threads.length; i++)
						{
							try
							{
								threads[i].join(rampTime);
							}
							catch (InterruptedException e)
							{
								rampFailed = true;
								break;
							}
							if (!threads[i].isRunning())
							{
								if (pdLog.wouldLog(subComp, 69))
								{
									pdLog.log(subComp, "RPXE4016E_RUNUSERSFAILED",
											69,
											new String[] { userGroups[i] });
								}
								rampFailed = true;
								break;
							}
						}

						//send OK or NOK
						if (!rampFailed)
						{
							synchronized(runningLock)
							{
								console("RUNNING");
							}
							requestHeartBeat();
							((Engine)engine).getEngineStats().setRampUpFinish();
						}
						else
						{
							commandFail(null, "RUNFAIL");
						}
					}
				}


				RampThread rt = new RampThread(rampMap, rampTime);
				rt.start();
			}
			else
			{
				commandFail(null, "RUNFAIL");
			}
		}

		//RUNSTAGGER a users
		else if (cmd.startsWith("RUNSTAGGER"))
		{
			// RUNSTAGGER initDelay interval waits initDelay ms on the stagger lock, then, if still
			// runnable, starts users with the interval and sends RUNNING followed by OK. Because
			// stop() notifies the lock, a stop during the delay ends the wait and the re-check
			// fails.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			Integer initDelay = new Integer(tokens.getNextToken("initDelay"));
			String interval = tokens.getNextToken("interval");
			int intInterval = Integer.parseInt(interval);

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5020I_EXECRUNSTAGGER",
						15,
						new String[] { initDelay.toString(),
					interval });
			}
			if (isRunnable())
			{
				//if still runnable after stagger delay, kickoff the users
				//and return the running message
				if (initDelay.intValue() > 0)
				{
					synchronized (stagger) 
					{
						try { stagger.wait(initDelay.intValue()); } 
						catch (InterruptedException ie)
						{
							if (pdLog.wouldLog(subComp, 15))
							{
								pdLog.log(subComp, "RPXE5021I_INITDELAYINTERRUPT",
										15,
										ie);
							}
						}
					}
				}

				if (isRunnable())
				{
					try
					{
						if (engine.runUsers(intInterval))
						{
							synchronized(runningLock)
							{
								console("RUNNING");
							}
							ok();
						}
						else
						{
							commandFail(null, "RUNFAIL");
						}
					}
					catch (Throwable e)
					{
						reportException(e);
						commandFail(null, "RUNFAIL");
					}
				}
				else
				{
					commandFail(null, "RUNFAIL");
				}
			}
			//if no longer runable, report failure
			else
			{
				commandFail(null, "RUNFAIL");
			}
		}

		//RUN users
		else if (cmd.startsWith("RUN"))
		{
			// RUN starts users without stagger options. As with RUNSTAGGER, RUNNING precedes OK
			// and every failure path sends RUNFAIL.
			if (isRunnable())
			{
				try
				{
					if (engine.runUsers())
					{
						synchronized(runningLock)
						{
							console("RUNNING");
						}
						ok();
					}
					else
					{
						commandFail(null, "RUNFAIL");
					}
				}
				catch (Throwable e)
				{
					reportException(e);
					commandFail(null, "RUNFAIL");
				}
			}
			else commandFail(null, "RUNFAIL");
		}

		else if (cmd.startsWith("REMOVE"))
		{
			commandFail();
		}

		//HEARTBEAT
		else if (cmd.startsWith("HEARTBEAT"))
		{
			// HEARTBEAT interval sets the regular beat period in ms. A value below the current
			// minimum spacing also lowers that minimum.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String interval = tokens.getNextToken("interval");
			int intInterval = Integer.parseInt(interval);

			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5022I_EXECHEARTBEAT",
						15,
						new String[] { interval });
			}
			heartBeat.setInterval(intInterval);
			ok();
		}

		else if (cmd.startsWith("INITIALIZEFINALIZE"))
		{
			// Reads triples of extension, feature and class until the tokens run out or an
			// extension token is the literal "null". Class names build on the field across
			// commands, so classes A then B give "A,B,". The property is set from the field, not
			// from the loop's local copy.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			while (tokens.hasMoreTokens())
			{
				String extPt = tokens.getNextToken("extension");

				if(extPt.contentEquals("null"))
				{
					// indicates the end of the list
					break;
				}
				String feature = tokens.getNextToken("feature");
				String className = tokens.getNextToken("class");
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5042I_INITIALIZEFINALIZE",
							15,
							new String[] { extPt,
						feature,
						className });
				}
				String initializeFinalize = this.initializeFinalize;
				this.initializeFinalize = initializeFinalize + className + ",";
			}
			System.setProperty("rptInitializeFinalize", initializeFinalize);
			ok();
		}
		else if (cmd.startsWith("SUBSYSTEM"))
		{
			// Same scheme as INITIALIZEFINALIZE with single class tokens, accumulated into
			// rptSubsystems.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			while (tokens.hasMoreTokens())
			{
				String className = tokens.getNextToken("class");

				if(className.contentEquals("null"))
				{
					// indicates the end of the list
					break;
				}
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5044I_SUBSYSTEM",
							15,
							new String[] { className });
				}
				String subsystemString = this.subsystemString;
				this.subsystemString = subsystemString + className + ",";
			}
			System.setProperty("rptSubsystems", subsystemString);
			ok();
		}
		else if (cmd.startsWith("USERSTATES"))
		{
			// Every token after the operator becomes the schedule's user states in the engine
			// info. No reply is sent.
			String [] states = RunnerMessage.parse(cmd);

			UserStates newStates = new UserStates(RunnerMessage.subTokens(states, 1, states.length - 1));

			((IInternalEngineInfo) engine.getEngineInfo()).setScheduleUserStates(newStates);
		}
		else if (cmd.startsWith("USERLIST"))
		{
			CommandParser tokens = new CommandParser(cmd);

			// USERLIST command:  <userGroupName>
			tokens.getNextToken("operator");
			String userGroupName = tokens.getNextToken("userGroupName");

			String response = "";
			if (engine != null)
			{
				UserList ul = ((Engine) engine).getUserList(userGroupName);
				if (ul != null)
				{
					response = ul.toString();
				}
				// USERLIST message:  <userGroupName> <userlist>
				// userlist is always added even though it may be empty.
				sendCommand(RunnerMessage.message(new String[] { "USERLIST", userGroupName, response }));
			}
			else
			{
				// USERLIST message:  <userGroupName>
				sendCommand(RunnerMessage.message(new String[] { "USERLIST", userGroupName }));
			}
		}
		else if (cmd.startsWith("DATAVIEW"))
		{
			// The switch maps DataViewCommand codes 0, 1 and 2 to the OFF, ON and BUFFERING
			// states; other codes get NOK with a reason. A DATAVIEW message is sent in every case,
			// empty when there is no engine or the command failed.
			CommandParser tokens = new CommandParser(cmd);

			// DATAVIEW command:  <userGroupName> <userId> <dataviewcommand>
			tokens.getNextToken("operator");
			String userGroupName = tokens.getNextToken("userGroupName");
			String idStr = tokens.getNextToken("user group id");
			String command = tokens.getNextToken("dataview command");
			String response = null;

			if (engine != null)
			{
				switch (DataViewCommand.toCommand(command))
				{
				case 0 :
				{
					response = ((Engine) engine).setDataViewState(userGroupName,
								Integer.parseInt(idStr),
								IDataViewControl.DataViewState.OFF);
					break;
				}
				case 1 :
				{
					response = ((Engine) engine).setDataViewState(userGroupName,
								Integer.parseInt(idStr),
								IDataViewControl.DataViewState.ON);
					break;
				}
				case 2 :
				{
					response = ((Engine) engine).setDataViewState(userGroupName,
								Integer.parseInt(idStr),
								IDataViewControl.DataViewState.BUFFERING);
					break;
				}
				case 3 :
				{
					commandFail(pdLog.prepareMessage(subComp, "RPXE4026E_DATAVIEWUNIMP",
								49,
								new String[] {command}));
					break;
				}
				default :
				{
					commandFail(pdLog.prepareMessage(subComp, "RPXE4027E_DATAVIEWUNKNOWN",
							49,
							new String[] {command}));
					break;
				}
				}

			}
			if (response != null)
			{
				// DATAVIEW message:  <response>
				sendCommand(RunnerMessage.message(new String[] { "DATAVIEW", response }));
			}
			else
			{
				// DATAVIEW message:
				sendCommand(RunnerMessage.message(new String[] { "DATAVIEW" }));
			}
		}
		else if (cmd.startsWith("MESSAGE_FILTER"))
		{
			// Builds the filter from every token after the operator. When the filter rejects a
			// token, its index into cmdTokens supplies the offending text for the NOK reason, and
			// the early return skips OK. Without an engine, the filter is saved for startEngine.
			String[] cmdTokens = RunnerMessage.parse(cmd);
			try
			{
				MessageEventFilter filter =
					new MessageEventFilter(RunnerMessage.subTokens(cmdTokens, 1, cmdTokens.length-1));
				if (engine != null)
				{
					((Engine) engine).setMessageEventFilter(filter);
				}
				else
				{
					savedMessageEventFilter = filter;
					haveSavedMessageEventControl = true;
				}
			}
			catch (MessageEventFilter.MessageEventFilterException e)
			{
				int badToken = e.getOffendingToken();
				String eMsg = pdLog.prepareMessage(subComp, "", 49, 
						new String[] { String.valueOf(badToken), cmdTokens[badToken],
						cmd });
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15,
						new String[] {eMsg}, e);
				commandFail(eMsg);
				return;
			}
			ok();
		}
		else if (cmd.startsWith("MESSAGE_STATE"))
		{
			// The state is converted with MessageEventState.toState and either applied now or
			// saved for startEngine.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String stateStr = tokens.getNextToken("mesage event state");
			if (engine != null)
			{
				((Engine) engine).setMessageEventState(IMessageEventControl.MessageEventState.toState(stateStr));
			}
			else
			{
				savedMessageEventState = IMessageEventControl.MessageEventState.toState(stateStr);
				haveSavedMessageEventControl = true;
			}
			ok();
		}
		else if (cmd.startsWith("SYNCPOINTS"))
		{
			// SYNCPOINTS takes groups of eight tokens: name, timeout, releaseTogether,
			// togetherDwell, staggerMinDwell, staggerMaxDwell, expected and autorelease. Each
			// group becomes a sync point tied to the engine's stat tree, and the boolean tokens
			// are true only for "true".
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			while (tokens.hasMoreTokens())
			{
				String spname = tokens.getNextToken("syncpointname");
				String sptimeout = tokens.getNextToken("syncpointtimeout");
				String spreleasetogether = tokens.getNextToken("syncpointreleasetogether");
				String sptogetherdwell = tokens.getNextToken("syncpointdwell");
				String spstaggermindwell = tokens.getNextToken("syncpointstaggermindwell");
				String spstaggermaxdwell = tokens.getNextToken("syncpointstaggermaxdwell");
				String spexpected = tokens.getNextToken("syncpointexpected");
				String spautorelease = tokens.getNextToken("syncpointautorelease");
				int timeout = Integer.parseInt(sptimeout);
				boolean releaseTogether = Boolean.parseBoolean(spreleasetogether);
				int togetherDwell = Integer.parseInt(sptogetherdwell);
				int staggerMinDwell = Integer.parseInt(spstaggermindwell);
				int staggerMaxDwell = Integer.parseInt(spstaggermaxdwell);
				int expected = Integer.parseInt(spexpected);
				boolean autorelease = Boolean.parseBoolean(spautorelease);

				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5045I_SUBSYSTEM",
							15,
							new String[] { spname,
						sptimeout,
						spexpected,
						spautorelease});
				}
				engine.addSyncPoint(spname, timeout, releaseTogether, togetherDwell, staggerMinDwell,
						staggerMaxDwell, expected, autorelease, engine.getStatTree());
			}
			ok();
		}
		else if (cmd.startsWith("SPRELEASE"))
		{
			// SPRELEASE [hostname [spname [lastArrival]]]. The host name is read and ignored, and
			// the arrival time defaults to the current test time. Without a name nothing is
			// released, but OK is still sent.
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			String syncPointName = null;
			String syncPointLastUserArrival = null;
			long lastUserArrivalTime = Time.currentTimeMillis();
			if (tokens.hasMoreTokens())
			{
				tokens.getNextToken("hostname");
			}
			if (tokens.hasMoreTokens())
			{
				syncPointName = tokens.getNextToken("spname");
			}
			if (tokens.hasMoreTokens())
			{
				syncPointLastUserArrival = tokens.getNextToken("splasuserarrival");
				lastUserArrivalTime = Long.parseLong(syncPointLastUserArrival);
			}
			if (syncPointName != null)
			{
				engine.releaseSyncPoint(syncPointName, lastUserArrivalTime);
			}
			ok();
		}
		// This causes specified children of the specified user group to shut down.
		// KSTOP [<userGroupName>]
		else if (cmd.startsWith("KSTOP"))
		{
			// Without a group token, null is passed to stopChildren. With no engine, only OK is
			// sent.
			String userGroupName = null;
			CommandParser tokens = new CommandParser(cmd);
			tokens.getNextToken("operator");
			if (tokens.hasMoreTokens())
			{
				userGroupName = tokens.getNextToken("userGroup name");
			}
			if (engine != null)
			{
				((Engine) engine).stopChildren(userGroupName);
			}
			ok();
		}
	}



	/**
	 * Returns null when rptUseHistoryCache is false; otherwise returns a Cache on historyCacheFile
	 * as resolved by CacheFile.makeFullName.
	 */
	private ICache createHistoryCache(boolean deleteTempFiles)
	{
		ICache cache;
		String useCacheStr = System.getProperty("rptUseHistoryCache");
		boolean useCache = true;
		if (useCacheStr != null && useCacheStr != "")
		{
			useCache = Boolean.valueOf(useCacheStr).booleanValue();
		}

		if (!useCache)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5037I_RPTRUNNERNOCACHE",
						15,
						new String[] { useCacheStr });
			}
			return null;
		}
		File file = new File(CacheFile.makeFullName(historyCacheFile));
		cache = new Cache(file, true);
		return cache;
	}

	/**
	 * Returns null when rptUseHistoryAnnotation is false, or when no annotation name and workbench
	 * directory have been received. The file size limit comes from rptAnnotationFileSizeLimit and
	 * is otherwise Integer.MAX_VALUE.
	 */
	private IAnnotation createHistoryAnnotation(boolean deleteTempFiles)
	{
		IAnnotation annotation;
		String useAnnoationStr = System.getProperty("rptUseHistoryAnnotation");
		boolean useAnnotation = true;
		if (useAnnoationStr != null && useAnnoationStr != "")
		{
			useAnnotation = Boolean.valueOf(useAnnoationStr).booleanValue();
		}

		if (!useAnnotation)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5036I_RPTRUNNERNOANNOTATION",
						15,
						new String[] { useAnnoationStr });
			}
			return null;
		}
		String sizeLimitStr = System.getProperty("rptAnnotationFileSizeLimit");
		int sizeLimit = Integer.MAX_VALUE;
		if (sizeLimitStr != null && !sizeLimitStr.equals(""))
		{
			sizeLimit = new Integer(sizeLimitStr).intValue();
		}

		if (annotationFileName == null ||
				annotationWBdir == null)
			return null;
		annotation = new Annotation(annotationFileName,
				annotationWBdir,
				sizeLimit,
				deleteTempFiles);
		return annotation;
	}

	private void setResultsFlag(boolean flag)
	{
		resultsFlag = flag;
	}

	private boolean getResultsFlag()
	{
		return resultsFlag;
	}

	/**
	 * Writes a typed aloha event through WBHistoryLoader, so it can run only after
	 * startExecHistory. That method sends type 0, and endExecHistory sends type 1.
	 */
	private void sendAloha(int type)
	{
		AlohaTypedEvent aloha = new AlohaTypedEvent();
		aloha.setOwnerId(getTestSuite());
		aloha.setDriverName(driverName);
		aloha.setType(type);
		WBHistoryLoader.write(aloha);
	}




	/**
	 * Opens the test log channel for RUNTEST and LOAD. Each call creates a new AgentWriter and a
	 * KeepAlive thread whose interval, in minutes, comes from rptKeepAliveInterval (default 15).
	 * With rptUseHistory false, only the raw "<EXECUTION>" text and an aloha are written, and null
	 * is returned, so the engine runs without history.
	 */
	private IHistory startExecHistory()
	{
		String useHistoryStr = System.getProperty("rptUseHistory");
		String keepAliveIntervalStr = System.getProperty("rptKeepAliveInterval");
		String testLogFileName = System.getProperty("rptTestLogFile");
		WBHistoryLoader = new AgentWriter(executionModelAgent, testLogFileName);
		int keepAliveInterval = 15;
		boolean useHistory = true;

		keepAlive = new KeepAlive();
		keepAlive.setDaemon(true);
		if (keepAliveIntervalStr != null && keepAliveIntervalStr != "")
		{
			keepAliveInterval = Integer.valueOf(keepAliveIntervalStr).intValue();
		}
		keepAlive.setInterval(keepAliveInterval);

		if (useHistoryStr != null && useHistoryStr != "")
		{
			useHistory = Boolean.valueOf(useHistoryStr).booleanValue();
		}

		if (!useHistory)
		{
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5035I_RPTRUNNERNOHISTORY",
						15,
						new String[] { useHistoryStr });
			}
			WBHistoryLoader.write("<EXECUTION>");
			sendAloha(0);		
			keepAlive.start();
			return null;
		}

		String saveTempFilesStr = System.getProperty("rptSaveTempFiles");
		if (saveTempFilesStr != null && saveTempFilesStr != "")
		{
			deleteTempFiles = !Boolean.valueOf(saveTempFilesStr).booleanValue();
		}

		// The History, its cache and its annotation are built on the first call only; a later call
		// returns the existing history.
		if (history == null)
		{
			historyCache = createHistoryCache(false);
			annotation = createHistoryAnnotation(false);
			history = new History(WBHistoryLoader, historyCache, annotation);
			keepAlive.start();
			sendAloha(0);		
		}
		historyActive = true;

		// rptTestLogMonitor is in seconds. HistoryMonitor starts itself when that value is
		// positive.
		String testLogMonitorIntervalStr = System.getProperty("rptTestLogMonitor");
		if (testLogMonitorIntervalStr != null && !testLogMonitorIntervalStr.equals(""))
		{
			new HistoryMonitor(new Integer(testLogMonitorIntervalStr).intValue());
		}

		return history;
	}

	/**
	 * Sends MEMORY with the engine's total memory at most once, and only after the engine reports
	 * a positive value. main calls it after the engine has stopped.
	 */
	private void sendMemory()
	{
		if (engine != null && !memorySent)
		{
			int memory = engine.getTotalMemory();
			if (memory > 0)
			{
				console(RunnerMessage.message(new String[] {"MEMORY",
						String.valueOf(engine.getTotalMemory())}));
				memorySent = true;
			}
		}
	}

	/**
	 * Request an immediate sending of user status.
	 */
	public void requestHeartBeat()
	{
		heartBeat.requestBeat();
	}

	/**
	 * Engine-facing logging. Text goes to the process log, and throwables go through
	 * reportException, which may also write a history event.
	 */
	public void log(String msg)
	{
		if (pdLog.wouldLog(subComp, 15))
		{
			pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { msg });
		}
	}

	public void log(Throwable t)
	{
		reportException(t);
	}

	/**
	 * These callbacks forward engine events to the client as single messages built by
	 * RunnerMessage.message.
	 */
	public void sendRemoteServiceCall(String batchedCalls)
	{
		console(RunnerMessage.message(new String[] {"REMOTE_SERVICE_CALL", batchedCalls}));
	}

	public void sendArrival(String syncPointName)
	{
		console(RunnerMessage.message(new String [] {"SPARRIVAL", syncPointName}));
	}

	/**
	 * Without a group, a bare KSTOP is sent.
	 */
	public void sendStop(String userGroup)
	{
		if (userGroup != null)
		{
			console(RunnerMessage.message(new String [] {"KSTOP", userGroup}));
		}
		else
		{
			console("KSTOP");
		}
	}

	// Finishing means that tests have stopped but have not
	// yet transfered logs.
	private void finishing()
	{
		// Makes FINISHING a one-time message, because both endRun and abort call this.
		if (isFinishing)
		{
			return;
		}
		isFinishing = true;
		console("FINISHING");
	}

	//Finished means logs can be transfered - annotation is done
	private void finished()
	{
		// Sends ANNOTATION with every annotation file name when annotation output exists, then
		// "FINISHED annotationExists cacheExists", for example "FINISHED true false". cacheExists
		// is true only when history exists, loadHistory is false and the cache file is not empty.
		boolean annotationExists = annotation != null ?
				annotation.getFileSize() > 0 : false;
				boolean cacheExists = history != null && ! loadHistory && historyCache != null ?
						((Cache) historyCache).getFileSize() > 0 : false;

						if (annotationExists)
						{
							ArrayList<String> list = annotation.getFileNameList();

							// One slot for the ANNOTATION keyword plus one per file name.
							String [] tokens = new String[list.size() + 1];
							int i = 0;
							tokens[i++] = "ANNOTATION";
							for (String s : list)
							{
								tokens[i++] = s;
							}

							String message = RunnerMessage.message(tokens);
							console(message);
							appendStatus("Sent to workbench " + message);

						}
						else appendStatus("No annotation files");
						String message = RunnerMessage.message(new String[] {"FINISHED",
								String.valueOf(annotationExists),
								String.valueOf(cacheExists)});
						console(message);
						appendStatus("Sent to workbench " + message);
	}

	//Abort means finishing and finished must be sent consecutively
	private void abort()
	{
		// Used when main never became runnable. FINISHING and FINISHED go out back to back, with
		// no TESTLOG, ANNOTATE or TERMINATE handshake.
		finishing();
		finished();
	}

	//Done tells the controller the runner is finished
	private void done()
	{
		// Sent by main after endRun or abort, just before the heartbeat stops.
		console("DONE");
		console("STOP");
	}

	//Alert controller we are SHUTTING_DOWN
	private void stopping()
	{
		console("STOPPING");
	}

	/**
	 * Stops the keep-alive thread and sends the closing aloha if a writer was ever created. It
	 * then closes the history and deletes its temp files unless rptSaveTempFiles asked to keep
	 * them; clearing historyActive makes the close happen only once.
	 */
	private void endExecHistory()
	{
		if (keepAlive != null)
		{
			keepAlive.finish();
		}

		if (WBHistoryLoader != null)
		{
			sendAloha(1);		
			appendStatus("sendAloha(STOP) completed");
		}

		if (historyActive && history != null)
		{
			history.close();
			historyActive = false;

			if (deleteTempFiles)
			{
				history.deleteTempFiles();
			}
		}
	}


	/**
	 * Logs the throwable. When history exists and there is no engine yet or wouldReportHistory(20)
	 * is true, it also writes a generic error MessageEvent under the ROOT event; that event's text
	 * carries no details of the exception.
	 */
	public void reportException(Throwable e)
	{
		if (pdLog.wouldLog(subComp, 69))
		{
			pdLog.log(subComp, "RPXE4001E_EXCEPTION",
					69,
					e);
		}

		if (history != null && (engine == null || engine.wouldReportHistory(20)))
		{
			MessageEvent messageEvent = new MessageEvent();
			messageEvent.setText(pdLog.prepareMessage(subComp, "RPXE4005E_EXCEPTIONMSG",
					69, new String[0]));
			messageEvent.setSeverity(1);
			messageEvent.setId("ROOT");
			messageEvent.setOwnerId(getTestSuite());
			history.writeEvent(messageEvent, 20);
		}
	}

	private void setEngine(Engine e)
	{
		engine = e;
	}

	/**
	 * Detects a silent client. Every timeout ms it checks how long it has been since renewTimer
	 * last ran, and each received command renews it. After more than timeout ms of silence, it
	 * shuts the run down as quickly as it can.
	 */
	private class WorkbenchMonitor extends Thread
	{
		boolean done = false;
		long lastSeen = RPTTime.currentTimeMillis();
		long silentTime;
		int timeout = 60000;


		private WorkbenchMonitor()
		{
			super("Workbench Monitor");
			// The same property is read again in startRun, which sets the timeout before starting
			// the thread.
			String heartBeatTimeoutStr = System.getProperty("rptRunnerHeartBeatTimeout");
			if (heartBeatTimeoutStr != null && !heartBeatTimeoutStr.equals(""))
			{
				setTimeout(new Integer(heartBeatTimeoutStr).intValue());
			}
			setPriority(MAX_PRIORITY);
		}

		public void run()
		{
			while (!done)
			{
				//wait timeout millisecs, then if done not set
				//then we haven't seen javier recently
				synchronized(this)
				{
					try
					{
						wait(timeout);
					}
					catch (InterruptedException e)
					{
					}
					// silentTime is computed inside the monitor, so it reads lastSeen consistently
					// with renewTimer.
					silentTime = RPTTime.currentTimeMillis() - lastSeen;
				}
				// With timeout 60000 and the last command 61000 ms ago, 61000 > 60000 triggers the
				// handler. A wait cut short by renewTimer yields a value near 0, and nothing
				// happens.
				if (silentTime > timeout)
				{
					whereIsJavier();
				}
			}
		}

		/**
		 * Sends one alert message and mutes all later console output. It then issues STOP with
		 * reason 10, a 1 ms timeout and results false, and releases the transfer, annotate and
		 * terminate waits, so main's endRun does not block on commands that will not arrive.
		 * Setting done ends the loop.
		 */
		private void whereIsJavier()
		{
			//javier has not been seen recently so we should Terminate
			if (pdLog.wouldLog(subComp, 69))
			{
				pdLog.log(subComp, "RPXE4007E_WHERESJAVIER",
						69,
						new String[]{Long.toString(silentTime)});
			}

			// Alert the controller we are missing Javier
			console("WHERES_JAVIER");

			// Set up for as quick a shutdown as possible
			mute();
			executeStopCommand(RunnerMessage.message(new String[] {"STOP",
					String.valueOf(10),
					String.valueOf(1), String.valueOf(false)}));
			setOKToTransfer();
			setAnnotate();
			setTerminate();

			done = true;
		}

		/**
		 * Sets done and wakes run, so the thread makes at most one more check; renewTimer's fresh
		 * timestamp keeps that check from firing the handler.
		 */
		private void finish()
		{
			done = true;
			renewTimer();
		}

		private synchronized void renewTimer()
		{
			lastSeen = RPTTime.currentTimeMillis();
			notifyAll();
		}

		/**
		 * main raises this to 600000 ms before endRun, allowing ten minutes of silence during the
		 * shutdown handshake.
		 */
		private void setTimeout(int millis)
		{
			timeout = millis;
		}
	}

	/**
	 * Sends USERSTATES messages carrying heap usage and per-user state. It beats every interval
	 * ms, or sooner when requestBeat asks, but never more often than every minInterval ms. run
	 * holds the thread's own monitor and releases it only while waiting, so requestBeat and finish
	 * take effect between checks.
	 */
	private class HeartBeat extends Thread
	{
		private int interval = 10000;		//default heartbeat interval
		private int minInterval = 2 * 1000;	//minimum time between heartbeats
		private boolean finished = false;
		private boolean beatRequested = false;

		private long lastBeat = 0;

		public HeartBeat()
		{
			super("HeartBeat");
			setPriority(MAX_PRIORITY);
		}

		/**
		 * HEARTBEAT 1000 sets interval to 1000 and lowers minInterval from 2000 to 1000. The
		 * minimum is never raised again.
		 */
		private void setInterval(int interval)
		{
			this.interval = interval;
			if (interval < minInterval)
			{
				minInterval = interval;
			}
		}

		/**
		 * Used heap as a share of the maximum heap, in thousandths of a percent: 256 MB used of a
		 * 1024 MB maximum gives 25000.
		 */
		private long getHeapUsage()
		{
			Runtime r = Runtime.getRuntime();
			return ((r.totalMemory() - r.freeMemory()) * 100000L) / r.maxMemory();
		}

		/**
		 * Waits one full interval before the first check. Each due beat pauses history and sends
		 * the beat; any throwable ends the loop for good, and checks then repeat every minInterval
		 * ms.
		 */
		public synchronized void run()
		{
			try
			{
				wait(interval);
			}
			catch (InterruptedException e)
			{
			}
			while (!finished)
			{
				try
				{
					if (timeToBeat())
					{
						if (history != null)
						{
							history.pause();
						}
						if (engine != null)
						{
							synchronized(runningLock)
							{
								// The beat and the status update to kw happen under runningLock,
								// so a RUNNING message from a ramp or run command waits for them
								// to finish.
								beat(((IInternalEngineInfo) engine.getEngineInfo()).getUserStates(),
										getHeapUsage());
								if (engine != null && kw != null)
								{
									kw.message(engine.getStatus());
								}
							}
						}
						else
						{
							// Before an engine exists, the beat carries heap 0 and no user states.
							beat(null, 0);
						}
					}
				}
				catch (Throwable t)
				{
					if (pdLog.wouldLog(subComp, 69))
					{
						pdLog.log(subComp, "RPXE4001E_EXCEPTION",
								69,
								t); // Logging here is for post-mortem analysis
					}
					finished = true;
				}

				try
				{
					wait(minInterval); // wait the minimal time between packets
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		/**
		 * A beat is due when more than interval ms have passed since the last one, or when a beat
		 * was requested and more than minInterval ms have passed. With 10000 and 2000, a request
		 * 3000 ms after a beat is due at once, while one 1500 ms after it waits until the next
		 * check.
		 */
		private boolean timeToBeat()
		{
			long elapsed = RPTTime.currentTimeMillis() - lastBeat;
			if (elapsed > interval ||
					(beatRequested && elapsed > minInterval))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		/**
		 * Resets the timer and the request flag, then sends "USERSTATES heap states..." through
		 * sendCommand, so it becomes a CommandEvent when those are enabled.
		 */
		private void beat(UserStates states, long heap)
		{
			String [] stateTokens = (String []) null;
			lastBeat = RPTTime.currentTimeMillis();
			beatRequested = false;

			if (states != null)
			{
				stateTokens = states.toTokens();
			}
			String [] tokens = RunnerMessage.appendTokens(new String [] {"USERSTATES",
					String.valueOf(heap)}, stateTokens);
			sendCommand(RunnerMessage.message(tokens));
		}

		/**
		 * Wakes the thread only if a beat is already due. Otherwise the flag is picked up by a
		 * later timeToBeat check.
		 */
		private synchronized void requestBeat()
		{
			beatRequested = true;
			if (timeToBeat())
			{
				notify();
			}
		}

		/**
		 * Wakes run so the loop sees finished and exits.
		 */
		private synchronized void finish()
		{
			finished = true;
			notifyAll();
		}
	}

	/**
	 * Diagnostic thread enabled by rptTestLogMonitor. It writes the state of the history, cache
	 * and annotation queues to testLogMonitor.log every interval. The constructor starts the
	 * thread itself, and only when the interval is positive and the file could be opened.
	 */
	private class HistoryMonitor extends Thread
	{
		private int interval;
		private IQueue historyQ = null;
		private IQueue annotationQ = null;
		private IQueue cacheQ = null;

		private PrintWriter printer;

		private static final String ENCODING = "UTF-8";
		private static final String DEFAULT_FILE_NAME = "testLogMonitor.log";

		public HistoryMonitor(int interval)
		{
			super("HistoryMonitor");
			setPriority(MAX_PRIORITY);
			setDaemon(true);
			if (interval <= 0)
			{
				return;
			}
			// Converts seconds to milliseconds, so 5 becomes 5000.
			this.interval = interval * 1000;

			// The queues are captured once, so parts of the history created later are not
			// monitored.
			historyQ = history != null ? ((History) history).getQueue() : null;
			cacheQ = historyCache != null ? ((Cache) historyCache).getQueue() : null;
			annotationQ = annotation != null ? ((Annotation) annotation).getQueue() : null;

			printer = getPrintWriter();

			if (printer != null)
			{
				start();
			}
		}

		private PrintWriter getPrintWriter()
		{
			// The file goes in the engine's deployment directory, or in java.io.tmpdir when there
			// is none, and an existing file is overwritten. If opening fails, null is returned and
			// the thread never starts.
			String directory = engine == null ? null : engine.getEngineInfo().getDeploymentDirectory();
			PrintWriter result = null;

			if (directory == null)
			{
				directory = System.getProperty("java.io.tmpdir");
			}
			String fileName = directory + System.getProperty("file.separator") + DEFAULT_FILE_NAME;
			try
			{
				result = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(fileName)),ENCODING));
			}
			catch (Exception e)
			{
			}
			return result;
		}

		/**
		 * The thread is a daemon, and its loop has no exit condition, so it writes until the
		 * process ends.
		 */
		public synchronized void run()
		{
			try
			{
				wait(interval);
			}
			catch (InterruptedException e)
			{
			}
			while (true)
			{
				//	Time: <test time>
				//		History: <queue state>
				//		Cache: <queue state>
				//		Annotation: <queue state>
				printer.println("Time: " + Time.timeInTest());
				printer.println("\tHistory: " + queueState(historyQ));
				printer.println("\tCache: " + queueState(cacheQ));
				printer.println("\tAnnotation: " + queueState(annotationQ));
				printer.flush();
				try
				{
					wait(interval);
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		/**
		 * Returns one of three messages: no queue, a queue that has never been used, or its size
		 * and average time in queue, enqueue time and dequeue time.
		 */
		private String queueState(IQueue q)
		{
			String[] msgParms = (String[]) null;
			String msgId;

			if (q == null)
			{
				msgId = "RPXE5131_QUEUENULL";
			}
			else if (q.getEnqueueRequests() <= 0)
			{
				msgId = "RPXE5132_QUEUEINACTIVE";
			}
			else
			{
				msgId = "RPXE5130_QUEUESTATUS";
				msgParms =
					new String[]
					{
						Integer.toString(q.size()),
						Long.toString(q.getAverageTimeInQueue()),
						Long.toString(q.getEnqueueAverage()),
						Long.toString(q.getDequeueAverage())
					};

			}
			return pdLog.prepareMessage(subComp, msgId, 15, msgParms);
		}	
	}

	/**
	 * Sends KEEP_ALIVE as a CommandEvent every interval minutes until finish, with the first one
	 * sent one full interval after start.
	 */
	private class KeepAlive extends Thread
	{
		int interval = 15; // Default interval is 15 minutes
		boolean finished = false;

		private KeepAlive()
		{
			super("Keep-Alive");
		}

		private void setInterval(int interval)
		{
			// Values below 1 are ignored, so the 15-minute default or the last valid value stays.
			if (interval >= 1)
			{
				this.interval = interval;
			}
		}

		public synchronized void run()
		{
			try
			{
				// 15 minutes times 60000 gives a wait of 900000 ms.
				wait(interval * 60000);
			}
			catch (InterruptedException e)
			{
			}
			while (!finished)
			{
				sendCommandEvent("KEEP_ALIVE");

				try
				{
					wait(interval * 60000);
				}
				catch (InterruptedException e)
				{
				}
			}
		}		

		private synchronized void finish()
		{
			finished = true;
			notifyAll();
		}
	}

	private boolean isForbiddenOS(String name, String arch, String version)
	{
		return false;
	}

	/**
	 * Starts the heartbeat with rptHeartBeatInterval (default 10000 ms) and the silence monitor
	 * with rptRunnerHeartBeatTimeout (default 60000 ms), then tells the client READY. main calls
	 * it once, right after construction.
	 */
	private void startRun()
	{
		int interval = 10000;
		String heartBeatPeriodStr = System.getProperty("rptHeartBeatInterval");
		if (heartBeatPeriodStr != null && !heartBeatPeriodStr.equalsIgnoreCase(""))
		{
			Integer heartBeatPeriod = new Integer(heartBeatPeriodStr);
			interval = heartBeatPeriod.intValue();
		}
		heartBeat.setInterval(interval);
		heartBeat.start();
		int timeout = 60000;

		String heartBeatTimeoutStr = System.getProperty("rptRunnerHeartBeatTimeout");
		if (heartBeatTimeoutStr != null && !heartBeatTimeoutStr.equalsIgnoreCase(""))
		{
			Integer heartBeatTimeout = new Integer(heartBeatTimeoutStr);
			timeout = heartBeatTimeout.intValue();
		}
		javierMonitor.setTimeout(timeout);
		javierMonitor.start();

		console("READY");
	}

	/**
	 * True only while an active history exists and STOP has not turned results off. endRun checks
	 * it both before and after the annotate wait.
	 */
	private boolean shouldFlushHistory()
	{
		if (history != null && historyActive && getResultsFlag())
		{
			return true;
		}
		return false;
	}

	/**
	 * Ends a run after the engine has stopped, as a fixed handshake with the client. The steps are
	 * STATSDONE, then TESTLOG and a wait for TRANSFER when transfer is serial and results are
	 * wanted, then FINISHING, a history flush, ANNOTATION and FINISHED, a wait for ANNOTATE, test
	 * log events for files that are not loaded, closing the history, and a final wait for
	 * TERMINATE.
	 */
	private void endRun()
	{
		if (statistics != null)
		{
			statistics.stopStatistics();
		}

		console("STATSDONE");
		boolean serialTransfer = true;
		String serialTransferStr = System.getProperty("rptSerialTestLog", "true");
		if (serialTransferStr != null && serialTransferStr != "")
		{
			serialTransfer = Boolean.valueOf(serialTransferStr).booleanValue();
		}
		// Caching is stopped before the cache size is reported in TESTLOG.
		if (historyCache != null)
		{
			((Cache) historyCache).stopCaching(true);
		}

		if (serialTransfer && getResultsFlag())
		{
			appendStatus("Request permission to transfer test log");

			ArrayList<ICacheFile> list = history != null ? ((History) history).getCacheFiles() : null;
			int fileCount = list != null ? list.size() : 0;
			// The message is TESTLOG and the cache size, followed by a name and a size for each
			// cache file. With two files it has (2+1)*2 = 6 tokens, for example "TESTLOG 4096 f1
			// 100 f2 200".
			String[] tokens = new String[(fileCount + 1) * 2];
			int i = 0;
			tokens[i++] = "TESTLOG";

			long cacheSize = 0;
			if (historyCache != null)
			{
				cacheSize = ((Cache) historyCache).getFileSize();
			}
			tokens[i++] = String.valueOf(cacheSize);

			if (list != null)
			{
				for (ICacheFile cf : list)
				{
					tokens[i++] = cf.getName();
					tokens[i++] = String.valueOf(cf.getSize());
				}
			}
			String message = RunnerMessage.message(tokens);
			console(message);
			waitForTransfer();
			appendStatus("Received permission to transfer test log");
		}

		String loadHistoryStr = System.getProperty("rptLoadHistory");
		// A true or false rptLoadHistory overrides the TRANSFER value; "auto", in any case, keeps
		// it.
		if (loadHistoryStr != null && loadHistoryStr != "" && 0 != "auto".compareToIgnoreCase(loadHistoryStr))
		{
			loadHistory = Boolean.valueOf(loadHistoryStr).booleanValue();
		}

		finishing();

		if (shouldFlushHistory())
		{
			// When the history is not loaded, cache processing is turned off before the flush.
			if (!loadHistory)
			{
				((History) history).setProcessCache( false );
			}
			history.flush(true);
			appendStatus("Completed history flush");
		}
		else if (annotation != null)
		{
			annotation.stopAnnotation(true);
		}

		finished();
		// With results off, endRun does not wait for ANNOTATE.
		if (getResultsFlag())
		{
			appendStatus("Waiting for Annotate command");
			waitForAnnotate();
			appendStatus("Wait for Annotate command completed");
		}

		if (shouldFlushHistory())
		{
			// When the history is not loaded, an event under ROOT tells the workbench so, and the
			// cache files are listed beneath it as AnnotationFileEvents.
			if (!loadHistory)
			{
				String msg = pdLog.prepareMessage(subComp, "RPXE4017I_NOLOADHISTORY",
						69,
						new String[] {driverName, historyCacheWBPath});
				String msgName = pdLog.prepareMessage(subComp, "RPXE4013I_NOLOADHISTORYNAME",
						69,
						new String[] {driverName});
				MessageEvent event = new MessageEvent();
				event.setId(driverName + ".historyNotLoaded");
				event.setParentId("ROOT");
				event.setName(msgName);
				event.setText(msg);
				event.setSeverity(0);

				appendStatus("Writing event historyNotLoaded");
				WBHistoryLoader.write(event);

				// Set up this id as the default annotation target for any additional
				// files that might be created by the annotation thread.
				String parentId = event.getId();
				if (annotation != null)
				{
					annotation.setTargetEventId(parentId);
				}

				String wbDir;
				// History cache files; these are not annotation files!
				if (parentId != null && historyCacheWBPath != null)
				{
					// wbDir is the cache path up to the cache file name:
					// "/ws/run/historyCache.tmp" with file "historyCache.tmp" gives "/ws/run/",
					// and each cache file's name is appended to that.
					wbDir = historyCacheWBPath.substring(0, historyCacheWBPath.lastIndexOf(historyCacheFile));
					ArrayList<ICacheFile> cfList = ((History) history).getCacheFiles();
					Iterator<ICacheFile> iter = cfList.iterator();
					String workBenchFilePath;
					ICacheFile cf;
					if (parentId != null && wbDir != null)
					{
						while(iter.hasNext())
						{
							cf = iter.next();
							workBenchFilePath = wbDir + cf.getName();
							AnnotationFileEvent afe = new AnnotationFileEvent();
							afe.setOwnerId(getTestSuite());
							afe.setParentId(parentId);
							afe.setFileName(workBenchFilePath);
							appendStatus("Writing AnnotationFileEvent for " + workBenchFilePath);
							WBHistoryLoader.write(afe);
						}
					}
				}
			}

			// Send events for the annotation files.
			if (annotation != null && annotation.getFileSize() > 0)
			{
				String parentId = annotation.getTargetEventId();
				String wbDir = annotation.getWBDirectory();
				ArrayList<String> afList = annotation.getFileNameList();
				Iterator<String> iter = afList.iterator();
				String workBenchFilePath;
				String cf;
				if (parentId != null && wbDir != null)
				{
					// The annotation directory has no trailing separator, so one is added before
					// each file name.
					wbDir += "/";
					while(iter.hasNext())
					{
						cf = iter.next();
						workBenchFilePath = wbDir + cf;
						AnnotationFileEvent afe = new AnnotationFileEvent();
						afe.setOwnerId(getTestSuite());
						afe.setParentId(parentId);
						afe.setFileName(workBenchFilePath);
						appendStatus("Writing AnnotationFileEvent for " + workBenchFilePath);
						WBHistoryLoader.write(afe);
					}
				}
			}
		}

		// Must run before the TERMINATE wait, so that the closing aloha and the history close
		// happen while the client is still connected.
		endExecHistory();

		appendStatus("Waiting for TERMINATE command");
		waitForTerminate();
		appendStatus("Received TERMINATE command");
	}

	/**
	 * Process entry point. It configures the process log from rptRunnerPDLogLevel, creates the
	 * runner, starts its threads, and reports READY and then SYSTEM with the OS name, version and
	 * architecture. It then waits until START, RUNTEST or LOAD makes the runner runnable, or a
	 * stop arrives.
	 */
	public static void main(String[] args)
	{
		RPTRunnerOLD runner;

		Engine.INSTANCE.getDeploymentDirectory();

		boolean loaded = ABCName.LOADED;

		IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
		ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

		String pdLogLevelStr = System.getProperty("rptRunnerPDLogLevel");
		String name = System.getProperty("os.name");
		String arch = System.getProperty("os.arch");
		String version = System.getProperty("os.version");

		if (pdLogLevelStr != null && !pdLogLevelStr.equals(""))
		{
			Integer levelInt = new Integer(pdLogLevelStr);
			pdLog.setLogLevel(levelInt.intValue());
		}
		pdLog.addPDXLogFilter(new PDXLogFilter());

		//  log the initial os name, arch, version
		if (pdLog.wouldLog(subComp, 17))
		{
			pdLog.log(subComp, "RPXE4050I_RPTRUNNEROS",
					17,
					new String[] 
					    {
						name, arch, version
					    });
		}

		runner = new RPTRunnerOLD(args);

		//test OS compatibility
		if (runner.isForbiddenOS(name, arch, version))
		{
			runner.console("FORBIDDEN");
			if (pdLog.wouldLog(subComp, 15))
			{
				pdLog.log(subComp, "RPXE5030I_RPTRUNNERCLOSEPDLOG",
						15);
			}
			((PDExecutionLog) pdLog).close();
			return;
		}

		runner.startRun();

		//send system identification
		runner.console(RunnerMessage.message(new String[] {"SYSTEM", name, version, arch}));

		//Wait for execution command - RUN etcs

		synchronized(runner)
		{
			if (pdLog.wouldLog(subComp, 11))
			{
				pdLog.log(subComp, "RPXE5025I_RPTRUNNERWAITING",
						11);
			}
			// Both flags are checked under the runner monitor that setRunnable notifies, and
			// checked again every 5000 ms.
			while (!runner.isRunnable() && !runner.stopped)
			{
				try
				{
					runner.wait(5000);
				}
				catch (InterruptedException ie)
				{
					if (pdLog.wouldLog(subComp, 11))
					{
						pdLog.log(subComp, "RPXE5026I_RPTRUNNERWAITINTERRUPTED",
								11,
								ie);
					}
					ie.printStackTrace();
				}
			}
		}

		// When runnable, main waits for the engine, reports memory and runs the shutdown
		// handshake. Otherwise the runner was stopped first, and abort reports FINISHING and
		// FINISHED without any logs.
		if (runner.isRunnable())
		{
			try
			{
				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5027I_RPTRUNNERRUNNING",
							15,
							new String[] { runner.script });
				}

				runner.waitForEngine();

				runner.sendMemory();

				if (pdLog.wouldLog(subComp, 15))
				{
					pdLog.log(subComp, "RPXE5028I_RPTRUNNEREXECTIME",
							15,
							new int[] { (int) Time.timeInTest()/1000 });
				}
			}
			catch (Throwable e)
			{
				runner.reportException(e);
			}
			// Ten minutes of allowed silence covers the waits in endRun.
			runner.javierMonitor.setTimeout(600000);
			runner.endRun();                
		}
		else
		{
			runner.abort();
		}

		//Shutdown JavierMonitor
		runner.javierMonitor.finish();
		if (runner.kw != null)
		{
			runner.kw.shutdown();
		}

		// Sent after the watcher has shut down and before the heartbeat stops.
		runner.done(); // Tells the controller that the runner is finished

		// Stop the heart beat
		runner.heartBeat.finish();

		if (pdLog.wouldLog(subComp, 15))
		{
			pdLog.log(subComp, "RPXE5030I_RPTRUNNERCLOSEPDLOG",
					15);
		}
		((PDExecutionLog) pdLog).close();

		// Configurable time to spin to allow for finishing file transfer, etc.
		long exitWait = 30000;
		String exitWaitStr = System.getProperty("rptExitWaitTime");
		if (exitWaitStr != null && !exitWaitStr.equalsIgnoreCase(""))
		{
			Long exitWaitLong = new Long(exitWaitStr);
			exitWait = exitWaitLong.longValue();
		}

		if (exitWait > 0)
		{
			// Sleeps at least MIN_TIMEOUT ms, and until exitWait has passed, then calls
			// System.exit(0). With exitWait 1000 it sleeps 5000 ms, the remaining time is then
			// negative, and it exits. An early wake sleeps again for the time that remains.
			class Exiter extends Thread
			{
				private long timeout;
				final static long MIN_TIMEOUT = 5000;

				Exiter(long timeout)
				{
					super("Exiter");
					this.timeout = timeout;
				}

				public void run()
				{
					long endtime = RPTTime.currentTimeMillis() + timeout;
					long sleepTime = timeout > MIN_TIMEOUT ? timeout : MIN_TIMEOUT;
					while (sleepTime > 0)
					{
						try
						{
							Thread.sleep(sleepTime);
						}
						catch (InterruptedException e)
						{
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
	}

	public String status()
	{
		return runnerStatus.toString();
	}

	/**
	 * Each entry ends with the test time and a newline, for example "Completed history flush at
	 * 12345.\n".
	 */
	private void appendStatus(String s)
	{
		runnerStatus.append(s + " at " + Time.timeInTest() + ".\n");
	}
}
