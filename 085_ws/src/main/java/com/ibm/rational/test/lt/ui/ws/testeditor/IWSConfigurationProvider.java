package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.ws.prefs.IWSPrefs;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;

/**
 * What hosts a web-service editor (a layout of the test editor, a wizard page) hands it: the
 * web-service configuration that it edits with, the element shown, the layout and the preferences.
 */
public interface IWSConfigurationProvider {

	RPTWebServiceConfiguration getRPTWebServiceConfiguration();

	/** @return the element of the test that the editor edits, null in a wizard */
	CBActionElement getWSHostElement();

	/** @return the layout of the test editor that shows the editor, null in a wizard */
	ExtLayoutProvider getWSLayoutProvider();

	IWSPrefs getPrefs();
}
