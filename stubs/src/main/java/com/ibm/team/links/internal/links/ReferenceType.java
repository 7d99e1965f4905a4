// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// what a reference points at.
package com.ibm.team.links.internal.links;

public enum ReferenceType {
	ITEM_REFERENCE_LITERAL, URI_REFERENCE_LITERAL
}
