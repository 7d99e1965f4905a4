/*
 * EMF model interface for one application under test: typed getter/setter pairs for metadata, web
 * UI connection settings, substitution settings and platform-specific launch details, a list of
 * design files, and a few operations. Each stored feature matches a feature ID and an EAttribute
 * or EReference in ApplicationPackage, so adding an attribute here means adding entries there as
 * well.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.application;

import com.ibm.rational.test.lt.models.behavior.moeb.application.impl.ApplicationImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;

import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Application extends EObject {
	Date getCreationDate();
	void setCreationDate(Date value);
	Date getUploadDate();
	void setUploadDate(Date value);
	String getVersion();
	void setVersion(String value);
	String getTargetVersion();
	void setTargetVersion(String value);
	int getMinimumAPILevel();
	void setMinimumAPILevel(int value);
	String getKey();
	void setKey(String value);
	String getSignature();
	void setSignature(String value);
	String getAPKFilename();
	void setAPKFilename(String value);
	String getPackageName();
	void setPackageName(String value);
	String getActivityName();
	void setActivityName(String value);
	String getDownloadURL();
	void setDownloadURL(String value);
	String getImageURL();
	void setImageURL(String value);
	String getMainActivity();
	void setMainActivity(String value);
	ApplicationStatus getStatus();
	void setStatus(ApplicationStatus value);
	ApplicationOS getOperatingSystem();
	void setOperatingSystem(ApplicationOS value);
	String getStatusMsg();
	void setStatusMsg(String value);
	String getUid();
	void setUid(String value);
	String getDescription();
	void setDescription(String value);
	String getName();
	void setName(String value);
	String getWorkspaceResourcePath();
	void setWorkspaceResourcePath(String value);
	boolean isWebKitEnabled();
	void setWebKitEnabled(boolean value);
	String getWebuiAddress();
	void setWebuiAddress(String value);

	String getWebuiAppContext();
	void setWebuiAppContext(String value);

	/**
	 * Boolean features take an "is" prefix on the getter, so the webuiIsSecure attribute yields
	 * isWebuiIsSecure; isIsClassID and isHasDesigns follow the same rule.
	 */
	boolean isWebuiIsSecure();
	void setWebuiIsSecure(boolean value);

	String getWebAddress();
	void setWebAddress(String value);
	/**
	 * An operation, not a stored feature: ApplicationPackage has no feature ID for it.
	 */
	void buildTestWebAddress();
	boolean isTransientApplication();
	void setTransientApplication(boolean value);

	String getWarningMsg();
	void setWarningMsg(String value);

	String getBuildchainVersion();
	void setBuildchainVersion(String value);

	String getSubstitutor();
	void setSubstitutor(String value);


	String getSubstitutorP1();
	void setSubstitutorP1(String value);

	String getSubstitutorP2();
	void setSubstitutorP2(String value);

	boolean isHasDesigns();
	void setHasDesigns(boolean value);

	/**
	 * The only list feature, and it has no setter; callers change the design files by editing the
	 * returned EList, which backs the reference with feature ID 39.
	 */
	EList<FileInfo> getDesignFiles();
	/**
	 * Both URL version values are plain int features, IDs 28 and 29.
	 */
	int getUrlHighestVersion();
	void setUrlHighestVersion(int value);
	int getUrlVersion();
	void setUrlVersion(int value);

	String getExecutablePath();
	void setExecutablePath(String value);

	boolean isIsClassID();
	void setIsClassID(boolean value);

	// windows only
	String getWindowsAppArgs();
	void setWindowsAppArgs(String value);

	// windows only
	String getWindowsAppWorkDir();
	void setWindowsAppWorkDir(String value);

	// ios only
	String getIOSBundleID();
	void setIOSBundleID(String value);

	/**
	 * Like buildTestWebAddress, this member and the two after it have no feature ID in
	 * ApplicationPackage, so they are not persisted as attributes.
	 */
	void updateApplicationFromApplicationContext(ApplicationContext applicationContext);

	/**
	 * The return type is a nested class of the implementation ApplicationImpl, so this interface
	 * depends on its impl package.
	 */
	List<ApplicationImpl.SubstituterInfo> getSubstituterInfo(int buildVersion);

	String getDataSourceTestName();

}
