package com.ibm.rational.test.lt.moebperf.ui;

/**
 * Base for page sections. The default setSectionComplete returns null, so a section without its
 * own checks never blocks the page.
 */
abstract public class BaseMPerfPageSection implements IMobilePerfWizardPageSection {
	protected IMobilePerformanceWizardPage wizardPage;
	protected boolean unsupportedTargetSelected = true;
    /**
     * Initialize the section
     */
    public void init(IMobilePerformanceWizardPage page) {
    	this.wizardPage = page;
    }
    
    /**
     * Is the section complete? If not, it is an
     * error message, otherwise (null) everything is fine.
     */
    public java.lang.String setSectionComplete() {
    	return null;
    }

}
