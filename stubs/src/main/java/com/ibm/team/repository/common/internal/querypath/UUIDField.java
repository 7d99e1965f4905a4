// Stand-in for the team server (the repository that the user service runs in; no server here):
// an identifier property of a query model.
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.query.ast.IUUIDField;

public class UUIDField extends QueryField implements IUUIDField {

	public UUIDField(IQueryPath parent, String name) {
		super(parent, name);
	}

	public IPredicate _eq(UUID value) {
		return equalTo(value);
	}
}
