/*
 * Turns JSON log records from a test script run into execution-history events and device test
 * logs. As a background thread it polls a string queue, parses each record into a verdict or
 * message event, reports it on the action and feeds the GUI statistics. The STOP marker clears the
 * shared variable and command stores, tallies the last verdict and finishes the action. On a
 * separate path, processEventLog builds a device test log from a record, writes it as
 * logevents.json in the system temp folder, zips it with any snapshot and verification files, and
 * sends the zip through the HTTP client. The counter field orders that path: at zero the injector
 * is registered, at one a report is started, and each event increments it.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.AdditionalProperty;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.KeyValue;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.MultiDataSetRow;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.rtw.rft.codegen.lib.client.RtwExecutionServiceClient;
import com.ibm.team.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.hyades.test.common.event.EventAnnotation;
import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * Runs as its own thread named RtwFtLogger; the constructor does not start it, so start() must be
 * called for run() to consume the queue until STOP arrives.
 */
public class RtwFtLogger extends Thread {
   
	/**
	 * Holds the same text as LINE_NUMBER; addDetails compares key names against it with equals, so
	 * its Object type does not change the match.
	 */
	private static final Object PROP_LINENUMBER = "line_number"; //$NON-NLS-1$
	/**
	 * Log directory taken from the latest record whose Event code is 0 and reused by later
	 * records' annotation scans; while it is null no annotations are added.
	 */
	private String dirPath = null;
	
	private static final String PROP_FAILURE_DESCRIPTION = "failure_description"; //$NON-NLS-1$
	private static final String PROP_EXCEPTION_CONTEXT = "exception_context"; //$NON-NLS-1$
	private static final String PROP_EXCEPTION_STACK = "exception_stack"; //$NON-NLS-1$
	private static final String PROP_EXCEPTION_MESSAGE = "exception_message"; //$NON-NLS-1$
	private static final String PROP_EXCEPTION_NAME = "exception_name"; //$NON-NLS-1$
	/**
	 * Queue sentinel compared with equals, so any queued string that is exactly "STOP" ends the
	 * logger loop.
	 */
	private static final String STOP_LOGGING = "STOP"; //$NON-NLS-1$
	private static final String LOGGER_THREAD = "RtwFtLogger"; //$NON-NLS-1$

	/**
	 * Core keys of an incoming record: Result is the numeric outcome code, Event indexes
	 * RftExecutionHistoryEventTypes, Date is a millisecond timestamp, Headline is the text, LogDir
	 * and Snapshot are paths; addDetails keeps these out of the generic property copy.
	 */
	private static final String LOG_EVENT_RESULT = "Result"; //$NON-NLS-1$
	private static final String LOG_EVENT = "Event"; //$NON-NLS-1$
	private static final String LOG_EVENT_DATE = "Date"; //$NON-NLS-1$
	private static final String LOG_EVENT_HEADLINE = "Headline"; //$NON-NLS-1$
	private static final String LOG_EVENT_LOG_DIR = "LogDir"; //$NON-NLS-1$
	private static final String LOG_EVENT_SNAPSHOT = "Snapshot"; //$NON-NLS-1$

	/**
	 * Milliseconds to sleep each time the queue is empty, so a record can wait up to about this
	 * long before it is handled.
	 */
	private static int LOG_POL_INTERVAL = 1000; // 1 second
	
	private KAction ftAction;
	private RtwRftLogQueue ftLogQue;
	private GuiStatsManager gStatsManager;
	/**
	 * Receives every processed event, not only verdicts; processScriptStop counts a pass or fail
	 * only when the last event was a VerdictEvent, so a message arriving after the final verdict
	 * leaves the run uncounted.
	 */
	private ExecutionEvent lastVerdictEvent;
	
