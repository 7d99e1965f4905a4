/*
 * Model interface for an HTTP page: a title and recorded title, a think time with an int units
 * value, a title verification point and a primary request, which has accessors both directly and
 * through an HTTPRequestProxy. Its parent interfaces add ARM, element hosting, substitution, asset
 * migration, sync point hosting and export roles. The think time and its units are separate
 * fields, each with its own setter.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;

public interface HTTPPage extends HTTPBlock, LTArmEnabled, CBElementHost, SubstituterHost, CBAssetMigration, CBSyncPointHost,
		IExportElement {
	
	public String getTitle();

	public void setTitle(String title);

	public long getThinkTime();

	public void setThinkTime(long thinkTime);

	public int getThinkTimeUnits();

	public void setThinkTimeUnits(int thinkTimeUnits);

	public String getRecordedTitle();

	public void setRecordedTitle(String recordedTitle);

	public HTTPRequestProxy getPrimaryRequestProxy();

	public void setPrimaryRequestProxy(HTTPRequestProxy value);
		
	public VPPageTitle getTitleVP();
	
	public void setTitleVP(VPPageTitle value);
	
	public void setPrimaryRequest(HTTPRequest value);
	
	public HTTPRequest getPrimaryRequest();

}
