package com.ibm.rational.test.lt.core.sap.models.elements;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

import org.eclipse.emf.common.util.EList;

/**
 * The connection of a SAP test to its system: by a logon entry (type 0), a connection string
 * (1, 2), the current SAP GUI session (3), a shortcut file (4) or a portal session (6), with the
 * visual design recorded and played.
 */
public class SapConnection extends SapModelElement implements SubstituterHost {

	public SapConnection() {
		super();
	}

	/** A connection by its logon name (description), or by its connection string. */
	public SapConnection(String name, String description, String timestamp, boolean useConnectionByString) {
		this(useConnectionByString ? name : description, description, name, timestamp, useConnectionByString ? 1 : 0);
	}

	public SapConnection(String name, String logonSystemName, String connectionString, String timestamp, int connectionType) {
		super(name, timestamp);
		setSapLogonSystemName(logonSystemName);
		set("sapConnectionString", connectionString); //$NON-NLS-1$
		setSapConnectionType(connectionType);
	}

	public String getSapLogonSystemName() {
		return getString("sapLogonSystemName"); //$NON-NLS-1$
	}

	public void setSapLogonSystemName(String name) {
		set("sapLogonSystemName", name); //$NON-NLS-1$
	}

	public String getSapConnectionString() {
		return getString("sapConnectionString"); //$NON-NLS-1$
	}

	public int getSapConnectionType() {
		return getInt("sapConnectionType"); //$NON-NLS-1$
	}

	public void setSapConnectionType(int type) {
		set("sapConnectionType", type); //$NON-NLS-1$
	}

	/** Empty for a connection that no shortcut opens. */
	public String getSapShortcutFilename() {
		String value = getString("sapShortcutFilename"); //$NON-NLS-1$
		return value == null ? "" : value; //$NON-NLS-1$
	}

	public void setSapShortcutFilename(String fileName) {
		set("sapShortcutFilename", fileName); //$NON-NLS-1$
	}

	/** Empty for a connection that no shortcut opens. */
	public String getSapShortcutContent() {
		String value = getString("sapShortcutContent"); //$NON-NLS-1$
		return value == null ? "" : value; //$NON-NLS-1$
	}

	public void setSapShortcutContent(String content) {
		set("sapShortcutContent", content); //$NON-NLS-1$
	}

	public void setSapUseNewVisualDesign(boolean use) {
		set("sapUseNewVisualDesign", use); //$NON-NLS-1$
	}

	public void setSapNewVisualDesignTheme(String theme) {
		set("sapNewVisualDesignTheme", theme); //$NON-NLS-1$
	}

	public void setSapRecVisualDesignTheme(String theme) {
		set("sapRecVisualDesignTheme", theme); //$NON-NLS-1$
	}

	public void setSapNewVisualDesignSignature(boolean signature) {
		set("sapNewVisualDesignSignature", signature); //$NON-NLS-1$
	}

	public void setSapRecVisualDesignSignature(boolean signature) {
		set("sapRecVisualDesignSignature", signature); //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) get("substituters"); //$NON-NLS-1$
	}

	/** The text of the attribute of this name (data correlation reads and substitutes it), or null. */
	public String getAttributeValue(String attribute) {
		if (attribute == null || eClass().getEStructuralFeature(attribute) == null) {
			return null;
		}
		Object value = get(attribute);
		return value == null ? null : String.valueOf(value);
	}
}
