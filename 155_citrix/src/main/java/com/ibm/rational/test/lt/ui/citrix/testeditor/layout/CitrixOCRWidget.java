/*
 * Builds and drives one tab of a Citrix screenshot-synchronisation editor. Each instance edits one
 * slot (index_) of a CitrixSynchScreenshot: the slot's bitmap hash code, its expected OCR text
 * with an optional regular-expression check, and a preview that shows either the captured image or
 * the window drawn in screen context. The constructor creates the tab and all its controls; after
 * that the owning layout calls refresh to load the element's values, and the enable methods switch
 * between the hash-code and OCR inputs. Slot 0 edits through data-correlating attribute fields,
 * while other slots use plain Text widgets that write straight to the model. The fit-to-image and
 * display-in-context choices are kept in plugin preferences, and button and mouse actions are
 * forwarded to the layout cast to CitrixLayoutSynchScreenshot.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.ImagePreview;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Registered as a preference listener in createPreviewComp, so a FitScreen or DisplayContext
 * change made from any tab is applied to this one too.
 */
public class CitrixOCRWidget  implements Preferences.IPropertyChangeListener{

	private AbstractCitrixLayout layout_; 
	/**
	 * The element being edited. refresh, validateRegExp, printOCRInfo and clearAllReference all
	 * reassign it, and the inner field classes read this field on every call, so they follow the
	 * latest element.
	 */
	private CitrixSynchScreenshot curr_element_;
	/**
	 * Slot of the element's synchronisation items that this tab edits. It also sets the tab label
	 * (index_ + 1) and whether this is the primary tab.
	 */
	private int index_;
	
	private Composite syncComp;
	private Composite bmpComp ;
	private Composite OCRComp ;
	private Composite infoComp;
	private Composite regexpErrorComp;
	
	
	private Button extractText;
	private Button useRegexp;
	private Button addElmt;
	private Button removeElmt;
	private Button factorizeBtn;
	
	
	private Label expValueLabel;
	private Label bmpValueLabel;
	private Label img_regexp_error;
	private Label ocr_info;

	private Hyperlink txt_regexp_error;
	
	
	private ISharedImages shared_images;
	private StackLayout infoSL;


	private Text expValueText;
	private Text hashCodeText;
	
	/**
	 * True only for slot 0. It decides which pair of controls exists: hashCode and expValue on the
	 * primary tab, hashCodeText and expValueText on the others. The other pair stays null, so
	 * every access branches on this flag.
	 */
	private boolean isPrimaryTab;
	
	// Image fields
	private  Composite imgPreview;
	private  Composite winPreview;
	private  Composite prvwComp;
	private  Button fit_image_;
	private  Button prwBtn;
	/**
	 * Stacks winPreview and imgPreview inside prvwComp; topControl picks the one that is shown.
	 */
	private  StackLayout sLayout;
	private WindowViewer viewer_; 
	private  ImagePreview img_preview_ ;
	
	
	/**
	 * Attribute field for the slot's hash code on the primary tab. It reads and writes
	 * curr_element_ at index_ on each call, shows a missing value as an empty string, and passes
	 * text through doDecode unchanged.
	 */
	public class hashCodeTextAttrField extends MyDataCorrelatingTextAttrField {
		private hashCodeTextAttrField(LtLayoutProvider lp)
		{
			super(lp);
		}

		@Override
		
		protected String doDecode(String sel) {
			return sel;
		}
		
		@Override
		protected CBActionElement getRelatedHostElement() {
			return curr_element_;
		}
		
		public String getTextValue() {
			String value = curr_element_.getSynchronisationItemHashCode(index_);
			if (value == null)
				value = new String();
			return value;
		}
		
		@Override
		public void setTextValue(String value) {	
			curr_element_.setSynchronisationItemHashCode(index_, value);
		}
		
		@Override
		public String getFieldName() {
			return "HashCodeValue" ;
		}

	}
	
	private hashCodeTextAttrField hashCode = null;
	
	public hashCodeTextAttrField getHashCode() {
		return hashCode;
	}
	
	/**
	 * Attribute field for the slot's expected OCR text on the primary tab. Like the hash-code
	 * field it reads and writes the model directly; in addition it checks the text as a regular
	 * expression when that option is on.
	 */
	public class expValueTextAttrField extends MyDataCorrelatingTextAttrField {
		private expValueTextAttrField(LtLayoutProvider lp)
		{
			super(lp);
		}

