package com.ibm.xtools.viz.j2se.ui.internal.commands;

import com.ibm.xtools.common.core.internal.command.AbstractCommand;
import com.ibm.xtools.viz.j2se.ui.internal.util.J2SERelationshipInfo;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;

/**
 * A command that creates, in Java code, a relationship between the two types of its relationship
 * info; the element it creates is kept for undo.
 */
public abstract class CreateJ2SERelationshipCommand extends AbstractCommand {

	private final J2SERelationshipInfo psmElementInfo;

	protected IType sourceType;

	protected IType targetType;

	protected IJavaElement createdElement;

	protected CreateJ2SERelationshipCommand(String label, J2SERelationshipInfo psmElementInfo) {
		super(label);
		this.psmElementInfo = psmElementInfo;
	}

	public J2SERelationshipInfo getPSMElementInfo() {
		return psmElementInfo;
	}
}
