package com.ibm.xtools.viz.j2se.ui.internal.commands;

import com.ibm.xtools.common.core.internal.command.AbstractCommand;
import com.ibm.xtools.common.core.internal.command.CommandResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * A command that creates a member of the Java type that its context (a model element) visualises:
 * it finds the type, asks the user (doUI), then creates the member; cancelled when either of the
 * first two fails. The element it creates is taken out on undo and put back on redo.
 */
public abstract class CreateJavaMemberCommand extends AbstractCommand {

	private final EObject context;

	private EObject created;

	protected CreateJavaMemberCommand(String label, EObject context) {
		super(label);
		this.context = context;
	}

	public EObject getContext() {
		return context;
	}

	/** @return whether the context gives a type that can take the member */
	protected abstract boolean initialize();

	/** @return false when the user cancelled */
	protected abstract boolean doUI();

	protected abstract CommandResult performCommand(IProgressMonitor progressMonitor);

	public abstract boolean isExecutable();

	protected CommandResult doExecute(IProgressMonitor progressMonitor) {
		if (!initialize() || !doUI())
			return newCancelledCommandResult();
		CommandResult result = performCommand(progressMonitor);
		if (result.getReturnValue() instanceof EObject)
			created = (EObject) result.getReturnValue();
		return result;
	}

	protected CommandResult doUndo() {
		if (created != null)
			EcoreUtil.remove(created);
		return newOKCommandResult();
	}

	protected CommandResult doRedo() {
		return doExecute(null);
	}
}
