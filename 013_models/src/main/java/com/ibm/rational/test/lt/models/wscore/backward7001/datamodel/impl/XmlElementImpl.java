package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Collection;
import java.util.regex.Pattern;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Xml Element</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.XmlElementImpl#getNameSpace <em>Name Space</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.XmlElementImpl#getElementDataValue <em>Element Data Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.XmlElementImpl#getXmlElementAttribute <em>Xml Element Attribute</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.XmlElementImpl#getXmlElementNameSpace <em>Xml Element Name Space</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.XmlElementImpl#isRegularExpression <em>Regular Expression</em>}</li>
 * </ul>
 *
 * @generated
 */
public class XmlElementImpl extends TreeElementImpl implements XmlElement 
{
	public static final String REGULAREXPRESSION = "rpt_ws_regular_expression_tag";
	
	/**
	 * The default value of the '{@link #getNameSpace() <em>Name Space</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_SPACE_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getNameSpace() <em>Name Space</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected String nameSpace = NAME_SPACE_EDEFAULT;

	/**
	 * The default value of the '{@link #getElementDataValue() <em>Element Data Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected static final String ELEMENT_DATA_VALUE_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getElementDataValue() <em>Element Data Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected String elementDataValue = ELEMENT_DATA_VALUE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getXmlElementAttribute() <em>Xml Element Attribute</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected EList xmlElementAttribute = null;

	/**
	 * The cached value of the '{@link #getXmlElementNameSpace() <em>Xml Element Name Space</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected EList xmlElementNameSpace = null;

	/**
	 * The default value of the '{@link #isRegularExpression() <em>Regular Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected static final boolean REGULAR_EXPRESSION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRegularExpression() <em>Regular Expression</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean regularExpression = REGULAR_EXPRESSION_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected XmlElementImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.XML_ELEMENT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getNameSpace() {
		return nameSpace;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setNameSpace(String newNameSpace) {
		String oldNameSpace = nameSpace;
		nameSpace = newNameSpace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldNameSpace, nameSpace));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getElementDataValue() {
		return elementDataValue;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setElementDataValue(String newElementDataValue) {
		String oldElementDataValue = elementDataValue;
		elementDataValue = newElementDataValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldElementDataValue, elementDataValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getXmlElementAttribute() {
		if (xmlElementAttribute == null) {
			xmlElementAttribute = new EObjectContainmentEList(SimpleProperty.class, this, 6);
		}
		return xmlElementAttribute;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getXmlElementNameSpace() {
		if (xmlElementNameSpace == null) {
			xmlElementNameSpace = new EObjectContainmentEList(SimpleProperty.class, this, 7);
		}
		return xmlElementNameSpace;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isRegularExpression() {
		return regularExpression;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRegularExpression(boolean newRegularExpression) {
		boolean oldRegularExpression = regularExpression;
		regularExpression = newRegularExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldRegularExpression, regularExpression));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				return ((InternalEList)getXmlElementAttribute()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList)getXmlElementNameSpace()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getNameSpace();
			case 5:
				return getElementDataValue();
			case 6:
				return getXmlElementAttribute();
			case 7:
				return getXmlElementNameSpace();
			case 8:
				return isRegularExpression() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setNameSpace((String)newValue);
				return;
			case 5:
				setElementDataValue((String)newValue);
				return;
			case 6:
				getXmlElementAttribute().clear();
				getXmlElementAttribute().addAll((Collection)newValue);
				return;
			case 7:
				getXmlElementNameSpace().clear();
				getXmlElementNameSpace().addAll((Collection)newValue);
				return;
			case 8:
				setRegularExpression(((Boolean)newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setNameSpace(NAME_SPACE_EDEFAULT);
				return;
			case 5:
				setElementDataValue(ELEMENT_DATA_VALUE_EDEFAULT);
				return;
			case 6:
				getXmlElementAttribute().clear();
				return;
			case 7:
				getXmlElementNameSpace().clear();
				return;
			case 8:
				setRegularExpression(REGULAR_EXPRESSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return NAME_SPACE_EDEFAULT == null ? nameSpace != null : !NAME_SPACE_EDEFAULT.equals(nameSpace);
			case 5:
				return ELEMENT_DATA_VALUE_EDEFAULT == null ? elementDataValue != null : !ELEMENT_DATA_VALUE_EDEFAULT.equals(elementDataValue);
			case 6:
				return xmlElementAttribute != null && !xmlElementAttribute.isEmpty();
			case 7:
				return xmlElementNameSpace != null && !xmlElementNameSpace.isEmpty();
			case 8:
				return regularExpression != REGULAR_EXPRESSION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (nameSpace: "); //$NON-NLS-1$
		result.append(nameSpace);
		result.append(", elementDataValue: "); //$NON-NLS-1$
		result.append(elementDataValue);
		result.append(", regularExpression: "); //$NON-NLS-1$
		result.append(regularExpression);
		result.append(')');
		return result.toString();
	}

	@Override
	public TreeElement createClone() {
		XmlElement elt = (XmlElement) super.createClone();
		
		elt.setElementDataValue(getElementDataValue());
		elt.setNameSpace(getNameSpace());
		
		SimpleProperty[] all = (SimpleProperty[]) getXmlElementAttribute().toArray(new SimpleProperty[0]); 
		for (int index = 0; index < all.length; index++) {
			elt.getXmlElementAttribute().add(all[index].create_clone());
		}
		
		SimpleProperty[] allNs = (SimpleProperty[]) getXmlElementNameSpace().toArray(new SimpleProperty[0]);
		for (int index = 0; index < allNs.length; index++) {
			elt.getXmlElementNameSpace().add(allNs[index].create_clone());
		}
		
		elt.setRegularExpression(isRegularExpression());
		
		return elt;
	};
	
	@Override
	protected TreeElementImpl re_create() {
		return new XmlElementImpl();
	}
	
	public boolean shallowEquality(TreeElement subject) {

		XmlElement xmlElt = (XmlElement) subject;
		boolean ret = super.shallowEquality(subject);

		return getElementDataValue() != null ? ret && getElementDataValue().equals(xmlElt.getElementDataValue()) : ret ;

	}


	/**
	 * Walks up from this element and returns the first default namespace
	 * ("xmlns") declared, or null if none is in scope.
	 * @generated not
	 */
	public String getPrefixInScope()
	{
		XmlElement currentElement =this;
		do
		{		  
			
			if (currentElement.getXmlElementNameSpace().size() > 0)
			{
				String value = UtilsSimpleProperty.getSimpleProperty(currentElement.getXmlElementNameSpace(), "xmlns");
				
				if (value != null) return value;							
			}
			currentElement = (XmlElement) currentElement.getParent();
		}
		while(currentElement != null);
		
		return null;	
	}
	
