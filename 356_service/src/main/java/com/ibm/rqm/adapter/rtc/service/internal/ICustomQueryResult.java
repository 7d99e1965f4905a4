/*
 * Typed view of a work item JSON object under the "workItem" path, with getters mapped to nested
 * value paths for its ID, summary, dates, type, resolver, state, owner and links.
 */
package com.ibm.rqm.adapter.rtc.service.internal;

import com.ibm.rqm.adapter.rtc.service.internal.util.json.CustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ICustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.Representation;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ValueMapping;

@CustomType(source = Representation.JSON, path = "workItem") //$NON-NLS-1$
public interface ICustomQueryResult extends ICustomType {
	@ValueMapping(path = "id/value") //$NON-NLS-1$
	public Long getIdentifier();
	
	@ValueMapping(path = "summary/value") //$NON-NLS-1$
	public String getSummary();
	
	/**
	 * Resolution and creation dates come back as plain strings with no parsing.
	 */
	@ValueMapping(path = "resolved/value") //$NON-NLS-1$
	public String getResolutionDate();
	
	@ValueMapping(path = "created/value") //$NON-NLS-1$
	public String getCreationDate();

	/**
	 * A path can pass through a nested object: the type value holds a type object, and that
	 * object's identifier value is read.
	 */
	@ValueMapping(path = "type/value/type/identifier/value") //$NON-NLS-1$
	public String getTypeIdentifier();
	
	@ValueMapping(path = "resolvedBy/value/contributor/name/value") //$NON-NLS-1$
	public String getResolverName();
	
	@ValueMapping(path = "state/value/state/identifier/value") //$NON-NLS-1$
	public String getStateIdentifier();
	
	@ValueMapping(path = "state/value/state/group/value") //$NON-NLS-1$
	public String getStateGroupName();
	
	@ValueMapping(path = "state/value/state/name/value") //$NON-NLS-1$
	public String getStateName();
	
	/**
	 * The same ownedBy value is mapped twice: once as a contributor with its fields, and once in
	 * the next getter as the reference type tagged "_meta".
	 */
	@ValueMapping(path = "ownedBy/value") //$NON-NLS-1$
	public ICustomContributor getOwner();

	@ValueMapping(path = "ownedBy/value") //$NON-NLS-1$
	public ICustomReferenceType getOwnerReference();

	/**
	 * The collection under links is returned as an array of link views.
	 */
	@ValueMapping(path = "links/value/collection") //$NON-NLS-1$
	public ICustomLink[] getLinks();
}
