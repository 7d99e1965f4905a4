/*
 * Runs a daemon thread that periodically walks a statistics tree, turns each node's observation
 * into XML text and sends it to a writer, and also to a file when one is named. The constructor
 * starts the thread and polls until run() has set the running flag. run() wakes at fixed multiples
 * of the period counted from test time zero and calls transmitStatistics, which refreshes the run
 * counters, concatenates collectData output and hands it to sendXml. sendXml times each write with
 * a watchdog. stopStatistics clears the loop flag under transmitLock and wakes the thread, joining
 * it unless the watchdog has recorded a timeout.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IStatistics;
import com.ibm.rational.test.lt.kernel.util.WatchDog;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * The statistical model represents a whole tree of statistics.
 */
@Deprecated
public class Statistics extends Thread implements IStatistics {
	
	/**
	 * Used by every constructor that takes no period argument.
	 */
	static private final int defaultTransmissionPeriod = 5000; // ms
	
	 /**
	  * The prologue is sent once before the first transmission, and the epilogue once after the
	  * loop ends.
	  */
	 static final private String prologue = "<TRACE>";
	 static final private String epilogue = "</TRACE>";
	
	/**
	 * May be null, in which case sendXml writes only to the file and the log.
	 */
	private IWriter statWriter;
	
	private Monitor monitor;
	
	/**
	 * If true the statistics will be updated and written to the statWriter
	 */
	private boolean active = true;
	
	/**
	 * When false, the statistics will stop updating and writing.
	 */
	private boolean noStopRequested;
	
	private String statsFile;
	private PrintWriter statsFileWriter = null;
	/**
	 * run() holds this lock for its whole loop and releases it only inside wait(); stopStatistics
	 * must take it to set the flag and notify, so the notify cannot fall between the flag check
	 * and the wait.
	 */
	private Object transmitLock = new Object();
	private IStatTree statsRoot;
	private IStatTree runStat;
	private Static runDuration;
	private Static statisticsInterval;
	private Scalar collectionTime;
	private RunStats runStats; 
	
	/**
	 * indicate if the statistics thread is currently running
	 */
	private volatile boolean running = false;
	
	/**
	 * The period in milliseconds between statistics transmission
	 */
	private int transmissionPeriod;
	
	/**
	 * Evaluated while transmissionPeriod is still 0, so it starts at 0; setPeriod later makes it a
	 * fifth of the period, e.g. 5000 ms gives 1000 ms.
	 */
	private int kindaLate = transmissionPeriod/5;
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	public Statistics(IWriter statWriter, IStatTree statsRoot){
		this("Statistical Model", statWriter, statsRoot, defaultTransmissionPeriod, null);
	}
	
	public Statistics(IWriter statWriter, IStatTree statsRoot, int period){
		this("Statistical Model", statWriter, statsRoot, period, null);
	}
	
	public Statistics(IWriter statWriter, IStatTree statsRoot, String file){
		this("Statistical Model", statWriter, statsRoot, defaultTransmissionPeriod, file);
	}
	
	public Statistics(IWriter statWriter, IStatTree statsRoot, int period, String file){
		this("Statistical Model", statWriter, statsRoot, period, file);
	}
	
	public Statistics(String name, IWriter statWriter, IStatTree statsRoot){
		this(name, statWriter, statsRoot, defaultTransmissionPeriod, null);
	}
	
	public Statistics(String name, IWriter statWriter, IStatTree statsRoot, int period){
		this(name, statWriter, statsRoot, period, null);
	}
	
	public Statistics(String name, IWriter statWriter, IStatTree statsRoot, String file){
		this(name, statWriter, statsRoot, defaultTransmissionPeriod, file);
	}
	
