/*
 * Gathers what a distributed functional test run needs: the project, the Web UI, compound, FT and
 * mobile tests, the browsers and devices, and one location per connected agent. The input is
 * either a navigator selection or the workspace path of an AFT suite file. Each constructor
 * resolves the project, collects tests, then discovers agent locations, and marks the run ready
 * only if every step succeeds. Location discovery asks NextgenLiaison for the known agents and
 * saves a machine file for each active one under the project's dft folder. getAftSuite turns the
 * collected tests and browsers back into an AFT suite object.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.util.MachineUtil;
import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.MajordomoInfo;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.logging.LTCoreSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.navigator.model.ILogicalFolder;
import com.ibm.rational.test.rtw.webgui.dft.navigator.DFTXMLParser;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;
import com.ibm.rational.test.rtw.webgui.playback.preference.WebUIPlaybackPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.automation.core.utils.Guid;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.navigator.AbstractProxy;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Mutable run description; the list getters return the live lists, so callers change this object's
 * state directly.
 */
public class DFTRunData {

	public enum RunType{
		LOCAL,
		REMOTE,
		CLOUD,
		HYBRID};
		
	/**
	 * Each OS name is paired with the temp folder that becomes the agent's root directory when the
	 * suite gives no deployment folder.
	 */
	private String WINDOWS = "WINDOWS"; //$NON-NLS-1$
	private String WINDOWS_TEMP_DIR = "C:\\temp"; //$NON-NLS-1$
	private String LINUX = "LINUX"; //$NON-NLS-1$
	private String LINUX_TEMP_DIR = "/tmp"; //$NON-NLS-1$
	private String MACOSX = "MAC OS X"; //$NON-NLS-1$
	private String MAC_TEMP_DIR = "/tmp"; //$NON-NLS-1$
	
	/**
	 * Must be non-null before either generateLocations overload runs, because
	 * getIFileForDftHostname builds location paths from it.
	 */
	IProject project = null;
    Schedule schedule = null;
    RunType type = RunType.LOCAL;
	
	//remote agent entries read from the AFT suite
	List<DFTRemoteAgentObject> remoteAgentObjs = Collections.<DFTRemoteAgentObject>emptyList();
	
	/* DFT related properties */
    ArrayList<IFile> tests = null;
    /**
     * Filled together with tests by getTests; getAftSuite writes the tests entries first, then
     * these.
     */
    ArrayList<IFile> compTests = null;
    ArrayList<RemoteAgentLocation> locations = null;
    ArrayList<String> cloudLocations = null;
    ArrayList<String> browsers = null;
    ArrayList<String> mobileDevices = null;
    ArrayList<ChannelWithScore> channels = null;
    IPreferenceStore store = null;
    int channelCountFromPrefs = 0;
    boolean considerLocalCompAsAgent = false;
    /**
     * Set true only as the last step of the selection and inputSpec constructors, so any early
     * return there leaves it false.
     */
    boolean ready = false;
    
    protected WebUITestUtils.Searcher searcher = null;
    
    /**
     * When true, the timed generateLocations(int, int) returns at once without searching for
     * agents.
     */
    boolean dftThroughUI = false;
    
    IFile aftSuiteFile = null;
    String aftSuiteId = null;
    
	boolean runFailedTestsOnly = false;
	
	boolean overwrite = false;
	String resultNameForOverwrite = null;
	
	//whether driver binaries are downloaded on remote machines
	boolean remoteAutoDriverDownload = false;

