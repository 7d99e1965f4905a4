/*
 * Edits a TestParameter's value as text, reading and writing its val. When the style asks for
 * SWT.MULTI, it builds a wrapping StyledText whose preferred size is capped at 500 by 100 pixels.
 * That control tells styledTextLineNumberChanged whether its height fits more than one line, and
 * shows its vertical bar only when needed. It also asks the layout adapter for a new layout when
 * edits change its preferred size. Any other style uses the superclass control.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.LayoutProviderAdapterEBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

public class StringTypeDCTAF extends AbstractMoebDCTAF {
	
	public StringTypeDCTAF(ExtLayoutProvider lp, boolean substituters, TestParameter c, LayoutProviderAdapterEBlock _eb_adapter) {
		super(lp, substituters, c, _eb_adapter);
	}


	/**
	 * Return the auxiliary model object being edited (here a TestParameter).
	 */
	@Override
	public TestParameter getHostElement() {
		// The constructor takes a TestParameter, so the host is one.
		return (TestParameter)super.getHostElement();
	}

	/**
	 * Return the logical (non-display format) value of this field, as a String.
	 */
	public String getTextValue() {
		// val is held as an Object and is cast to String here.
		return (String)getHostElement().getVal();
	}

	/**
	 * Set the logical (non-display format) value of this field.
	 */
	public void setTextValue(String value) {
		getHostElement().setVal( value );
	}

	@Override
	public Control createControl(Composite parent, int style, int cols) {
		if ((style & SWT.MULTI) == SWT.MULTI) {
			// TextAreaField
			final StyledText st = new StyledText(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL) {
				@Override
				protected void	 checkSubclass() {}

				@Override
					public Point computeSize(int wHint, int hHint, boolean changed) {
					Point sz = super.computeSize(wHint, hHint, changed);
					// When the natural width is over 500, the size is recomputed with a 500-pixel
					// width hint so the text wraps and the height grows. For example, an 800-pixel
					// line comes back 500 wide and about two lines tall.
					if (sz.x > 500) {
						sz = super.computeSize(500, -1, true);
					}
					// Height is capped at 100 pixels; longer text scrolls.
					if (sz.y > 100) {
						sz.y = 100;
					}
					return sz;
				}

				@Override
				public void setBounds(int x, int y, int width, int height) {
					super.setBounds(x, y, width, height);
					int hp = 0;
					GC gc = new GC(this);
					try {
						gc.setFont(this.getFont());
						// The height of "pM" gives the height of one text line in the current
						// font.
						Point sz = gc.textExtent("pM");
						hp = sz.y;
					} finally {
						// The GC holds a native resource, so it is disposed even if measuring
						// fails.
						gc.dispose();
					}
					// For example, a line height of 16 gives a threshold of 24: a height of 40
					// reports multi-line, a height of 20 does not.
					boolean multi_line = height > (int) Math.round(hp * 1.5);
					styledTextLineNumberChanged(multi_line);
					ScrollBar sb = this.getVerticalBar();
					// The bar is shown only when the content range is larger than one scroll
					// increment.
					boolean vis = sb.getIncrement() < sb.getMaximum();
					sb.setVisible(vis);
				}
			};

			st.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					Point s = st.getSize();
					Point cs =  st.computeSize(-1, -1, true);
					// Relayout is requested only when the preferred size differs from the current
					// size, not on every keystroke.
					if (cs.x != s.x || cs.y != s.y) {
						eb_adapter.needLayoutUpdate();
					}
				}
			});
			GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, cols, 1);
			gd.minimumWidth = 100;
			st.setLayoutData(gd);
			setControl(st);
			return st;
		}
		// Single-line styles use the superclass control.
		return super.createControl(parent, style, cols);
	}



	/**
	 * The number of lines in the styledtext control has changed
	 * @param multi_line true if styledtext field height allows for multiple lines to be displayed. 
	 */
	protected void styledTextLineNumberChanged(boolean multi_line){}
}
