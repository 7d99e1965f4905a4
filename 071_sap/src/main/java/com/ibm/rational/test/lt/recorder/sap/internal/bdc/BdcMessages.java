/*
 * Localized texts for the BDC recorder. The static initializer passes this class's fully qualified
 * name to NLS.initializeMessages, which loads the properties bundle with that base name and
 * assigns each property value to the public static String field of the same name. Property keys
 * are matched against field names, so renaming a field means renaming its key in the properties
 * file as well. Once the bundle is loaded, the initial literals on the fields are replaced by the
 * loaded text.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import org.eclipse.osgi.util.NLS;

/**
 * Fields must stay public, static, non-final Strings, because NLS assigns them by reflection when
 * the class loads.
 */
public class BdcMessages extends NLS {

	public static String bdcRecorderWizardPageTitle = "bdcRecorderWizardPageTitle";
    public static String bdcRecorderWizardPageDesc = "bdcRecorderWizardPageDesc";
    public static String bdcPacketLabel = "bdcPacketLabel";
    public static String bdcPacketMessageLabel = "bdcPacketMessageLabel";
    public static String bdcPacketDataLabel = "bdcPacketDataLabel";
    public static String bdcInstallationIssue = "bdcInstallationIssue";
    public static String bdcRecorderErrorLogin = "bdcRecorderErrorLogin";
    public static String bdcRecorderErrorTransactionCode = "bdcRecorderErrorTransactionCode";
    public static String bdcRecorderErrorServerConnection = "bdcRecorderErrorServerConnection";
    public static String bdcRecorderErrorConnection = "bdcRecorderErrorConnection";
    public static String bdcRecorderErrorSession = "bdcRecorderErrorSession";
    public static String bdcRecorderErrorApplication = "bdcRecorderErrorApplication";
    public static String bdcRecorderErrorSHBD = "bdcRecorderErrorSHBD";
    public static String bdcRecorderErrorException = "bdcRecorderErrorException";
    public static String bdcRecorderDelete = "bdcRecorderDelete";
    public static String bdcRecorderCreate = "bdcRecorderCreate";
    public static String bdcRecorderStartRecording = "bdcRecorderStartRecording";
    public static String bdcRecorderStopRecording = "bdcRecorderStopRecording";
    public static String bdcRecorderErrorAborted = "bdcRecorderErrorAborted";
    public static String bdcPacketTesterProviderIs = "bdcPacketTesterProviderIs";
    public static String bdcPacketTesterProviderIsNot = "bdcPacketTesterProviderIsNot";
    public static String bdcPacketTesterProviderFilter = "bdcPacketTesterProviderFilter";
    public static String bdcPacketTesterProviderData = "bdcPacketTesterProviderData";
    public static String bdcPacketTesterProviderMessage = "bdcPacketTesterProviderMessage";
    public static String bdcTestgenTransactionAbortedMessage = "bdcTestgenTransactionAbortedMessag";

	static {
		// This runs once when the class is first loaded, so any code that reads a field afterwards
		// sees the loaded text.
		NLS.initializeMessages(BdcMessages.class.getName(), BdcMessages.class);
	}
}
