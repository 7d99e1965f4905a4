package com.ibm.rational.test.lt.models.behavior.common;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT Annotation</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getOffset <em>Offset</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getLength <em>Length</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#isBinary <em>Binary</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getCharset <em>Charset</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTAnnotation()
 * @model
 * @generated
 */
public interface LTAnnotation extends LTBlock, com.ibm.rational.test.common.models.behavior.CBAssetMigration
{
  /**
   * Returns the value of the '<em><b>Offset</b></em>' attribute.
   * The default value is <code>"-1"</code>.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Offset</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Offset</em>' attribute.
   * @see #setOffset(long)
   * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTAnnotation_Offset()
   * @model default="-1" dataType="com.ibm.rational.test.lt.models.behavior.long"
   * @generated NOT
   */
  long getOffset();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getOffset <em>Offset</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Offset</em>' attribute.
   * @see #getOffset()
   * @generated
   */
  void setOffset(long value);

  /**
   * Returns the value of the '<em><b>Length</b></em>' attribute.
   * The default value is <code>"0"</code>.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Length</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Length</em>' attribute.
   * @see #setLength(long)
   * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTAnnotation_Length()
   * @model default="0" dataType="com.ibm.rational.test.lt.models.behavior.long"
   * @generated
   */
  long getLength();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getLength <em>Length</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Length</em>' attribute.
   * @see #getLength()
   * @generated
   */
  void setLength(long value);

  /**
   * Returns the value of the '<em><b>Binary</b></em>' attribute.
   * The default value is <code>"true"</code>.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Binary</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Binary</em>' attribute.
   * @see #setBinary(boolean)
   * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTAnnotation_Binary()
   * @model default="true"
   * @generated NOT
   */
  boolean isBinary();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#isBinary <em>Binary</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Binary</em>' attribute.
   * @see #isBinary()
   * @generated
   */
  void setBinary(boolean value);

  /**
   * Returns the value of the '<em><b>Charset</b></em>' attribute.
   * The default value is <code>"UTF-8"</code>.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Charset</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Charset</em>' attribute.
   * @see #setCharset(String)
   * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTAnnotation_Charset()
   * @model default="UTF-8" dataType="com.ibm.rational.test.lt.models.behavior.String"
   * @generated NOT
   */
  String getCharset();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation#getCharset <em>Charset</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Charset</em>' attribute.
   * @throws UnsupportedEncodingException if the charset is not supported
   * @see #getCharset()
   * @generated NOT
   */
  void setCharset(String value) throws UnsupportedEncodingException;

  /**
   * Get annotation as String using the annotation charset
   */
  String getString();
  /**
   * Set annotation as String
   */
  void setString(String string);
  /** Set annotation as asciified String */
  void setAsciifiedString(String string);
  /** get annotation as asciified String */
  String getAsciifiedString();
  /**
   * Set annotation as String bytes
   */
  void setBytes(byte[] bytes);
  /**
   * Return annotation as String bytes
   */
  byte[] getBytes();
  /**
   * Get annotation as stream of String or file.
   */
	InputStream getByteStream();
  /**
   * Annotate stream (String or file).
   */
	void setByteStream(InputStream stream);

	/** Sets binary from the bytes: text in the charset is not binary. */
	void calculateBinary();

	/** Forgets the bytes held in memory; they are read again from the annotation file. */
	void clearBytes();
} // LTAnnotation
