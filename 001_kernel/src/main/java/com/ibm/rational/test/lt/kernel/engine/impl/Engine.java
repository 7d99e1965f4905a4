/*
 * Runs the load-test kernel as one process-wide container, built once as the static INSTANCE.
 * Construction redirects standard output and error, resets the global sequence service and starts
 * the wait, sync-point and remote-service daemon threads. A schedule is either loaded by
 * reflection in loadSchedule or built around a single test in executeTest. Both paths add it as a
 * child and call executeAction, which starts optional subsystems, runs the registered
 * initializers, creates workers and the statistics thread, and then hands control to the inherited
 * container execution. Stopping has two phases: stop only sets flags and stops the schedule, while
 * engineShutdown later drains the dispatcher, runs worker and engine finalizers and stops every
 * thread on its own thread.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataV2;
import com.ibm.rational.test.lt.core.execution.DataswapOptions;
import com.ibm.rational.test.lt.core.execution.IDataViewControl;
import com.ibm.rational.test.lt.core.execution.IMessageEventControl;
import com.ibm.rational.test.lt.core.execution.IUserStop;
import com.ibm.rational.test.lt.core.execution.MessageEventFilter;
import com.ibm.rational.test.lt.core.execution.UserList;
import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.services.IRemoteService;
import com.ibm.rational.test.lt.core.services.RemoteServiceInvocation;
import com.ibm.rational.test.lt.core.services.ServiceFactory;
import com.ibm.rational.test.lt.core.utils.KMemory;
import com.ibm.rational.test.lt.kernel.IKAgent;
import com.ibm.rational.test.lt.kernel.IKEnvironment;
import com.ibm.rational.test.lt.kernel.IKIPAlias;
import com.ibm.rational.test.lt.kernel.IKInitializeFinalize;
import com.ibm.rational.test.lt.kernel.IKRunTest;
import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.IKWorkbench;
import com.ibm.rational.test.lt.kernel.IRPTKernel;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKExceptionHandler;
import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KDataArea;
import com.ibm.rational.test.lt.kernel.action.impl.KException;
import com.ibm.rational.test.lt.kernel.action.impl.KURLClassLoader;
import com.ibm.rational.test.lt.kernel.action.impl.Parallel;
import com.ibm.rational.test.lt.kernel.action.impl.Schedule;
import com.ibm.rational.test.lt.kernel.action.impl.UserGroup;
import com.ibm.rational.test.lt.kernel.engine.IDispatcher;
import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.impl.KNetworkInterface;
import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.io.impl.KernelBufferFactory;
import com.ibm.rational.test.lt.kernel.io.impl.KernelIOFactory;
import com.ibm.rational.test.lt.kernel.io.impl.KernelNIO;
import com.ibm.rational.test.lt.kernel.io.impl.KernelNIOSubsystem;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.logging.impl.LogRouter;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;
import com.ibm.rational.test.lt.kernel.services.IEngineInfo;
import com.ibm.rational.test.lt.kernel.services.internal.IInternalEngineInfo;
import com.ibm.rational.test.lt.kernel.services.internal.InternalEngineInfo;
import com.ibm.rational.test.lt.kernel.services.internal.RealTimeTestLogFilter;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.NoOpStatistics;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;
import com.ibm.rational.test.lt.kernel.util.XMLFilter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 *---------------------------------------------------------------------------------------------------------------------
 * Engine
 * 
 * <pre>
 * ENGINE LIFECYCLE
 * 
 * At startup the Engine starts its kernel subsystems. A schedule
 * or a single test is then loaded into the Engine container and
 * executed by the kernel's workers.
 * 
 * When the Engine is stopped, no further work is started; the
 * shutdown then stops the workers and subsystems and runs the
 * registered finalizers.
 */

public class Engine extends KContainer implements IEngine, IRPTKernel {
/**
 * Created when the class is initialized, with no parent and the name "Engine", so the constructor
 * and engineStartup run once on first use of the class; getInstance only casts this field.
 */
public static final IEngine INSTANCE = new Engine(null, "Engine");

	/**
	 * Hold the IWorker objects and their threads made by createAndStartWorker. numWorkers counts
	 * them and bounds the loops in engineShutdown, which read worker.get(i) for every i below it,
	 * so entries are only ever appended.
	 */
	private Vector worker = new Vector();
	private Vector workerThread = new Vector();
	/**
	 * Replaced by the rptThreadCount property in engineStartup; it sizes the buffer factory and
	 * sets how many times executeAction calls createAndStartWorker.
	 */
	private int defaultWorkers = 30;
	private int numWorkers;

	private IKSubsystem kernelIO;
	/**
	 * Static, so they are reachable from anywhere in the process; engineStartup assigns new
	 * threads to them each time it runs.
	 */
	private static KernelWait kernelWait;
	private static SyncPointSubsystem syncPointSubsystem;
	private static RemoteServiceSubsystem remoteServiceSubsystem;
	private static EngineStats engineStats;
	private long timeToRun = 0;
	/**
	 * Stop budget in milliseconds. The wait loops in executeTest, runUntilStarted and
	 * runUntilFinish sleep one second per pass but subtract 1000 only after engineStopRequested is
	 * set, so they can wait without limit before a stop and about 30 more passes after it.
	 */
	private int stopTimeout = 30000;
	private static Schedule mySchedule;
	/**
	 * shutdownLock makes the body of engineShutdown run on one thread at a time and is notified
	 * when shutdown completes; stopLock keeps loadSchedule and addUsers from interleaving with the
	 * dispatcher shutdown.
	 */
	public Object shutdownLock = new Object();
	public Object stopLock = new Object();
	/**
	 * engineStopRequested is set by stop() and ends the schedule-ready and finish waits;
	 * engineStopComplete is set only at the very end of engineShutdown and is what engineStopped
	 * and getStatus report.
	 */
	private boolean engineStopRequested = false;
	private boolean engineStopComplete = false;
	/**
	 * Both are passed to EngineStats; kegMonitor also turns isDebugOn on.
	 */
	private boolean kegMonitor = false;
	private boolean jvmMonitor = true;
	/**
	 * Static name of the schedule or test last loaded, set by executeTest and loadSchedule.
	 */
	private static String schtestName;
	private String threadGroupName = "Kernel";
	private ThreadGroup threadGroup =  null;
	/**
	 * Keyed by datapool name, so adding a datapool under an existing name replaces the earlier
	 * segment.
	 */
	private Map<String, SegmentedDatapoolParameter> datapoolMap = new SmallerFootprintHashMap<String,SegmentedDatapoolParameter>();
    private boolean scheduleRunFlag = true;
    private boolean compoundTestRunFlag = false;
	/**
	 * Maps a starving action to the action it depends on; semaphoreDebug and getStarvingDependent
	 * read it, and semaphoreDebug skips the deadlock pass while it is null.
	 */
	private HashMap starvingActions = null;
	private PrintWriter dumpWriter;
	/**
	 * Class names of IKInitializeFinalize implementations. A new instance is made from each name
	 * for every engine initialize, worker finalize and engine finalize call, and a name listed
	 * twice runs twice.
	 */
	private ArrayList initializeFinalize = new ArrayList();
	/**
	 * subsystems holds the sync-point and remote-service threads plus any loaded from
	 * rptSubsystems; subsystemsThreads holds only the threads started for the rptSubsystems
	 * entries, which engineShutdown joins.
	 */
	private ArrayList subsystems = new ArrayList();
	private ArrayList subsystemsThreads = new ArrayList();
	private KernelBufferFactory bufferFactory;
	private IRatlRunner runner = null;
	/**
	 * Set by executeTest; while true, finish() does not call engineShutdown, because executeTest
	 * calls it itself after its own wait.
	 */
	private boolean executeTest = false;
	/**
	 * Zero means no reason yet; setStopReason keeps only the first nonzero value, and stop() uses
	 * it as an index into IUserStop.stopReason.
	 */
	private int stopReason;
	
	/**
	 * Read and set inside shutdownLock so the shutdown body runs once; forceStop also checks it
	 * before starting a shutdown.
	 */
	private boolean engineShutdownStarted = false;
	
	// flag for disabling finally clause
	private boolean executeFinally = true;

	// wait for all worker to finalize jvm
	public Object finalizeWorkerLock =new Object();
	/**
	 * numFinalizeWorker counts WorkerFinalizeActions that have finished their worker finalizers,
	 * incremented under finalizeCountLock; engineShutdown compares it with the dispatcher pool
	 * size.
	 */
	public Object finalizeCountLock =new Object();
	public int numFinalizeWorker;
	
	private boolean logOutErr;
	
	/**
	 * Guarded by synchronizing on the list itself in addVUData.
	 */
	private ArrayList<VirtualUserDataV2> vuDataArray = new ArrayList<VirtualUserDataV2>();
	private RateGeneratorManagerForEngine rgMgr = new RateGeneratorManagerForEngine();
	/**
	 * Looked up by the name "GlobalSequence" when the engine is built and reset by the constructor
	 * before subsystems start.
	 */
	IRemoteService remoteService = ServiceFactory.INSTANCE.getService("GlobalSequence");
	private boolean soleAgent;

