// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): the dialog that
// submits a new record, not shown: the user logs in (LoginHandler) and submits a record of the database's
// first record type with the fields that the caller proposes.
package com.ibm.rational.clearquest.integrations.util;

import com.bravoria.clearquest.cqjni.CQEntity;
import com.ibm.rational.clearquest.core.dctprovider.CQArtifactType;
import com.ibm.rational.clearquest.core.dctprovider.LoadedAttributeStatus;
import com.ibm.rational.clearquest.ui.util.LoginHandler;
import com.ibm.rational.dct.artifact.core.ActionResult;
import com.ibm.rational.dct.artifact.core.ProviderLocation;

import java.util.Collections;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

public class RecordSelectionDialog {
	public static final int OK = 0, CANCEL = 1;

	private final Map<?, ?> fields;
	private ActionResult actionResult;

	public RecordSelectionDialog(Shell parent, Map<?, ?> fields, Object recordType, Object location) {
		this.fields = fields;
	}

	public int open() throws Exception {
		ProviderLocation loc = LoginHandler.login(ProviderLocation.PROVIDER, null, null);
		if (loc == null)
			return CANCEL;
		String type = loc.getSession().getRecordTypes().iterator().next();
		CQEntity entity = loc.getSession().BuildEntity(type);
		for (Map.Entry<?, ?> field : fields.entrySet())
			entity.AddFieldValue(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
		entity.Commit();
		int dbid = loc.getSession().getRecords(type).size();
		actionResult = new ActionResult(Collections.<Object>singletonList(
				new CQArtifactType(loc, type).getArtifactByDbid(dbid, LoadedAttributeStatus.PRIMARY_KEY_ATTRIBUTE_LOADED_LITERAL)));
		return OK;
	}

	/** The submitted record, null when the dialog was cancelled. */
	public ActionResult getActionResult() {
		return actionResult;
	}
}