	private static final String ZIP_EXTENSION = ".zip"; //$NON-NLS-1$
	private static final String JSON_EXTENSION = ".json"; //$NON-NLS-1$
	private static final String DEVICE_LOG_FILE_NAME = "logevents"; //$NON-NLS-1$
	private static final int BUFFER_LENGTH = 2048;
	/**
	 * Number of device log events built so far: 0 triggers injector registration, the value after
	 * the first increment (1) triggers startReport, and the incremented value names each zip, so
	 * the first event goes to 1.zip.
	 */
	private int counter=0;
	/**
	 * Shared by every instance; logevents.json is always written here under the same name, so each
	 * event overwrites the previous file before it is zipped.
	 */
	private static String tempFolder = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
	/**
	 * Set from the registration result, replaced by a random UUID if startReport fails, and passed
	 * with every sendTestLogs call.
	 */
	private String playbackUid = null;
	RtwExecutionServiceClient rtwHttpClient = new RtwExecutionServiceClient();
	private static final String SCRIPT_NAME = "script_name"; //$NON-NLS-1$
	private static final String DOT_TEST_SUITE = ".testsuite"; //$NON-NLS-1$
	private static final String IMAGE_FILE_NAME = "image1"; //$NON-NLS-1$
	private static final String DOT_JPG = ".jpg"; //$NON-NLS-1$
	private static final String COMPOUND_TEST_START = "com.ibm.rational.test.lt.compoundTestStart"; //$NON-NLS-1$
	private static final String SCHEDULE_START = "com.ibm.rational.test.lt.scheduleStart"; //$NON-NLS-1$
	private static final String UNDERSCORE = "_"; //$NON-NLS-1$
	private static final String EMPTY_STR = ""; //$NON-NLS-1$
	private static final String DISTRIBUTED_TEST_ONE = "DistributedTests1"; //$NON-NLS-1$
	private static final String ADDITIONAL_INFO = "additional_info"; //$NON-NLS-1$
	private static final String PROPERTY = "property"; //$NON-NLS-1$
	private static final String VP_TYPE = "vp_type"; //$NON-NLS-1$
	private static final String VP_IMAGE_ACT = "vp_image_act"; //$NON-NLS-1$
	private static final String VP_IMAGE_EXP ="vp_image_exp"; //$NON-NLS-1$
	private static final String VP_JSON_FILE_PATH = "vp_json_file_path"; //$NON-NLS-1$
	private static final String VP_DIFF_TYPE ="vp_diff_type"; //$NON-NLS-1$
	private static final String LINE_NUMBER = "line_number"; //$NON-NLS-1$
	private static final String BASE_LINE = "baseline"; //$NON-NLS-1$
	private static final String SCRIPT_ID = "script_id"; //$NON-NLS-1$
	private static final String EXPECTED = "expected"; //$NON-NLS-1$
	private static final String SCRIPT_DP_NAME = "scriptDpName"; //$NON-NLS-1$
	private static final String SCRIPT_ITR_COUNT = "script_iter_count"; //$NON-NLS-1$
	private static final String DPSTORE = "dpStore"; //$NON-NLS-1$
	private static final String COLON = ":"; //$NON-NLS-1$
	private static final String COMMA = ","; //$NON-NLS-1$
	private static final String BLANK = ""; //$NON-NLS-1$
	/**
	 * The spaces belong to the pattern, so only an opening brace followed by a space or a space
	 * followed by a closing brace is removed: "{ a:1 }" becomes "a:1", while "{a:1}" is left
	 * unchanged.
	 */
	private static final String REPLACE_BRACKET_REGEX = "\\{ | \\}"; //$NON-NLS-1$
	private static final String NAME = "name"; //$NON-NLS-1$
	private static final String STARTAPP_TYPE = "startapp_type"; //$NON-NLS-1$
	private static final String STARTAPP_EXEC = "startapp_executable"; //$NON-NLS-1$
	private static final String STARTAPP_WORK_DIR = "startapp_working_directory"; //$NON-NLS-1$
	private static final String STARTAPP_ARGS ="startapp_arguments"; //$NON-NLS-1$
	private static final String ELAPSED_TIME = "elapsed_time"; //$NON-NLS-1$
	private static final String USER_SNAPSHOT = "UserSnapshot"; //$NON-NLS-1$
	private static final String AUT = "aut"; //$NON-NLS-1$
	private static final String ID = "id"; //$NON-NLS-1$
	private static final String TYPE = "type"; //$NON-NLS-1$
	private static final String VALUE = "value"; //$NON-NLS-1$
	private static final String VERSION = "version"; //$NON-NLS-1$
	private static final String LOG_EVENT_ID = "event_id"; //$NON-NLS-1$
	private static final String PLAYBACK_UID = "playbackUid"; //$NON-NLS-1$
	private static final String UID = "uid"; //$NON-NLS-1$
	private static final String WEB = "web"; //$NON-NLS-1$
	/**
	 * Filled from the "uid" entry of the registration result and copied, with backslashes turned
	 * into slashes, into parentTestLocation of compound-test logs.
	 */
	String cmpTestLocation;
	/**
	 * Compared with the Event code; index 4 of RftExecutionHistoryEventTypes is app_start, so the
	 * aut property group is only added for app start records that carry a name.
	 */
	private static final Long FOUR = Long.valueOf(4);
	private static final String BROWSER = "browser"; //$NON-NLS-1$
	private static final String BACK_SLASH = "\\"; //$NON-NLS-1$
	private static final String FORWARD_SLASH = "/"; //$NON-NLS-1$
	
	/**
	 * projectDirName and scriptName persist across events: a record without LogDir or script_name
	 * reuses the earlier value, and if none was ever seen the test_uid contains the text "null".
	 */
	String projectDirName;
	String scriptName;
	/**
	 * Static, so every logger instance reads the same container when building device logs.
	 */
	static IContainer parentObj;

	/**
	 * Wraps the action's statistics manager so processString and processScriptStop can update
	 * pass, fail and event totals.
	 */
	public RtwFtLogger(KAction action, RtwRftLogQueue logQue) {
		super(LOGGER_THREAD);
		ftAction = action;
		ftLogQue = logQue;
		gStatsManager = new GuiStatsManager(action.getStatisticsManager());
	}

	/**
	 * Consumes the queue until STOP; any exception, including an interrupt during sleep, is logged
	 * and ends the loop without the STOP handling.
	 */
	public void run() {
		try {
			while(true) {
				String st = null;
				// poll returns null while the queue is empty, so the thread sleeps and retries
				// instead of blocking.
				while((st = ftLogQue.poll() ) == null) {
					sleep(LOG_POL_INTERVAL);
				}

				// The shared stores are cleared before the verdict is tallied, and finally
				// guarantees finish() runs even if processScriptStop throws.
				if(st.equals(STOP_LOGGING)) {
					RtwRftVariable.getInstance().clear(); // clear the Variable HashMap for future script run if exists...
					RtwRftCommand.getInstance().clear(); // clear the Command data for future script run if exists...
					try {
						processScriptStop();
					} finally {
						ftAction.finish();
					}
					break; // exit the logger thread
				}

				// Every other string is treated as one JSON record; processString logs its own
				// failures, so a bad record does not stop the loop.
				processString(st);
			}
		} catch(Exception e) {
			// Failures are only written when the execution log would record level 69.
			if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
				PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}
	}

	/**
	 * Parses the event log JSON and sends it as a device test log event.
	 *
	 * @param eventLog
	 */
	@SuppressWarnings({ "unchecked" })
	public void processEventLog(String eventLog) {
		// Not called from run(); it is a separate entry point, and a null or empty string returns
		// without touching counter. Any parse, cast or I/O failure is logged and the event is
		// dropped.
		try {
			if (Util.isEmpty(eventLog)) {
				return;
			}
			JSONObject jObject = null;
			jObject = JSONObject.parse(new StringReader(eventLog));
			/**
			 * Constructs Device Test Log Event from JSON
			 */
			generateDeviceTestLogEventPojo(jObject);
			
		} catch (Exception e) {

			if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
				PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}
	}

