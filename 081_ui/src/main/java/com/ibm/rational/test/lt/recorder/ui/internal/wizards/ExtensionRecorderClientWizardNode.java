/*
 * Builds, on demand, the wizard registered under wizardId that configures one client together with
 * recorders, initialising it with a ClientConfiguration and, when a recorder id was given, a
 * RecorderConfiguration. matches lets callers find the node for a client and recorder pair. When
 * no wizard can be created, getClientConfiguration and getRecorderConfigurations rebuild default
 * configurations from the ids and from the recorders the registry lists for wizardId.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Extension point (un)lazy wizard node creator.
 * It will create the associated (client+recorders) wizard on getWizard() call. 
 */
public class ExtensionRecorderClientWizardNode extends ExtensionAbstractWizardNode {

	protected final String clientId;
	protected final String recorderId;
	/**
	 * The wizard class is looked up by wizardId, not by clientId; recorderId may be null.
	 */
	protected final String wizardId;

	public ExtensionRecorderClientWizardNode(String clientId, String recorderId, String wizardId,
			IWorkbench workbench, IStructuredSelection selection)
	{
		super(workbench, selection);
		this.clientId = clientId;
		this.recorderId = recorderId;
		this.wizardId = wizardId;
	}

	@Override
	protected NewRecorderClientWizard createWizard() {
		try {
			RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
			if(!registry.hasRecorderClientWizardClass(wizardId))
				return null;
			NewRecorderClientWizard ret = registry.createRecorderClientWizard(wizardId);
			ClientConfiguration cc = new ClientConfiguration(clientId);
			// A null recorderId reaches the wizard as a null RecorderConfiguration.
			RecorderConfiguration rc = recorderId==null ? null : new RecorderConfiguration(recorderId);
			ret.initialize(cc, rc);
			return ret;
		}
		catch (CoreException e) {
			RecorderUiPlugin.getDefault().logError(e);
			return null;
		}
	}

	@Override
	public NewRecorderClientWizard getWizard() {
		return (NewRecorderClientWizard)super.getWizard();
	}

	/**
	 * Client ids must be equal, and recorder ids must be equal with null matching only null. For a
	 * node built with ("c", null), matches("c", null) is true and matches("c", "r") is false.
	 */
	public boolean matches(String clientId, String recorderId) {
		if(!this.clientId.equals(clientId))
			return false;
		if(this.recorderId==null) {
			if(recorderId==null)
				return true;
			else
				return false;
		}
		else
			return this.recorderId.equals(recorderId);
	}

	public ClientConfiguration getClientConfiguration() {
		if(getWizard()==null)
			return new ClientConfiguration(clientId);
		else
			return getWizard().getClientConfiguration();
	}

	/**
	 * Without a wizard, an explicit recorder id yields a one-element array; otherwise there is one
	 * configuration per recorder id that the registry lists for wizardId, in list order, and an
	 * empty list gives an empty array.
	 */
	public RecorderConfiguration[] getRecorderConfigurations() {
		if(getWizard()==null) {
			if(recorderId!=null)
				return new RecorderConfiguration[]{new RecorderConfiguration(recorderId)};
			List<String> recorderIds = RecorderUi.INSTANCE.getExtensionRegistry().getConfiguredRecorders(wizardId);
			RecorderConfiguration[] ret = new RecorderConfiguration[recorderIds.size()];
			int i=0;
			for(String recId: recorderIds)
				ret[i++] = new RecorderConfiguration(recId);
			return ret;
		}
		else
			return getWizard().getRecorderConfigurations();
	}
}
