/*
 * Adapts any object to ISearchPageScoreComputer for the Eclipse adapter mechanism. getAdapter
 * lazily creates one TestLogSearchPageScoreComputer per factory, returns that same instance on
 * every later request, and returns null for any other type.
 */
package com.ibm.rational.test.lt.logviewer.util;

import com.ibm.rational.test.lt.logviewer.search.TestLogSearchPageScoreComputer;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.search.ui.ISearchPageScoreComputer;

public class TestLogAdapterFactory implements IAdapterFactory {
	private Object testLogSearchPageScoreComputer = null;

	/**
	 * Must list exactly the types that getAdapter answers.
	 */
	private static final Class<?>[] ADAPTER_LIST = new Class[] { ISearchPageScoreComputer.class };

	public TestLogAdapterFactory() {
		super();
	}

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if ( ISearchPageScoreComputer.class.equals(adapterType)) {
			if (testLogSearchPageScoreComputer == null)
				testLogSearchPageScoreComputer = new TestLogSearchPageScoreComputer();
			return testLogSearchPageScoreComputer;
		}
		return null;
	}

	public Class[] getAdapterList() {
		return ADAPTER_LIST;
	}


}
