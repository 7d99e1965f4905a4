// Stand-in for the team server (the repository that the user service runs in; no server here):
// a text property of a query model.
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.query.ast.IStringField;

public class StringField extends QueryField implements IStringField {

	public StringField(IQueryPath parent, String name) {
		super(parent, name);
	}

	public IPredicate _eq(String value) {
		return equalTo(value);
	}
}