	/**
	 * The store must be assigned before the two preference reads below, since both fall back to
	 * it.
	 */
	public DFTRunData(){
		store = WebUIPlaybackPreferences.instance.getPreferenceStore();
		channelCountFromPrefs = getChannelsCountFromPrefs();
		considerLocalCompAsAgent = considerLocalCompAsAgent();
		tests = new ArrayList<IFile>();
		compTests = new ArrayList<IFile>();
		locations = new ArrayList<RemoteAgentLocation>();
		cloudLocations = new ArrayList<String>();
		browsers = new ArrayList<String>();
		mobileDevices = new ArrayList<String>();
		channels = new ArrayList<ChannelWithScore>();
		
		//accepts web UI, compound, FT and mobile tests
		searcher = new WebUITestUtils.Searcher() {
			@Override
			public void run() {
				init();
				// FT tests, and mobile tests that start with a launch-app step, are accepted
				// whatever the include mask is; Web UI tests need the TESTS bit and compound tests
				// need the COMPOUND_TESTS bit.
				if ((include & TESTS) > 0 && WebUITestUtils.isWebUITest(file)
						&& WebUITestUtils.isStartsWithLaunchApp(file)) {
					acceptableTest = true;
				} else if ((include & COMPOUND_TESTS) > 0 && WebUITestUtils.isCompoundTest(file)) {
					acceptableCompTest = true;
				} else if (WebUITestUtils.isFTTest(file)) {
					acceptableTest = true;
				} else if (WebUITestUtils.isMobileTest(file) && WebUITestUtils.isStartsWithLaunchApp(file)) {
					acceptableTest = true;
				}
			}
		};
	}
	
	public IFile getAftSuiteFile() {
		return aftSuiteFile;
	}
    
    public boolean getRemoteAutoDriverDownload(){
    	return remoteAutoDriverDownload;
    }
    
    public void setRemoteAutoDriverDownload(boolean remoteAutoDriverDownload){
    	this.remoteAutoDriverDownload = remoteAutoDriverDownload;
    }
    
    /**
     * Strips only the last extension, so "Regression.aftsuite" gives "Regression" and "a.b.c"
     * gives "a.b"; returns null when no suite file is set or its full path is empty.
     */
    public String getAftSuiteName() {
    	if(aftSuiteFile!=null && !aftSuiteFile.getFullPath().toString().isEmpty()){
    		
    		String fileName = aftSuiteFile.getName();
    		if(fileName!=null && fileName.length() > 0){
    			int dotIndex = fileName.lastIndexOf('.');
    			if(dotIndex != -1)
    				fileName = fileName.substring(0, dotIndex);
    		}
    		return fileName;    		
    	}
    	return null;
	}

	public void setAftSuiteFile(IFile aftSuiteFile) {
		this.aftSuiteFile = aftSuiteFile;
	}

	public String getAftSuiteId() {
		return aftSuiteId;
	}

	public void setAftSuiteId(String aftSuiteId) {
		this.aftSuiteId = aftSuiteId;
	}

	public IProject getProject(){
    	return project;
    }
    
    public ArrayList<IFile> getTests(){
    	return tests;
    }
    
    public ArrayList<IFile> getCompTests(){
    	return compTests;
    }
    
    public ArrayList<RemoteAgentLocation> getLocations(){
    	return locations;
    }
    
    public ArrayList<String> getBrowsers(){
    	return browsers;
    }
    
    public ArrayList<String> getMobileDevices(){
    	return mobileDevices;
    }
    
    public ArrayList<ChannelWithScore> getChannels(){
    	return channels;
    }
    
