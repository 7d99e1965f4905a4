// Stand-in for the team server (the repository that the user service runs in; no server here):
// a property of a query model.
package com.ibm.team.repository.common.query.ast;

public interface IField {
}
