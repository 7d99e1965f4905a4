package com.ibm.rational.test.lt.provider.datatransform.adapters;

import java.io.IOException;
import java.net.URL;
import java.util.Set;

/**
 * Adds response-level decoding. transformResponse receives raw bytes plus the string getExtraData
 * produced, and setupAltClasspath supplies extra class locations.
 */
public interface IDataTransform_83 extends IDataTransform {

  /**
   * @throws IOException
   */
  public void setupAltClasspath(Set<URL> urlSet) throws IOException;

  /**
   * @param extraInfo (may be examined by Adapters)
   */
  public String getExtraData(String extraInfo);

  /**
   * @throws DataTransformException
   */
  public Object transformResponse(byte[] content, String extraData) throws DataTransformException;
}
