package com.ibm.rational.test.lt.codegen.core.model;

/**
 * An element of the model as the translators see it: its type (as the extension preferences'
 * supported types name it) and the model object that it stands for.
 */
public interface IModelElement {

	String getType();

	Object getContentAsObject();
}
