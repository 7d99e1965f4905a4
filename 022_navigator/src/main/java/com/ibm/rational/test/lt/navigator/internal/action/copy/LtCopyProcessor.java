/*
 * Plans a refactoring copy of workspace resources into a single destination container. The
 * framework calls checkInitialConditions first, which rejects any destination that is not a
 * container. createChange then picks a target name for each resource, asking the user through an
 * input dialog when the name is already taken, and collects one copy change per resource into a
 * composite. Chosen names go into the execution log of the shared copy arguments, and each copy
 * change receives that same log. loadParticipants lets other plugins join the copy, filtered by
 * the natures of the projects involved.
 */
package com.ibm.rational.test.lt.navigator.internal.action.copy;

import com.ibm.rational.test.lt.workspace.util.CopyResourceChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.CopyArguments;
import org.eclipse.ltk.core.refactoring.participants.CopyProcessor;
import org.eclipse.ltk.core.refactoring.participants.ParticipantManager;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class LtCopyProcessor extends CopyProcessor {

	private static final String ID = "com.ibm.rational.test.lt.navigator.copyProcessor"; //$NON-NLS-1$
	private final CopyArguments arguments;
	private final List<IResource> resources;
	/**
	 * Parent shell for the name-conflict dialog; createChange opens dialogs on it, so it has to
	 * run on the UI thread.
	 */
	private final Shell shell;

	public LtCopyProcessor(CopyArguments arguments, List<IResource> resources, Shell shell) {
		this.arguments = arguments;
		this.resources = resources;
		this.shell = shell;
	}

	@Override
	public Object[] getElements() {
		return resources.toArray();
	}

	@Override
	public String getIdentifier() {
		return ID;
	}

	@Override
	public String getProcessorName() {
		return Messages.PROCESSOR_NAME;
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return true;
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {

		RefactoringStatus status = new RefactoringStatus();
		// createChange casts the destination to IContainer without checking, so this fatal error
		// keeps any other destination from reaching it.
		if (!(arguments.getDestination() instanceof IContainer)) {
			status.addFatalError(Messages.PROCESSOR_UNSUPPORTED_DEST);
		}
		return status;
	}


	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws CoreException,
			OperationCanceledException {
		return new RefactoringStatus();
	}


	private static boolean isNewNameOk(IContainer container, String newName) {
		if (container.findMember(newName) == null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the resource's own name is free; otherwise returns the first free variant.
	 * For example, if the first-copy name and the i=2 name are both taken, the i=3 name is
	 * returned. The loop is unbounded and ends only when a free name is found.
	 */
	private static String createNewName(IResource res, IContainer destination) {
		if (isNewNameOk(destination, res.getName())) {
			return null;
		}

		for (int i = 1;; i++) {
			String newName;
			if (i == 1) {
				newName = NLS.bind(Messages.PROCESSOR_COPY_FIRST, res.getName());
			} else {
				newName = NLS.bind(Messages.PROCESSOR_COPY_ADDITIONAL, new String[] {String.valueOf(i), res.getName()});
			}
			if (isNewNameOk(destination, newName)) {
				return newName;
			}
		}
	}

	/**
	 * A non-null result marks the text invalid and disables OK; the empty string does this without
	 * showing a message. Checks run in order: blank text, an existing member, a bad path segment,
	 * a workspace name error, then a name differing from the source only in case.
	 */
	private static IInputValidator createResourceNameValidator(final IResource res, final IContainer destination) {
		IInputValidator validator = new IInputValidator() {
			public String isValid(String newText) {
				if (newText == null || "".equals(newText) || destination == null) {
					return ""; //$NON-NLS-1$
				}
				else if (destination.findMember(newText) != null) {
					return Messages.PROCESSOR_ERR_EXISTS;
				}
				else if (!destination.getFullPath().isValidSegment(newText)) {
					return Messages.PROCESSOR_ERR_INVALID_NAME;
				}
				IStatus status = destination.getWorkspace().validateName(newText, res.getType());
				if (status.getSeverity() == IStatus.ERROR) {
					return status.getMessage();
				}

				if (res.getName().equalsIgnoreCase(newText)) {
					return Messages.PROCESSOR_ERR_DIFF_CASE_EXISTS;
				}
				return null;
			}
		};
		return validator;
	}

	/**
	 * Cancelling throws OperationCanceledException out of createChange, so no partial composite is
	 * returned.
	 */
	private String getNewName(IResource res, IContainer destination) {
		String createdName = createNewName(res, destination);
		if (createdName == null) {
			return res.getName();
		}

		InputDialog dialog = new InputDialog(shell, Messages.PROCESSOR_CONFLICT_TITLE,
				NLS.bind(Messages.PROCESSOR_NEW_NAME_PROMPT, res.getName()),
				createdName, createResourceNameValidator(res, destination));
		if (dialog.open() == Window.CANCEL) {
			throw new OperationCanceledException();
		}
		return dialog.getValue();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {

		CompositeChange ret = new CompositeChange(Messages.PROCESSOR_CHANGE_NAME);
		IContainer dest = (IContainer) arguments.getDestination();

		for (IResource res : resources) {
			String newName = getNewName(res, dest);
			// The name is logged before the change is built, because the change is handed the same
			// log.
			arguments.getExecutionLog().setNewName(res, newName);
			ret.add(new CopyResourceChange(res, dest, arguments.getExecutionLog()));
		}
		return ret;
	}




	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sharedParticipants) throws CoreException {

		// Participants are loaded once per element, each time with natures computed over all the
		// resources, and the results are concatenated.
		List<RefactoringParticipant> result =  new ArrayList<RefactoringParticipant>();
		for (Object o : getElements()) {
			result.addAll(Arrays.asList(
					ParticipantManager.loadCopyParticipants(
							status,
							this,
							o,
							arguments,
							computeAffectedNatures(resources),
							sharedParticipants)));
		}
		return result.toArray(new RefactoringParticipant[result.size()]);
	}



	/**
	 * Gathers the distinct nature ids of each resource's project and of every project that
	 * references it, directly or transitively.
	 */
	public static String[] computeAffectedNatures(List<IResource> resources) throws CoreException {

		Set<String> result = new HashSet<String>();
		Set<IProject> visitedProjects = new HashSet<IProject>();

		for (IResource res : resources) {
			computeNatures(result, visitedProjects, res.getProject());
		}

		return result.toArray(new String[result.size()]);
	}

	private static void computeNatures(Set<String> result, Set<IProject> visitedProjects, IProject focus) throws CoreException {
		if (visitedProjects.contains(focus)) {
			return;
		}

		String[] pns = focus.getDescription().getNatureIds();
		for (int p = 0; p < pns.length; p++) {
			result.add(pns[p]);
		}
		// Marking the project visited before walking its referencing projects stops the recursion
		// on reference cycles.
		visitedProjects.add(focus);

		IProject[] referencing = focus.getReferencingProjects();
		for (int i = 0; i < referencing.length; i++)
			computeNatures(result, visitedProjects, referencing[i]);
	}
}
