/*
 * Builds, on demand, the recorders-only wizard registered under wizardId and initialises it with a
 * RecorderConfiguration for recorderId, or with null when no recorder id was given. matches
 * compares recorder ids with null matching only null. When no wizard can be created,
 * getRecorderConfigurations rebuilds default configurations either from the single recorder id or
 * from the recorders the registry lists for wizardId.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.utils.ExtensionAbstractWizardNode;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Extension point (un)lazy wizard node creator.
 * It will create the associated (recorders only) wizard on getWizard() call. 
 */
public class ExtensionRecordersWizardNode extends ExtensionAbstractWizardNode {

	protected final String recorderId;
	protected final String wizardId;

	public ExtensionRecordersWizardNode(String recorderId, String wizardId, IWorkbench workbench,
			IStructuredSelection selection)
	{
		super(workbench, selection);
		this.recorderId = recorderId;
		this.wizardId = wizardId;
	}

	@Override
	protected NewRecordersWizard createWizard() {
		try {
			RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
			// The presence check uses hasRecorderClientWizardClass, the same check as the client
			// and recorder node, before createRecordersWizard is called.
			if(!registry.hasRecorderClientWizardClass(wizardId))
				return null;
			NewRecordersWizard ret = registry.createRecordersWizard(wizardId);
			RecorderConfiguration rc = recorderId==null ? null : new RecorderConfiguration(recorderId);
			ret.initialize(rc);
			return ret;
		}
		catch (CoreException e) {
			// The failure is logged and null is returned, exactly as when no class is registered.
			RecorderUiPlugin.getDefault().logError(e);
			return null;
		}
	}

	@Override
	public NewRecordersWizard getWizard() {
		return (NewRecordersWizard)super.getWizard();
	}

	/**
	 * A node built with a null recorder id matches only null; one built with "r" matches only "r".
	 */
	public boolean matches(String recorderId) {
		if(this.recorderId==null) {
			if(recorderId==null)
				return true;
			else
				return false;
		}
		else
			return this.recorderId.equals(recorderId);
	}

	/**
	 * For example, with recorderId null and the registry listing "a" and "b" for wizardId, the
	 * result holds two configurations, for "a" then "b".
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
