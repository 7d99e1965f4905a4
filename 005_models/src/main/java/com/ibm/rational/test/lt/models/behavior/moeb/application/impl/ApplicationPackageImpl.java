/*
 * Builds and registers the metadata of the applications model. That model has the Application
 * class, with its attributes and its contained design files, the ApplicationsFile class that
 * contains applications, the FileInfo class, and the ApplicationStatus and ApplicationOS enums.
 * init runs two build steps in order: createPackageContents makes each class, feature and enum
 * with its ID, and initializePackageContents then gives them names, types, bounds and defaults.
 * The package is then frozen and put in the global registry. Each feature getter fetches the
 * feature at the list position equal to its ID constant, so the creation order and the constants
 * must stay in step. ApplicationImpl's reflective eGet and eSet calls use the features returned
 * here.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.application.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationsFile;
import com.ibm.rational.test.lt.models.behavior.moeb.application.FileInfo;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package of the applications that the model manages: an application, the file that lists
 * them, a file of an application's designs, and the applications' status and system.
 */
public class ApplicationPackageImpl extends EPackageImpl implements ApplicationPackage {

	/**
	 * Filled by createPackageContents and typed by initializePackageContents. The getters return
	 * these fields, so they are null until init has built the package.
	 */
	private EClass applicationEClass, applicationsFileEClass, fileInfoEClass;
	private EEnum applicationStatusEEnum, applicationOSEEnum;

	/**
	 * Static, so it records the first init for the class as a whole; later calls skip every build
	 * step.
	 */
	private static boolean isInited = false;

	private ApplicationPackageImpl() {
		// Private, so instances come only from init; the namespace URI and the factory instance go
		// to EPackageImpl.
		super(eNS_URI, ApplicationFactory.eINSTANCE);
	}

	public static ApplicationPackage init() {
		// After the first call, returns whatever the global registry holds under the namespace URI
		// instead of building again.
		if (isInited)
			return (ApplicationPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		// Reuses the registered object when it is already of this class, and makes a new one
		// otherwise.
		ApplicationPackageImpl theApplicationPackage = (ApplicationPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ApplicationPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new ApplicationPackageImpl());
		// Set before the contents are built, so an init call made during the build returns the
		// registry entry rather than starting a second build.
		isInited = true;
		// Creation must come first: initializePackageContents types features with the EClass and
		// EEnum fields that this step fills.
		theApplicationPackage.createPackageContents();
		theApplicationPackage.initializePackageContents();
		// The package is frozen before it is put under the namespace URI.
		theApplicationPackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, theApplicationPackage);
		return theApplicationPackage;
	}

