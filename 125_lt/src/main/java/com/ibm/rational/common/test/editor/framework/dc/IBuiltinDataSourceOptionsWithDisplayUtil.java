package com.ibm.rational.common.test.editor.framework.dc;

/**
 * Options of a built-in number data source, whose controls show an example of the number.
 */
public interface IBuiltinDataSourceOptionsWithDisplayUtil extends IBuiltinDataSourceOptions {

	/** @return an example of the number that the options give */
	String getExampleNumber();
}
