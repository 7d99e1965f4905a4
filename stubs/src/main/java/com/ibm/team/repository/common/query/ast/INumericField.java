// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a number property of a query model.
package com.ibm.team.repository.common.query.ast;

public interface INumericField extends IField {

	IPredicate _eq(Number value);
}
