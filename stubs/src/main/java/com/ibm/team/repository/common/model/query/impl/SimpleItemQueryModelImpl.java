// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// the query model of simple items; subclasses add their properties in initProperties.
package com.ibm.team.repository.common.model.query.impl;

import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.model.query.BaseSimpleItemQueryModel;

public class SimpleItemQueryModelImpl extends AuditableQueryModelImpl implements BaseSimpleItemQueryModel {

	public SimpleItemQueryModelImpl(IQueryPath path, String alias) {
		super(path, alias);
	}
}
