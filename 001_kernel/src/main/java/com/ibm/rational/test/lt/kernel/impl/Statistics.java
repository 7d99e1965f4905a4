package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IScalar;
import com.ibm.rational.test.lt.kernel.IStatTree;
import com.ibm.rational.test.lt.kernel.IText;
import com.ibm.rational.test.lt.kernel.logging.ILog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;

import org.eclipse.hyades.test.common.agent.ComptestAgent;

/**
 * Singleton collector thread. Every period it walks the stat tree and sends the XML to the file,
 * the log and the agent.
 */
public class Statistics extends Thread {
		
	private final static int defaultTransmissionPeriod=5 * 1000;
	private final static String defaultStatsFile = "statistics.xml";
	private static final String prologue = "<TRACE>";
	private static final String epilogue = "</TRACE>";

	private static Statistics instance = null;
	private ComptestAgent statAgent;
	private boolean active = true;
	private boolean noStopRequested ;
	
	private PrintWriter statsFileWriter = null;
	private ILog racWriter = null;
	
	private boolean debugMe = false;
	
	private static Object transmitLock = new Object();

	private StatTree statsRoot = StatTree.getInstance();

	// we "know" about this subtree's constitution
	private StatTree runStat;
	private Static runDuration;
	private Static statisticsInterval;
	private Scalar collectionTime;
	
	private boolean running=false;

	private int transmissionPeriod=defaultTransmissionPeriod;
	private String statsFile;

	public static RunStats runStats;
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

private Statistics(String name){

		super(name);
		noStopRequested = true;

		// setup the run subtree 
		runStat = statsRoot.getStat("Run",StatType.STRUCTURE);
		
		// give these types
		runDuration =(Static)runStat.getStat("Run Duration",StatType.STATIC);
		collectionTime =(Scalar)runStat.getStat("Collection Time",StatType.SCALAR);
		statisticsInterval=(Static)runStat.getStat("Statistics Interval",StatType.STATIC);
		// Setting the interval marks it modified, so the first transmission reports it.
		statisticsInterval.setValue(transmissionPeriod);
	}
	
	public static Statistics getStatistics(){
		if (instance == null) {
			instance = new Statistics("Statistical Model");
		}
		return instance;
	}

	public void setStatisticsAgent(ComptestAgent agent) {
		statAgent = agent;
	}
	
	public ComptestAgent getStatisticsAgent(){
		return statAgent;
	}

	public void setPeriod(int period){
		// new period takes effect immediately
		pdLog.log(subComp, "RPXE5153I_STATSSETPERIOD", 15, new int[]{period});
		// Non-positive periods are logged but ignored.
		if (period > 0 ) {
			transmissionPeriod=period;
			statisticsInterval.setValue(transmissionPeriod);
		}
	}
	
	public int getPeriod() { 
		return transmissionPeriod;
	}
	
	public void setStatsFile(String file){
		pdLog.log(subComp, "RPXE5154I_STATSSETFILE", 15, new String[]{file});
		statsFile=file;
	}
	
	public String getStatsFile(){
		return statsFile;
	}

	public void setActive(boolean active){
		pdLog.log(subComp, "RPXE5155I_STATSSETACTIVE", 15, new String[]{Boolean.toString(active)});
		this.active=active;
	}
	
	
	public boolean isActive(){
		return active;
	}
	
	public void setRunning(boolean running){
		this.running=running;
	}
	
	public boolean isRunning(){
		return running;
	}

	private void openStatsFile(){
		// A null or empty name means no file. An open failure is logged and leaves the writer
		// null, so output still goes to the log and the agent.
		if ((statsFile != null) && (statsFile.length() != 0)){
			try{
				// reopen for write each time
				 FileWriter fileWriter = new FileWriter(statsFile, false);
				 statsFileWriter = new PrintWriter(fileWriter,true);
			} 
			catch (Exception ex){
				pdLog.log(subComp, "RPXE5151I_STATSFILEOPEN", 15, new String[]{statsFile}, ex);
			}
		}
	}
	private void closeStatsFile(){
		if (statsFileWriter != null){
			try{
				 statsFileWriter.close();
			} 
			catch (Exception ex){
				pdLog.log(subComp, "RPXE5152I_STATSFILECLOSE", 15, new String[]{statsFile}, ex);
			}
		}		
	}
	
	private void sendXml(String xml){
		if (xml == null) return;
		
		if (statsFileWriter != null) {
			statsFileWriter.println(xml); 
		}
		
		pdLog.log(subComp, "RPXE5150I_STATSXML", 0, new String[]{xml});

		if (!debugMe && statAgent != null){
			statAgent.write(xml);
		}
		
	}
	
	// recursively collect data  
	private String collectData(IStatTree treeNode){
		// The node's own observation comes before its children's. Holding the node's monitor
		// matches getStat, so no child is added during the walk.
		XMLBuffer sb = new XMLBuffer();

		synchronized(treeNode){
			if (debugMe) try {
				((StatTree)treeNode).wait(10);
			} catch (InterruptedException e) {
				System.err.println("transmit interrupted");
			}
			Iterator iter = ((StatTree)treeNode).getChildren().values().iterator();
			
			// Each node is stamped with its own time on the test clock.
			sb.append(treeNode.makeObservation(Time.currentTimeMillis()));
			while (iter.hasNext()){
				sb.append(collectData((IStatTree) iter.next()));
			}
		}
		return sb.toString();
	}
	