	private void createPackageContents() {
		// Each createEAttribute or createEReference call gives the new feature the ID passed and
		// appends it to the class's feature list. This order must therefore match the ID
		// constants, because the getters read the feature at the position equal to its ID.
		applicationEClass = createEClass(APPLICATION);
		createEAttribute(applicationEClass, APPLICATION__CREATION_DATE);
		createEAttribute(applicationEClass, APPLICATION__UPLOAD_DATE);
		createEAttribute(applicationEClass, APPLICATION__VERSION);
		createEAttribute(applicationEClass, APPLICATION__TARGET_VERSION);
		createEAttribute(applicationEClass, APPLICATION__MINIMUM_API_LEVEL);
		createEAttribute(applicationEClass, APPLICATION__KEY);
		createEAttribute(applicationEClass, APPLICATION__SIGNATURE);
		createEAttribute(applicationEClass, APPLICATION__APK_FILENAME);
		createEAttribute(applicationEClass, APPLICATION__PACKAGE_NAME);
		createEAttribute(applicationEClass, APPLICATION__ACTIVITY_NAME);
		createEAttribute(applicationEClass, APPLICATION__DOWNLOAD_URL);
		createEAttribute(applicationEClass, APPLICATION__IMAGE_URL);
		createEAttribute(applicationEClass, APPLICATION__MAIN_ACTIVITY);
		// Status and system start as plain attributes; initializePackageContents later types them
		// by their enums.
		createEAttribute(applicationEClass, APPLICATION__STATUS);
		createEAttribute(applicationEClass, APPLICATION__OPERATING_SYSTEM);
		createEAttribute(applicationEClass, APPLICATION__STATUS_MSG);
		createEAttribute(applicationEClass, APPLICATION__UID);
		createEAttribute(applicationEClass, APPLICATION__DESCRIPTION);
		createEAttribute(applicationEClass, APPLICATION__NAME);
		createEAttribute(applicationEClass, APPLICATION__WORKSPACE_RESOURCE_PATH);
		createEAttribute(applicationEClass, APPLICATION__WEB_KIT_ENABLED);
		createEAttribute(applicationEClass, APPLICATION__WEBUI_ADDRESS);
		createEAttribute(applicationEClass, APPLICATION__WEBUI_APP_CONTEXT);
		createEAttribute(applicationEClass, APPLICATION__WEBUI_IS_SECURE);
		createEAttribute(applicationEClass, APPLICATION__WEB_ADDRESS);
		createEAttribute(applicationEClass, APPLICATION__TRANSIENT_APPLICATION);
		createEAttribute(applicationEClass, APPLICATION__WARNING_MSG);
		createEAttribute(applicationEClass, APPLICATION__BUILDCHAIN_VERSION);
		createEAttribute(applicationEClass, APPLICATION__URL_HIGHEST_VERSION);
		createEAttribute(applicationEClass, APPLICATION__URL_VERSION);
		createEAttribute(applicationEClass, APPLICATION__EXECUTABLE_PATH);
		createEAttribute(applicationEClass, APPLICATION__IS_CLASS_ID);
		createEAttribute(applicationEClass, APPLICATION__WINDOWS_APP_ARGS);
		createEAttribute(applicationEClass, APPLICATION__WINDOWS_APP_WORK_DIR);
		createEAttribute(applicationEClass, APPLICATION__IOS_BUNDLE_ID);
		createEAttribute(applicationEClass, APPLICATION__SUBSTITUTOR);
		createEAttribute(applicationEClass, APPLICATION__SUBSTITUTOR_P1);
		createEAttribute(applicationEClass, APPLICATION__SUBSTITUTOR_P2);
		createEAttribute(applicationEClass, APPLICATION__HAS_DESIGNS);
		// Application's only reference is created after all its attributes, so
		// APPLICATION__DESIGN_FILES must be the highest Application feature ID.
		createEReference(applicationEClass, APPLICATION__DESIGN_FILES);
		// ApplicationsFile and FileInfo each have one feature, at position 0 of their own lists,
		// which their getters index by APPLICATIONS_FILE__LIST_OF_APPLICATIONS and
		// FILE_INFO__NAME.
		applicationsFileEClass = createEClass(APPLICATIONS_FILE);
		createEReference(applicationsFileEClass, APPLICATIONS_FILE__LIST_OF_APPLICATIONS);
		fileInfoEClass = createEClass(FILE_INFO);
		createEAttribute(fileInfoEClass, FILE_INFO__NAME);
		// The enums are made empty here; their literals are added from the Java enums in
		// initializePackageContents.
		applicationStatusEEnum = createEEnum(APPLICATION_STATUS);
		applicationOSEEnum = createEEnum(APPLICATION_OS);
	}

