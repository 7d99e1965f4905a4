/*
 * Reasons a status names; consolidateStatus sets the ChildrenContains ones.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

public enum ChangeStatusCode {
	None,
	NoLocalizedStringMatches,
	ManyKeyFoundForString,
	ChildrenContainsInfo,
	ChildrenContainsWarning,
	ChildrenContainsError
}
