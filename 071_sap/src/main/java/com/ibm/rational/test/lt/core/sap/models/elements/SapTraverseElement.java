package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A component of a recorded SAP GUI screen (its name, type, id, text, tooltip, bounds and sub
 * type), with the components in it.
 */
public class SapTraverseElement extends SapModelElement {

	public SapTraverseElement() {
		super();
	}

	public SapTraverseElement(String name, String type, String id, String text, String toolTip, String bounds,
			String subType, String timestamp) {
		super(name, timestamp);
		set("sapType", type); //$NON-NLS-1$
		set("sapId", id); //$NON-NLS-1$
		set("sapText", text); //$NON-NLS-1$
		set("sapToolTip", toolTip); //$NON-NLS-1$
		set("sapBounds", bounds); //$NON-NLS-1$
		set("sapSubType", subType); //$NON-NLS-1$
	}

	public String getSapType() {
		return getString("sapType"); //$NON-NLS-1$
	}

	public String getSapId() {
		return getString("sapId"); //$NON-NLS-1$
	}

	public String getSapText() {
		return getString("sapText"); //$NON-NLS-1$
	}

	public String getSapToolTip() {
		return getString("sapToolTip"); //$NON-NLS-1$
	}

	public String getSapBounds() {
		return getString("sapBounds"); //$NON-NLS-1$
	}

	public String getSapSubType() {
		return getString("sapSubType"); //$NON-NLS-1$
	}
}
