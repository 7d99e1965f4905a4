/*
 * Activity node with no extra features; eStaticClass returns the INIT_BLOCK metaclass so that
 * reflective code treats instances as that type.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.InitBlock;

import org.eclipse.emf.ecore.EClass;

public class InitBlockImpl extends ActivityNodeImpl implements InitBlock {

	protected InitBlockImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.INIT_BLOCK;
	}
}
