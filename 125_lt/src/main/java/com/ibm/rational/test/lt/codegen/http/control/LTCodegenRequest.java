/*
 * Builds a code-generation request for an LT test suite whose default generated class name is
 * RPTTest. setChildren loads the test from the suite and adds one ArbitraryCodegenRequest child
 * for each distinct Arbitrary class name, using the same config and output location.
 */
package com.ibm.rational.test.lt.codegen.http.control;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.arbitrary.ArbitraryCodegenRequest;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.control.AbstractSuiteBasedRequest;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class LTCodegenRequest extends AbstractSuiteBasedRequest{
	protected String getDefaultClassName() {
		return "RPTTest";
	}

	protected void setChildren() throws CodegenException {
		// Children are rebuilt from scratch on each call, which discards any earlier list.
		children = new ArrayList();
		Iterator i;

		//data
		i = BehaviorUtil.getElementsOfType(LttestFactory.eINSTANCE.loadLTTest((ITestSuite)input), new String[]{( arbitraryClass == null ? ( arbitraryClass = classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")) : arbitraryClass ).getName()}, null).iterator();
		// This guard only skips creating the set when the test holds no Arbitrary elements.
		if (i.hasNext()) {
			HashSet alreadySeen = new HashSet();
			while (i.hasNext()) {
				Arbitrary arbitrary = (Arbitrary) i.next();
				String className = arbitrary.getClassName();
				// The first Arbitrary with a given class name wins. For example, elements named A,
				// B, A produce two children, for the first A and for B.
				if (!alreadySeen.contains(className)) {
					alreadySeen.add(className);
					addChild(new ArbitraryCodegenRequest( config, arbitrary, outputLoc));
				}
			}
		}
	}

	/* method constructor */
	public LTCodegenRequest(ICodegenConfiguration config, ITestSuite input, IContainer outputLoc) throws CodegenException {
		super(config, input, outputLoc);
	}
	
	static Class arbitraryClass;

	/**
	 * A missing class surfaces as an unchecked NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
