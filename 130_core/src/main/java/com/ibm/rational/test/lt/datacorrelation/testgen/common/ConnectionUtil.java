package com.ibm.rational.test.lt.datacorrelation.testgen.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;

/**
 * The server connection of a test in variables: a variable of the host name and one of the port
 * (in the test's server connections container), which the host and port attributes of the
 * connections take their values from.
 */
public class ConnectionUtil {

	private static final String HOST = "host"; //$NON-NLS-1$
	private static final String PORT = "port"; //$NON-NLS-1$

	private ConnectionUtil() {
	}

	/** @return the variable of the host name (the one of that name and value, else a new one) */
	public static CBVar createHostVar(CBTest test, String host) {
		return LTVarUtil.getInstance().getVarByValue(getContainer(test), host, host);
	}

	/** @return the variable of the port of the host's variable, placed after it */
	public static CBVar createPortVar(CBTest test, CBVar hostVar, String port) {
		CBVarContainer cont = getContainer(test);
		String name = hostVar.getName() + '_' + PORT;
		CBVar existing = LTVarUtil.getInstance().getVar(cont, name);
		if (existing != null && port.equals(LTVarUtil.getInstance().getStringValue(existing.getInitialValue()))) {
			return existing;
		}
		int index = cont.getElements().indexOf(hostVar);
		CBVar before = index >= 0 && index + 1 < cont.getElements().size() && cont.getElements().get(index + 1) instanceof CBVar
				? (CBVar) cont.getElements().get(index + 1) : null;
		return LTVarUtil.getInstance().createVariable(cont, before, name, port);
	}

	private static CBVarContainer getContainer(CBTest test) {
		return LTVarUtil.getInstance().getContainer((LTTest) test, LTVarUtil.SERVERCONNECTION);
	}

	/**
	 * Substitutes the host name and the port in the host and port attributes of the element, from
	 * their variables.
	 * @return the substituters of the host and of the port; null for an attribute that doesn't hold
	 * its value
	 */
	public static Substituter[] makeCorrelation(SubstituterHost suhost, String host, String port, CBVar hostVar, CBVar portVar) throws DCException {
		return new Substituter[] { correlate(suhost, HOST, host, hostVar), correlate(suhost, PORT, port, portVar) };
	}

	private static Substituter correlate(SubstituterHost suhost, String attribute, String value, CBVar var) throws DCException {
		String text = suhost.getAttributeValue(attribute);
		int offset = text == null ? -1 : text.indexOf(value);
		if (offset < 0) {
			return null;
		}
		DCStringLocator loc = new DCStringLocator((CBActionElement) suhost, offset, value.length(), value, attribute, null);
		Substituter sub = DataCorrelator.getInstance().addCorrelation(loc, var);
		sub.setName(var.getName());
		sub.setCreatedBy(CreationType.MANUAL);
		return sub;
	}
}
