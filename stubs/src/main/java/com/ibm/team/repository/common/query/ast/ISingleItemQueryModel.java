// Stand-in for the team server (the repository that the user service runs in; no server here):
// a model reached by a single-valued path (or the root).
package com.ibm.team.repository.common.query.ast;

public interface ISingleItemQueryModel extends IItemQueryModel {
}
