/*
 * Runs test suites, or every suite of a test campaign, through a PerlLauncher script and records
 * the outcome as an EMF test execution history. launch resolves the launched test into suite
 * invocations, creates one global execution result with a global build log in that resource's
 * annotation directory, then calls executeTestSuite once per suite, or twice when compare mode is
 * set. executeTestSuite builds a QAConfiguration chained to a parent holding target and linked
 * settings, gathers file lists through the get*Files helpers and returns the script's exit value,
 * where 0 means pass. Verdict and start, stop and invocation events are added to the histories as
 * each step finishes, and the whole resource set is saved at the end.
 */
package com.ibm.rational.testrealtime.test.run;

import com.ibm.icu.util.Calendar;
import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.models.ATUTest;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTCampaign;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.models.TestSuiteInvoke;
import com.ibm.rational.testrealtime.tools.PerlLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionType;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationStatus;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.core.launch.delegates.BasicTestLaunchConfigurationDelegate2;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.xsd.util.XSDParser;

/**
 * Launch delegate that turns a launched suite or campaign into per-suite script runs and a saved
 * execution history; subclasses can change the environment and the other protected hooks at the
 * end.
 */
public class RTLaunchTest extends BasicTestLaunchConfigurationDelegate2
{

    /**
     * Keeps only references marked for build whose file resolves and whose extension matches
     * exactly, without a dot (for example "ptu", "otc", "otd"), and returns their OS paths in
     * model order; an empty list means no script matched.
     */
    private List<String> getScriptFiles(TestRTTestSuite rtts, String extension)
    {
    	Iterator<FileReference> it = rtts.getScriptFiles().iterator();
    	List<String> paths = new LinkedList<String>();
    	while (it.hasNext())
    	{
    		FileReference fr = it.next();
    		if ( ! fr.isBuild() ) continue;
    		IFile file = fr.getFile();
    		if ( (file != null) && (extension.equals(file.getFileExtension())) )
    		{
    			paths.add(file.getLocation().toOSString());
    		}
    	}
    	return paths;
    }
    
    /**
     * Walks tested files with the same filter (build flag set, file resolved) in both modes, so
     * the list from instrument=true ("1" or "0" per file) lines up index by index with the path
     * list from instrument=false.
     */
    private List<String> getTestedFiles(TestRTTestSuite rtts, boolean instrument)
    {
    	Iterator<FileReference> it = rtts.getTestedFiles().iterator();
    	List<String> paths = new LinkedList<String>();
    	while (it.hasNext())
    	{
    		FileReference fr = it.next();
    		IFile file = fr.getFile();
    		if (fr.isBuild())
    		{
    			if ( file != null )
    			{
	    			if (instrument) {
	    				paths.add(fr.isInstrumented() ? "1" : "0" );
	    			} else {
	    				paths.add(file.getLocation().toOSString());
	    			}
    			}
    		}
    	}
    	return paths;
    }
    
    /**
     * Same build-flag and resolved-file filter as the other helpers, applied to additional
     * sources; references without a file are skipped, never reported.
     */
    private List<String> getAdditionalSources(TestRTTestSuite rtts)
    {
    	Iterator<FileReference> it = rtts.getAdditionalSources().iterator();
    	List<String> paths = new LinkedList<String>();
    	while (it.hasNext())
    	{
    		FileReference fr = it.next();
    		if ( ! fr.isBuild() ) continue;
    		IFile file = fr.getFile();
    		if (file != null) {
    			paths.add(file.getLocation().toOSString());
    		}
    	}
    	return paths;
    }

    /**
     * Collects OS paths of linked files that are marked for build and resolve to a workspace file.
     */
    private List<String> getLinkedFiles(TestRTTestSuite rtts)
    {
    	Iterator<FileReference> it = rtts.getLinkedFiles().iterator();
    	List<String> paths = new LinkedList<String>();
    	while (it.hasNext())
    	{
    		FileReference fr = it.next();
    		if ( ! fr.isBuild() ) continue;
    		IFile file = fr.getFile();
    		if (file != null) {
    			paths.add(file.getLocation().toOSString());
    		}
    	}
    	return paths;
    }

