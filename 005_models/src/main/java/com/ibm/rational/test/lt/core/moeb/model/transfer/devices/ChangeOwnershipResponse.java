package com.ibm.rational.test.lt.core.moeb.model.transfer.devices;

/** The answer to taking or releasing a device. */
public class ChangeOwnershipResponse {
}
