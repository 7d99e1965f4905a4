// Stand-in for the team server (the repository that the user service runs in; no server here):
// an identifier property of a query model.
package com.ibm.team.repository.common.query.ast;

import com.ibm.team.repository.common.UUID;

public interface IUUIDField extends IField {

	IPredicate _eq(UUID value);
}
