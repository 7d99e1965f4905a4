/*
 * Runs a RIT test as a kernel action that is dispatched repeatedly, with each execute call
 * advancing the state held by AbstractRITAction. In INIT it publishes start information, obtains a
 * started connection and starts a task on it. Callbacks such as taskReady, retry, the iteration
 * and timed-section events, and taskFinished then set the state and dispatch the action again, so
 * later calls run an iteration, retry it, drain queued events or finish. Any failure other than a
 * stop-schedule event becomes a fail verdict, is published when a report publisher exists, and
 * finishes both the task and the action.
 */
package com.ibm.rational.test.rit.runtime.action;

import com.hcl.onetest.results.log.fluent.ISharedActivity;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.services.RPTStopScheduleEvent;
import com.ibm.rational.test.rit.runtime.ctrdp.ApiInvocation;
import com.ibm.rational.test.rit.runtime.ctrdp.RptRitFluentFactory;
import com.ibm.rational.test.rit.runtime.events.AbstractExecutionEvent;
import com.ibm.rational.test.rit.runtime.log.RuntimeLog;
import com.ibm.rational.test.rit.runtime.log.RuntimeMessages;
import com.ibm.rational.test.rit.runtime.ritagent.RITAgentUtil;
import com.ibm.rational.test.rit.runtime.ritagent.RITRunTestConnection;
import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisher;
import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisherFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RITAction extends AbstractRITAction{
	
	
	static final Logger  logger = Logger.getLogger (RITAction.class.getName());
	/**
	 * Compared in executionError with the incoming message, which is then swapped for its
	 * localized text.
	 */
	private static final String INCORRECT_NUMBER_OF_TAG_VALUES = "INCORRECT_NUMBER_OF_TAG_VALUES" ;
	private String projectLocation;
	private String environmentID;
	private RITRunTestConnection connection;
	private String environmentName;
	private String projectName;
	private final static String TEST_STARTED = "STARTED";
	private UnifiedReportPublisher reportPublisher;


	public RITAction(IContainer    parent,
                          String    projectLocation,
                          String    environmentId,
                          String    testId,
                          String    testName,
                          String    instanceId) {
      // The superclass constructor calls initMapping before the field assignments below run, so an
      // override of initMapping would see them as null.
      super(parent, testName, testId, instanceId, projectLocation);
      this.projectLocation = projectLocation;
      this.environmentID = environmentId;
      this.environmentName = RITAgentUtil.getEnvironmentName(this.projectLocation, this.environmentID);
      // Strips the last dot-suffix from the project file name, so "a.b.c" becomes "a.b" and a name
      // without a dot stays unchanged.
      projectName = RITAgentUtil.getRITProjectLocation(projectLocation).getName().replaceFirst("[.][^.]+$", "");
      
      // the publisher is keyed by the parent compound test and its invocation
      String testPath = getTestLocation(name, projectLocation, getTestResource());
      logger.log(Level.INFO, "parent = " + parent);
      logger.log(Level.INFO, "parent.getCompoundTest = " + (parent != null ? (parent.getCompoundTest() != null ? parent.getCompoundTest().getId() : "[getCompoundTest is null]") : "[parent is null]"));
      // Without a parent, a compound test or RFT, reportPublisher stays null, and publishing is
      // skipped while the execution, iteration and server URL getters return null.
      if (parent != null && parent.getCompoundTest() != null && RITAgentUtil.isRFTAvailable) {
        // The key joins the compound test id and its invocation id with an underscore, so "T1" and
        // "3" give "T1_3".
        reportPublisher = UnifiedReportPublisherFactory.getUnifiedReportPublisherInstance(parent.getCompoundTest().getId()+"_"+parent.getCompoundTest().getInvocationId(), 
                parent.getCompoundTest().getName(), testPath, getTestResource());
      }
    }

    private String getTestLocation(String name, String projectLocation, String testLocation) {
        
        // The arguments are passed on as (name, testLocation, projectLocation); backslashes become
        // slashes, so "dir\x" turns into "dir/x".
        return RITAgentUtil.getTestLocation(name, testLocation, projectLocation).replace("\\", "/");
    }

    @Override
	public void execute(){
		// With RIT not installed, the action reports a fail verdict and logs the error, then
		// throws a stop-schedule event instead of finishing.
		if (!RITAgentUtil.isRitInstalled){
			reportVerdict(RuntimeMessages.getResourceString("RRIT0001E_ENV_ERROR"), 
					      3, 2);
			RuntimeLog.log("RRIT0001E_ENV_ERROR");
			throw new RPTStopScheduleEvent(RuntimeMessages.getResourceString("RRIT0007E_CANNOT_CONTINUE"));
		}
		// A stop-schedule event from executeRITAction is passed on. Any other Throwable is reported
		// as a fail verdict, published when a publisher exists, and the task and action are finished.
		try {
		    executeRITAction();
		}catch( RPTStopScheduleEvent e) {
		    throw e;
		}catch( Throwable e) {
            // The stack trace is the default message, and the connection's last run-test error
            // replaces it when one exists.
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            // Try and get a better error message using the connection
            String message = w.toString();
            if (connection != null && connection.getLastRunTestError() != null) {
            	message = connection.getLastRunTestError();
            }
            //report errors to selected test logs
            reportVerdict(message, 3, 2);
            log(e);
            
            Map<String, String> props = new LinkedHashMap<String, String>();
            props.put("ERROR LOG", message);
            
            //report the error to the UR Server
            if(reportPublisher != null) getReportPublisher().publishEventToIteration("ERROR", props, "fail", getIterationId());
            
            // Failures from finishTask are swallowed so that super.finish still runs.
            if(connection != null) try {connection.finishTask(this);}catch(Exception ignore) {}
            super.finish();
        }
	}
	
	public void executeRITAction() throws Exception{
		switch(state){
		case INIT:
	        
	        if (reportPublisher != null) {
	            reportPublisher.publishTestAndIteration();
	            // Runs only inside the null check because publishStartEvent uses the publisher
	            // without testing it.
	            publishStartEvent();
	        }
	        
	        if(shouldCreateLogApiElement()) setLogApiElement(RptRitFluentFactory.getInstance().createApiInvocation(getParentLogApiElement(), name));

			// A null connection makes reportAndStop throw a stop-schedule event, which execute
			// passes on.
			connection = RITAgentUtil.getStartedConnection(projectLocation,environmentID);

			if(connection!=null){
				// The state stays INIT here and changes only when a callback sets it and
				// dispatches the action again.
				connection.startTask(this);
			} else {
				reportAndStop();
			}
			break;
		case READY:
			connection.runIteration(this);
			break;
		case RETRY:
			// RETRY waits 10 ms before running the iteration again; READY runs it at once.
			Thread.sleep(10);
			connection.runIteration(this);
			break;
		case RUNNING:
			AbstractExecutionEvent evn = null;
	
			// read until no more events
			while ((evn = getNextEvent())!= null){
				evn.reportEvent(this);
				// After ITERATION_ENDED the task and action are finished, yet the loop keeps
				// draining any events still queued.
				if("ITERATION_ENDED".equals(evn.getType())){
				    
				    if(connection != null) connection.finishTask(this);
				    super.finish();
				}
			}
			break;
		case FINISHED:
            // Finishes the action without calling finishTask on the connection.
            super.finish();
			break;
		}
		
	}
	
	
	private void reportAndStop(){
		// Always throws; it never returns normally.
		throw new RPTStopScheduleEvent(RuntimeMessages.getResourceString("RRIT0007E_CANNOT_CONTINUE"));
	}
	

	@Override
	public void stop(){
		try {
		    if (connection != null) {
		        // The task is finished on the connection first, and the superclass stop then
		        // releases any thread blocked in waitReady.
		        connection.finishTask(this);
		    }
		}catch(Exception ignore) {}
		super.stop();
	}

    @Override
    public void abandon() {
        // Calling stop first makes sure an abandoned action also finishes its task on the
        // connection.
        stop();
        super.abandon();
    }
	
	private void publishStartEvent() {        
        Map<String, String> props = new LinkedHashMap<String, String>();
        props.put("Project Name", getProjectName());
        props.put("Test Name", getName());
        String environmentInformation = getEnvironmentName() +" ("+ getEnvironmentID() +")";
        props.put("Environment", environmentInformation );
        // Rendered with the map's toString, for example "{name=value}", and because it is a
        // HashMap the order of entries is not fixed.
        props.put("Input Tags", getTagsINMap().toString());
        props.put("StartTime", Long.toString(System.currentTimeMillis()));
        getReportPublisher().publishEventToIteration(TEST_STARTED, props, "pass", getIterationId());
    }

    @Override
    public void executionError(String errorMsg) {
        if(INCORRECT_NUMBER_OF_TAG_VALUES.equals(errorMsg)) {
            super.executionError(RuntimeMessages.getResourceString("RRIT0005E_INCORRECT_NUMBER_OF_TAG_VALUES"));
        }else {
            super.executionError(errorMsg);
        }
    }

	@Override
	public String getLoggedMessages() {
		// Needs the connection that is set in the INIT step; the two log filename getters below
		// have the same need.
		return connection.getLastRunTestLog();
	}

	@Override
	public String getErrorLogFilename() {
		return connection.getRunTestsErrorFile().toFile().getName();
	}

	@Override
	public String getOutputLogFilename() {
		return connection.getRunTestsOutputFile().toFile().getName();
	}

	@Override
	public String getEnvironmentName() {
		return environmentName;
	}
	
	@Override
	public String getEnvironmentID() {
		return environmentID;
	}
	
	@Override
	public String getProjectLocation() {
		// Returns the absolute parent directory of the RIT project location, not the
		// projectLocation that was passed in.
		return RITAgentUtil.getRITProjectLocation(projectLocation).getParentFile().getAbsolutePath();
	}
	
	@Override
	public String getProjectName() {
		return projectName;
	}
	
	@Override
	public String getExecutionId() {
		return reportPublisher != null ? reportPublisher.getExecutionId() : null;
	}

	@Override
	public String getIterationId() {
		return reportPublisher != null ? reportPublisher.getIterationId() : null;
	}

	@Override
	public String getURServerUrlBase() {
		return reportPublisher != null ? reportPublisher.getURServerUrlBase() : null;
	}

	@Override
	public UnifiedReportPublisher getReportPublisher() {
		return reportPublisher;					
	}

    /**
     * 
	 * @return the shared api invocation from this action
     */
	public String shareApiInvocation() {
		// The cast needs the ApiInvocation created in the INIT step; once it is shared, this
		// action logs to the shared activity and returns its share id.
		ApiInvocation log = ((ApiInvocation)getLogApiElement());
		ISharedActivity<ApiInvocation> sharedActivity = log.share();
		setLogApiElement((CisternaAction) sharedActivity.getActivity()); // set the shared api into this action
		return sharedActivity.getShareId();
	}
	
	@Override
	public void postFinish() {
	    getLogApiElement();
	    super.postFinish();
	}
}
