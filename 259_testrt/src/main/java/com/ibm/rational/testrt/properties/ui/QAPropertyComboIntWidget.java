/*
 * Edits an integer property chosen from a map of label keys to Integer values. The combo lists
 * each key after passing it through the translator. update maps the translated labels back to
 * values and selects the item equal to the property value. commit searches for the key whose
 * translation equals the combo text. Each text change commits, storing the matched Integer or
 * null, refreshing the reset button and firing a Modify event.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyComboInt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class QAPropertyComboIntWidget extends QAPropertyWidget {
	private Combo	_cb;

	public QAPropertyComboIntWidget(QAPropertyComboInt p, Composite parent, int flag, ITranslator tr) {
		super(p, parent, flag, tr);
		// With a null property the constructor stops before creating the combo, leaving _cb null.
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
			Iterator<Map.Entry<String, Integer>> it = p.content().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String,Integer> e = it.next();
				// Items are appended in the map's iteration order, with no index kept, so the rest
				// of the class matches items by text.
				_cb.add(getTranslator().bind(e.getKey()));

			}

		}
		addResetButton();
		// The listener is added after this call, so the initial selection is not committed.
		update(p.value());
		_cb.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

				commit(_cb.getText());
			}
		});
	}

	protected void update(Object v) {
		if (property() == null)
			return;
		
		if (!(v instanceof Integer)) return;
		
		// combo items hold translated labels, so map them back to their values
		Set<String> keys = ((QAPropertyComboInt)property()).content().keySet();
		Map<String,Integer> keys_trans = new HashMap<String,Integer>();
		for (String k : keys) {
			// If two keys translate to the same label, the entry put later wins.
			keys_trans.put(getTranslator().bind(k) ,  ((QAPropertyComboInt)property()).content().get(k));
		}
		  for (int i = 0; i< _cb.getItemCount(); i++) 
		  {
			  String s = _cb.getItem(i);
			  Integer val = keys_trans.get(s);
			  // The values are compared with intValue, so distinct Integer objects holding the
			  // same number still match; only the first matching item is selected.
			  if (val.intValue() == ((Integer)v).intValue()) {
				  _cb.select(i);
				  break;
			  }
		  }
	}

	public void edit() {

	}

	public void commit() {
		commit(_cb.getText());

	}

	private void commit(String text) {
		if (property() == null)
			return;
		
		// Looks the combo text up among the translated keys. Text that matches no key stores
		// null.
		Integer value = null;
		Map<String,Integer> content = ((QAPropertyComboInt) property()).content();
		for (String k : content.keySet()) {
			// The first key in iteration order whose translation matches wins. Typed text that
			// equals a label selects that label's value, just as picking the item does.
			if (getTranslator().bind(k).equals(text)) {
				value = content.get(k);
				break;
			}
		}
		property().setValue(value);
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());
		notifyListeners(SWT.Modify, null);
	}

}
