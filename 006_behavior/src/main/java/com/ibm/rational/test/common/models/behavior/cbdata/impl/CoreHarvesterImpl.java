/*
 * Abstract EMF data source that records which attribute of its parent element a value was
 * harvested from, plus that value's offset, length and text. The model fields are read and written
 * reflectively through eGet and eSet. A second set of display positions (uiOffset, uiLength,
 * uiString) lives in plain Java fields outside the model. toDisplay copies model positions into
 * the display fields, and toModel copies them back. When the parent is a CBInternational that
 * reports the attribute as asciified and is also a DataSourceHost, each direction is remapped
 * through AsciifyData with the host's charset for that attribute. modifyText shifts both position
 * sets after an edit that lies earlier in the text.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;
import org.eclipse.emf.ecore.EClass;

public abstract class CoreHarvesterImpl extends DataSourceImpl implements CoreHarvester {

	public CoreHarvesterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.CORE_HARVESTER;
	}

	public String getHarvestedAttribute() {
		return (String) eGet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_ATTRIBUTE, true);
	}

	public void setHarvestedAttribute(String newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_ATTRIBUTE, newValue);
	}

	public String getHarvestedString() {
		return (String) eGet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_STRING, true);
	}

	public void setHarvestedString(String newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__HARVESTED_STRING, newValue);
	}

	public int getLength() {
		return (Integer) eGet(CbdataPackage.Literals.CORE_HARVESTER__LENGTH, true);
	}

	public void setLength(int newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__LENGTH, newValue);
	}

	public int getOffset() {
		return (Integer) eGet(CbdataPackage.Literals.CORE_HARVESTER__OFFSET, true);
	}

	public void setOffset(int newValue) {
		eSet(CbdataPackage.Literals.CORE_HARVESTER__OFFSET, newValue);
	}

	/**
	 * -1 marks display positions that have not been derived yet; modifyText tests for a negative
	 * value to decide whether to call toDisplay first, and toModel skips remapping while either
	 * value is negative.
	 */
	protected int uiOffset = -1;

	protected int uiLength = -1;

	/**
	 * Display text matching uiOffset and uiLength; null until toDisplay or setUIString fills it.
	 */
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
		// The display values are copied across first, so the model holds them unchanged whenever
		// remapping is skipped: negative positions, an attribute that is not asciified, a parent
		// that is not a host, or a null attribute value.
		setOffset(getUIOffset());
		setLength(getUILength());
		setHarvestedString(getUIString());
		if (uiOffset >= 0 && uiLength >= 0 && isAsciified(getHarvestedAttribute()) && getParent() instanceof DataSourceHost) {
			DataSourceHost host = (DataSourceHost) getParent();
			// The charset argument is not read here; the charset comes from the host for the
			// harvested attribute.
			String charset2 = host.getCharset(getHarvestedAttribute());
			String value = host.getAttributeValue(getHarvestedAttribute());
			if (value != null) {
				// The UI offset and length point into the display form of the attribute. The raw
				// value is therefore converted to display first, and convertToModel then maps
				// those positions back into model coordinates.
				AsciifyData data = AsciifyData.create(LTTestUtil.convertToDisplay(value, charset2), getUIOffset(), getUILength());
				LTTestUtil.convertToModel(data, charset2);
				setOffset(data.outOffset);
				setLength(data.outLength);
				setHarvestedString(data.outString);
			}
		}
		// Always returns null; the result is left in the offset, length and harvested string
		// features.
		return null;
	}

	public String toDisplay(String charset) {
		setUIOffset(getOffset());
		setUILength(getLength());
		setUIString(getHarvestedString());
		if (getOffset() >= 0 && getLength() >= 0 && isAsciified(getHarvestedAttribute()) && getParent() instanceof DataSourceHost) {
			DataSourceHost host = (DataSourceHost) getParent();
			String charset2 = host.getCharset(getHarvestedAttribute());
			String value = host.getAttributeValue(getHarvestedAttribute());
			if (value != null) {
				// Here the positions start in model coordinates on the raw value, and
				// convertToDisplay maps them into display coordinates.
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
		// False whenever the parent is not a CBInternational, including a null parent, because
		// instanceof is false for null.
		return parent instanceof CBInternational && ((CBInternational) parent).isAsciified(attribute);
	}

	/** The harvested text moves when the edit is before it. */
	public void modifyText(int lastUIOffset, int lengthModel, int lengthUI) {
		// If display positions were never derived, derive them now so the shift below starts from
		// real values rather than -1; passing null is acceptable because toDisplay does not read
		// its charset argument.
		if (getUIOffset() < 0)
			toDisplay(null);
		// Only a harvest that starts strictly after the edit point moves; one at exactly
		// lastUIOffset stays. Example: UI offset 10, edit at 5 adding 3 model and 4 display
		// characters gives model offset +3 and UI offset 14.
		if (getUIOffset() > lastUIOffset) {
			setOffset(getOffset() + lengthModel);
			setUIOffset(getUIOffset() + lengthUI);
		}
	}
}
