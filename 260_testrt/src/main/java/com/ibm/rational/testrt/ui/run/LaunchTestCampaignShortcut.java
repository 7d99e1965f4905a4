/*
 * Launches a test campaign from the workbench. A single selected file or editor input is loaded as
 * a TestCampaign, and its project is checked for the TestRT nature. The files of the test suites
 * it calls are then offered for saving on the UI thread. Finally a background Job runs the
 * campaign's calls, with any listeners registered through addJobChangeListener attached to it. A
 * null or empty selection shows an error dialog, and a selection of more than one element does
 * nothing.
 */
package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.run.LaunchTestCampaign;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ide.IDE;

public class LaunchTestCampaignShortcut implements ILaunchShortcut {

	public LaunchTestCampaignShortcut() {
	}
	
	public LaunchTestCampaignShortcut(String name) {
		// The name is handed to LaunchTestCampaign.launch inside the job; the no-argument
		// constructor leaves it null.
		_name  = name;
	}

	public void searchAndLaunch (Object[] elements, String mode) {

		// Only a non-empty array goes further, and only a one-element array is loaded; two or more
		// elements fall through without any message.
		if (elements != null && elements.length > 0) {
			TestCampaign testsuite = null;
			if (elements.length == 1) {
				IFile tsfile = null;
				if (elements[0] instanceof IFile) {
					tsfile = (IFile)elements[0];
				} else if (elements[0] instanceof IEditorInput) {
					IEditorInput el = (IEditorInput) elements[0];
					// Editor inputs are adapted to a workspace file; Eclipse's getAdapter returns
					// null when no adapter exists.
					tsfile = el.getAdapter(IFile.class);
				}
				try {
					// The loaded model is cast to TestCampaign, so the chosen file must hold a
					// campaign rather than another resource type.
					testsuite = (TestCampaign) ModelAccess.load(tsfile);
					if (testsuite != null) {
						// Every call of the campaign is launched; other callers of launch can pass
						// a subset instead.
						launch(testsuite, testsuite.getCalls(), mode);
					}
				} catch (IOException e) {
					Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE,e);
				}
			}
		} else {
			MessageDialog.openError(getShell(), MSG.RTRT_TEST_SUITE_EXEC, MSG.NO_LAUNCH_SELECTED);
		}
	}
	
	public void launch(ISelection selection, String mode) {
		if (selection instanceof IStructuredSelection) {
			searchAndLaunch(((IStructuredSelection)selection).toArray(), mode);
		}
	}
	

	public void launch(IEditorPart editor, String mode) {
		searchAndLaunch(new Object[] {editor.getEditorInput()}, mode);
	}
	/**
	 * Created on the first addJobChangeListener call, so it stays null until then and removal
	 * before that is a no-op.
	 */
	private List<IJobChangeListener> listeners;
	private String _name = null;
	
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
	public void launch(final TestCampaign suite, final List<TestSuiteCall> testSuiteCalls, final String mode) {
		boolean hasTe = false;
		try {
			// If hasNature throws a CoreException, the error is logged and execution continues to
			// the save and launch steps, because the early return is only reached when the check
			// succeeds and answers false.
			hasTe = suite.getIFile().getProject().hasNature("com.ibm.rational.testrt.nature");
		    if (!hasTe) {
		    	MessageDialog.openError(getShell(), MSG.TESTRT_CONFIG_NOT_FOUND_TITLE, MSG.TESTRT_CONFIG_NOT_FOUND_MSG);
		    	return;
		    } 
		} catch (CoreException e) {
			Log.log(Log.TSUI0040E_CANNOT_RETRIEVE_CONFIG, e);
		}
		
		// The set keeps each test suite file once, even when the campaign calls the same suite
		// several times.
		Set<IResource> resources = new HashSet<IResource>();
		for (Iterator iterator = testSuiteCalls.iterator(); iterator.hasNext();) {
			TestSuiteCall call = (TestSuiteCall) iterator.next();
			resources.add(call.getTestSuite().getIFile());
		}
		

		// syncExec blocks this thread until saving finishes on the UI thread, so the job below
		// starts from saved files; passing true asks the user to confirm the save.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IDE.saveAllEditors(resources.toArray(new IResource[resources.size()]), true);			
			}				
		});
		
		final LaunchTestCampaign ltc = new LaunchTestCampaign();
		// The job title is the message bound with the campaign file's portable workspace path.
		Job job = new Job(NLS.bind(MSG.LAUNCH_TEST_CAMPAIGN, suite.getIFile().getFullPath().toPortableString())) {
					protected IStatus run(IProgressMonitor monitor) {
						// Runs on a worker thread with the job's own progress monitor, passing the
						// stored _name through.
						ltc.launch(testSuiteCalls, _name, monitor, null, false);
						return Status.OK_STATUS;
					}
				};
		
		// Listeners are copied onto this job before scheduling, so they receive its events from
		// the start; listeners added later affect only later launches.
		if (listeners != null) {
			for (IJobChangeListener listener : listeners) {
				job.addJobChangeListener(listener);
			}
		}
		job.schedule();
	}
	protected Shell getShell() {
		// The active workbench window's shell is used as the parent of the error dialogs.
		return TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
	}
	

}
