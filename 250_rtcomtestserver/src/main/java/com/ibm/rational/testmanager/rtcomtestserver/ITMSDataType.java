/*
 * Declares the contract for a data type object: loading by UID, inserting and renaming by name,
 * updating, reading and writing properties by property ID, and copying under a new name. The IID
 * and CLSID constants identify the interface and the implementing class, and BRIDGECLASS names the
 * base proxy class used for bridging.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSDataType {

  // Each interface has its own IID.
  public static final String IID = "A6041B94-057B-11D4-98A8-00C04F8D118A";

  // Provides access to the bridge object class and to the ClassID of the actual implementation
  public static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;

  public static final String CLSID = "14C73DBC-7351-4165-AB2E-46686E0AFAF1";

  public void Load(String bsUID)throws IOException;
  public void Insert(String bsName)throws IOException;
  public void Update()throws IOException;
  public void Rename(String bsNewName)throws IOException;
  public String getName()throws IOException;
  public String getUID()throws IOException;
  public Object getPropertyValue(String bsPropertyID)throws IOException;
  public void setPropertyValue(String bsPropertyID, Object pVariant)throws IOException;
  public ITMSVariantArray getPropertyValues(String bsPropertyID)throws IOException;
  public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)throws IOException;
  public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)throws IOException;
  public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)throws IOException;
  public int getMaxLength(String bsPropertyID)throws IOException;
  /**
   * Copy returns another ITMSDataType; the proxy implementation returns null when the native copy
   * gives handle 0.
   */
  public ITMSDataType Copy(String bsNewName)throws IOException;
}
