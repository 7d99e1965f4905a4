package com.ibm.rational.test.rit.runtime.action;

import com.zaldarex.comms.catalog.StartInteractivePerformanceTest;
import com.zaldarex.comms.catalog.TimingEvent;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.logging.impl.ExecutionEventAttributes;
import com.ibm.rational.test.lt.kernel.util.Generator;
import com.ibm.rational.test.lt.kernel.util.Trinary;
import com.ibm.rational.test.rit.runtime.events.AbstractExecutionEvent;
import com.ibm.rational.test.rit.runtime.events.IterationEnded;
import com.ibm.rational.test.rit.runtime.events.IterationStarted;
import com.ibm.rational.test.rit.runtime.events.TimedSectionEnded;
import com.ibm.rational.test.rit.runtime.events.TimedSectionStarted;
import com.ibm.rational.test.rit.runtime.stats.RITStatsManager;
import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

public abstract  class AbstractRITAction extends KAction{
  
  /**
   * Each callback sets the state and then dispatches the action, so the next execute call acts on
   * it. INIT lasts until taskReady is called.
   */
  protected static enum STATE {INIT, READY, RETRY, RUNNING, FINISHED};

  private String testId;
  private Integer taskId;
  private RITStatsManager ritStatsManager;
  protected STATE state = STATE.INIT;
  /**
   * Released once, by taskReady or by stop, so waitReady never blocks after the action has been
   * stopped.
   */
  private CountDownLatch taskread = new CountDownLatch(1);
  // As the same lock (testId) could be used by mutliple instances
  // of this we need to use a common lock that all actions can synchronize
  // with if using the same test!
  private static ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<String, Object>();
  /**
   * Keyed by tag name in insertion order. The tag lists and setTagsValuesOUT rely on that order
   * staying stable.
   */
  protected LinkedHashMap<String,TagVarMapping>tagVarMapping = new LinkedHashMap<String,TagVarMapping>();
  private ConcurrentLinkedQueue<AbstractExecutionEvent> executionEvents = new ConcurrentLinkedQueue<AbstractExecutionEvent>();
  /**
   * True while an event drain is pending or running. It is read and written only under this
   * object's monitor.
   */
  private boolean isLocked = false;
  private ExecutionEvent currentSequenceEvent;
  private ExecutionEvent currentSectionEvent;
  
  /**
   * Correlation id for the action. Used to match up
   * subsequent Queue messages to the same action.
   */
  private String correlationId = Generator.getId();

  public AbstractRITAction(IContainer parent,
			String name,
            String testId,
            String id, 
            String projectLocation ) {
    super(parent, name, id);
    this.testId = testId;
    locks.putIfAbsent(testId, new Object()); // each test maps to a single lock identity
                                             // throughout the scheduled execution

    initMapping();
  }

  /**
   * Dispatches this action for execution, or stops it if it is no longer active
   */
  
	private void enqueue(){
		if (actionState == 6 || actionState == 5) {
			stop();
		} else {
   		    Kernel.getDispatcher().dispatch(this); // force caller's return quickly
		}
	}
	
	/**
	 * Used to notify the action the task is ready to be pushed to the Agent
	 */
	public final void taskReady(Integer taskId){
		// Only the first call while in INIT has any effect, so taskId and the latch are set once.
		// Later calls are ignored.
		if (state == STATE.INIT){
			state = STATE.READY;
			this.taskId = taskId;
			this.taskread.countDown();
			enqueue();
		}
		
	}
	
	/**
	 * Used to notify the action the next iteration of execution needs to be kicked off again
	 */
	public final void retry(){
		state = STATE.RETRY;
		enqueue();
	}
	
	/**
	 * Used to notify the action the current iteration has started
	 */
	public final void iterationStarted(TimingEvent timingEvent){
		// Timing events are queued here rather than handled. The dispatched execution drains them
		// in arrival order.
		state = STATE.RUNNING;
		enqueue(new IterationStarted(timingEvent));
	}
	
	/**
	 * Used to notify the action the current iteration has completed
	 */
	public final void iterationCompleted(TimingEvent timingEvent){
		state = STATE.RUNNING;
		enqueue(new IterationEnded(timingEvent));
	}
	
	/**
     * Used to notify the action the timed section has been started
     */
    public final void timedSectionStarted(TimingEvent timingEvent){
        state = STATE.RUNNING;
        enqueue(new TimedSectionStarted(timingEvent));
    }
    
    /**
     * Used to notify the action that the timed section has ended
     */
    public final void timedSectionCompleted(TimingEvent timingEvent){
        state = STATE.RUNNING;
        enqueue(new TimedSectionEnded(timingEvent));
    }
	
