/*
 * Runs a load-test driver process that takes text commands from a controlling workbench,
 * configures and drives a singleton engine, and reports back through console messages and test-log
 * events. doMain starts the heartbeat and the workbench-silence monitor, announces READY and the
 * system info, then blocks until RUNTEST, LOAD or START marks the runner runnable. It then waits
 * for the engine to stop and runs endRun, which flushes statistics and the test log before waiting
 * for ANNOTATE and TERMINATE. handleCustomCommand handles control commands on the caller's thread
 * and queues the rest, and executeCustomCommand parses each configuration or ramp command with
 * CommandParser. Settings that arrive before the engine exists are saved in fields and applied by
 * startEngine, and cross-thread order is kept with one-way latch flags, each guarded by its own
 * lock object.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataListV2;
import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataV2;
import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.execution.DataViewCommand;
import com.ibm.rational.test.lt.core.execution.DataswapOptions;
import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.core.execution.IMessageEventControl;
import com.ibm.rational.test.lt.core.execution.MessageEventFilter;
import com.ibm.rational.test.lt.core.execution.NextgenSecurity;
import com.ibm.rational.test.lt.core.execution.UserList;
import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.json.StageData;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.AgentLicenseType;
import com.ibm.rational.test.lt.core.utils.KSpy;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.core.utils.RunnerMessage;
import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.EngineStats;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.engine.impl.RateGeneratorManagerForEngine;
import com.ibm.rational.test.lt.kernel.fluent.CisternaUtil;
import com.ibm.rational.test.lt.kernel.fluent.FluentLogUtil;
import com.ibm.rational.test.lt.kernel.fluent.UserGroupsCisternaElementForExecution;
import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;
import com.ibm.rational.test.lt.kernel.impl.KWatch;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.IAnnotation;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.Annotation;
import com.ibm.rational.test.lt.kernel.logging.impl.Cache;
import com.ibm.rational.test.lt.kernel.logging.impl.CacheFile;
import com.ibm.rational.test.lt.kernel.logging.impl.History;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalRootHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.logging.impl.NoOpHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.PDXLogFilter;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;
import com.ibm.rational.test.lt.kernel.runner.IRunner;
import com.ibm.rational.test.lt.kernel.services.internal.IInternalEngineInfo;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IStatistics;
import com.ibm.rational.test.lt.kernel.statistics.impl.NoOpStatistics;
import com.ibm.rational.test.lt.kernel.statistics.impl.RunStats;
import com.ibm.rational.test.lt.kernel.statistics.impl4.Statistics4;
import com.ibm.rational.test.lt.kernel.util.AlohaTypedEvent;
import com.ibm.rational.test.lt.kernel.util.AnnotationFileEvent;
import com.ibm.rational.test.lt.kernel.util.CommandEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.eclipse.hyades.test.common.event.MessageEvent;

/**
 * This abstract class is the generic runner for running a test.
 */
public abstract class RPTRunner implements IRatlRunner, IRunner
{
    /**
     * Read and written only through the synchronized accessors, so the runner's own monitor guards
     * it; doMain waits on that monitor until this turns true or stopped is set.
     */
    private boolean isRunnable = false;
    /**
     * Set by finishing() so FINISHING is printed at most once, even though both endRun and abort
     * reach it.
     */
    private boolean isFinishing = false;
    /**
     * Set once by stop(); afterwards commandFail answers STOPPING instead of NOK, and doMain stops
     * waiting for a runnable state.
     */
    private boolean stopped = false;
    /**
     * Stays null until startStatistics picks real or no-op statistics; a null left by an
     * unreadable descriptors file lets a later call try again.
     */
    private IStatistics statistics = null;
    
    // History recording variables
    protected IHistory history = null;
    
    // WB loader
    private IWriter WBHistoryLoader = null;
    /**
     * When false, endRun tells the history not to process the cache and writes a historyNotLoaded
     * event pointing at the cache path, and finished() reports the cache as present.
     */
    private boolean loadHistory;
    
    // History staging variables
    private ICache historyCache = null;
    private IAnnotation annotation = null;
    /**
     * Set by RUNTEST or ANNOTATION; createHistoryAnnotation builds an annotation only when both
     * this name and the workbench directory below are non-null.
     */
    private String annotationFileName = null;
    private String annotationWBdir  = null;
    // Driver name passed from workbench. We need the driver name
    // in the aloha event.
    private String driverName = null;
    // Flag that enables or disables ip aliasing. false by default
    private boolean IPAliasEnabled = false;
    // Comma separated list of NIC's to use. Defaults to empty string indicates
    // that all NIC's should be used
    private String IPAliasNICList = "";
    
    // The current run engine
    private IEngine engine;
    
    /**
     * True between startExecHistory and endExecHistory; it guards the single close of the history
     * and the flush in endRun.
     */
    private boolean historyActive = false;
    /**
     * Makes sendMemory report the engine's memory at most once.
     */
    private boolean memorySent = false;
    /**
     * Used only as a timed-wait target: RUNSTAGGER waits on it for its initial delay, and stop()
     * notifies it so a stop cuts that delay short.
     */
    private Object stagger = new Object();
    
    // Communication monitors
    private HeartBeat heartBeat;
    /**
     * Thread that watches for workbench silence; handleCustomCommand renews its timer on every
     * command.
     */
    private WorkbenchMonitor javierMonitor;
    private CommandProcessor commander;
    private KeepAlive keepAlive;
    
    // Program flow sync variables
    
    private Object runningLock = new Object();
    /**
     * Each of these three locks pairs with one latch flag below that only ever goes from false to
     * true, and the matching waitFor method loops until it is set, so a signal sent before the
     * wait begins is not lost.
     */
    private Object terminateLock = new Object();
    private Object annotateLock = new Object();
    private Object transferLock = new Object();
    private boolean terminated = false;
    private boolean annotated = false;
    private boolean okToTransfer = false;
    /**
     * Set by the workbench monitor after silence and never cleared; console(msg) passes it to the
     * three-argument console from then on.
     */
    private boolean mute = false;
    
    protected String script;

    /**
     * Kept as text from RUNTEST; loadtestScript converts it with new Integer, so a non-numeric
     * value throws there.
     */
    protected String strNumUsers;

    protected String testSuiteID;
    
    // Persisted log level -- if workbench sends LOG before creating
    // engine, we have to save log level info until engine is created
    private boolean haveSavedLogLevel;
    /**
     * Log level from a LOG command that arrived before the engine existed; startEngine applies it
     * when haveSavedLogLevel is set.
     */
    private int savedLogLevel;

    // Persisted statistics info -- if workbench sends STATISTICS before
    // creating engine, we have to save statistics info until engine is
    // created and statistics are created
    private boolean haveSavedStatsInfo;
    /**
     * Level and interval from a STATISTICS command received before any engine; startEngine applies
     * the level, and startStatistics uses the interval as its sampling period.
     */
    private int savedStatsLevel;
    private int savedStatsInterval;

    // Persisted history info -- if workbench sends HISTORY before
    // creating engine, we have to save history level info until engine
    // is created
    private boolean haveSavedHistoryLevel;
    /**
     * Index 0 holds the All level, 1 Warning and 2 Error, matching the index that startEngine
     * passes to engine.setHistoryLevel.
     */
    private int[] savedHistoryLevels = new int[3];
    /**
     * Default cache file name; RUNTEST and HISTORY overwrite it with their cacheFileName token,
     * and HISTORY restores this default when that token is absent.
     */
    private String historyCacheFile = "historyCache.tmp";
    private String historyCacheWBPath = null;
    /**
     * Host name and user id from a WORKBENCH command received before any engine; startEngine
     * copies them into the engine info.
     */
    private boolean haveSavedWorkBenchInfo;
    private String savedWorkBenchHostName;
    private String savedWorkBenchUserId;

    // log stdout/err
    private boolean savedLogOutErr;

    // Persisted Message Event Filter -- if workbench sends MESSAGE_FILTER before
    // creating the engine, we have to save the filter info until engine
    // is created.
    private boolean haveSavedMessageEventControl = false;
    /**
     * Filter and state from MESSAGE_FILTER or MESSAGE_STATE before any engine; startEngine applies
     * the state always and the filter only when one was saved.
     */
    private MessageEventFilter savedMessageEventFilter = null;

    // Persisted Message Event State
    private IMessageEventControl.MessageEventState savedMessageEventState = IMessageEventControl.MessageEventState.OFF;

    // The list of subsytem initializers
    private String initializeFinalize = "";

    // The list of subsystem classes
    private String subsystemString = "";

    /**
     * Set true by RUNTEST and recomputed by HISTORY as true when any of its three levels is
     * non-zero.
     */
    private boolean haveHistory = false;
    /**
     * Defaults to true; STOP replaces it with its results token, and when false endRun skips the
     * history flush and the ANNOTATE wait.
     */
    private boolean resultsFlag = true;
    /**
     * Cleared when rptSaveTempFiles is true, so endExecHistory keeps the history's temporary
     * files.
     */
    private boolean deleteTempFiles = true;
    private boolean runnerEcho = false; // Echo received commands to the console
    private boolean useCommandEvent = false; // Echo commands as CommandEvents
    private KWatch kw = null;
    /**
     * End-of-run milestones appended by appendStatus, each stamped with the time in test, and
     * returned by status().
     */
    private StringBuffer runnerStatus = new StringBuffer();
    private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
    private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
    
    /**
     * Self reference so local and inner classes such as the stopper and the ramp threads can call
     * back into this instance.
     */
    private RPTRunner runner;
    /**
     * Static and set by doMain; loadtestScript calls spy.out, so a RUNTEST run before doMain would
     * find it null.
     */
    protected static KSpy spy;
    protected ISimpleLog logger;
    /**
     * Enables log(String); still silent when no logger was supplied.
     */
    private boolean debug = true; // Debugging for this class

    private String scheduleName = null;
    /**
     * Cleared while PREREQ runs its sub-commands, so only one OK goes back for the whole batch.
     */
    private boolean sendOK = true;
    /**
     * Makes stopping() send STOPPING at most once however many commands arrive after a stop.
     */
    private boolean sentStopping = false;
    
    /**
     * Constructor.
     */
    public RPTRunner(String scheduleName, ISimpleLog logger)
    {
        // The no-argument constructor runs first so the threads and property-driven flags exist
        // before the schedule name and logger are stored.
        this();
        this.scheduleName = scheduleName;
        this.logger = logger;
    }
    public RPTRunner()
    {
        // Threads are created but not started here; startRun starts the heartbeat and monitor, and
        // daemon status keeps them from holding the JVM open.
        runner = this;
        heartBeat = new HeartBeat();
        heartBeat.setDaemon(true);
        javierMonitor = new WorkbenchMonitor();
        javierMonitor.setDaemon(true);
        commander = new CommandProcessor();
        commander.setRunner(this);
        // rptLocale is split on underscores into language, country and variant: xx_YY_z gives
        // Locale(xx, YY, z), xx_YY gives Locale(xx, YY), xx gives Locale(xx), and the result
        // becomes the JVM default locale.
        String localeArg = System.getProperty("rptLocale");
        if (localeArg != null && localeArg != "") {
            Locale l;
            int sep1 = localeArg.indexOf('_', 0);
            if (sep1 > -1) {
                String language = localeArg.substring(0, sep1);
                int sep2 = localeArg.indexOf('_', sep1+1);
                if (sep2 > -1) {
                    String country = localeArg.substring(sep1+1, sep2);
                    String variant = localeArg.substring(sep2+1);
                    l = new Locale(language, country, variant);
                } else {
                    String country = localeArg.substring(sep1+1);
                    l = new Locale(language, country);
                }
            } else {
                l = new Locale(localeArg);
            }
            Locale.setDefault(l);
        }
        // for debugging purposes, echo commands sent to RPTRunner
        String runnerEchoStr = System.getProperty("rptRunnerEcho", "false");
        if (runnerEchoStr != null && runnerEchoStr != "") {
            runnerEcho = Boolean.valueOf(runnerEchoStr).booleanValue();
        }
        String useCommandEventStr = System.getProperty("rptUseCommandEvent", "false");
        if (useCommandEventStr != null && useCommandEventStr != "") {
            useCommandEvent = Boolean.valueOf(useCommandEventStr).booleanValue();
        }
    }
    
    private synchronized boolean isRunnable()
    {
        return isRunnable;
    }

    /**
     * notifyAll wakes doMain, which waits on this same monitor for a runnable state or a stop.
     */
    private synchronized void setRunnable(boolean ready)
    {
        isRunnable = ready;
        notifyAll();
    }

    /**
     * Releases waitForTerminate, the last step of endRun; called by TERMINATE and by the workbench
     * monitor after silence.
     */
    private void setTerminate()
    {
        synchronized (terminateLock) {
            terminated = true;
            terminateLock.notifyAll();
        }
    }

    private void mute()
    {
        mute = true;
    }

    /**
     * Releases waitForAnnotate in endRun; called by ANNOTATE, by the branch just before it in
     * handleCustomCommand, and by the workbench monitor.
     */
    private void setAnnotate()
    {
        synchronized (annotateLock) {
            annotated = true;
            annotateLock.notifyAll();
        }
    }

    /**
     * Releases waitForTransfer; called by TRANSFER and by the workbench monitor after silence.
     */
    private void setOKToTransfer()
    {
        synchronized (transferLock) {
            okToTransfer = true;
            transferLock.notifyAll();
        }
    }

    /**
     * Returns the current TestSuiteId for this runner.  The TestSuiteId is the
     * unique identifier of the current test suite.  It is obtained by parsing
     * the incoming command.
     *
     * @return the current TestSuiteId
     */
    protected String getTestSuite()
    {
        return testSuiteID;
    }

