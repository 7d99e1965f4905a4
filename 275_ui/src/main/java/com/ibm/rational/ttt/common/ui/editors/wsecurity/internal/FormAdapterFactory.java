/*
 * Builds the security editor's text fields on form toolkit Text widgets. Each field is wrapped in
 * an ITextAdapter that forwards calls to its widget. The widget is tagged with its WSField, so
 * code holding only the widget can find the model field it edits. Subclasses must still supply
 * wsModelChanged.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Makes the security editor's text fields as form texts of its toolkit. The editor overrides
 * wsModelChanged to be told of the changes.
 */
public abstract class FormAdapterFactory implements IAdapterFactory {

	/**
	 * Every text of the editor is made with this toolkit, so they all share its look.
	 */
	private final FormToolkit toolkit;

	public FormAdapterFactory(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}

	public ITextAdapter createDCText(Composite parent, String text, int style, WSField field) {
		// style is passed to the toolkit unchanged, as SWT style bits.
		final Text t = toolkit.createText(parent, text, style);
		// Keyed by WSField's class name, so getData with that key on the widget returns the field.
		t.setData(WSField.class.getName(), field);
		return new ITextAdapter() {
			public Control getControl() { return t; }
			public String getText() { return t.getText(); }
			// A null text is shown as an empty field.
			public void setText(String s) { t.setText(s == null ? "" : s); }
			public void addModifyListener(ModifyListener listener) { t.addModifyListener(listener); }
			public void setData(String key, Object value) { t.setData(key, value); }
			public void setEnabled(boolean enabled) { t.setEnabled(enabled); }
			public void setLayoutData(Object layout_data) { t.setLayoutData(layout_data); }
			public boolean setFocus() { return t.setFocus(); }
			// Read-only is the inverse of SWT's editable flag.
			public void setReadOnly(boolean read_only) { t.setEditable(!read_only); }
			public void setSelection(int start, int end) { t.setSelection(start, end); }
			public void refreshControl(ReferencedString value) {
				// A missing string, or one with no value, is shown as empty.
				String s = value == null || value.getValue() == null ? "" : value.getValue();
				// Sets the text only when it differs. SWT's setText fires modify listeners, so an
				// unchanged value neither notifies them again nor resets the caret.
				if (!s.equals(t.getText())) t.setText(s);
			}
		};
	}

	/** The texts hold no state of the model's parts: nothing to forget. */
	public void removeDC(Object model_part) {
	}
}
