package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Correlation Harvester</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl#getHarvestedAttribute <em>Harvested Attribute</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl#getHarvestedString <em>Harvested String</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl#getLength <em>Length</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl#getOffset <em>Offset</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl#getRegEx <em>Reg Ex</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl#getOccurrence <em>Occurrence</em>}</li>
 * </ul>
 *
 * @generated
 */
public class CorrelationHarvesterImpl extends DataSourceImpl implements CorrelationHarvester {
	/**
	 * The default value of the '{@link #getHarvestedAttribute() <em>Harvested Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedAttribute()
	 * @generated
	 * @ordered
	 */
	protected static final String HARVESTED_ATTRIBUTE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getHarvestedAttribute() <em>Harvested Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedAttribute()
	 * @generated
	 * @ordered
	 */
	protected String harvestedAttribute = HARVESTED_ATTRIBUTE_EDEFAULT;
	/**
	 * The default value of the '{@link #getHarvestedString() <em>Harvested String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedString()
	 * @generated
	 * @ordered
	 */
	protected static final String HARVESTED_STRING_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getHarvestedString() <em>Harvested String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedString()
	 * @generated
	 * @ordered
	 */
	protected String harvestedString = HARVESTED_STRING_EDEFAULT;
	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated
	 * @ordered
	 */
	protected static final int LENGTH_EDEFAULT = 0;
	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated
	 * @ordered
	 */
	protected int length = LENGTH_EDEFAULT;
	/**
	 * The default value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffset()
	 * @generated
	 * @ordered
	 */
	protected static final int OFFSET_EDEFAULT = 0;
	/**
	 * The cached value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffset()
	 * @generated
	 * @ordered
	 */
	protected int offset = OFFSET_EDEFAULT;
	/**
	 * The default value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegEx()
	 * @generated
	 * @ordered
	 */
	protected static final String REG_EX_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegEx()
	 * @generated
	 * @ordered
	 */
	protected String regEx = REG_EX_EDEFAULT;

