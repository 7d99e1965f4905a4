package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingFactory;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

/**
 * Bytes typed by the user: as hexadecimal digits (spaces between bytes allowed), or as text in a
 * character encoding chosen beside it. The input keeps a history of what was searched.
 */
public class InputByteComposite extends Composite {

	private static final int HISTORY_SIZE = 10;

	private static final String HEXADECIMAL = "hex"; //$NON-NLS-1$

	private final Combo input;

	private final Combo encodingCombo;

	/** The encodings of the combo's items after the first (hexadecimal). */
	private final List<ICharacterEncoding> encodings = new ArrayList<ICharacterEncoding>();

	public InputByteComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		setLayout(layout);
		input = new Combo(this, SWT.DROP_DOWN);
		input.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		encodingCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		encodingCombo.add(ZMSGDLG.IB_HEXADECIMAL);
		for (Iterator<ICharacterEncoding> i = CharacterEncodingFactory.GetDefault().iterator(); i.hasNext();) {
			ICharacterEncoding encoding = i.next();
			encodings.add(encoding);
			encodingCombo.add(encoding.getPublicName());
		}
		encodingCombo.select(0);
	}

	public Combo getInputCombo() {
		return input;
	}

	public Combo getEncodingCombo() {
		return encodingCombo;
	}

	/**
	 * Shows the bytes from start to end (included) in hexadecimal; without bytes, empties the input
	 * and chooses the encoding (hexadecimal when null).
	 */
	public void setBytes(byte[] data, int start, int end, ICharacterEncoding encoding) {
		if (data != null) {
			StringBuilder text = new StringBuilder();
			for (int i = start; i <= end && i < data.length; i++)
				text.append(i > start ? " " : "").append(String.format("%02x", data[i] & 0xff)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			encodingCombo.select(0);
			input.setText(text.toString());
		} else {
			encodingCombo.select(encoding == null ? 0 : encodings.indexOf(encoding) + 1);
			input.setText(""); //$NON-NLS-1$
		}
	}

	/** @return the encoding chosen, null for hexadecimal */
	private ICharacterEncoding getEncoding() {
		int i = encodingCombo.getSelectionIndex();
		return i <= 0 ? null : encodings.get(i - 1);
	}

	/** @return the bytes typed, or null when the input is no bytes (odd digits, unmapped characters) */
	public byte[] getBytes() {
		String text = input.getText();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ICharacterEncoding encoding = getEncoding();
		if (encoding == null) {
			String digits = text.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (digits.length() % 2 != 0 || !digits.matches("[0-9a-fA-F]*")) //$NON-NLS-1$
				return null;
			for (int i = 0; i < digits.length(); i += 2)
				bytes.write(Integer.parseInt(digits.substring(i, i + 2), 16));
		} else {
			for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
				byte[] b = encoding.encode(text.codePointAt(i));
				if (b == null)
					return null;
				bytes.write(b, 0, b.length);
			}
		}
		return bytes.toByteArray();
	}

	/** @return whether the input makes at least one byte */
	public boolean isValidInput() {
		byte[] bytes = getBytes();
		return bytes != null && bytes.length > 0;
	}

	/** Puts the input first in the history. */
	public void addInputToHistory() {
		String text = input.getText();
		if (text.length() == 0)
			return;
		if (input.indexOf(text) >= 0)
			input.remove(text);
		input.add(text, 0);
		while (input.getItemCount() > HISTORY_SIZE)
			input.remove(HISTORY_SIZE);
		input.setText(text);
	}

	/** Keeps the input, its encoding and its history under the key. */
	public void save(IDialogSettings settings, String key) {
		settings.put(key, input.getText());
		ICharacterEncoding encoding = getEncoding();
		settings.put(key + ".encoding", encoding == null ? HEXADECIMAL : encoding.getIANAName()); //$NON-NLS-1$
		settings.put(key + ".history", input.getItems()); //$NON-NLS-1$
	}

	/** Shows what was kept under the key. */
	public void restore(IDialogSettings settings, String key) {
		String[] history = settings.getArray(key + ".history"); //$NON-NLS-1$
		if (history != null)
			input.setItems(history);
		String name = settings.get(key + ".encoding"); //$NON-NLS-1$
		ICharacterEncoding encoding = name == null || HEXADECIMAL.equals(name) ? null : CharacterEncodingFactory.GetDefault().forIANAName(name);
		encodingCombo.select(encoding == null ? 0 : encodings.indexOf(encoding) + 1);
		String text = settings.get(key);
		if (text != null)
			input.setText(text);
	}
}
