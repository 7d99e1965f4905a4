package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;

import org.eclipse.emf.common.util.EList;

/**
 * This interface mixes several host interfaces. getSteps and the synch policy and timeout
 * accessors below restate inherited members, so their signatures must keep matching
 * ISynchPolicyHost and IStepsContainer.
 */
public interface ApplicationContext extends LTBlock, CBElementHost, ISynchPolicyHost,IStepsContainer, IExportElement,
		DataSourceHost,  SubstituterHost , CBSyncPointHost{

	String getAppUID();
	
	void setAppUID(String value); 
	
	String getAppPackage();
	
	void setAppPackage(String value); 
	
	String getMarker();
	
	void setMarker(String value); 
		
	/**
	 * IStepsContainer documents this list as the steps containment reference.
	 */
	EList<CBActionElement> getSteps();
	
	EList<TestParameter> getParameters();
	
	boolean isIsLauncher();
	
	void setIsLauncher(boolean value); 
	
	String getDeviceLocale();
	
	void setDeviceLocale(String value); 
	
	EList<TestProperty> getGrammarParameters();
	
	String getRecordingContext();
	
	void setRecordingContext(String value); 
	
	//from ISynchPolicyHost
	String getSynchPolicy();
	
	void setSynchPolicy(String value);

	/**
	 * The timeout accessors and the override flag after them also come from ISynchPolicyHost.
	 */
	int getTimeOut();
	
	void setTimeOut(int value);

	boolean isTimeOutIsOverridden();
	
	void setTimeOutIsOverridden(boolean value);

	
	String getWebuiAddress();
	
	void setWebuiAddress(String value); 
	
	String getTestWebAddress();
	
	void setTestWebAddress(String value); 

	boolean isWebAddressIsLocal();
	
	void setWebAddressIsLocal(boolean value); 
		
	int getUrlVersion();
	
	void setUrlVersion(int value); 
	
	String getAppName();
	
	void setAppName(String value); 
	
	ApplicationOS getApplicationOS();
	
	void setApplicationOS(ApplicationOS value); 
	
	boolean isIsLocal();
	
	void setIsLocal(boolean value); 
	
	/**
	 * ExePath, ExeParam1 and ExeParam2 are all ExecutableData2 subtypes that add no members, so
	 * each carries one text value.
	 */
	ExecutablePath getExePath();
	
	void setExePath(ExecutablePath value); 
	
	/**
	 * ExecutableData is a separate CBBlock with its own app name, OS, version, local flag and a
	 * plain String path.
	 */
	ExecutableData getExeData();

	void setExeData(ExecutableData value);
	
	ExecutableParam1 getExeParam1();
	
	void setExeParam1(ExecutableParam1 value); 
	
	ExecutableParam2 getExeParam2();
	
	void setExeParam2(ExecutableParam2 value);
	
	/**
	 * Applies data migrations for 1.01.00 as needed. AppGUID and AppName must have
	 * the same value. We don't process if not
	 */
	void migrate10100();

	/**
     * Update the propertyId of the ApplicationContextGrammar property Used for edit and values
     * display in Test File View 
	 */
	void migrate10110 ();	
	
	/**
     * Update the propertyId of the ApplicationContextGrammarProperty
     * Used for build the platform URL using the gateway 
	 */
	void migrate10120();	
	
	/**
     * Update DeviceMode value 
     * if "Device" ==> Physical
     * if "Emulator" ==> Emulator
     * Otherwise do nothing
	 */
	void migrate10130();
	
	/**
     * Update context from application
	 */
	void updateApplicationContextFromApplication(
			final Application viewAppCtx);
	
	/**
	 * Update application context context specifics: 
	 * as platform version, don't update app name,locale and location
	 */
	void updateApplicationContextFromApplicationContext(ApplicationContext otype);
	
	ApplicationContext doCloneWithoutChildren();

}
