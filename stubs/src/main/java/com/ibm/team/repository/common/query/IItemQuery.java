// Stand-in for the team server (the repository that the user service runs in; no server here):
// a query for the items of a model's type that meet its filter.
package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.internal.querypath.Argument;
import com.ibm.team.repository.common.internal.querypath.Predicate;
import com.ibm.team.repository.common.model.query.impl.AuditableQueryModelImpl;
import com.ibm.team.repository.common.query.ast.IArgument;
import com.ibm.team.repository.common.query.ast.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IPredicate;

public interface IItemQuery {

	IFactory FACTORY = model -> new ItemQuery((AuditableQueryModelImpl) model);

	IItemQuery filter(IPredicate predicate);

	/** The next argument, whose value is the next of those that a run of the query gives. */
	IArgument newUUIDArg();

	IArgument newStringArg();

	IArgument newItemHandleArg();

	interface IFactory {
		IItemQuery newInstance(IItemQueryModel model);
	}

	class ItemQuery implements IItemQuery {
		public final AuditableQueryModelImpl model;
		public Predicate filter;
		private int arguments;

		ItemQuery(AuditableQueryModelImpl model) {
			this.model = model;
		}

		public IItemQuery filter(IPredicate predicate) {
			filter = (Predicate) predicate;
			return this;
		}

		public IArgument newUUIDArg() {
			return new Argument(arguments++);
		}

		public IArgument newStringArg() {
			return new Argument(arguments++);
		}

		public IArgument newItemHandleArg() {
			return new Argument(arguments++);
		}
	}
}
