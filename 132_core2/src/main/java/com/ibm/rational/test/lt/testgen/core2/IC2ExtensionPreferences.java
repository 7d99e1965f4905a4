/*
 * Read-only access to test generation settings: think time bounds, maximum response size,
 * automatic data correlation, verification point switches and response tolerance.
 */
package com.ibm.rational.test.lt.testgen.core2;

public interface IC2ExtensionPreferences {

	public long getMinThink();

	public long getMaxThink();

	public long getMaxRespSize();

	public boolean isAutoDCEnabled();

	public boolean isVPPageTitleEnabled();
	
	public boolean isVPRetCodeEnabled();
	
	public boolean isVPRespSizeEnabled();

	public int getVPRespTolerance();
}
