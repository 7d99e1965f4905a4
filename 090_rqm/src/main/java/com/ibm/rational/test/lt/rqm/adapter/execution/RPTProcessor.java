/*
 * Handles execution and import requests from a test-management server for this adapter instance.
 * processExecution reads task values from the request element and resolves the script in one of
 * two ways: from a local path inside the workspace, or from a repository share prefix plus a
 * relative path whose dependent projects are resolved first. It then checks licensing and whether
 * another run is active, launches the schedule through LaunchSchedule2 and blocks until the run
 * ends. Afterwards it attaches exported reports, builds custom properties and sends the result and
 * final progress. The launcher field and the processing and stopping flags are shared with stop(),
 * which signals the running launcher and waits on this object's monitor until processExecution
 * finishes and calls notifyAll.
 */
package com.ibm.rational.test.lt.rqm.adapter.execution;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.LicenseManager;
import com.ibm.rational.test.lt.core.license.impl.LicenseUtil;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.execution.rac.RQMExecutionContext;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSContext;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSWorkspaceManager;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider.NameValuePair;
import com.ibm.rational.test.lt.rqm.adapter.application.RPTAdapterApplication;
import com.ibm.rational.test.lt.rqm.adapter.assets.ImportRPTTestsuites;
import com.ibm.rational.test.lt.rqm.adapter.dependencies.RARsProjectLoad;
import com.ibm.rational.test.lt.rqm.adapter.dependencies.RPTProjectResolver;
import com.ibm.rational.test.lt.rqm.adapter.launch.ILaunchSchedule;
import com.ibm.rational.test.lt.rqm.adapter.launch.LaunchSchedule2;
import com.ibm.rational.test.lt.rqm.adapter.log.ProblemLogResult;
import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogRequirementsInfo;
import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogResult;
import com.ibm.rational.test.lt.rqm.adapter.results.HTMLResultsAttacher;
import com.ibm.rational.test.lt.rqm.moeb.report.export.RqmDefaultReportExporter;
import com.ibm.rational.test.lt.rqm.moeb.report.export.RqmMoebReportExporter;
import com.ibm.rational.test.lt.rqm.repository.IRepository;
import com.ibm.rational.test.lt.rqm.repository.impl.RARsRepository;
import com.ibm.rqm.adapter.library.data.AbstractProcessor;
import com.ibm.rqm.adapter.library.data.CustomProperty;
import com.ibm.rqm.adapter.library.data.NewRequester;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.abdera.model.Element;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class RPTProcessor extends AbstractProcessor implements RPTAdapterConstants
{
	/**
	 * Adapter instance that receives the executed script name, the local or remote flag and the
	 * start and end times of each run. It also supplies the workspace manager and the instance
	 * info used here.
	 */
	private QMRPTAdapter adapterInstance;
	/**
	 * Shared logger and plugin handle, passed as the first two arguments of most log calls in this
	 * class.
	 */
	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();
	// The schedule for this run
	private volatile ILaunchSchedule launcher = null;

	//
	// Constructors.
	//
	/********************************************************************************
	 * @param requester
	 *            Used for making requests on behalf of the adapter.
	 * @param adapterInstance
	 *            Specific instance of this Adapter.
	 ********************************************************************************/
	public RPTProcessor(NewRequester requester,
						QMRPTAdapter adapterInstance)
	{
		// The base class keeps the requester; the inherited requester field used throughout this
		// class is this object.
		super(requester);
		this.adapterInstance = adapterInstance;
	}
	
	
	//
	// Overrides of base class methods
	//
    public void setBusy (boolean busy)
    {
       // Delegates unchanged to the base class.
       super.setBusy (busy);
    }

	/**
	 * Reads the type and task id attributes and discards the values, so an instruction triggers no
	 * action from this method.
	 */
	@Override
	protected void processInstruction(Element instruction)
	{
		// We will ignore all instructions, this adapter doesn't
		// support them
		instruction.getAttributeValue("type");
        instruction.getAttributeValue("taskId");
	}

	/**
	 * Runs one execution request while holding this object's monitor for the whole request, so
	 * executions never overlap and stop() cannot pass its wait loop until the run is finished. A
	 * failure found before launch is never thrown. It is recorded as a ProblemLogResult, the
	 * launch is skipped, and a result carrying that message is still sent to the server.
	 */
	@Override
	protected void processExecution(String resurl, Element element)
	{
		// Taken before path resolution and licensing, so the reported start time includes the
		// preparation work as well as the run itself.
		long startTime = System.currentTimeMillis();

		CancelWatcher cancelWatcher = null;
		// Pairs with the wait loop in stop(): processing is set and cleared under this same
		// monitor, and notifyAll in the finally block wakes any waiter.
		synchronized (this){
		try {
			// Stays true until the finally block, so a concurrent stop() keeps waiting for the
			// whole request.
			processing = true;
			// initialize a run context so scripts launched can access inputs and outputs
			String runId = "";
			// The property is set to an empty run id before the current run is initialized, and
			// the finally block clears it again.
			System.setProperty("RQMExecutionContext", runId);
			RQMExecutionContext.initializeCurrentRun();
			// Started before any resolution so that a stop request arriving during preparation is
			// recorded; wasStopped() is checked once the result is built, and the watcher is
			// stopped in the finally block.
			cancelWatcher = new CancelWatcher(requester, 5000, element);
			cancelWatcher.startWatching();
			boolean isRemote = false;
			// Once set, the launch is skipped and logResult already holds the problem message that
			// will be sent as the result.
			boolean isLaunchProblemDetected = false;

			String scriptProject = null;
			String scriptName = null;
			String rarsLeftHandSide = null;
			String rarsRightHandSide = null;
			String rarsResourceURL = null;
			String fullLocalPath = null;

			// Only keyword tasks compute an attachment prefix. If that fails, the exception is
			// only logged and the prefix stays null.
			String isKeywordStr = requester.getValue("qmtask:isKeyword", element);
			String attachmentPrefix = null;
			if ( isKeywordStr != null && Boolean.valueOf(isKeywordStr))
			{
				try
				{
					attachmentPrefix = getAttachmentViewService(requester, element);
				} catch (Exception e)
				{
					adapterLog.log(adapterPlugin,"RPTX1034I_LAUNCH_TEST_UNHANDLED_EXCEPTION", 15, e); 
				}
			}			
			
			// The request index is used only in the debug output below.
			String requestId = requester.getValue("qmtask:requestIndex", element);
			
			String scriptType = requester.getValue("qmtask:scriptType", element);
			// There will only be either a local path or the components
			// for a RARS relative path.
			RPTLogResult logResult = null;
			// Boolean.valueOf returns false for a missing value, so a request without
			// managedbyadapter is handled as a repository (remote) script.
			if (Boolean.valueOf(requester.getValue("qmtask:managedbyadapter", element)))
			{
				fullLocalPath = requester.getValue("qmtask:fullpath", element);
				if (fullLocalPath != null)
				{
					// an absolute path must point into the workspace
					File f;
					try {
						f = new File(fullLocalPath);
						// An absolute path has the workspace root cut off its front. For example,
						// with root C:\ws and path C:\ws\Proj\Tests\a.testsuite, the prefix C:\ws\
						// is removed, leaving Proj\Tests\a.testsuite.
						if (f.isAbsolute())
						{
							StringBuilder wsRoot = new StringBuilder(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());
							wsRoot.append(File.separator);
							String wsRootPath = wsRoot.toString();
							String projectPath = f.getPath();
							// On Windows the root comparison ignores case, matching that file
							// system's case-insensitive paths.
							final boolean ignoreCase = 
								 System.getProperty("os.name") != null 
								 && System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
							 
							// regionMatches returns false when the path is shorter than the root
							// plus separator, so such a path is treated as outside the workspace.
							boolean projInWorkspace = projectPath.regionMatches(ignoreCase, 0, wsRootPath, 0, wsRootPath.length());
							if (projInWorkspace)
							{
								projectPath = projectPath.substring(wsRootPath.length());
								// keep the original path if nothing is left
								if (projectPath.length() > 0) {
									fullLocalPath = projectPath;
								}
							}
							else
							{
								// fullpath points to file outside the workspace
								adapterLog.log(adapterPlugin, "RPTX2058E_SCRIPT_NOT_IN_WORKSPACE", 69, new String[] {fullLocalPath});							
								// Parsing continues after this, but the problem flag already
								// blocks the launch. The check further down can still replace this
								// message if the path cannot be split.
								logResult = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.ScriptNotInWorkspace")); 
								isLaunchProblemDetected = true;
							}
						}
					} catch (Exception e) {
						// A failure here is only debug-printed, and fullLocalPath is split below
						// exactly as received.
						AdapterLogger.debugPrint("RPTProcessor.processExecution() Exception occured resolving script path against workspace: "+e.getMessage());						
					}					
					
					// the path is relative to the workspace: the first segment
					// is the project name, the rest is the script name
					Path fPath = PathUtil.newPath(fullLocalPath);
					// At least two segments are required: the project plus one name segment. For
					// example, Proj/Tests/a.testsuite gives project Proj and script name
					// Tests/a.testsuite.
					int segments = fPath.segmentCount();
					if (segments >= 2) 
					{
						try {
							scriptProject = fPath.segment(0);
							// The +1 skips the separator after the project name. The name is cut
							// from the string rather than rebuilt from segments, so the separators
							// keep the form they had in the request.
							scriptName = fullLocalPath.substring(fullLocalPath.indexOf(scriptProject) + scriptProject.length() + 1);
							// handle case insensitive RPT project names case correctly
							scriptProject = get_CaseSensitiveProjectName_from_CaseinSensitiveProjectName( fPath.segment(0) );
						} catch (Exception e) {
							  // If the substring call fails, scriptName stays null and the check
							  // below reports an invalid script path.
							  AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e); //$NON-NLS-1$
						}
					}			
				}

				// Also covers a missing fullpath value, where both names are still null.
				if (scriptProject == null || scriptName == null) {
					adapterLog.log(adapterPlugin, "RPTX2060E_INVALID_SCRIPT_PATH", 69); 
					logResult = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.InvalidScriptPath"));
					isLaunchProblemDetected = true;
				}
			}
			else
			{
				//RARS 
				isRemote = true;
				// The share prefix acts as the left-hand side that selects a workspace context.
				// The relative path starts with the project name.
				rarsLeftHandSide = PathUtil.normalize(requester.getValue("qmtask:shareprefix", element));
				rarsRightHandSide = PathUtil.normalize(requester.getValue("qmtask:relativepath", element));
				rarsResourceURL = requester.getLinkHref("qm:resource", element);
			}

			// Debug dump of the request. The project and name are still null here for repository
			// scripts because they are derived further down.
			AdapterLogger.debugPrint("Running Execute Script Request:");
			AdapterLogger.debugPrint("   Request ID: " + requestId);
			AdapterLogger.debugPrint("   Script Type: " + scriptType);
			AdapterLogger.debugPrint("   isRemote: "+ Boolean.toString(isRemote));
			AdapterLogger.debugPrint("   Script Project: " + scriptProject);
			AdapterLogger.debugPrint("   Script Name: " + scriptName);
			AdapterLogger.debugPrint("   Left-hand side: "+rarsLeftHandSide);
			AdapterLogger.debugPrint("   Right-hand side: "+rarsRightHandSide);
			AdapterLogger.debugPrint("   Resource URL: "+rarsResourceURL);

		    // Filled only after a launch that was not interrupted. Otherwise it stays null.
		    HashMap<String,String> exportedReports = null;
		    
			if (!isRemote)
			{
				// Local runs record the path as received, or "-" when the request had none.
				adapterInstance.setExecutedScriptName((fullLocalPath==null)?"-":fullLocalPath);
				adapterInstance.setIsLocal(true);
			}
			else
			{
			    adapterInstance.setIsLocal(false);
				try
				{
				   // A null resource URL makes the lookup throw. The catch below turns that
				   // exception into an UnableToResolveRARs problem.
				   String rarsBrowsePrefix = getBrowseUrlPrefixFromResourceUrl(rarsResourceURL);
				   if(rarsBrowsePrefix == null)
				   {
					    // There was an error processing the RARS URL.
					    isLaunchProblemDetected = true;
					    logResult = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.RarsUrlParseError")); 
				   }else{	

						// Left and right sides are concatenated with no separator added here.
						adapterInstance.setExecutedScriptName(rarsLeftHandSide+rarsRightHandSide);
												
						// Before we launch, check whether a clean was requested
						// for this left-hand side.
						RARsProjectLoad.checkForClean(adapterInstance, rarsLeftHandSide);	
						
						LHSWorkspaceManager wsManager = adapterInstance.getLHSWorkspaceManager();
						// The context's cache is handed to the resolver below, so each left-hand
						// side keeps its own cache.
						LHSContext context = wsManager.switchLHSContext(rarsLeftHandSide);
						
						scriptProject = PathUtil.newPath(rarsRightHandSide).segment(0);

						// skip past the project name and the
						// slash that follows it
						int startLookingForScriptPos = rarsRightHandSide.indexOf(scriptProject) + scriptProject.length() + 1;

						// make sure there is a next char after the /
						// to make sure the script element is non-zero
						if (startLookingForScriptPos > rarsRightHandSide.length())
						{
							// Caught below and reported as an UnableToResolveRARs problem that
							// carries this message.
							throw new Exception(AdapterPlugin.getResourceString("AdapterError.InvalidRARsAtProject")); //$NON-NLS-1$
						}
						
						scriptName = rarsRightHandSide.substring(startLookingForScriptPos);
						
						String resourceURN = "resourceURN=";
						// Keeps the resource URL up to and including the resourceURN= marker; the
						// repository uses it as its prefix.
						String repositoryPrefix = rarsResourceURL.substring(0, rarsResourceURL.indexOf(resourceURN) + resourceURN.length());
	
						// Resolve the project dependencies of the selected test from the repository
						IRepository repository = new RARsRepository(requester, rarsBrowsePrefix, repositoryPrefix, rarsLeftHandSide);
						RPTProjectResolver resolver = new RPTProjectResolver(repository, rarsRightHandSide, context.getCache(), adapterInstance);
						
						// Projects are refreshed before resolveProject, which runs against the
						// selected test's right-hand side.
						RPTProjectResolver.refreshAllProjects();
						
						resolver.resolveProject();
				}
				} catch (Exception e)
				{
					// Every failure in the remote branch is logged with its stack trace and
					// becomes a problem result instead of propagating.
					adapterLog.log(adapterPlugin,"RPTX2037E_ERROR_LAUNCH_ABORT", 69, new String[] {AdapterPlugin.getStackTrace(e)}); 
					logResult = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.UnableToResolveRARs", new String[] {e.toString()})); 
					isLaunchProblemDetected = true;
				}
			}
			
			// The end time is reset to 0 so that it is not reported until the run finishes.
			adapterInstance.setExecutionStartTime(startTime);
			adapterInstance.setExecutionEndTime(0);
			
			// Announced even when a problem was already found. In that case project and name may
			// be null, and String.valueOf prints them as "null".
			AdapterPlugin.getDefault().startingRQMRequest(AdapterPlugin.getResourceString("AdapterStatus.StartExecute",new String[]{ scriptProject, scriptName})); 
				adapterLog.log(adapterPlugin, "RPTX2007I_RQM_EXECUTE_REQUEST", 19, new String[] {String.valueOf(scriptProject), String.valueOf(scriptName)}); //$NON-NLS-1$
			
			// Licensing is checked only if no earlier problem exists. A non-null return is itself
			// the problem result.
			if (!isLaunchProblemDetected)
			{
				logResult  = validateBasicLicensing();						
				if ( logResult != null) {
					isLaunchProblemDetected = true;
				}					
			}
			
			// Read now to pass to the launcher; they are read again before the result is sent.
			Properties executionVars = requester.getExecutionVariables(element);
			// Exactly one outcome is taken: report the earlier problem, report that another
			// execution is in progress, or launch. The busy case leaves launcher null, so no
			// attachments are made.
			if (isLaunchProblemDetected)
			{
				adapterLog.log(adapterPlugin,"RPTX2037E_ERROR_LAUNCH_ABORT", 69, new String[] {logResult.getRPTMessage()});				
			}
			else if (ExecutionControllerFactory.getInstance().executionInProgress())
			{
				adapterLog.log(adapterPlugin,"RPTX2001E_RPT_BUSY",69); //$NON-NLS-1$
				logResult = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterBusy")); 
			}
			else
			{			
				// The variables reach scripts through the current run context. Adapter mode is
				// turned off again in the finally block.
				RQMExecutionContext.CURRENT_RUN.setExecutionVariables(executionVars);	
				ExecutionControllerFactory.getInstance().setInRQMAdapterMode(true);

				// The launcher is assigned before stopping is read, and stop() sets stopping
				// before it reads launcher. Because both fields are volatile, either stop() sees
				// the launcher and signals it, or this code sees stopping and does not launch.
				launcher = new LaunchSchedule2(scriptName, scriptProject, requester, resurl, executionVars, adapterInstance);
				
				// Don't start the run if the adapter is exiting.
				if (!stopping) {
					// Progress is reported at 5 before the blocking launch and at 95 after it.
					requester.logProgress(resurl, 5, 200, "RQM_LAUNCHING_STATUS_KEY."); //$NON-NLS-1$
	
					// Blocks until the schedule run ends.
					launcher.launchAndWait();
	
					AdapterLogger.debugPrint("Command completed");
	
					requester.logProgress(resurl, 95, 200, ""); //$NON-NLS-1$
	
					// Exported report paths are taken only from a run that was not interrupted, so
					// an interrupted run leaves exportedReports null.
					logResult = launcher.getResultLog();
					if (!launcher.wasInterrupted())
						exportedReports  = launcher.getExportedReportPaths();
				}
				else {
					// Adapter asked to shutdown while we were preparing to run the test.
				    logResult = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.AdapterExitingDuringRun")); //$NON-NLS-1$
				    // The launcher was created but never run, and the result explains that the
				    // adapter is exiting.
				    adapterLog.log(adapterPlugin,"RPTX2014E_ADAPTER_EXIT_PREPARING_TO_RUN", 69); //$NON-NLS-1$
				}
			}

			/* ----------- Attachments need to be added first since custom properties are added based on extra processing for the attachments -------- */
			ArrayList<CustomProperty> lCustomProperties = new ArrayList<CustomProperty>();
			
			try
			{
				// Refreshes the workspace so that files written by the run are visible as
				// workspace resources before the session file and reports are loaded for
				// attachment. Any failure is ignored.
				ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (Throwable e)
			{
				AdapterLogger.debugPrint("Unexpected Exception while refreshing");
			}
			// Runs whenever a launcher was created, including the exiting case. There the report
			// path checks inside log errors instead of attaching.
			if (launcher != null)
				launchAttachments(logResult, attachmentPrefix, lCustomProperties);
			
			/* ----------- Attachments are done. Now proceed with custom properties ----------------------------------------------------------------------- */
						
			
			// If the user asked to stop the execution then change the 
			// result to have a message that explains why the result is
			// going to be empty.
			long endTime = System.currentTimeMillis();

			// The end time is taken after attachments are uploaded, so attachment time counts
			// toward the run.
			adapterInstance.setExecutionEndTime(endTime);

			logResult.setStartTime(startTime);
			logResult.setEndTime(endTime);

			// A stopped run whose result has no message gets a RunStopped message, so that an
			// empty result is explained.
			if (cancelWatcher.wasStopped() && "".equals(logResult.getRPTMessage()))
			    logResult.setRPTMessage(AdapterPlugin.getResourceString("AdapterError.RunStopped")); //$NON-NLS-1$			
			
			// A non-empty message is also sent as the "message" custom property.
			if( logResult.getRPTMessage().length() > 0 ){
				CustomProperty message = new CustomProperty();
				message.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
				message.setPropertyName("message");
				message.setPropertyValue(logResult.getRPTMessage());
				lCustomProperties.add(message);
			}
			
			// For example, 3 passed and 1 failed produce r_req_total 4. All five values pass
			// through JSON escaping.
			if (logResult.getRequirementsInfo() != null)
			{
				RPTLogRequirementsInfo rInfo = logResult.getRequirementsInfo();
				
				lCustomProperties.add(createCustomProperty("r_req_available", "true", true));
				lCustomProperties.add(createCustomProperty("r_req_passed", Integer.toString(rInfo.getPassed()), true));
				lCustomProperties.add(createCustomProperty("r_req_failed", Integer.toString(rInfo.getFailed()), true));
				lCustomProperties.add(createCustomProperty("r_req_total", Integer.toString(rInfo.getFailed() + rInfo.getPassed()), true));
				lCustomProperties.add(createCustomProperty("r_req_verdict", rInfo.getVerdict(), true));
			}

			// The property array is set only when there is at least one property.
			if (lCustomProperties.size()>0)
				logResult.setCustomProperties(lCustomProperties.toArray(new CustomProperty[lCustomProperties.size()]));

			// The execution variables are read a second time from the request, not taken from the
			// copy passed to the launcher.
			logResult.setExecutionVariables( requester.getExecutionVariables(element) );
			
			// Send the last status update before we create the result.
			if (launcher != null){
				// The launcher's last status properties are sent at progress 99, before the result
				// is created.
				CustomProperty[] lastUpdate = launcher.getLastStatusProperties();
				if (lastUpdate != null)
				  requester.logProgress(resurl, 99, -1, null, null, lastUpdate);
			}			
			AdapterLogger.debugPrint("Invoke requester.createResult with logResult: "+logResult);
			// The result carries the message, times, custom properties, attachment ids and
			// variables gathered above.
			requester.createResult(null, element, logResult); //$NON-NLS-1$
			// Send a final progress that carries the output parameters
            requester.logProgress(resurl, 100, 200, "", "", null, RQMExecutionContext.CURRENT_RUN.getOutputParameters()); //$NON-NLS-1$

			// cleanup any reports that were exported
			if (launcher != null)
				launcherCleanUpReports(exportedReports);
		
			
			// Reached only on the normal path. A Throwable jumps to the catch, which skips this
			// call.
			AdapterPlugin.getDefault().stoppingRQMRequest();
			adapterLog.log(adapterPlugin, "RPTX2009I_RQM_EXECUTE_REQUEST_END",  19); //$NON-NLS-1$
		}
		catch (Throwable t)
		{
			// Catches everything, including errors, so the finally block always resets state. When
			// user.name equals "system" in any case, a hint about running as a user account is
			// logged as well.
			adapterLog.log(adapterPlugin,"RPTX2021E_ERROR_WHILE_EXECUTING",  69, t);
			if (String.valueOf(System.getProperty("user.name")).equalsIgnoreCase("system")) {
				adapterLog.log(adapterPlugin,"RPTX2037E_ERROR_LAUNCH_ABORT", 69, new String[] {"Unexpected error, try running service as user instead of system account. Configure licensing using environmental variables(HCL_LICENSING_URL)"});
			}
		}
		finally
		{
			// The order of the cleanup steps: leave adapter mode, clear the run property, finalize
			// the run context, drop the launcher, stop the watcher, and only then clear processing
			// and wake stop().
			ExecutionControllerFactory.getInstance().setInRQMAdapterMode(false);
			System.clearProperty("RQMExecutionContext");
			RQMExecutionContext.finalizeCurrentRun();
			launcher = null;
			// stop watching for cancellation requests
			if(cancelWatcher != null) {
			  cancelWatcher.stopWatching();
			}			
			processing = false;
			// Legal here because the finally block is still inside synchronized (this).
			this.notifyAll();
		}
	}	
	}
	
	/**
	 * If the first feature's product is installed and its license is granted, the method returns
	 * null. Otherwise it requests the load-test feature license and returns null when that is
	 * granted. When neither license is granted it returns a problem result, and any exception is
	 * logged and folded into the problem message.
	 */
	private RPTLogResult validateBasicLicensing()
	{
		try {
			if (LicenseUtil.isRftInstalled()) {					
				if (LicenseManager.requestLicense(AdapterPlugin.getDefault(), "com.bravoria.test.ft.core.feature",
						"7.0.0", true)) {
					return null;
				}
			} 					
			
			if (LicenseManager.requestLicense(AdapterPlugin.getDefault(), "com.ibm.rational.test.lt.core.feature", "7.0.0", true)) {
				return null;
			}		
										
			return buildLicenseLogError(null);

		} catch (Exception e) {
			adapterLog.log(adapterPlugin,"RPTX2021E_ERROR_WHILE_EXECUTING",  69, e);
			return buildLicenseLogError(e);
		}					
	}

	/**
	 * Builds the base message, appends the exception message when there is one, and appends setup
	 * hints only when the vendor check returns false.
	 */
	private static ProblemLogResult buildLicenseLogError(Exception e) {
		StringBuilder errorMsg = new StringBuilder("Error encountered validating licensing.");
		if(e != null)
		{
			errorMsg.append("\nMessage: ").append(e.getMessage()).append(".");									
		}
		if(!LTCorePlugin.isVendorIBM())
		{
			errorMsg.append("\nValidate basic desktop executions work before launching from adapter.");
			errorMsg.append("\nIf started from Windows service, ensure system licensing environment variables are set (HCL_ONETEST_LICENSING_URL, HCL_ONETEST_LICENSING_ID, etc)");
		}
		return new ProblemLogResult(errorMsg.toString());
	}

	
	/**
	 * Returns the name of the workspace project that matches the given name
	 * ignoring case, or the given name if no project matches.
	 * 
	 * @param caseInsensitiveProjectName
	 * @return the project name as it is in the workspace
	 */
	private String get_CaseSensitiveProjectName_from_CaseinSensitiveProjectName(
			String caseInsensitiveProjectName) {
		
		// Returns the first project whose name matches ignoring case, in getProjects order. For
		// example, "proj" returns "Proj" when that project exists.
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		
		for(IProject project : projects) {
			if ( project.getName().compareToIgnoreCase( caseInsensitiveProjectName ) == 0) {
				return project.getName();
			}
		}
		
		// project name isn't found in current run space.  Trust the launching.  Assume that this is the right project name.
		return caseInsensitiveProjectName;
	}	
	
	
	/**
	 * The map argument is not read. The launcher cleans up its own files and the field is cleared.
	 */
	private void launcherCleanUpReports(HashMap<String, String> exportedReports)
	{
		launcher.cleanUp();
		launcher = null;
	}

	/*
	 *  Launches the attachments.  Addes any custom labels for the task to the CustomProperty list.
	 */
	private void launchAttachments(RPTLogResult logResult, String attachmentPrefix, ArrayList<CustomProperty> lCustomProperties) throws IOException
	{
		// Attaches in a fixed order: main report zip, HTML reports, then the default report. All
		// attachment ids are added to the result. Location properties are added only if at least
		// one attachment succeeded and the launcher reports a results folder.
		ArrayList<String> aIDs = new ArrayList<String>();
		long debugHTMLAttacher_start = System.currentTimeMillis();
		launchAttachMainReportZip(aIDs, lCustomProperties);	
		launchAttachHTMLReport(aIDs, attachmentPrefix, lCustomProperties);
		launchAttachDefaultReport(aIDs, attachmentPrefix);
		long debugHTMLAttacher_end = System.currentTimeMillis();
		AdapterLogger.debugPrint("Time spent in HTMLResultsAttacher: "+(debugHTMLAttacher_end-debugHTMLAttacher_start));
		AdapterLogger.debugPrint("HTMLResultsAttacher number of attachments: "+aIDs.size());

		for (String s : aIDs)
		{
			logResult.addAttachmentId(s);
		}
		if (aIDs.size()>0)
		{
			if (launcher.getResultsParentFolder()!=null)
			{
				// No value check needed since we've already checked getResultsParentFolder() above
				addResultsLocationProperties( lCustomProperties, launcher.getResultsParentFolder()) ;
			}
		}
	}

	/**
	 * When creating the attachment returns null, a warning is logged and no links_ property is
	 * added for that file.
	 */
	private void launchAttachMainReportZip(ArrayList<String> aIDs, ArrayList<CustomProperty> lCustomProperties)
	{
		File mainReportFile;
		if (launcher.getExportedReportPath()!=null)
		{
			mainReportFile = new File(launcher.getExportedReportPath());
			// The file is uploaded as application/zip; the resulting attachment id names the
			// links_ property and is recorded in aIDs.
			String attachmentId = requester.createAttachment(mainReportFile, 
				"application/zip", "1");
			if (attachmentId==null)
			{
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1052W_ERROR_CREATING_ATTACHMENT", 15,
					new String[] {mainReportFile.getAbsolutePath()});		
				return;
			}
			
			CustomProperty cpAdapterName = new CustomProperty();
			cpAdapterName.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
			cpAdapterName.setPropertyName("links_"+attachmentId);
			cpAdapterName.setPropertyValue(AdapterPlugin.escapeJSON(mainReportFile.getName()));
			lCustomProperties.add(cpAdapterName);
			
			aIDs.add(attachmentId);
		}
		else
		{
			// Reached when the launcher exported no main report, for example in the exiting case
			// where nothing ran.
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1082E_ERROR_CREATING_REPORT", 15,
				new String[] {""});			
		}
	}
	
	/**
	 * Each report-name entry from the attacher becomes a links_<name> property whose value is
	 * JSON-escaped.
	 */
	private void launchAttachHTMLReport(ArrayList<String> aIDs, String attachmentPrefix, ArrayList<CustomProperty> lCustomProperties) throws IOException
	{
		HTMLResultsAttacher attacher = new HTMLResultsAttacher(launcher.getExportedReportPaths(),requester, attachmentPrefix);
		aIDs.addAll(attacher.attachFullHTMLReports());
		
		HashMap<String, String> linkMap = attacher.getReportNameProperties();
		Iterator<String> iter = linkMap.keySet().iterator();
		while (iter.hasNext())
		{
			String linkPropName = iter.next();
			String linkPropValue = linkMap.get(linkPropName);
			
			CustomProperty cpAdapterName = new CustomProperty();
			cpAdapterName.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
			cpAdapterName.setPropertyName("links_"+linkPropName);
			cpAdapterName.setPropertyValue(AdapterPlugin.escapeJSON(linkPropValue));
			lCustomProperties.add(cpAdapterName);
		}
	}
	
	/**
	 * Returns without action when there is no launcher or session file. The loaded session is
	 * always closed, and a load failure is only debug-printed.
	 */
	private void launchAttachMobile(ArrayList<String> aIDs, String attachmentPrefix) throws PersistenceException
	{
		if (launcher == null || launcher.getSessionFile() == null)
			return;
		
		IStatsSession session = null;
		try
		{
			session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(launcher.getSessionFile());
			aIDs.addAll(attachMobile(session, requester, attachmentPrefix));
		} catch (PersistenceException e)
		{
			AdapterLogger.debugPrint(e.getLocalizedMessage());
		}
		finally
		{
			if (session != null)
				session.close();
		}
	}
	
	/**
	 * Takes everything in the update URL before the integration service name and appends the
	 * attachment service name and "/". For a prefix P, P + integration service + rest becomes P +
	 * attachment service + "/". Throws when the link or the service name is missing.
	 */
	private String getAttachmentViewService(NewRequester req, Element element) throws Exception 
	{
		String INTEGRATION_SERVICE = "com.ibm.rqm.integration.service.IIntegrationService";
		String attachmentViewService = "com.ibm.rqm.planning.service.internal.rest.IAttachmentRestService";
		
		String updateURLStr = req.getLinkHref("qmtask:updateURL", element);
		if (updateURLStr==null)
			throw new Exception("Unable to deduce attachment service from qmtask:updateURL");
		
		int pos = updateURLStr.indexOf(INTEGRATION_SERVICE);
		if (pos<0)
			throw new Exception("Unable to deduce attachment service from qmtask:updateURL");
		
		return updateURLStr.substring(0, pos)+attachmentViewService+"/";
	}
		
	/**
	 * Looks for a mobile report beside the session file. For example, run.stats maps to
	 * run.xmoebreport in the same folder. If that file exists, the method exports it through a
	 * local report-service URI built from the file's URL-encoded workspace path. Failures are
	 * logged and the list is returned, possibly empty.
	 */
	private ArrayList<String> attachMobile(IStatsSession stats, NewRequester requester, String attachmentPrefix)
	{
		ArrayList<String> rqmAttachments = new ArrayList<String>();

		try
		{
			String reportPrefix = "http://127.0.0.1:7878/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=browse&path=";
			// moeb report will always be in same project/directory as stats file
			// substit .stats suffix w/ .xmoebreport suffix
			IFile sessionFile = (IFile) stats.getPersistenceHandle();
			IFile mobRsc = sessionFile.getParent().getFile(new Path(sessionFile.getName().replaceAll("\\.stats$", ".xmoebreport")));
			if (mobRsc!=null && mobRsc.exists()) {
				URI uri = URI.create(reportPrefix + URLEncoder.encode(mobRsc.getFullPath().toPortableString(), "UTF-8")); 
				RqmMoebReportExporter moebExporter = new RqmMoebReportExporter(uri, requester, attachmentPrefix);
				moebExporter.exportToFileSystem(rqmAttachments);
			}
		} catch (Exception e) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1081E_ADAPTER_MOBILE_EXCEPTION", 69, e);
		}
		return rqmAttachments;
	}		
	
	/**
	 * Instantiates each registered provider from its "provider" attribute and concatenates their
	 * links in registry order. Null arrays are skipped and a CoreException is ignored silently. A
	 * missing or empty extension list yields an empty list.
	 */
	public static List<NameValuePair> getLinksFromProviders(ExecutionControllerData data)
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] annotators = registry.getConfigurationElementsFor("com.ibm.rational.test.lt.rqm.adapter.RPTRQMResultAnnotationProvider");
		List<NameValuePair> annotations = new ArrayList<NameValuePair>();
		
		if(annotators == null || annotators.length <= 0)
		{
			return annotations;
		}
		
		for (IConfigurationElement annotator : annotators)
		{
			try
			{
				RQMResultAnnotationProvider provider = (RQMResultAnnotationProvider) annotator.createExecutableExtension("provider"); //$NON-NLS-1$
				NameValuePair[] annotationPairs = provider.getLinks(data);
				
				if (annotationPairs == null)
				{
					continue;
				}
				annotations.addAll(Arrays.asList(annotationPairs));
			}
			catch (CoreException e)
			{
				// ignored
			}
		}

		
		return annotations;
	}
	
	
	/**
	 * Turns each provider annotation into a JSON-escaped custom property, keeping provider order.
	 */
	public static ArrayList<CustomProperty> queryAnnotationProviders(ExecutionControllerData data)
	{
		ArrayList<CustomProperty> lCustomProperties  = new ArrayList<CustomProperty>();

		List<NameValuePair> annotations = getAnnotationsFromProviders(data);
		
		for (NameValuePair annotation : annotations)
		{		
			CustomProperty cP = createCustomProperty(annotation.name, annotation.value, true);
			lCustomProperties.add(cP);
		}
		return lCustomProperties;
	}
	
	/**
	 * Works like getLinksFromProviders but collects annotations, and it logs a CoreException
	 * instead of ignoring it.
	 */
	private static List<NameValuePair> getAnnotationsFromProviders(ExecutionControllerData data)
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] annotators = registry.getConfigurationElementsFor("com.ibm.rational.test.lt.rqm.adapter.RPTRQMResultAnnotationProvider");
		List<NameValuePair> annotations = new ArrayList<NameValuePair>();
		
		if(annotators == null || annotators.length <= 0)
		{
			return annotations;
		}
		
		for (IConfigurationElement annotator : annotators)
		{
			try
			{
				RQMResultAnnotationProvider provider = (RQMResultAnnotationProvider) annotator.createExecutableExtension("provider"); //$NON-NLS-1$
				NameValuePair[] annotationPairs = provider.getAnnotations(data);
				
				if (annotationPairs == null)
				{
					continue;
				}
				annotations.addAll(Arrays.asList(annotationPairs));
			}
			catch (CoreException e)
			{
				adapterLog.log(adapterPlugin,"RPTX2072E_ERROR_CREATING_DASHBOARD_LINK", 49, e); 
			}
		}

		return annotations;
	}		
	/*
	* The resource URL of the RQM server contains the integration service path, like
	* .../secure/service/com.ibm.rqm.integration.service.IIntegrationService/resources/...?resourceURN=...
	* That part is replaced with
	* service/com.ibm.rqm.executionframework.common.service.rest.IResourceBrowserRestService/ResourcesInfo?dataStorePath=
	* to get the prefix for browsing the files on the repository.
	*/
	static final String INT_SERV_CONSTANT = "secure/service/com.ibm.rqm.integration.service.IIntegrationService";
	/**
	 * This is a suffix of INT_SERV_CONSTANT, which is why the secure form must be searched first.
	 * Otherwise a secure URL would keep "secure/" in its browse prefix.
	 */
	static final String INT_SERV_NO_SECURE_CONSTANT = "service/com.ibm.rqm.integration.service.IIntegrationService";
	static final String BROWSER_REST_CONSTANT = "service/com.ibm.rqm.executionframework.common.service.rest.IResourceBrowserRestService/ResourcesInfo?dataStorePath=";
	/**
	 * Returns the URL up to the integration service path with the browse service appended, or null
	 * when neither form occurs. A null URL throws.
	 */
	private String getBrowseUrlPrefixFromResourceUrl(String resourceUrl)
	{
		 // Assume we see "secure/service/com.ibm..."
		 // We will replace the "secure/service/com.ib..." above part with
		 // "service/com.ibm.rqm.executionframework.common.service.rest.IResourceBrowserRestService/ResourcesInfo?dataStorePath=";
		 String browsePrefix = null;
		 int pos = resourceUrl.indexOf(INT_SERV_CONSTANT); 
		 if(pos != -1)
		 {
			 browsePrefix = resourceUrl.substring(0,pos)+BROWSER_REST_CONSTANT;
		 }else{
			 // Look at whether the URL does not contain "secure/..."
			 pos = resourceUrl.indexOf(INT_SERV_NO_SECURE_CONSTANT);
			 if(pos != -1){
				 browsePrefix = resourceUrl.substring(0,pos)+BROWSER_REST_CONSTANT;
		     }
		 }		
		 return browsePrefix;
	}	
			
	/**
	 * Sets up and tears down the run context the same way as execution. This method does not take
	 * the monitor and does not touch the processing flag.
	 */
	@Override
	protected void processImport(String url, Element element)
	{
        try {
        	String runId  = "";
		System.setProperty("RQMExecutionContext", runId);
	        RQMExecutionContext.initializeCurrentRun();
            doProcessImport( url, element);
        } finally {
    			ExecutionControllerFactory.getInstance().setInRQMAdapterMode(false);
    			System.clearProperty("RQMExecutionContext");
        		RQMExecutionContext.finalizeCurrentRun();
        }     		
			
	}
	
	/**
	 * The script path is used as the project name. The instance's script type, not the one in the
	 * request, selects the test suites to upload. Progress is reported at 0, 5 and 75 before the
	 * upload. Any Throwable is logged with the same system-account hint as execution.
	 */
	private void doProcessImport(String resurl, Element element){
		try {
			String scriptPath = requester.getValue("qmtask:scriptPath", element);
			String scriptType = requester.getValue("qmtask:scriptType", element);
			String requestId = requester.getValue("qmtask:requestIndex", element);
			
			AdapterPlugin.getDefault().startingRQMRequest(AdapterPlugin.getResourceString("AdapterStatus.StartImport",new String[]{ scriptPath}));
			adapterLog.log(adapterPlugin, "RPTX2008I_RQM_IMPORT_REQUEST",  19, new String[] {String.valueOf(scriptPath)}); //$NON-NLS-1$

			AdapterLogger.debugPrint("Running Import Resource request:");
			AdapterLogger.debugPrint("   Item ID: " + requestId);
			AdapterLogger.debugPrint("   Script Path: " + scriptPath);
			AdapterLogger.debugPrint("   Script Type: " + scriptType);

			requester.logProgress(resurl, 0, 200, "");
			
			String[] resources = null;
			String projectName = scriptPath;
			resources = ImportRPTTestsuites.getRPTTestsuites(adapterInstance.getInstanceInfo().getScriptType(), projectName);

			requester.logProgress(resurl, 5, 200, "");
			
			AdapterLogger.debugPrint("Command completed");
			
			requester.logProgress(resurl, 75, 200, "");
			
			requester.uploadResources(resurl, resources);

			AdapterPlugin.getDefault().stoppingRQMRequest();
			adapterLog.log(adapterPlugin, "RPTX2010I_RQM_IMPORT_REQUEST_END",  19); //$NON-NLS-1$
		}
        catch (Throwable t)
        {
        	adapterLog.log(adapterPlugin,"RPTX2022E_ERROR_WHILE_IMPORTING",  69, t);
        	if (String.valueOf(System.getProperty("user.name")).equalsIgnoreCase("system")) {
        		adapterLog.log(adapterPlugin,"RPTX2037E_ERROR_LAUNCH_ABORT", 69, new String[] {"Unexpected error, try running service as user instead of system account. Configure licensing using environmental variables(HCL_LICENSING_URL)"});
        	}
        }
	}
	
	/**
	 * Written and read only under this object's monitor, so it needs no volatile.
	 */
	private boolean processing = false;
	/**
	 * Set by stop() from another thread and read before launching. Nothing in this class resets
	 * it, so once set, every later execution takes the exiting branch.
	 */
	private volatile boolean stopping = false;
	
	/**
	 * Signals the launcher before acquiring the monitor, because processExecution holds the
	 * monitor for the whole run; waiting for the lock first would block until the run ended. The
	 * launcher field is read once into a local, since the run thread may clear it at any time.
	 */
	public void stop()
	{
		stopping = true;
		ILaunchSchedule currentLauncher = launcher;
		if (currentLauncher != null)
		{
			currentLauncher.signalAdapterExiting();
		}
		synchronized (this)
		{
			while (processing)
			{
				try
				{
					// Releases the monitor while waiting. An interrupt is only debug-printed and
					// the loop checks the flag again.
					this.wait();
					// Wait for processing to be done
				} catch (InterruptedException e)
				{
					AdapterLogger.debugPrint("RPTProcessor.stop() Exception occured: "+e.getMessage());
				}
			}
  		}
	}

	/**
	 * A results folder under the workspace root loses that prefix. For example, root /ws and
	 * folder /ws/Proj/results give /Proj/results. The prefix match is case-sensitive. The method
	 * adds four properties: location available, adapter name, workspace path and project folder.
	 */
	private void addResultsLocationProperties(ArrayList<CustomProperty> lCustomProperties, 
											  String resultsParentFolder)
	{

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();	
		String workspaceRootPath = root.getLocation().toOSString() ;
		if (resultsParentFolder.startsWith(workspaceRootPath))
		{
			resultsParentFolder = resultsParentFolder.substring(workspaceRootPath.length());
		}
		
		CustomProperty cpLocationAvailable = new CustomProperty();
		cpLocationAvailable.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
		cpLocationAvailable.setPropertyName("r_location_available");
		cpLocationAvailable.setPropertyValue("true");
		lCustomProperties.add(cpLocationAvailable);
		
		CustomProperty cpAdapterName = new CustomProperty();
		cpAdapterName.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
		cpAdapterName.setPropertyName("r_adapter_name");
		cpAdapterName.setPropertyValue(AdapterPlugin.escapeJSON(RPTAdapterApplication.getFormattedAdapterNameFromStore(adapterInstance.getInstanceInfo())));
		lCustomProperties.add(cpAdapterName);	

		CustomProperty cpWorkspacePath = new CustomProperty();
		cpWorkspacePath.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
		cpWorkspacePath.setPropertyName("r_workspace_path");
		cpWorkspacePath.setPropertyValue(AdapterPlugin.escapeJSON(workspaceRootPath));
		lCustomProperties.add(cpWorkspacePath);	

		CustomProperty cpProjectFolder = new CustomProperty();
		cpProjectFolder.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
		cpProjectFolder.setPropertyName("r_project_folder");
		cpProjectFolder.setPropertyValue(AdapterPlugin.escapeJSON(resultsParentFolder));
		lCustomProperties.add(cpProjectFolder);	
	}

	
	/**
	 * Every property uses the same executionresult namespace. Each caller in this class passes
	 * escape as true.
	 */
	private static CustomProperty createCustomProperty(String name, String value, boolean escape)
	{
		CustomProperty cp = new CustomProperty();
		cp.setNameSpaceWithPrefix("rpt", "http://schema.ibm.com/rpt/2008#executionresult");
		cp.setPropertyName(name);
		cp.setPropertyValue(escape ? AdapterPlugin.escapeJSON(value) : value);
		return cp;
	}
	
	
	/*
	 *  Launch the data export
	 */
	private void launchAttachDefaultReport(List<String> aIDs, String attachmentPrefix) throws PersistenceException
	{
		if (launcher == null || launcher.getSessionFile() == null)
			return;
		
		IStatsSession session = null;
		try
		{
			session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(launcher.getSessionFile());
			aIDs.addAll(attachDefaultReport(session, requester, attachmentPrefix));
		}
		catch (PersistenceException e)
		{
			AdapterLogger.debugPrint(e.getLocalizedMessage());
		}
		finally
		{
			if (session != null)
				session.close();
		}
	}
	
	/*
	 *  Attaches the default report exported from the session statistics
	 */
	
	private ArrayList<String> attachDefaultReport(IStatsSession stats, NewRequester requester, String attachmentPrefix)
	{
		ArrayList<String> rqmAttachments = new ArrayList<String>();

		try
		{
			IFile sessionFile = (IFile) stats.getPersistenceHandle();
			RqmDefaultReportExporter.export(sessionFile, requester, attachmentPrefix, rqmAttachments);
		} catch (Exception e)
		{
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "ADAPTER_DEFAULR_REPORT_EXCEPTION",
					69, e);
		}

		return rqmAttachments;		
	}		
}
