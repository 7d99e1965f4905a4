package com.ibm.rational.test.lt.core.sap.models.elements;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.osgi.util.NLS;

/**
 * An event of the user on a SAP GUI component, found by its id (recorded id kept aside), with the
 * commands that it did on it and the delay before it.
 */
public class SapEvent extends SapModelElement {

	public static final String PASSWORD_FIELD_TYPE = "GuiPasswordField"; //$NON-NLS-1$

	public SapEvent() {
		super();
	}

	public SapEvent(String name, String type, String id, String timestamp) {
		super(name, timestamp);
		set("sapType", type); //$NON-NLS-1$
		set("sapId", id); //$NON-NLS-1$
		set("sapRecId", id); //$NON-NLS-1$
		set("sapDelayUnit", "MS"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getSapType() {
		return getString("sapType"); //$NON-NLS-1$
	}

	public String getSapId() {
		return getString("sapId"); //$NON-NLS-1$
	}

	public void setSapId(String id) {
		set("sapId", id); //$NON-NLS-1$
	}

	/** The id of the component as recorded. */
	public String getSapRecId() {
		return getString("sapRecId"); //$NON-NLS-1$
	}

	public void setSapRecId(String id) {
		set("sapRecId", id); //$NON-NLS-1$
	}

	public long getSapDelay() {
		return getLong("sapDelay"); //$NON-NLS-1$
	}

	public void setSapDelay(long delay) {
		set("sapDelay", delay); //$NON-NLS-1$
	}

	public String getSapDelayUnit() {
		return getString("sapDelayUnit"); //$NON-NLS-1$
	}

	public void setSapDelayUnit(String unit) {
		set("sapDelayUnit", unit); //$NON-NLS-1$
	}

	public boolean getSapUseRegExpInId() {
		return getBoolean("sapUseRegExpInId"); //$NON-NLS-1$
	}

	public void setSapUseRegExpInId(boolean use) {
		set("sapUseRegExpInId", use); //$NON-NLS-1$
	}

	public boolean isSapCompoundEvent() {
		return getBoolean("sapCompoundEvent"); //$NON-NLS-1$
	}

	public void setSapCompoundEvent(boolean compound) {
		set("sapCompoundEvent", compound); //$NON-NLS-1$
	}

	/** Whether the component is a password field. */
	public boolean isSapPassword() {
		return PASSWORD_FIELD_TYPE.equals(getSapType());
	}

	/** Why this id can't find a component (empty, or a regular expression that doesn't compile), or null. */
	public String checkSapId(String id) {
		if (id == null || id.trim().length() == 0) {
			return ModelsElementsMessages.SapEventEmptyId;
		}
		if (getSapUseRegExpInId()) {
			try {
				Pattern.compile(id);
			} catch (PatternSyntaxException e) {
				return NLS.bind(ModelsElementsMessages.SapEventBadRegExpId, e.getDescription());
			}
		}
		return null;
	}
}
