// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a query's condition on an item (and the objects that a data query's row has bound).
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.query.ast.IPredicate;

import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class Predicate implements IPredicate {

	private final BiPredicate<Object, Map<List<String>, Object>> test;

	public Predicate(BiPredicate<Object, Map<List<String>, Object>> test) {
		this.test = test;
	}

	public boolean test(Object item, Map<List<String>, Object> bound) {
		return test.test(item, bound);
	}

	public IPredicate _not() {
		return new Predicate(test.negate());
	}

	public IPredicate _and(IPredicate other) {
		return new Predicate(test.and(((Predicate) other).test));
	}

	public IPredicate _or(IPredicate other) {
		return new Predicate(test.or(((Predicate) other).test));
	}
}
