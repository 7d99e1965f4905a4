/*
 * Numeric variant of the simple text block. It narrows the text field to a fixed width and sets it
 * up for integer-only input with bounds 0 and Integer.MAX_VALUE. Each value that parses is
 * forwarded to the subclass's doTextChanged.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractSimpleNumberEBlock extends AbstractSimpleTextEBlock implements ModifyListener {
	public AbstractSimpleNumberEBlock(IEditorBlock parent) {
		super(parent);
	}

	
	//-------------------------------------------------------------
	// protected methods
	//-------------------------------------------------------------
	@Override
	protected void createText(Composite parent) {
		super.createText(parent);
		
		Toolkit.setWidth(text, "012345678901");
		
		GridData gd = (GridData) text.getLayoutData();
		// The hint set by Toolkit.setWidth becomes the minimum width, and with no horizontal grab
		// the field keeps that width at the left of its cell.
		gd.minimumWidth = gd.widthHint;
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = false;
		text.setLayoutData(gd);

		IntegerOnlyValidator2.setIntegerOnly(text, true, 0L, Integer.MAX_VALUE, 0L);
	}
	
	
	protected abstract void doTextChanged(int newValue);
	
	
	@Override
	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		if (src == text) {
			try {				
				// Text that does not parse raises ParseException, which is swallowed, so
				// doTextChanged is not called and the last value stands.
				int new_value = (Integer) ModelArrayUtils.IntegerClass.parse(text.getText(), true);
				doTextChanged(new_value);
			} catch (ModelArrayUtils.ParseException e1) {
				// do nothing
			}
		}
		else {
			// Only the block's own text field is expected as a source; anything else is treated as
			// a programming error.
			throw new Error("unhandled source:"+src);
		}
	}
}
