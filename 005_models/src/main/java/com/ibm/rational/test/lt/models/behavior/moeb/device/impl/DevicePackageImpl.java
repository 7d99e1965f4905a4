/*
 * Defines at run time the metadata of the device model: a Device class made only of single-valued
 * attributes, a DevicesFile class that contains a list of devices, and two enum types for status
 * and operating system. init builds it once in two passes, createPackageContents then
 * initializePackageContents, then freezes it and registers it under its namespace URI. The typed
 * getters return the built features by their position in each class's feature list, so those
 * positions, the creation order and the names given in initializePackageContents must stay in
 * step.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.device.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicePackage;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicesFile;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** The package of the devices that the model knows: a device and the file that lists them. */
public class DevicePackageImpl extends EPackageImpl implements DevicePackage {

	/**
	 * Set by createPackageContents and read by the getters below; they stay null until init has
	 * run.
	 */
	private EClass deviceEClass, devicesFileEClass;
	private EEnum deviceStatusEEnum, deviceOSEEnum;

	/**
	 * Once true, init skips building and returns the package found in the registry.
	 */
	private static boolean isInited = false;

	private DevicePackageImpl() {
		super(eNS_URI, DeviceFactory.eINSTANCE);
	}

	/**
	 * Call this rather than the private constructor. On later calls it returns the registered
	 * package. On the first call it reuses a DevicePackageImpl already in the registry under
	 * eNS_URI, or makes one, and then fills it in.
	 */
	public static DevicePackage init() {
		if (isInited)
			return (DevicePackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		DevicePackageImpl theDevicePackage = (DevicePackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof DevicePackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new DevicePackageImpl());
		// The flag is raised before the contents are built, so a call to init that comes in while
		// they are being built takes the early return rather than starting a second build.
		isInited = true;
		theDevicePackage.createPackageContents();
		theDevicePackage.initializePackageContents();
		// Freezing comes after both passes, since they still change the metadata; only then is the
		// finished package put in the registry.
		theDevicePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, theDevicePackage);
		return theDevicePackage;
	}

	private void createPackageContents() {
		deviceEClass = createEClass(DEVICE);
		// Attributes are created with IDs 0 up to DEVICE_FEATURE_COUNT minus 1 and sit in the
		// feature list in that order. The getters below fetch positions 0 to 24, so the count must
		// reach at least 25, and every Device feature is made an attribute.
		for (int i = 0; i < DEVICE_FEATURE_COUNT; i++)
			createEAttribute(deviceEClass, i);
		devicesFileEClass = createEClass(DEVICES_FILE);
		// DevicesFile has a single feature, the device list, which is why its getter reads
		// position 0.
		createEReference(devicesFileEClass, DEVICES_FILE__LIST_OF_DEVICES);
		deviceStatusEEnum = createEEnum(DEVICE_STATUS);
		// Both enums are created empty here; their literals are added in the second pass.
		deviceOSEEnum = createEEnum(DEVICE_OS);
	}

