package com.ibm.rational.ttt.common.protocols.ui.details.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * One row of a details control holding two values: the first field's title in the grid's first
 * column, then, in the second, the first value followed by the second field (its title and value).
 */
public class DoubleFieldText {

	protected final Label label;
	/** The second column: the first value and the second field, on a grid of three columns. */
	protected final Composite composite;
	private final StyledText text;
	private final ColorizedTextField secondary;

	public DoubleFieldText(String title, String secondaryTitle, Composite parent, FormToolkit tk, int style) {
		label = tk.createLabel(parent, title);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		composite = tk.createComposite(parent);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		composite.setLayout(gl);
		text = new StyledText(composite, style | SWT.READ_ONLY | SWT.SINGLE);
		tk.adapt(text, false, false);
		text.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		secondary = new ColorizedTextField(secondaryTitle, composite, tk);
	}

	/** The first value's text (Boolean, Integer...); a null value shows as empty. */
	public void setText(Object value) {
		text.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}

	public ColorizedTextField getSecondary() {
		return secondary;
	}
}
