package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Interface for the core server. BRIDGECLASS names the proxy base class.
 */
public interface ITMSCoreServer {

  // Each interface has its own IID.
  public static final String IID = "C70B1DB6-2AC4-11D4-8370-000000000000";

  // Provides access to the bridge object class and to the ClassID of the actual implementation
  public static final Class BRIDGECLASS = com.ibm.rational.testmanager.rtcomtestserver.RtcomtestserverBridgeObjectProxy.class;

  /**
   * CLSID selects the implementing class; IID above selects this interface on it.
   */
  public static final String CLSID = "659AB899-A583-4177-8B82-06E428D4881D";

  public ITMSListType CreateListType()throws IOException;
  public ITMSListType GetListType(String bsUID)throws IOException;
  public void DeleteListType(String bsUID)throws IOException;
  public ITMSSchema getSchema()throws IOException;
  public void GetUIDFromNameAndType(String bsName, String bsType, String pbsUID)throws IOException;
}