	/**
	 * Must run after createPackageContents, because each getDevice_ call below reads a feature
	 * that pass created; here each feature gets its name, type and bounds.
	 */
	private void initializePackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		initEClass(deviceEClass, Device.class, "Device", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Each attribute below has bounds 0 to 1, so a device holds at most one value per feature,
		// and none is unsettable. Positions come from creation order, not from the order of these
		// calls.
		initEAttribute(getDevice_Name(), ecorePackage.getEString(), "name", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Description(), ecorePackage.getEString(), "description", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Uid(), ecorePackage.getEString(), "uid", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_StatusMsg(), ecorePackage.getEString(), "statusMsg", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Owner(), ecorePackage.getEString(), "owner", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Properties(), ecorePackage.getEString(), "properties", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// APILevel, width and heigth use the int type, lastTimeStamp a date and timeGap a long;
		// apart from status and operatingSystem, the rest are strings and booleans.
		initEAttribute(getDevice_APILevel(), ecorePackage.getEInt(), "APILevel", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Locale(), ecorePackage.getEString(), "locale", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Width(), ecorePackage.getEInt(), "width", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Heigth(), ecorePackage.getEInt(), "heigth", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_LastTimeStamp(), ecorePackage.getEDate(), "lastTimeStamp", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_IsSimulator(), ecorePackage.getEBoolean(), "isSimulator", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_IsLandscape(), ecorePackage.getEBoolean(), "isLandscape", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_HasGPS(), ecorePackage.getEBoolean(), "hasGPS", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_HasPhone(), ecorePackage.getEBoolean(), "hasPhone", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_HasBluetooth(), ecorePackage.getEBoolean(), "hasBluetooth", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// These two are typed by the enums made in the first pass, whose values the factory reads
		// and writes through createFromString and convertToString.
		initEAttribute(getDevice_Status(), deviceStatusEEnum, "status", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_OperatingSystem(), deviceOSEEnum, "operatingSystem", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_Model(), ecorePackage.getEString(), "model", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_SilentInstall(), ecorePackage.getEBoolean(), "silentInstall", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_TimeGap(), ecorePackage.getELong(), "timeGap", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_UserName(), ecorePackage.getEString(), "userName", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_UseUserName(), ecorePackage.getEBoolean(), "useUserName", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_UserDescription(), ecorePackage.getEString(), "userDescription", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDevice_UseUserDescription(), ecorePackage.getEBoolean(), "useUserDescription", null, 0, 1, Device.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(devicesFileEClass, DevicesFile.class, "DevicesFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// An upper bound of -1 makes the list unbounded. As a containment reference, the devices
		// belong to the file that lists them, and proxies are not resolved.
		initEReference(getDevicesFile_ListOfDevices(), deviceEClass, null, "listOfDevices", null, 0, -1, DevicesFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEEnum(deviceStatusEEnum, DeviceStatus.class, "DeviceStatus"); //$NON-NLS-1$
		// Every literal of the Java enum is added in the order of its VALUES list, so the metadata
		// enum matches it.
		for (DeviceStatus s : DeviceStatus.VALUES)
			addEEnumLiteral(deviceStatusEEnum, s);
		initEEnum(deviceOSEEnum, DeviceOS.class, "DeviceOS"); //$NON-NLS-1$
		for (DeviceOS o : DeviceOS.VALUES)
			addEEnumLiteral(deviceOSEEnum, o);
		// Gives the package a resource at its own namespace URI, the last step before init freezes
		// it.
		createResource(eNS_URI);
	}

	public EClass getDevice() {
		return deviceEClass;
	}

	/**
	 * Position 0 is the first attribute created. For example, getDevice_Width reads position 8
	 * and, as set up above, has the int type.
	 */
	public EAttribute getDevice_Name() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDevice_Description() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDevice_Uid() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getDevice_StatusMsg() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getDevice_Owner() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getDevice_Properties() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getDevice_APILevel() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getDevice_Locale() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getDevice_Width() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * The metadata name is heigth as well, as given in initializePackageContents.
	 */
	public EAttribute getDevice_Heigth() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getDevice_LastTimeStamp() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getDevice_IsSimulator() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getDevice_IsLandscape() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getDevice_HasGPS() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(13);
	}

	public EAttribute getDevice_HasPhone() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(14);
	}

	public EAttribute getDevice_HasBluetooth() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(15);
	}

	/**
	 * Typed by the status enum rather than a string, unlike statusMsg at position 3.
	 */
	public EAttribute getDevice_Status() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(16);
	}

	public EAttribute getDevice_OperatingSystem() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(17);
	}

	public EAttribute getDevice_Model() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(18);
	}

	public EAttribute getDevice_SilentInstall() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(19);
	}

	public EAttribute getDevice_TimeGap() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(20);
	}

	public EAttribute getDevice_UserName() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(21);
	}

	public EAttribute getDevice_UseUserName() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(22);
	}

	public EAttribute getDevice_UserDescription() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(23);
	}

	/**
	 * Position 24 is the last one read, which sets the minimum feature count noted in
	 * createPackageContents.
	 */
	public EAttribute getDevice_UseUserDescription() {
		return (EAttribute) deviceEClass.getEStructuralFeatures().get(24);
	}

	public EClass getDevicesFile() {
		return devicesFileEClass;
	}

	/**
	 * A reference, not an attribute, hence the different cast.
	 */
	public EReference getDevicesFile_ListOfDevices() {
		return (EReference) devicesFileEClass.getEStructuralFeatures().get(0);
	}

	public EEnum getDeviceStatus() {
		return deviceStatusEEnum;
	}

	public EEnum getDeviceOS() {
		return deviceOSEEnum;
	}

	/**
	 * Returns the factory passed to the constructor, DeviceFactory.eINSTANCE, cast back to its own
	 * type.
	 */
	public DeviceFactory getDeviceFactory() {
		return (DeviceFactory) getEFactoryInstance();
	}
}
