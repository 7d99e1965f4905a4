/*
 * Publishes one test's run to the unified-report service. Constructing it registers this host's
 * address and keeps the execution id and test location that come back. publishTestAndIteration
 * must then run once. It creates the summary if the service has none, a compound parent test, a
 * single child test under it and an iteration, and it attaches platform, environment and
 * application records to the child. publishEventToIteration relies on the child test and iteration
 * id stored there and sends nothing until iterId is set. Service errors after construction are
 * logged rather than thrown.
 */
package com.ibm.rational.test.rit.rtw.unifiedreport;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.AdditionalDetails;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.ConfiguarationValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Environment;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.PlatformValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Property;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.StepSummary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestSummary;
import com.ibm.rational.test.rit.runtime.log.RuntimeLog;
import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RITUnifiedReportPublisher implements UnifiedReportPublisher {
	
	/**
	 * Client for the report service, through which every publish call goes.
	 */
	private final UnifiedReport unifiedReportClient = new UnifiedReport();
	
	/**
	 * Starts as the playback uid from registration and is then replaced by whatever setExecutionId
	 * returns.
	 */
	private String executionId;
	/**
	 * Child test built by publishTestAndIteration. Its uid ties the platform, environment,
	 * application and event records to it.
	 */
	private TestChildren ritTest;
	private final String parentCompundTestId;
	private final String testName;
	private final String testId;
	private final String parentTestName;
	/**
	 * Null until addIteration succeeds. publishEventToIteration does nothing while it is null.
	 */
	private String iterId;
	/**
	 * Location from the registration result, used as the test location of both the compound test
	 * and the child test.
	 */
	private String compoundTestLocation;
	
	public RITUnifiedReportPublisher(String parentCompundTestId,String parentTestName,String testName,String testId) {
		this.parentCompundTestId = parentCompundTestId;
		this.testName = testName;
		this.testId = testId;
		this.parentTestName = parentTestName;
		init();
	}
	
	/**
	 * Any failure, including the local address lookup or a missing result map, is logged and
	 * rethrown as a RuntimeException. The constructor then fails rather than leaving a publisher
	 * without an execution id.
	 */
	private void init()
	{
		try{
		Map<String, String> result = unifiedReportClient.callRegisterInjectorService(InetAddress.getLocalHost().getHostAddress());
		this.executionId = result.get(RITUnifiedReportConstants.PLAYBACK_UID);
		this.compoundTestLocation  =  result.get(RITUnifiedReportConstants.UID);
		this.executionId = unifiedReportClient.setExecutionId(this.executionId);
		}
		catch(Exception e)
		{
			RuntimeLog.log("Exception while executing init()",e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getExecutionId() {
		return this.executionId;
	}

	@Override
	public String getIterationId() {
		return this.iterId;
	}

	@Override
	public void publishTestAndIteration() {
		try {
			boolean isSummarySet = false;
			// A summary is written only when the service reports none for this execution. Its AUT,
			// configuration and platform lists start empty.
			isSummarySet  = unifiedReportClient.isSummarySet(this.executionId);
			
			if(!isSummarySet)
			{
				Summary summaryDetails = new Summary();
				summaryDetails.setReportGeneratedTime(Calendar.getInstance().getTimeInMillis());
				summaryDetails.setName(parentTestName);
				summaryDetails.setTestType(RITUnifiedReportConstants.COMPOUND_TEST);
				summaryDetails.setVersion(RITUnifiedReportConstants.SUMMARY_VERSION);
				Environment env = new Environment();
				env.setAut(new ArrayList<>());
				env.setConfiguration(new ArrayList<>());
				env.setPlatform(new ArrayList<>());
				summaryDetails.setEnvironment(env);
				unifiedReportClient.updateSummary(this.executionId, summaryDetails);
			}
			
			// The compound test is added with a null parent and the id given to the constructor,
			// so the child added next can name parentCompundTestId as its parent. The child gets a
			// fresh random uid.
			TestChildren compoundTest = buildTest(RITUnifiedReportConstants.COMPOUND_TEST, parentTestName, parentCompundTestId,compoundTestLocation);
			unifiedReportClient.addTestChildren(this.executionId, null, compoundTest);
			ritTest = buildTest(RITUnifiedReportConstants.SINGLE_TEST, testName, UUID.randomUUID().toString(),compoundTestLocation);
			unifiedReportClient.addTestChildren(this.executionId, parentCompundTestId, ritTest);
			// Setting iterId here is what enables publishEventToIteration.
			iterId = unifiedReportClient.addIteration(this.executionId, ritTest.getTestUId(), null);
		} catch (Exception e) {
			RuntimeLog.log("Exception while publishing Tests and Iteration",e);
		}
		// These calls run even if the steps above failed. Each one touches ritTest only inside its
		// own try, so a missing test is logged there.
		handlePlatform();
		handleEnvConfiguration(RITUnifiedReportConstants.API);
		handleApplicationStart();
	}
	
	/**
	 * Builds a platform record with a random id from system properties and the local host, sends
	 * it, then sends a map of the same values for the child test. If the host lookup fails, the IP
	 * and name stay null but the record is still sent.
	 */
	private void handlePlatform() {
		PlatformValue pv = new PlatformValue();
		pv.setArchitecture(System.getProperty(RITUnifiedReportConstants.OS_ARCH));
		pv.setId(UUID.randomUUID().toString());
		pv.setName(getOSName());
		pv.setVersion(System.getProperty(RITUnifiedReportConstants.OS_VERSION));
		try{
			pv.setHostIp(InetAddress.getLocalHost().getHostAddress());
			pv.setHostName(InetAddress.getLocalHost().getHostName());
		}catch(Exception e) {
			RuntimeLog.log("Exception in getting host details "+ e.toString());
		}
		
		try {
			unifiedReportClient.addPlatformConfiguration(executionId, pv);
		} catch (Exception e) {
			RuntimeLog.log("Error in adding Platform Configuration: " + e.toString());
		}
		HashMap<String, String> pvIndex = new HashMap<String, String>();
		pvIndex.put("architecture", pv.getArchitecture());
		pvIndex.put("id", pv.getId());
		pvIndex.put("os", pv.getName());
		pvIndex.put("hostIp", pv.getHostIp());
		pvIndex.put("hostName", pv.getHostName());
		try {
			unifiedReportClient.setPlatformConfigurationIndexInTest(executionId, pvIndex, ritTest.getTestUId());
		} catch (Exception e) {
			RuntimeLog.log("Error in setting Platfrom Configuration all files: "+ e.toString());
		}
	}

	/**
	 * With browserName "API" the THICK_CLIENT check fails, so the architecture is filled in. The
	 * version and runtime id are always empty.
	 */
	private void handleEnvConfiguration(String browserName) {
		ConfiguarationValue confValue = new ConfiguarationValue();
		confValue.setId(UUID.randomUUID().toString());
		confValue.setName(browserName);
		confValue.setValue(browserName);
		if(!RITUnifiedReportConstants.THICK_CLIENT.equals(browserName)) {
			confValue.setArchitecture(System.getProperty(RITUnifiedReportConstants.OS_ARCH));
		}
		confValue.setVersion(RITUnifiedReportConstants.EMPTY);
		confValue.setRunTimeId(RITUnifiedReportConstants.EMPTY);
		try {
			unifiedReportClient.addEnvConfiguration(executionId, confValue);
		} catch (Exception e) {
			RuntimeLog.log("Error in adding Environment Configuration " + e.toString());
		}

		HashMap<String, String> envIndex = new HashMap<String, String>();
		envIndex.put("id", confValue.getId());
		envIndex.put("architecture",confValue.getArchitecture());
		envIndex.put(RITUnifiedReportConstants.BROWSER_NAME, browserName);
		envIndex.put("runTimeId", RITUnifiedReportConstants.EMPTY);
		envIndex.put("value", confValue.getValue());
		envIndex.put("version", RITUnifiedReportConstants.EMPTY);
		try {
			unifiedReportClient.setEnvConfigurationIndexInTest(executionId, envIndex, ritTest.getTestUId());
		} catch (Exception e) {
			RuntimeLog.log("Error in setting Environment Configuration " + e.toString());

		}
	}
	
	/**
	 * Registers an AUT entry named API, then links the id the service returns to the child test.
	 * The link needs that id, so the two calls stay in this order inside one try.
	 */
	private void handleApplicationStart()
	{
		AutValue aut = new AutValue();
		aut.setId(UUID.randomUUID().toString());
		aut.setName(RITUnifiedReportConstants.API);
		aut.setValue(RITUnifiedReportConstants.EMPTY);
		aut.setType(RITUnifiedReportConstants.EMPTY);
		try {
			String addedApplicationId = unifiedReportClient.addApplicationDetail(this.executionId, aut);
			unifiedReportClient.updateTestWithAutDetail(this.executionId, addedApplicationId, ritTest.getTestUId());
		} catch (Exception e) {
			RuntimeLog.log("Error in updating test with Application and AUT details: "+ e.toString());
		}
	}
	
	/**
	 * Example: os.name "Linux" with the release line PRETTY_NAME="Distro 1" gives "Linux (Distro
	 * 1)". If the distribution can't be read, the bare os.name is kept. A null os.name takes the
	 * systeminfo branch.
	 */
	private String getOSName(){
		String value = System.getProperty(RITUnifiedReportConstants.OS_NAME); 
		//In case of linux and mac
		if(value != null && (value.contains(RITUnifiedReportConstants.NUX) || value.contains(RITUnifiedReportConstants.MAC))) { 
			String linuxDist = null; 
			try { 
				linuxDist = RITUnifiedReportUtil.getLinuxDescription(); 
			} catch (IOException e1) { 
				RuntimeLog.log("Exception in getting Linux distribution",e1);;
			} 
			if (linuxDist != null) { 
				value = value + RITUnifiedReportConstants.SPACE + RITUnifiedReportConstants.OPEN_BRACKET + linuxDist + RITUnifiedReportConstants.CLOSED_BRACKET; 
			} 
		} else { 
			//windows
			String os = setOSValues(); 
			// Falls back to os.name when systeminfo gives no usable line.
			value = (os == null) ? value : os; 
		} 
		return value; 
	}
	
	// microsoft windows 
    private synchronized String setOSValues() { 
    	String string = null; 
    	Process process = null;
    	BufferedReader bufferedReader = null;
    	try { 
    		process = Runtime.getRuntime().exec(RITUnifiedReportConstants.SYSTEMINFO); 
    		// execute systeminfo command for windows
    		// parse the output stream obtained 
    		bufferedReader = new BufferedReader( 
    				new InputStreamReader(process.getInputStream())); 
    		String strLine = null; 
    		while (((strLine = bufferedReader.readLine()) != null) && (string == null)) { 
    			if (strLine.contains(RITUnifiedReportConstants.OS)) { 
    				// A line that holds only the prefix has nothing after it, so it is skipped and
    				// the search goes on.
    				if (strLine.length() > RITUnifiedReportConstants.OS.length()) { 
    					string = strLine.substring(RITUnifiedReportConstants.OS.length()).trim(); 
    				} 
    			} 
    		} 
    	} 
    	catch (Exception exception) { 
    		RuntimeLog.log("Not able to get systeminfo : " +  exception.toString()); 
    	} 
    	finally {
    		if (bufferedReader != null) {
    			try {
    				bufferedReader.close();
    			} catch (IOException e) {
    				RuntimeLog.log("Not able to close systeminfo output : " + e.toString());
    			}
    		}
    		if (process != null) {
    			process.destroy();
    		}
    	}
    	return string; 
    } 

	/**
	 * The iterId check only decides whether anything is published; the event itself goes to the
	 * caller's iterationId. Example: details {StartTime "100", EndTime "250", Browser "x"} give
	 * timestamps 100 and 250, execution time 0 and one property, Browser.
	 */
	@Override
	@SuppressWarnings("unused")
	public void publishEventToIteration(String section, Map<String, String> details,String verdict, String iterationId) {
		if (iterId != null) {
			SimpleEvent event = new SimpleEvent();
			AdditionalDetails additionalDetails = new AdditionalDetails() ;
			event.setAdditionalDetails(additionalDetails);
			List<Property> propertyList= new ArrayList<>() ;
			additionalDetails.setPropertyList(propertyList);
			event.setTestUId(ritTest.getTestUId());
			event.setEventUid(UUID.randomUUID().toString());
			event.setExecutionTime(0L);
			event.setStatus(verdict);
			event.setDescription(section);
			if (details != null && !details.isEmpty()) {
				for (Map.Entry<String, String> entry : details.entrySet()) {
					Property property = new Property() ;
					// timing entries go into the event itself, not into its property list
					switch(entry.getKey()) {
					// continue here moves to the next map entry, so timing keys never reach the
					// property list. A value that is not a long makes Long.parseLong throw out of
					// this method.
					case RITUnifiedReportConstants.START_TIME  : event.setStartTimestamp(Long.parseLong(entry.getValue())); continue;
					case RITUnifiedReportConstants.END_TIME    : event.setEndTimestamp(Long.parseLong(entry.getValue())); continue;
					case RITUnifiedReportConstants.EXECUTION_TIME : event.setExecutionTime(Long.parseLong(entry.getValue())); continue;
					}
					property.setKey(entry.getKey());
					property.setValue(entry.getValue());
					property.setShowInUI(true);
					event.getAdditionalDetails().getPropertyList().add(property);
				}
			}
			// This comes after the loop, so for an "ERROR" section the current time replaces any
			// StartTime or EndTime from the details, giving a zero-length event.
			if("ERROR".equals(section)) {
				long timeStamp = System.currentTimeMillis();
				event.setStartTimestamp(timeStamp);
				event.setEndTimestamp(timeStamp);
			}
			publishEventToIteration(event,iterationId);
		}
	}
	
	/**
	 * Posts to the stored iterId instead of an iteration given by the caller.
	 */
	private void publishEventToIteration(SimpleEvent event) {
		try {
			unifiedReportClient.addToIteration(this.executionId,this.iterId, event);
		} catch (Exception e) {
			RuntimeLog.log("Exception while publishing Event to Iteration",e);
		}
	}
	
	private void publishEventToIteration(SimpleEvent event,String iterationToPublish) {
		try {
			unifiedReportClient.addToIteration(this.executionId,iterationToPublish, event);
		} catch (Exception e) {
			RuntimeLog.log("Exception while publishing Event to Iteration",e);
		}
	}
	
	/**
	 * Example: type singleTest and name "pkg.MyTest" give the test name "pkg/MyTest". Each test
	 * starts as pass, with a fresh step summary, a test summary counting one test, and snapshots
	 * disabled.
	 */
	private TestChildren buildTest(String type, String testName, String id, String path) {
		TestChildren testObj = new TestChildren();
		testObj.setTestLocation(path);
		testObj.setType(type);
		testName = testName.replace(RITUnifiedReportConstants.DOT, RITUnifiedReportConstants.FORWARD_SLASH);
		testObj.setTestName(testName);
		testObj.setTestUId(id);
		testObj.setStatus(RITUnifiedReportConstants.PASS);
		testObj.setSummary(new StepSummary());
		testObj.setTestSummary(new TestSummary());
		testObj.getTestSummary().setTotalTests(1);
		testObj.setSnapshotDisabled(true);
		return testObj;
	}
	
	public String getURServerUrlBase()
	{
		return unifiedReportClient.getServiceConnection().getServerUrlBase();
	}
}
