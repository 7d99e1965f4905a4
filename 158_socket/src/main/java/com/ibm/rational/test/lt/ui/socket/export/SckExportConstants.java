/*
 * Keys linking SckMetadataCacheProvider's cached custom class paths to
 * SocketTestDependencyContributor, which reads them.
 */
package com.ibm.rational.test.lt.ui.socket.export;

public final class SckExportConstants
{
  public final static String SCK_CUSTOM_CODE = "sckCustomCode"; //$NON-NLS-1$

  public final static String  PROVIDER_NAME = "com.ibm.rational.test.lt.ui.socket.metadataProvider"; //$NON-NLS-1$


}
