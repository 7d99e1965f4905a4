// Stand-in for the team server (the repository that the user service runs in; no server here):
// a query for the items of a model's type that meet its filter.
package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.internal.querypath.Predicate;
import com.ibm.team.repository.common.model.query.impl.AuditableQueryModelImpl;
import com.ibm.team.repository.common.query.ast.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IPredicate;

public interface IItemQuery {

	IFactory FACTORY = model -> new ItemQuery((AuditableQueryModelImpl) model);

	IItemQuery filter(IPredicate predicate);

	interface IFactory {
		IItemQuery newInstance(IItemQueryModel model);
	}

	class ItemQuery implements IItemQuery {
		public final AuditableQueryModelImpl model;
		public Predicate filter;

		ItemQuery(AuditableQueryModelImpl model) {
			this.model = model;
		}

		public IItemQuery filter(IPredicate predicate) {
			filter = (Predicate) predicate;
			return this;
		}
	}
}
