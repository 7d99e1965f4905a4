/*
 * Placeholder panel for a selection of several gestures: a blank spacer row, a bold message label
 * and a horizontal separator. setModel only swaps the label text. getModel always returns null,
 * since no single gesture is edited here.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Display when there are many gesture is selected
 */
public class ManyGestureSelectedEBlock extends AbstractEditorBlock {
	
	private Label label;
	private Control control;
	private Font bold;

	public ManyGestureSelectedEBlock(IEditorBlock parent) {
		super(parent);
	}

	/**
	 * Needs createControl to have run first, because label is assigned there.
	 */
	public void setFocus() {
		label.setFocus();
	}

	@Override
	public Control createControl(final Composite parent,Object... params) {
		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		// GridLayout starts the first row at marginHeight + marginTop, so the negative value
		// cancels the top margin: with the default 5, content starts at 0.
		gl.marginTop = -gl.marginHeight;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true ));
		control = p;
		// An empty label that takes the first row as a spacer.
		new Label(p, SWT.NONE);
		label = new Label(p, SWT.NONE);
		label.setText(MSG.MANYSEL_manyGesture_message);
		bold = Toolkit.createBoldFont(label.getFont(), label);
		label.setFont(bold);
		Label l;
		l = new Label(p, (SWT.HORIZONTAL | SWT.SEPARATOR));
        l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		return control;
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public void setModel(Object model) {
		// A null model switches to the no-gestures message; any other value restores the
		// many-gestures text.
		if( model == null ) {
			label.setText(MSG.NOSEL_noGestures_message);
		}
		else {
			label.setText(MSG.MANYSEL_manyGesture_message);
		}
	}

	@Override
	public Object getModel() {
		return null;
	}

}
