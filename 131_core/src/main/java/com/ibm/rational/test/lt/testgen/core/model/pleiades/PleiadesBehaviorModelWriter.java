/*
 * Holds one LTTest built from the base name given to init, lets protocol handlers reach it through
 * getTest, and on finish runs post-processing passes over it before persisting it. The finish
 * sequence applies enabled data transformers, records the transform settings in the test, runs
 * automatic data correlation, applies each listed rule file and then any implied rule files
 * collected during transformation, and stores the generation configuration. When a split list
 * exists, the test is cut into separate test files and, for two or more files, a schedule is
 * created; otherwise the single test is saved. Either way the test is then unloaded and the field
 * cleared.
 */
package com.ibm.rational.test.lt.testgen.core.model.pleiades;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.datacorrelation.rules.RuleDataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.NullRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datatransform.testgen.DataTransformer;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.models.behavior.refactor811.HeadlessSplitTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestArguments;
import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.config.InitializationException;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.ui.ValidateTestName;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * This is the interface to the "Pleiades" Behavior Model; it is used to write information collected
 * from processing protocol elements and annotations into a behavioral model 
 */
public class PleiadesBehaviorModelWriter implements IBehaviorModelWriter {
	/**
	 * Workspace path of the test, set by init; also the basis for the schedule name built after
	 * splits.
	 */
	private String testSuiteBaseName;
	/**
	 * Created by the first init call and set back to null when finish unloads it, so getTest
	 * returns null after a successful finish.
	 */
	private LTTest ltTest = null;
	
	// if null, do not create splits
	private ArrayList/*<SplitData>*/ splits = null;

	public PleiadesBehaviorModelWriter() {}
	@Override
	public void initSplits() {
		// Must be called before addSplit, which adds to this list without a null check; a non-null
		// list also switches finish to the split path.
		splits = new ArrayList();
	}

	@Override
	public void clearSplits() {
		// Setting null rather than emptying the list makes finish save the whole test instead of
		// splitting it.
		splits = null;
	}

	@Override
	public ArrayList getSplits() {
		return splits;
	}

	@Override
	public void addSplit(IBehaviorModelWriter.SplitData newSplit) {
		splits.add(newSplit);
	}

	@Override
	public void init(Object initData) throws InitializationException {
		// make sure test object exists and is initialized	
		testSuiteBaseName = (String)initData;
		// A second init keeps the existing test and only replaces the base name.
		if (ltTest == null) {
	   		// create and initialize behavior model "test" object
			ltTest = LttestFactory.eINSTANCE.createLTTest(testSuiteBaseName);
		}
	}
	
	public String getTestSuiteBaseName() {
		return testSuiteBaseName;
	}

	// supports progress monitor
	public void finish(Object prefs, IProgressMonitor monitor) throws InitializationException
	{
		// Kept in a field so the one-argument finish reports to it; the field stays set for any
		// later finish call.
		this.monitor = monitor;
		finish(prefs);
	}
	
