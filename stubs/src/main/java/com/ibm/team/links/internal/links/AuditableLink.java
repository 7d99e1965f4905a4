// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// a link, held by the repository as an item.
package com.ibm.team.links.internal.links;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

import java.sql.Timestamp;

public class AuditableLink extends AuditableImpl implements ILink {

	private String name;
	private IReference sourceRef;
	private IReference targetRef;
	private Timestamp modified;

	public AuditableLink() {
	}

	public AuditableLink(String linkTypeId, IReference source, IReference target) {
		name = linkTypeId;
		sourceRef = source;
		targetRef = target;
	}

	public String getLinkTypeId() {
		return name;
	}

	/** The link's type, as queries name it. */
	public String getName() {
		return name;
	}

	public IReference getSourceRef() {
		return sourceRef;
	}

	public IReference getTargetRef() {
		return targetRef;
	}

	/** When the link was last saved. */
	public Timestamp getModified() {
		return modified;
	}

	public void setModified(Timestamp modified) {
		this.modified = modified;
	}

	@Override
	public String itemTypeName() {
		return "AuditableLink";
	}

	@Override
	public IItemType getItemType() {
		return ITEM_TYPE;
	}

	/** A handle of a link. */
	public static class Handle extends AuditableHandleImpl {
	}
}