	/**
	 * Builds one DeviceTestLogEvents holding a single event, serializes it, zips it with its files
	 * and sends it; counter is incremented once here, between registration and the zip/send steps.
	 */
	private void generateDeviceTestLogEventPojo(JSONObject jObject) throws JSONUtils.JSONException, IOException {
		DeviceTestLogEvents deviceTestLogEvents = new DeviceTestLogEvents();
		IContainer parent = parentObj;
		String executionId = null;

        
		// Runs before counter is incremented, so only the first event registers the injector.
		callRegisterInjectorService(counter);
		//Constructing Parent id, execution id
		if (parent.getCompoundTest() != null) {
			if(parent.getCompoundTest().getParent() != null){
				executionId = parent.getCompoundTest().getParent().getId();
			}
			deviceTestLogEvents.executionId = executionId;
			deviceTestLogEvents.parentId =  parent.getCompoundTest().getId() + UNDERSCORE + parent.getCompoundTest().getInvocationId();
			deviceTestLogEvents.parentType = COMPOUND_TEST_START;
			deviceTestLogEvents.parentName = parent.getCompoundTest().getName();
			deviceTestLogEvents.isSchedule = false;
			deviceTestLogEvents.testUUID = EMPTY_STR;
			if (!Util.isEmpty(cmpTestLocation)) {
				deviceTestLogEvents.parentTestLocation = cmpTestLocation.replace(BACK_SLASH, FORWARD_SLASH);
			}
			//Constructing test uuid of a compound test contains parent compound test
			if(parent.getCompoundTest().current() != null){
				// Example: a current test with id "t1" and name "Login" gives testUUID "t1_Login";
				// without a current test it stays empty.
				deviceTestLogEvents.testUUID = parent.getCompoundTest().current().getId() + UNDERSCORE + parent.getCompoundTest().current().getName();
			}
			
		}else if(parent.getKScript() != null && parent.getKScript().getStartEvent() != null && parent.getKScript().getStartEvent().getEventType() != null 
				&& parent.getKScript().isScheduleRun() && parent.getKScript().getStartEvent().getEventType().equals(COMPOUND_TEST_START)){
			// Default execution id, replaced by the name of a schedule-start ancestor found while
			// walking up the parent chain.
			String execIdLocal = DISTRIBUTED_TEST_ONE;
			deviceTestLogEvents.parentId =  parent.getId()+ UNDERSCORE + parent.getKScript().getInvocationId();
			deviceTestLogEvents.parentType = parent.getKScript().getStartEvent().getEventType();
			deviceTestLogEvents.parentName = parent.getName();
			deviceTestLogEvents.isSchedule = true;
			deviceTestLogEvents.testUUID = EMPTY_STR;
			//Constructing test uuid of a schedule test contains parent scheduler
			if(parent.current() != null){
				deviceTestLogEvents.testUUID = parent.current().getId() + UNDERSCORE + parent.current().getName();
			}
			IContainer tmpParent = parent;
			// The walk continues to the root, so when several ancestors are schedule starts the
			// outermost one's name wins.
			while(tmpParent.getParent() != null){
				if(tmpParent.getParent().getStartEvent() != null){
					if(tmpParent.getParent().getStartEvent().getEventType().equals(SCHEDULE_START)){
						execIdLocal = tmpParent.getParent().getName();
					}
				}
				tmpParent = tmpParent.getParent();
			}
			deviceTestLogEvents.executionId = execIdLocal;
			
		}
		DeviceTestLogEvent[] deviceTestLogEventArray = new DeviceTestLogEvent[1];
		DeviceTestLogEvent deviceTestLogEntry = new DeviceTestLogEvent();
		// Result is cast to Long and unboxed, so a missing or non-integer Result throws and,
		// through processEventLog's catch, drops the event.
		long resultInt = (Long) jObject.get(LOG_EVENT_RESULT);
		//Constructing data set
		deviceTestLogEvents.dataSet = setDataSet(jObject);	
	  
		String snapShotPath = null;
		// Either a Snapshot or a UserSnapshot key selects the snapshot variant; its path is fixed
		// to image1.jpg because zipAllFiles stores every .jpg under that entry name.
		if(jObject.get(LOG_EVENT_SNAPSHOT) != null || jObject.get(USER_SNAPSHOT) != null){
		    snapShotPath = (String) jObject.get(LOG_EVENT_SNAPSHOT);
			DeviceTestLogEventWithSnapshot  deviceTestLogEventWithSnapshot = new DeviceTestLogEventWithSnapshot ();
			deviceTestLogEventWithSnapshot.status = Util.getTestLogStatus(resultInt);
			deviceTestLogEventWithSnapshot.description = (String) jObject.get(LOG_EVENT_HEADLINE);
			deviceTestLogEventWithSnapshot.testSuite = getEventName((Long) jObject.get(LOG_EVENT));	
			deviceTestLogEventWithSnapshot.timestamp = (Long) jObject.get(LOG_EVENT_DATE);
			// Post-increment: the first event gets teststep_uid "0" and leaves counter at 1.
			deviceTestLogEventWithSnapshot.teststep_uid = String.valueOf(counter++);
			deviceTestLogEventWithSnapshot.endTimestamp = System.currentTimeMillis();
			deviceTestLogEventWithSnapshot.setSnapshotPath(IMAGE_FILE_NAME + DOT_JPG);
			deviceTestLogEntry = deviceTestLogEventWithSnapshot;
		}else{
			deviceTestLogEntry.status = Util.getTestLogStatus(resultInt);
			deviceTestLogEntry.description = (String) jObject.get(LOG_EVENT_HEADLINE);
			deviceTestLogEntry.testSuite = getEventName((Long) jObject.get(LOG_EVENT));	
			deviceTestLogEntry.timestamp = (Long) jObject.get(LOG_EVENT_DATE);
			deviceTestLogEntry.teststep_uid = String.valueOf(counter++);
			deviceTestLogEntry.endTimestamp = System.currentTimeMillis();
		}
		
		// Verification-point records get the VP prefix on their description, and their file paths
		// are reduced to file names because the zip stores entries by plain name.
		if(jObject.get(VP_TYPE) != null){
			deviceTestLogEntry.description = VP_EVENT + (String) jObject.get(LOG_EVENT_HEADLINE);
		    if(jObject.get(VP_DIFF_TYPE)!= null){
		    	deviceTestLogEntry.vpDiffType = (String) jObject.get(VP_DIFF_TYPE);
		    }
		    if(jObject.get(VP_JSON_FILE_PATH)!=null){
		    	deviceTestLogEntry.vpJsonFileName = Util.getFileName((String) jObject.get(VP_JSON_FILE_PATH));
		     }
		    if(jObject.get(VP_IMAGE_ACT)!= null){
		    	deviceTestLogEntry.vpImageAct = Util.getFileName((String)jObject.get(VP_IMAGE_ACT));
		    }
		    if(jObject.get(VP_IMAGE_EXP)!=null){
		    	deviceTestLogEntry.vpImageExp =Util.getFileName( (String)jObject.get(VP_IMAGE_EXP));
		    }
		}

		//setting additional information.
		deviceTestLogEntry.property = setAdditionalInfo(jObject);
		//setting all device test log entry.
		deviceTestLogEventArray[0] = deviceTestLogEntry;

		// Util.splitPath derives the project directory from LogDir; the value is kept for later
		// events that lack it.
		if (jObject.get(LOG_EVENT_LOG_DIR) != null) {
			projectDirName = Util.splitPath((String) jObject.get(LOG_EVENT_LOG_DIR));
		}
		
		deviceTestLogEvents.events = deviceTestLogEventArray;
		if(jObject.get(SCRIPT_NAME) != null){
			scriptName = (String) jObject.get(SCRIPT_NAME);
		}
		// Example: projectDirName "Proj" and scriptName "Script1" give "\Proj\Script1.testsuite"
		// on Windows, which the replace turns into "/Proj/Script1.testsuite".
		deviceTestLogEvents.test_uid = (File.separator + projectDirName + File.separator + scriptName+ DOT_TEST_SUITE).replace(BACK_SLASH, FORWARD_SLASH);
        
		//Constructing Device details using browser information, if browser information not found default information is constructed.
		if(jObject.get(BROWSER) != null){
			deviceTestLogEvents.device_uid =  Util.getPlatformInfo((String)jObject.get(BROWSER));
		}else{
			deviceTestLogEvents.device_uid = Util.getPlatformInfo((String)null);
		}

		//Converting the log events to JSON
		String jsonString = JSONUtils.toJson(deviceTestLogEvents);
		//Writing json to logevents.json file
		writeFileToJson(jsonString,tempFolder);
		//Constructing list of files to zip
		List<String> filesToZip = constructListOfFilesToZip(tempFolder);
		// Extra files are appended after logevents.json; zipAllFiles silently skips any path that
		// does not exist.
		if((String)(jObject.get(USER_SNAPSHOT)) != null){
			filesToZip.add((String)(jObject.get(USER_SNAPSHOT)));
		}
		if((String)(jObject.get(VP_JSON_FILE_PATH))!=null){
			filesToZip.add((String)(jObject.get(VP_JSON_FILE_PATH)));
		}

		if((String)(jObject.get(VP_IMAGE_ACT)) != null){
			filesToZip.add((String)(jObject.get(VP_IMAGE_ACT)));
		}
		
		
		if((String)(jObject.get(VP_IMAGE_EXP))!=null){
			filesToZip.add(((String)jObject.get(VP_IMAGE_EXP)));
		}
		if(!Util.isEmpty(snapShotPath)){
			filesToZip.add(snapShotPath);
		}
        
		//Constructing the zip file
        String zipFilePath = tempFolder + File.separator + counter + ZIP_EXTENSION; 
        zipAllFiles(filesToZip,zipFilePath);
        
		//Conveying the zip file to execution service
        callExecutionService(counter,deviceTestLogEvents.device_uid,zipFilePath);

	}
	
