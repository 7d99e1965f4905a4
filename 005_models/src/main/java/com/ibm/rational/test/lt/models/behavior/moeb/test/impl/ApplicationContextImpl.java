package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.ArbitraryImpl;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.impl.CBActionElementImpl;
import com.ibm.rational.test.common.models.behavior.impl.CBTestSupportImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarResolver;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam1;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableParam2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutablePath;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.Messages;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Application Context</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getElements <em>Elements</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getDataSources <em>Data Sources</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getSubstituters <em>Substituters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getAppUID <em>App UID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getAppPackage <em>App Package</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getExeData <em>Exe Data</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getExeParam1 <em>Exe Param1</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getExeParam2 <em>Exe Param2</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getMarker <em>Marker</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getSteps <em>Steps</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getParameters <em>Parameters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#isIsLauncher <em>Is Launcher</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getDeviceLocale <em>Device Locale</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getGrammarParameters <em>Grammar Parameters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getRecordingContext <em>Recording Context</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getSynchPolicy <em>Synch Policy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getTimeOut <em>Time Out</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#isTimeOutIsOverridden <em>Time Out Is Overridden</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getWebuiAddress <em>Webui Address</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getTestWebAddress <em>Test Web Address</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#isWebAddressIsLocal <em>Web Address Is Local</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getUrlVersion <em>Url Version</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getAppName <em>App Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getApplicationOS <em>Application OS</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#isIsLocal <em>Is Local</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl#getExePath <em>Exe Path</em>}</li>
 * </ul>
 *
 * @generated
 */
@SuppressWarnings("restriction")
public class ApplicationContextImpl extends LTBlockImpl implements ApplicationContext {
	/**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getElements()
	 * @generated
	 * @ordered
	 */
	protected EList<CBActionElement> elements;

	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataSources()
	 * @generated
	 * @ordered
	 */
	protected EList<DataSource> dataSources;

	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubstituters()
	 * @generated
	 * @ordered
	 */
	protected EList<Substituter> substituters;

	/**
	 * The default value of the '{@link #getAppUID() <em>App UID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppUID()
	 * @generated
	 * @ordered
	 */
	protected static final String APP_UID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAppUID() <em>App UID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppUID()
	 * @generated
	 * @ordered
	 */
	protected String appUID = APP_UID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAppPackage() <em>App Package</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppPackage()
	 * @generated
	 * @ordered
	 */
	protected static final String APP_PACKAGE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAppPackage() <em>App Package</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppPackage()
	 * @generated
	 * @ordered
	 */
	protected String appPackage = APP_PACKAGE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMarker() <em>Marker</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMarker()
	 * @generated
	 * @ordered
	 */
	protected static final String MARKER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMarker() <em>Marker</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMarker()
	 * @generated
	 * @ordered
	 */
	protected String marker = MARKER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSteps() <em>Steps</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSteps()
	 * @generated
	 * @ordered
	 */
	protected EList<CBActionElement> steps;

	/**
	 * The cached value of the '{@link #getParameters() <em>Parameters</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getParameters()
	 * @generated
	 * @ordered
	 */
	protected EList<TestParameter> parameters;

	/**
	 * The default value of the '{@link #isIsLauncher() <em>Is Launcher</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsLauncher()
	 * @generated
	 * @ordered
	 */
	protected static final boolean IS_LAUNCHER_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isIsLauncher() <em>Is Launcher</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsLauncher()
	 * @generated
	 * @ordered
	 */
	protected boolean isLauncher = IS_LAUNCHER_EDEFAULT;

	/**
	 * The default value of the '{@link #getDeviceLocale() <em>Device Locale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeviceLocale()
	 * @generated
	 * @ordered
	 */
	protected static final String DEVICE_LOCALE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDeviceLocale() <em>Device Locale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDeviceLocale()
	 * @generated
	 * @ordered
	 */
	protected String deviceLocale = DEVICE_LOCALE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getGrammarParameters() <em>Grammar Parameters</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGrammarParameters()
	 * @generated
	 * @ordered
	 */
	protected EList<TestProperty> grammarParameters;

	/**
	 * The default value of the '{@link #getRecordingContext() <em>Recording Context</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRecordingContext()
	 * @generated
	 * @ordered
	 */
	protected static final String RECORDING_CONTEXT_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getRecordingContext() <em>Recording Context</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRecordingContext()
	 * @generated
	 * @ordered
	 */
	protected String recordingContext = RECORDING_CONTEXT_EDEFAULT;

	/**
	 * The default value of the '{@link #getSynchPolicy() <em>Synch Policy</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSynchPolicy()
	 * @generated
	 * @ordered
	 */
	protected static final String SYNCH_POLICY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSynchPolicy() <em>Synch Policy</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSynchPolicy()
	 * @generated
	 * @ordered
	 */
	protected String synchPolicy = SYNCH_POLICY_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeOut() <em>Time Out</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeOut()
	 * @generated
	 * @ordered
	 */
	protected static final int TIME_OUT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTimeOut() <em>Time Out</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeOut()
	 * @generated
	 * @ordered
	 */
	protected int timeOut = TIME_OUT_EDEFAULT;

	/**
	 * The default value of the '{@link #isTimeOutIsOverridden() <em>Time Out Is Overridden</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isTimeOutIsOverridden()
	 * @generated
	 * @ordered
	 */
	protected static final boolean TIME_OUT_IS_OVERRIDDEN_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isTimeOutIsOverridden() <em>Time Out Is Overridden</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isTimeOutIsOverridden()
	 * @generated
	 * @ordered
	 */
	protected boolean timeOutIsOverridden = TIME_OUT_IS_OVERRIDDEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getWebuiAddress() <em>Webui Address</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWebuiAddress()
	 * @generated
	 * @ordered
	 */
	protected static final String WEBUI_ADDRESS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWebuiAddress() <em>Webui Address</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWebuiAddress()
	 * @generated
	 * @ordered
	 */
	protected String webuiAddress = WEBUI_ADDRESS_EDEFAULT;

	/**
	 * The default value of the '{@link #getTestWebAddress() <em>Test Web Address</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestWebAddress()
	 * @generated
	 * @ordered
	 */
	protected static final String TEST_WEB_ADDRESS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTestWebAddress() <em>Test Web Address</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestWebAddress()
	 * @generated
	 * @ordered
	 */
	protected String testWebAddress = TEST_WEB_ADDRESS_EDEFAULT;

	/**
	 * The default value of the '{@link #isWebAddressIsLocal() <em>Web Address Is Local</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isWebAddressIsLocal()
	 * @generated
	 * @ordered
	 */
	protected static final boolean WEB_ADDRESS_IS_LOCAL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isWebAddressIsLocal() <em>Web Address Is Local</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isWebAddressIsLocal()
	 * @generated
	 * @ordered
	 */
	protected boolean webAddressIsLocal = WEB_ADDRESS_IS_LOCAL_EDEFAULT;

	/**
	 * The default value of the '{@link #getUrlVersion() <em>Url Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUrlVersion()
	 * @generated
	 * @ordered
	 */
	protected static final int URL_VERSION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getUrlVersion() <em>Url Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUrlVersion()
	 * @generated
	 * @ordered
	 */
	protected int urlVersion = URL_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getAppName() <em>App Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppName()
	 * @generated
	 * @ordered
	 */
	protected static final String APP_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAppName() <em>App Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAppName()
	 * @generated
	 * @ordered
	 */
	protected String appName = APP_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getApplicationOS() <em>Application OS</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getApplicationOS()
	 * @generated
	 * @ordered
	 */
	protected static final ApplicationOS APPLICATION_OS_EDEFAULT = ApplicationOS.ANDROID;

