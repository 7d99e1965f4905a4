/*
 * Typed view of a link JSON object under the "link" path, reading the value entries of its uri and
 * extraInfo fields. ICustomQueryResult returns arrays of this type.
 */
package com.ibm.rqm.adapter.rtc.service.internal;

import com.ibm.rqm.adapter.rtc.service.internal.util.json.CustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ICustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.Representation;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ValueMapping;

@CustomType(source = Representation.JSON, path = "link") //$NON-NLS-1$
public interface ICustomLink extends ICustomType {
	
	@ValueMapping(path = "uri/value") //$NON-NLS-1$
	public String getUri();
	
	@ValueMapping(path = "extraInfo/value") //$NON-NLS-1$
	public String getExtraInfo();
}
