/*
 * Runs a move refactoring of non-project resources into one container. The destination may be null
 * at first and set later through setDestination. checkInitialConditions accepts a null
 * destination, so the destination checks only run when conditions are checked with one set.
 * checkFinalConditions, createChange and loadParticipants all read the destination. Each resource
 * becomes one MoveResourceChange in a composite, the resource change checker is told of each move,
 * and participants get MoveArguments carrying updateReferences.
 */
package com.ibm.rational.test.lt.workspace.refactor;

import com.ibm.rational.test.lt.workspace.internal.refactor.ProcessorUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveArguments;
import org.eclipse.ltk.core.refactoring.participants.MoveProcessor;
import org.eclipse.ltk.core.refactoring.participants.ParticipantManager;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.ResourceChangeChecker;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.core.refactoring.resource.MoveResourceChange;
import org.eclipse.osgi.util.NLS;

/**
 * Moves test resources into a folder or project. Its participants are told whether to update the
 * references to the moved test files.
 */
public class LtMoveProcessor extends MoveProcessor {

	public static final String IDENTIFIER = "com.ibm.rational.test.lt.workspace.moveProcessor"; //$NON-NLS-1$

	private final IResource[] resources;
	/**
	 * Not final, because setDestination can replace it after construction.
	 */
	private IContainer destination;
	private boolean updateReferences;

	public LtMoveProcessor(IResource[] resources, IContainer destination) {
		this.resources = resources;
		this.destination = destination;
	}

	/** Sets the destination, for a wizard that lets the user choose it after the initial checks. */
	public void setDestination(IContainer destination) {
		this.destination = destination;
	}

	public void setUpdateReferences(boolean updateReferences) {
		this.updateReferences = updateReferences;
	}

	@Override
	public Object[] getElements() {
		return resources;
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
		return resources.length > 0;
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// No destination yet: a wizard checks it once the user has chosen it.
		if (destination == null) {
			return new RefactoringStatus();
		}
		if (!destination.exists()) {
			return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.MOVPRO_DEST_NOT_EXIST, destination.getFullPath().toPortableString()));
		}
		// Projects cannot be moved, and only a project can be in the workspace root.
		if (destination.getType() == IResource.ROOT || !ProcessorUtil.containsOnlyNonProjects(resources)) {
			return RefactoringStatus.createFatalErrorStatus(Messages.MOVPRO_INVAL_PARENT);
		}
		// Fails at the first resource that breaks a rule. The rules are: the destination lies
		// inside the resource (the prefix test also matches the resource itself), the destination
		// is already its parent, or the destination holds a member of the same name. For example,
		// moving /p/a into /p/a/b fails as nested.
		for (IResource r : resources) {
			if (r.getFullPath().isPrefixOf(destination.getFullPath())) {
				return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.MOVPRO_DEST_NESTED, r.getFullPath().toPortableString()));
			}
			if (destination.equals(r.getParent())) {
				return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.MOVPRO_DEST_INCLUSIVE, r.getFullPath().toPortableString()));
			}
			if (destination.findMember(r.getName()) != null) {
				return RefactoringStatus.createFatalErrorStatus(NLS.bind(Messages.MOVPRO_ALREADY_EXISTS, r.getName(), destination.getFullPath().toPortableString()));
			}
		}
		return new RefactoringStatus();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) throws CoreException, OperationCanceledException {
		ResourceChangeChecker checker = context.getChecker(ResourceChangeChecker.class);
		if (checker != null) {
			for (IResource r : resources) {
				// Each new path is the destination plus the resource's last segment; for example,
				// /p/f/x.txt moved to /q gives /q/x.txt.
				checker.getDeltaFactory().move(r, destination.getFullPath().append(r.getName()));
			}
		}
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// One resource is described by its path, and several only by their count, both with the
		// destination path.
		CompositeChange ret = new CompositeChange(resources.length == 1
				? NLS.bind(Messages.MOVPRO_DESC_SINGULAR, resources[0].getFullPath().toPortableString(), destination.getFullPath().toPortableString())
				: NLS.bind(Messages.MOVPRO_DESC_PLURAL, resources.length, destination.getFullPath().toPortableString()));
		for (IResource r : resources) {
			ret.add(new MoveResourceChange(r, destination));
		}
		return ret;
	}

	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException {
		// The destination is added to the affected resources so that its project's natures also
		// select participants, yet participants are still loaded only for the moved resources.
		IResource[] affected = new IResource[resources.length + 1];
		System.arraycopy(resources, 0, affected, 0, resources.length);
		affected[resources.length] = destination;
		String[] natures = ProcessorUtil.getAffectedNatures(affected);
		List<RefactoringParticipant> ret = new ArrayList<RefactoringParticipant>();
		for (IResource r : resources) {
			for (RefactoringParticipant p : ParticipantManager.loadMoveParticipants(status, this, r,
					new MoveArguments(destination, updateReferences), natures, sharedParticipants)) {
				ret.add(p);
			}
		}
		return ret.toArray(new RefactoringParticipant[ret.size()]);
	}
}
