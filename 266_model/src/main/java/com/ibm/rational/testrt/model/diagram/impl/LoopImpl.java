/*
 * Activity node with no extra features; eStaticClass returns the LOOP metaclass so that reflective
 * code treats instances as that type.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Loop;

import org.eclipse.emf.ecore.EClass;

public class LoopImpl extends ActivityNodeImpl implements Loop {

	protected LoopImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.LOOP;
	}
}