	private IProgressMonitor monitor = null;
	@Override
	public void finish(Object initData) throws InitializationException {
		// Falls back to a monitor that ignores reports, so later steps can tick it
		// unconditionally.
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
    	// Passed to the data transformer to collect rule files, then read for the implied
    	// correlation pass further down.
    	Set<File> impliedRulesFiles = new HashSet<File>();
		try {
	    	IExtensionPreferences prefs = (IExtensionPreferences)initData;
			if (prefs.isDataTranformationEnabled()) {
		    	updateMonitor("TRANSFORMS", "", monitor, 0);
				DataTransformer dt = DataTransformer.getInstance();
				
				List<String> ids = prefs.getEnabledDataTransformerIds();
				IContainer container = prefs.getOutputContainer();
				// Gives the transform step one progress tick per enabled transformer id.
				dt.transformData(ltTest, container, ids,
						new SubProgressMonitor(monitor, ids.size()), impliedRulesFiles);

		    	updateMonitor(null, "", monitor, 5);
			}
			// Runs even when transformation is off, so the test always records whether transforms
			// apply and which ids were enabled.
			addDataTransformToTest(ltTest, prefs);

			if (prefs.isAutoDCEnabled()) {
				try {
				DataCorrelator dc = DataCorrelator.getInstance();
		    	
				updateMonitor("CORRELATES", "", monitor, 0);
				if (monitor != null) {
					// Correlation is allotted 20 ticks of the parent monitor.
					dc.correlateAll(ltTest, new SubProgressMonitor(monitor, 20, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK), prefs.isAutoGenerateDcNames());
				} else {			
					NullProgressMonitor npm = new NullProgressMonitor();	
					dc.correlateAll(ltTest, npm, prefs.isAutoGenerateDcNames());
				}
				} catch (Throwable t1) {
		    		// Any failure, errors included, is replaced by a localized correlation-failure
		    		// message and the cause is not kept.
		    		throw new InitializationException(TestgenPlugin.getResourceString("RPTO0017I_DC_FAIL"));					 	
				}
			}

			if (prefs.getDataCorrelationRuleFiles() != null) {		
				List<String> files = prefs.getDataCorrelationRuleFiles();
				// for each rule file, do ruleset dc if enabled 
				for (String fname : files) {
					// Each name is resolved as a path under the workspace root; files that do not
					// exist are skipped without notice but are still recorded in the test by
					// addRuleFileListToTest.
					IFile rulesFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fname)); 				
					if (rulesFile != null && rulesFile.exists()) {
						try {
							RuleSet ruleSet = RuleSetFactory.INSTANCE.load(rulesFile.getContents(), fname);
							RuleDataCorrelator.process(ltTest, ruleSet, prefs.getDataCorrelationRuleInputs(), prefs.getRuleDataCorrelatorLog(),
									new SubProgressMonitor(monitor, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
						} catch (Exception e) {
					    	e.printStackTrace();
				    		// The first failing rule file stops the remaining files and the rest
				    		// of finish.
				    		throw new InitializationException(TestgenPlugin.getResourceString("RPTO0031I_DCRULE_FAIL"));					 	
						}	
					}
				}
			    // Runs whenever a list is given, even if every file in it was skipped.
			    addRuleFileListToTest(ltTest, prefs.isAutoDCEnabled(), files);								
			}

			// Implied rules run only when transformation produced rule files and the preferences
			// ask for them; their correlation output goes to a null log.
			if (impliedRulesFiles.size() > 0 && prefs.doImpliedDCRules()) {
				for (File impliedRulesFile : impliedRulesFiles) {
					// do implied DC rules with a NullRuleDataCorrelatorLog log
					
					InputStream is;
					try {
						is = new FileInputStream(impliedRulesFile);
						RuleSet ruleSet = RuleSetFactory.INSTANCE.load(is, impliedRulesFile.getAbsolutePath());
					    RuleDataCorrelator.process(ltTest, ruleSet, prefs.getDataCorrelationRuleInputs(), new NullRuleDataCorrelatorLog(),
					    		new SubProgressMonitor(monitor, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));

					} catch (Exception e) {
				    	e.printStackTrace();
			    		throw new InitializationException(TestgenPlugin.getResourceString("RPTO0032I_DCRULE_FAIL"));
					}
				}
			}
	    	
			// save test generation configuration to model
			saveTestGenerationConfiguration(ltTest, prefs.getTestGenerationConfiguration());
			

			final IExtensionPreferences prefs2 = prefs;

	    	// A non-null split list, even an empty one, selects this branch, where the whole test
	    	// is not saved as a single file and only split files are written.
	    	if (splits != null) {

	    		java.util.List iFiles = new ArrayList();
	    		
	    		// iterate through each of the splits, and write them to a test
	    		Iterator iter = splits.iterator();
	    		while (iter.hasNext()) {
	    			IBehaviorModelWriter.SplitData split = (IBehaviorModelWriter.SplitData)iter.next();
	    			System.out.print(split.commentText+"\r\n");
	    			updateMonitor("SPLIT_OUT", split.newTestFile.getName(), monitor, 0);
	    			SplitTestArguments args = new SplitTestArguments(ltTest,
	    					split.newTestFile, split.firstElem, split.lastElem, split.commentText);
	    			args.setAddComments(true);
	    			HeadlessSplitTest st = new HeadlessSplitTest(args);
	    			// Splits using the entry's element range and comment text, with comments
	    			// enabled on the result.
	    			st.performSplit();

	    			// Each completed split adds five ticks.
	    			updateMonitor("", "", monitor, 5);
	    			
	    			// Only files the split actually produced are refreshed in the workspace and
	    			// collected for the schedule.
	    			if (args.getNewTestFile() != null) {
	    				args.getNewTestFile().refreshLocal(IResource.DEPTH_ZERO, null);
	    				iFiles.add(split.newTestFile);
	    			}
	    		}
	    		
	    		// close source test
				ltTest.unload();
				// The source test is unloaded only after every split has been taken from it.
				ltTest = null;
	    		
	    		// A schedule is made only for two or more files; with one or none the split files
	    		// stand alone.
	    		if (iFiles.size() > 1) {
		    		String path = testSuiteBaseName.substring(0,testSuiteBaseName.lastIndexOf('/')+1);
		    		// For base name /proj/tests/Login.testsuite this gives path /proj/tests/ and
		    		// file Login; the name needs a dot after its last slash or substring fails.
		    		String file = testSuiteBaseName.substring(testSuiteBaseName.lastIndexOf('/')+1, testSuiteBaseName.lastIndexOf('.'));
		    		// check whether there is already a schedule file existing with this name
		    		int i = 1;
		    		String suffix = "";
		    		String scheduleName;
		    		while (true) {
		    			if (!ValidateTestName.isExistingTestName(file + "_Sched" + suffix, path)) {
		    				break;
		    			} 	    			
		    			// The suffix grows as (1), (2) and so on until no test with that name
		    			// exists, so if Login_Sched is taken the schedule becomes
		    			// /proj/tests/Login_Sched(1).testsuite.
		    			suffix = "(" + (i++) + ")";
		    		}
		    		scheduleName =  path + file + "_Sched" + suffix + ".testsuite";
		    		// create the schedule file for the tests
		    		Schedule sched = ScheduleUtil.createBasicSchedule(scheduleName, iFiles);
					// refresh the schedule file
    	    		IFile if1 = EMFExtract.getIFileFromURI(((TPFTestSuite)sched.getTest()).eResource().getURI());
					// Refresh so the workspace picks up the new schedule resource.
					if1.refreshLocal(IResource.DEPTH_ZERO, null);
	    		} // else, if there's only one file in the list, don't create a schedule
	    		
	    	} else {
		    	try {
		    	
				// Runs save and unload as one workspace operation scoped to the output container,
				// with AVOID_UPDATE deferring resource notifications until it ends.
				ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
		    		public void run(IProgressMonitor monitor) throws CoreException {
		    			try {
		    				// save and close the test
		    				ltTest.save();
		    				ltTest.unload();
		    				ltTest = null;
		    			} catch (Exception e) {
		    				// Wraps any save failure so it can leave the runnable, whose run
		    				// method may only throw CoreException.
		    				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core", null, e));
		    			}
		    		}}, prefs2.getOutputContainer(), IWorkspace.AVOID_UPDATE, new NullProgressMonitor());
		    	
		    	} catch (CoreException ce) {
		    		// Unwraps the original cause so its message, not the wrapper's, reaches the
		    		// outer catch.
		    		if (ce.getStatus().getException() != null) {
		    			throw ce.getStatus().getException();
		    		}
		    		throw ce;
		    	}
	    	}
		} catch (Throwable t) {
    		// Every failure in finish ends here as an InitializationException carrying only the
    		// message; the original type and stack are dropped.
    		throw new InitializationException(t.getMessage());					 	
		}
		
	}
	
	private void saveTestGenerationConfiguration(LTTest test, String config) {
		// No configuration means the test options are left as they are.
		if (config == null) {
			return;
		}
		// Requires a TestOptions entry already among the test's options.
		TestOptions options = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
		options.setTestGenConfig(config);		
	}
	
	/**
	 * Adds ticks only when positive, then, for non-null text, looks the text up as a resource key
	 * and shows it with text2 appended as the subtask label.
	 */
	private void updateMonitor(String text, String text2, IProgressMonitor monitor, int ticks) {
		if (monitor != null) {
			if (ticks > 0)			
				monitor.worked(ticks);
			if (text != null) 
			{
				String taskText = TestgenPlugin.getResourceString(text);
				monitor.subTask(taskText + text2);
			}
		}
	}

	public LTTest getTest() {
		return ltTest;
	}

	public void setTest(LTTest ltTest) {
		// Replaces the held test without unloading the previous one.
		this.ltTest = null;
		this.ltTest = ltTest;

	}



	/**
	 * Records rule file names in the test's RuleFileOptions, creating that entry if absent;
	 * cleaning and rule-based correlation are always marked on and auto correlation mirrors the
	 * preference.
	 */
	private void addRuleFileListToTest(LTTest ltTest, boolean doAutoDc,
			List<String> files) {
		RuleFileOptions ruleFileOptions = BehaviorUtil.findClassTypeInList(ltTest.getOptions(), RuleFileOptions.class);
		if (ruleFileOptions == null) {
			ruleFileOptions = LttestFactory.eINSTANCE.createRuleFileOptions();
			ltTest.getOptions().add(ruleFileOptions);			
		}
		ruleFileOptions.setCleanDC(true);
		ruleFileOptions.setAutoDC(doAutoDc);
		ruleFileOptions.setDoRuleDC(true);
		while(ruleFileOptions.getRuleFileNames().size() > 0) ruleFileOptions.getRuleFileNames().remove(0);
		// Old names are removed first, so the stored list matches the given files in order,
		// duplicates included.
		for (String s : files) {
			CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
			v.setValue(s);
			ruleFileOptions.getRuleFileNames().add(v);
		}
	}
	
	/**
	 * Rewrites the data transform options from the current preferences: existing ids are cleared,
	 * a null id list leaves none, and transform removal is always off.
	 */
	private void addDataTransformToTest(LTTest ltTest, IExtensionPreferences prefs) {
		DataTransformOptions options = BehaviorUtil.findClassTypeInList(ltTest.getOptions(), DataTransformOptions.class);
		if (options == null) {
			options = LttestFactory.eINSTANCE.createDataTransformOptions();
			ltTest.getOptions().add(options);			
		}

		List<String> ids = prefs.getEnabledDataTransformerIds();
		options.setApplyDataTransform(prefs.isDataTranformationEnabled());
		options.setRemoveDataTransform(false);
		options.getDataTransformIds().clear();
		
		if (ids != null) 
		{		
			for (String id : ids) { 
				CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
				v.setValue(id);
				options.getDataTransformIds().add(v);
			}
		}		
	}

}
