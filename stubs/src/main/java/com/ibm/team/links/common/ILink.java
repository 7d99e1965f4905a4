// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// a link of a type from its source to its target, an item of the repository.
package com.ibm.team.links.common;

import com.ibm.team.links.internal.links.AuditableLink;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;

public interface ILink extends IAuditable {

	IItemType ITEM_TYPE = new IItemType.ItemType("AuditableLink", "com.ibm.team.links", AuditableLink::new, id -> new AuditableLink.Handle());

	String getLinkTypeId();

	IReference getSourceRef();

	IReference getTargetRef();
}
