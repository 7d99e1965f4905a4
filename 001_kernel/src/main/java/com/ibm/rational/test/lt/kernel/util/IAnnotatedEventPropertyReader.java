package com.ibm.rational.test.lt.kernel.util;

import java.util.NoSuchElementException;

/**
 * Reads an EventProperty defined as having an annotation type through {@link #parseValue(String)}.
 * The <js>offset,bytes</js> EventProperty value is the pointer to data. We can then use this pointer 
 * to read the annotated data.
 * @see AnnotatedEventProperty
 */
public interface IAnnotatedEventPropertyReader {
  /**
   * Matches IAnnotatedEventPropertyWriter.ENCODING. AnnotatedEventProperty also accepts a third
   * ",fileNumber" field, and reports file 0 when it is absent.
   */
  public static String ENCODING = "UTF-8";

  /**
   * A way to read an EventProperty based on a type.
   * @param value <js>offset,bytes</js>
   * @throws NoSuchElementException if the <code>value</code> isn't in the format "offset,bytes" and 
   * {@link AnnotatedEventProperty#TYPE} is used and was Annotated data was expected.
   */
  public void parseValue(String value)  throws NoSuchElementException;
  
  /**
   * Gets the file number associated with this annotated EventProperty.
   */
  public int getFileNumber();
  /**
   * Gets the offset to start reading the record.
   */
  public int getOffset();
  
  /**
   * Gets the number of bytes to read beginning at this offset.
   */
  public int getLength();
}
