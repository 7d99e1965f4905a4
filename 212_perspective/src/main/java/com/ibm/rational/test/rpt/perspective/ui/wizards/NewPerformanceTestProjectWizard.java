package com.ibm.rational.test.rpt.perspective.ui.wizards;

import com.ibm.rational.test.rpt.perspective.RptPerspectivePlugin;

import org.eclipse.ui.INewWizard;

/**
 * This class is used to create a new project with the required
 * assets for Performance Test.
 */
public class NewPerformanceTestProjectWizard
   extends com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard implements INewWizard
{
    protected static final String rptPerspective="com.ibm.rational.test.lt.core.PerformanceTestPerspective";  //$NON-NLS-1$

    /**
     * Constructor for NewPerformanceTestProjectWizard.
     * @see com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard#NewPerformanceTestProjectWizard()
     */
    public NewPerformanceTestProjectWizard()
    {
        // Equivalent to calling the other constructor with true.
        super( true );

        //Set the title for the wizard.
        RptPerspectivePlugin thePlugin = RptPerspectivePlugin.getDefault();

        // A missing bundle gives a null window title here. A missing key throws
        // MissingResourceException instead.
        String strTitle = thePlugin.getPluginPropertyString("TITLE_PT_WIZARD"); //$NON-NLS-1$
        setWindowTitle( strTitle );
    }

    /**
     * Constructor for NewPerformanceTestProjectWizard.
     * @see com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard#NewPerformanceTestProjectWizard()
     */
    public NewPerformanceTestProjectWizard( boolean launchRecording )
    {
        super( launchRecording );

        //Set the title for the wizard.
        RptPerspectivePlugin thePlugin = RptPerspectivePlugin.getDefault();

        String strTitle = thePlugin.getPluginPropertyString("TITLE_PT_WIZARD"); //$NON-NLS-1$
        setWindowTitle( strTitle );
    }

    /**
     * Create the wizard pages.
     *
     * @see IWizard#addPages
     */
    public void addPages()
    {
        // This runs after super.addPages, so these texts are the last ones set on projectPage.
        super.addPages();

        //Set the title for the wizard's project page.
        RptPerspectivePlugin thePlugin = RptPerspectivePlugin.getDefault();

        String strTitle = thePlugin.getPluginPropertyString("TITLE_PROJECT_PAGE"); //$NON-NLS-1$
        String strDesc = thePlugin.getPluginPropertyString("DESC_PROJECT_PAGE"); //$NON-NLS-1$

        projectPage.setTitle( strTitle );
        projectPage.setDescription( strDesc );
    }

    public boolean performFinish()
    {
        boolean bSuccess=super.performFinish();
        // The error is shown only when finishing failed and no project exists. A failure with an
        // existing project sets no message here.
        if(!bSuccess)
            if(!doesProjectExist())
            projectPage.setErrorMessage( RptPerspectivePlugin.getDefault().getPluginPropertyString("PROJ_CREATION_ERROR") ); //$NON-NLS-1$
        // Returning false keeps the wizard open so the error message stays visible.
        return bSuccess;
    }

    /**
     * A static accessor, so the id can be read without creating a wizard.
     */
    public static String getDefaultPerspectiveId() {
        return rptPerspective;
    }

}
