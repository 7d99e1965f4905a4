package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>VP String</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStringId <em>String Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isRegex <em>Regex</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isEditable <em>Editable</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isCasesensitive <em>Casesensitive</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStartByte <em>Start Byte</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getEndByte <em>End Byte</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getCategoryId <em>Category Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getString <em>String</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getContentVPsProxy <em>Content VPs Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getContentVPs <em>Content VPs</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString()
 * @model
 * @generated
 */
public interface VPString extends LTBlock {
	/**
	 * Returns the value of the '<em><b>String Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>String Id</em>' attribute.
	 * @see #setStringId(String)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_StringId()
	 * @model
	 * @generated
	 */
	public String getStringId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStringId <em>String Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param stringid the new value of the '<em>String Id</em>' attribute.
	 * @see #getStringId()
	 * @generated
	 */
	public void setStringId(String stringid);

	/**
	 * Returns the value of the '<em><b>Regex</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Regex</em>' attribute.
	 * @see #setRegex(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_Regex()
	 * @model
	 * @generated
	 */
	public boolean isRegex();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isRegex <em>Regex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param regex the new value of the '<em>Regex</em>' attribute.
	 * @see #isRegex()
	 * @generated
	 */
	public void setRegex(boolean regex);

	/**
	 * Returns the value of the '<em><b>Editable</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Editable</em>' attribute.
	 * @see #setEditable(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_Editable()
	 * @model
	 * @generated
	 */
	public boolean isEditable();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isEditable <em>Editable</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param editable the new value of the '<em>Editable</em>' attribute.
	 * @see #isEditable()
	 * @generated
	 */
	public void setEditable(boolean editable);

	/**
	 * Returns the value of the '<em><b>Casesensitive</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Casesensitive</em>' attribute.
	 * @see #setCasesensitive(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_Casesensitive()
	 * @model
	 * @generated
	 */
	public boolean isCasesensitive();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isCasesensitive <em>Casesensitive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param casesensitive the new value of the '<em>Casesensitive</em>' attribute.
	 * @see #isCasesensitive()
	 * @generated
	 */
	public void setCasesensitive(boolean casesensitive);

	/**
	 * Returns the value of the '<em><b>Start Byte</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Start Byte</em>' attribute.
	 * @see #setStartByte(long)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_StartByte()
	 * @model
	 * @generated
	 */
	public long getStartByte();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStartByte <em>Start Byte</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param startByte the new value of the '<em>Start Byte</em>' attribute.
	 * @see #getStartByte()
	 * @generated
	 */
	public void setStartByte(long startByte);

	/**
	 * Returns the value of the '<em><b>End Byte</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>End Byte</em>' attribute.
	 * @see #setEndByte(long)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_EndByte()
	 * @model
	 * @generated
	 */
	public long getEndByte();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getEndByte <em>End Byte</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param endByte the new value of the '<em>End Byte</em>' attribute.
	 * @see #getEndByte()
	 * @generated
	 */
	public void setEndByte(long endByte);

	/**
	 * Returns the value of the '<em><b>Category Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Category Id</em>' attribute.
	 * @see #setCategoryId(String)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_CategoryId()
	 * @model
	 * @generated
	 */
	public String getCategoryId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getCategoryId <em>Category Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param categoryId the new value of the '<em>Category Id</em>' attribute.
	 * @see #getCategoryId()
	 * @generated
	 */
	public void setCategoryId(String categoryId);

	/**
	 * Returns the value of the '<em><b>String</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>String</em>' attribute.
	 * @see #setString(String)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_String()
	 * @model
	 * @generated
	 */
	public String getString();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getString <em>String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param string the new value of the '<em>String</em>' attribute.
	 * @see #getString()
	 * @generated
	 */
	public void setString(String string);

	/**
	 * Returns the value of the '<em><b>Properties</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Properties</em>' reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_Properties()
	 * @model
	 * @generated
	 */
	public EList<LTNameTypeValue> getProperties();

	/**
	 * Returns the value of the '<em><b>Content VPs Proxy</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Content VPs Proxy</em>' reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_ContentVPsProxy()
	 * @model
	 * @generated
	 */
	public EList<VPContentProxy> getContentVPsProxy();

	/**
	 * Returns the value of the '<em><b>Content VPs</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.vps.VPContent}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Content VPs</em>' reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPString_ContentVPs()
	 * @model
	 * @generated
	 */
	public EList<VPContent> getContentVPs();

	public Object clone();

} // VPString
