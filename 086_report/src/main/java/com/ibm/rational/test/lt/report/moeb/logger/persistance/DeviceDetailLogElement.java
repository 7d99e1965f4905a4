/*
 * Binds device details to devices.json, saved via JSONUtils and copied into both report zips.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;

public class DeviceDetailLogElement extends AbstractMoebLogElements<DeviceDetails>{

	@Override
	public String getFileName() {
		return "devices.json";
	}
}
