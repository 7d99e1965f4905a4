package com.ibm.rational.test.lt.moebperf.ui;

import org.eclipse.swt.widgets.Composite;

/**
 * A Mobile web run perf wizard page section.
 * 
 */
public interface IMobilePerfWizardPageSection {
    /**
     * Builds the section widgets under parent. The page calls this after init, so wizardPage is
     * already set.
     */
    public void createSectionControl(Composite parent);

    /**
     * invoked on the wizard's performFinish.
     */

    public void performFinish();

    /**
     * Initialize the section
     */
    public void init(IMobilePerformanceWizardPage page);

	/**
	 * Is the section complete? If not, it is an
	 * error message, otherwise (null) everything is fine.
	 */
	public java.lang.String setSectionComplete();

}