	/**
	 * One history level per filter index 0 to 2, with index 0 as the default; Integer.MIN_VALUE
	 * means not set, and executeTest sets all three and the statistics level to 100.
	 */
	private int[] historyLevel = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
	private int statisticsLevel = Integer.MIN_VALUE;
	/**
	 * Holds deployment directory, host names and user counts; EngineData publishes it into the
	 * action tree and the user-count methods below read and change its UserStates.
	 */
	private IInternalEngineInfo engineInfo = new InternalEngineInfo(this);
	private Environment env = new Environment();
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	//================================================================================
	/**
	 * Constructor
	 */
	//================================================================================
	protected Engine(IContainer parent, String name) {
		// The container must be built first, since the rest of the constructor logs through it and
		// adds a child to it.
		super(parent, name);

		// Kernel lazy start -- if time has not been started, start it
		if (!Time.isInitialized())
			Time.initialize();
			
		// The start message is logged at level 15, which getPDLogLevel maps from FINE.
		pdLog.resetFormatter();
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1010I_ENGINESTART", //$NON-NLS-1$
					15);		
		}
		
		// Output is redirected only when rptVerboseClass is unset; with it set, the routers stay
		// null and shutdownConsoles closes nothing.
		if (System.getProperty("rptVerboseClass") == null) { //$NON-NLS-1$
			
		if ( System.getProperty("stdoutToDisk") != null) { //$NON-NLS-1$
			// Both files share one timestamp formatted down to seconds, so a run's .out.txt and
			// .err.txt pair up by name in the temporary directory.
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); //$NON-NLS-1$
			try {
				// write to tmp dir
				File deployDir = new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
				PrintStream std = new PrintStream(new File(deployDir, dateFormat.format(date) + ".out.txt")); //$NON-NLS-1$
				PrintStream err = new PrintStream(new File(deployDir, dateFormat.format(date) + ".err.txt")); //$NON-NLS-1$
				System.setErr(err);
				System.setOut(std);
				// Kept as Closeable so shutdownConsoles can close exactly the streams installed
				// here.
				errorRouter = err;
				outRouter = std;
			} catch (FileNotFoundException e) {
				// A missing or unwritable file is rethrown unchecked, so constructing the engine,
				// and so initializing INSTANCE, fails.
				throw new RuntimeException(e);
			}
		} else {
			// Otherwise both standard streams are wrapped in LogRouter objects around the original
			// System.err and System.out.
			LogRouter err = new LogRouter(System.err, "System.err"); //$NON-NLS-1$
			LogRouter std = new LogRouter(System.out, "System.out"); //$NON-NLS-1$
			System.setErr(err);
			System.setOut(std);
			errorRouter = err;
			outRouter = std;
		}
		}
		
		timeToRun = 0;
		// A null or empty name keeps the default "Kernel"; INSTANCE uses "Engine", which names the
		// thread group and every worker thread.
		if(name != null && name.length() > 0)
			setThreadGroupName(name);
				
		// Clear Global Sequence info at time of Engine start
		remoteService.reset();

		// Starts the daemon threads only after the global sequence service has been reset, then
		// installs no-op statistics and adds the data area as the engine's first child.
		engineStartup();
		setStatTree(NoOpStatistics.getInstance());
		// Makes the engine info reachable to actions in the schedule once the data area executes.
		add(new EngineData(this,engineInfo));
	}
	
	//================================================================================
	/**
	 * Constructor
	 */
	//================================================================================
	protected Engine(IContainer parent) {
		// Passes an empty name, so the thread group keeps the name "Kernel".
		this(parent, ""); //$NON-NLS-1$
	}
	
	//================================================================================
	/**
	 * Constructor
	 */
	//================================================================================
	protected Engine(IContainer parent, String name, long timeToRun) {
		// The delegated constructor sets timeToRun to 0, so the value must be assigned after it
		// returns.
		this(parent, name);
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1012I_ENGINETIMED",  //$NON-NLS-1$
					15, new int[] {(int) timeToRun});
		}
		this.timeToRun = timeToRun;
	}
	
	/**
	 * Returns the one shared engine; the nested environment classes also reach the engine through
	 * here.
	 */
	public static Engine getInstance() {
		return (Engine) INSTANCE;
	}
	
	private void setThreadGroupName(String threadGroupName) {
		this.threadGroupName = threadGroupName;
	}
	
	//================================================================================
	/**
	 * Engine Startup
	 */
	//================================================================================
	public void engineStartup() {
		
		// Parsed before the try block below, so a non-numeric value throws NumberFormatException
		// out of startup and out of the constructor.
		if (System.getProperty("rptThreadCount") != null) //$NON-NLS-1$
			defaultWorkers = (new Integer(System.getProperty("rptThreadCount"))).intValue(); //$NON-NLS-1$
		
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1105I_NUMTHREADS", //$NON-NLS-1$
					15, new int[] {defaultWorkers});
		}
		
		// The buffer factory is sized from the worker count, so it picks up the rptThreadCount
		// value.
		bufferFactory = new KernelBufferFactory(defaultWorkers);
		
		if (System.getProperty("rptKEGMonitor") != null) //$NON-NLS-1$
			kegMonitor = true;
		
		if (System.getProperty("rptJVMMonitor") != null) //$NON-NLS-1$
			jvmMonitor = true;
		
		// Any exception here is logged at level 69 (SEVERE) and the remaining start steps are
		// skipped, leaving their fields unset.
		try {
			// Initialize IO subsystem
			kernelIO = new KernelIOFactory().getIO();
			
			// Create and start kernel wait thread
			kernelWait = new KernelWait("Kernel Wait"); //$NON-NLS-1$
			// Daemon threads do not keep the JVM alive once the non-daemon threads end.
			kernelWait.setDaemon(true);
			kernelWait.start();

			syncPointSubsystem = new SyncPointSubsystem("SyncPointSubsystem"); //$NON-NLS-1$
			syncPointSubsystem.setDaemon(true);
			syncPointSubsystem.start();
			// Listed so the shutdown loop over subsystems also reaches this thread.
			subsystems.add(syncPointSubsystem);
			
			remoteServiceSubsystem = new RemoteServiceSubsystem("Remote Service Subsystem"); //$NON-NLS-1$
			remoteServiceSubsystem.setDaemon(true);
			remoteServiceSubsystem.start();
			subsystems.add(remoteServiceSubsystem);
			
			// Created last; worker threads are placed in this group and engineShutdown
			// synchronizes on it to join them.
			threadGroup = new ThreadGroup(threadGroupName); //$NON-NLS-1$
			
		} 
		catch (Exception e) {
			if (wouldLog(69)) {
				pdLog.log(subComp, "RPXE0036W_THREADEXCEPTION",  //$NON-NLS-1$
						69, e);
			}
		}
	}
	
	/**
	 * Execute starts all the kernel's worker threads then calls super.executeAction() to execute the actions
	 * in the container.
	 */
	@Override
	public void executeAction() {
		
		// Comma-separated class names, for example "a.B,c.D" gives two subsystems; each class
		// needs a public constructor taking one String, receives its own class name, and runs on a
		// daemon thread of that name.
		String subsystemClasses = System.getProperty("rptSubsystems"); //$NON-NLS-1$
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
					15,
					new String[] {"rptSubsystems='" + subsystemClasses}); //$NON-NLS-1$
		}
		if( subsystemClasses != null) {
			StringTokenizer tokens = new StringTokenizer(subsystemClasses, ","); //$NON-NLS-1$
			IKSubsystem subsystem;
			while( tokens.hasMoreTokens()){
				String className = tokens.nextToken();
				Class c;
				try {
					// The class is loaded with Class.forName, so it must be visible to this
					// class's loader.
					c = Class.forName(className);
					Class[] paramTypes = new Class[1];
					paramTypes[0] = String.class;
					Constructor con = c.getConstructor(paramTypes);
					Object[] params = new Object[1];
					params[0] = className;
					subsystem = (IKSubsystem) con.newInstance(params);
					Thread t  = new Thread(subsystem, className);
					// The subsystem is listed before its thread starts, so shutdown can reach it
					// even if it stops right away.
					subsystems.add(subsystem);
					subsystemsThreads.add(t);
					t.setDaemon(true);
					t.start();
					if (wouldLog(15)) {
					pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
							15,
							new String[] {"Engine successfully started subsystem '" + className + "'"}); //$NON-NLS-1$
					}
				} catch (Throwable t) {
					// Any Throwable, including a missing class or a wrong cast, is logged at FINE
					// and the next name is tried.
					if (wouldLog(15)) {
						pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
						15,
							new String[] {"Engine attempt to load  and run subsystem '" + className + "' failed: "}, t); //$NON-NLS-1$
					}
				}
			}
		}
		
		// Engine initializers run before any worker exists, so setup done there is in place before
		// work is dispatched.
		executeInitializers();
		
		// createAndStartWorker creates a thread only when rptNoBrew is set; otherwise these calls
		// do nothing and numWorkers stays 0.
		for (int i = 0; i < defaultWorkers; i++) {
			createAndStartWorker();
		}
		
		// Statistics thread; getStatus and engineShutdown reach it only under engineStatsLock.
		engineStats = new EngineStats("Shop Steward", this, kegMonitor, jvmMonitor); //$NON-NLS-1$
		engineStats.setDaemon(true);
		engineStats.start();

		// Look for a Kerberos ini file in the deployment directory and assign 
		// it to the Java property for the ini file location
		if (System.getProperty("java.security.krb5.conf") == null) { //$NON-NLS-1$
			try {
				File dir;
				// Runs only when java.security.krb5.conf is unset, and looks in the deployment
				// directory kept by engineInfo.
				String deployDir = getInstance().getDeploymentDirectory();
				dir = new File(deployDir);
				if (dir.isDirectory()) {
					// The message is logged when FINE is enabled or, whatever the level, when the
					// engine is not in a schedule run.
					if (wouldLog(15) || ! isScheduleRun()) {
						pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
							new String[] { "Looking for Kerberos config file (*.ini) in " + deployDir }); //$NON-NLS-1$
					}
					File files[] = dir.listFiles();
					// The first file whose canonical path ends in ".ini" becomes the Kerberos
					// configuration; listFiles gives no guaranteed order, so with several .ini
					// files the pick is not fixed.
					for (int i = 0; i < files.length; i++) {
						String fname = files[i].getCanonicalPath();
						if (fname.endsWith(".ini")) { //$NON-NLS-1$
							System.setProperty("java.security.krb5.conf", fname); //$NON-NLS-1$
							if (wouldLog(15)) {
								pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
								15,
									new String[] { "Engine found Kerberos config file:  " + fname }); //$NON-NLS-1$
							}
							break;
						}
					}
				} else {
					if (wouldLog(15) || ! isScheduleRun()) {
						pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
							new String[] { "Error looking for Kerberos configuration file" }); //$NON-NLS-1$
						pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
								15, new String[] { deployDir + " is not a directory" }); //$NON-NLS-1$
					}
				}
			} catch (IOException ioe) {
				// getCanonicalPath can throw IOException; the stack trace is captured as a string
				// and sent to the container log and, under the same condition as above, the PD
				// log.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ioe.printStackTrace(new PrintWriter(baos, true));
				log(baos.toString());
				if (wouldLog(15) || ! isScheduleRun()) {
					pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
					15,
						new String[] { baos.toString() });
				}
			}
		}
		// The inherited container execution runs last, after initializers, workers and statistics
		// are in place.
		super.executeAction();
	}

	//================================================================================
	/**
	 * 
	 * Engine Shutdown
	 *
	 * This method will cause the engine to stop executing 
	 * TesterWorkloads within the execution and then shutdown
	 * the kernel's worker threads and subsystems. The shutdown
	 * runs on its own thread.
	 *  
	 * This method will be called from executeTest(), forceStop(),
	 * or from the last TesterWorkload completing after
	 * Engine.stop() has been invoked.
	 */
	//================================================================================
	public void engineShutdown() {

		// The body runs on a new thread named "engineshutdown", so engineShutdown returns at once;
		// callers wait on getEngineShutdownLock or poll engineStopped.
		Runnable r = new Runnable() {
			@Override
			public void run() {
			// Second and later runs return at once because the flag is read and set while holding
			// shutdownLock.
			synchronized (shutdownLock) {
				if (engineShutdownStarted){
					return;
				}
				engineShutdownStarted = true;
				if (wouldLog(15)) {
					pdLog.log(subComp, "RPXE1092I_STARTENGINESHUTDOWN",  //$NON-NLS-1$
							15,
							new String[] {Thread.currentThread().getName()});
					pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
							15,
							new String[] {"System total memory = " + getTotalMemory()}); //$NON-NLS-1$
				}
				// Holding stopLock here keeps loadSchedule and addUsers from running between the
				// dispatcher shutdown and the worker stop flags.
				synchronized (stopLock) {
					if (wouldLog(15)) {
						pdLog.log(subComp, "RPXE1096I_GOTSTOPLOCK",  //$NON-NLS-1$
								15,
								new String[] {Thread.currentThread().getName()});
					}
					// stop incoming new work
					Kernel.getDispatcher().shutdown();
					// queues are empty, flush wait lists
					Kernel.getDispatcher().drain();
					// set all worker threads stop
					for (int i = 0; i < numWorkers ; i++) {
						// Only workers made through createAndStartWorker are flagged; with
						// numWorkers at 0 the loop does nothing.
						IWorker w = (IWorker) worker.get(i);
						w.setStopRequested();
					}
				}
				// One WorkerFinalizeAction is dispatched per pool thread; each runs
				// finalizeWorker, counts itself and then blocks on finalizeWorkerLock, which this
				// thread holds, so no pool thread can take a second action while the count climbs.
				if (initializeFinalize != null) {
					IDispatcher dispatcher = Kernel.getDispatcher();
					BREWDispatcher brew = (BREWDispatcher)dispatcher;
					if (wouldLog(49)) {
						pdLog.log(subComp, "RPXE0001W_INFOSTR", //$NON-NLS-1$
						49,
							new String[] { "Engine STOP commencing worker finalizers" }); //$NON-NLS-1$
					}
					synchronized (finalizeWorkerLock) {
						// Polls every 100 ms for at most 10000 ms; for example, a pool of 8 whose
						// actions all finish within 0.5 s ends the wait after about 5 polls, while
						// a stuck action makes it run the full 100 polls.
						long timeout = 10000;
						dispatchFinalizeActions();
						while (timeout > 0 && numFinalizeWorker != brew.getPoolSize()) {
							try {
								Thread.sleep(100);
								timeout -= 100;
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt(); // Restore interrupted status
							}
						}
						// Wakes every finalize action waiting on the lock before this block
						// releases it.
						finalizeWorkerLock.notifyAll();
					}
					if (wouldLog(49)) {
						pdLog.log(subComp, "RPXE0001W_INFOSTR", //$NON-NLS-1$
						49,
						new String[] { "Engine STOP wait for finalizers done " + " completed=" + numFinalizeWorker +" poolsize="+ brew.getPoolSize() }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
				// Each worker created by createAndStartWorker is shut down after the finalizers
				// have had their chance to run.
				for (int i = 0; i < numWorkers ; i++) {
					IWorker w = (IWorker) worker.get(i);
					w.shutdown();
				}
				if (wouldLog(15)) {
					pdLog.log(subComp, "RPXE1018I_ENGINEJOINWORKERS", 15);  //$NON-NLS-1$
				}
				synchronized(threadGroup) {
					// leave slack incase thread created just after enumerate call
					Thread[] threads = new Thread[threadGroup.activeCount() + 10];
					threadGroup.enumerate(threads);  // works from ThreadGroup object even if ThreadGroupName not set
					try {
						// Each thread in the kernel group gets at most 50 ms to end; any exception
						// while joining ends the loop and is logged at WARNING.
						for (int i = 0; i < threadGroup.activeCount(); i++) {
							Thread t  = threads[i];
							t.join(50);
						}
					}catch (Exception e) {
						if (wouldLog(49)) {
							pdLog.log(subComp, "RPXE0002W_JOINWORKERFAIL", 49); //$NON-NLS-1$
						}
					}

				}
				// Taken under engineStatsLock so getStatus sees either the live statistics or
				// null, then reports "Engine stopped".
				synchronized (engineStatsLock) {
					engineStats.stopEngineStats();
					engineStats = null;
				}
				// The I/O, wait, sync-point and remote-service threads stop only after workers are
				// done, since work in flight can still use them.
				kernelIO.shutdown();
				kernelWait.stopKernelWait();
				syncPointSubsystem.shutdown();
				
				remoteServiceSubsystem.shutdown();

				// Any users still counted as active are moved to completed, so the final active
				// count is 0.
				zeroVirtualUsersActive();
				Iterator subiter = subsystems.iterator();
				IKSubsystem subsystem;
				while (subiter.hasNext()) {
					subsystem = (IKSubsystem) subiter.next();
					subsystem.shutdown();
				}
				// Each thread started for an rptSubsystems entry gets up to 5 s to end after its
				// subsystem was asked to shut down.
				for (int i = 0; i < subsystemsThreads.size(); i++) {
					Thread t  = (Thread) subsystemsThreads.get(i);
					try {
						t.join(5000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();  // Restore interrupt
					}
				}
				// Engine finalizers run after all kernel threads have been asked to stop;
				// engineStopComplete is set only after they return, so engineStopped stays false
				// until then.
				executeFinalizers();
				engineStopComplete = true;
				if (wouldLog(15)) {
					pdLog.log(subComp, "RPXE1093I_ENGINESHUTDOWN",  //$NON-NLS-1$
						15,
						new String[] {Thread.currentThread().getName()});
				}
				// Wakes any thread waiting on the lock returned by getEngineShutdownLock.
				shutdownLock.notifyAll();
			}
			}
		};
		
		// The thread is not a daemon, so the JVM stays alive until the shutdown finishes.
		Thread t = new Thread(r, "engineshutdown"); //$NON-NLS-1$
		t.start();
	}

	//================================================================================
	/**
	 * Maps a PD log level name or number to its numeric level, -1 if unknown.
	 */
	//================================================================================
	private int getPDLogLevel(String levelStr)
	{
		// Accepts a level name in any case or its number as text; for example "warning" and "49"
		// both give 49, while "20" matches nothing and gives -1.
		int level = -1;

		// A null levelStr throws on the first equalsIgnoreCase call, is caught, and gives -1.
		try {
			if(levelStr.equalsIgnoreCase("ALL") || levelStr.equalsIgnoreCase("0")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 0; 	 				
			else if(levelStr.equalsIgnoreCase("FINEST") || levelStr.equalsIgnoreCase("11")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 11; 
			else if(levelStr.equalsIgnoreCase("FINER") || levelStr.equalsIgnoreCase("13")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 13; 
			else if(levelStr.equalsIgnoreCase("FINE") || levelStr.equalsIgnoreCase("15")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 15;
			else if(levelStr.equalsIgnoreCase("CONFIG") || levelStr.equalsIgnoreCase("17")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 17;
			else if(levelStr.equalsIgnoreCase("INFO") || levelStr.equalsIgnoreCase("19")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 19;
			else if(levelStr.equalsIgnoreCase("WARNING") || levelStr.equalsIgnoreCase("49")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 49;
			else if(levelStr.equalsIgnoreCase("SEVERE") || levelStr.equalsIgnoreCase("69")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 69;
			else if(levelStr.equalsIgnoreCase("NONE") || levelStr.equalsIgnoreCase("70")) //$NON-NLS-1$ //$NON-NLS-2$
				level = 70;
		}
		catch(Exception e)
		{}
	
		return level;
	}

	//================================================================================
	/**
	 * executeTest(String scriptName, int numUsers)
	 *
	 * This method will cause the engine to execute a test
	 * <br><br>
	 * <em>
	 * numUserls is used to both establish the number of 
	 * the specified user group name as well as the 
	 * minimum and maximum so that ramping up does not 
	 * create ramp slots.
	 * </em>
	 */
	//================================================================================
	@Override
	public void executeTest(String scriptName, int numUsers) {
        // A null project makes the test class load through Class.forName instead of a project
        // loader.
        executeTest(scriptName, numUsers, null);
        
	}
	
	//================================================================================
	/**
	 * executeTest(String scriptName, int numUsers)
	 *
	 * This method will cause the engine to execute a test
	 * <br><br>
	 * <em>
	 * numUserls is used to both establish the number of 
	 * the specified user group name as well as the 
	 * minimum and maximum so that ramping up does not 
	 * create ramp slots.
	 * </em>
	 */
	//================================================================================
	@Override
	public void executeTest(String scriptName, int numUsers, String projectName) {
		runnerLog("executeTest test=" + scriptName + " proj=" + projectName); //$NON-NLS-1$
		
		// handle legacy conversion use case
		if(projectName != null && projectName.equalsIgnoreCase("null")) //$NON-NLS-1$
			projectName = null;
		
		// Marks a single-test run so that finish() leaves the shutdown to this method.
		executeTest = true;
		// All three history filters and the statistics level go to 100 for a single test.
		historyLevel[0] = 100;
	    historyLevel[1] = 100;
	    historyLevel[2] = 100;
		statisticsLevel = 100;
		// Logging starts at WARNING (49) and is replaced by rptPDLogLevel only when that value
		// maps to 0 or more.
		setLogLevel(49);
		if (System.getProperty("rptPDLogLevel") != null) //$NON-NLS-1$
			try {
				int level = getPDLogLevel(System.getProperty("rptPDLogLevel"));
				if (level >= 0)
					setLogLevel(level);
			} catch (Exception e) {
			}
		schtestName = scriptName;
		// The schedule and its one user group are built in code, and the group is given the test
		// class and project to load for each user.
		final Schedule sch = new Schedule(this, "DefaultSchedule"); //$NON-NLS-1$
		
		DefaultUserGroup ug = new DefaultUserGroup(sch, "DefaultUserGroup", scriptName, projectName); //$NON-NLS-1$
		
		sch.addUserGroup(ug);
		add(sch);
		mySchedule = sch;	
		// Starts subsystems, initializers and workers and then the container, which runs the
		// schedule.
		executeAction();
		
		// wait for schedule to be loaded before issuing run
		int timeout = 30000;
		// Polls every 50 ms for up to 30000 ms, that is 600 polls, until the engine and schedule
		// report started; a stop request ends the wait early.
		while (timeout > 0 && !engineStopRequested) {
			if ( hasStarted() && mySchedule != null && mySchedule.started() ) {
				break;
			}
			try {
				Thread.sleep(50);
				timeout -= 50;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt(); // Restore interrupted status
			}
		}
		// The warning is logged only when the full 30 s ran out, not when a stop request ended the
		// wait.
		if (timeout == 0 && wouldLog(49)) {
			pdLog.log(subComp, "RPXE0001W_INFOSTR",  //$NON-NLS-1$
				49,
				new String[] {"startMain() Schedule not ready after 30 seconds"});
		}
		// Adds numUsers users numbered from 1, then sets all four user levels to numUsers so every
		// user logs, keeps history and statistics and uses ARM; each step runs only if the
		// previous one succeeded.
		boolean runOK = addUsers("DefaultUserGroup", numUsers, 1); //$NON-NLS-1$
		if (runOK)
			runOK = setUserLevels("DefaultUserGroup", numUsers, numUsers, numUsers, numUsers); //$NON-NLS-1$
		// A stagger of 0 starts all users without delay between them.
		if (runOK)
			runOK = mySchedule.runUsers(0);
                // Marks the ramp-up as finished whether or not the users started.
                engineStats.setRampUpFinish();
		
		try {
			int timeout2 = stopTimeout;
			// Waits while the engine has not finished; before a stop request there is no limit,
			// and after one the loop ends within stopTimeout, about 30 passes of one second.
			while (!hasFinished() &&  timeout2 > 0){
				Thread.sleep(1000);
				if (engineStopRequested) {
					timeout2 -= 1000;
				}
			}
			if (timeout2 == 0 && wouldLog(49)) {
				pdLog.log(subComp, "RPXE0041W_HARDSTOP",  //$NON-NLS-1$
					49,
					new int[] { stopTimeout / 1000 });
				reportMessage(pdLog.prepareMessage(subComp, "RPXE0041W_HARDSTOP",  //$NON-NLS-1$
						49,
						new int[] { stopTimeout / 1000 }), 
					2);
			}
		}
		catch (InterruptedException e) {
			if (wouldLog(15)) {
				pdLog.log(subComp, "RPXE1021I_ENGINEINTERRUTPED", 15);  //$NON-NLS-1$
			}
		}
		// stop() runs again so that a hard stop after the timeout still stops the schedule, and
		// shutdown then runs on its own thread.
		stop(); // if encounter hard stop
		engineShutdown();
		
	}
	//================================================================================
	/**
	 * Get Running Schedule
	 */
	//================================================================================
	@Override
	public Schedule getSchedule() {
		return mySchedule;
	}
	
	//================================================================================
	/**
	 * Pause
	 */
	//================================================================================
	public boolean pause() {
		// Pausing is left to the dispatcher; the result is always false.
		Kernel.getDispatcher().pause();
		return false;
	}

	//================================================================================
	/**
	 * Remove Users
	 */
	//================================================================================
	public boolean removeUsers(int numUsers) {
		return false;
	}

	//================================================================================
	/**
	 * Set Deployment Directory
	 * <br><br>
	 * <em>
	 * Used to designate where the deployment directory is located.
	 * </em>
	 */
	//================================================================================
	@Override
	public void setDeploymentDirectory(String dir) {
		// Kept in engineInfo, where Agent, the Kerberos lookup and createRPTKill read it.
		this.engineInfo.setDeploymentDirectory(dir);
	}

	@Override
	public String getDeploymentDirectory() {
		return this.engineInfo.getDeploymentDirectory();
	}

	//================================================================================
	/**
	 * Add Datapool
	 * <br><br>
	 * <em>
	 * Used to add datapool to the engine so they can be 
	 * accessed by the executing tests.
	 * </em>
	 */
	//================================================================================
	@Override
	public void addDatapool(String datapoolName, int datapoolOffset, int datapoolNumberOfRows) {

		// Each datapool is stored as the segment starting at datapoolOffset with
		// datapoolNumberOfRows rows.
		SegmentedDatapoolParameter datapool = new SegmentedDatapoolParameter(datapoolName, datapoolOffset, datapoolNumberOfRows);
		datapoolMap.put(datapoolName, datapool);
		
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1019I_ADDDATAPOOL", 15);  //$NON-NLS-1$
		}

	}

	//================================================================================
	/**
	 * Get Datapool Map
	 * <br><br>
	 * <em>
	 * Used to retrieve a handle to the datapool definitions
	 * so they can be accessed by the executing script.
	 * </em>
	 */
	//================================================================================
	@Override
	public Map<String, SegmentedDatapoolParameter> getDatapoolMap() {
		return datapoolMap;
	}

	//================================================================================
	/**
	 * Resume
	 */
	//================================================================================
	public boolean resume() {
		Kernel.getDispatcher().resume();
		return false;
	}

	//================================================================================
	/**
	 * Step
	 */
	//================================================================================
	public void step() {
		Kernel.getDispatcher().step();
	}
	
	//================================================================================
	/**
	 * Engine Stopped
	 */
	//================================================================================
	@Override
	public boolean engineStopped() {
		// True only once engineShutdown has run its finalizers, not when stop() is called.
		return engineStopComplete;
	}

	//================================================================================
	/**
	 * Stop Children
	 */
	//================================================================================
	public void stopChildren(String userGroup) {
		// Does nothing before a schedule is loaded.
		if (mySchedule != null){
			mySchedule.stopChildren(userGroup);
		}
	}

	//================================================================================
	/**
	 * Stop the Engine.
	 *<br><br>
	 * <em>
	 * This method will not cause the engine to exit
	 * immediately, it merely flags that the Engine 
	 * has been asked to stop. The way the Engine
	 * stops is by preventing anymore TesterWorkloads
	 * from starting. The currently running ones will
	 * continue to run until the reach a normal or
	 * exceptional exit point.
	 * <em> 
	 * <br><br>
	 * When the last running TesterWorkload completes
	 * the Engine.engineShutdown() method will be called,
	 * killing the engine.
	 */
	//================================================================================
	@Override
	public void stop() {

		// Sets the inherited stop flag before anything else.
		stopRequested = true;

		if (wouldLog(49)) {			
			// The stop reason is logged by name from IUserStop.stopReason; 0 is used when no
			// reason was set.
			pdLog.log(subComp, "RPXE0001W_INFOSTR",  //$NON-NLS-1$
				49,
				new String[] { "7.7.300 Engine STOP reason " + IUserStop.stopReason[stopReason]}); //$NON-NLS-1$
		}

		// Dumps PD log statistics when WARNING would be logged for this subcomponent.
		if (pdLog.wouldLog(subComp, 49)) {
			pdLog.log(subComp, "RPXE0001W_INFOSTR",  //$NON-NLS-1$
				49,
				new String[] { "Problem Determination Log Statistics" }); //$NON-NLS-1$
			pdLog.log(subComp, "RPXE0001W_INFOSTR",  //$NON-NLS-1$			
				49,
				new String[] { pdLog.getStatus() });			
		}
		
		// Set engine stop flag here before calling
		// engineShutdown() to prevent a race condition
		// where the last running container completes
		// and calls engineShutdown() before all 
		// containers have actually been stopped.
		engineStopRequested = true;


		// Runs the starvation and deadlock report when isDebugOn is true.
		if (isDebugOn()) {
			semaphoreDebug();
		}
		
		// rptTrackUnfinished asks the statistics thread to report what has not finished.
		if (System.getProperty("rptTrackUnfinished") != null) { //$NON-NLS-1$
			engineStats.debugUnfinished();
		}
	
		// stop() only stops the schedule; shutdown happens later through finish(), executeTest or
		// forceStop.
		if (mySchedule != null)
			mySchedule.stop();
		
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1097I_ENGINESTOPFINISH",  //$NON-NLS-1$
				15,
				new String[] {Thread.currentThread().getName()});
		}
	}
	
	//================================================================================
	/**
	 * Report Forced Stop Message
	 */
	//================================================================================
	@Override
	public void reportForcedStopMessage() {

	}

	private IKAction getStarvingDependent(IKAction act) {
		// Linear search of the starving-action map; returns the action the given action depends
		// on, or null when it is not starving.
		int size = starvingActions.size();
		Iterator it =  starvingActions.entrySet().iterator();
		for (int j = 0; j < size; j++) {
			Map.Entry entry = (Map.Entry)it.next();
			IKAction starvingAction = (IKAction)entry.getKey();
			IKAction dependentAction = (IKAction)entry.getValue();
				if (act.equals(starvingAction)) 
				return dependentAction;
		}
		return null;
	}

	private Parallel getClosestParallel(IKAction act) {
		// Starts from the parent, so the action itself is never returned even if it is a Parallel;
		// returns null when no ancestor is one.
		IKAction thisAction = act.getParent();
		while (thisAction != null) {
			if (thisAction instanceof Parallel) 
				return (Parallel) thisAction;
			else
				thisAction = thisAction.getParent();
		}
		return null;
	}


	public void finishUserGroups(IContainer c) {
		// Depth-first over the tree: a UserGroup is finished and its children are not visited, any
		// other container is searched, and a null container does nothing.
		if (c != null) {
			IKAction[] actionArray = c.getActionsArray();
			for (int i = 0; i < actionArray.length; i++) {
				IKAction k = actionArray[i];
				if (k instanceof UserGroup) {
					((UserGroup)k).finish();
				} else if (k instanceof IContainer) {	
					finishUserGroups((IContainer) k);
				}
				else
					continue;
			}
		} else {
			return;
		}
	}
	//================================================================================
	/**
	 * Get Engine Stats
	 */
	//================================================================================
	public EngineStats getEngineStats() {
		return engineStats;
	}

	public ThreadGroup getThreadGroup() {
		return threadGroup;
	}

	//================================================================================
	/**
	 * Get the Kernel Wait Thread
	 */
	//================================================================================
	public KernelWait getKernelWait() {
		return kernelWait;
	}

	public SyncPointSubsystem getSyncPointSubsystem() { 
		return syncPointSubsystem;
	}

	//================================================================================
	/**
	 * Get the name of the current running schedule.
	 */
	//================================================================================
	public String getSchtestName() {
		return schtestName;
	}

	@Override
	public void preFinish() {
		// Reports the end to the UI before the container finishes.
		reportEnd();		// for now let's have agent tell UI that agent finished
	}

	//================================================================================
	/**
	 * Runs the finally action if one is set, otherwise finishes the engine.
	 */
	//================================================================================
	@Override
	protected void doFinally() {
		// When a finally action exists it runs first, and its completion comes back through
		// finish(child), which then calls finish(); otherwise the engine finishes now.
		if (getFinally() != null)
			getFinally().executeAction();
		else finish();
	}

	//================================================================================
	/**
	 * Close consoles logs
	 * 
	 */
	//================================================================================	
	public void shutdownConsoles() {
		try {
			// An IOException from closing the error router skips closing the output router; it is
			// logged through KLog.
			if (errorRouter != null)
				errorRouter.close();
			if (outRouter != null)
				outRouter.close();
		} catch (IOException e) {
			KLog.log(e);
		}
	}
	
	//================================================================================
	/**
	 * Runs a matching exception handler for the exception thrown by a child,
	 * otherwise reports the exception.
	 */
	//================================================================================
	protected void handleException(KException ke, KAction thrower) {
		
		// A handler matching the child's exception runs; otherwise the error goes to the report at
		// level 1 and to the PD log at SEVERE with the cause attached.
		IKExceptionHandler handler = findExceptionHandler(ke.getException());

		if (handler != null)
			executeExceptionHandler(handler, ke);
		else {
			String errorMessage =  pdLog.prepareMessage(subComp, "RPXE0100W_CHILDTHROWABLE",  //$NON-NLS-1$
					69,
					new String[] {thrower.getName(), ke.getException().toString()});
			reportMessage(errorMessage + "\n\n" + ke.stackTrace(), //$NON-NLS-1$
				1);
			pdLog.log(subComp, "RPXE0100W_CHILDTHROWABLE",  //$NON-NLS-1$			
				69,
				new String[] { thrower.getName(), ke.toString() }, //$NON-NLS-1$
				ke.getException());				
		}
	}
	
  //================================================================================
  /**
   * Called when a child finishes; continues dispatching, runs the finally
   * clause or shuts the engine down.
   */
  //================================================================================
  @Override
  public void finish(IKAction child) {

    // Completion of the finally action finishes the engine; completion of the exception handler
    // runs the finally step; any other child is counted first.
    if ( child == getFinally() ) {
      			finish();
    }
    else {
      if ( child == getExceptionHandlerAction() ) {
        	doFinally();
      }
      else {
        // record execution time into rollup statistics
        getContainerChildrenCounter().setValue(child.executionTime());
        
        // Each ordinary child's execution time goes into the rollup counter before it is counted
        // as finished.
        incrementChildrenFinished();
        
        // A child that ended with a pending exception is handled instead of deciding whether to
        // stop or dispatch.
        if ( ((KAction)child).getPendingException() != null ) {
          	handleException( ((KAction)child).getPendingException(), child);
        }
        else {
          // When it is time to stop, the finally step runs and, outside executeTest, the engine
          // shuts itself down; otherwise dispatching continues.
          if ( timeToStop() ) {
          	    doFinally ();
	            if (! executeTest) {
	                engineShutdown();
	            }
          }
          else {
            dispatch();
          }
        }
      }
    }
  } 
	
  //================================================================================
  /**
   * Logs the given throwable and reports it as an error message.
   */
  //================================================================================
	public synchronized void reportException(Throwable t, String msg) {
		// Synchronized, so concurrent reports come out one at a time; nothing is reported unless
		// SEVERE would be logged, and a failure while reporting is itself logged.
		try {
			if (wouldLog(69)) {
				pdLog.log(subComp, "RPXE0037W_REPORTEXCEPTION",  //$NON-NLS-1$
						69,
				         t);
				reportMessage( 
					"Exception '" + t.toString() + "':  " + msg + 
					", see Problem Determination Log for more details.",
					1);
			}
		}
		catch (Exception e) {
			if (wouldLog(69)) {
				pdLog.log(subComp, "RPXE0011W_RPTEXCEPTIONFAIL",  //$NON-NLS-1$			
						69,
						e);
			} 
		}
	}


	/**
	 * Dispatches and waits until the given action has started; once a stop
	 * has been requested the wait is limited by the stop timeout.
	 */
    @Override
	public void runUntilStarted(IKAction action) {
            // Dispatches, then polls once per second until the action starts; the wait has no
            // limit until a stop is requested, then lasts at most stopTimeout.
            dispatch();
		try { 
			int timeout = stopTimeout;
			while (!action.hasStarted() && timeout > 0){
				Thread.sleep(1000);
				if (engineStopRequested) {
					timeout -= 1000;
				}
			}
			if (timeout == 0 && wouldLog(49)) {
				pdLog.log(subComp, "RPXE0041W_HARDSTOP",  //$NON-NLS-1$
					49,
					new int[] { stopTimeout / 1000 });
				reportMessage(pdLog.prepareMessage(subComp, "RPXE0041W_HARDSTOP",  //$NON-NLS-1$
						49,
						new int[] { stopTimeout / 1000 }), 
					2);
			}
		}
		catch (InterruptedException e) {
			if (wouldLog(15)) {
				pdLog.log(subComp, "RPXE1021I_ENGINEINTERRUTPED", 15);  //$NON-NLS-1$
			}
		} 
		
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
					15,
					new String[] {"Engine runUntilStarted() finishing with action " + action.getName() + " started" });
		}
	}

    @Override
	public void runUntilFinish(IKAction action) {
		dispatch();
		try { 
			int timeout = stopTimeout;
			// With manualStop set, the first clause keeps waiting until the action finishes
			// whatever the timeout; otherwise the loop ends when the action finishes or
			// stopTimeout runs out after a stop request.
			while ((manualStop && !action.hasFinished()) || (!action.hasFinished() && timeout > 0)){
					Thread.sleep(1000);
					if (engineStopRequested) {
						timeout -= 1000;
					}
			}
			if (timeout == 0 && wouldLog(49)) {
				pdLog.log(subComp, "RPXE0041W_HARDSTOP",  //$NON-NLS-1$
					49,
					new int[] { stopTimeout / 1000 });
				reportMessage(pdLog.prepareMessage(subComp, "RPXE0041W_HARDSTOP",  //$NON-NLS-1$
						49,
						new int[] { stopTimeout / 1000 }), 
					2);
			}
		}
		catch (InterruptedException e) {
			if (wouldLog(15)) {
				pdLog.log(subComp, "RPXE1021I_ENGINEINTERRUTPED", 15);  //$NON-NLS-1$
			}
		} 
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1094I_ENGINESTOPPED",  //$NON-NLS-1$			
				15,
				new String[] {Thread.currentThread().getName()});
		}

		
	}

	//================================================================================
	/**
	 * Load & Run Schedule
	 */
	//================================================================================
	@Override
	public boolean loadSchedule(String scheduleName) {
		// A null project loads the schedule with Class.forName.
		return loadSchedule(scheduleName, null);
	}
	
	@Override
	public boolean loadSchedule(String scheduleName, String scheduleProjectName) {
		
		runnerLog("loadSchedule sch=" + scheduleName + " schProj=" + scheduleProjectName); //$NON-NLS-1$
		
		// handle legacy conversion use case
		if(scheduleProjectName != null && scheduleProjectName.equalsIgnoreCase("null")) //$NON-NLS-1$
			scheduleProjectName = null;
			
		// Held through the load, executeAction and the ready wait, so an engineShutdown that
		// starts meanwhile waits at its stopLock block until this returns; a schedule is never
		// loaded once a stop was requested.
		synchronized (stopLock) {
			if (engineStopRequested) {
				return false;
			}
		Class c = null;
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1013I_ENGINELOGLEVEL",  //$NON-NLS-1$
				15, new int[] { getLogLevel() });
			pdLog.log(subComp, "RPXE1014I_ENGINEHISTORYLEVEL",  //$NON-NLS-1$
				15,  new int[] { getHistoryLevel() });
			pdLog.log(subComp, "RPXE1015I_ENGINESTATSLEVEL",  //$NON-NLS-1$
				15,  new int[] { getStatisticsLevel() });
			pdLog.log(subComp, "RPXE1016I_ENGINERUNTIME",  //$NON-NLS-1$
				15,  new int[] { (int) timeToRun });
		}
		try {
			// With a project name the class comes from a KURLClassLoader for that project,
			// otherwise from this class's loader.
			if(scheduleProjectName != null)
			{
				KURLClassLoader loader = new KURLClassLoader(scheduleProjectName);
				runnerLog("Loading " + scheduleName + " using KURLClassLoader for subdir " + scheduleProjectName); //$NON-NLS-1$
				c = loader.loadClass(scheduleName);
			}
			else
				c = Class.forName(scheduleName);
			
			Class[] paramTypes = new Class[1];
			paramTypes[0] = IContainer.class;
			// First tries a public constructor taking only the parent container.
			Constructor con = c.getConstructor(paramTypes);
			Object[] params = new Object[1];
			params[0] = this;
			Schedule sch = (Schedule) con.newInstance(params);
			mySchedule = sch;
		} catch (NoSuchMethodException e) {
			// A schedule without that constructor is retried with (IContainer, String), passing
			// scheduleName as the name.
			try {
				if(scheduleProjectName != null)
				{
					KURLClassLoader loader = new KURLClassLoader(scheduleProjectName);
					runnerLog("Loading " + scheduleName + " using KURLClassLoader for subdir " + scheduleProjectName); //$NON-NLS-1$
					c = loader.loadClass(scheduleName);
				}
				else
					c = Class.forName(scheduleName);
				Class[] paramTypes = new Class[2];
				paramTypes[0] = IContainer.class;
				paramTypes[1] = String.class;
				Constructor con = c.getConstructor(paramTypes);
				Object[] params = new Object[2];
				params[0] = this;
				params[1] = scheduleName;
				Schedule sch = (Schedule) con.newInstance(params);
				mySchedule = sch;
			} catch (Exception e1) {
				if (System.getProperty("rptStandaloneDebug") != null) { //$NON-NLS-1$
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					e1.printStackTrace(new PrintWriter(baos, true));
					log(baos.toString());
				}
				if (wouldLog(69)) {
					pdLog.log(subComp, "RPXE0012W_LOADSCHEDULEFAIL",  //$NON-NLS-1$			
							69, e1);
				}
				runnerLog(e1);
				return false;
			}
		} catch (Exception e) {
			// Any other load or construction failure is logged, with the stack trace also written
			// to the container log when rptStandaloneDebug is set, and false is returned.
			if (System.getProperty("rptStandaloneDebug") != null) { //$NON-NLS-1$
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				e.printStackTrace(new PrintWriter(baos, true));
				log(baos.toString());
			}
			if (wouldLog(69)) {
				pdLog.log(subComp, "RPXE0012W_LOADSCHEDULEFAIL",  //$NON-NLS-1$			
						69, e);
			}
			runnerLog(e);
			return false;
		}
		// The schedule joins the engine's children before executeAction starts the container.
		add(mySchedule);
		schtestName = scheduleName;
		executeAction();
		// wait for schedule to be loaded before issuing run
		int timeout = 30000;
		// Same ready wait as executeTest: up to 600 polls of 50 ms, cut short by a stop request;
		// true is returned even when the wait timed out.
		while (timeout > 0 && !engineStopRequested) {
			if ( hasStarted() && mySchedule != null && mySchedule.started() )
				break;
			try {
				Thread.sleep(50);
				timeout -= 50;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt(); // Restore interrupted status
			}
		}
		if (timeout == 0 && wouldLog(49)) {
			pdLog.log(subComp, "RPXE0001W_INFOSTR",  //$NON-NLS-1$
					49,
					new String[] {"startMain() Schedule not ready after 30 seconds"});
		}
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1022I_SCHEDULELOADED", 15);  //$NON-NLS-1$
		}
		return true;
		}
	}

	public boolean addUsers(String userGroupName, int numUsers, int startingUserNum) {
		// Global user numbers start from 0 in this form.
		return addUsers(userGroupName, numUsers, startingUserNum, 0);
	}
	//================================================================================
	/**
	 * Add Users
	 */
	//================================================================================
	@Override
	public boolean addUsers(String userGroupName, int numUsers, int startingGroupNum, int startingGlobalNum) {
		// Under stopLock so users are not added while shutdown is flagging workers; returns false
		// before any schedule is loaded.
		synchronized (stopLock) {
			if (mySchedule == null) {
				return false;
			}

			boolean result = mySchedule.addUsers(userGroupName, numUsers, startingGroupNum, startingGlobalNum);
			if (wouldLog(15)) {
				pdLog.log(subComp, "RPXE1023I_ADDUSERSFINISHED",  //$NON-NLS-1$
					15,
					new String[] { result ? "true" : "false" });  //$NON-NLS-1$
			}
			if (result) {
				// Only a successful add changes the engine's user totals and the total-users
				// statistic, by numUsers.
				engineInfo.addUsers(userGroupName, numUsers);
				if(getTotalUsersStat() != null)
					getTotalUsersStat().increment(numUsers);
			}
			return result;
		}
	}

	public UserList getUserList(String userGroupName) {
		UserList result;
		// Returns null before a schedule is loaded.
		if (mySchedule != null) {
			result = mySchedule.getUserList(userGroupName);
		}
		else {
			result = null;
		}
		return result;
	}

	//================================================================================
	/**
	 * Set User Levels
	 */
	//================================================================================
	@Override
	public boolean setUserLevels(String userGroupName, int numLoggingUsers, int numHistoryUsers, int numStatsUsers, int numARMUsers) {
		
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1028I_SETUSERLEVELS",  //$NON-NLS-1$
					15, new String[] {userGroupName});
			pdLog.log(subComp, "RPXE1029I_SETUSERLEVELSVALUES",  //$NON-NLS-1$
					15, new int[] {numLoggingUsers, numHistoryUsers, numStatsUsers, numARMUsers});
		}
		// Passes the four counts straight to the schedule, which decides which users log, keep
		// history, keep statistics and use ARM.
		boolean result = mySchedule.setUserLevels(userGroupName, numLoggingUsers, numHistoryUsers, numStatsUsers, numARMUsers);
		
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1024I_SETUSERLEVELSFINISHED",  //$NON-NLS-1$
				15,
				new String[] {result ? "true" : "false"});
		}
		return result;
	}

    //================================================================================
    /**
     * Set User Levels
     */
    //================================================================================
    @Override
    public boolean setUserLevels(String userGroupName, int numLoggingUsers, int numHistoryUsers, int numStatsUsers) {
	// The four-argument form sets no ARM users.
	return setUserLevels(userGroupName, numLoggingUsers, numHistoryUsers, numStatsUsers, 0);
    }

	//================================================================================
	/**
	 * Run Users with Stagger Dealy between starting each user
	 */
	//================================================================================
	@Override
	public boolean runUsers(int staggerDelay) {
		
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1030I_RUNUSERSSTART",  //$NON-NLS-1$
				15,
				new int[] {staggerDelay});
		}
		boolean result;
		if (mySchedule != null) {
			result = mySchedule.runUsers(staggerDelay);
		}
		else {
			result = false;
		}
                // Ramp-up is marked finished whenever statistics exist, even when no schedule ran.
                if (engineStats != null)
                    engineStats.setRampUpFinish();
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1025I_RUNUSERSFINISHED",  //$NON-NLS-1$		
				15,
				new String[] {result ? "true" : "false"});
		}
		return result;
	}

	//================================================================================
	/**
	 * Run Users
	 */
	//================================================================================
	@Override
	public boolean runUsers() {
		// Uses a stagger delay of 10 between users.
		return runUsers(10);
	}

	//================================================================================
	/**
	 * Run Specific User Group
	 */
	//================================================================================
	@Override
	public boolean runUsers(String UGName, KStaggerPair[] stagger) {
		boolean result = false;

		if (mySchedule != null) {
			// Runs one named group with its own stagger pairs; false before a schedule is loaded.
			result = mySchedule.runUsers(UGName, stagger);
		}
		else {
			result = false;
		}
		return result;
	}

	//================================================================================
	/**
	 * Class DefaultUserGroup
	 * <br><br>
	 * <em>
	 * Just the default scenario that this engine wants to run
	 * </em>
	 */
	//================================================================================
	public class DefaultUserGroup extends UserGroup {

		private String testName;
		private String projectName;

		/**
		 * projectName may be null, in which case the test loads through Class.forName.
		 */
		public DefaultUserGroup(IContainer parent, String name, String testName, String projectName ) {
			super(parent, name);
			this.testName = testName;
			this.projectName = projectName; // may be null
			// Turned off so this group's users are not held for a manual stop.
			manualStop(false);
		}

		@Override
		public IContainer createTesterWorkload(IContainer parent) {
			Class c;

			// Each user's workload is wrapped in a scenario container whose stop messages are
			// silenced.
			IContainer scen = new Container(parent, "DefaultScenario") {
				@Override
				public void reportStopMessage() {
				}

				@Override
				public void reportForcedStopMessage() {
				}
			};
			try {
				// The test class is reloaded for each workload request, through a project loader
				// when a project is set.
				if(projectName != null)
				{
					KURLClassLoader loader = new KURLClassLoader(projectName);
					Engine.this.runnerLog("Loading " + testName + " using KURLClassLoader for subdir " + projectName); //$NON-NLS-1$
					c = loader.loadClass(testName);
				}
				else
					c = Class.forName(testName);
				
				Class[] paramTypes = new Class[2];
				paramTypes[0] = IContainer.class;
				paramTypes[1] = String.class;
				if (wouldLog(15)) {
					Engine.this.pdLog.log(Engine.this.subComp, "RPXE1026I_DEFAULTCRTWRKLOAD",  //$NON-NLS-1$
						15,
						new String[] {c.toString()});
				}
				Constructor[] theConstructors = c.getConstructors();
				StringBuffer constructors = new StringBuffer();
				for (int j = 0; j < theConstructors.length; j++) {
					String parameterString;
					constructors.append("( "); //$NON-NLS-1$
					Class[] parameterTypes = theConstructors[j].getParameterTypes();
					for (int k = 0; k < parameterTypes.length; k++) {
						parameterString = parameterTypes[k].getName();
						constructors.append(parameterString + " "); //$NON-NLS-1$
					}
					constructors.append(")"); //$NON-NLS-1$
				}
				try {
					// Prefers a public constructor taking the scenario and the name
					// "DefaultScenario".
					Constructor con = c.getConstructor(paramTypes);
					Object[] params = new Object[2];
					params[0] = scen;
					params[1] = "DefaultScenario"; //$NON-NLS-1$
					scen.add((IContainer) con.newInstance(params));
					return scen;
				} catch (NoSuchMethodException e) {
					if (wouldLog(49)) {
						Engine.this.pdLog.log(Engine.this.subComp, "RPXE0013W_CREATETESTNMEFAIL",  //$NON-NLS-1$
							49);
					}
					// Falls back to a constructor taking only the scenario; an exception thrown in
					// this fallback is not caught by the sibling clauses below but by the outer
					// catch, which returns the empty scenario.
					Class[] paramTypes2 = new Class[1];
					paramTypes2[0] = IContainer.class;
					Constructor con2 = c.getConstructor(paramTypes2);
					Object[] params2 = new Object[1];
					params2[0] = scen;
					scen.add((IContainer) con2.newInstance(params2));
					if (wouldLog(15)) {
						Engine.this.pdLog.log(Engine.this.subComp, "RPXE1027I_DEFAULTSUCCESS", 15);  //$NON-NLS-1$
					}
					return scen;
				} catch (InvocationTargetException ite) {
					// The test's constructor threw: this is logged and reported when SEVERE would
					// log, and null is returned instead of a scenario.
					if (wouldLog(69)) {
						Engine.this.pdLog.log(Engine.this.subComp, "RPXE0037W_REPORTEXCEPTION",  //$NON-NLS-1$
								69,
						         ite);
						reportMessage("Unexpected condition: See problem determination log for details.", //$NON-NLS-1$
							1);
					}
					return null;
				} catch (Exception e) {
					// Other reflection failures are reported and the scenario is returned without
					// a test inside it.
					reportMessage(Messages.getString("Engine.kernel_engine_create_workload_failure") + e, 1); //$NON-NLS-1$
					return scen;
				}
			} catch (Exception e) {
				// A class that cannot be loaded is reported the same way and leaves an empty
				// scenario.
				reportMessage(Messages.getString("Engine.kernel_engine_create_workload_failure") + e, 1); //$NON-NLS-1$
				return scen;
			}

		}
	}
	//================================================================================
	/**
	 * Next Virtual User History Identifier
	 */
	//================================================================================
	@Override
	public synchronized String nextHistoryId() {
		// Synchronized so concurrent users receive their IDs one at a time.
		return Generator.getId();
	}

	//================================================================================
	/**
	 * Not implemented
	 */
	//================================================================================
    @Override
	public TypedEvent getStartEvent(){
		// The engine supplies no start or stop events.
		return null;
	}

	//================================================================================
	/**
	 * Not implemented
	 */
	//================================================================================
    @Override
	public TypedEvent getStopEvent(){
		return null;
	}

	//================================================================================
	/**
	 * Not implemented
	 */
	//================================================================================
    @Override
	public boolean rollUpVerdicts(){
		// Verdict rollup uses the container's null rollup.
		return super.nullRollUp();
	}


	@Override
	public IEngineInfo getEngineInfo() {
		return this.engineInfo;
	}

	@Override
	public void setDriverName(String name) {
		// The driver, workbench host and workbench user values live in engineInfo; these methods
		// only read and write them there.
		this.engineInfo.setHostName(name);
	}

	@Override
	public String getDriverName() {
		return this.engineInfo.getHostName();
	}

	@Override
	public void setWorkBenchHostName(String name) {
		this.engineInfo.setWorkBenchHostName(name);
	}

	@Override
	public String getWorkBenchHostName() {
		return this.engineInfo.getWorkBenchHostName();
	}

	@Override
	public void setWorkBenchUserId(String userId) {
		this.engineInfo.setWorkBenchUserId(userId);
	}

	@Override
	public String getWorkBenchUserId() {
		return this.engineInfo.getWorkBenchUserId();
	}
	
	//==========================================
    /**
     * This method indicates whether the test is running from within a schedule context.
     *
     */
    @Override
	public void setScheduleRunFlag(boolean b)
    {
	// Defaults to true until set otherwise.
	this.scheduleRunFlag = b;
    }// setScheduleRunFlag(..)
	
	//==========================================
    /**
     * This method can be used to determine whether the test is being run from within a schedule context. The use case is when
     * a LoadTest ASG script is run directly from the workbench, but debugging information is desired.
     *
     */
    @Override
	public boolean isScheduleRun()
    {
	return this.scheduleRunFlag;
    }

    //==========================================
    /**
     * This method indicates whether the test is running as a compound test.
     *
     */
    public void setCompoundTestRunFlag(boolean b)
    {
	// Defaults to false until set.
	this.compoundTestRunFlag = b;
    }
	
	//==========================================
    /**
     * This method can be used to determine whether the test is being run as a compound test.
     *
     */
    @Override
	public boolean isCompoundTestRun()
    {
	return this.compoundTestRunFlag;
    }
	
	//==========================================
    /**
     * This method increments both the active users statistic and the engine's active user count
     *
     */
	public void incrementVirtualUsersActive()
    {
    	// The active-user statistic may be absent; the engine's own count is changed under the
    	// UserStates lock.
    	IScalar AUStat = getActiveUsersStat();
    	if(AUStat != null)
    		AUStat.increment();
    	UserStates current = engineInfo.getUserStates();
    	synchronized (current) {
    		current.getOverAll().getActive().inc(1);
    	}
    }
    
	//==========================================
    /**
     * This method moves one user from active to completed
     *
     */
	public void decrementVirtualUsersActive()
    {
    	// Moves one user, or none if no user is active.
    	decrementVirtualUsersActive(1);
    }
    
	//==========================================
    /**
     * This method moves up to count users from active to completed, in both the statistics and the engine's user counts
     *
     */
    public void decrementVirtualUsersActive(int count)
    {
    	// Counters and statistics change together under the UserStates lock, so readers do not see
    	// a user counted in neither state.
    	UserStates current = engineInfo.getUserStates();
    	synchronized(current) {
	    	UserStates.UserSet.Counter active = current.getOverAll().getActive();
	    	UserStates.UserSet.Counter completed = current.getOverAll().getCompleted();
	    	// count is capped at the current active count; for example, active 3 and count 5 moves
	    	// 3, and active 0 moves nothing.
	    	if( count > active.value() ) 
	    		count = active.value();
	    	if( count > 0 ) {
	    	    	IScalar AUStat = getActiveUsersStat();
	    	    	IScalar CUStat = getCompletedUsersStat();
	    	    	if( AUStat != null)
	    	    		AUStat.decrement(count);
	    	    	if( CUStat != null)
	    	    		CUStat.increment(count);
	    	    	active.dec(count);
	    	    	completed.inc(count);
	    	}
		}
    }
    
    public void zeroVirtualUsersActive() {
    	// The active count is read before the lock is taken; the cap inside keeps a smaller count
    	// at the time of the move from going negative.
    	decrementVirtualUsersActive(getVirtualUsersActive());
    }
    
	//==========================================
    /**
     * This method returns an integer representing the number of virtual users actively running
     *
     */
    @Override
	public int getVirtualUsersActive()
    {
		// Read from engineInfo, the same counts the increment and decrement methods change.
		return engineInfo.getActiveUsers();
    }// getVirtualUsersActive(..)
    
    //==========================================
    /**
     * This method returns an integer representing the number of virtual users that have completed running
     *
     */
    public int getVirtualUsersCompleted()
    {
		return engineInfo.getCompletedUsers();
    }
        
	/**
	 * Sets the level on the problem determination log and on the container.
	 */
	@Override
	public void setLogLevel(int logLevel) {
		// The PD log and the inherited container log get the same level.
		pdLog.setLogLevel(logLevel);
		// legacy setting for Log file logging but set on every level
		super.setLogLevel(logLevel);
	}
	
        @Override
        public void setHistoryLevel(int historyLevel) {
            // The single-argument form sets only filter 0.
            this.historyLevel[0] = historyLevel;
        }

        @Override
        public void setHistoryLevel(int level, int filter) {
            // filter must be 0, 1 or 2; any other index throws ArrayIndexOutOfBoundsException.
            this.historyLevel[filter] = level;
        }

        @Override
        public void setStatisticsLevel(int statisticsLevel) {
            this.statisticsLevel = statisticsLevel;
        }

        @Override
        public int getHistoryLevel() {
            return this.getHistoryLevel(0);
        }

        @Override
        public int getHistoryLevel(int filter) {
            return this.historyLevel[filter];
        }

        @Override
        public int getStatisticsLevel() {
            return statisticsLevel;
        }

        public boolean kegMonitorOn() {
            return kegMonitor;
        }

	public Vector getWorkers() {
		return worker;
	}

	public boolean getEngineStopRequested() {
		return engineStopRequested;
	}

	@Override
	public int getTotalMemory() {
		Long result = null;
		try {
			// Physical memory in bytes is divided by 1048576 and truncated, so 17179869184 bytes
			// gives 16384; any failure is sent to the runner log and 0 is returned.
			result = new Long(getTotalMemoryR()/(1024*1024));
		} catch (Throwable t) {
			runnerLog(t);
		}
		
		return result != null ? result.intValue() : 0;
	}
	
	public long getTotalMemoryR() {
		KMemory kmemory = new KMemory();
		return kmemory.getTotalPhysicalMemory();
	}

	@Override
	public String getStatus() {
		String status = null;
		// "Engine stopped" is reported after shutdown completes or once the statistics thread has
		// been removed.
		synchronized (engineStatsLock) {
			if (engineStopComplete || engineStats == null)
				status = "Engine stopped";  //$NON-NLS-1$
			else 
				status = engineStats.getStatus();
		}
		return status;
		
	}

	@Override
	public Object getEngineShutdownLock() {
		// Callers can wait on this object to learn when engineShutdown has finished.
		return shutdownLock;
	}

	public ArrayList getSubsystems() {
		return subsystems;
	}
	
	public IKSubsystem getIOSubsystem() {
		return kernelIO;
	}

	/** The non-blocking I/O threads of the I/O subsystem. */
	public KernelNIO[] getNIO() {
		// Returns an empty array when the I/O subsystem is not the NIO kind.
		if (kernelIO instanceof KernelNIOSubsystem)
			return ((KernelNIOSubsystem) kernelIO).getKernelNIO();
		return new KernelNIO[0];
	}

	public KernelBufferFactory getBufferFactory() {
		return bufferFactory;
	}
	
	@Override
	public boolean isExecuteFinally() {
		return executeFinally;
	}

	@Override
	public void setExecuteFinally(boolean f) {
		executeFinally = f;
	}

	
	public boolean isDebugOn() {
		// True with the KEG monitor on or when INFO (19) would be logged.
		if (kegMonitor || wouldLog(19)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Logs starving actions and reports deadlocks between actions that
	 * share the same parent Parallel.
	 *
	 */
	private void semaphoreDebug() {
			// starvationChecker logs every action with waiters, then each starving pair is checked
			// for a third action in a chain.
			starvationChecker(this);
			if (starvingActions != null) {
				int size = starvingActions.size();
				Iterator it =  starvingActions.entrySet().iterator();
				for (int j = 0; j < size; j++) {
					Map.Entry entry = (Map.Entry)it.next();
					IKAction starvingAction = (IKAction) entry.getKey();
			  		IKAction dependentAction = (IKAction) entry.getValue();
					// A chain is A waits on B and B waits on C; the deadlock message is logged
					// only when A, B and C have the same nearest Parallel ancestor.
					IKAction starvingDependent = getStarvingDependent(dependentAction);
					if (starvingDependent != null) {
						Parallel p1 = getClosestParallel(starvingAction);
						Parallel p2 = getClosestParallel(dependentAction);
						Parallel p3 = getClosestParallel(starvingDependent);
						if (p1.equals(p2) && (p1.equals(p3)) && (wouldLog(49))) {
							pdLog.log(subComp, "RPXE0001W_INFOSTR", //$NON-NLS-1$
								49,
								new String[] { 
									"*** DEADLOCK:  Action " + starvingAction.getName() + //$NON-NLS-1$
									" (" + starvingAction.getId() + ") depends on " + //$NON-NLS-1$ //$NON-NLS-2$
									dependentAction.getName() + " (" + dependentAction.getId() + ") " + //$NON-NLS-1$ //$NON-NLS-2$
									" which depends on " + starvingDependent.getName() + //$NON-NLS-1$
									" (" + starvingDependent.getId() + ") all of which share the same parent Parallel." }); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			}
			
			return;
	}
	
	private void starvationChecker(IContainer c) {
		if (c != null) {
			// Depth-first over every action in the tree; actions with a nonzero queue length are
			// logged as starving.
			IKAction[] actionArray = c.getActionsArray();
			for (int i = 0; i < actionArray.length; i++) {
				IKAction k = actionArray[i];
				if (k != null) {
					// k.getQueueLength() has a semaphore
					if (k.getQueueLength() != 0) {
						if (wouldLog(49)) {
							pdLog.log(subComp, "RPXE0001W_INFOSTR", //$NON-NLS-1$
								49,
								new String[] { 
									"*** STARVATION:  Actions are waiting for resources from '" + //$NON-NLS-1$
									k.getName() + "' (" + k.getId() + ") hasFinished(): " + //$NON-NLS-1$ //$NON-NLS-2$
									((k.hasFinished())? "true" : "false")});  //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
				// Every container child is searched recursively, whatever its queue state.
				if (k instanceof IContainer) {
					starvationChecker((IContainer) k);
				}
			} 
		} else {
			return;
		}
	}

        private void createRPTKill() {
            String killFileName;
            // The script is named rptkill.cmd on Windows and rptkill elsewhere, and is rewritten
            // in the temporary directory on each call.
            if( System.getProperty("os.name").indexOf("Windows") != -1) //$NON-NLS-1$ //$NON-NLS-2$
                killFileName = "rptkill.cmd"; //$NON-NLS-1$
            else
                killFileName = "rptkill"; //$NON-NLS-1$

            try {
                PrintWriter pw = new PrintWriter(new FileWriter(System.getProperty("java.io.tmpdir") + //$NON-NLS-1$
                    System.getProperty("file.separator") + killFileName, false), true); //$NON-NLS-1$

                if( System.getProperty("os.name").indexOf("Windows") != -1) //$NON-NLS-1$ //$NON-NLS-2$
                    pw.println("echo off"); //$NON-NLS-1$
		final StringBuffer cp = new StringBuffer(" -cp \""); //$NON-NLS-1$
		final File dir = new File(engineInfo.getDeploymentDirectory());
		// The classpath takes every file in the deployment directory whose name contains ".jar",
		// each followed by the path separator, inside one quoted string.
		if(dir.isDirectory()) {
			File[] files = dir.listFiles();
			for(int i=0; i<files.length; ++i) {
				if(files[i].getName().indexOf(".jar") != -1) //$NON-NLS-1$
					cp.append(files[i].getAbsoluteFile() + System.getProperty("path.separator")); //$NON-NLS-1$
			}
			cp.append("\""); //$NON-NLS-1$
		}
                // The script runs this JVM's own java binary with the KRPTKill class as its main
                // class.
                pw.println("\"" + System.getProperty("java.home") + System.getProperty("file.separator") + "bin" + System.getProperty("file.separator") + "java\"" + cp.toString() + " com.ibm.rational.test.lt.kernel.impl.KRPTKill");
                pw.close();

                if( System.getProperty("os.name").indexOf("Windows") == -1) {//$NON-NLS-1$ //$NON-NLS-2$
                    // Outside Windows the script is made executable; any failure while writing or
                    // marking it is logged at WARNING.
                    String[] cmdX = { "chmod", "+x", System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + "rptkill" }; //$NON-NLS-1$ //$NON-NLS-2$
                    Runtime.getRuntime().exec(cmdX);
                }
            } catch (Exception e) {
                if (wouldLog(49)) {
                    pdLog.log(subComp, "RPXE0001W_INFOSTR",  //$NON-NLS-1$
                        49,
                        new String[] { "unable to create rptkill " + e }, e ); //$NON-NLS-1$
                }
            }
        }

        @Override
        public void setManualStop(boolean b){
        	// Inherited flag read by runUntilFinish.
        	manualStop = b;
        }

		//================================================================================
		/**
		 * This method is used to register any class names that implement
		 * the IKInitializeFinalize interface.
		 * 
		 */
		//================================================================================
		@Override
		public boolean initializeFinalize(String extPt, String feature, String className) {
			if (wouldLog(15)) {
				pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
					15,
					new String[] {"Engine InitializeFinalize extPt=" + extPt + " feature=" +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						feature + " className=" + className }); //$NON-NLS-1$
			}
			// Only the class name is kept; extPt and feature are logged and then ignored, and
			// registration always succeeds.
			initializeFinalize.add(className);
			return true;
		}

		//================================================================================
		/**
		 * This method executes any classes that implement the IKInitializeFinalize interface
		 * and are registered.
		 * 
		 */
		//================================================================================
		public void executeInitializers() {
			// Names from rptInitializeFinalize are appended on every call, so they are also in the
			// list the finalizers later read.
			String initfinal = System.getProperty("rptInitializeFinalize"); //$NON-NLS-1$
			// This message is logged at FINE without a wouldLog check.
			pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
					15,
			new String[] {"rptInitialieFinalize='" + initializeFinalize }); //$NON-NLS-1$
			if (initfinal != null) {
				StringTokenizer tokens = new StringTokenizer(initfinal, ","); //$NON-NLS-1$
				while( tokens.hasMoreTokens()){
					String className = tokens.nextToken();
					initializeFinalize.add(className);
				}
			}
			// Each class needs a public no-argument constructor; its instance is created here and
			// dropped after initializeEngine, so finalizers later see a different instance; a
			// failure is logged and the next class runs.
			for (int i = 0; i < initializeFinalize.size(); i++) {
				String className = null;
				try {
					className = (String) initializeFinalize.get(i);
					Class c = Class.forName(className);
					IKInitializeFinalize kif = (IKInitializeFinalize) c.newInstance();
					kif.initializeEngine();
				} catch (Throwable t) {
					if (wouldLog(15)) {
						pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
								15,
								new String[] {"Engine executeInitializers() attempt to load  and run '" + className + "' failed: " }, t);  //$NON-NLS-1$
					}
				}
			}
		}

		//================================================================================
		/**
		 * This method executes any classes that implement the IKInitializeFinalize interface
		 * and are registered.
		 * 
		 */
		//================================================================================
		public void executeFinalizers() {
			// Runs finalizeEngine on a new instance of each registered class in registration
			// order, logging and skipping any that fail.
			for (int i = 0; i < initializeFinalize.size(); i++) {
				String className = null;
				try {
					className = (String) initializeFinalize.get(i);
					if (wouldLog(15)) {
						pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
								15,
								new String[] {"Engine executeFinallizers() now loading  and running '" + className + "'" }); //$NON-NLS-1$
					}
					Class c = Class.forName(className);
					IKInitializeFinalize kif = (IKInitializeFinalize) c.newInstance();
					kif.finalizeEngine();
				} catch (Throwable t) {
					if (wouldLog(15)) {
						pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
								15,
								new String[] {"Engine executeFinallizers() attempt to load  and run '" + className + "' failed: " }, t);  //$NON-NLS-1$
					}
				}
			}
		}

		public void runRunnable(String  runnableName) {
			try {
				// The named class needs a public no-argument constructor, and it runs on the
				// calling thread.
				Class c = Class.forName(runnableName);
				Runnable r = (Runnable)c.newInstance();
				r.run();
			} catch (Throwable t) {
				if (wouldLog(15)) {
					pdLog.log(subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
							15,
							new String[] {"Engine executeInitializers() attempt to load  and run '" + runnableName + "' failed: " }, t);  //$NON-NLS-1$
				}
			}
		}
		
		/**
		 * Creates and starts a worker thread when BREW is disabled.
		 *
		 */
		private void createAndStartWorker() {
			// Worker threads are created here only when rptNoBrew is set; otherwise this method
			// does nothing.
			if (System.getProperty("rptNoBrew") != null) //$NON-NLS-1$
			{
				// Post-increment gives zero-based names, so with the group name "Engine" the first
				// two threads are "Engine-0" and "Engine-1".
				int workerNum = numWorkers++;
				IWorker w = Kernel.getWorkerFactory().getWorker();
				w.setName(threadGroupName + "-" + workerNum);//$NON-NLS-1$
				// Each worker gets the engine's list of initialize-finalize class names.
				w.setInitializeFinalize(initializeFinalize);
				worker.add(w);
				Thread t = new WorkerThread(threadGroup, w, threadGroupName + "-" +   //$NON-NLS-1$
					workerNum);
				t.setDaemon(true);
				workerThread.add(t);
				t.start();
			}
		}
		
		@Override
		public void createWorker() {
			// Public entry point with the same rptNoBrew condition.
			createAndStartWorker();
		}
		
		@Override
		public void setLogOutErr(boolean b) {
			// Every change is also written to KLog.
			logOutErr = b;
			KLog.log("setLogOutErr=" + b); //$NON-NLS-1$
		}

		@Override
		public boolean isLogOutErr() {
			return logOutErr;
		}
		
		// IP Aliasing support
		private KNetworkInterface networkInterface;
		private boolean enableIPAliasing = false;
		private String networkInterfaceList = "";
		public boolean isIPAliasingEnabled() {
			return enableIPAliasing;
		}
		public String getNetworkInterfaceList() {
			return networkInterfaceList;
		}
		public KNetworkInterface getNetworkInterface() {
			return networkInterface;
		}
		public void setIPAliasInfo(boolean enabled, String nicList) {
			enableIPAliasing = enabled;
			networkInterfaceList = nicList;
			// A network interface is built from the list only when aliasing is enabled; disabling
			// leaves any earlier interface object in place.
			if (enabled) {
				networkInterface = new KNetworkInterface(nicList);
			}
		}

		/**
		 * This class is used to handle the addition of the engine info
		 * object into the action hierarchy to allow other objects inside
		 * the schedule to be able to access the information.
		 * 
		 *
		 */
		private class EngineData extends KDataArea {
			private IEngineInfo info;

			public EngineData(IContainer parent, IEngineInfo info) {
				super(parent, "EngineDataArea"); //$NON-NLS-1$
				// Marked cacheable before the engine info is stored.
				setCacheable(true);
				this.info = info;
			}

			@Override
			public void execute() {
				// The info is stored under "EngineInfo" and locked before the data area executes,
				// so actions below can read it.
				put("EngineInfo", info);//$NON-NLS-1$
				lock("EngineInfo"); //$NON-NLS-1$
				super.execute();
			}
			
		}

		public IKSubsystem findSubsystem(String className) {
	    	// Compares each subsystem's thread name with className and returns the first exact
	    	// match, or null.
	    	Iterator subiter = subsystems.iterator();
			IKSubsystem subsystem;
			KThread subsystemThread;
			while (subiter.hasNext()) {
				subsystem = (IKSubsystem) subiter.next();
				subsystemThread = (KThread) subsystem;
				if (subsystemThread.getName().compareTo(className) == 0) {
					return subsystem;
				}
			}
			return null;
		}

		@Override
		public void forceStop() {
			if (wouldLog(49)) {
				pdLog.log(subComp, "RPXE0001W_INFOSTR", //$NON-NLS-1$
					49,
					new String[] { "*** Engine forceStop  " + " <" + Thread.currentThread().getName() + ">" }); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// The container's force stop runs first; shutdown then starts only if it has not
			// already begun.
			super.forceStop();
			if (wouldLog(49)) {
				pdLog.log(subComp, "RPXE0001W_INFOSTR", //$NON-NLS-1$
						49,
						new String[] { "*** Engine shutdown commencing  " + " <" + Thread.currentThread().getName() + ">" }); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// engineShutdown returns once its thread starts, so the completion message below can
			// be logged before shutdown has finished.
			if (!engineShutdownStarted){
				engineShutdown();
			}
			if (wouldLog(49)) {
				pdLog.log(subComp, "RPXE0001W_INFOSTR", //$NON-NLS-1$
					49,
					new String[] { "*** Engine shutdown and forceStop completed  " + " <" + Thread.currentThread().getName() + ">" }); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		@Override
		public void addSyncPoint(String name, int timeout,
				boolean releaseTogether, int togetherDwell,
				int staggerMinDwell, int staggerMaxDwell, int expected, boolean autoRelease, IStatTree runStat) {
			// Sync points are kept and released by the sync-point subsystem started in
			// engineStartup.
			syncPointSubsystem.add(name, timeout, releaseTogether, togetherDwell, staggerMinDwell,
					staggerMaxDwell, expected, autoRelease, runStat);
			
		}

		@Override
		public void releaseSyncPoint(String name, long releaseTime) {
			syncPointSubsystem.release(name, releaseTime);
		}

		// handle setting up the connection between the engine ane the new runner
		@Override
		public void setRunner(IRatlRunner runner) {
			this.runner = runner;
		}

		@Override
		public IRatlRunner getRunner() {
			return runner;
		}

		public void runnerLog(String s) {
			// Both forms do nothing while no runner is set.
			if (runner != null)
				runner.log(s);
		}

		public void runnerLog(Throwable t) {
			if (runner != null)
				runner.log(t);
		}

		public void ahoyMatey() {
			// Logs a multi-line ASCII picture at FINE, one PD log call per line.
			if (wouldLog(15)) {
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
					15,
					new String[] { "       ~~~~~~~~~"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "     /           \\"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "    /             \\"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "   | )           ( |"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "    \\  /C\\   /C\\  /"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "    /  ~~~   ~~~  \\"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "    \\___  .^,  ___/"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "     `| _______ |'"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "  _   | HHHHHHH |   _"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { " ( )  \\         /  ( )"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "(_) \\  ~~~~^~~~~ ,/ (_)"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "  ~\\  \\         /  /~"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "     \\  \\     /  /"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "       \\  \\v/  /"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "        >     <"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "       /  /^\\  \\"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "     /  /     \\  \\"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { " _~/  /         \\  \\~_"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { "( ) /             \\ ( )"}); //$NON-NLS-1$
				pdLog.log(subComp, "RPXE1001I_FINESTR", //$NON-NLS-1$
						15,
						new String[] { " (_)               (_)"}); //$NON-NLS-1$
			}
		}

		@Override
		public IKEnvironment getEnvironment() {
			return env;
		}

		@Override
		public IKRunTest getTest() {
			// The engine returns no test object here.
			return null;
		}
		
		class Environment implements IKEnvironment {
			private IKAgent agent;
			private IKIPAlias ipalias;
			private IKWorkbench workbench;
			/**
			 * The three views are built once per engine and hand every call on to
			 * Engine.getInstance(), that is INSTANCE, not the enclosing engine.
			 */
			Environment() {
				agent = new Agent();
				ipalias = new IPAlias();
				workbench = new Workbench();
			}
			@Override
			public IKAgent getAgent() {
				return agent;
			}
			@Override
			public IKIPAlias getIPAlias() {
				return ipalias;
			}

			@Override
			public IKWorkbench getWorkbench() {
				return workbench;
			}
		}
		class Agent implements IKAgent {
			@Override
			public String getDeploymentDirectory() {
				// Each Agent method forwards to the same-named method on the shared engine.
				return Engine.getInstance().getDeploymentDirectory();
			}
			@Override
			public String getDriverName() {
				return Engine.getInstance().getDriverName();
			}
			@Override
			public int getTotalMemory() {
				// Same megabyte conversion as Engine.getTotalMemory, but here an exception from
				// the memory query is not caught.
				Long result = new Long(Engine.getInstance().getTotalMemoryR()/(1024*1024));
				return result.intValue();
			}
			@Override
			public void setDeploymentDirectory(String dir) {
				Engine.getInstance().setDeploymentDirectory(dir);
			}
			@Override
			public void setDriverName(String name) {
				Engine.getInstance().setDriverName(name);
			}
		}
		class IPAlias implements IKIPAlias {
			@Override
			public KNetworkInterface getNetworkInterface() {
				// Each IPAlias method forwards to the shared engine's IP aliasing fields.
				return Engine.getInstance().getNetworkInterface();
			}
			@Override
			public String getNetworkInterfaceList() {
				return Engine.getInstance().getNetworkInterfaceList();
			}
			@Override
			public boolean isIPAliasingEnabled() {
				return Engine.getInstance().isIPAliasingEnabled();
			}
			@Override
			public void setIPAliasInfo(boolean enabled, String nicList) {
				Engine.getInstance().setIPAliasInfo(enabled, nicList);
			}
		};
		class Workbench implements IKWorkbench {

			@Override
			public String getWorkbenchHostname() {
				return Engine.getInstance().getWorkBenchHostName();
			}

			@Override
			public String getWorkbenchUserId() {
				return Engine.getInstance().getWorkBenchUserId();
			}

			@Override
			public void setWorkbenchHostname(String name) {
				Engine.getInstance().setWorkBenchHostName(name);
			}

			@Override
			public void setWorkbenchUserId(String id) {
				Engine.getInstance().setWorkBenchUserId(id);
			}
			
		}
		/**
		 * Set by the constructor only when output redirection happens; otherwise they stay null.
		 */
		private Closeable errorRouter = null;
		private Closeable outRouter = null;

		/**
		 * Stays null until setDataswapOptions is called.
		 */
		private DataswapOptions dataswapOpts = null;
		
		public static class MyWriter  implements IWriter {
			BufferedOutputStream out;
			
			public MyWriter(Socket s) {
				try {
					// An exception while getting the stream is logged and leaves out null, so
					// every later write fails inside writeObject, is logged, and returns 0.
					out = new BufferedOutputStream(s.getOutputStream());
				} catch (Exception e) {
					KLog.log("exception: " + e.toString()); //$NON-NLS-1$
				}
			}
			@Override
			public void close() {
				
			}

			@Override
			public void write(Object item) {
				writeObject(item);
			}

			@Override
			public int writeObject(Object item) {
				int result = 0;
				// Every item is logged before it is written.
				KLog.log("stats: " + item.toString()); //$NON-NLS-1$
				try {
					String data = item.toString();
					String data2 = XMLFilter.filter(data);
					out.write(data2.getBytes());
					out.flush();
					// Returns the character count of the filtered string, which can differ from
					// the number of bytes written.
					result = data2.length();
				} catch (Exception e) {
					KLog.log("write exception: " + e.toString()); //$NON-NLS-1$
				}
				return result;
			}
			
		}
		
		public static void main(String[] args) {
			Engine e = Engine.getInstance();
			// Level 0 is ALL, so everything is logged; args[0] is the test class name, and running
			// with no arguments throws ArrayIndexOutOfBoundsException.
			e.setLogLevel(0);
			KLog.log("args.length=" + args.length); //$NON-NLS-1$
			for( int i=0; i<args.length; ++i)
				KLog.log("args[" + i + "]='" + args[i] + "'"); //$NON-NLS-1$
			KLog.log("executeTest(" + args[0] + ")");  //$NON-NLS-1$
			KLog.log("working dir " + System.getProperty("user.dir"));  //$NON-NLS-1$
			KLog.log("classpath " + System.getProperty("java.class.path")); //$NON-NLS-1$
			try {
				Socket s = null;
				// An optional second argument is a port; a socket to that port on localhost is
				// opened before the test and closed after it.
				if (args.length > 1 && args[1] != null) {
					KLog.log("port=" + args[1]); //$NON-NLS-1$
					int port = Integer.parseInt(args[1]);
					s = new Socket("localhost", port); //$NON-NLS-1$
				}
				// Runs the test with one user and returns only after the wait in executeTest ends.
				e.executeTest(args[0], 1);
				if (s != null)
					s.close();
			} catch (NumberFormatException e1) {
				KLog.log(e1.toString());
				e1.printStackTrace();
			} catch (UnknownHostException e1) {
				KLog.log(e1.toString());
				e1.printStackTrace();
			} catch (IOException e1) {
				KLog.log(e1.toString());
				e1.printStackTrace();
			}
			
			KLog.log("Engine done"); //$NON-NLS-1$
		}

	public String setDataViewState(String userGroupName, int id,
			IDataViewControl.DataViewState state) {
		String result;
		// Returns null before a schedule is loaded.
		if (mySchedule != null) {
			result = mySchedule.setDataViewState(userGroupName, id, state);
		}
		else {
			result = null;
		}
		return result;
	}
	/**
	 * Message event filters and their state are handed to this filter object.
	 */
	private RealTimeTestLogFilter realTimeTestLogFilter =
		new RealTimeTestLogFilter();
	public RealTimeTestLogFilter getRealTimeTestLogFilter() {
		return realTimeTestLogFilter;
	}
	public void setMessageEventFilter(MessageEventFilter filter) {
		realTimeTestLogFilter.loadMessageEventFilter(filter);
	}
	public void setMessageEventState(
			IMessageEventControl.MessageEventState state) {
		realTimeTestLogFilter.setState(state);
	}

	/**
	 * Records the stop reason; only the first reason set is kept.
	 * @param r
	 */
	@Override
	public void setStopReason(int r) {
		// Only the first nonzero reason is kept; for example, setting 2 and then 3 leaves 2, and
		// setting 0 leaves it unset.
		if (stopReason == 0) 
			stopReason = r;
	}
	@Override
	public int getStopReason()
	{
		return stopReason;
	}
	
	/**
	 * 
	 * @return initializeFinalize
	 * Get the array of registered initialize / finalize classes
	 */
	public ArrayList getInitializeFinalize() {
		// Returns the live list, the same object workers and finalize actions read.
		return initializeFinalize;
	}
	
	/**
	 * 
	 * @return engineStatsLock
	 * Get the Lock object
	 */
	public Object getEngineStatsLock() {
		return engineStatsLock;
	}
	/**
	 * Declared here but, like all instance field initializers, assigned before the constructor
	 * body runs, so it exists before engineShutdown or getStatus can use it.
	 */
	private EngineStatsLock engineStatsLock = new EngineStatsLock();
	class EngineStatsLock { }

	/**
	 * Dispatches one worker finalize action per pooled worker.
	 *
	 */
	private void dispatchFinalizeActions() {
		IDispatcher dispatcher = Kernel.getDispatcher();
		BREWDispatcher brew = (BREWDispatcher)dispatcher;
		// One finalize action is dispatched for each thread in the BREW dispatcher pool; this
		// assumes the kernel dispatcher is a BREWDispatcher.
		for (int i = 0; i < brew.getPoolSize(); i++) {
			WorkerFinalizeAction wfa = new WorkerFinalizeAction(null,  "Finalize Action", initializeFinalize); //$NON-NLS-1$
			dispatcher.dispatch(wfa);
		}
    }
	
	class WorkerFinalizeAction extends KAction {
		
		private ArrayList finalizers;
		
		public WorkerFinalizeAction(IContainer parent, String name) {
			super(parent, name);
		}
		public WorkerFinalizeAction(IContainer parent, String name, ArrayList finalizers) {
			this(parent, name);
			// The list is stored here, but execute reads the engine's initializeFinalize list.
			this.finalizers = finalizers;
		}

		@Override
		public void execute() {
			// Runs finalizeWorker on a new instance of each registered class on the pool thread
			// running this action; a failure is logged and the next class runs.
			if (initializeFinalize != null) {
				for (int i = 0; i < initializeFinalize.size(); i++) {
					String className = null;
					try {
						className = (String) initializeFinalize.get(i);
						Class c = Class.forName(className);
						IKInitializeFinalize kif = (IKInitializeFinalize) c.newInstance();
						kif.finalizeWorker();
					} catch (Throwable t) {
						if (Engine.getInstance().wouldLog(15)) {
							Engine.this.pdLog.log(Engine.this.subComp, "RPXE1001I_FINESTR",  //$NON-NLS-1$
								15,
								new String[] {"Worker finalizer attempt to load  and run '" + className + "' failed: " }, t);  //$NON-NLS-1$
						}
					}
				}
			}
			// Counted under its own lock, because finalizeWorkerLock is held by the shutdown
			// thread while it polls this count.
			synchronized (finalizeCountLock) {
				numFinalizeWorker++;
			}
			try {
			    synchronized (finalizeWorkerLock) {
				// Then waits up to 30 s on finalizeWorkerLock, holding this pool thread until the
				// shutdown thread releases the lock.
				finalizeWorkerLock.wait(30000);
			    }
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt(); // Restore interrupted status
			}
		}
		
	}
	
     /**
     * This method is used to process the list of serialized RemoteServiceCalls;
     * it starts the asynchonous process of making sepearte remote service calls
     */
    public void processRemoteServiceCallList(String data) {

	KLog.log("processRemoteServiceCallList data:");
	KLog.log(data);
	
        // With a runner the serialized calls are sent through it; without one they are invoked
        // here and the results are queued straight to the remote service subsystem.
        if(getRunner() != null) {
            getRunner().sendRemoteServiceCall(data); 
        }
        else {
            // process the service calls here
            RemoteServiceInvocation remoteServiceInvoker = new RemoteServiceInvocation();
            String returnData = remoteServiceInvoker.invokeServiceCalls(data);
		
            processRemoteCallReturnValues(returnData);
        }
		
	KLog.log("processRemoteServiceCallList data:");
	KLog.log(data);
    }
    
    /**
     * This method is used to process the service call return values
     */
    @Override
    public void processRemoteCallReturnValues(String returnValues) {
	
    	KLog.log("processRemotecallReturnValues data:");
    	KLog.log(returnValues);
		
    	// Return values are queued to the remote service subsystem started in engineStartup.
    	remoteServiceSubsystem.enqueueReturnList(returnValues);
	
    }
	
    /**
     * This method is used to add virtual user data to the list maintained in the engine
     */
    public void addVUData(VirtualUserDataV2 vuData) {
		
        // Adds under the list's own lock, which is also the lock readers of getVUDataArray need.
        synchronized (vuDataArray) {
			
            if(getRunner() != null) {
		getRunner().log("addVUData:");
                getRunner().log(vuData.toString());
            }
			
            vuDataArray.add(vuData);
        }
		
    }

    public ArrayList<VirtualUserDataV2> getVUDataArray() {
		
        if(getRunner() != null)
            getRunner().log("vuDataArray size=" + vuDataArray.size());
		
        // Returns the list itself, not a copy, so callers see later additions.
        return vuDataArray;
    }
    
    @Override
    public RateGeneratorManagerForEngine getRateGeneratorPlaybackManager() {
	return (rgMgr);
    }
    
    
    @Override
    public IRemoteService getGlobalSequenceService() {
    	return remoteService;
    }
    
    @Override
    public boolean isSoleAgent() {
    	return soleAgent;
    }
	
    @Override
    public void setSoleAgent(boolean b) {
    	soleAgent = b;
    }
	
	/**
	 * setDatasetPassword replaces the whole map with the one passed in.
	 */
	HashMap<String,String>dsPasswords=new HashMap<String,String>(0);
	
	public void setDatasetPassword(HashMap<String, String> hmap) {
		dsPasswords=hmap;
	}
	public HashMap<String, String> getDatasetPasswords() {
		return dsPasswords;
	}

	@Override
	public void setDataswapOptions(DataswapOptions swapOpts) {
		// Stored as given; getDataswapOptions returns the same object.
		dataswapOpts = swapOpts;
	}

	@Override
	public DataswapOptions getDataswapOptions() {
		return dataswapOpts;
	}
}
