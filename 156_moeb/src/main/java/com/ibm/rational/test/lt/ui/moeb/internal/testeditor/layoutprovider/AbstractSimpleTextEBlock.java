package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.StyledTextContextMenu;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;

/**
 * Non-specific editor block used to create a simple ui made of a label, a status icon and a text field.
 */
public abstract class AbstractSimpleTextEBlock extends AbstractEditorBlock implements ModifyListener {
	/**
	 * Flag to use a {@link DeferredModifyListener} to catch modification events of the text control.
	 */
	public static final int F_DEFERRED_MODIFY_LISTENER = 0x01;
	protected Control control;
	protected Label label;
	protected Label icon;
	protected StyledText text;
	protected Composite cmp_dummy;
	protected DeferredModifyListener dml_text;
	protected int style;
	/** Background colors: <code>bg_text</code> is the normal background color of the <code>text</code>. 
	 * <code>bg_error</code> is the background color to use on error */
	private Color bg_error, bg_text;

	/**
	 * Constructor with no style.
	 * @param parent - parent {@link IEditorBlock}
	 */
	public AbstractSimpleTextEBlock(IEditorBlock parent) {
		super(parent);
	}
	
	/**
	 * Constructor. 
	 * @param parent - parent {@link IEditorBlock}
	 * @param _style - combination of style flags:
	 * <ul>
	 * <li>{@link #F_DEFERRED_MODIFY_LISTENER} uses a {@link DeferredModifyListener} instead of a simple 
	 * {@link ModifyListener} on the {@link #text} control.</li>
	 * </ul>
	 */
	public AbstractSimpleTextEBlock(IEditorBlock parent, int _style) {
		super(parent);
		style = _style;
	}

	public void setFocus() {
		text.setFocus();
	}
	
	/**
	 * Change the selection in the text control.
	 * @param offset - offset to start selection
	 * @param len - length of selection
	 */
	public void setSelectedText(int offset, int len) {
		text.setSelection(offset, offset + len);
	}
	
	@Override
	public Control createControl(Composite parent, Object...args) {
		createLabel(parent);
		createStatusIcon(parent);
		createText(parent);
		createParametersComposite(parent);
		// The block creates no container of its own. It adds four cells to the parent's grid in
		// this order: label, icon, text, filler. The parent is therefore expected to have four
		// columns, and the parent is what getControl returns.
		control = parent;
		return parent;
	}
	
	/**
	 * Abstract to get the Label Text returned from this method will be used in a 
	 * {@link #createLabel(Composite)} method call
	 * @return String object which will display in a {@link Label} control.
	 */
	protected abstract String getLabelText();
	
	/**
	 * Creates the label.
	 * @param parent - the parent composite for this label
	 */
	protected void createLabel(Composite parent) {
		this.label = new Label(parent, SWT.NONE);
		label.setBackground(parent.getBackground());
		label.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));
		label.setText(getLabelText());
	}

	/** 
	 * Creates the {@link Label} to display the error status
	 * @param parent - the parent composite for this label
	 */
	protected void createStatusIcon(Composite parent) {
		icon = new Label(parent, SWT.NONE);
		icon.setBackground(parent.getBackground());
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, false, false);		
		// Reserves a fixed width for the status image so the text column does not shift when
		// setError sets or clears the image.
		gd.widthHint = 16;
		icon.setLayoutData(gd);
	}
	
	/**
	 * Creates the {@link StyledText} which will display the text content.
	 * @param parent - the parent composite for this text control
	 */
	protected void createText(Composite parent) {
		int tStyle = SWT.SINGLE|SWT.BORDER;
		this.text = new StyledText(parent, tStyle);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		text.setLayoutData(gd);
		// With the flag set, text changes reach modifyText through the deferred listener;
		// otherwise this block listens to the control directly.
		if ((style & F_DEFERRED_MODIFY_LISTENER) == F_DEFERRED_MODIFY_LISTENER) {
			text.removeModifyListener(this);
			dml_text = new DeferredModifyListener(text, this);
		}
		else
			text.addModifyListener(this);
		new StyledTextContextMenu(this, text);
	}
	
	/**
	 * Creates an empty zero-sized {@link Composite} filling the last column of the layout.
	 * @param parent - the parent view in the test editor layout provider
	 */
	protected void createParametersComposite(Composite parent) {
		cmp_dummy = new Composite(parent, SWT.NONE);
		cmp_dummy.setBackground(parent.getBackground());
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, false, false);
		gd.widthHint = 0;
		gd.heightHint = 0;
		cmp_dummy.setLayoutData(gd);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_dummy.setLayout(gl);
	}
	
	/**
	 * Null checks let this run before createControl without failing.
	 */
	public void setEnabled(boolean e) {
		if (label != null)
			label.setEnabled(e);
		if (icon != null){
			// Disabled blocks also hide the icon, so an error marker is not shown on a disabled
			// line.
			icon.setEnabled(e);
			icon.setVisible(e);
		}
		if (text != null)
			text.setEnabled(e);
		
	}
	
	public void setExcludeFromLayout(boolean exclude) {
		if (label != null)
			setExcludeFromLayout(exclude, label);
		if (icon != null)
			setExcludeFromLayout(exclude, icon);
		if (text != null)
			setExcludeFromLayout(exclude, text);
		if (cmp_dummy != null)
			setExcludeFromLayout(exclude, cmp_dummy);
	}
	
	/**
	 * Sets the error message if there's an error, <code>null</code> otherwise.
	 * @param msg - message to be update in the UI 
	 */
	public void setError(String msg) {
		if (msg != null) {			
			icon.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
			icon.setToolTipText(msg);
			
			// The normal background is captured once, at the first error and before the error
			// color is applied, so clearing an error always restores the original color.
			if (bg_text == null)
				bg_text = text.getBackground();
			
			// The error color is fetched once and disposed together with the text control. The
			// null check also keeps the dispose listener from being added more than once.
			if (bg_error == null) {
				bg_error = UIPrefs.getColor("errorBackgroundColor", text.getDisplay()); //$NON-NLS-1$
				
				text.addDisposeListener(new DisposeListener() {						
					public void widgetDisposed(DisposeEvent e) {
						if (bg_error != null) {
							bg_error.dispose();
							bg_error = null;
						}
					}
				});
			}
			text.setBackground(bg_error);
		}
		else {
			// If no error was ever set, bg_text is still null and the background is left
			// untouched.
			if (bg_text != null)
				text.setBackground(bg_text);
			icon.setImage(null);
			icon.setToolTipText(null);
		}
	}
	
	@Override
	public Control getControl() {
		return control;
	}
	
	public Label getLabel(){
		return label;
	}
	
	@Override
	public abstract void modifyText(ModifyEvent e);
}
