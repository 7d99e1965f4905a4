/*
 * Launches one test suite from a selected file or editor. The file is loaded as a TestSuite, and
 * its project must carry the TestRT nature. LaunchUtil then supplies an existing launch
 * configuration, which a background Job launches in the requested mode. Job-change listeners
 * registered on the shortcut are attached to each job before it is scheduled.
 */
package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.run.LaunchUtil;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class LaunchTestSuiteShortcut implements ILaunchShortcut {

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.jface.viewers.ISelection, java.lang.String)
	 */
	public void launch(ISelection selection, String mode) {
		// Any selection that is not structured is ignored without a message.
		if (selection instanceof IStructuredSelection) {
			searchAndLaunch(((IStructuredSelection)selection).toArray(), mode);
		}
	}

	public void launch(IEditorPart editor, String mode) {
		searchAndLaunch(new Object[] {editor.getEditorInput()}, mode);
	}
	/**
	 * Created on the first addJobChangeListener call; removal before that returns immediately.
	 */
	private List<IJobChangeListener> listeners;

	public void addJobChangeListener(IJobChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<IJobChangeListener>();
		}
		listeners.add(listener);
	}
	public void removeJobChangeListener(IJobChangeListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
	}	
	public void launch(final TestSuite testsuite, final String mode) {
		boolean hasTe = false;
		try {
			// A CoreException from the nature check is only logged, and the launch then proceeds.
			hasTe = testsuite.getIFile().getProject().hasNature("com.ibm.rational.testrt.nature");
		    if (!hasTe) {
		    	MessageDialog.openError(getShell(), MSG.TESTRT_CONFIG_NOT_FOUND_TITLE, MSG.TESTRT_CONFIG_NOT_FOUND_MSG);
		    	return;

		    } 
		} catch (CoreException e) {
			Log.log(Log.TSUI0040E_CANNOT_RETRIEVE_CONFIG, e);
		}
		

		ILaunchConfiguration config = LaunchUtil.findLaunchConfiguration(testsuite, mode);
		// When no launch configuration is found for the suite and mode, nothing is launched and no
		// message is shown here.
		if(config == null) { return; }

		Job job = new Job(NLS.bind(MSG.LAUNCH_TEST_HARNESS, testsuite.getName())) {
					protected IStatus run(IProgressMonitor monitor) {
						try {
							// On failure the exception's status is returned, so the job framework
							// reports the error instead of OK.
							config.launch(mode, monitor);
							return Status.OK_STATUS;
						} catch (CoreException e) {
							return e.getStatus();
						}
					}
				};

		// The listeners are attached before schedule so that no job event can be missed.
		if (listeners != null && listeners.size() > 0) {
			for (IJobChangeListener lj : listeners) {
				job.addJobChangeListener(lj);
			}
		}
		
		/*
		 * do the job
		 */
		job.schedule();		
		
	}
	
	public void searchAndLaunch (Object[] elements, String mode) {
		
		if (elements != null && elements.length > 0) {
			TestSuite testsuite = null;
			// Only a single selected element is launched; larger selections do nothing.
			if (elements.length == 1) {
				IFile tsfile = null;
				if (elements[0] instanceof IFile) {
					tsfile = (IFile)elements[0];
				} else if (elements[0] instanceof IEditorInput) {
					IEditorInput el = (IEditorInput) elements[0];
					tsfile = el.getAdapter(IFile.class);
				}
				try {
					// The loaded model is cast to TestSuite, so the selected file must hold a test
					// suite.
					testsuite = (TestSuite) ModelAccess.load(tsfile);
					if (testsuite != null) {
						launch(testsuite, mode);
					}
				} catch (IOException e) {
					Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE,e);
				}
			}
		} else {
			// A null or empty selection opens this error dialog titled with the test-execution
			// message.
			MessageDialog.openError(getShell(), MSG.RTRT_TEST_EXEC, MSG.NO_LAUNCH_SELECTED);
		}
	}
	
	protected Shell getShell() {
		return TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
	}

}
