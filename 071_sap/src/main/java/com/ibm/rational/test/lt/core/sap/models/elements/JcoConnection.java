package com.ibm.rational.test.lt.core.sap.models.elements;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * A connection of a SAP test to its system through the Java connector (JCo): host, system number,
 * client, user, password, language, and the other connector properties by their names.
 */
public class JcoConnection extends SapModelElement implements SubstituterHost {

	/** The connector's client properties that a connection may set. */
	public static final String[] JCO_PROPERTY_NAMES = { "jco.client.ashost", "jco.client.sysnr", //$NON-NLS-1$ //$NON-NLS-2$
			"jco.client.client", "jco.client.user", "jco.client.passwd", "jco.client.lang", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"jco.client.mshost", "jco.client.msserv", "jco.client.r3name", "jco.client.group", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"jco.client.saprouter", "jco.client.gwhost", "jco.client.gwserv", "jco.client.trace", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"jco.client.codepage" }; //$NON-NLS-1$

	public JcoConnection() {
		super();
	}

	public String getSapHost() {
		return getString("sapHost"); //$NON-NLS-1$
	}

	public void setSapHost(String host) {
		set("sapHost", host); //$NON-NLS-1$
	}

	public String getSapClient() {
		return getString("sapClient"); //$NON-NLS-1$
	}

	public void setSapClient(String client) {
		set("sapClient", client); //$NON-NLS-1$
	}

	public String getSapSystemNumber() {
		return getString("sapSystemNumber"); //$NON-NLS-1$
	}

	public void setSapSystemNumber(String number) {
		set("sapSystemNumber", number); //$NON-NLS-1$
	}

	public String getSapUser() {
		return getString("sapUser"); //$NON-NLS-1$
	}

	public void setSapUser(String user) {
		set("sapUser", user); //$NON-NLS-1$
	}

	public String getSapLanguage() {
		return getString("sapLanguage"); //$NON-NLS-1$
	}

	public void setSapLanguage(String language) {
		set("sapLanguage", language); //$NON-NLS-1$
	}

	public String getEncodedPassword() {
		return getString("encodedPassword"); //$NON-NLS-1$
	}

	public void setEncodedPassword(String password) {
		set("encodedPassword", password); //$NON-NLS-1$
	}

	public String getStarifiedPassword() {
		return SapCommandElement.starify(getEncodedPassword());
	}

	@SuppressWarnings("unchecked")
	private List<String> jcoProperties() {
		return (List<String>) get("jcoProperties"); //$NON-NLS-1$
	}

	/** A connector property by its name, or an attribute of the connection. */
	@Override
	public void setProperty(String name, String value) {
		if (eClass().getEStructuralFeature(name) != null) {
			super.setProperty(name, value);
			return;
		}
		List<String> properties = jcoProperties();
		for (int i = 0; i < properties.size(); i++) {
			if (properties.get(i).startsWith(name + "=")) { //$NON-NLS-1$
				properties.set(i, name + "=" + value); //$NON-NLS-1$
				return;
			}
		}
		properties.add(name + "=" + value); //$NON-NLS-1$
	}

	/** The value of a connector property, or null. */
	public String getProperty(String name) {
		for (String property : jcoProperties()) {
			if (property.startsWith(name + "=")) { //$NON-NLS-1$
				return property.substring(name.length() + 1);
			}
		}
		return null;
	}

	/** A connector property by its name (empty when unset), or an attribute of the connection. */
	@Override
	public String getStringProperty(String name) {
		if (eClass().getEStructuralFeature(name) != null) {
			return super.getStringProperty(name);
		}
		String value = getProperty(name);
		return value == null ? "" : value; //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) get("substituters"); //$NON-NLS-1$
	}
}
