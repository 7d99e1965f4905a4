/*
 * Builds, on demand, the client-only wizard registered for one client id and initialises it with a
 * new ClientConfiguration for that id. The wizard is created through the recorder UI extension
 * registry. When no wizard class is registered for the id, or creation throws a CoreException,
 * createWizard returns null, and getClientConfiguration then falls back to a ClientConfiguration
 * built from the id alone.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Extension point (un)lazy wizard node creator.
 * It will create the associated (client only) wizard on getWizard() call. 
 */
public class ExtensionClientWizardNode extends ExtensionAbstractWizardNode {

	protected final String clientId;

	public ExtensionClientWizardNode(String clientId, IWorkbench workbench, IStructuredSelection selection)
	{
		super(workbench, selection);
		this.clientId = clientId;
	}

	@Override
	protected NewClientWizard createWizard() {
		try {
			RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
			// A client without a registered wizard class is not an error; the node simply has no
			// wizard.
			if(!registry.hasClientWizardClass(clientId))
				return null;
			NewClientWizard ret = registry.createClientWizard(clientId);
			ret.initialize(new ClientConfiguration(clientId));
			return ret;
		}
		catch (CoreException e) {
			// The failure is logged and swallowed, so callers see the same null as for an
			// unregistered client.
			RecorderUiPlugin.getDefault().logError(e);
			return null;
		}
	}

	@Override
	public NewClientWizard getWizard() {
		return (NewClientWizard)super.getWizard();
	}

	public ClientConfiguration getClientConfiguration() {
		// With no wizard, a fresh configuration holding just the client id is returned on each
		// call.
		if(getWizard()==null)
			return new ClientConfiguration(clientId);
		else
			return getWizard().getClientConfiguration();
	}
}
