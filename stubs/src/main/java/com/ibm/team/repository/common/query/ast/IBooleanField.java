// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a boolean property of a query model.
package com.ibm.team.repository.common.query.ast;

public interface IBooleanField extends IField {

	IPredicate _eq(boolean value);
}