    public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}
    
    public String getResultNameForOverwrite() {
		return resultNameForOverwrite;
	}

	public void setResultNameForOverwrite(String resultNameForOverwrite) {
		this.resultNameForOverwrite = resultNameForOverwrite;
	}

	/**
	 * A system property overrides the stored preference, so -Dwebui.aft.channelcount=4 yields 4. A
	 * value that is not an integer makes parseInt throw NumberFormatException, which also fails
	 * the constructor.
	 */
	public int getChannelsCountFromPrefs(){
		String name = "webui.aft.channelcount"; //$NON-NLS-1$
		channelCountFromPrefs = Integer.parseInt(System.getProperty(name, store.getString(name)));
    	return channelCountFromPrefs;
    }
    
    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so an unset or empty value
     * means false.
     */
    public boolean considerLocalCompAsAgent(){
		String name = "webui.aft.localcompasagent"; //$NON-NLS-1$
		considerLocalCompAsAgent = Boolean.valueOf(System.getProperty(name, store.getString(name)));
    	return considerLocalCompAsAgent;
    }
    
    public Schedule getSchedule(){
    	return schedule;
    }
    
    //1st case implemented : DFT launched from context menu
    public DFTRunData(IStructuredSelection selection, boolean dftThoughUI){
    	this();
    	this.dftThroughUI = dftThoughUI;
    	// The project comes from the first selected element that resolves to a resource; without
    	// one the object stays not ready and holds no tests.
    	project = getProject(selection);
    	if(project == null){
    		return;
    	}
    	
    	getTests(selection.toList());
    	generateLocations();
    	
    	ready = true;    	
    }
    
    //2nd case implemented : DFT launched from CommandLine
    
	public List<DFTRemoteAgentObject> getRemoteAgentObjs() {
		return remoteAgentObjs;
	}

	public void setRemoteAgentObjs(List<DFTRemoteAgentObject> remoteAgentObjs) {
		this.remoteAgentObjs = remoteAgentObjs;
	}

	public boolean isRunFailedTestsOnly() {
		return runFailedTestsOnly;
	}

	public void setRunFailedTestsOnly(boolean reRunFailedTestsOnly) {
		this.runFailedTestsOnly = reRunFailedTestsOnly;
	}

	/**
	 * Input is the workspace path of an AFT suite file. A suite with no remote agent entries is
	 * read as a flat list of tests, browsers and devices, and locations come from every active
	 * agent. Otherwise the agent entries drive the run, and only agents listed there become
	 * locations.
	 */
	public DFTRunData(String inputSpec) throws Exception{
    	this();

    	/*  Extract project from inputSpec Path	*/
    	extractProject(inputSpec);
    	
    	// Rejects the suite before any parsing if it mixes application OS types or holds Windows
    	// tests.
    	doesAFTSuiteContainValidMixOfTests(inputSpec);
    	
    	DFTXMLParser testsXMLParser = new DFTXMLParser(inputSpec);
    	    	
    	//set the testsuite id
    	List<String> aftSuiteIds = testsXMLParser.getSpecificNodesList("inits", "id"); //$NON-NLS-1$ //$NON-NLS-2$
    	// Only the first id under the inits nodes is used.
    	if(aftSuiteIds != null && aftSuiteIds.size() > 0)
    		aftSuiteId = aftSuiteIds.get(0);
    	
    	//extract remotAgent objects
    	remoteAgentObjs = testsXMLParser.getRemoteAgentObjectsList();
    	// A null or empty agent list means the suite has no per-agent sections, so the flat nodes
    	// are read instead.
    	if(remoteAgentObjs == null || remoteAgentObjs.isEmpty()){
        	ArrayList<String> testList = (ArrayList<String>) testsXMLParser.getSpecificNodesList("test", "path"); //$NON-NLS-1$ //$NON-NLS-2$
        	ArrayList<IResource> testFilesList = getFilesList(testList);
        	
        	//browser settings
        	browsers = (ArrayList<String>) testsXMLParser.getSpecificNodesList("browser", Arrays.asList(new String[]{"name","headless", "devicemode", "private"} )); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	// getAftSuite expects each entry as name::headless::devicemode::private, because it
        	// reads positions 0, 1 and 3 after splitting on "::". Duplicates are removed before
        	// browser names are validated.
        	browsers = removeDuplicates(browsers);
        	browsers = WebUITestUtils.getValidBrowserNames(browsers);
        	mobileDevices = (ArrayList<String>) testsXMLParser.getSpecificNodesList("device", "id"); //$NON-NLS-1$ //$NON-NLS-2$
        	
        	// Browsers and devices are already stored at this point, but with no resolvable tests
        	// the object stays not ready.
        	if(testFilesList == null ||  testFilesList.size() <= 0){
        		return; //	No tests specified, so what to run
        	}
        	getTests((List) testFilesList);
        	if(project == null){
        		return;
        	}
        	generateLocations();
    	} else {
    		// Only the first agent entry is checked for browser or mobile tests.
    		if(!(remoteAgentObjs.get(0).getBrowserTests().size() > 0 || remoteAgentObjs.get(0).getMobileTests().size() > 0)){
    			return; //	No tests specified, so nothing to run
    		}
    		if(project == null){
    			return;
    		}
    		// Passing the agent count makes setupAvailableLocations keep only agents named in the
    		// suite and use their deployment folders.
    		setupAvailableLocations(remoteAgentObjs.size());
    	}
	
    	ready = true;
    }
    
    /**
     * Tries ever shorter suffixes of the path against the workspace. For example,
     * "/home/ws/Proj/x.aftsuite" tries "home/ws/Proj/x.aftsuite", then "ws/Proj/x.aftsuite", then
     * "Proj/x.aftsuite". A later match overwrites an earlier one, and the walk stops once one
     * segment is left.
     */
    private void extractProject(String inputSpec){
    	IPath path = new Path(inputSpec);
    	path = path.makeRelative();
    	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    	while(path.segmentCount() > 1 /*ignore root elm*/ ) {
    		IResource resource = root.findMember(path);
    		if(resource != null) {
    			System.out.println(resource.toString());
    			project  = resource.getProject();
    		}
    		path = path.removeFirstSegments(1);
    	}
    }
    
    /**
     * Uses the same suffix walk as extractProject. Each suffix that resolves to an AFT test asset
     * has its suite loaded and its tests counted by application OS.
     */
    private void doesAFTSuiteContainValidMixOfTests(String inputSpec) throws AFTException{
    	IPath path = new Path(inputSpec);
    	path = path.makeRelative();
    	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    	try {
	    	while(path.segmentCount() > 1 /*ignore root elm*/ ) {
	    		IResource resource = root.findMember(path);
	    		if (resource instanceof IFile) {
		    		if (WebUITestUtils.isAFTestAsset((IFile) resource, true)) 
		    		{
		    			IFile res = (IFile)resource;
		    			AFTSuite aftSuite = WebUITestUtils.getAFTSuite(res, false);
		    			Map<ApplicationOS, Integer> mapByTestType = WebUITestUtils.testsExistingByApplicationOS(aftSuite);
		    			if(WebUITestUtils.hasMixedApplicationOS(mapByTestType))
		    				throw new AFTException(DFTExecutionMGS.ERROR_CONTAINS_MULTI_TYPE_TEST);
		    			// A Windows application count above zero means the suite holds tests of a
		    			// type that cannot run here.
		    			if(mapByTestType.get(ApplicationOS.WINDOWS) > 0)
		    				throw new AFTException(DFTExecutionMGS.ERROR_CONTAINS_INVALID_TEST);
		    		}
	    		}
	    		path = path.removeFirstSegments(1);
	    	}
    	}
    	catch(Exception e){
    		
    		// Any exception raised while the suite is inspected surfaces to the caller as the
    		// invalid-test error.
    		throw new AFTException(DFTExecutionMGS.ERROR_CONTAINS_INVALID_TEST);
    	}
    }
    
    /**
     * Sorts the caller's list in place, then keeps the first item of each run of equal strings.
     * For example, ["b","a","b"] becomes ["a","b","b"] and returns ["a","b"]. Null entries make
     * compareTo throw. Starting at index 0 is harmless, because entry 0 equals prevEntry and is
     * skipped.
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> list)
    {
    	ArrayList<String> listWithoutDuplicaes = new ArrayList<String>();
    	int len = 0;
    	if(list == null || (len = list.size()) == 0)
    		return listWithoutDuplicaes; 

    	Collections.sort(list, new Comparator<String>() {
    	    @Override
    	    public int compare(String path1 , String path2) {
    	        return path1.compareTo(path2);
    	    }
    	});
    	
    	String prevEntry = list.get(0);
    	listWithoutDuplicaes.add(prevEntry);
    	
    	for(int i = 0; i < len; i++){
    		String currentEntry = list.get(i);
    		if(!prevEntry.equals(currentEntry)){
    			prevEntry = currentEntry;
    			listWithoutDuplicaes.add(prevEntry);
    		}
    	}
    	return listWithoutDuplicaes;
    }
    
	/**
	 * Each path string is resolved in order: as a project named by its last segment, then as a
	 * container at that file-system location, then as a workspace file. The first existing match
	 * is kept, and paths matching nothing are silently dropped. A path that makes a workspace call
	 * throw is logged and skipped, so the other entries are still resolved.
	 */
	public ArrayList<IResource> getFilesList(ArrayList<String> testsList){
    	ArrayList<IResource> filesList = new ArrayList<IResource>();
    	int len = 0;
    	if(testsList == null || (len = testsList.size()) == 0)
    		return filesList;
    	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    	for(int i = 0; i < len; i++){
    		String item = testsList.get(i);
    		try{
    			IPath path = new Path(item);
    			IResource resource = null;
                if((resource = root.getProject(path.lastSegment())) != null && resource.exists()) {
                      filesList.add(resource);
                } else if((resource = root.getContainerForLocation(path)) != null && resource.exists()) {
                      filesList.add(resource);
                } else if((resource = root.getFile(path)) != null && resource.exists()) {
                      filesList.add(resource);
                }
    		}catch(Exception e){
    			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE,"RPTC0004E_VARIABLE_INIT_FILE_ERROR", 69, new String[]{item}, e); //$NON-NLS-1$
    			e.printStackTrace();
    		}
    	}
    	return filesList;
    }
    
    /**
     * Only StructuredSelection instances are searched. The first element that is a resource, a
     * proxy over a resource, or a logical folder backed by a resource decides the project.
     */
    private IProject getProject(ISelection selection) {
		if (selection instanceof StructuredSelection) {
			Iterator<?> i = ((IStructuredSelection) selection).iterator();
			while (i.hasNext()) {
				Object object = i.next();
				if (object instanceof IResource) {
					return ((IResource) object).getProject();
				}
				if (object instanceof AbstractProxy) {
					object = ((AbstractProxy) object).getUnderlyingResource();
					if (object instanceof IResource) {
						return ((IResource) object).getProject();
					}
				} else if (object instanceof ILogicalFolder) {
					ILogicalFolder logical = (ILogicalFolder) object;
					object = logical.getResource().getResource();
					if (object instanceof IResource) {
						return ((IResource) object).getProject();
					}
				}
			}
		}
		return null;
	}

    /**
     * Resolves proxies but not logical folders, and returns the project of the first element that
     * yields a resource.
     */
    private IProject getProject(final Iterator<?> i) {
        while (i.hasNext()) {                                           
        	Object object = i.next();                   
        	if (object instanceof AbstractProxy) {
        		object = ((AbstractProxy) object).getUnderlyingResource();
        	}
        	if (object instanceof IResource) {              
        		return ((IResource) object).getProject();
        	}                       
        }

        return null;
    }
    		
	/**
	 * Rebuilds both test lists from scratch. The shared searcher is reset and set to include
	 * everything for each element, so a narrowed mask from one logical folder does not carry over
	 * to the next.
	 */
	private void getTests(List<Object> list) {
		tests.clear();
		compTests.clear();
		
		for ( Object object : list) {
			searcher.init();
			searcher.include = WebUITestUtils.Searcher.ALL;
			IResource resource = null;
			boolean validFolder = true;
			if (object instanceof IResource) {
				resource = (IResource) object;
			} else if (object instanceof AbstractProxy) {
				resource = ((AbstractProxy)object).getUnderlyingResource();
			} else if (object instanceof ILogicalFolder) {
				ILogicalFolder logicalFolder = (ILogicalFolder)object;
				resource = logicalFolder.getResource().getResource();
				// A logical folder narrows the search to plain tests or compound tests by its
				// category; a folder of any other category is skipped.
				if (logicalFolder.getCategory().hasResourceType("com.ibm.rational.test.lt.test")) { //$NON-NLS-1$
					searcher.include = WebUITestUtils.Searcher.TESTS;
				} else if (logicalFolder.getCategory().hasResourceType("com.ibm.rational.test.lt.scenario")) { //$NON-NLS-1$
					searcher.include = WebUITestUtils.Searcher.COMPOUND_TESTS;
				} else {
					validFolder = false;
				}
			}
			// Elements of other types leave resource null and are ignored.
			if (resource != null && validFolder)
				WebUITestUtils.getTestsFromResource(resource, searcher, tests, compTests);
		}
	}
	
	/**
	 * Passing zero means no suite-based filtering, so every active agent becomes a location.
	 */
	public void generateLocations() {
		locations.clear();
		setupAvailableLocations(0);
		getCloudLocations();
	}
	
	/**
	 * Polls for agents until a location is found. With maxTimeoutInsecs 60 and delayinSec 10,
	 * noOfTries is 6 and the do-while makes up to 7 attempts, sleeping 10 seconds after each
	 * failed one. When delayinSec is 0, or not below the timeout, exactly one attempt is made.
	 */
	public void generateLocations(int maxTimeoutInsecs, int delayinSec) {
		if(dftThroughUI)
			return;
		
		int remoteAgentsCount = 0;
		
		//if the AFTSuite has information only about the local host,
		//remoteAgentsCount will be (1 - 1), hence no check is performed for locations
		List<DFTRemoteAgentObject> remoteAgents = getRemoteAgentObjs();
		// If the loopback entry is the only agent in the suite, the count drops to zero and no
		// search runs; with no agent entries the search runs unfiltered.
		if(remoteAgents != null && !remoteAgents.isEmpty()){
			remoteAgentsCount = getRemoteAgentObjs().size();
			if(WebUITestUtils.getDFTReomteAgentObject
					("127.0.0.1", getRemoteAgentObjs()) != null)
					remoteAgentsCount--;
			if(remoteAgentsCount == 0)
				return;
		}
		
		int noOfTries = 0;
		if(delayinSec > 0 && maxTimeoutInsecs > delayinSec){
			noOfTries = maxTimeoutInsecs/delayinSec;
		}
		
		// Locations are cleared each round because setupAvailableLocations only appends to the
		// list.
		do {
			locations.clear();
			setupAvailableLocations(remoteAgentsCount);
			getCloudLocations();
			
			if(getLocations().size() > 0 || getCloudLocations().size() > 0){
				System.out.println("No of Locations found : " + getLocations().size());
				break;
			}
			
			System.out.println("Looking for the locations waited : " + delayinSec +"secs");
			try {
				Thread.sleep(delayinSec*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while(noOfTries-- > 0);
	}
	
	/**
	 * For each agent known to the liaison, derives a host key, OS name and root folder. It then
	 * writes a machine file for each active agent, and records a RemoteAgentLocation only when
	 * that file exists afterwards. With a positive count, agents not found in the suite's agent
	 * entries are skipped.
	 */
	@SuppressWarnings("restriction")
	private void setupAvailableLocations( int remoteAgentsCount) {
		ILiaison liaison = NextgenLiaison.INSTANCE;
		Map<String, MajordomoInfo> map = liaison.getMajordomoInfo();
		Iterator<MajordomoInfo> i = map.values().iterator();
		while(i.hasNext()) {
			MajordomoInfo info = i.next();
			String hostNameOrIp = info.getHostName();
			if(hostNameOrIp==null) {
				hostNameOrIp = info.getAddress();
			}
			
			// Normalized here and again in getIFileForDftHostname, so the location name and file
			// name come from the same form.
			hostNameOrIp = DFTXMLParser.normalizeDftHostname(hostNameOrIp);
			
			String osName = WINDOWS;
			String rootdir = WINDOWS_TEMP_DIR;
			
			// OS detection is by name prefix; anything that starts with neither "Mac" nor "Linux"
			// keeps the Windows values.
			if (info.getOSName().startsWith("Mac")) { //$NON-NLS-1$
				osName = MACOSX;
				rootdir = MAC_TEMP_DIR;
			} else if (info.getOSName().startsWith("Linux")) { //$NON-NLS-1$
				osName = LINUX;
				rootdir = LINUX_TEMP_DIR;
			}
			
			//take the deployment folder of remote machines from the .aft suite, if given
			if(remoteAgentsCount > 0){
				// A blank deployment folder keeps the OS default, such as /tmp on Linux.
				DFTRemoteAgentObject remoteObj = WebUITestUtils.
						getDFTRemoteAgentObjectByHostNameOrAddress(info, getRemoteAgentObjs());
				if(remoteObj == null)
					continue;
				
				String deploymentFolder = remoteObj.getDeploymentFolder();
				if(deploymentFolder!=null && deploymentFolder.trim().length()>0)
					rootdir = deploymentFolder.trim();
			}
			
			// Inactive agents still pass the filter above but get no machine file and no location.
			if(info.isActive()) {
				IFile location = getIFileForDftHostname(getProject(), hostNameOrIp);
				
				String resourceName = hostNameOrIp;
				// The host string serves as both the resource name and the address of the machine
				// constraint.
				CFGMachineConstraint cfgmc = MachineUtil.createNew(location, resourceName, hostNameOrIp, rootdir, osName);
				if (cfgmc != null) {
					
					//save the machine resource through a RemoteHost
					Resource resource = cfgmc.eResource();
					// The constraint's resource URI is wrapped in a RemoteHost, and the resource
					// it reports is what gets saved. A save failure is rethrown unchecked and
					// aborts the whole scan.
					RemoteHost remHost = ScheduleFactory.eINSTANCE.createRemoteHost();
					String strURI = resource.getURI().toString();
					remHost.setMachineURI(strURI);
					resource = remHost.getMachineResource();
					remHost.setEnableIPAliasing(false);
					remHost.setUseAllInterfaces(false);
					try {
						EMFUtil.save(resource);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}

				// Checked after the save, so a failed createNew that leaves no file simply adds no
				// location.
				if (location.exists()) {
					getLocations().add(new RemoteAgentLocation(resourceName, hostNameOrIp, rootdir, osName, location));
					System.out.println("Successfully created a location");
				}
			}
		}
	}
	
	/**
	 * Returns a file representation of a dft host
	 * @param project
	 * @param hostname
	 * @return IFile
	 */
	private static IFile getIFileForDftHostname(IProject project, String hostname) {
		// For a project at /Proj the result is /Proj/dft/, followed by the normalized host name
		// and ".location". The file handle is returned whether or not it exists yet.
		IPath path = project.getFullPath();
		path = path.append("dft"); //$NON-NLS-1$
		path = path.append(DFTXMLParser.normalizeDftHostname(hostname)+ ".location"); //$NON-NLS-1$
		return ResourcesPlugin.getWorkspace().getRoot().getFile(path);
	}
	
	public ArrayList<String> getCloudLocations(){
		return cloudLocations;
	}
	
	public void addCloudLocation(String locationTemplate){
		cloudLocations.add(locationTemplate);
	}
	
	public RunType getType() {
		return type;
	}

	public void setType(RunType type) {
		this.type = type;
	}
	
	/**
	 * Reads browsers only from the first agent entry. The result is empty when there are no
	 * entries and null when the first entry is null. For "devicebrowser_abc_x" the id is "abc",
	 * the text between the first and second underscore. Ids are kept once, in first-seen order.
	 */
	public ArrayList<String> getDevices(){
		ArrayList<String> devices = new ArrayList<String>();
		if(getRemoteAgentObjs() == null || getRemoteAgentObjs().isEmpty())
			return devices;
		
		DFTRemoteAgentObject localObj = remoteAgentObjs.get(0);
		if(localObj == null)
			return null;
		
		for(String browser : localObj.getBrowsers()){
			if(browser.contains("devicebrowser")){
				//the device id follows the first underscore
				String deviceId = browser.split("_")[1];
				if(!devices.contains(deviceId))
					devices.add(deviceId);
			}
		}
		
		return devices;
	}
	
	/**
	 * Each call generates a new Guid and stores it in aftSuiteId, replacing any id read from a
	 * suite file. All tests go into a single group.
	 */
	public AFTSuite getAftSuite(){
		AFTSuite execObject = new AFTSuite();
		aftSuiteId = new Guid().toString();
		execObject.setId(aftSuiteId);
		execObject.setType("com.ibm.rational.test.ft.aftsuite"); //$NON-NLS-1$
		
		// AFT Suite < groups >
		List<AFTSuite.Group> groupsObject = execObject.getGroup();
		
		AFTSuite.Group groupObject = new AFTSuite.Group();
		groupsObject.add(groupObject);
		
		//  AFT Suite < tests > node
		AFTSuite.Group.Tests aftTestsObject = new AFTSuite.Group.Tests();
		groupObject.setTests(aftTestsObject);
			
		//  AFT Suite < tests > < test > node
		List<AFTSuite.Group.Tests.Test> aftTestListObject = aftTestsObject.getTest();
		
		// Set the test paths
		AFTSuite.Group.Tests.Test aftTest = null;
		// Paths are full workspace paths, so getFilesList can resolve them again through its
		// workspace-file branch.
		for(IFile file : tests ){
			aftTest = new AFTSuite.Group.Tests.Test();
			aftTest.setPath(file.getFullPath().toString());
			aftTestListObject.add(aftTest);
		}
		for(IFile file : compTests ){
			aftTest = new AFTSuite.Group.Tests.Test();
			aftTest.setPath(file.getFullPath().toString());
			aftTestListObject.add(aftTest);
		}
		
		AFTSuite.Group.Browsers browsersObject = new AFTSuite.Group.Browsers();
		groupObject.setBrowsers(browsersObject);
		
		//Browser Node
		AFTSuite.Group.Browsers.Browser browserObject = null;		

		for(String browser : browsers){
			browserObject = new AFTSuite.Group.Browsers.Browser();
			browserObject.setName(browser);
			// The name set above is replaced by the first segment. For example,
			// "chrome::true::false::false" gives chrome with headless true and private false,
			// while a bare "firefox" gets false for both.
			String[] browserDetails = (browser != null) ? browser.split("::") : null; //$NON-NLS-1$
			if(browserDetails != null){
				String browserName = browserDetails[0]; 
				browserObject.setName(browserName);
				
				String headless = "false"; //$NON-NLS-1$
				// Boolean.valueOf turns any text other than "true" in any letter case into false.
				if(browserDetails.length >= 2 && browserDetails[1] != null) { 
					headless = browserDetails[1];
				}
				browserObject.setHeadless(Boolean.valueOf(headless));
				
				String inprivate = "false"; //$NON-NLS-1$
				if(browserDetails.length >= 4 && browserDetails[3] != null) {
					inprivate = browserDetails[3];
				}
				browserObject.setInPrivate(Boolean.valueOf(inprivate));
			}
			browsersObject.getBrowser().add(browserObject);
		}
		return execObject;
	}
}
