/*
 * EMF package metadata for the application model: namespace constants, integer IDs for three
 * classes and two enums and for every structural feature, accessors that return the matching Ecore
 * metadata objects, and a Literals interface that caches those objects as constants. The int IDs
 * index features inside their own class, and the accessors return the EAttribute, EReference,
 * EClass or EEnum for the same feature. Both the int constants and the accessor list must stay in
 * step with the Application interface and with ApplicationPackageImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.application;

import com.ibm.rational.test.lt.models.behavior.moeb.application.impl.ApplicationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface ApplicationPackage extends EPackage {
	String eNAME = "application";
	/**
	 * The namespace URI is what identifies this package to EMF's package registry and in
	 * serialized model documents, so changing it breaks loading of files written with the old
	 * value.
	 */
	String eNS_URI = "http://application/1.0";
	String eNS_PREFIX = "application";
	/**
	 * Built when this interface is first initialized; reading one of the int constants below does
	 * not trigger it, because compile-time constants are inlined by javac.
	 */
	ApplicationPackage eINSTANCE = ApplicationPackageImpl.init();
	/**
	 * Classifier IDs form one sequence over classes and enums: Application 0, ApplicationsFile 1,
	 * FileInfo 2, then ApplicationStatus 3 and ApplicationOS 4.
	 */
	int APPLICATION = 0;
	/**
	 * Feature IDs of Application run from 0 to 39. The numbering has its own order: SUBSTITUTOR is
	 * 35 while its accessor is declared before the design-file reference, so match entries by
	 * name, not by position in the file.
	 */
	int APPLICATION__CREATION_DATE = 0;
	int APPLICATION__UPLOAD_DATE = 1;
	int APPLICATION__VERSION = 2;
	int APPLICATION__TARGET_VERSION = 3;
	int APPLICATION__MINIMUM_API_LEVEL = 4;
	int APPLICATION__KEY = 5;
	int APPLICATION__SIGNATURE = 6;
	int APPLICATION__APK_FILENAME = 7;
	int APPLICATION__PACKAGE_NAME = 8;
	int APPLICATION__ACTIVITY_NAME = 9;
	int APPLICATION__DOWNLOAD_URL = 10;
	int APPLICATION__IMAGE_URL = 11;
	int APPLICATION__MAIN_ACTIVITY = 12;
	int APPLICATION__STATUS = 13;
	int APPLICATION__OPERATING_SYSTEM = 14;
	int APPLICATION__STATUS_MSG = 15;
	int APPLICATION__UID = 16;
	int APPLICATION__DESCRIPTION = 17;
	int APPLICATION__NAME = 18;
	int APPLICATION__WORKSPACE_RESOURCE_PATH = 19;
	int APPLICATION__WEB_KIT_ENABLED = 20;
	int APPLICATION__WEBUI_ADDRESS = 21;
	int APPLICATION__WEBUI_APP_CONTEXT = 22;
	int APPLICATION__WEBUI_IS_SECURE = 23;
	int APPLICATION__WEB_ADDRESS = 24;
	int APPLICATION__TRANSIENT_APPLICATION = 25;
	int APPLICATION__WARNING_MSG = 26;
	int APPLICATION__BUILDCHAIN_VERSION = 27;
	int APPLICATION__URL_HIGHEST_VERSION = 28;
	int APPLICATION__URL_VERSION = 29;
	int APPLICATION__EXECUTABLE_PATH = 30;
	int APPLICATION__IS_CLASS_ID = 31;
	int APPLICATION__WINDOWS_APP_ARGS = 32;
	int APPLICATION__WINDOWS_APP_WORK_DIR = 33;
	int APPLICATION__IOS_BUNDLE_ID = 34;
	int APPLICATION__SUBSTITUTOR = 35;
	int APPLICATION__SUBSTITUTOR_P1 = 36;
	int APPLICATION__SUBSTITUTOR_P2 = 37;
	int APPLICATION__HAS_DESIGNS = 38;
	int APPLICATION__DESIGN_FILES = 39;
	/**
	 * One past the last feature ID: 39 + 1 = 40, so a new Application feature takes ID 40 and this
	 * count becomes 41.
	 */
	int APPLICATION_FEATURE_COUNT = 40;
	int APPLICATIONS_FILE = 1;
	/**
	 * Feature IDs restart at 0 in each class; this 0 and FILE_INFO__NAME's 0 only mean something
	 * together with their class ID.
	 */
	int APPLICATIONS_FILE__LIST_OF_APPLICATIONS = 0;
	int APPLICATIONS_FILE_FEATURE_COUNT = 1;
	int FILE_INFO = 2;
	int FILE_INFO__NAME = 0;
	int FILE_INFO_FEATURE_COUNT = 1;
	/**
	 * Enum classifiers carry no feature IDs or counts, only their position in the shared
	 * classifier sequence.
	 */
	int APPLICATION_STATUS = 3;
	int APPLICATION_OS = 4;
	/**
	 * Returns the EClass for classifier ID 0; the accessors below give the metadata object for
	 * each Application feature.
	 */
	EClass getApplication();

	EAttribute getApplication_CreationDate();

	EAttribute getApplication_UploadDate();

	EAttribute getApplication_Version();

	EAttribute getApplication_TargetVersion();

	EAttribute getApplication_MinimumAPILevel();

	EAttribute getApplication_Key();

	EAttribute getApplication_Signature();

	EAttribute getApplication_APKFilename();

	EAttribute getApplication_PackageName();

	EAttribute getApplication_ActivityName();

	EAttribute getApplication_DownloadURL();

	EAttribute getApplication_ImageURL();

	EAttribute getApplication_MainActivity();

	EAttribute getApplication_Status();

	EAttribute getApplication_OperatingSystem();

	EAttribute getApplication_StatusMsg();

	EAttribute getApplication_Uid();

	EAttribute getApplication_Description();

	EAttribute getApplication_Name();

	EAttribute getApplication_WorkspaceResourcePath();

	EAttribute getApplication_WebKitEnabled();

	EAttribute getApplication_WebuiAddress();

	EAttribute getApplication_WebuiAppContext();

	EAttribute getApplication_WebuiIsSecure();

	EAttribute getApplication_WebAddress();

	EAttribute getApplication_TransientApplication();

	EAttribute getApplication_WarningMsg();

	EAttribute getApplication_BuildchainVersion();

	EAttribute getApplication_Substitutor();

	EAttribute getApplication_SubstitutorP1();

	EAttribute getApplication_SubstitutorP2();

	EAttribute getApplication_HasDesigns();

	/**
	 * The single reference among Application's features, hence EReference instead of EAttribute;
	 * it is the design-file list with feature ID 39.
	 */
	EReference getApplication_DesignFiles();

	EAttribute getApplication_UrlHighestVersion();

	EAttribute getApplication_UrlVersion();

	EAttribute getApplication_ExecutablePath();

	EAttribute getApplication_IsClassID();

	// windows only
	EAttribute getApplication_WindowsAppArgs();

	// windows only
	EAttribute getApplication_WindowsAppWorkDir();

	// ios only
	EAttribute getApplication_IOSBundleID();

	EClass getApplicationsFile();

	/**
	 * The list of applications held by an ApplicationsFile, its only feature (ID 0).
	 */
	EReference getApplicationsFile_ListOfApplications();

	EClass getFileInfo();

	EAttribute getFileInfo_Name();

	/**
	 * Both enums are returned as EEnum, matching classifier IDs 3 and 4.
	 */
	EEnum getApplicationStatus();

	EEnum getApplicationOS();

	/**
	 * Gives access to the factory that creates instances of this package's classes.
	 */
	ApplicationFactory getApplicationFactory();

	/**
	 * These fields are not compile-time constants: they are filled in when Literals is first used,
	 * by calling the accessors on eINSTANCE, which forces the package to be initialized first.
	 */
	interface Literals {
		EClass APPLICATION = eINSTANCE.getApplication();
		EAttribute APPLICATION__CREATION_DATE = eINSTANCE.getApplication_CreationDate();
		EAttribute APPLICATION__UPLOAD_DATE = eINSTANCE.getApplication_UploadDate();
		EAttribute APPLICATION__VERSION = eINSTANCE.getApplication_Version();
		EAttribute APPLICATION__TARGET_VERSION = eINSTANCE.getApplication_TargetVersion();
		EAttribute APPLICATION__MINIMUM_API_LEVEL = eINSTANCE.getApplication_MinimumAPILevel();
		EAttribute APPLICATION__KEY = eINSTANCE.getApplication_Key();
		EAttribute APPLICATION__SIGNATURE = eINSTANCE.getApplication_Signature();
		EAttribute APPLICATION__APK_FILENAME = eINSTANCE.getApplication_APKFilename();
		EAttribute APPLICATION__PACKAGE_NAME = eINSTANCE.getApplication_PackageName();
		EAttribute APPLICATION__ACTIVITY_NAME = eINSTANCE.getApplication_ActivityName();
		EAttribute APPLICATION__DOWNLOAD_URL = eINSTANCE.getApplication_DownloadURL();
		EAttribute APPLICATION__IMAGE_URL = eINSTANCE.getApplication_ImageURL();
		EAttribute APPLICATION__MAIN_ACTIVITY = eINSTANCE.getApplication_MainActivity();
		EAttribute APPLICATION__STATUS = eINSTANCE.getApplication_Status();
		EAttribute APPLICATION__OPERATING_SYSTEM = eINSTANCE.getApplication_OperatingSystem();
		EAttribute APPLICATION__STATUS_MSG = eINSTANCE.getApplication_StatusMsg();
		EAttribute APPLICATION__UID = eINSTANCE.getApplication_Uid();
		EAttribute APPLICATION__DESCRIPTION = eINSTANCE.getApplication_Description();
		EAttribute APPLICATION__NAME = eINSTANCE.getApplication_Name();
		EAttribute APPLICATION__WORKSPACE_RESOURCE_PATH = eINSTANCE.getApplication_WorkspaceResourcePath();
		EAttribute APPLICATION__WEB_KIT_ENABLED = eINSTANCE.getApplication_WebKitEnabled();
		EAttribute APPLICATION__WEBUI_ADDRESS = eINSTANCE.getApplication_WebuiAddress();
		EAttribute APPLICATION__WEBUI_APP_CONTEXT = eINSTANCE.getApplication_WebuiAppContext();
		EAttribute APPLICATION__WEBUI_IS_SECURE = eINSTANCE.getApplication_WebuiIsSecure();
		EAttribute APPLICATION__WEB_ADDRESS = eINSTANCE.getApplication_WebAddress();
		EAttribute APPLICATION__TRANSIENT_APPLICATION = eINSTANCE.getApplication_TransientApplication();
		EAttribute APPLICATION__WARNING_MSG = eINSTANCE.getApplication_WarningMsg();
		EAttribute APPLICATION__BUILDCHAIN_VERSION = eINSTANCE.getApplication_BuildchainVersion();
		EAttribute APPLICATION__SUBSTITUTOR = eINSTANCE.getApplication_Substitutor();
		EAttribute APPLICATION__SUBSTITUTOR_P1 = eINSTANCE.getApplication_SubstitutorP1();
		EAttribute APPLICATION__SUBSTITUTOR_P2 = eINSTANCE.getApplication_SubstitutorP2();
		EAttribute APPLICATION__HAS_DESIGNS = eINSTANCE.getApplication_HasDesigns();
		EReference APPLICATION__DESIGN_FILES = eINSTANCE.getApplication_DesignFiles();
		EAttribute APPLICATION__URL_HIGHEST_VERSION = eINSTANCE.getApplication_UrlHighestVersion();
		EAttribute APPLICATION__URL_VERSION = eINSTANCE.getApplication_UrlVersion();
		EAttribute APPLICATION__EXECUTABLE_PATH = eINSTANCE.getApplication_ExecutablePath();
		EAttribute APPLICATION__IS_CLASS_ID = eINSTANCE.getApplication_IsClassID();
		EAttribute APPLICATION__WINDOWS_APP_ARGS = eINSTANCE.getApplication_WindowsAppArgs();
		EAttribute APPLICATION__WINDOWS_APP_WORK_DIR = eINSTANCE.getApplication_WindowsAppWorkDir();
		EAttribute APPLICATION__IOS_BUNDLE_ID = eINSTANCE.getApplication_IOSBundleID();
		/**
		 * The ApplicationsFile and FileInfo literals follow the same pattern for the smaller
		 * classes, then the two enums.
		 */
		EClass APPLICATIONS_FILE = eINSTANCE.getApplicationsFile();
		EReference APPLICATIONS_FILE__LIST_OF_APPLICATIONS = eINSTANCE.getApplicationsFile_ListOfApplications();
		EClass FILE_INFO = eINSTANCE.getFileInfo();
		EAttribute FILE_INFO__NAME = eINSTANCE.getFileInfo_Name();
		EEnum APPLICATION_STATUS = eINSTANCE.getApplicationStatus();
		EEnum APPLICATION_OS = eINSTANCE.getApplicationOS();
	}
}