    /**
     * Collects OS paths of datapool files that are marked for build and resolve to a workspace
     * file.
     */
    private List<String> getDataPoolFiles(TestRTTestSuite rtts)
    {
    	Iterator<FileReference> it = rtts.getDatapoolFiles().iterator();
    	List<String> paths = new LinkedList<String>();
    	while (it.hasNext())
    	{
    		FileReference fr = it.next();
    		if ( ! fr.isBuild() ) continue;
    		IFile file = fr.getFile();
    		if (file != null) {
    			paths.add(file.getLocation().toOSString());
    		}
    	}
    	return paths;
    }
    
    /**
     * Creates a named result tied to its test and attaches a new, empty history to it; the event
     * helpers below reach that history through getExecutionHistory(), so they depend on this link.
     */
    private TPFExecutionResult createExecutionResult(String name, TPFTest test) {
    	TPFExecutionResult res = Common_TestprofileFactory.eINSTANCE.createTPFExecutionResult();
    	res.setName(name);
    	res.setTest(test);
    	TPFExecutionHistory hist = Common_TestprofileFactory.eINSTANCE.createTPFExecutionHistory();
    	hist.setExecutionResult(res);
    	return res;
    }
    
    /**
     * Appends a START event stamped with the current time in milliseconds.
     */
    private void addStartEvent(TPFExecutionHistory hist) {
    	TPFTypedEvent event = Common_TestprofileFactory.eINSTANCE.createTPFTypedEvent();
    	event.setType(TPFExecutionType.START_LITERAL);
    	event.setTimestamp(Calendar.getInstance().getTimeInMillis());
    	hist.getExecutionEvents().add(event);
    }

    /**
     * Appends a STOP event stamped with the current time; callers add it after the verdict events
     * so the history reads start, verdicts, stop.
     */
    private void addStopEvent(TPFExecutionHistory hist) {
    	TPFTypedEvent event = Common_TestprofileFactory.eINSTANCE.createTPFTypedEvent();
    	event.setType(TPFExecutionType.STOP_LITERAL);
    	event.setTimestamp(Calendar.getInstance().getTimeInMillis());
    	hist.getExecutionEvents().add(event);
    }
    
    /**
     * Appends a verdict event and returns it so the caller can attach text such as build traces or
     * a stack trace.
     */
    private TPFVerdictEvent addVerdictEvent(TPFExecutionHistory hist, String name, TPFVerdict verdict) {
    	TPFVerdictEvent vevent = Common_TestprofileFactory.eINSTANCE.createTPFVerdictEvent();
    	vevent.setVerdict(verdict);
    	vevent.setTimestamp(Calendar.getInstance().getTimeInMillis());
		vevent.setName(name);
    	hist.getExecutionEvents().add(vevent);
    	return vevent;
    }
    
