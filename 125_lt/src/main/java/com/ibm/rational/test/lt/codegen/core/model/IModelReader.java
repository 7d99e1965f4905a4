package com.ibm.rational.test.lt.codegen.core.model;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;

import java.util.List;

/** Reads the model (the test) that a code generation request names. */
public interface IModelReader {

	void init(ICodegenRequest request) throws InitializationException;

	/** The top-level elements of the model, in order. */
	List getModelElements() throws InitializationException;

	/** The type of a model element, as the extension preferences' supported types name it. */
	String getType(Object modelElement);
}