		@Override
		protected String doDecode(String sel) {
			return sel;
		}
		
		@Override
		protected CBActionElement getRelatedHostElement() {
			return curr_element_;
		}
		
		public String getTextValue() {
			String value = curr_element_.getSynchronisationItemOCRTextValue(index_);
			if (value == null)
				value = new String();
			return value;
		}
		
		@Override
		public void setTextValue(String value) {
			curr_element_.setSynchronisationItemOCRTextValue(index_, value);
		}
		
		@Override
		public String getFieldName() {
			return "OCRTextValue" ;
		}

		@Override
		public IStatus validateValue(Object value) {
			// try to test if regexp is correct or not
			if (useRegexp.getSelection()) {
				// This only updates the error row below the text. The returned status comes from
				// the superclass alone, so an invalid pattern does not fail validation here.
				validateRegExp(curr_element_, (String) value);
			}
			return super.validateValue(value);
		}
	}
	
	private expValueTextAttrField expValue = null;
	
	public expValueTextAttrField getExpValue() {
		return expValue;
	}

	CTabFolder _parent;
	/**
	 * Builds the tab and its controls at once. The enable states, the regexp checkbox, the image
	 * preview and the viewer content are only set when refresh runs.
	 */
	public CitrixOCRWidget(CitrixSynchScreenshot element,AbstractCitrixLayout layout, CTabFolder parent, int index){
		layout_ = layout;
		
		curr_element_ = element;
		index_ = index;
		isPrimaryTab = index_ == 0;
		
		createSynchPart(parent);
		
		_parent = parent;
	
	}


	private void createSynchPart(CTabFolder parent){
		LoadTestWidgetFactory factory = layout_.getFactory();

	
		// The new tab goes before the last existing one. With 3 tabs it is inserted at index 2,
		// leaving the last tab at the end; with no tabs it goes at index 0.
		int pos = parent.getItemCount();
		if (pos != 0)
			pos = pos-1;
		syncComp = factory.createComposite(parent);
		syncComp.setLayout(new GridLayout(1,false));
		syncComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		CTabItem tab = new CTabItem(parent,SWT.NONE,pos);
		// The label number is one-based, so slot 0 shows 1.
		Object[] args_tab = {new Integer(index_ + 1)	};
		tab.setText(TRUtils.TR("COW_SECONDARY_TAB",args_tab )); 
		tab.setControl(syncComp);
		parent.setSelection(tab);
		
		// kill the sub-windowviewer when the tab is closed
		tab.addDisposeListener(new DisposeListener()
{
			public void widgetDisposed(DisposeEvent e) {
				disposeWindowViewer();
			}
});

		// Creation order sets the vertical order in the one-column grid: the values and button row
		// sits above the preview, which fills the remaining space.
		createSynchComp(factory,syncComp,layout_);
		
		createPreviewComp(factory,syncComp,layout_);
		
		syncComp.layout();
	}

