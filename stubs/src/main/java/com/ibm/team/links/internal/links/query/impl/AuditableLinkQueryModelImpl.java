// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// the query model of links.
package com.ibm.team.links.internal.links.query.impl;

import com.ibm.team.links.internal.links.query.BaseAuditableLinkQueryModel;
import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.internal.querypath.ItemHandleField;
import com.ibm.team.repository.common.internal.querypath.QueryField;
import com.ibm.team.repository.common.internal.querypath.QueryPath;
import com.ibm.team.repository.common.internal.querypath.StringField;
import com.ibm.team.repository.common.model.query.impl.AuditableQueryModelImpl;

public class AuditableLinkQueryModelImpl extends AuditableQueryModelImpl implements BaseAuditableLinkQueryModel.AuditableLinkQueryModel {

	public AuditableLinkQueryModelImpl(IQueryPath path, String alias) {
		super(path, alias);
		_implementation.setItemType("AuditableLink", "com.ibm.team.links");
	}

	public StringField name() {
		return new StringField(_implementation, "name");
	}

	public QueryField modified() {
		return new QueryField(_implementation, "modified");
	}

	public ReferenceQueryModel sourceRef() {
		return new Reference(new QueryPath(_implementation, "sourceRef"));
	}

	public ReferenceQueryModel targetRef() {
		return new Reference(new QueryPath(_implementation, "targetRef"));
	}

	private static final class Reference implements ReferenceQueryModel {
		private final QueryPath path;

		Reference(QueryPath path) {
			this.path = path;
		}

		public ItemHandleField referencedItem() {
			return new ItemHandleField(path, "referencedItem");
		}

		public QueryField referenceType() {
			return new QueryField(path, "referenceType");
		}

		public StringField extraInfo() {
			return new StringField(path, "extraInfo");
		}

		public StringField uri() {
			return new StringField(path, "uri");
		}
	}
}
