package com.ibm.rational.test.rtw.mobile.execution;

import com.ibm.rational.test.lt.core.moeb.appium.AppiumUtil;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.execution.moeb.action.DeviceOrBrowserTarget;
import com.ibm.rational.test.lt.execution.moeb.action.MoebStepBatchAction;
import com.ibm.rational.test.lt.execution.moeb.mobile.IMobileExecution;
import com.ibm.rational.test.lt.execution.moeb.stat.MoebStepBatchStat;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.rtw.webgui.execution.LogUploadThread;
import com.ibm.rational.test.rtw.webgui.execution.TestLogPacket;
import com.ibm.rational.test.rtw.webgui.execution.TestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.FileTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;
import com.ibm.rational.test.rtw.webgui.execution.util.PDLogTrace;
import com.ibm.rational.test.rtw.webgui.execution.util.PlayBackManagerUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Executes batches of mobile test steps
 */
public class MobileExecution implements IMobileExecution {

	public static final String DEFAULT_TESTPLAYBACK_FACTORY_CLASS = "com.ibm.rational.test.rtw.mobile.execution.TestPlaybackFactory";
	private LogUploadThread logThread;
	private ExecutorService executor;
	private List<String> appuids;
	private String playerType;
	private TestPlayerVariables testPlayerVariables = new TestPlayerVariables();
	
	/*
	 * Static block which registers the PDLogTrace and enables the log file.
	 */
	static {
		ClientTracer.getInstance().register(new PDLogTrace());
		try {
			String traceFile = System.getProperty("webui.tracefile");

			// The value "true" selects FileTracer's default file; any other non-empty value is
			// URL-decoded and used as the path.
			if (traceFile != null && !"".equals(traceFile)) {
				FileTracer ftracer = null;
				if ("true".equals(traceFile))
					ftracer = new FileTracer(null);
				else {
					traceFile = URLDecoder.decode(traceFile,"UTF-8");
					ftracer = new FileTracer(traceFile);
				}
				ftracer.setLevel(TraceLevel.TRACE);
				ClientTracer.getInstance().register(ftracer);
			}
		} catch (Exception e) {
			// A failure while setting up tracing is logged and does not stop the class from
			// loading.
			ClientTracer.exception(e);
		}
	}
	
	public MobileExecution() {
		appuids = new ArrayList<String>();
	}
	
	/**
	 * Executes a batch of steps
	 * @param action the KAction instance for the current iteration
	 * @param target the device or browser target for the current iteration
	 * @param steps the batch of steps to execute
	 * @param isStartApp boolean which indicates whether this is the first batch of steps
	 * @param stats the statistics for the batch of steps
	 */
	public void executeSteps(MoebStepBatchAction action, DeviceOrBrowserTarget target, DeviceTestSteps steps, boolean isStartApp, MoebStepBatchStat stats) {
		DeviceTestLogEvents results = null;
		
		IPlaybackManager mobilePlayback = null;
		
		testPlayerVariables.setAction(action);
		
		// Background execution is switched on only for the first batch, and only when "bg" parses
		// as true, ignoring case.
		if(isStartApp && (testPlayerVariables.get("bg") != null) && Boolean.parseBoolean(testPlayerVariables.get("bg"))) {
			PlayBackManagerUtil.enableBackgroundExectionWithTscon();
		}
		try {
			mobilePlayback = this.getPlaybackManager(action, isStartApp,steps);
		} catch (Exception ex) {
			if (ClientTracer.isEnabled(TraceLevel.ERROR))
				ClientTracer.exception(ex);
			
			//when we get an exception we return an event with status fatal	
			DeviceTestLogEvent event = new DeviceTestLogEvent();
			event.entries = new DeviceTestLogEntry[] {new DeviceTestLogEntry(StatusMessage.INTERNAL_ERROR.toString(), new String[0])};
			event.status = DeviceTestLogEvent.TestLogStatus.FATAL;
			event.description = ex.toString();
			
			results = new DeviceTestLogEvents();
			results.events = new DeviceTestLogEvent[] {event};
			results.device_uid = target.getUid();
			results.test_uid =  steps.testUid;
			
		}
		
		if (mobilePlayback != null) {
			// The start step gets the browser parameter and the initial log packet is queued
			// before any step runs. Both happen only on the first batch.
			if (isStartApp) {
				this.setTargetParameters(steps, target);
				this.enqueueLog(new TestLogPacket(action, target.getUid()));
			}
			results = mobilePlayback.executeTestSteps(steps);
		}

		this.handleLogEvents(results, action,stats);
	}
	

