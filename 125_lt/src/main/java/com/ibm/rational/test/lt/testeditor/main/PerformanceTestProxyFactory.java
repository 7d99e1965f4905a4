package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.navigator.TestSuiteProxyFactory;

import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.ui.IMemento;

/**
 * The Proxy Factory class
 * 
 * 
 */
public class PerformanceTestProxyFactory extends TestSuiteProxyFactory {
	/**
	 * Constructor for PerformanceTestProxyFactory.
	 */
	public PerformanceTestProxyFactory() {
		super();
	}

	/**
	 * A factory for specialized TestProxies
	 */
	public IProxyNode recreate(IMemento memento, Object parent) {
		// Rebuilds a node from a saved memento rather than from a model object.
		return new PerformanceTestProxyNode(memento, parent);
	}

	/**
	 * A factory for specialized TestProxies
	 */
	public IProxyNode create(TPFTest test, Object parent) {
		// Only TPFTestSuite instances may be passed; any other TPFTest fails this cast.
		return new PerformanceTestProxyNode((TPFTestSuite) test, parent);
	}

}
