package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater2;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceUpdater;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

/**
 * A low level change implementation that corresponds to modifications the {@link TestResourceUpdater}'s contributors
 * want to perform on a test file as the result of changes to the condition that a test file depends on.
 * <p>
 * This change invokes the {@link ITestResourceUpdater#update(IFile, Object, ITestResourceUpdateTrigger)} method on
 * the contributor's instance with its associated {@link ITestResourceUpdateTrigger}.
 *
 * @see TestResourceUpdater
 */
public class TestResourceUpdateChange extends Change implements ITestResourceUpdateChange {
	/**
	 * This is the test file at its original path. getRealFile maps it to the moved path when a
	 * move is recorded.
	 */
	private final ITestFile testFile;

	// The updater contributor set up during extensions processing.
	private final TestResourceUpdater updater;

	// The trigger associated to this update change.
	private final ITestResourceUpdateTrigger trigger;

	// The map describing file moves resulting from rename or move performed in the same validation batch than this
	// change, or null if there's no such move.
	private final MovedFilesMap movedFilesMap;

	// The updater instance, created during validation.
	private ITestResourceUpdater instance;

	// The scheduling rule for this change.
	private ISchedulingRule rule;

	// A status storing the merge status of checking that the instance can be created, that it can be used to save.
	private RefactoringStatus validationStatus;

	// The model of the test file that is to be changed by this change, it is set at the perform time (only if the
	// loading at the parent level actually succeeded).
	private Object model;

	// Was the model of the file modified by this change?
	private boolean modelModified;

	/**
	 * Creates a new change.
	 *
	 * @param file the test file to modify.
	 * @param updater the contributor updater associated to this change.
	 * @param trigger the trigger contributor instance to invoke on the loaded model.
	 * @param movedFilesMap the map describing file moves resulting from rename or move performed in the same
	 *        validation batch than this change, or null if there's no such move.
	 */
	public TestResourceUpdateChange(ITestFile file, TestResourceUpdater updater, ITestResourceUpdateTrigger trigger,
			MovedFilesMap movedFilesMap) {
		// The updater instance is not created here. It is created by initializeValidationData.
		this.testFile = file;
		this.updater = updater;
		this.trigger = trigger;
		this.movedFilesMap = movedFilesMap;
	}

	/**
	 * Sets the model instance to pass to the updater once the file has been loaded by the parent change: {@link
	 * TestResourceModelLoaderChange}.
	 *
	 * @param model the model instance returned by the
	 *        {@link com.ibm.rational.test.lt.workspace.extensibility.ITestResourceModelLoader#loadResource(IFile)}
	 *        method.
	 */
	public void setModel(Object model) {
		// The parent change sets this before perform, and perform clears it again.
		this.model = model;
	}

	/**
	 * Returns the update trigger associated with this update change.
	 *
	 * @return the update trigger associated with this update change.
	 */
	ITestResourceUpdateTrigger getTrigger() {
		return trigger;
	}

	// Overridden javadoc
	public void initializeValidationData(IProgressMonitor pm) {
		// A fresh status is created on every call, so a new validation never keeps entries from an
		// earlier one.
		validationStatus = new RefactoringStatus();

		// A null instance records an error. getName then falls back to a standard label, and
		// perform does nothing.
		instance = updater.createInstance();
		if (instance != null) {
			// Only invoke the getUpdateRule code if the updater was successfully constructed.
			IFile realFile = getRealFile();
			// The extra check runs only for ITestResourceUpdater2 instances, against the file at
			// its real, possibly moved, path.
			if (instance instanceof ITestResourceUpdater2) {
				validationStatus.merge(((ITestResourceUpdater2) instance).isValid(realFile, trigger, pm));
			}
			
			// A fatal error skips the rule query, so the rule stays null.
			if (!validationStatus.hasFatalError()) {
				rule = getUpdateRule(realFile);
			}
		} else {
			validationStatus.addEntry(LtRefactoringStatusEntries.testResourceUpdaterInitError(updater.toString(), testFile));
		}
	}

