package com.ibm.rational.test.lt.models.behavior.moeb.device;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Devices File</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile#getListOfDevices <em>List Of Devices</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DevicePackage#getDevicesFile()
 * @model
 * @generated
 */
public interface DevicesFile extends EObject {
	/**
	 * Returns the value of the '<em><b>List Of Devices</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>List Of Devices</em>' reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DevicePackage#getDevicesFile_ListOfDevices()
	 * @model
	 * @generated
	 */
	EList<Device> getListOfDevices();

} // DevicesFile
