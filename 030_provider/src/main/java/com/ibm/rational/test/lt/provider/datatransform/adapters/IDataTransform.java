package com.ibm.rational.test.lt.provider.datatransform.adapters;

import java.io.File;
import java.util.Set;

/**
 * Two-way conversion between recorded data and the form sent to the TMS. unTransformData is
 * expected to take what transformData produced. mustDoWithProperty decides from a name/value pair,
 * such as a Content-Type header, whether the transform applies.
 */
public interface IDataTransform {

  /**
   * Implementations keep their version as an int through getCurrentVersion and setWorkingVersion.
   */
  public static final String VERSION = "VERSION_";

  /**
   * Transform the input data in order to send to the TMS.
   */
  public Object transformData(Object data) throws DataTransformException;
  
  /**
   * Transform data created by the TMS back to the form of the origin data
   * generator.
   * @throws DataTransformException
   */
  public Object unTransformData(Object data) throws DataTransformException;

  /**
   * Returns data transform ID
   */
  public String getId();

  /**
   * Returns data transform label
   */
  public String getLabel();

  /**
   * Returns true if the given feature is supported.
   */
  public boolean isSupportedFeature(String featureId);

  /**
   * Returns true if the given property must be transformed with this tranform.
   * 
   * Example: the HTTP response Content-Type tells which data a transform
   * applies to.
   */
  public boolean mustDoWithProperty(String name, String value);

  /**
   * Returns true if transform may fail on special data supported by this
   * transform. If not, then the transform engine can consider that the editor
   * value is SAVED_AS_RAW (by optimization because this transform will not be
   * called on the return path during replay.)
   */
  public boolean mayFail();

  /**
   * Get the extra rules files (if any) that must be searched for implied
   * marshalled data in the recording stream. The set can be empty.
   */
  public Set<File> getRulesFiles();

  /**
   * Get the current working version for the adapter
   */
  public int getCurrentVersion(); 
  
  /**
   * Sets the working version for the adapter
   */
  public void setWorkingVersion(int version);
}
