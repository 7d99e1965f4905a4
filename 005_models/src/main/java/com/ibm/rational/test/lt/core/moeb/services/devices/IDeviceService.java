package com.ibm.rational.test.lt.core.moeb.services.devices;

import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.ChangeOwnershipResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.RegisterResponse;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The service of the devices: they register, ping, are taken and released. */
public interface IDeviceService {
	/**
	 * The query of a list of devices ("PAGE" or "ALL"): a page from firstIndex, or, when it is
	 * negative, the page holding the device uid; only the selected operating systems' and the
	 * owner's devices when they are given, sorted by sortKey then sortKey2.
	 */
	public static class GetDeviceListArgs {
		public String query;
		public int pageSize;
		public int firstIndex = -1;
		public String uid;
		public String owner;
		public String sortKey;
		public String sortKey2;
		public boolean sortAscending = true;
		public OsType[] selectedOs;
	}

	/** The device to take or release, and its owner. */
	public static class ChangeOwnershipArgs {
		public String uid;
		public String owner;
	}

	@UrlEncodedAction("list")
	public AbstractPageResponse<DeviceDetails> getDeviceList(GetDeviceListArgs args) throws IOException;

	/** The device is posted as JSON. */
	@UrlEncodedAction("register")
	public RegisterResponse registerDevice(DeviceDetails device) throws IOException;

	@UrlEncodedAction("ping")
	public StatusMessage pingDevice(@RequestParameter("uid") String uid, @RequestParameter("state") DeviceAbstract.State state)
			throws IOException;

	@UrlEncodedAction("abstract")
	public DeviceAbstract getDeviceAbstract(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("takeOwnership")
	public ChangeOwnershipResponse takeOwnershipOfDevice(ChangeOwnershipArgs args) throws IOException;

	@UrlEncodedAction("releaseOwnership")
	public ChangeOwnershipResponse releaseOwnershipOfDevice(ChangeOwnershipArgs args) throws IOException;

	@UrlEncodedAction("delete")
	public StatusMessage deleteDevice(@RequestParameter("uid") String uid) throws IOException;
}
