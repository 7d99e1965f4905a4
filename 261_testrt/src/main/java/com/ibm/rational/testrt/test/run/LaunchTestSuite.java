/*
 * Runs a test suite as an Eclipse launch delegate. It loads the suite named by the launch
 * configuration and rebuilds any stale generated files for stubs, datapools, test cases and the
 * suite. It then writes a settings script through GenPerlScript, holding include paths, sources,
 * libraries, stub names and compiler and linker flags merged into a QAConfiguration. It runs
 * TestRT_app on that script and sends the process streams into a shared outputLog buffer and an
 * error parser. After the process exits, the log file becomes a map of result files by kind, which
 * feeds the saved Run, RTX chart export, zipping, run indexing and optional cleanup. Static
 * listeners are told when a launch starts and ends, and a static override configuration, while
 * set, is layered over the computed one.
 */
package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.managedbuild.ecdt.ECDTUtils;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Curve;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.test.builders.DatapoolBuilder;
import com.ibm.rational.testrt.test.builders.StubBuilder;
import com.ibm.rational.testrt.test.builders.TestCaseBuilder;
import com.ibm.rational.testrt.test.builders.TestSuiteBuilder;
import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.codegen.TestSuiteHelper;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.core.TestRTTestCore;
import com.ibm.rational.testrt.test.model.BuildTestSuiteInstrumentData;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.run.exception.AbstractRioException;
import com.ibm.rational.testrt.test.run.exception.NoCheckBlockException;
import com.ibm.rational.testrt.test.run.exception.TDCLoadException;
import com.ibm.rational.testrt.test.run.exception.TestedVariableStructException;
import com.ibm.rational.testrt.util.GenPerlScript;
import com.ibm.rational.testrt.util.QAFileUtil;
import com.ibm.rational.testrt.util.XMLPrintStream;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionX;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXY;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXYZ;
import com.ibm.rational.testrt.viewers.rtx.config.CurvesDefinition;
import com.ibm.rational.testrt.viewers.rtx.config.RTXConfig;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSetInfo;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.IStreamListener;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * One instance keeps per-launch state in its fields; launch reassigns resources, testsuite,
 * testcases and outputLog each time, so after a launch they describe the most recent one. The
 * static fields are shared by every instance.
 */
public class LaunchTestSuite implements ILaunchConfigurationDelegate
{
    //////////////////////////////////////////////////////////////////////////////////////////
    // Attributes
    //////////////////////////////////////////////////////////////////////////////////////////
    private  StringBuffer                outputLog;
    /**
     * Test cases called by the suite, set by collectTestCase in launch before prerequisite runs;
     * prerequisite and the include-path collection both read this list, so it must be filled
     * first.
     */
    private  List<TestCase>              testcases;
    /**
     * Model files the launch depends on: prerequisite adds stub files, test case files and finally
     * the suite file, and launch passes the set to TestRTErrorParser.
     */
    private  Set<IFile>                  resources;

    /**
     * When non-null, launch makes the computed configuration its parent and uses it in place of
     * that configuration. It stays in force for every later launch until OverrideConfiguration is
     * called again, for example with null.
     */
    private static QAConfiguration       override_config;
    /**
     * Created lazily by addListener; null means no listener was ever added. Notified with started
     * and terminated around each launch.
     */
    private static List<ILaunchTestSuiteListener>  _listeners;
    /**
     * Suite being launched, returned by getTestsuite and getTestSuite; listeners can read it
     * through the instance passed to started.
     */
    private  TestSuite                   testsuite;
    
    //////////////////////////////////////////////////////////////////////////////////////////
    // Private methods
    //////////////////////////////////////////////////////////////////////////////////////////
   
    private static List<TestCase> collectTestCase(TestSuite ts)
    {
        // Keeps diagram order and adds one entry per TestCaseCall node, so a test case called
        // twice appears twice. Each test case is obtained from ModelAccess.reload on its file
        // rather than taken from the call node. A load failure is logged and that call is skipped,
        // so the list can be shorter than the number of calls.
        List<TestCase> tc_uris = new ArrayList<TestCase>();       
        for(Node n : ts.getDiagram().getNode())
        {
            if (n instanceof TestCaseCall)
            {
                try
                {
                   TestCase tc = (TestCase)ModelAccess.reload(((TestCaseCall)n).getTestCase().getIFile());
                   tc_uris.add(tc);
                }
                catch (IOException e)
                {
                    Log.log(Log.TSCR1017E_FAILED_TO_LOAD_TEST_RESOURCE, e);
                }
            }
        }
        return tc_uris;
    }