	private void createPreviewComp(LoadTestWidgetFactory factory, Composite parent, AbstractCitrixLayout layout) {
		// Final local captured by the anonymous viewer subclass for tree selection.
		final AbstractCitrixLayout layout_ =layout;

		Composite c = factory.createComposite(parent);
		GridLayout lay = new GridLayout(1,false);
		lay.marginHeight = 0;
		lay.marginWidth = 0;
		c.setLayout(lay);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		prvwComp = factory.createComposite(c);
		prvwComp.setLayout(new GridLayout(1,true));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 7;
		
		data = new GridData(GridData.FILL_BOTH);
		prvwComp.setLayoutData(data);
		
		// The stack layout replaces the grid layout set just above. setPrewiewArea and refresh
		// choose which child is visible.
		sLayout = new StackLayout();
		prvwComp.setLayout(sLayout);

		// right image preview part
		winPreview = factory.createComposite(prvwComp);
		winPreview.setLayout(new GridLayout ());
		factory.paintBordersFor(winPreview);

		// call the sub-window viewer part
		viewer_ = new WindowViewer(winPreview,SWT.BORDER, index_) {
			@Override
			protected void objectIsClicked(Object obj) {
				// Clicking an object in the drawn window selects the matching node in the test
				// tree, through the layout.
				layout_.SelectNodeInTree(obj);
			}
	
		};
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		viewer_.setLayoutData(gd);
		viewer_.setBackground(factory.getBackgroundColor());
		viewer_.setForeground(factory.getForegroundColor());
		
		
		viewer_.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {	
			}

			public void mouseDown(MouseEvent e) {
			}
	
			// On mouse release the viewer's edited rectangle is pushed into the layout's position
			// and size fields. This requires layout_ to be a CitrixLayoutSynchScreenshot;
			// otherwise the cast throws.
			public void mouseUp(MouseEvent e) {
				// transmit modification  to layout
				((CitrixLayoutSynchScreenshot)layout_).getTxt_pos_x().setValue(viewer_.getNewPosX());
				((CitrixLayoutSynchScreenshot)layout_).getTxt_pos_y().setValue(viewer_.getNewPosY());
				((CitrixLayoutSynchScreenshot)layout_).getTxt_width().setValue(viewer_.getNewWidth());
				((CitrixLayoutSynchScreenshot)layout_).getTxt_height().setValue(viewer_.getNewHeight());
				
			}

		});

		imgPreview = factory.createComposite(prvwComp);
		imgPreview.setLayout(new GridLayout ());
		factory.paintBordersFor(imgPreview);
	
		img_preview_ = new ImagePreview(imgPreview, SWT.NULL);
		img_preview_.setLayoutData(new GridData(GridData.FILL_BOTH));
		img_preview_.setForeground(factory.getForegroundColor());
		img_preview_.setBackground(factory.getBackgroundColor());
		
		
		Composite hd = factory.createComposite(c);
		lay = new GridLayout(2,false);
		lay.marginHeight = 0;
		lay.marginWidth = 0;
		hd.setLayout(lay);
		hd.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		prwBtn = factory.createButton(hd,TRUtils.TR("LAY_SYNCHSCREENSHOT_DISPLAY_IN_CONTEXT"),SWT.CHECK);
		prwBtn.setToolTipText(TRUtils.TR("LAY_SYNCHSCREENSHOT_DISPLAY_IN_CONTEXT"));
		prwBtn.addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										// The checkbox switches the view directly and also stores
										// the choice. Storing it notifies every registered
										// listener, this widget included, through propertyChange.
										setPrewiewArea(prwBtn.getSelection());
										CitrixPlugin.getDefault().getPluginPreferences().setValue("DisplayContext", prwBtn.getSelection());
									}
									});
		// The initial state comes from the stored preference, but the preview area itself is only
		// switched when refresh runs.
		prwBtn.setSelection(CitrixPlugin.getDefault().getPluginPreferences()
								.getBoolean("DisplayContext"));
			
		// fit_image checkbox
		fit_image_  = factory.createButton(hd,TRUtils.TR("LAY_SCREENSHOT_FIT_IMAGE"),SWT.CHECK);
		fit_image_ .setToolTipText(TRUtils.TR("LAY_SCREENSHOT_FIT_IMAGE")); 
		fit_image_ .addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										boolean fit_sel = fit_image_.getSelection();
										setFitImage(fit_sel);
										CitrixPlugin.getDefault().getPluginPreferences().setValue("FitScreen", fit_sel);
							}
	});
		
		
		// As with the context checkbox, the stored state is applied to the viewer and image
		// preview only during refresh.
		fit_image_.setSelection(CitrixPlugin.getDefault().
				getPluginPreferences().getBoolean("FitScreen"));

		// addListener to be notified when preferences change
		CitrixPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
		// ... and remove listener when the but fit_image is disposed
		fit_image_.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(CitrixOCRWidget.this);
			}
		});
		
		
	}
	
	public     void disposeWindowViewer() {
		// Setting viewer_ to null marks the tab as closed. refresh and propertyChange return early
		// once it is null, and a second call does nothing.
		if (viewer_ != null) {
			viewer_.disposeScreenshots();
			viewer_.dispose();
			viewer_ = null;
		}
	}
	
	
	/**
	 * Shows the element's parent window in context, sized to the session's screen. With no parent
	 * window the viewer is cleared and redrawn empty.
	 */
	private void displayWindowInViewer() {
		 // check if the window of host element exist
		 if (curr_element_.getParentWindow() != null) {
			 	// The resolution comes from the session login node found for this element; that
			 	// node may be absent.
			 	CitrixSessionLogin  log = CitrixBlock.getCitrixLoginNode(curr_element_); 
			 	
			 	int sw =0;int sh=0;
				if (log != null) {
					sw = log.getSessionHorizontalResolution();
					sh = log.getSessionVerticalResolution();
				}
			
				// A missing login node or any zero dimension falls back to 1024 by 768, so the
				// viewer never receives a zero-sized screen.
				if (sw == 0 || sh == 0) {
					sw = 1024;
					sh = 768;
				}
				viewer_.setScreenSize(sw,sh );
		 	
				// reduce or increase displayed rectangle of sub-window by moving left/right and top/bottom limits
				int mx = 15;
				int my = 15;
				// With the default 1024 by 768 screen this passes -15, -15, 1039, 783, which is a
				// 15-pixel margin on every side.
				viewer_.setViewBounds(-mx, -my, sw+mx, sh+my);

				// geometrical informations (x,y,width, height) of the window are retrieved and send to the win preview.
				viewer_.setWindow(curr_element_.getParentWindow());			
				viewer_.setSynchScreenshot(curr_element_,isNew(curr_element_));
				viewer_.redraw();
		 }	else {
			 	viewer_.setWindow( null);
			 	viewer_.redraw();
		 }
	}
	
	
	public Button getFitImage() {
		return fit_image_;
	}

	private void setFitImage(boolean fts) {
		// Both previews take the same setting, so whichever stacked child is shown matches the
		// checkbox.
		viewer_.setFitToWidget(fts);
		img_preview_.setFitImage(fts);
	}
	
	public Button getRemoveElmt()
	{
		return removeElmt;
	}
	
	public Button getFactorizeBtn()
	{
		return factorizeBtn;
	}	
	
	// get viewer for synchScreenshot tab
	public WindowViewer getViewer() {
		return viewer_;
	}	
	
	/**
	 * true shows the window in context and false shows the captured image. The layout call is what
	 * makes the new stack top control appear.
	 */
	private void setPrewiewArea(boolean en) { 
		if (en)
			sLayout.topControl = winPreview;
		else
			sLayout.topControl = imgPreview;
		prvwComp.layout();
		
	}

	/**
	 * Keeps both checkboxes and both previews in line with preference changes from any source; the
	 * new values are cast to Boolean. Once the window viewer is disposed, changes are ignored,
	 * because setFitImage would reach a null viewer.
	 */
	public void propertyChange(Preferences.PropertyChangeEvent event) {
		if (viewer_ == null)
			return;

		if("FitScreen".equals( event.getProperty()) ) {
			Boolean fit  = (Boolean) event.getNewValue();
			fit_image_.setSelection(fit);
			setFitImage(fit);
		}
		if("DisplayContext".equals( event.getProperty()) ) {
			Boolean dis  = (Boolean) event.getNewValue();
			prwBtn.setSelection(dis);
			setPrewiewArea(dis);
		}
	}	
	

	/**
	 * Compares slot 0's hash code, whatever index_ is, to a fixed marker string; refresh treats a
	 * match as a new element. Slot 0 must have a hash code, since equals is called on it.
	 */
	private   boolean isNew(CitrixSynchScreenshot scr){
		return scr.getSynchronisationItemHashCode(0).equals("00000000000000000000000000000000");
	}

	private void createSynchComp(LoadTestWidgetFactory factory, Composite parent, AbstractCitrixLayout layout){
		
		// Holds the values group and, beside it, the column of add, remove and factorize buttons.
		Composite SynchComp = factory.createComposite(parent);
		GridLayout gl= new GridLayout(3,false);
		SynchComp.setLayout(gl);
		SynchComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Group valuesGrp = AbstractCitrixLayout.CreateGroup(factory,SynchComp,"");
		valuesGrp.setLayout(new GridLayout());

		// create the pixels
		createBmpPart(factory,valuesGrp);
		
		// create OCR part
		createOCRPart(factory,valuesGrp);
		
		createButtonComp(factory,SynchComp);

	}

	/**
	 * Each button only forwards to the layout cast to CitrixLayoutSynchScreenshot; adding,
	 * removing and factorizing are all done there, not in this widget.
	 */
	public void createButtonComp(LoadTestWidgetFactory factory, Composite parent){
		// create buttons
		Composite buttonComp = factory.createComposite(parent);
		buttonComp.setLayout(new GridLayout(1,false));
		buttonComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		addElmt =  factory.createButton(buttonComp,TRUtils.TR("COW_ADD_BUTTON"),SWT.PUSH);
		addElmt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
		removeElmt =  factory.createButton(buttonComp,TRUtils.TR("COW_REMOVE_BUTTON"),SWT.PUSH);
		removeElmt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		factorizeBtn =  factory.createButton(buttonComp,TRUtils.TR("COW_FACTORIZE_BUTTON"),SWT.PUSH);
		factorizeBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		factorizeBtn.setToolTipText(TRUtils.TR("COW_FACTORIZE_TOOLTIP"));
		
		addElmt.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final  SelectionEvent e) {
				((CitrixLayoutSynchScreenshot)layout_).addElement();
			}
		});

		removeElmt.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final  SelectionEvent e) {
				((CitrixLayoutSynchScreenshot)layout_).removeElement();
			}
		});
		
		factorizeBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				((CitrixLayoutSynchScreenshot)layout_).factorizeRegExp();
			}
		});
	}

	private void createBmpPart(LoadTestWidgetFactory factory, Composite parent) {

		bmpComp = factory.createComposite(parent);
		GridLayout gl= new GridLayout(1,false);
		bmpComp.setLayout(gl);

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=3;
		bmpComp.setLayoutData(gd);
		factory.paintBordersFor(bmpComp);
			
		bmpValueLabel = factory.createLabel(bmpComp, TRUtils.TR("COW_BMP_LABEL"));
		// The primary tab edits through the data-correlating field with substitution turned off.
		// Other tabs use a plain text field seeded from the model.
		if (isPrimaryTab) {
			hashCode = new hashCodeTextAttrField(layout_);
			hashCode.createControl(bmpComp, SWT.NONE,1);
			hashCode.setSubstitutionEnabled(false);
			hashCode.setHarvestEnabled(false, true);
		} else {
			hashCodeText = factory.createText(bmpComp, curr_element_.getSynchronisationItemHashCode(index_), SWT.NONE);
			hashCodeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			hashCodeText.addModifyListener(new  ModifyListener() {
				public void modifyText(ModifyEvent event) {
					// The comparison must come before the write: once the model holds the new
					// text, the two values would always be equal and the change would never be
					// reported.
					if (! curr_element_.getSynchronisationItemHashCode(index_).equals(hashCodeText.getText()) ) {
						layout_.objectChanged(null);
					}
					 curr_element_.setSynchronisationItemHashCode(index_,
							 hashCodeText.getText());
				}});
		}
	}

	private void createOCRPart(final LoadTestWidgetFactory factory, Composite parent) {
		GridData gd;
		
		OCRComp = factory.createComposite(parent);
		GridLayout gl= new GridLayout(3,false);
		OCRComp.setLayout(gl);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=3;
		OCRComp.setLayoutData(gd);
		factory.paintBordersFor(OCRComp);
		
		expValueLabel = factory.createLabel(OCRComp, TRUtils.TR("COW_OCR_LABEL")); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=2;
		expValueLabel.setLayoutData(gd);

		Composite c = factory.createComposite(OCRComp);
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		useRegexp = factory.createButton(c, TRUtils.TR("COW_REGEXP_LABEL"), SWT.CHECK);
		// Toggling stores the flag for this slot, rechecks whichever text control exists, and
		// marks the test as changed.
		useRegexp.addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										if (curr_element_ == null)
											return;
										curr_element_.setSynchronisationItemRegexpState(index_, useRegexp.getSelection());
										if (isPrimaryTab)
											validateRegExp(curr_element_, expValue.getTextValue());
										else
											validateRegExp(curr_element_, expValueText.getText());
										layout_.objectChanged(null);}
		});
		
		extractText = factory.createButton(c,TRUtils.TR("COW_EXTRACT_BUTTON"),SWT.PUSH);
		extractText.setToolTipText(TRUtils.TR("COW_EXTRACT_TIP"));
		
		final Color fgColor =factory.getForegroundColor();
		extractText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Extraction goes ahead unless the element is data-pooled and the user declines.
				boolean answer = true;
				
				 if (curr_element_.isDataPooled()) {
					 answer = MessageDialog.openQuestion(
								extractText.getShell(), TRUtils.TR("COW_QUESTION_TITLE"),
									TRUtils.TR("COW_QUESTION_TEXT"));
					 // Accepting removes all substituters and data sources before the model text
					 // is overwritten.
					 if (answer) {
							// cancel linked datasources and refresh interface
							clearAllReference(curr_element_);
							
					 }
				}
				
				if (answer) {
					// The status label takes over the info area, hiding any regexp error, and the
					// button stays disabled while the capture is read.
					infoSL.topControl = ocr_info;
					infoComp.layout();

					ocr_info.setForeground(fgColor);
					ocr_info.setText(TRUtils.TR("COW_EXT_TEXT"));
					ocr_info.setVisible(true);
					extractText.setEnabled(false);
				
					String text = null;
					try {
						// A missing native OCR library surfaces as UnsatisfiedLinkError. It is
						// logged and leaves text null.
						text = new String (curr_element_.getTextFromScreenCapture(index_));
						if (isPrimaryTab) {
							expValue.setTextValue(text);
							expValue.modelElementChanged(false);
						} else {
							// Setting the secondary text also fires its modify listener, which
							// writes the model and validates; the explicit check afterwards
							// repeats that validation.
							expValueText.setText(text);
							validateRegExp(curr_element_, expValueText.getText());
						}
						layout_.objectChanged(null);
					}catch(UnsatisfiedLinkError e1)
					{
						Log.log(UiCitrixPlugin.getDefault(),"RPIH0001E_NO_OCR_DLL");//$NON-NLS-1$
					}
					// The button is re-enabled on both paths. printOCRInfo then reports failure
					// for null or empty text, so a missing library shows up as a failed
					// recognition.
					extractText.setEnabled(true);
					
					printOCRInfo(curr_element_,text);				
				}
				redrawWidget();
			}
		});
		
		// create value text area
		if (isPrimaryTab) {
			expValue = new expValueTextAttrField(layout_) ;
			expValue.createControl(OCRComp, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI,1);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan=3;
			// The field is three lines tall: with a 15-pixel line height the hint is 45 pixels.
			gd.heightHint = expValue.getStyledText().getLineHeight() * 3;
			expValue.getControl().setLayoutData(gd);
		} else {
			expValueText =factory.createText(OCRComp, curr_element_.getSynchronisationItemOCRTextValue(index_), SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);

			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan=3;
			int lh = expValueText.getLineHeight();
			gd.heightHint = lh * 3;
			expValueText.setLayoutData(gd);	
		
			expValueText.addModifyListener(new  ModifyListener() {
				public void modifyText(ModifyEvent event) {
					if (! curr_element_.getSynchronisationItemOCRTextValue(index_).equals(expValueText.getText()) ) {
						layout_.objectChanged(null);
					}
					 curr_element_.setSynchronisationItemOCRTextValue(index_,
							 expValueText.getText());
						validateRegExp(curr_element_, expValueText.getText());
				}});
		}
		
		// create validation part
		infoComp = factory.createComposite(OCRComp);
		gl= new GridLayout(3,false);
		gl.marginHeight = 1;
		gl.marginWidth = 1;
		infoComp.setLayout(gl);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=3;
		infoComp.setLayoutData(gd);
		
		
		/*create a composite for info regexp or invalid regexp*/
		regexpErrorComp = factory.createComposite(infoComp);
		// Reuses the 3-column grid object from infoComp's first layout; infoComp itself switches
		// to a stack layout below.
		regexpErrorComp.setLayout(gl);
		regexpErrorComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		img_regexp_error = factory.createLabel(regexpErrorComp, ""); // $NON-NLS-1$
		
		// create hypertext just to be able to display text
		IHyperlinkListener hl = new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
			}
			public void linkEntered(HyperlinkEvent e) {
			}
			public void linkExited(HyperlinkEvent e) {
			}
		};
		
		new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				
				if (curr_element_ == null)
					return;

				String regexp = "";
				if (isPrimaryTab)
					regexp = expValue.getTextValue() ;
				else
					regexp = expValueText.getText();
				
				if (regexp != null && curr_element_.getSynchronisationItemRegexpState(index_)) {				
					if (curr_element_.getOCRState()) {
						try {			
							Pattern.compile(regexp);
							// nothing to do here
						} catch (PatternSyntaxException ex) {
							int index = ex.getIndex();
							if (index < 0)
								return;
							
							if (isPrimaryTab) {
								expValue.getStyledText().setFocus(); 
								expValue.getStyledText().setSelection(index+1);
							} else {
								expValueText.setFocus(); 
								expValueText.setSelection(index+1);
							}		
						}
					}
				}
			}

			public void linkEntered(HyperlinkEvent e) {
				
			}

			public void linkExited(HyperlinkEvent e) {
			
			}
		};
	
		txt_regexp_error = factory.createHyperlink( regexpErrorComp,"", false,hl);
		txt_regexp_error.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		infoSL = new StackLayout();
		infoComp.setLayout(infoSL);
		// Starts on the error row. Extraction switches to ocr_info, and a new regexp error
		// switches back.
		infoSL.topControl = regexpErrorComp;
		
		ocr_info = factory.createLabel(infoComp, "");
		ocr_info.setVisible(false);
	}	
	

	// refresh values
	public void refresh(CitrixSynchScreenshot element) {
		// There is nothing to refresh once the tab's viewer has been disposed.
		if (viewer_ == null)
			return;
	
		curr_element_ = element;
		
		//refresh BMP
		boolean en = curr_element_.getOCRState();
		// The BMP and OCR inputs are exclusive: with OCR state on, the text part is enabled and
		// the hash part disabled, and the reverse when it is off.
		enableBmp( !en);
		if (isPrimaryTab) {
			hashCode.modelElementChanged(false);
			hashCode.setTextValue(curr_element_.getSynchronisationItemHashCode(index_));
		} else {
			hashCodeText.setText(curr_element_.getSynchronisationItemHashCode(index_));
		}
		
		//refresh OCR
		enableOCR(en);
		// The checkbox state is loaded from the model only here. The primary field rechecks
		// through modelElementChanged; the secondary text is checked only when the regexp option
		// is on.
		useRegexp.setSelection(curr_element_.getSynchronisationItemRegexpState(index_));
		if (isPrimaryTab)
			expValue.modelElementChanged(false);
		else if (useRegexp.getSelection())
			validateRegExp(curr_element_, expValueText.getText());
	
		ocr_info.setVisible(false);
		
		
		// for imgpreview
		if (!isNew(curr_element_)){
			img_preview_.setFitImage(fit_image_.getSelection());
			img_preview_.setImage(curr_element_.getSynchronisationItemScreenShot(index_));
		}
		// noImage is true only for a non-new element whose screenshot gave no image, and then both
		// preview checkboxes are disabled. A new element keeps them enabled, although prwBtn is
		// hidden below.
		boolean noImage = img_preview_.getImage_() == null && ! isNew(curr_element_);
		prwBtn.setEnabled(! noImage);
		fit_image_.setEnabled(! noImage);
	
		
		// Display in context
		displayWindowInViewer();
		
		// A new element always shows the window in context and cannot add more slots; otherwise
		// the stored choice decides. The later prvwComp.layout call applies either stack change.
		if (isNew(curr_element_)){
			sLayout.topControl = winPreview;
			addElmt.setEnabled(false);
		} else {
			setPrewiewArea(prwBtn.getSelection());
		}
			
		// for viewer screenshot
	    // forcing refresh
		viewer_.setFitToWidget(! fit_image_.getSelection());
		viewer_.setFitToWidget(fit_image_.getSelection());
	
		prvwComp.layout();
	
		boolean act = isNew(curr_element_);
		prwBtn.setVisible(! act);
	
		redrawWidget();
	}
	

	// if some datasources were linked then cancel references.
	// remove old datasources after warning
	private void clearAllReference(CitrixSynchScreenshot element)
	{
		// Empties the element's substituters and data sources, if it has any, then refreshes the
		// whole tab from the model.
		this.curr_element_ = element;
		EList substituters = curr_element_.getSubstituters();
		if (substituters != null && !substituters.isEmpty())
			substituters.clear();
		
		EList datasources = curr_element_.getDataSources();
		if (datasources != null && !datasources.isEmpty())
			datasources.clear();
		
		refresh(curr_element_);
	}
	
	
	/**
	 * Shows an error only when the text is non-null, the slot's regexp flag and the element's OCR
	 * state are both on, and compiling the pattern fails. A known error position is included in
	 * the message; otherwise a general message is used.
	 */
	private void validateRegExp(CitrixSynchScreenshot element,String regexp ) {
		if (element == null)
			return;
				
		curr_element_ = element;
		String error = null;
		int     index;
		index = -1;
		if (regexp != null && curr_element_.getSynchronisationItemRegexpState(index_)) {
			if (curr_element_.getOCRState()) {
				try {			       
					Pattern.compile(regexp);
					// nothing to do here
				} catch (PatternSyntaxException ex) {
					index = ex.getIndex();
					if (index >= 0 ) {
						Object[] args = {new Integer(ex.getIndex())};
						error = TRUtils.TR("LAY_WINDOW_VP_INVALID_REG_EXP_INDEX",args);
					} else 
						error = TRUtils.TR("LAY_WINDOW_VP_INVALID_REG_EXP");
				}
			}
		}
		if (error != null) {
				// The error icon is loaded once from the workbench shared images and kept until
				// the error clears.
				if (img_regexp_error.getImage() == null) {
					shared_images = UiCitrixPlugin.getDefault().getWorkbench().getSharedImages();
					img_regexp_error.setImage(shared_images.getImage((ISharedImages.IMG_OBJS_ERROR_TSK)));
				}
				txt_regexp_error.setText(error);
				txt_regexp_error.setVisible(true);
			 	// Bringing the error row forward hides any OCR status message.
			 	infoSL.topControl = regexpErrorComp;
				infoComp.layout();

		} else {
				// Clearing does not change the stack's top control, so an OCR status message stays
				// in view.
				img_regexp_error.setImage(null);
				txt_regexp_error.setText("");
				txt_regexp_error.setVisible(false);
		}
		

		//this sets the new width
		img_regexp_error.getParent().layout();
		
	}
	
	
	private void printOCRInfo(CitrixSynchScreenshot element, String text) {
		if (element == null)
			return;
		
		curr_element_ = element;
		String info  = null;
		
		// Null covers both a failed native call and a text that was never set; either case is
		// reported in red, like an empty recognition.
		if (text == null || "".equals(text)) {
			info = TRUtils.TR("COW_REC_FAILED");
			ocr_info.setForeground(OCRComp.getDisplay().getSystemColor(
					SWT.COLOR_RED));
		} else {
			info = TRUtils.TR("COW_REC_SUCCESS");
			ocr_info.setForeground(OCRComp.getDisplay().getSystemColor(
					SWT.COLOR_DARK_GREEN));
		}
				
		ocr_info.setText(info) ;

	}
	

	// enabling display or modification of pixel
	public void enableBmp(boolean en) {
		// Also hides the OCR status label, so the status from an earlier extraction disappears
		// when the mode changes.
		bmpValueLabel.setEnabled(en);
		if (isPrimaryTab)
			hashCode.getStyledText().setEnabled(en);
		else
			this.hashCodeText.setEnabled(en);
		this.ocr_info.setVisible(false);
		redrawWidget();
	}	

	// enabling display or modification of texts
	public void enableOCR(boolean en) {
		expValueLabel.setEnabled(en);
		if (isPrimaryTab)
			expValue.getStyledText().setEnabled(en);
		else
			this.expValueText.setEnabled(en);
	    // The extract button and the regexp checkbox follow the same flag, and the whole info area
	    // is hidden when OCR is off.
	    extractText.setEnabled(en);
	    useRegexp.setEnabled(en);
		infoComp.setVisible(en);
		redrawWidget();
	}	
	
	/**
	 * Only requests repaints of the three composites; it does not lay them out again.
	 */
	private void redrawWidget()
	{
		// force redraw bmpex
		syncComp.redraw();
		bmpComp.redraw();
		OCRComp.redraw();
	}
	
}
