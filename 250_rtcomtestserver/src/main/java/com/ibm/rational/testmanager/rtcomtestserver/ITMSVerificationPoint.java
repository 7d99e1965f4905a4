/*
 * Declares read access to a verification point: its name, the paths of its baseline and metadata
 * files, and two int codes for its type and data type.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSVerificationPoint 
{
	public static final String IID = "25A9C66C-1789-11D4-98BB-00C04F8D118A";
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	public static final String CLSID = "1851ED52-CD52-47F0-86B9-B1588319EA0A";


	public String getName() throws IOException;
	public String getBaselineFilePath() throws IOException;
	public String getMetadataFilePath() throws IOException;
	public int getType() throws IOException;
	public int getDataType() throws IOException;

}
