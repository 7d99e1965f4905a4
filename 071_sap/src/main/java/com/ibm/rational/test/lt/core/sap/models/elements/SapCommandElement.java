package com.ibm.rational.test.lt.core.sap.models.elements;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;

import org.eclipse.emf.common.util.EList;

/**
 * A value of a SAP command: its Java type and its text; the returned value of a method, the
 * expected value of a verification point or the text searched for in a tree.
 */
public class SapCommandElement extends SapModelElement implements SubstituterHost {

	public SapCommandElement() {
		super();
	}

	public SapCommandElement(String type, String value) {
		this();
		setSapType(type);
		setSapValue(value);
	}

	public String getSapType() {
		return getString("sapType"); //$NON-NLS-1$
	}

	public void setSapType(String type) {
		set("sapType", type); //$NON-NLS-1$
	}

	public String getSapValue() {
		return getString("sapValue"); //$NON-NLS-1$
	}

	public void setSapValue(String value) {
		set("sapValue", value); //$NON-NLS-1$
	}

	@Override
	public String getLabelName() {
		return getSapValue();
	}

	public boolean isSapReturn() {
		return getBoolean("sapReturn"); //$NON-NLS-1$
	}

	public void setSapReturn(boolean isReturn) {
		set("sapReturn", isReturn); //$NON-NLS-1$
	}

	public boolean isExpectedValue() {
		return getBoolean("expectedValue"); //$NON-NLS-1$
	}

	public void setExpectedValue(boolean expected) {
		set("expectedValue", expected); //$NON-NLS-1$
	}

	public boolean isSapText() {
		return getBoolean("sapText"); //$NON-NLS-1$
	}

	public void setSapText(boolean text) {
		set("sapText", text); //$NON-NLS-1$
	}

	/** Whether the value is an object of the SAP GUI scripting interface (a component), not a plain value. */
	public boolean isSapGuiApiType() {
		return SapTypeValueUtils.isSapGuiApiType(getSapType());
	}

	/** The password that the value holds. */
	public String getEncodedPassword() {
		return getSapValue();
	}

	public void setEncodedPassword(String password) {
		setSapValue(password);
	}

	/** The password as shown: one star a character. */
	public String getStarifiedPassword() {
		return starify(getSapValue());
	}

	static String starify(String password) {
		StringBuilder stars = new StringBuilder();
		for (int i = 0; password != null && i < password.length(); i++) {
			stars.append('*');
		}
		return stars.toString();
	}

	/** Whether the text is only stars (a password as shown). */
	public static boolean isStarifiedString(String text) {
		return text != null && text.length() != 0 && text.replace("*", "").length() == 0; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) get("substituters"); //$NON-NLS-1$
	}
}
