package com.ibm.rational.test.lt.execution.ui.extensions;

import java.util.Collection;

/** What an argument contributor is told of the run about to start. */
public interface IExecutionParameters {

	/** @return the features of the test about to run */
	Collection<String> getFeatures();
}