	/**
	 * Used to notify the action the task has completed execution
	 */
	public final void taskFinished(){
		state = STATE.FINISHED;
		enqueue();

	}
	

	public final String getCorrelationId() {
		return correlationId ;
	}
	
	public final String getTestResource(){
		return testId;
	}
	
	public final Object getTestLock(){
		return locks.get(testId);
	}
	
	/**
	 * Get the taskId corresponding to this action.  The action handle all
	 * the calls for that taskId on the connection
	 */
    public final Integer getTaskId(){
        return taskId;
    }
	

	/*
	 * Gets the single RITStatsManager
	 */
	protected final RITStatsManager getRITStatsManager(){
		// Created on the first call and then reused for the life of this action.
		if(ritStatsManager == null){
			ritStatsManager = new RITStatsManager(getStatRoot());
		}
		return ritStatsManager;
	}
	
	/*
     * get current sequence/section event
     */
	public final ExecutionEvent getCurrentSequenceEvent(){
		return currentSequenceEvent;
	}
	
	public final ExecutionEvent getCurrentSectionEvent(){
		return currentSectionEvent;
	}

	/**
	 * An empty poll clears isLocked, so the next enqueued event triggers a fresh dispatch. A
	 * non-empty poll keeps it set while draining.
	 */
	final synchronized AbstractExecutionEvent getNextEvent() {
		AbstractExecutionEvent evn = executionEvents.poll(); 
		if (evn == null) {
			isLocked = false;
		} else {
			isLocked = true;
		}
		return evn;
	}

    /**
     * Only the first event after the queue drained dispatches the action. Later events join the
     * queue and are picked up by the same drain loop, avoiding one dispatch per event.
     */
    final synchronized void enqueue(AbstractExecutionEvent evn) {
      executionEvents.add(evn);
      if (!isLocked) {
        isLocked = true;
        enqueue();
      }
    }

    public final void waitReady() throws InterruptedException{
      taskread.await();
    }

    //override only to prevent log events from being reported when history option is at log off
    @Override
    protected void writeEvent(ExecutionEvent e, String tag, String message, int logLevel, Trinary nodup, ExecutionEventAttributes ext) {
      // The latest sequence and section start events are remembered before the history filter, so
      // they are tracked even when the event is not written.
      if(e != null && e.getEventType() != null && e.getEventType().equals("com.ibm.rational.test.rit.execution.events.sequenceStarted")){
        currentSequenceEvent = e;
      }
      if(e != null && e.getEventType() != null && e.getEventType().equals("com.ibm.rational.test.rit.execution.events.timedSectionStarted")){
        currentSectionEvent = e;
      }
     	// Only events passing wouldReportHistory(40, e) are written. Verdict events without a type
     	// get the RIT verdict type first.
     	if(wouldReportHistory(40, e)){
            if(e instanceof VerdictEvent && e.getEventType() == null) {
            	e.setEventType("com.ibm.rational.test.rit.execution.events.ritVerdictEvent"); 
            }
        super.writeEvent(e,tag,message,logLevel,nodup,ext);
     	}
    }
    
    /**
     * Called from the base constructor before subclass fields are initialised, so overrides should
     * use only addMapping and constants.
     */
    protected void initMapping() {
    }
    
    protected final void addMapping(TagVarMapping t) {
        // A later mapping with the same tag name replaces the earlier one but keeps its original
        // position.
        tagVarMapping.put(t.getTagName(), t);
    }
    
    @Override
    public void stop() {
      // Releases any thread blocked in waitReady before stopping.
      taskread.countDown();
      super.stop();
    }
    
    /**
     * @return List of inputs tags
     */
    public final List<String>getTagsIN(){
    	ArrayList<String>tagNamesIN = new ArrayList<String>();
    	for(TagVarMapping m:tagVarMapping.values()){
    		if(m.getMode()==TagVarMapping.MODE.IN||m.getMode()==TagVarMapping.MODE.INOUT)
    			tagNamesIN.add(m.getTagName());
    	}    
        return tagNamesIN;
    }
   
    /**
     * 
     * @return List of output tags
     */
    public final List<String>getTagsOUT(){
    	ArrayList<String>tagNamesOUT = new ArrayList<String>();
    	for(TagVarMapping m:tagVarMapping.values()){
    		if(m.getMode()==TagVarMapping.MODE.OUT||m.getMode()==TagVarMapping.MODE.INOUT)
    			tagNamesOUT.add(m.getTagName());
    	}    
        return tagNamesOUT;
    }
    
