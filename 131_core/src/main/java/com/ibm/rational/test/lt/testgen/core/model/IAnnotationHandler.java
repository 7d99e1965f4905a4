package com.ibm.rational.test.lt.testgen.core.model;

import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.config.IInitializable;

/**
 * Interface implemented by protocol extensions to process protocol-specific records related to 
 * annotations
 */
public interface IAnnotationHandler extends IInitializable {

	// process specified annotation element of Recording Model
	public void processAnnotation(Object annotationElem, IRecModelReader rmReader, IBehaviorModelWriter bmWriter)
		throws TestgenException;
			
}
