package com.ibm.rational.test.lt.core.moeb.model.transfer.recording;

import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;

/**
 * A recording that a device made of an application: the recording's uid, the application's and
 * the device's, the device's details, when it was made, and the names of its uploaded files.
 */
public class ApplicationRecording {
	public String recording_uid;
	public String app_uid;
	public String device_uid;
	public DeviceDetails device_details;
	public long recording_date;
	public String[] file_names;
}
