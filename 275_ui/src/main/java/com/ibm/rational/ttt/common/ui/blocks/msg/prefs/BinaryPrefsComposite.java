package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditorPreferenceComposite;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingFactory;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;

/**
 * The binary editor's preferences (BinaryPrefs): the size from which a content is shown as bytes,
 * the encoding of the bytes' text, and the editor's own colours, fonts and replacement characters.
 */
public class BinaryPrefsComposite {

	private Spinner spn_threshold;

	private Combo cmb_encoding;

	/** The encodings of the combo's items, in their order. */
	private final ArrayList<ICharacterEncoding> encodings = new ArrayList<ICharacterEncoding>();

	private BinaryEditorPreferenceComposite cmp_editor;

	public Control createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(GridData.FILL_BOTH));

		new Label(c, SWT.NONE).setText(PRFMSG.BIN_SEUIL_LABEL);
		spn_threshold = new Spinner(c, SWT.BORDER);
		spn_threshold.setValues(MsgPrefs.GetInt(BinaryPrefs.BINARY_EDITOR_THRESHOLD), 0, Integer.MAX_VALUE, 0, 1, 100);

		new Label(c, SWT.NONE).setText(PRFMSG.BIN_ENCODING_LABEL);
		cmb_encoding = new Combo(c, SWT.BORDER | SWT.READ_ONLY);
		for (Iterator<ICharacterEncoding> it = CharacterEncodingFactory.GetDefault().iterator(); it.hasNext();) {
			ICharacterEncoding encoding = it.next();
			encodings.add(encoding);
			cmb_encoding.add(encoding.getPublicName());
		}
		selectEncoding(MsgPrefs.GetString(BinaryPrefs.BINARY_EDITOR_ENCODING));

		cmp_editor = new BinaryEditorPreferenceComposite(c, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		cmp_editor.setLayoutData(gd);
		decodeEditorPrefs(MsgPrefs.GetString(BinaryPrefs.BINARY_EDITOR_PREFS));
		return c;
	}

	/** Selects the encoding of that IANA name (or alias), else the first one. */
	private void selectEncoding(String iana_name) {
		int index = encodings.indexOf(CharacterEncodingFactory.GetDefault().forIANAName(iana_name));
		cmb_encoding.select(Math.max(index, 0));
	}

	/** The editor's settings of an empty string are those that it shows first. */
	private void decodeEditorPrefs(String value) {
		if (value != null && value.length() != 0)
			cmp_editor.decode(value);
	}

	public void init(IWorkbench workbench) {
	}

	public void performDefaults() {
		spn_threshold.setSelection(MsgPrefs.GetDefaultInt(BinaryPrefs.BINARY_EDITOR_THRESHOLD));
		selectEncoding(MsgPrefs.GetDefaultString(BinaryPrefs.BINARY_EDITOR_ENCODING));
		decodeEditorPrefs(MsgPrefs.GetDefaultString(BinaryPrefs.BINARY_EDITOR_PREFS));
	}

	public boolean performOk() {
		MsgPrefs.SetInt(BinaryPrefs.BINARY_EDITOR_THRESHOLD, spn_threshold.getSelection());
		MsgPrefs.SetString(BinaryPrefs.BINARY_EDITOR_ENCODING, encodings.get(cmb_encoding.getSelectionIndex()).getIANAName());
		MsgPrefs.SetString(BinaryPrefs.BINARY_EDITOR_PREFS, cmp_editor.encode());
		return true;
	}
}
