/*
 * Turns a JSON array of per-test report records, read from a log-events file, into the unified
 * report model (a Summary, Test objects and their TestChildren), and turns that model back into
 * JSON text or a JSONObject. Each record is converted by JSONUtils.fromJson into ReportEvents.
 * buildTestChildren walks the record's event groups into step events with pass and fail counts. It
 * links the test to indices in the environment lists that buildSummaryEnvironment derives from
 * every record's deviceUid and from an optional sibling _app.json file. The static lowestStartTime
 * and highestEndTime are widened by buildTestChildren calls and read, then reset, by
 * getTestSummary1, so that method gives a real span only after the same file's tests have been
 * built.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.WebUiApp;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;

public class MoebJsonConverter {

	private static final String SPACE = " ";
	private static final String COMMA = ",";
	private static final String SQ_BRACKET_OPEN = "[";
	private static final String SQ_BRACKET_CLOSE = "]";
	private static final String BRACKET_CLOSE = ")";
	private static final String BRACKET_OPEN = "(";
	private static final String HOST_IP = "hostIp";
	private static final String HOST_NAME = "hostName";
	private static final String OS = "os";
	private static final String RUNTIME_ID = "runtimeId";
	private static final String BROWSER_ADDITIONAL_INFO = "browserAdditionalInfo";
	private static final String ARCHITECTURE = "architecture";
	private static final String VERSION = "version";
	private static final String BROWSER = "browser";
	private static final String JSON = "json";
	private static final String APP = "app";
	private static final String UNDERSCRORE = "_";
	private static final String DOT = ".";
	private static final String TYPE = "type";
	private static final String CONTRIBUTOR = "contributor";
	private static final String THINKTIME = "thinktime";
	private static final String VERIFICATION = "verification";
	private static final String SINGLE_TEST = "singleTest";
	private static final String UI = "UI";
	private static final String _10_0_2 = "10.0.2";
	private static final String SUMMARY = "Summary";
	private static final String SUCCESS = "SUCCESS";
	private static final String FAIL = "fail";
	private static final String PASS = "pass";
	private static final String TOTAL = "total";
	private static final String TESTS = "tests";
	private static final String BROWSER_WISE_TEST = "browserWiseTest";
	private static final String WEB = "Web";
	private static final String AUT = "aut";
	private static final String PLATFORM = "platform";
	private static final String CONFIGURATION = "configuration";
	private static final String TESTSUITE = ".testsuite";
	/**
	 * Earliest nonzero test start seen by buildTestChildren since the last reset. It begins at
	 * Long.MAX_VALUE so the first real timestamp replaces it. It is shared by every call and reset
	 * only by getTestSummary1.
	 */
	static long lowestStartTime = Long.MAX_VALUE;
	/**
	 * Latest test end seen by buildTestChildren, begun at Long.MIN_VALUE so any end replaces it.
	 * Unlike the start, a zero end is not filtered out.
	 */
	static long highestEndTime = Long.MIN_VALUE;

	
	/**
	 * Reads the whole file as one JSON array, then makes two passes. The first pass builds a
	 * summary per record but keeps only the last record's. The second builds one Test per record
	 * in file order. Both passes reach buildTestChildren, so the static time bounds are widened
	 * here. An empty array yields a null summary and an empty Test array. The reader is closed in
	 * finally even when parsing throws.
	 */
	public static UnifiedReportJson buildUnifiedReportJson(String pathOfxMoebLogEventsFile)
			throws FileNotFoundException, IOException, JSONUtils.JSONException{
		FileReader fileReader = null;
		UnifiedReportJson unifiedReportJson=null;
		try{
			fileReader = new FileReader(new File(pathOfxMoebLogEventsFile));
			JSONArray resource = JSONArray.parse(fileReader);
			Summary summary = null;
			ReportEvents reportEvent = new ReportEvents();
			for(int i=0; i<resource.size();i++){
				reportEvent= (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
				summary = buildUnifiedSummary(reportEvent,resource,pathOfxMoebLogEventsFile);
			}
			Test[] test = new Test[resource.size()];
			for(int i=0; i<resource.size();i++){				
				test[i]=new Test();
				reportEvent= (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
				test[i] = buildUnifiedTest(reportEvent,resource,pathOfxMoebLogEventsFile);
			}
			unifiedReportJson = new UnifiedReportJson();
			unifiedReportJson.setSummary(summary);
			unifiedReportJson.setTest(test);
		}
		
		finally{
			if(fileReader!=null)
				fileReader.close();
		}
		return unifiedReportJson;
	}
	
	
	/**
	 * Wraps one record in a Test with fixed type and contributor strings. The children list is a
	 * fixed-size view over an array of zero or one element.
	 */
	public static Test buildUnifiedTest(ReportEvents reportEvents, JSONArray resource, String pathOfxMoebLogEventsFile) throws FileNotFoundException, IOException, JSONUtils.JSONException {
		Test test = new Test();
		test.setType(TYPE);
		test.setContributor(CONTRIBUTOR);
		// One child is built from the whole reportEvents. A record with no outer event group
		// gets no child.
		TestChildren[] testChildren = new TestChildren[Math.min(1, reportEvents.events.length)];
		for(int i=0;i < testChildren.length;i++){
			testChildren[i]= new TestChildren();
			testChildren[i] = buildTestChildren(reportEvents,resource,pathOfxMoebLogEventsFile);
		}
		test.setChildren(Arrays.asList(testChildren));
		return test;
	}

	/**
	 * Flattens one record's event groups into a single step list, counts pass and fail steps, and
	 * fills a TestChildren with timing, name, location and indices into the environment built from
	 * all records. Each group must hold at least one inner event, because the first group's first
	 * event and the last group's last event are read directly.
	 */
	public static TestChildren buildTestChildren(ReportEvents reportEvents, JSONArray resource, String pathOfxMoebLogEventsFile) throws FileNotFoundException, IOException, JSONUtils.JSONException {
		ArrayList<TestEvents> testEventsList = new ArrayList<TestEvents>();
		long testStartTimestamp = 0;
		long testEndTimestamp = 0;
		int totalSteps=0;
		int passedSteps=0;
		int failedSteps=0;		
		DeviceTestLogEvents[] outerEvents = reportEvents.events;
		for(int i=0; i < outerEvents.length; i++){
			// Collects think-time details for the current group only. They are attached to later
			// steps of the same group and are never cleared within the group.
			ArrayList<AdditionalDetails> listAdditionalDetails = new ArrayList<AdditionalDetails>();			
			DeviceTestLogEvent[] innerEvent = outerEvents[i].events;
			// Test start comes from the first group's first event. A zero start is kept for this
			// test but does not lower the shared minimum.
			if(i==0){
				testStartTimestamp = innerEvent[0].timestamp;
				if(testStartTimestamp<lowestStartTime && testStartTimestamp!=0)
					lowestStartTime = testStartTimestamp;
			}
			// Test end is the last group's last event end, falling back to its start timestamp
			// when the end is 0. For example, timestamp 5000 with endTimestamp 0 gives an end of
			// 5000.
			if(i==outerEvents.length-1){
				if(innerEvent[innerEvent.length -1].endTimestamp!=0)
					testEndTimestamp = innerEvent[innerEvent.length-1].endTimestamp;
				else
					testEndTimestamp = innerEvent[innerEvent.length-1].timestamp;
				if(testEndTimestamp>highestEndTime)
					highestEndTime = testEndTimestamp;
			}
			for( int j=0; j<innerEvent.length; j++){
				TestEvents event = new TestEvents();				
				// Think steps become no step of their own and are not counted. They only add a
				// ThinkTime entry for the steps that follow in this group.
				if(innerEvent[j].isThinkStep){
					AdditionalDetails additionalDetails = new AdditionalDetails();
					additionalDetails.setKey(THINKTIME);
					ThinkTime thinkTimeValueObj = new ThinkTime();
					thinkTimeValueObj.setDescription(innerEvent[j].description);
					thinkTimeValueObj.setStartTimestamp(innerEvent[j].timestamp);
					thinkTimeValueObj.setEndTimestamp(innerEvent[j].endTimestamp);
					thinkTimeValueObj.setStatus((innerEvent[j].status.name().equals(SUCCESS))?PASS:FAIL);
					thinkTimeValueObj.setVerdictMessage(innerEvent[j].verdictMessage);
					additionalDetails.setValue(thinkTimeValueObj);
					listAdditionalDetails.add(additionalDetails);
				}else if (innerEvent[j].verdictMessage != null){
					TestEvents eventV = new TestEvents();
					eventV.setDescription(innerEvent[j].description);				
					eventV.setEventUid(innerEvent[j].teststep_uid);	
					eventV.setStartTimestamp(innerEvent[j].timestamp);
					eventV.setEndTimestamp(innerEvent[j].endTimestamp);				
					// A missing end gives 0; otherwise the absolute difference is used. For
					// example, 1000 to 1250 gives 250, and 1250 to 1000 also gives 250.
					if(innerEvent[j].endTimestamp==0)
						eventV.setExecutionTime(0);
					else 
						eventV.setExecutionTime(Math.abs(innerEvent[j].endTimestamp - innerEvent[j].timestamp ));
					if(innerEvent[j] instanceof DeviceTestLogEventWithSnapshot)
						eventV.setSnapshot(((DeviceTestLogEventWithSnapshot)innerEvent[j]).snapshotPath);
					// Only a status whose enum name is SUCCESS counts as pass; every other value
					// counts as fail.
					String status = ((innerEvent[j].status.name().equals(SUCCESS))?PASS:FAIL);
					eventV.setStatus(status);
					totalSteps++;
					if(status.equals(PASS))
						passedSteps++;
					else
						failedSteps++;	
					AdditionalDetails additionalDetails = new AdditionalDetails();
					additionalDetails.setKey(VERIFICATION);
					Verification verification = new Verification();
					verification.setVerdictMessage(innerEvent[j].verdictMessage);
					verification.setStatus(status);
					additionalDetails.setValue(verification);
					// The verification entry is appended to the group's shared list only here, at
					// the group's end, so it never reaches plain steps.
					if(j==(innerEvent.length-1)){
						listAdditionalDetails.add(additionalDetails);
						AdditionalDetails[] addDetailArr = new AdditionalDetails[listAdditionalDetails.size()];
						listAdditionalDetails.toArray(addDetailArr);
						eventV.setAdditionalDetails(addDetailArr);
					}else{
						eventV.setAdditionalDetails(new AdditionalDetails[] {additionalDetails});
					}
					testEventsList.add(eventV);
				}			
				else{											
					// Plain steps get a fresh random UUID on each build, so their uid differs
					// between two conversions of the same file.
					event.setDescription(innerEvent[j].description);
					String uid = UUID.randomUUID().toString();
					event.setEventUid(uid);
					long startTimestamp = innerEvent[j].timestamp;
					event.setStartTimestamp(startTimestamp);
					long endTimestamp = innerEvent[j].endTimestamp;
					event.setEndTimestamp(endTimestamp);				
					if(endTimestamp==0)
						event.setExecutionTime(0);
					else 
						event.setExecutionTime(Math.abs(endTimestamp - startTimestamp));					
					String status = ((innerEvent[j].status.name().equals(SUCCESS))?PASS:FAIL);
					event.setStatus(status);
					totalSteps++;
					if(status.equals(PASS))
						passedSteps++;
					else
						failedSteps++;
					if(innerEvent[j] instanceof DeviceTestLogEventWithSnapshot)
						event.setSnapshot(((DeviceTestLogEventWithSnapshot)innerEvent[j]).snapshotPath);				
					// Copies the think times gathered so far in this group, so a plain step sees
					// every think step before it in the group, not just the nearest one.
					AdditionalDetails[] addDetailArr = new AdditionalDetails[listAdditionalDetails.size()];
					listAdditionalDetails.toArray(addDetailArr);
					event.setAdditionalDetails(addDetailArr);
					testEventsList.add(event);
				}
			}
		}
		// Each index is a one-element array whose value stays 0 when nothing matches, so an
		// unmatched test points at the first entry of that list.
		int[] autIndexVal = new int[1];
		int[] confIndexVal = new int[1];
		int[] platformIndexVal = new int[1];
		TestEnvironmentIndex[] testEnvironmentIndex = new TestEnvironmentIndex[3];
		testEnvironmentIndex[0]= new TestEnvironmentIndex();
		testEnvironmentIndex[0].setKey(AUT);
		testEnvironmentIndex[1]= new TestEnvironmentIndex();
		testEnvironmentIndex[1].setKey(CONFIGURATION);
		testEnvironmentIndex[2]= new TestEnvironmentIndex();
		testEnvironmentIndex[2].setKey(PLATFORM);
		// The environment is rebuilt from all records for every test. Its order of aut,
		// configuration, then platform is what the casts below rely on.
		Environment[] env = buildSummaryEnvironment(reportEvents,resource,pathOfxMoebLogEventsFile);
		AutValue[] autValArr = (AutValue[]) env[0].getValue();
		// The aut index is set only inside this loop, so with no app file (a null array) or an
		// empty one the aut entry gets no value. When several entries match, the last one wins.
		for (int i = 0; autValArr != null && i < autValArr.length; i++) {
				if(reportEvents.applicationUid.equals(autValArr[i].getId()))
					autIndexVal[0] = i;
				testEnvironmentIndex[0].setValue(autIndexVal);
			}
		ConfiguarationValue[] confVal = (ConfiguarationValue[]) env[1].getValue();
		HashMap<String, String> deviceDetails = splitDeviceDetails(reportEvents.deviceUid);
		for (int i = 0; i < confVal.length; i++) {
				// A configuration matches when its browser name occurs anywhere in deviceUid and
				// its version equals the version in deviceUid.
				if(reportEvents.deviceUid.contains(confVal[i].getName()) && deviceDetails.get(VERSION).equals(confVal[i].getVersion()))
					confIndexVal[0] = i;
			}
		testEnvironmentIndex[1].setValue(confIndexVal);
		PlatformValue[] platformVal = (PlatformValue[]) env[2].getValue();
		// A platform matches when deviceUid contains its os, host name and host IP. Empty host
		// parts are contained in any string, so such platforms match on os alone. The last match
		// wins.
		for (int i = 0; i < platformVal.length; i++) {
				if(reportEvents.deviceUid.contains(platformVal[i].getName()) &&
						reportEvents.deviceUid.contains(platformVal[i].getHostName()) && 
						reportEvents.deviceUid.contains(platformVal[i].getHostIp()))
					platformIndexVal[0] = i;
			}
		testEnvironmentIndex[2].setValue(platformIndexVal);
		StepSummary testSummary = new StepSummary();
		testSummary.setTotalSteps(totalSteps);
		testSummary.setPassedSteps(passedSteps);
		testSummary.setFailedSteps(failedSteps);		
		TestChildren testChildren = new TestChildren();
		testChildren.setType(SINGLE_TEST);
		testChildren.setContributor(UI);
		// Span of this test alone, end minus start, without the absolute value used in the
		// summary.
		testChildren.setExecutionTime(testEndTimestamp-testStartTimestamp);
		Path filePath = Paths.get(reportEvents.testUid);
		String testName = filePath.getFileName().toString();		
		// Strips the suffix by length, so the file name must be at least as long as .testsuite.
		// For example, login.testsuite gives login.
		String testNameWithoutExtension = testName.substring(0, testName.length() - TESTSUITE.length()); 
		testChildren.setTestName(testNameWithoutExtension);
		testChildren.setApplicationUid(reportEvents.applicationUid);
		// This status uses localTestStatus.toString(), while the summaries use name(); both
		// compare the result with SUCCESS.
		testChildren.setStatus((reportEvents.localTestStatus.toString()).equals(SUCCESS)?PASS:FAIL);
		// Location is everything before the last slash-separated segment, so
		// proj/tests/login.testsuite gives proj/tests/. The split uses a forward slash whatever
		// the platform separator is.
		String[] testUid = reportEvents.testUid.split("/");
		int last = testUid.length-1;
		String name = testUid[last];
		String testLocation = reportEvents.testUid.substring(0, reportEvents.testUid.lastIndexOf(name));
		testChildren.setTestLocation(testLocation);
		testChildren.setTestUId(reportEvents.testUUID);
		testChildren.setSummary(testSummary);
		testChildren.setEnvonmentIndex(testEnvironmentIndex);
		TestEvents[] tesEventsL = new TestEvents[testEventsList.size()];
		testEventsList.toArray(tesEventsL);
		testChildren.setEvents(tesEventsL);
		return testChildren;
	}

	/**
	 * Builds a summary whose times and roll-up verdict come from the given record, but whose
	 * counters and environment cover every record in resource. It calls buildUnifiedTest, so it
	 * also widens the static time bounds.
	 */
	public static Summary buildUnifiedSummary(ReportEvents reportEvents, JSONArray resource, String pathOfxMoebLogEventsFile) throws FileNotFoundException, IOException, JSONUtils.JSONException {
		Summary summary = new Summary ();
		summary.setName(SUMMARY);
		summary.setVersion(_10_0_2);
		// Start is the first inner event's timestamp and end is the last inner event's
		// endTimestamp, or its timestamp when endTimestamp is 0.
		long start = reportEvents.events[0].events[0].timestamp;
		DeviceTestLogEvents lastGroup = reportEvents.events[reportEvents.events.length -1 ];
		DeviceTestLogEvent lastEvent = lastGroup.events[lastGroup.events.length -1];
		long end = lastEvent.endTimestamp;
		if(end==0)
			end = lastEvent.timestamp;
		summary.setStartTime(start);
		summary.setEndTime(end);
		// Duration is stored as a decimal string, so start 1000 and end 4000 give 3000.
		long executionTime = Math.abs(end-start);
        summary.setExecutionTime(""+executionTime);	       
        Test test = buildUnifiedTest(reportEvents,resource,pathOfxMoebLogEventsFile);
        // The verdict is fail as soon as a child fails and pass otherwise. A record with no event
        // groups yields no child and leaves the verdict unset.
        for(TestChildren t:test.getChildren()){
			if(t.getStatus().equals(FAIL))
				{summary.setRollUpVerdict(FAIL);break;}
			else
				summary.setRollUpVerdict(PASS);
		}
        int passTests = 0;
        int failTests = 0;
        // Counts every record's status, not only the given one's. The parameter is reused as the
        // loop variable and ends up holding the last record.
        for(int i=0; i<resource.size();i++){
			reportEvents= (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
			if((reportEvents.localTestStatus).name().equals(SUCCESS))
				passTests++;
			else
				failTests++;				
		}
        KeyValuePair[] kv = new KeyValuePair[3];    		
		kv[0] = new KeyValuePair();
        kv[0].setKey(TOTAL);
        kv[0].setValue(passTests+failTests);
    	kv[1] = new KeyValuePair();
        kv[1].setKey(PASS);
        kv[1].setValue(passTests);
        kv[2]=new KeyValuePair();
        kv[2].setKey(FAIL);
        kv[2].setValue(failTests);
        KeyValuePair[] kvBrowser = calculateBrowserWiseTest(resource);  
        Counters[] counters = new Counters[2];    	
        counters[0]= new Counters();
        counters[0].setType(TESTS);
        counters[0].setValue(Arrays.asList(kv));
        counters[1]= new Counters();
        counters[1].setType(BROWSER_WISE_TEST);
        counters[1].setValue(Arrays.asList(kvBrowser));
        summary.setCounters(Arrays.asList(counters));        
        // reportEvents here is the last record, though buildSummaryEnvironment reads only resource
        // and the file path.
        Environment[] env = buildSummaryEnvironment(reportEvents,resource,pathOfxMoebLogEventsFile);
        summary.setEnvironment(env);
		return summary; 
	}
	
	/**
	 * Counts records per browser name parsed from deviceUid. For example, two Chrome records and
	 * one Firefox record give Chrome=2 and Firefox=1. Pairs come out in HashMap key order, which
	 * is not sorted, and an empty resource gives an empty array.
	 */
	private static KeyValuePair[] calculateBrowserWiseTest(JSONArray resource) throws FileNotFoundException, IOException, JSONUtils.JSONException {
		HashMap<String, Integer> hmBrowser = new HashMap<>();
	    String browser = "";
		ReportEvents reportEvents = null;
		for(int i=0; i<resource.size();i++){
			reportEvents = (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
			HashMap<String, String> splitDeviceUidMap = splitDeviceDetails(reportEvents.deviceUid);
			browser=splitDeviceUidMap.get(BROWSER);		
			if(hmBrowser.containsKey(browser))
			{
				Integer val= hmBrowser.get(browser);
				val++;
				hmBrowser.put(browser, val);
			}	
			else
			{
				hmBrowser.put(browser, 1);
			}
		}
		int totalBrowser = hmBrowser.size();
		KeyValuePair[] kvBrowser = new KeyValuePair[totalBrowser];    	
		int i=0;
		for (String  key: hmBrowser.keySet()){
			kvBrowser[i] = new KeyValuePair();
    		kvBrowser[i].setKey(key);
    		kvBrowser[i].setValue(hmBrowser.get(key));
    		i++;
		}
		return kvBrowser;
	}

	/**
	 * Returns three Environment entries in fixed order: aut from the sibling app file,
	 * configurations deduplicated by browser plus version, and platforms deduplicated by os, host
	 * name and host IP across all records. The reportEvents argument is not read.
	 */
	public static Environment[] buildSummaryEnvironment(ReportEvents reportEvents, JSONArray resource, String pathOfxMoebLogEventsFile) throws FileNotFoundException, IOException, JSONUtils.JSONException {
		AutValue[] autValueArr = null; 
		FileReader file =null;
		ArrayList<AutValue> listAut = new ArrayList<AutValue>();
		// The app file path replaces the last five characters, the length of .json, with
		// _app.json, so run/log.json becomes run/log_app.json. When that file is absent, the aut
		// value stays null.
		if(new File(pathOfxMoebLogEventsFile.substring(0, pathOfxMoebLogEventsFile.length() - (DOT + JSON).length()) + UNDERSCRORE + APP + DOT + JSON).exists()){
			try{
				file = new FileReader(new File(pathOfxMoebLogEventsFile.substring(0, pathOfxMoebLogEventsFile.length() - (DOT + JSON).length()) + UNDERSCRORE + APP + DOT + JSON));
				JSONArray jArr = JSONArray.parse(file);
	        	for (int i = 0; i < jArr.size(); i++) {
			      	WebUiApp webUIApp = (WebUiApp) JSONUtils.fromJson(jArr.get(i).toString());
			      	AutValue autVal = new AutValue();
	                autVal.setId(webUIApp.uid);
	                autVal.setType(WEB);
	                autVal.setName(webUIApp.name);
	                autVal.setUploadTime(webUIApp.upload_date);
	                autVal.setValue(webUIApp.address);
	                listAut.add(autVal);
				}
	            autValueArr = new AutValue[jArr.size()]; 
	            listAut.toArray(autValueArr);
	        	file.close();
		    } finally{				
	    	    if(file !=null)
	    		    file.close();				
			}
		}
		Aut aut = new Aut();					
		aut.setKey(AUT);
		aut.setValue(autValueArr);
		HashMap<String,ConfiguarationValue> confValMap = new HashMap<String,ConfiguarationValue>();
		HashMap<String,PlatformValue> platformValMap = new HashMap<String,PlatformValue>();
		for (int i = 0; i < resource.size(); i++) {
		ReportEvents reportEvent= (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
		HashMap<String, String> hm = splitDeviceDetails(reportEvent.deviceUid);
		// The first record with a given browser and version creates the entry. Later records with
		// the same pair are folded into it and keep the first record's architecture, extra info
		// and runtime id.
		if(!confValMap.containsKey(hm.get(BROWSER)+hm.get(VERSION)))
		{
			ConfiguarationValue confValL = new ConfiguarationValue();
			confValL.setArchitecture(hm.get(ARCHITECTURE));
			confValL.setName(hm.get(BROWSER));
			// Ids are random, so configuration and platform ids change on every call, even for the
			// same file.
			String cid = UUID.randomUUID().toString();
	    	confValL.setId(cid);
	    	confValL.setName(hm.get(BROWSER));
	    	confValL.setAdditionalInfo(hm.get(BROWSER_ADDITIONAL_INFO));
	    	confValL.setRunTimeId(hm.get(RUNTIME_ID));
	    	confValL.setArchitecture(hm.get(ARCHITECTURE));
	    	ConfigurationParam[] configurationParam = new ConfigurationParam[1];
	    	configurationParam[0]= new ConfigurationParam();
	    	confValL.setParams(configurationParam);
	    	confValL.setValue(null);
	    	confValL.setVersion(hm.get(VERSION));
			confValMap.put(hm.get(BROWSER)+hm.get(VERSION),confValL);
		}
		if(!platformValMap.containsKey(hm.get(OS)+hm.get(HOST_NAME)+hm.get(HOST_IP))){
			System.out.println();
			PlatformValue platValL = new PlatformValue();
			String id = UUID.randomUUID().toString();
			platValL.setId(id);
			platValL.setName(hm.get(OS));
			platValL.setVersion(null);
			platValL.setArchitecture("");
			platValL.setHostName(hm.get(HOST_NAME));
			platValL.setHostIp(hm.get(HOST_IP));
			platformValMap.put(hm.get(OS)+hm.get(HOST_NAME)+hm.get(HOST_IP),platValL);
		}
	}
		// Array order follows HashMap value iteration, and buildTestChildren stores positions in
		// these arrays as its indices.
		ConfiguarationValue[] configValues = new ConfiguarationValue[confValMap.values().toArray().length];
		confValMap.values().toArray(configValues);
		PlatformValue[] platValues = new PlatformValue[platformValMap.values().toArray().length];
		platformValMap.values().toArray(platValues);
		Environment[] env = new Environment[3];
		env[0] = new Environment();
        env[0].setKey(AUT);
        env[0].setValue(autValueArr);
        env[1] = new Environment();
		env[1].setKey(CONFIGURATION);
		env[1].setValue(configValues);
        env[2] = new Environment();
        env[2].setKey(PLATFORM);
        env[2].setValue(platValues);
		return env;
	}
	
	/**
	 * Parses a deviceUid of the form browser [extra] (version, arch), os, host (ip), runtime into
	 * named fields. For Chrome [beta] (80.0, x64), Windows, h1 (ip1), r1 the map holds browser
	 * Chrome, extra info beta, version 80.0, architecture x64, os Windows, host name h1, host IP
	 * ip1 and runtime id r1. The uid needs at least two pieces, a third piece must contain both
	 * brackets, and missing later fields are empty strings.
	 */
	private static HashMap<String, String> splitDeviceDetails(String deviceUid) {
		ArrayList<String> splitList = new ArrayList<String>();
		String[] deviceValues = deviceUid.split(COMMA);
		for (int j = 0; j < deviceValues.length; j++) {
			splitList.add(deviceValues[j]);
			// Splitting is on commas, so a piece that opens a bracket without closing it is glued
			// to the next piece. The ++j consumes that next piece so it is not added again; an
			// unclosed bracket in the last piece would index past the end.
			if( deviceValues[j].contains(BRACKET_OPEN) && !deviceValues[j].contains(BRACKET_CLOSE))
			{
				splitList.remove( deviceValues[j] );
				splitList.add(deviceValues[j]+COMMA +SPACE + deviceValues[++j]);
			}
		}
		String versionNArch = null;
		String browser = null;
		String browserExtraInfo = "";
		// Version and architecture are read between the last ( and the last ) of the first piece.
		// Without both brackets, the whole piece is the browser and the version is empty.
		if (splitList.get(0).contains(BRACKET_OPEN) && splitList.get(0).contains(BRACKET_CLOSE) ) {
			versionNArch = splitList.get(0).substring(splitList.get(0).lastIndexOf(BRACKET_OPEN) + 1, splitList.get(0).lastIndexOf(BRACKET_CLOSE));
			browser = splitList.get(0).substring(0, splitList.get(0).lastIndexOf(BRACKET_OPEN)).trim();
		}
		else{
			versionNArch = "";
			browser = splitList.get(0);
		}
		if(browser.contains(SQ_BRACKET_OPEN) && browser.contains(SQ_BRACKET_CLOSE)){
			browserExtraInfo = browser.substring(browser.lastIndexOf(SQ_BRACKET_OPEN) + 1, browser.lastIndexOf(SQ_BRACKET_CLOSE));
			browser = browser.substring(0, browser.lastIndexOf(SQ_BRACKET_OPEN)).trim();
		}

		String ver = "",arch = "",hostStr = "",hostName = "",hostIp = "",runtimeId = "";
		// Only the first comma separates version from architecture. The architecture is trimmed
		// but the version is not.
		if (versionNArch.contains(COMMA)) {
			String[] versionNArchArr = versionNArch.split(COMMA);
			ver = versionNArchArr[0];
			arch = versionNArchArr[1].trim();
		} else
			ver = versionNArch;

		String os = splitList.get(1).trim();

		// Host name and IP come from the third piece: the host name before the last ( and the IP
		// inside the last brackets. With only two pieces, both stay empty.
		if (splitList.size() - 1 >= 2) {
			hostStr = splitList.get(2);
			hostIp = hostStr.substring(hostStr.lastIndexOf(BRACKET_OPEN) + 1, hostStr.lastIndexOf(BRACKET_CLOSE)).trim();
			hostName = hostStr.substring(0, hostStr.lastIndexOf(BRACKET_OPEN)).trim();
		}
		if (splitList.size() - 1 >= 3)
			runtimeId = splitList.get(3).trim();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put(BROWSER, browser);
		hm.put(BROWSER_ADDITIONAL_INFO, browserExtraInfo);
		hm.put(VERSION, ver);
		hm.put(ARCHITECTURE, arch);
		hm.put(OS, os);
		hm.put(HOST_NAME, hostName);
		hm.put(HOST_IP, hostIp);
		hm.put(RUNTIME_ID, runtimeId);
		return hm;
	}	
	
	/**
	 * Re-reads the file and returns the TestChildren of the record whose testUUID equals UUID and
	 * whose testUid contains testName. Records without a testUUID are skipped, the last match
	 * wins, and null means no match. Building the result also widens the static time bounds.
	 */
	public static TestChildren getTestChildren(String testName, String UUID, String pathOfxMoebLogEventsFile) throws FileNotFoundException, IOException, JSONUtils.JSONException{
		FileReader fileReader = null;
		TestChildren resultTestChildren = null;
		try{
			fileReader = new FileReader(new File(pathOfxMoebLogEventsFile));
			JSONArray resource = JSONArray.parse(fileReader);
			ReportEvents reportEvents = new ReportEvents();
			for(int i=0; i<resource.size();i++){
				reportEvents= (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
				if(reportEvents.testUUID != null){
					if(reportEvents.testUUID.equals(UUID) && reportEvents.testUid.contains(testName)){
						resultTestChildren = buildTestChildren(reportEvents,resource,pathOfxMoebLogEventsFile);
					}
				}			
			}	
		}finally{
			if(fileReader!=null)
			fileReader.close();
		}
		return resultTestChildren;	
	}
	
	/**
	 * Builds a summary for every record but returns only the last one's, or null for an empty
	 * array. Each build also widens the static time bounds.
	 */
	public static Summary getTestSummary(String pathOfxMoebLogEventsFile) throws FileNotFoundException, IOException, JSONUtils.JSONException{
		FileReader fileReader = null;
		Summary summary = null;		
		try{
			fileReader = new FileReader(new File(pathOfxMoebLogEventsFile));
			JSONArray resource = JSONArray.parse(fileReader);
			ReportEvents reportEvents = new ReportEvents();
			for(int i=0; i<resource.size();i++){
				reportEvents= (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
				summary = buildUnifiedSummary(reportEvents,resource,pathOfxMoebLogEventsFile);
			}			
		}finally{
			if(fileReader!=null)
			fileReader.close();
		}
		return summary;	
	}
	
	/**
	 * Summarizes the whole file using the static bounds for start and end, so it must follow the
	 * calls that built this file's tests; it then resets both bounds for the next file. For
	 * example, statuses SUCCESS, another value, then SUCCESS give total 3, pass 2, fail 1 and
	 * verdict fail.
	 */
	public static Summary getTestSummary1(String pathOfxMoebLogEventsFile) throws FileNotFoundException, IOException, JSONUtils.JSONException{
		FileReader fileReader = null;
		Summary summary = null;
		summary = new Summary ();
		summary.setName(SUMMARY);
		summary.setVersion(_10_0_2);
		int passTests=0;
		int failTests=0;
		boolean isFail = false;
		try{
			fileReader = new FileReader(new File(pathOfxMoebLogEventsFile));
			JSONArray resource = JSONArray.parse(fileReader);
			ReportEvents reportEvents = new ReportEvents();
			summary.setStartTime(lowestStartTime);
			summary.setEndTime(highestEndTime);
			// If no test was built since the last reset, start is Long.MAX_VALUE and end is
			// Long.MIN_VALUE at this point.
			long executionTime = Math.abs(highestEndTime - lowestStartTime);
	        summary.setExecutionTime(""+executionTime);		
			for(int i=0; i<resource.size();i++){
				reportEvents= (ReportEvents) JSONUtils.fromJson(resource.get(i).toString());
				if(!(reportEvents.localTestStatus).name().equals(SUCCESS))
				{	
					isFail=true;
					failTests++;
				}
				else
					passTests++;
				
				// The per-record verdict, counters and environment are rewritten on each pass, and
				// only the state after the last record survives. After the loop, the verdict is
				// replaced by one that is fail if any record failed.
				summary.setRollUpVerdict((reportEvents.localTestStatus).name().equals(SUCCESS) ? PASS : FAIL);
				KeyValuePair[] kv = new KeyValuePair[3];
	    		kv[0] = new KeyValuePair();
	            kv[0].setKey(TOTAL);
	            kv[0].setValue(passTests+failTests);       	    	
	        	kv[1] = new KeyValuePair();
	            kv[1].setKey(PASS);
	            kv[1].setValue(passTests);
	            kv[2]=new KeyValuePair();
	            kv[2].setKey(FAIL);
	            kv[2].setValue(failTests);
	            KeyValuePair[] kvBrowser = calculateBrowserWiseTest(resource);            		
	        	Counters[] counters = new Counters[2];    	
	            counters[0]= new Counters();
	            counters[0].setType(TESTS);
	            counters[0].setValue(Arrays.asList(kv));
	            counters[1]= new Counters();
	            counters[1].setType(BROWSER_WISE_TEST);
	            counters[1].setValue(Arrays.asList(kvBrowser));
	            summary.setCounters(Arrays.asList(counters));
				Environment[] env = buildSummaryEnvironment(reportEvents,resource,pathOfxMoebLogEventsFile);
				summary.setEnvironment(env);				
			}
			summary.setRollUpVerdict(isFail ?FAIL : PASS);
		}finally{
			if(fileReader!=null)
			fileReader.close();
		}
		// The reset comes after the finally block, so it runs only when no exception has left the
		// try.
		lowestStartTime=Long.MAX_VALUE;
		highestEndTime = Long.MIN_VALUE;
		return summary;	
	}

	/**
	 * Pretty-prints with Jackson; an IOException is logged and gives null. Line breaks are kept,
	 * unlike in the Summary overload.
	 */
	public static String toJsonStr(TestChildren resultTestChildren) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			ObjectWriter writer = mapper.writer().withDefaultPrettyPrinter();
			String jsonStr = writer.writeValueAsString(resultTestChildren);
			return jsonStr;
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,e);
		}
		return null;
	}
	
	/**
	 * Null input gives null. Every line break (\r\n, \r or \n) is removed before the text is
	 * parsed into a JSONObject, and an IOException is logged and gives null.
	 */
	public static JSONObject toJsonObj(TestChildren resultTestChildren) {
		if(resultTestChildren !=null){
			ObjectMapper mapper = new ObjectMapper();
			try {
				ObjectWriter writer = mapper.writer().withDefaultPrettyPrinter();
				String jsonStr = writer.writeValueAsString(resultTestChildren);
				jsonStr = jsonStr.replaceAll("\\r\\n|\\r|\\n", "");
				JSONObject jObj = JSONObject.parse( new StringReader(jsonStr));
				return jObj;
			} catch (IOException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,e);	
			}
		}
		return null;
	}
	
	/**
	 * Removes only \r\n pairs, so lone \n or \r breaks from the pretty printer remain in the text.
	 */
	public static String toJsonStr(Summary summary) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			ObjectWriter writer = mapper.writer().withDefaultPrettyPrinter();
			String jsonStr = writer.writeValueAsString(summary);
			return jsonStr.toString().replace("\r\n", "");
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,e);
		}
		return null;
	}
	
	/**
	 * Works like the TestChildren overload: null gives null, all line breaks are removed, and the
	 * text is parsed into a JSONObject, with an IOException logged and giving null.
	 */
	public static JSONObject toJsonObj(Summary summary) {
		if(summary!=null){
			ObjectMapper mapper = new ObjectMapper();
			try {
				ObjectWriter writer = mapper.writer().withDefaultPrettyPrinter();
				String jsonStr = writer.writeValueAsString(summary);
				return JSONObject.parse(new StringReader(jsonStr.toString().replaceAll("\\r\\n|\\r|\\n", "")));
			} catch (IOException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,e);
			}
		}
		return null;
	}
	
}
