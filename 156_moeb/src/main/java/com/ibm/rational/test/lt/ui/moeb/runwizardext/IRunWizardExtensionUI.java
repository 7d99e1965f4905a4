package com.ibm.rational.test.lt.ui.moeb.runwizardext;

/**
 * Interface for extending robot runwizard
 * 
 */
public interface IRunWizardExtensionUI {
}
