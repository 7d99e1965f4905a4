package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;

/**
 * A text field of a security editor's block (made by its IAdapterFactory).
 */
public interface ITextAdapter {

	Control getControl();

	String getText();

	void setText(String text);

	void addModifyListener(ModifyListener listener);

	void setData(String key, Object value);

	void setEnabled(boolean enabled);

	void setLayoutData(Object layout_data);

	boolean setFocus();

	void setReadOnly(boolean read_only);

	void setSelection(int start, int end);

	/** Shows the value of the model's string (none: empty). */
	void refreshControl(ReferencedString value);
}
