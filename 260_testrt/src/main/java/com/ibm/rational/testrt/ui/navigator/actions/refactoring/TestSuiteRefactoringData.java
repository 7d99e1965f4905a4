/*
 * Gathers everything a refactoring of the listed suite files touches. That covers their open
 * editors, open campaign editors that use them, campaign files that call them, launch
 * configurations that name them, recorded runs per suite, and generated output files per suite.
 * The constructor runs process, which fills these in a fixed order. The campaign scan, the run
 * index and the build output are all taken from the project of the first listed file. The getters
 * return the live collections.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TestSuiteRefactoringData
{
  /**
   * Must be non-empty: process reads get(0) twice to pick the project.
   */
  private List<IFile> test_harnesss;
  /**
   * Holds only the listed files that are open in a suite editor.
   */
  private HashMap<IFile, TestSuiteEditor> ts_editors;
  /**
   * Campaign editors for which useTestSuite is true, keyed by their own input file.
   */
  private HashMap<IFile, TestCampaignEditor> cmp_editors;
  
  /**
   * Campaigns that call at least one listed suite, with at most one entry per scanned file.
   */
  private ArrayList<TestCampaign> modified_cmps;
  private List<ILaunchConfiguration> launch_configs;
  /**
   * Maps a suite file to its run files that still exist. A suite with no such run has no key, so
   * get returns null rather than an empty list.
   */
  private HashMap<IFile, List<IFile>> runs;
  /**
   * Once the generation loop is reached, every listed file gets a key, even when its list stays
   * empty.
   */
  private HashMap<IFile, List<IFile>> genfiles;
  
  public TestSuiteRefactoringData(IFile _test_harness, Shell shell)
  {
    test_harnesss = new ArrayList<IFile>(1);
    test_harnesss.add(_test_harness);
    ts_editors = new HashMap<IFile, TestSuiteEditor>();
    cmp_editors = new HashMap<IFile, TestCampaignEditor>();
    modified_cmps = new ArrayList<TestCampaign>();
    launch_configs = new ArrayList<ILaunchConfiguration>();
    runs = new HashMap<IFile, List<IFile>>();
    genfiles = new HashMap<IFile, List<IFile>>();
    process(shell);
  }
  
  public TestSuiteRefactoringData(List<IFile> _test_harnesss, Shell shell)
  {
    test_harnesss = _test_harnesss;
    ts_editors = new HashMap<IFile, TestSuiteEditor>();
    cmp_editors = new HashMap<IFile, TestCampaignEditor>();
    modified_cmps = new ArrayList<TestCampaign>();
    launch_configs = new ArrayList<ILaunchConfiguration>();
    runs = new HashMap<IFile, List<IFile>>();
    genfiles = new HashMap<IFile, List<IFile>>();
    process(shell);
  }
  
  public List<IFile> getResources()
  {
    return test_harnesss;
  }
  
  public TestSuiteEditor getTestSuiteEditor(IFile testsuite)
  {
    return ts_editors.get(testsuite);
  }
  
  public HashMap<IFile, TestCampaignEditor> getOpenedTestCampaignEditors()
  {
    return cmp_editors;
  }
  
  public ArrayList<TestCampaign> getModifiedTestCampaigns()
  {
    return modified_cmps;
  }
  
  public List<ILaunchConfiguration> getDependLaunchConfigurations()  {
    return launch_configs;
  }

  public HashMap<IFile, List<IFile>> getDependRuns()    {    return runs;  }

  public HashMap<IFile, List<IFile>> getGeneratedFiles()    {    return genfiles;  }

  private void process(Shell shell)
  {
    //
    // Check for opened test harnesss
    //
    IWorkbenchWindow[] ww = PlatformUI.getWorkbench().getWorkbenchWindows();
    for (int i = 0; i < ww.length; i++)
    {
      IWorkbenchPage[] wp = ww[i].getPages();
      for (int p = 0; p < wp.length; p++)
      {
        IEditorReference[] er = wp[p].getEditorReferences();
        for (int e = 0; e < er.length; e++)
        {
          IEditorReference ref = er[e];
          if ("com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor".equals(ref.getId()))
          {
            TestSuiteEditor ed = (TestSuiteEditor)ref.getEditor(false);
            if (ed != null)
            {
              try
              {
                IFileEditorInput input = (IFileEditorInput)ref.getEditorInput();
                // Collect all opened test harnesss
                if (test_harnesss.contains(input.getFile()))
                {
                  ts_editors.put(input.getFile(), ed);
                }
              }
              catch (PartInitException x)
              {
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
              }
            }
          }
          else if ("com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor".equals(ref.getId()))
          {
            TestCampaignEditor ed = (TestCampaignEditor)ref.getEditor(false);
            // A campaign editor is kept because it uses a listed suite, not because its own input
            // is in the list.
            if ((ed != null) && (ed.useTestSuite(test_harnesss)))
            {
              try
              {
                IFileEditorInput input = (IFileEditorInput)ref.getEditorInput();
                // Collect all opened test campaigns using the test harnesss
                cmp_editors.put(input.getFile(), ed);
              }
              catch (PartInitException x)
              {
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
              }
            }
          }
        }
      }
    }
    //
    // Check for TestCampaigns
    //
    ArrayList<IFile> cmps = new ArrayList<IFile>();
    try
    {
      // Collect all test campaign files in the current project
      test_harnesss.get(0).getProject().accept(new FilesByExtensionVisitor("test_suite",cmps));
    }
    catch (CoreException x)
    {
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
    }
    //
    // Browse test campaigns to search a usage of the current TestSuite
    //
    DeferredProgressMonitorDialog dlg = new DeferredProgressMonitorDialog(shell, 1000);
    IFile curr_file = null;
    // One work unit is counted per campaign file.
    dlg.beginTask(MSG.TSRD_TASK_NAME, cmps.size());
    try
    {
      for (int i = 0; i < cmps.size(); i++)
      {
        IFile file = cmps.get(i);
        curr_file = file;
        TestCampaign cmp = (TestCampaign)ModelAccess.reload(file);
        for (TestSuiteCall tsc : cmp.getCalls())
        {
          TestSuite ts = tsc.getTestSuite();
          // A call with no suite yields null, which never matches a listed file.
          IFile fts = (ts == null) ? null : ts.getIFile();
          if (test_harnesss.contains(fts))
          {
            modified_cmps.add(cmp);
            // The campaign is recorded once, and its remaining calls are skipped.
            break;
          }
        }
        dlg.worked(1);
      }
    }
    catch (IOException x)
    {
      // An IOException stops the scan at curr_file, so later campaigns are left unchecked. The
      // steps below still run.
      Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, curr_file == null ? null : curr_file.getFullPath().toPortableString());
    }
    dlg.done();
    
    //
    //  Search LaunchConfigurations depending on testsuites
    //
  	
    ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ibm.rational.testrt.test.core.run.LaunchTestSuite");
  	  
	  try 
	  {
		 ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(type);
		 for (ILaunchConfiguration config : configs)
		 {
 		   // A missing attribute returns the default "", so the check below skips configurations
 		   // with no test file.
 		   String ts = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE","");
 		   if (ts != null && !ts.equals("")) 
 		   {
 			  // The attribute is read as a workspace path. findMember returns null when nothing
 			  // exists there, and null fails the instanceof check, so such configurations are
 			  // dropped.
 			  IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(ts)); 		  
 			  
 			  if (res instanceof IFile && (test_harnesss.contains(res)))
 			  {
 				  launch_configs.add(config);
 			  }
 		   }
		 }
			  
  	  } catch (CoreException e) {
	      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
	  }
	  
	  //
	  // Search runs depending on testsuites
	  //
	  
	  IProject prj = test_harnesss.get(0).getProject();
	  RunService server = RunService.getService();
	  // The run index for the first file's project is the only one searched.
	  RunIndex index = server.getRunIndex(prj);
	  
	  for (IFile testsuite : test_harnesss)
	  {
		  // Every index entry is compared with every listed suite, so the cost is suites times
		  // entries.
		  for (TestSuiteRunIndex tsidx : index.getValues())
		  {
			  // The stored path string is turned into a Path so it compares with the suite's
			  // workspace full path.
			  IPath tsidxPath = new Path(tsidx.getTestSuitePath());
			  IPath tspath = testsuite.getFullPath();
			  
			  if (tsidxPath.equals(tspath))
			  {
				  String runpath = tsidx.getRunPath();
				  IFile runfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(runpath));
				  // getFile returns a handle even when no file exists, so exists() drops index
				  // entries whose run file is gone.
				  if (runfile.exists())
				  {
					  // The list is created on the first match. For example, two index entries
					  // with existing runs r1 and r2 for suite A give A mapped to [r1, r2].
					  List<IFile> runsfiles = runs.get(testsuite);
					  if (runsfiles != null)  
					  {
						  runsfiles.add(runfile);
					  } else {
						  runsfiles = new Vector<IFile>();
						  runsfiles.add(runfile);
						  runs.put(testsuite, runsfiles);
					  }
				  }
			  }
		  }
	  }
	  
	  
	  try {
		  // The build configurations come from the first file's project and are checked for every
		  // listed suite.
		  ICProject cprj = TestRTMBuild.getDefault().getCProject(prj);
		  IConfiguration[] configs = TestRTMBuild.getDefault().getTestRTConfigurations(cprj);
	  	  
		  for (IFile tsfile : getResources())
		  {
			  List<IFile> gfiles = new ArrayList<IFile>();
			  // The empty list is stored before the search, so callers always find a key for each
			  // suite reached.
			  this.genfiles.put(tsfile, gfiles);
			  
			  for (IConfiguration cf : configs)
			  {
				  IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(cprj, cf);
				  IContainer cont = tsfile.getParent();
				  // The suite's folder is mirrored under each output folder. A suite whose parent
				  // is src/tests, with Debug as the output folder, is looked up in
				  // Debug/src/tests.
				  IFolder outfolder = outputFolder.getFolder(cont.getProjectRelativePath());
				  
				  // Up to four generated names are tried per configuration, and only files that
				  // exist are added. With two configurations, one suite can collect up to eight
				  // files.
				  IFile tdcfile = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(tsfile));
				  if (tdcfile.exists()) gfiles.add(tdcfile);
				  
				  IFile srcfile = outfolder.getFile(CodeGenUtil.getGeneratedSourceFileName(tsfile));
				  if (srcfile.exists()) gfiles.add(srcfile);
				  
				  IFile hfile = outfolder.getFile(CodeGenUtil.getGeneratedSourceHeaderFileName(tsfile));
				  if (hfile.exists()) gfiles.add(hfile);
				  
				  IFile tsffile = outfolder.getFile(CodeGenUtil.getGeneratedTSFName(tsfile));
				  if (tsffile.exists()) gfiles.add(tsffile);
				  
			  }
		  }

	  } catch (CoreException e) {
	      // A CoreException stops generation for all remaining suites. Lists already stored keep
	      // what was found so far.
	      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
	  }
	  
  }  
}
