// Stand-in for the team server (the repository that the user service runs in; no server here):
// the query model of contributors.
package com.ibm.team.repository.common.model.query.impl;

import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.internal.querypath.StringField;
import com.ibm.team.repository.common.model.query.BaseContributorQueryModel;

import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ContributorQueryModelImpl extends AuditableQueryModelImpl
		implements BaseContributorQueryModel.ContributorQueryModel, BaseContributorQueryModel.ManyContributorQueryModel {

	private StringField userId;

	public ContributorQueryModelImpl(IQueryPath path, String alias) {
		super(path, alias);
		_implementation.setItemType("Contributor", "com.ibm.team.repository");
	}

	public StringField userId() {
		return userId;
	}

	@Override
	protected void initProperties(List propertyNames, List propertyKeys, Map propertyMap) {
		super.initProperties(propertyNames, propertyKeys, propertyMap);
		userId = new StringField(_implementation, "userId");
		propertyNames.add("userId");
		propertyMap.put("userId", userId);
	}
}