    /**
     * Entry point from the debug framework; any launched type other than suite or campaign returns
     * at once, before the monitor is started or any history is written.
     */
    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
    throws CoreException {	
    	TPFTest test = getLaunchedTest(configuration);
    	// Work continues on the reloaded instance returned by EMFUtil, not on the object taken
    	// from the configuration.
    	test = (TPFTest)EMFUtil.reload(test);
    	Object[] testsuites;
    	// Test suite ?
    	if( test.getType().equals("com.ibm.rational.testrealtime.testSuite")) {
    		// A single suite is wrapped as a one-element invocation array, so the loop below
    		// handles suites and campaigns the same way.
    		TestSuiteInvoke ink = new TestSuiteInvoke(HyadesFactory.INSTANCE.createTestInvocation(test));
    		testsuites = new TestSuiteInvoke[]{ ink };
    	} else
    	// Test campaign ?
    	if (test.getType().equals("com.ibm.rational.testrealtime.testCampaign")) {
    		TestRTCampaign campaign = new TestRTCampaign((ITestSuite)test);
    		// A campaign supplies its suite invocations as an Object array; each element is later
    		// cast to TestSuiteInvoke.
    		testsuites = campaign.getAllTestSuiteInvocations();
    	} else {
    		// Neither Test suite nor Test campaign
    		// abort launch
    		return;
    	}

		// A null monitor is replaced so that the calls below never need null checks.
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
  		// Five units are declared; one is consumed here and executeTestSuite consumes one more per
  		// run.
  		monitor.beginTask(WSNTSMSG.bind(WSNTSMSG.TASK_TITLE, new Object[]{test.getName()}), 5); //$NON-NLS-1$
		// Cancellation is checked only here, before any history or directory is created.
		if (monitor.isCanceled()) {
			return;
		}
    	try {
    		// Everything after this point runs inside the try whose finally calls monitor.done(),
    		// including the early return when the build log cannot be opened.
    		monitor.worked(1);
    		// create a history file
			String historyFile = getTestExecutionHistoryLocation(configuration).getFullPath().toString()
							+ "/" + getTestExecutionHistoryName(configuration) + ".execution";
			
	    	// The URI is a platform resource path; for a history location "/Proj/results" and name
	    	// "run1" it is "/Proj/results/run1.execution".
	    	URI uri = URI.createPlatformResourceURI(historyFile, false);
	    	ResourceSet resourceSet = new ResourceSetImpl();
	    	Resource resource = resourceSet.createResource(uri);
	    	TPFExecutionResult global_exe_result = createExecutionResult(test.getName(), test);
	    	resource.getContents().add(global_exe_result);
	    	// Starts as INCONCLUSIVE and stays so only when the campaign yields no suites; the
	    	// first finished suite makes it PASS or FAIL.
	    	TPFVerdict global_verdict = TPFVerdict.INCONCLUSIVE_LITERAL;
	    	addStartEvent(global_exe_result.getExecutionHistory());
	    	
			// The cast relies on the resource set creating a FacadeResourceImpl for this URI; its
			// annotation directory holds the global build log and one working directory per suite.
			FacadeResourceImpl resImpl = (FacadeResourceImpl) global_exe_result.eResource();
			File annotationDir = null;
			FileOutputStream globalBuildLog;
			try {
				// Get the annotation directory and open the global build log
				annotationDir = resImpl.getAnnotationDir();
				globalBuildLog = new FileOutputStream(new File(annotationDir, "buildlog.txt"));
			}
			catch (Exception e) {
				// When the annotation directory or log cannot be obtained, the global result is
				// closed with a FAIL verdict carrying the message and stack trace, saved, and the
				// launch ends without running any suite.
				addStopEvent(global_exe_result.getExecutionHistory());
				TPFVerdictEvent vevent = addVerdictEvent(global_exe_result.getExecutionHistory(), 
						test.getName(), 
						TPFVerdict.FAIL_LITERAL);
				String text = e.getMessage() + "\n";
				// Errors while rendering the stack trace are ignored so that the message alone
				// still reaches the verdict text.
				try {
					StringWriter sw = new StringWriter();
					PrintWriter out = new PrintWriter(sw);
					e.printStackTrace(out);
					out.flush();
					text += sw.toString();
				}
				catch (Exception ex) {			
				}		    	
				vevent.setText(text);
				global_exe_result.setVerdict(TPFVerdict.FAIL_LITERAL);
				
				saveExecutionHistoryFile(resource);
				return;
			}

	    	for (int i = 0 ; i < testsuites.length ; i++) {

	    		TestSuiteInvoke tsinv = (TestSuiteInvoke)testsuites[i];
	    		ITestSuite testsuite = (ITestSuite)tsinv.getInvokedTest();
	    		// Each suite gets its own result, linked to the global history through an
	    		// invocation event, so failures stay isolated per suite.
	    		TestRTTestSuite rtts = new TestRTTestSuite(testsuite);
	    		TPFExecutionResult test_result = createExecutionResult(rtts.getName(), (TPFTest)testsuite);
				TPFInvocationEvent inv_event = Common_TestprofileFactory.eINSTANCE.createTPFInvocationEvent();
				inv_event.setInvokedExecutionResult(test_result);
	    		// Starts as the suite name and is replaced by the compare-mode label before the
	    		// second run, so a failure in that run is reported under that label.
	    		String verdict_name = rtts.getName();
		    	
				try {
					// create dir
					File workingDir = new File(annotationDir, rtts.getName());
					if (!workingDir.exists()) {
						if (!workingDir.mkdir()) {
							throw new Exception(WSNTSMSG.bind(WSNTSMSG.UNABLE_CREATE_DIR, new Object[] { workingDir.getAbsoluteFile() }));
						}
					}
			    	// The invocation event joins the global history only once the working
			    	// directory is ready.
			    	global_exe_result.getExecutionHistory().getExecutionEvents().add(inv_event);
			    	
		    		// execution test
					addStartEvent(test_result.getExecutionHistory());
			    	
			    	// Holds results reported by the script for one run; it is replaced before the
			    	// compare run so the two runs never share entries.
			    	Map<String, List<String>> logResult = new HashMap<String, List<String>>();
	
			    	// configuration linked
			    	File linkedSettingsFile = null;
			    	// When linked, the named project and configuration must both exist, otherwise
			    	// the suite fails with a message naming what was missing.
			    	if (rtts.isLinkWithConfiguration())
			    	{
			    		String project = rtts.getLinkProject();
			    		String conf    = rtts.getLinkConfiguration();
			    		IProject lproject = TestRTActions.getProjectByName(project);
		                if( (lproject == null) ) {
		                	throw new Exception(WSNTSMSG.bind(WSNTSMSG.UNABLE_TO_FIND_LINKED_PROJECT, new Object[] {project}));
		                }
		                IFile settingsFile = TestRTActions.getConfigurationFile(lproject,conf);
		                if( (settingsFile == null) ) {
		                	throw new Exception(WSNTSMSG.bind(WSNTSMSG.UNABLE_TO_FIND_LINKED_CONF, new Object[] {conf, project}));
		                }
		                linkedSettingsFile = settingsFile.getLocation().toFile();
			    	}

			    	ByteArrayOutputStream traces = new ByteArrayOutputStream();
			    	FileOutputStream txtfile = new FileOutputStream(new File(workingDir, "foo.txt"));
			    	txtfile.close();
					// The first run uses "config.settings" plus the linked settings file, if any,
					// and writes console output into traces.
					int result = executeTestSuite(rtts, "config.settings", linkedSettingsFile, configuration, launch, mode, traces, logResult, global_exe_result, workingDir.getAbsolutePath(), monitor);
			    	
					// write buildlog in global buildlog (for std/error outputs)
					traces.flush();
					// The suite's output is appended to the global build log before being used as
					// verdict text, so the log holds every suite's output in run order.
					globalBuildLog.write(traces.toByteArray());
					
					// Exit value 0 means PASS and any other value FAIL, for example 0 gives PASS
					// and 3 gives FAIL.
					TPFVerdict test_verdict = result != 0 ? TPFVerdict.FAIL_LITERAL : TPFVerdict.PASS_LITERAL;
					// Once any suite has failed the global verdict stays FAIL; otherwise it
					// follows the latest result, so PASS then FAIL gives FAIL, and FAIL then PASS
					// also gives FAIL.
					if (global_verdict != TPFVerdict.FAIL_LITERAL) {
						global_verdict = result != 0 ? TPFVerdict.FAIL_LITERAL : TPFVerdict.PASS_LITERAL;
					}
					TPFVerdictEvent vevent = addVerdictEvent(test_result.getExecutionHistory(), 
																			verdict_name, 
																			test_verdict);
					
					vevent.setText(traces.toString());
					// traces is cleared after its text has been copied into the verdict event.
					traces.reset();

					logResult = new HashMap<String, List<String>>();

		    		// test compare mode
					if (rtts.isCompareMode()) {
						ByteArrayOutputStream traces2 = new ByteArrayOutputStream();
						verdict_name = WSNTSMSG.bind(WSNTSMSG.COMPARE_MODE, new Object[] { rtts.getName() });
						// The compare run's output goes to its own buffer and only into the
						// verdict text, not into the global build log.
						int result2 = executeTestSuite(rtts, "compare.settings", null, configuration, launch, mode, traces2, logResult, global_exe_result, workingDir.getAbsolutePath().toString(), monitor);
						if (global_verdict != TPFVerdict.FAIL_LITERAL) {
							global_verdict = result2 != 0 ? TPFVerdict.FAIL_LITERAL : TPFVerdict.PASS_LITERAL;
						}
						TPFVerdict compare_verdict = result2 != 0 ? TPFVerdict.FAIL_LITERAL : TPFVerdict.PASS_LITERAL;
						vevent = addVerdictEvent(test_result.getExecutionHistory(), verdict_name, compare_verdict);
						traces2.flush();
						vevent.setText(traces2.toString());
					}
					
					addStopEvent(test_result.getExecutionHistory());
					// Invocation status and suite verdict follow only the first run's exit value;
					// the compare result affects the global verdict and its own verdict event.
					inv_event.setStatus(result != 0 ? TPFInvocationStatus.UNSUCCESSFUL_LITERAL: TPFInvocationStatus.SUCCESSFUL_LITERAL);
					test_result.setVerdict(result != 0 ? TPFVerdict.FAIL_LITERAL : TPFVerdict.PASS_LITERAL);
				} catch (Exception e) {
					// Any exception for this suite marks the global verdict FAIL, records message
					// and stack trace on the suite's history, closes it with a stop event, and the
					// loop goes on to the next suite.
					global_verdict = TPFVerdict.FAIL_LITERAL;
					TPFVerdictEvent vevent = addVerdictEvent(test_result.getExecutionHistory(), 
							verdict_name, 
							TPFVerdict.FAIL_LITERAL);
					String text = e.getMessage() + "\n";
					try {
						StringWriter sw = new StringWriter();
						PrintWriter out = new PrintWriter(sw);
						e.printStackTrace(out);
						out.flush();
						text += sw.toString();
					}
					catch (Exception ex) {			
					}		    	
					vevent.setText(text);
					addStopEvent(test_result.getExecutionHistory());
					inv_event.setStatus(TPFInvocationStatus.UNSUCCESSFUL_LITERAL);
					test_result.setVerdict(TPFVerdict.FAIL_LITERAL);
				}
	    	}
	    	// Write the global build log
	        try {
	   			// Failure to close the global build log is ignored so the global verdict and
	   			// history are still written.
	   			globalBuildLog.close();
	   		}
	       	catch (Exception e) {			
	       	}		    	
	       	// The global verdict event comes before the global stop event, as in the per-suite
	       	// histories.
	       	addVerdictEvent(global_exe_result.getExecutionHistory(), test.getName(), global_verdict);
	    	addStopEvent(global_exe_result.getExecutionHistory());
	    	global_exe_result.setVerdict(global_verdict);

	    	// Save the execution history
			saveExecutionHistoryFile(resource);
			
		} finally {
		    monitor.done();
		}        
    }

