/*
 * Edits a string property chosen from a map of keys to String values. The items are the translated
 * keys, added in the map's iteration order. keyAt turns an item index back into its key by walking
 * the key set. Selecting an item commits the value stored under that key. update selects the first
 * item whose value equals the property value.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyComboString;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class QAPropertyComboStringWidget extends QAPropertyWidget {
	private Combo	_cb;

	public QAPropertyComboStringWidget(QAPropertyComboString p, Composite parent, int flag, ITranslator tr) {
		super(p, parent, flag, tr);
		// A null property stops construction before the combo exists.
		if (p == null)
			return;
		GridLayout gl = new GridLayout((isResetable() ? 3 : 2), false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		setLayout(gl);
		_cb = new Combo(this, SWT.NONE);
		_cb.setVisibleItemCount(10);
		_cb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (p.content() != null) {
			Iterator<Map.Entry<String, String>> it = p.content().entrySet().iterator();
			int i = 0;
			while (it.hasNext()) {
				Map.Entry<String,String> e = it.next();
				// The explicit index keeps item i aligned with the i-th map entry, which keyAt
				// depends on.
				_cb.add(getTranslator().bind(e.getKey()), i);
				i++;
			}
		}
		addResetButton();
		update(p.value());
		_cb.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (e.widget instanceof Combo) {
					Combo c = (Combo) e.widget;
					// Text typed with no selection is ignored here. Only the public commit() falls
					// back to the raw text.
					if (c.getSelectionIndex() != -1)
						commit(keyAt(c.getSelectionIndex()));
				}
			}

		});
	}

	protected void update(Object v) {
		if (property() == null)
			return;
		if (!(v instanceof String)) 
			return;

		for (int i = 0; i < _cb.getItemCount(); i++) {
			String s = keyAt(i);
			// The content key at the item's position is used, since items follow the map's order.
			String val = ((QAPropertyComboString) property()).content().get(s);
			// Comparing by the value, not by the label, means the item shown reflects what is
			// stored.
			if ((val != null)&&(val.equals((String)v))) {
				_cb.select(i);
				break;
			}
		}
	}

	public void edit() {

	}

	public void commit() {
		// Uses the selected item's key, else the raw combo text, which may be typed and match no
		// key. It then stores null.
		commit(_cb.getSelectionIndex() != -1 ? keyAt(_cb.getSelectionIndex()) : _cb.getText());

	}

	private void commit(String text) {
		if (property() == null)
			return;
		
		// Text that is not a key of the map stores null.
		String value = ((QAPropertyComboString) property()).content().get(text);
		property().setValue(value);
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());
		notifyListeners(SWT.Modify, null);

	}

	/**
	 * Skips index keys and returns the next one; for example, index 2 skips two keys and returns
	 * the third. Returns null when index is past the end. The result is right only while the map
	 * iterates in the same order it did when the items were added.
	 */
	private String keyAt(int index) {
		Iterator<String> it = ((QAPropertyComboString) property()).content().keySet().iterator();
		for (int i = 0; i < index && it.hasNext(); i++)
			it.next();
		return it.hasNext() ? it.next() : null;
	}

}
