package com.ibm.rational.test.lt.models.behavior.moeb.device.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicePackage;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/** The file that lists the devices; its list is kept by EMF's reflective store of its class. */
public class DevicesFileImpl extends EObjectImpl implements DevicesFile {

	protected DevicesFileImpl() {
		eSetClass(DevicePackage.Literals.DEVICES_FILE);
	}

	@SuppressWarnings("unchecked")
	public EList<Device> getListOfDevices() {
		return (EList<Device>) eGet(DevicePackage.Literals.DEVICES_FILE__LIST_OF_DEVICES);
	}
}
