/*
 * Applies a chosen set of data transformation, data correlation and rule-set steps to each test
 * from an ITestProvider, then either saves the test or has its open editor reset its correlation.
 * The setters store the options first. run is meant to be executed by a wizard container through
 * runOnWizard. run calls process and records the outcome in state, which runOnWizard then reads to
 * refresh or reload the open editors. process records the index of the current test in
 * lastTestProcessed, which reloadTest uses to bound how many editors it reloads.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.editor.framework.rules.IRuleSetProvider;
import com.ibm.rational.test.common.editor.framework.rules.IRulesDataCorrelationTestProcessor;
import com.ibm.rational.test.common.editor.framework.rules.ITestProvider;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.RuleDataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ResetDataCorrelationAction;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.NullRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.RDCLogService;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.ViewableRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.views.DCRulesLogView;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCCallBack;
import com.ibm.rational.test.lt.datatransform.testgen.DataTransformer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testgen.ui.preferences.TestgenUIPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class RulesDataCorrelationTestProcessor implements IRulesDataCorrelationTestProcessor {

    /**
     * Starts at INITIAL. run sets it to STARTED, then to CANCELED when process returns false, or
     * to ERROR when process throws. runOnWizard branches on the final value.
     */
    private IRulesDataCorrelationTestProcessor.State state = IRulesDataCorrelationTestProcessor.State.INITIAL;

    /**
     * Index of the test being processed when processing stopped. reloadTest reloads the tests
     * up to and including this index, or every test when it is 0.
     */
    private int lastTestProcessed;

    /**
     * Source of the tests. Each index must yield either a LoadTestEditor or a bare LTTest; any
     * other object makes process throw an Error.
     */
    private ITestProvider testProvider;

    /**
     * doChangeTR turns the transformation step on. doCleanTR then chooses untransforming over
     * applying the listed transformations.
     */
    private boolean doChangeTR;
    private boolean doCleanTR;
    private List<String> transformations;

    /**
     * doAutoDC is read only inside the doCleanDC branch, so automatic correlation runs only after
     * correlation has been cleared.
     */
    private boolean doCleanDC;
    private boolean doAutoDC;

    /**
     * When set, the rule files that transformData reports are loaded and run after the configured
     * rule sets.
     */
    private boolean doImpliedDCRules;

    private boolean doRules;
    /**
     * Passed to LogLevel, which decides whether a viewable rules log is generated and which log
     * level it is limited to.
     */
    private int doGenerateLogs;
    private IRuleSetProvider ruleSetProvider;
    private Map<String, String> ruleInputs;

    /**
     * Affects only tests supplied as a bare LTTest, because only those are written out through
     * save.
     */
    private boolean doBackupTestNotOpenedInAnEditor;

    public void setTest(ITestProvider tp) {
        testProvider = tp;
    }

    /**
     * Sets the Data Correlation options
     * 
     * @param _doCleanDC
     * @param _doAutoDC
     */
    public void setDataCorrelationOptions(boolean _doCleanDC, boolean _doAutoDC) {
        doCleanDC = _doCleanDC;
        doAutoDC = _doAutoDC;
    }

    /**
     * Sets the Transformation options
     * 
     * @param _doChangeTR
     * @param _doCleanTR
     * @param _transformations
     * @param _doImpliedDCRules
     */
    public void setTransformationOptions(boolean _doChangeTR, boolean _doCleanTR, List<String> _transformations, boolean _doImpliedDCRules) {
        doChangeTR = _doChangeTR;
        doCleanTR = _doCleanTR;
        transformations = _transformations;
        doImpliedDCRules = _doImpliedDCRules;
    }

    /**
     * Sets the Rules options
     * 
     * @param _doRules
     * @param _doGenerateLogs
     * @param _ruleSetProvider
     * @param _ruleInputs
     */
    public void setRulesOptions(boolean _doRules, int _doGenerateLogs, IRuleSetProvider _ruleSetProvider, Map<String, String> _ruleInputs) {
        doRules = _doRules;
        doGenerateLogs = _doGenerateLogs;
        ruleInputs = _ruleInputs;
        ruleSetProvider = _ruleSetProvider;
    }

    /**
     * Sets whether tests that are not opened in an editor are backed up before being saved
     * 
     * @param doBackupTest
     */
    public void setBackupTestNotOpenedInAnEditor(boolean doBackupTest) {
        doBackupTestNotOpenedInAnEditor = doBackupTest;
    }

    public IRulesDataCorrelationTestProcessor.State getState() {
        return state;
    }

    /**
     * Entry point for the wizard container. Every exception from process is logged and turned into
     * the ERROR state rather than rethrown, so callers learn the outcome only through getState.
     */
    public void run(IProgressMonitor pm) throws InvocationTargetException,
            InterruptedException {

        try {
            state = IRulesDataCorrelationTestProcessor.State.STARTED;
            if (!process(pm)) {
                state = IRulesDataCorrelationTestProcessor.State.CANCELED;
            }
        } catch (Exception x) {
            LoadTestEditorPlugin.getLogger().logError(
                    "E0032_RULES_DC_FAILED", x);
            state = IRulesDataCorrelationTestProcessor.State.ERROR;
        }
    }

    /**
     * Returns the workspace path of the test's resource with the URI fragment removed, or the
     * test's own name when the model object is not in a resource. It is used as the label of the
     * rules log.
     */
    private String getTestName(LTTest test) {
        ResourceImpl file = (ResourceImpl) ((EObject) test.getTest()).eResource();
        if (file == null) {
            return test.getName();
        }
        String testName = EMFExtract.getWorkspaceFilePath(file.getURI().trimFragment());
        return testName;
    }

    /**
     * Returns true when every test has been processed. It returns false on cancellation, or when a
     * rule file, a rule set or an implied rule file cannot be obtained or applied. Other
     * exceptions propagate to run.
     */
    private boolean process(IProgressMonitor pm) {
        // In order to have progress feedback, compute total number of work steps
        int ticks = 0;
        if (doCleanDC) {
            ticks++;
        }
        if (doAutoDC) {
            ticks++;
        }
        if (doRules) {
            ticks += ruleSetProvider.getRuleSetCount();
        }
        if (doChangeTR) {
            if (transformations.size() > 0) {
                ticks += transformations.size();
            } else {
                ticks++;
            }
        }
        if (doChangeTR) {
            ticks++;
        }
        int nt = testProvider.getTestCount();
        ticks *= nt;

        pm.beginTask("Applying ...", ticks);

        // Test loop
        for (int it = 0; it < nt; it++) {
            // remember the current index, used to reload tests upon cancel
            lastTestProcessed = it;
            // The provider receives the main monitor, so it may report progress or check for
            // cancellation while it supplies the test.
            Object ot = testProvider.getTest(it, pm);
            LoadTestEditor testEditor /*nullable*/;
            LTTest test;
            if (ot instanceof LoadTestEditor) {
                testEditor = (LoadTestEditor) ot;
                test = testEditor.getLtTest();
            } else if (ot instanceof LTTest) {
                testEditor = null;
                test = (LTTest) ot;
            } else
                throw new Error("ITestProvider must provide LoadTestEditor or LTTest (index=" + it +")");

            // rule files implied by the data transformations
            Set<File> impliedRulesFiles = new HashSet<File>();

            // Tests that are not in a resource keep a null container, and the
            // apply-transformations branch below is skipped for them.
            ResourceImpl testFile = (ResourceImpl) ((EObject) test.getTest()).eResource();
            IContainer testContainer = null;
            if (testFile != null) {
                // Takes the second URI segment as the project name. For a platform resource URI
                // such as platform:/resource/P/t.testsuite this is P.
                String projectName = testFile.getURI().segments()[1];
                testContainer = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            }

            // Process Data Transformations
            if (doChangeTR) {

                if (doCleanTR) {
                    pm.setTaskName(WMSG.RDCTP_untransforming_task);
                    // Untransforming is charged one tick and is given a throwaway list, so this
                    // branch never collects implied rule files.
                    IStatus s = DataTransformer.getInstance().unTransformData(test, testContainer, new SubProgressMonitor(pm, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK), new ArrayList<String>());
                    // Only ERROR severity is logged, with one entry per child status. Processing
                    // of the test continues afterwards.
                    if (s.getSeverity() == IStatus.ERROR) {
                        for (IStatus ss : s.getChildren()) {
                            LoadTestEditorPlugin.getLogger().logError(
                                    "E0034_TRANSFORMATION_FAILED", ss.getException());
                        }
                    }
                } else {
                    pm.setTaskName(WMSG.RDCTP_transforming_task);
                    if (testFile != null) {
                        // Charged transformations.size() ticks. It fills impliedRulesFiles, which
                        // is used after the rule sets have been applied.
                        IStatus s = DataTransformer.getInstance().transformData(test, testContainer, transformations, new SubProgressMonitor(pm, transformations.size(), SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK), impliedRulesFiles);
                        if (s.getSeverity() == IStatus.ERROR) {
                            for (IStatus ss : s.getChildren()) {
                                LoadTestEditorPlugin.getLogger().logError(
                                        "E0034_TRANSFORMATION_FAILED", ss.getException());
                            }
                        }
                    }
                }
                // Returning false here leaves lastTestProcessed pointing at this test, so a later
                // reloadTest reloads the editors up to it.
                if (pm.isCanceled()) {
                    return false;
                }
            }

            // Process the Data Correlation options
            if (doCleanDC) {
                // 1- clear DC
                pm.setTaskName(WMSG.RDCTP_clearDc_task);
                // A callback is created only for a test held by an editor. A bare LTTest is
                // uncorrelated with a null callback.
                IDCCallBack dcCallback = null;
                if (testEditor != null) {
                    dcCallback = new DCCallback(testEditor);
                }
                DataCorrelator.getInstance().unCorrelateAll(test, dcCallback, new SubProgressMonitor(pm, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
                if (pm.isCanceled()) {
                    return false;
                }
                // 2- auto generate DC
                if (doAutoDC) {
                    pm.setTaskName(WMSG.RDCTP_autoDc_task);
                    // Whether generated correlations are named automatically follows the user's
                    // test generation preference.
                    DataCorrelator.getInstance().correlateAll(test, new SubProgressMonitor(pm, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK), TestgenUIPreferences.doAutoGenerateDcNames());
                    if (pm.isCanceled()) {
                        return false;
                    }
                }
            }

            // The step is skipped when rules are enabled but the provider has no rule sets; in
            // that case the ticks for it were zero anyway.
            if (doRules && (ruleSetProvider.getRuleSetCount() > 0)) {

                // Process the Apply Rules options

                pm.setTaskName(WMSG.RDCTP_applyRules_task);

                // Apply Rules can generate a log
                ViewableRuleDataCorrelatorLog vlog = null;
                IRuleDataCorrelatorLog log;
                // A viewable log is tied to the test's workspace file, which stays null when the
                // test has no resource.
                if (LogLevel.isGenerateLog(doGenerateLogs)) {
                    ResourceImpl file = (ResourceImpl) ((EObject) test.getTest()).eResource();
                    IFile test_file = null;
                    if (file != null) {
                        test_file = EMFExtract.getIFileFromURI(file.getURI());
                    }
                    log = vlog = new ViewableRuleDataCorrelatorLog(test, test_file);
                    vlog.setLogLevelConstraint(LogLevel.getLogLevel(doGenerateLogs));

                    // The log is registered with RDCLogService only when the log view could be
                    // opened; unuseLog is still called in the finally block.
                    if (DCRulesLogView.openView()) {
                        RDCLogService.get().addLog(log, getTestName(test));
                    }
                } else {
                    log = new NullRuleDataCorrelatorLog();
                }
                try {
                    // Process Rule Files
                    for (int i = 0; i < ruleSetProvider.getRuleSetCount(); i++) {
                        IFile ruleFile = ruleSetProvider.getRuleSetFile(i);
                        // A missing rule file or rule set stops the whole run as if it had been
                        // canceled, so the current test is neither saved nor reset.
                        if (ruleFile == null) {
                            return false;
                        }

                        pm.subTask(ruleFile.getName());

                        if (vlog != null) {
                            vlog.startRuleFile(ruleFile);
                        }
                        RuleSet ruleSet = (RuleSet) ruleSetProvider.getRuleSet(i);
                        if (ruleSet == null) {
                            return false;
                        }
                        try {
                            // An IllegalArgumentException is logged with the rule file's path and
                            // ends processing with false. Other exceptions go up to run and
                            // produce the ERROR state.
                            RuleDataCorrelator.process(test, ruleSet, ruleInputs, log, new SubProgressMonitor(pm, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
                        } catch (IllegalArgumentException e) {
                            LoadTestEditorPlugin.getLogger().logError("E0031_RULE_DC_FAILED", ruleFile.getFullPath().toPortableString(), e);
                            return false;
                        }

                        if (pm.isCanceled()) {
                            return false;
                        }

                    }
                } finally {
                    // The finally block makes sure a viewable log is released and completed even
                    // when the loop returns early.
                    if (vlog != null) {
                        RDCLogService.get().unuseLog(log);
                        log.complete();
                    }
                }
            }

            // run implied ruleFiles
            if ((impliedRulesFiles.size() > 0) && doImpliedDCRules)
                for (File impliedRulesFile : impliedRulesFiles) {
                    // try-with-resources closes the stream whether or not the loading or
                    // processing fails.
                    try (InputStream is = new FileInputStream(impliedRulesFile)) {
                        RuleSet ruleSet = RuleSetFactory.INSTANCE.load(is, impliedRulesFile.getAbsolutePath());
                        RuleDataCorrelator.process(test, ruleSet, ruleInputs, new NullRuleDataCorrelatorLog(), new SubProgressMonitor(pm, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
                    } catch (Exception e) {
                        LoadTestEditorPlugin.getLogger().logError("E0031_RULE_DC_FAILED", impliedRulesFile.getAbsolutePath(), e);
                        return false;
                    }

                }

            // The hook sees the test after every enabled step has run and before it is saved or
            // reset.
            beforeSaveTest(test);

            // save test...
            if (testEditor != null) {
                // Tests held by an editor are not saved here. Instead the editor's helper runs a
                // reset of data correlation, and testEditorChanged later marks the editor dirty so
                // that the user can save it.
                testEditor.getRuleSetGeneratorHelper().manualDataCorrelation(new ResetDataCorrelationAction());
            } else {
                save(test, pm);
            }
        }
        // Reached only when every test finished without cancellation or a failed rule step.
        pm.done();
        return true;
    }
    
    /**
     * allow subclasses to modify the test before it is save
     * 
     * @param test
     */
    protected void beforeSaveTest(LTTest test) {
    }

    /**
     * Runs this processor in the wizard container, forked and cancelable, and then maps the state
     * to a result. STARTED returns true after refreshing the editors. CANCELED returns true after
     * reloading them, and ERROR returns false after reloading them. An interrupted or failed
     * container run is logged and returns false.
     */
    public boolean runOnWizard(IWizard wizard) {
        try {
            wizard.getContainer().run(true, true, this);
        } catch (InterruptedException x) {
            LoadTestEditorPlugin.getLogger().logError(
                    "E0032_RULES_DC_FAILED", x);
            return false;
        } catch (InvocationTargetException x) {
            LoadTestEditorPlugin.getLogger().logError(
                    "E0032_RULES_DC_FAILED", x);
            return false;
        }
        switch (state) {
        case INITIAL:
            // should not happen
            return false;
        case STARTED:
            // Some change was applied, refresh the test editor
            testEditorChanged();
            return true;
        case CANCELED:
            // Sorry, canceled, make sure reload the updated test
            reloadTest();
            return true;
        case ERROR:
            // Sorry, error, make sure reload the updated test
            reloadTest();
            return false;
        default:
            // should not happen
            throw new IllegalStateException();
        }
    }

    /**
     * Reloads only the tests supplied as a LoadTestEditor; bare LTTest entries are skipped because
     * they have no editor state to discard.
     */
    public void reloadTest() {
        int len = testProvider.getTestCount();
        // For example, stopping at index 2 of 5 reloads indexes 0 to 2. Stopping at index 0
        // reloads all five.
        if (lastTestProcessed > 0) {
            len = lastTestProcessed + 1;
        }
        for (int i = 0; i < len; i++) {
            Object ot = testProvider.getTest(i,new NullProgressMonitor());
            if (ot instanceof LoadTestEditor) {
                LoadTestEditor testEditor = (LoadTestEditor) ot;
                testEditor.reload();
            }
        } 
    }

    /**
     * Goes through every test, not only the processed ones. Each open editor's tree and view are
     * refreshed and the editor is marked dirty, so the applied changes become visible and can be
     * saved.
     */
    public void testEditorChanged() {
        int nt = testProvider.getTestCount();
        for (int i = 0; i < nt; i++) {
           Object ot = testProvider.getTest(i,new NullProgressMonitor());
           if (ot instanceof LoadTestEditor) {
               LoadTestEditor testEditor = (LoadTestEditor) ot;
               testEditor.refreshTree();
               testEditor.refresh();
               testEditor.markDirty();
           }
        } 
    }

    /**
     * Wraps the save in a WorkspaceModifyOperation that ModalContext runs synchronously in the
     * calling thread with a fresh monitor. Task names still go to the outer monitor. Failures are
     * logged and not rethrown, so process moves on to the next test.
     */
    private void save(final LTTest test, final IProgressMonitor pm) {

        WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
            protected void execute(IProgressMonitor progressMonitor) throws CoreException, InvocationTargetException, InterruptedException {
                try {
                    if (doBackupTestNotOpenedInAnEditor) {
                        pm.setTaskName(NLS.bind(WMSG.RDCTP_saveTest_task, test.getName()));
                        // The backup's result is not checked; test.save() runs next either way.
                        doBackupTest(test);
                    }
                    pm.setTaskName(NLS.bind(WMSG.RDCTP_saveTest_task, test.getName()));
                    test.save();
                } catch (Exception x) {
                    LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED", x);
                }
            }
        };
        NullProgressMonitor monitor = new NullProgressMonitor();
        try {
            // Run the save operation in the current thread
            ModalContext.run(operation, false, monitor, Display.getCurrent());
        } catch (InvocationTargetException x) {
            LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED",x);
        } catch (InterruptedException x) {
            LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED",x);
        }
    }

    /**
     * Backup the test based on the test being applied rules data correlation
     * 
     * @param test
     * @return '''true''' if the backup was successful
     */
    private boolean doBackupTest(LTTest test) {
        // Only a file URI can be mapped back to a workspace file; any other URI is logged and the
        // backup is not made.
        URI uri = ((TPFTestSuite) test.getTest()).eResource().getURI();
        if ((uri == null) || !uri.isFile()) {
            LoadTestEditorPlugin.getLogger().logError("E0033_CANNOT_BACKUP_TEST", test.getName());
            return false;
        }

        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IPath location = new Path(uri.toFileString());
        // Maps the file system location to a workspace file, which is null when the location lies
        // outside the workspace.
        IFile src = root.getFileForLocation(location);
        if ((src != null) && src.exists()) {
            return doBackup(src);
        }

        LoadTestEditorPlugin.getLogger().logError("E0033_CANNOT_BACKUP_TEST",
                test.getName());
        return false;
    }

    /**
     * Copy the specified file to a "backup" file in the same folder, named
     * ( FILE-NAME ).( CURRENT-TIME-MILLIS ).rdcbkp
     * 
     * @param f
     * @return '''true''' if the backup was successful
     */
    public static boolean doBackup(final IFile f) {
        // Worked example: a file named t.testsuite backed up when currentTimeMillis is 12345 is
        // copied to t.testsuite.12345.rdcbkp in the same container.
        if ((f == null) || !f.exists()) {
            return false;
        }

        IContainer c = f.getParent();
        String base = f.getFullPath().lastSegment();
        long time = System.currentTimeMillis();
        String bkp = base + '.' + time + ".rdcbkp";
        IPath p = new Path(bkp);
        IFile d = c.getFile(p);
        BufferedInputStream bis = null;
        InputStream is = null;
        try {
            // Refreshing first brings the workspace in sync with the file system, so getContents
            // reads the current file on disk.
            f.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
            is = f.getContents();
            bis = new BufferedInputStream(is, 50000);
            // The backup is created from the buffered contents with force set to true.
            d.create(bis, true, new NullProgressMonitor());
        } catch (CoreException x) {
            LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED",
                    x);
            return false;
        } finally {
            // Both streams are closed in the finally block. A failure to close either one is
            // logged and makes the method return false.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException x) {
                    LoadTestEditorPlugin.getLogger().logError(
                            "E0032_RULES_DC_FAILED", x);
                    return false;
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException x) {
                    LoadTestEditorPlugin.getLogger().logError(
                            "E0032_RULES_DC_FAILED", x);
                    return false;
                }
            }
        }
        return true;
    }
}
