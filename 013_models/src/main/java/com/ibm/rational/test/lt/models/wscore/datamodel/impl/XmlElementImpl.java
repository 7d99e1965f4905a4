/*
 * An XML element node in a tree model, extending TreeElementImpl with a namespace prefix,
 * contained attribute and namespace-declaration lists, and two non-persisted values. Namespace
 * lookups walk from this element up through getParent, stopping at the first declaration that
 * matches. getPrefixInScope finds the default namespace, extractPrefixResolvedToURI maps a prefix
 * to a URI, and getPrefixFromURI maps a URI back to a prefix. sameNameType and sameAttributes
 * build comparisons on these lookups, and createClone deep-copies both lists.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class XmlElementImpl extends TreeElementImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement {
	/**
	 * Because the default is "" and not null, eIsSet reports a null nameSpace as set.
	 */
	protected static final String NAME_SPACE_EDEFAULT = "";
	protected String			nameSpace		= NAME_SPACE_EDEFAULT;
	protected static final String ELEMENT_DATA_VALUE_EDEFAULT = "";
	/**
	 * Lazily created lists of SimpleProperty objects owned by this element: attributes (feature 4)
	 * here, namespace declarations such as xmlns or xmlns:p (feature 5) below.
	 */
	protected EList				xmlElementAttribute	= null;
	/** The prolog and DTD of the document that this element is the root of, as read; not saved with the model. */
	protected String			prologAndDtd		= null;

	public String getPrologAndDtd() {
		return prologAndDtd;
	}

	public void setPrologAndDtd(String value) {
		prologAndDtd = value;
	}

	/** Whether the element is left out of the message when empty, as the XML editor sets it; not saved with the model. */
	protected boolean			skipIfEmpty		= false;

	public boolean is_Skip_If_Empty() {
		return skipIfEmpty;
	}

	public void set_Skip_If_Empty(boolean value) {
		skipIfEmpty = value;
	}
	protected EList				xmlElementNameSpace	= null;
	public static final String REGULAREXPRESSION = "rpt_ws_regular_expression_tag";

	@Override
    protected EClass eStaticClass() {
		return DatamodelPackage.Literals.XML_ELEMENT;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String newNameSpace) {
		String oldNameSpace = nameSpace;
		nameSpace = newNameSpace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					org.eclipse.emf.common.notify.Notification.SET, 3,
					oldNameSpace, nameSpace));
	}

	/**
	 * The containment list reparents each added property to this element.
	 */
	public EList getXmlElementAttribute() {
		if (xmlElementAttribute == null) {
			xmlElementAttribute = new EObjectContainmentEList(
					SimpleProperty.class, this, 4);
		}
		return xmlElementAttribute;
	}

	public EList getXmlElementNameSpace() {
		if (xmlElementNameSpace == null) {
			xmlElementNameSpace = new EObjectContainmentEList(
					SimpleProperty.class, this, 5);
		}
		return xmlElementNameSpace;
	}

	/**
	 * Removes a property that was detached from its list from the other side. Feature IDs below 3
	 * are handled by TreeElementImpl.
	 */
	@Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return ((InternalEList) getXmlElementAttribute()).basicRemove(
						otherEnd, msgs);
			case 5:
				return ((InternalEList) getXmlElementNameSpace()).basicRemove(
						otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getNameSpace();
			case 4:
				return getXmlElementAttribute();
			case 5:
				return getXmlElementNameSpace();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
    public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setNameSpace((String) newValue);
				return;
			case 4:
				getXmlElementAttribute().clear();
				getXmlElementAttribute().addAll((Collection) newValue);
				return;
			case 5:
				getXmlElementNameSpace().clear();
				getXmlElementNameSpace().addAll((Collection) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
    public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setNameSpace(NAME_SPACE_EDEFAULT);
				return;
			case 4:
				getXmlElementAttribute().clear();
				return;
			case 5:
				getXmlElementNameSpace().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
    public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// With the "" default, "" means unset, while "soap" or null means set.
				return NAME_SPACE_EDEFAULT == null ? nameSpace != null : !NAME_SPACE_EDEFAULT.equals(nameSpace);
			case 4:
				return xmlElementAttribute != null
						&& !xmlElementAttribute.isEmpty() ? true : false;
			case 5:
				return xmlElementNameSpace != null
						&& !xmlElementNameSpace.isEmpty() ? true : false;
		}
		return super.eIsSet(featureID);
	}

	@Override
    public String toString() {
		if (eIsProxy())
			return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (nameSpace: ");
		result.append(nameSpace);
		result.append(')');
		return result.toString();
	}
	
    /**
     * Each property is cloned with create_clone before being added. Adding an original to the
     * clone's containment list would move it out of this element. toArray takes a snapshot first,
     * so the loops iterate over a fixed array.
     */
    @Override
	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement createClone() {
		com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement elt = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) super.createClone();
        elt.setNameSpace( getNameSpace() );
        SimpleProperty[] all = (SimpleProperty[])getXmlElementAttribute().toArray( new SimpleProperty [0]);
        for ( int index = 0; index < all.length; index ++ )
        {
        	elt.getXmlElementAttribute().add(all[index].create_clone());
        }
        SimpleProperty[] allNs = (SimpleProperty[]) getXmlElementNameSpace().toArray( new SimpleProperty[0]);
        for ( int index = 0; index < allNs.length; index ++ )
        {
            elt.getXmlElementNameSpace().add(allNs[index].create_clone());
        }
		return elt;
	}

	/**
	 * Returns a new, empty XmlElementImpl in place of the base class's re_create.
	 */
	@Override
	protected TreeElementImpl re_create() {
		return new XmlElementImpl();
	}
	
	@Override
	public boolean shallowEquality(TreeElement subject) {		
		return super.shallowEquality(subject);
	}

	/**
	 * Despite the name, returns the value of the nearest xmlns declaration, meaning the default
	 * namespace URI, searching this element and then each parent. Returns null if none is found up
	 * to the root.
	 */
	public String getPrefixInScope() {
        XmlElement currentElement = this;
        do {

            if ( currentElement.getXmlElementNameSpace().size() > 0) {
            	String value = UtilsSimpleProperty.getSimpleProperty(currentElement.getXmlElementNameSpace(), "xmlns");
            	if (value!=null) {
            		return value;
            	}
                
            }
            currentElement = (XmlElement) currentElement.getParent();
        } while ( currentElement != null);        
        return null;
			
	}

	/**
	 * Names are compared null-safely, so two null names match. In namespace-aware mode both
	 * elements' resolved namespace values must also be equal, with null matching only null.
	 */
	public boolean sameNameType( XmlElement elt2, boolean isNameSpaceAWare)
	{
		boolean sameName = false;
		boolean sameNameSpace = false;
		if ( elt2==null)
			return false;
		
		if ( getName() != null)
		{
			sameName = getName().equals(elt2.getName());
		}
		else
		{
			sameName = (elt2.getName() == null);
		}
		
		if ( isNameSpaceAWare)
		{
			String prefixValueThis = extractNameSpaceValue();
			String prefixValueOther = elt2.extractNameSpaceValue();
			
			sameNameSpace = (prefixValueThis==null) ? (prefixValueOther==null):prefixValueThis.equals(prefixValueOther);
		}

		return (isNameSpaceAWare) ? sameName && sameNameSpace:sameName;
	}
	

	/**
	 * A null or "" nameSpace means the element uses the default namespace in scope. Any other
	 * value is treated as a prefix and resolved, for example "soap" looks up xmlns:soap on this
	 * element and its parents.
	 */
	public String extractNameSpaceValue()
	{
		String prefixValueThis = null;
		
		
		if ( getNameSpace() != null)
		{
			if ( "".equals(getNameSpace()))
			{
				prefixValueThis = getPrefixInScope();
			}
			else
			{
				prefixValueThis = getPrefixResolvedToURI(getNameSpace() );		
			}
		}
		else
		{
			prefixValueThis = getPrefixInScope();
		}

		
		return prefixValueThis;
	}

	
	/**
	 * Resolved against the current declarations and parents on every call.
	 */
	public final String getPrefixResolvedToURI(String prefix)
	{
		return extractPrefixResolvedToURI(prefix);
	}

	
	/**
	 * The prefix "" is looked up as xmlns and "p" as xmlns:p. The nearest declaring element wins,
	 * so an inner redeclaration shadows an outer one.
	 */
	public final String extractPrefixResolvedToURI(String prefix)
	{
        XmlElement currentElement = this;
		do {
            if ( currentElement.getXmlElementNameSpace().size() > 0) {
            	String value = null;
            	if ( "".equals(prefix))
            	{
            		//default namespace
            		value = UtilsSimpleProperty.getSimpleProperty(currentElement.getXmlElementNameSpace(), "xmlns");
            	}
            	else
            	{
            		value = UtilsSimpleProperty.getSimpleProperty(currentElement.getXmlElementNameSpace(), "xmlns:"+prefix);
            	}
            	if (value!=null) {
            		return value;
            	}
                
            }
            currentElement = (XmlElement) currentElement.getParent();
        } while ( currentElement != null);        
        
        return null;
		
	}
	
	

	
	/**
	 * Reverse of extractPrefixResolvedToURI: the first declaration, from this element upward,
	 * whose value equals namespaceURI gives the prefix. "xmlns" gives "" and "xmlns:p" gives "p".
	 * A matching name without xmlns as its first part is passed over, and the search moves on to
	 * the parent.
	 */
	public final String getPrefixFromURI( String namespaceURI ) {
	    XmlElement currentElement = this;
	    do {
	    	if ( !currentElement.getXmlElementNameSpace().isEmpty() )
	    	{
	            String name = UtilsSimpleProperty.getNameFromValue( currentElement.getXmlElementNameSpace(), namespaceURI);
	            if ( name != null)
	            {
	            	if ( "xmlns".equals(name))
	            	{
	            		return ""; //default NS
	            	}
	            	else
	            	{
	            		String[] split = StringUtil.splitQName(name);
	            		if ( "xmlns".equals(split[0]))
	            		{
	            			return split[1];
	            		}
	            	}
	            }
	    	}
	        currentElement = (XmlElement) currentElement.getParent();
	    } while ( currentElement != null);
	    return null;
	}

	
	/**
	 * Checks one direction only: every attribute of this element must have a counterpart in the
	 * other, while the other may have more. For example, this {a=1} against other {a=1, b=2} gives
	 * true, but the reverse gives false.
	 */
	public boolean sameAttributes( XmlElement xmlElementToAnalyze )
	{
		if ( xmlElementToAnalyze== null)
			return false;
		
		SimpleProperty[] allOtherAttributes = (SimpleProperty[])xmlElementToAnalyze.getXmlElementAttribute().toArray( new SimpleProperty [0]);
		SimpleProperty[] currentAttributes = (SimpleProperty[])getXmlElementAttribute().toArray( new SimpleProperty [0]);
		
		// With more attributes here than in the other, some attribute cannot be matched, so the
		// loop is skipped.
		if ( currentAttributes.length > allOtherAttributes.length)
		{
			return false;
		}
		
		
		for ( int index = 0; index < currentAttributes.length; index ++ )
		{
			// The counterpart is looked up by the name returned from extractNameWithoutNameSpace,
			// and its value is then checked with sameDataValue.
			SimpleProperty propertyFromOtherOne = UtilsSimpleProperty.getSimplePropertyFromNameWithoutNameSpace( xmlElementToAnalyze.getXmlElementAttribute(),
					UtilsSimpleProperty.extractNameWithoutNameSpace(currentAttributes[index].getName()) );
			
			if ( propertyFromOtherOne ==null)
				return false;
			
			if ( !currentAttributes[index].sameDataValue(propertyFromOtherOne.getValue()) )
				return false;
		}
		
		
		
		return true;
	}

	/**
	 * Returns "" when this element names its own prefix. Otherwise it walks the ancestors and, at
	 * the first xmlns declaration, returns "" for an empty value and
	 * DEFAULT_NAMESPACE_TEMPORARY_PREFIX for any other. It also returns "" when no declaration is
	 * found.
	 */
	public String getTemporaryPrefixForDefaultNameSpaceForUIPurpose() {
		if (getNameSpace() != null && getNameSpace().length() > 0) {
			return ""; //$NON-NLS-1$
		}
		// Ancestors that are not XmlElement are stepped over instead of being cast, unlike the
		// other lookups in this class.
		for (TreeElement e = this; e != null; e = e.getParent()) {
			if (e instanceof XmlElement) {
				for (Object o : ((XmlElement) e).getXmlElementNameSpace()) {
					SimpleProperty ns = (SimpleProperty) o;
					if ("xmlns".equals(ns.getName())) { //$NON-NLS-1$
						return StringUtil.emptyString(ns.getValue()) ? "" : DEFAULT_NAMESPACE_TEMPORARY_PREFIX; //$NON-NLS-1$
					}
				}
			}
		}
		return ""; //$NON-NLS-1$
	}
}
