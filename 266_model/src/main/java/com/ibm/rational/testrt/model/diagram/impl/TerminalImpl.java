package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Terminal;

import org.eclipse.emf.ecore.EClass;

public class TerminalImpl extends ActivityNodeImpl implements Terminal {

	protected TerminalImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.TERMINAL;
	}
}
