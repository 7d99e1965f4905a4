/*
 * Typed view of a "_meta" JSON object holding two reference strings. getItemReference reads href
 * and getLocationReference reads locationHref; ICustomQueryResult uses this type for a work item's
 * owner.
 */
package com.ibm.rqm.adapter.rtc.service.internal;

import com.ibm.rqm.adapter.rtc.service.internal.util.json.CustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ICustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.Representation;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ValueMapping;

@CustomType(source = Representation.JSON, path = "_meta") //$NON-NLS-1$
public interface ICustomReferenceType extends ICustomType {
	
	@ValueMapping(path = "href") //$NON-NLS-1$
	public String getItemReference();
	
	@ValueMapping(path = "locationHref") //$NON-NLS-1$
	public String getLocationReference();
	
}
