/*
 * Builds and drives one secondary tab of a screenshot synchronization editor: a hash code field,
 * plus an expected OCR text field with a regular expression check box, an extract button and a
 * status row. The constructor inserts the tab and fills it. Each listener writes edits straight
 * back to the element at slot ind_, and calls the layout's objectChanged when a value really
 * changes. validateSecondaryRegExp compiles the stored text as a pattern when regexp and OCR are
 * both on. A StackLayout in the status row switches between the regexp error line and the OCR
 * result line, and the enable methods let the owner grey out either part.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.hyades.test.ui.editor.form.base.IHyperlinkListener;
import org.eclipse.hyades.test.ui.editor.form.util.WidgetFactory;
import org.eclipse.hyades.test.ui.internal.editor.form.base.SelectableFormLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;

/**
 * Class for adding / removing widgets which are able to handle
 * multiple targets - one primary and n=0,1,... secondary:
 * e.g. Synchronize on Screenshot. In this case, this tab is managing
 * the secondary tab.
 * 
 */
public class CitrixOCRSecondaryWidget {

	private AbstractCitrixLayout layout_;
	private CitrixSynchScreenshot curr_element_;
	/**
	 * Slot of this secondary target in the element's secondary hash code, OCR text and regexp
	 * lists; every getter and setter here passes it.
	 */
	private int ind_;
	
	// tab:
	private CTabItem secondaryTabItem;
	private Composite secondaryTab;

	// Bitmap image part:
	private Composite bmpComp;
	
	// OCR part:
	private Composite OCRComp;
	private Composite infoComp;
	private Composite regexpErrorComp;
	
	private Label expValueLabel;
	private Label bmpValueLabel;
	
	private Text expValueText;
	private Text hashCodeText;
	private Button extractText;
	private Button useRegexp;
	private ISharedImages shared_images;
	
	private Label img_regexp_error;
	private Label ocr_info;
	private SelectableFormLabel txt_regexp_error;
	/**
	 * Stack for infoComp; its topControl is either regexpErrorComp or ocr_info, so only one of the
	 * two rows shows at a time.
	 */
	private StackLayout infoSL;
	
