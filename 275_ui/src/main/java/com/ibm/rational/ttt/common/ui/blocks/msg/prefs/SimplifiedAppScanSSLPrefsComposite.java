package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.ssl.FIPSContextUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;

/**
 * The standalone client's SSL/TLS group: the protocol of its secure connections, which the mode
 * that the runtime is started in (FIPS 140-2, NIST SP 800-131a, Suite B) sets; nothing to edit.
 */
public class SimplifiedAppScanSSLPrefsComposite {

	public Control createControl(Composite parent) {
		Group grp = new Group(parent, SWT.NONE);
		grp.setText(PRFMSG.TTPP_SSL_TLS_SUPPORT_GROUP_TITLE);
		grp.setLayout(new GridLayout(1, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label protocol = new Label(grp, SWT.NONE);
		if (FIPSContextUtil.isSp800_131() || FIPSContextUtil.isSuiteB())
			protocol.setText(FIPSContextUtil.getSSLAlgorithmForNIPSMode());
		else if (FIPSContextUtil.isFips())
			protocol.setText(FIPSContextUtil.getSSLAlgorithmForFIPSMode());
		else
			protocol.setText(FIPSContextUtil.getSSLAlgoritmForNonFipsMode());
		return grp;
	}

	public void init(IWorkbench workbench) {
	}

	public void performDefaults() {
	}

	public boolean performOk() {
		return true;
	}
}
