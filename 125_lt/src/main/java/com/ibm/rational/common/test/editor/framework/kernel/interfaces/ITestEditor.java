package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

/** The editor of a test, as its extensions (change decorators, action contributors) see it. */
public interface ITestEditor {

	/** @return the content provider of the editor's test tree */
	IContentProvider getContentProvider();
}
