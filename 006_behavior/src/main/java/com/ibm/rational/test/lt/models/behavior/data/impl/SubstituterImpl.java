package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class SubstituterImpl extends LTBlockImpl implements Substituter {
	/**
	 * The default value of the '{@link #getSubstitutedAttribute() <em>Substituted Attribute</em>}' attribute.
	 * @see #getSubstitutedAttribute()
	 */
	protected static final String SUBSTITUTED_ATTRIBUTE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSubstitutedAttribute() <em>Substituted Attribute</em>}' attribute.
	 * @see #getSubstitutedAttribute()
	 */
	protected String substitutedAttribute = SUBSTITUTED_ATTRIBUTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * @see #getLength()
	 */
	protected static final int LENGTH_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * @see #getLength()
	 */
	protected int length = LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * @see #getOffset()
	 */
	protected static final int OFFSET_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * @see #getOffset()
	 */
	protected int offset = OFFSET_EDEFAULT;

	/**
	 * The default value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * @see #getRegEx()
	 */
	protected static final String REG_EX_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * @see #getRegEx()
	 */
	protected String regEx = REG_EX_EDEFAULT;

	/**
	 * The default value of the '{@link #getSubstitutedString() <em>Substituted String</em>}' attribute.
	 * @see #getSubstitutedString()
	 */
	protected static final String SUBSTITUTED_STRING_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSubstitutedString() <em>Substituted String</em>}' attribute.
	 * @see #getSubstitutedString()
	 */
	protected String substitutedString = SUBSTITUTED_STRING_EDEFAULT;

	/**
	 * The default value of the '{@link #isEncode() <em>Encode</em>}' attribute.
	 * @see #isEncode()
	 */
	protected static final boolean ENCODE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEncode() <em>Encode</em>}' attribute.
	 * @see #isEncode()
	 */
	protected boolean encode = ENCODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getVaraibleName() <em>Varaible Name</em>}' attribute.
	 * @see #getVaraibleName()
	 */
	protected static final String VARAIBLE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVaraibleName() <em>Varaible Name</em>}' attribute.
	 * @see #getVaraibleName()
	 */
	protected String varaibleName = VARAIBLE_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDataSource() <em>Data Source</em>}' reference.
	 * @see #getDataSource()
	 */
	protected DataSource dataSource = null;

	/**
	 * The cached value of the '{@link #getDatasourceProxy() <em>Datasource Proxy</em>}' containment reference.
	 * @see #getDatasourceProxy()
	 */
	protected DataSourceProxy datasourceProxy = null;

	/**
	 * A negative UI offset or length means the display values have not been computed yet.
	 * modifyText calls toDisplay when it sees a negative UI offset. These UI fields are not model
	 * features: they send no notifications and eGet and eSet do not handle them.
	 */
	protected int uiOffset = -1;
    protected int uiLength = -1;
    protected String uiString = null;

	protected SubstituterImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getSubstituter();
	}

	/**
	 * Returns the value of the '<em><b>Substituted Attribute</b></em>' attribute.
	 * @return the value of the '<em>Substituted Attribute</em>' attribute.
	 * @see #setSubstitutedAttribute(String)
	 */
	public String getSubstitutedAttribute() {
		return substitutedAttribute;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getSubstitutedAttribute <em>Substituted Attribute</em>}' attribute.
	 * @param newSubstitutedAttribute the new value of the '<em>Substituted Attribute</em>' attribute.
	 * @see #getSubstitutedAttribute()
	 */
	public void setSubstitutedAttribute(String newSubstitutedAttribute) {
		String oldSubstitutedAttribute = substitutedAttribute;
		substitutedAttribute = newSubstitutedAttribute;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSubstitutedAttribute, substitutedAttribute));

	}

	/**
	 * Returns the value of the '<em><b>Length</b></em>' attribute.
	 * @return the value of the '<em>Length</em>' attribute.
	 * @see #setLength(int)
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getLength <em>Length</em>}' attribute.
	 * @param newLength the new value of the '<em>Length</em>' attribute.
	 * @see #getLength()
	 */
	public void setLength(int newLength) {
		int oldLength = length;
		length = newLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldLength, length));
	}

	/**
	 * Returns the value of the '<em><b>Offset</b></em>' attribute.
	 * @return the value of the '<em>Offset</em>' attribute.
	 * @see #setOffset(int)
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getOffset <em>Offset</em>}' attribute.
	 * @param newOffset the new value of the '<em>Offset</em>' attribute.
	 * @see #getOffset()
	 */
	public void setOffset(int newOffset) {
		int oldOffset = offset;
		offset = newOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldOffset, offset));
	}

	/**
	 * Returns the value of the '<em><b>Reg Ex</b></em>' attribute.
	 * @return the value of the '<em>Reg Ex</em>' attribute.
	 * @see #setRegEx(String)
	 */
	public String getRegEx() {
		return regEx;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getRegEx <em>Reg Ex</em>}' attribute.
	 * @param newRegEx the new value of the '<em>Reg Ex</em>' attribute.
	 * @see #getRegEx()
	 */
	public void setRegEx(String newRegEx) {
		String oldRegEx = regEx;
		regEx = newRegEx;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldRegEx, regEx));

	}

	/**
	 * Returns the value of the '<em><b>Substituted String</b></em>' attribute.
	 * @return the value of the '<em>Substituted String</em>' attribute.
	 * @see #setSubstitutedString(String)
	 */
	public String getSubstitutedString() {
		return substitutedString;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getSubstitutedString <em>Substituted String</em>}' attribute.
	 * @param newSubstitutedString the new value of the '<em>Substituted String</em>' attribute.
	 * @see #getSubstitutedString()
	 */
	public void setSubstitutedString(String newSubstitutedString) {
		String oldSubstitutedString = substitutedString;
		substitutedString = newSubstitutedString;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSubstitutedString, substitutedString));

	}

	/**
	 * Returns the value of the '<em><b>Encode</b></em>' attribute.
	 * @return the value of the '<em>Encode</em>' attribute.
	 * @see #setEncode(boolean)
	 */
	public boolean isEncode() {
		return encode;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#isEncode <em>Encode</em>}' attribute.
	 * @param newEncode the new value of the '<em>Encode</em>' attribute.
	 * @see #isEncode()
	 */
	public void setEncode(boolean newEncode) {
		boolean oldEncode = encode;
		encode = newEncode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldEncode, encode));
	}

	/**
	 * Returns the value of the '<em><b>Varaible Name</b></em>' attribute.
	 * @return the value of the '<em>Varaible Name</em>' attribute.
	 * @see #setVaraibleName(String)
	 */
	public String getVaraibleName() {
		return varaibleName;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getVaraibleName <em>Varaible Name</em>}' attribute.
	 * @param newVaraibleName the new value of the '<em>Varaible Name</em>' attribute.
	 * @see #getVaraibleName()
	 */
	public void setVaraibleName(String newVaraibleName) {
		String oldVaraibleName = varaibleName;
		varaibleName = newVaraibleName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldVaraibleName, varaibleName));

	}

	/**
	 * Returns the value of the '<em><b>Data Source</b></em>' reference,
	 * resolving it from the proxy's href when not cached yet.
	 * @return the value of the '<em>Data Source</em>' reference.
	 * @see #setDataSource(DataSource)
	 */
	public DataSource getDataSource() {
		// The looked-up element is cached. If the lookup yields null, the field stays null and the
		// lookup repeats on the next call.
		if(dataSource == null && datasourceProxy != null) {
			String href = datasourceProxy.getHref();
			dataSource = (DataSource)BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), href);
		}
		return dataSource;
	}

	/**
	 * This returns the cached reference without the href lookup. eGet uses it when resolve is
	 * false.
	 */
	public DataSource basicGetDataSource() {
		return dataSource;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getDataSource <em>Data Source</em>}' reference,
	 * keeping the proxy's href and the consumers of the old and new data source in step.
	 * @param newDataSource the new value of the '<em>Data Source</em>' reference.
	 * @see #getDataSource()
	 */
	public void setDataSource(DataSource newDataSource) {
		// The proxy is created on first use so the href always has a holder. The old source drops
		// this consumer before the new one adds it, so setting the same source again leaves this
		// consumer listed once, not twice. No SET notification is sent for this reference. Setting
		// null keeps the proxy but gives it a null href.
		DataSource oldDataSource = dataSource;
        dataSource = newDataSource;
        if (getDatasourceProxy() == null)
            setDatasourceProxy(DataFactory.eINSTANCE.createDataSourceProxy());
        if (oldDataSource != null)
		     oldDataSource.getConsumers().remove(this);
        if( dataSource != null ) {
            getDatasourceProxy().setHref(dataSource.getId());
    		dataSource.getConsumers().add(this);
        }
        else
            getDatasourceProxy().setHref(null);
	}

	/**
	 * Returns the value of the '<em><b>Datasource Proxy</b></em>' containment reference.
	 * @return the value of the '<em>Datasource Proxy</em>' containment reference.
	 * @see #setDatasourceProxy(DataSourceProxy)
	 */
	public DataSourceProxy getDatasourceProxy() {
		return datasourceProxy;
	}

	/**
	 * This only swaps the field and queues the notification on msgs. The caller handles the
	 * inverse link and the dispatch.
	 */
	public NotificationChain basicSetDatasourceProxy(DataSourceProxy newDatasourceProxy, NotificationChain msgs) {
		DataSourceProxy oldDatasourceProxy = datasourceProxy;
		datasourceProxy = newDatasourceProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldDatasourceProxy, newDatasourceProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getDatasourceProxy <em>Datasource Proxy</em>}' containment reference.
	 * @param newDatasourceProxy the new value of the '<em>Datasource Proxy</em>' containment reference.
	 * @see #getDatasourceProxy()
	 */
	public void setDatasourceProxy(DataSourceProxy newDatasourceProxy) {
		// This detaches the old proxy and attaches the new one, collecting all notifications into
		// one chain that is dispatched at the end. EOPPOSITE_FEATURE_BASE - 8 tells the proxy it
		// is held by containment feature 8. Setting the same proxy sends only a touch notification
		// with equal old and new values.
		if (newDatasourceProxy != datasourceProxy) {
			NotificationChain msgs = null;
			if (datasourceProxy != null)
				msgs = ((InternalEObject)datasourceProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newDatasourceProxy != null)
				msgs = ((InternalEObject)newDatasourceProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetDatasourceProxy(newDatasourceProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newDatasourceProxy, newDatasourceProxy));
	}

	/**
	 * Copies the UI offset, length and string into the model, converting them
	 * back from the display form when the attribute is asciified.
	 */
	public String toModel(String value) {
        // The model values are first overwritten with the raw UI values. They stay that way
        // whenever the conversion below is skipped: a negative UI offset or length, an attribute
        // that is not asciified, a parent that is not a SubstituterHost, or no attribute value.
        // The result is always null.
        setOffset(getUIOffset());
        setLength(getUILength());
        setSubstitutedString(getUIString());
        if (uiOffset >= 0 && uiLength >= 0 ) {
            if (isAsciified(substitutedAttribute)) {
                CBActionElement parent = getParent();
                if (parent instanceof SubstituterHost) {
                SubstituterHost substHost = (SubstituterHost) parent;
                String encoding = substHost.getCharset(getSubstitutedAttribute());
                String attrStr = substHost.getAttributeValue(getSubstitutedAttribute());
                if (attrStr == null) {
                    return null;
                }
                // The UI offset and length index the display form. So the attribute is converted
                // to display first, and the range is then mapped back to model positions.
                AsciifyData data = AsciifyData.create(LTTestUtil.convertToDisplay(
                        attrStr, encoding), getUIOffset(), getUILength());
                LTTestUtil.convertToModel(data, encoding);
                setOffset(data.outOffset);
                setLength(data.outLength);
                setSubstitutedString(data.outString);
                }
            }
        }
        return null;
    }

	/**
	 * Copies the model offset, length and string into the UI values, converting
	 * them to the display form when the attribute is asciified.
	 */
	public String toDisplay(String value) {
        // This mirrors toModel. The UI values start as the raw model values and are converted only
        // for an asciified attribute under a SubstituterHost with a non-null attribute value.
        setUIOffset(getOffset());
        setUILength(getLength());
        setUIString(getSubstitutedString());
        if (offset >= 0 && length >= 0) {
            if (isAsciified(substitutedAttribute)) {
                CBActionElement parent = getParent();
                if (parent instanceof SubstituterHost) {
                    SubstituterHost substHost = (SubstituterHost) parent;
                    String encoding = substHost.getCharset(getSubstitutedAttribute());
                    String attrStr = substHost.getAttributeValue(getSubstitutedAttribute());
                    if (attrStr == null) {
                        return null;
                    }
                    AsciifyData data = AsciifyData.create(attrStr, getOffset(), getLength());
                    LTTestUtil.convertToDisplay(data, encoding);
                    setUIOffset(data.outOffset);
                    setUILength(data.outLength);
                    setUIString(data.outString);
                }
            }
        }
        return null;
    }

	public void modifyText(String attrName, String token, String replacement, String encoding, int size) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Asks the parent, if it is international, whether the given attribute is asciified.
	 */
	public boolean isAsciified(String attrName) {
        // Without an LTInternational parent, no attribute counts as asciified, so toModel and
        // toDisplay copy values without conversion.
        CBActionElement parent = getParent();
        if (parent instanceof LTInternational) {
            return ((LTInternational) parent).isAsciified(attrName);
        }
        return false;
    }

	/**
	 * Shifts the model and UI offsets when the edit happened before this substitution.
	 */
	public void modifyText(int old, int number, int reason) {
        // The UI values are computed on first use so the comparison below uses the display
        // position.
        if (getUIOffset() < 0)
            toDisplay(null);
        // Only a substitution starting strictly after the edit position moves; one starting at it
        // does not. number shifts the model offset and reason shifts the UI offset, since the two
        // forms can differ in width. For example, offset 40, UI offset 20, an edit at 10, number 6
        // and reason 2 give offset 46 and UI offset 22.
        if (getUIOffset() > old) {
            setOffset(getOffset() + number);
            setUIOffset(getUIOffset() + reason);
        }
    }

	/**
	 * The proxy is being removed from the container side, so only the field is cleared, with no
	 * further inverse call.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 8:
					return basicSetDatasourceProxy(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getSubstitutedAttribute();
			case 1:
				return new Integer(getLength());
			case 2:
				return new Integer(getOffset());
			case 3:
				return getRegEx();
			case 4:
				return getSubstitutedString();
			case 5:
				return isEncode() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return getVaraibleName();
			case 7:
				// With resolve false, the href is not looked up and the cached reference, possibly
				// null, is returned.
				if (resolve) return getDataSource();
				return basicGetDataSource();
			case 8:
				return getDatasourceProxy();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setSubstitutedAttribute((String)newValue);
				return;
			case 1:
				setLength(((Integer)newValue).intValue());
				return;
			case 2:
				setOffset(((Integer)newValue).intValue());
				return;
			case 3:
				setRegEx((String)newValue);
				return;
			case 4:
				setSubstitutedString((String)newValue);
				return;
			case 5:
				setEncode(((Boolean)newValue).booleanValue());
				return;
			case 6:
				setVaraibleName((String)newValue);
				return;
			case 7:
				// This goes through setDataSource so the proxy href and the consumers lists stay
				// in step.
				setDataSource((DataSource)newValue);
				return;
			case 8:
				setDatasourceProxy((DataSourceProxy)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setSubstitutedAttribute(SUBSTITUTED_ATTRIBUTE_EDEFAULT);
				return;
			case 1:
				setLength(LENGTH_EDEFAULT);
				return;
			case 2:
				setOffset(OFFSET_EDEFAULT);
				return;
			case 3:
				setRegEx(REG_EX_EDEFAULT);
				return;
			case 4:
				setSubstitutedString(SUBSTITUTED_STRING_EDEFAULT);
				return;
			case 5:
				setEncode(ENCODE_EDEFAULT);
				return;
			case 6:
				setVaraibleName(VARAIBLE_NAME_EDEFAULT);
				return;
			case 7:
				setDataSource((DataSource)null);
				return;
			case 8:
				// Dropping the proxy leaves the cached data source and its consumers list
				// unchanged.
				setDatasourceProxy((DataSourceProxy)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return SUBSTITUTED_ATTRIBUTE_EDEFAULT == null ? substitutedAttribute != null : !SUBSTITUTED_ATTRIBUTE_EDEFAULT.equals(substitutedAttribute);
			case 1:
				return length != LENGTH_EDEFAULT;
			case 2:
				return offset != OFFSET_EDEFAULT;
			case 3:
				return REG_EX_EDEFAULT == null ? regEx != null : !REG_EX_EDEFAULT.equals(regEx);
			case 4:
				return SUBSTITUTED_STRING_EDEFAULT == null ? substitutedString != null : !SUBSTITUTED_STRING_EDEFAULT.equals(substitutedString);
			case 5:
				return encode != ENCODE_EDEFAULT;
			case 6:
				return VARAIBLE_NAME_EDEFAULT == null ? varaibleName != null : !VARAIBLE_NAME_EDEFAULT.equals(varaibleName);
			case 7:
				// This checks the cached field only. A source known only through its proxy href
				// reports unset here, while feature 8 reports set.
				return dataSource != null;
			case 8:
				return datasourceProxy != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (substitutedAttribute: ");
		result.append(substitutedAttribute);
		result.append(", length: ");
		result.append(length);
		result.append(", offset: ");
		result.append(offset);
		result.append(", regEx: ");
		result.append(regEx);
		result.append(", substitutedString: ");
		result.append(substitutedString);
		result.append(", encode: ");
		result.append(encode);
		result.append(", varaibleName: ");
		result.append(varaibleName);
		result.append(')');
		return result.toString();
	}

	/**
	 * This clears whatever source is set, whether or not it is the given one.
	 */
	public void unlink(DataSource source) {
        setDataSource(null);
	}

	public int getUILength() {
        return uiLength;
	}

	public int getUIOffset() {
        return uiOffset;
	}

	public String getUIString() {
        return uiString;
	}

	public void setUILength(int i) {
        uiLength = i;
	}

	public void setUIOffset(int i) {
        uiOffset = i;
	}

	public void setUIString(String string) {
        uiString = string;
	}

	/**
	 * Removes this substituter from the consumers of the data source its proxy points to.
	 */
	public void processRemoval(LTTest rootElement) {
        // This looks up the source in the given root rather than in this element's own test. It
        // leaves the proxy and the cached field untouched.
        DataSourceProxy dataSourceProxy = getDatasourceProxy();
        if ( dataSourceProxy != null ) { //sanity check
            String href = dataSourceProxy.getHref();
            if ( href != null ) {
                DataSource dataSource = (DataSource)BehaviorUtil.findElementInTest(
                    		rootElement, href);
                if (dataSource != null)
                    dataSource.getConsumers().remove(this);
            }
        }
	}

} //SubstituterImpl
