/*
 * Typed view of a contributor JSON object tagged with the "contributor" path. Each getter's
 * annotation names a slash-separated path that reads the nested value entry for the user ID, name
 * or e-mail address.
 */
package com.ibm.rqm.adapter.rtc.service.internal;

import com.ibm.rqm.adapter.rtc.service.internal.util.json.CustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ICustomType;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.Representation;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.ValueMapping;

@CustomType(source = Representation.JSON, path = "contributor") //$NON-NLS-1$
public interface ICustomContributor extends ICustomType {
	@ValueMapping(path = "userId/value") //$NON-NLS-1$
	public String getUserId();
	
	@ValueMapping(path = "name/value") //$NON-NLS-1$
	public String getName();
	
	@ValueMapping(path = "emailAddress/value") //$NON-NLS-1$
	public String getEMailAddress();
}
