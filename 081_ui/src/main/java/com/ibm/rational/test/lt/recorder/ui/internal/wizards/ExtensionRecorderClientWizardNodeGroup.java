/*
 * Pairs one client wizard node with one recorders wizard node. It copies their configurations into
 * a recording session configuration and binds the client to each recorder.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;

import java.util.Arrays;
import java.util.List;

public class ExtensionRecorderClientWizardNodeGroup implements IExtensionWizardNodeGroup {

	private ExtensionClientWizardNode clientNode;
	private ExtensionRecordersWizardNode recordersNode;

	public ExtensionRecorderClientWizardNodeGroup(ExtensionClientWizardNode clientNode, ExtensionRecordersWizardNode recordersNode) {
		this.clientNode = clientNode;
		this.recordersNode = recordersNode;
	}

	public void fillChildConfiguration(RecordingSessionConfiguration configuration) {
		ClientConfiguration clientConf = clientNode.getClientConfiguration();
		configuration.getClientConfigurations().add(clientConf);
		// Each recorder configuration is added to the session along with a binding to the same
		// client configuration object added above. With no recorders, the client is added with no
		// binding.
		for(RecorderConfiguration recConf : recordersNode.getRecorderConfigurations()) {
			configuration.getRecorderConfigurations().add(recConf);
			configuration.getRecorderClientBindings().add(new RecorderClientBindingConfiguration(clientConf, recConf));
		}
	}

	public List<ExtensionAbstractWizardNode> getNodes() {
		// Client node first, then recorders node; callers walk the sub-wizards in this order.
		return Arrays.asList(new ExtensionAbstractWizardNode[] { clientNode, recordersNode });
	}

}
