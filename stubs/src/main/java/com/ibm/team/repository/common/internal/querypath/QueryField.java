// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a property that a query filters on, selects or orders by; its values in an item are read through
// the item's getters along the path ("members" then "userId": getMembers(), then getUserId() of each).
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.query.ast.IArgument;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.IPredicate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class QueryField implements IField {

	/** The key under which a query's run binds the values of its arguments. */
	public static final List<String> ARGUMENTS = List.of("?");

	private final List<String> steps;

	public QueryField(IQueryPath parent, String name) {
		steps = new QueryPath(parent, name).steps();
	}

	protected QueryField(List<String> steps) {
		this.steps = steps;
	}

	public List<String> steps() {
		return steps;
	}

	/**
	 * The values of this property in the item; where a query row has bound a path prefix to one
	 * object (a data query's row over a many-valued path), the path goes on from that object.
	 */
	public List<Object> values(Object item, Map<List<String>, Object> bound) {
		List<Object> current = List.of(item);
		int from = 0;
		for (int i = steps.size(); i > 0; i--) {
			if (bound.containsKey(steps.subList(0, i))) {
				current = List.of(bound.get(steps.subList(0, i)));
				from = i;
				break;
			}
		}
		for (String step : steps.subList(from, steps.size())) {
			List<Object> next = new ArrayList<>();
			for (Object o : current)
				next.addAll(get(o, step));
			current = next;
		}
		return current;
	}

	/** The values of one property of an object: its getter's result, a collection or array flattened. */
	public static List<Object> get(Object o, String property) {
		try {
			String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
			Method getter;
			try {
				getter = o.getClass().getMethod("get" + name);
			} catch (NoSuchMethodException e) {
				getter = o.getClass().getMethod("is" + name);
			}
			Object value = getter.invoke(o);
			if (value instanceof Collection)
				return new ArrayList<>((Collection<?>) value);
			if (value instanceof Object[])
				return Arrays.asList((Object[]) value);
			return value == null ? List.of() : List.of(value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No property " + property + " in " + o.getClass().getName(), e);
		}
	}

	/** The value given, or the value of the argument in this run of the query. */
	protected static Object valueOf(Object valueOrArgument, Map<List<String>, Object> bound) {
		return valueOrArgument instanceof Argument ? ((Object[]) bound.get(ARGUMENTS))[((Argument) valueOrArgument).index] : valueOrArgument;
	}

	protected IPredicate equalTo(Object value) {
		return new Predicate((item, bound) -> values(item, bound).stream().anyMatch(v -> Objects.equals(v, valueOf(value, bound))));
	}

	public IPredicate _eq(IArgument argument) {
		return equalTo(argument);
	}

	public IPredicate _isNull() {
		return new Predicate((item, bound) -> values(item, bound).isEmpty());
	}
}