    /**
     * Saves every resource in the set, not just the one passed in; a failure is logged through the
     * plug-in log instead of being thrown, so launch never fails at this step.
     */
    private void saveExecutionHistoryFile(Resource resource)
	{			
		try {
			Iterator<Resource> i = resource.getResourceSet().getResources().iterator();
			while (i.hasNext()) {
				EMFUtil.save(i.next());
			}
		} catch (Exception e) {
			Activator.log(new Status(IStatus.ERROR, "com.ibm.rational.testrealtime.testtool", WSNTSMSG.bind(WSNTSMSG.UNABLE_TO_SAVE, new Object[] { e
					.getMessage() }), e));
		}
	}
	
	/**
	 * Runs one suite: builds the configuration, picks C or Java parameters from the component
	 * type, passes file lists and flags to the launcher, and returns its exit value. Every
	 * exception, including the CoreException raised for an unknown type, is wrapped in a
	 * CoreException with the launch-failure message.
	 */
	private int executeTestSuite(TestRTTestSuite rtts, String configFile, File linkedSettingsFile, ILaunchConfiguration configuration, ILaunch launch, String mode, OutputStream consoleLog, Map<String, List<String>> results, TPFExecutionResult execHistory, String workingDir, IProgressMonitor monitor) throws CoreException
	{
		QAConfiguration settings = new QAConfiguration();
        QAConfiguration parentConf = new QAConfiguration();
        // settings is chained to parentConf, which receives the target defaults and then any
        // linked configuration, so the suite's own file is loaded into settings and the other
        // layers into the parent.
        settings.setParent(parentConf);

        try {
        	rtts.loadConfiguration(settings, configFile);	            	            	
            // load tdp
        	String targetName = (String) settings.property("targetName"); //$NON-NLS-1$
	        if( targetName == null) {
	    		// With no targetName property the default target package is used; otherwise the
	    		// package is looked up by that name.
	    		parentConf.defaultValues(TestRTActions.getDefaultTDP(), TestRTActions.getProperties());
	      	} else {
	      		parentConf.defaultValues(TestRTActions.getTargetPackageByName(targetName), TestRTActions.getProperties());
	      	}
	    	// load the linked configuration file if exists
	    	if (linkedSettingsFile != null)
	    	{
	            QAConfigurationSerializer sc = new QAConfigurationSerializer();
	            XSDParser parser = new XSDParser(null);        
	            // The stream is opened before the existence check and closed in the finally
	            // whether or not parsing happens.
	            FileInputStream is = new FileInputStream(linkedSettingsFile);	            
	            try {
	    		if (linkedSettingsFile.exists())
	    		{
	    			parser.parse(is);
		            sc.read(parser.getDocument().getDocumentElement(), parentConf);	    			
	    		}
	            } finally {
	            	is.close();
	            }
	    	}
        	// path for TestRT environment
			String logFilePath = workingDir + File.separatorChar
					+ "testrt_environment.log";
            // execute the testsuite using the env.pl file
            // specify output path and config filename
        	String tdppath = (String) settings.property("targetPath"); //$NON-NLS-1$
        	IPath tdp = new Path(tdppath);
        	// Only the last segment of the target path names the output directory, for example
        	// "/opt/targets/cvisual" gives "cvisual"; a path with no segments yields null and the
        	// directory is called "noname".
        	tdppath = tdp.lastSegment();
            File outdir = new File(workingDir, (tdppath != null) ? tdppath : "noname" );

            PerlLauncher perl = new PerlLauncher(TestRT.getTestRTTestEnvFilePath());

            // prepared common perl parameters
            int exitValue;
            String resultFileName = null;
            List<String> tsfiles;
            // determine extra parameters according to C or Java test
            if( (rtts.getTestComponentType() == 1 ) ){
            	// C specific parameters
            	List<String> sps = getScriptFiles(rtts, "ptu");  //$NON-NLS-1$
            	// Only the first matching ptu script is passed; with none, an empty string is
            	// sent.
            	perl.addPath("UNITTESTING_TESTSCRIPTNAME", (sps.size() > 0 ? sps.get(0) : "")); //$NON-NLS-1$            	
            	resultFileName = rtts.getName();
            	// test selection
            	List <ATUTest> tests = rtts.getTestSelection();
            	// build string array
            	String[] stests = new String[tests.size()];
            	Iterator<ATUTest> it = tests.iterator();
            	int idx = 0;
            	while(it.hasNext()) {
            		// Each selected test contributes its service name, in selection order.
            		stests[idx++] = it.next().getService().getName();
            	}
            	// send this array as parameter
            	perl.addStringList("VT_ITEM_SELECTION", stests); //$NON-NLS-1$
            	// family selection
            	perl.addStringList("VT_FAM_SELECTION", rtts.getFamilySelection()); //$NON-NLS-1$
            	// integrated files ?
            	tsfiles = this.getTestedFiles(rtts, false);
            	// In the C branch only the first tested file and its instrumentation flag are
            	// passed; an empty string is sent when there is none.
            	perl.addPathList("INTEGRATEDFILENAMES", new String[] { (tsfiles.size() > 0 ? tsfiles.get(0) : "") }); //$NON-NLS-1$
            	List<String> tsfiles_noinstr = this.getTestedFiles(rtts, true);
            	perl.addStringList("INTEGRATEDFILENAMES_INSTR", new String[] { (tsfiles_noinstr.size() > 0 ? tsfiles_noinstr.get(0) : "") }); //$NON-NLS-1$
			}
			else if( (rtts.getTestComponentType() == 2 ) ) {
            	// Java specific parameters
            	resultFileName = rtts.getName();
            	List<String> otc = getScriptFiles(rtts, "otc"); //$NON-NLS-1$
            	// The Java branch passes every otc script but only the first otd script.
            	perl.addPathList("OTCFILES", otc.toArray(new String[otc.size()])); //$NON-NLS-1$
            	List<String> otd = getScriptFiles(rtts, "otd"); //$NON-NLS-1$
            	perl.addPath("OTDNAME", otd.size() > 0 ? otd.get(0) : ""); //$NON-NLS-1$
            	perl.addBool("CODE_INSERTION", false); //$NON-NLS-1$
            	// integrated files ?
            	tsfiles = this.getTestedFiles(rtts, false);
            	perl.addPathList("INTEGRATEDFILENAMES", tsfiles.toArray(new String[tsfiles.size()])); //$NON-NLS-1$
            	List<String> tsfiles_noinstr = this.getTestedFiles(rtts, true);
            	// The "1"/"0" flags are passed in the same order as INTEGRATEDFILENAMES, relying
            	// on the matching filters in getTestedFiles.
            	perl.addStringList("INTEGRATEDFILENAMES_INSTR", tsfiles_noinstr.toArray(new String[tsfiles_noinstr.size()])); //$NON-NLS-1$
			} else {
				perl.end();
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrealtime.testtool", WSNTSMSG.NO_TEST_DRIVER));
			}
			// additional files (java/C)
			List<String> addfiles = getAdditionalSources(rtts);
			perl.addPathList("ADDITONALFILES", addfiles.toArray(new String[addfiles.size()])); //$NON-NLS-1$				
			
			// linked files (java/C)
			List<String> linkedfiles = getLinkedFiles(rtts);
			perl.addPathList("LINKEDFILES", linkedfiles.toArray(new String[linkedfiles.size()])); //$NON-NLS-1$				
			
			// data pool files (java/C)
			List<String> datapoolfiles = getDataPoolFiles(rtts);
			perl.addPathList("DATAPOOLFILENAMES", datapoolfiles.toArray(new String[datapoolfiles.size()])); //$NON-NLS-1$				
			
			// common
            perl.addPath("XTPFILE", resultFileName + ".xtp"); //$NON-NLS-1$
            List<String> sources = new LinkedList<String>();
            // SOURCES is the full list of tested files followed by additional sources, even in the
            // C branch where INTEGRATEDFILENAMES carries only the first one.
            sources.addAll(tsfiles);
            sources.addAll(addfiles);
            perl.addPathList("SOURCES", sources.toArray(new String[sources.size()])); //$NON-NLS-1$
            // The suite's workspace file supplies the project name and location passed to the
            // script.
            IFile resfile = EMFUtil.getWorkspaceFile((EObject)rtts.getTestSuite()); 

            @SuppressWarnings("unchecked")
			Map<String, String> flags = (Map<String, String>)settings.property("executionFlag");  //$NON-NLS-1$
            // DEBUG is "1" in debug launch mode and "0" otherwise; the flag map is written back so
            // the launcher sees the change.
            if( mode.equals(ILaunchManager.DEBUG_MODE ) )
            	flags.put("DEBUG", "1"); //$NON-NLS-1$
            else 
            	flags.put("DEBUG", "0"); //$NON-NLS-1$
            settings.setProperty("executionFlag", flags); //$NON-NLS-1$
            exitValue	= perl.exec( 	"TestRT_test", //$NON-NLS-1$
            		"cptler", //$NON-NLS-1$
            		resultFileName,    		
            		settings,    		
            		logFilePath,     		
            		outdir.getAbsolutePath(),
            		rtts.getName(),
            		resfile.getProject().getName(),
            		resfile.getProject().getLocation().toOSString(),
            		ResourcesPlugin.getWorkspace().getRoot().getName(),
            		ResourcesPlugin.getWorkspace().getRoot().getLocation().toString(),
            		getEnvironment(rtts),
            		workingDir, consoleLog, results, launch, monitor);

            	
            // One monitor unit per run, so a suite in compare mode consumes two.
            monitor.worked(1);
            
            return exitValue;
        }
        catch (Exception e) {
        	throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrealtime.testtool", WSNTSMSG.bind(WSNTSMSG.UNABLE_TO_LAUNCH, 
        			new Object[]{e.getMessage()}), e));
        }
	}

	// Hooks that subclasses may override.
	protected String[] getEnvironment(TestRTTestSuite testsuite){ return null; }

	@SuppressWarnings("unused")
	protected String getWorkingDirectory(TestRTTestSuite testsuite) {
		// Returns the file-system form of the suite resource's URI; EMF gives null for URIs that
		// are not file URIs, such as platform resource URIs.
		URI uri = ((EObject)testsuite.getTestSuite()).eResource().getURI();	
		return uri.toFileString();
	}
	
	/**
	 * Default hook that accepts every exit value by returning true.
	 */
	protected boolean performFinishTask(TestRTTestSuite testsuite, int exitValue) { return true; }

}