	/**
	 * The default value of the '{@link #getOccurrence() <em>Occurrence</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOccurrence()
	 * @generated
	 * @ordered
	 */
	protected static final int OCCURRENCE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getOccurrence() <em>Occurrence</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOccurrence()
	 * @generated
	 * @ordered
	 */
	protected int occurrence = OCCURRENCE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CorrelationHarvesterImpl() {
		super();
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getCorrelationHarvester();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getHarvestedAttribute() {
		return harvestedAttribute;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setHarvestedAttribute(String newHarvestedAttribute) {
		String oldHarvestedAttribute = harvestedAttribute;
		harvestedAttribute = newHarvestedAttribute;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldHarvestedAttribute, harvestedAttribute));
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getHarvestedString() {
		return harvestedString;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setHarvestedString(String newHarvestedString) {
		String oldHarvestedString = harvestedString;
		harvestedString = newHarvestedString;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldHarvestedString, harvestedString));
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getLength() {
		return length;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLength(int newLength) {
		int oldLength = length;
		length = newLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLength, length));
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setOffset(int newOffset) {
		int oldOffset = offset;
		offset = newOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOffset, offset));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getRegEx() {
		return regEx;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRegEx(String newRegEx) {
		String oldRegEx = regEx;
		regEx = newRegEx;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRegEx, regEx));
	}


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getOccurrence() {
		return occurrence;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setOccurrence(int newOccurrence) {
		int oldOccurrence = occurrence;
		occurrence = newOccurrence;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOccurrence, occurrence));
	}

	// UNICODE SUPPORT.  Transform between model and UI representation of the harvested attribute.
	protected int uiOffset=-1;
	protected int uiLength=-1;
    protected String uiString=null;
    
    /** Convert the UI representation of the properties to the Model representation */
    public String toModel(String charset) {
        setOffset(getUIOffset());
        setLength(getUILength());
        setHarvestedString(getUIString());
        if (uiOffset<0 || uiLength<0) return null;
        if (!isAsciified(harvestedAttribute)) return null;
        CBActionElement parent = getParent();
        if (parent instanceof DataSourceHost) {
            DataSourceHost data = (DataSourceHost)parent;
            charset = data.getCharset(getHarvestedAttribute());
            String str = data.getAttributeValue(getHarvestedAttribute());
            if (str==null) return null;
            AsciifyData converter = AsciifyData.create(LTTestUtil.convertToDisplay(str, charset), getUIOffset(), getUILength());
            LTTestUtil.convertToModel(converter, charset);
            setOffset(converter.outOffset);
            setLength(converter.outLength);
            setHarvestedString(converter.outString);
        }
        return null;
    }
    
    /** Convert the Model representation of the properties to the UI representation */
    public String toDisplay(String charset) {
        setUIOffset(getOffset());
        setUILength(getLength());
        setUIString(getHarvestedString());
        if (offset<0 || length <0 ) return null;
        if (!isAsciified(harvestedAttribute)) return null;
        CBActionElement parent = getParent();
        if (parent instanceof DataSourceHost) {
            DataSourceHost data = (DataSourceHost)parent;
            charset = data.getCharset(getHarvestedAttribute());
            String str = data.getAttributeValue(getHarvestedAttribute());
            if (str==null) return null;
            AsciifyData converter = AsciifyData.create(str, getOffset(), getLength());
            LTTestUtil.convertToDisplay(converter, charset);
            setUIOffset(converter.outOffset);
            setUILength(converter.outLength);
            setUIString(converter.outString);
        }
        return null;
    }
    
	/** Text modification by attribute is not supported by this harvester. */
    public void modifyText(String attribute, String in, String out, String charset, int id) {
        throw new UnsupportedOperationException();
    }
    /** Is the specified attribute on this Host asciified */
    public boolean isAsciified(String attribute) {
        CBActionElement parent = getParent();
        if (parent instanceof LTInternational) {
            return ((LTInternational)parent).isAsciified(attribute);
        }
        return false;
    }
    /** If the extraction location is changed due to modifications to the attribute value 
     *  then we need to adjust the offset and length.
     *  
     *  The inserted text is expected to *not* intrude on the text selected for harvest.
     */
    public void modifyText(int modOffset, int modLength, int uiModLength) {
        // If we're not attached to the model yet setting UI offset just tells us how long
        // the changed attribute value was.
        if (getUIOffset()<0) toDisplay(null);
        if (getUIOffset()>modOffset) {
            setOffset( getOffset()+modLength);
            setUIOffset(getUIOffset()+uiModLength);
        }
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					return ((InternalEList)getConsumersProxy()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getConsumers();
			case 1:
				return getConsumersProxy();
			case 2:
				return getHarvestedAttribute();
			case 3:
				return getHarvestedString();
			case 4:
				return new Integer(getLength());
			case 5:
				return new Integer(getOffset());
			case 6:
				return getRegEx();
			case 7:
				return new Integer(getOccurrence());
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getConsumers().clear();
				getConsumers().addAll((Collection)newValue);
				return;
			case 1:
				getConsumersProxy().clear();
				getConsumersProxy().addAll((Collection)newValue);
				return;
			case 2:
				setHarvestedAttribute((String)newValue);
				return;
			case 3:
				setHarvestedString((String)newValue);
				return;
			case 4:
				setLength(((Integer)newValue).intValue());
				return;
			case 5:
				setOffset(((Integer)newValue).intValue());
				return;
			case 6:
				setRegEx((String)newValue);
				return;
			case 7:
				setOccurrence(((Integer)newValue).intValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getConsumers().clear();
				return;
			case 1:
				getConsumersProxy().clear();
				return;
			case 2:
				setHarvestedAttribute(HARVESTED_ATTRIBUTE_EDEFAULT);
				return;
			case 3:
				setHarvestedString(HARVESTED_STRING_EDEFAULT);
				return;
			case 4:
				setLength(LENGTH_EDEFAULT);
				return;
			case 5:
				setOffset(OFFSET_EDEFAULT);
				return;
			case 6:
				setRegEx(REG_EX_EDEFAULT);
				return;
			case 7:
				setOccurrence(OCCURRENCE_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return consumers != null && !consumers.isEmpty();
			case 1:
				return consumersProxy != null && !consumersProxy.isEmpty();
			case 2:
				return HARVESTED_ATTRIBUTE_EDEFAULT == null ? harvestedAttribute != null : !HARVESTED_ATTRIBUTE_EDEFAULT.equals(harvestedAttribute);
			case 3:
				return HARVESTED_STRING_EDEFAULT == null ? harvestedString != null : !HARVESTED_STRING_EDEFAULT.equals(harvestedString);
			case 4:
				return length != LENGTH_EDEFAULT;
			case 5:
				return offset != OFFSET_EDEFAULT;
			case 6:
				return REG_EX_EDEFAULT == null ? regEx != null : !REG_EX_EDEFAULT.equals(regEx);
			case 7:
				return occurrence != OCCURRENCE_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (harvestedAttribute: ");
		result.append(harvestedAttribute);
		result.append(", harvestedString: ");
		result.append(harvestedString);
		result.append(", length: ");
		result.append(length);
		result.append(", offset: ");
		result.append(offset);
		result.append(", regEx: ");
		result.append(regEx);
		result.append(", occurrence: ");
		result.append(occurrence);
		result.append(')');
		return result.toString();
	}
    
    /**
     * called to update to the correct name when values are changed
     */
    protected void updateName() {
        String newName = null;
        if (getLength()<0) {
            String translatable = TestResourceUtil.getString("CorrelationHarvester.Field");
            String att = getHarvestedAttribute();
            if (translatable != null && att != null)
                newName = MessageFormat.format(translatable, new Object[] {   att });
        }
        else {
            String translatable = TestResourceUtil.getString("CorrelationHarvester.Long");
            String att = getHarvestedAttribute();
            String str = getHarvestedString();
            if (translatable != null && att != null && str!=null)
                newName = MessageFormat.format(translatable, new Object[] {   str, att });
        }
        if (newName!=null) setName(newName);
    }
    
 	/** Length of the string, in displayed format, to harvest */
    public int getUILength() {
        return uiLength;
    }

 	/** Absolute character offset into the text representation of the attribute value */
    public int getUIOffset() {
        return uiOffset;
    }

 	/** The UI representation of the harvested string */
    public String getUIString() {
        return uiString;
    }

    public void setUILength(int newUILength) {
        uiLength = newUILength;
    }

    public void setUIOffset(int newUIOffset) {
        uiOffset = newUIOffset;
    }

    public void setUIString(String newUIString) {
        uiString = newUIString;
    }

} // CorrelationHarvesterImpl