	/**
	 * Always returns a one-element array; the element is null when the record has no scriptDpName.
	 */
	private MultiDataSetRow[] setDataSet(JSONObject jObject){
		//Constructing multi data set row contains data set.
		MultiDataSetRow[] multiDataSetRowArray = new MultiDataSetRow[1];		
		if(jObject.get(SCRIPT_DP_NAME)!= null){
			MultiDataSetRow multiDataSetRow = new MultiDataSetRow();
			multiDataSetRow.scriptDsName = (String)jObject.get(SCRIPT_DP_NAME);
			multiDataSetRow.iterationCount = (String)jObject.get(SCRIPT_ITR_COUNT);
			multiDataSetRow.dataSetList = getDataSetMap((String)jObject.get(DPSTORE));
			multiDataSetRowArray[0] = multiDataSetRow;
		}
		return multiDataSetRowArray;
	}
	
	/**
	 * The first group, named "property", is always present and lists the keys found in a fixed
	 * order; a vp_type group follows for verification points, then an aut group for named app
	 * start records.
	 */
	private AdditionalProperty[] setAdditionalInfo(JSONObject jObject){
	    List<AdditionalProperty> additionalProperties = new ArrayList<AdditionalProperty>();
		AdditionalProperty additionalProperty = new AdditionalProperty();
		additionalProperty.propertyName = PROPERTY; 
		List<KeyValue> keyValueList = new ArrayList<KeyValue>();
		KeyValue keyValue = null;
		if(jObject.get(ADDITIONAL_INFO) != null){
			keyValue = new KeyValue(ADDITIONAL_INFO,(String) jObject.get(ADDITIONAL_INFO),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(LINE_NUMBER) != null){
			keyValue = new KeyValue(LINE_NUMBER,(String) jObject.get(LINE_NUMBER),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(NAME) != null){
			keyValue = new KeyValue(NAME,(String) jObject.get(NAME),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(STARTAPP_TYPE) != null){
			keyValue = new KeyValue(STARTAPP_TYPE,(String) jObject.get(STARTAPP_TYPE),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(STARTAPP_EXEC) != null){
			keyValue = new KeyValue(STARTAPP_EXEC,(String) jObject.get(STARTAPP_EXEC),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(STARTAPP_WORK_DIR) != null){
			keyValue = new KeyValue(STARTAPP_WORK_DIR,(String) jObject.get(STARTAPP_WORK_DIR),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(STARTAPP_ARGS) != null){
			keyValue = new KeyValue(STARTAPP_ARGS,(String) jObject.get(STARTAPP_ARGS),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(ELAPSED_TIME) != null){
			keyValue = new KeyValue(ELAPSED_TIME,(String) jObject.get(ELAPSED_TIME),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(USER_SNAPSHOT) != null){
			Paths.get((String)jObject.get(USER_SNAPSHOT));
			// The user snapshot's path is not sent; the entry names the fixed image file it
			// becomes inside the zip.
			keyValue = new KeyValue(USER_SNAPSHOT,IMAGE_FILE_NAME + DOT_JPG,true);
			keyValueList.add(keyValue);
		}
		
		// The Event code is added twice, once as its type string from the table and once as the
		// raw number under event_id.
		if(jObject.get(LOG_EVENT) != null){
			Long eventCode =  (Long)jObject.get(LOG_EVENT);
			keyValue = new KeyValue("Event",getEventCode(eventCode.intValue()),false); //$NON-NLS-1$
			keyValueList.add(keyValue);
			
		}

		if(jObject.get(LOG_EVENT) != null){
			keyValue = new KeyValue(LOG_EVENT_ID,String.valueOf((Long)jObject.get(LOG_EVENT)),false);
			keyValueList.add(keyValue);
		}
		if(jObject.get(PROP_EXCEPTION_MESSAGE) != null){
			keyValue = new KeyValue(PROP_EXCEPTION_MESSAGE,(String) jObject.get(PROP_EXCEPTION_MESSAGE),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(PROP_EXCEPTION_NAME) != null){
			keyValue = new KeyValue(PROP_EXCEPTION_NAME,(String)jObject.get(PROP_EXCEPTION_NAME),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(PROP_EXCEPTION_STACK) != null){
			keyValue = new KeyValue(PROP_EXCEPTION_STACK,(String)jObject.get(PROP_EXCEPTION_STACK),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(PROP_EXCEPTION_CONTEXT) != null){
			keyValue = new KeyValue(PROP_EXCEPTION_CONTEXT,(String)jObject.get(PROP_EXCEPTION_CONTEXT),true);
			keyValueList.add(keyValue);
		}
		if(jObject.get(PROP_FAILURE_DESCRIPTION) != null){
			keyValue = new KeyValue(PROP_FAILURE_DESCRIPTION,(String)jObject.get(PROP_FAILURE_DESCRIPTION),true);
			keyValueList.add(keyValue);
			
		}
		//Constructing all key values
		KeyValue[] keyValueArray = keyValueList.toArray(new KeyValue[keyValueList.size()]);
		
		//Constructing Additional properties
		additionalProperty.keyValues = keyValueArray;
		additionalProperties.add(additionalProperty);

		if (jObject.get(VP_TYPE) != null) {
			additionalProperties.add(setVPInfo(jObject));
		}
		// Long.equals matches a Long 4 from the JSON; a missing Event yields null, which equals
		// rejects.
		if (jObject.get(NAME) != null && ((FOUR).equals((Long) jObject.get(LOG_EVENT)))) {
			additionalProperties.add(setAutInfo(jObject));
		}
		return additionalProperties.toArray(new AdditionalProperty[additionalProperties.size()]);
	}
	
	/**
	 * Always lists seven entries, with a null value for any that the record lacks; the two image
	 * entries appear only when present.
	 */
	private AdditionalProperty setVPInfo(JSONObject jObject){
		AdditionalProperty additionalProperty = new AdditionalProperty();
		additionalProperty.propertyName = VP_TYPE; 
		List<KeyValue> keyValueList = new ArrayList<KeyValue>();
		KeyValue keyValue = new KeyValue(VP_TYPE, (String) jObject.get(VP_TYPE), true);
		keyValueList.add(keyValue);

		keyValue = new KeyValue(BASE_LINE, (String) jObject.get(BASE_LINE), true);
		keyValueList.add(keyValue);

		keyValue = new KeyValue(SCRIPT_ID, (String) jObject.get(SCRIPT_ID), true);
		keyValueList.add(keyValue);

		keyValue = new KeyValue(SCRIPT_NAME, (String) jObject.get(SCRIPT_NAME), true);
		keyValueList.add(keyValue);

		keyValue = new KeyValue(EXPECTED, (String) jObject.get(EXPECTED), true);
		keyValueList.add(keyValue);

	    keyValue = new KeyValue(VP_JSON_FILE_PATH,Util.getFileName((String)jObject.get(VP_JSON_FILE_PATH)),true);
		keyValueList.add(keyValue);

		keyValue = new KeyValue(VP_DIFF_TYPE, (String) jObject.get(VP_DIFF_TYPE), true);
		keyValueList.add(keyValue);

		if (jObject.get(VP_IMAGE_ACT) != null) {
			keyValue = new KeyValue(VP_IMAGE_ACT, Util.getFileName((String) jObject.get(VP_IMAGE_ACT)), true);
			keyValueList.add(keyValue);
		}

		if (jObject.get(VP_IMAGE_EXP) != null) {
			keyValue = new KeyValue(VP_IMAGE_EXP, Util.getFileName((String) jObject.get(VP_IMAGE_EXP)), true);
			keyValueList.add(keyValue);
		}
		KeyValue[] keyValueArray = keyValueList.toArray(new KeyValue[keyValueList.size()]);
		additionalProperty.keyValues = keyValueArray;
		return additionalProperty;
		
	} 
	/**
	 * Each call creates a new random id; type falls back to "web" without startapp_type, and the
	 * name is repeated as the value.
	 */
	private AdditionalProperty setAutInfo(JSONObject jObject){
		AdditionalProperty additionalProperty = new AdditionalProperty();
		additionalProperty.propertyName = AUT; 
		List<KeyValue> keyValueList = new ArrayList<KeyValue>();
		KeyValue keyValue = new KeyValue(ID, Util.createRandomId(), true);
		keyValueList.add(keyValue);

		if (jObject.get(STARTAPP_TYPE) != null) {
			keyValue = new KeyValue(TYPE, (String) jObject.get(STARTAPP_TYPE), true);
		} else {
			keyValue = new KeyValue(TYPE, WEB, true);
		}
		keyValueList.add(keyValue);

		if (jObject.get(NAME) != null) {
			keyValue = new KeyValue(NAME, (String) jObject.get(NAME), true);
			keyValueList.add(keyValue);

			keyValue = new KeyValue(VALUE, (String) jObject.get(NAME), true);
			keyValueList.add(keyValue);
		}

		keyValue = new KeyValue(VERSION, EMPTY_STR, false);
		keyValueList.add(keyValue);

		KeyValue[] keyValueArray = keyValueList.toArray(new KeyValue[keyValueList.size()]);
		additionalProperty.keyValues = keyValueArray;
		return additionalProperty;
	}
	/**
	 * Parses a data-pool row into key/value pairs; an empty string returns null. Example: "{ a:1,
	 * b:2 }" has two colons, loses its braces, splits on commas into "a:1" and " b:2", and yields
	 * keys "a" and " b" with values "1" and "2".
	 */
	public static KeyValue[] getDataSetMap(String dataSetRowStr){
		KeyValue[] keyValueArray = null; 
		String[] dataSetRowArray = null;
		String[] dataSetKeyValueArr;

		if (!Util.isEmpty(dataSetRowStr)) {
			int colonCount = Util.getColonCount(dataSetRowStr);
			// With exactly one colon the row is a single pair and is not split on commas.
			if (colonCount == 1) {
				dataSetRowArray = new String[1];
				dataSetRowArray[0] = dataSetRowStr.replaceAll(REPLACE_BRACKET_REGEX, BLANK);
			} else {
				dataSetRowArray = dataSetRowStr.replaceAll(REPLACE_BRACKET_REGEX, BLANK).split(COMMA);
			}
			keyValueArray = new KeyValue[dataSetRowArray.length];
			KeyValue keyValue = null;

			for (int i = 0; i < dataSetRowArray.length; i++) { 
				keyValue = new KeyValue();
				// Only the first two parts are kept: "t:10:30" gives key "t" and value "10".
				dataSetKeyValueArr = dataSetRowArray[i].split(COLON);
				keyValue.key = dataSetKeyValueArr[0];
				keyValue.value = dataSetKeyValueArr[1];
				keyValueArray[i] = keyValue;

			}
			return keyValueArray;
	     }
		 return keyValueArray;
	}

	/**
	 * When startReport fails, playbackUid is replaced with a random UUID so later sends still
	 * carry an id; send failures are logged and not retried.
	 */
	public void callExecutionService(int counter,String deviceUid,String zipFilePath){
		if (counter == 1) {
			try {
				rtwHttpClient.startReport(playbackUid,deviceUid);
			} catch (Exception e) {
				playbackUid = UUID.randomUUID().toString();
				if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
					PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
							69, e);
				}
			}
		}
		try {
			rtwHttpClient.sendTestLogs(zipFilePath,playbackUid);
		} catch (Exception e) {
			if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
				PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}
	}
	/**
	 * Only acts when counter is 0; on failure playbackUid stays as it was, null on the first run,
	 * and cmpTestLocation is left unset.
	 */
	public void callRegisterInjectorService(int counter){
		if(counter == 0){
			try {
				Map<String, String> resultMap = rtwHttpClient.registerInjector(InetAddress.getLocalHost().getHostAddress());
				playbackUid = resultMap.get(PLAYBACK_UID);
				if (resultMap.get(UID) != null) {
					cmpTestLocation = resultMap.get(UID);
				}
			} catch (Exception e) {
				if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
					PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
							69, e);
				}
			}
		}
	}
	
	/**
	 * Copies each existing file into the zip in 2048-byte chunks and deletes it afterwards, so
	 * logevents.json, snapshots and verification files are gone once zipped. It returns true
	 * whether or not zipping succeeded.
	 */
	private boolean zipAllFiles(List<String> filesToZip, String outputFilePath){
		if(!Util.isEmpty(outputFilePath)){
			FileOutputStream destination = null;
			ZipOutputStream out = null;
			BufferedInputStream source = null;
			try{
				
				destination = new FileOutputStream(outputFilePath);
				out = new ZipOutputStream(new BufferedOutputStream(destination));
				byte data[] = new byte[BUFFER_LENGTH];
				FileInputStream fileInputStream;
				for (String fileName : filesToZip) {
					File file = new File(fileName);
					if (file.exists()) {
						fileInputStream = new FileInputStream(file);
						source = new BufferedInputStream(fileInputStream, BUFFER_LENGTH);
						// Every .jpg file is stored as image1.jpg, matching the snapshot path and
						// user snapshot value written into the log.
						if (fileName.endsWith(DOT_JPG)) {
							out.putNextEntry(new ZipEntry(IMAGE_FILE_NAME + DOT_JPG));
						} else {
							out.putNextEntry(new ZipEntry(file.getName()));
						}
						int count;
						while ((count = source.read(data, 0, BUFFER_LENGTH)) != -1) {
							out.write(data, 0, count);
						}
						out.closeEntry();
						source.close();
						//deleting file after adding to the zip file.
						file.delete();
					}
				}
				// Closing here finishes the archive; the finally block closes the streams again
				// through closeQuietly, which ignores the repeat.
				out.close();
				return true;
			}
			catch(Exception e){
				if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
					PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
							69, e);
				}
			}
			finally {
				closeQuietly(source);
				closeQuietly(out);
				closeQuietly(destination);
			}
		}
		return true;
	}
	/**
	 * Null streams are skipped, and close failures are ignored so the remaining streams still get
	 * closed.
	 */
	private static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more can be done here
			}
		}
	}
	/**
	 * Returns a growable list holding only the logevents.json path, so the caller can append
	 * snapshot and verification files.
	 */
	private List<String> constructListOfFilesToZip(String inputFilePath){
		List<String> filesToZip = new ArrayList<String>(1);
		String directoryPath = inputFilePath + File.separator + DEVICE_LOG_FILE_NAME + JSON_EXTENSION;
		filesToZip.add(directoryPath);
		return filesToZip;
	}
	/**
	 * Files.write with no options creates or truncates the file, and getBytes uses the platform
	 * default charset.
	 */
	private void writeFileToJson(String jsonString,String outputFilePath)  throws IOException{
		Path path = Paths.get(outputFilePath, DEVICE_LOG_FILE_NAME + JSON_EXTENSION);
		Files.write(path,jsonString.getBytes());
	}
	/**
	 * Adds one pass or one fail to the GUI totals from the final verdict, then resets it for the
	 * next run.
	 */
	public void processScriptStop() {
		if (lastVerdictEvent != null && lastVerdictEvent instanceof VerdictEvent) {
			if (((VerdictEvent)lastVerdictEvent).getVerdict() == VerdictEvent.PASS) {
				gStatsManager.incrementTotalTestPass();
			} else {
				gStatsManager.incrementTotalTestFail();
			}
		}
		lastVerdictEvent = null;
	}

	/**
	 * Verdicts go through reportVerdict and all other events through reportEvent; each event then
	 * updates the statistics and becomes lastVerdictEvent.
	 */
	public void processString(String logString) {
		try {
			if (logString == null || logString.isEmpty()) {
				return;
			}
			StringReader sr = new StringReader(logString);
			JSONObject jObject = JSONObject.parse(sr);
			ExecutionEvent event = getExecutionEvent(jObject);
			if (event instanceof VerdictEvent) {
				ftAction.reportVerdict((VerdictEvent)event);
			} else {
				ftAction.reportEvent(event);
			}
			gStatsManager.provessEvent(event);
			lastVerdictEvent = event;
		} catch (Exception e) {
			if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
				PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}

	}

	/**
	 * Event codes are used directly as indexes, so a code outside 0 to 13 throws
	 * ArrayIndexOutOfBoundsException, which the callers' catch blocks log.
	 */
	private String getEventCode(int eventCode) {
		
		return RftExecutionHistoryEventTypes[eventCode];
	}

	@SuppressWarnings("unchecked")
	private ExecutionEvent getExecutionEvent(JSONObject jObject){
		ExecutionEvent event = null;
		// Result mapping: 0 is a failed verdict, 2 a passed verdict, 1 a message with severity 2,
		// and any other value a message with severity 0.
		long rInt = (Long) jObject.get(LOG_EVENT_RESULT);
		Long eventCode =  (Long) jObject.get(LOG_EVENT);
		String eventCodeString = getEventCode(eventCode.intValue());
		if (rInt == 0L) {
			event = new VerdictEvent();
			((VerdictEvent)event).setVerdict(VerdictEvent.FAIL);
			((VerdictEvent)event).setReason(2);
		} else if (rInt == 2L)  {
			event = new VerdictEvent();
			((VerdictEvent)event).setVerdict(VerdictEvent.PASS);
			((VerdictEvent)event).setReason(2);
		} else if (rInt == 1L) {
			event = new MessageEvent();
			((MessageEvent)event).setSeverity(2);
		} else {
			event = new MessageEvent();
			((MessageEvent)event).setSeverity(0);
		}

		event.setEventType(eventCodeString);
		long timeInMs = (Long) jObject.get(LOG_EVENT_DATE);
		event.setTimestamp(timeInMs);
		String note = (String) jObject.get(LOG_EVENT_HEADLINE);
		// Example: Event 2 with Headline "Check" gives the VP name followed by "Check"; other
		// codes use the headline alone.
		String eventName = getEventName(eventCode);
		if (eventName != null) {
			eventName += note;
		} else {
			eventName = note;
		}
		// The id is the current time in milliseconds, so two events built in the same millisecond
		// share an id.
		event.setId(Long.toString(System.currentTimeMillis()));
		event.setText(note);
		event.setName(eventName);
		addAnnotations(jObject,event);
		addDetails(jObject,event);
		return event;
	}

	private static final String VP_EVENT = Messages.RtwRftScriptExecutor_FT_VP_NAME;
	/**
	 * Only code 2, the vp entry of the table, has a display prefix; a null code returns null.
	 */
	private String getEventName(Long eventCode) {
		if (eventCode != null && eventCode == 2L) {
			return VP_EVENT;
		}
		return null;
	}

	/**
	 * Attaches snapshot image files from the log directory: candidates are files with an rftvp or
	 * png suffix or names starting with rational_ft_screensnapshot.jpg or rational_ft_user, and
	 * one is attached when it matches the user snapshot name, the Snapshot name of a code-10
	 * event, or a code-2 event's text.
	 */
	private void addAnnotations(JSONObject jObject,ExecutionEvent event) {
		boolean addAnnotaion;
		Long eventId = (Long) jObject.get(LOG_EVENT);
		// A code-0 record sets the directory that all later records of the run are scanned
		// against.
		if (eventId != null && eventId == 0L) {
			dirPath = (String) jObject.get(LOG_EVENT_LOG_DIR);
		}

		if (dirPath == null) {
			return;
		}

		File logDir = new File(dirPath);
		File[] files = logDir.listFiles();
		int length = files != null ? files.length : 0;
		for (int i = 0; i < length; i++) {
			addAnnotaion = false;
			String name = files[i].getName();
			if (name == null) {
				continue;
			}
			if (files[i].isDirectory() || FileManager.getFileSuffix(name) == "execution") { //$NON-NLS-1$
				continue;
			}
			String suffix = FileManager.getFileSuffix(name);
			if (suffix.equalsIgnoreCase("rftvp") || name.startsWith("rational_ft_screensnapshot.jpg") ||  //$NON-NLS-1$ //$NON-NLS-2$
					name.startsWith("rational_ft_user") || "png".equalsIgnoreCase(suffix)) { //$NON-NLS-1$ //$NON-NLS-2$
				try {
					Object usersnap = jObject.get(USER_SNAPSHOT);
					if(usersnap != null) {
						String filename = usersnap.toString();
						File file = new File(filename);
						if(file != null && name.equalsIgnoreCase(file.getName())) {
							addAnnotaion = true;
						}
					}

					// Code 10 is the gui_action entry. If such an event has no Snapshot, this
					// file is skipped and the scan goes on with the next file.
					if((eventId == 10L) && !addAnnotaion) {
						Object snap = jObject.get(LOG_EVENT_SNAPSHOT);
						if (snap == null) continue;
						String filename = snap.toString();
						File file = new File(filename);
						if(file != null && name.equalsIgnoreCase(file.getName())) {
							addAnnotaion = true;
						}
					}

					if(eventId == 2L && !addAnnotaion) {
						// Example: text "Check" becomes "Check.", which matches a file such as
						// "Check.rftvp" but not "Checkout.rftvp".
						String vpname = event.getText() + "."; //$NON-NLS-1$
						if(name.contains(vpname)) {
							addAnnotaion = true;
						}
					}

					if(addAnnotaion) {
						EventAnnotation annotation = new EventAnnotation();
						annotation.setFile(files[i]);
						annotation.setContents(annotation.getContents());
						annotation.setType("snapshot-image"); //$NON-NLS-1$
						event.getAnnotations().add(annotation);
					}
					
				} catch (Exception exc) {
					// A failure on one file is recorded as a property on the event and the scan
					// continues with the next file.
					EventProperty eventProp = new EventProperty();
					eventProp.setName("file.load.failure." + name); //$NON-NLS-1$
					eventProp.setValue("Annotation failed for file :" + name); //$NON-NLS-1$
					event.getProperties().add(eventProp);

					if (PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)) {
						PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0204E_LOG_EXCEPTION", //$NON-NLS-1$
								69, exc);
					}
				}
			}
		}
	}

