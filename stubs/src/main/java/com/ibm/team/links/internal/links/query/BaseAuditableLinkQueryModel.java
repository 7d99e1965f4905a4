// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// the query model of links: their type's name, when they were saved, and their two references.
package com.ibm.team.links.internal.links.query;

import com.ibm.team.links.internal.links.query.impl.AuditableLinkQueryModelImpl;
import com.ibm.team.repository.common.internal.querypath.ItemHandleField;
import com.ibm.team.repository.common.model.query.BaseAuditableQueryModel;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.ISingleItemQueryModel;
import com.ibm.team.repository.common.query.ast.IStringField;

public interface BaseAuditableLinkQueryModel extends BaseAuditableQueryModel {

	IStringField name();

	IField modified();

	ReferenceQueryModel sourceRef();

	ReferenceQueryModel targetRef();

	/** The properties of a reference. */
	interface ReferenceQueryModel {

		ItemHandleField referencedItem();

		IField referenceType();

		IStringField extraInfo();

		IStringField uri();
	}

	interface AuditableLinkQueryModel extends BaseAuditableLinkQueryModel, ISingleItemQueryModel {
		AuditableLinkQueryModel ROOT = new AuditableLinkQueryModelImpl(null, null);
	}
}
