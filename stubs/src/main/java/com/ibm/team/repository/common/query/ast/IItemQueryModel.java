// Stand-in for the team server (the repository that the user service runs in; no server here):
// the model of an item type that queries are written against.
package com.ibm.team.repository.common.query.ast;

public interface IItemQueryModel {
}