    /**
     * Read in script and execute it.
     *
     * @param projectName name of the project containing the test
     */
    private void loadtestScript(String projectName)
    {
        // Blocks the calling thread for the whole test; when checkScript returns null nothing runs
        // and no state message is sent.
        if (pdLog.wouldLog(subComp, 15)) {
            pdLog.log(subComp, "RPXE5001I_LOADSCRIPTSTART", 15); // Now loading test script
        }
        String testScript = checkScript(script, testSuiteID, engine);
        if (testScript != null) {
            Integer numUsers = new Integer(strNumUsers);
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5003I_RUNTESTSTART", 15, new int[] {numUsers.intValue()});
            }
            // set test state to ramp
            console("Starting script " + testScript);
            console("RAMPING");
            // RUNNING is sent under runningLock so it cannot interleave with a heartbeat, which
            // builds and sends its USERSTATES message under the same lock.
            synchronized (runningLock) {
                spy.out("Telling workbench we are now RUNNING");
                console("RUNNING");
            }
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5004I_RUNTESTADD", 15); //adding threads to virtual users
            }
            spy.out("Calling engine executeTest");
            // executeTest returns only when the test finishes or is stopped, so RUNTEST keeps its
            // thread busy until then.
            engine.executeTest(testScript, numUsers.intValue(), projectName);
            spy.out("Engine executeTest done");
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5005I_RUNTESTSTOP", 15); //finished running the test script
            }
        }
    }

    /**
     * Loops on the engine's shutdown lock until engineStopped is true, so an early wake-up just
     * waits again; an interrupt is reported and the wait resumes.
     */
    private void waitForEngine() {
        synchronized (engine.getEngineShutdownLock()) {
            while(!engine.engineStopped()) {
                try {
                    engine.getEngineShutdownLock().wait();
                } catch (java.lang.InterruptedException ie) {
                    reportException(ie);
                }
            }
        }
    }

    /**
     * Same loop-until-flag pattern as waitForEngine; an interrupt is reported and the wait
     * continues until TERMINATE or the monitor sets the flag.
     */
    private void waitForTerminate()
    {
        synchronized (terminateLock) {
            while (!terminated) {
                try {
                    terminateLock.wait();
                } catch (java.lang.InterruptedException ie) {
                    reportException(ie);
                }
            }
        }
    }

    /**
     * Blocks endRun until ANNOTATE, the command handled just before it, or the workbench monitor
     * sets the flag.
     */
    private void waitForAnnotate()
    {
        synchronized (annotateLock) {
            while (!annotated) {
                try {
                    annotateLock.wait();
                } catch (java.lang.InterruptedException ie) {
                    reportException(ie);
                }
            }
        }
    }

    /**
     * Blocks until TRANSFER or the workbench monitor sets okToTransfer; the flag is never reset,
     * so later calls return at once.
     */
    protected void waitForTransfer()
    {
        synchronized (transferLock) {
            while (!okToTransfer) {
                try {
                    transferLock.wait();
                } catch (java.lang.InterruptedException ie) {
                    reportException(ie);
                }
            }
        }
    }

    /**
     * Shared by all instances; sendCommandEvent increments it under the class lock, so
     * CommandEvents get distinct increasing sequence ids starting at 0.
     */
    static int commandSequenceNumber = 0;
    
    /**
     * A CommandEvent through the test-log writer is used only when rptUseCommandEvent was set and
     * startExecHistory has created that writer; otherwise the text goes to the console.
     */
    private void sendCommand(String command)
    {
        if (useCommandEvent && WBHistoryLoader != null) {
            sendCommandEvent(command);
        } else {
            console(command);
        }
    }
    
    /**
     * Does nothing while the writer is null, so KEEP_ALIVE events and command events sent before
     * startExecHistory are dropped.
     */
    private void sendCommandEvent(String command)
    {
        if (WBHistoryLoader != null) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5047I_RPTRUNNERCOMMANDEVENT", 15, new String[] {command}); // RPTRunner sending CommandEvent: {0}
            }
            CommandEvent ce = new CommandEvent();
            ce.setText(command);
            ce.setDriverName(driverName);
            ce.setMemoryUsage();
            synchronized (RPTRunner.class) {
                ce.setSequenceID(Integer.toString(commandSequenceNumber++));
            }
            ce.setOwnerId(getTestSuite());
            WBHistoryLoader.write(ce);
        }
    }

    /**
     * Goes through the three-argument console with the current mute flag, so once the monitor
     * mutes the runner every message sent this way carries that flag.
     */
    public void console(String msg)
    {
        console(msg, 0, mute);
    }

    /**
     * Handles the TRANSFER command from the Workbench.
     */
    private void executeTransferCommand(String cmd)
    {
        // loadHistory defaults to true and only a present, non-empty flag token replaces it;
        // Boolean.valueOf treats anything but true, ignoring case, as false.
        CommandParser tokens = new CommandParser(cmd);
        tokens.getNextToken("operator");
        loadHistory = true;
        String loadStr = tokens.getNextToken("loadFlag");
        if (loadStr != null && loadStr != "") {
            loadHistory = Boolean.valueOf(loadStr).booleanValue();
        }
        setOKToTransfer();
        ok();
    }

    private void executeStopCommand(final String cmd)
    {
        // Tokens are operator, reason, timeout, results and finally. Reason and timeout parse in
        // one try, so if the reason parses and the timeout does not, the parsed reason is kept
        // with the 30000 ms default.
        CommandParser tokens = new CommandParser(cmd);
        tokens.getNextToken("operator");
        String reasonStr = tokens.getNextToken("reason");
        String timeoutStr = tokens.getNextToken("timeout");
        String resultsFlagStr = tokens.getNextToken("results");
        String finallyStr = tokens.getNextToken("finally");
        int reason = 0;
        long timeout = 30000;
        try {
            reason = Integer.parseInt(reasonStr);
            timeout = Integer.parseInt(timeoutStr);
        } catch (NumberFormatException e) {
            if (pdLog.wouldLog(subComp, 69)) {
                pdLog.log(subComp, "RPXE4011E_INVALIDSTOPTIMEOUT", 69, e); // Invalid STOP Reason or Timeout: using default: reason=0 timeout=30000
            }
        }
        // Boolean.parseBoolean gives false for a missing or non-true token, so a STOP without a
        // results token turns results off and endRun then skips the flush and the ANNOTATE wait.
        setResultsFlag(Boolean.parseBoolean(resultsFlagStr));
        // set values immediately with engine and running tests
        if (engine != null) {
            engine.setExecuteFinally(Boolean.parseBoolean(finallyStr));
            engine.setStopReason(reason);
        }
        // Create thread to call stop()
        class Stopper extends KThread
        {
            /**
             * Daemon thread that calls stop(timeout), so the command thread returns without
             * waiting for the synchronized stop and the engine stop to complete.
             */
            private long timeout;

            private Stopper(long timeout)
            {
                super("Stopper");
                this.timeout = timeout;
            }

            public void run()
            {
                runner.stop(timeout);
            }
        }
        Stopper s = new Stopper(timeout);
        s.setDaemon(true);
        s.start();
    }

    /**
     * Synchronized on the runner and guarded by stopped, so a repeated STOP or a monitor-triggered
     * stop does nothing. Order: stop taking commands, clear runnable to wake doMain, wake any
     * RUNSTAGGER initial-delay wait, then stop the engine only if it exists and has not yet
     * stopped.
     */
    private synchronized void stop(long timeout)
    {
        // Just in case, stop command been issued twice
        if(stopped == false) //skip this part if we are stopped
        {
            stopped = true;
            if(commander != null)
                commander.stop();
            setRunnable(false);
            synchronized(stagger)
            {
                stagger.notify();
            }
            if(engine!=null && !engine.engineStopped())
            {
                engine.stop(timeout);
            }
        }
    }

    /**
     * Entry point for raw workbench text. Every command renews the monitor timer and resumes a
     * paused history before dispatch. START, STOP, TERMINATE, ANNOTATE, TRANSFER, remote-service
     * returns and the annotate-releasing branch are handled here on the caller's thread, and
     * ACTIVE gets only the renewal; everything else is queued for the command processor or, once
     * it is inactive, answered with STOPPING.
     */
    public void handleCustomCommand(String cmd)
    {
        if (runnerEcho) {
            console(pdLog.prepareMessage(subComp, "RPXE5006I_COMMANDRECEIVED", 15, new String[] {cmd}));
        } else {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5006I_COMMANDRECEIVED", 15, new String[] {cmd}); //command received from workbench: {0}
            }
        }
        javierMonitor.renewTimer();
        // Restart any paused history
        if (history != null) {
            // The heartbeat pauses the history before each beat; any incoming command resumes it.
            history.resume();
        }
        // Determine command to execute
        if (cmd.equals("START")) { //$NON-NLS-1$
            setRunnable(true);
        } else if (cmd.startsWith("STOP")) { //$NON-NLS-1$
            executeStopCommand(cmd);
        } else if (cmd.startsWith("ACTIVE")) { //$NON-NLS-1$
        } else if (cmd.startsWith("SCHNEIDERED")) { //$NON-NLS-1$
            // Logs a warning and releases the annotate wait without replying, unlike ANNOTATE
            // below, which also sends OK.
            if (pdLog.wouldLog(subComp, 49)) {
                pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {"We've been Schneidered!"}); //$NON-NLS-1$
            }
            setAnnotate();
        } else if (cmd.startsWith("ANNOTATE")) { //$NON-NLS-1$
            setAnnotate();
            ok();
        } else if (cmd.startsWith("TRANSFER")) { //$NON-NLS-1$
            executeTransferCommand(cmd);
        } else if (cmd.startsWith("TERMINATE")) { //$NON-NLS-1$
            setTerminate();
            ok();
        } else if (cmd.startsWith("REMOTE_SERVICE_RETURN")) { //$NON-NLS-1$
            // The returns token is optional, so null may reach the engine; without an engine the
            // values are dropped, yet OK is still sent.
            String returnStr = null;
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            if (tokens.hasMoreTokens()) {
                returnStr = tokens.getNextToken("returns");
            }
            if (engine != null) {
                engine.processRemoteCallReturnValues(returnStr);
            }
            ok();
        } else if(commander.isActive()) {
            commander.getQueue().enqueue(cmd);
        } else {
            // Command processor no longer active: report that we are stopping
            stopping();
        }
    }

    /**
     * This method creates a statistics engine if requested.
     * Invoked from executeCustomCommand().
     *
     * @param deployDirName
     */
    private void startStatistics(String deployDirName)
    {
        // Only a non-null statistics field short-circuits, so after createNewStats returns null
        // for an unreadable descriptors file a later RUNTEST or LOAD tries again.
        if (statistics != null) {
            return; // startStatistics is idempotent.
        }
        String useStatisticsStr = System.getProperty("rptUseStatistics"); //$NON-NLS-1$
        // Statistics are on unless rptUseStatistics equals false ignoring case; an unset property
        // also enables them.
        boolean useStatistics = "false".equalsIgnoreCase(useStatisticsStr) == false; //$NON-NLS-1$
        if (!useStatistics) {
            statistics = NoOpStatistics.getInstance();
            return;
        }
        int period = 0;
        String statsFileName = System.getProperty("rptStatisticsFile"); //$NON-NLS-1$
        String statsPeriodStr = System.getProperty("rptStatisticsPeriod"); //$NON-NLS-1$
        // rptStatisticsPeriod must be an integer in milliseconds; a non-numeric value throws from
        // new Integer.
        if (statsPeriodStr != null && statsPeriodStr.equalsIgnoreCase("") == false) { //$NON-NLS-1$
            Integer statsTime = new Integer(statsPeriodStr);
            period = statsTime.intValue();
        }

        // override rptStatisticsPeriod by saved
        // value if there is any
        if (haveSavedStatsInfo) {
            // A STATISTICS command saved earlier wins over the property; for example a property of
            // 10000 with a saved interval of 2000 gives a period of 2000.
            period = savedStatsInterval;
        }

        // createNewStats returns null, real statistics or the no-op instance; RunStats is attached
        // to the tree of any non-null result.
        statistics = createNewStats(deployDirName, statsFileName, period);
        if (statistics != null) {
            IStatTree root = statistics.getStatTree();
            new RunStats(root);
        }
    }

    /**
     * Create the active statistics engine
     *
     * @param statsFileName
     *            output path and file name or null for default file
     * @param period
     *            in milliseconds between samples
     * @return active statistics engine
     */
    private IStatistics createNewStats(String deployDirName, String statsFileName, int period)
    {
        // Requires a readable descriptors.xml directly under the given path; a comma-joined
        // directory list from RUNTEST or LOAD is used here as one single path string.
        File deployDir = new File(deployDirName);
        File descriptorsFile = new File(deployDir, "descriptors.xml"); //$NON-NLS-1$
        if (!descriptorsFile.canRead()) {
            if (pdLog.wouldLog(subComp, 69)) {
                pdLog.log(subComp, "RPXE4215E_STATS_MISSING_DESCRIPTORS", 69 //$NON-NLS-1$
                        , new String[] {descriptorsFile.toString()});
            }
            return null;
        }
        try {
            // A period of 0, meaning no property and no saved interval, becomes 5000 ms. A
            // descriptor that fails to load gives the no-op statistics rather than null, so
            // startStatistics will not retry.
            Statistics4 stats =
                new Statistics4(getStatisticsAgentWriter(),
                                descriptorsFile,
                                period == 0 ? 5000 : period,
                                statsFileName);
            return stats;
        } catch (Exception e) {
            if (pdLog.wouldLog(subComp, 69)) {
                pdLog.log(subComp, "RPXE4216E_STATS_INVALID_DESCRIPTORS", 69 //$NON-NLS-1$
                          , new String[] {descriptorsFile.toString()}, e);
            }
            return NoOpStatistics.getInstance();
        }
    }

    /**
     * The first call binds the singleton engine and applies every setting saved while no engine
     * existed; later calls only swap in the statistics tree if the engine still has the no-op one.
     * RUNTEST and LOAD call startStatistics first so the tree is ready here.
     */
    private IEngine startEngine()
    {
        if (engine != null) {
            // Update statistics tree if created after engine
            if (engine.getStatTree() instanceof NoOpStatistics && statistics != null) {
                engine.setStatTree(statistics.getStatTree());
            }
            return engine;
        }
        // Initialises the clock only if DRIVER has not already done so with the workbench's time.
        if (!Time.isInitialized()) {
            Time.initialize();
        }
        engine = Engine.INSTANCE;
        
        if (statistics != null) {
            engine.setStatTree(statistics.getStatTree());
        }
        engine.setId(getTestSuite());
        engine.setRunner(this); // Get the Engine to callback
        ((Engine)engine).setIPAliasInfo(IPAliasEnabled, IPAliasNICList);
        // Each saved block below mirrors a command branch that found no engine; its flag tells
        // whether that command arrived.
        if (haveSavedLogLevel) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5008I_SETLOGLEVEL", 15, new int[] {savedLogLevel});
            }
            engine.setLogLevel(savedLogLevel);
        }
        if (haveSavedStatsInfo) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5012I_SETSTATISTICSINFO", 15, new int[] {savedStatsLevel, savedStatsInterval});
            }
            engine.setStatisticsLevel(savedStatsLevel);
        }
        // savedLogOutErr is applied only inside this block, that is when a HISTORY command was
        // saved; RUNTEST sets log output itself after creating the engine.
        if (haveSavedHistoryLevel) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5010I_SETHISTORYLEVEL", 15, new int[] {savedHistoryLevels[0], savedHistoryLevels[1], savedHistoryLevels[2]});
            }
            engine.setHistoryLevel(savedHistoryLevels[0], 0);
            engine.setHistoryLevel(savedHistoryLevels[1], 1);
            engine.setHistoryLevel(savedHistoryLevels[2], 2);
            engine.setLogOutErr(savedLogOutErr);
        }
        if (haveSavedWorkBenchInfo) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5033I_SETWORKBENCHINFO", 15, new String[] {savedWorkBenchHostName, savedWorkBenchUserId}); // set workbench host and user: host={0} user={1}
            }
            IInternalEngineInfo iei = (IInternalEngineInfo) engine.getEngineInfo();
            iei.setWorkBenchHostName(savedWorkBenchHostName);
            iei.setWorkBenchUserId(savedWorkBenchUserId);
        }
        if (haveSavedMessageEventControl) {
            // Tell the engine about the saved message event settings.
            if (savedMessageEventFilter != null) {
                ((Engine)engine).setMessageEventFilter(savedMessageEventFilter);
            }
            ((Engine)engine).setMessageEventState(savedMessageEventState);
        }
        return engine;
    }

    /**
     * Suppressed while a PREREQ batch runs; NOK replies are never suppressed.
     */
    private void ok() {if (sendOK) console("OK"); } //$NON-NLS-1$

    private void nok() { nok(null); } //$NON-NLS-1$

    /**
     * With a reason the reply is a two-token RunnerMessage of NOK and the text; without one it is
     * the bare word.
     */
    private void nok(String message) {  //$NON-NLS-1$
        if (message != null) {
            console(RunnerMessage.message(new String[] { "NOK", message } )); //$NON-NLS-1$
        } else {
            console("NOK"); //$NON-NLS-1$
        }
    }

    /**
     * Splits a command with RunnerMessage.parse and hands out tokens in order; callers consume the
     * operator first, and each label only appears in log messages.
     */
    private class CommandParser
    {
        private String[] tokens;
        private String command;
        private int current = 0;

        private CommandParser(String cmd)
        {
            this.command = cmd;
            this.tokens = RunnerMessage.parse(cmd);
        }

        /**
         * Past the end it logs the index error and returns null instead of throwing, and current
         * keeps advancing, so callers see null for any missing trailing token.
         */
        private String getNextToken(String label)
        {
            if (pdLog.wouldLog(subComp, 11)) {
                pdLog.log(subComp, "RPXE5031I_RPTRUNNERPARSE", 11, new String[] {label, command}); // Parsing {0} token:  {1}
            }
            String token = null;
            try {
                token = tokens[current++];
            } catch (ArrayIndexOutOfBoundsException e) {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5032I_RPTRUNNERPARSEERROR", 15, new String[] {label, command}, e); // Error encountered while parsing {0} token: input command: {1}
                }
            }
            return token;
        }

        /**
         * Compares the read position with the token count; after getNextToken has run past the end
         * it stays false.
         */
        private boolean hasMoreTokens()
        {
            if (current < tokens.length) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void commandFail() {commandFail(null, null);}

    private void commandFail(String reason) {commandFail(reason, null);}

    /**
     * After stop() any failure is reported as a single STOPPING; otherwise the optional state
     * line, such as RAMPFAIL or RUNFAIL, goes out before NOK.
     */
    private void commandFail(String reason, String state) {
        if (stopped) {
            stopping();
        }
        else {
            if (state != null) {
                console(state);
            }
            nok(reason);
        }
    }

    /**
     * Dispatches on command prefix in a fixed order, so longer names sharing a prefix must be
     * tested first: RUNTEST before RUN, and RUNSTAGGER2 before RUNSTAGGER before RUN. Most
     * branches reply OK or go through commandFail; USERSTATES, MESSAGE_STATE and a successful
     * MESSAGE_FILTER send nothing. When already stopped, STOPPING is announced but the command is
     * still processed.
     */
    public void executeCustomCommand(String cmd)
    {
        boolean cmdFailed = false;
        String failedMessage = null;
        if (stopped) {
            stopping();
        }
        if (cmd.startsWith("RUNTEST")) { //$NON-NLS-1$
            // Fixed token order: script, user count, test suite id, workbench host and user,
            // logOutErr, annotation name and workbench dir, cache file and path, datapool
            // passwords, project, dataswap options, then one or more deployment directories joined
            // with commas, so dirs a and b give a,b.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            script = tokens.getNextToken("script");
            strNumUsers = tokens.getNextToken("numUsers");
            testSuiteID = tokens.getNextToken("testSuiteId");
            String hostName = tokens.getNextToken("hostName");
            String userId = tokens.getNextToken("userId");
            // log stdout/err
            String logOutErrStr = null;
            logOutErrStr = tokens.getNextToken("logOutErr");
            savedLogOutErr = Boolean.parseBoolean(logOutErrStr);
            //annotation information
            annotationFileName = tokens.getNextToken("annotationName");
            annotationWBdir = tokens.getNextToken("annotationWBdir");
            historyCacheFile = tokens.getNextToken("cacheFileName");
            historyCacheWBPath = tokens.getNextToken("cacheWBPath");
            String dpw = tokens.getNextToken("dpw");
            String projectName = tokens.getNextToken("projectName");
            String datasetSwap = tokens.getNextToken("datasetSwap");
            String deployDirectory = tokens.getNextToken("deployDirectory");
            while (tokens.hasMoreTokens()) { //TODO: @deploy deploy directorys with comma in path name unsupported
                String dir = tokens.getNextToken("deployDirectory");
                deployDirectory += "," + dir;
            }
            this.haveHistory = true;

            // Statistics come first so startEngine can hand their tree to the newly created
            // engine.
            startStatistics(deployDirectory);
            startEngine(); // Must create before using engine.

            // Initialize Dataswap Options for engine
            if(!datasetSwap.equals("null")) {
                try {
                    DataswapOptions dataswapOpts = DataswapOptions.parseFromCommandLine(datasetSwap);
                    engine.setDataswapOptions(dataswapOpts);
                } catch (ParseException e) {
                    if (pdLog.wouldLog(subComp, 69)) {
                        pdLog.log(subComp, "RPXE5330E_DATASWAP_PARAMETER_INCORRECT", 69, new String[] {datasetSwap});
                    }
                }
            }

            IInternalEngineInfo iei = (IInternalEngineInfo) engine.getEngineInfo();
            iei.setWorkBenchHostName(hostName);
            iei.setWorkBenchUserId(userId);
            // false marks a single-test run, while LOAD passes true for a schedule run.
            engine.setScheduleRunFlag(false); // Running test

            // log stdout/err
            engine.setLogOutErr(savedLogOutErr);

            iei.setDeploymentDirectory(deployDirectory);
            // startExecHistory creates the test-log writer, the keep-alive thread and the history
            // that the engine writes into.
            engine.setHistory(startExecHistory());
            // Marking runnable here releases doMain, which then waits for the engine to stop while
            // this thread runs the test.
            setRunnable(true);
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5007I_EXECRUNTEST", 15, new String[] {script, strNumUsers, testSuiteID, deployDirectory, hostName, userId});
            }
            acquireAndStoreDatapoolPasswords(dpw);

            if (ServerEnvironment.isRequired()) {
                ServerEnvironment.set(getServerEnvironment());
            }

            // This method won't exit until after the test completes or is stopped.
            loadtestScript(projectName);
            // Once the test returns, command processing ends and runnable is cleared in case
            // stop() has not already done so.
            commander.stop(); // Done listening to commands.
            setRunnable(false); // Just in case.
        } else if (cmd.startsWith("LOG")) { //$NON-NLS-1$
            // A non-numeric level is logged and 0 is used. The process-wide log level is always
            // updated, while the engine's level is set now or saved for startEngine.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String level = tokens.getNextToken("level");
            int intLevel = 0;
            try {
                intLevel = Integer.parseInt(level);
            } catch (NumberFormatException e) {
                if (pdLog.wouldLog(subComp, 69)) {
                    pdLog.log(subComp, "RPXE4002E_INVALIDLOGLEVEL", 69, e);
                }
            }
            PDExecutionLog.INSTANCE.setLogLevel(intLevel);
            if (engine != null) {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5008I_SETLOGLEVEL", 15, new int[] {intLevel});
                }
                engine.setLogLevel(intLevel);
            } else {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5009I_SAVELOGLEVEL", 15, new int[] {intLevel});
                }
                savedLogLevel = intLevel;
                haveSavedLogLevel = true;
            }
            ok();
        } else if (cmd.startsWith("HISTORY")) { //$NON-NLS-1$
            // Tokens: All, Warning and Error levels, cache file name and path, then logOutErr.
            // Each level parses in its own try and falls back to 60 alone, so one bad value does
            // not reset the others.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String levelAll = tokens.getNextToken("levelAll");
            String levelWarning = tokens.getNextToken("levelWarning");
            String levelError = tokens.getNextToken("levelError");
            historyCacheFile = tokens.getNextToken("cacheFileName");
            historyCacheWBPath = tokens.getNextToken("cacheWBPath");

            // log stdout/err
            String logOutErrStr = null;
            logOutErrStr = tokens.getNextToken("logOutErr");
            boolean logOutErr = Boolean.parseBoolean(logOutErrStr);

            int intLevelAll = 60;
            int intLevelWarning = 60;
            int intLevelError = 60;
            try {
                intLevelAll = Integer.parseInt(levelAll);
            } catch (NumberFormatException e) {
                if (pdLog.wouldLog(subComp, 69)) {
                    pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL", 69, new String[] {"All"}, e);
                }
            }
            try {
                intLevelWarning = Integer.parseInt(levelWarning);
            } catch (NumberFormatException e) {
                if (pdLog.wouldLog(subComp, 69)) {
                    pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL", 69, new String[] {"Warning"}, e);
                }
            }
            try {
                intLevelError = Integer.parseInt(levelError);
            } catch (NumberFormatException e) {
                if (pdLog.wouldLog(subComp, 69)) {
                    pdLog.log(subComp, "RPXE4003E_INVALIDHISTORYLEVEL", 69, new String[] {"Error"}, e);
                }
            }
            this.haveHistory = (intLevelError != 0 || intLevelWarning != 0 || intLevelAll != 0);
            // Keeps a usable cache name when the HISTORY command carries fewer tokens than
            // expected.
            if (historyCacheFile == null) {
                historyCacheFile = "historyCache.tmp";
            }
            if (engine != null) {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5010I_SETHISTORYLEVEL", 15, new int[] {intLevelAll, intLevelWarning, intLevelError});
                }
                engine.setHistoryLevel(intLevelAll, 0);
                engine.setHistoryLevel(intLevelWarning, 1);
                engine.setHistoryLevel(intLevelError, 2);
                engine.setLogOutErr(logOutErr);
            } else {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5011I_SAVEHISTORYLEVEL", 15, new int[] {intLevelAll});
                }
                savedHistoryLevels[0] = intLevelAll;
                savedHistoryLevels[1] = intLevelWarning;
                savedHistoryLevels[2] = intLevelError;
                savedLogOutErr = logOutErr;
                haveSavedHistoryLevel = true;
            }
            ok();
        } else if (cmd.startsWith("STATISTICS")) { //$NON-NLS-1$
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String level = tokens.getNextToken("level");
            String interval = tokens.getNextToken("interval");
            // Defaults are level 100 and interval 5000 ms, but both parse in one try: a parsed
            // level with a bad interval keeps the level and the 5000 default. The finally block
            // makes the apply-or-save step run on every path.
            int intLevel = 100;
            int intInterval = 5000;
            try {
                intLevel = Integer.parseInt(level);
                intInterval = Integer.parseInt(interval);
            } catch (NumberFormatException e) {
                if (pdLog.wouldLog(subComp, 69)) {
                    pdLog.log(subComp, "RPXE4004E_INVALIDSTATISTICSINFO", 69, e);
                }
            }
            finally {
                // A warning is logged whenever statistics already exist, since their sampling
                // period was fixed when they were created.
                if(statistics != null && pdLog.wouldLog(subComp, 49))
                {
                    pdLog.log(subComp, "RPXE4008E_STATSINTERVALCHANGE", 49); // Statistics interval cannot be changed once ramp-up has started
                }
                if (engine != null) {
                    if (pdLog.wouldLog(subComp, 15)) {
                        pdLog.log(subComp, "RPXE5012I_SETSTATISTICSINFO", 15, new int[] {intLevel, intInterval});
                    }
                    engine.setStatisticsLevel(intLevel);
                } else {
                    if (pdLog.wouldLog(subComp, 15)) {
                        pdLog.log(subComp, "RPXE5013I_SAVESTATISTICSINFO", 15, new int[] {intLevel, intInterval});
                    }
                    savedStatsLevel = intLevel;
                    savedStatsInterval = intInterval;
                    haveSavedStatsInfo = true;
                }
            }
            ok();
        } else if (cmd.startsWith("LOAD")) { //$NON-NLS-1$
            // Token order: schedule script, test suite id, first deployment directory, schedule
            // project, a user-groups token read only when CisternaUtil reports activation, then
            // further directories joined with commas.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            script = tokens.getNextToken("script");
            testSuiteID = tokens.getNextToken("testSuiteId");
            String deployDirectory = tokens.getNextToken("deployDirectory");
            String scheduleProjectName = tokens.getNextToken("scheduleProjectName");
            if (CisternaUtil.isCisternaActivated()) {
                String cisternaDefs = tokens.getNextToken("cisternaUserGroups"); // defs may be null
                UserGroupsCisternaElementForExecution.load(cisternaDefs);
            }
            while(tokens.hasMoreTokens()) //TODO: @deploy deploy directorys with comma in path name unsupported
            {
                String dir = tokens.getNextToken("deployDirectory");
                deployDirectory += "," + dir;
            }

            // When rptagent.rptDeployDirOverride is set, the whole directory list is replaced by
            // the path of the URI in rptagent.rptDeployDir; a malformed URI aborts the command
            // with a RuntimeException.
            if(System.getProperty("rptagent.rptDeployDirOverride") != null) { //Flag to override the deployment directory
                File deployDirectoryFile;

                try {
                    deployDirectoryFile = new File(new URI(System.getProperty("rptagent.rptDeployDir")));
                } catch (URISyntaxException e) {
                    throw new RuntimeException(e);
                }

                deployDirectory = deployDirectoryFile.getAbsolutePath();
            }

            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5014I_EXECLOAD", 15, new String[] {script, testSuiteID, deployDirectory, scheduleProjectName});
            }

            // Created before the engine; the heartbeat later passes engine status to it, and
            // doMain shuts it down at the end.
            kw = new KWatch(this, script, deployDirectory);

            // set the trust store for https only if a nextgen trust store is given
            String cacertDeploymentPath = System.getProperty("nextgenTrustStore");
            // javax.net.ssl.trustStore is set process-wide, resolved against the deployment
            // directory, only when nextgenTrustStore is given.
            if (null != cacertDeploymentPath)
            {
                System.setProperty("javax.net.ssl.trustStore", NextgenSecurity.resolvePath(deployDirectory, cacertDeploymentPath));
            }

            acquireAndStoreDatapoolPasswords("");

            if (ServerEnvironment.isRequired()) {
                ServerEnvironment.set(getServerEnvironment());
            }
            startStatistics(deployDirectory);
            startEngine();

            // true marks a schedule run, unlike RUNTEST's single test.
            engine.setScheduleRunFlag(true); // Running schedule
            IInternalEngineInfo iei = (IInternalEngineInfo) engine.getEngineInfo();
            iei.setDeploymentDirectory(deployDirectory);
            engine.setHistory(startExecHistory());

            // OK is sent before runnable is set; a false return or any Throwable from loadSchedule
            // leaves the runner not runnable and replies through commandFail.
            try {
                if (engine.loadSchedule(script, scheduleProjectName)) {
                    ok();
                    setRunnable(true);
                }
                else commandFail();
            } catch (Throwable t) {
                reportException(t);
                commandFail();
            }
        } else if (cmd.startsWith("oldADD")) { //$NON-NLS-1$
            // Three tokens per group (name, start id, count) and no global start id. The loop
            // stops at the first failing group, and its message becomes the NOK text after a
            // RAMPFAIL line.
            cmdFailed = false;
            if(isRunnable()) {
                console("RAMPING");
                CommandParser tokens = new CommandParser(cmd);
                tokens.getNextToken("operator");
                while (tokens.hasMoreTokens() && cmdFailed == false) {
                    String userGroup = tokens.getNextToken("userGroup");
                    Integer startId = new Integer(tokens.getNextToken("startId"));
                    Integer numUsers = new Integer(tokens.getNextToken("numUsers"));
                    if (pdLog.wouldLog(subComp, 15)) {
                        pdLog.log(subComp, "RPXE5015I_EXECADD", 15, new String[] {userGroup, numUsers.toString(), startId.toString()});
                    }
                    try {
                        if(!engine.addUsers(userGroup, numUsers, startId, 0)) {
                            // Failed to init user group
                            cmdFailed = true;
                            failedMessage = pdLog.prepareMessage(subComp, "RPXE4020I_ADDUSERSFAILED", 49, new String[] {userGroup ,numUsers.toString(), startId.toString()});
                        }
                        // Old commands carry no global start id, so 0 is passed.
                    } catch (Throwable t) {
                        reportException(t);
                        cmdFailed = true;
                        failedMessage = (t.getMessage() == null) ?
                            pdLog.prepareMessage(subComp, "RPXE4020E_ADDUSERSFAILED", 49, new String[] {userGroup ,numUsers.toString(), startId.toString()})
                                : t.getMessage();
                    }
                }
                if (cmdFailed) {
                    commandFail(failedMessage, "RAMPFAIL, "+pdLog.prepareMessage(subComp, "RPXE4022E_RAMPUPFAILED", 49, new String[0]));
                } else {
                    ok();
                }
            } else {
                failedMessage = pdLog.prepareMessage(subComp, "RPXE4021E_ADDNOTRUNNABLE", 49, new String[0]);
                commandFail(failedMessage, "RAMPFAIL, "+pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT", 49, new String[0]));
            }
        } else if (cmd.startsWith("ADD")) { //$NON-NLS-1$
            // Four tokens per group: name, start id within the group, user count and start id
            // across all groups. Unlike the older form every group is attempted even after one
            // fails, and a failure gives a bare NOK.
            cmdFailed = false;
            if (isRunnable()) {
                console("RAMPING");
                CommandParser tokens = new CommandParser(cmd);
                tokens.getNextToken("operator");
                while (tokens.hasMoreTokens()) {
                    String userGroup = tokens.getNextToken("userGroup");
                    Integer startGroupId = new Integer(tokens.getNextToken("startGroupId"));
                    Integer numUsers = new Integer(tokens.getNextToken("numUsers"));
                    Integer startGlobalId = new Integer(tokens.getNextToken("startGlobalId"));
                    if (pdLog.wouldLog(subComp, 15)) {
                        pdLog.log(subComp, "RPXE5016I_EXECADDGLOBAL", 15, new String[] {userGroup, numUsers.toString(), startGroupId.toString(), startGlobalId.toString()});
                    }
                    try {
                        if (!engine.addUsers(userGroup, numUsers, startGroupId, startGlobalId)) {
                            cmdFailed = true;
                        }
                    } catch (Throwable t) {
                        reportException(t);
                        cmdFailed = true;
                    }
                }
                if (cmdFailed) {
                    commandFail();
                } else {
                    log("Sending OK for ADD");
                    ok();
                }
            } else {
                // failedMessage is still null on this path, so only the RAMPFAIL state line
                // carries a reason.
                commandFail(failedMessage, "RAMPFAIL, "+pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT", 49, new String[0]));
            }
        } else if (cmd.startsWith("REMOVE")) { //$NON-NLS-1$
            // Header tokens are the ramp-down timeout, stagger time and an all flag, followed by
            // group name and count pairs. A bad header marks the command failed, but that is only
            // acted on after the pairs are read.
            long rampTime = 0;
            Map<String, Integer> rampMap = new HashMap<String, Integer>();
            Long rampdownTimeout = null;
            Long staggerTime = null;
            Boolean all = null;
            int totalUsers = 0;
            cmdFailed = false;
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            try {
                String rampdownTimeoutStr = tokens.getNextToken("rampdowntimeout");
                String rampdownStaggerStr = tokens.getNextToken("rampdownstagger");
                String rampdownAllStr = tokens.getNextToken("rampdownall");
                rampdownTimeout = Long.parseLong(rampdownTimeoutStr);
                staggerTime = Long.parseLong(rampdownStaggerStr);
                all = Boolean.parseBoolean(rampdownAllStr);
            } catch(Throwable t) {
                reportException(t);
                cmdFailed = true;
            }
            while (tokens.hasMoreTokens()) {
                String userGroupName = tokens.getNextToken("userGroupName");
                String userCountStr = tokens.getNextToken("userCount");
                Integer numUsers = new Integer(userCountStr);
                totalUsers += numUsers.intValue();
                rampMap.put(userGroupName, numUsers);
            }
            if(isRunnable() && !cmdFailed)
            {
                // OK is sent as soon as ramp-down is accepted; RUNNING or RAMPFAIL follows later
                // from the ramp thread.
                console("RAMPING");
                engine.setStopReason(9);
                ok();
                // With all set every user leaves after one stagger, so the budget is stagger plus
                // timeout; otherwise users leave one stagger apart. For example 20 users, a 500 ms
                // stagger and a 60000 ms timeout give 20*500+60000 = 70000 ms, or 60500 ms with
                // all.
                if (all.booleanValue() ) {
                    rampTime = staggerTime.longValue() + rampdownTimeout.longValue();
                } else {
                    rampTime = totalUsers * staggerTime.longValue() + rampdownTimeout.longValue();
                }
                // Create thread to wait for removal to complete and signal
                // workbench that we are either done or ramp down failed.
                class RampThread extends KThread
                {
                    /**
                     * Starts a ramp-down thread per group, then joins them in turn and reports one
                     * combined result; the loop index i is a field shared by both loops.
                     */
                    private String[] userGroups;
                    private long rampTime;
                    private Map<String, Integer> rampMap;
                    private int i;
                    private boolean rampFailed = false;
                    private long timeout;
                    private long stagger;
                    private boolean all;

                    /**
                     * Asks the named group in the engine's schedule to stop its users with the
                     * shared timeout, stagger and all flag; rampedDown stays false if that call
                     * throws.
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
                            super(userGroup+" Stagger");
                            this.userGroup = userGroup;
                            this.users = users;
                            this.timeout = timeout;
                            this.stagger = stagger;
                            this.all = all;
                            if (pdLog.wouldLog(subComp, 13)) {
                                pdLog.log(subComp, "RPXE5040I_STAGGERTHREAD", 13, new String[] {userGroup}); // Creating stagger thread for: {0}
                            }
                        }

                        public void run()
                        {
                            try {
                                rampedDown = engine.getSchedule().getUserGroup(userGroup).stopUsers(users, timeout, stagger, all);
                            } catch (Exception e) {
                                runner.reportException(e);
                                rampedDown = false;
                            }
                        }
                        public boolean isRampedDown()
                        {
                            return rampedDown;
                        }
                    }

                    public RampThread(Map<String, Integer> rMap, long rTime, long timeout, long stagger, boolean all)
                    {
                        this.rampMap = rMap;
                        this.userGroups = rampMap.keySet().toArray(new String[0]);
                        // Each join waits up to the computed time plus 30000 ms, so the 70000 ms
                        // example allows 100000 ms per group; joins run one after another, so the
                        // total wait can be longer.
                        this.rampTime = rTime+30000;
                        this.timeout = timeout;
                        this.stagger = stagger;
                        this.all = all;
                    }
                    public void run()
                    {
                        StaggerThread[] threads = new StaggerThread[userGroups.length];
                        // start threads to ramp down each group
                        for (i = 0; i < userGroups.length; i++) {
                            Integer users = rampMap.get(userGroups[i]);
                            threads[i] = new StaggerThread(userGroups[i], users.intValue(), this.timeout, stagger, this.all);
                            threads[i].setDaemon(true);
                            threads[i].start();
                        }
                        // Join with each thread
                        if (pdLog.wouldLog(subComp, 13)) {
                            pdLog.log(subComp, "RPXE5041I_STAGGERTHREADJOIN", 13, new String[] {Long.toString(rampTime)}); // join with each stagger thread: timeout={0} ms
                        }
                        // The first group not ramped down after its join, or an interrupt, ends
                        // the checks and marks failure; a thread still running when its join times
                        // out also reads as not ramped down.
                        for (i = 0; i < threads.length; i++) {
                            try {
                                threads[i].join(rampTime);
                            } catch (InterruptedException ie) {
                                rampFailed = true;
                                break;
                            }
                            if (threads[i].isRampedDown() == false) {
                                if (pdLog.wouldLog(subComp, 69)) {
                                    pdLog.log(subComp, "RPXE4019E_REMOVEUSERSFAILED", 69, new String[] {userGroups[i]}); // Failed to remove {0} users
                                }
                                rampFailed = true;
                                break;
                            }
                        }
                        if (!rampFailed) {
                            // Success is announced as RUNNING under runningLock, then a heartbeat
                            // is requested so the workbench soon gets fresh user states, and the
                            // engine stats record the end of the ramp.
                            synchronized(runningLock) {
                                console("RUNNING");
                            }
                            requestHeartBeat();
                            EngineStats engineStats = ((Engine)engine).getEngineStats();
                            engineStats.setRampUpFinish();
                        } else {
                            commandFail(null, "RAMPFAIL, "+pdLog.prepareMessage(subComp, "RPXE4023E_RAMPDOWNFAILED", 49, new String[0]));
                        }
                    }
                }
                RampThread rt = new RampThread(rampMap, rampTime, rampdownTimeout, staggerTime, all);
                rt.start();
            } else {
                commandFail(null, "RAMPFAIL, "+pdLog.prepareMessage(subComp, "RPXE4024E_RAMPNOT", 49, new String[0]));
            }
        } else if (cmd.startsWith("LEVELS")) { //$NON-NLS-1$
            // Five tokens per group: name, then loggers, historians, statisticians and armUsers
            // counts passed to engine.setUserLevels; every group is attempted and any failure
            // gives NOK.
            cmdFailed = false;
            if (isRunnable()) {
                CommandParser tokens = new CommandParser(cmd);
                tokens.getNextToken("operator");
                while (tokens.hasMoreTokens()) {
                    String userGroup = tokens.getNextToken("userGroup");
                    Integer loggers = new Integer(tokens.getNextToken("loggers"));
                    Integer historians = new Integer(tokens.getNextToken("historians"));
                    Integer statisticians = new Integer(tokens.getNextToken("statisticians"));
                    Integer armUsers = new Integer(tokens.getNextToken("armUsers"));
                    if (pdLog.wouldLog(subComp, 15)) {
                        pdLog.log(subComp, "RPXE5017I_EXECLEVELS", 15, new String[] {userGroup, loggers.toString(), historians.toString(), statisticians.toString(), armUsers.toString()});
                    }
                    try {
                        if (!engine.setUserLevels(userGroup, loggers.intValue(),
                                                 historians.intValue(), statisticians.intValue(),
                                                 armUsers.intValue())) {
                            cmdFailed = true;
                        }
                    } catch (Throwable t) {
                        reportException(t);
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
        } else if (cmd.startsWith("DRIVER")) { //$NON-NLS-1$
            // Tokens: driver name, workbench time in milliseconds and a sole-agent flag. The clock
            // is set from the workbench time before startEngine, so startEngine finds it
            // initialised and leaves it alone.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            driverName = tokens.getNextToken("driverName");
            String time = tokens.getNextToken("time");
            String soleAgentStr = tokens.getNextToken("soleAgent");
            // new Boolean gives false for a missing or non-true token.
            Boolean soleAgent = new Boolean(soleAgentStr);
            Long longTime = new Long(time);
            Time.initialize(longTime.longValue());

            startEngine();

            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5018I_EXECDRIVER", 15, new String[] {driverName, time}); //driver: name={0} time={1}
            }
            ((IInternalEngineInfo) engine.getEngineInfo()).setHostName(driverName);
            engine.setSoleAgent(soleAgent);
            ok();
        } else if (cmd.startsWith("IPALIAS")) { //$NON-NLS-1$
            // The enabled flag is required and the NIC list is optional; without it the previous
            // list, initially empty, stays in place.
            CommandParser tokens = new CommandParser(cmd);
            // Get command. We don't care but we have to pull it out
            tokens.getNextToken("operator");
            // Is IP Aliasing enabled
            String strEnabled = tokens.getNextToken("IPAliasingEnabled");

            IPAliasEnabled = Boolean.parseBoolean(strEnabled);
            // Do we have a comma separated list of nic's to bind to
            if(tokens.hasMoreTokens())
                IPAliasNICList = tokens.getNextToken("NIC List");

            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5060I_EXECIPALIAS", 15, new String[] {strEnabled, IPAliasNICList}); //driver: IP Aliasing={0} NIC List={1}
            }
            // Just say OK
            ok();
        } else if (cmd.startsWith("ANNOTATION")) { //$NON-NLS-1$
            // Only stores the names; createHistoryAnnotation uses them when startExecHistory
            // builds the history.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            //annotation information
            annotationFileName = tokens.getNextToken("annotationName");
            annotationWBdir = tokens.getNextToken("annotationWBdir");
            ok();
        } else if (cmd.startsWith("WORKBENCH")) { //$NON-NLS-1$
            // Applied at once when the engine exists, otherwise saved for startEngine; OK is sent
            // either way.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String hostName = tokens.getNextToken("hostName");
            String userId = tokens.getNextToken("userId");
            if (engine != null) {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5033I_SETWORKBENCHINFO", 15, new String[] {hostName, userId}); // set workbench host and user: host={0} user={1}
                }
                ((IInternalEngineInfo) engine.getEngineInfo()).setWorkBenchHostName(hostName);
                ((IInternalEngineInfo) engine.getEngineInfo()).setWorkBenchUserId(userId);
            } else {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5034I_SAVEWORKBENCHINFO", 15, new String[] {hostName, userId}); // save workbench host and user: host={0} user={1}
                }
                savedWorkBenchHostName = hostName;
                savedWorkBenchUserId = userId;
                haveSavedWorkBenchInfo = true;
            }
            ok();
        } else if (cmd.startsWith("DATASWAPS")) { //$NON-NLS-1$
            // Options are applied only when an engine exists; a parse error replies NOK, and
            // without an engine no reply is sent.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String dataswapOptions = tokens.getNextToken("dataswapOptions");
            if(engine != null) {
                try {
                    DataswapOptions dataswapOpts = DataswapOptions.parseFromCommandLine(dataswapOptions);
                    engine.setDataswapOptions(dataswapOpts);
                    ok();
                } catch (ParseException e) {
                    nok();
                }
            }
        } else if (cmd.startsWith("DATAPOOL")) { //$NON-NLS-1$
            // Triples of name, row offset and row count. Offset and count parse in one try with
            // defaults 0 and 1, so a good offset with a bad count keeps the offset and uses one
            // row; each datapool is attempted even after one fails.
            cmdFailed = false;
            if (isRunnable()) {
                CommandParser tokens = new CommandParser(cmd);
                tokens.getNextToken("operator");
                while (tokens.hasMoreTokens()) {
                    String datapoolName = tokens.getNextToken("name");
                    String datapoolOffset = tokens.getNextToken("offset");
                    String datapoolNumberOfRows = tokens.getNextToken("numRows");
                    if (pdLog.wouldLog(subComp, 15)) {
                        pdLog.log(subComp, "RPXE5019I_EXECDATAPOOL", 15, new String[] {datapoolName, datapoolOffset, datapoolNumberOfRows}); //data pool: name={0} offset={1} rows={2}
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
                    } catch (Throwable t) {
                        reportException(t);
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
        } else if (cmd.startsWith("RUNSTAGGER2")) { //$NON-NLS-1$
            // Per group: name, a pair count, then that many user and pre-delay pairs. An
            // unparsable count or pair stops parsing and fails the command with RUNFAIL.
            long rampTime = 0;
            long ugRampTime = 0;
            Map<String, KStaggerPair[]> rampMap = new HashMap<String, KStaggerPair[]>();
            int pairCount = 0;
            int users = 0;
            int preDelay = 0;
            cmdFailed = false;
            CommandParser tokens = new CommandParser(cmd);
            // Pull out command and ignore it
            tokens.getNextToken("operator");
            groupLoop: while (tokens.hasMoreTokens()) {
                String userGroupName = tokens.getNextToken("userGroupName");
                String pairCountStr = tokens.getNextToken("pairCount");
                try {
                    pairCount = Integer.parseInt(pairCountStr);
                } catch (NumberFormatException e) {
                    if (pdLog.wouldLog(subComp, 69)) {
                        pdLog.log(subComp, "RPXE4014E_INVALIDRUNSTAGGERCOUNT", 69, new String[] {userGroupName}, e); // Invalid ramp up pair count for {0}:
                    }
                    cmdFailed = true;
                    break groupLoop;
                }
                if (pdLog.wouldLog(subComp, 13)) {
                    pdLog.log(subComp, "RPXE5038I_RUNSTAGGERPAIRCOUNT", 13, new String[] {pairCountStr, userGroupName}); // Ramp up pair count for user group {1} is {0}
                }
                KStaggerPair[] rampArray = new KStaggerPair[pairCount];
                ugRampTime = 0;
                pairLoop: for (int i = 0; i < pairCount; i++) {
                    String usersStr = tokens.getNextToken("users");
                    String preDelayStr = tokens.getNextToken("preDelay");
                    try {
                        users = Integer.parseInt(usersStr);
                        preDelay = Integer.parseInt(preDelayStr);
                    } catch (NumberFormatException e) {
                        if (pdLog.wouldLog(subComp, 69)) {
                            pdLog.log(subComp, "RPXE4015E_INVALIDRUNSTAGGERPAIR", 69, new String[] {userGroupName, Integer.toString(i)}, e); // Invalid ramp up pair for {0}: index={1}
                        }
                        cmdFailed = true;
                        break pairLoop;
                    }
                    if (pdLog.wouldLog(subComp, 11)) {
                        pdLog.log(subComp, "RPXE5039I_RUNSTAGGERPAIR", 11, new int[] {i, users, preDelay}); // Ramp up pair index {0} : users={1} start delay={2}
                    }
                    // Each pair adds users*(preDelay+100) ms to the group's estimate; pairs (10,
                    // 500) and (5, 1000) give 10*600 + 5*1100 = 11500 ms. The largest group
                    // estimate becomes rampTime.
                    ugRampTime += users * (preDelay + 100);
                    rampArray[i] = new KStaggerPair(users, preDelay);

                }
                if (cmdFailed) {
                    break groupLoop;
                }
                if (pdLog.wouldLog(subComp, 13)) {
                    pdLog.log(subComp, "RPXE5048I_RUNSTAGGERRAMPTIME", 13, new String[] {userGroupName, Long.toString(ugRampTime)}); // Total ramp up time for user group {0} is {1} ms
                }
                if(ugRampTime > rampTime)
                    rampTime = ugRampTime;
                rampMap.put(userGroupName, rampArray);
            }
            if (isRunnable() && !cmdFailed) {
                // OK is sent at once; RUNNING or RUNFAIL arrives later from the ramp thread.
                ok();
                // Create thread to wait for rampup which will
                // signal RUNNING or RUNFAIL when complete.
                class RampThread extends KThread
                {
                    /**
                     * Starts one daemon thread per group, each calling engine.runUsers with that
                     * group's pairs, then joins them one by one with rampTime plus 30000 ms, so
                     * the 11500 ms example allows 41500 ms per join.
                     */
                    private String[] userGroups;
                    private long rampTime;
                    private Map<String, KStaggerPair[]> rampMap;
                    private int i;
                    private boolean rampFailed = false;

                    /**
                     * Runs one group's ramp-up; running stays false if engine.runUsers returns
                     * false or throws.
                     */
                    class StaggerThread extends KThread
                    {
                        private String userGroup;
                        private KStaggerPair[] stagger;
                        private boolean running = false;

                        public StaggerThread(String userGroup, KStaggerPair[] stagger)
                        {
                            super(userGroup+" Stagger");
                            this.userGroup = userGroup;
                            this.stagger = stagger;
                            if (pdLog.wouldLog(subComp, 13)) {
                                pdLog.log(subComp, "RPXE5040I_STAGGERTHREAD", 13, new String[] {userGroup}); // Creating stagger thread for: {0}
                            }
                        }

                        public void run()
                        {
                            try {
                                running = engine.runUsers(userGroup, stagger);
                            } catch (Exception e) {
                                runner.reportException(e);
                                running = false;
                            }
                        }
                        public boolean isRunning()
                        {
                            return running;
                        }
                    }

                    public RampThread(Map<String, KStaggerPair[]> rMap, long rTime)
                    {
                        rampMap = rMap;
                        userGroups = rampMap.keySet().toArray(new String[0]);
                        rampTime = rTime+30000;
                    }

                    public void run()
                    {
                        StaggerThread[] threads = new StaggerThread[userGroups.length];
                        // start threads to run each group
                        for (i = 0; i < userGroups.length; i++) {
                            threads[i] =
                                new StaggerThread(userGroups[i],
                                                  rampMap.get(userGroups[i]));
                            threads[i].setDaemon(true);
                            threads[i].start();
                        }
                        // Join with each thread
                        if (pdLog.wouldLog(subComp, 13)) {
                            pdLog.log(subComp, "RPXE5041I_STAGGERTHREADJOIN", 13, new String[] {Long.toString(rampTime)}); // join with each stagger thread: timeout={0} ms
                        }
                        for (i = 0; i < threads.length; i++) {
                            try {
                                threads[i].join(rampTime);
                            } catch (InterruptedException ie) {
                                rampFailed = true;
                                break;
                            }
                            // A group that reported false, threw, or had not finished by the join
                            // deadline counts as failed and ends the checks.
                            if (threads[i].isRunning() == false) {
                                if (pdLog.wouldLog(subComp, 69)) {
                                    pdLog.log(subComp, "RPXE4016E_RUNUSERSFAILED", 69, new String[] {userGroups[i]}); // Failed to run {0} users
                                }
                                rampFailed = true;
                                break;
                            }
                        }
                        if (!rampFailed) {
                            synchronized(runningLock) {
                                console("RUNNING");
                            }
                            requestHeartBeat();
                            EngineStats engineStats = ((Engine)engine).getEngineStats();
                            // Engine stats are null-checked here before recording the end of
                            // ramp-up.
                            if (engineStats != null) {
                                engineStats.setRampUpFinish();
                            }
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
        } else if (cmd.startsWith("RUNSTAGGER")) { //$NON-NLS-1$
            // Tokens are the initial delay and interval in ms, both parsed outside any try. A
            // positive delay is a timed wait on the stagger object, which stop() notifies to end
            // it early; runnable is checked again afterwards, so a stop during the delay gives
            // RUNFAIL.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            Integer initDelay = new Integer(tokens.getNextToken("initDelay"));
            String interval = tokens.getNextToken("interval");
            int intInterval = Integer.parseInt(interval);

            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5020I_EXECRUNSTAGGER", 15, new String[] {initDelay.toString(), interval}); //run stagger: initDelay={0} interval={1}
            }

            if (isRunnable()) {
                if (initDelay.intValue() > 0) {
                    synchronized(stagger) {
                        try {
                            stagger.wait(initDelay.intValue());
                        } catch (InterruptedException ie) {
                            if (pdLog.wouldLog(subComp, 15)) {
                                pdLog.log(subComp, "RPXE5021I_INITDELAYINTERRUPT", 15, ie); //initial delay wait interrupted
                            }
                        }
                    }
                }
                if (isRunnable()) {
                    try {
                        // OK follows RUNNING here, whereas RUNSTAGGER2 sends OK before ramping.
                        if (engine.runUsers(intInterval)) {
                            // Notify the workbench that we are now running
                            synchronized(runningLock) {
                                console("RUNNING");
                            }
                            ok();
                        } else {
                            commandFail(null, "RUNFAIL");
                        }
                    } catch (Throwable t) {
                        reportException(t);
                        commandFail(null, "RUNFAIL");
                    }
                } else {
                    commandFail(null, "RUNFAIL");
                }
            } else {
                commandFail(null, "RUNFAIL");
            }
        } else if (cmd.startsWith("RUN")) { //$NON-NLS-1$
            // Starts all users at once through engine.runUsers(); a false result or any Throwable
            // gives RUNFAIL and NOK.
            if (isRunnable()) {
                try {
                    if (engine.runUsers()) {
                        // Notify the workbench that we are now running
                        synchronized(runningLock) {
                            console("RUNNING");
                        }
                        ok();
                    } else {
                        commandFail(null, "RUNFAIL");
                    }
                } catch (Throwable t) {
                    reportException(t);
                    commandFail(null, "RUNFAIL");
                }
            } else {
                commandFail(null, "RUNFAIL");
            }
        } else if (cmd.startsWith("REMOVE")) { //$NON-NLS-1$
            commandFail();
        } else if (cmd.startsWith("HEARTBEAT")) { //$NON-NLS-1$
            // Changes the interval of the running heartbeat thread; HeartBeat.setInterval may also
            // lower its minimum gap between beats.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String interval = tokens.getNextToken("interval");
            int intInterval = Integer.parseInt(interval);
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5022I_EXECHEARTBEAT", 15, new String[] {interval}); //heartbeat: interval={0}
            }
            heartBeat.setInterval(intInterval);
            ok();
        } else 
        	if (cmd.startsWith("INITIALIZEFINALIZE")) { //$NON-NLS-1$
            // Triples of extension point, feature and class; a literal null extension ends the
            // meaningful tokens. Only class names are kept, each followed by a comma, and the list
            // grows across commands, so classes A then B give A,B, in rptInitializeFinalize.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            while(tokens.hasMoreTokens()) {
            	String extPt = tokens.getNextToken("extension");
            	if(extPt.contentEquals("null")){break;} // this prunes the args of the padding of nulls
            	String feature = tokens.getNextToken("feature");
            	String className = tokens.getNextToken("class");
            	if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5042I_INITIALIZEFINALIZE", 15, new String[] {extPt, feature, className});
                }
                initializeFinalize += className + ","; // append to the string variable
            }
            System.setProperty("rptInitializeFinalize", initializeFinalize);
            ok();
        } else 
        	if (cmd.startsWith("SUBSYSTEM")) { //$NON-NLS-1$
            // Same accumulation as INITIALIZEFINALIZE but one class per token: A then B give A,B,
            // in rptSubsystems, and a literal null ends the list.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            while(tokens.hasMoreTokens()) {
            	String className = tokens.getNextToken("class");
            	if(className.contentEquals("null")){break;} // this prunes the args of the padding of nulls
            	if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5044I_SUBSYSTEM", 15, new String[] {className}); // Subsystem class= : {0}
                }
                subsystemString += className + ","; // append to the string variable
            }
            System.setProperty("rptSubsystems", subsystemString);
            ok();
        } else
            if (cmd.startsWith("STAGES")) { //$NON-NLS-1$
            // The stage data is parsed only to check and log it; the StageData object is not kept.
            // A parse IOException is logged and OK is still sent.
            log("Received STAGES command");
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String stageDataStr = tokens.getNextToken("stages");
            try {
                new StageData(stageDataStr);
                log(stageDataStr);
            } catch ( IOException e ) {
                log(e);
            }
            ok();
            log("Sent OK for STAGES");
        } else if (cmd.startsWith("RATEGENERATORS")) { //$NON-NLS-1$
            // The rate-generator manager is taken from Engine.getInstance() and initialised from
            // the raw token.
            log("Received RATEGENERATORS command");
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String rgDataStr = tokens.getNextToken("rategenerators");
            RateGeneratorManagerForEngine rgMgr = Engine.getInstance().getRateGeneratorPlaybackManager();
            rgMgr.init(rgDataStr);
            log(rgDataStr);
            ok();
            log("Sent OK for RATEGENERATORS");
        } else if (cmd.startsWith("USERSTATES")) {
            // Every token after the operator is user-state data, shared between the engine info
            // and the rate-generator manager; engine must already exist, and no reply is sent.
            String states[] = RunnerMessage.parse(cmd);
            UserStates newStates = new UserStates(RunnerMessage.subTokens(states, 1, states.length-1));
            IInternalEngineInfo iei = (IInternalEngineInfo) engine.getEngineInfo();
            iei.setScheduleUserStates(newStates);
            // also update RateGeneratorPlaybackManager
            RateGeneratorManagerForEngine rgMgr = Engine.getInstance().getRateGeneratorPlaybackManager();
            rgMgr.setScheduleUserStates(newStates);
        } else if (cmd.startsWith("USERLIST")) { //$NON-NLS-1$
            // Replies USERLIST with the group name and the list text, empty when the engine has no
            // list for the group; without an engine only the group name is returned.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String userGroupName = tokens.getNextToken("userGroupName");
            String response = "";
            if (engine != null) {
                UserList ul = ((Engine) engine).getUserList(userGroupName);
                if (ul != null) {
                    response = ul.toString();
                }
                sendCommand(RunnerMessage.message(new String[] { "USERLIST", userGroupName, response } )); //$NON-NLS-1$
            } else {
                sendCommand(RunnerMessage.message(new String[] { "USERLIST", userGroupName } )); //$NON-NLS-1$
            }
        } else if (cmd.startsWith("DATAVIEW")) { //$NON-NLS-1$
            // Tokens: group name, user id within the group as an integer, and the data-view
            // command word.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String userGroupName = tokens.getNextToken("userGroupName");
            String idStr = tokens.getNextToken("user group id");
            String command2 = tokens.getNextToken("dataview command");
            String response = null;
            if (engine != null) {
                // toCommand values 0, 1 and 2 map to OFF, ON and BUFFERING; other values fail the
                // command, yet the DATAVIEW reply below is still sent, without a response.
                switch (DataViewCommand.toCommand(command2)) {
                case 0:
                    response = ((Engine)engine).setDataViewState(userGroupName, Integer.parseInt(idStr), IDataViewControl.DataViewState.OFF);
                    break;
                case 1:
                    response = ((Engine)engine).setDataViewState(userGroupName, Integer.parseInt(idStr), IDataViewControl.DataViewState.ON);
                    break;
                case 2:
                    response = ((Engine)engine).setDataViewState(userGroupName, Integer.parseInt(idStr), IDataViewControl.DataViewState.BUFFERING);
                    break;
                case 3:
                    commandFail(pdLog.prepareMessage(subComp, "RPXE4026E_DATAVIEWUNIMP", 49, new String[] {command2}));
                    break;
                default:
                    commandFail(pdLog.prepareMessage(subComp, "RPXE4027E_DATAVIEWUNKNOWN", 49, new String[] {command2}));
                    break;
                }
            }
            if (response != null) {
                sendCommand(RunnerMessage.message(new String[]{"DATAVIEW", response}));
            } else {
                sendCommand(RunnerMessage.message(new String[]{"DATAVIEW"}));
            }
        } else 
            if (cmd.startsWith("MESSAGE_FILTER")) { // Handle Message Event Filter
            // Every token after the operator forms the filter. With an engine it applies at once,
            // otherwise it is saved for startEngine, and success sends no reply. On a filter error
            // the offending token index selects the token quoted in the failure message.
            String cmdTokens[] = RunnerMessage.parse(cmd);
            try {
                MessageEventFilter filter = new MessageEventFilter(RunnerMessage.subTokens(cmdTokens, 1, cmdTokens.length-1));
                if (engine != null) {
                    ((Engine)engine).setMessageEventFilter(filter);
                } else {
                    savedMessageEventFilter = filter;
                    haveSavedMessageEventControl = true;
                }
            } catch (MessageEventFilter.MessageEventFilterException mex) {
                int badToken = mex.getOffendingToken();
                String eMsg = 
                    pdLog.prepareMessage(subComp,
                                              "", // empty message key
                                              49,
                                              new String[] {String.valueOf(badToken), cmdTokens[badToken], cmd});
                pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] {eMsg}, mex);
                commandFail(eMsg);
            }
        } else 
            if (cmd.startsWith("MESSAGE_STATE")) { // Handle Message Event State
            // Applies the state now or saves it for startEngine; no reply is sent.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String stateStr = tokens.getNextToken("mesage event state");
            if (engine != null) {
                ((Engine)engine).setMessageEventState(IMessageEventControl.MessageEventState.toState(stateStr));
            } else {
                savedMessageEventState = IMessageEventControl.MessageEventState.toState(stateStr);
                haveSavedMessageEventControl = true;
            }
        } else 
            if (cmd.startsWith("PREREQ")) { // Parse several prerequisite commands
            // Each remaining token is a complete command run recursively through this method with
            // OK replies suppressed, then a single OK is sent; a PREREQ carrying LOG and HISTORY
            // yields one OK. NOK and other replies from sub-commands still go out.
            sendOK = false;
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            while (tokens.hasMoreTokens()) {
                String subCmd = tokens.getNextToken("cmd");
                log("Prereq: " + subCmd);
                executeCustomCommand(subCmd);
            }
            sendOK = true;
            log("Sending OK for PREREQ");
            ok();
        } else 
            if (cmd.startsWith("SYNCPOINTS")) { // Parse sync points
            // Eight tokens per sync point: name, timeout, release-together flag, together dwell,
            // minimum and maximum stagger dwell, expected arrivals and auto-release flag; every
            // number must parse, and each point is registered against the engine's statistics
            // tree.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            while (tokens.hasMoreTokens()) {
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
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5045I_SUBSYSTEM", 15, new String[] {spname, sptimeout, spexpected, spautorelease}); // Receiving syncpoint setup: {0} timeout:{1} expected:{2} autorelease:{3}
                }
                engine.addSyncPoint(spname, timeout, releaseTogether,
                                    togetherDwell, staggerMinDwell, staggerMaxDwell, 
                                    expected, autorelease, engine.getStatTree());
            }
            ok();
        }
        else if (cmd.startsWith("SPRELEASE")) { // Release points
            // Optional tokens in order: host name, read and ignored, sync-point name and
            // last-arrival time. Without an arrival time the current test time is used; without a
            // name nothing is released, but OK is still sent.
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            String syncPointName = null;
            String syncPointLastUserArrival = null;
            long lastUserArrivalTime =  Time.currentTimeMillis();
            if (tokens.hasMoreTokens()) { //$NON-NLS-1$
                 tokens.getNextToken("hostname"); // host name is read and ignored
            }
            if (tokens.hasMoreTokens()) { //$NON-NLS-1$
                syncPointName = tokens.getNextToken("spname");
            }
            if (tokens.hasMoreTokens()) { //$NON-NLS-1$
                 syncPointLastUserArrival = tokens.getNextToken("splasuserarrival");
                 lastUserArrivalTime = Long.parseLong(syncPointLastUserArrival);
            }
            if (syncPointName != null) {
                engine.releaseSyncPoint(syncPointName, lastUserArrivalTime);
            }
            ok();   
        }else if (cmd.startsWith("KSTOP")){
            // Without a group name null is passed to stopChildren; the stop reason is set on the
            // engine first.
            String userGroupName = null;
            CommandParser tokens = new CommandParser(cmd);
            tokens.getNextToken("operator");
            if (tokens.hasMoreTokens()) {
                userGroupName = tokens.getNextToken("userGroup name");
            }
            if(engine != null) {
                engine.setStopReason(15); 
                ((Engine)engine).stopChildren(userGroupName);
            }
            ok();
        }

    }

    /**
     * Returns null, meaning no cache, only when rptUseHistoryCache is set to something other than
     * true; otherwise a Cache on the file named by historyCacheFile through
     * CacheFile.makeFullName.
     */
    private ICache createHistoryCache(boolean deleteTempFiles) {
        // this is for testing/debugging: if useCacheStr is false,
        // don't write events to cache file
        String useCacheStr = System.getProperty("rptUseHistoryCache");
        boolean useCache = true;
        if (useCacheStr != null && useCacheStr != "") {
            useCache = Boolean.valueOf(useCacheStr).booleanValue();
        }
        if (!useCache) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5037I_RPTRUNNERNOCACHE", 15, new String[] {useCacheStr}); // RPTRunner not using test log cache.  rptUseHistoryCache is set to: {0}
            }
            return null;
        }
        
        File file = new File(CacheFile.makeFullName(historyCacheFile));
        Cache cache = new Cache(file, true);
        return cache;
    }    
    
    /**
     * Annotation files are off only when rptUseHistoryAnnotation is set and not true.
     * rptAnnotationFileSizeLimit caps file size, defaulting to Integer.MAX_VALUE, and both the
     * annotation name and workbench directory must be known, otherwise null.
     */
    private IAnnotation createHistoryAnnotation(boolean deleteTempFiles) {
        // this is for testing/debugging: if useAnnoationStr is false,
        // don't create annotation files
        String useAnnoationStr = System.getProperty("rptUseHistoryAnnotation");
        boolean useAnnotation = true;
        if (useAnnoationStr != null && useAnnoationStr != "") {
            useAnnotation = Boolean.valueOf(useAnnoationStr).booleanValue();
        }
        if (!useAnnotation) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5036I_RPTRUNNERNOANNOTATION", 15, new String[] {useAnnoationStr}); // RPTRunner not using test log annotation.  rptUseHistoryAnnotation is set to: {0}
            }
            return null;
        }
        String sizeLimitStr = System.getProperty("rptAnnotationFileSizeLimit");
        int sizeLimit = Integer.MAX_VALUE;
        if (sizeLimitStr != null && sizeLimitStr.equals("") == false) {
            sizeLimit = new Integer(sizeLimitStr).intValue();
        }
        if (annotationFileName != null && annotationWBdir != null) {
            return new Annotation(annotationFileName, annotationWBdir, sizeLimit, deleteTempFiles);
        } else {
            return null;
        }
    }    
    
    private void setResultsFlag(boolean flag)
    {
        resultsFlag = flag;
    }

    protected boolean getResultsFlag()
    {
        return resultsFlag;
    }

    /**
     * Writes straight to WBHistoryLoader, so it may only be called after startExecHistory has
     * created the writer; endExecHistory checks for null first.
     */
    private void sendAloha(int type) {
        AlohaTypedEvent aloha = new AlohaTypedEvent();
        aloha.setOwnerId(getTestSuite());
        aloha.setDriverName(driverName);
        aloha.setType(type);
        WBHistoryLoader.write(aloha);
    }

    /**
     * Creates the test-log writer and a keep-alive thread, then either writes a raw EXECUTION
     * start and returns null when rptUseHistory disables history, or builds the history once and
     * returns it. rptKeepAliveInterval is in minutes, default 15.
     */
    private IHistory startExecHistory() {
        String useHistoryStr = System.getProperty("rptUseHistory"); //$NON-NLS-1$
        String keepAliveIntervalStr = System.getProperty("rptKeepAliveInterval");
        
        // Boolean.getBoolean reads the system property, so only rptDisableTestLog=true turns the
        // real test log into a NoOpHistory.
        boolean enableTestLog = !Boolean.getBoolean("rptDisableTestLog");

        String testLogFileName = System.getProperty("rptTestLogFile"); //$NON-NLS-1$
        WBHistoryLoader = getTestLogAgentWriter(testLogFileName);
        int keepAliveInterval = 15;
        boolean useHistory = true;
        keepAlive = new KeepAlive();
        keepAlive.setDaemon(true);

        if (keepAliveIntervalStr != null && keepAliveIntervalStr != "") {
            keepAliveInterval = Integer.valueOf(keepAliveIntervalStr);
        }
        keepAlive.setInterval(keepAliveInterval);

        // this is for testing/debugging: if useHistoryStr is false,
        // don't write to history
        if (useHistoryStr != null && useHistoryStr != "") {
            useHistory = Boolean.valueOf(useHistoryStr).booleanValue();
        }
        if (!useHistory) {
            if (pdLog.wouldLog(subComp, 15)) {
                pdLog.log(subComp, "RPXE5035I_RPTRUNNERNOHISTORY", 15, new String[] {useHistoryStr}); // RPTRunner not using test log.  rptUseHistory is set to: {0}
            }
            // With history disabled the start marker and start aloha still go out and keep-alive
            // still runs, so the workbench sees the execution begin.
            WBHistoryLoader.write("<EXECUTION>");
            sendAloha(0);
            keepAlive.start();
            return null;
        }

        // rptSaveTempFiles=true keeps the temp files instead of deleting them
        String saveTempFilesStr = System.getProperty("rptSaveTempFiles"); //$NON-NLS-1$
        if (saveTempFilesStr != null && saveTempFilesStr != "") {
            deleteTempFiles = !Boolean.valueOf(saveTempFilesStr).booleanValue();
        }

        // History is built once; later calls from another RUNTEST or LOAD reuse it.
        if (history == null) {
            if (enableTestLog) {
                historyCache = createHistoryCache(false);
                annotation = createHistoryAnnotation(false);
                // History receives the writer, the cache and the annotation, and either of the
                // last two may be null when turned off by property.
                history = new History(WBHistoryLoader, historyCache, annotation);
            } else {
                history = new NoOpHistory(WBHistoryLoader);
            }
            keepAlive.start();
            sendAloha(0);
        }
        historyActive = true;

        //rptTestLogMonitor=nnnn
        String testLogMonitorIntervalStr = System.getProperty("rptTestLogMonitor");
        // rptTestLogMonitor is an interval in seconds; the monitor is created only for a real
        // History, not for NoOpHistory.
        if (testLogMonitorIntervalStr != null && !testLogMonitorIntervalStr.equals("") && history instanceof History) {
            new HistoryMonitor(new Integer(testLogMonitorIntervalStr).intValue());
        }
        return history;
    }

    /**
     * Sends MEMORY once, and only after the engine reports a positive total.
     */
    private void sendMemory()
    {
        // Send the memory required for this execution
        if (engine != null && !memorySent) {
            int memory = engine.getTotalMemory();
            if (memory > 0) {
                console(RunnerMessage.message(new String[] { "MEMORY", String.valueOf(engine.getTotalMemory()) })); //$NON-NLS-1$
                memorySent = true;
            }
        }
    }

    /**
     * Reports history bytes, 0 without history, and the summed size of every annotation file.
     */
    private void sendTestLogSize()
    {
        Long historySize = new Long(history != null ?
                                    history.getTotalHistorySize() :
                                    0);
        Long annotationSize = new Long(getTotalAnnotationSize());
        console(RunnerMessage.message(new String[] { "TESTLOG_BYTES",
                                                     historySize.toString(),
                                                     annotationSize.toString() }));
    }

    /**
     * Reports bytes sent so far and the total history size as TESTLOG_PROGRESS.
     */
    private void sendTestLogProgress()
    {
        Long totalTestLogSize = new Long(history != null ?
                                    history.getTotalHistorySize() :
                                    0);
        long bytes = ((IInternalRootHistory)history).bytesSent();
        Long bytesSent = new Long(bytes);
        console(RunnerMessage.message(new String[] { "TESTLOG_PROGRESS",
                                     bytesSent.toString(),
                                     totalTestLogSize.toString() }));
    }
    
    public void requestHeartBeat()
    {
        heartBeat.requestBeat();
    }

    public void sendArrival(String syncPointName)
    {
        console(RunnerMessage.message(new String[] {"SPARRIVAL", syncPointName}));
    }

    public void sendStop(String userGroup)
    {
        if( userGroup != null )
            console(RunnerMessage.message(new String[] {"KSTOP", userGroup}));
        else
            console("KSTOP");
    }

    public void sendRemoteServiceCall(String batchedCalls)
    {
        console(RunnerMessage.message(new String[] {"REMOTE_SERVICE_CALL", batchedCalls}));
    }

    /**
     * Guarded by isFinishing so endRun and abort together still send FINISHING once.
     */
    private void finishing()
    {
        if(isFinishing) //if we are finishing, then don't do this again
            return;
        isFinishing = true;
        console("FINISHING");
    }

    /**
     * ANNOTATION lists every annotation file name and is sent before FINISHED. FINISHED carries
     * two flags: annotation data exists, and a non-empty cache exists that was not loaded into
     * history.
     */
    protected void finished()
    {
        //Send annotation files before FINISHED event is sent
        boolean annotationExists = annotation != null ? annotation.getFileSize() > 0 : false;
        boolean cacheExists = history != null &&
                              loadHistory == false &&
                              historyCache != null &&
                              ((Cache)historyCache).getFileSize() > 0;
        if (annotationExists) {
            // For files a.x and b.x the tokens are ANNOTATION, a.x, b.x.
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
        else
            appendStatus("No annotation files");

        String message = RunnerMessage.message(new String[] { "FINISHED",
                                                              String.valueOf(annotationExists),
                                                              String.valueOf(cacheExists) });
        console(message);
        appendStatus("Sent to workbench " + message);
    }
    
    /**
     * Used when doMain never became runnable: announces FINISHING and FINISHED without flushing
     * anything.
     */
    private void abort()
    {
        finishing();
        finished();
    }
    
    /**
     * Sends the engine's virtual-user data, tagged with the schedule name, while holding the
     * array's lock so no entry changes during serialisation; then DONE, and STOP unless rptNextgen
     * is set.
     */
    protected void done()
    {
    	// Retrieve the VUData, and send back to workbench
        try{
        ArrayList<VirtualUserDataV2> array;
        array = Engine.getInstance().getVUDataArray(); 

        synchronized(array){
	        log("done() array size="+array.size());
	        VirtualUserDataListV2 vuDataList = new VirtualUserDataListV2();
	        vuDataList.setScheduleName(scheduleName);
	        vuDataList.setVUDataArray(array);
	        vuDataList.setRunId("");
	        vuDataList.setSecretKey("");
	        
	        log("VUDATAV2");
	        log(vuDataList.toString());
	        sendVUData(vuDataList.toString());
        }
        	}catch(NoClassDefFoundError e){
		// When a NoClassDefFoundError is raised while building the list, the class loader's URLs
		// and the error are logged, and DONE is still sent.
		URLClassLoader cl = (URLClassLoader)getClass().getClassLoader();
		URL[] urls = cl.getURLs();
		for (int i=0;i<urls.length;i++){
			log(urls[i].getPath().toString());				
		}
		log(e);
		KLog.log(e);
		KLog.log("*** Agent is old and needs to be updated to support VirtualUserDataList ***");
        }
        console("DONE"); //$NON-NLS-1$
        if(System.getProperty("rptNextgen") == null) { //$NON-NLS-1$
            console("STOP"); //$NON-NLS-1$
        }
    }

    /**
     * Guarded by sentStopping so STOPPING goes out once however many failures follow a stop.
     */
    private void stopping() {
        if (sentStopping) return; // only send stopping once
        sentStopping = true;
        console("STOPPING"); //$NON-NLS-1$
    }
    
    /**
     * Stops the keep-alive, sends the closing aloha when a writer exists, then closes the history
     * once and deletes its temp files unless rptSaveTempFiles kept them.
     */
    private void endExecHistory()
    {
        if (keepAlive != null) {
            keepAlive.finish();
        }
        if (WBHistoryLoader != null) {
            sendAloha(1);
            appendStatus("sendAloha(STOP) completed");
        }
        if (historyActive && history != null) {
            history.close();
            historyActive = false;
            if (deleteTempFiles) {
                history.deleteTempFiles();
            }
        }
    }

    /**
     * Always logs the exception through the execution log and the local logger.
     */
    public void reportException(Throwable e)
    {
        if (pdLog.wouldLog(subComp, 69)) {
            pdLog.log(subComp, "RPXE4001E_EXCEPTION", 69, e); // An error has occured:
        }

        // A short message event pointing to the driver log goes into the history when there is no
        // engine yet or the engine would record level 20 events; the full stack trace stays local.
        if (history != null &&
            (engine==null || engine.wouldReportHistory(20))) {
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setText(
                    pdLog.prepareMessage(subComp, "RPXE4005E_EXCEPTIONMSG", 69, new String[0])); // See driver log for details
            messageEvent.setSeverity(1);
            messageEvent.setId("ROOT");
            messageEvent.setOwnerId(getTestSuite());
            
            history.writeEvent(messageEvent, 20);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        e.printStackTrace(new PrintWriter(baos, true));
        log(baos.toString());
    }

    private void setEngine(Engine e)
    {
        engine = e;
    }

    /**
     * Wakes every timeout, or every 10 s under rptCloudWatch, and measures time since the last
     * renewTimer. lastSeen starts at 0, so without any command before the first wake-up the whole
     * uptime counts as silence.
     */
    private class WorkbenchMonitor extends Thread
    {
        boolean done = false;
        long lastSeen;
        long silentTime;
        int timeout = 120 * 1000;
        //for cloud watch purposes, check on the workbench every 10 seconds
        int cloudSleepTime = 10 * 1000;
        /**
         * In cloud-watch mode, silence of at least this many ms triggers a health report on every
         * wake-up.
         */
        int javierIsLate = 20 * 1000;
        boolean cloudWatch = false;
        String wheresJavierTime;
        String status = "Not started";
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        
        private WorkbenchMonitor()
        {
            super("Workbench Monitor");
            // Priority 6 is above the normal thread priority of 5, so the monitor keeps running
            // under load.
            setPriority(6);
            if(System.getProperty("rptCloudWatch") != null)
            {
                cloudWatch = true;
            }
        }

        public void run()
        {
            while (!done) {
                status = "Blocked on synchronized";
                synchronized (this) {
                    try {
                        status = "Waiting";
                        if(cloudWatch)
                            wait(cloudSleepTime);
                        else
                            wait(timeout);
                    } catch(InterruptedException ie) {
                        // Don't care
                    }
                    // Computed under the monitor so it reads the lastSeen written by the
                    // synchronized renewTimer.
                    silentTime = RPTTime.currentTimeMillis() - lastSeen;
                }
                // Cloud-watch mode logs engine counters and status once silence reaches 20000 ms,
                // repeating every 10 s while it lasts.
                if(cloudWatch && silentTime >= javierIsLate) {
                        status = "Agent Health Report";
                        agentHealthReport();
                }
                // Silence longer than timeout ends the monitor and the run.
                if (silentTime > timeout) {
                    status = "Where's Javier";
                    whereIsJavier();
                }
            }
        }

        /**
         * Writes engine counters and status to the execution log; nothing is sent to the
         * workbench.
         */
        private void agentHealthReport() {
            pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[]{"Workbench is late.  Printing agent health status."});
            String engineCounters = Engine.getInstance().getEngineStats().getEngineCounters();
            pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[]{engineCounters});
            String engineStatus = Engine.getInstance().getEngineStats().getStatus();
            pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[]{engineStatus});
        }
        
        /**
         * Gives up on the workbench: sends a fixed notice, mutes the runner, runs a STOP with
         * reason 10, timeout 1 ms and results off, then releases the transfer, annotate and
         * terminate waits so endRun can finish unattended.
         */
        private void whereIsJavier() {
            wheresJavierTime = formatTime(RPTTime.currentTimeMillis());
            if(pdLog.wouldLog(subComp, 69)) {
                pdLog.log(subComp, "RPXE4007E_WHERESJAVIER", 69, new String[]{Long.toString(silentTime)}); // No communication from Workbench in {0} ms
            }
            console("WHERES_JAVIER");
            mute();
            executeStopCommand(RunnerMessage.message(new String[] {
                                   "STOP",
                                   String.valueOf(10),
                                   String.valueOf(1),
                                   String.valueOf(false) } ));
            setOKToTransfer();
            setAnnotate();
            setTerminate();
            done = true;
        }

        /**
         * renewTimer's notifyAll wakes the loop so it sees done and exits.
         */
        private void finish() {
            done = true;
            renewTimer();
        }
        
        /**
         * Synchronized so it pairs with the wait in run; notifyAll wakes the loop to measure from
         * the new time.
         */
        private synchronized void renewTimer() {
            lastSeen = RPTTime.currentTimeMillis();
            notifyAll();
        }
        
        /**
         * Read by run on every loop, so a change takes effect at the next wait.
         */
        private void setTimeout(int millis) {
            timeout = millis;
        }
        
        /**
         * Times use HH:mm:ss.SSS; wheresJavierTime stays null until silence has ended the monitor.
         */
        public String getStatus() {
            String msg = "Status=" + status
                + " wbLastContact=" + formatTime(lastSeen)
                + " wheresJavierTime=" + wheresJavierTime;
            return msg;
        }

        private String formatTime(long millis) {
            Date date = new Date(millis);
            return dateFormat.format(date);
        }
    }

    /**
     * Sends USERSTATES messages with heap usage at least every interval ms, or sooner on request
     * but never closer than minInterval; run holds its own monitor and waits minInterval between
     * checks.
     */
    private class HeartBeat extends Thread
    {
        private int interval = 10 * 1000;
        private int minInterval = 2 * 1000; // Default at 2 seconds
        private boolean finished = false;
        private boolean beatRequested = false;
        private long lastBeat = 0;

        public HeartBeat()
        {
            super("HeartBeat");
            setPriority(6);
        }

        /**
         * A new interval below the current minimum also lowers the minimum: 1000 ms drops it from
         * 2000 to 1000, and it never rises again.
         */
        private void setInterval(int interval)
        {
            this.interval = interval;
            if (interval < minInterval) {
                minInterval = interval;
            }
        }

        /**
         * Used heap in thousandths of a percent of the maximum: 512 MB used of 1024 MB gives
         * 512*100*1000/1024 = 50000.
         */
        private long getHeapUsage()
        {
            Runtime r = Runtime.getRuntime();
            return ((r.totalMemory() - r.freeMemory())*100*1000)/r.maxMemory();
        }
        
        /**
         * The first check happens after one interval. Each beat pauses the history, which the next
         * workbench command resumes, and any Throwable stops the heartbeat for good.
         */
        public synchronized void run()
        {
            // Wait one interval before the first beat
            try {
                wait(interval);
            } catch (InterruptedException ie) {
            }
            while (finished == false) {
                try {
                    if (timeToBeat()) {
                        if (history != null){
                            history.pause();
                        }
                        if (engine != null) {
                            // Beats are built and sent under runningLock so they do not interleave
                            // with RUNNING announcements; KWatch, when LOAD created one, also
                            // receives the engine status.
                            synchronized(runningLock) {
                                beat(((IInternalEngineInfo) engine.getEngineInfo()).getUserStates(),
                                    getHeapUsage());
                                if (engine != null && kw != null) {
                                    kw.message(engine.getStatus());
                                }
                            }
                        }
                        else {
                            beat(null, 0);
                        }
                    }
                } catch (Throwable t) {
                    if (pdLog.wouldLog(subComp, 69)) {
                        pdLog.log(subComp, "RPXE4001E_EXCEPTION", 69, t); // An error has occured
                    }
                    finished = true;
                }
                try {
                    wait(minInterval);
                } catch (InterruptedException ie) {
                }
            }
        }

        /**
         * With interval 10000 and minInterval 2000, a beat is due after 10 s, or after 2 s once
         * requested; a request 1.5 s after a beat waits for a later check.
         */
        private boolean timeToBeat()
        {
            long elapsed = RPTTime.currentTimeMillis() - lastBeat;
            return elapsed > interval || (beatRequested && elapsed > minInterval);
        }

        /**
         * Without an engine the message is USERSTATES with a heap of 0 and no state tokens.
         */
        private void beat(UserStates states, long heap)
        {
            String[] stateTokens = null;

            lastBeat = RPTTime.currentTimeMillis();
            beatRequested = false;
            if (states != null) {
                stateTokens = states.toTokens();
            }
            String[] tokens = RunnerMessage.appendTokens(new String[] {"USERSTATES",
                                                                       String.valueOf(heap)},
                                                         stateTokens);
            sendCommand(RunnerMessage.message(tokens));
        }

        /**
         * Notifies only when a beat is already due, waking the run loop early; otherwise the flag
         * is picked up at a later check.
         */
        private synchronized void requestBeat()
        {
            beatRequested = true;
            if (timeToBeat()) {
                notify();
            }
        }

        private synchronized void finish()
        {
            finished = true;
            notifyAll();
        }
    }

    /**
     * Writes the state of the history, cache and annotation queues to testLogMonitor.log every
     * interval seconds. The constructor starts the thread itself, only when interval is positive
     * and the file opens, and the loop never ends, relying on daemon status.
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


        public HistoryMonitor(int interval) {
            super("HistoryMonitor");
            setPriority(6);
            setDaemon(true);
            if (interval <= 0) return;
            this.interval = interval * 1000; // seconds to milliseconds
            historyQ = 
                history != null ?
                    ((IInternalRootHistory)history).getQueue() :
                    null;
            cacheQ = 
                historyCache != null ?
                    ((Cache)historyCache).getQueue() :
                        null;
            annotationQ = 
                annotation != null ?
                    ((Annotation)annotation).getQueue() :
                        null;
            printer = getPrintWriter();
            if (printer != null) start();
        }

        /**
         * Uses the engine's deployment directory, or java.io.tmpdir without one; any failure to
         * open gives null, and the monitor then stays unstarted.
         */
        private PrintWriter getPrintWriter() {
            String directory = 
                engine == null ? null : engine.getEngineInfo().getDeploymentDirectory();
            PrintWriter result = null;
            if (directory == null) {
                directory = System.getProperty("java.io.tmpdir");
            }
            String fileName = 
                directory + System.getProperty("file.separator") + DEFAULT_FILE_NAME;
            try {
                result =
                    new PrintWriter(
                            new OutputStreamWriter(
                                    new FileOutputStream(new File(fileName)),
                                    ENCODING));
            } catch(Exception ex) {
                result = null;
            }
            return result;
        }

        public synchronized void run()
        {
            // Wait one interval before the first report
            try {
                wait(interval);
            } catch (InterruptedException ie) {
            }
            while(true) {
                printer.println("Time: " + Time.timeInTest());
                printer.println("\tHistory: " + queueState(historyQ));
                printer.println("\tCache: " + queueState(cacheQ));
                printer.println("\tAnnotation: " + queueState(annotationQ));
                printer.flush();
                try {
                    wait(interval);
                } catch (InterruptedException ie) {
                }
            }
        }
    
        /**
         * Three cases: no queue, a queue that has never had an enqueue, or its size and average
         * times in queue, enqueue and dequeue.
         */
        private String queueState(IQueue q) {
            String msgId;
            String[] msgParms = null;
            if (q == null) {
                msgId = 
                    "RPXE5131_QUEUENULL";
            } else if (q.getEnqueueRequests() <= 0) {
                msgId = 
                    "RPXE5132_QUEUEINACTIVE";
            } else {
                msgId = 
                    "RPXE5130_QUEUESTATUS";
                msgParms = new String[] {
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
     * Sends a KEEP_ALIVE command event every interval minutes after an initial wait of one
     * interval; the default 15 means every 900000 ms. Events are dropped while no test-log writer
     * exists.
     */
    private class KeepAlive extends Thread
    {
        int interval = 15;
        boolean finished = false;

        private KeepAlive()
        {
            super("Keep-Alive");
        }

        /**
         * Values below 1 keep the previous interval, so a 0 cannot turn the loop into a busy spin.
         */
        private void setInterval(int interval)
        {
           if (interval >= 1) {
               this.interval = interval;
           }
        }

        /**
         * finish sets finished and calls notifyAll, ending the current wait; the loop then exits
         * without sending another event.
         */
        public synchronized void run()
        {
            // Interval is in minutes
            try {
                wait(interval * 60 * 1000);
            } catch (InterruptedException ie) {
            }
            while (finished == false) {
                sendCommandEvent("KEEP_ALIVE");
                try {
                    wait(interval * 60 * 1000);
                } catch (InterruptedException ie) {
                }
            }
        }

        private synchronized void finish() {
            finished = true;
            notifyAll();
        }

    }

    /**
     * This implementation forbids no system.
     */
    protected boolean isForbiddenOS(String name, String arch, String version)
    {
        return false;
    }

    /**
     * rptHeartBeatInterval (ms, default 10000) and rptRunnerHeartBeatTimeout (ms, default 120000)
     * configure the threads before they start; READY goes out only after both threads run, so the
     * silence timer covers the wait for the first command.
     */
    private void startRun() {
        // Start the heartbeat
        int interval = 10 * 1000;
        String heartBeatPeriodStr = System.getProperty("rptHeartBeatInterval"); //$NON-NLS-1$
        if (heartBeatPeriodStr != null && heartBeatPeriodStr.equalsIgnoreCase("") == false) { //$NON-NLS-1$
            Integer heartBeatPeriod = new Integer(heartBeatPeriodStr);
            interval = heartBeatPeriod.intValue();
        }
        heartBeat.setInterval(interval);
        heartBeat.start();
        int timeout = 120 * 1000;
        String heartBeatTimeoutStr = System.getProperty("rptRunnerHeartBeatTimeout"); //$NON-NLS-1$
        if(heartBeatTimeoutStr != null && heartBeatTimeoutStr.equalsIgnoreCase("") == false) {
            Integer heartBeatTimeout = new Integer(heartBeatTimeoutStr);
            timeout = heartBeatTimeout.intValue();
        }
        javierMonitor.setTimeout(timeout);
        javierMonitor.start();
        // Send READY when main is invoked
        spy.out("Sending READY to workbench");
        console("READY");
    }

    /**
     * Flushing needs a history that is still open and results not turned off by STOP.
     */
    private boolean shouldFlushHistory()
    {
        return history != null && historyActive && getResultsFlag() == true;
    }

    /**
     * Runs once the engine has stopped: stops statistics, closes fluent logging, sends STATSDONE,
     * stops caching and transfers test-log data, then FINISHING, the flush, FINISHED, the ANNOTATE
     * wait, the not-loaded and annotation-file events, and finally closes history and waits for
     * TERMINATE.
     */
    private void endRun()
    {   
        if(statistics != null)
            statistics.stopStatistics();
        UserGroupsCisternaElementForExecution.reset();

        try {
            FluentLogUtil.getInstance().close();
        } catch (Throwable t) {
            if (pdLog.wouldLog(subComp, 69)) {
                pdLog.log(subComp, "RPXE4120E_TESTLOGWRITE", 69, t); // An error occurred encoding the test log data
            }
        }

        Engine.getInstance().setLogOutErr(false);
        console("STATSDONE"); //$NON-NLS-1$

        boolean serialTransfer = true;
        // rptSerialTestLog defaults to true and is handed to transferTestLogData along with the
        // cache.
        String serialTransferStr = System.getProperty("rptSerialTestLog", "true");
        if (serialTransferStr != null && serialTransferStr != "") {
            serialTransfer = Boolean.valueOf(serialTransferStr).booleanValue();
        }
        // Caching stops before the size is reported and the data is transferred.
        if (historyCache != null) {
            ((Cache)historyCache).stopCaching(true);
        }
        sendTestLogSize();
        transferTestLogData(serialTransfer, historyCache);
    
        // auto, in any case, leaves the TRANSFER decision as is; any other non-empty value
        // overrides it.
        String loadHistoryStr = System.getProperty("rptLoadHistory"); //$NON-NLS-1$
        if (loadHistoryStr != null && loadHistoryStr != "") {
            if (!("auto".compareToIgnoreCase(loadHistoryStr) == 0)) {
                loadHistory = Boolean.valueOf(loadHistoryStr).booleanValue();
            }
        }

        finishing();

        // Flush the cache and transfer history if it should be flushed,
        // or just resolve the annotations.
        if (shouldFlushHistory()) {
            // When history is not loaded, the history is told not to process the cache.
            if (loadHistory == false) {
                ((IInternalRootHistory)history).setProcessCache(false);
            }
            // Create progress transferring events.
            Runnable transferProgress = new Runnable() {
                public void run() {
                    try {
                        int progressInterval = 5000;
                        IInternalRootHistory h = (IInternalRootHistory)history;
                        while (h.doneFlushing() == false) {
                            Thread.sleep(1000);
                            progressInterval -= 1000;
                            if (progressInterval <= 0) {
                                progressInterval = 5000;
                                sendTestLogProgress();
                            }
                        }
                        // Send the final progress
                        sendTestLogProgress();
                    } catch(InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                }
            };
            // The flush runs on its own thread so progress can be reported while it works.
            Runnable flusher = new Runnable() {
                public void run() {
                    history.flush(true);
                }
            };
            Thread progThread = new Thread(transferProgress, "Test Log Progress");
            progThread.start();
            Thread flusherThread = new Thread(flusher, "Test Log Cache Flusher");
            flusherThread.start();
            // Wait for flusher and progress threads to complete
            try {
                appendStatus("Waiting for history cache flush and transfer progress threads to complete");
                // Both threads are joined so FINISHED is sent only after the flush and the final
                // progress report.
                flusherThread.join();
                progThread.join();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
            appendStatus("Completed history flush");
        } else {
            // resolve annotations here only.
            if (annotation != null) {
                annotation.stopAnnotation(true);
            }
        }

        finished();
        
        // With results turned off by STOP there is no ANNOTATE wait.
        if (getResultsFlag()) {
            // Wait for the workbench to send ANNOTATE
            appendStatus("Waiting for Annotate command");
            waitForAnnotate();
            appendStatus("Wait for Annotate command completed");
        }

        if (shouldFlushHistory()) {
            if (loadHistory == false) {
                // The historyNotLoaded event sits under ROOT with the driver name in its id; it
                // becomes the parent of the cache file event and, through setTargetEventId, of the
                // annotation files below.
                String msg = pdLog.prepareMessage(subComp, "RPXE4017I_NOLOADHISTORY", 69, new String[] { driverName, historyCacheWBPath });
                String msgName = pdLog.prepareMessage(subComp, "RPXE4013I_NOLOADHISTORYNAME", 69, new String[] { driverName });
                MessageEvent event = new MessageEvent();
                event.setId(driverName + '.' + "historyNotLoaded");
                event.setParentId("ROOT");
                event.setName(msgName);
                event.setText(msg);
                event.setSeverity(0);
                appendStatus("Writing event historyNotLoaded");
                WBHistoryLoader.write(event);
                // Write annotation file event for test log.
                String parentId = event.getId();
                if (annotation != null) {
                    annotation.setTargetEventId(parentId);
                }
                sendAnnotationFileEvent(parentId, historyCacheWBPath, historyCacheFile, WBHistoryLoader);
            }
            // Write all annotation file events.
            if (annotation != null && annotation.getFileSize() > 0) {
                String parentId = annotation.getTargetEventId();
                String wbDir = annotation.getWBDirectory();
                ArrayList<String> afList = annotation.getFileNameList(); 
                Iterator<String> iter = afList.iterator();
                if (parentId != null && wbDir != null) {
                    wbDir += "/";
                    // write the annotation file names as AnnotationFileEvents
                    while (iter.hasNext()) {
                        String workBenchFilePath = wbDir + iter.next();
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

        // History is closed before the TERMINATE wait so the workbench receives the closing aloha
        // first.
        endExecHistory();
        // Wait for TERMINATE from the Workbench or from the workbench monitor
        appendStatus("Waiting for TERMINATE command");
        waitForTerminate();
        appendStatus("Received TERMINATE command");
    }

    /**
     * Main control flow of the driver process; every step runs on the calling thread except the
     * threads started along the way.
     */
    public void doMain(KSpy spy)
    {
        RPTRunner.spy = spy; // Local static copy, used in RPTRunner containing classes
        IPDExecutionLog pdLog = PDExecutionLog.INSTANCE; //$NON-NLS-1$
        ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE; //$NON-NLS-1$
        // Set logging level
        String pdLogLevelStr = System.getProperty("rptRunnerPDLogLevel"); //$NON-NLS-1$
        String name = System.getProperty("os.name"); //$NON-NLS-1$
        String arch = System.getProperty("os.arch"); //$NON-NLS-1$
        String version = System.getProperty("os.version"); //$NON-NLS-1$
        // rptRunnerPDLogLevel must be an integer; a non-numeric value throws from new Integer
        // before anything starts.
        if (pdLogLevelStr != null && pdLogLevelStr.equals("") == false) { //$NON-NLS-1$
            Integer levelInt = new Integer(pdLogLevelStr);
            pdLog.setLogLevel(levelInt.intValue());
        }
        // Install filters
        pdLog.addPDXLogFilter(new PDXLogFilter());
        if (pdLog.wouldLog(subComp, 17)) {
            pdLog.log(subComp, "RPXE4050I_RPTRUNNEROS", 17, new String[] {name, arch, version}); // name={0} arch={1} version={2}
        }
        // If the OS check rejects this system, the runner returns before starting any thread or
        // sending READY.
        if (runner.forbiddenOS(name, arch, version))
            return;
        runner.startRun();
        //Get TPTP_AC
        String osValue = name;
        // osValue defaults to the OS name and is replaced by the agent license type when an
        // install base property or agent environment variable is available.
        Map env = System.getenv();
        AgentLicenseType agentLicenseType = new AgentLicenseType();
        if (System.getProperty("rptagent.installBase") != null) {
            osValue = agentLicenseType.getAgentLicenseType(System.getProperty("rptagent.installBase"), name, "Majordomo"); //$NON-NLS-1$
        } else {
            String tptpachome = (String)env.get("TPTP_AC_HOME"); //$NON-NLS-1$
            if (tptpachome != null) {
                osValue = agentLicenseType.getAgentLicenseType(tptpachome, name, "AgentController");
            } 
        }
        // Send OS info to workbench
        runner.console(RunnerMessage.message(new String[] {"SYSTEM", name, version, arch, osValue})); //$NON-NLS-1$
        // Waits on the runner's monitor, which setRunnable notifies; the 5000 ms timeout also
        // rechecks stopped periodically.
        synchronized (runner) {
            if (pdLog.wouldLog(subComp, 11)) {
                pdLog.log(subComp, "RPXE5025I_RPTRUNNERWAITING", 11); // Waiting for RPTRunner.isRunnable
            }
            while(runner.isRunnable() == false && runner.stopped == false) {
                try {
                    runner.wait(5000);
                } catch (InterruptedException ie) {
                    if (pdLog.wouldLog(subComp, 11)) {
                        pdLog.log(subComp, "RPXE5026I_RPTRUNNERWAITINTERRUPTED", 11, ie); // RPTRunner.isRunnable was interrupted
                    }
                    ie.printStackTrace();
                }
            }
        }
        // Only a runnable, unstopped runner waits for the engine and runs endRun; otherwise abort
        // sends FINISHING and FINISHED directly.
        if (runner.isRunnable() && runner.stopped == false) {
            try {
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5027I_RPTRUNNERRUNNING", 15, new String[] {runner.script}); // runner now running script @{0}
                }
                runner.waitForEngine();//wait for the engine to stop to continue in the flow
                runner.sendMemory();
                if (pdLog.wouldLog(subComp, 15)) {
                    pdLog.log(subComp, "RPXE5028I_RPTRUNNEREXECTIME", 15, new int[] {(int) Time.timeInTest() / 1000}); // test took: {0} seconds
                }
            } catch (Throwable t) {
                runner.reportException(t);
            }
            // The workbench timeout is raised while we wait for the Annotate command in endRun
            runner.javierMonitor.setTimeout(600000);//600 seconds is 10mins

            //Run the endRun program now
            runner.endRun();
        } else {
            runner.abort();
        }

        // Shutdown order: stop the monitor so silence after the run cannot trigger a stop, shut
        // down KWatch, send the virtual-user data and DONE, then stop the heartbeat and close the
        // log.
        runner.javierMonitor.finish();
        if (runner.kw != null){
            runner.kw.shutdown();
        }
        runner.done();

        runner.heartBeat.finish();
        if (pdLog.wouldLog(subComp, 49)) {
            pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {"*** Runner process finished normally ***" + "   <" + Thread.currentThread().getName() +">"});
        }
        ((PDExecutionLog)pdLog).close();
    }
    
    /**
     * Starts a daemon thread that calls System.exit(0) after rptExitWaitTime ms, default 30000; 0
     * or less starts nothing.
     */
    public void doExit()
    {
        // Exit the JVM after rptExitWaitTime ms (default 30 seconds)
        // if threads are still hanging around.
        long exitWait = 30*1000;
        String exitWaitStr = System.getProperty("rptExitWaitTime");
        
        if (exitWaitStr != null && exitWaitStr.equalsIgnoreCase("") == false) {
            Long exitWaitLong = new Long(exitWaitStr);
            exitWait = exitWaitLong.longValue();
        }

        if (exitWait > 0) {
            // Daemon, so it does not itself keep the JVM alive if every other thread ends first.
            class Exiter extends Thread
            {
                private long timeout;
                static final long MIN_TIMEOUT = 5 * 1000; //5 seconds

                private Exiter(long timeout)
                {
                    super("Exiter");
                    this.timeout = timeout;
                }
                
                /**
                 * The first sleep lasts at least MIN_TIMEOUT, then it sleeps the remainder until
                 * endtime: 2000 ms sleeps 5000 ms and exits, while 30000 ms exits after about 30 s
                 * even if a sleep is interrupted.
                 */
                public void run()
                {
                    long endtime = RPTTime.currentTimeMillis() + timeout;
                    long sleepTime =
                        timeout > MIN_TIMEOUT ?
                            timeout : MIN_TIMEOUT;
                    for(; sleepTime>0;)
                    {
                        try {
                            Thread.sleep(sleepTime);
                        } catch(InterruptedException e) {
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
    
    /**
     * @return printable information about current runner status.
     */

    public String status()
    {
        return runnerStatus.toString();
    }
    
    /**
     * Appends one line per milestone with the time in test, read back through status().
     */
    protected void appendStatus(String s) {
        runnerStatus.append(s + " at " + Time.timeInTest() + ".\n");
    }

    /**
     * Sums each file's size by index over the annotation's file-name list; 0 without an
     * annotation.
     */
    protected long getTotalAnnotationSize() {
        long result = 0;
        if (annotation != null) {
            ArrayList<String> fileList = annotation.getFileNameList();
            for (int i = 0; i < fileList.size(); ++i){
                result += annotation.getFileSize(i);
            }    
        }
        return result;
    }
    
    /**
     * Write to the logger
     */
    public void log(String s) {
        // Silent when no logger was given, as with the no-argument constructor.
        if (debug && logger != null) logger.log(s);
    }
    /**
     * Writes a stack trace to the log
     */
    public void log(Throwable t) {
        // The stack trace goes both to the execution log, when that level is enabled, and to the
        // local logger.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        t.printStackTrace(new PrintWriter(baos, true));
        if (pdLog.wouldLog(subComp, 49)) {
            pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {baos.toString()});
        }
        log(baos.toString());
    }
    
    public String getWorkbenchMonitorStatus() {
        return javierMonitor.getStatus();
    }
}