	public CitrixOCRSecondaryWidget(CitrixSynchScreenshot element, AbstractCitrixLayout layout, 
									CTabFolder parent, int ind)
	{
		layout_ = layout;	
		curr_element_ = element;	
		ind_ = ind;
		
		WidgetFactory factory = layout_.getFactory();
		
		// secondary connection tab
		createSecondaryTab(factory, parent);
	}
	
	
	private void createSecondaryTab(WidgetFactory factory, CTabFolder parent) {
		// The tab goes in before the last existing tab. With two tabs it is inserted at index 1;
		// the count is then 3, so the title below is numbered 2.
		secondaryTabItem = new CTabItem(parent, SWT.NONE, parent.getItemCount()-1);
		Object[] args = {new Integer(parent.getItemCount()-1)};
		secondaryTabItem.setText(TRUtils.TR("COW_SECONDARY_TAB", args));
		secondaryTab = factory.createComposite(parent);
		secondaryTabItem.setControl(secondaryTab);
		
		GridLayout gl = new GridLayout(3,false);
		gl.marginWidth = 0;
		secondaryTab.setLayout(gl);
		secondaryTab.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		factory.paintBordersFor(secondaryTab);
		
		createSecondaryBmpPart(factory);
		
		Label sepLbl = factory.createSeparator(secondaryTab, SWT.HORIZONTAL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		sepLbl.setLayoutData(gd);
		
		createSecondaryOCRPart(factory);
	}
	
	private void createSecondaryBmpPart(WidgetFactory factory) {
		bmpComp = factory.createComposite(secondaryTab);	
		GridLayout gl = new GridLayout(1,false);
		gl.marginWidth = 15;
		bmpComp.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		bmpComp.setLayoutData(gd);
		factory.paintBordersFor(bmpComp);
		
		bmpValueLabel = factory.createLabel(bmpComp,TRUtils.TR("COW_BMP_LABEL"));
		// Starts with the element's stored hash code for this slot, so opening the tab does not
		// mark the test as changed.
		hashCodeText = factory.createText(bmpComp, curr_element_.getSecondaryHashCode(ind_), SWT.NONE);
		hashCodeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		hashCodeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Compares before storing, so objectChanged fires only when the text differs from
				// the model, not on a write of the same value.
				if (!curr_element_.getSecondaryHashCode(ind_).equals(hashCodeText.getText()))
					layout_.objectChanged(null);
				curr_element_.setSecondaryHashCode(ind_, hashCodeText.getText());
			}
		});
	}

	private void createSecondaryOCRPart(WidgetFactory factory) {
		OCRComp = factory.createComposite(secondaryTab);
		GridLayout gl = new GridLayout(3,false);
		gl.marginWidth = 15;
		OCRComp.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		OCRComp.setLayoutData(gd);
		factory.paintBordersFor(OCRComp);
		
		expValueLabel = factory.createLabel(OCRComp, TRUtils.TR("COW_OCR_LABEL"));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
	    expValueLabel.setLayoutData(gd);
	    
	    Composite c = factory.createComposite(OCRComp);
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		useRegexp = factory.createButton(c, TRUtils.TR("COW_REGEXP_LABEL"), SWT.CHECK);
		useRegexp.setSelection(curr_element_.getSecondaryRegexpState(ind_));
		useRegexp.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(curr_element_ == null)
				{
					return;
				}
				
				curr_element_.setSecondaryRegexpState(ind_, useRegexp.getSelection());
				// Toggling the box can add or clear a pattern error, so validation reruns before
				// the layout is told of the change; focus is left where it is.
				validateSecondaryRegExp(curr_element_, false);
				layout_.objectChanged(null);
			}
		});
		extractText = factory.createButton(c, TRUtils.TR("COW_EXTRACT_BUTTON"), SWT.PUSH);
		extractText.setToolTipText(TRUtils.TR("COW_EXTRACT_TIP"));
		final Color fgColor = factory.getForegroundColor();
		extractText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// Brings the OCR result row to the front and shows a progress message; ocr_info is
				// hidden until the first extraction.
				infoSL.topControl = ocr_info;
				infoComp.layout();
				ocr_info.setForeground(fgColor);
				ocr_info.setText(TRUtils.TR("COW_EXT_TEXT"));
				ocr_info.setVisible(true);
				// The capture call below runs on the UI thread, so the button stays disabled only
				// while it runs.
				extractText.setEnabled(false);
				
				String str = curr_element_.getTextFromScreenCapture();
				// setText fires the modify listener of expValueText, which stores the value in the
				// element and marks the layout changed if it differs.
				expValueText.setText(str);
				extractText.setEnabled(true);

				printOCRInfo(curr_element_, str);
				
				validateSecondaryRegExp(curr_element_, false);
				
			}
		});

		expValueText = factory.createText(OCRComp, curr_element_.getSecondaryOCRTextValue(ind_), SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		int lh = expValueText.getLineHeight();
		// Sizes the field to three text lines.
		gd.heightHint = 3 * lh;
		expValueText.setLayoutData(gd);
		expValueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!curr_element_.getSecondaryOCRTextValue(ind_).equals(expValueText.getText()))
					layout_.objectChanged(null);
				curr_element_.setSecondaryOCRTextValue(ind_, expValueText.getText());
				validateSecondaryRegExp(curr_element_, false);
			}
		});
		
		infoComp = factory.createComposite(OCRComp);
		gl = new GridLayout(3,false);
		gl.marginHeight = 1;
		gl.marginWidth = 1;
		infoComp.setLayout(gl);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		infoComp.setLayoutData(gd);
		
		regexpErrorComp = factory.createComposite(infoComp);
		// regexpErrorComp reuses the same GridLayout object, so it also has three columns and one
		// pixel margins.
		regexpErrorComp.setLayout(gl);
		regexpErrorComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		img_regexp_error = factory.createLabel(regexpErrorComp, "");

		new IHyperlinkListener() {
			public void linkActivated(Control control) {
			}
			public void linkEntered(Control control) {
			}
			public void linkExited(Control control) {
			}

		};
		
		// clicking the error text moves the caret to the position of the regexp error
		final IHyperlinkListener hl_error = new IHyperlinkListener() {

			public void linkActivated(Control control) {

				if(curr_element_ == null)
				{
					return;
				}

				// Recompiles the stored text only to find where the error lies; the message itself
				// comes from validateSecondaryRegExp.
				String regexp = curr_element_.getSecondaryOCRTextValue(ind_);

				if(regexp != null)
				{
					// General validation:
					
					if(curr_element_.getSecondaryRegexpState(ind_) && 
							curr_element_.getOCRState())
					{
						try {
							Pattern.compile(regexp);
						} 
						catch(PatternSyntaxException e)
						{
							int index = e.getIndex();
							if(index < 0)
							{
								return;
							}
							expValueText.setFocus();
							// The caret goes just past the offending character: an error index of
							// 4 puts it at offset 5.
							expValueText.setSelection(index+1);
						}
					}
				}
			}

			public void linkEntered(Control control) {
			}
			public void linkExited(Control control) {
			}
		};

		txt_regexp_error = factory.createSelectableLabel(regexpErrorComp, "");
		txt_regexp_error.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Makes the error text clickable so hl_error can move the caret to the error.
		factory.turnIntoHyperlink(txt_regexp_error, hl_error);
		
		infoSL = new StackLayout();
		// Replaces the grid set on infoComp above; from here its children are stacked, starting
		// with the error row on top.
		infoComp.setLayout(infoSL);
		infoSL.topControl = regexpErrorComp;
		
		ocr_info = factory.createLabel(infoComp, "");
		ocr_info.setVisible(false);
	}

	
	/**
	 * Only when both the slot's regexp flag and the OCR flag are on is the text checked. An index
	 * of -1 from the exception gives the message without a position. set_focus_on_error is false
	 * from every call in this class.
	 */
	public void validateSecondaryRegExp(CitrixSynchScreenshot element, boolean set_focus_on_error)
	{
		if(element == null)
		{
			return;
		}
		// Later handlers read curr_element_, so the passed element becomes the one this tab edits.
		curr_element_ = element;
		String regexp = curr_element_.getSecondaryOCRTextValue(ind_);
		String error = null;
		int index = -1;
		if(regexp != null)
		{
			// General validation:
			
			if(curr_element_.getSecondaryRegexpState(ind_) && 
					curr_element_.getOCRState())
			{
				try {
					Pattern.compile(regexp);
				} 
				catch(PatternSyntaxException e)
				{
					index = e.getIndex();
					if(index >= 0)
					{
						Object[] args = {new Integer(e.getIndex())};
						error = TRUtils.TR("LAY_WINDOW_VP_INVALID_REG_EXP_INDEX", args); 
					}
					else
					{
						error = TRUtils.TR("LAY_WINDOW_VP_INVALID_REG_EXP"); 
					}
				}
			}
		}
		if(error != null)
		{
			// The error image is loaded from the workbench the first time an error is shown and
			// kept while errors persist.
			if(img_regexp_error.getImage() == null)
			{
				shared_images = UiCitrixPlugin.getDefault().getWorkbench().getSharedImages();
				img_regexp_error.setImage(shared_images.getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
			}
			txt_regexp_error.setText(error);
			txt_regexp_error.setVisible(true);
			if(set_focus_on_error && index >= 0)
			{
				expValueText.setFocus();
				expValueText.setSelection(index+1);
			}
			// On error the error row is brought to the front, even if an OCR result was showing.
			// With no error the stack is left as it is, so a recent OCR result stays visible.
			infoSL.topControl = regexpErrorComp;
			infoComp.layout();
		}
		else
		{
			
			img_regexp_error.setImage(null);
			txt_regexp_error.setText("");
			txt_regexp_error.setVisible(false);
		}
		img_regexp_error.getParent().layout(); //update the whole parent
	}
	
	// shows whether text recognition succeeded
	private void printOCRInfo(CitrixSynchScreenshot element, String str)
	{
		if(element == null)
		{
			return;
		}
		curr_element_ = element;

		String info = null;
		
		// Only an empty string counts as a failed recognition; any other text is reported as
		// success.
		if("".equals(str))
		{
			info = TRUtils.TR("COW_REC_FAILED"); 
			ocr_info.setForeground(OCRComp.getDisplay().getSystemColor(SWT.COLOR_RED));
		}
		else
		{
			info = TRUtils.TR("COW_REC_SUCCESS"); 
			ocr_info.setForeground(OCRComp.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
		}

		ocr_info.setText(info);
	}
	
	public void enableSecondaryBmp(boolean en)
	{
		bmpValueLabel.setEnabled(en);
		hashCodeText.setEnabled(en);
	}
	
	public void enableSecondaryOCR(boolean en)
	{
		expValueLabel.setEnabled(en);
		expValueText.setEnabled(en);
		extractText.setEnabled(en);
		useRegexp.setEnabled(en);
		// The info rows are hidden rather than disabled, so error and OCR messages disappear while
		// OCR is off.
		regexpErrorComp.setVisible(en);
		infoComp.setVisible(en);
	}
	
}
