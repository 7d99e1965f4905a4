/*
 * Stand-in for the modeling tool's (a host's) UML command that creates a feature of a classifier: an
 * attribute (a Property) added to a class's or interface's attributes, returned as the command's
 * value.
 */
package com.ibm.xtools.uml.core.internal.commands;

import com.ibm.xtools.common.core.internal.command.AbstractCommand;
import com.ibm.xtools.common.core.internal.command.CommandResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.Classifier;
import org.eclipse.uml2.Property;
import org.eclipse.uml2.UML2Package;

public class CreateFeatureCommand extends AbstractCommand {

	private final EObject context;
	private final EClass kind;
	private Property created;

	public CreateFeatureCommand(String label, EObject context, EClass kind) {
		super(label);
		this.context = context;
		this.kind = kind;
	}

	protected CommandResult doExecute(IProgressMonitor progressMonitor) {
		if (kind != UML2Package.eINSTANCE.getProperty() || !(context instanceof Classifier))
			return newCancelledCommandResult();
		created = new Property();
		((Classifier) context).getOwnedAttributes().add(created);
		return new CommandResult(Status.OK_STATUS, created);
	}

	protected CommandResult doUndo() {
		((Classifier) context).getOwnedAttributes().remove(created);
		return newOKCommandResult();
	}

	protected CommandResult doRedo() {
		((Classifier) context).getOwnedAttributes().add(created);
		return new CommandResult(Status.OK_STATUS, created);
	}
}
