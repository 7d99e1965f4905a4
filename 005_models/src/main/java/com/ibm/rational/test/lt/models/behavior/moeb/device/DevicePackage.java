package com.ibm.rational.test.lt.models.behavior.moeb.device;

import com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory
 * @model kind="package"
 * @generated
 */
public interface DevicePackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "device";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://device/1.0";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "device";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DevicePackage eINSTANCE = DevicePackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device <em>Device</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDevice()
	 * @generated
	 */
	int DEVICE = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__NAME = 0;
	/**
	 * The feature id for the '<em><b>Description</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__DESCRIPTION = 1;
	/**
	 * The feature id for the '<em><b>Uid</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__UID = 2;
	/**
	 * The feature id for the '<em><b>Status Msg</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__STATUS_MSG = 3;
	/**
	 * The feature id for the '<em><b>Owner</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__OWNER = 4;
	/**
	 * The feature id for the '<em><b>Properties</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__PROPERTIES = 5;
	/**
	 * The feature id for the '<em><b>API Level</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__API_LEVEL = 6;
	/**
	 * The feature id for the '<em><b>Locale</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__LOCALE = 7;
	/**
	 * The feature id for the '<em><b>Width</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__WIDTH = 8;
	/**
	 * The feature id for the '<em><b>Heigth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__HEIGTH = 9;
	/**
	 * The feature id for the '<em><b>Last Time Stamp</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__LAST_TIME_STAMP = 10;
	/**
	 * The feature id for the '<em><b>Is Simulator</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__IS_SIMULATOR = 11;
	/**
	 * The feature id for the '<em><b>Is Landscape</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__IS_LANDSCAPE = 12;
	/**
	 * The feature id for the '<em><b>Has GPS</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__HAS_GPS = 13;
	/**
	 * The feature id for the '<em><b>Has Phone</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__HAS_PHONE = 14;
	/**
	 * The feature id for the '<em><b>Has Bluetooth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__HAS_BLUETOOTH = 15;
	/**
	 * The feature id for the '<em><b>Status</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__STATUS = 16;
	/**
	 * The feature id for the '<em><b>Operating System</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__OPERATING_SYSTEM = 17;
	/**
	 * The feature id for the '<em><b>Model</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__MODEL = 18;
	/**
	 * The feature id for the '<em><b>Silent Install</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__SILENT_INSTALL = 19;
	/**
	 * The feature id for the '<em><b>Time Gap</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__TIME_GAP = 20;
	/**
	 * The feature id for the '<em><b>User Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__USER_NAME = 21;
	/**
	 * The feature id for the '<em><b>Use User Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__USE_USER_NAME = 22;
	/**
	 * The feature id for the '<em><b>User Description</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__USER_DESCRIPTION = 23;
	/**
	 * The feature id for the '<em><b>Use User Description</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE__USE_USER_DESCRIPTION = 24;
	/**
	 * The number of structural features of the '<em>Device</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICE_FEATURE_COUNT = 25;
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile <em>Devices File</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDevicesFile()
	 * @generated
	 */
	int DEVICES_FILE = 1;
	/**
	 * The feature id for the '<em><b>List Of Devices</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICES_FILE__LIST_OF_DEVICES = 0;
	/**
	 * The number of structural features of the '<em>Devices File</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEVICES_FILE_FEATURE_COUNT = 1;
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus <em>Device Status</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDeviceStatus()
	 * @generated
	 */
	int DEVICE_STATUS = 2;
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS <em>Device OS</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDeviceOS()
	 * @generated
	 */
	int DEVICE_OS = 3;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device <em>Device</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Device</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device
	 * @generated
	 */
	EClass getDevice();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getName()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Name();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getDescription <em>Description</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Description</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getDescription()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Description();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getUid <em>Uid</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Uid</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getUid()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Uid();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getStatusMsg <em>Status Msg</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Status Msg</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getStatusMsg()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_StatusMsg();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getOwner <em>Owner</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Owner</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getOwner()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Owner();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getProperties <em>Properties</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Properties</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getProperties()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Properties();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getAPILevel <em>API Level</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>API Level</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getAPILevel()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_APILevel();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getLocale <em>Locale</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Locale</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getLocale()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Locale();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getWidth <em>Width</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Width</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getWidth()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Width();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getHeigth <em>Heigth</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Heigth</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getHeigth()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Heigth();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getLastTimeStamp <em>Last Time Stamp</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Last Time Stamp</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getLastTimeStamp()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_LastTimeStamp();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isIsSimulator <em>Is Simulator</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Is Simulator</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isIsSimulator()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_IsSimulator();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isIsLandscape <em>Is Landscape</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Is Landscape</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isIsLandscape()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_IsLandscape();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isHasGPS <em>Has GPS</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Has GPS</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isHasGPS()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_HasGPS();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isHasPhone <em>Has Phone</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Has Phone</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isHasPhone()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_HasPhone();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isHasBluetooth <em>Has Bluetooth</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Has Bluetooth</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isHasBluetooth()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_HasBluetooth();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getStatus <em>Status</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Status</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getStatus()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Status();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getOperatingSystem <em>Operating System</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Operating System</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getOperatingSystem()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_OperatingSystem();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getModel <em>Model</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Model</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getModel()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_Model();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isSilentInstall <em>Silent Install</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Silent Install</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isSilentInstall()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_SilentInstall();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getTimeGap <em>Time Gap</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Time Gap</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getTimeGap()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_TimeGap();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getUserName <em>User Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>User Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getUserName()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_UserName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isUseUserName <em>Use User Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use User Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isUseUserName()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_UseUserName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getUserDescription <em>User Description</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>User Description</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#getUserDescription()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_UserDescription();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isUseUserDescription <em>Use User Description</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use User Description</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device#isUseUserDescription()
	 * @see #getDevice()
	 * @generated
	 */
	EAttribute getDevice_UseUserDescription();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile <em>Devices File</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Devices File</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile
	 * @generated
	 */
	EClass getDevicesFile();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile#getListOfDevices <em>List Of Devices</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>List Of Devices</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile#getListOfDevices()
	 * @see #getDevicesFile()
	 * @generated
	 */
	EReference getDevicesFile_ListOfDevices();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus <em>Device Status</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Device Status</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus
	 * @generated
	 */
	EEnum getDeviceStatus();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS <em>Device OS</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Device OS</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS
	 * @generated
	 */
	EEnum getDeviceOS();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	DeviceFactory getDeviceFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.Device <em>Device</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.Device
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDevice()
		 * @generated
		 */
		EClass DEVICE = eINSTANCE.getDevice();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__NAME = eINSTANCE.getDevice_Name();

		/**
		 * The meta object literal for the '<em><b>Description</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__DESCRIPTION = eINSTANCE.getDevice_Description();

		/**
		 * The meta object literal for the '<em><b>Uid</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__UID = eINSTANCE.getDevice_Uid();

		/**
		 * The meta object literal for the '<em><b>Status Msg</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__STATUS_MSG = eINSTANCE.getDevice_StatusMsg();

		/**
		 * The meta object literal for the '<em><b>Owner</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__OWNER = eINSTANCE.getDevice_Owner();

		/**
		 * The meta object literal for the '<em><b>Properties</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__PROPERTIES = eINSTANCE.getDevice_Properties();

		/**
		 * The meta object literal for the '<em><b>API Level</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__API_LEVEL = eINSTANCE.getDevice_APILevel();

		/**
		 * The meta object literal for the '<em><b>Locale</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__LOCALE = eINSTANCE.getDevice_Locale();

		/**
		 * The meta object literal for the '<em><b>Width</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__WIDTH = eINSTANCE.getDevice_Width();

		/**
		 * The meta object literal for the '<em><b>Heigth</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__HEIGTH = eINSTANCE.getDevice_Heigth();

		/**
		 * The meta object literal for the '<em><b>Last Time Stamp</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__LAST_TIME_STAMP = eINSTANCE.getDevice_LastTimeStamp();

		/**
		 * The meta object literal for the '<em><b>Is Simulator</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__IS_SIMULATOR = eINSTANCE.getDevice_IsSimulator();

		/**
		 * The meta object literal for the '<em><b>Is Landscape</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__IS_LANDSCAPE = eINSTANCE.getDevice_IsLandscape();

		/**
		 * The meta object literal for the '<em><b>Has GPS</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__HAS_GPS = eINSTANCE.getDevice_HasGPS();

		/**
		 * The meta object literal for the '<em><b>Has Phone</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__HAS_PHONE = eINSTANCE.getDevice_HasPhone();

		/**
		 * The meta object literal for the '<em><b>Has Bluetooth</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__HAS_BLUETOOTH = eINSTANCE.getDevice_HasBluetooth();

		/**
		 * The meta object literal for the '<em><b>Status</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__STATUS = eINSTANCE.getDevice_Status();

		/**
		 * The meta object literal for the '<em><b>Operating System</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__OPERATING_SYSTEM = eINSTANCE.getDevice_OperatingSystem();

		/**
		 * The meta object literal for the '<em><b>Model</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__MODEL = eINSTANCE.getDevice_Model();

		/**
		 * The meta object literal for the '<em><b>Silent Install</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__SILENT_INSTALL = eINSTANCE.getDevice_SilentInstall();

		/**
		 * The meta object literal for the '<em><b>Time Gap</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__TIME_GAP = eINSTANCE.getDevice_TimeGap();

		/**
		 * The meta object literal for the '<em><b>User Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__USER_NAME = eINSTANCE.getDevice_UserName();

		/**
		 * The meta object literal for the '<em><b>Use User Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__USE_USER_NAME = eINSTANCE.getDevice_UseUserName();

		/**
		 * The meta object literal for the '<em><b>User Description</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__USER_DESCRIPTION = eINSTANCE.getDevice_UserDescription();

		/**
		 * The meta object literal for the '<em><b>Use User Description</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEVICE__USE_USER_DESCRIPTION = eINSTANCE.getDevice_UseUserDescription();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile <em>Devices File</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDevicesFile()
		 * @generated
		 */
		EClass DEVICES_FILE = eINSTANCE.getDevicesFile();

		/**
		 * The meta object literal for the '<em><b>List Of Devices</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DEVICES_FILE__LIST_OF_DEVICES = eINSTANCE.getDevicesFile_ListOfDevices();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus <em>Device Status</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDeviceStatus()
		 * @generated
		 */
		EEnum DEVICE_STATUS = eINSTANCE.getDeviceStatus();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS <em>Device OS</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS
		 * @see com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DevicePackageImpl#getDeviceOS()
		 * @generated
		 */
		EEnum DEVICE_OS = eINSTANCE.getDeviceOS();

	}

} //DevicePackage
