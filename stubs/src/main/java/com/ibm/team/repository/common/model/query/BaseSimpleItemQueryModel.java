// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// the query model of simple items.
package com.ibm.team.repository.common.model.query;

public interface BaseSimpleItemQueryModel extends BaseAuditableQueryModel {
}
