package com.ibm.rational.test.lt.core.moeb.model.transfer.devices;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;

/** The answer to taking or releasing a device: the device and how it went. */
public class ChangeOwnershipResponse {
	public String device_uid;
	public StatusLevel status;
}
