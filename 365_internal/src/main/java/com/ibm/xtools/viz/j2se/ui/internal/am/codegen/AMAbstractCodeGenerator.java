package com.ibm.xtools.viz.j2se.ui.internal.am.codegen;

import org.eclipse.jdt.core.IType;

/**
 * The code generator of a Java visual modelling assistant (JVMA) wizard: it makes the code of one new
 * member of the selected type, from the wizard's settings.
 */
public abstract class AMAbstractCodeGenerator {

	private final IType selectedType;

	protected AMAbstractCodeGenerator(IType selectedType) {
		this.selectedType = selectedType;
	}

	/** The type that receives the generated member. */
	public IType getSelectedType() {
		return selectedType;
	}

	/** The name of the member that the generator makes. */
	public abstract String getGeneratedElementName();
}
