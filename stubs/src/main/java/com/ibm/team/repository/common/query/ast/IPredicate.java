// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a query's condition.
package com.ibm.team.repository.common.query.ast;

public interface IPredicate {

	IPredicate _not();

	IPredicate _and(IPredicate other);

	IPredicate _or(IPredicate other);
}