	/**
	 * Removes any data running from previous iterations
	 */
	public void cleanUp(IKAction action) {
		try {	 
			// If no packet was ever enqueued, logThread and executor are still null. The resulting
			// exception is caught here, so the playback managers below are still stopped.
			logThread.stopUpload();
			executor.shutdown();
			// Pending uploads get at most one minute to finish.
			executor.awaitTermination(1, TimeUnit.MINUTES);
		} catch(Exception e) {
			if (ClientTracer.isEnabled(TraceLevel.DEBUG)) 
				ClientTracer.exception(e);
		}
	
		IDataArea dataArea = action.findDataArea("VirtualUserDataArea");
		// The same appuid can appear more than once. After its key is removed, later lookups for
		// it return null and are skipped.
		for(String appuid: appuids) {
			IPlaybackManager playManager = getPMFromDataArea(action,appuid);
			
			if (playManager != null) {
				try {
					playManager.stopTestPlay();
				} catch (Exception e) {
					if (ClientTracer.isEnabled(TraceLevel.DEBUG)) 
						ClientTracer.exception(e);
				}
				String pmKey = getPlaybackManagerKey(appuid);
				dataArea.remove(pmKey);
			}
		}
	}
	
	/**
	 * Sets the target details to the start step
	 * @param steps the steps to run
	 * @param target the target details
	 */
	protected void setTargetParameters(DeviceTestSteps steps, DeviceOrBrowserTarget target) {

		DeviceTestStep firstStep = this.getFirstStep(steps);
		// Only a hardware "start" first step is changed; any other batch passes through untouched.
		if (firstStep instanceof DeviceHWActionStep && ((DeviceHWActionStep)firstStep).action.type.equals("start")) {
			DeviceParameter browser = new DeviceParameter();
			browser.name = "browser";
			browser.type = DeviceParameter.TypeParam.TString;
			browser.value = target.getUid();
			
			
			// put targetUID in TestPlayerVariables
			// compare the current value with the new Target Id.
			// If the new target id is not same as the existing one then we need to set the testPlayer variables to the new target id.
			String mobileVarValue = testPlayerVariables.get("Mobile_Device_Selection");
			// The variable is rewritten only when it is absent or differs ignoring case. The
			// refresh below then pushes it to the action.
			if(target.isMobileTarget() && (mobileVarValue == null || !mobileVarValue.equalsIgnoreCase(browser.value))){
				testPlayerVariables.put("Mobile_Device_Selection", browser.value);
			}
			
			String windowsVarValue = testPlayerVariables.get("Windows_Device_Selection");
			if(target.isWindowsAppTarget() && (windowsVarValue == null || !windowsVarValue.equalsIgnoreCase(browser.value))){
				testPlayerVariables.put("Windows_Device_Selection", browser.value);
			}
			
			testPlayerVariables.refreshActionVariables();
			
			DeviceAction action = ((DeviceHWActionStep)firstStep).action;
			DeviceParameter[] params = action.parameters;
			// The browser parameter is put at index 0 and the existing ones shift right. For
			// example, two parameters become three, with browser first.
			DeviceParameter[] newparams = new DeviceParameter[params.length + 1];
			newparams[0] = browser;
			System.arraycopy(params, 0, newparams, 1, params.length);
			action.parameters = newparams;
		}
		
	}
	
