package com.ibm.rational.common.test.editor.framework.change;

/**
 * The groups of the Add and Insert menus that a contributed new element action goes in.
 */
public enum AddMenuGroup {
	/** The first group: the elements that the tests of the type are made of */
	PRIMARY
}
