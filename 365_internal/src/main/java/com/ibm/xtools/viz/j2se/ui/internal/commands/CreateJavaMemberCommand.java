package com.ibm.xtools.viz.j2se.ui.internal.commands;

import com.ibm.xtools.common.core.internal.command.AbstractCommand;
import com.ibm.xtools.common.core.internal.command.CommandResult;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * A command that creates a member of the Java type that its context (a model element) visualises:
 * it finds the type, asks the user (doUI), then creates the member; cancelled when either of the
 * first two fails. The element it creates is taken out on undo and put back on redo.
 */
public abstract class CreateJavaMemberCommand extends AbstractCommand {

	private final EObject context;

	private EObject created;

	private EObject owner;

	private EStructuralFeature feature;

	private Resource resource;

	private int index;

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
		if (created != null) {
			owner = created.eContainer();
			feature = created.eContainmentFeature();
			resource = owner == null ? created.eResource() : null;
			if (owner != null)
				index = feature.isMany() ? ((List) owner.eGet(feature)).indexOf(created) : -1;
			else
				index = resource != null ? resource.getContents().indexOf(created) : -1;
			EcoreUtil.remove(created);
		}
		return newOKCommandResult();
	}

	protected CommandResult doRedo() {
		if (created != null && owner != null) {
			if (feature.isMany())
				((List) owner.eGet(feature)).add(index, created);
			else
				owner.eSet(feature, created);
		} else if (created != null && resource != null)
			resource.getContents().add(index, created);
		return newOKCommandResult();
	}
}
