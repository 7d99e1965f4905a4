// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a parameter of a query, whose value each run of the query gives in order.
package com.ibm.team.repository.common.query.ast;

public interface IArgument {
}
