package com.ibm.rational.test.lt.provider.datatransform.adapters.impl;

import com.ibm.rational.test.lt.provider.datatransform.adapters.DataTransformException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform_83;
import com.ibm.rational.test.lt.provider.datatransform.adapters.Messages;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.EmptyDictionary;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.ISlvDictionary;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SlvParseException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SlvParser;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SlvWriter;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SoapMsbin1Dictionary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * Adapter for SLV data. Alternatively either employs:
 * <ul>
 * <li>an empty dictionary, for "application/msbin1" content;</li>
 * <li>a "SOAP MSBIN1" dictionary, for "application/soap+msbin1" content.</li>
 * </ul>
 */

public class SlvAdapter implements IDataTransform_83 {

  private int workingVersion = 1;
  public static final String SLV_ID = "Slv_Transformer";
  private ISlvDictionary emptyDictionary = new EmptyDictionary();
  private ISlvDictionary soapDictionary = new SoapMsbin1Dictionary();
  /**
   * Stays the empty dictionary until mustDoWithProperty sees a matching Content-Type.
   * transformData and unTransformData use whichever dictionary was chosen last, so the property
   * check must come first.
   */
  private ISlvDictionary dictionary = emptyDictionary;
  /**
   * Read once per instance. Only "true", ignoring case, keeps the declaration omitted; any other
   * value turns omission off.
   */
  private boolean omitXmlDeclaration = Boolean.valueOf(System.getProperty("rpt.dc.xml.omitXmlDecl", "true"));
  public static final String ACTIVATOR_PLUGIN_ID = "com.ibm.rational.test.lt.datatransform.adapters";

  /**
   * @see com.ibm.rational.test.lt.provider.datatransform.adapters.
   *      IDataTransform#getCurrentVersion()
   */
  @Override
  public int getCurrentVersion() {
    return workingVersion;
  }

  /**
   * @see com.ibm.rational.test.lt.provider.datatransform.adapters.
   *      IDataTransform#setWorkingVersion(int)
   */
  @Override
  public void setWorkingVersion(int version) {
    workingVersion = version;
  }

  /**
   * @see com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform#getId()
   */
  @Override
  public String getId() {
    return SLV_ID;
  }

  /**
   * @see
   *      com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform#getLabel()
   */
  @Override
  public String getLabel() {
    // The id doubles as the bundle key, so without an entry the label reads "!Slv_Transformer!".
    return Messages.getString(SLV_ID, null);
  }

  /**
   * @see com.ibm.rational.test.lt.provider.datatransform.adapters.
   *      IDataTransform#getRulesFiles()
   */
  @Override
  public Set<File> getRulesFiles() {
    Set<File> impliedRulesFiles = new HashSet<File>();
    try {
      // An IOException is swallowed below, leaving the returned set empty.
      String finalPath = FileLocator.toFileURL(Platform.getBundle(ACTIVATOR_PLUGIN_ID)
              .getEntry("/ImpliedRulesFiles/slv.dcrules")).getPath();

      // for windows with having / in the path
      if (finalPath.startsWith("/") && Platform.getOS().equalsIgnoreCase(Platform.OS_WIN32)) {
        finalPath = finalPath.substring(1);
      }

      if (finalPath != null && !finalPath.isEmpty()) {
        impliedRulesFiles.add(new File(finalPath));
      }
    } catch (IOException e) {
    }

    return impliedRulesFiles;
  }

  /**
   * 
   * @see
   *      com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform#isSupportedFeature(java.lang.String)
   */
  @Override
  public boolean isSupportedFeature(String featureId) {
    // Every feature id, including null, is accepted.
    return true;
  }

  /**
   * 
   * @see
   *      com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform#mayFail()
   */
  @Override
  public boolean mayFail() {
    // Always true, so the engine cannot treat the editor value as SAVED_AS_RAW.
    return true;
  }

  /**
   * Selects the dictionary from the msbin1 type given in the Content-Type header
   */

  @Override
  public boolean mustDoWithProperty(String name, String value) {

    if (name == null || value == null) {
      return false;
    }
    // Check the content type to see if specific MSBIN1 content is to be dealt
    // with
    if (name.equalsIgnoreCase("Content-Type")) {
      // contains lets parameters through, e.g. "application/msbin1; charset=utf-8" matches.
      // Neither type string contains the other, so the check order does not matter.
      if (value.contains("application/msbin1")) {
        dictionary = emptyDictionary;
        return true;
      }
      if (value.contains("application/soap+msbin1")) {
        dictionary = soapDictionary;
        return true;
      }
    }
    // A non-matching header leaves the current dictionary unchanged.
    return false;
  }

  /**
   * Decodes SLV bytes to XML; returns null if the bytes cannot be parsed as SLV.
   * 
   * @throws DataTransformException
   */


  @Override
  public Object transformData(Object data) throws DataTransformException {
    if ((data == null) || !(data instanceof byte[])) {
      throw new DataTransformException(DataTransformException.RPTX0001E_INVALID_TRANSFORM_DATA_TYPE,
              new String[] { getLabel(), data == null ? "null" : data.getClass().getName() });
    }
    byte[] slv = (byte[]) data;
    // Bytes that are not valid SLV give null, not an exception. Any other failure is wrapped as
    // RPTX0008E with the cause's toString as its only argument.
    try {
      SlvParser parser = new SlvParser(new ByteArrayInputStream(slv), dictionary, omitXmlDeclaration);
      String decodedSlv = parser.parse();
      return decodedSlv;
    } catch (SlvParseException e) {
    } catch (Exception e) {
      throw new DataTransformException(DataTransformException.RPTX0008E_SLV_DECODING_EXCEPTION,
              new String[] { e.toString() });
    }
    return null;
  }

  /**
   * This function encodes the XML text to SLV format
   *
   * @throws DataTransformException
   */

  @Override
  public Object unTransformData(Object data) throws DataTransformException {
    if (!(data instanceof String)) {
      throw new DataTransformException(DataTransformException.RPTX0001E_INVALID_TRANSFORM_DATA_TYPE,
              new String[] { getLabel(), data == null ? "null" : data.getClass().getName() });
    }
    // Surrounding whitespace is trimmed before encoding, so it never reaches the SLV output.
    String slvText = ((String) data).trim();
    // A fresh writer and buffer for every call.
    SlvWriter writer = new SlvWriter(new ByteArrayOutputStream());
    try {
      writer.writeXmlFragment(slvText, dictionary);
      return writer.getResults();
    } catch (Exception e) {
      throw new DataTransformException(DataTransformException.RPTX0009E_SLV_ENCODING_EXCEPTION,
              new String[] { e.toString() });
    }
  }

  @Override
  public Object transformResponse(byte[] content, String extraData) throws DataTransformException {
    // extraData is ignored; content goes through the same checks, so null raises RPTX0001E.
    return transformData(content);
  }

  @Override
  public String getExtraData(String contentType) {
    return null; // not needed for SLV
  }

  @Override
  public void setupAltClasspath(Set<URL> paramsUrlSet) throws IOException {
    // not needed for SLV
  }

  /**
   * Allow us to use JUnit to test various dictionaries.
   */
  public void testMe_setJUnitDictionary(ISlvDictionary d) {
    // Stays in effect only until the next matching mustDoWithProperty call replaces it.
    dictionary = d;
  }

  /**
   * Allow us to use JUnit to test the XML declaration is omitted when asked
   * to do so.
   */
  public void testMe_setOmitXlDeclaration(boolean b) {
    omitXmlDeclaration = b;
  }

}
