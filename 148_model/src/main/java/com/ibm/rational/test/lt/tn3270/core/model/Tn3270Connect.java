/*
 * Declares a TN3270 connection element, joining the socket connection with tester actions and
 * adding the telnet negotiation packets, terminal size and type, logical unit names, enhanced mode
 * settings and a secure upgrade.
 */
package com.ibm.rational.test.lt.tn3270.core.model;

import org.eclipse.emf.common.util.EList;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;

/**
 * A TN3270 connection: the socket connection, the telnet negotiation and the terminal it asks for.
 */
public interface Tn3270Connect extends SckConnect, Tn3270TesterAction {

	/**
	 * Returns the live list, so adding or removing packets changes the model itself.
	 */
	EList<SckPacket> getNegotiationPackets();

	String getDeviceType();

	void setDeviceType(String value);

	int getRows();

	void setRows(int value);

	int getColumns();

	void setColumns(int value);

	String getRecordedLogicalUnit();

	void setRecordedLogicalUnit(String value);

	String getRequestedLogicalUnit();

	void setRequestedLogicalUnit(String value);

	String getDeviceName();

	void setDeviceName(String value);

	boolean isEnhanced3270();

	void setEnhanced3270(boolean value);

	int getEnhancedNegotiatedFunctions();

	void setEnhancedNegotiatedFunctions(int value);

	String getServerTelnetOptions();

	void setServerTelnetOptions(String value);

	String getClientTelnetOptions();

	void setClientTelnetOptions(String value);

	SckSecureUpgrade getSecureUpgrade();

	void setSecureUpgrade(SckSecureUpgrade value);

	/**
	 * An int kept apart from the upgrade object, set and read through its own accessors.
	 */
	int getSecureUpgradeNegotiationIndex();

	void setSecureUpgradeNegotiationIndex(int value);
}