	/**
	 * Gets the first step to be executed in the batch
	 * @param steps the batch of steps
	 * @return the first step in the batch
	 */
	protected DeviceTestStep getFirstStep(DeviceTestSteps steps) {
		if (steps != null && steps.steps != null && steps.steps.length > 0)
			return steps.steps[0];
		return null;
	}
		
	/**
	 * Sets the test log events to the action, and enqueues the log for upload if required.
	 * @param results the results for the batch of steps just executed
	 * @param action2 the KAction instance for the current iteration
	 * @param stats the statistics for the batch of steps
	 */
	protected void handleLogEvents(DeviceTestLogEvents results, MoebStepBatchAction action2 , MoebStepBatchStat stats) {
		if(results != null && action2 != null) {			
			// Ids are filled only when absent, so values already set, such as on the fatal event,
			// are kept.
			if(results.testUUID == null)
				results.testUUID = action2.getTestUUID();
			if(results.test_uid == null)
				results.test_uid = action2.getTestUid();
			action2.setTestLogs(results);
			
			if(ClientTracer.isEnabled(TraceLevel.DEBUG))
				ClientTracer.debug("setting the testuuid & testUid", action2.getTestUUID());
		}
		
		//upload the test log if we want to log the test
		IDataArea protocolOptionData = action2.findDataArea("com.ibm.rational.test.lt.feature.mobileweb");
		// With no protocol data area, reporting defaults to on. A stored value counts only if it
		// equals "true", ignoring case.
		String enableReport = (protocolOptionData != null)? (String)protocolOptionData.get("mobileweb.report.enabled"):Boolean.TRUE.toString();
		if(Boolean.TRUE.toString().equalsIgnoreCase(enableReport)) {
			this.enqueueLog(new TestLogPacket(action2, results));
		}
	
		// The action is enqueued whether or not the log was uploaded.
		action2.enqueue();
	}
	
	
	/**
	 * Starts the thread which will upload the test results, if not started yet, and enqueues the packet
	 * @param pack the test result packet to enqueue
	 */
	private void enqueueLog(TestLogPacket pack) {
		// The first packet, and the first one after cleanUp, starts one upload thread on a
		// single-thread executor, and later packets reuse it.
		if (logThread == null || executor.isShutdown()) {
			logThread = new LogUploadThread();
			executor = Executors.newSingleThreadExecutor();
			executor.execute(logThread);
		}
		
		logThread.enqueue(pack);
	}
		
	/**
	 * Either creates a instance of IPlaybackManager or reuses the instance if it is already there.
	 * 
	 * When createNew is true, the existing IPlaybackManager if exists should stopped and create and new one.
	 * @param action the KAction for the current iteration
	 * @param createNew true if a new instance should be created.
	 * @param steps the batch of steps whose first step gives the application uid
	 * @return the created or existing instance of IPlaybackManager
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	protected IPlaybackManager getPlaybackManager(MoebStepBatchAction action, boolean createNew, DeviceTestSteps steps) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		DeviceTestStep step = getFirstStep(steps);
		IPlaybackManager playManager = getPMFromDataArea(action, step.application_uid);
		
		// createNew is true on the first batch, which forces a replacement. The old manager is
		// stopped first, so two managers never play for the same app.
		if (createNew || playManager == null) {
			if(playManager != null){
				playManager.stopTestPlay();
			}
			   
			// The factory is cached in the data area and reused across calls; only the playback
			// manager is new.
			ITestPlaybackFactory tpFactory = createObjectFromDataArea(action, MobileExecution.DEFAULT_TESTPLAYBACK_FACTORY_CLASS,
					ITestPlaybackFactory.class, "MOBILE_TEST_PLAYBACK_FACTORY", true, true);
			playManager = tpFactory.createPlaybackManager();
			playManager.setPlayerType(playerType);
			playManager.setTestPlayerVariables(testPlayerVariables);
			storeInDataArea(action, step.application_uid, playManager);
		}
		return playManager;
	}
	
	/**
	 * Gets the key used to store the IPlaybackManager instance in the data area
	 * @return the key
	 */
	protected String getPlaybackManagerKey(String appUid) {
		// For appUid "app1" the key is "MOBILE_PLAYBACK_MANAGER-app1".
		StringBuilder key =  new StringBuilder();
		   key.append("MOBILE_PLAYBACK_MANAGER");
		   key.append("-");
		   key.append(appUid);
		return key.toString();
	}

