package com.ibm.rational.common.test.editor.framework.change;

/**
 * The change that adds elements to a test.
 */
public interface IEditorAddChange extends IEditorChange {

	/** @return where the elements are added */
	IAddChangeContext getContext();

	/** @return the result of the addition once the change has run, null before */
	AddChangeResult getResult();
}
