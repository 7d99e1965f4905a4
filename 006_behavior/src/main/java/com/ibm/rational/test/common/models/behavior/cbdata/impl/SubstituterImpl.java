/*
 * Holds one data substitution on an element's attribute as EMF features, read and written
 * reflectively through eGet and eSet: the attribute name, offset and length into its value, the
 * substituted text, its data source and proxy, a regular expression and more. Display-side offset,
 * length and text sit in plain fields beside them. toDisplay fills those fields from the model
 * values and toModel writes them back, remapping positions through AsciifyData when the parent
 * reports the attribute as asciified. modifyText keeps both positions in step after an edit to the
 * displayed value.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;
import org.eclipse.emf.ecore.EClass;

public class SubstituterImpl extends CBBlockImpl implements Substituter {

	public SubstituterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.SUBSTITUTER;
	}

	public String getSubstitutedAttribute() {
		// The true argument makes eGet resolve proxies; every model getter here reads its feature
		// the same way and casts the result.
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_ATTRIBUTE, true);
	}

	public void setSubstitutedAttribute(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_ATTRIBUTE, newValue);
	}

	public int getLength() {
		return (Integer) eGet(CbdataPackage.Literals.SUBSTITUTER__LENGTH, true);
	}

	public void setLength(int newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__LENGTH, newValue);
	}

	public int getOffset() {
		return (Integer) eGet(CbdataPackage.Literals.SUBSTITUTER__OFFSET, true);
	}

	public void setOffset(int newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__OFFSET, newValue);
	}

	public String getRegEx() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__REG_EX, true);
	}

	public void setRegEx(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__REG_EX, newValue);
	}

	public String getSubstitutedString() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_STRING, true);
	}

	public void setSubstitutedString(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTED_STRING, newValue);
	}

	public boolean isEncode() {
		return (Boolean) eGet(CbdataPackage.Literals.SUBSTITUTER__ENCODE, true);
	}

	public void setEncode(boolean newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__ENCODE, newValue);
	}

	public String getVaraibleName() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER__VARAIBLE_NAME, true);
	}

	public void setVaraibleName(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__VARAIBLE_NAME, newValue);
	}

	public DataSource getDataSource() {
		return (DataSource) eGet(CbdataPackage.Literals.SUBSTITUTER__DATA_SOURCE, true);
	}

	public void setDataSource(DataSource newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__DATA_SOURCE, newValue);
	}

	public DataSourceProxy getDatasourceProxy() {
		return (DataSourceProxy) eGet(CbdataPackage.Literals.SUBSTITUTER__DATASOURCE_PROXY, true);
	}

	public void setDatasourceProxy(DataSourceProxy newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__DATASOURCE_PROXY, newValue);
	}

	public CreationType getCreatedBy() {
		return (CreationType) eGet(CbdataPackage.Literals.SUBSTITUTER__CREATED_BY, true);
	}

	public void setCreatedBy(CreationType newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__CREATED_BY, newValue);
	}

	public SubstitutionType getSubstitutionType() {
		return (SubstitutionType) eGet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTION_TYPE, true);
	}

	public void setSubstitutionType(SubstitutionType newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER__SUBSTITUTION_TYPE, newValue);
	}

	/**
	 * Display-side copies that live only in this object, not in the EMF features; -1 marks offset
	 * and length as not yet computed, which modifyText checks before using them.
	 */
	protected int uiOffset = -1;

	protected int uiLength = -1;

	protected String uiString;

	public int getUIOffset() {
		return uiOffset;
	}

	public void setUIOffset(int offset) {
		uiOffset = offset;
	}

	public int getUILength() {
		return uiLength;
	}

	public void setUILength(int length) {
		uiLength = length;
	}

	public String getUIString() {
		return uiString;
	}

	public void setUIString(String string) {
		uiString = string;
	}

	/** Display values equal the model values unless the attribute is asciified by the host. */
	public String toModel(String charset) {
		// The display values are copied first, so when no remapping applies the model simply takes
		// them unchanged.
		setOffset(getUIOffset());
		setLength(getUILength());
		setSubstitutedString(getUIString());
		// Remapping needs non-negative positions, an asciified attribute and a SubstituterHost
		// parent that supplies the value and its charset.
		if (uiOffset >= 0 && uiLength >= 0 && isAsciified(getSubstitutedAttribute()) && getParent() instanceof SubstituterHost) {
			SubstituterHost host = (SubstituterHost) getParent();
			String charset2 = host.getCharset(getSubstitutedAttribute());
			String value = host.getAttributeValue(getSubstitutedAttribute());
			if (value != null) {
				// The host holds the model form, so it is converted to display form first, making
				// the UI offset and length point into the text they were taken from;
				// convertToModel then maps that span back to model positions and text.
				AsciifyData data = AsciifyData.create(LTTestUtil.convertToDisplay(value, charset2), getUIOffset(), getUILength());
				LTTestUtil.convertToModel(data, charset2);
				setOffset(data.outOffset);
				setLength(data.outLength);
				setSubstitutedString(data.outString);
			}
		}
		// Results go into the fields; the return value is always null.
		return null;
	}

	public String toDisplay(String charset) {
		setUIOffset(getOffset());
		setUILength(getLength());
		setUIString(getSubstitutedString());
		if (getOffset() >= 0 && getLength() >= 0 && isAsciified(getSubstitutedAttribute()) && getParent() instanceof SubstituterHost) {
			SubstituterHost host = (SubstituterHost) getParent();
			String charset2 = host.getCharset(getSubstitutedAttribute());
			String value = host.getAttributeValue(getSubstitutedAttribute());
			if (value != null) {
				// The stored value is already in model form, so AsciifyData starts from it
				// directly and convertToDisplay yields the display offset, length and text.
				AsciifyData data = AsciifyData.create(value, getOffset(), getLength());
				LTTestUtil.convertToDisplay(data, charset2);
				setUIOffset(data.outOffset);
				setUILength(data.outLength);
				setUIString(data.outString);
			}
		}
		return null;
	}

	/** Asks the host, when it is an international element. */
	public boolean isAsciified(String attribute) {
		CBActionElement parent = getParent();
		// False for a parent that isn't a CBInternational, a null parent included.
		return parent instanceof CBInternational && ((CBInternational) parent).isAsciified(attribute);
	}

	/** The substitution moves when the edit is at or before it. */
	public void modifyText(int lastUIOffset, int lengthModel, int lengthUI) {
		// A negative UI offset means the display positions were never computed, so toDisplay fills
		// them before the comparison.
		if (getUIOffset() < 0)
			toDisplay(null);
		if (getUIOffset() >= lastUIOffset) {
			// Each offset moves by its own amount, as one edit can differ in length between the
			// two forms: adding 3 display and 6 model characters at UI offset 5 moves a
			// substitution at UI 10, model 20 to UI 13, model 26; its length stays.
			setOffset(getOffset() + lengthModel);
			setUIOffset(getUIOffset() + lengthUI);
		}
	}
}