	/**
	 * Copies the record's remaining keys onto the event as properties: core keys are skipped,
	 * line_number is kept only as a positive Long, failure and exception texts are appended to the
	 * event text on new lines, and map values are skipped.
	 */
	private void addDetails(JSONObject jObject,ExecutionEvent event) {	

		ArrayList eventProps = event.getProperties();
		Set<?> keys = jObject.keySet();
		Iterator<?> it = keys.iterator();
		while (it.hasNext()) {
			String name = it.next().toString();
			Object value = jObject.get(name);
			if (name.equals(LOG_EVENT_RESULT) || name.equals(LOG_EVENT_DATE)
					|| name.equals(LOG_EVENT) || name.equals(LOG_EVENT_HEADLINE) 
					|| name.equals(LOG_EVENT_LOG_DIR) || name.equals(LOG_EVENT_SNAPSHOT)) {
				continue;
			} else if(name.equals(PROP_LINENUMBER)) {
				if(value == null) continue;
				else {
					int line = -1;
					try {
						// A non-Long value falls back to -1, so it and any zero or negative line
						// number are left out.
						line = ((Long) value).intValue();
					} catch(ClassCastException cce) {
						line = -1; 
					}
					if(line <= 0) continue;
				}
			} else if(name.equals(PROP_FAILURE_DESCRIPTION) || name.equals(PROP_EXCEPTION_CONTEXT) ||
					name.equals(PROP_EXCEPTION_STACK) || name.equals(PROP_EXCEPTION_MESSAGE)) {
				event.setText(event.getText() + "\n" + value); //$NON-NLS-1$
				continue;
			}
			if (value instanceof HashMap) {
				continue;
			}

			EventProperty eventProp = new EventProperty();
			eventProp.setName(name);
			// A null JSON value is stored as the text "null".
			eventProp.setValue(value != null ? value.toString() : "null"); //$NON-NLS-1$
			eventProps.add(eventProp);
		}
		// Event is unboxed without a null check here; code 2 sets the type to the vp entry again
		// after the properties are added.
		Long eventId = (Long) jObject.get(LOG_EVENT);
		if (eventId.longValue() == 2L) {
			event.setEventType(RftExecutionHistoryEventTypes[2]);
		}
	}

	/**
	 * Indexed by the record's Event code: 0 is script_start, 2 vp, 4 app_start and 10 gui_action;
	 * the order must stay aligned with the codes the producer sends.
	 */
	static final String[] RftExecutionHistoryEventTypes = new String[] {
		"com.ibm.rational.test.ft.rtw.script_start", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.script_end", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.vp", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.call_script", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.app_start", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.app_end", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.timer_start", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.timer_end", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.config", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.misc_event", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.gui_action", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.export_action", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.start", //$NON-NLS-1$
		"com.ibm.rational.test.ft.rtw.stop" //$NON-NLS-1$
	};
}
