// Stand-in for the team server (the repository that the user service runs in; no server here):
// a query for rows of property values of the items of a model's type; a property reached through a
// many-valued path gives one row for each object on that path.
package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.internal.querypath.Argument;
import com.ibm.team.repository.common.internal.querypath.Predicate;
import com.ibm.team.repository.common.internal.querypath.QueryField;
import com.ibm.team.repository.common.model.query.impl.AuditableQueryModelImpl;
import com.ibm.team.repository.common.query.ast.IArgument;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IPredicate;

import java.util.ArrayList;
import java.util.List;

public interface IDataQuery {

	IFactory FACTORY = model -> new DataQuery((AuditableQueryModelImpl) model);

	IDataQuery select(IField... fields);

	/** The next argument, whose value is the next of those that a run of the query gives. */
	IArgument newItemTypeArg();

	IArgument newEnumArg();

	IDataQuery filter(IPredicate predicate);

	/** Orders the rows by the field's text, compared as the server's locale does. */
	IDataQuery orderByAscUsingLocale(IField field);

	interface IFactory {
		IDataQuery newInstance(IItemQueryModel model);
	}

	class DataQuery implements IDataQuery {
		public final AuditableQueryModelImpl model;
		public final List<QueryField> selected = new ArrayList<>();
		public Predicate filter;
		public QueryField orderBy;
		private int arguments;

		DataQuery(AuditableQueryModelImpl model) {
			this.model = model;
		}

		public IDataQuery select(IField... fields) {
			for (IField field : fields)
				selected.add((QueryField) field);
			return this;
		}

		public IArgument newItemTypeArg() {
			return new Argument(arguments++);
		}

		public IArgument newEnumArg() {
			return new Argument(arguments++);
		}

		public IDataQuery filter(IPredicate predicate) {
			filter = (Predicate) predicate;
			return this;
		}

		public IDataQuery orderByAscUsingLocale(IField field) {
			orderBy = (QueryField) field;
			return this;
		}
	}
}
