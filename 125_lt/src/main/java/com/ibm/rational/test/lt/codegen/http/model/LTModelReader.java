package com.ibm.rational.test.lt.codegen.http.model;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.core.model.IModelReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * Reads the load test of a request's test suite: its elements (model element types are their model
 * interfaces), after its datapools and its variables, which they read; and its options.
 */
public class LTModelReader implements IModelReader {

	private ICodegenRequest request;
	private LTTest ltTest;

	public void init(ICodegenRequest request) throws InitializationException {
		this.request = request;
		ltTest = null;
	}

	public LTTest getLTTest() throws InitializationException {
		if (ltTest == null) {
			if (request == null || !(request.getInput() instanceof ITestSuite))
				throw new InitializationException("The request has no test suite"); //$NON-NLS-1$
			ltTest = LttestFactory.eINSTANCE.loadLTTest((ITestSuite) request.getInput());
			if (ltTest == null)
				throw new InitializationException("No load test in " + ((ITestSuite) request.getInput()).getName()); //$NON-NLS-1$
		}
		return ltTest;
	}

	public List getModelElements() throws InitializationException {
		List elements = new ArrayList(getLTTest().getDatapools());
		if (getLTTest().getTestSupport() != null && getLTTest().getTestSupport().getVarContainer() != null)
			elements.add(getLTTest().getTestSupport().getVarContainer());
		elements.addAll(getLTTest().getElements());
		return elements;
	}

	public String getType(Object modelElement) {
		return ((EObject) modelElement).eClass().getInstanceClassName();
	}

	/** The test's option of that class (its name), null when the test has none. */
	public Option getOptions(String className) throws InitializationException {
		for (Iterator it = getLTTest().getOptions().iterator(); it.hasNext();) {
			Option option = (Option) it.next();
			for (Class c = option.getClass(); c != null; c = c.getSuperclass())
				for (Class i : c.getInterfaces())
					if (i.getName().equals(className))
						return option;
		}
		return null;
	}
}
