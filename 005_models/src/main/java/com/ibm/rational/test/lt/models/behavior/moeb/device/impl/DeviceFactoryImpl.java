/*
 * Builds model objects for the device package by switching on the classifier ID of the requested
 * EClass or EDataType, and turns the two device enum types to and from strings. Data types it does
 * not handle go to the EFactoryImpl defaults, while unknown classes end in an
 * IllegalArgumentException.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.device.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicePackage;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/** Makes devices and device files, and reads and writes the devices' status and system. */
public class DeviceFactoryImpl extends EFactoryImpl implements DeviceFactory {

	/**
	 * Returns a fresh factory on each call; nothing here caches or registers it.
	 */
	public static DeviceFactory init() {
		return new DeviceFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the device and devices-file classes can be built; any other classifier ID, such as
		// one from another package, ends in an IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case DevicePackage.DEVICE:
				return createDevice();
			case DevicePackage.DEVICES_FILE:
				return createDevicesFile();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		Object result;
		switch (eDataType.getClassifierID()) {
			case DevicePackage.DEVICE_STATUS:
				result = DeviceStatus.get(initialValue);
				break;
			case DevicePackage.DEVICE_OS:
				result = DeviceOS.get(initialValue);
				break;
			default:
				return super.createFromString(eDataType, initialValue);
		}
		// A null from get means the text matched no literal, so reading an unknown status string
		// fails instead of storing null.
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case DevicePackage.DEVICE_STATUS:
			case DevicePackage.DEVICE_OS:
				// A null value stays null instead of failing; any other value is written as its
				// toString text.
				return instanceValue == null ? null : instanceValue.toString();
			default:
				return super.convertToString(eDataType, instanceValue);
		}
	}

	public Device createDevice() {
		return new DeviceImpl();
	}

	public DevicesFile createDevicesFile() {
		return new DevicesFileImpl();
	}

	public DevicePackage getDevicePackage() {
		return (DevicePackage) getEPackage();
	}
}
