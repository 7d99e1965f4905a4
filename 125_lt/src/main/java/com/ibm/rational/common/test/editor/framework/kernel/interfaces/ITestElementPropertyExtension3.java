package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

/** A property page extension of a test element that tells whether the element's name may be edited. */
public interface ITestElementPropertyExtension3 {

	boolean isNameEditable();
}
