/*
 * Annotation handler whose init, finish and processAnnotation bodies take no action, so
 * annotations routed to it leave the recording model reader and behavior model writer unchanged.
 */
package com.ibm.rational.test.lt.testgen.core.model.pleiades;

import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.config.InitializationException;
import com.ibm.rational.test.lt.testgen.core.model.IAnnotationHandler;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;

public class PleiadesAnnotationHandler implements IAnnotationHandler {
	@Override
	public void init(Object initData) throws InitializationException {
		
	}

	@Override
	public void finish(Object initData) throws InitializationException {
		
	}

	/**
	 * All three arguments are ignored and no exception is raised, whatever annotation element is
	 * passed.
	 */
	@Override
	public void processAnnotation(Object annotationElem,
			IRecModelReader rmReader, IBehaviorModelWriter bmWriter)
			throws TestgenException {

	}

}
