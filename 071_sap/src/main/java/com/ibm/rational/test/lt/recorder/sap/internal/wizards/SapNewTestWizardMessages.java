/*
 * Holds the localized strings for the test wizard pages as public static fields filled by Eclipse
 * NLS. The static block calls NLS.initializeMessages with BUNDLE_NAME, which loads the matching
 * properties bundle and assigns each field the value of the key that has the same name. The pages
 * read these fields directly as titles, labels and the error texts passed to updateStatus, so each
 * field name must stay in step with its key in the bundle.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.wizards;

import org.eclipse.osgi.util.NLS;

public class SapNewTestWizardMessages extends NLS {
	/**
	 * Base name of the properties bundle; it equals this class's fully qualified name, so the
	 * properties file lives beside the class.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.sap.internal.wizards.SapNewTestWizardMessages"; //$NON-NLS-1$

	/**
	 * Each field starts out holding its own name, which the bundle text replaces once
	 * initialization runs.
	 */
	public static String SapNewTestWizardError = "SapNewTestWizardError"; //$NON-NLS-1$
	public static String SapNewTestWizardOpenFile = "SapNewTestWizardOpenFile"; //$NON-NLS-1$
	public static String SapNewTestWizardCreateFile = "SapNewTestWizardCreateFile"; //$NON-NLS-1$
	public static String SapNewTestWizardContainerDoesntExist = "SapNewTestWizardContainerDoesntExist"; //$NON-NLS-1$

	public static String SapNewTestWizardTitle = "SapNewTestWizardTitle"; //$NON-NLS-1$

	public static String SapNewTestWizardLocationPageTitle = "SapNewTestWizardLocationPageTitle"; //$NON-NLS-1$
	public static String SapNewTestWizardLocationPageDescription = "SapNewTestWizardLocationPageDescription"; //$NON-NLS-1$
	
	/**
	 * Title and description pairs for the pages. On the connection page the title serves as the
	 * test connection dialog title, while the BDC constructor sets its own pair.
	 */
	public static String SapNewTestWizardConnectionPageTitle = "SapNewTestWizardConnectionPageTitle"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageDescription = "SapNewTestWizardConnectionPageDescription"; //$NON-NLS-1$

	public static String SapNewTestWizardExecutionPageTitle = "SapNewTestWizardExecutionPageTitle"; //$NON-NLS-1$
	public static String SapNewTestWizardExecutionPageDescription = "SapNewTestWizardExecutionPageDescription"; //$NON-NLS-1$
	
	public static String SapNewTestWizardConnectionPageLabelName = "SapNewTestWizardConnectionPageLabelName"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageLabelClient = "SapNewTestWizardConnectionPageLabelClient"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageLabelUser = "SapNewTestWizardConnectionPageLabelUser"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageLabelPassword = "SapNewTestWizardConnectionPageLabelPassword"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageLabelLanguage = "SapNewTestWizardConnectionPageLabelLanguage"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageLabelHost = "SapNewTestWizardConnectionPageLabelHost"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageLabelSystemNumber = "SapNewTestWizardConnectionPageLabelSystemNumber"; //$NON-NLS-1$
	/**
	 * NLS.bind formats this with user, host and system number as arguments 0, 1 and 2 to name a
	 * new connection.
	 */
	public static String SapNewTestWizardConnectionName = "SapNewTestWizardConnectionName"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageMessageName = "SapNewTestWizardConnectionPageMessageName"; //$NON-NLS-1$
	/**
	 * Error texts chosen by dialogChanged in field order; the first empty field picks the message
	 * shown.
	 */
	public static String SapNewTestWizardConnectionPageMessageClient = "SapNewTestWizardConnectionPageMessageClient"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageMessageUser = "SapNewTestWizardConnectionPageMessageUser"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageMessagePassword = "SapNewTestWizardConnectionPageMessagePassword"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageMessageLanguage = "SapNewTestWizardConnectionPageMessageLanguage"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageMessageHost = "SapNewTestWizardConnectionPageMessageHost"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageMessageSystemNumber = "SapNewTestWizardConnectionPageMessageSystemNumber"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageMessageCode = "SapNewTestWizardConnectionPageMessageCode"; //$NON-NLS-1$
	public static String SapNewTestWizardConnectionPageTestConnection = "SapNewTestWizardConnectionPageTestConnection"; //$NON-NLS-1$

	/**
	 * The connection group caption is used in both modes. The title, description and transaction
	 * group caption are used only when the connection page is built for BDC.
	 */
	public static String SapNewTestWizardBdcConnectionPageDescription = "SapNewTestWizardBdcConnectionPageDescription"; //$NON-NLS-1$
	public static String SapNewTestWizardBdcConnectionPageTitle = "SapNewTestWizardBdcConnectionPageTitle"; //$NON-NLS-1$
	public static String SapNewTestWizardBdcConnectionPageConnectionGroup = "SapNewTestWizardBdcConnectionPageConnectionGroup"; //$NON-NLS-1$
	public static String SapNewTestWizardBdcConnectionPageTransactionGroup = "SapNewTestWizardBdcConnectionPageTransactionGroup"; //$NON-NLS-1$

	/**
	 * Labels for the execution page. The code label is also reused for the BDC transaction code
	 * field on the connection page.
	 */
	public static String SapNewTestWizardExecutionPageLabelFile = "SapNewTestWizardExecutionPageLabelFile"; //$NON-NLS-1$
	public static String SapNewTestWizardExecutionPageLabelBrowse = "SapNewTestWizardExecutionPageLabelBrowse"; //$NON-NLS-1$
	public static String SapNewTestWizardExecutionPageLabelName = "SapNewTestWizardExecutionPageLabelName"; //$NON-NLS-1$
	public static String SapNewTestWizardExecutionPageLabelCode = "SapNewTestWizardExecutionPageLabelCode"; //$NON-NLS-1$
	public static String SapNewTestWizardExecutionPageLabelData = "SapNewTestWizardExecutionPageLabelData"; //$NON-NLS-1$
	public static String SapNewTestWizardExecutionPageMessageName = "SapNewTestWizardExecutionPageMessageName"; //$NON-NLS-1$
	/**
	 * Shown both when the path is not a readable regular file and when loading the file throws.
	 */
	public static String SapNewTestWizardExecutionPageMessageFile = "SapNewTestWizardExecutionPageMessageFile"; //$NON-NLS-1$
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, SapNewTestWizardMessages.class);
	}


}
