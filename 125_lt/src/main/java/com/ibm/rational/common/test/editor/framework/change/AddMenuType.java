package com.ibm.rational.common.test.editor.framework.change;

/**
 * The menus that create new elements: Add (under the selection) and Insert (before it).
 */
public enum AddMenuType {
	ADD, INSERT
}
