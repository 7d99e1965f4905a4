// Stand-in for the team server (the repository that the user service runs in; no server here):
// a model reached by a many-valued path.
package com.ibm.team.repository.common.query.ast;

public interface IManyItemQueryModel extends IItemQueryModel {
}