	// collects XML fragments, ignoring null ones
	private class XMLBuffer{
		private StringBuffer XMLsb = new StringBuffer();
		private void append(String s){
			if (s != null) XMLsb.append(s);
		}
		public String toString(){
			return XMLsb.toString();
		}
	}
	
	public void transmitStatistics(){
		XMLBuffer sb = new XMLBuffer();
		long currentTime, duration;
		
 		// Needs runStats, which run() creates, so this is only called once the thread has started.
 		if (isActive()) {
		// The access forces the values to update
			runStats.setModified();
			currentTime = Time.timeInTest();
 			// tick run duration
			runDuration.setValue(currentTime);
			// runDuration is collected first and its modified flag cleared, so the walk from the
			// root skips it and it appears once.
			sb.append(collectData(runDuration));
			sb.append(collectData(statsRoot));
			
			// last thing: tick the collection interval
			duration = Time.timeInTest()-currentTime;
			collectionTime.setValue(duration);
			sb.append(collectData(collectionTime));
			
			sendXml(sb.toString());
 		}	
	}

	public void run(){
		// initialize the recurring things...
		runStats = new RunStats();
		
		setRunning(true);
		openStatsFile(); 
		sendXml(prologue);

		if (debugMe) System.err.println("loop awaiting lock");
		synchronized (transmitLock) {
			// start waiting as soon as we've got the lock.
			// transmissions are scheduled every period from time zero
			long nextTransmissionTime;
			long timeToNextTransmission;
			long currentTime;
			
			// Wakeups step from time zero at fixed intervals: zero T and period 5000 give T+5000,
			// T+10000, however long collection takes.
			nextTransmissionTime=Time.timeZero();
			while(noStopRequested){
				// determine when to stop the next wait
				nextTransmissionTime+=transmissionPeriod;
				timeToNextTransmission=nextTransmissionTime-Time.currentTimeMillis();

				// When behind schedule, the lateness is logged and the wait cut to 1 ms, because
				// wait(0) would block until notified.
				if (timeToNextTransmission <= 0L){
					pdLog.log(subComp, "RPXE4200W_STATISTICSCOLLECTIONTIME", 49, new int[]{(int) -timeToNextTransmission});
					timeToNextTransmission=1;
				}

				pdLog.log(subComp, "RPXE5156I_STATISTICSSLEEPTIMES", 15, new String[]{Long.toString(Time.currentTimeMillis()),Long.toString(nextTransmissionTime),Long.toString(timeToNextTransmission)});
				// wait - maybe there was a request to close down collection
				try {
					// wait releases transmitLock, letting stopStatistics take it and notify.
					transmitLock.wait(debugMe ? 1 : timeToNextTransmission);
				} catch (InterruptedException e) {
					if (debugMe) System.err.println("interrupted wait");
				}
				// at this point we are synchronized on transmitLock
				currentTime=Time.currentTimeMillis();
				pdLog.log(subComp, "RPXE5157I_STATISTICSWAKETIME", 15, new String[]{Long.toString(currentTime),Long.toString(currentTime-nextTransmissionTime)});

				// and next time we try we'll use requested period, not how much
				// we were early.

				if (debugMe) System.err.println("transmitting from loop");
				// This also runs after a stop request, so one final transmission comes before the
				// epilogue.
				transmitStatistics();
				// note that we release the lock when we leave this block
			}
		}
		
		sendXml(epilogue);
		closeStatsFile();	
		setRunning(false);
	}
	
	/** stop requested
	 * 
	 * the agent calls this 
	 */
	public void stopStatistics(){
		// Blocks until run() has finished, including the epilogue and file close. Must not be
		// called from the statistics thread itself, where join would never return.
		if (debugMe) System.err.println("stop awaiting lock");
		synchronized (transmitLock) {
			noStopRequested = false;

			if (debugMe) System.err.println("notifying");
			transmitLock.notifyAll();
		}
		// join the statistics monitor thread -now to make sure it's terminated
		try{
			this.join();
		} catch (InterruptedException e)
		{
			if (debugMe) System.err.println("interrupted join");
		}
		if (debugMe) System.err.println("stop returning");
	}
	
	/**
	 * The stats are looked up by name under Run, so a new RunStats reuses the existing nodes and
	 * their values.
	 */
	public class RunStats { // static correponds to synchronizecumulative count stats
		private StatTree rootStat = StatTree.getInstance();
		private StatTree runStat = rootStat.getStat("Run",StatType.STRUCTURE);
		
		public IScalar activeUsersStat = (IScalar)runStat.getStat("Active Users", StatType.STATIC);
		public IScalar completedUsersStat = (IScalar)runStat.getStat("Completed Users", StatType.STATIC);
		public IScalar totalUsersStat = (IScalar)runStat.getStat("Total Users", StatType.STATIC);
		
		public IText startTimeStat = (IText)runStat.getStat("Start Time",StatType.TEXT);
		
		public RunStats(){
			setModified();
			// become part of the data for this run only when it is initialized
			startTimeStat.setText(Long.toString(Time.timeZero()));
		}
		// incrementing by zero keeps the values but marks the stats as modified
		public void setModified(){
			activeUsersStat.increment(0);
			completedUsersStat.increment(0);
			totalUsersStat.increment(0);
		}
	}
}
