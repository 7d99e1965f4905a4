/*
 * Gathers engine-wide counters from the I/O layer, the actions and the virtual users, samples them
 * on its own thread, and writes a summary when the run ends. Other threads feed the synchronized
 * update and increment methods, while run() wakes every interval to refresh the queue averages and
 * the optional monitor window. Every trackUnfinishedInterval it also rebuilds a status text from
 * the wait, I/O and worker subsystems. The expected order is construction, then start() so that
 * run() records the start time, then stopEngineStats(), which ends the loop, waits for it and
 * writes kernelio.dat. The nested Swing classes show the counters and a live tree of running
 * actions, and PLMember keeps the paced loop start times used by updatePacedLoop and
 * debugPacedLoops.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKMonitor;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KTimer;
import com.ibm.rational.test.lt.kernel.action.impl.Schedule;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.impl.KMonitorFactory;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.io.impl.KChannel;
import com.ibm.rational.test.lt.kernel.io.impl.KernelNIO;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.RPTEvent;
import com.ibm.rational.test.lt.kernel.services.RPTEventStructure;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class EngineStats extends KThread {
	/**
	 * Bytes reported through updateBytesSent; getIOStats adds the separately kept bytesSentIO to
	 * this before returning a total.
	 */
	private long bytesSent = 0;
	private long bytesReceived = 0;
    /**
     * Volatile because the run loop reads it on this thread while stopEngineStats clears it from
     * another; the loop tests it both before and after each sleep.
     */
    private volatile boolean noStopRequested;
    /**
     * Set when run() begins. Every per-minute rate divides by the time elapsed since this moment,
     * so it must be set before printStats2 or stopEngineStats compute rates.
     */
    private long startTime;
    private long connectionsOpened = 0;
    private long connectionsClosed = 0;
    private long retryCalls = 0;
    /**
     * Both counts start at -1 and stay there until debugUnfinished resets them to 0 and
     * findActiveChildren counts; the monitor shows -1 until then.
     */
    private int unfinishedActions = -1;
    private int unfinishedContainers = -1;
    private IContainer engine = null;
    /**
     * Cleared by run() when the monitor window cannot be built, so later printStats2 calls and the
     * shutdown teardown skip the GUI.
     */
    private boolean monitorOn = false;
    private int numLabels = 17;
    private DisplayWindow2 app2;
    private SpyWindow spyWindow;
    private JFrame spyFrame;
    /**
     * Set by each constructor call, so getInstance returns the most recently built object, or null
     * before any.
     */
    private static EngineStats instance;
    private IKMonitor resourceMonitor;
    private Thread resourceMonitorThread;
    /**
     * -1 means no reading yet. The run loop copies the first positive resourceMonitor.getMemory()
     * value here, and per-user memory figures are computed only once it is positive.
     */
    private long memoryAtStart = -1;
    
    
    // TODO: These probably don't need to be longs; double and float will work as well while
    //		remaining compatible with the GUI
    private long connectTime;
    /**
     * Each timing here is a sum paired with a call count; averages are the sum divided by the
     * count, with 0 used while the count is 0.
     */
    private int numConnectTime;
    private long writeTime;
    private int numWriteTime;
    private long readTime;
    private int numReadTime;
    private long waitForConnectReadyTime;
    private int numWaitForConnectReadyTime;
    private long finishConnectTime;
    private int numFinishConnectTime;
    private long waitForReadReadyTime;
    private int numWaitForReadReadyTime;
    /**
     * Counts of virtual users started and finished, shown in monitor rows 17 and 18; virtualUsers
     * also divides the KB-in-use figure.
     */
    private int virtualUsers;
    private int virtualUsersFinished;
    /**
     * Starts at one and grows with incNumContainers; together with numContainersFinished it gives
     * the progress bar fraction.
     */
    private int numContainers = 1;
    private int numContainersFinished;
    /**
     * rampUpStart is taken in the constructor and rampUpFinish in setRampUpFinish; their
     * difference is the ramp-up time written at shutdown.
     */
    private long rampUpStart;
    private long rampUpFinish;
    /**
     * Text returned by getStatus; holds the constructor's placeholder until the run loop first
     * rebuilds it after trackUnfinishedInterval.
     */
    private String status;
    private JButton spyButton;
    
    /**
     * True while run() is inside its loop; stopEngineStats polls it to know when the sampling
     * thread has finished.
     */
    private boolean mainThreadActive = false;
    /**
     * The thread running run(), kept so stopEngineStats can interrupt its sleep; null if run()
     * never started.
     */
    private Thread mainThread = null;
    
    private double percentageCPU = 0;
    private int numPercentageCPU = 0;
    private double committedBytes = 0;
    private int numCommittedBytes = 0;
    /**
     * Queues from the queue factory, split into ActionQueue instances and all others.
     * updateQueueStats replaces their contents and iterates them only while holding each list's
     * own lock, as synchronized lists require for iteration.
     */
    private List actionQueues = Collections.synchronizedList(new ArrayList());
    private List miscQueues = Collections.synchronizedList(new ArrayList());
    /**
     * Per-queue averages over each list, recomputed on every updateQueueStats call; the
     * time-in-queue and size averages are shown in monitor rows 19 to 22.
     */
    private long actionQueueAverageDequeue = 0;
    private long actionQueueAverageEnqueue = 0;
    private long actionQueueAverageTimeInQueue = 0;
    private long actionQueueAverageSize = 0;
    private long queueAverageDequeue = 0;
    private long queueAverageEnqueue = 0;
    private long queueAverageTimeInQueue = 0;
    private long queueAverageSize = 0;
    private long queueCount = 0;
    /**
     * Milliseconds between samples. trackUnfinishedInterval must be a whole multiple of interval,
     * because the run loop counts down by interval and acts only when the countdown is exactly 0;
     * with 30000 and 2000 that happens on every 15th pass.
     */
    private int interval = 2000;
    private int trackUnfinishedInterval = 30000;
    /**
     * Totals rebuilt on each status pass: actions active in workers, in the I/O subsystems and in
     * the wait subsystem.
     */
    private int activeWorkers = 0;
    private int activeIOActions = 0;
    private int activeWaitActions = 0;
    private boolean jvmMonitor = false;
    private long totalJVMMemory = 0;
    private long maxJVMMemory = 0;
    private long freeJVMMemory = 0;
    private int jvmProcessors = 0;
    
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	private PrintWriter pw;
	
    /**
     * Start at opposite extremes so that the first timer examined by findActiveChildren replaces
     * both; the running total and count give the average logged by debugUnfinished.
     */
    private double bestTimerPercentage = 0;
    private double worstTimerPercentage = 100;
    private double totalTimerAccuracy = 0;
    private int totalTimerAccuracyCount = 0;
    
    /**
     * Created lazily by updatePacedLoop; maps a paced loop id to a map from thread id to PLMember.
     */
    private HashMap pacedLoops;
    /**
     * Maps a paced loop id to the time in test when its first member was created; debugPacedLoops
     * measures start times from this epoch.
     */
    private HashMap pacedLoopsEpoch;
    
    /**
     * Starts the resource monitor, when the factory supplies one, as a daemon thread so it cannot
     * keep the JVM alive. It can wait for the monitor's first reading before publishing this
     * object as the instance.
     */
    public EngineStats(String name, IContainer engine, boolean monitorOn,boolean jvmMonitor) {
        super(name);
        rampUpStart = Time.currentTimeMillis();
        this.noStopRequested = true;
        this.monitorOn = monitorOn;
        this.jvmMonitor = jvmMonitor;
        this.engine = engine;
        
        resourceMonitor = new KMonitorFactory().getKMonitor();
        if (resourceMonitor != null) {
        	resourceMonitorThread = new Thread(resourceMonitor, "KEGResourceMonitor");
        	resourceMonitorThread.setDaemon(true);
        	resourceMonitorThread.start();
        	// With the rptWaitForResourceMonitor system property set, waits up to 60 one-second
        	// polls for getMemory() to stop returning -1, then logs either the timeout or the
        	// number of seconds it took.
        	if (System.getProperty("rptWaitForResourceMonitor") != null) {
        		try {
        			int sleepCount = 0;
        			int sleepInterval = 1000;
        			int sleepMax = 60;
        			
        			while (resourceMonitor.getMemory() == -1 && sleepCount < sleepMax) {
        				Thread.sleep(sleepInterval);
        				sleepCount++;
        			}
        			// sleepCount reaches 60 only when every poll was used; if the reading appeared
        			// during the last sleep, both messages are logged.
        			if (sleepMax == sleepCount) {
        				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
          						 new String[]{ "Resource Monitoring wait limit exceeded"});
        			}
         			if (resourceMonitor.getMemory() != -1) {
         				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
         						 new String []{"Resource Monitoring startup time:  " + sleepCount + " seconds"});
         			}
        		} catch (InterruptedException inte) {
        			// Restores the interrupt flag and gives up the wait; construction continues
        			// without a reading.
        			Thread.currentThread().interrupt();
        		}
        	}
        }
        
        status = "Engine Status\nTime in test:  " + Time.timeInTest() + "\n"
        		+ "Subsystems not yet reporting status\n";
        
        // Published last, after the other fields are set.
        instance = this;
    }   
    
    /**
     * Returns the last constructed EngineStats, or null if none has been built.
     */
    public static EngineStats getInstance() {
    	return instance;
    }
    
    /**
     * Returns the last built status text; the run loop replaces it every trackUnfinishedInterval.
     */
    public String getStatus() {
    	return status;
    }
    
    /**
     * Ends sampling and writes the run summary. It clears noStopRequested, interrupts the sampling
     * thread and waits up to about a second for run() to leave its loop. It then refreshes the
     * monitor and writes one comma-separated line and a readable report to kernelio.dat. Last it
     * shuts down the resource monitor and closes the windows. Any exception in the writing stage
     * is logged and reported to the engine instead of propagating.
     */
    public void stopEngineStats() {
		pdLog.log(subComp, "RPXE1034I_SHUTDOWNSTATSBEGIN", 15);

		// Averages logged for the I/O phases. For example, 900 ms of connect-ready waiting over 3
		// waits logs 300, and a zero count logs 0 rather than dividing by zero.
		long tmpConnectTime = (numWaitForConnectReadyTime > 0) ? (waitForConnectReadyTime / (long) numWaitForConnectReadyTime) : 0;
		long tmpFinishConnectTime = (numFinishConnectTime > 0) ? (finishConnectTime / (long) numFinishConnectTime) : 0;
		long tmpWaitForReadReadyTime = (numWaitForReadReadyTime > 0) ? (waitForReadReadyTime / (long) numWaitForReadReadyTime) : 0;
		pdLog.log(subComp, "RPXE1001I_FINESTR", 11,
				new String[] { "EngineStats I/O:  avgWaitForConnectReadyTime=" + tmpConnectTime
						+ " avgFinishConnectTime=" + tmpFinishConnectTime + " avgWaitForReadReadyTime=" + tmpWaitForReadReadyTime });

		long tmpRealConnectTime = (numConnectTime > 0) ? (connectTime / (long) numConnectTime) : 0;

		// Hang around until STATS thread is finished
        PrintWriter pw = null;
		// The flag is cleared before the interrupt so that run(), woken from its sleep, sees the
		// request and leaves its loop.
		noStopRequested = false;
		int sleepInterval = 50;
		int sleepMax = 1000;
		if (mainThread != null) {
			mainThread.interrupt();
		}
		try {
			// Polls every 50 ms for at most 1000 ms in total, that is 20 polls, while run() still
			// reports itself active.
			while (mainThreadActive == true && sleepMax > 0){
		        try {
					Thread.sleep(sleepInterval);
					sleepMax -= sleepInterval;
		        }
		        catch (InterruptedException ex){
		        	Thread.currentThread().interrupt();
		        }
			}
			// sleepMax reaches exactly 0 only after all 20 polls, meaning run() had not finished
			// in time; shutdown continues anyway.
			if (sleepMax == 0) {
				pdLog.log(subComp, "RPXE1035I_MAINTHREADTIMEOUT", 15);
			}
			
	        printStats2();

	        float sendPerMin = 0;
	        float receivePerMin = 0;
	        // The rates below are bytes per minute: 60,000 times the bytes, over the elapsed ms.
	        // For example, 6,000,000 bytes over 120,000 ms gives 3,000,000 per minute. The
	        // division is on longs, so the fraction is dropped before the value becomes a float.
	        long executionTime = Time.currentTimeMillis() - startTime;
	        
			sendPerMin = (60 * 1000 * bytesSent) / executionTime;
			receivePerMin = (60 * 1000 * bytesReceived) / executionTime;

			
			long rampUpTime = 0;
			
			long memoryAtFinish = -1; 
		    // Reads pleiadestimemem.dat from the temporary directory, with a memory value on the
		    // first line and a ramp-up time on the second. A missing file is logged and both
		    // values keep their defaults.
		    try {
		    	// Create file name 
		    	String fileName = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + "pleiadestimemem.dat";
		        BufferedReader in = new BufferedReader(new FileReader(fileName));
		        String tmp = in.readLine();
		        
			    if ( tmp != null){
			    	memoryAtFinish = new Long(tmp).longValue();
			    }else{
			    	memoryAtFinish = new Long(-1).longValue();
			    }
			    tmp = in.readLine();
			    if ( tmp != null){
			    	rampUpTime = new Long(tmp).longValue(); 
			    } else {
			    	rampUpTime = new Long(-1).longValue(); 
			    }
			    in.close();
		    }
	          
	        catch (FileNotFoundException fnf) {
				pdLog.log(subComp, "RPXE1036I_NORAMPUPFILE", 15);
	        }
		    catch (Exception e){
		    	pdLog.log(subComp, "RPXE1037I_ENGINESTATSEXCEPTION", 15, e);
		    }
			
			// The value written out is always taken from the constructor and setRampUpFinish
			// times, whatever the file held.
			rampUpTime = rampUpFinish - rampUpStart; 

			// The report goes to the engine's deployment directory, or to the temporary directory
			// when none is set.
			String deploymentDir = Engine.getInstance().getDeploymentDirectory();
			String dataDirectory;
			if (deploymentDir == null || deploymentDir.equalsIgnoreCase("")) {
				dataDirectory = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator");
			} else {
				dataDirectory = deploymentDir + System.getProperty("file.separator");
			}
			String separator = ",";
			
			String filename = dataDirectory + "kernelio.dat";
			// The file is appended to when the rptKernelIOAppend system property exists, and
			// overwritten otherwise.
			boolean appendFlag = (System.getProperty("rptKernelIOAppend") != null) ? true : false;
			FileWriter fw = new FileWriter(filename, appendFlag);

			// Auto-flush is on, so each println reaches the file as it is written.
			pw = new PrintWriter(fw, true);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyy.MM.dd HH:mm:ss");
			StringBuffer javaVersion = new StringBuffer();
			javaVersion.append(System.getProperty("java.vm.version") + " " + System.getProperty("java.vm.vendor"));
			String build = null;
			BufferedReader in;
			// The build text comes from the first line of rptbuild.dat in the temporary directory;
			// any failure, including a missing file, gives "Unknown".
			try {
		    	// Create file name 
		    	String fileName = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + "rptbuild.dat";
		        in = new BufferedReader(new FileReader(fileName));
				build = in.readLine();
				in.close();
			} catch (Exception ex) {
				build = "Unknown";
			}
			int logLevel = Engine.getInstance().getLogLevel();
			int historyLevel = Engine.getInstance().getHistoryLevel();
			int statisticsLevel = Engine.getInstance().getStatisticsLevel();
			// Holds Runtime.totalMemory(), the heap currently allocated by the JVM, in bytes.
			String maxMemory = (new Long(Runtime.getRuntime().totalMemory())).toString();
			String agentName = "Unknown";
			Float kbInUse;
			// KB in use is the monitor's average memory minus the starting reading, divided by
			// 1024. For example, 52,428,800 minus 10,485,760 gives 40,960 KB. Without a monitor it
			// is 0.
			if (resourceMonitor != null) {
				kbInUse = new Float((resourceMonitor.getMemoryAvg() - memoryAtStart) / 1024.0f);
			} else {
				kbInUse = new Float(0.0f);
			}
			long avgKbPerUser = 0;
			// Per-user KB needs users, a positive starting reading and a monitor; for example,
			// 40,960 KB over 64 users gives 640. A negative result is clamped to 0 just below.
			if (virtualUsers > 0 && memoryAtStart > 0 && resourceMonitor != null) {
				avgKbPerUser = kbInUse.longValue() / virtualUsers;
			}
			if (avgKbPerUser < 0) {
				// Not an exact science -- fix up the case where we go negative
				avgKbPerUser = 0;
			}
			// -1 marks that no resource monitor was available.
			float cpuAvg = (resourceMonitor != null) ? resourceMonitor.getCPUAvg() : -1;
			// One line of 24 comma-separated raw values, in a fixed order. CPU seconds is the
			// average percent times the elapsed seconds, so 25 over 120,000 ms gives 3000. The
			// readable lines that follow convert some of these values to MB.
			pw.println(Engine.getInstance().getSchtestName() + separator + 
					System.getProperty("os.name") + separator + 
					sdf.format(cal.getTime()) + separator + 
					virtualUsers + separator + 
					bytesReceived + separator +
					cpuAvg + separator +
					cpuAvg * executionTime / 1000.0f + separator +
					kbInUse + separator +
					avgKbPerUser + separator +
					receivePerMin + separator + 
					sendPerMin + separator +
					rampUpTime + separator +
					executionTime + separator +
					connectionsOpened + separator +
					connectionsClosed + separator +
					(connectionsOpened - connectionsClosed) + separator + 
					retryCalls + separator +
					logLevel + separator +
					historyLevel + separator +
					statisticsLevel + separator +
					maxMemory + separator +
					build + separator +
					agentName + separator + 
					javaVersion);
			
			DecimalFormat df = new DecimalFormat("0.00");
			
			pw.println("Schedule/Test Name:  '" + Engine.getInstance().getSchtestName() + "'");
			pw.println("Date = " + sdf.format(cal.getTime()));
			pw.println("Total users = " + virtualUsers);
			// Bytes are converted to MB by dividing by 1,048,576; 3,145,728 bytes prints as 3.00
			// MB, with the raw count kept in brackets.
			float totalBytes = bytesReceived;
			totalBytes = (totalBytes / (1024 * 1024));
			pw.println("Total bytes received = " + df.format(totalBytes) + " MB (" + bytesReceived + " bytes)");
			pw.println("Average % CPU = " + df.format(cpuAvg));
			pw.println("CPU seconds = " + df.format(cpuAvg * executionTime / 1000.0f));
			pw.println("Average KB in use = " + df.format(kbInUse));
			pw.println("Average KB per User = " + df.format(avgKbPerUser));
			// The rates were written raw in the comma-separated line above and are converted to MB
			// only for these readable lines.
			receivePerMin = (receivePerMin / (1024 * 1024));
			pw.println("Bytes recv/min = " + df.format(receivePerMin) + " MB");
			sendPerMin = (sendPerMin / (1024 * 1024));
			pw.println("Bytes sent/min = " + df.format(sendPerMin) + " MB");
			pw.println("Ramp Up Internal = " + df.format(rampUpTime));
			pw.println("Execution time = " + df.format(executionTime));
			pw.println("Connections opened = " + connectionsOpened);
			pw.println("Connections closed = " + connectionsClosed);
			pw.println("Open connections = " + (connectionsOpened - connectionsClosed));
			pw.println("I/O Retry calls = " + retryCalls);
			pw.println("Log level = " + logLevel);
			pw.println("History level = " + historyLevel);
			pw.println("Statistics level = " + statisticsLevel);
			pw.println("Max Heap = " + maxMemory);
			pw.println("Build = " + build);
			pw.println("Java Version = " + javaVersion);
			pw.close();
			
			// The received-byte count is narrowed to int for the log message.
			pdLog.log(subComp, "RPXE1103I_BYTESRECEIVED", 15, new int[] {(int) bytesReceived});
			// The monitor is shut down and its thread joined before this method goes on.
			if (resourceMonitor != null) {
				resourceMonitor.shutdown();
				resourceMonitorThread.join();
			}
		} catch (Exception ex) {
			pdLog.log(subComp, "RPXE1037I_ENGINESTATSEXCEPTION", 15, ex);
			Engine.getInstance().reportException(ex, "during stopEngineStats()");
			if (pw != null) {
				pw.close();
			}
		}
		
		// Windows are torn down only with the monitor on; the spy window's thread is stopped and
		// joined before the frames are disposed.
		if (monitorOn == true)
		{
			if (spyWindow != null)
			{
				spyWindow.stop();
			}
			if (spyFrame != null)
			{
				spyFrame.setVisible(false);
				spyFrame.dispose();
			}
			if (app2 != null)
			{
				app2.setVisible(false);
				app2.dispose();
			}
		}
		
		pdLog.log(subComp, "RPXE1038I_SHUTDOWNSTATSEND", 15);
    }

    // Counters that the I/O layer, the actions and the virtual users report to; see
    // getEngineCounters().
    private long buffersExhausted;
    /**
     * Each counter here is changed only under this object's lock and read together by
     * getEngineCounters.
     */
    private long connectTimeouts;
    private long readTimeouts;
    private long peerCloses;
    private long bytesSentIO;
    private long bytesRecvIO;
    private int finishReadExceptions;
    /**
     * TreeMaps, so getEngineCounters lists the names and reasons in sorted key order.
     */
    private final Map<String, Long> conditionCounts = new TreeMap<String, Long>();
    private final Map<String, Long> behaviorCounts = new TreeMap<String, Long>();
    private final Map<Integer, Long> stopReasons = new TreeMap<Integer, Long>();

    /**
     * Synchronized like the other updates, so reports arriving from several threads at once are
     * all counted.
     */
    public synchronized void incrementBuffersExhausted() { buffersExhausted++; }
    public synchronized void incrementConnectTimeouts() { connectTimeouts++; }
    public synchronized void incrementReadTimeouts() { readTimeouts++; }
    public synchronized void incrementPeerClose() { peerCloses++; }

    /** Counts a condition raised in an action, by its statistics name. */
    public synchronized void incrementErrorConditionStat(RPTEventStructure event) {
    	// merge stores 1 for a name seen the first time and adds 1 afterwards.
    	conditionCounts.merge(event.getCondition().getStat(), 1L, Long::sum);
    }

    /** Counts a behavior the kernel answered a condition with, by its statistics name. */
    public synchronized void incrementErrorBehaviorStat(RPTEvent behavior) {
    	behaviorCounts.merge(behavior.getStat(), 1L, Long::sum);
    }

    /** Counts the reason a virtual user stopped for. */
    public synchronized void stopReason(VirtualUser vu) {
    	// Keyed by the virtual user's integer stop reason; each call adds one for that reason.
    	stopReasons.merge(vu.getStopReason(), 1L, Long::sum);
    }

    /** Adds a channel's I/O figures to the engine's. */
    public synchronized void submitIOStats(IOStats io) {
    	// Adds each figure of the channel's IOStats to the running totals. Bytes go into
    	// bytesSentIO and bytesRecvIO, kept apart from the updateBytesSent and updateBytesReceived
    	// totals; getIOStats adds the two together.
    	connectionsOpened += io.connectionsOpened;
    	connectionsClosed += io.connectionsClosed;
    	writeTime += io.writeTime;
    	numWriteTime += io.numWriteTime;
    	bytesSentIO += io.bytesSent;
    	waitForConnectReadyTime += io.waitForConnectReadyTime;
    	numWaitForConnectReadyTime += io.numWaitForConnectReadyTime;
    	connectTime += io.connectTime;
    	numConnectTime += io.numConnectTime;
    	finishConnectTime += io.finishConnectTime;
    	numFinishConnectTime += io.numFinishConnectTime;
    	waitForReadReadyTime += io.waitForReadReadyTime;
    	numWaitForReadReadyTime += io.numWaitForReadReadyTime;
    	bytesRecvIO += io.bytesRecv;
    	finishReadExceptions += io.finishReadExceptions;
    	readTime += io.readTime;
    	numReadTime += io.numReadTime;
    	retryCalls += io.retryCalls;
    }

    /** The engine's I/O figures so far. */
    public synchronized IOStats getIOStats() {
    	// Builds a new snapshot under the lock, so its figures agree with one another; the retry
    	// count is narrowed to int.
    	IOStats io = new IOStats();
    	io.connectionsOpened = connectionsOpened;
    	io.connectionsClosed = connectionsClosed;
    	io.writeTime = writeTime;
    	io.numWriteTime = numWriteTime;
    	io.bytesSent = bytesSent + bytesSentIO;
    	io.waitForConnectReadyTime = waitForConnectReadyTime;
    	io.numWaitForConnectReadyTime = numWaitForConnectReadyTime;
    	io.connectTime = connectTime;
    	io.numConnectTime = numConnectTime;
    	io.finishConnectTime = finishConnectTime;
    	io.numFinishConnectTime = numFinishConnectTime;
    	io.waitForReadReadyTime = waitForReadReadyTime;
    	io.numWaitForReadReadyTime = numWaitForReadReadyTime;
    	io.bytesRecv = bytesReceived + bytesRecvIO;
    	io.finishReadExceptions = finishReadExceptions;
    	io.readTime = readTime;
    	io.numReadTime = numReadTime;
    	io.retryCalls = (int) retryCalls;
    	return io;
    }

    /** The engine's counters, one "name=value" a line. */
    public synchronized String getEngineCounters() {
    	// Calls getIOStats while already holding the lock, which works because Java monitors are
    	// reentrant. Each counter appears as "name=value". The condition, behavior and stop-reason
    	// counts follow, with a "condition.", "behavior." or "stopReason." prefix, for example
    	// "stopReason.3=12".
    	StringBuilder sb = new StringBuilder();
    	IOStats io = getIOStats();
    	sb.append("virtualUsers=").append(virtualUsers).append('\n');
    	sb.append("virtualUsersFinished=").append(virtualUsersFinished).append('\n');
    	sb.append("containers=").append(numContainers).append('\n');
    	sb.append("containersFinished=").append(numContainersFinished).append('\n');
    	sb.append("connectionsOpened=").append(io.connectionsOpened).append('\n');
    	sb.append("connectionsClosed=").append(io.connectionsClosed).append('\n');
    	sb.append("bytesSent=").append(io.bytesSent).append('\n');
    	sb.append("bytesReceived=").append(io.bytesRecv).append('\n');
    	sb.append("retryCalls=").append(io.retryCalls).append('\n');
    	sb.append("buffersExhausted=").append(buffersExhausted).append('\n');
    	sb.append("connectTimeouts=").append(connectTimeouts).append('\n');
    	sb.append("readTimeouts=").append(readTimeouts).append('\n');
    	sb.append("peerCloses=").append(peerCloses).append('\n');
    	for (Map.Entry<String, Long> e : conditionCounts.entrySet())
    		sb.append("condition.").append(e.getKey()).append('=').append(e.getValue()).append('\n');
    	for (Map.Entry<String, Long> e : behaviorCounts.entrySet())
    		sb.append("behavior.").append(e.getKey()).append('=').append(e.getValue()).append('\n');
    	for (Map.Entry<Integer, Long> e : stopReasons.entrySet())
    		sb.append("stopReason.").append(e.getKey()).append('=').append(e.getValue()).append('\n');
    	return sb.toString();
    }

    /**
     * update total bytes sent
     * @param size total bytes sent
     */
    public synchronized void updateBytesSent(long size) {
    	// Zero and negative sizes are ignored, so the totals never decrease.
    	if (size > 0) {
    		bytesSent += size;
    	}
    }

    /**
     * update total bytes received
     * @param size total bytes received
     */
    public synchronized void updateBytesReceived(long size) {
    	if (size > 0) {
    		bytesReceived += size;
    	}
    }
    
    /**
     * These getters read without the lock, unlike the updates.
     */
    public long getConnectionsOpened() {
    	return connectionsOpened;
    }
    
    public long getConnectionsClosed() {
    	return connectionsClosed;
    }
    
    /**
     * Counted one at a time here and also in bulk through submitIOStats; both paths add to the
     * same totals.
     */
    public synchronized void updateConnectionsOpened() {
    	connectionsOpened++;
    }

    public synchronized void updateConnectionsClosed() {
    	connectionsClosed++;
    }

    public synchronized void updateRetryCalls() {
    	retryCalls++;
    }
    
    /**
     * This count and the finished count feed DisplayWindow2.updateProgressBar.
     */
    public synchronized void incNumContainers() {
    	numContainers++;
    }

    public synchronized void incNumContainersFinished() {
    	numContainersFinished++;
    }

    
    /**
     * Converts the monitor's usable memory from bytes to MB; for example, 8,589,934,592 bytes
     * gives 8192. Returns 0 without a monitor.
     */
    public int getTotalMemory() {
    	if (resourceMonitor != null) {
    		return (int) (resourceMonitor.getTotalUsableMemorySize() / (1024 * 1024));
    	}
    	else {
    		return (0);
    	}
    }
    /**
     * Recomputes the average dequeue, enqueue, time-in-queue and size figures over the action
     * queues and over the other queues. Both lists are rebuilt from the factory when it reports
     * more queues than queueCount.
     */
    private void updateQueueStats() {
        // If the queue count has increased, update the queue list
        if (Kernel.getQueueFactory().getQueueCount() > queueCount) {
            IQueue[] queueList = Kernel.getQueueFactory().getQueueList();
            // TODO  Do we need to throttle updates to the list below?
            // TODO  What happens when queues are removed? (Stack)
            synchronized (actionQueues) {
                synchronized (miscQueues) {
                	actionQueues.clear();
                	miscQueues.clear();
	                for (int i = 0; i < queueList.length; i++) {
	                	if (queueList[i] instanceof ActionQueue) {
	                		actionQueues.add(queueList[i]);
	                	} else {
	                		miscQueues.add(queueList[i]);
	                	}
	                }
                }
            }
        }

        // Query all queues
        // TODO  This is probably too granular
        synchronized (actionQueues) {
            // The sums are reset, added up over the queues, then divided by the queue count with
            // long division; sizes 3, 4 and 6 give 13 / 3 = 4. With no queues every average stays
            // 0.
            actionQueueAverageDequeue = 0;
            actionQueueAverageEnqueue = 0;
            actionQueueAverageTimeInQueue = 0;
            actionQueueAverageSize = 0;

	        for (Iterator i = actionQueues.iterator(); i.hasNext(); ) {
	            IQueue q = (IQueue)i.next();
	            
	            actionQueueAverageDequeue += q.getDequeueAverage();
	            actionQueueAverageEnqueue += q.getEnqueueAverage();
	            actionQueueAverageTimeInQueue += q.getAverageTimeInQueue();
	            actionQueueAverageSize += q.size();
	        }
	        if (actionQueues.size() > 0) {
	        	actionQueueAverageDequeue = actionQueueAverageDequeue / actionQueues.size();
	            actionQueueAverageEnqueue = actionQueueAverageEnqueue / actionQueues.size();
	            actionQueueAverageTimeInQueue = actionQueueAverageTimeInQueue / actionQueues.size();
	            actionQueueAverageSize = actionQueueAverageSize / actionQueues.size();
	        }
		}
        
        synchronized (miscQueues) {
            queueAverageDequeue = 0;
            queueAverageEnqueue = 0;
            queueAverageTimeInQueue = 0;
            queueAverageSize = 0;
            
	        for (Iterator i = miscQueues.iterator(); i.hasNext(); ) {
	            IQueue q = (IQueue)i.next();
	            
	            queueAverageDequeue += q.getDequeueAverage();
	            queueAverageEnqueue += q.getEnqueueAverage();
	            queueAverageTimeInQueue += q.getAverageTimeInQueue();
	            queueAverageSize += q.size();
	        }
	        if (miscQueues.size() > 0) {
	            queueAverageDequeue = queueAverageDequeue / miscQueues.size();
	            queueAverageEnqueue = queueAverageEnqueue / miscQueues.size();
	            queueAverageTimeInQueue = queueAverageTimeInQueue / miscQueues.size();
	            queueAverageSize = queueAverageSize / miscQueues.size();
	        }
        }
    }
    
    /**
     * The sampling loop. It records this thread and the start time, builds the monitor window if
     * asked, then sleeps interval ms per pass until stopEngineStats clears noStopRequested. Each
     * pass refreshes the queue stats and the window, and the status text is rebuilt when the
     * countdown expires.
     */
    public void run() {
    	mainThread = this;
    	mainThreadActive = true;
    	
        startTime = Time.currentTimeMillis();
        
		pdLog.log(subComp, "RPXE1039I_ENGINESTATSRUNNING", 15);
        
        if (monitorOn == true)
        {
	        try
	        {
	        	// Any Throwable, including a failure to open a window, only disables the monitor;
	        	// sampling goes on.
	        	app2 = new DisplayWindow2(this);
	        }
	        catch (Throwable ex)
	        {
	        	pdLog.log(subComp, "RPXE1040I_KEGMONITORFAIL", 49, ex);
	        	monitorOn = false;
	        }
        }

        long trackUnfinished = trackUnfinishedInterval;
        
        pdLog.log(subComp, "RPXE1041I_MAXHEAP", 15, 
				 new int[] {  (int) Runtime.getRuntime().maxMemory() });

        while (noStopRequested) {

            // lastJob, currentJob and working are fields inherited from KThread; working stays
            // false while this thread sleeps.
            lastJob = new StringBuffer("Monitoring Engine");
            currentJob = new StringBuffer("Monitoring Engine");
            
            try {
                working = false;
                Thread.sleep(interval);

                working = true;
                ringIn();

                // Checked again after the sleep, since stopEngineStats may have asked to stop in
                // the meantime.
                if (noStopRequested) {
	                if (monitorOn == true){
	                   updateQueueStats();
	                   printStats2();
	                }
	
	                
	                // The first positive memory reading becomes the baseline for the KB-in-use
	                // figures.
	                if (memoryAtStart == -1 && resourceMonitor != null) {
	                	if (resourceMonitor.getMemory() > 0) {
	                		memoryAtStart = resourceMonitor.getMemory();
	                	}
	                }
	                    
	                // A countdown starting at trackUnfinishedInterval; 30000 minus 2000 per pass
	                // reaches 0 on the 15th pass, then restarts.
	                trackUnfinished -= interval;
	                if (trackUnfinished == 0) {
	                    trackUnfinished = trackUnfinishedInterval;
	                    KernelNIO[] kernelNio = Engine.getInstance().getNIO();
	                    
	                    // The per-subsystem status lines are logged only when level 15 would be
	                    // logged, but the status text is rebuilt either way.
	                    if (Engine.getInstance().wouldLog(15)) {
							pdLog.log(subComp, "RPXE1042I_THREADS", 15, 
									 new int[] {  (int) Time.timeInTest() });
							pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
									 new String[]{ Engine.getInstance().getKernelWait().status()});
			                for (int counter = 0; counter < kernelNio.length; counter++){
								pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
										 new String[]{ kernelNio[counter].status()});
			                }
			                pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
									 new String[]{ status()});
	                    }
						// Builds the getStatus text: time in test, the wait subsystem status, then
						// each I/O subsystem numbered from 1; one line per worker is appended
						// below.
						status = "Engine Status\nTime in test:  " + Time.timeInTest() + "\n"
								+ "Wait subsystem:  " + Engine.getInstance().getKernelWait().status() + "\n"
								+ "I/O subsystem:";
			            for (int counter = 0; counter < kernelNio.length; counter++){
			            	status = status + "  " + (counter + 1) + ":" + kernelNio[counter].status();
			            }
			            status = status + "\n";
					
	                    // Update total active actions
	                    activeWaitActions = 0;
	                	activeIOActions = 0;
	                	activeWorkers = 0;
	
	                    activeWaitActions = Engine.getInstance().getKernelWait().getNumActiveActions();
	                    for (int counter = 0; counter < kernelNio.length; counter++){
	                    	activeIOActions += kernelNio[counter].getNumActiveActions();
	                    }
	                    // The workers are copied to an array first, and each one's status is both
	                    // logged and appended to the status text.
	                    IWorker [] workers = (IWorker[]) Engine.getInstance().getWorkers().toArray(new IWorker[0]);
	                    for (int w = 0; w < workers.length; w++) {
	    						pdLog.log(subComp, "RPXE1001I_FINESTR", 15, 
	    								 new String[]{ workers[w].status()});
	                    	status = status + workers[w].status() + "\n";
	                    	activeWorkers += workers[w].getNumActiveActions();
	                    }
	                }
                }
            }
            catch (InterruptedException ex) {
            	Thread.currentThread().interrupt();
            }
        }
        // Lets stopEngineStats stop waiting.
        mainThreadActive = false;
    }
    
    /**
     * Walks a container's actions depth-first. Timers with a positive duration add to the accuracy
     * figures, whether or not they are running. Running, unfinished actions are logged and
     * counted: unfinished containers are surveyed and walked in turn, and unfinished channels also
     * log their dump. The counts add to the current values, so callers reset them first, as
     * debugUnfinished does.
     */
    public void findActiveChildren(IContainer container) {
        if (container != null) {
            IKAction [] actions = container.getActionsArray();
            for (int i = 0; i < actions.length; i++) {
                IKAction current = actions[i];
                
                if (current instanceof KTimer) {
                	KTimer timer = (KTimer)current;
                	
                	if (timer.getTimerDuration() > 0) {
	                	// Accuracy is 100 minus the deviation as a percent of the duration: a 1000
	                	// ms timer that waited 1100 ms scores 90, and one that waited 2500 ms
	                	// scores -50.
	                	float timerPercent = 100.0f - (Math.abs(timer.getActualWaitTime() - timer.getTimerDuration()) * 100.0f / timer.getTimerDuration());
	                	if (timerPercent > bestTimerPercentage) {
	                		bestTimerPercentage = timerPercent;
	                	}
	                	if (timerPercent < worstTimerPercentage) {
	                		worstTimerPercentage = timerPercent;
	                	}
	                	totalTimerAccuracy += timerPercent;
	                	totalTimerAccuracyCount += 1;
                	}
                }
                
                if (current.isRunning() && !current.hasFinished()) {
                    String vuName = current.getVirtualUserName();
					pdLog.log(subComp, "RPXE1045I_UNFINISHED", 11, 
							 new String[]{ current.getName(), current.getClass().toString(),
										   vuName != null ? vuName : "<all users>"});
                    
                    if (current instanceof IContainer) {
                        unfinishedContainers++;
                        ((KContainer) current).survey();
                        findActiveChildren((IContainer) current);
                    }
                    else {
                        unfinishedActions++;
                        if (current instanceof KChannel) {
	        				pdLog.log(subComp, "RPXE1046I_UNFINISHEDIO", 11, 
									 new String[]{ ((KChannel) current).dump().toString() });
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the unfinished counts, walks the whole schedule through findActiveChildren, then logs
     * the timer accuracy. The timer figures are not reset, so they cover every call so far; for
     * example, a total of 270 over 3 timers logs an average of 90.
     */
    public void debugUnfinished() {
        Schedule schedule = Engine.getInstance().getSchedule();
        unfinishedContainers = 0;
        unfinishedActions = 0;
        
        pdLog.log(subComp, "RPXE1001I_FINESTR", 11,
						 new String[]{"Starting *intensive* unfinished search"});
        findActiveChildren(schedule);
        if (totalTimerAccuracyCount > 0) {
	        pdLog.log(subComp, "RPXE1001I_FINESTR", 11,
									 new String[]{"Avg timer accuracy " + (totalTimerAccuracy / totalTimerAccuracyCount)
									 				+ ", best=" + bestTimerPercentage + ", worst=" + worstTimerPercentage});

        }
    }
    
    /**
     * Logs paced loop data in two passes. The first logs each user's start time for every
     * iteration. The second logs, for each loop id and iteration, how many users started in each
     * second of that iteration's minute, counted from the loop's epoch. pacedLoops must already
     * exist, so updatePacedLoop must have been called at least once.
     */
    private void debugPacedLoops() {
    	KLog.log("Raw data:");
    	Object[] lists = pacedLoops.entrySet().toArray();
    	KLog.log("There are " + lists.length + " PacedLoops");
    	for (int ii = 0; ii < lists.length; ii++) {
        	Entry entry = (Entry)lists[ii];
        	String id = (String)entry.getKey();
        	HashMap innerMap = (HashMap)entry.getValue();
        	
        	Object[] plEntries = innerMap.entrySet().toArray();
        	KLog.log("There are " + plEntries.length + " user entries");
        	for (int jj = 0; jj < plEntries.length; jj++) {
        		Entry plEntry = (Entry)plEntries[jj];
        		String plkey = (String)plEntry.getKey();
        		PLMember plMember = (PLMember)plEntry.getValue();
        		int iteration = 0;
        		boolean done = false;
        		// Steps through the member's iterations until getStartTime returns null past the
        		// end of its list.
        		while (done == false) {
            		Long startTime = plMember.getStartTime(iteration);
            		if (startTime != null) {
        				pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
        						new String[]{ "User " + plkey + " started iteration " + iteration + " at " + startTime });
            			KLog.log("User " + plkey + " started iteration " + iteration + " at " + startTime);
            			iteration++;
            		} else {
            			done = true;
            			KLog.log("Done with user " + plkey);
            		}
        		}
            	KLog.log("Here -- j=" + jj + ", plEntries.length=" + plEntries.length);
        	}
        }
    	
    	Object[] entries = pacedLoops.entrySet().toArray();

    	for (int i = 0; i < entries.length; i++) {
    		Entry entry = (Entry)entries[i];

        	String id = (String)entry.getKey();

        	HashMap innerMap = (HashMap)entry.getValue();
        	
        	boolean done = false;
        	int iteration = 0;
			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
					new String[]{ "PacedLoop statistics for id " + id });
        	KLog.log("PacedLoop statistics for id " + id);
        	// One histogram per iteration; iteration n covers offsets from 60,000 * n ms onward.
        	while (done == false) {
        		int rowCount = 0;
        		// One bucket per second of the iteration's minute, plus one for later starts
        		long [] countArray = new long [61];
    			pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
						new String[]{ "PacedLoop id " + id + " statistics for iteration " + iteration });
            	KLog.log("PacedLoop id " + id + " statistics for iteration " + iteration);
            	if (innerMap == null){
            		KLog.log("loopMap is null");
            	}
            	Object[] plEntries = innerMap.entrySet().toArray();
				KLog.log("there are " + plEntries.length + " entries");
				
	        	for (int j = 0; j < plEntries.length; j++) {
	        		Entry plEntry = (Entry)plEntries[j];
	        		String plkey = (String)plEntry.getKey();
	        		PLMember plMember = (PLMember)plEntry.getValue();
	        		Long startTime = plMember.getStartTime(iteration);
	        		if (startTime != null) {
	        			rowCount++;
	        			boolean found = false;
	        			for (int k = 0; k < countArray.length - 1 && found == false; k++) {
	        				// A start at offset t from the epoch goes into the first bucket k with
	        				// t <= (k + 1) * 1000 + 60000 * iteration. For iteration 1, an offset
	        				// of 62,500 fails k = 0 and 1 and lands in bucket 2, whose limit is
	        				// 63,000. Offsets earlier than the iteration's minute fall into bucket
	        				// 0.
	        				if ((startTime.longValue() - ((Long)pacedLoopsEpoch.get(id)).longValue()) <= ((k + 1) * 1000) + (60000 * iteration)){
	        					countArray[k]++;
	        					found = true;
	        				}
	        				// If none of buckets 0 to 59 matched, the start counts in the overflow
	        				// bucket 60.
	        				if (k == 59 && found == false) {
	        					countArray[60]++;
	        				}
	        			}
	        		}
	        	}
	        	
	        	for (int k = 0; k < countArray.length - 1; k++) {
	        		pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
	    						new String[]{ countArray[k] + " users started before " + ((k + 1) * 1000) });
	        		KLog.log(countArray[k] + " users started before " + ((k + 1) * 1000));	        		
	        	}
	        	pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
						new String[]{ countArray[60] + " users started after 60000" });
	    		KLog.log(countArray[60] + " users started after 60000");	        		

	    		// Stops after the first iteration in which no member has a start time, one past
	    		// the longest member list; that empty histogram is still logged.
	    		if (rowCount == 0) {
	    			done = true;
	    			break;
	    		}
	    		iteration++;
        	}
    	}
    }
    
    //pacedLoops: key is the pacedLoopId and the value is a map
    //the map key is thread id. the value is the paced loop member.
    //inside the member will be a list of times pertaining to each check
    //do not create entry for pacedloopId unless some vu calls updatePacedLoop
    //do not create a map member unless some a pacedloop with correct id calls create map member
    public synchronized void updatePacedLoop(String id, String threadId) {
    	// If top hash map does not exist, create it
    	if (pacedLoops == null) {
    		// Each call appends the current time in test to the calling thread's member list, so a
    		// thread's nth call records the start of its iteration n - 1. The method is
    		// synchronized, so concurrent users create the shared maps only once.
    		pacedLoops = new HashMap();
    	}
    	HashMap loopMap = (HashMap)pacedLoops.get(id);
    	// If entry in top map does not exist, create it
    	if (loopMap == null) {
    		loopMap = new HashMap();
    		pacedLoops.put(id, loopMap);
    	}
    	//retrieve member. if null then there is no member and we need to create it
    	PLMember plMember = (PLMember)loopMap.get(threadId);
    	if (plMember == null) {
    		// No member -- create one
    		plMember = new PLMember(threadId);
    		loopMap.put(threadId, plMember);

        	// If epoch does not exist, create it
    		if (pacedLoopsEpoch == null) {
    			pacedLoopsEpoch = new HashMap();
    		}
    		// The epoch is set once per loop id, when its first member is created, and later
    		// members do not move it.
    		Long epochTime = (Long)pacedLoopsEpoch.get(id);
    		if (epochTime == null) {
    			pacedLoopsEpoch.put(id, new Long(Time.timeInTest()));
    		}
    	}
    	plMember.updateList();
    }
    
    /** Returns an ImageIcon, or null if the path was invalid. */
    protected ImageIcon createImageIcon(String path) {
        // Class.getResource resolves the path relative to this class's package unless it starts
        // with a slash.
        URL imgURL = EngineStats.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            return null;
        }
    }
    
	/**
	 * Updates the accumulator with the last connect call timing.
	 */
    public synchronized void updateConnectTime(long timing) {
        // Each timing update adds one to the count and the timing to the sum, under the lock;
        // printStats2 and stopEngineStats divide the two.
        numConnectTime += 1;
    	connectTime += timing;
    }
    
	/**
	 * Updates the accumulator with the last write call timing.
	 */
    public synchronized void updateWriteTime(long timing) {
        numWriteTime += 1;
    	writeTime += timing;
    }

	/**
	 * Updates the accumulator with the last read call timing.
	 */
    public synchronized void updateReadTime(long timing) {
        numReadTime += 1;
    	readTime += timing;
    }
    
    /**
     * Update the wait for connect ready timing metric
     */
    public synchronized void updateWaitForConnectReadyTime(long timing) {
    	numWaitForConnectReadyTime += 1;
    	waitForConnectReadyTime += timing;
    }

    /**
     * Update the finish connect timing metric
     */
    public synchronized void updateFinishConnectTime(long timing) {
    	numFinishConnectTime += 1;
    	finishConnectTime += timing;
    }

    /**
     * Update the wait for read ready timing metric
     */
    public synchronized void updateWaitForReadReadyTime(long timing) {
    	numWaitForReadReadyTime += 1;
    	waitForReadReadyTime += timing;
    }
    
    /**
     * These counts appear in getEngineCounters and in the monitor table.
     */
    public synchronized void incrementVirtualUsers() {
    	virtualUsers++;
    }

    public synchronized void incrementVirtualUsersFinished() {
    	virtualUsersFinished++;
    }

    public synchronized void setRampUpFinish() {
        // Each call overwrites the finish time, so the last call wins.
        rampUpFinish = Time.currentTimeMillis();
    }
    
    /**
     * Pushes the current figures into the monitor table. The row numbers passed to update must
     * match the row order of MyTableModel's data, from 0 for bytes received per minute to 22 for
     * the misc queue average size. The method is synchronized, so the counters do not change while
     * they are being read.
     */
    public synchronized void printStats2() {
    	Engine.getInstance().getKernelWait();

        float sendPerMin = 0;
        float receivePerMin = 0;
        long executionTime = Time.currentTimeMillis() - startTime;
        
		// The same per-minute formula as in stopEngineStats, with the elapsed time measured from
		// startTime.
		sendPerMin = (60 * 1000 * bytesSent) / executionTime;
		
		receivePerMin = (60 * 1000 * bytesReceived) / executionTime;
		
		if (monitorOn == true)
		{
			app2.update(new Float(receivePerMin), 0, 1);
			app2.update(new Float(sendPerMin), 1, 1);
			app2.update(new Long(bytesReceived), 2, 1);
			
			Float kbInUse;
			if (resourceMonitor != null) {
				kbInUse = new Float((resourceMonitor.getMemoryAvg() - memoryAtStart) / 1024.0f);
			} else {
				kbInUse = new Float(0.0f);
			}
			app2.update(new Long(kbInUse.longValue()), 3, 1);
			long avgKbPerUser = 0;
			if (virtualUsers > 0 && memoryAtStart > 0 && resourceMonitor != null) {
				avgKbPerUser = kbInUse.longValue() / virtualUsers;
			}
			app2.update(new Long(avgKbPerUser), 4, 1);			
			// The CPU average is truncated to a whole number, or is -1 without a monitor.
			app2.update(new Long(resourceMonitor != null ? new Float(resourceMonitor.getCPUAvg()).longValue() : -1), 5, 1);
			app2.update(new Long(connectionsOpened), 6, 1);
			app2.update(new Long(connectionsClosed), 7, 1);
			app2.update(new Long(retryCalls), 8, 1);
			app2.update(new Integer(unfinishedActions), 9, 1);
			app2.update(new Integer(unfinishedContainers), 10, 1);
			app2.update(new Integer(activeWorkers), 11, 1);
			app2.update(new Integer(activeIOActions), 12, 1);
			app2.update(new Integer(activeWaitActions), 13, 1);
            // Average times per call, using 0 while no call has been counted.
            long tmpConnectTime = (numConnectTime > 0) ? (connectTime / numConnectTime) : 0L;
            long tmpWriteTime = (numWriteTime > 0) ? (writeTime / numWriteTime) : 0L;
            long tmpReadTime = (numReadTime > 0) ? (readTime / numReadTime) : 0L;
			app2.update(new Long(tmpConnectTime), 14, 1);
			app2.update(new Long(tmpWriteTime), 15, 1);
			app2.update(new Long(tmpReadTime), 16, 1);
			app2.update(new Integer(virtualUsers), 17, 1);
			app2.update(new Integer(virtualUsersFinished), 18, 1);
			// Negative queue averages are shown as 0.
			app2.update(new Long((actionQueueAverageTimeInQueue > 0) ? actionQueueAverageTimeInQueue : 0), 19, 1);
			app2.update(new Long((actionQueueAverageSize > 0) ? actionQueueAverageSize : 0), 20, 1);
			app2.update(new Long((queueAverageTimeInQueue > 0) ? queueAverageTimeInQueue : 0), 21, 1);
			app2.update(new Long((queueAverageSize > 0) ? queueAverageSize : 0), 22, 1);
			app2.updateProgressBar();
			app2.updateMemoryUsage();
		}
    }

	/**
	 * Window showing the engine counters, execution progress and memory usage.
	 */
	private static class DisplayWindow2 extends JFrame implements ActionListener {
		/**
		 * Built and shown in its constructor. It holds the counter table, a progress bar for
		 * finished containers and a bar for JVM heap use, both bars scaled 0 to 1000.
		 */
		JTable table;
		JProgressBar progressBar;
	    JProgressBar memoryUsage;
	    private JButton stopButton;
	    private final EngineStats owner;
	    

		/**
		 * A table model with two columns and 23 fixed rows; a row's position in data is the index
		 * printStats2 passes to update.
		 */
		static class MyTableModel extends AbstractTableModel {
	    	private final DisplayWindow2 window;
			final String[] columnNames;
		    final Object[][] data;
		    MyTableModel(DisplayWindow2 k) {
		    window  = k;
	    	columnNames = new String[] {"KEG Counter",
	                             "Value"};
	        // Rows are listed in the order printStats2 writes them, so the last index it uses, 22,
	        // is the last row here.
	        data = new Object[][] {
	        		{"Bytes recv/min", new Float(0.0)},
	                {"Bytes sent/min", new Float(0.0)},
	                {"Bytes total recv", new Long(0)},
	                {"Average KB In Use", new Long(0)},
	                {"Average KB Per User", new Long(0)},
	                {"Average CPU %", new Long(0)},
	                {"Connections opened", new Long(0)},
	                {"Connections closed", new Long(0)},
	        		{"I/O retry calls", new Long(0)},
	                {"Unfinished actions", new Integer(0)},
	                {"Unfinished containers", new Integer(0)},
	                {"Busy workers", new Integer(0)},
	                {"Active I/O actions", new Integer(0)},
	                {"Active sleeping actions", new Integer(0)},
	                {"Avg connect time", new Long(0)},
	                {"Avg write time", new Long(0)},
	                {"Avg read time", new Long(0)},
	                {"Virtual users", new Integer(0)},
	                {"Virtual users finished", new Integer(0)},
	                {"ActionQ avg TIQ", new Long(0)},
	                {"ActionQ avg size", new Long(0)},
	                {"MiscQ avg TIQ", new Long(0)},
	                {"MiscQ avg size", new Long(0)},
	        };
	    }
		public int getColumnCount() {
	        return columnNames.length;
	    }

	    public int getRowCount() {
	        return data.length;
	    }

	    public String getColumnName(int col) {
	        return columnNames[col];
	    }

	    public Object getValueAt(int row, int col) {
	        return data[row][col];
	    }

	    /*
	     * JTable uses this method to determine the default renderer/
	     * editor for each cell.
	     */
	    public Class getColumnClass(int c) {
	        // A column's class is that of its row-0 value: String for the names, and Float for the
	        // values, since the first value row holds a Float.
	        if(getValueAt(0, c) != null)
	        	return getValueAt(0, c).getClass();
	        return null;
	    }

	    /*
	     * Integer columns only accept values that parse as integers.
	     */
	    public void setValueAt(Object value, int row, int col) {
	    	// The value in row 0 of the column decides the handling: only when it is an Integer is
	    	// a non-Integer value parsed from its text. An unparsable value is logged and reported
	    	// in a dialog, and the cell keeps its old value. Every stored change notifies the
	    	// table through fireTableCellUpdated.
	    	if ((data[0][col] instanceof Integer) && ((value instanceof Integer) == false)) {
				try {
					data[row][col] = new Integer(value.toString());
		            fireTableCellUpdated(row, col);
				} catch (NumberFormatException nfe) {
					window.owner.pdLog.log(window.owner.subComp, "RPXE1032I_KEGMONITORNFE", 15, 
									new String[]{ value.toString() } );
		    		JOptionPane.showMessageDialog(this.window, "The \"" + this.getColumnName(col) + "\" column " + 
		    		"accepts only integer values.");
				}
			} else {
				data[row][col] = value;
		        fireTableCellUpdated(row, col);
		    }
			
	    }
	}
	
	    /**
	     * Lays out the table, the two bars and the spy button in a vertical box, then packs and
	     * shows the frame.
	     */
	    public DisplayWindow2(EngineStats owner) {
	        super("KEG Monitor");
	        
	        this.owner = owner;
	        
	        MyTableModel mymodel = new MyTableModel(this);
	        table = new JTable(mymodel);
		    table.setPreferredScrollableViewportSize(new Dimension(300, 370));

		    //Create the scroll pane and add the table to it.
		    JScrollPane scrollPane = new JScrollPane(table);

		    //Add the scroll pane to this panel.
		    JPanel monitorPanel = new JPanel();
		    monitorPanel.add(scrollPane);
		    monitorPanel.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder("Monitor"),
                            BorderFactory.createEmptyBorder(5,5,5,5)));
	
		    // Range 0 to 1000, so each unit is a tenth of a percent.
		    progressBar = new JProgressBar(0, 1000);
		    progressBar.setValue(0);
		    progressBar.setStringPainted(true);
		    JPanel progressPanel = new JPanel();
		    progressPanel.add(progressBar);
		    progressPanel.setBorder(
                    BorderFactory.createCompoundBorder(
                             BorderFactory.createCompoundBorder(
                                             BorderFactory.createTitledBorder("Execution Progress"),
                                             BorderFactory.createEmptyBorder(5,5,5,5)),
                             progressPanel.getBorder()));

		    memoryUsage = new JProgressBar(0, 1000);
		    // Initial heap use, computed the same way as in updateMemoryUsage.
		    float usedMemoryFraction = ((float)Runtime.getRuntime().totalMemory() - (float)Runtime.getRuntime().freeMemory()) / 
		    			(float)Runtime.getRuntime().totalMemory();
			memoryUsage.setValue((int)(usedMemoryFraction * (float)1000));
		    memoryUsage.setStringPainted(true);
	
		    JPanel memoryPanel = new JPanel();
		    memoryPanel.add(memoryUsage);
		    memoryPanel.setBorder(
                    BorderFactory.createCompoundBorder(
                             BorderFactory.createCompoundBorder(
                                             BorderFactory.createTitledBorder("JVM Memory Usage"),
                                             BorderFactory.createEmptyBorder(5,5,5,5)),
                             memoryPanel.getBorder()));
		    
	        JPanel controlPanel = new JPanel();
            // The button is stored on the owner so actionPerformed can recognise the event source.
            owner.spyButton = new JButton("Spy");
            owner.spyButton.setMnemonic(KeyEvent.VK_M);
            owner.spyButton.addActionListener(this);
            controlPanel.add(owner.spyButton);
            controlPanel.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder("Probe and Control Engine"),
                            BorderFactory.createEmptyBorder(5,5,5,5)));
	
            
            JPanel pane = new JPanel();
            
            pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
            pane.add(monitorPanel);
            pane.add(progressPanel);
            pane.add(memoryPanel);
            pane.add(controlPanel);
	        this.getContentPane().add(pane, BorderLayout.CENTER);
	        this.pack();
	        this.setVisible(true);
	    }
	
	    /**
	     * Goes through the table model's setValueAt, which fires the cell update.
	     */
	    public void update(Object data, int row, int col) {
	    	table.setValueAt(data, row, col);
	    }
	    
	    /**
	     * Finished containers as a share of all containers, scaled to 1000: 3 of 4 sets 750.
	     */
	    public void updateProgressBar() {
	    	float tmp;
	    	if (owner.numContainers > 0) {
	    		tmp = 1000.0f * ((float)owner.numContainersFinished / (float)owner.numContainers);
	    	} else {
	    		tmp = 0;
	    	}
	    	progressBar.setValue((int)tmp);
	    }
		
	    public void updateMemoryUsage() {
		    // The used fraction, (total - free) / total. For example, 512 MB total with 128 MB free
		    // gives 0.75, shown as 750.
		    float usedMemoryFraction = ((float)Runtime.getRuntime().totalMemory() - (float)Runtime.getRuntime().freeMemory()) / 
		    			(float)Runtime.getRuntime().totalMemory();
			memoryUsage.setValue((int)(usedMemoryFraction * 1000.0f));
	    }
	    
	    /**
	     * Replaces any open spy window: the old spy thread is stopped and joined and its frame
	     * disposed before a new frame and SpyWindow are created and shown.
	     */
	    public void actionPerformed(ActionEvent e) {
	        if (e.getSource() == owner.spyButton) {
	    		if (owner.spyWindow != null) {
	    			owner.spyWindow.stop();
	    		}
	    		if (owner.spyFrame != null) {
	    			owner.spyFrame.dispose();
	    		}
	    		owner.spyFrame = new JFrame("KEG Spy");
			    Container contentPane = owner.spyFrame.getContentPane();
			    contentPane.setLayout(new GridLayout(1, 1));
			    owner.spyWindow = new SpyWindow(owner, owner.spyFrame);
			    contentPane.add(owner.spyWindow);
			    owner.spyFrame.pack();
			    owner.spyFrame.setVisible(true);
	        }
	    }
	}
	
	/**
	 * A scrolling, editable tree with single selection under the fixed root "KEG Engine Actions";
	 * SpyWindow fills it with the running actions.
	 */
	public static class SpyTree extends JPanel {
	    protected DefaultMutableTreeNode rootNode;
	    protected DefaultTreeModel treeModel;
	    protected JTree tree;
	    private Toolkit toolkit;
	    private final EngineStats owner;
	
	    public SpyTree(EngineStats owner) {
	    	this.owner = owner;
	        toolkit = Toolkit.getDefaultToolkit();
	
	        rootNode = new DefaultMutableTreeNode("KEG Engine Actions");
	        treeModel = new DefaultTreeModel(rootNode);
	        treeModel.addTreeModelListener(new MyTreeModelListener());
	
	
	        tree = new JTree(treeModel);
	        tree.setEditable(true);
	        tree.getSelectionModel().setSelectionMode
					(TreeSelectionModel.SINGLE_TREE_SELECTION);
	        tree.setShowsRootHandles(true);
	        
	        JScrollPane scrollPane = new JScrollPane(tree);
	
	        setLayout(new GridLayout(1, 0));
	        add(scrollPane);
	    }
	    
	    public void clear() {
	    	// removeAllChildren changes the nodes without telling the model's listeners, so
	    	// reload() is needed for the JTree to redraw.
	    	rootNode.removeAllChildren();
	    	treeModel.reload();
	    }
	    
	    /**
	     * Starts at the model's root and expands or collapses every path below it.
	     */
	    public void expandAll(boolean expand) {
	        TreeNode root = (TreeNode) tree.getModel().getRoot();
	
	        // Traverse tree from root
	        expandAll(tree, new TreePath(root), expand);
	    }
	
	    private void expandAll(JTree tree, TreePath parent,
						boolean expand) {
	        // Traverse children
	        TreeNode node = (TreeNode) parent.getLastPathComponent();
	        // Recurses into every child path before acting on the parent, so the whole subtree
	        // below the given path is handled.
	        if (node.getChildCount() >= 0) {
	            for (Enumeration e = node.children(); e.hasMoreElements();) {
	                TreeNode n = (TreeNode) e.nextElement();
	                TreePath path = parent.pathByAddingChild(n);
	                expandAll(tree, path, expand);
	            }
	        }
	
	        // Expansion or collapse must be done bottom-up
	        if (expand) {
	            tree.expandPath(parent);
	        } else {
	            tree.collapsePath(parent);
	        }
	    }
	    
	    public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
		    							Object child) {
	    	return addObject(parent, child, false);
	    }
	
	    public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
			    								Object child, 
								    			boolean shouldBeVisible) {
	        DefaultMutableTreeNode childNode = 
							new DefaultMutableTreeNode(child);
	
	        // A null parent means the root. insertNodeInto adds the node as the last child and
	        // notifies the model's listeners, so the tree updates without a reload.
	        if (parent == null) {
	            parent = rootNode;
	        }
	        
	        treeModel.insertNodeInto(childNode, parent, 
		     							parent.getChildCount());
	
	        // Make sure the user can see the lovely new node.
	        if (shouldBeVisible) {
	            tree.scrollPathToVisible(new TreePath(childNode.getPath()));
	        }
	        return childNode;
	    }
	
	    class MyTreeModelListener implements TreeModelListener {
	        public void treeNodesChanged(TreeModelEvent e) {
	            DefaultMutableTreeNode node;
	            node = (DefaultMutableTreeNode)
			     (e.getTreePath().getLastPathComponent());
	
	            /*
	             * If the event lists children, then the changed
	             * node is the child of the node we've already
	             * gotten.  Otherwise, the changed node and the
	             * specified node are the same.
	             */
	            try {
	                int index = e.getChildIndices()[0];
	                node = (DefaultMutableTreeNode)
	                       (node.getChildAt(index));
	            } catch (NullPointerException exc) {}
	        }
			public void treeNodesInserted(TreeModelEvent e) {}
			public void treeNodesRemoved(TreeModelEvent e) {}
			public void treeStructureChanged(TreeModelEvent e) {}
	    }
	}

	/**
	 * Panel showing the running actions of the schedule, with pause/resume and step controls.
	 */
	public static class SpyWindow extends JPanel {
	    /**
	     * Holds a tree of the schedule's running actions, refreshed every 100 ms by a daemon
	     * thread, and buttons to pause, resume and step the engine.
	     */
	    private int newNodeSuffix;
	    private DefaultMutableTreeNode top;
	    SpyTree treePanel;
	    /**
	     * When true, the spy thread leaves the tree as it is; the Pause button toggles it.
	     */
	    boolean pauseOn;
	    JButton addButton;
	    /**
	     * Volatile because the spy thread reads it while stop() sets it from another thread.
	     */
	    volatile boolean stopRequested;
	    private final EngineStats owner;
	
	    public SpyWindow(EngineStats owner, JFrame parentFrame) {
	    	this.owner = owner;
	        newNodeSuffix = 1;
	        pauseOn = false;
	        stopRequested = false;
	        
	        treePanel = new SpyTree(owner);
	        populateTree(treePanel);
	
	        addButton = new JButton("Pause");
	        // Toggles between pausing and resuming the engine, and relabels the button with the
	        // action the next click will take.
	        addButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	if (pauseOn == true) {
	            		pauseOn = false;
	            		addButton.setText("Pause");
	            		Engine.getInstance().resume();
	            	} else {
	            		pauseOn = true;
	            		addButton.setText("Resume");
	            		Engine.getInstance().pause();
	            	}
	            }
	        });
	
	        JButton clearButton = new JButton("Step");
	        // Steps the engine once, then rebuilds the tree under the same treePanel lock the spy
	        // thread uses, so the two rebuilds never interleave.
	        clearButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	Engine.getInstance().step();
	            	synchronized (treePanel) {
	            		treePanel.clear();
			        	populateTree(treePanel);
			        	treePanel.expandAll(true);
	            	}
	            }
	        });
	
	        setLayout(new BorderLayout());
	        treePanel.setPreferredSize(new java.awt.Dimension(300, 150));
	        add(treePanel, BorderLayout.CENTER);
	
	        JPanel panel = new JPanel();
	        panel.setLayout(new GridLayout(0, 1));
	        panel.add(addButton);
	        panel.add(clearButton);
	        add(panel, BorderLayout.EAST);
	        
	        // Started last, once treePanel exists, so the first refresh has a tree to fill.
	        spyThread = new Thread(spy, "KEG Spy");
	        spyThread.setDaemon(true);
	        spyThread.start();
	    }
	    
	    /**
	     * Returns only after the spy thread has seen the flag, which takes up to one 100 ms sleep
	     * plus any rebuild in progress.
	     */
	    public void stop() {
	    	stopRequested = true;
	    	try {
				spyThread.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
	    }
	    
	    /**
	     * Field initializers run before the constructor body, so spy is already set when the
	     * constructor builds spyThread from it.
	     */
	    private Runnable spy = new Runnable() {
			public void run() {
				
				try {
					Thread.currentThread().setName("KEG Spy");
					while (stopRequested != true) {
						// Refreshes the tree every 100 ms unless paused. Any exception ends the
						// thread and is logged.
						Thread.sleep(100);
						
						if (treePanel != null && pauseOn == false) {
					    	synchronized (treePanel) {
					    		treePanel.clear();
					        	populateTree(treePanel);
					        	treePanel.expandAll(true);
					    	}
						}
					}
				}
				catch (Exception ex) {
					owner.pdLog.log(owner.subComp, "RPXE1037I_ENGINESTATSEXCEPTION", 15, ex);
					
				}
			}
	    };
	    Thread spyThread;
	
	    
	    /**
	     * Adds a "KEG Actions" node under the root and fills it from the engine's current
	     * schedule.
	     */
	    public void populateTree(SpyTree treePanel) {
	        String p1Name = new String("KEG Actions");
	        
	        top = treePanel.addObject(null, p1Name);
	        
	        createTreeNodes(top, Engine.getInstance().getSchedule());
	    }
	
	    public void createTreeNodes(DefaultMutableTreeNode parent, IContainer container) {
	        // Adds a node for a running container and, under it, one node for each running plain
	        // action. Each label gives the name, id and state string, plus the waited-for actions
	        // when the state is 2, the timer duration for timers and the I/O state for channels.
	        // Child containers are visited in turn. A container that is not running adds nothing,
	        // nor do its children. Every non-container action is cast to KAction, so any other
	        // implementation would throw ClassCastException.
	        if (container != null && container.isRunning()) {
	            DefaultMutableTreeNode category = null;
	            DefaultMutableTreeNode library = null;
	            
	            category = treePanel.addObject(parent, container.getName());
	            IKAction [] actions = container.getActionsArray();
	            for (int i = 0; i < actions.length; i++) {
	                IKAction current = actions[i];
	                
	                if (current instanceof IContainer) {
	                    createTreeNodes(category, (IContainer) current);
	                }
	                else {
	                	if (current.isRunning()) {
	                		String name = current.getName() + "(" + current.getId() + ") state " + ((KAction)current).getStateString();
	                		// State 2: the action is waiting for other actions
	                		if (((KAction)current).getState() == 2)
	                		{
	                			name = name + " waiting for ";
	                   			List<IKAction> l = ((KAction)current).getWaitingForActions();
	     	            		Iterator it = l.iterator();
	     	            		while(it.hasNext())
	     	            		{
	     	            			IKAction b = (IKAction)it.next();
	     	                		// Each waited-for action adds its name, id, state and
	     	                		// available permits, followed by a comma.
	     	                		name = name + b.getName() + " (" + b.getId() + ") state " +
	                						((KAction)b).getStateString() + " permits=" + ((KAction)b).availablePermits() + ", ";
	     	            		}

	                		}
	                		if (current instanceof KTimer)
	                		{
	                			name = name + " timer duration " + ((KTimer)current).getTimerDuration();
	                		}
	                		if (current instanceof KChannel) {
	                			name = name + " I/O state " + ((KChannel)current).getStateStr();
	                		}
	                		library = treePanel.addObject(category, name);
	                	}
	                }
	            }
	        }
	    }
	}

	/**
	 * An inner class that records, for one thread of a paced loop, the time in test of each call
	 * to updateList, in call order.
	 */
	public class PLMember {
		private String vu;
		private List times;
		
		public PLMember(String vu2) {
			vu = vu2;
			// A synchronized list, so adds from the user's thread and reads from debugPacedLoops
			// do not interleave inside the list.
			times = Collections.synchronizedList(new ArrayList());
		}
		
		public void updateList() {
			times.add(Long.valueOf(Time.timeInTest()));
		}
		
		public Long getStartTime(int iteration) {
			// Returns the time recorded for the given iteration, or null past the end; with three
			// times recorded, iteration 3 gives null, which ends the loops in debugPacedLoops.
			if (iteration < times.size()) {
				return ((Long)times.get(iteration));
			} else {
				return (null);
			}
		}
		
	}
}
