// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a property of a query model.
package com.ibm.team.repository.common.query.ast;

public interface IField {

	IPredicate _eq(IArgument argument);

	/** The property has no value. */
	IPredicate _isNull();
}
