/*
 * A preference group of four spinners. The call time out is kept as a string in MsgPrefs; the URL
 * connection time out and the XML and text size limits are kept in the core preference node.
 * createControl parses the stored strings into ints, performDefaults reloads the defaults without
 * storing them, and performOk writes everything back and also copies the two size limits into
 * ScalabilityConstants fields.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.ScalabilityConstants;
import com.ibm.rational.ttt.common.models.core.prefs.CorePrefs;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;

/**
 * The transport's preferences: the time out of a call (in the message preferences), the time out
 * of the URL connections of imports and the largest XML and text answers kept (in the core
 * preferences, which the common UI reads when it starts).
 */
public class TransportPrefsComposite {

	private static final String URL_CONNECTION_TIME_OUT = "UrlConnectionTimeOut"; //$NON-NLS-1$
	/**
	 * The URL connection time out's fallback when nothing is stored; the other defaults come from
	 * MsgPrefs and CorePrefs.
	 */
	private static final int DEFAULT_URL_CONNECTION_TIME_OUT = 30000;
	private static final String XML_RECEIVED_MAX = "XmlReceivedMax"; //$NON-NLS-1$
	private static final String TXT_RECEIVED_MAX = "StrReceivedTruncated"; //$NON-NLS-1$

	private Spinner spn_time_out;
	private Spinner spn_url_time_out;
	private Spinner spn_xml_max;
	private Spinner spn_txt_max;

	public Control createControl(Composite parent) {
		Group grp = new Group(parent, SWT.NONE);
		grp.setText(PRFMSG.TTPP_LABEL_TRANSPORT_GROUP_TITLE);
		grp.setLayout(new GridLayout(2, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The time out is stored as a string, so a stored value that is not an integer makes
		// parseInt throw a NumberFormatException here.
		spn_time_out = createSpinner(grp, PRFMSG.TTPP_TRANSPORT_TIME_OUT_LABEL, Integer.parseInt(MsgPrefs.GetString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_TIME_ID)));
		spn_url_time_out = createSpinner(grp, PRFMSG.TTPP_URL_CONNECTION_TIMEOUT_LABEL, CorePrefs.GetInt(URL_CONNECTION_TIME_OUT, DEFAULT_URL_CONNECTION_TIME_OUT));
		// The size limits are also stored as strings and parsed; the second argument is the
		// default string given to CorePrefs.GetString.
		spn_xml_max = createSpinner(grp, PRFMSG.TTPP_XML_RECEIVED_MAX_LABEL, Integer.parseInt(CorePrefs.GetString(XML_RECEIVED_MAX, CorePrefs.EDITOR.DEF.DEFAULT_XML_RECEIVED_MAX_LENGTH)));
		spn_txt_max = createSpinner(grp, PRFMSG.TTPP_TXT_RECEIVED_MAX_LABEL, Integer.parseInt(CorePrefs.GetString(TXT_RECEIVED_MAX, CorePrefs.EDITOR.DEF.DEFAULT_STRING_RECEIVED_AND_TRUNCATE)));
		return grp;
	}

	private static Spinner createSpinner(Composite parent, String label, int value) {
		new Label(parent, SWT.NONE).setText(label);
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		// Arrows step by 1000 and pages by 10000, so from the 30000 default one click gives 31000
		// or 29000; values below 0 cannot be entered.
		spinner.setValues(value, 0, Integer.MAX_VALUE, 0, 1000, 10000);
		spinner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return spinner;
	}

	public void init(IWorkbench workbench) {
	}

	public void performDefaults() {
		spn_time_out.setSelection(Integer.parseInt(MsgPrefs.GetDefaultString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_TIME_ID)));
		spn_url_time_out.setSelection(DEFAULT_URL_CONNECTION_TIME_OUT);
		spn_xml_max.setSelection(Integer.parseInt(CorePrefs.EDITOR.DEF.DEFAULT_XML_RECEIVED_MAX_LENGTH));
		spn_txt_max.setSelection(Integer.parseInt(CorePrefs.EDITOR.DEF.DEFAULT_STRING_RECEIVED_AND_TRUNCATE));
	}

	/** Stores the values; the largest answers kept apply at once. */
	public boolean performOk() {
		MsgPrefs.SetString(MsgPrefs.EDITOR.TRANSPORT_DEFAULT_TIME_ID, String.valueOf(spn_time_out.getSelection()));
		IEclipsePreferences core = CorePrefs.getDefault().getPreferences();
		core.putInt(URL_CONNECTION_TIME_OUT, spn_url_time_out.getSelection());
		// The limits are stored as strings to match how createControl reads them back, while the
		// URL time out is an int to match CorePrefs.GetInt.
		core.put(XML_RECEIVED_MAX, String.valueOf(spn_xml_max.getSelection()));
		core.put(TXT_RECEIVED_MAX, String.valueOf(spn_txt_max.getSelection()));
		// Only the two limits get a field assignment; the two time outs are only stored.
		ScalabilityConstants.MAX_SIZE_MESSAGE_XML_RECEIVED = spn_xml_max.getSelection();
		ScalabilityConstants.MAX_SIZE_MESSAGE_TXT_RECEIVED = spn_txt_max.getSelection();
		return true;
	}
}
