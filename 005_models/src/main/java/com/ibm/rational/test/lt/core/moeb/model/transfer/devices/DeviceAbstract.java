package com.ibm.rational.test.lt.core.moeb.model.transfer.devices;

import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;

/** What the services list of a device: its uid, description, system, state and owner. */
public class DeviceAbstract {

	/** The state of a device that the server knows. */
	public enum State {
		Connected, Disconnected, Ready, Running, Recording, WaitingConfirmation
	}

	public String uid;
	public String description;
	public OsType type = OsType.Unknown;
	public State state;
	public String owner;
}
