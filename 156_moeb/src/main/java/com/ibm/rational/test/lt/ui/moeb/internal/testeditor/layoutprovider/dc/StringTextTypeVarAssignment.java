package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.LayoutProviderAdapterEBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Field editor for a VarAssignment's trim value regex. With SWT.MULTI it uses a size-bounded,
 * wrapping StyledText.
 */
public class StringTextTypeVarAssignment extends AbstractMoebDCTAF {

	/**
	 * @param lp
	 * @param substituters
	 * @param c the edited VarAssignment
	 */
	public StringTextTypeVarAssignment(ExtLayoutProvider lp, boolean substituters, VarAssignment c, LayoutProviderAdapterEBlock _eb_adapter) {
		super(lp, substituters, c, _eb_adapter);
	}

	/**
	 * Return the auxiliary model object being edited (here a VarAssignment).
	 */
	@Override
	public VarAssignment getHostElement() {
		return (VarAssignment)super.getHostElement();
	}

	/**
	 * Return the logical (non-display format) value of this field, as a String.
	 */
	public String getTextValue() {
			// The text shown and edited is the trim regex, not an assigned value.
			return getHostElement().getTrimValueRegex();
		
	}

	/**
	 * Set the logical (non-display format) value of this field.
	 */
	public void setTextValue(String value) {
        getHostElement().setTrimValueRegex( value );
	}

	@Override
	public Control createControl(Composite parent, int style, int cols) {
		// Only SWT.MULTI gets the custom area; any other style falls back to the inherited
		// control.
		if ((style & SWT.MULTI) == SWT.MULTI) {
			// TextAreaField
			final StyledText st = new StyledText(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL) {
				@Override
				protected void	 checkSubclass() {}

				@Override
				 public Point computeSize(int wHint, int hHint, boolean changed) {
					// Width is capped at 500 by recomputing with wrapping at 500, so the height
					// reflects the wrapped lines. Height is capped at 100, and the scroll bar
					// covers the rest.
					Point sz = super.computeSize(wHint, hHint, changed);
					if (sz.x > 500) {
						sz = super.computeSize(500, -1, true);
					}
					if (sz.y > 100) {
						sz.y = 100;
					}
					return sz;
				}

				@Override
				public void setBounds(int x, int y, int width, int height) {
					super.setBounds(x, y, width, height);
					int hp = 0;
					// The GC holds a native resource and is disposed even if measuring fails.
					GC gc = new GC(this);
					try {
						gc.setFont(this.getFont());
						Point sz = gc.textExtent("pM");
						hp = sz.y;
					} finally {
						gc.dispose();
					}
					// "pM" gives one line's height. With a 16-pixel line, bounds taller than 24
					// count as multi-line. The hook runs on every setBounds, not only on a change.
					boolean multi_line = height > (int) Math.round(hp * 1.5);
					styledTextLineNumberChanged(multi_line);
					ScrollBar sb = this.getVerticalBar();
					// The vertical bar is shown only when its maximum exceeds its increment.
					boolean vis = sb.getIncrement() < sb.getMaximum();
					sb.setVisible(vis);
				}
			};

			st.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Layout is requested only when the preferred size differs from the current
					// size, so most keystrokes cause no relayout.
					Point s = st.getSize();
					Point cs = st.computeSize(-1, -1, true);
					if (cs.x != s.x || cs.y != s.y) {
						eb_adapter.needLayoutUpdate();
					}
				}
			});
			GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, cols, 1);
			// Keeps the area from collapsing below 100 pixels wide.
			gd.minimumWidth = 100;
			st.setLayoutData(gd);
			setControl(st);
			return st;
		}
		return super.createControl(parent, style, cols);
	}

	/**
	 * Extended modify events are ignored.
	 */
	public void modifyText(ExtendedModifyEvent event) {
	}

	/**
	 * The number of lines in the styled text control has changed
	 * @param multi_line true if styledtext field height allows for multiple lines to be displayed. 
	 */
	protected void styledTextLineNumberChanged(boolean multi_line){}

}
