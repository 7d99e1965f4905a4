/*
 * Reads a test execution log's result tree and builds a list of TestRunDetails, one per test run
 * found, with step counts and timings. It then caches that list as JSON in a marker attribute on
 * the log file. getTestLogWithScore is the entry point: it returns the cached list when the marker
 * holds one, and otherwise calls traverse. traverse inspects the start node and hands off to one
 * of two recursive processTreeNode overloads. The compound overload walks down until a
 * compound-start or user-start event, runs the single-test overload on each child of that event,
 * and folds the child's counts into the compound entry through updateCompoundTestLog.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public class TestLogTreeTraverser {
	
	/**
	 * Root of the execution tree to walk; traverse only proceeds when it is a TPFExecutionResult,
	 * history or event.
	 */
	protected Object startNode = null;
	protected IFile logFile = null;
	
	public TestLogTreeTraverser(Object node, IFile logFile) {
		this.startNode = node;
		this.logFile = logFile;
	}
	
	/**
	 * Reads the cached JSON list written by setTestDetailsFromMarker from the TestRunDetails
	 * attribute of the log's marker.
	 */
	public String getTestRunDetailsFromMarker(IFile log) {
		Object attribute = MarkerUtils.getInstance().getAttributeFromMarker(log, "AFT", "TestRunDetails");
        return (String)attribute;
	}
	
	public boolean setTestDetailsFromMarker(IFile log, String testRunDetailsStr) {
		return MarkerUtils.getInstance().setAttributeToMarker(log, "AFT", "TestRunDetails", testRunDetailsStr);
	}
	
	/**
	 * Returns null for a null or empty list and also when Gson throws, so callers must treat null
	 * as nothing to cache.
	 */
	public String getJSONStringFromTestRunDetails (ArrayList<TestRunDetails> testRunDetailsList) {
		String jsonStr = null;
		if (testRunDetailsList == null || testRunDetailsList.size() == 0) { return jsonStr; }
		try {
			Gson gson = new Gson();
			jsonStr = gson.toJson(testRunDetailsList);
		} catch(Throwable t) {
			t.printStackTrace();
		}
		return jsonStr;
	}
	
	/**
	 * Parses the cached marker JSON back into a list. It returns null when nothing is cached, when
	 * the text is blank, or when parsing throws, and getTestLogWithScore then walks the log again.
	 */
	public ArrayList<TestRunDetails> getTestLogsFromMarkers(IFile testLog) {
		String testRunDetailsStr = getTestRunDetailsFromMarker(testLog);
		ArrayList<TestRunDetails> testLogs = null;
        if (testRunDetailsStr != null && !testRunDetailsStr.trim().equals("")) {
        	try {
        		Gson gson = new Gson();
        		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        		// TestRunDetails objects instead of maps.
        		testLogs = gson.fromJson(testRunDetailsStr, new TypeToken<ArrayList<TestRunDetails>>() {}.getType());
        	} catch (Throwable t) {
        		t.printStackTrace();
        	}
        } else {
        return null;
        }
		return testLogs;
	}
	/**
	 * Returns cached details when present, otherwise traverses and caches the result; null means
	 * traversal was cancelled or threw. A start node that is a history or event, or a test that is
	 * neither web UI nor compound, still yields OK with an empty list. An empty list serializes to
	 * null, so nothing is cached and the walk repeats on the next call.
	 */
	public ArrayList<TestRunDetails> getTestLogWithScore() {
		ArrayList<TestRunDetails> testLogs = getTestLogsFromMarkers(logFile);
		if (testLogs != null) { return testLogs; }
		testLogs = new ArrayList<TestRunDetails>();
		// Defaults to cancelled so that an exception escaping traverse leads to a null return.
		IStatus retStatus = Status.CANCEL_STATUS;
		
		try {
			retStatus = traverse(logFile, testLogs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Identity comparison works because traverse returns only the shared Status constants.
		if (retStatus == Status.OK_STATUS) {
			String jsonStr = getJSONStringFromTestRunDetails(testLogs);
			if (jsonStr != null && !jsonStr.trim().equals("")) {
				setTestDetailsFromMarker(logFile, jsonStr);
			}
			return testLogs;
		}
		return null;
	}
	
	/**
	 * Adds entries to testLogs and reports OK or CANCEL. Only a TPFExecutionResult start node is
	 * processed. Any Exception becomes CANCEL, which can leave testLogs partly filled.
	 */
	public IStatus traverse(IFile testLog, ArrayList<TestRunDetails> testLogs) {
		if (startNode == null) { return Status.CANCEL_STATUS;}
		try {
			if ((startNode instanceof TPFExecutionResult) ||
				(startNode instanceof TPFExecutionHistory) ||
				(startNode instanceof TPFExecutionEvent)){
				if (startNode instanceof TPFExecutionResult) {
					// Entry for the top-level run; the testLog argument is used only for its path
					// here, while later entries take their path from the field logFile.
					TestRunDetails testLog1 = new TestRunDetails(testLog.getFullPath().toString());
					//Retrieve potential test details
					String testId = ((TPFExecutionResult)startNode).getId();
					if (testId == null) { return Status.CANCEL_STATUS; }
					testLog1.setTestId(testId);
					int status = ((TPFExecutionResult)startNode).getVerdict().getValue();
					testLog1.setStatus(status);
					
					TPFTest test = ((TPFExecutionResult)startNode).getTest();
					if (test != null) {
						Object testResource = test.eResource();
						if (testResource == null) { return Status.CANCEL_STATUS; }
						URI testURI = test.eResource().getURI();
						if (testURI == null) { return Status.CANCEL_STATUS; }
						IFile testFile = EMFExtract.getWorkspaceFile(testURI);
						
						// A web UI test is walked as one test into testLog1. A compound test is
						// added first and its inner tests are appended after it, with index 0
						// pointing at it. This relies on testLogs being empty on entry, as it is
						// when called from getTestLogWithScore.
						if(WebUITestUtils.isWebUITest(testFile)) {
							testLog1.setTestFile(testFile.getFullPath().toString());
							testLogs.add(testLog1);
							processTreeNode(testLog1,startNode);
						} else if(WebUITestUtils.isCompoundTest(testFile))  { //Compound Test 
							testLog1.setTestFile(testFile.getFullPath().toString());
							testLogs.add(testLog1);
							processTreeNode(testLogs, 0, startNode, logFile, true);
						}
					} else {
						// With no test on the result, index -1 means no compound entry exists, and
						// each test found below a user-start event is added to the list on its
						// own.
						processTreeNode(testLogs, -1, startNode, logFile, false);
					} 
				}  
			} else {
				return Status.CANCEL_STATUS;
			}
		} catch (Exception e) {
			return Status.CANCEL_STATUS;
		}
		return Status.OK_STATUS;   
	}
	 
	// Processes tree nodes for compound test.
    protected void processTreeNode(ArrayList<TestRunDetails> testLogs, int index, Object node, IFile logFile, boolean isCompoundTest) {
    	// Recursive walk for compound runs. Invocation events lead to the invoked result, results
    	// to their history, histories to their events, and events to their children. Once a
    	// compound-start event (when isCompoundTest) or a user-start event (when not) is met, each
    	// of that event's children is walked as a separate test.
    	if (node == null) { return; }
    
    	// Set per call, so only the children of the switching event are treated as individual
    	// tests; its siblings keep compound traversal.
    	boolean stillCompundTraversal = true; //used to switch into normal test and process it's log.
    	List children = null;
        if (node instanceof TPFInvocationEvent) {
            children = new java.util.ArrayList(1);
            children.add(((TPFInvocationEvent)node).getInvokedExecutionResult());
        } else if (node instanceof TPFExecutionResult) {
            children = new java.util.ArrayList(1);
            children.add(((TPFExecutionResult)node).getExecutionHistory());
        } else if (node instanceof TPFExecutionHistory) {
            children = ((TPFExecutionHistory)node).getExecutionEvents();
        } else if (node instanceof TPFExecutionEvent) {   
            String eventType = ((TPFExecutionEvent)node).getEventType();
            if (eventType != null) { 
            	// Event types are matched by substring, so any type containing these words
            	// matches.
            	if (isCompoundTest && eventType.contains("compoundTestStart")) { 
            		/* This is start of compound test. Get start time */
            		testLogs.get(index).setStartTime(((TPFExecutionEvent)node).getTimestamp());
            		stillCompundTraversal = false; // Now, switch to Individual test (normal test)
                } else if (isCompoundTest && eventType.contains("compoundTestStop")) {
                	/* This is stop of compound test. Get stop time */
                	testLogs.get(index).setStopTime(((TPFExecutionEvent)node).getTimestamp());
                	// Uses the start time stored at compoundTestStart; if stop minus start is not
                	// positive, the execution time stays unchanged.
                	testLogs.get(index).setExecutionTime();
                } else if (!isCompoundTest && eventType.contains("userStart")) {	
                	stillCompundTraversal = false; // Now, switch to Individual test (normal test)
                }
             }
            children = ((TPFExecutionEvent)node).getChildren();
         }  
        if (children == null) 
        {
            return;
        } 
        for (int i = 0; i < children.size(); i++) 
        {
        	if (stillCompundTraversal) { 
        		// Traverse in compound test
        		processTreeNode(testLogs, index, children.get(i), logFile, isCompoundTest);
        	} else {
        		// Process Individual tests inside compound test and update compound test details.
				TestRunDetails testLogDetails = new TestRunDetails(logFile.getFullPath().toString());	
				// Each child gets its own fresh record, which is kept only if the walk finds a
				// test file inside it.
				processTreeNode(testLogDetails, children.get(i));
				updateCompoundTestLog(testLogs, index, testLogDetails);
			}	
        }
    }
    
    // This method checks whether individual test log is processed and has valid details.
    // Update Compound test with valid test log
    private boolean updateCompoundTestLog(ArrayList<TestRunDetails> testLogs, int index, TestRunDetails testLog) {    	
    	// A child with no TPFExecutionResult below it never gets a test file and is dropped here.
    	if (testLog == null ||  testLog.getTestFile() == null) { return false; }	
    	if (index < 0) { //for userStart in normaltest
    		testLogs.add(testLog);
    		return true;
    	}
    	TestRunDetails compTestLog = testLogs.get(index);
    	if (testLog.getTestFile() != null) {
    		testLogs.add(testLog);
    		// Compound totals are sums of their tests' counts; for example, inner tests with 3 and
    		// 5 total steps give the compound entry 8.
    		compTestLog.setPassedSteps(compTestLog.getPassedSteps() + testLog.getPassedSteps());
    		compTestLog.setFailedSteps(compTestLog.getFailedSteps() + testLog.getFailedSteps());
    		compTestLog.setTotalSteps(compTestLog.getTotalSteps() + testLog.getTotalSteps());
    	}
    	return true;
    }

    // Processes tree nodes for individual test.
    protected void processTreeNode(TestRunDetails testLog, Object node) {
    	// Recursive walk for one test, using the same descent as the compound overload. The first
    	// execution result met fills identity and test file, start and stop events set the times,
    	// and each StepBatch event counts one step.
    	if (node == null) { return; }
    	
    	List children = null;
        if (node instanceof TPFInvocationEvent) {
            children = new java.util.ArrayList(1);
            children.add(((TPFInvocationEvent)node).getInvokedExecutionResult());
        } else if (node instanceof TPFExecutionResult) {
            children = new java.util.ArrayList(1);
            children.add(((TPFExecutionResult)node).getExecutionHistory());
            initializeTestDetailsFromLog(testLog, ((TPFExecutionResult) node));
        } else if (node instanceof TPFExecutionHistory) {
            children = ((TPFExecutionHistory)node).getExecutionEvents();
        } else if (node instanceof TPFExecutionEvent) {   
            String eventType = ((TPFExecutionEvent)node).getEventType();
            if (eventType != null) { 
            	// Types are checked in this order, so a type containing both testStart and
            	// testStop only sets the start time.
            	if (eventType.contains("testStart"))
            	{ 
            		//This is start of test. Get start time 
                    testLog.setStartTime(((TPFExecutionEvent)node).getTimestamp());
                }
            	else if (eventType.contains("testStop"))
            	{
            		//This is stop of test. Get stop time
                    testLog.setStopTime(((TPFExecutionEvent)node).getTimestamp());
                    testLog.setExecutionTime();
                }
            	else if (eventType.contains("StepBatch")) {
            		//updating number of steps executed, in pass and failed verdict
            		testLog.setTotalSteps(testLog.getTotalSteps() + 1);
            		// Any text other than exactly Success counts as failed. For example, batches
            		// with texts Success, Success and Error give total 3, passed 2 and failed 1.
            		String eventVerdict = ((TPFExecutionEvent)node).getText();
            		if(eventVerdict.equals("Success")) {
            			testLog.setPassedSteps(testLog.getPassedSteps() + 1);
            		} else {
            			testLog.setFailedSteps(testLog.getFailedSteps() + 1);
            		}
            	}
             }
            children = ((TPFExecutionEvent)node).getChildren();
         }  
        if (children == null) 
        {
            return;
        } 
        for (int i = 0; i < children.size(); i++) 
        {
            processTreeNode(testLog, children.get(i));
        }
    }

    /**
     * Fills testId, status and testFile only while testFile is still null, so nested execution
     * results do not overwrite the outer test. A result with no resolvable test leaves testFile
     * null, which lets a later result overwrite the id and status. Returns false only when an
     * exception was caught.
     */
    private boolean initializeTestDetailsFromLog (TestRunDetails testLog, TPFExecutionResult node) {
    	try {
    		//Initialize details which is not yet initialized
    		if (testLog.getTestFile() == null) {
	    		String testId = node.getId();
	    		testLog.setTestId(testId);
	    		int status = node.getVerdict().getValue();
	    		testLog.setStatus(status);
	    		
	    		TPFTest test = node.getTest();
	    		if (test != null) {
	    			Object testResource = test.eResource();
	    			if (testResource == null) { return true; } //No valid test file is present
	    			URI testURI = test.eResource().getURI();
	    			if (testURI == null) { return true;} //No valid test file is present
	    			IFile testFile = EMFExtract.getWorkspaceFile(testURI);
	    			testLog.setTestFile(testFile.getFullPath().toString());
	    		}
    		}
    		return true;
    	} catch (Exception e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    }
}
