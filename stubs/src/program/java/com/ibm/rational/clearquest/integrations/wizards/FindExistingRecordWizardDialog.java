// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): the wizard that
// finds existing records, not shown: the user logs in (LoginHandler) and selects every record of the
// database's first record type.
package com.ibm.rational.clearquest.integrations.wizards;

import com.ibm.rational.clearquest.core.dctprovider.CQArtifactType;
import com.ibm.rational.clearquest.core.dctprovider.LoadedAttributeStatus;
import com.ibm.rational.clearquest.ui.util.LoginHandler;
import com.ibm.rational.dct.artifact.core.ProviderLocation;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Shell;

public class FindExistingRecordWizardDialog {
	public static final int OK = 0, CANCEL = 1;

	private final EList<Object> selected = new BasicEList<Object>();

	public FindExistingRecordWizardDialog(Shell parent) {
	}

	public int open() {
		try {
			ProviderLocation loc = LoginHandler.login(ProviderLocation.PROVIDER, null, null);
			if (loc == null)
				return CANCEL;
			String type = loc.getSession().getRecordTypes().iterator().next();
			CQArtifactType artifactType = new CQArtifactType(loc, type);
			for (int dbid = 1; dbid <= loc.getSession().getRecords(type).size(); dbid++)
				selected.add(artifactType.getArtifactByDbid(dbid, LoadedAttributeStatus.PRIMARY_KEY_ATTRIBUTE_LOADED_LITERAL));
			return OK;
		} catch (Exception e) {
			return CANCEL;
		}
	}

	public EList<Object> getSelectedArtifacts() {
		return selected;
	}
}
