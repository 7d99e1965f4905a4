// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a property of a query model whose value is an item's handle: the same item (by identifier), an
// item of a type, or the properties of the handle.
package com.ibm.team.repository.common.internal.querypath;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.query.ast.IArgument;
import com.ibm.team.repository.common.query.ast.IPredicate;

import java.util.Objects;

public class ItemHandleField extends QueryField {

	private final QueryPath path;

	public ItemHandleField(IQueryPath parent, String name) {
		super(parent, name);
		path = new QueryPath(parent, name);
	}

	@Override
	public IPredicate _eq(IArgument argument) {
		return new Predicate((item, bound) -> values(item, bound).stream()
				.anyMatch(v -> ((IItemHandle) v).sameItemId((IItemHandle) valueOf(argument, bound))));
	}

	public IPredicate _isTypeOf(IArgument argument) {
		return new Predicate((item, bound) -> values(item, bound).stream()
				.anyMatch(v -> Objects.equals(((IItemHandle) v).getItemType(), valueOf(argument, bound))));
	}

	public UUIDField itemId() {
		return new UUIDField(path, "itemId");
	}
}
