/*
 * Builds a hidden schedule test suite that runs one test in parallel, with one user group per
 * ready device and per selected browser, saves it beside that test and later deletes it again.
 * createScheduleInMemory picks an unused file name, fills schedule options, adds a group per
 * target through createUserGroupForTarget, and after a successful save stores the path and suite
 * on the MoebExecutionControl. cleanUp reads those same two fields, so it only has work to do
 * after a save has succeeded. Each group's target is passed to the test through a string variable,
 * whose name getSelectionVar derives from the target's text.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.RampProfile;
import com.ibm.rational.test.common.schedule.RampStage;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.ThinkScheme;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;
import com.ibm.rational.test.common.schedule.workload.WorkloadFactory;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;
import com.ibm.rational.test.lt.execution.plugin.LTExecutionPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.core.util.JavaUtil;

@SuppressWarnings("restriction")
final class ParallelExecUtils {
	private static final String COLON = ":";
	/**
	 * Read once when the class loads, from the system property named after this class plus
	 * ".keepTemporaryScheduleResource"; when true, cleanUp leaves the saved schedule and generated
	 * source in place.
	 */
	private static final boolean keepTemporaryScheduleResource = Boolean.getBoolean(ParallelExecUtils.class.getName()+".keepTemporaryScheduleResource");  //$NON-NLS-1$
	private static final String TESTSUITEEXT = ".testsuite"; //$NON-NLS-1$
	
	static String ensureRptExternalIsSet() {
		String retVal = null;
		return retVal;
	}
	
	static TPFTest createScheduleInMemory(MoebExecutionControl moebConfig) {
		IFile calledTest = moebConfig.mainTest;
		Collection<ExecutionManager.ReadyDevice> readyDevices = moebConfig.readyDevices;
		Collection<String> selectedBrowsers = moebConfig.userSelectedBrowsers;
		// One virtual user per target: for example 2 ready devices and 3 browsers give 5 users,
		// and a null browser list counts as zero.
		int numUsers = (readyDevices.size() + ((selectedBrowsers != null) ? selectedBrowsers.size() : 0));
		String baseTestName = calledTest.getFullPath().removeFileExtension().lastSegment();
		IPath parentPath = calledTest.getFullPath().removeLastSegments(1);
		IPath schedulePath = parentPath.append("Parallel-"+baseTestName+TESTSUITEEXT);		 //$NON-NLS-1$
		IFile iSchedule = ResourcesPlugin.getWorkspace().getRoot().getFile(schedulePath);
		// Starts at 1 so the first retry is "(2)": for a test "Login" the names tried are
		// "Parallel-Login.testsuite", then "Parallel-Login(2).testsuite",
		// "Parallel-Login(3).testsuite" and so on, until no workspace file exists at that path.
		int idx = 1;
		while(iSchedule.exists()) {
			schedulePath = parentPath.append("Parallel-"+baseTestName+"("+(++idx)+")"+TESTSUITEEXT);		 //$NON-NLS-1$ //$NON-NLS-2$
			iSchedule = ResourcesPlugin.getWorkspace().getRoot().getFile(schedulePath);
		}
		
		// The resource is only created in a new resource set here; nothing reaches the workspace
		// until schedule.save() below.
		ResourceSet rs = new ResourceSetImpl();
		URI uri = URI.createPlatformResourceURI(schedulePath.toString(), false);
		Resource resource = rs.createResource(uri);
		
		final ITestSuite testSuite = HyadesFactory.INSTANCE.createTestSuite(resource);
		testSuite.setType("com.ibm.rational.test.lt.schedule"); //$NON-NLS-1$
		testSuite.setName(calledTest.getFullPath().removeFileExtension().lastSegment());
		
		IImplementor implementor = HyadesFactory.INSTANCE.createImplementor(testSuite, false);
		// Falls back to "Test" when no valid Java class name can be made from the suite name; the
		// resulting "test.<class>" resource is what cleanUp later maps to a .java file.
		String clsName = JavaUtil.getValidClassName(testSuite.getName(), true);
		if(clsName == null) {
			clsName = "Test"; //$NON-NLS-1$
		}
		implementor.setResource("test."+clsName); //$NON-NLS-1$
		
		Schedule schedule = ScheduleFactory.eINSTANCE.createNewSchedule(testSuite);
		schedule.setDescription("com.ibm.rational.test.lt.HiddenResourceDescription"); //$NON-NLS-1$
		schedule.setName(testSuite.getName());
		ScheduleOptions2 options = (ScheduleOptions2)schedule.getOptions(ScheduleOptions2.class.getName());
		options.setNumUsers(numUsers);

		// The first ramp stage is expected to exist and gets the same total user count as the
		// options, so all targets start together.
		RampProfile rampProfile = schedule.getRampProfile();
		((RampStage)rampProfile.getRampStages().get(0)).setNumUsers(numUsers);
		rampProfile.setProperty("isSynthesizedSchedule", true);		 //$NON-NLS-1$

		options.setEnableRunDuration(false);
		options.setRunDuration(60000);
		options.setRunDurationUnits(2);
		options.setStatisticsSampleInterval(5000);
		options.setStatisticsSampleUnits(1);
		options.setStatisticsLogLevel(100);
		options.setThinkScheme(ThinkScheme.RECORDED);
		
		// The limit comes from the execution plugin's preferences, stored in seconds, so a
		// preference of 5 becomes 5000 here.
		boolean requiresThinkTimeLimit = LTExecutionPlugin.getInstance().getPreferenceStore().getBoolean("MaxThinkTimeOn"); //$NON-NLS-1$
		options.setEnableMaxThinkTime(requiresThinkTimeLimit);
		if(requiresThinkTimeLimit) {
			int seconds = LTExecutionPlugin.getInstance().getPreferenceStore().getInt("MaxThinkTime"); //$NON-NLS-1$
			options.setMaxThinkTime(seconds * 1000);
			options.setMaxThinkTimeUnits(1);
		}

		options.setTestLogAllLevel(100);
		options.setTraceLogLevel(49);
		options.setNextGroupNumber(1);		
			
		// Shared by both loops below, so a browser group cannot reuse a name already taken by a
		// device group.
		Set<String> groupNames = new HashSet<String>();

		// Each device group is named from the device description and binds
		// "RTW_Mobile_Selected_Device" to the device's UID.
		for(ExecutionManager.ReadyDevice dev : readyDevices) {
			createUserGroupForTarget(schedule, calledTest, moebConfig.isCompoundTest, groupNames, dev.deviceDetails.description,
					"RTW_Mobile_Selected_Device", dev.getDeviceUid()); //$NON-NLS-1$
		}

		if (selectedBrowsers != null) {
			for (String browser : selectedBrowsers) {
				// Browser groups use the entry text both as group name base and as the variable
				// value, with the variable name chosen from that same text.
				createUserGroupForTarget(schedule, calledTest, moebConfig.isCompoundTest, groupNames, browser, getSelectionVar(browser), browser);
			}
		}

		// The control object is updated only after a successful save; on any exception it is
		// logged, null is returned and schedulePath and testSuite keep their earlier values.
		try {
			schedule.save();
			moebConfig.schedulePath = schedulePath;
			moebConfig.testSuite = testSuite;
			return (TPFTest) testSuite;
		} catch (Exception e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
		}			
		return null;
	}
	

	/**
	 * Determines the proper selection variable based on the users selection (ie. Mobile, Windows, or RTW WebUI).
	 * 
	 * @param selectedUserInput the user's selection
	 * @return the selection variable name. Returns default value of
	 * 			RTW_WebUI_Browser_Selection.
	 */
	private static String getSelectionVar(String selectedUserInput) {
		String selectionVar = "RTW_WebUI_Browser_Selection";  // default selection var
		if (isMobileTarget(selectedUserInput)) {
			selectionVar = "Mobile_Device_Selection";
		} else if (isWindowsAppTarget(selectedUserInput)) {
			selectionVar = "Windows_Device_Selection";
		}
		return selectionVar;
	}
	
	public static boolean isMobileTarget(String targetName) {
        boolean isMobile = false;
    	// A target is mobile only if it contains a colon and the text before the first colon,
    	// trimmed and lower-cased, is in the set below; for example " iOS :iPhone 14" yields "ios"
    	// and so true, while "chrome" has no colon and yields false.
    	if (targetName != null && targetName.contains(COLON)) {
    		String [] split = targetName.split(COLON);
            Set<String> mobileOS = new HashSet<String>();
            Collections.addAll(mobileOS, 
            		new String[] { "emulator", "android", "bitbar", "perfecto", "simulator", "ios", "pcloudy", "browserstack", "lambdatest" });	//$NON-NLS-1$
            if (mobileOS.contains(split[0].trim().toLowerCase())) {
            	isMobile = true;
            }
    	}
        return isMobile;
    }

	private static boolean isWindowsAppTarget(String targetName) {
        // Null, empty or whitespace-only names are never Windows targets; otherwise the name must
        // equal "local machine" ignoring case or be a dotted IPv4 address, checked on the
        // untrimmed text.
        if (targetName != null && !targetName.trim().equals("")) { //$NON-NLS-1$
			if (targetName.equalsIgnoreCase("local machine")) { //$NON-NLS-1$
                return true;
            } else {
                return isIPAddress(targetName);
            }
        }
        return false;
    }
    
    private static boolean isIPAddress(String ipAdd) {
        String zeroTo255 = "(\\d{1,2}|(0|1)\\" //$NON-NLS-1$
                + "d{2}|2[0-4]\\d|25[0-5])"; //$NON-NLS-1$
        String regex = zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(ipAdd);
        // matches() requires the whole string to fit, so surrounding spaces or a port suffix make
        // this false.
        return m.matches();
    }	
	
	private static void createUserGroupForTarget(Schedule schedule, IFile calledTest, boolean isCompoundTest, 
			Set<String> groupNames, String groupNameBase, String fixedVariableName, String target) {
		UserGroup userGroup = ScheduleFactory.eINSTANCE.createUserGroup(schedule);
		
		// Duplicate names get a numeric suffix from 2: two devices both described "Pixel 6" become
		// "Pixel 6" and "Pixel 6 #2".
		String groupName = groupNameBase;		
		int idx = 2;
		while(groupNames.contains(groupName)) {
			groupName = groupNameBase + " #" + (idx++);
		}
		groupNames.add(groupName);
		
		userGroup.setName(groupName);
		userGroup.setSizeType(AmountType.ABSOLUTE);
		// An absolute size of 1 gives each target exactly one virtual user, matching the total set
		// in createScheduleInMemory.
		userGroup.setGroupSize(1);
		schedule.getGroups().add(userGroup);			
		
		Scenario scenario = ScheduleFactory.eINSTANCE.createScenario(schedule);
		scenario.setDefault(true);
		userGroup.getScenarios().add(scenario);
		
		// A compound test needs the compound invocation type; both are created against the
		// schedule's test and then handled through the CBTestInvocation type.
		CBTestInvocation testInvocation = (CBTestInvocation) (isCompoundTest ? BehaviorFactory.eINSTANCE.createCBCompoundTestInvocation(schedule.getTest()): BehaviorFactory.eINSTANCE.createCBTestInvocation(schedule.getTest()));
		testInvocation.setTestPath(calledTest.getFullPath().toPortableString());
		testInvocation.setName(calledTest.getFullPath().removeFileExtension().lastSegment());
		scenario.getElements().add(testInvocation);

		WorkloadSupport workloadSupport = userGroup.getWorkloadSupport();
		// The variable initialization is attached to this group's workload support, so each group
		// sees its own target value under the fixed variable name.
		VariableInitialization varInit = WorkloadFactory.eINSTANCE.createVariableInitialization();
		workloadSupport.getWorkloadSupporters().add(varInit);
		CBVarInit var = VariablesFactory.eINSTANCE.createCBVarInit();
		var.setName(fixedVariableName);
		CBValueString value = ValueFactory.eINSTANCE.createCBValueString();
		var.setValue(value);
		value.setValue(target);
		varInit.getCBVarInits().add(var);
	}

	
	static void cleanUp(MoebExecutionControl moebConfig) {
		// Does nothing unless a schedule was saved and the keep flag is off.
		if(moebConfig.testSuite != null && keepTemporaryScheduleResource == false) {
			// The schedule file and the generated source are removed in separate try blocks, so a
			// failure deleting one still lets the other be attempted.
			try {
				IFile iSchedule = ResourcesPlugin.getWorkspace().getRoot().getFile(moebConfig.schedulePath);
				if(iSchedule.exists()) {
					iSchedule.delete(true, new NullProgressMonitor());
				}
			} catch (CoreException e) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
			} catch (Throwable t) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, t);
			}
			
			try {
				IContainer container = null;
				// A single-segment implementor location names a project, for example "MyProj"; a
				// longer one such as "MyProj/src" names a folder.
				IPath loc = new Path(moebConfig.testSuite.getImplementor().getLocation());
				if(loc.segmentCount() == 1) {
					container = ResourcesPlugin.getWorkspace().getRoot().getProject(loc.toString());
				} else {
					container = ResourcesPlugin.getWorkspace().getRoot().getFolder(loc);
				}
				IImplementor implementor = moebConfig.testSuite.getImplementor();
				String codeGenResource = implementor.getResource();
				// The implementor resource is turned into a relative file path, so "test.Login"
				// becomes "test/Login.java" inside that container.
				IFile iCodeGenFile = container.getFile(new Path(codeGenResource.replace('.', '/')+".java")); //$NON-NLS-1$
				if(iCodeGenFile.exists()) {
					iCodeGenFile.delete(true, new NullProgressMonitor());
				}								
			} catch (CoreException e) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
			} catch (Throwable t) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, t);
			}			
		}
	}
}
