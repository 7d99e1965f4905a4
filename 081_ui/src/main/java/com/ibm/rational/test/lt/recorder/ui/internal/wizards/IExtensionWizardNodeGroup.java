/*
 * Contract for a group of extension wizard nodes, listed in order, that adds their configurations
 * to a recording session.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;

import java.util.List;

public interface IExtensionWizardNodeGroup {

	List<ExtensionAbstractWizardNode> getNodes();
	void fillChildConfiguration(RecordingSessionConfiguration configuration);
	
}
