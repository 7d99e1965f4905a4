// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of auditable items.
package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.query.ast.IUUIDField;

public interface BaseAuditableQueryModel {

	IUUIDField itemId();
}
