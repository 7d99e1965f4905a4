/*
 * Supplies CcProvider instances (local, REST, or network by server) and a CqProvider on request;
 * it is registered through CcProvider.registerProviderManagerCallback.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.cq.CqProvider;

 public interface CcProviderManagerCallback {
  public CcProvider getLocalProvider();  
  public CcProvider getRestProvider();  
  public CcProvider getNetworkProvider(String stpServer);
  public CqProvider getClearQuestProvider (String cqServer);   
  public boolean preferRestProvider();  
}
