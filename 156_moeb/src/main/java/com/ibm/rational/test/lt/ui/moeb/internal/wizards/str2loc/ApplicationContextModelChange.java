/*
 * Wraps an application context with its own device locale, starting from the model's locale;
 * setDeviceLocale changes only this copy, which updateOnLocaleChanged reads.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;

public class ApplicationContextModelChange extends ModelChange {
	protected String locale;

	public ApplicationContextModelChange(ApplicationContext m) {
		super(m);
		locale = m.getDeviceLocale();
	}
	
	public ApplicationContext getModel() {
		return (ApplicationContext) model;
	}
	
	public String getDeviceLocale() {
		return locale;
	}
	
	public void setDeviceLocale(String l) {
		locale = l;
	}
}
