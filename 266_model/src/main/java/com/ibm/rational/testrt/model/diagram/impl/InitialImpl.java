/*
 * Activity node with no extra features; eStaticClass returns the INITIAL metaclass so that
 * reflective code treats instances as that type.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Initial;

import org.eclipse.emf.ecore.EClass;

public class InitialImpl extends ActivityNodeImpl implements Initial {

	protected InitialImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.INITIAL;
	}
}
