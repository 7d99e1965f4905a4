// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of auditable items; subclasses add their properties in initProperties.
package com.ibm.team.repository.common.model.query.impl;

import com.ibm.team.repository.common.internal.querypath.AbstractQueryPathModel;
import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.internal.querypath.QueryPath;
import com.ibm.team.repository.common.internal.querypath.UUIDField;
import com.ibm.team.repository.common.model.query.BaseAuditableQueryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class AuditableQueryModelImpl extends AbstractQueryPathModel implements BaseAuditableQueryModel {

	/** This model's node: the path to it (none at the root) and the item type that it queries. */
	protected final QueryPath _implementation;
	private UUIDField itemId;

	public AuditableQueryModelImpl(IQueryPath path, String alias) {
		// a model reached from another one by a named reference is the step of that name from it
		_implementation = alias != null ? new QueryPath(path, alias) : path instanceof QueryPath ? (QueryPath) path : new QueryPath(null, null);
		initProperties(new ArrayList(), new ArrayList(), new HashMap());
	}

	public QueryPath path() {
		return _implementation;
	}

	public UUIDField itemId() {
		return itemId;
	}

	protected void initProperties(List propertyNames, List propertyKeys, Map propertyMap) {
		itemId = new UUIDField(_implementation, "itemId");
		propertyNames.add("itemId");
		propertyMap.put("itemId", itemId);
	}
}
