package com.ibm.rational.test.lt.core.moeb.services.devices;

/** The service of the devices. */
public interface IDeviceService {
	/** The query of a list of devices. */
	public static class GetDeviceListArgs {
		public String query;
	}
}
