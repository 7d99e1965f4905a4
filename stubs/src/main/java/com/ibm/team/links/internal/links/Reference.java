// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// a reference to an item's handle or to a URI, with its extra information.
package com.ibm.team.links.internal.links;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.IURIReference;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.Location;

import java.net.URI;
import java.util.Objects;

public final class Reference implements IItemReference, IURIReference {

	private final IItemHandle item;
	private final URI uri;
	private final String extraInfo;

	public Reference(IItemHandle item, URI uri, String extraInfo) {
		this.item = item;
		this.uri = uri;
		this.extraInfo = extraInfo;
	}

	public boolean isItemReference() {
		return item != null;
	}

	public boolean isURIReference() {
		return item == null;
	}

	public ReferenceType getReferenceType() {
		return item != null ? ReferenceType.ITEM_REFERENCE_LITERAL : ReferenceType.URI_REFERENCE_LITERAL;
	}

	public IItemHandle getReferencedItem() {
		return item;
	}

	public URI getURI() {
		return uri;
	}

	/** The URI as text, as queries read it. */
	public String getUri() {
		return uri == null ? null : uri.toString();
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public URI createURI() {
		return item != null ? Location.itemLocation(item.getItemType(), item.getItemId(), "").toAbsoluteUri() : uri;
	}

	public Object resolve() {
		return item != null ? item : uri;
	}

	/** Whether both point at the same item, or at the same URI. */
	public boolean sameTarget(Object other) {
		Reference o = (Reference) other;
		return item != null ? o.item != null && item.sameItemId(o.item) : Objects.equals(uri, o.uri);
	}
}
