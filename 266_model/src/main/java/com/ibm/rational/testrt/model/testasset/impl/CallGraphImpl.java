/*
 * Ties the call-graph model object to its Ecore metaclass, adding no features beyond those
 * inherited from DiagramImpl.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.diagram.impl.DiagramImpl;
import com.ibm.rational.testrt.model.testasset.CallGraph;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Call Graph</b></em>'.
 * <!-- end-user-doc -->
 */
public class CallGraphImpl extends DiagramImpl implements CallGraph {
	/**
	 * Protected, so instances come from the factory's createCallGraph.
	 */
	protected CallGraphImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reflective feature lookups use this metaclass.
		return TestassetPackage.Literals.CALL_GRAPH;
	}

} //CallGraphImpl
