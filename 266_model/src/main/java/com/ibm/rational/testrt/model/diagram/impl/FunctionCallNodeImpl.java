/*
 * Concrete class for a function-call node that adds no state to CallNodeImpl and reports only its
 * own metaclass for reflective dispatch.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.FunctionCallNode;

import org.eclipse.emf.ecore.EClass;

public class FunctionCallNodeImpl extends CallNodeImpl implements FunctionCallNode {

	protected FunctionCallNodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.FUNCTION_CALL_NODE;
	}
}
