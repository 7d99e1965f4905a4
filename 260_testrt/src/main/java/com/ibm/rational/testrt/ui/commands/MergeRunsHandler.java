/*
 * Merges the test runs in a selection into one new run file. execute collects the files of the
 * selected ITestRun elements, asks the user for a result name and resolves the C project from the
 * first file. It then schedules a background job that creates and saves a run in the
 * configuration's output folder, merges coverage into it and registers it in the project's run
 * index. When the job ends, a listener on the UI thread warns about any files the merge skipped
 * and selects the new run in the Project Explorer. The fields run_file, project and ignored_files
 * are shared by execute, the job and the listener.
 */
package com.ibm.rational.testrt.ui.commands;

import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.model.resources.ITestRun;
import com.ibm.rational.testrt.test.run.RunMergeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Handler based on StructuredSelection
 */
public class MergeRunsHandler extends AbstractTestRTHandler {

    /**
     * Assigned by the job before the merge and read afterwards by the done listener to select the
     * merged run.
     */
    private IFile run_file;
    ICProject project;
	/**
	 * Passed to mergeCoverageFiles as an output list of skipped inputs; the done listener reads it
	 * to build its warning.
	 */
	List<IFile> ignored_files = new ArrayList<IFile>();
    /**
     * Return null.
     */
	public Object execute(IEvaluationContext context,
	    IStructuredSelection selection) throws ExecutionException {

        // Read File to use
		List<IFile> files = new ArrayList<IFile>();
		Iterator i = selection.iterator();
		IFile file;
		while (i.hasNext()) {
			Object o = i.next();

			// Elements that are not ITestRun are skipped without notice.
			if (o instanceof ITestRun) {
				file = ((ITestRun) o)
						.getFile();
			} else {
				continue;
			}
			files.add(file);
		}
		final IWorkbench workbench = (IWorkbench) context.getVariable(IWorkbench.class.getName());
		final InputDialog diag = new InputDialog(workbench.getActiveWorkbenchWindow().getShell(),
			MSG.MERGED_RESULT_FILENAME_InputDialogTitle, MSG.MERGED_RESULT_FILENAME_InputDialogMessage,
			MSG.MERGED_RESULT_FILENAME, null);
		int rep = diag.open();
		// Cancelling the dialog returns before any project lookup or job is created.
		if (rep != InputDialog.OK)
		    return null;
		try {
		    // Only the first file's project is used. files.get(0) requires the selection to
		    // contain at least one ITestRun.
		    project = TestRTMBuild.getDefault().getCProject(files.get(0).getProject());
		} catch (CoreException e) {
		    Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, e);
		    throw new ExecutionException(e.getMessage());
		}
		final Job job = new Job(MSG.MERGED_RESULT_JOB_NAME) {
		    protected IStatus run(IProgressMonitor monitor) {
			try {
			    IConfiguration cf = TestRTMBuild.getDefault().getConfiguration(project);
			    IFolder fd = TestRTMBuild.getDefault().getOutputFolder(project, cf);
			    // Builds the result file name from the dialog text, with testapp_results passed as
			    // the second argument.
			    String run_result = RunUtils.getDefaultFileName(diag.getValue(), "testapp_results"); //$NON-NLS-1$
			    run_file = fd.getFile(run_result);

			    // The run is created and saved first, so it already exists as a file when its
			    // IFile is passed to the merge.
			    Run run = ModelAccess.createRun(run_file);
			    run.save();

			    RunMergeUtil.mergeCoverageFiles(diag.getValue(), run.getIFile(), files,
				    ignored_files, project, monitor);
			    try {
				// A failure while indexing is only logged, and the job still ends with OK_STATUS.
				RunIndex run_index = RunService.getService().getRunIndex(project);
				TestCampaignRunIndex index = RunAccess.addTestCampaignRunToRunIndex(run_index, run);
				RunService.getService().fireRunIndexAdded(index);
			    } catch (IOException e) {
				Log.log(Log.TSCR1014E_ERROR_ADD_RESOURCES_TO_ZIP, e, new Object[] { run.getIFile().getLocation()
					.toString() });
			    }
			} catch (IOException e) {
			    // IO, core and interrupt failures all end the job with CANCEL_STATUS rather than
			    // an error status.
			    return Status.CANCEL_STATUS;
			} catch (CoreException e) {
			    return Status.CANCEL_STATUS;
			} catch (InterruptedException e) {
			    return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		    }
		};
		job.addJobChangeListener(new IJobChangeListener() {
		    public void aboutToRun(IJobChangeEvent event) {
		    }
		    public void awake(IJobChangeEvent event) {
		    }
		    public void done(IJobChangeEvent event) {
			// done may be called off the UI thread, so the dialog and view access are posted to
			// the display thread.
			Display.getDefault().asyncExec(new Runnable() {
			    public void run() {
			    	if( ignored_files.size() > 0){
			    		String ignfiles = "";
			    		// Skipped file names are joined one per line into the argument of the
			    		// bound warning message.
			    		for( IFile s : ignored_files) ignfiles += s.getName() + "\n";
			    	    MessageDialog.openWarning(
			    	    		workbench.getActiveWorkbenchWindow().getShell(),
			    	    		MSG.MERGED_RESULT_FILENAME_InputDialogTitle,
			    	    		NLS.bind(MSG.MERGED_RESULT_IGNORED_FILES, ignfiles));
			    	}
					// This step runs whatever status the job ended with, so it can happen after a
					// cancel or a failure.
					IViewPart nav = PlatformUI.getWorkbench().
							getActiveWorkbenchWindow().getActivePage().
							findView("org.eclipse.ui.navigator.ProjectExplorer");
					if (nav != null)
					    nav.getSite().getSelectionProvider().setSelection( new StructuredSelection(run_file));
			    }
			});
		    }
		    public void running(IJobChangeEvent event) {
		    }
		    public void scheduled(IJobChangeEvent event) {
		    }
		    public void sleeping(IJobChangeEvent event) {
		    }
		});
		job.schedule();
		return null;
    }

}