    /**
     * Rebuilds generated artifacts only when they are missing or older than their model files, in
     * this order: stubs, datapools per test case, test cases, then the suite. The order matters
     * because each file is added to resources before later staleness checks read that set. A stub
     * or earlier test case newer than a later file therefore forces that file to be rebuilt. A
     * CoreException stops the remaining steps and is only logged, so launch goes on with whatever
     * generated files exist.
     */
    private void prerequisite(IFile tsfile, TestSuite testsuite, Set<IFile> resources, IProgressMonitor monitor)
    {
        try
        {
            // Generated files mirror the source layout: each model file's output lives in the
            // output folder under the same project-relative folder as the model file's parent.
            ICProject prj = TestRTMBuild.getDefault().getCProject(testsuite.getIFile().getProject());
            IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(prj);
            
            /* Check for every stubs if they need to be built */
            try
            {
                // Only stubs with behavior have generated files to check; their model files also
                // become dependencies of the test cases and the suite.
                List<Stub> stbs = new TestSuiteHelper(null).getStubsWithBehavior(testsuite);
                for (Stub stub : stbs)
                {
                    IFile stfile = stub.getIFile();
                    resources.add(stfile);
                    IFolder outfolder = outputFolder.getFolder(stfile.getParent().getProjectRelativePath());
                    IFile stsrcfile = outfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(stub.getIFile()));
                    IFile stub_tdc_file = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(stub.getIFile()));
                    // Skips the rebuild only when both generated files exist, the source is at
                    // least as new as the stub, and the TDC is at least as new as the suite file.
                    // Example: stub stamp 10, source 12, TDC 8, suite 9 gives a rebuild because 8
                    // is less than 9.
                    if (stsrcfile.exists() && stsrcfile.getModificationStamp() >= stfile.getModificationStamp() &&
                        stub_tdc_file.exists() && stub_tdc_file.getModificationStamp() >= tsfile.getModificationStamp())
                        continue;
                    // Builders run synchronously on the launch's monitor, so the later checks see
                    // the files they produced.
                    StubBuilder b = new StubBuilder(stub, prj);
                    b.run(monitor);                    
                }
            }
            catch (ModelException e)
            {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);                
            }
                                    
            for (int i=0; i<testcases.size(); i++)
            {                                
                /* For every testcases, check if they need to be built */
                IFile testCaseFile =  testcases.get(i).getIFile();
                // The test case file is added before the dependency loop, so later test cases and
                // the suite are compared against it. Compared with itself it never triggers a
                // rebuild, because the stamps are equal.
                resources.add(testCaseFile);
                
                IFolder outfolder = outputFolder.getFolder(testCaseFile.getParent().getProjectRelativePath());
                IFile testcase_src_file = outfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(testCaseFile));
                IFile testcase_tdc_file = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(testCaseFile));
                IFile testcase_tsfFile = outfolder.getFile(CodeGenUtil.getGeneratedTSFName(testCaseFile));
                
                /* Check for every testcase if the datapools need to be rebuilt */
                TestCase tc = testcases.get(i);
                // A set, so several check blocks sharing one datapool lead to one build per test
                // case.
                Set<Datapool> datapools = new HashSet<Datapool>();
                for (Node node : tc.getDiagram().getNode())
                {
                    if (node instanceof CheckBlock)
                    {
                        CheckBlock cb = (CheckBlock) node;
                        if (cb.getDatapool() != null)
                        {                            
                            IContainer cont = cb.getDatapool().getIFile().getParent();
                            // outfolder now points at the datapool's folder; the test case's
                            // generated files were resolved above, so this reassignment does not
                            // affect them.
                            outfolder = outputFolder.getFolder(cont.getProjectRelativePath());
                            
                            IFile datafile = cb.getDatapool().getIFile();
                            IFile genFileH = outfolder.getFile(CodeGenUtil.getGeneratedSourceHeaderFileName(datafile));
                            // A datapool is rebuilt when its generated header is missing or when
                            // DatapoolAccess.mustRebuild reports it changed.
                            if (genFileH.exists() && !DatapoolAccess.mustRebuild(cb.getDatapool()))
                                continue; /* Datapool is built and no new update in datapool */
                            datapools.add(cb.getDatapool());
                        }                            
                    }
                }
                
                for (Datapool datapool : datapools)
                {
                    DatapoolBuilder b = new DatapoolBuilder(datapool, prj);
                    b.run(monitor);
                }
                
                // True when any file collected so far (stubs, earlier test cases, this one) is
                // newer than this test case. Example: stub stamp 50 and test case stamp 40 force a
                // rebuild even if all generated files are current.
                boolean rebuild = false;
                for (IFile dependency : resources)
                {                
                    if (testCaseFile.getModificationStamp() < dependency.getModificationStamp())
                    {
                        rebuild = true;
                        break;
                    }
                }                
                // Otherwise the test case is rebuilt when its generated source, TDC or TSF file is
                // missing or older than the test case file.
                if (rebuild || !testcase_src_file.exists() || testcase_src_file.getModificationStamp() < testCaseFile.getModificationStamp() ||
                    !testcase_tdc_file.exists() || testcase_tdc_file.getModificationStamp() < testCaseFile.getModificationStamp() ||
                    !testcase_tsfFile.exists() || testcase_tsfFile.getModificationStamp() < testCaseFile.getModificationStamp())
                {
                    TestCaseBuilder b = new TestCaseBuilder(testcases.get(i), prj);
                    b.run(monitor);
                }             
            }
            
            IFolder outfolder = outputFolder.getFolder(testsuite.getIFile().getParent().getProjectRelativePath());
            IFile file = outfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(testsuite.getIFile()));
            IFile testsuite_tdc_file = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(testsuite.getIFile()));
            // The suite output folder is resolved the same way as for test cases, from the suite
            // file's project-relative parent.
            IFile tsfFile = outfolder.getFile(CodeGenUtil.getGeneratedTSFName(tsfile));
            
            // The suite is rebuilt when any stub or test case file is newer than the suite file.
            boolean rebuild = false;
            for (IFile dependency : resources)
            {                
                if (testsuite.getIFile().getModificationStamp() < dependency.getModificationStamp())
                {
                    rebuild = true;
                    break;
                }
            }
            // Added after the dependency loop so the suite is not compared with itself; it is
            // still passed to the error parser with the other resources.
            resources.add(tsfile);
            // Returns early only if no dependency is newer and all three generated suite files
            // exist and are at least as new as the suite file.
            if (!rebuild && file.exists() && file.getModificationStamp() >= tsfile.getModificationStamp() && 
                testsuite_tdc_file.exists() && testsuite_tdc_file.getModificationStamp() >= tsfile.getModificationStamp() &&
                tsfFile.exists() && tsfFile.getModificationStamp() >= tsfile.getModificationStamp())
                return;
            TestSuiteBuilder b = new TestSuiteBuilder(testsuite, prj);
            b.run(monitor);            
        }
        catch (CoreException e)
        {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    // Static methods for external use
    //////////////////////////////////////////////////////////////////////////////////////////
    public static void OverrideConfiguration(QAConfiguration config)
    {        
        // Static, so it applies to every later launch in this JVM; passing null turns the override
        // off.
        override_config = config;
    }

    public static void addListener(ILaunchTestSuiteListener listener)
    {
       // The list is an ArrayList, so adding the same listener twice makes it notified twice.
       if (_listeners==null)
          _listeners = new ArrayList<ILaunchTestSuiteListener>();
       _listeners.add(listener);
    }
    
    public static void removeListener(ILaunchTestSuiteListener listener)
    {
        // Nothing to remove before any listener was added; otherwise List.remove drops one
        // matching entry.
        if (_listeners==null) 
          return;
        _listeners.remove(listener);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // ILaunchConfigurationDelegate methods
    //////////////////////////////////////////////////////////////////////////////////////////
    
    private void deleteIntermediateFiles(Map<String, Set<String>> results, IProgressMonitor monitor) throws CoreException
    {
        // Gathers the paths recorded under eight result keys and deletes those that still exist on
        // disk. Missing keys are skipped. The TSF and RTX entries are not among these keys, so
        // those files are kept. LOG includes the build log path launch adds, so that file is
        // removed as well.
        List<String> repfiles = new ArrayList<String>();
        Set<String> files;
        File f;
                            
        files = results.get("RIO"); 
        if (files != null) repfiles.addAll(files);
        
        files = results.get("TIO"); 
        if (files != null) repfiles.addAll(files);
        
        files = results.get("TDF"); 
        if (files != null) repfiles.addAll(files); 
        
        files = results.get("TQF"); 
        if (files != null) repfiles.addAll(files);
        
        files = results.get("TPF"); 
        if (files != null) repfiles.addAll(files);                       
                
        files = results.get("XRD"); 
        if (files != null) repfiles.addAll(files);
        
        files = results.get("DUM"); 
        if (files != null) repfiles.addAll(files);
        
        files = results.get("LOG");
        if (files != null) repfiles.addAll(files);
        
        for (String file : repfiles)
        {
            f = new File(file);
            if (f.exists())
                f.delete();
        }
    }
    
    /**
     * Progress is reported as six units of work. Listeners get started after the first successful
     * load of the suite, and terminated from the finally block of the main try. Inside that try,
     * any exception, including CoreExceptions thrown there, is rewrapped as
     * UNABLE_TO_EXECUTE_TEST.
     */
    public void launch(ILaunchConfiguration configuration,
                       String mode,
                       ILaunch launch,
                       IProgressMonitor monitor) throws CoreException
    {                
        // Reset for each launch so dependencies from an earlier launch do not reach prerequisite
        // or the error parser.
        resources = new HashSet<IFile>();
        
        // The attribute holds a workspace path. Anything that does not resolve to an existing
        // workspace file, such as a folder or a missing path, is rejected below.
        String tspath = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", "");
        
        IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(tspath));
        if (!(res instanceof IFile))
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core",
                                NLS.bind(MSG.UnableToLoadTestSuite, tspath)));
        IFile tsfile = (IFile) res;
        try
        {
            // The suite is first loaded so listeners can read it through getTestsuite when started
            // fires. It is then obtained again with reload and that result replaces it.
            testsuite = (TestSuite) ModelAccess.load(tsfile);
        }
        catch (IOException e)
        {
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core",
                                NLS.bind(MSG.UnableToLoadTestSuite, tsfile.getName()), e));
        }
        if (_listeners != null)
        {
            for (ILaunchTestSuiteListener l : _listeners)
                l.started(this);
        }         
        try
        {
            testsuite = (TestSuite) ModelAccess.reload(tsfile);
        }
        catch (IOException e)
        {
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core",
                                NLS.bind(MSG.UnableToLoadTestSuite, tsfile.getName()), e));
        }
        
        // Must run before prerequisite, which reads the testcases field.
        testcases = collectTestCase(testsuite);
        
        // Brings generated sources up to date; its errors are logged only, so the launch
        // continues.
        prerequisite(tsfile, testsuite, resources, monitor);
        
        // Six units, matched by the six worked(1) calls below.
        monitor.beginTask(NLS.bind(MSG.RUNTESTSUITE_TASK_TITLE, testsuite.getName()), 6);        
        ICProject project;
        try
        {
            project = TestRTMBuild.getDefault().getCProject(tsfile.getProject());
        }
        catch (CoreException e)
        {
            Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, e);
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core",
                    NLS.bind(MSG.UnableToLoadTestProject, tsfile.getProject().getName()), e));
        }        

        String cfName = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", "");
        // The configuration name must be non-empty; it selects the managed build configuration of
        // the project.
        if ((cfName == null) || (cfName.equals("")))
        {
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core",
                    NLS.bind(MSG.UnableToFindConfiguration, cfName)));
        }

        IConfiguration config = TestRTMBuild.getDefault().getConfiguration(project, cfName);
        if (config == null)
        {
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core",
                                NLS.bind(MSG.UnableToFindConfiguration, QAFileUtil.baseName(cfName))));
        }

        // First unit: project and build configuration resolved.
        monitor.worked(1);

        FileOutputStream perlfile = null;
        try
        {
            // The QAConfiguration from the build configuration is read together with the suite's
            // instrumentation data, and the combined configuration from instrData is used from
            // here on.
            QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
            BuildTestSuiteInstrumentData instrData = new BuildTestSuiteInstrumentData(conf);
            instrData.read(testsuite);
            conf = instrData.getConfiguration();
            
            // Properties set later on conf go to the override object, with the computed
            // configuration as its parent.
            if (override_config != null) 
            {
                override_config.setParent(conf);
                conf = override_config;
            }
            
            // The same settings file path from TestRT is overwritten on each launch and handed to
            // TestRT_app below.
            String filename = TestRT.getTestRTCCEnvFilePath();                        
            perlfile = new FileOutputStream(filename);
            GenPerlScript gen = new GenPerlScript(perlfile);

            String projectPath = project.getProject().getLocation().toFile().getPath();
            IFolder outfolder = TestRTMBuild.getDefault().getOutputFolder(project);
            String conf_dir = outfolder.getLocation().toOSString();
            String def_outdir = conf_dir;
            // TestRT_app writes results.xtp in the output folder; readLogFile later turns it into
            // the results map.
            String logFileName = conf_dir + File.separatorChar + "results.xtp";
            
            gen.PATH_LIST("OTCFILES", new String[] {});
            IContainer cont = testsuite.getIFile().getParent();
            IFolder tsfolder = outfolder.getFolder(cont.getProjectRelativePath());
            IFile srcfile = tsfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(testsuite.getIFile()));
            // The generated suite source is given both as the intermediate file and as the
            // compiled source below.
            gen.PATH("ATV_INTERMEDIATE_FILE", srcfile.getLocation().toOSString());
            
            /* Manage includes paths dependencies */
            Set<String> includeDirectories = new HashSet<String>();
            // A set, so a folder shared by several test cases, datapools or stubs appears once.
            // Generated output folders come first, then include paths from compiler options.
            IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(project);
            for (TestCase tc : testcases)
            {
                IContainer tc_cont = tc.getIFile().getParent();
                IFolder tc_outfolder = outputFolder.getFolder(tc_cont.getProjectRelativePath());
                includeDirectories.add(tc_outfolder.getLocation().toPortableString());
            }
            for (TestCase tc : testcases)
            {
                for (Datapool data : DatapoolAccess.getDatapools(tc))
                {
                    IContainer data_cont = data.getIFile().getParent();
                    IFolder data_outfolder = outputFolder.getFolder(data_cont.getProjectRelativePath());
                    includeDirectories.add(data_outfolder.getLocation().toPortableString());
                }
            }
            
            List<Stub> stbs = new TestSuiteHelper(null).getStubsWithBehavior(testsuite);
            for (Stub stub : stbs)
            {
                IContainer stub_cont = stub.getIFile().getParent();
                IFolder data_outfolder = outputFolder.getFolder(stub_cont.getProjectRelativePath());
                includeDirectories.add(data_outfolder.getLocation().toPortableString());
            }

            String[] incl_dirs;
            IOption opt;
            // Compiler tool of the chosen configuration; its options supply include paths, flags
            // and defines.
            ITool tool = ECDTUtils.getCompiler(config);
          
            /* -I */

            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.compiler.ge_incdir");
            // Include paths from the ge_incdir option; a null array adds nothing.
            incl_dirs = opt.getIncludePaths();
            if (incl_dirs != null)
            {
                for (String s : incl_dirs)
                    includeDirectories.add(s);
            }
            
            /* TDP options */
            incl_dirs = ECDTUtils.getTDPIncludes(config);
            // Include directories from the TDP of the configuration.
            if (incl_dirs != null)
            {
                for (String s : incl_dirs)
                    includeDirectories.add(s);
            }
            
            /* -I- */
            
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.compiler.user_directories");
            // Include paths from the user_directories option.
            incl_dirs = opt.getIncludePaths();
            if (incl_dirs != null)
            {
                for (String s : incl_dirs)
                    includeDirectories.add(s);
            }   
            
            ContextFileCategory cft;
            EList<ContextFile> tfiles;
            
            // Tested files: these become SRC_UNDERTEST and add their folders to the include path.
            cft = testsuite.getContextFileCategory("com.ibm.rational.testrt.cfc.testedfiles");
            tfiles = cft.getFiles();
            
            // Separate mode is on when there is more than one tested file or the suite asks for
            // it; example: two tested files give true even with the flag off. Both branches write
            // the generated suite source as the only COMPILE_SRC entry, so only IS_SEPARATE
            // differs.
            boolean isseparate = tfiles.size() > 1 || testsuite.getIsSeparateTester();
            gen.BOOL("IS_SEPARATE", isseparate);
            if (isseparate)
                gen.PATH_LIST("COMPILE_SRC", new String[] { srcfile.getLocation().toOSString()});
            else
                gen.PATH_LIST("COMPILE_SRC", new String[] { srcfile.getLocation().toOSString()}); // FIXME put all source and config files in command line
            
            Set<String> srcDirs = new HashSet<String>();
            
            // Sized to every tested file. A slot stays null when its file is missing from the
            // workspace, and the array goes to SRC_UNDERTEST as it is.
            String[] tlocfiles = new String[tfiles.size()];            

            List<String> excludeInstrFiles = new Vector<String>();
            int i;
            
            for (i=0; i<tfiles.size(); i++)
            {
                ContextFile cfile = tfiles.get(i);
                // The portable path is taken as a workspace path; getFile makes a handle whether
                // or not the file exists, so the exists check decides.
                Path p = new Path(cfile.getPortablePath());
                /* Dereferences the file if it is a local path */
                IFile cf = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
                if (cf.exists()) // Avoid model corruption!!
                {
                    // The tested file's folder joins the include path so headers next to it are
                    // found.
                    srcDirs.add(cf.getLocation().removeLastSegments(1).toOSString());                
                    tlocfiles[i] = cf.getLocation().toOSString();
                    // Tested files not marked for instrumentation go to EXCLUDE_INSTR_SRC.
                    if (!cfile.getIsInstrumented())
                        excludeInstrFiles.add(tlocfiles[i]);
                }
                else
                {
                    // A missing tested file is only logged as a warning; the launch goes on
                    // without it.
                    TestRTTestCore.getDefault().getLog().log(new Status(IStatus.WARNING, "com.ibm.rational.testrt.test.core", NLS.bind(MSG.FILE_NOT_EXIST, cfile.getPortablePath())));
                }                                
            }
            
            gen.PATH_LIST("SRC_UNDERTEST", tlocfiles);
            
            // Merges the collected include directories with the tested files' folders and the
            // generated suite source folder, then replaces ge_user_incdir on conf with the result.
            Set<String> incdir = new HashSet<String>();
            for (String idir : includeDirectories)
            {
                incdir.add(idir);
            }
            for (String idir : srcDirs)
            {
                incdir.add(idir);
            }
            incdir.add(srcfile.getLocation().removeLastSegments(1).toOSString());
            conf.setProperty("ge_user_incdir", incdir.toArray(new String[incdir.size()]));
            
            // Additional sources: only entries marked to build are compiled, with macros in their
            // paths expanded first.
            cft = testsuite.getContextFileCategory("com.ibm.rational.testrt.cfc.additionalsources");
            tfiles = cft.getFiles();            
            List<String> srcFiles = new Vector<String>();
            for (ContextFile cfile : tfiles)
            {
                if (cfile.getIsBuild())
                {
                    Path p = new Path(QAFileUtil.expandMacros(cfile.getPortablePath()).toOSString());
                    srcFiles.add(p.toOSString());
                }                    
            }
            gen.PATH_LIST("SOURCES", srcFiles.toArray(new String[srcFiles.size()]));            
            /*
             * Exclude the built additional sources that must not be instrumented
             */
            for (ContextFile cfile : tfiles)
            {                
                // Built additional sources that must not be instrumented join the tested files
                // already in the exclusion list.
                if (cfile.getIsBuild() && !cfile.getIsInstrumented())
                {
                    Path p = new Path(QAFileUtil.expandMacros(cfile.getPortablePath()).toOSString());
                    excludeInstrFiles.add(p.toOSString());
                }
            }
            
            gen.PATH_LIST("EXCLUDE_INSTR_SRC", excludeInstrFiles.toArray(new String[excludeInstrFiles.size()]));
                                  
            // Linked files are taken without any isBuild filter and replace the additionnalObjects
            // property of conf.
            cft = testsuite.getContextFileCategory("com.ibm.rational.testrt.cfc.linkedfiles");
            tfiles = cft.getFiles();
               
            List<String> lFiles = new Vector<String>();                        
            
            for (ContextFile cfile : tfiles) 
            {
                Path p = new Path(QAFileUtil.expandMacros(cfile.getPortablePath()).toOSString());
                lFiles.add(p.toOSString());
            }
            conf.setProperty("additionnalObjects", lFiles.toArray(new String[lFiles.size()]));
            
            cft = testsuite.getContextFileCategory("com.ibm.rational.testrt.cfc.libraries");
            tfiles = cft.getFiles();
               
            // lFiles is reused: from here on it holds the built libraries, not the linked files.
            lFiles = new Vector<String>();
            for (ContextFile cfile : tfiles) 
            {
                if (cfile.getIsBuild())
                {
                    Path p = new Path(QAFileUtil.expandMacros(cfile.getPortablePath()).toOSString());
                    lFiles.add(p.toOSString());
                }
            }           
            
            gen.PATH_LIST("ADDITIONAL_LIBRARIES", lFiles.toArray(new String[lFiles.size()]));

            // Each stubbed function is named after its declaration found in the project; when none
            // is found, the name comes from TestAssetAccess.getSymbolName on the stored symbol.
            List<StubbedFunction> stubfuncts = testsuite.getStubbedFunctions();
            List<String> stublist = new ArrayList<String>(stubfuncts.size());
            for (StubbedFunction stub : stubfuncts)
            {
                IFunctionDeclaration fct = TestAssetAccess.getFunctionBySymbolName(stub.getSymbolName(), project, new NullProgressMonitor());
                String name;
                if (fct != null) name = fct.getElementName();
                else
                {
                    name = TestAssetAccess.getSymbolName(stub.getSymbolName());
                }
                stublist.add(name);
            }
            
            gen.STR_LIST("STUBLIST", stublist.toArray(new String[stublist.size()]));

            // Reads back the linked files set above and appends lFiles, which now holds the built
            // libraries.
            String addobjects[] = (String[]) conf.property("additionnalObjects");
            List<String> addobjects_list = new ArrayList<String>(Arrays.asList(addobjects));
            addobjects_list.addAll(lFiles);
            
            conf.setProperty("additionnalObjects", addobjects_list.toArray(new String[addobjects_list.size()]));
            
            // The mode passed to the settings script; debug mode ORs in 0x10, so 9 becomes 25.
            int rtrtmode = 9;
            if ("debug".equals(mode)) rtrtmode |= 0x10;
                        
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.compiler.cflags");
            // Compiler flags are the option's string followed by a space and the TDP compiler
            // flags.
            conf.setProperty("cflags", opt.getStringValue() + " " + ECDTUtils.getTDPCompilerFlags(config));
              
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.compiler.cppFlags");
            conf.setProperty("cppFlags", opt.getStringValue() + " " + ECDTUtils.getTDPPreprocessorFlags(config));

            // Every define, from the option and then from the TDP, is followed by a comma.
            // Example: ["A","B=1"] and ["C"] give "A,B=1,C,".
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.compiler.defines");
            String defs = "";
            for (String s : opt.getBasicStringListValue())
            {
              defs += s + ",";
            }
            
            for (String s : ECDTUtils.getTDPDefines(config))
            {
              defs += s + ",";
            }                        
            conf.setProperty("tcflags", defs);                        
            
            
            // Linker options from here on; library folders are deduplicated in a set.
            tool = ECDTUtils.getLinker(config);
            Set<String> ldir = new HashSet<String>();
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.linker.ge_libdir");
              
            for (String dir : opt.getBasicStringListValue())
            {
              ldir.add(dir);              
            }
            
            for (String dir : ECDTUtils.getTDPLibraryPaths(config))
            {
              ldir.add(dir);              
            }
            conf.setProperty("ge_libdir", ldir.toArray(new String[ldir.size()]));
        
            Set<String> libs = new HashSet<String>();
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.linker.ge_library");

            for (String lib : opt.getBasicStringListValue())
            {
              libs.add(lib);
            }
            
            // The TDP libraries are added as one string element, next to the option's individual
            // entries.
            libs.add(ECDTUtils.getTDPLibraries(config));
            conf.setProperty("ge_library", libs.toArray(new String[libs.size()]));
            
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.linker.ldflags");
            // Linker flags are the option's string followed by a space and the TDP linker flags.
            conf.setProperty("ldflags", opt.getStringValue()+ " " + ECDTUtils.getTDPLinkerFlags(config));
              
            opt = tool.getOptionBySuperClassId("com.ibm.rational.testrt.ui.managedbuild.linker.additionnalObjects");
            // Appends lFiles, still the library list, to the current additionnalObjects, which
            // already holds the linked files and the libraries added above.
            addobjects = (String[]) conf.property("additionnalObjects");
            addobjects_list = new ArrayList<String>(Arrays.asList(addobjects));
            addobjects_list.addAll(lFiles);
            
            conf.setProperty("additionnalObjects", addobjects_list.toArray(new String[addobjects_list.size()]));              
              
            // Second unit: configuration assembled.
            monitor.worked(1);

            /* Generate the settings script for this testsuite */
            gen.generate(perlfile, config.getName(), conf,
                    testsuite.getName(), project.getProject().getName(),
                    projectPath,
                    ResourcesPlugin.getWorkspace().getRoot().getName(),
                    ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString(),
                    true, // rebuild
                    rtrtmode, // mode
                    logFileName, // msg filename
                    "clepr", // profile
                    testsuite.getName(), //project name
                    def_outdir, // output dir
                    def_outdir); //log dir
            // Closed here so the file is complete before TestRT_app reads it; closing it again in
            // finally does nothing more.
            perlfile.close();                        
            monitor.worked(1);
            
            // TestRT_app config 
            // Launch process
            ArrayList<String> command = new ArrayList<String>(1);
            // TestRT_app is located through the process search path, with the settings file as its
            // only argument.
            command.add("TestRT_app"); // TODO Check is available in PATH
            command.add("-setting");
            command.add(filename);
            String[] commandArray = command.toArray(new String[command.size()]);

            final Process pprocess;
            // Fresh buffer per launch. Both stream listeners append to it, and StringBuffer's
            // synchronized methods let them do so.
            outputLog = new StringBuffer();
            // The process runs with the project location as its working directory.
            pprocess = DebugPlugin.exec(commandArray, new File(project.getProject().getLocation().toOSString()));
            // The process label comes from renderProcessLabel, which yields the current date and
            // time.
            final IProcess proc = DebugPlugin.newProcess(launch, pprocess, renderProcessLabel(commandArray[0]));
            // The parser gets the project and every model file collected by prerequisite.
            final TestRTErrorParser errorparser= new TestRTErrorParser(project, resources.toArray(new IFile[resources.size()]));

            // Error output is logged, echoed in batch mode and split into lines for the parser,
            // since one chunk may hold several lines. Cancellation is checked only when output
            // arrives, so a silent process is not stopped by a cancel.
            proc.getStreamsProxy().getErrorStreamMonitor().addListener(new IStreamListener()
            {
                public void streamAppended(String text, IStreamMonitor smonitor)
                {
                  outputLog.append(text + "\n");
                  
                  if (TestRT.isBatchMode())
                    System.out.println(text);
                    
                  for (String s : text.split("\n"))
                  {
                    errorparser.processLine(s);
                  }
                  
                  if (monitor != null && monitor.isCanceled())
                  {
                     terminate(pprocess, proc);                            
                  }
                }
            });

            // Standard output is logged and echoed like error output but is not passed to the
            // error parser.
            proc.getStreamsProxy().getOutputStreamMonitor().addListener(new IStreamListener()
            {
              public void streamAppended(String text, IStreamMonitor smonitor)
              {
                outputLog.append(text + "\n");
                
                if (TestRT.isBatchMode())
                    System.out.println(text);
                
                if (monitor != null && monitor.isCanceled())
                {
                   terminate(pprocess, proc);                            
                }
              }
            });

            monitor.worked(1);

            // wait for process to complete
            int exitValue = pprocess.waitFor();
            // Fourth and fifth units mark process start and process end; waitFor blocks until
            // TestRT_app exits.
            monitor.worked(1);

            // TestRT_app post-processing
            // After running TestRT_app, we can now parse the T files to result file            
            Map<String, Set<String>> results = null;
            // A failed read of the log file is only logged. The map then stays empty and
            // fillRunResult marks the run inconclusive.
            results = new HashMap<String, Set<String>>();                        
            try
            {
                QAFileUtil.readLogFile(logFileName, results);                
            }
            catch (IOException e)
            {
              Log.log(Log.TSCR1018E_FAILED_TO_LOAD_LOG_FILE, e, logFileName);
            }
            /* Add the TSF results file to the results if it exists */
            boolean defaults = true;
            // Defaults are on unless the launch configuration turns them off; this chooses where
            // the run file goes.
            defaults = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_USE_DEFAULTS", defaults);
            // The suite's generated TSF file is added under the TSF key, creating the set when the
            // log gave none.
            IFile tsfFile = outfolder.getFile(CodeGenUtil.getGeneratedTSFName(tsfile));
            if (tsfFile.exists())
            {
                Set<String> tsf_list = results.get("TSF");
                if (tsf_list != null) tsf_list.add(tsfFile.getLocation().toPortableString());
                else
                {
                    Set<String> tsffiles = new HashSet<String>();
                    tsffiles.add(tsfFile.getLocation().toPortableString());
                    results.put("TSF", tsffiles);
                }                
            }
            IFile runFile = getRunFile(configuration, testsuite, defaults, project);
            boolean override = false;
            // An existing run file is replaced only when ATTR_OVERRIDE is true; otherwise the
            // launch fails with UNABLE_TO_GENERATE_RESULT, which the outer catch wraps again.
            if (runFile.exists())
            {
                override = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_OVERRIDE", false);
                if (override && !defaults)
                {
                    override = true;
                }
                if (!override)
                    throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", NLS.bind(MSG.UNABLE_TO_GENERATE_RESULT, runFile.getName())));
                runFile.delete(true, monitor);
            }
            // The run is created, filled from the results and saved before the build log and
            // charts are written.
            Run run = ModelAccess.createRun(runFile);
            fillRunResult(run, testsuite, RunAccess.getRunDate(runFile, "test_results"), exitValue, results, monitor);            
            run.save();   
            
            // In batch mode the whole captured output is also appended to the batch log file.
            if (TestRT.isBatchMode())            
                dumpBuffer(outputLog);                      
                 
            // The captured output becomes the build log in the output folder, created or
            // overwritten, encoded with the platform default charset.
            IFile logfile = outputFolder.getFile(TestRT.BUILD_LOG_FILENAME);
            String logfilepath = logfile.getLocation().toPortableString();
            if (logfile.exists())
                logfile.setContents(new ByteArrayInputStream(outputLog.toString().getBytes()), IFile.FORCE, monitor);
            else
                logfile.create(new ByteArrayInputStream(outputLog.toString().getBytes()), IFile.FORCE, monitor);
            
            // The build log path is added under LOG so it goes into the zipped result and is
            // removed by intermediate cleanup.
            Set<String> blog_files = results.get("LOG");
            if (blog_files == null) blog_files = new HashSet<String>();
            blog_files.add(logfilepath);
            results.put("LOG", blog_files);
            
            // RTX chart export
            generateChartResults(run, testsuite, exitValue, results, monitor);
            
            // Sixth unit: results saved and charts exported.
            monitor.worked(1);
            
            /* 
             * Collect resources into zipped result file.
             */
            try
            {
                // Adds the result files listed in the map to the run's zipped result; a failure
                // here is logged and the launch goes on.
                RunUtils.addToZippedResult(run.getIFile(), results, logFileName);
            }
            catch (IOException e)
            {
                Log.log(Log.TSCR1014E_ERROR_ADD_RESOURCES_TO_ZIP, e, run.getIFile().getLocation().toString());
            }
            // Refreshes the run file so the workspace sees changes made to it outside the resource
            // API.
            run.getIFile().refreshLocal(IResource.DEPTH_ZERO, monitor);
            /* 
             * Log this run in the RunIndex
             */
            try
            {
                // Adds the run to the project's run index and notifies run index listeners.
                logRun(run, testsuite);
            }
            catch (IOException e)
            {
                Log.log(Log.TSCR1014E_ERROR_ADD_RESOURCES_TO_ZIP, e, run.getIFile().getLocation().toString());
            }
            /* Cleaning the mess */
            if (TestRT.isDeleteIntermediatesFiles())
                deleteIntermediateFiles(results, monitor);
        }
        catch (Exception e)
        {
            // Any failure inside the main block surfaces as UNABLE_TO_EXECUTE_TEST with the
            // original cause attached.
            throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core",
                                NLS.bind(MSG.UNABLE_TO_EXECUTE_TEST, testsuite.getName()), e));
        }
        finally
        {
            // Closes the settings file when an error happened before its normal close.
            if (perlfile != null)
            {
                try
                {
                    perlfile.close();
                }
                catch (IOException e)
                {
                    Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
                }
            }
            monitor.done();
            if (_listeners != null)
            {
                // Listeners receive terminated whether the launch succeeded or failed inside the
                // main block.
                for (ILaunchTestSuiteListener l : _listeners)
                    l.terminated(this);
            }
        }
    }
    
    /**
     * Returns the suite of the most recent launch; null before any launch has loaded one.
     */
    public TestSuite getTestsuite()
    {
      return testsuite;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Private methods for RTX chart results
    //////////////////////////////////////////////////////////////////////////////////////////

    private List<CheckBlockResult> getCheckBlockResults(Run run, CheckBlock cb)
    {       
        // Collects every result of this check block across all test case calls and their for-each
        // iterations, in that nesting order. Results are matched by check block id. An empty list
        // means the block never ran, and generateChartResults then skips its chart.
        List<CheckBlockResult> results = new ArrayList<CheckBlockResult>();
        
        for (TestCaseCallResult tcr : run.getTestCaseCalls())
        {
            for (ForEachResult fer : tcr.getForEachs())
            {
                for (CheckBlockResult r : fer.getCheckBlocks())
                {
                    if (cb.getId().equals(r.getCheckBlockId()))
                        results.add(r);
                }
            }
        }
             
        return results;
    }
    
    private void generateChartFileConfiguration(IFile cfg_char_file, Chart chart, CheckBlock cb, IProgressMonitor monitor)
    {
        // Builds the chart configuration as XML in memory, then writes it to the workspace file,
        // creating or replacing it. Errors are logged and not thrown, so the caller cannot tell
        // whether the file was written.
        RTXConfig rtx_config = new RTXConfig();
        rtx_config.setGraphicTitle(NLS.bind(MSG.Chart_title, cb.getName()));
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        XMLPrintStream xps = null;       
        try
        {
            xps = new XMLPrintStream(bos); 
        } 
        catch (UnsupportedEncodingException x) 
        {
            // Without a print stream nothing is written and the method returns early.
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, x, cfg_char_file.getName());
            return;
        }
        
        // TODO to be checked
        String graphic_type = "curve@RTX"; // FIX 2D
        // Chart types not listed here keep the value set just above.
        switch (chart.getType())
        {
            case CURVE: graphic_type = "curve@RTX"; break;
            case CURVEXY: graphic_type = "T_XY.DGraphic.core.jscrib"; break;
            case CURVEXYZ: graphic_type = "T_XYZ.DGraphic.core.jscrib"; break;
        }
        
        RTXData datas = new RTXData();
        
        // FIX ME TODO xy/xyz
        for (int i=0 ; i<chart.getCurves().size(); i++)
        {
            Curve curve = chart.getCurves().get(i);
            // One data set per curve, named after the curve, with its position as the style index
            // so each curve gets its own style.
            RTXDataSet set = new RTXDataSet(curve.getName());
            set.setStyleIndex(i);
            
            switch (curve.getAxis())
            {
            case X: set.setDisplayAsX(true); break;
            case Y: set.setDisplayAsY(true); break;
            case Z: set.setDisplayAsZ(true); break;
            }
            
            datas.add(set);
        }
        
        // All three curve definitions are added whatever the chart type, each built from the same
        // data sets.
        CurvesDefinition curve_defs = new CurvesDefinition();
        curve_defs.add(new CurveDefinitionX(datas));
        curve_defs.add(new CurveDefinitionXY(datas));
        curve_defs.add(new CurveDefinitionXYZ(datas));
        
        // The XML holds, in order, the graphic type, the data set info, the RTX config and the
        // curve definitions, inside an RTXCFG element.
        xps.startElement("RTXCFG");
        xps.addElement("graphic_type", "type", graphic_type);
        RTXDataSetInfo.toXML(xps, datas);
        rtx_config.toXML(xps);
        curve_defs.toXML(xps);
        xps.closeElement("RTXCFG");
        xps.endXML();
        
        byte[] buff = bos.toByteArray();
        try
        {
            bos.close();
            InputStream is = new ByteArrayInputStream(buff);
            if (cfg_char_file.exists())
                cfg_char_file.setContents(is, IFile.FORCE, monitor);
            else
                cfg_char_file.create(is, IFile.FORCE, monitor);
            is.close();
        }
        catch (IOException x)
        {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, x, cfg_char_file.getName());
        }
        catch (CoreException x)
        {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, x, cfg_char_file.getName());
        }
    }
    
    private void generateChartFile(IFile chart_file, Chart chart, List<CheckBlockResult> cb_results, CheckBlock cb, IProgressMonitor monitor) throws IOException, CoreException
    {
        // Writes tab-separated text: a header row of curve names, then one row per check block
        // result with one cell per curve. Example: curves "a" and "b" with two results give
        // "a\tb\n" followed by two rows of two cells.
        StringBuffer buf = new StringBuffer();
        for (int i=0 ; i<chart.getCurves().size(); i++)
        {
            Curve curve = chart.getCurves().get(i);
            buf.append(curve.getName());
            if (i < chart.getCurves().size() - 1)
                buf.append('\t');
        }
        buf.append('\n');
        
        for (CheckBlockResult cbr : cb_results)
        {
            for (int i=0 ; i<chart.getCurves().size(); i++)
            {
                Curve curve = chart.getCurves().get(i);
                AbstractVariableResult avr = RunAccess.getResultFor(curve.getVariable(), cbr);           
                // A result that is missing or not a TestedVariableResult leaves an empty cell; the
                // tab is still added so the columns stay aligned.
                if (avr instanceof TestedVariableResult)
                {
                    TestedVariableResult vr = (TestedVariableResult) avr;
                    switch (curve.getType())
                    {
                    case INITIALISATION: buf.append(vr.getInitValue()); break;
                    case EXPECTED: buf.append(vr.getExpectedValueOrMin()); break;
                    case OBT_MIN: buf.append(vr.getExpectedValueOrMin()); break;
                    case OBTAINED: buf.append(vr.getObtainValue()); break;
                    // The upper bound uses the expected maximum when it is present and non-empty;
                    // otherwise it uses the expected value or minimum, so for "" the cell equals
                    // the EXPECTED cell.
                    case OBT_MAX: 
                    {
                        String emax = vr.getExpectedMax();
                        if (emax != null && emax.length() > 0)
                            buf.append(emax);
                        else
                            buf.append(vr.getExpectedValueOrMin());
                        break;
                    }
                    }                    
                }
                if (i < chart.getCurves().size() - 1)
                    buf.append('\t');
            }
            buf.append('\n');
        }
        ByteArrayOutputStream bt = new ByteArrayOutputStream();        
        // Bytes come from the platform default charset; the file is then created or replaced with
        // FORCE.
        bt.write(buf.toString().getBytes());
        byte[] buff = bt.toByteArray();
        bt.close();
        InputStream is = new ByteArrayInputStream(buff);
        if (chart_file.exists())
            chart_file.setContents(is, IFile.FORCE, monitor);
        else
            chart_file.create(is, IFile.FORCE, monitor);
    }
    
    private void generateChartResults(Run run, TestSuite testsuite, int exitValue, Map<String, Set<String>> results, IProgressMonitor monitor)
    {
        // Test cases are collected again here, each obtained anew through collectTestCase.
        List<TestCase> tclist = collectTestCase(testsuite);
        
        // FIXME: perform this search at testsuite level
        List<CheckBlock> checkb_with_chart = new ArrayList<CheckBlock>();
        for (TestCase tc : tclist)
        {
            for (Node n : tc.getDiagram().getNode())
            {
                if (n instanceof CheckBlock)
                {
                    CheckBlock cb = (CheckBlock) n;
                    // The activation flag is a Boolean that may be null, so it is checked before
                    // being unboxed.
                    if (cb.getChartResultActivated() != null && cb.getChartResultActivated() && 
                        cb.getChart() != null && cb.getChart().getCurves().size() >= 0)
                        checkb_with_chart.add(cb);
                }
            }
        }
        
        Set<String> files = new HashSet<String>();
        
        for (CheckBlock cb : checkb_with_chart)
        {
            List<CheckBlockResult> cbrs = getCheckBlockResults(run, cb);
            // Check blocks without results in this run produce no chart files.
            if (cbrs.size() == 0) continue;
            IContainer cont = run.getIFile().getParent();
            // Both files sit next to the run file and share a stem of suite name, underscore,
            // check block name and the date part taken from the run file's path, differing only in
            // the rtx and rtxcfg extensions.
            IFile chart_file = cont.getFile(new Path(testsuite.getName() + "_" + cb.getName() + 
                                                     RunUtils.getDate(run.getIFile().getFullPath().toPortableString(), run.getIFile().getFileExtension()) +
                                                     "." + "rtx"));
            IFile chart_cfg_file = cont.getFile(new Path(testsuite.getName() + "_" + cb.getName() + 
                    RunUtils.getDate(run.getIFile().getFullPath().toPortableString(), run.getIFile().getFileExtension()) +
                    "." + "rtxcfg"));
            try
            {
                // If writing the data file throws, the configuration file is not written and
                // neither path is recorded. The configuration step logs its own errors, so its
                // path is recorded even when its write failed.
                generateChartFile(chart_file, cb.getChart(), cbrs, cb, monitor);
                generateChartFileConfiguration(chart_cfg_file, cb.getChart(), cb, monitor);
                files.add(chart_file.getLocation().toPortableString());
                files.add(chart_cfg_file.getLocation().toPortableString());
            }
            catch (IOException e)
            {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            }
            catch (CoreException e)
            {
                Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
            }            
        }
        
        // The RTX key is added only when at least one chart was produced, so zipping sees no empty
        // entry.
        if (files.size() > 0)
            results.put("rtx".toUpperCase(), files);
    }
     
    /**
     * With defaults on, the run file goes into the output folder of the configuration returned for
     * the project. Otherwise it goes into the folder of the run location attribute (a workspace
     * path, as the run tab stores it), else into the project.
     */
    private IFile getRunFile(ILaunchConfiguration configuration, TestSuite testsuite, boolean defaults, ICProject project) throws CoreException
    {
        // Default name built from the suite name with the test_results extension; used with
        // defaults on and when no run file name is given.
        String defaultName = RunUtils.getDefaultFileName(testsuite.getName(), "test_results");
        if (defaults)
        {
            // Uses the configuration that TestRTMBuild returns for the project, not the one named
            // in the launch configuration.
            IConfiguration cf = TestRTMBuild.getDefault().getConfiguration(project);
            IFolder fd = TestRTMBuild.getDefault().getOutputFolder(project, cf);                            
            return fd.getFile(defaultName);
        }
        
        String runFileName = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_FILE", "");
        
        String pathRunFile = "";
        if(!runFileName.equals(""))
        {
            // Example: location "/P/out" and name "run1" give "/P/out/run1.test_results". An empty
            // name falls back to the default suite-based name.
            pathRunFile = runFileName + "." + "test_results";
        }
        else
        {
            pathRunFile = defaultName;
        }
        
        // A non-empty location is taken as a workspace path, and the file handle is created
        // whether or not that folder exists.
        String location = configuration.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_LOCATION", "");
        if(!location.equals(""))
        {
            return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(location).append(pathRunFile));
        }
         
        // Without a location, the run file goes in the project root.
        return project.getProject().getFile(pathRunFile);
    }
    
    private void fillRunResult(Run run, TestSuite testsuite, long date, int exitValue, 
            Map<String, Set<String>> results, IProgressMonitor monitor)
    {
        // Name, date and suite path are set in every case; the date comes from
        // RunAccess.getRunDate on the run file.
        run.setName(testsuite.getName());
        run.setDate(new Date(date));
        run.setTestSuitePath(testsuite.getIFile().getFullPath().toPortableString());
        // Results are read only when the map is non-empty and TestRT_app exited with 0; otherwise
        // the run is INCONCLUSIVE. Example: exit 1 with a full results map still gives
        // INCONCLUSIVE.
        if (results != null && results.size() > 0 && exitValue == 0)
        {
          Set<String> rioFiles = null;
          rioFiles = results.get("RIO");
          String rioFile = null;
          if (rioFiles != null && rioFiles.size() > 0)
          {
            // Only one file is used; with several RIO files, which one the set iterator returns
            // first is unspecified. With no RIO entry, rioFile stays null and is passed on as
            // null.
            rioFile = rioFiles.iterator().next();
          }
          readRioFile(run, testsuite, rioFile, results, monitor);
        }
        else
        {
          run.setStatus(CheckStatus.INCONCLUSIVE);
        }
    }
    
    /**
     * The command line is not used: the label is the current date and time, long date and short
     * time, in the default locale.
     */
    protected String renderProcessLabel(String commandLine) {
        return 
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(
            new Date(System.currentTimeMillis()));
    }
    
    private void terminate(Process process, IProcess proc)
    {
       // The OS process is destroyed first, then the debug process is terminated. A DebugException
       // is only logged. Listeners call this on each chunk after a cancel, so it can run more than
       // once.
       process.destroy();
       try
       {
          proc.terminate();
       }
       catch (DebugException e)
       {
           Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
       }
    }
    
    private void logRun(Run run, TestSuite testsuite) throws IOException
    {
        // Adds the run to the index of the suite's project and fires the added event with the new
        // suite run index entry.
        RunIndex run_index = RunService.getService().getRunIndex(testsuite.getIFile().getProject());
        TestSuiteRunIndex index = RunAccess.addRunToRunIndex(run_index, run); 
        RunService.getService().fireTestSuiteRunIndexAdded(index);
    }
    
    private void readRioFile(Run run, TestSuite testsuite, String rioFile, Map<String, Set<String>> results, IProgressMonitor monitor)
    {
        // Each post-processing error type is logged with its own message and the line where it
        // occurred; none is rethrown. The run is then saved with whatever state post-processing
        // left, and AbstractRioException is caught last as the general case.
        RioPostPro postpro = new RioPostPro();
        try
        {
            postpro.readRioFile(run, testsuite, rioFile, results, monitor);
        }
        catch (NoCheckBlockException e)
        {
            Log.log(Log.TSCR1100E_NO_CHECKBLOCK, e, rioFile, e.getLine());
        }
        catch (TDCLoadException e)
        {
            // With no optional parameter the generic TDC message is logged; otherwise the
            // parameter is included in the load error message.
            if(e.getOptionalParamer()==null)
                Log.log(Log.TSCR1102E_UNEXPECTED_TDC_ERROR, e, rioFile, e.getLine());
            else
                Log.log(Log.TSCR1101E_TDC_LOAD_ERROR, e, e.getOptionalParamer(), rioFile, e.getLine());
        }
        catch (TestedVariableStructException e)
        {
            Log.log(Log.TSCR1103E_CANNOT_BUILD_TESTEDVARIABLE, e, rioFile, e.getLine());
        }
        catch (AbstractRioException e)
        {
            Log.log(Log.TSCR1104E_POSTPRO_GENERAL_ERROR, e, rioFile, e.getLine());
        }
    }

    /**
     * @return the testsuite of this run.
     */
    public TestSuite getTestSuite()
    {
      // Returns the same field as getTestsuite.
      return testsuite;
    }

    /**
     * Appends the contents of a StringBuffer to the batch mode log file.
     */
    private void dumpBuffer( StringBuffer buffer )
    {
        try
        {
            // Opened in append mode, so each batch launch adds its output after earlier ones; text
            // is written with the platform default charset and the writer is opened anew on every
            // call.
            BufferedWriter out = new BufferedWriter(new FileWriter(TestRT.getBatchModeLogFile(), true ));
            String outText = buffer.toString();
          
            out.write(outText);
            out.close();
        }
        catch (IOException e)
        {
            Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
        }
    }

}