	private void initializePackageContents() {
		// The name, the prefix and the namespace URI identify the package when models are saved
		// and loaded.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Binds the Application EClass to the Application interface; it is neither abstract nor an
		// interface, so the factory's create can make instances of it.
		initEClass(applicationEClass, Application.class, "Application", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Every attribute here has bounds 0 and 1 and is stored, changeable and not unsettable;
		// status is the only one with a default literal.
		initEAttribute(getApplication_CreationDate(), ecorePackage.getEDate(), "creationDate", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_UploadDate(), ecorePackage.getEDate(), "uploadDate", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_Version(), ecorePackage.getEString(), "version", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_TargetVersion(), ecorePackage.getEString(), "targetVersion", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// The int attributes, which are the minimum API level and both URL versions, read as
		// EInt's default of 0 when never set; ApplicationImpl's unboxing casts need that value.
		initEAttribute(getApplication_MinimumAPILevel(), ecorePackage.getEInt(), "minimumAPILevel", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_Key(), ecorePackage.getEString(), "key", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_Signature(), ecorePackage.getEString(), "signature", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_APKFilename(), ecorePackage.getEString(), "APKFilename", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_PackageName(), ecorePackage.getEString(), "packageName", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_ActivityName(), ecorePackage.getEString(), "activityName", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_DownloadURL(), ecorePackage.getEString(), "downloadURL", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_ImageURL(), ecorePackage.getEString(), "imageURL", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_MainActivity(), ecorePackage.getEString(), "mainActivity", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// The factory's createFromString turns the default literal "Available" into AVAILABLE, so
		// an application whose status was never set reads as AVAILABLE.
		initEAttribute(getApplication_Status(), applicationStatusEEnum, "status", "Available", 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_OperatingSystem(), applicationOSEEnum, "operatingSystem", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_StatusMsg(), ecorePackage.getEString(), "statusMsg", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_Uid(), ecorePackage.getEString(), "uid", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_Description(), ecorePackage.getEString(), "description", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_Name(), ecorePackage.getEString(), "name", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WorkspaceResourcePath(), ecorePackage.getEString(), "workspaceResourcePath", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// The five boolean attributes read as false until set: web kit, secure web UI, transient
		// application, class ID and designs.
		initEAttribute(getApplication_WebKitEnabled(), ecorePackage.getEBoolean(), "webKitEnabled", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WebuiAddress(), ecorePackage.getEString(), "webuiAddress", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WebuiAppContext(), ecorePackage.getEString(), "webuiAppContext", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WebuiIsSecure(), ecorePackage.getEBoolean(), "webuiIsSecure", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WebAddress(), ecorePackage.getEString(), "webAddress", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_TransientApplication(), ecorePackage.getEBoolean(), "transientApplication", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WarningMsg(), ecorePackage.getEString(), "warningMsg", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_BuildchainVersion(), ecorePackage.getEString(), "buildchainVersion", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_UrlHighestVersion(), ecorePackage.getEInt(), "urlHighestVersion", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_UrlVersion(), ecorePackage.getEInt(), "urlVersion", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_ExecutablePath(), ecorePackage.getEString(), "executablePath", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_IsClassID(), ecorePackage.getEBoolean(), "isClassID", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WindowsAppArgs(), ecorePackage.getEString(), "windowsAppArgs", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_WindowsAppWorkDir(), ecorePackage.getEString(), "windowsAppWorkDir", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_IOSBundleID(), ecorePackage.getEString(), "IOSBundleID", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_Substitutor(), ecorePackage.getEString(), "substitutor", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_SubstitutorP1(), ecorePackage.getEString(), "substitutorP1", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_SubstitutorP2(), ecorePackage.getEString(), "substitutorP2", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getApplication_HasDesigns(), ecorePackage.getEBoolean(), "hasDesigns", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Design files form a composite, unbounded (-1), ordered and unique list that does not
		// resolve proxies. Each FileInfo sits in at most one application, and adding it to another
		// moves it out of the first.
		initEReference(getApplication_DesignFiles(), fileInfoEClass, null, "designFiles", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(applicationsFileEClass, ApplicationsFile.class, "ApplicationsFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Applications are contained the same way in the applications file, so removing one from
		// the list detaches it from that file.
		initEReference(getApplicationsFile_ListOfApplications(), applicationEClass, null, "listOfApplications", null, 0, -1, ApplicationsFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(fileInfoEClass, FileInfo.class, "FileInfo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// FileInfo's only feature is its name, a single optional string.
		initEAttribute(getFileInfo_Name(), ecorePackage.getEString(), "name", null, 0, 1, FileInfo.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEEnum(applicationStatusEEnum, ApplicationStatus.class, "ApplicationStatus"); //$NON-NLS-1$
		// Literals are added in the order of VALUES, which is value order from 0 upward, the same
		// order that the enums' get(int) indexes.
		for (ApplicationStatus s : ApplicationStatus.VALUES)
			addEEnumLiteral(applicationStatusEEnum, s);
		initEEnum(applicationOSEEnum, ApplicationOS.class, "ApplicationOS"); //$NON-NLS-1$
		for (ApplicationOS o : ApplicationOS.VALUES)
			addEEnumLiteral(applicationOSEEnum, o);
		// Places the package in a resource under its namespace URI, so references to its classes
		// and features can be written as URIs into that resource.
		createResource(eNS_URI);
	}

	/**
	 * Valid only after init; before that the field is null.
	 */
	public EClass getApplication() {
		return applicationEClass;
	}

	/**
	 * Looks the feature up by position, not by name. If an ID constant and the creation order
	 * disagree, the lookup returns another feature or fails the EAttribute cast.
	 */
	public EAttribute getApplication_CreationDate() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__CREATION_DATE);
	}

	public EAttribute getApplication_UploadDate() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__UPLOAD_DATE);
	}

	public EAttribute getApplication_Version() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__VERSION);
	}

	public EAttribute getApplication_TargetVersion() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__TARGET_VERSION);
	}

	/**
	 * Typed EInt, so eGet returns an Integer, which ApplicationImpl unboxes.
	 */
	public EAttribute getApplication_MinimumAPILevel() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__MINIMUM_API_LEVEL);
	}

