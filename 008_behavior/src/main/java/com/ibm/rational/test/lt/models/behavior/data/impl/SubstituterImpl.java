/*
 * Models one substitution: which attribute of the parent element is replaced, the range inside
 * that attribute's value, and the linked data source. Each property is exposed as an EMF feature
 * numbered 5 to 15, through both typed accessors and the eGet/eSet/eUnset/eIsSet switches. The
 * data-source link is stored as a proxy holding the source's id, which getDataSource resolves
 * lazily in the owning test; setDataSource keeps that proxy and the source's consumer lists in
 * step. A second set of unnotified UI fields holds the range as shown in the editor: toDisplay
 * derives them from the model range, and toModel writes them back, converting through the host's
 * charset when the attribute is asciified.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.CreationType;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstitutionType;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;
import com.ibm.rational.test.lt.provider.util.MiscUtil;

import java.io.UnsupportedEncodingException;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class SubstituterImpl extends LTBlockImpl implements Substituter {
	/**
	 * Names the parent attribute whose value is substituted; it is the key passed to the host's
	 * getCharset/getAttributeValue and to isAsciified.
	 */
	protected static final String SUBSTITUTED_ATTRIBUTE_EDEFAULT = ""; //$NON-NLS-1$
	protected String substitutedAttribute = SUBSTITUTED_ATTRIBUTE_EDEFAULT;
	protected static final int LENGTH_EDEFAULT = 0;
	/**
	 * Together with offset, the range within the raw attribute value; toDisplay converts only when
	 * both are zero or more.
	 */
	protected int length = LENGTH_EDEFAULT;
	protected static final int OFFSET_EDEFAULT = 0;
	protected int offset = OFFSET_EDEFAULT;
	protected static final String REG_EX_EDEFAULT = ""; //$NON-NLS-1$
	protected String regEx = REG_EX_EDEFAULT;
	protected static final String SUBSTITUTED_STRING_EDEFAULT = ""; //$NON-NLS-1$
	protected String substitutedString = SUBSTITUTED_STRING_EDEFAULT;
	protected static final boolean ENCODE_EDEFAULT = false;
	protected boolean encode = ENCODE_EDEFAULT;
	protected static final String VARAIBLE_NAME_EDEFAULT = ""; //$NON-NLS-1$
	protected String varaibleName = VARAIBLE_NAME_EDEFAULT;
	/**
	 * Cache of the resolved link; it may stay null while datasourceProxy still holds an href,
	 * until getDataSource looks it up.
	 */
	protected DataSource dataSource;
	/**
	 * Holds the data source's id as its href; this is what persists the link.
	 */
	protected DataSourceProxy datasourceProxy;
	protected static final CreationType CREATED_BY_EDEFAULT = CreationType.AUTOMATIC;
	/**
	 * Never null after setCreatedBy, which maps null to this default.
	 */
	protected CreationType createdBy = CREATED_BY_EDEFAULT;
	protected SubstitutionType substitutionType;
	/**
	 * A value of -1 means the display range has not been computed; modifyText tests uiOffset for
	 * this. These three fields send no notifications and have no feature id.
	 */
	protected int uiOffset = -1;
	protected int uiLength = -1;
	protected String uiString = null;

	protected SubstituterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DataPackage.Literals.SUBSTITUTER;
	}

	public String getSubstitutedAttribute() {
		return substitutedAttribute;
	}

	public void setSubstitutedAttribute(String newSubstitutedAttribute) {
		String oldSubstitutedAttribute = substitutedAttribute;
		substitutedAttribute = newSubstitutedAttribute;
		// The feature id in each notification must match the case numbers in the eGet/eSet
		// switches below.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSubstitutedAttribute, substitutedAttribute));
	}

	public int getLength() {
		return length;
	}

	/**
	 * Counts encoded bytes, not characters: for example, "é" gives 2 in UTF-8 and 1 in ISO-8859-1.
	 * An unsupported charset name falls back to the platform default encoding.
	 */
	public int getSubstitutionLength(String charset) {
		try {
			return getSubstitutedString().getBytes(charset).length;
		} catch (UnsupportedEncodingException e) {
			return getSubstitutedString().getBytes().length;
		}
	}

	public void setLength(int newLength) {
		int oldLength = length;
		length = newLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldLength, length));
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int newOffset) {
		int oldOffset = offset;
		offset = newOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOffset, offset));
	}

	public String getRegEx() {
		return regEx;
	}

	public void setRegEx(String newRegEx) {
		String oldRegEx = regEx;
		regEx = newRegEx;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldRegEx, regEx));
	}

	public String getSubstitutedString() {
		return substitutedString;
	}

	public void setSubstitutedString(String newSubstitutedString) {
		String oldSubstitutedString = substitutedString;
		substitutedString = newSubstitutedString;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSubstitutedString, substitutedString));
	}

	public boolean isEncode() {
		return encode;
	}

	public void setEncode(boolean newEncode) {
		boolean oldEncode = encode;
		encode = newEncode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldEncode, encode));
	}

	public String getVaraibleName() {
		return varaibleName;
	}

	public void setVaraibleName(String newVaraibleName) {
		String oldVaraibleName = varaibleName;
		// The stored name is the cleaned-up form, so it can differ from the argument, and the
		// notification reports the cleaned value.
		varaibleName = MiscUtil.cleanUpString(newVaraibleName);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldVaraibleName, varaibleName));
	}

	public com.ibm.rational.test.lt.models.behavior.data.DataSource getDataSource() {
		// try resolving the dataSource reference
		if (dataSource == null && datasourceProxy != null) {
			String id = datasourceProxy.getHref();
			dataSource = (com.ibm.rational.test.lt.models.behavior.data.DataSource) BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
		}
		return dataSource;
	}

	public com.ibm.rational.test.lt.models.behavior.data.DataSource basicGetDataSource() {
		return dataSource;
	}

	public void setDataSource(com.ibm.rational.test.lt.models.behavior.data.DataSource newDataSource) {
		// Uses the resolving getter, so a link loaded only as a proxy is still found and unlinked
		// below.
		com.ibm.rational.test.lt.models.behavior.data.DataSource oldDataSource = getDataSource();
		this.dataSource = newDataSource;
		// With an unchanged link nothing needs unlinking; if both are null, the proxy is still
		// cleared so an href that could not be resolved does not linger.
		if (newDataSource == oldDataSource) {
			if (newDataSource == null) {
				setDatasourceProxy(null);
			}
			return;
		}
		// remove this substitution element from the old data source's
		// consumer proxies and consumers lists
		if (oldDataSource != null) {
			// Both the consumer-proxy entry and the direct consumer entry must go, or the old
			// source would still list this substituter.
			ProxyElement e = LTTestUtil.findProxy(this, oldDataSource.getConsumersProxy());
			if (e != null) {
				oldDataSource.getConsumersProxy().remove(e);
			}

			oldDataSource.getConsumers().remove(this);
		}

		// Clearing the link also drops the proxy, so the href is not persisted.
		if (newDataSource == null) {
			setDatasourceProxy(null);
			return;
		}

		// point the proxy at the new data source
		if (getDatasourceProxy() == null) {
			setDatasourceProxy(new DataSourceProxyImpl());
		}
		getDatasourceProxy().setHref(newDataSource.getId());

		// add this substitution element to the new data source's consumers
		newDataSource.getConsumers().add(this);
	}

	public DataSourceProxy getDatasourceProxy() {
		return datasourceProxy;
	}

	/**
	 * Assigns the field without any inverse bookkeeping and appends a SET notification to the
	 * chain, for the caller to dispatch. It is used by setDatasourceProxy and by eInverseRemove.
	 */
	public NotificationChain basicSetDatasourceProxy(DataSourceProxy newDatasourceProxy, NotificationChain msgs) {
		DataSourceProxy oldDatasourceProxy = datasourceProxy;
		datasourceProxy = newDatasourceProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldDatasourceProxy, newDatasourceProxy);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	/**
	 * Follows the EMF containment pattern: the old proxy is detached and the new one attached (-14
	 * is EMF's opposite-feature encoding, -1 - 13), then all notifications are dispatched once.
	 * Setting the same object only sends a touch notification with identical old and new values.
	 */
	public void setDatasourceProxy(DataSourceProxy newDatasourceProxy) {
		if (newDatasourceProxy != datasourceProxy) {
			NotificationChain msgs = null;
			if (datasourceProxy != null)
				msgs = ((InternalEObject) datasourceProxy).eInverseRemove(this, -14, null, msgs);
			if (newDatasourceProxy != null)
				msgs = ((InternalEObject) newDatasourceProxy).eInverseAdd(this, -14, null, msgs);
			msgs = basicSetDatasourceProxy(newDatasourceProxy, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, newDatasourceProxy, newDatasourceProxy));
	}

	public CreationType getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(CreationType newCreatedBy) {
		CreationType oldCreatedBy = createdBy;
		createdBy = newCreatedBy ==null ? CREATED_BY_EDEFAULT : newCreatedBy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldCreatedBy, createdBy));
	}

	public SubstitutionType getSubstitutionType() {
		return substitutionType;
	}

	public NotificationChain basicSetSubstitutionType(SubstitutionType newSubstitutionType, NotificationChain msgs) {
		SubstitutionType oldSubstitutionType = substitutionType;
		substitutionType = newSubstitutionType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldSubstitutionType, newSubstitutionType);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	/**
	 * Uses the same containment pattern as setDatasourceProxy, for feature 15 (opposite id -16).
	 */
	public void setSubstitutionType(SubstitutionType newSubstitutionType) {
		if (newSubstitutionType != substitutionType) {
			NotificationChain msgs = null;
			if (substitutionType != null)
				msgs = ((InternalEObject) substitutionType).eInverseRemove(this, -16, null, msgs);
			if (newSubstitutionType != null)
				msgs = ((InternalEObject) newSubstitutionType).eInverseAdd(this, -16, null, msgs);
			msgs = basicSetSubstitutionType(newSubstitutionType, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newSubstitutionType, newSubstitutionType));
	}

	/**
	 * First copies the UI range into the model unchanged, so those values remain when no
	 * conversion applies. When the attribute is asciified on a SubstituterHost parent, the range
	 * is mapped back into raw coordinates using the host's charset for that attribute. Returns
	 * null on every path.
	 */
	public String toModel(String charset) {
		setOffset(getUIOffset());
		setLength(getUILength());
		setSubstitutedString(getUIString());

		// A UI offset or length of -1 means no display range was computed, so no conversion is
		// attempted.
		if (uiOffset >= 0 && uiLength >= 0 && isAsciified(substitutedAttribute)) {
			CBActionElement parent = getParent();
			if (parent instanceof SubstituterHost) {
				SubstituterHost host = (SubstituterHost) parent;
				String charset2 = host.getCharset(getSubstitutedAttribute());
				String value = host.getAttributeValue(getSubstitutedAttribute());
				// If the attribute has no value, the model keeps the raw UI numbers copied above.
				if (value == null)
					return null;

				// Converts the whole attribute value, so the UI offset and length index the same
				// display text they were measured against.
				String allUIString = LTTestUtil.convertToDisplay(value, charset2);

				AsciifyData data = AsciifyData.create(allUIString, getUIOffset(), getUILength());
				LTTestUtil.convertToModel(data, charset2);
				setOffset(data.outOffset);
				setLength(data.outLength);
				setSubstitutedString(data.outString);
			}
		}
		return null;
	}

	/**
	 * Inverse of toModel: it seeds the UI fields from the model, then converts them only when the
	 * attribute is asciified on a host parent.
	 */
	public String toDisplay(String charset) {
		setUIOffset(getOffset());
		setUILength(getLength());
		setUIString(getSubstitutedString());

		if (offset >= 0 && length >= 0 && isAsciified(substitutedAttribute)) {
			CBActionElement parent = getParent();
			if (parent instanceof SubstituterHost) {
				SubstituterHost host = (SubstituterHost) parent;
				String charset2 = host.getCharset(getSubstitutedAttribute());
				String value = host.getAttributeValue(getSubstitutedAttribute());
				if (value == null)
					return null;
				// Model offsets index the raw value directly, so no prior conversion of the value
				// is needed here.
				AsciifyData data = AsciifyData.create(value, getOffset(), getLength());
				LTTestUtil.convertToDisplay(data, charset2);
				setUIOffset(data.outOffset);
				setUILength(data.outLength);
				setUIString(data.outString);
			}
		}
		return null;
	}

	/**
	 * A parent that is not LTInternational counts as not asciified; toModel and toDisplay then
	 * leave the two ranges identical.
	 */
	public boolean isAsciified(String attribute) {
		CBActionElement parent = getParent();
		if (parent instanceof LTInternational) {
			LTInternational sampler = (LTInternational) parent;
			return sampler.isAsciified(attribute);
		}

		return false;
	}

	/**
	 * Shifts this substitution after an edit made earlier in the same text; lengths are not
	 * changed. For example, with uiOffset 20, an edit at display offset 10 that adds 3 display and
	 * 5 model characters gives uiOffset 23 and offset + 5.
	 */
	public void modifyText(int lastUIOffset, int lengthModel, int lengthUI) {
		// Fills the display range first, so the comparison below uses a real offset rather than
		// -1.
		if (getUIOffset() < 0) {
			// compute the display range first
			toDisplay(null);
		}
		if (getUIOffset() >= lastUIOffset) {
			setOffset(getOffset() + lengthModel);
			setUIOffset(getUIOffset() + lengthUI);
		}
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 13:
			return basicSetDatasourceProxy(null, msgs);
		case 15:
			return basicSetSubstitutionType(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return getSubstitutedAttribute();
		case 6:
			return getLength();
		case 7:
			return getOffset();
		case 8:
			return getRegEx();
		case 9:
			return getSubstitutedString();
		case 10:
			return isEncode();
		case 11:
			return getVaraibleName();
		case 12:
			if (resolve)
				return getDataSource();
			return basicGetDataSource();
		case 13:
			return getDatasourceProxy();
		case 14:
			return getCreatedBy();
		case 15:
			return getSubstitutionType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setSubstitutedAttribute((String) newValue);
			return;
		case 6:
			setLength(((Integer) newValue).intValue());
			return;
		case 7:
			setOffset(((Integer) newValue).intValue());
			return;
		case 8:
			setRegEx((String) newValue);
			return;
		case 9:
			setSubstitutedString((String) newValue);
			return;
		case 10:
			setEncode(((Boolean) newValue).booleanValue());
			return;
		case 11:
			setVaraibleName((String) newValue);
			return;
		case 12:
			setDataSource((DataSource) newValue);
			return;
		case 13:
			setDatasourceProxy((DataSourceProxy) newValue);
			return;
		case 14:
			setCreatedBy((CreationType) newValue);
			return;
		case 15:
			setSubstitutionType((SubstitutionType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			setSubstitutedAttribute(SUBSTITUTED_ATTRIBUTE_EDEFAULT);
			return;
		case 6:
			setLength(LENGTH_EDEFAULT);
			return;
		case 7:
			setOffset(OFFSET_EDEFAULT);
			return;
		case 8:
			setRegEx(REG_EX_EDEFAULT);
			return;
		case 9:
			setSubstitutedString(SUBSTITUTED_STRING_EDEFAULT);
			return;
		case 10:
			setEncode(ENCODE_EDEFAULT);
			return;
		case 11:
			setVaraibleName(VARAIBLE_NAME_EDEFAULT);
			return;
		case 12:
			setDataSource((DataSource) null);
			return;
		case 13:
			setDatasourceProxy((DataSourceProxy) null);
			return;
		case 14:
			setCreatedBy(CREATED_BY_EDEFAULT);
			return;
		case 15:
			setSubstitutionType((SubstitutionType) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			return SUBSTITUTED_ATTRIBUTE_EDEFAULT == null ? substitutedAttribute != null : !SUBSTITUTED_ATTRIBUTE_EDEFAULT.equals(substitutedAttribute);
		case 6:
			return length != LENGTH_EDEFAULT;
		case 7:
			return offset != OFFSET_EDEFAULT;
		case 8:
			return REG_EX_EDEFAULT == null ? regEx != null : !REG_EX_EDEFAULT.equals(regEx);
		case 9:
			return SUBSTITUTED_STRING_EDEFAULT == null ? substitutedString != null : !SUBSTITUTED_STRING_EDEFAULT.equals(substitutedString);
		case 10:
			return encode != ENCODE_EDEFAULT;
		case 11:
			return VARAIBLE_NAME_EDEFAULT == null ? varaibleName != null : !VARAIBLE_NAME_EDEFAULT.equals(varaibleName);
		case 12:
			return dataSource != null;
		case 13:
			return datasourceProxy != null;
		case 14:
			return createdBy != CREATED_BY_EDEFAULT;
		case 15:
			return substitutionType != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the base form, without reading any fields.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (href: "); //$NON-NLS-1$
		result.append(getId());
		result.append(", parent href: "); //$NON-NLS-1$
		// A detached element has no parent, so null is printed.
		result.append(getParent() == null ? null : getParent().getId());
		result.append(", substitutedAttribute: "); //$NON-NLS-1$
		result.append(substitutedAttribute);
		result.append(", length: "); //$NON-NLS-1$
		result.append(length);
		result.append(", offset: "); //$NON-NLS-1$
		result.append(offset);
		result.append(", regEx: "); //$NON-NLS-1$
		result.append(regEx);
		result.append(", substitutedString: "); //$NON-NLS-1$
		result.append(substitutedString);
		result.append(", encode: "); //$NON-NLS-1$
		result.append(encode);
		result.append(", name: "); //$NON-NLS-1$
		result.append(getName());
		result.append(')');
		return result.toString();
	}

	/**
	 * Resolves the current link first, then clears both the link and the proxy, which also removes
	 * this element from the source's consumer lists.
	 */
	public void unlink(DataSource dataSource) {
		getDataSource();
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

	/**
	 * These UI setters send no notifications; the values are editing state and are not reachable
	 * through eGet.
	 */
	public void setUILength(int newLength) {
		uiLength = newLength;
	}

	public void setUIOffset(int newOffset) {
		uiOffset = newOffset;
	}

	public void setUIString(String newString) {
		uiString = newString;
	}

	@Override
	public void processRemoval(LTTest fromTest) {
		// this element is being deleted not moved, so deal with
		// associated data source
		if (isMoving())
			return;

		// Acts only when an href is present; the lookup is made in the test being left, and unlink
		// then detaches through the resolved link.
		DataSourceProxy proxy = getDatasourceProxy();
		if (proxy != null) {
			String href = proxy.getHref();
			if (href != null) {
				DataSource ds = (DataSource) BehaviorUtil.findElementInTest(fromTest, href);
				unlink(ds);
			}
		}
	}

	/**
	 * Every substituter reports itself as able to generate errors.
	 */
	public boolean isErrorGenerator() {
		return true;
	}

	@Override
	public CBActionElement doClone() {
		// The copy records the linked data source's id under the temporary attribute "datasrc";
		// nothing in this method links the copy itself.
		Substituter result = (Substituter) super.doClone();

		// record the href of the linked datasource
		if (this.getDataSource() != null) {
			result.setTempAttribute("datasrc", this.getDataSource().getId()); //$NON-NLS-1$
		}
		return result;
	}
}