   /**
    * 
    * @return List of actual data values associated with input tags
    */
    public final List<String>getTagsValuesIN(){
    	ArrayList<String>tagValuesIN = new ArrayList<String>();
    	for(TagVarMapping m:tagVarMapping.values()){
    		if(m.getMode()==TagVarMapping.MODE.IN||m.getMode()==TagVarMapping.MODE.INOUT){
    			//this is the area which contains the IN and OUT variables
    			String value = this.getValue(m.getVarName(),"VirtualUserDataArea");
    			// Variables with no value are skipped, so this list can be shorter than getTagsIN
    			// and its positions may not line up with the tag names.
    			if(value!=null)
    			   tagValuesIN.add(value); 
    		}
    	}
    return tagValuesIN;
    }
    
    /**
     * Get the input data for the test options on the Schedule Options View.  These match
     * exactly the input tags.
     * 
     * @return map of input variables keyed by the test option value.
     */
    public final Map<String, String> getTagsINMap(){
    	Map<String, String> map = new HashMap<String, String>();
    	for(TagVarMapping m:tagVarMapping.values()){
    		if(m.getMode() == TagVarMapping.MODE.IN || m.getMode() == TagVarMapping.MODE.INOUT){
    			//this is the area which contains the IN and OUT variables
    			String value = this.getValue(m.getVarName(), "VirtualUserDataArea");
    			// Tags whose variable has no value are left out of the map.
    			if(value != null) map.put(m.getTagName(), value);
    		}
    	}
    	return map;
    }
    
    /**
     * Get the output data for the test options on the Schedule Options View.  These match
     * exactly the output tags.
     * 
     * @return map of output variables keyed by the test option value.
     */
    public final Map<String, String> getTagsOUTMap(){
    	Map<String, String> map = new HashMap<String, String>();
    	for(TagVarMapping m:tagVarMapping.values()){
    		if(m.getMode() == TagVarMapping.MODE.OUT || m.getMode() == TagVarMapping.MODE.INOUT){
    			//this is the area which contains the IN and OUT variables
    			String value = this.getValue(m.getVarName(), "VirtualUserDataArea");
    			if(value != null) map.put(m.getTagName(), value);
    		}
    	}
    	return map;
    }
 
    /**
     * Sets the actual data values associated with the output tags
     * @param tagValuesOUT
     */
    public final void setTagsValuesOUT (List<? extends Object> tagValuesOUT){
        // Values are matched to output tags by position. tagValuesOUT needs at least as many
        // entries as there are output tags; extra entries are ignored. Each entry is stored via
        // toString, so a null entry throws.
        List<String>tagNamesOUT = getTagsOUT();
        for (int i=0;i<tagNamesOUT.size();i++){
            this.setValue(tagVarMapping.get(tagNamesOUT.get(i)).getVarName(), "VirtualUserDataArea", tagValuesOUT.get(i).toString());
        }
    }

    /**
     * Report a verdict
     */
    public void executionError(String errorMsg) {
        // Publishes to the report server when there is one, records a fail verdict, counts the
        // sequence failure, then stops and finishes. Stop also releases waitReady.
        Map<String, String> props = new LinkedHashMap<String,String>();
        props.put("ERROR LOG", errorMsg);
        if(getReportPublisher() != null) getReportPublisher().publishEventToIteration("ERROR", props, "fail", getIterationId());
        
        // report errors to selected test logs
        reportVerdict(errorMsg, 3, 2 /* LVL_FAIL */);
        RITStatsManager.getInstance().submitSequenceFailed(this.getName());

        stop();
        finish();
    }
    
    /**
     * @return current RIT test log level
     */
    public final StartInteractivePerformanceTest.IterationLoggingLevel getRITLogLevel() {
        // History levels 0, 1 and 2 are checked from most to least verbose. The first one meeting
        // its threshold decides the level, and NONE is returned if none do.
        if (getHistoryLevel(0) >= 100) {
            return StartInteractivePerformanceTest.IterationLoggingLevel.ALL;
        } else if (getHistoryLevel(1) >= 40) {
            return StartInteractivePerformanceTest.IterationLoggingLevel.ERRORS_AND_WARNINGS;
        } else if (getHistoryLevel(2) >= 40) {
            return StartInteractivePerformanceTest.IterationLoggingLevel.ERRORS;
        }
        return StartInteractivePerformanceTest.IterationLoggingLevel.NONE;
    }
    
    public abstract String getLoggedMessages() ;

	public abstract String getErrorLogFilename() ;

	public abstract String getOutputLogFilename() ;

	public abstract String getEnvironmentID() ;

	public abstract String getEnvironmentName() ;

	public abstract String getProjectLocation() ;

	public abstract String getProjectName();

	public abstract String getExecutionId();

	public abstract String getIterationId();

	public abstract String getURServerUrlBase();
	
	public abstract UnifiedReportPublisher getReportPublisher();
}
