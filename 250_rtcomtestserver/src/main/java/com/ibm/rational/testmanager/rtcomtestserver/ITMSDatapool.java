/*
 * Declares the contract for a datapool: loading by UID, inserting and renaming by name, updating,
 * reading and writing properties by property ID, and copying under a new name. The IID and CLSID
 * constants identify the interface and the implementing class, and BRIDGECLASS names the base
 * proxy class used for bridging.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSDatapool {

  // Each interface has its own IID.
  public static final String IID = "A6041B82-057B-11D4-98A8-00C04F8D118A";

  // Provides access to the bridge object class and to the ClassID of the actual implementation
  public static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;

  public static final String CLSID = "CF84E836-27ED-40CB-9A41-B74910C50E7F";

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
   * Copy returns ITMSDatapool, so a copy has the same interface type as the original.
   */
  public ITMSDatapool Copy(String bsNewName)throws IOException;
}
