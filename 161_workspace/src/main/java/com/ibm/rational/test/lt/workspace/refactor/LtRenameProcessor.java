/*
 * Renames one resource within its parent. The new name starts as the current name and is changed
 * through setNewResourceName. checkFinalConditions validates the name with validateNewElementName
 * and, only when that gives no fatal error, records the rename as a move in the resource change
 * checker. createChange renames the resource and then runs the optional additional change in the
 * same composite. Participants get RenameArguments carrying the new name and updateReferences.
 */
package com.ibm.rational.test.lt.workspace.refactor;

import com.ibm.rational.test.lt.workspace.internal.refactor.ProcessorUtil;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ParticipantManager;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameProcessor;
import org.eclipse.ltk.core.refactoring.participants.ResourceChangeChecker;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceChange;
import org.eclipse.osgi.util.NLS;

/**
 * Renames a test resource. Its participants are told whether to update the references to the
 * renamed test files; a change given by the caller runs after the rename.
 */
public class LtRenameProcessor extends RenameProcessor {

	public static final String IDENTIFIER = "com.ibm.rational.test.lt.workspace.renameProcessor"; //$NON-NLS-1$

	private final IResource resource;
	private String newResourceName;
	private boolean updateReferences;
	private Change additionalChange;

	public LtRenameProcessor(IResource resource) {
		this.resource = resource;
		// The default new name is the current one, which passes the existence check because the
		// member found under it is the resource itself.
		this.newResourceName = resource.getName();
	}

	public void setNewResourceName(String newResourceName) {
		this.newResourceName = newResourceName;
	}

	public void setUpdateReferences(boolean updateReferences) {
		this.updateReferences = updateReferences;
	}

	/** @param additionalChange a change to run after the rename, or null */
	public void setAdditionalChange(Change additionalChange) {
		this.additionalChange = additionalChange;
	}

	/** @return a fatal error when the name is not valid for the resource or is already taken */
	public RefactoringStatus validateNewElementName(String newName) {
		// The workspace's naming rules for this resource type are applied first, and their message
		// is carried into the error.
		IStatus valid = ResourcesPlugin.getWorkspace().validateName(newName, resource.getType());
		if (!valid.isOK()) {
			return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.RENPRO_INVALID_NAME, newName, valid.getMessage()));
		}
		// A member with the new name is a conflict only when it is some other resource.
		IResource existing = resource.getParent().findMember(newName);
		if (existing != null && !existing.equals(resource)) {
			return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.RENPRO_ALREADY_EXISTS, newName));
		}
		return new RefactoringStatus();
	}

	@Override
	public Object[] getElements() {
		return new Object[] { resource };
	}

	@Override
	public String getIdentifier() {
		return IDENTIFIER;
	}

	@Override
	public String getProcessorName() {
		return Messages.PROCESSOR_NAME;
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return resource.exists();
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Same existence test as isApplicable, but here reported as a fatal error naming the
		// resource's path.
		if (!resource.exists()) {
			return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.RENPRO_INT_ERR, resource.getFullPath().toPortableString()));
		}
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) throws CoreException, OperationCanceledException {
		RefactoringStatus status = validateNewElementName(newResourceName);
		ResourceChangeChecker checker = context.getChecker(ResourceChangeChecker.class);
		if (checker != null && !status.hasFatalError()) {
			// The target keeps the parent's path and replaces the last segment; for example,
			// /p/a.txt renamed to b.txt gives /p/b.txt.
			checker.getDeltaFactory().move(resource, resource.getFullPath().removeLastSegments(1).append(newResourceName));
		}
		return status;
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		CompositeChange ret = new CompositeChange(NLS.bind(Messages.RENPRO_DESC_NAME,
				resource.getFullPath().toPortableString(), newResourceName));
		// The rename is added first, so the additional change runs after the resource has its new
		// name.
		ret.add(new RenameResourceChange(resource.getFullPath(), newResourceName));
		if (additionalChange != null) {
			ret.add(additionalChange);
		}
		return ret;
	}

	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException {
		// newResourceName and updateReferences are read here, so they must be set before
		// participants load.
		return ParticipantManager.loadRenameParticipants(status, this, resource,
				new RenameArguments(newResourceName, updateReferences),
				ProcessorUtil.getAffectedNatures(new IResource[] { resource }), sharedParticipants);
	}
}
