/*
 * Base panel for the curve definition editors: a one-column grid whose first row puts an image,
 * looked up by path through VIMG, beside wrapping usage text, with margins removed so the row
 * lines up with the panel edge.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class AbstractCurveDefinitionComposite extends Composite
	{
	public AbstractCurveDefinitionComposite(Composite parent, String img, String text)
		{
		super(parent, SWT.NONE);
		this.setLayout(new GridLayout());
		
		Composite c;
		GridLayout gl;
		Label lbl;
		
		c = new Composite(this, SWT.NONE); // usage
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			
		lbl = new Label(c, SWT.NONE); // left image
		lbl.setImage(VIMG.Get(img));
			
		// Horizontal grab together with SWT.WRAP makes long usage text wrap to the panel width
		// instead of widening it.
		lbl = new Label(c, SWT.WRAP); // right text
		lbl.setText(text);
		lbl.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		}

	}
