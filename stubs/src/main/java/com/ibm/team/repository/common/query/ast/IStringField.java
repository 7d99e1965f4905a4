// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a text property of a query model.
package com.ibm.team.repository.common.query.ast;

public interface IStringField extends IField {

	IPredicate _eq(String value);

	/** Whether the property's text matches the pattern, in which % stands for any text and _ for one character. */
	IPredicate _like(String pattern);

	/** Where the argument's text begins in the property's (from 1; 0 when it is not in it). */
	INumericField _indexOf(IArgument argument);
}
