/*
 * Extends the provider authentication callback with an SSO string, an OSLC-login flag and a long.
 */
package com.ibm.rational.wvcm.stp.cqex;

import javax.wvcm.ProviderFactory;

public interface CqExAuthentication extends ProviderFactory.Callback.Authentication
{
  public String getSSO();
  public boolean getIsOSLCLogin();
  public long getMaxMLText();
}