	public Statistics(String name, IWriter statWriter, IStatTree statsRoot, int period, String file){
		super(name);
		this.noStopRequested = true;
		
		this.statWriter = statWriter;
		
		this.statsRoot = statsRoot;
		
		// Must precede setPeriod, which writes into statisticsInterval; at this point
		// transmissionPeriod is still 0 and setPeriod overwrites that value.
		initCounters(statsRoot);
		setPeriod(period);
		if (file != null) {
			setStatsFile(file);
		}
		// Polls every 100 ms until run() sets running, so monitor and runStats exist before the
		// constructor returns; stopStatistics dereferences monitor.
		if (! this.isRunning()) {
			this.setActive(true);
			this.setPriority(6);
			this.setDaemon(true);
			this.start();
			// wait until this Thread is started
			while (! this.isRunning()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@Override
	public IStatTree getStatTree() {
		return statsRoot;
	}
	
	@Override
	public ICounterNode getRootNode() {
		throw new UnsupportedOperationException("New statistics API is not available in legacy mode");
	}
	
	/**
	 * Fetches the "Run" structure and three named children by name and type, then casts them to
	 * the concrete Static and Scalar classes that the other methods update.
	 */
	private void initCounters(IStatTree root) {
		runStat = root.getStat("Run",StatType.STRUCTURE);
		runDuration=(Static)runStat.getStat( "Run Duration", StatType.STATIC);
		collectionTime=(Scalar)runStat.getStat( "Collection Time", StatType.SCALAR);
		statisticsInterval=(Static)runStat.getStat( "Statistics Interval", StatType.STATIC);
		statisticsInterval.setValue(transmissionPeriod);
	}

	private void setPeriod(int msecs) {
		if (this.pdLog.wouldLog(this.subComp, 15)) {	// 5153
			this.pdLog.log(this.subComp, 
					"RPXE5153I_STATSSETPERIOD", 
					15, 
					new int[] { msecs });
		}
		// A zero or negative period is logged but otherwise ignored, leaving the previous period
		// and threshold in place.
		if (msecs > 0) {
			transmissionPeriod = msecs;
			kindaLate = transmissionPeriod/5;
			statisticsInterval.setValue(transmissionPeriod);
		}
	}
	
	private void setStatsFile(String name) {
		if (this.pdLog.wouldLog(this.subComp, 15)) {	// 5154
			this.pdLog.log(this.subComp, 
					"RPXE5154I_STATSSETFILE",
					15,
					new String[] {name});
		}
		// Only records the name; the file is opened later on the statistics thread in run().
		statsFile = name;
	}
	
	private void setActive(boolean flag) {
		if (this.pdLog.wouldLog(this.subComp, 15)) {	// 5155
			this.pdLog.log(this.subComp, 
					"RPXE5155I_STATSSETACTIVE", 
					15, 
					new String[] { Boolean.toString(flag) });
		}
		
		active = flag;
	}

	private boolean isActive() {
		return active;
	}
	
	private void setRunning(boolean flag) {
		running = flag;
	}
	
	private boolean isRunning() { 
		return running;
	}
	
	/**
	 * Truncates any existing file, and autoflush makes each println reach the file at once. On
	 * failure the error is logged and statsFileWriter stays null, so later output skips the file.
	 */
	private void openStatsFile() {
		if (statsFile != null && !statsFile.isEmpty()) {
			try {
				FileWriter fw = new FileWriter(statsFile, false);
				statsFileWriter = new PrintWriter(fw, true);
			} catch(Exception e) {
				if (this.pdLog.wouldLog(this.subComp, 15)) {	// 5151
					this.pdLog.log(this.subComp, 
							"RPXE5151I_STATSFILEOPEN", 
							15, 
							new String[] { statsFile },
							e);
				}
			}
		}
	}

	private void closeStatsFile() {
		if (statsFileWriter != null) {
			try {
				statsFileWriter.close();
			} catch(Exception e) {
				if (this.pdLog.wouldLog(this.subComp, 15)) {	// 5152
					this.pdLog.log(this.subComp, 
							"RPXE5152I_STATSFILECLOSE", 
							15, 
							new String[] { statsFile },
							e);
				}
			}
		}
	}

	/**
	 * Sends the text to the file, the trace log and the writer, in that order. The writer call is
	 * bracketed by the watchdog timer and timed separately; a write over 1000 ms logs a slow-write
	 * error.
	 */
	private void sendXml(String xml) {
		if (xml == null) return;
		
		if (statsFileWriter != null) {
			statsFileWriter.println(xml);
		}
		if (this.pdLog.wouldLog(this.subComp, 0)) {	// 5150
			this.pdLog.log(this.subComp, 
					"RPXE5150I_STATSXML", 
					0, 
					new String[] { xml });
		}
		if (statWriter != null) {
			long startTime = Time.timeInTest();
			monitor.startTimer();
			statWriter.write(xml);
			monitor.stopTimer();
			long writeTime = Time.timeInTest() - startTime;
			if (writeTime> 1000) { // warn if write statement takes > 1 sec.
				if (this.pdLog.wouldLog(this.subComp, 69)) {	// 4205
					this.pdLog.log(this.subComp, 
							"RPXE4205E_WRITESLOW", 
							69, 
							new int[] { xml.length(), (int)writeTime });
				}
			}
		}
	}
	
	/**
	 * Recurses depth-first: each node's observation comes before its children's, in the children
	 * map's iteration order. The node is locked while its observation is taken and its children
	 * iterated.
	 */
	private String collectData(StatTree tree) {
		XMLBuffer xb = new XMLBuffer();
		synchronized(tree) {
			Iterator<StatTree> it = tree.getChildren().values().iterator();
			xb.append(tree.makeObservation(Time.currentTimeMillis()));
			while(it.hasNext()){
				StatTree stat = it.next();
				xb.append(collectData(stat));
			}
		}
		return xb.toString();
	}
	
	/**
	 * Collects text in a StringBuffer and drops null strings, so nodes with no observation add
	 * nothing.
	 */
	private class XMLBuffer {
		private StringBuffer XMLsb = new StringBuffer();
		
		XMLBuffer(){};
		
		private void append(String s){
			if (s != null)
				XMLsb.append(s);
		}
		
		@Override
		public String toString(){
			return XMLsb.toString();
		}
		
		public int length(){
			return XMLsb.length();
		}
	}
	
	/**
	 * Does nothing while inactive. The collection time covers the run duration and the whole tree,
	 * and is appended last so it reports the current cycle. With a 5000 ms period, 1200 ms of
	 * collection logs a warning and 6000 ms logs an error.
	 */
	private void transmitStatistics() {
		XMLBuffer xb = new XMLBuffer();
		
		if (isActive()) {
			runStats.setModified();
			long startTime = Time.timeInTest();
			runDuration.setValue(startTime);
			xb.append(collectData(runDuration));
			xb.append(collectData((StatTree)statsRoot));
			long collectDataTime = Time.timeInTest() - startTime;
			collectionTime.setValue(collectDataTime);
			xb.append(collectData(collectionTime));
			if (collectDataTime > transmissionPeriod) {
				if (this.pdLog.wouldLog(this.subComp, 69)) {	// 4203
					this.pdLog.log(this.subComp, 
							"RPXE4203E_COLLECTIONREALLYSLOW", 
							69, 
							new int[] { xb.length(), (int)collectDataTime });
				}
			} else if (collectDataTime > kindaLate) {
				if (this.pdLog.wouldLog(this.subComp, 49)) {	// 4204
					this.pdLog.log(this.subComp, 
							"RPXE4204W_COLLECTIONSLOW", 
							49, 
							new int[] { xb.length(), (int)collectDataTime });
				}
			}
			sendXml(xb.toString());
		}
	}
	
	/**
	 * Runs periodically until the statistics have been stopped
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Created on this thread before running becomes true, which is the point at which the
		// constructor stops waiting.
		runStats = new RunStats(statsRoot);
		// start my timeout thread
		monitor = new Monitor("Statistic WatchDog");
		monitor.start();

		setRunning(true);
		openStatsFile();
		
		sendXml(prologue);
		synchronized(this.transmitLock) {
			// Targets are timeZero+5000, timeZero+10000 and so on for a 5000 ms period. If a
			// target has already passed, the lateness is logged, the wait becomes 1 ms, and the
			// next target still advances by one period, so the schedule catches up instead of
			// drifting.
			long wakeTime = Time.timeZero();
			while (this.noStopRequested) {
				wakeTime += transmissionPeriod;		// always wake up at integral multiples
				long preSleepTime = Time.currentTimeMillis();
				long sleepTime = wakeTime - preSleepTime;	// time until next wakeup
				if (sleepTime <= 0) {
					if (this.pdLog.wouldLog(this.subComp, 49)) {	// 4200
						this.pdLog.log(this.subComp, 
								"RPXE4200W_STATISTICSCOLLECTIONTIME", 
								49, 
								new int[] { -(int)sleepTime });
					}
					sleepTime = 1;
				}
				if (this.pdLog.wouldLog(this.subComp, 15)) {	// 5156
					this.pdLog.log(this.subComp, 
							"RPXE5156I_STATISTICSSLEEPTIMES", 
							15, 
							new String[] { Long.toString(Time.currentTimeMillis()), Long.toString(wakeTime), Long.toString(sleepTime) });
				}
				try {
					// wait releases transmitLock, letting stopStatistics set the flag and notify.
					// After such a wakeup the loop still transmits once more before it rechecks
					// the flag and exits.
					this.transmitLock.wait(sleepTime);
				} catch (InterruptedException ie) {
					// wake up early
				}
				long postSleepTime = Time.currentTimeMillis();
				if (this.pdLog.wouldLog(this.subComp, 15)) {	// 5157
					this.pdLog.log(this.subComp, 
							"RPXE5157I_STATISTICSWAKETIME", 
							15, 
							new String[] { Long.toString(postSleepTime), Long.toString(postSleepTime - wakeTime) });
				}
				// Actual sleep minus requested sleep. For example, requesting 5000 ms and waking
				// 6300 ms later gives 1300, which exceeds a kindaLate of 1000 and logs a warning.
				long overSlept = postSleepTime - preSleepTime - sleepTime;
				if (overSlept > transmissionPeriod) {
					if (this.pdLog.wouldLog(this.subComp, 69)) {	// 4202
						this.pdLog.log(this.subComp, 
								"RPXE4202E_STATISTICSREALLYOVERSLEPT", 
								69, 
								new int[] { (int)overSlept });
					}
				} else if (overSlept > kindaLate) {
					if (this.pdLog.wouldLog(this.subComp, 49)) {	// 4201
						this.pdLog.log(this.subComp, 
								"RPXE4201W_STATISTICSOVERSLEPT", 
								49, 
								new int[] { (int)overSlept });
					}
				}
				transmitStatistics();
			}
		}
		// Runs only after the loop exits, so the epilogue is the last text sent before the file is
		// closed and running is cleared.
		sendXml(epilogue);
		closeStatsFile();
		setRunning(false);
	}
	
	@Override
	public void stopStatistics() {
		// With no watchdog timeout recorded, the flag is set under the lock, the waiting thread is
		// notified, and the caller joins it until the epilogue is written.
		if (monitor.getTimeoutCount() == 0) {
			synchronized(this.transmitLock) {
				this.noStopRequested = false;
				this.transmitLock.notifyAll();
			}

			try {
				this.join();
			} catch (InterruptedException e) {
			}
		} else {
			// thread is possibly hung, only request the stop without waiting
 			this.noStopRequested = false;
		} 
		
	}
	
	/**
	 * Timeout mechanism. The only action performed is to log that a write
	 * of statistics took too long.
	 * @see com.ibm.rational.test.lt.kernel.util.WatchDog
	 */
	private class Monitor extends WatchDog {
		/**
		 * Milliseconds passed to the watchdog as the limit for a single timed write.
		 */
		static final int TIMEOUT = 60000;

		private Monitor(String name) {
			super(name);
			this.setTimeout(TIMEOUT);
		}

		@Override
		public void handleTimeout(long elapsedTime) {
			if (Statistics.this.pdLog.wouldLog(Statistics.this.subComp, 69)) {	// 4201
				Statistics.this.pdLog.log(Statistics.this.subComp, 
						"RPXE4201E_STATISTICSWRITETIMEOUT", 
						69, 
						new String[] { Long.toString(elapsedTime), Integer.toString(TIMEOUT) });
			}
		}
	}
}
