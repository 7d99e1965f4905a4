package com.ibm.rational.common.test.editor.framework.change;

/**
 * An input that a change needs before it runs (a confirmation, a choice). The input handlers
 * contributed to the editor fill the inputs of their type.
 */
public interface IEditorChangeInput {

	/** @return the type of the input, which tells the handlers that fill it */
	String getType();
}