	protected void storeInDataArea(KAction action, String appUid,
			IPlaybackManager playManager) {
		IDataArea dataArea = action.findDataArea("VirtualUserDataArea");
		String pmKey = getPlaybackManagerKey(appUid);
		if(dataArea.containsKey(pmKey)) {
			dataArea.remove(pmKey);
		}
		dataArea.put(pmKey, playManager);
		// This records the most recently stored manager key as the current one.
		dataArea.put("MOBILE_PLAYBACK_MANAGER_CURRENT", pmKey);
		// The uid is added on every store, so cleanUp may see it repeated.
		appuids.add(appUid);
		storeAppTypeInDataArea(dataArea, appUid);
		
	}
	
	/**
	 * Stores the default app type for the appuid in the data area, if none is stored yet.
	 * @param dataArea IDataArea object
	 * @param appUid application uid
	 */
	private void storeAppTypeInDataArea(IDataArea dataArea, String appUid) {
		String appTypeKey = "FT_MOBILE_APPLICATION_TYPE" + "-" +appUid; 
		// The default type is written only when no type is stored yet, so an existing type is
		// never overwritten.
		if(!dataArea.containsKey(appTypeKey))
			dataArea.put(appTypeKey, "APPIUM_ANDROID");
	}


	/**
	 * Either creates a instance of an object of class classType or reuses the instance if it is already there.
	 * @param action the KAction for the current iteration
	 * @param className the class name of the class to be created
	 * @param classType the class type of the class to be created
	 * @param dataAreaKey the key used for storing in the VU data area
	 * @param createNew boolean which indicates whether to create a new instance if none exists
	 * @param store boolean which indicates whether to store a created instance in the VU data area
	 * @return the created or existing instance
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	protected <T> T createObjectFromDataArea(IKAction action, String className, Class<T> classType, String dataAreaKey, boolean createNew, boolean store)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		//Read the actual appium port from the file and set it as the appiumPort system property
		try{
			// The port is read again on every call and copied into the appiumPort system property.
			// An empty port leaves the property as it is, and read failures are traced and
			// ignored.
			String port = AppiumUtil.readPortFromFile();
			if(port.length() > 0)
				System.setProperty("appiumPort",port);
		}
		catch(Exception e){
			if (ClientTracer.isEnabled(TraceLevel.ERROR))
				ClientTracer.exception(e);
		}
			
		T object = getObjectFromDataArea(action,dataAreaKey,classType);
		
		//no instance exists: create a new one and store it if requested
		if (object == null && createNew) {
			// Creation by reflection needs a no-argument constructor. A class that does not
			// implement classType fails the cast with ClassCastException.
			object = classType.cast(Class.forName(className).newInstance());
			if (store) {
				IDataArea dataArea = action.findDataArea("VirtualUserDataArea");
				dataArea.put(dataAreaKey, object);
			}
		}
		return object;
	}

	private IPlaybackManager getPMFromDataArea(IKAction action, String appUid) {
		return getObjectFromDataArea(action,getPlaybackManagerKey(appUid), IPlaybackManager.class);
	}
	
	private <T> T getObjectFromDataArea(IKAction action, String dataAreaKey, Class<T> classType) {
		T object = null;
		IDataArea dataArea = action.findDataArea("VirtualUserDataArea");
		if (dataArea.containsKey(dataAreaKey)) {
			Object obj = dataArea.get(dataAreaKey);
			// A stored value of the wrong type is treated as absent, which leads callers to create
			// a new one.
			if (classType.isInstance(obj)) {
				object = classType.cast(obj);
			}
		}
		return object;
	}
	
	/**
	 * Set the player type, this will be added to the playback manager
	 * @param platform the player type
	 */
	public void setPlayerType(String platform) {
		this.playerType = platform;
	}

}
