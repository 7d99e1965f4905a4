package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.stats.ui.util.TestLogOpener;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.rtw.webgui.dft.WebUIDFTPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.util.ResourceCache;
import org.eclipse.ui.PlatformUI;

/**
 * Collects the .stats test logs of a project, groups their test runs by test file, sorts each
 * group and then marks each test with a score.
 */
public class TestScoreCalculator {

	/**
	 * Project in which test logs are accessed
	 */
	private IProject project;
	/**
	 * When set, the log named by previousResultName is skipped
	 */
	boolean overwrite = false;
	/**
	 * Compared with a log name cut before its first underscore, so it must be set in that form,
	 * e.g. "Checkout" for "Checkout_1234.stats".
	 */
	String previousResultName = null;
	
	/**
	 * Constructor for the class
	 * @param proj The project represented by the IProject instance
	 */
	public TestScoreCalculator(IProject proj){
		project = proj;
	}
	
	public IProject getProject() {
		return project;
	}
	
	public void setProject(IProject project) {
		this.project = project;
	}

    /**
     * Setter to set the overwrite property to update the same execution log again
     * @param isOverwrite
     */
	public void setOverwrite(boolean isOverwrite) {
		overwrite = isOverwrite;
	}

	public void setPreviousResultName(String previousResultName) {
		this.previousResultName = previousResultName;
	}

	/**
	 * Method used to initialise the test score
	 */
	public boolean initializeTestsWithScores() {
		boolean bInitialized = false;
		List<IFile> testLogsList = null;

		//Get the test logs under the context of the project
		if (project != null)
			testLogsList = getTestLogsList(project);

		// The list is null only when no project is set. An inaccessible project gives an empty
		// list, which returns through the else branch.
		if(testLogsList == null)
			return bInitialized;
		
		int listSize = testLogsList.size();
		if(listSize > 0 ){
			// Key is the test file name from each run. Runs of one test from every log end up in
			// one list, in log order.
			HashMap<String, ArrayList<TestRunDetails>> map = new HashMap<String, ArrayList<TestRunDetails>>();
			
			for(int i = 0; i < listSize; i++){
				String testlogName = getFileNameWithoutTimestamp(testLogsList.get(i).getName());
				
				// A log is skipped only when overwrite is on and its cut name equals
				// previousResultName exactly.
				if(overwrite && testlogName != null && previousResultName !=null && testlogName.equals(previousResultName))
					continue;
				
				ArrayList<TestRunDetails> testLogDetails = getTestDetailsFromLogFile(testLogsList.get(i), overwrite);
				if(testLogDetails != null) {
					//Add the Test-Run mapping to the hashmap
					addToHashMap(map, testLogDetails);				
				}
			}
 
			//Lets sort the hashmap for each test.
			sortTestRunsForAllTests(map);
			
			//Determine the test runs and set or remove the score on/from the tests
			bInitialized = assignScoresToTestsWithMarkers(map);
			return bInitialized;
		} else 
			return bInitialized;
	}
	
	/* It provides the filename without timestamp */
	private String getFileNameWithoutTimestamp(String logFileName){
		
		// Cuts at the first underscore, so "my_test_7.stats" gives "my". "Checkout.stats" has none
		// and is cut at the extension, giving "Checkout". Only .stats files reach here, so one of
		// the two indexes is found.
		int underscoreIndex = logFileName.indexOf("_");
		
		/* A name without _timestamp is cut at the extension. */
		if(underscoreIndex == -1) {
			underscoreIndex = logFileName.indexOf(".stats");
		}
		
		return logFileName.substring(0, underscoreIndex);
	}
	
