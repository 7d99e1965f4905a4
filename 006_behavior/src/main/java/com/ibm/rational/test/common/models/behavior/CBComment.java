/*
 * An exportable block whose only own property is its comment text.
 */
package com.ibm.rational.test.common.models.behavior;


public interface CBComment extends CBBlock, IExportElement {
	String getCommentText();
	void setCommentText(String value);
}
