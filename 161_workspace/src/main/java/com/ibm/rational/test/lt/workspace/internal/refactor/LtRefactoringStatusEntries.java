/*
 * Builds the refactoring status entries that the test workspace refactorings report, each from a
 * severity and a message text taken from Messages. Each factory that has something to say about a
 * resource fills the message's placeholders with NLS.bind, using portable workspace paths, a file
 * extension, an updater or loader name or a project name, and hands the severity and text to
 * entry. newLocationDoesntExist alone builds its entry directly so it can attach a details
 * context. The class keeps no state and cannot be instantiated, so the factories can be called in
 * any order and as often as needed.
 */
package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.DetailsRefactoringStatusContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.RefactoringStatusEntry;
import org.eclipse.osgi.util.NLS;

/**
 * The status entries reported by the test workspace refactorings. Errors about updaters and model
 * loaders stop the validation of the update changes; the copy or move of test resources out of
 * test projects is refused; the rest are warnings.
 */
public final class LtRefactoringStatusEntries {

	/**
	 * A null path becomes an empty string, so a message can still be built instead of throwing on
	 * the null; toPortableString writes the path with forward slashes on every platform.
	 */
	private static String path(IPath path) {
		return path == null ? "" : path.toPortableString(); //$NON-NLS-1$
	}

	/**
	 * Every factory except newLocationDoesntExist goes through here, so those entries carry no
	 * context object.
	 */
	private static RefactoringStatusEntry entry(int severity, String message) {
		return new RefactoringStatusEntry(severity, message);
	}

	/**
	 * The owner file's path fills the first placeholder and the target path the second; both go
	 * through path, so a null target path shows as empty.
	 */
	public static RefactoringStatusEntry noAutoUpdate(ITestDependency dependency) {
		return entry(RefactoringStatus.WARNING, NLS.bind(Messages.LRSE_NO_AUTO_UPDATE,
				path(dependency.getOwner().getPath()), path(dependency.getTargetPath())));
	}

	public static RefactoringStatusEntry noAutoRemove(ITestDependency dependency) {
		return entry(RefactoringStatus.WARNING, NLS.bind(Messages.LRSE_NO_AUTO_REMOVE,
				path(dependency.getOwner().getPath()), path(dependency.getTargetPath())));
	}

	/**
	 * The new extension is bound exactly as the caller passes it, after the file's current path.
	 */
	public static RefactoringStatusEntry invalidFileExtensionChange(ITestFile testFile, String newExtension) {
		return entry(RefactoringStatus.WARNING, NLS.bind(Messages.LRSE_INVALID_FILE_EXTENSION,
				path(testFile.getPath()), newExtension));
	}

	/**
	 * The updater name comes first and the test file's model path second; loader errors below
	 * follow the same order.
	 */
	public static RefactoringStatusEntry testResourceUpdaterInitError(String updater, ITestFile testFile) {
		return entry(RefactoringStatus.ERROR, NLS.bind(Messages.LRSE_UPDATER_INIT_ERROR, updater, path(testFile.getPath())));
	}

	/**
	 * Unlike the init errors, the save errors take a workspace IFile and bind its full workspace
	 * path.
	 */
	public static RefactoringStatusEntry testResourceUpdaterSaveError(String updater, IFile file) {
		return entry(RefactoringStatus.ERROR, NLS.bind(Messages.LRSE_UPDATER_SAVE_ERROR, updater, path(file.getFullPath())));
	}

	public static RefactoringStatusEntry modelLoaderInitError(String loader, ITestFile testFile) {
		return entry(RefactoringStatus.ERROR, NLS.bind(Messages.LRSE_LOADER_INIT_ERROR, loader, path(testFile.getPath())));
	}

	public static RefactoringStatusEntry modelLoaderSaveError(String loader, IFile file) {
		return entry(RefactoringStatus.ERROR, NLS.bind(Messages.LRSE_LOADER_SAVE_ERROR, loader, path(file.getFullPath())));
	}

	/**
	 * FATAL, which in LTK stops the refactoring from being performed; the message names the
	 * project rather than a path.
	 */
	public static RefactoringStatusEntry copyDestinationIsNotTestProject(IProject project) {
		return entry(RefactoringStatus.FATAL, NLS.bind(Messages.LRSE_COPY_DEST_NOT_TEST_PROJECT, project.getName()));
	}

	public static RefactoringStatusEntry moveDestinationIsNotTestProject(IProject project) {
		return entry(RefactoringStatus.FATAL, NLS.bind(Messages.LRSE_MOVE_DEST_NOT_TEST_PROJECT, project.getName()));
	}

	/** Fatal, since the refactoring cannot move references to no file. */
	public static RefactoringStatusEntry noFileSpecified(ITestFile testFile) {
		return entry(RefactoringStatus.FATAL, NLS.bind(Messages.LRSE_NO_FILE_SPECIFIED, path(testFile.getPath())));
	}

	/**
	 * The details message is passed unbound in the context, while the short message gets the new
	 * file's full path.
	 */
	public static RefactoringStatusEntry newLocationDoesntExist(IFile newFile) {
		return new RefactoringStatusEntry(RefactoringStatus.WARNING,
				NLS.bind(Messages.LRSE_NEW_LOCATION_DOESNT_EXIST, path(newFile.getFullPath())),
				new DetailsRefactoringStatusContext(Messages.LRSE_NEW_LOCATION_DOESNT_EXIST_DETAILS));
	}

	/**
	 * These six messages are used as they are, without NLS.bind, since no resource is named in
	 * them.
	 */
	public static RefactoringStatusEntry refactoringMissingForDelete() {
		return entry(RefactoringStatus.WARNING, Messages.LRSE_REFACTORING_MISSING_DELETE);
	}

	public static RefactoringStatusEntry refactoringMissingForMove() {
		return entry(RefactoringStatus.WARNING, Messages.LRSE_REFACTORING_MISSING_MOVE);
	}

	public static RefactoringStatusEntry refactoringMissingForRename() {
		return entry(RefactoringStatus.WARNING, Messages.LRSE_REFACTORING_MISSING_RENAME);
	}

	public static RefactoringStatusEntry refactoringNeededForDelete() {
		return entry(RefactoringStatus.WARNING, Messages.LRSE_REFACTORING_NEEDED_DELETE);
	}

	public static RefactoringStatusEntry refactoringNeededForMove() {
		return entry(RefactoringStatus.WARNING, Messages.LRSE_REFACTORING_NEEDED_MOVE);
	}

	public static RefactoringStatusEntry refactoringNeededForRename() {
		return entry(RefactoringStatus.WARNING, Messages.LRSE_REFACTORING_NEEDED_RENAME);
	}

	/**
	 * The private constructor leaves only the static factories as the way to use this class.
	 */
	private LtRefactoringStatusEntries() {
	}
}
