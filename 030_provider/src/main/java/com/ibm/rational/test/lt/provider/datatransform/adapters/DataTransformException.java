package com.ibm.rational.test.lt.provider.datatransform.adapters;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Generic exception to be raised to the data transform library user. Either from
 * a data transform, or feature. The end user can catch this exception in order
 * to overwrite the default policy.
 * 
 */
public class DataTransformException extends Exception {

  private String id = null;
  private String args[] = null;

  /**
   * id is a Messages bundle key, normally one of the RPTX constants below. args fill its %1, %2
   * placeholders in order.
   */
  public DataTransformException(String id, String[] args) {
    super();
    this.id = id;
    this.args = args;
  }

  public DataTransformException(String id, String[] args, Throwable e) {
    super(e);
    this.id = id;
    this.args = args;
  }

  @Override
  public String getMessage() {
    if (args != null && !verify(args)) {
      return super.getMessage();
    }
    return Messages.getString(id, args);
  }

  @Override
  public String getLocalizedMessage() {
    // mesg stays null only when verify rejects args. It then falls back to the Throwable message:
    // the cause's toString with the three-argument constructor, or null with the two-argument one.
    String mesg = null;
    boolean b = verify(args);
    if (b) {
      mesg = Messages.getString(id, args);
    }
    if (mesg == null) {
      mesg = super.getMessage();
    }
    return mesg;
  }

  /**
   * True only for a non-null array with no null element; an empty array passes.
   */
  private boolean verify(String mesgArgs[]) {
    boolean b = true;
    if (mesgArgs == null) {
      b = false;
    } else {
      for (String arg : mesgArgs) {
        if (arg == null) {
          b = false;
          break;
        }
      }
    }
    return b;
  }

  /**
   * @return the current stack trace (e.printStackTrace()) as a string
   */
  public String getStackTraceAsString() {
    // The PrintWriter writes straight into the StringWriter, so the trace is complete without a
    // flush.
    Writer result = new StringWriter();
    PrintWriter printWriter = new PrintWriter(result);
    this.printStackTrace(printWriter);
    return result.toString();
  }

  // -- properties --
  /** Invalid transform data type */
  public static String RPTX0001E_INVALID_TRANSFORM_DATA_TYPE = "RPTX0001E_INVALID_TRANSFORM_DATA_TYPE";
  /** Invalid feature data type */
  public static String RPTX0002E_INVALID_FEATURE_DATA_TYPE = "RPTX0002E_INVALID_FEATURE_DATA_TYPE";
  /** Fatal transform exception */
  public static String RPTX0003E_FATAL_TRANSFORM_EXCEPTION = "RPTX0003E_FATAL_TRANSFORM_EXCEPTION";
  /** Fatal feature exception */
  public static String RPTX0004E_FATAL_FEATURE_EXCEPTION = "RPTX0004E_FATAL_FEATURE_EXCEPTION";
  /** Invalid transform ID */
  public static String RPTX0005E_INVALID_TRANSFORM_ID = "RPTX0005E_INVALID_TRANSFORM_ID";
  /** Class not found exception */
  public static String RPTX0006E_CLASS_NOT_FOUND_EXCEPTION = "RPTX0006E_CLASS_NOT_FOUND_EXCEPTION";
  /** GWT serialization exception */
  public static String RPTX0007E_GWT_SERIALIZATION_EXCEPTION = "RPTX0007E_GWT_SERIALIZATION_EXCEPTION";
  /** SLV decoding exception */
  public static String RPTX0008E_SLV_DECODING_EXCEPTION = "RPTX0008E_SLV_DECODING_EXCEPTION";
  /** SLV encoding exception */
  public static String RPTX0009E_SLV_ENCODING_EXCEPTION = "RPTX0009E_SLV_ENCODING_EXCEPTION";
  /** Granite deserialization exception */
  public static String RPTX0010E_GRANITE_DESERIALIZATION_EXCEPTION = "RPTX0010E_GRANITE_DESERIALIZATION_EXCEPTION";

  private static final long serialVersionUID = 1L;
}
