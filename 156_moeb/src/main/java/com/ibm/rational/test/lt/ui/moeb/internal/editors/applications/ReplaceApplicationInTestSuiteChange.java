/*
 * Implements one LTK refactoring change for a single test suite file. It loads the test, points
 * each application context whose application UID matches one of the old applications at the new
 * application, then saves and unloads the test, refreshes the workspace file and asks any open
 * editor on it to reload. Each perform returns an inverse change, built through the private
 * constructor from a map of context id to the application the context held before. Undo therefore
 * restores those contexts and returns another inverse in turn. The count sizes the progress
 * monitor and appears in the name, and a negative count means the amount of work is unknown.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

public class ReplaceApplicationInTestSuiteChange extends Change {
	private IFile test_suite;
	private TestEditor editor;
	/**
	 * Null for inverse changes built from an undo map; getName then falls back to the
	 * unknown-count label.
	 */
	private Application[] old_apps;
	private Application new_app;
	/**
	 * Number of contexts expected to change; below zero means unknown.
	 */
	private int count;
	/**
	 * Context id to the application to restore; it is set only on inverse changes, and when it is
	 * non-null perform takes the restore branch.
	 */
	private HashMap<String, Application> undo_map;
	
	public ReplaceApplicationInTestSuiteChange(IFile _test_suite, Application[] _old_apps, Application _new_app, int _count, TestEditor _editor) {
		test_suite= _test_suite;
		old_apps= _old_apps;
		new_app= _new_app;
		count= _count;
		editor= _editor;
	}
	
	/** undo map constructor */
	private ReplaceApplicationInTestSuiteChange(IFile _test_suite, HashMap<String, Application> _undo_map, int _count, TestEditor _editor) {
		test_suite= _test_suite;
		undo_map= _undo_map;
		count= _count;
		editor= _editor;
	}
	
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		if (count < 0)
			pm.beginTask(NLS.bind(MSG.RAITSC_unknownCount_replaceApp_progressTitle, test_suite.getFullPath().toPortableString()), IProgressMonitor.UNKNOWN);
		else
			pm.beginTask(NLS.bind(MSG.RAITSC_replaceApp_progressTitle, count, test_suite.getFullPath().toPortableString()), count);
		// Loads a separate copy from the file's workspace path instead of using an open editor's
		// model, which is why the editor is asked to reload afterwards.
		LTTest test= LttestFactory.eINSTANCE.loadLTTest(test_suite.getFullPath().toPortableString());
		List<ApplicationContext> acs= MoebTestLookupUtils.getAllApplicationContexts(test, false);
		// This local shadows the field: it counts the contexts replaced by this perform and is
		// passed to the returned inverse change, while the restore branch leaves it at 0.
		int count= 0;
		HashMap<String, Application> old_values= new HashMap<String, Application>();
		if (undo_map != null) {
			for (ApplicationContext ac : acs) {
				// Contexts are matched by id, so contexts not recorded in the map are left alone,
				// and the application each one holds now is recorded for the next inverse.
				if (undo_map.containsKey(ac.getId())) {
					Application undo_value= undo_map.get(ac.getId());
					Application app= ((ApplicationContextImpl)ac).getApplication();
					old_values.put(ac.getId(), app);
					ac.updateApplicationContextFromApplication(undo_value);
					ac.validate();
					pm.worked(1);
				}
			}
		}
		else {
			count= 0;
			for (ApplicationContext ac : acs) {
				// Each context is updated at most once, because the loop breaks at the first
				// matching old application. Example: with old_apps [V1] and three contexts using
				// V1, V1 and some other application, two are updated, count ends at 2 and the undo
				// map gets two entries mapping to V1.
				for (Application candidate : old_apps) {
					if (candidate.getUid().equals(ac.getAppUID())) {
						old_values.put(ac.getId(), candidate);
						ac.updateApplicationContextFromApplication(new_app);
						ac.validate();
						pm.worked(1);
						count++;
						break;
					}
				}
			}
		}
		// If saving fails, a CoreException is thrown; the test is unloaded in either case.
		try { test.save();}
		catch(Exception x) {
			// The save failure is wrapped with the test path so the refactoring framework reports
			// which file failed.
			throw new CoreException(new Status(Status.ERROR, "com.ibm.rational.test.lt.ui.moeb", NLS.bind(MSG.RAITSC_failedSaveTest_msg, test_suite.getFullPath().toPortableString()), x));
		}
		finally { test.unload(); }
		// Refreshes the resource so the workspace matches the file just written by save.
		test_suite.refreshLocal(IResource.DEPTH_INFINITE, null);
		if (editor != null && !editor.isDisposed()) {
			final TestEditor finalEditor = editor;
			// The reload is posted to the editor's display thread, and the disposal check is
			// repeated inside because the editor may be closed before the runnable executes.
			editor.getSite().getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (!finalEditor.isDisposed()) {
						finalEditor.reload();
					}
				}
			});
		}
		return new ReplaceApplicationInTestSuiteChange(test_suite, old_values, count, editor);
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// No checks are made, so the change always reports itself as performable.
		return new RefactoringStatus();
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) { }
	
	@Override
	public String getName() {
		// With one old application the name shows its name and version; with several it shows how
		// many there are.
		if (count < 0 || old_apps == null)
			return NLS.bind(MSG.RAITSC_unknownCount_replaceApp_name, test_suite.getFullPath().toPortableString());
		else if (old_apps.length == 1)
			return NLS.bind(MSG.RAITSC_replaceOneApp_name, new Object[] { count, ApplicationManager.getApplicationNameAndVersion(old_apps[0]), test_suite.getFullPath().toPortableString() });
		else
			return NLS.bind(MSG.RAITSC_replaceApp_name, new Object[] { count, old_apps.length, test_suite.getFullPath().toPortableString() });
	}

	@Override
	public Object getModifiedElement() { return test_suite; }
}
