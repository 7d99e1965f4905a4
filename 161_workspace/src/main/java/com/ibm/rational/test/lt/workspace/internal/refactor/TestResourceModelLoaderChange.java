package com.ibm.rational.test.lt.workspace.internal.refactor;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceModelLoader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceModelLoader2;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceModelLoaderTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceModelLoader;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

/**
 * A low level change implementation that corresponds to modifications the {@link TestResourceModelLoader}'s contributors
 * want to perform on a test file as the result of changes to a condition that a test file depends on.
 * <p>
 * This change invokes the {@link ITestResourceModelLoader#loadResource(IFile)} method on the contributor's instance and
 * then passes the loaded model to each of its {@link TestResourceUpdateChange} children before performing them.
 * 
 * @see TestResourceUpdateChange
 * @see TestResourceModelLoader
 */
public class TestResourceModelLoaderChange extends CompositeChange implements ITestResourceUpdateChange,
        ITestResourceModelLoaderTrigger {
    // The contributor model loader associated to this change.
    private final TestResourceModelLoader loader;

    // The test file that will be modified by this change.
    private final ITestFile testFile;

    // The map describing file moves resulting from rename or move performed in the same validation batch than this
    // change, or null if there's no such move.
    private final MovedFilesMap movedFilesMap;

    // The model loader instance, created during validation.
    private ITestResourceModelLoader instance;

    // The scheduling rule for this change.
    private ISchedulingRule rule;

    // A status storing the merge status of checking that the instance can be created, that it can be used to save.
    private RefactoringStatus validationStatus;

    // Was the model of the file modified by this change?
    private boolean modelModified;

    /**
     * Creates a new change.
     * 
     * @param loader
     *            the contributor model loader associated to this change.
     * @param file
     *            the test file to modify.
     * @param children
     *            the children of this change, typically, one {@link TestResourceUpdateChange} instance per trigger.
     * @param movedFilesMap
     *            the map describing file moves resulting in rename or move performed in the same validation batch than
     *            this change, or null if there's no such move.
     */
    public TestResourceModelLoaderChange(TestResourceModelLoader loader, ITestFile file,
            TestResourceUpdateChange[] children, MovedFilesMap movedFilesMap) {
        // The name stays empty because the change is marked synthetic below; each child supplies
        // its own name through getName.
        super("", children); //$NON-NLS-1$
        this.loader = loader;
        this.testFile = file;
        this.movedFilesMap = movedFilesMap;
        markAsSynthetic();
    }

    /**
     * Initializes this model loader change for validation.
     * <p>
     * The operation is performed as follows:
     * <ul>
     * <li>first, the instance of the contributed model loader is created ;</li>
     * <li>if the instance implements {@link ITestResourceModelLoader2}, then it's initialized with this implementation
     * of {@link ITestResourceModelLoaderTrigger} ;</li>
     * <li>last, if the instance was successfully obtained, the {@link IFile} instance of the file that would be modified
     * by this change is obtained and the save rule is computed.</li>
     * </ul>
     * 
     * The validation operation is considered to be a failure if the model loader cannot be instantiated or if it fails
     * to determine the rule for saving the file.
     */
    @SuppressWarnings("deprecation")
    public void initializeValidationData(IProgressMonitor pm) {
        // A fresh status is created on every call, so a new validation never keeps entries from an
        // earlier one. A non-null status also tells isValid that this method has run.
        validationStatus = new RefactoringStatus();

        // createInstance may return null. The instanceof test is false for null, so init is
        // skipped and the else branch below records the error.
        instance = loader.createInstance();
        if (instance instanceof ITestResourceModelLoader2) {
            ((ITestResourceModelLoader2) instance).init(this);
        }
        if (instance != null) {
            // Only invoke the getSaveRule code if the loader was successfully constructed.
            rule = getSaveRule(getRealFile());
        } else {
            // This error entry makes isValid skip validation of the children.
            validationStatus.addEntry(LtRefactoringStatusEntries.modelLoaderInitError(loader.toString(), testFile));
        }
    }

    // Overridden javadoc
    public ISchedulingRule getSchedulingRule() {
        // This is null when no loader instance was created, or when getSaveRule threw or returned
        // null.
        return rule;
    }

    // Overridden javadoc
    public RefactoringStatus isValid(IProgressMonitor pm) {
        if (validationStatus == null) {
            throw new IllegalStateException("initializeValidationData has not been called"); //$NON-NLS-1$
        }

        // Only perform child validation if nothing failed before in this validation batch.
        if (!validationStatus.hasError()) {
            try {
                // CompositeChange.isValid validates the children in order. If it throws, its
                // partial result is lost and only the entries recorded during initialization are
                // returned.
                validationStatus.merge(super.isValid(pm));
            } catch (CoreException e) {
                // Logged and recorded, so the returned status reflects the failed validation.
                LtWorkspacePlugin.getDefault().logError(e);
                validationStatus.merge(RefactoringStatus.create(e.getStatus()));
            }
        }
        return validationStatus;
    }

    // Overridden javadoc
    public Change perform(IProgressMonitor pm) throws CoreException {
        // The file is resolved at perform time, so when a move is recorded in the same batch the
        // loader works on the file at its new path.
        IFile realFile = getRealFile();
        Change[] children = getChildren();
        // One tick for loading, one per child, and one for save or discard. For example, 3
        // children give 5 ticks.
        SubMonitor progress = SubMonitor.convert(pm, 2 + children.length);

        try {
            // Do the work only if we successfully obtained an instance of the loader.
            if (instance != null) {
                // We only pass the test file model to the children if we successfully retrieved it.
                Object model = loadResource(realFile);
                progress.worked(1);
                if (model != null) {
                    // Now, perform each of the change's children, that is try to modify the loaded model on behalf
                    // of each trigger.
                    boolean childrenPerformed = false;
                    try {
                        setModelOnChildren(model, children);
                        super.perform(progress.newChild(children.length));
                        childrenPerformed = true;
                    } finally {
                        if (!childrenPerformed) {
                            // A child failed: let the loader release the loaded model.
                            discardChanges(realFile, model);
                        }
                    }
                    // This is evaluated only after all children have run. One child reporting a
                    // modification is enough to save.
                    modelModified = isModelModified(children);
                    if (modelModified) {
                        // Save the file if it was modified by at least one of the children.
                        saveResource(realFile, model);
                    } else {
                        // Nothing to save: let the loader release the loaded model.
                        discardChanges(realFile, model);
                    }
                    progress.worked(1);
                }
            }
        } catch (Throwable t) {
            // Throwables from loading or from a child are logged and not rethrown, so perform
            // never throws for this file. When a child throws, the remaining children do not run
            // and the model is discarded without being saved.
            LtWorkspacePlugin.getDefault().logError(
                    NLS.bind(Messages.TRMLC_UPDATE_FAILED, testFile.getPath().toPortableString()), t);
        } finally {
            pm.done();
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
        // A null map means no move happened in this batch. getNewPath returns null when this
        // particular file was not moved.
        IPath newPath = movedFilesMap != null ? movedFilesMap.getNewPath(testFile) : null;
        if (newPath != null) {
            return ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);
        } else {
            return testFile.getFile();
        }
    }

    // Overridden javadoc
    public boolean isModelModified() {
        // This is true only after perform has run and at least one child modified the model.
        return modelModified;
    }

    /**
     * Gives to all the children update changes, which are expected to be {@link TestResourceUpdateChange} instances,
     * the model instance obtained after calling {@link ITestResourceModelLoader#loadResource(IFile)} on the loader's
     * instance.
     * 
     * @param model
     *            the updated test file's model, returned by the {@link ITestResourceModelLoader#loadResource(IFile)}
     *            method.
     * @param children
     *            the children composing this change.
     */
    private static void setModelOnChildren(Object model, Change[] children) {
        // Every child must be a TestResourceUpdateChange, otherwise the cast throws
        // ClassCastException.
        for (Change c : children) {
            ((TestResourceUpdateChange) c).setModel(model);
        }
    }

    /**
     * Returns whether any of the children has modified the file's model.
     * 
     * @param children
     *            the children composing this change.
     * @return true if the model loaded was modified by a child, false otherwise.
     */
    private static boolean isModelModified(Change[] children) {
        // The loop stops at the first child that reports a modification.
        for (Change c : children) {
            if (((TestResourceUpdateChange) c).isModelModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Through the {@link ITestResourceModelLoader#getSaveRule(IFile)} method, obtains a reference to the rule that must
     * be acquired before calling the {@link ITestResourceModelLoader#loadResource(IFile)},
     * {@link ITestResourceModelLoader#saveResource(IFile, Object)} and
     * {@link ITestResourceModelLoader#discardChanges(IFile, Object)} methods all together.
     * 
     * @param file
     *            the file on which the refactoring occurs.
     * @return a reference to the save rule, or null if no such rule has been specified by the contributor or it could
     *         not be obtained.
     */
    private ISchedulingRule getSaveRule(IFile file) {
        if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
            System.out.println("Getting update rule from " + instance.getClass().getName() + " on " + testFile); //$NON-NLS-1$ //$NON-NLS-2$
        }
        try {
            // This calls contributor code. Any Throwable is caught and becomes a validation error,
            // so validation itself does not abort.
            return instance.getSaveRule(file);
        } catch (Throwable t) {
            LtWorkspacePlugin.getDefault().logError(t);
            validationStatus.addEntry(LtRefactoringStatusEntries.modelLoaderSaveError(instance.getClass().getName(),
                    file));
            return null;
        }
    }

    /**
     * Through the {@link ITestResourceModelLoader#loadResource(IFile)} method, loads a model representing the file
     * passed as parameter.
     * 
     * @param file
     *            the file on which the refactoring occurs.
     * @return the model representing the content of the file, or null if loading failed.
     */
    private Object loadResource(IFile file) {
        if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
            System.out.println("Loading model using " + instance.getClass().getName() + " on " + file); //$NON-NLS-1$ //$NON-NLS-2$
        }
        try {
            // A failure maps to null, which makes perform skip the children.
            return instance.loadResource(file);
        } catch (Throwable t) {
            LtWorkspacePlugin.getDefault().logError(t);
            return null;
        }
    }

    /**
     * Through the {@link ITestResourceModelLoader#saveResource(IFile, Object)} method, saves the changes performed by
     * the contributor on the model and persist them in the file.
     * 
     * @param file
     *            the file to save on disk.
     * @param model
     *            the model to serialize.
     */
    private void saveResource(IFile file, Object model) {
        if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
            System.out.println("Saving model using " + instance.getClass().getName() + " on " + file); //$NON-NLS-1$ //$NON-NLS-2$
        }
        try {
            // Save failures are only logged, and modelModified stays true.
            instance.saveResource(file, model);
        } catch (Throwable t) {
            LtWorkspacePlugin.getDefault().logError(t);
        }
    }

    /**
     * Through the {@link ITestResourceModelLoader#discardChanges(IFile, Object)} method, requests the contributor to
     * discard changes on the loaded model.
     * 
     * @param file
     *            the file the model was loaded from.
     * @param model
     *            the model to discard.
     */
    private void discardChanges(IFile file, Object model) {
        if (LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry().isDebugInvocationsEnabled()) {
            System.out.println("Discarding loaded model using " + instance.getClass().getName() + " on " + file); //$NON-NLS-1$ //$NON-NLS-2$
        }
        try {
            instance.discardChanges(file, model);
        } catch (Throwable t) {
            LtWorkspacePlugin.getDefault().logError(t);
        }
    }

    // Overridden javadoc
    public IFile getOriginalFile() {
        // This always returns the current location, even when a move is recorded.
        return testFile.getFile();
    }

    // Overridden javadoc
    public boolean isPreUpdate() {
        // It returns true when no move map was given. With a map, the file is addressed at its new
        // path, that is, after the move.
        return movedFilesMap == null;
    }

    // Overridden javadoc
    public List<ITestResourceUpdateTrigger> getUpdateTriggers() {
        // The list holds one trigger per child, in child order.
        ArrayList<ITestResourceUpdateTrigger> ret = new ArrayList<ITestResourceUpdateTrigger>();
        for (Change c : getChildren()) {
            ret.add(((TestResourceUpdateChange) c).getTrigger());
        }
        return ret;
    }
}
