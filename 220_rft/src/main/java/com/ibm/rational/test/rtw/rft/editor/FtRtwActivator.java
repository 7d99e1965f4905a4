package com.ibm.rational.test.rtw.rft.editor;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.RemoveReferencesRefactoring;
import com.ibm.rational.test.lt.workspace.refactor.SetNewLocationRefactoring;

import java.util.Collections;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator that also listens to workspace changes, so compound tests that reference a
 * moved or deleted test suite get updated.
 */
public class FtRtwActivator extends AbstractUIPlugin implements ILTPlugin, IResourceChangeListener {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.rft.editor"; //$NON-NLS-1$

	// Resource bundles for translatable and non translatable message strings
	private static ResourceBundle msgNonTranslatableResourceBundle = null;
	private static ResourceBundle msgTranslatableResourceBundle = null;

	// The shared instance
	private static FtRtwActivator plugin;

	//Resource change event visitor
	FtResourceDelta deltaVisitor;

	private static final String TESTSUITE_FILE_EXT = "testsuite"; //$NON-NLS-1$

	/**
	 * The constructor
	 */
	public FtRtwActivator() {
	}


	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The visitor must exist before the listener is registered, because resourceChanged skips
		// every event while it is null.
		deltaVisitor = new FtResourceDelta();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		setFtRtwActivatorPlugin(this);
	}

	private static void setFtRtwActivatorPlugin(
			FtRtwActivator ftRtwActivator) {
		plugin = ftRtwActivator;
	}

	public void stop(BundleContext context) throws Exception {
		// Teardown runs in reverse order of start: the shared instance is cleared and the listener
		// removed before the visitor is dropped.
		setFtRtwActivatorPlugin(null);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		deltaVisitor = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static FtRtwActivator getDefault() {
		return plugin;
	}

	/**
	 * Method to initialize and get an instance of a non translatable string
	 * table.
	 *
	 * @return the non translatable string table
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {

		// Each bundle is loaded on first request and then cached in a static field shared by all
		// instances.
		if (msgNonTranslatableResourceBundle != null)
			return msgNonTranslatableResourceBundle;

		return setNonTranslatableResourceBundle(ResourceBundle
				.getBundle("RtwRftEditorNonTranslatable")); //$NON-NLS-1$
	}

	/**
	 * Method to set a non translatable string table
	 *
	 * @param rBundle
	 * @return the given string table
	 */
	private static ResourceBundle setNonTranslatableResourceBundle(
			ResourceBundle rBundle) {
		msgNonTranslatableResourceBundle = rBundle;
		return msgNonTranslatableResourceBundle;
	}

	/**
	 * Method to set a translatable string table
	 *
	 * @param rBundle
	 * @return the given string table
	 */
	private static ResourceBundle setTranslatableResourceBundle(
			ResourceBundle rBundle) {
		msgTranslatableResourceBundle = rBundle;
		return msgTranslatableResourceBundle;
	}

	/**
	 * Method to initialize and get an instance of a translatable string table.
	 *
	 * @return the translatable string table
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if (msgTranslatableResourceBundle != null)
			return msgTranslatableResourceBundle;

		return setTranslatableResourceBundle(ResourceBundle.getBundle("RtwRftEditorTranslatable")); //$NON-NLS-1$
	}


	/**
	 *
	 * Class for detecting removed or added test suites so that the compound tests
	 * referencing them can be updated. A removed test suite together with an added
	 * one is treated as a rename; a removed one alone as a delete.
	 *
	 */
	private class FtResourceDelta implements IResourceDeltaVisitor{
		private IResource testSuiteFile = null; //filled for delete
		private IResource newTestSuiteFile = null; //filled for creation
		private ITestFile tf = null;

		/**
		 * Returning true descends into every folder. Only the last removed and last added
		 * .testsuite of one delta are kept.
		 */
		public boolean visit(IResourceDelta delta) throws CoreException {

			IResource res = delta.getResource();

			int flag = delta.getKind();
			String fileExt = res.getFileExtension();
			if (TESTSUITE_FILE_EXT.equals(fileExt)){
				if(flag == IResourceDelta.REMOVED){
					testSuiteFile = res;
					//Look up the workspace test file of the removed resource while it is still known
					tf = LtWorkspace.INSTANCE.getRoot().findFile(testSuiteFile.getFullPath());			}
				else if (flag == IResourceDelta.ADDED){
					newTestSuiteFile = res;
				}
			}
			return true;
		}

		//To be called at the end of the resource change event
		private void updateCT(){

			// The fields are cleared in every case, so results from one event never carry into the
			// next.
			try {
				// Nothing happens unless a test suite was removed; an addition alone schedules no
				// job.
				if(tf == null)
					return;
				UpdateCompoundTest uct = new UpdateCompoundTest();
				uct.newTestSuiteFile = newTestSuiteFile;
				uct.tf = tf;
				uct.schedule();
			} catch (Exception e) {
				PDLog.INSTANCE.log(FtRtwActivator.this, "CRRTWF0105E_EDITOR_RENAMEFTTEST1", 69, e); //$NON-NLS-1$
			}
			finally{
				//Don't leave references to resources lying around
				newTestSuiteFile = null;
				testSuiteFile = null;
				tf = null;
			}
		}

	}

	/**
	 * Runs as a workspace job after the change notification has returned, not inside the listener.
	 */
	private static class UpdateCompoundTest extends WorkspaceJob {

		private IResource newTestSuiteFile = null; //filled for renaming
		private ITestFile tf = null;

		public UpdateCompoundTest() {
			super("CompoundTestUpdater"); //$NON-NLS-1$
		}

		public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
			//Point references to the new file on a rename, otherwise remove them
			if(tf == null)
				return Status.CANCEL_STATUS;

			Refactoring refactoring = null;
			IFile newFile = null;

			// If a suite was also added, it is treated as a rename and references move to the new
			// file; otherwise they are removed.
			if(newTestSuiteFile != null){
				// This only builds a file handle from the path; the file itself is not read.
				newFile = ResourcesPlugin.getWorkspace().getRoot().getFile(newTestSuiteFile.getFullPath());
				SetNewLocationRefactoring refactoring2 = new SetNewLocationRefactoring(Collections.singleton(tf));
				refactoring2.setNewFile(tf, newFile);
				refactoring = refactoring2;

			}
			else
				refactoring = new RemoveReferencesRefactoring(Collections.singleton(tf));

			// 6: check all conditions
			PerformRefactoringOperation op = new PerformRefactoringOperation(refactoring, 6);
			// Runs without a progress monitor.
			op.run(null);
			RefactoringStatus status = new RefactoringStatus();
			status.merge(op.getConditionStatus());
			status.merge(op.getValidationStatus());
			if (status.hasError())
				return new Status(IStatus.ERROR, PLUGIN_ID, status.getMessageMatchingSeverity(RefactoringStatus.ERROR));
			return Status.OK_STATUS;
		}
	}

	public void resourceChanged(IResourceChangeEvent event) {
		try {
			// The event can have no delta, as with PRE_CLOSE and PRE_DELETE events.
			if(deltaVisitor != null && event != null && event.getDelta() != null){
				event.getDelta().accept(deltaVisitor);
				// This is called only after the whole delta has been visited, so a remove and an
				// add in one event pair up as a rename.
				deltaVisitor.updateCT();
			}
		} catch (CoreException e) {
			PDLog.INSTANCE.log(this, "CRRTWF0104E_EDITOR_RENAMEFTTEST", 69, e); //$NON-NLS-1$
		}
	}
}
