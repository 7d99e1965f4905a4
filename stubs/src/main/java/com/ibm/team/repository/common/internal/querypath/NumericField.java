// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a number property of a query model.
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.IPredicate;

import java.util.List;

public class NumericField extends QueryField implements INumericField {

	public NumericField(IQueryPath parent, String name, String typeName) {
		super(parent, name);
	}

	protected NumericField(List<String> steps) {
		super(steps);
	}

	/** Numbers compare by value, whatever their class. */
	public IPredicate _eq(Number value) {
		return new Predicate((item, bound) -> values(item, bound).stream()
				.anyMatch(v -> v instanceof Number && ((Number) v).doubleValue() == value.doubleValue()));
	}
}
