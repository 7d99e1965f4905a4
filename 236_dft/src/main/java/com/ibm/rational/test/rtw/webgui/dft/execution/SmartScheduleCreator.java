/*
 * Builds and saves a load schedule that spreads distributed tests across channels, with one
 * single-user group per channel, and returns an execution control that points at the saved file.
 * createDFTSchedule drives the whole run. It picks a free schedule path under the project's dft
 * folder and creates the test suite, implementor and schedule in a fresh EMF resource set. It then
 * fills in the schedule options and turns each channel into a user group with a host, a default
 * scenario of test invocations and initial variables. When the run data has no channels, they are
 * gathered from the remote agents, and each agent's host must first resolve to a location through
 * findLocationIndex. The run data object is shared state: it is read throughout and is updated
 * with generated locations and the saved schedule.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBCompoundTestInvocation;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.ExternalTestInvocation;
import com.ibm.rational.test.common.schedule.RampProfile;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.ThinkScheme;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;
import com.ibm.rational.test.common.schedule.workload.WorkloadFactory;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;
import com.ibm.rational.test.lt.core.execution.AgentSwapOptions;
import com.ibm.rational.test.lt.execution.plugin.LTExecutionPlugin;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;
import com.ibm.rational.test.rtw.webgui.playback.preference.WebUIPlaybackPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.test.core.util.JavaUtil;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

public class SmartScheduleCreator {

	/**
	 * Run data shared by every method. Besides being read, it gains generated locations and
	 * receives the saved schedule at the end of createDFTSchedule.
	 */
	private DFTRunData data = null;



	public SmartScheduleCreator(DFTRunData data) {
		this.data = data;
	}


	/**
	 * Returns null without creating anything when there are neither channels nor remote agents.
	 * Otherwise the returned control carries an OK status, the test suite and the schedule path.
	 * Any failure while saving or marking is rethrown as an AFTException that keeps only the
	 * original message.
	 */
	public DFTExecutionControl createDFTSchedule(boolean isCommandLine) throws AFTException{

		if ((data.channels == null || data.channels.size() == 0 ) && data.getRemoteAgentObjs().isEmpty() ) {
			return null;
		}
		
		//Load the selected AFTAgents into AgentSwapOptions.
		for(DFTRemoteAgentObject aftAgent : data.getRemoteAgentObjs()) {		
			// Runs before the host lookups below, which consult the agent swap data.
			WebUITestUtils.swapAddAlternativeNames(aftAgent.getHostNameOrIp());
		}

		final IProject project = data.getProject();
		IFile scheduleFile;
		IPath parentPath= new Path(project.getName() );
		parentPath = parentPath.append("dft");

		String schedName = null;
		if (data.getAftSuiteName() != null) {
			schedName = data.getAftSuiteName();
		} else {
			// With no suite name, command-line runs and UI runs get different fixed base names.
			schedName = (isCommandLine) ? ("CLIDistributedTests"):("DistributedTests1");
		}
		IPath schedulePath = parentPath.append(schedName + ".testsuite");
		scheduleFile = ResourcesPlugin.getWorkspace().getRoot().getFile(schedulePath);
		
		int index=1;
		// Each existing file is deleted and the next numbered name is tried, counting from 2. If
		// DistributedTests1.testsuite exists, it is deleted and DistributedTests1(2).testsuite is
		// checked, and so on until a path with no file is reached; a failed delete is only logged.
		while(scheduleFile.exists()){
			deleteExistingSchedule(scheduleFile);
			schedulePath = parentPath.append(schedName + "("+ (++index) + ")"+".testsuite");						
			scheduleFile=ResourcesPlugin.getWorkspace().getRoot().getFile(schedulePath);

		}

		// Create the resource set used to contain the schedule, the test suite, and the implementor.
		ResourceSet resourceSet = new ResourceSetImpl();

		// Create the resource that will contain the schedule eobj and pass it to the test suite provider.
		URI uri = URI.createPlatformResourceURI(schedulePath.toString(), false);

		// The path is used unencoded (second argument false), and the schedule, suite and
		// implementor all live in this one resource.
		Resource resource = resourceSet.createResource(uri);          
		ITestSuite testSuite = HyadesFactory.INSTANCE.createTestSuite(resource);
		testSuite.setType("com.ibm.rational.test.lt.schedule");
		testSuite.setName(schedName);

		// A null, blank or whitespace-only id leaves the suite id untouched.
		if (data.getAftSuiteId() != null && ! data.getAftSuiteId().trim().equals("")) {
			testSuite.setId(data.getAftSuiteId());
		}

		IImplementor implementor = HyadesFactory.INSTANCE.createImplementor(testSuite, false);

		String clsName = "Test";
		// Falls back to the class name Test when the suite name cannot be turned into a valid Java
		// class name; the implementor resource then becomes test.Test.
		try {
			clsName = JavaUtil.getValidClassName(testSuite.getName(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		implementor.setResource("test." + clsName);
		Schedule schedule = ScheduleFactory.eINSTANCE.createNewSchedule(testSuite);
		schedule.setDescription("com.ibm.rational.test.lt.HiddenResourceDescription");
		schedule.setName(testSuite.getName());  // same name

		ScheduleOptions2 options = (ScheduleOptions2)schedule.getOptions(ScheduleOptions2.class.getName());

		//Record the path of the aftSuiteFile in the options description
		if (data.getAftSuiteFile() != null && ! data.getAftSuiteFile().getFullPath().isEmpty()) {		
			options.setDescription(data.getAftSuiteFile().getFullPath().toString());
		}

		//We make channels from remoteAgentObjs if it is not available
		ArrayList<ChannelWithScore> channels =data.getChannels();
		//Generate locations for the remote agents when none exist
		if (data.getRemoteAgentObjs() != null && data.getRemoteAgentObjs().size() > 0   && data.getLocations().size() == 0) {				   
			// Locations are generated only when agents exist and none are known yet, so
			// findLocationIndex below has entries to match against.
			data.generateLocations(20, 15);
		}

		boolean remoteAgentsSpecified = false;		
		// Counts locations, not agents. An agent whose host matches no location gets this count
		// back from findLocationIndex and fails the range check.
		int numRemoteAgents = data.getLocations().size();
		//Build the channels from the channels of each AFT agent
		if(channels == null || channels.size() == 0) {
			remoteAgentsSpecified = true;
			channels = new ArrayList<ChannelWithScore>();
			List<DFTRemoteAgentObject> remoteAgents = data.getRemoteAgentObjs();
			for(DFTRemoteAgentObject remAgent : remoteAgents ) {
				int locationIndex = findLocationIndex(remAgent.getHostNameOrIp());
				// Accepts -1 (a localhost agent) and any valid location index; -1 later means the
				// group gets no remote host.
				if(locationIndex < -1 || locationIndex >= numRemoteAgents ) {
					// Specified a remote agent we have no address for
					String errorMessage = NLS.bind(DFTExecutionMGS.UNKNOWN_HOST_ERR, remAgent.getHostNameOrIp());
					throw new AFTException(errorMessage);					
				}

				//Check if we have a swapAgent for this remote agent and modify existing entries to the new host
				if(AgentSwapOptions.INSTANCE != null && AgentSwapOptions.INSTANCE.findSwap(remAgent.getHostNameOrIp()) != null) {
					// When the agent's host has a swap entry, every channel of that agent points
					// its Appium server at the replacement host name.
					AgentSwapOptions.ReplacedProperties rp = AgentSwapOptions.INSTANCE.findSwap(remAgent.getHostNameOrIp());
					if(rp != null) {
						remAgent.getChannels().stream().forEach((cws -> {
							cws.setAppiumServerHost(rp.getHostName());
						}));
					}
				}

				// Stamps the resolved index onto the channels before they are merged, because the
				// group loop reads it back from each channel.
				remAgent.setLocationIndexToChannels(locationIndex);
				channels.addAll(remAgent.getChannels());
			}
		} // else no remote agents specified so channels are already there for us

		
		//One user group per channel, each with a single user
		int numUsers = channels.size();
		// When the channels came from the run data, the user count is taken from the data.channels
		// field rather than from the local list.
		if(!remoteAgentsSpecified) {
			// Use the number of channels supplied in the run data
			numUsers = data.channels.size();
		}

		options.setNumUsers(numUsers);
		RampProfile rampProfile =  schedule.getRampProfile(); 
        // Assumes the ramp profile of a new schedule already has a first stage, and all users
        // start in that stage.
        rampProfile.getRampStages().get(0).setNumUsers(numUsers);						
		rampProfile.setProperty("isSynthesizedSchedule", true);
		options.setEnableRunDuration(false);
		// A one-minute duration (60000 ms) is stored but stays disabled, except in cloud runs.
		// Cloud runs enable it and also stop running the last stage until finished.
		options.setRunDuration(1 * 60 * 1000);
		options.setRunDurationUnits(2);

		if(data.type == DFTRunData.RunType.CLOUD) {
			rampProfile.setRunLastStageUntilFinished(false);
			options.setEnableRunDuration(true);
		}
		
		options.setStatisticsSampleInterval(5 * 1000);   // 5 * 1000 milliseconds
		options.setStatisticsSampleUnits(1);
		options.setStatisticsLogLevel(100);

		options.setThinkScheme(ThinkScheme.RECORDED);

		// Limit the think times according to the execution preferences
		boolean requiresThinkTimeLimit = LTExecutionPlugin.getInstance().getPreferenceStore().getBoolean("MaxThinkTimeOn");
		// Now let the schedule enable and set the think time limit as needed
		options.setEnableMaxThinkTime(requiresThinkTimeLimit);
		if(requiresThinkTimeLimit) {
			int seconds = LTExecutionPlugin.getInstance().getPreferenceStore().getInt("MaxThinkTime");
			// The preference is in seconds and the option in milliseconds, so 30 becomes 30000.
			options.setMaxThinkTime(seconds * 1000);
			options.setMaxThinkTimeUnits(1);
		}


		options.setTestLogAllLevel(100);
		options.setTraceLogLevel(49);

		options.setNextGroupNumber(1);

		RemoteHost rh = null;

		for (int i = 0; i < channels.size(); i++) {
			ChannelWithScore channel = channels.get(i);
			UserGroup group = ScheduleFactory.eINSTANCE.createUserGroup(schedule);
			schedule.getGroups().add(group);
			// Groups are numbered from 1 by channel position, so two channels named Chrome become
			// Chrome 1 and Chrome 2.
			group.setName(channel.getName() + " " + (i+1));
			group.setSizeType(AmountType.ABSOLUTE);
			group.setGroupSize(1);

			if ( data.type == DFTRunData.RunType.CLOUD) {
				// Cloud runs take every group's host from the cloud helper, whatever the channel's
				// location index is.
				rh = SmartCloudLocationHelper.createRemoteLocation(group, schedule, data);
				group.getRemoteHosts().add(rh);
				group.setUseRemoteHosts(true);
			}else {

				int locationIndex = channel.getLocationIndex();
				// Out-of-range indexes, including -1 for localhost, leave the group without a
				// remote host.
				if(locationIndex >= 0 && locationIndex < data.getLocations().size()) {
					group.setUseRemoteHosts(true);					
					rh =  ScheduleUtil.makeRemoteHost(schedule, data.getLocations().get(locationIndex).getLocation());					
					group.getRemoteHosts().add(rh);					
				}
			}


			Scenario defaultScenario = ScheduleFactory.eINSTANCE.createScenario(schedule);

			// The default scenario must be flagged and attached before setTestToInvoke runs,
			// because that method adds invocations through group.getDefaultScenario().
			defaultScenario.setDefault(true);
			group.getScenarios().add(defaultScenario);
			WorkloadSupport wSupport = group.getWorkloadSupport();
			VariableInitialization varInit = WorkloadFactory.eINSTANCE.createVariableInitialization();	
			wSupport.getWorkloadSupporters().add(varInit);
			addTestVariables(varInit,channel.getBrowName(),channel.getMobileDeviceHostId(),channel.getProjectName(),channel.getRunTest(),channel.getAppiumServerHost(),channel.getAppiumServerPort());

			//Invoke the channel's tests in order, stopping after a test that includes functional tests
			List<TestWithScore> tests = channel.getTestsWithScore();

			// The test that includes functional tests is itself invoked and then ends the list.
			// For tests A, B and C with only B flagged, A and B are added and C is skipped.
			for (int k = 0 ; k < tests.size() ; k ++){
				TestWithScore testWithScore = tests.get(k);			

				setTestToInvoke(group, testWithScore);	

				if(testWithScore.isIncludeFunctionalTests()) {
					break;
				}
			}
			
		}	

		try {			
			//Save the resource
			DFTExecutionControl dftControl = new DFTExecutionControl(Status.OK_STATUS);
			// Saving comes before the refresh and the markers, which need the file on disk; the
			// workspace refresh is skipped for command-line runs.
			schedule.save();
			System.out.println("Created schedule for the distribution");
			if (!isCommandLine) {
			project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			}
			
			data.schedule = schedule;
			// create required markers
			createRequiredMarkers(scheduleFile);
			if (data.getAftSuiteFile() != null) {
				// Updates the suite file's modification stamp after the markers are written.
				data.getAftSuiteFile().touch(null);
			}

			dftControl.setTestSuite(testSuite);
			dftControl.setSchedulePath(schedulePath);
			return dftControl;
		} catch (final Exception e) {

			throw new AFTException( e.getMessage());
		}
	}
	/**
	 * Adds one invocation for the test to the group's default scenario, choosing the element kind
	 * from the test's action element type. Unknown types are logged and skipped.
	 */
	private void setTestToInvoke(UserGroup group, TestWithScore testWithScore) {
		
		
		IFile file = testWithScore.getTestFile();
		if(testWithScore.getActionElementType().equals(ActionElementType.COMPOUNDTESTTYPE)) {

			CBCompoundTestInvocation invocation = BehaviorFactory.eINSTANCE.createCBCompoundTestInvocation(file);
			group.getDefaultScenario().getElements().add(invocation);
		}
		else if(testWithScore.getActionElementType().equals(ActionElementType.RTWWEBTESTTYPE)) {			

			CBTestInvocation testInvocation = BehaviorFactory.eINSTANCE.createCBTestInvocation(file);
			group.getDefaultScenario().getElements().add(testInvocation);
		}
		else if (testWithScore.getActionElementType().equals(ActionElementType.RTWRFTTESTTYPE)) {

			ExternalTestInvocation eTestInvocation = ScheduleFactory.eINSTANCE.createExternalTestInvocation();
			eTestInvocation.setType(testWithScore.getActionElementType().getValue());
			String testPath = testWithScore.getTestFile().getFullPath().toPortableString();
			eTestInvocation.setTestPath(testPath);
			// The project name is the first path segment, so /Proj/tests/a.testsuite gives Proj. A
			// workspace file path always has a project segment and a file segment, so the second
			// slash is present.
			eTestInvocation.setProperty("PROJECT_NAME" ,testPath.substring(1, testPath.indexOf("/",1)));
			group.getDefaultScenario().getElements().add(eTestInvocation);

		}
		else {
			System.out.println("Found an invalid test in AFT Suite, ignoring it " + file.getName());
		}	

	}


	/**
	 * Records the failed-tests-only flag on the schedule. When a suite file exists, it also links
	 * suite and schedule to each other through markers in both directions.
	 */
	private void createRequiredMarkers(IFile scheduleFile) {
		MarkerUtils.getInstance().setAttributeToMarker(scheduleFile,"runFailedTests","runFailedTestsAttr",data.isRunFailedTestsOnly());
		if(data.getAftSuiteFile()!=null) {
			MarkerUtils.getInstance().setAttributeToMarker(data.getAftSuiteFile(),"aftGeneratedSchedule","aftGeneratedScheduleAttr",scheduleFile);
			MarkerUtils.getInstance().setAttributeToMarker(scheduleFile, "aftSourceFileMarker", "aftSourceFileMarkerAttr", data.getAftSuiteFile());
		}

	}

	

	/**
	 * Returns 0 for a null or blank host and -1 for localhost or 127.0.0.1. Otherwise it returns
	 * the position of the first location whose host name or resource name matches, ignoring case.
	 * With no match the loop runs out and returns the location count, which the caller treats as
	 * an unknown host. The swap check does not depend on the location, so a host with a swap agent
	 * stops at the first location and gets 0. Example: locations a, b, c with host B give 1, and
	 * host x gives 3.
	 */
	private int findLocationIndex(String host) {

		int locationIndex = 0;
		if (host == null || host.trim().length() == 0) {
			return locationIndex;			
		}
		host =  host.trim();
		if( host.equalsIgnoreCase("127.0.0.1") || host.equalsIgnoreCase("localhost")) {
			return -1;
		}

		for(RemoteAgentLocation location : data.getLocations()){
			if(host.equalsIgnoreCase(location.getHostNameOrIp()) ||	host.equalsIgnoreCase(location.getResourceName()) || 
					WebUITestUtils.swapAgentExistForLocation(host)	) {  
				break;
			}
			locationIndex++;
		}

		return locationIndex;

	}

	/**
	 * Splits the browser string on :: into four parts in order: browser, headless value, Chrome
	 * device name and in-private value. It writes one variable for each supplied part, and empty
	 * parts are skipped, so browser::::Pixel sets only the browser and the device name. Headless
	 * and in-private keys fall back to the stored preference values when not supplied.
	 */
	public void addTestVariables(VariableInitialization varInit, String browNameWithFullDetails ) {
		
		if(browNameWithFullDetails == null) {
			return;
		}
		
		//Set the individual property based on browser Name

		//first check (lowerCase) if it is not equal to devicebrowser, then it is normal browser including chrome.

		//if it is devicebrowser::<deviceName>, select the device

		try {
		    
			IPreferenceStore store = WebUIPlaybackPreferences.instance.getPreferenceStore();
			String headlessPreferenceValue="false";
			String browserHeadlessModeStr = null;
			boolean hasSpecifiedHeadlessAttribute = false;
			String inPrivatePreferenceValue="false";
			String browserInPrivateModeStr = null;
			boolean hasSpecifiedInPrivateAttribute = false;
			String [] browserDetails = browNameWithFullDetails.split("::");
		    for (int i=0; i < browserDetails.length ; i++){
				switch (i) {
					
					case 0: 
						
						// A device browser only records the device named in the second part and
						// returns, which skips the headless and in-private defaults. With no
						// second part, the index error is caught below and the whole string is
						// recorded as the browser.
						if(browserDetails[i].equalsIgnoreCase("devicebrowser")) {
							setTestVariable(varInit, "RTW_Mobile_Selected_Device", browserDetails[i+1]);
							return;							
						} else {							
				    		// The preference keys are looked up only here, so parts 1 and 3 are
				    		// ignored when the browser has no matching key.
				    		browserHeadlessModeStr = WebUITestUtils.getBrowserHeadlessString(browserDetails[i]);
				    		if(browserHeadlessModeStr != null) {
								headlessPreferenceValue = store.getString(browserHeadlessModeStr);		
				    		}			    		
				    		browserInPrivateModeStr = WebUITestUtils.getBrowserInPrivateString(browserDetails[i]);
				    		if(browserInPrivateModeStr != null) {
				    			inPrivatePreferenceValue = store.getString(browserInPrivateModeStr);
				    		}

				    		setTestVariable(varInit, "RTW_WebUI_Browser_Selection", browserDetails[i]);
				    			
				    		//Check if remote driver auto download is enabled
				    		if(data.getRemoteAutoDriverDownload()) {				    			
				    			setTestVariable(varInit, "webui.browser.driver.autoupdate", "true");
				    		}
						}
						break;
						
					case 1:
						if(browserHeadlessModeStr != null) {
			    			if(!browserDetails[i].isEmpty()) {	
			    				setTestVariable(varInit, browserHeadlessModeStr, browserDetails[i]);				    		
			    				hasSpecifiedHeadlessAttribute = true;				    				
			    			}	    			
			    		}
						break;
					case 2: 					
						if(!browserDetails[i].isEmpty()) {
							setTestVariable(varInit, "webui.chrome.devicenameselected", "true");
							setTestVariable(varInit, "webui.chrome.devicename", browserDetails[i]);
						}
						break;
					case 3: 										
		    			if(browserInPrivateModeStr != null) {				    			
		    				if(!browserDetails[i].isEmpty()) {	
			    				setTestVariable(varInit, browserInPrivateModeStr, browserDetails[i]);				    		
			    				hasSpecifiedInPrivateAttribute = true;			    				
			    			}	
					    }
						break;

				}
			}
		    
		    // For a browser without a headless or in-private key, the key is null and
		    // setTestVariable drops the write.
		    if(!hasSpecifiedHeadlessAttribute) {
		    	setTestVariable(varInit, browserHeadlessModeStr, headlessPreferenceValue);	
		    }
		    
		    if(!hasSpecifiedInPrivateAttribute) {
		    	setTestVariable(varInit, browserInPrivateModeStr, inPrivatePreferenceValue);	
		    }
				
		}catch(Exception e) {
			// On any failure the raw string is kept as the browser selection, in addition to
			// whatever variables were already added.
			e.printStackTrace();
			setTestVariable(varInit, "RTW_WebUI_Browser_Selection", browNameWithFullDetails);	
		}		

	}
	
	/**
	 * Nothing is written without a device host id. The Appium host and port are trimmed and
	 * written only when non-blank.
	 */
	public void addTestVariablesForMobileDevice(VariableInitialization varInit, String mobileDeviceHostId, String appiumServerHost,String appiumServerPort) {

		if(mobileDeviceHostId == null) {
			return;
		}
		
		setTestVariable(varInit, "Mobile_Device_Selection", mobileDeviceHostId);			

		if (appiumServerHost !=null && appiumServerHost.trim().length() > 0){
		    setTestVariable(varInit, "appium.server.host", appiumServerHost.trim());
		}
		if (appiumServerPort !=null && appiumServerPort.trim().length() > 0){
		    setTestVariable(varInit, "appium.server.port", appiumServerPort.trim());
		}		

	}


	/**
	 * Silently skips a null name, a null value or an empty value; whitespace-only values are still
	 * written.
	 */
	public void setTestVariable(VariableInitialization varInit, String propName, String propValue){

		if(propName == null || propValue == null) {
			return;
		}
		
		if(   propValue.length() > 0){
			CBVarInit var = VariablesFactory.eINSTANCE.createCBVarInit();
			var.setName(propName);
		
			CBValueString value = ValueFactory.eINSTANCE.createCBValueString();
			var.setValue(value);
			value.setValue(propValue);
			varInit.getCBVarInits().add(var);

		}		
	}

	/**
	 * Device cloud variables are written only when both project and test run are non-empty.
	 * Browser variables follow, then mobile device variables, all into the same initialization.
	 */
	public void addTestVariables(VariableInitialization varInit, String browNameWithFullDetails, String mobileDeviceHostId, String projectName,String runTest,String appiumServerHost,String appiumServerPort) {
	
		    //Set BitBar device cloud properties here
			if(projectName != null && runTest != null  
					&& !projectName.isEmpty() && !runTest.isEmpty()) {

				setTestVariable(varInit, "bitbar.devicecloud.project", projectName);							
				setTestVariable(varInit, "bitbar.devicecloud.testrun", runTest);	
			}	
			
			addTestVariables(varInit,browNameWithFullDetails);
			addTestVariablesForMobileDevice(varInit,mobileDeviceHostId,appiumServerHost,appiumServerPort);
		
	}

	/**
	 * Deletes with force set to true. A CoreException is only printed, so the caller carries on
	 * with the next numbered name.
	 */
	private void deleteExistingSchedule(IFile resource) {		
		try {
			resource.delete(true, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace();
		}

	}
}
