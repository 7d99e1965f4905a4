package com.ibm.rational.test.lt.models.behavior.moeb.device.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DevicePackage;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;

import java.util.Date;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Device</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getUid <em>Uid</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getStatusMsg <em>Status Msg</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getOwner <em>Owner</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getAPILevel <em>API Level</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getLocale <em>Locale</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getWidth <em>Width</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getHeigth <em>Heigth</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getLastTimeStamp <em>Last Time Stamp</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isIsSimulator <em>Is Simulator</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isIsLandscape <em>Is Landscape</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isHasGPS <em>Has GPS</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isHasPhone <em>Has Phone</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isHasBluetooth <em>Has Bluetooth</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getOperatingSystem <em>Operating System</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getModel <em>Model</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isSilentInstall <em>Silent Install</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getTimeGap <em>Time Gap</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getUserName <em>User Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isUseUserName <em>Use User Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#getUserDescription <em>User Description</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.device.impl.DeviceImpl#isUseUserDescription <em>Use User Description</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DeviceImpl extends EObjectImpl implements Device {
	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getUid() <em>Uid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUid()
	 * @generated
	 * @ordered
	 */
	protected static final String UID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUid() <em>Uid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUid()
	 * @generated
	 * @ordered
	 */
	protected String uid = UID_EDEFAULT;

	/**
	 * The default value of the '{@link #getStatusMsg() <em>Status Msg</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStatusMsg()
	 * @generated
	 * @ordered
	 */
	protected static final String STATUS_MSG_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStatusMsg() <em>Status Msg</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStatusMsg()
	 * @generated
	 * @ordered
	 */
	protected String statusMsg = STATUS_MSG_EDEFAULT;

	/**
	 * The default value of the '{@link #getOwner() <em>Owner</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOwner()
	 * @generated
	 * @ordered
	 */
	protected static final String OWNER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOwner() <em>Owner</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOwner()
	 * @generated
	 * @ordered
	 */
	protected String owner = OWNER_EDEFAULT;

	/**
	 * The default value of the '{@link #getProperties() <em>Properties</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProperties()
	 * @generated
	 * @ordered
	 */
	protected static final String PROPERTIES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProperties() <em>Properties</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProperties()
	 * @generated
	 * @ordered
	 */
	protected String properties = PROPERTIES_EDEFAULT;

	/**
	 * The default value of the '{@link #getAPILevel() <em>API Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAPILevel()
	 * @generated
	 * @ordered
	 */
	protected static final int API_LEVEL_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getAPILevel() <em>API Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAPILevel()
	 * @generated
	 * @ordered
	 */
	protected int apiLevel = API_LEVEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getLocale() <em>Locale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLocale()
	 * @generated
	 * @ordered
	 */
	protected static final String LOCALE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLocale() <em>Locale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLocale()
	 * @generated
	 * @ordered
	 */
	protected String locale = LOCALE_EDEFAULT;

	/**
	 * The default value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWidth()
	 * @generated
	 * @ordered
	 */
	protected static final int WIDTH_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWidth()
	 * @generated
	 * @ordered
	 */
	protected int width = WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getHeigth() <em>Heigth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHeigth()
	 * @generated
	 * @ordered
	 */
	protected static final int HEIGTH_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getHeigth() <em>Heigth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHeigth()
	 * @generated
	 * @ordered
	 */
	protected int heigth = HEIGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastTimeStamp() <em>Last Time Stamp</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastTimeStamp()
	 * @generated
	 * @ordered
	 */
	protected static final Date LAST_TIME_STAMP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastTimeStamp() <em>Last Time Stamp</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastTimeStamp()
	 * @generated
	 * @ordered
	 */
	protected Date lastTimeStamp = LAST_TIME_STAMP_EDEFAULT;

	/**
	 * The default value of the '{@link #isIsSimulator() <em>Is Simulator</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsSimulator()
	 * @generated
	 * @ordered
	 */
	protected static final boolean IS_SIMULATOR_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isIsSimulator() <em>Is Simulator</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsSimulator()
	 * @generated
	 * @ordered
	 */
	protected boolean isSimulator = IS_SIMULATOR_EDEFAULT;

	/**
	 * The default value of the '{@link #isIsLandscape() <em>Is Landscape</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsLandscape()
	 * @generated
	 * @ordered
	 */
	protected static final boolean IS_LANDSCAPE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isIsLandscape() <em>Is Landscape</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsLandscape()
	 * @generated
	 * @ordered
	 */
	protected boolean isLandscape = IS_LANDSCAPE_EDEFAULT;

	/**
	 * The default value of the '{@link #isHasGPS() <em>Has GPS</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasGPS()
	 * @generated
	 * @ordered
	 */
	protected static final boolean HAS_GPS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isHasGPS() <em>Has GPS</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasGPS()
	 * @generated
	 * @ordered
	 */
	protected boolean hasGPS = HAS_GPS_EDEFAULT;

	/**
	 * The default value of the '{@link #isHasPhone() <em>Has Phone</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasPhone()
	 * @generated
	 * @ordered
	 */
	protected static final boolean HAS_PHONE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isHasPhone() <em>Has Phone</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasPhone()
	 * @generated
	 * @ordered
	 */
	protected boolean hasPhone = HAS_PHONE_EDEFAULT;

	/**
	 * The default value of the '{@link #isHasBluetooth() <em>Has Bluetooth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasBluetooth()
	 * @generated
	 * @ordered
	 */
	protected static final boolean HAS_BLUETOOTH_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isHasBluetooth() <em>Has Bluetooth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isHasBluetooth()
	 * @generated
	 * @ordered
	 */
	protected boolean hasBluetooth = HAS_BLUETOOTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStatus()
	 * @generated
	 * @ordered
	 */
	protected static final DeviceStatus STATUS_EDEFAULT = DeviceStatus.CONNECTED;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStatus()
	 * @generated
	 * @ordered
	 */
	protected DeviceStatus status = STATUS_EDEFAULT;

	/**
	 * The default value of the '{@link #getOperatingSystem() <em>Operating System</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperatingSystem()
	 * @generated
	 * @ordered
	 */
	protected static final DeviceOS OPERATING_SYSTEM_EDEFAULT = DeviceOS.UNKNOWN;

	/**
	 * The cached value of the '{@link #getOperatingSystem() <em>Operating System</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperatingSystem()
	 * @generated
	 * @ordered
	 */
	protected DeviceOS operatingSystem = OPERATING_SYSTEM_EDEFAULT;

	/**
	 * The default value of the '{@link #getModel() <em>Model</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getModel()
	 * @generated
	 * @ordered
	 */
	protected static final String MODEL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getModel() <em>Model</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getModel()
	 * @generated
	 * @ordered
	 */
	protected String model = MODEL_EDEFAULT;

	/**
	 * The default value of the '{@link #isSilentInstall() <em>Silent Install</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSilentInstall()
	 * @generated
	 * @ordered
	 */
	protected static final boolean SILENT_INSTALL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isSilentInstall() <em>Silent Install</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSilentInstall()
	 * @generated
	 * @ordered
	 */
	protected boolean silentInstall = SILENT_INSTALL_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeGap() <em>Time Gap</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeGap()
	 * @generated
	 * @ordered
	 */
	protected static final long TIME_GAP_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getTimeGap() <em>Time Gap</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeGap()
	 * @generated
	 * @ordered
	 */
	protected long timeGap = TIME_GAP_EDEFAULT;

	/**
	 * The default value of the '{@link #getUserName() <em>User Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserName()
	 * @generated
	 * @ordered
	 */
	protected static final String USER_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserName() <em>User Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserName()
	 * @generated
	 * @ordered
	 */
	protected String userName = USER_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseUserName() <em>Use User Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseUserName()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_USER_NAME_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseUserName() <em>Use User Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseUserName()
	 * @generated
	 * @ordered
	 */
	protected boolean useUserName = USE_USER_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getUserDescription() <em>User Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String USER_DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserDescription() <em>User Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserDescription()
	 * @generated
	 * @ordered
	 */
	protected String userDescription = USER_DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseUserDescription() <em>Use User Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseUserDescription()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_USER_DESCRIPTION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseUserDescription() <em>Use User Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseUserDescription()
	 * @generated
	 * @ordered
	 */
	protected boolean useUserDescription = USE_USER_DESCRIPTION_EDEFAULT;

	protected DeviceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DevicePackage.Literals.DEVICE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDescription, description));
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String newUid) {
		String oldUid = uid;
		uid = newUid;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUid, uid));
		}
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String newStatusMsg) {
		String oldStatusMsg = statusMsg;
		statusMsg = newStatusMsg;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldStatusMsg, statusMsg));
		}
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String newOwner) {
		String oldOwner = owner;
		owner = newOwner;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldOwner, owner));
		}
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String newProperties) {
		String oldProperties = properties;
		properties = newProperties;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldProperties, properties));
		}
	}

	public int getAPILevel() {
		return apiLevel;
	}

	public void setAPILevel(int newAPILevel) {
		int oldAPILevel = apiLevel;
		apiLevel = newAPILevel;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAPILevel, apiLevel));
		}
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String newLocale) {
		String oldLocale = locale;
		locale = newLocale;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldLocale, locale));
		}
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int newWidth) {
		int oldWidth = width;
		width = newWidth;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldWidth, width));
		}
	}

	public int getHeigth() {
		return heigth;
	}

	public void setHeigth(int newHeigth) {
		int oldHeigth = heigth;
		heigth = newHeigth;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldHeigth, heigth));
		}
	}

	public Date getLastTimeStamp() {
		return lastTimeStamp;
	}

	public void setLastTimeStamp(Date newLastTimeStamp) {
		Date oldLastTimeStamp = lastTimeStamp;
		lastTimeStamp = newLastTimeStamp;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldLastTimeStamp, lastTimeStamp));
		}
	}

	public boolean isIsSimulator() {
		return isSimulator;
	}

	public void setIsSimulator(boolean newIsSimulator) {
		boolean oldIsSimulator = isSimulator;
		isSimulator = newIsSimulator;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldIsSimulator, isSimulator));
		}
	}

	public boolean isIsLandscape() {
		return isLandscape;
	}

	public void setIsLandscape(boolean newIsLandscape) {
		boolean oldIsLandscape = isLandscape;
		isLandscape = newIsLandscape;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldIsLandscape, isLandscape));
		}
	}

	public boolean isHasGPS() {
		return hasGPS;
	}

	public void setHasGPS(boolean newHasGPS) {
		boolean oldHasGPS = hasGPS;
		hasGPS = newHasGPS;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldHasGPS, hasGPS));
		}
	}

	public boolean isHasPhone() {
		return hasPhone;
	}

	public void setHasPhone(boolean newHasPhone) {
		boolean oldHasPhone = hasPhone;
		hasPhone = newHasPhone;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldHasPhone, hasPhone));
		}
	}

	public boolean isHasBluetooth() {
		return hasBluetooth;
	}

	public void setHasBluetooth(boolean newHasBluetooth) {
		boolean oldHasBluetooth = hasBluetooth;
		hasBluetooth = newHasBluetooth;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldHasBluetooth, hasBluetooth));
		}
	}

	public DeviceStatus getStatus() {
		return status;
	}

	public void setStatus(DeviceStatus newStatus) {
		DeviceStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldStatus, status));
		}
	}

	public DeviceOS getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(DeviceOS newOperatingSystem) {
		DeviceOS oldOperatingSystem = operatingSystem;
		operatingSystem = newOperatingSystem == null ? OPERATING_SYSTEM_EDEFAULT : newOperatingSystem;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldOperatingSystem, operatingSystem));
		}
	}

	public String getModel() {
		return model;
	}

	public void setModel(String newModel) {
		String oldModel = model;
		model = newModel;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldModel, model));
		}
	}

	public boolean isSilentInstall() {
		return silentInstall;
	}

	public void setSilentInstall(boolean newSilentInstall) {
		boolean oldSilentInstall = silentInstall;
		silentInstall = newSilentInstall;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldSilentInstall, silentInstall));
		}
	}

	public long getTimeGap() {
		return timeGap;
	}

	public void setTimeGap(long newTimeGap) {
		long oldTimeGap = timeGap;
		timeGap = newTimeGap;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldTimeGap, timeGap));
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String newUserName) {
		String oldUserName = userName;
		userName = newUserName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldUserName, userName));
		}
	}

	public boolean isUseUserName() {
		return useUserName;
	}

	public void setUseUserName(boolean newUseUserName) {
		boolean oldUseUserName = useUserName;
		useUserName = newUseUserName;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldUseUserName, useUserName));
		}
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String newUserDescription) {
		String oldUserDescription = userDescription;
		userDescription = newUserDescription;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldUserDescription, userDescription));
		}
	}

	public boolean isUseUserDescription() {
		return useUserDescription;
	}

	public void setUseUserDescription(boolean newUseUserDescription) {
		boolean oldUseUserDescription = useUserDescription;
		useUserDescription = newUseUserDescription;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 24, oldUseUserDescription, useUserDescription));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getDescription();
			case 2:
				return getUid();
			case 3:
				return getStatusMsg();
			case 4:
				return getOwner();
			case 5:
				return getProperties();
			case 6:
				return getAPILevel();
			case 7:
				return getLocale();
			case 8:
				return getWidth();
			case 9:
				return getHeigth();
			case 10:
				return getLastTimeStamp();
			case 11:
				return isIsSimulator();
			case 12:
				return isIsLandscape();
			case 13:
				return isHasGPS();
			case 14:
				return isHasPhone();
			case 15:
				return isHasBluetooth();
			case 16:
				return getStatus();
			case 17:
				return getOperatingSystem();
			case 18:
				return getModel();
			case 19:
				return isSilentInstall();
			case 20:
				return getTimeGap();
			case 21:
				return getUserName();
			case 22:
				return isUseUserName();
			case 23:
				return getUserDescription();
			case 24:
				return isUseUserDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setName((String)newValue);
				return;
			case 1:
				setDescription((String)newValue);
				return;
			case 2:
				setUid((String)newValue);
				return;
			case 3:
				setStatusMsg((String)newValue);
				return;
			case 4:
				setOwner((String)newValue);
				return;
			case 5:
				setProperties((String)newValue);
				return;
			case 6:
				setAPILevel((Integer)newValue);
				return;
			case 7:
				setLocale((String)newValue);
				return;
			case 8:
				setWidth((Integer)newValue);
				return;
			case 9:
				setHeigth((Integer)newValue);
				return;
			case 10:
				setLastTimeStamp((Date)newValue);
				return;
			case 11:
				setIsSimulator((Boolean)newValue);
				return;
			case 12:
				setIsLandscape((Boolean)newValue);
				return;
			case 13:
				setHasGPS((Boolean)newValue);
				return;
			case 14:
				setHasPhone((Boolean)newValue);
				return;
			case 15:
				setHasBluetooth((Boolean)newValue);
				return;
			case 16:
				setStatus((DeviceStatus)newValue);
				return;
			case 17:
				setOperatingSystem((DeviceOS)newValue);
				return;
			case 18:
				setModel((String)newValue);
				return;
			case 19:
				setSilentInstall((Boolean)newValue);
				return;
			case 20:
				setTimeGap((Long)newValue);
				return;
			case 21:
				setUserName((String)newValue);
				return;
			case 22:
				setUseUserName((Boolean)newValue);
				return;
			case 23:
				setUserDescription((String)newValue);
				return;
			case 24:
				setUseUserDescription((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setName(NAME_EDEFAULT);
				return;
			case 1:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 2:
				setUid(UID_EDEFAULT);
				return;
			case 3:
				setStatusMsg(STATUS_MSG_EDEFAULT);
				return;
			case 4:
				setOwner(OWNER_EDEFAULT);
				return;
			case 5:
				setProperties(PROPERTIES_EDEFAULT);
				return;
			case 6:
				setAPILevel(API_LEVEL_EDEFAULT);
				return;
			case 7:
				setLocale(LOCALE_EDEFAULT);
				return;
			case 8:
				setWidth(WIDTH_EDEFAULT);
				return;
			case 9:
				setHeigth(HEIGTH_EDEFAULT);
				return;
			case 10:
				setLastTimeStamp(LAST_TIME_STAMP_EDEFAULT);
				return;
			case 11:
				setIsSimulator(IS_SIMULATOR_EDEFAULT);
				return;
			case 12:
				setIsLandscape(IS_LANDSCAPE_EDEFAULT);
				return;
			case 13:
				setHasGPS(HAS_GPS_EDEFAULT);
				return;
			case 14:
				setHasPhone(HAS_PHONE_EDEFAULT);
				return;
			case 15:
				setHasBluetooth(HAS_BLUETOOTH_EDEFAULT);
				return;
			case 16:
				setStatus(STATUS_EDEFAULT);
				return;
			case 17:
				setOperatingSystem(OPERATING_SYSTEM_EDEFAULT);
				return;
			case 18:
				setModel(MODEL_EDEFAULT);
				return;
			case 19:
				setSilentInstall(SILENT_INSTALL_EDEFAULT);
				return;
			case 20:
				setTimeGap(TIME_GAP_EDEFAULT);
				return;
			case 21:
				setUserName(USER_NAME_EDEFAULT);
				return;
			case 22:
				setUseUserName(USE_USER_NAME_EDEFAULT);
				return;
			case 23:
				setUserDescription(USER_DESCRIPTION_EDEFAULT);
				return;
			case 24:
				setUseUserDescription(USE_USER_DESCRIPTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 1:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 2:
				return UID_EDEFAULT == null ? uid != null : !UID_EDEFAULT.equals(uid);
			case 3:
				return STATUS_MSG_EDEFAULT == null ? statusMsg != null : !STATUS_MSG_EDEFAULT.equals(statusMsg);
			case 4:
				return OWNER_EDEFAULT == null ? owner != null : !OWNER_EDEFAULT.equals(owner);
			case 5:
				return PROPERTIES_EDEFAULT == null ? properties != null : !PROPERTIES_EDEFAULT.equals(properties);
			case 6:
				return apiLevel != API_LEVEL_EDEFAULT;
			case 7:
				return LOCALE_EDEFAULT == null ? locale != null : !LOCALE_EDEFAULT.equals(locale);
			case 8:
				return width != WIDTH_EDEFAULT;
			case 9:
				return heigth != HEIGTH_EDEFAULT;
			case 10:
				return LAST_TIME_STAMP_EDEFAULT == null ? lastTimeStamp != null : !LAST_TIME_STAMP_EDEFAULT.equals(lastTimeStamp);
			case 11:
				return isSimulator != IS_SIMULATOR_EDEFAULT;
			case 12:
				return isLandscape != IS_LANDSCAPE_EDEFAULT;
			case 13:
				return hasGPS != HAS_GPS_EDEFAULT;
			case 14:
				return hasPhone != HAS_PHONE_EDEFAULT;
			case 15:
				return hasBluetooth != HAS_BLUETOOTH_EDEFAULT;
			case 16:
				return status != STATUS_EDEFAULT;
			case 17:
				return operatingSystem != OPERATING_SYSTEM_EDEFAULT;
			case 18:
				return MODEL_EDEFAULT == null ? model != null : !MODEL_EDEFAULT.equals(model);
			case 19:
				return silentInstall != SILENT_INSTALL_EDEFAULT;
			case 20:
				return timeGap != TIME_GAP_EDEFAULT;
			case 21:
				return USER_NAME_EDEFAULT == null ? userName != null : !USER_NAME_EDEFAULT.equals(userName);
			case 22:
				return useUserName != USE_USER_NAME_EDEFAULT;
			case 23:
				return USER_DESCRIPTION_EDEFAULT == null ? userDescription != null : !USER_DESCRIPTION_EDEFAULT.equals(userDescription);
			case 24:
				return useUserDescription != USE_USER_DESCRIPTION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", description: ");
		result.append(description);
		result.append(", uid: ");
		result.append(uid);
		result.append(", statusMsg: ");
		result.append(statusMsg);
		result.append(", owner: ");
		result.append(owner);
		result.append(", properties: ");
		result.append(properties);
		result.append(", APILevel: ");
		result.append(apiLevel);
		result.append(", locale: ");
		result.append(locale);
		result.append(", width: ");
		result.append(width);
		result.append(", heigth: ");
		result.append(heigth);
		result.append(", lastTimeStamp: ");
		result.append(lastTimeStamp);
		result.append(", isSimulator: ");
		result.append(isSimulator);
		result.append(", isLandscape: ");
		result.append(isLandscape);
		result.append(", hasGPS: ");
		result.append(hasGPS);
		result.append(", hasPhone: ");
		result.append(hasPhone);
		result.append(", hasBluetooth: ");
		result.append(hasBluetooth);
		result.append(", status: ");
		result.append(status);
		result.append(", operatingSystem: ");
		result.append(operatingSystem);
		result.append(", model: ");
		result.append(model);
		result.append(", silentInstall: ");
		result.append(silentInstall);
		result.append(", timeGap: ");
		result.append(timeGap);
		result.append(", userName: ");
		result.append(userName);
		result.append(", useUserName: ");
		result.append(useUserName);
		result.append(", userDescription: ");
		result.append(userDescription);
		result.append(", useUserDescription: ");
		result.append(useUserDescription);
		result.append(')');
		return result.toString();
	}

} //DeviceImpl
