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

public class CorrelationHarvesterImpl extends DataSourceImpl implements CorrelationHarvester {
	/**
	 * The default value of the '{@link #getHarvestedAttribute() <em>Harvested Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedAttribute()
	 * @generated not
	 * @ordered
	 */
	protected static final String HARVESTED_ATTRIBUTE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHarvestedAttribute() <em>Harvested Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedAttribute()
	 * @generated not
	 * @ordered
	 */
	protected String harvestedAttribute = HARVESTED_ATTRIBUTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getHarvestedString() <em>Harvested String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedString()
	 * @generated not
	 * @ordered
	 */
	protected static final String HARVESTED_STRING_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHarvestedString() <em>Harvested String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHarvestedString()
	 * @generated not
	 * @ordered
	 */
	protected String harvestedString = HARVESTED_STRING_EDEFAULT;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated not
	 * @ordered
	 */
	protected static final int LENGTH_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated not
	 * @ordered
	 */
	protected int length = LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffset()
	 * @generated not
	 * @ordered
	 */
	protected static final int OFFSET_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffset()
	 * @generated not
	 * @ordered
	 */
	protected int offset = OFFSET_EDEFAULT;

	/**
	 * The default value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegEx()
	 * @generated not
	 * @ordered
	 */
	protected static final String REG_EX_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegEx()
	 * @generated not
	 * @ordered
	 */
	protected String regEx = REG_EX_EDEFAULT;

	/**
	 * The default value of the '{@link #getOccurrence() <em>Occurrence</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOccurrence()
	 * @generated NOT
	 * @ordered
	 */
	protected static final int OCCURRENCE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getOccurrence() <em>Occurrence</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOccurrence()
	 * @generated NOT
	 * @ordered
	 */
	protected int occurrence = OCCURRENCE_EDEFAULT;

	// not generated
	protected int uiOffset = -1;
	protected int uiLength = -1;
	protected String uiString = null;
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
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
	 * @generated NOT
	 */
	public String getHarvestedAttribute() {
		return harvestedAttribute;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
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
	 * @generated NOT
	 */
	public String getHarvestedString() {
		return harvestedString;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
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
	 * @generated NOT
	 */
	public int getLength() {
		return length;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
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
	 * @generated NOT
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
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
	 * @generated NOT
	 */
	public String getRegEx() {
		return regEx;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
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
	 * @generated NOT
	 */
	public int getOccurrence() {
		return occurrence;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setOccurrence(int newOccurrence) {
		int oldOccurrence = occurrence;
		occurrence = newOccurrence;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOccurrence, occurrence));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public String toModel(String msg) {
        setOffset(getUIOffset());
    	setLength(getUILength());
    	setHarvestedString(getUIString());

        if (uiOffset >= 0 && uiLength >= 0) {
	        if(isAsciified((String) this.getHarvestedAttribute())) {
	            CBActionElement parent = this.getParent();
	            if (parent instanceof DataSourceHost) {
	                DataSourceHost host = (DataSourceHost) parent;
	                String charset = host.getCharset(this.getHarvestedAttribute());
	                String tag = host.getAttributeValue(this.getHarvestedAttribute());
	                
	                if (tag != null) {
	                    AsciifyData ad = AsciifyData.create(LTTestUtil.convertToDisplay(tag, charset), getUIOffset(), getUILength());
	                    LTTestUtil.convertToModel(ad, charset);
	                    setOffset(ad.outOffset);
	                    setLength(ad.outLength);
	                    setHarvestedString(ad.outString);
	                }            
	            }
	        }
        }
        return null;
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public String toDisplay(String msg) {
        setUIOffset(getOffset());
    	setUILength(getLength());
    	setUIString(getHarvestedString());
    	
        if (offset >= 0 && length >= 0) {
	        if(isAsciified((String) this.getHarvestedAttribute())) {
	            CBActionElement parent = this.getParent();
	            if (parent instanceof DataSourceHost) {
	                DataSourceHost host = (DataSourceHost) parent;
	                String charset = host.getCharset(this.getHarvestedAttribute());
	                String tag = host.getAttributeValue(this.getHarvestedAttribute());
	                
	                if (tag != null) {
	                    AsciifyData ad = AsciifyData.create(tag, getOffset(), getLength());
	                    LTTestUtil.convertToDisplay(ad, charset);
	                    setUIOffset(ad.outOffset);
	                    setUILength(ad.outLength);
	                    setUIString(ad.outString);
	                }
	            }
	        }
        }
        return null;
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public void modifyText(String charset, String search, String replaceAll, String replaceFirst, int length) {
    	throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean isAsciified(String name) {
		CBActionElement container = getParent();
		if (container instanceof LTInternational) {
			 return ((LTInternational)container).isAsciified(name);
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void modifyText(int delta, int modelDelta, int uiDelta) {
        if (getUIOffset() < 0) {
        	toDisplay(null);
        }
		if (getUIOffset() >= delta) {
	        setOffset(getOffset() + modelDelta);
	        setUIOffset(getUIOffset() + uiDelta);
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
	 * @generated NOT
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
	 * @generated not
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
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    protected void updateName() {
    	String name = null;
    	if (getLength() < 0) {
    		String fieldFormat = TestResourceUtil
				.getString("CorrelationHarvester.Field");
    		String field = getHarvestedAttribute();
    		if (fieldFormat != null && field != null) {
    			name = MessageFormat.format(fieldFormat, new Object[] { field });
    		}
    	} else {
    		String longFormat = TestResourceUtil
    		.getString("CorrelationHarvester.Long");
    		String field = getHarvestedAttribute();
    		String harvest = getHarvestedString();
    		if (longFormat != null && field != null && harvest != null) {
    			name = MessageFormat.format(longFormat, new Object[] { harvest, field });
    		}
    	}
		if (name != null) {
			setName(name);
		}
    }

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getUILength()
	 */
	public int getUILength() {
		return uiLength;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getUIOffset()
	 */
	public int getUIOffset() {
		return uiOffset;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getUIString()
	 */
	public String getUIString() {
		return uiString;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#setUILength(int)
	 */
	public void setUILength(int length) {
		this.uiLength = length;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#setUIOffset(int)
	 */
	public void setUIOffset(int offset) {
		this.uiOffset = offset;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#setUIString(java.lang.String)
	 */
	public void setUIString(String string) {
		this.uiString = string;
	}
} //CorrelationHarvesterImpl
