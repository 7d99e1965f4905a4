package com.ibm.rational.test.lt.kernel.engine;

import com.ibm.rational.test.lt.core.execution.DataswapOptions;
import com.ibm.rational.test.lt.core.services.IRemoteService;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.Schedule;
import com.ibm.rational.test.lt.kernel.engine.impl.RateGeneratorManagerForEngine;
import com.ibm.rational.test.lt.kernel.impl.KStaggerPair;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;
import com.ibm.rational.test.lt.kernel.services.IEngineInfo;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;

import java.util.Map;

/**
 * The engine is itself an IContainer, so it holds child actions the same way other containers do.
 */
public interface IEngine extends IContainer {

	/**
	 * Run until the provided action is finished. The action in question may not
	 * complete if the engine is shutdown before it completes normally.
	 * 
	 * @param action the action to wait for
	 */
	public void runUntilFinish(IKAction action);

	/**
	 * Run until the provided action is started. The action in question may not
	 * complete if the engine is shutdown before it completes normally.
	 * 
	 * @param action the action to wait for
	 */
	public void runUntilStarted(IKAction action);

	/**
	 * Used to put engine into manual stop mode
	 * @param stp
	 * 			If true disable wait method and it put engine into manual stop mode
	 */
	public void setManualStop(boolean stp);
	
	public void stop();
	
	/**
	 * Load and run schedules and tests from outside the kernel.
	 */
	public boolean loadSchedule(String schedFile);
	/**
	 * Same as loadSchedule(String), but also names which schedule to use.
	 */
	public boolean loadSchedule(String schedFile,String scheduleName);
	public boolean addUsers(String sgName, int startIdx, int endIdx, int increment);
	public boolean runUsers( int durationSeconds);
	public boolean runUsers( );
	public boolean runUsers(String sgName, KStaggerPair[] pairs);
	public Schedule getSchedule();
	public void setDeploymentDirectory(String deployedDir);
	public String getDeploymentDirectory();
	public void addDatapool(String datapoolName,int start,int increment);
	public Map getDatapoolMap();
	
	public boolean engineStopped();
    
    public boolean setUserLevels(String groupName, int start, int max, int step, int stepDuration);
    /**
     * Same as the five-argument form without stepDuration.
     */
    public boolean setUserLevels(String groupName, int start, int max, int step);
	public void executeTest(String className,int duration,String roleName);
	/**
	 * Same as the three-argument form without roleName.
	 */
	public void executeTest(String className,int duration);
	
	public Object getEngineShutdownLock();
	public void setLogLevel(int logLevel);
	/**
	 * The hourly and cumulative history levels are set separately here; the one-argument form
	 * takes a single level.
	 */
	public void setHistoryLevel(int hstHourlyLevel, int hstCumulativeLevel);
	public void setHistoryLevel(int hstLevel);
	public void setStatisticsLevel(int statLevel);
	public void setWorkBenchUserId(String newUserId);
	public void setWorkBenchHostName(String newHostName);
	public void setDriverName(String name);
	public String getDriverName();
	public int getTotalMemory();
	public int getVirtualUsersActive();
	public String getStatus();
    public void setScheduleRunFlag(boolean flag);
    public boolean isScheduleRun(); 
    public void createWorker(); 

    public boolean initializeFinalize(String init, String workerInit, String force);
    
    public void addSyncPoint(String name, int numUsers, boolean revalidate, int numActions, 
    		int validationLevel, int timeout, int validationMode, boolean processTag, IStatTree parent);
    
    public void releaseSyncPoint(String syncPoint, long userId);
    
    public void setRunner(IRatlRunner runner);
    public IRatlRunner getRunner();
    
    public IEngineInfo getEngineInfo();
    public int getStopReason();
    public void setStopReason(int reason);
    
    public void setExecuteFinally(boolean b);
    public boolean isExecuteFinally();
    
    public void processRemoteCallReturnValues(String prefix);
    public void setLogOutErr(boolean b);
    public boolean isLogOutErr();
    
    public RateGeneratorManagerForEngine getRateGeneratorPlaybackManager();
    
    public boolean isSoleAgent();
    public void setSoleAgent(boolean isSole);
    
    public IRemoteService getGlobalSequenceService();
    
    public void setDataswapOptions(DataswapOptions opts);
    public DataswapOptions getDataswapOptions();


}
