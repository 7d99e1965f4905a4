/*
 * Implements the TN3270 connection on top of the socket connection without fields of its own:
 * every accessor passes a TN3270_CONNECT feature from ModelPackage.Literals to the reflective eGet
 * or eSet, so the values live wherever the inherited EMF machinery stores them. eStaticClass must
 * return TN3270_CONNECT for those features to belong to this object's class.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.impl.SckConnectImpl;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class Tn3270ConnectImpl extends SckConnectImpl implements Tn3270Connect {

	/**
	 * Protected, so code outside the package and its subclasses gets instances from
	 * ModelFactoryImpl.createTn3270Connect.
	 */
	protected Tn3270ConnectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The reflective eGet and eSet below only accept features of this class and its
		// supertypes.
		return ModelPackage.Literals.TN3270_CONNECT;
	}

	@SuppressWarnings("unchecked")
	public EList<SckPacket> getNegotiationPackets() {
		// The resolve flag is true, so proxies in the list resolve as they are read; the unchecked
		// cast matches the reference's element type, and the list returned is the model's own.
		return (EList<SckPacket>) eGet(ModelPackage.Literals.TN3270_CONNECT__NEGOTIATION_PACKETS, true);
	}

	public String getDeviceType() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONNECT__DEVICE_TYPE, true);
	}

	public void setDeviceType(String value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__DEVICE_TYPE, value);
	}

	public int getRows() {
		// eGet returns an Object; the cast to Integer unboxes it to the int result.
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONNECT__ROWS, true);
	}

	public void setRows(int value) {
		// The int is boxed to an Integer for eSet; the setters for columns and the other int
		// attributes work the same way.
		eSet(ModelPackage.Literals.TN3270_CONNECT__ROWS, value);
	}

	public int getColumns() {
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONNECT__COLUMNS, true);
	}

	public void setColumns(int value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__COLUMNS, value);
	}

	public String getRecordedLogicalUnit() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONNECT__RECORDED_LOGICAL_UNIT, true);
	}

	public void setRecordedLogicalUnit(String value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__RECORDED_LOGICAL_UNIT, value);
	}

	public String getRequestedLogicalUnit() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONNECT__REQUESTED_LOGICAL_UNIT, true);
	}

	public void setRequestedLogicalUnit(String value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__REQUESTED_LOGICAL_UNIT, value);
	}

	public String getDeviceName() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONNECT__DEVICE_NAME, true);
	}

	public void setDeviceName(String value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__DEVICE_NAME, value);
	}

	public boolean isEnhanced3270() {
		// Boolean attribute, unboxed the same way as the int ones.
		return (Boolean) eGet(ModelPackage.Literals.TN3270_CONNECT__ENHANCED3270, true);
	}

	public void setEnhanced3270(boolean value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__ENHANCED3270, value);
	}

	public int getEnhancedNegotiatedFunctions() {
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONNECT__ENHANCED_NEGOTIATED_FUNCTIONS, true);
	}

	public void setEnhancedNegotiatedFunctions(int value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__ENHANCED_NEGOTIATED_FUNCTIONS, value);
	}

	public String getServerTelnetOptions() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONNECT__SERVER_TELNET_OPTIONS, true);
	}

	public void setServerTelnetOptions(String value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__SERVER_TELNET_OPTIONS, value);
	}

	public String getClientTelnetOptions() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONNECT__CLIENT_TELNET_OPTIONS, true);
	}

	public void setClientTelnetOptions(String value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__CLIENT_TELNET_OPTIONS, value);
	}

	public SckSecureUpgrade getSecureUpgrade() {
		// With resolve true, a proxy in this reference is resolved before it is returned.
		return (SckSecureUpgrade) eGet(ModelPackage.Literals.TN3270_CONNECT__SECURE_UPGRADE, true);
	}

	public void setSecureUpgrade(SckSecureUpgrade value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__SECURE_UPGRADE, value);
	}

	public int getSecureUpgradeNegotiationIndex() {
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONNECT__SECURE_UPGRADE_NEGOTIATION_INDEX, true);
	}

	public void setSecureUpgradeNegotiationIndex(int value) {
		eSet(ModelPackage.Literals.TN3270_CONNECT__SECURE_UPGRADE_NEGOTIATION_INDEX, value);
	}
}