	public EAttribute getApplication_Key() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__KEY);
	}

	public EAttribute getApplication_Signature() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__SIGNATURE);
	}

	public EAttribute getApplication_APKFilename() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__APK_FILENAME);
	}

	/**
	 * Filled from the first parameter for APPIUM_ANDROID applications.
	 */
	public EAttribute getApplication_PackageName() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__PACKAGE_NAME);
	}

	/**
	 * Filled from the executable path for APPIUM_ANDROID applications.
	 */
	public EAttribute getApplication_ActivityName() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__ACTIVITY_NAME);
	}

	public EAttribute getApplication_DownloadURL() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__DOWNLOAD_URL);
	}

	public EAttribute getApplication_ImageURL() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__IMAGE_URL);
	}

	public EAttribute getApplication_MainActivity() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__MAIN_ACTIVITY);
	}

	/**
	 * Typed by the ApplicationStatus EEnum, with the default literal "Available".
	 */
	public EAttribute getApplication_Status() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__STATUS);
	}

	/**
	 * Typed by the ApplicationOS EEnum; ApplicationImpl chooses from this value which fields to
	 * fill from a test's context.
	 */
	public EAttribute getApplication_OperatingSystem() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__OPERATING_SYSTEM);
	}

	public EAttribute getApplication_StatusMsg() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__STATUS_MSG);
	}

	public EAttribute getApplication_Uid() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__UID);
	}

	public EAttribute getApplication_Description() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__DESCRIPTION);
	}

	public EAttribute getApplication_Name() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__NAME);
	}

	public EAttribute getApplication_WorkspaceResourcePath() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WORKSPACE_RESOURCE_PATH);
	}

	public EAttribute getApplication_WebKitEnabled() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WEB_KIT_ENABLED);
	}

	public EAttribute getApplication_WebuiAddress() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WEBUI_ADDRESS);
	}

	/**
	 * When it is split from a URL, the context is kept without its leading slash and with its
	 * query.
	 */
	public EAttribute getApplication_WebuiAppContext() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WEBUI_APP_CONTEXT);
	}

	/**
	 * Read by ApplicationImpl to choose between https and http when it builds the test web
	 * address.
	 */
	public EAttribute getApplication_WebuiIsSecure() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WEBUI_IS_SECURE);
	}

	/**
	 * ApplicationImpl builds this address from the protocol, the address and the context, or
	 * copies it from the executable path for WEBUI.
	 */
	public EAttribute getApplication_WebAddress() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WEB_ADDRESS);
	}

	public EAttribute getApplication_TransientApplication() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__TRANSIENT_APPLICATION);
	}

	public EAttribute getApplication_WarningMsg() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WARNING_MSG);
	}

	public EAttribute getApplication_BuildchainVersion() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__BUILDCHAIN_VERSION);
	}

	/**
	 * Like the URL version below, an EInt attribute that reads as 0 until set.
	 */
	public EAttribute getApplication_UrlHighestVersion() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__URL_HIGHEST_VERSION);
	}

	public EAttribute getApplication_UrlVersion() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__URL_VERSION);
	}

	/**
	 * Filled from the test's executable path for WINDOWS applications.
	 */
	public EAttribute getApplication_ExecutablePath() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__EXECUTABLE_PATH);
	}

	public EAttribute getApplication_IsClassID() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__IS_CLASS_ID);
	}

	/**
	 * Filled from the first parameter for WINDOWS applications.
	 */
	public EAttribute getApplication_WindowsAppArgs() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WINDOWS_APP_ARGS);
	}

	/**
	 * Filled from the second parameter for WINDOWS applications.
	 */
	public EAttribute getApplication_WindowsAppWorkDir() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__WINDOWS_APP_WORK_DIR);
	}

	/**
	 * Filled from the executable path for APPIUM_IOS applications.
	 */
	public EAttribute getApplication_IOSBundleID() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__IOS_BUNDLE_ID);
	}

	/**
	 * The three substitutor attributes are plain strings; ApplicationImpl stores JSON in them and
	 * parses it when it reads them.
	 */
	public EAttribute getApplication_Substitutor() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__SUBSTITUTOR);
	}

	public EAttribute getApplication_SubstitutorP1() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__SUBSTITUTOR_P1);
	}

	public EAttribute getApplication_SubstitutorP2() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__SUBSTITUTOR_P2);
	}

	/**
	 * A plain boolean, set apart from the design files list below.
	 */
	public EAttribute getApplication_HasDesigns() {
		return (EAttribute) applicationEClass.getEStructuralFeatures().get(APPLICATION__HAS_DESIGNS);
	}

	/**
	 * Cast to EReference, because it is the only reference among Application's features.
	 */
	public EReference getApplication_DesignFiles() {
		return (EReference) applicationEClass.getEStructuralFeatures().get(APPLICATION__DESIGN_FILES);
	}

	public EClass getApplicationsFile() {
		return applicationsFileEClass;
	}

	/**
	 * The index counts within ApplicationsFile's own feature list, which holds only this
	 * reference.
	 */
	public EReference getApplicationsFile_ListOfApplications() {
		return (EReference) applicationsFileEClass.getEStructuralFeatures().get(APPLICATIONS_FILE__LIST_OF_APPLICATIONS);
	}

	public EClass getFileInfo() {
		return fileInfoEClass;
	}

	/**
	 * The index counts within FileInfo's own feature list, which holds only the name.
	 */
	public EAttribute getFileInfo_Name() {
		return (EAttribute) fileInfoEClass.getEStructuralFeatures().get(FILE_INFO__NAME);
	}

	/**
	 * After init, holds the ApplicationStatus literals in value order.
	 */
	public EEnum getApplicationStatus() {
		return applicationStatusEEnum;
	}

	/**
	 * After init, holds the ApplicationOS literals in value order.
	 */
	public EEnum getApplicationOS() {
		return applicationOSEEnum;
	}

	/**
	 * Returns the factory passed to the constructor, cast back to ApplicationFactory.
	 */
	public ApplicationFactory getApplicationFactory() {
		return (ApplicationFactory) getEFactoryInstance();
	}
}