	/**
	 * The cached value of the '{@link #getApplicationOS() <em>Application OS</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getApplicationOS()
	 * @generated
	 * @ordered
	 */
	protected ApplicationOS applicationOS = APPLICATION_OS_EDEFAULT;

	/**
	 * The default value of the '{@link #isIsLocal() <em>Is Local</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsLocal()
	 * @generated
	 * @ordered
	 */
	protected static final boolean IS_LOCAL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isIsLocal() <em>Is Local</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isIsLocal()
	 * @generated
	 * @ordered
	 */
	protected boolean isLocal = IS_LOCAL_EDEFAULT;

	/**
	 * The cached value of the '{@link #getExePath() <em>Exe Path</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getExePath()
	 * @generated
	 * @ordered
	 */
	protected ExecutablePath exePath;
	/**
	 * The cached value of the '{@link #getExeParam1() <em>Exe Param1</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getExeParam1()
	 * @generated
	 * @ordered
	 */
	protected ExecutableParam1 exeParam1;

	/**
	 * The cached value of the '{@link #getExeParam2() <em>Exe Param2</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getExeParam2()
	 * @generated
	 * @ordered
	 */
	protected ExecutableParam2 exeParam2;

	/**
	 * The cached value of the '{@link #getExeData() <em>Exe Data</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getExeData()
	 * @generated
	 * @ordered
	 */
	protected ExecutableData exeData;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.APPLICATION_CONTEXT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<CBActionElement> getElements() {
		return getSteps();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<DataSource> getDataSources() {
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList<DataSource>(DataSource.class, this, 6);
		}
		return dataSources;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 7);
		}
		return substituters;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAppUID() {
		return appUID;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAppUID(String newAppUID) {
		String oldAppUID = appUID;
		appUID = newAppUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldAppUID, appUID));
	}

	private Application appParent = null;
	
	/**
	 * @return the Application with this context's application UID, cached after the first lookup
	 */
	public Application getApplication() {
		if(appParent == null) {
			appParent = ApplicationManager.getApplication(appUID);
		}
		return appParent;
	}
	
	/**
	 * Clears the cached application
	 */
	public void resetApplication(){
		appParent = null;
	}


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAppPackage() {
		return appPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAppPackage(String newAppPackage) {
		String oldAppPackage = appPackage;
		appPackage = newAppPackage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldAppPackage, appPackage));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

	public ExecutableData getExeData() {
		if (exeData != null && exeData.eIsProxy()) {
			InternalEObject oldExeData = (InternalEObject)exeData;
			exeData = (ExecutableData)eResolveProxy(oldExeData);
			if (exeData != oldExeData) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 30, oldExeData, exeData));
			}
		}
		return exeData;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ExecutableData basicGetExeData() {
		return exeData;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setExeData(ExecutableData newExeData) {
		ExecutableData oldExeData = exeData;
		exeData = newExeData;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 30, oldExeData, exeData));
	}
	public boolean canHostSyncPoints() {
		return true;
	}	
	public List getSyncPoints() {
		return BehaviorUtil.getElementsOfType(this, CBSyncPoint.class);
	}


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ExecutableParam1 getExeParam1() {
		return exeParam1;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetExeParam1(ExecutableParam1 newExeParam1, NotificationChain msgs) {
		ExecutableParam1 oldExeParam1 = exeParam1;
		exeParam1 = newExeParam1;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 28, oldExeParam1, newExeParam1);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setExeParam1(ExecutableParam1 newExeParam1) {
		if (newExeParam1 != exeParam1) {
			NotificationChain msgs = null;
			if (exeParam1 != null)
				msgs = ((InternalEObject)exeParam1).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 28, null, msgs);
			if (newExeParam1 != null)
				msgs = ((InternalEObject)newExeParam1).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 28, null, msgs);
			msgs = basicSetExeParam1(newExeParam1, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 28, newExeParam1, newExeParam1));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ExecutableParam2 getExeParam2() {
		return exeParam2;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetExeParam2(ExecutableParam2 newExeParam2, NotificationChain msgs) {
		ExecutableParam2 oldExeParam2 = exeParam2;
		exeParam2 = newExeParam2;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 29, oldExeParam2, newExeParam2);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setExeParam2(ExecutableParam2 newExeParam2) {
		if (newExeParam2 != exeParam2) {
			NotificationChain msgs = null;
			if (exeParam2 != null)
				msgs = ((InternalEObject)exeParam2).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 29, null, msgs);
			if (newExeParam2 != null)
				msgs = ((InternalEObject)newExeParam2).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 29, null, msgs);
			msgs = basicSetExeParam2(newExeParam2, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 29, newExeParam2, newExeParam2));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getMarker() {
		return marker;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setMarker(String newMarker) {
		String oldMarker = marker;
		marker = newMarker;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldMarker, marker));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<CBActionElement> getSteps() {
		if (steps == null) {
			steps = new EObjectContainmentEList<CBActionElement>(CBActionElement.class, this, 11);
		}
		return steps;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<TestParameter> getParameters() {
		if (parameters == null) {
			parameters = new EObjectContainmentEList<TestParameter>(TestParameter.class, this, 12);
		}
		return parameters;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isIsLauncher() {
		return isLauncher;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsLauncher(boolean newIsLauncher) {
		boolean oldIsLauncher = isLauncher;
		isLauncher = newIsLauncher;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldIsLauncher, isLauncher));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getDeviceLocale() {
		return deviceLocale;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDeviceLocale(String newDeviceLocale) {
		String oldDeviceLocale = deviceLocale;
		deviceLocale = newDeviceLocale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldDeviceLocale, deviceLocale));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<TestProperty> getGrammarParameters() {
		if (grammarParameters == null) {
			grammarParameters = new EObjectContainmentEList<TestProperty>(TestProperty.class, this, 15);
		}
		return grammarParameters;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getRecordingContext() {
		return recordingContext;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRecordingContext(String newRecordingContext) {
		String oldRecordingContext = recordingContext;
		recordingContext = newRecordingContext;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldRecordingContext, recordingContext));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSynchPolicy() {
		return synchPolicy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSynchPolicy(String newSynchPolicy) {
		String oldSynchPolicy = synchPolicy;
		synchPolicy = newSynchPolicy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldSynchPolicy, synchPolicy));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTimeOut(int newTimeOut) {
		int oldTimeOut = timeOut;
		timeOut = newTimeOut;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldTimeOut, timeOut));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isTimeOutIsOverridden() {
		return timeOutIsOverridden;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTimeOutIsOverridden(boolean newTimeOutIsOverridden) {
		boolean oldTimeOutIsOverridden = timeOutIsOverridden;
		timeOutIsOverridden = newTimeOutIsOverridden;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldTimeOutIsOverridden, timeOutIsOverridden));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getWebuiAddress() {
		return webuiAddress;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setWebuiAddress(String newWebuiAddress) {
		String oldWebuiAddress = webuiAddress;
		webuiAddress = newWebuiAddress;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldWebuiAddress, webuiAddress));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getTestWebAddress() {
		return testWebAddress;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTestWebAddress(String newTestWebAddress) {
		String oldTestWebAddress = testWebAddress;
		testWebAddress = newTestWebAddress;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldTestWebAddress, testWebAddress));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isWebAddressIsLocal() {
		return webAddressIsLocal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setWebAddressIsLocal(boolean newWebAddressIsLocal) {
		boolean oldWebAddressIsLocal = webAddressIsLocal;
		webAddressIsLocal = newWebAddressIsLocal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldWebAddressIsLocal, webAddressIsLocal));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getUrlVersion() {
		return urlVersion;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUrlVersion(int newUrlVersion) {
		int oldUrlVersion = urlVersion;
		urlVersion = newUrlVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldUrlVersion, urlVersion));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAppName(String newAppName) {
		String oldAppName = appName;
		appName = newAppName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24, oldAppName, appName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ApplicationOS getApplicationOS() {
		return applicationOS;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setApplicationOS(ApplicationOS newApplicationOS) {
		ApplicationOS oldApplicationOS = applicationOS;
		applicationOS = newApplicationOS == null ? APPLICATION_OS_EDEFAULT : newApplicationOS;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, oldApplicationOS, applicationOS));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isIsLocal() {
		return isLocal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsLocal(boolean newIsLocal) {
		boolean oldIsLocal = isLocal;
		isLocal = newIsLocal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26, oldIsLocal, isLocal));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ExecutablePath getExePath() {
		return exePath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetExePath(ExecutablePath newExePath, NotificationChain msgs) {
		ExecutablePath oldExePath = exePath;
		exePath = newExePath;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 27, oldExePath, newExePath);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setExePath(ExecutablePath newExePath) {
		if (newExePath != exePath) {
			NotificationChain msgs = null;
			if (exePath != null)
				msgs = ((InternalEObject)exePath).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 27, null, msgs);
			if (newExePath != null)
				msgs = ((InternalEObject)newExePath).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 27, null, msgs);
			msgs = basicSetExePath(newExePath, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 27, newExePath, newExePath));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void substitutersToDisplay() {
		// TODO: implement this method
		// Ensure that you remove @generated or mark it @generated NOT
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void dataSourcesToDisplay() {
		// TODO: implement this method
		// Ensure that you remove @generated or mark it @generated NOT
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		if(text!=null && text.length()>0) {
			final int length = newString==null? 0:newString.length();
			final String prefix = text.substring(0,modOffset);
			final String suffix = text.substring(modOffset+length);
			final String oldText = prefix+oldString+suffix;  
			final int diffUI = text.length()-oldText.length();
			int diff=diffUI;  
			for (int i=0; i<getDataSources().size(); i++) {
				DataSource ds = getDataSources().get(i);
				if (ds instanceof CorrelationHarvester) {
					CorrelationHarvester ch = (CorrelationHarvester)ds;
					if(ch.getHarvestedAttribute().equals(attr)) {
						ch.modifyText(modOffset, diff, diffUI);
					}
				}
			} 
			for (int i=0; i<getSubstituters().size();i++)  {
				Substituter sub = getSubstituters().get(i);
				if (sub.getSubstitutedAttribute().equals(attr)) {
					sub.modifyText(modOffset, diff, diffUI);
				}
			}
		}
	}


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAttributeValue(String attribute) {
		return this.getTestWebAddress();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharset(String attribute) {
		// TODO: implement this method
		// Ensure that you remove @generated or mark it @generated NOT
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList<?>)getElements()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>)getDataSources()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
			case 11:
				return ((InternalEList<?>)getSteps()).basicRemove(otherEnd, msgs);
			case 12:
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
			case 15:
				return ((InternalEList<?>)getGrammarParameters()).basicRemove(otherEnd, msgs);
			case 27:
				return basicSetExePath(null, msgs);
			case 28:
				return basicSetExeParam1(null, msgs);
			case 29:
				return basicSetExeParam2(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getElements();
			case 6:
				return getDataSources();
			case 7:
				return getSubstituters();
			case 8:
				return getAppUID();
			case 9:
				return getAppPackage();
			case 30:
				if (resolve) return getExeData();
				return basicGetExeData();
			case 10:
				return getMarker();
			case 11:
				return getSteps();
			case 12:
				return getParameters();
			case 13:
				return isIsLauncher();
			case 14:
				return getDeviceLocale();
			case 15:
				return getGrammarParameters();
			case 16:
				return getRecordingContext();
			case 17:
				return getSynchPolicy();
			case 18:
				return getTimeOut();
			case 19:
				return isTimeOutIsOverridden();
			case 20:
				return getWebuiAddress();
			case 21:
				return getTestWebAddress();
			case 22:
				return isWebAddressIsLocal();
			case 23:
				return getUrlVersion();
			case 24:
				return getAppName();
			case 25:
				return getApplicationOS();
			case 26:
				return isIsLocal();
			case 27:
				return getExePath();
			case 28:
				return getExeParam1();
			case 29:
				return getExeParam2();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				getElements().clear();
				getElements().addAll((Collection<? extends CBActionElement>)newValue);
				return;
			case 6:
				getDataSources().clear();
				getDataSources().addAll((Collection<? extends DataSource>)newValue);
				return;
			case 7:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
			case 8:
				setAppUID((String)newValue);
				return;
			case 9:
				setAppPackage((String)newValue);
				return;
			case 30:
				setExeData((ExecutableData)newValue);
				return;
			case 10:
				setMarker((String)newValue);
				return;
			case 11:
				getSteps().clear();
				getSteps().addAll((Collection<? extends CBActionElement>)newValue);
				return;
			case 12:
				getParameters().clear();
				getParameters().addAll((Collection<? extends TestParameter>)newValue);
				return;
			case 13:
				setIsLauncher((Boolean)newValue);
				return;
			case 14:
				setDeviceLocale((String)newValue);
				return;
			case 15:
				getGrammarParameters().clear();
				getGrammarParameters().addAll((Collection<? extends TestProperty>)newValue);
				return;
			case 16:
				setRecordingContext((String)newValue);
				return;
			case 17:
				setSynchPolicy((String)newValue);
				return;
			case 18:
				setTimeOut((Integer)newValue);
				return;
			case 19:
				setTimeOutIsOverridden((Boolean)newValue);
				return;
			case 20:
				setWebuiAddress((String)newValue);
				return;
			case 21:
				setTestWebAddress((String)newValue);
				return;
			case 22:
				setWebAddressIsLocal((Boolean)newValue);
				return;
			case 23:
				setUrlVersion((Integer)newValue);
				return;
			case 24:
				setAppName((String)newValue);
				return;
			case 25:
				setApplicationOS((ApplicationOS)newValue);
				return;
			case 26:
				setIsLocal((Boolean)newValue);
				return;
			case 27:
				setExePath((ExecutablePath)newValue);
				return;
			case 28:
				setExeParam1((ExecutableParam1)newValue);
				return;
			case 29:
				setExeParam2((ExecutableParam2)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getElements().clear();
				return;
			case 6:
				getDataSources().clear();
				return;
			case 7:
				getSubstituters().clear();
				return;
			case 8:
				setAppUID(APP_UID_EDEFAULT);
				return;
			case 9:
				setAppPackage(APP_PACKAGE_EDEFAULT);
				return;
			case 30:
				setExeData((ExecutableData)null);
				return;
			case 10:
				setMarker(MARKER_EDEFAULT);
				return;
			case 11:
				getSteps().clear();
				return;
			case 12:
				getParameters().clear();
				return;
			case 13:
				setIsLauncher(IS_LAUNCHER_EDEFAULT);
				return;
			case 14:
				setDeviceLocale(DEVICE_LOCALE_EDEFAULT);
				return;
			case 15:
				getGrammarParameters().clear();
				return;
			case 16:
				setRecordingContext(RECORDING_CONTEXT_EDEFAULT);
				return;
			case 17:
				setSynchPolicy(SYNCH_POLICY_EDEFAULT);
				return;
			case 18:
				setTimeOut(TIME_OUT_EDEFAULT);
				return;
			case 19:
				setTimeOutIsOverridden(TIME_OUT_IS_OVERRIDDEN_EDEFAULT);
				return;
			case 20:
				setWebuiAddress(WEBUI_ADDRESS_EDEFAULT);
				return;
			case 21:
				setTestWebAddress(TEST_WEB_ADDRESS_EDEFAULT);
				return;
			case 22:
				setWebAddressIsLocal(WEB_ADDRESS_IS_LOCAL_EDEFAULT);
				return;
			case 23:
				setUrlVersion(URL_VERSION_EDEFAULT);
				return;
			case 24:
				setAppName(APP_NAME_EDEFAULT);
				return;
			case 25:
				setApplicationOS(APPLICATION_OS_EDEFAULT);
				return;
			case 26:
				setIsLocal(IS_LOCAL_EDEFAULT);
				return;
			case 27:
				setExePath((ExecutablePath)null);
				return;
			case 28:
				setExeParam1((ExecutableParam1)null);
				return;
			case 29:
				setExeParam2((ExecutableParam2)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return elements != null && !elements.isEmpty();
			case 6:
				return dataSources != null && !dataSources.isEmpty();
			case 7:
				return substituters != null && !substituters.isEmpty();
			case 8:
				return APP_UID_EDEFAULT == null ? appUID != null : !APP_UID_EDEFAULT.equals(appUID);
			case 9:
				return APP_PACKAGE_EDEFAULT == null ? appPackage != null : !APP_PACKAGE_EDEFAULT.equals(appPackage);
			case 30:
				return exeData != null;
			case 10:
				return MARKER_EDEFAULT == null ? marker != null : !MARKER_EDEFAULT.equals(marker);
			case 11:
				return steps != null && !steps.isEmpty();
			case 12:
				return parameters != null && !parameters.isEmpty();
			case 13:
				return isLauncher != IS_LAUNCHER_EDEFAULT;
			case 14:
				return DEVICE_LOCALE_EDEFAULT == null ? deviceLocale != null : !DEVICE_LOCALE_EDEFAULT.equals(deviceLocale);
			case 15:
				return grammarParameters != null && !grammarParameters.isEmpty();
			case 16:
				return RECORDING_CONTEXT_EDEFAULT == null ? recordingContext != null : !RECORDING_CONTEXT_EDEFAULT.equals(recordingContext);
			case 17:
				return SYNCH_POLICY_EDEFAULT == null ? synchPolicy != null : !SYNCH_POLICY_EDEFAULT.equals(synchPolicy);
			case 18:
				return timeOut != TIME_OUT_EDEFAULT;
			case 19:
				return timeOutIsOverridden != TIME_OUT_IS_OVERRIDDEN_EDEFAULT;
			case 20:
				return WEBUI_ADDRESS_EDEFAULT == null ? webuiAddress != null : !WEBUI_ADDRESS_EDEFAULT.equals(webuiAddress);
			case 21:
				return TEST_WEB_ADDRESS_EDEFAULT == null ? testWebAddress != null : !TEST_WEB_ADDRESS_EDEFAULT.equals(testWebAddress);
			case 22:
				return webAddressIsLocal != WEB_ADDRESS_IS_LOCAL_EDEFAULT;
			case 23:
				return urlVersion != URL_VERSION_EDEFAULT;
			case 24:
				return APP_NAME_EDEFAULT == null ? appName != null : !APP_NAME_EDEFAULT.equals(appName);
			case 25:
				return applicationOS != APPLICATION_OS_EDEFAULT;
			case 26:
				return isLocal != IS_LOCAL_EDEFAULT;
			case 27:
				return exePath != null;
			case 28:
				return exeParam1 != null;
			case 29:
				return exeParam2 != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == CBElementHost.class) {
			switch (derivedFeatureID) {
				case 5: return 0;
				default: return -1;
			}
		}
		if (baseClass == ISynchPolicyHost.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == IStepsContainer.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == IExportElement.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case 6: return 0;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 7: return 0;
				default: return -1;
			}
		}
		if (baseClass == CBSyncPointHost.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == CBElementHost.class) {
			switch (baseFeatureID) {
				case 0: return 5;
				default: return -1;
			}
		}
		if (baseClass == ISynchPolicyHost.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == IStepsContainer.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == IExportElement.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0: return 6;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 7;
				default: return -1;
			}
		}
		if (baseClass == CBSyncPointHost.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (appUID: ");
		result.append(appUID);
		result.append(", appPackage: ");
		result.append(appPackage);
		result.append(", marker: ");
		result.append(marker);
		result.append(", isLauncher: ");
		result.append(isLauncher);
		result.append(", deviceLocale: ");
		result.append(deviceLocale);
		result.append(", recordingContext: ");
		result.append(recordingContext);
		result.append(", synchPolicy: ");
		result.append(synchPolicy);
		result.append(", timeOut: ");
		result.append(timeOut);
		result.append(", timeOutIsOverridden: ");
		result.append(timeOutIsOverridden);
		result.append(", webuiAddress: ");
		result.append(webuiAddress);
		result.append(", testWebAddress: ");
		result.append(testWebAddress);
		result.append(", webAddressIsLocal: ");
		result.append(webAddressIsLocal);
		result.append(", urlVersion: ");
		result.append(urlVersion);
		result.append(", appName: ");
		result.append(appName);
		result.append(", applicationOS: ");
		result.append(applicationOS);
		result.append(", isLocal: ");
		result.append(isLocal);
		result.append(')');
		return result.toString();
	}

	
	public boolean isControlBlock() {
		return true;
	}


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void moveToInApplicationNode(ApplicationContextImpl src) {
		this.setAppPackage(src.getAppPackage());
		this.setAppUID(src.getAppUID());
		this.setIsLauncher(true);
		this.setDescription(src.getDescription());
		this.setTimeOut(src.getTimeOut());
		this.setWebuiAddress(src.getWebuiAddress());
		this.setIsLocal(src.isIsLocal());
		this.setAppName(src.getAppName());
		this.setUrlVersion(src.getUrlVersion());
		this.setApplicationOS(src.getApplicationOS());
		this.getExePath().setTxtValue(src.getExePath().getTxtValue());
		for(Substituter sub : src.getExePath().getSubstituters()){
			this.getExePath().getSubstituters().add((Substituter)sub.doClone());
		}
		this.getExeParam1().setTxtValue(src.getExeParam1().getTxtValue());
		for(Substituter sub : src.getExeParam1().getSubstituters()){
			this.getExeParam1().getSubstituters().add((Substituter)sub.doClone());
		}
		this.getExeParam2().setTxtValue(src.getExeParam2().getTxtValue());
		for(Substituter sub : src.getExeParam2().getSubstituters()){
			this.getExeParam2().getSubstituters().add((Substituter)sub.doClone());
		}

		if(src.getCBRequirementTarget()!=null) {
			this.setCBRequirementTarget((CBRequirementTarget)src.getCBRequirementTarget().doClone());
		}
		for(CBError err: src.getCBErrors()) {
			this.getCBErrors().add((CBError)err.doClone());
		}
		if( src instanceof DataSourceHost) {
			for(DataSource ds : ((DataSourceHost)src).getDataSources()) {
				this.getDataSources().add((DataSource)ds.doClone());
			}
		}
		if(src.getParameters()!=null) {
			for(TestParameter p : src.getParameters()) {
				this.getParameters().add((TestParameter)p.doClone());
			}
		}		
	}
	
	@Override
	public ApplicationContext doClone() {
		ApplicationContextImpl clone= (ApplicationContextImpl)super.doClone();
		clone.setIsLauncher(false);
		if(this.getExePath()!=null) {
			clone.setExePath((ExecutablePath)this.getExePath().doClone());
		}
		if(this.getExeParam1()!=null) {
			clone.setExeParam1((ExecutableParam1)this.getExeParam1().doClone());
		}
		if(this.getExeParam2()!=null) {
			clone.setExeParam2((ExecutableParam2)this.getExeParam2().doClone());
		}
		return clone;
	}
	
	@Override
	public ApplicationContext doCloneWithoutChildren() {
		ApplicationContext clone= TestFactory.eINSTANCE.createApplicationContext();
		clone.setIsLauncher(false);
		clone.setApplicationOS(this.getApplicationOS());
		clone.setAppName(this.getAppName());
		clone.setAppPackage(this.getAppPackage());
		clone.setAppUID(this.getAppUID());
		clone.setTimeOut(this.getTimeOut());
		clone.setTimeOutIsOverridden(this.isTimeOutIsOverridden());
		clone.setWebuiAddress(this.getWebuiAddress());
		clone.setTestWebAddress(this.getTestWebAddress());
		clone.setUrlVersion(this.getUrlVersion());
		clone.setIsLocal(this.isIsLocal());

		if(this.getExePath()!=null) {
			clone.setExePath((ExecutablePath)this.getExePath().doClone());
		}
		if(this.getExeParam1()!=null) {
			clone.setExeParam1((ExecutableParam1)this.getExeParam1().doClone());
		}
		if(this.getExeParam2()!=null) {
			clone.setExeParam2((ExecutableParam2)this.getExeParam2().doClone());
		}

		return clone;
	}
	

	
	/**
	 * Writes the grammar statement of this element, indented, to the stream.
	 * @param stream
	 * @param indentLevel
	 * @throws IOException
	 */
	public void write(BufferedOutputStream stream, int indentLevel) throws IOException {
		
		String statement = GrammarResolver.instance.getStatement(this);
		stream.write(BehaviorUtil.indent(statement, indentLevel).getBytes("UTF-8")); //$NON-NLS-1$
	}

	private static String getDescription(String sourceApp, String sourceTest){
		return Messages.bind(Messages.DUP_DATASOURCE_MSG,new String[] { sourceTest, sourceApp });
	}
	
	/**
	 * If only an older version of the application is known, it is saved as the
	 * managed application and the old entry is removed
	 */
	private void upgradeApplication(String appUid) {
		Application oldApp=ApplicationManager.getOldApplication(appUid);
		Application newApp=ApplicationManager.getApplication(appUid);
		if(newApp == null) {
			if(oldApp!=null) {
				String maFileName=ApplicationManager.getManagedApplicationResourceNameFromAppUid(appUid);
				oldApp.setWorkspaceResourcePath(maFileName);
				ApplicationManager.saveOrUpdateApplication(oldApp);
				ApplicationManager.removeOldApplication(appUid);
			}
		}
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext#migrate10100()
	 */
	@Override
	public void migrate10100() {
		if(this.testWebAddress==null  || this.testWebAddress.length()==0) {
			upgradeApplication(this.getAppUID());
			//Find the application
			final Application app= ApplicationManager.getApplication(this.getAppUID());
			if(app!=null && app.getWebAddress()!=null) {
				final String url= app.getWebAddress();
				setTestWebAddress(url);
				if(this.getWebuiAddress()!=null) {
					final int index=url.indexOf(this.getWebuiAddress());
					if(index >0) {
						final String prefix=url.substring(0, index);
						modifyText("appAddress@Moeb",getTestWebAddress(), prefix, "", 0);
					}
				}
			} else {
				//Otherwise fall back to the webui address
				this.setTestWebAddress(this.getWebuiAddress());
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext#migrate10110()
	 */
	@Override
	public void migrate10110() {
		upgradeApplication(this.getAppUID());
		//Find the application
		final Application app= ApplicationManager.getApplication(this.getAppUID());
		if(app!=null) {
			this.appName = app.getName();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext#migrate10120()
	 */
	@Override
	public void migrate10120() {
		upgradeApplication(this.getAppUID());
		//Find the application
		final Application app= ApplicationManager.getApplication(this.getAppUID());
		if(app!=null) {
			this.setUrlVersion(app.getUrlVersion());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext#migrate10130()
	 */
	@Override
	public void migrate10130() {
		//Find the application
		final Application app= ApplicationManager.getApplication(this.getAppUID());
		if(app!=null) {
			this.setApplicationOS(app.getOperatingSystem());
			this.setIsLocal(urlVersion != app.getUrlVersion());
			this.setAppName(app.getName());
			this.setExePath(TestFactory.eINSTANCE.createExecutablePath());
			if ( app.getOperatingSystem()==ApplicationOS.WEBUI) {
				if(this.getExeData()!=null){
					getExePath().setTxtValue(this.getExeData().getExePath());
					this.setUrlVersion(this.getExeData().getVersion());
					this.setIsLocal(urlVersion != app.getUrlVersion());
				} else {
					getExePath().setTxtValue(this.testWebAddress);
				}
				getExePath().getSubstituters().addAll(getSubstituters());
			} else if ( app.getOperatingSystem()==ApplicationOS.APPIUM_ANDROID) {
				getExePath().setTxtValue(app.getActivityName());
				this.setExeParam1(TestFactory.eINSTANCE.createExecutableParam1());
				getExeParam1().setTxtValue(app.getPackageName());
			} else if ( app.getOperatingSystem()==ApplicationOS.APPIUM_IOS) {
				getExePath().setTxtValue(app.getIOSBundleID());
			} else if ( app.getOperatingSystem()==ApplicationOS.WINDOWS) {
				getExePath().setTxtValue(app.getExecutablePath());
				this.setExeParam1(TestFactory.eINSTANCE.createExecutableParam1());
				getExeParam1().setTxtValue(app.getWindowsAppArgs());
				this.setExeParam2(TestFactory.eINSTANCE.createExecutableParam2());
				getExeParam2().setTxtValue(app.getWindowsAppWorkDir());
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext#updateApplicationContextFromApplicationContext()
	 */
	@Override
	public void updateApplicationContextFromApplicationContext(ApplicationContext appC) {
		if (this.getAppUID().equals(appC.getAppUID())) {
			this.setUrlVersion(appC.getUrlVersion());
			this.setIsLocal(appC.isIsLocal());
			this.appName=appC.getAppName();
			final String testName=((LTTest)appC.getParent()).getName();
			if(appC.getExePath()!=null) {
				if(getExePath()!=null) {
					getExePath().clear();
				} else {
					setExePath(TestFactory.eINSTANCE.createExecutablePath());
				}
				getExePath().setTxtValue(new String(appC.getExePath().getTxtValue()));
				String subStr = createStrSubstituter(((SubstituterHost ) appC.getExePath()).getSubstituters(),testName);
				createSubstituters(appName, subStr, getExePath().getSubstituters());
			}
			if(appC.getExeParam1()!=null) {
				if(getExeParam1()!=null) {
					getExeParam1().clear();
				} else {
					setExeParam1(TestFactory.eINSTANCE.createExecutableParam1());
				}
				getExeParam1().setTxtValue(new String(appC.getExeParam1().getTxtValue()));
				String subStr = createStrSubstituter( ((SubstituterHost ) appC.getExeParam1()).getSubstituters(), testName);
				createSubstituters(appName, subStr, getExeParam1().getSubstituters());
			}
			if(appC.getExeParam2()!=null) {
				if(getExeParam2()!=null) {
					getExeParam2().clear();
				} else {
					setExeParam2(TestFactory.eINSTANCE.createExecutableParam2());
				}
				getExeParam2().setTxtValue(new String(appC.getExeParam2().getTxtValue()));
				String subStr = createStrSubstituter(((SubstituterHost ) appC.getExeParam2()).getSubstituters(), testName );
				createSubstituters(appName, subStr, getExeParam2().getSubstituters());
			}
			validate();
		}
	}

	/** update the applicationContext from an application (according to application uid and version)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext#updateApplicationContextFromApplication()
	 */
	@Override
	public void updateApplicationContextFromApplication(Application app) {
		this.setAppUID(app.getUid());
		this.setAppPackage(app.getAPKFilename());
		this.setMarker(app.getSignature());
		this.setIsLocal(false);
		this.setAppName(app.getName());
		this.setUrlVersion(app.getUrlVersion());
		this.setApplicationOS(app.getOperatingSystem());
		getSubstituters().clear();
		if(this.getExePath()==null) {
			setExePath(TestFactory.eINSTANCE.createExecutablePath());
		}
		switch (app.getOperatingSystem() ) {
		case WEBUI:
    		getExePath().setTxtValue(new String(app.getWebAddress()));
    		getExePath().getSubstituters().clear();
    		createSubstituters(app.getName(), app.getSubstitutor(), getExePath().getSubstituters());
			break;
		case APPIUM_ANDROID:
    		getExePath().setTxtValue(new String(app.getActivityName()));
    		getExePath().getSubstituters().clear();
    		createSubstituters(app.getName(), app.getSubstitutor(), getExePath().getSubstituters());
			if(app.getPackageName()!=null) {
				if(getExeParam1()==null) {
					setExeParam1(TestFactory.eINSTANCE.createExecutableParam1());
				}
	    		getExeParam1().setTxtValue(new String(app.getPackageName()));
	    		getExeParam1().getSubstituters().clear();
	    		createSubstituters(app.getName(), app.getSubstitutorP1(), getExeParam1().getSubstituters());
			}
	    	break;
		case WINDOWS:
			getExePath().setTxtValue(new String(app.getExecutablePath()));
    		getExePath().getSubstituters().clear();
    		createSubstituters(app.getName(), app.getSubstitutor(), getExePath().getSubstituters());
			if(app.getWindowsAppArgs()!=null) {
				if(getExeParam1()==null) {
					setExeParam1(TestFactory.eINSTANCE.createExecutableParam1());
				}
	    		getExeParam1().setTxtValue(new String(app.getWindowsAppArgs()));
	    		getExeParam1().getSubstituters().clear();
	    		createSubstituters(app.getName(), app.getSubstitutorP1(), getExeParam1().getSubstituters());
			}
			if(app.getWindowsAppWorkDir()!=null) {
				if(getExeParam2()==null) {
					setExeParam2(TestFactory.eINSTANCE.createExecutableParam2());
				}
	    		getExeParam2().setTxtValue(new String(app.getWindowsAppWorkDir()));
	    		getExeParam2().getSubstituters().clear();
	    		createSubstituters(app.getName(), app.getSubstitutorP2(), getExeParam2().getSubstituters());
			}
	    	break; 			
		case APPIUM_IOS:
			getExePath().setTxtValue(new String(app.getIOSBundleID()));
    		getExePath().getSubstituters().clear();
    		createSubstituters(app.getName(), app.getSubstitutor(), getExePath().getSubstituters());
	    	break;
		}
		validate();
	}

	/** Creates substituters, and the data sources they use, from a JSON string
	 *  and adds them to the given list.
	 * @param sourceName : source application name
	 * @param subStr : JSON string of the substituters
	 * @param lsubstituters : list receiving the substituters
	 */
    private void createSubstituters(String sourceName, String subStr, EList<Substituter> lsubstituters) {
        if(subStr!=null && subStr.length()>0) {
        	try {
	        	Substituter substituter = null;
	        	StringReader sr=new StringReader(subStr);
	            JSONObject substituterTab = JSONObject.parse(sr);
	            String fromTestName = (String)substituterTab.get("testOrigin");
	            JSONArray jsonArray = (JSONArray)substituterTab.get("substituterTab");
	            for(int i=0;i<jsonArray.size();i++){
	            	substituter = CbdataFactory.eINSTANCE.createSubstituter();
	        		substituter.setCreatedBy(CreationType.AUTOMATIC);
	            	JSONObject jsonObject = (JSONObject)jsonArray.get(i);
	            	substituter.setSubstitutedAttribute((String)jsonObject.get("substitutedAttribute"));
	            	substituter.setLength(((Long)jsonObject.get("length")).intValue());
	            	substituter.setOffset(((Long)jsonObject.get("offset")).intValue());
	            	substituter.setRegEx((String)jsonObject.get("regEx"));
	            	substituter.setSubstitutedString((String)jsonObject.get("substitutedString"));
	            	substituter.setEncode((Boolean)jsonObject.get("encode"));
	            	substituter.setName((String)jsonObject.get("name"));
	            	JSONObject jsonDs =(JSONObject)jsonObject.get("dataSource");
	            	if (jsonDs!=null) {
	            		LTTest ltTest = (LTTest)getParent();
	            		DataSource ds = createDataSourceFromJSON(sourceName, fromTestName, jsonDs, ltTest);
		            	substituter.setDataSource(ds);
	            	}
	                lsubstituters.add(substituter);
	            }
        	} catch (Exception ex) { ex.printStackTrace(); }
    	}
    } 
    
    private DataSource createDataSourceFromJSON(String sourceName, String fromTestName, JSONObject jsonDs, LTTest ltTest) {
    	Object result = null;
		String dsType = (String)jsonDs.get("classname");
		if ("CBVar".equals(dsType)) {
			String varName = (String)jsonDs.get("varname");
			int varScope = ((Long)jsonDs.get("varscope")).intValue();
			int varError = ((Long)jsonDs.get("varerror")).intValue();
			CBVar var = findVariableInTest(ltTest, varName, this);
			if (var==null) {
				CBValue cbVal = null;
				String varType = (String)jsonDs.get("vartype");
				if ("CBValueString".equals(varType)) {
					String varValue = (String)jsonDs.get("varvalue");
					cbVal = createCBValue(varType, varValue, null);
				} else if ("CBValueDataSource".equals(varType)) {
					DataSource ds = getOrCreateDataPoolInTest(sourceName, jsonDs, ltTest, fromTestName);
					cbVal = createCBValue(varType, "", ds);
				}
            	var = createVariableInTest(sourceName, ltTest, varName, varType, cbVal, fromTestName);
            	var.setStorageLocation(CBStorageLocation.values()[varScope]);
            	var.setUninitializeErrorType(CBErrorType.values()[varError]);
			}
			result = var;
		} else if ("DatapoolHarvester".equals(dsType)) {
			result = getOrCreateDataPoolInTest(sourceName, jsonDs, ltTest, fromTestName);
		} else if ("ArbitraryImpl".equals(dsType)) {
			String CCclassName = (String)jsonDs.get("class");
			String returnValue = (String)jsonDs.get("retVal");
			Arbitrary cc = findCustomCodeInTest(ltTest, CCclassName, this);
			final boolean isNewCC = cc==null;
			if (cc==null) {
            	cc = createCustomCodeInTest(sourceName, ltTest, CCclassName, returnValue, fromTestName);
			}
			JSONArray jsa = (JSONArray)jsonDs.get("ArbitraryArgs");
			if (jsa!=null && isNewCC) {
				for(int j=0;j<jsa.size();j++){
					JSONObject json = (JSONObject)jsa.get(j);
					DataSource ds = createDataSourceFromJSON(sourceName, fromTestName, json, ltTest);
	            	cc.getDataSources().add(ds);
				}
			}
			result = cc;
		} else if ("BuiltInDataSource".equals(dsType)) {
			String bidsName = (String)jsonDs.get("bidsname");
			String bidsType = (String)jsonDs.get("SubType");
			BuiltInDataSource bids = findBuiltInDataSourceInTest(ltTest, bidsName, bidsType);
			if (bids==null) {
				bids = CbdataFactory.eINSTANCE.createBuiltInDataSource();
				bids.setName(bidsName);
				bids.setSubType(bidsType);
				bids.setClassName((String)jsonDs.get("classname2"));
				bids.setIsAction((Boolean)jsonDs.get("ISACTION"));
				bids.setExecuteAlways((Boolean)jsonDs.get("executeAlways"));
				JSONArray jia = (JSONArray)jsonDs.get("cbPairTab");
				if (jia!=null) {
					for(int j=0;j<jia.size();j++){
						CBNameValuePair p = BehaviorFactory.eINSTANCE.createCBNameValuePair();
						JSONObject json = (JSONObject)jia.get(j);
						p.setName((String)json.get("cbPairName"));
						p.setValue((String)json.get("cbPairValue"));
						bids.getInputArguments().add(p);
					}
				}
				ltTest.getResources().getBuiltInDataSources().add(bids);
			}
			result = bids;
		}
		return (DataSource)result;
    }
	
	//create Variable In test with initialValue = <cbVal>
	private CBVar createVariableInTest(String sourceApp, LTTest ltTest, String varName, String varType, CBValue cbVal, String fromTestName ) {
		CBVar var = null;
		@SuppressWarnings("rawtypes")
		List testElem = ltTest.getElements();
		for (Object obj : testElem){
			CBActionElement cb = (CBActionElement)obj;
			if(cb instanceof CBTestSupportImpl){
				@SuppressWarnings("rawtypes")
				List varConts = ((CBActionElementImpl)cb).getChildren();
				for (Object obj1 : varConts){
					CBActionElement cb1 = (CBActionElement)obj1;
					if(cb1 instanceof CBVarContainer){
						var = LTVarUtil.getInstance().createVariable((CBVarContainer)cb1,  varName, "");
						var.setInitialValue(cbVal);
						var.setDescription(getDescription(sourceApp, fromTestName));
					}
				}
			}
		}
		return var;
	}
	
	
	/**
	 * find the BuiltInDataSource in the test
	 * @param ltTest
	 * @param bidsName
	 * @param bidsType
	 * @return
	 */
	private BuiltInDataSource findBuiltInDataSourceInTest(LTTest ltTest, String bidsName, String bidsType) {
		BuiltInDataSource ret = null;
		@SuppressWarnings("unchecked")
		List<BuiltInDataSource> list = BehaviorUtil2.getElementsOfClassType(ltTest.getResources(), BuiltInDataSource.class);
		for (BuiltInDataSource bids: list) {
			if (bidsName.equals(bids.getName())
					&& bidsType.equals(bids.getSubType())) {
				ret = bids;
				break;
			}
		}
		return ret;
	}

	/**
	 * find Variable in test by name <varName>
	 * @param ltTest
	 * @param varName
	 * @param before
	 * @return
	 */
	private CBVar findVariableInTest(LTTest ltTest, String varName, CBActionElement before) {
		CBVar var = null;
		@SuppressWarnings("unchecked")
		List<DataSource> list = BehaviorUtil2.getElementsOfClassType(ltTest.getElements().get(0), DataSource.class, before);
		for (DataSource ds: list) {
			if (ds instanceof CBVar && varName.equals(ds.getName())) {
				var = (CBVar)ds;
				break;
			}
		}
		return var;
	}
	
	private CBValue createCBValue(String varType, String varValue, DataSource ds) {
		Object result = null;
		if ("CBValueString".equals(varType)) {
			CBValueString cbvs = ValueFactory.eINSTANCE.createCBValueString();
			cbvs.setValue(varValue);
			result = cbvs;
		} else if ("CBValueDataSource".equals(varType)) {
			CBValueDataSource cbvds = ValueFactory.eINSTANCE.createCBValueDataSource();
			cbvds.setDataSource(ds);
			result = cbvds;
		}
		return (CBValue)result;
	}
	
	//find the datapool harvester of the column, creating the datapool in the test if needed
	private DataSource getOrCreateDataPoolInTest(String sourceApp, JSONObject jsonDs, LTTest ltTest, String fromTestName) {
    	// reading datapool
		final String DATAPOOL = (String)jsonDs.get("datapool");
		final String COLUMN = (String)jsonDs.get("column");
		boolean isWrap=(boolean)jsonDs.get("isWrap");
		boolean isOnce = (boolean)jsonDs.get("isOnce");
		DatapoolAccessMode sharedMode = DatapoolAccessMode.get(Integer.valueOf((String)jsonDs.get("sharedMode")));
		DatapoolReadType readType = DatapoolReadType.get(Integer.valueOf((String)jsonDs.get("readMode")));
		Datapool dp = findDataPoolInTest(ltTest, DATAPOOL);
		if(dp==null){
			dp=createDataPoolInTest(sourceApp, ltTest, DATAPOOL, isWrap, isOnce, sharedMode, readType, fromTestName);
		}
		DataSource ds = findHarvesterInDatapool(dp, COLUMN);
		return ds ;
	}
	
	private Datapool findDataPoolInTest(LTTest ltTest,String datapoolname) {
		if (ltTest==null || datapoolname==null || datapoolname.length()<1) return null;
		Datapool dp;
		@SuppressWarnings("unchecked")
		Iterator<Datapool> iterator = ltTest.getDatapools().iterator();
		while (iterator.hasNext()) {
			dp=iterator.next();
			if (datapoolname.equals(dp.getName()))
				return dp;
		}
		return null;
	}
	
	
	/**
	 * Create the DataPool in the test from a workspace file whose path matches the datapool name
	 * @param sourceApp 
	 * @param ltTest
	 * @param datapoolname
	 * @param isWrap
	 * @param isOnce
	 * @param sharedMode
	 * @param readType
	 * @param fromTestName 
	 * @return
	 */
	private Datapool createDataPoolInTest(String sourceApp, LTTest ltTest, String datapoolname, boolean isWrap, boolean isOnce, DatapoolAccessMode sharedMode, DatapoolReadType readType, String fromTestName) {
		Datapool modelDatapool = null;
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (IProject proj : projects) {
			try {
				Object[] children  = ((IContainer)proj).members();
				for (int i = 0; i < children.length; i++) {
					if (children [i]  instanceof IFile) {
						IFile file = ((IFile)children[i]);
						if (datapoolname.equals(file.getFullPath().toPortableString())) {
							modelDatapool = CbdataFactory.eINSTANCE.createDatapool();
							modelDatapool.setName(datapoolname);
							modelDatapool.setPath(file.getFullPath().toPortableString());
							modelDatapool.setDatapoolId(datapoolname);
							modelDatapool.setDescription(getDescription(sourceApp, fromTestName));
							modelDatapool.setWrap(isWrap);
							modelDatapool.setOncePerUser(isOnce);
							modelDatapool.setAccess(sharedMode);
							modelDatapool.setReadType(readType);
							DatapoolFastAccess.DatapoolInfo data =
									LTCorePlugin.getDefault().getCachedDatapoolInfo(file.getFullPath().toString());
							if (data!=null) {
								for (DatapoolFastAccess.ColumnInfo col : data.getColumns()) {
					                DatapoolHarvester dph = CbdataFactory.eINSTANCE.createDatapoolHarvester();
					                dph.setColumnName(col.colName);
					                dph.setName(col.colName);
					                dph.setEncrypted(col.encrypted);
			                        modelDatapool.getHarvesters().add(dph);
								}
							}
							ltTest.getDatapools().add(modelDatapool);
							return modelDatapool;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				modelDatapool = null;
			}
		}
		return modelDatapool;
	}

	private DataSource findHarvesterInDatapool(Datapool dp, String column) {
		if (dp==null || column==null || column.length()<1) return null;
		DataSource ds;
		ArrayList<DataSource> allDataSources = new ArrayList<DataSource>();
		allDataSources.addAll(dp.getHarvesters());
		Iterator<DataSource> iterator = allDataSources.iterator();
		while (iterator.hasNext()) {
			ds = iterator.next();
			if (column.equals(ds.getName()))
				return ds;
		}
		return null;
	}

	private Arbitrary findCustomCodeInTest(LTTest ltTest, String customCodeName, CBActionElement before) {
		Arbitrary var = null;
		@SuppressWarnings("unchecked")
		List<Arbitrary> list = BehaviorUtil2.getElementsOfClassType(ltTest, Arbitrary.class, before);
		for (Arbitrary arb: list) {
			if (customCodeName.equals(arb.getClassName())) {
				var = arb;
				break;
			}
		}
		return var;
	}

	private Arbitrary createCustomCodeInTest(String sourceApp, LTTest ltTest, String CCclassName, String returnValue, String fromTestName ) {
		Arbitrary anArbitrary = CbdataFactory.eINSTANCE.createArbitrary();
		anArbitrary.setClassName(CCclassName);
		anArbitrary.setName(anArbitrary.getClassName());
		anArbitrary.setDescription(getDescription(sourceApp, fromTestName));
		anArbitrary.setReturnValue(returnValue);
		for (int i=0;i < ltTest.getElements().size();i++){
			if (ltTest.getElements().get(i) instanceof ApplicationContext){
				ltTest.getElements().add(i, anArbitrary);
				break;
			}
		}
		return anArbitrary;
	}
    
	public static String createStrSubstituter(final List<Substituter> substituters, final String testName ) {
		JSONObject ret=new JSONObject();
		ret.put("testOrigin", testName);
		JSONArray jarr=new JSONArray();
		for (Substituter substituter : substituters) {
			// for each substituter create string json
			JSONObject jsub=new JSONObject();
			jsub.put("substitutedAttribute", substituter.getSubstitutedAttribute());
			jsub.put("length", substituter.getLength());
			jsub.put("offset", substituter.getOffset());
			jsub.put("regEx", substituter.getRegEx());
			jsub.put("substitutedString", substituter.getSubstitutedString());
			jsub.put("encode", substituter.isEncode());
			jsub.put("name", substituter.getName());
			DataSource ds=substituter.getDataSource();
			if (ds!=null) {
				JSONObject jds = dataSourceToJSON(ds);
				jsub.put("dataSource", jds);
			}
			jarr.add(jsub);
		}
		ret.put("substituterTab" , jarr);
		return ret.toString();
	}

	private static JSONObject dataSourceToJSON(DataSource ds) {
		JSONObject jds=new JSONObject();
		if (ds instanceof CBVar) {
			jds.put("classname", "CBVar"); // $NON-NLS-1$ $NON-NLS-2$
			CBVar var = (CBVar)ds;
			jds.put("varname", var.getName());
			jds.put("varscope", var.getStorageLocation().getValue());
			jds.put("varerror", var.getUninitializeErrorType().getValue());
			if (var.getInitialValue().getType().contains("CBValueString")) {
				jds.put("vartype", "CBValueString");
				jds.put("varvalue", ((CBValueString)var.getInitialValue()).getValue());
			} else if (var.getInitialValue().getType().contains("CBValueDataSource")) {
				jds.put("vartype", "CBValueDataSource");
				DataSource varDS = ((CBValueDataSource)var.getInitialValue()).getDataSource();
				if (varDS!=null && varDS instanceof DatapoolHarvester)
					putDatapoolHarvester(jds, (DatapoolHarvester)varDS);
			}
		} else if ( (ds instanceof DatapoolHarvester) ) {
			jds.put("classname", "DatapoolHarvester"); // $NON-NLS-1$ $NON-NLS-2$
			putDatapoolHarvester(jds, (DatapoolHarvester)ds);
		} else if (ds instanceof ArbitraryImpl) {
			jds.put("classname", "ArbitraryImpl"); // $NON-NLS-1$ $NON-NLS-2$
            ArbitraryImpl cc = (ArbitraryImpl)ds;
			jds.put("class", cc.getClassName());
			jds.put("retVal", cc.getReturnValue());
			int nbDs = cc.getDataSources().size();
			if(nbDs>0){
				JSONArray jsa=new JSONArray();
				for(int i=0;i<nbDs;i++) {
					jsa.add(dataSourceToJSON(cc.getDataSources().get(i)));
				}
				jds.put("ArbitraryArgs", jsa);
			}
		} else if (ds instanceof BuiltInDataSource) {
			BuiltInDataSource bids = (BuiltInDataSource)ds;
			jds.put("classname", "BuiltInDataSource"); // $NON-NLS-1$ $NON-NLS-2$
			jds.put("classname2", bids.getClassName());
			jds.put("executeAlways", bids.isExecuteAlways());
			jds.put("bidsname", bids.getName());
			jds.put("SubType", bids.getSubType());
			jds.put("ISACTION", bids.isAction());
			JSONArray jia=new JSONArray();
			for(int i=0;i<bids.getInputArguments().size();i++) {
				JSONObject ia=new JSONObject();
				CBNameValuePair p = bids.getInputArguments().get(i);
				ia.put("cbPairName", p.getName());
				ia.put("cbPairValue", p.getValue());
				jia.add(ia);
			}
			jds.put("cbPairTab", jia);
		}
		return jds;
	}

	private static void putDatapoolHarvester(JSONObject jds, DatapoolHarvester dph) {
		Datapool dp = (Datapool)dph.getParent();
		jds.put("datapool", dp.getPath()); // $NON-NLS-1$
		jds.put("column", dph.getColumnName()); // $NON-NLS-1$
		jds.put("isWrap", dp.isWrap()); // $NON-NLS-1$
		jds.put("isOnce", dp.isOncePerUser()); // $NON-NLS-1$
		jds.put("sharedMode", String.valueOf(dp.getAccess().getValue())); // $NON-NLS-1$
		jds.put("readMode", String.valueOf(dp.getReadType().getValue())); // $NON-NLS-1$		
	}
	
	
	
} //ApplicationContextImpl
