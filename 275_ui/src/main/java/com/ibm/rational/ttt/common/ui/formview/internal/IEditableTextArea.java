/*
 * Lets a text area save its edits when they are dirty.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

public interface IEditableTextArea {
	void saveIfDirty();
}