	/**
	 * Marks each test with the score from its test runs
	 *
	 */
	private boolean assignScoresToTestsWithMarkers(HashMap<String, ArrayList<TestRunDetails>> map){
		// Expects lists already sorted by sortTestRunsForAllTests. Empty lists are skipped. An
		// exception stops the loop, leaves the remaining tests unmarked and returns false.
		try{
			Iterator<String> it = map.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				ArrayList<TestRunDetails> runsWithTestKey = map.get(key);
				if(runsWithTestKey.size() > 0){
					TestRunDetails.markTestWithScore(runsWithTestKey);
				}
			}
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
    /**
     * Sorts the test runs for all tests
     * @param map
     * @return
     */
	private boolean sortTestRunsForAllTests(HashMap<String, ArrayList<TestRunDetails>> map){
		// An exception stops the loop, so later tests keep their unsorted order.
		try{
			Iterator<String> it = map.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				ArrayList<TestRunDetails> runsWithTestKey = map.get(key);
				TestRunDetails.sortAscendingScore(runsWithTestKey);
			}
			return true;		
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	//Iterate through the list and create a hash map
	private void addToHashMap(HashMap<String, ArrayList<TestRunDetails>> map, ArrayList<TestRunDetails> testLogList){
		//Iterate through the list of test run details of the selected test log and insert into a HashMap
		if (map != null && testLogList != null) {
			Iterator<TestRunDetails> iter = testLogList.iterator();
			while (iter.hasNext()){
				TestRunDetails run = iter.next();
				String testName = run.getTestFile();
				ArrayList<TestRunDetails> runs = map.get(testName);
				if (runs == null) {
					//Create the map key and value for the current test run
					map.put(testName, new ArrayList<TestRunDetails>());
				} 
				//Add the current test run to the list.
				map.get(testName).add(run);				
			}
		}
	}

	/**
	 * Returns a list of IFiles representing a Test Log in the given project
	 * @param testProject Project for which Test logs are to be returned
	 * @return List<IFiles> of the Test logs found in the given project
	 */
	public List<IFile> getTestLogsList(IProject testProject){
		
		final List<IFile> testLogs = new ArrayList<IFile>();
		
		//The following code :
		//iterates the resources in the project, and
		//adds the several files names representing a Test Log to the
		//testLogs list. This list is defined as final to make it accessible
		//in the visitor method below.
		IContainer container = testProject;
		
		// A closed or missing project gives an empty list, not null.
		if (container.isAccessible()) {
			try {
				container.accept(new IResourceVisitor() {
					
					public boolean visit(IResource resource)	throws CoreException {
						if (resource instanceof IFile){
							IFile f = (IFile)resource;
							if( isTestLog(f)){
								// Guards against adding the same file twice.
								if(testLogs.contains(f) == false)
									testLogs.add(f);
							}
							return false; //strategy is to find the file extension, no need to navigate inside folders.
						} else
							return true;
					}
				}, IResource.DEPTH_INFINITE, false);
			} catch (CoreException x) {
				// On failure the files found so far are still returned.
				LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED", x); 			 //$NON-NLS-1$

				
			}
		}
		
		return testLogs;
	}
	
	/**
	 * Verifies if the given IFile represents a Test Log
	 * @param file IFile assumed to represent a Test Log File
	 * @return Returns true if the file represents a Test Log
	 */
	public boolean isTestLog (IFile file)
	{
		String extension = file.getFileExtension();
		// Exact, case-sensitive match, so "STATS" is not a test log. A file without an extension
		// gives null and is rejected.
		if( "stats".equals(extension)){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	public static ArrayList<TestRunDetails> getTestDetailsFromLogFile(IFile selectedLog){
		return getTestDetailsFromLogFile(selectedLog, false);
	}
	
	public static ArrayList<TestRunDetails> getTestDetailsFromLogFile
	(IFile selectedLog, boolean isUpdate){
		
		ArrayList<TestRunDetails> testLogBreakdown = null;		
		URI testLogFileUri = null;
		Resource testLogFileResource = null;
		TestLogOpener logOpnr = null;
		Object resourceContent = null;
		if (selectedLog != null) {
			logOpnr = new TestLogOpener(selectedLog);
			testLogFileUri = logOpnr.getTestLogURI();
			
			//If there is no uri the just return null. 
			if (testLogFileUri == null)
				return null;
			
			// setProperty returns the previous value, which is kept so the finally block can restore
			// it after the load.
			String dlrPropValue  = System.setProperty("dlrProxy", "true");
			try{
				// Inside the workbench the shared cached resource is used. Otherwise a fresh
				// resource is created and loaded directly.
				if (PlatformUI.isWorkbenchRunning())
					testLogFileResource = ResourceCache.getInstance().getSharedResource(testLogFileUri);
				else
				{
					Resource.Factory resFactory= Resource.Factory.Registry.INSTANCE.getFactory(testLogFileUri);
					testLogFileResource = resFactory.createResource(testLogFileUri);
					testLogFileResource.load(null );
				}
	
				// Only the first root object is read. Empty contents throw here and end in a null
				// result.
				resourceContent = testLogFileResource.getContents().get(0);
				if(resourceContent instanceof TPFExecutionResult) {
					TestLogTreeTraverser iterator = new TestLogTreeTraverser(resourceContent, selectedLog);
					testLogBreakdown = iterator.getTestLogWithScore();
				} else 
					System.out.println("Other than TPFExecution Result");
			}catch(Exception e ){
				// Any load or traversal failure is logged and the method returns null.
				PDLog.INSTANCE.log( WebUIDFTPlugin.getDefault(), DFTExecutionMGS.UNEXPECTED_EXCEPTION_IN_TEST_LOG_RELEASE_OPERATION, 49 );
			}
			finally{
				 
				// A null saved value means the property was not set before, so it is cleared
				// rather than set.
				if(dlrPropValue==null)
					System.clearProperty("dlrProxy");
				else
					System.setProperty("dlrProxy", dlrPropValue);
				
					try
					{
						if(testLogFileUri != null)
						{
							if(testLogFileResource != null)
							{
								// Failures while releasing are logged and never thrown out of the
								// finally block.
								ResourceCache.getInstance().releaseSharedResource(testLogFileUri);
							}
						}
					}
					catch(Throwable e)
					{
						PDLog.INSTANCE.log( WebUIDFTPlugin.getDefault(), DFTExecutionMGS.UNEXPECTED_EXCEPTION_IN_TEST_LOG_RELEASE_OPERATION, 49, e );
						
					}
					
			}
		}
		return testLogBreakdown;
	}
	
	/**
	 * Removes both the workspace log file and its file system counterpart. A CoreException is
	 * logged and the file system delete is not tried.
	 */
	private static void deleteExecutionLog( final IFile stats )
	{
		try
		{
			final TestLogOpener opnr = new TestLogOpener(stats);
			final IFile execLog = opnr.getTestLogFile();
			if( execLog.exists() )
			{
				execLog.delete( true, null );
			}
			final File resLog = opnr.getTestLogSystemFile();
			if( resLog.exists() )
			{
				resLog.delete();
			}
		}
		catch( CoreException e )
		{
			PDLog.INSTANCE.log( WebUIDFTPlugin.getDefault(), DFTExecutionMGS.UNEXPECTED_EXCEPTION_IN_TEST_LOG_DELETE_OPERATION, 69 );
		}
	}
	
}