	// Overridden javadoc
	public ISchedulingRule getSchedulingRule() {
		// This is null when no instance was created, when validation was fatal, or when
		// getUpdateRule threw or returned null.
		return rule;
	}

	/**
	 * Returns the result of calling {@link ITestResourceUpdater#getChangeName(IFile, ITestResourceUpdateTrigger)} on
	 * the associated updater instance. If no instance was obtained initially, a standard label is returned.
	 */
	public String getName() {
		// Without an instance, the label is built from the test file's portable path.
		if (instance == null) {
			return NLS.bind(Messages.TRUC_CHANGE_LABEL, testFile.getPath().toPortableString());
		} else {
			if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
				System.out.println("Getting change name from " + instance.getClass().getName() + " on " + testFile); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return instance.getChangeName(testFile.getFile(), trigger);
		}
	}

	// Overridden javadoc
	public RefactoringStatus isValid(IProgressMonitor pm) {
		return validationStatus;
	}

	// Overridden javadoc
	public Change perform(IProgressMonitor pm) throws CoreException {
		try {
			// Do the work only if we successfully obtained an instance of the updater.
			if (instance != null) {
				// When no instance exists, modelModified keeps its previous value, which is false
				// unless set before.
				modelModified = update(getRealFile());
			}
		} finally {
			// The model is cleared even when update throws, so this change keeps no reference
			// after perform.
			model = null; // The model instance is owned by the parent change.
		}

		// No undo change is provided for this synthetic change.
		return null;
	}

	/**
	 * Returns the IFile instance for the file that is to be modified by this change.
	 * <p>
	 * If no move was recorded for the test file, this is an IFile instance that reflects the current state of the test
	 * file. Otherwise, it's an IFile instance that points to the new location of this file.
	 *
	 * @return the IFile instance for the file that is to be modified by this change.
	 */
	private IFile getRealFile() {
		// A null map means no move happened in this batch. getNewPath returns null when this file
		// was not moved.
		IPath newPath = movedFilesMap != null ? movedFilesMap.getNewPath(testFile) : null;
		if (newPath != null) {
			return ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);
		} else {
			return testFile.getFile();
		}
	}

	// Overridden javadoc
	public boolean isModelModified() {
		return modelModified;
	}

	/**
	 * Through the {@link ITestResourceUpdater#getUpdateRule(IFile, ITestResourceUpdateTrigger)} method, obtains a
	 * reference to the rule that must be acquired before calling the
	 * {@link ITestResourceUpdater#update(IFile, Object, ITestResourceUpdateTrigger)} method.
	 *
	 * @param file the file on which the refactoring occurs.
	 * @return a reference to the update rule, or null if no such rule has been specified by the contributor or it could
	 *         not be obtained.
	 */
	private ISchedulingRule getUpdateRule(IFile file) {
		if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
			System.out.println("Getting update rule from " + instance.getClass().getName() + " on " + testFile); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			// This calls contributor code. Any Throwable is caught and becomes a validation error.
			return instance.getUpdateRule(file, trigger);
		} catch (Throwable t) {
			LtWorkspacePlugin.getDefault().logError(t);
			validationStatus.addEntry(LtRefactoringStatusEntries.testResourceUpdaterSaveError(instance.getClass().getName(),
					file));
			return null;
		}
	}

	/**
	 * Through the {@link ITestResourceUpdater#update(IFile, Object, ITestResourceUpdateTrigger)} method, modifies the
	 * file passed as parameter using a model representing its content.
	 *
	 * @param file the file to modify.
	 * @return true if the model of the file was modified by this operation, false otherwise.
	 */
	private boolean update(IFile file) {
		if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
			System.out.println("Invoking updater " + instance.getClass().getName() + " on " + file); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Exceptions are not caught here. They propagate to the parent change's perform, which
		// logs them.
		return instance.update(file, model, trigger);
	}

	// Overridden javadoc
	public Object getModifiedElement() {
		// This returns the test file itself, not its IFile.
		return testFile;
	}
}