	public boolean sameNameType(XmlElement elt2, boolean isNameSpaceAWare) 
	{
		boolean sameName = false;
		boolean sameNameSpace = false;
		
		
		if (elt2 == null) return false;
		
		if(getName() != null) sameName = getName().equals(elt2.getName()) ;

		
		if(isNameSpaceAWare)
		{
			String prefixValueThis = extractNameSpaceValue();			
			String prefixValueOther = elt2.extractNameSpaceValue();

			sameNameSpace = (prefixValueThis == null) ? (prefixValueOther == null) : prefixValueThis.equals(prefixValueOther);
		}
		return isNameSpaceAWare ? sameName && sameNameSpace : sameName; 
	}
	
	public String extractNameSpaceValue()
	{
		String prefixValueThis = null;

		if(getNameSpace() != null)
		{
			if ("".equals(getNameSpace()))
			{
				// No prefix: use the default namespace in scope
				prefixValueThis = getPrefixInScope(); 
			}
			else
			{						
				// Resolve the prefix to its namespace URI
				prefixValueThis = getPrefixResolvedToURI(getNameSpace());
				
			}
		}
		else
		{ 
			// Unresolved namespace: fall back to the default namespace in scope
			prefixValueThis = getPrefixInScope();			
		}
		
		return prefixValueThis;
		
	}
	
	/**
	 * Resolves a prefix to its namespace URI against the current ancestors.
	 * @generated not
	 */
	public final String getPrefixResolvedToURI(String prefix)
	{
		return extractPrefixResolvedToURI(prefix);
	}	
	
	/**
	 * Resolves a prefix by walking up from this element until an ancestor
	 * declares "xmlns:"+prefix in its XmlElementNameSpace.
	 * @generated not
	 */
	public final String extractPrefixResolvedToURI(String prefix)
	{
		XmlElement currentElement =this;
		do
		{		  
			
			if (currentElement.getXmlElementNameSpace().size() > 0)
			{
				String value = UtilsSimpleProperty.getSimpleProperty(currentElement.getXmlElementNameSpace(), "xmlns:"+prefix);
				
				if (value != null) return value;							
			}
			
			currentElement = (XmlElement) currentElement.getParent();
		}
		while(currentElement != null);
		
		return null;
		
	}
	
	
	// Reverse lookup is not implemented; always returns null.
	public final String getPrefixFromURI(String namespaceURI)
	{
		return null;
	}
	 
	
	public boolean sameDataValue(XmlElement xmlElement)
	{
		if (getElementDataValue() != null) 
		{
			//Note : On traite le cas a null comme le cas ""
			if ("".equals(getElementDataValue())) 
			{
				if (xmlElement.getElementDataValue() == null || "".equals(xmlElement.getElementDataValue()) ) 
				{
					return true;
				}
				else
				{
					return false;
				}							
			}
			else
			{
				if (isRegularExpression()) 
				{ 
					 return sameTextualNodeValueWithPattern(xmlElement,getElementDataValue()); 
				}										
				else
				{
					 return getElementDataValue().equals(xmlElement.getElementDataValue());
				}
			}												
		}

		if (xmlElement.getElementDataValue() == null)
		{
			return true;
		}

		return false;
	}
	
	  private static boolean sameTextualNodeValueWithPattern (XmlElement node, String pattern){
		if(node == null || node.getElementDataValue() == null )
		{
			return false;
		}
		
		    try {
		      return Pattern.matches(pattern, node.getElementDataValue());
		    } catch (Exception e) {
		    	LoggingUtil.INSTANCE.error(XmlElementImpl.class,  e);
		    }
		    return false;
		  }
} //XmlElementImpl
