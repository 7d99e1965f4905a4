// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a boolean property of a query model (read through its "is" getter, as EMF names them).
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.query.ast.IBooleanField;
import com.ibm.team.repository.common.query.ast.IPredicate;

public class BooleanField extends QueryField implements IBooleanField {

	public BooleanField(IQueryPath parent, String name) {
		super(parent, name);
	}

	public IPredicate _eq(boolean value) {
		return equalTo(value);
	}
}
