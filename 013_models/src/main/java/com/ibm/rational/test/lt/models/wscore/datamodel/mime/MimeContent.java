package com.ibm.rational.test.lt.models.wscore.datamodel.mime;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;
import com.ibm.rational.test.lt.models.wscore.utils.RawContent;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Mime Content</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getEncodingType <em>Encoding Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getRawContent <em>Raw Content</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getResourceProxy <em>Resource Proxy</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeContent()
 * @model
 * @generated
 */
public interface MimeContent extends IStream {
	/**
	 * The '7bit' value of the '{@link #getEncodingType() <em>Encoding Type</em>}' attribute.
	 * @see #getEncodingType()
	 */
	String Encoding_7BIT = "7bit";

	/**
	 * The '8bit' value of the '{@link #getEncodingType() <em>Encoding Type</em>}' attribute.
	 * @see #getEncodingType()
	 */
	String Encoding_8BIT = "8bit";

	/**
	 * The 'base64' value of the '{@link #getEncodingType() <em>Encoding Type</em>}' attribute.
	 * @see #getEncodingType()
	 */
	String Encoding_BASE64 = "base64";

	/**
	 * The 'quoted-printable' value of the '{@link #getEncodingType() <em>Encoding Type</em>}' attribute.
	 * @see #getEncodingType()
	 */
	String Encoding_QUOTED = "quoted-printable";

	/**
	 * The 'binary' value of the '{@link #getEncodingType() <em>Encoding Type</em>}' attribute.
	 * @see #getEncodingType()
	 */
	String Encoding_Binary = "binary";

	
	/**
	 * All the values above for the '{@link #getEncodingType() <em>Encoding Type</em>}' attribute.
	 * @see #getEncodingType()
	 */
	String Encodings[] =  {
			Encoding_7BIT,
			Encoding_8BIT, 
			Encoding_BASE64,
			Encoding_QUOTED,
			Encoding_Binary
	};
	
	/**
	 * Returns the value of the '<em><b>Encoding Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Encoding Type</em>' attribute.
	 * @see #setEncodingType(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeContent_EncodingType()
	 * @model
	 * @generated
	 */
	String getEncodingType();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getEncodingType <em>Encoding Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Encoding Type</em>' attribute.
	 * @see #getEncodingType()
	 * @generated
	 */
	void setEncodingType(String value);

    RawContent getRawContent();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getRawContent <em>Raw Content</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Raw Content</em>' reference.
	 * @see #getRawContent()
	 * @generated
	 */
	void setRawContent(RawContent value);

    /**
	 * Returns the value of the '<em><b>Resource Proxy</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Resource Proxy</em>' containment reference.
	 * @see #setResourceProxy(ResourceProxy)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage#getMimeContent_ResourceProxy()
	 * @model containment="true"
	 * @generated
	 */
	ResourceProxy getResourceProxy();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent#getResourceProxy <em>Resource Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Resource Proxy</em>' containment reference.
	 * @see #getResourceProxy()
	 * @generated
	 */
	void setResourceProxy(ResourceProxy value);

} // MimeContent
