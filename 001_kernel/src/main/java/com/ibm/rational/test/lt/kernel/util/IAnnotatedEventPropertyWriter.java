package com.ibm.rational.test.lt.kernel.util;

import java.io.UnsupportedEncodingException;

/**
 * @see AnnotatedEventProperty
 */
public interface IAnnotatedEventPropertyWriter {

  /**
   * <code>Annotation</code> is the type
   */
  public static String TYPE = "Annotation";
  /**
   * <code>UTF-8</code> is the encoding
   */
  public static String ENCODING = "UTF-8";
  
  /**
   * Used by RPT internally to be able to determine if the type is something else.
   * @param type Choices are
   * {@link AnnotatedEventProperty#TYPE}
   */
  public void setType(String type);
  
  /**
   * Used by RPT internally to be able to determine if the type is something else.
   * @param name
   */
  public void setName(String name);
  
  /**
   * Will take the byte array provided and eventually transform this EventProperty into a pointer to the data.
   * This is done by writing the <code>data</code> to
   * an {@link IAnnotation} and then
   * creating a pointer to the file number, offset and length in this EventProperties fields.
   * @param data The bytes to write to then annotation file.
   * @see #annotate(String, String)
   * @see #annotate(String)
   */
  public void annotate(byte[] data);
  
  /**
   * This will see that the bytes of a {@link String} are written to a file with an 
   * {@link IAnnotation} set by
   * {@link AnnotatedEventProperty#AnnotatedEventProperty(IAnnotation)}.
   * Then this EventProperty will hold pointer to the offset in the file.
   * @param value The string to write to the file.
   * @param encoding The encoding to get bytes from String.
   * @throws UnsupportedEncodingException If the encoding is invalid.
   * @see #annotate(String)
   * @see #annotate(byte[])
   * @see #setType(String)
   */
  public void annotate(String value, String encoding) throws UnsupportedEncodingException;
  
  /**
   * This will see that the bytes of a {@link String} in the {@link #ENCODING} standard are written
   * to a file with an {@link IAnnotation} set by
   * {@link AnnotatedEventProperty#AnnotatedEventProperty(IAnnotation)}.
   * @param value The string to write to the file.
   * @see #annotate(String, String)
   * @see #annotate(byte[])
   * @see #setType(String)
   */
  public void annotate(String value);
}
