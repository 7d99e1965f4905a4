package com.ibm.rational.test.lt.testgen.http.common.core.utils;

import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;

/**
 * The key constant joins the plug-in name and ConnectionRecordIds with no dot, so callers should
 * use the constant.
 */
public interface IConnectionInfoProvider {

  /**
   * Array of ConnectionRecord IDs to fill in.
   */
  public static final String CONNECTION_RECORD_IDS = "com.ibm.rational.test.lt.testgen.http.common.coreConnectionRecordIds"; //$NON-NLS-1$
  
  /**
   * @param connectionId connection record id
   * @return {@link ConnectionRecord} associated with the given id
   */
  public ConnectionRecord getConnectionInfo(long connectionId);
}
