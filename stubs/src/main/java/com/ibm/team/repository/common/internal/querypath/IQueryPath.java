// Stand-in for the team server (the repository that the user service runs in; no server here):
// a path in a query's model, from the queried item to a property.
package com.ibm.team.repository.common.internal.querypath;

public interface IQueryPath {
}
