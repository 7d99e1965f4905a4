/*
 * A preference group for imports from a URL: proxy host and port, a SOCKS check box, and the path
 * and password of a key store for SSL. The fields start from the current values returned by
 * WProxyImport. performDefaults refills them from the MsgPrefs defaults without storing anything.
 * performOk writes the proxy through WProxyImport and writes the key store straight into MsgPrefs.
 * createControl must run before performDefaults or performOk, because both use the widgets it
 * creates.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.WProxyImport;

import java.net.Proxy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

/**
 * The preferences of the WSDL and schema imports from a URL (WProxyImport reads them): the proxy
 * (host, port, SOCKS or HTTP) and the key store of their SSL connections.
 */
public class ImportTransportPrefsComposite {

	private Text txt_host;
	private Text txt_port;
	private Button btn_socks;
	private Text txt_keystore;
	private Text txt_keystore_pass;

	public Control createControl(Composite parent) {
		Group grp = new Group(parent, SWT.NONE);
		grp.setText(PRFMSG.TTPP_LABEL_TRANSPORTIMPORT_GROUP_TITLE);
		// Three columns per row: a label and then either a field that spans two columns or, for
		// the key store, a field and its browse button.
		grp.setLayout(new GridLayout(3, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		txt_host = createText(grp, PRFMSG.TTPP_TRANSPORT_PROXYHOST_OUT_LABEL, WProxyImport.getHost(), SWT.NONE);
		txt_port = createText(grp, PRFMSG.TTPP_TRANSPORT_PROXYPORT_OUT_LABEL, WProxyImport.getPort(), SWT.NONE);
		btn_socks = new Button(grp, SWT.CHECK);
		btn_socks.setText(PRFMSG.TTPP_SOCKS_FOR_IMPORT);
		// The box is checked only when the stored type equals WProxyImport.SOCKS; any other type,
		// or none, shows HTTP.
		btn_socks.setSelection(WProxyImport.SOCKS.equals(WProxyImport.getType()));
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		btn_socks.setLayoutData(gd);

		Label auth = new Label(grp, SWT.NONE);
		auth.setText(PRFMSG.TTPP_TRANSPORT_IMPORT_WSDL_AUTH);
		// gd is reassigned here, so the span set on the next line applies to this label's own
		// layout data and not to the check box's.
		auth.setLayoutData(gd = new GridData());
		gd.horizontalSpan = 3;
		new Label(grp, SWT.NONE).setText(PRFMSG.TTPP_TRANSPORT_IMPORT_WSDL_KEYSTORE);
		txt_keystore = new Text(grp, SWT.SINGLE | SWT.BORDER);
		txt_keystore.setText(WProxyImport.getKeyStorePath());
		txt_keystore.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browse = new Button(grp, SWT.PUSH);
		browse.setText(PRFMSG.TTPP_TRANSPORT_BROWSE);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String path = new FileDialog(txt_keystore.getShell(), SWT.OPEN).open();
				// A null path means the file dialog was cancelled; the text then keeps its current
				// path.
				if (path != null)
					txt_keystore.setText(path);
			}
		});
		// SWT.PASSWORD masks the typed characters.
		txt_keystore_pass = createText(grp, PRFMSG.TTPP_TRANSPORT_IMPORT_WSDL_KEYSTORE_PASS, WProxyImport.getKeyStorePass(), SWT.PASSWORD);
		return grp;
	}

	private static Text createText(Composite parent, String label, String value, int style) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER | style);
		text.setText(value);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		text.setLayoutData(gd);
		return text;
	}

	public void init(IWorkbench workbench) {
	}

	public void performDefaults() {
		txt_host.setText(MsgPrefs.GetDefaultString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_HOST));
		txt_port.setText(MsgPrefs.GetDefaultString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_PORT));
		btn_socks.setSelection(WProxyImport.SOCKS.equals(MsgPrefs.GetDefaultString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_PROXY_TYPE)));
		txt_keystore.setText(MsgPrefs.GetDefaultString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PATH));
		txt_keystore_pass.setText(MsgPrefs.GetDefaultString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PASS));
	}

	public boolean performOk() {
		// Port and host are trimmed and passed with the port first; the check box picks SOCKS or
		// HTTP, so no other proxy type is ever stored from here.
		WProxyImport.setProxyInformationIntoPreferences(txt_port.getText().trim(), txt_host.getText().trim(),
				btn_socks.getSelection() ? Proxy.Type.SOCKS : Proxy.Type.HTTP);
		MsgPrefs.SetString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PATH, txt_keystore.getText().trim());
		// The password is stored as typed, without the trim applied to the path, so leading or
		// trailing spaces are kept.
		MsgPrefs.SetString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_KEYSTORE_IMPORT_PASS, txt_keystore_pass.getText());
		return true;
	}
}
