/*
 * Builds and refreshes the detail page for an SAP screen element in the test editor.
 * createControls builds four sections once, with separators between them: an editable name, an
 * info group with a read-only name and two check boxes, a data correlation table, and a screen
 * title verification point section. updateControls binds a SapScreen as current_element_ and
 * copies its state into the widgets. Widget listeners write changes back into current_element_ and
 * report them through objectChanged(null). When regular expression mode is on, the title is
 * checked with Pattern.compile, and any syntax error is shown as an icon plus clickable text that
 * moves the caret to the failing position.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelScreen;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.PageLevelDataCorrelationTableViewHelper;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Implements SAP screen layout controls
 * 
 */
public class SapLayoutScreen extends AbstractSapLayout {

	/*
	 * Local components
	 */

	private Text		text_sap_name_ = null;
	/**
	 * Check boxes that mirror the screen's remove-from-stats and remove-error-log flags;
	 * updateInfo sets them and their listeners write them back.
	 */
	Button				m_btnReSt = null;
	Button				m_btnReEr = null;
	
	// Visual properties
	private Composite	m_cmpVpOptions = null;
	/**
	 * Turns the title verification point on or off; m_cmpVpDetails holds the widgets that are
	 * enabled only while it is on.
	 */
	private Button		m_btnIsVP = null;
	private Group 	m_cmpVpDetails = null;
	/**
	 * Holds the expected title; user edits reach the model through sapVPTextModifyListener.
	 */
	StyledText			m_txtVP = null;
	/**
	 * Shows the recorded title, or a message saying it is empty, under the title field.
	 */
	private Label 		m_lblMsg = null;

	// We keep here the currently selected action for convenience
	protected SapScreen current_element_ = null;
	
	/**
	 * Lets the inner modify listener class read the bound element.
	 */
	public SapScreen getCurrentElement() { 
		return current_element_; 
	}

	// Data correlation view
	private PageLevelDataCorrelationTableViewHelper	m_dcView = null;


	/**
	 * Creates the input controls group.
	 * @param parent Parent component. 
	 */
	protected void createInfo(Composite parent) {
		// Heading row: an icon label and a text label side by side in a two-column grid.
		Composite title = getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getFactory().createHeadingLabel(title, "").setImage(SapLabelScreen.sapScreenImg);
		getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_TitleInformation);
	
		Composite attrs = getFactory().createComposite(parent);
		attrs.setLayout(new GridLayout(2, false));
		attrs.setLayoutData(newGridDataGFH());
		paintBordersFor(attrs);
	
		// editable name
		getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_SCREEN_LabelTitle);
		// The name is read-only and takes the parent's colours so it reads like plain text;
		// updateInfo fills it.
		text_sap_name_ = getFactory().createText(attrs, "", SWT.SINGLE | SWT.BORDER);
		text_sap_name_.setLayoutData(newGridDataGFH());
		text_sap_name_.setEditable(false);
		text_sap_name_.setBackground(parent.getBackground());
		text_sap_name_.setForeground(parent.getForeground());

		// A blank cell in the two-column grid; each check box spans both columns, so it starts on
		// a row of its own.
		getFactory().createLabel(attrs, "");
		m_btnReSt = getFactory().createButton(attrs, TestEditorLayoutMessages.TestEditor_Screen_RemoveFromStats, SWT.CHECK | SWT.RIGHT);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.BEGINNING;
		data.horizontalSpan = 2;
		m_btnReSt.setLayoutData(data);
		m_btnReSt.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e)  {
				// Clicks made before updateControls has bound an element are ignored.
				if (current_element_!=null) {
	 				current_element_.setRemoveFromStats(m_btnReSt.getSelection());
	 				objectChanged(null);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		m_btnReEr = getFactory().createButton(attrs, TestEditorLayoutMessages.TestEditor_Screen_RemoveErrorLog , SWT.CHECK | SWT.RIGHT);
		data = new GridData();
		data.horizontalAlignment = GridData.BEGINNING;
		data.horizontalSpan = 2;
		m_btnReEr.setLayoutData(data);
		m_btnReEr.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e)  {
				if (current_element_!=null) {
					current_element_.setRemoveErrorLog(m_btnReEr.getSelection());
	 				objectChanged(null);
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
	}

	/**
	 * Updates the controls according to the underlying model.
	 * 
	 * @param element Model.
	 */
	protected void updateInfo(SapScreen element) {
		// The null checks let this run even when the widgets were never created, but element
		// itself must not be null.
		if (text_sap_name_!=null)
			text_sap_name_.setText(element.getLabelName());
		if (m_btnReSt!=null)
			m_btnReSt.setSelection(element.getRemoveFromStats());
		if (m_btnReEr!=null)
			m_btnReEr.setSelection(element.getRemoveErrorLog());
	}

	/**
	 * Creates the page correlation controls.
	 * @param parent Parent component. 
	 */
	protected void createDataCorrelation (Composite parent) {
		Composite title = getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getFactory().createHeadingLabel(title, "").setImage(SapLabelScreen.sapScreenDataTableImg);
		getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_SCREEN_DataTable);
	
		// Create the input group ...
		Composite content = getFactory().createComposite(parent);
		GridLayout layout = new GridLayout(1, false);
		content.setLayout(layout);
		content.setLayoutData(newGridDataGFH());

		// The helper builds the table inside content; the reference is kept so
		// updateDataCorrelation can reach it later.
		m_dcView=new PageLevelDataCorrelationTableViewHelper(this,content);
	}

	/**
	 * Updates the controls according to the underlying model.
	 * 
	 * @param element Model.
	 */
	protected void updateDataCorrelation(SapScreen element) {
		// Each update only hands this layout to the helper as its page handler.
		m_dcView.setPageHandler(this);
	}

	/**
	 * Creates the visual property controls.
     * @param parent Parent component
	 */
	protected void createTitleVP(Composite parent) {
		LoadTestWidgetFactory factory = getFactory();
		
		Composite title = getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		factory.createHeadingLabel(title, "").setImage(Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/sapvpscreentitle_obj.gif")); //$NON-NLS-1$
		factory.createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_SCREEN_Title_VP_Options);
		
		//--------------------------------------------------------

		// Create the VP control box
		m_cmpVpOptions = factory.createComposite(parent);
		// The options area spans two columns of the parent grid.
		GridData data = Utils.createHorizontalFill();
		data.horizontalSpan = 2;
		m_cmpVpOptions.setLayoutData(data);
		m_cmpVpOptions.setLayout(new GridLayout());

		final String label = TestEditorLayoutMessages.TestEditor_Layout_SCREEN_Label_VP_Enabled;
		m_btnIsVP = factory.createButton(m_cmpVpOptions, label, SWT.CHECK | SWT.RIGHT);
		data = new GridData();
		data.horizontalAlignment = GridData.BEGINNING;
		m_btnIsVP.setLayoutData(data);
		m_btnIsVP.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e)  {
				// The check box state goes to doApplyVP, which adds or removes the verification
				// point in the model and refreshes the section.
				doApplyVP(((Button) e.widget).getSelection());
			}
			public void widgetDefaultSelected(SelectionEvent e)  {
			}
		});
		
		// The fill data lets the group grow to the available space, while the small widthHint
		// keeps its preferred width from widening the page.
		m_cmpVpDetails = new Group(m_cmpVpOptions, SWT.SHADOW_ETCHED_IN);
		m_cmpVpDetails.setForeground(parent.getForeground());
		m_cmpVpDetails.setBackground(parent.getBackground());
		data = Utils.createFill();
		data.widthHint = 50;
		m_cmpVpDetails.setLayoutData(data);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 8;
		layout.marginWidth = 16;
		m_cmpVpDetails.setLayout(layout);

		paintBordersFor(m_cmpVpOptions);
		paintBordersFor(m_cmpVpDetails);

		final String labelText = TestEditorLayoutMessages.TestEditor_Layout_SCREEN_Title_VP_Label;
		Label label2 = factory.createLabel(m_cmpVpDetails, 1, labelText, SWT.LEFT);
		label2.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		m_txtVP = factory.createStyledText(1, m_cmpVpDetails, SWT.FLAT
																	 | SWT.SINGLE
																	 | SWT.H_SCROLL
                                                                     );
		// Screen readers get the label text as the field's accessible name.
		m_txtVP.getAccessible().addAccessibleListener(new AccessibleAdapter(labelText));					
		m_txtVP.setLayoutData(Utils.createHorizontalFill());
		m_txtVP.setText("");
		LoadTestWidgetFactory.setCtrlWidth(m_txtVP, 32, -1);		// minimum width of 32 chars
		// The listener is stored in a field so updateTitleVP can detach it while it loads text
		// from the model.
		m_txtVP.addModifyListener(sapVPTextModifyListener = new SapVPTextModifyListener());
		
		m_lblMsg = factory.createLabel(m_cmpVpDetails, 2, "", SWT.LEFT | SWT.WRAP); //$NON-NLS-1$
		data = Utils.createFill();
		data.horizontalSpan = 2;
		m_lblMsg.setLayoutData(data);

		// Regular Expression	
		cbx_vp_use_reg_exp_ = factory.createButton(m_cmpVpDetails, TestEditorLayoutMessages.TestEditor_Layout_UseRegExp, SWT.CHECK);
		data = Utils.createFill();
		data.horizontalSpan = 2;
		cbx_vp_use_reg_exp_.setLayoutData(data);
		cbx_vp_use_reg_exp_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Toggling regex mode stores the flag and reloads the field from vp.getVPString();
				// that setText fires the modify listener, which stores the text back with
				// setTitle. The text is then revalidated with focus moved to any error.
				if (current_element_ != null) {
					SapVPScreenTitle vp = current_element_.getSapVPScreenTitle();
					if (vp != null) {
						boolean use = cbx_vp_use_reg_exp_.getSelection();
						vp.setUseRegExp(use);
						m_txtVP.setText(NotNull(vp.getVPString()));
						validateVPRegExp(current_element_, true);
						objectChanged(null);
					}
				}
			}
		});

		// A row spanning every column of the details group that holds the error icon and the error
		// text.
		Composite vpParent = factory.createComposite(m_cmpVpDetails);
		data = Utils.createHorizontalFill();
		// The span is read from the parent's layout, which is two columns here.
		data.horizontalSpan = ((GridLayout) vpParent.getParent().getLayout()).numColumns;
		data.widthHint = 50;
		vpParent.setLayoutData(data);
		layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		vpParent.setLayout(layout);

		img_vp_error_ = factory.createLabel(vpParent, "");
		data = new GridData();
		img_vp_error_.setLayoutData(data);

		txt_vp_error_ = factory.createLabel(vpParent, "");
		txt_vp_error_.setLayoutData(Utils.createHorizontalFill());
		// The hand cursor shows that the error text can be clicked.
		txt_vp_error_.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
		txt_vp_error_.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {}
			public void mouseDown(MouseEvent e) {}
			// Recompiles the regex and moves to the error: it selects the single failing
			// character, or places the caret at the index when that is at the end of the text. For
			// example, index 3 in a 3-character text gives a caret at 3.
			public void mouseUp(MouseEvent event) {

				// Sanity checks
				if (current_element_==null)
					return;
				SapVPScreenTitle vp = current_element_.getSapVPScreenTitle();
				if (vp != null && vp.isEnabled() && vp.isUseRegExp()) {
					try {
						Pattern.compile(vp.getRegExp());
					} catch (PatternSyntaxException e) {
						int index = e.getIndex();
						// A negative index means the exception carries no position.
						if (index < 0)
							return;
						m_txtVP.setFocus();
						if (index + 1 <= m_txtVP.getText().length())
							m_txtVP.setSelection(index, index + 1);
						else
							m_txtVP.setSelection(index);
					}
				}
			}
		});

	}
	/**
	 * Stays null until createTitleVP runs, which is why updateTitleVP checks it.
	 */
	private SapVPTextModifyListener sapVPTextModifyListener=null;
	
	/**
     * The validation for the SAP Screen Title visual property.  
     */
    protected class SapVPTextModifyListener implements ModifyListener {
        /**
         * Runs on every edit: stores the text as the title, reports the change, then revalidates
         * without moving focus, so the caret stays put while the user types.
         */
        public void modifyText (ModifyEvent e) {
            if (current_element_!=null) {
            	SapVPScreenTitle vp=current_element_.getSapVPScreenTitle();
            	if (vp!=null) {
	            	vp.setTitle(m_txtVP.getText());
					objectChanged(null);
					// Compute results
            		validateVPRegExp(getCurrentElement(), false);
            	}
            }
        }
    }

    /*
     * Regular expressions
     */
	Button cbx_vp_use_reg_exp_ = null;
	/**
	 * The error icon and message for the regex; both are cleared and hidden while there is no
	 * error.
	 */
	private Label img_vp_error_ = null;
	private Label txt_vp_error_ = null;

    /**
     * Updates the controls according to the underlying model.
     * 
     * @param element
     *            Model.
     */
	protected void updateTitleVP(SapScreen element) {
		// A null element leaves vp null, so the section shows as disabled.
		SapVPScreenTitle vp = (element != null) ? element.getSapVPScreenTitle() : null;

		// Compute selected state
		boolean enabled = false;
		if (vp != null) {
			enabled = vp.isEnabled();
		}

		// When disabled, the field is read-only and grey; a null foreground restores the default
		// colour.
		m_btnIsVP.setSelection(enabled);
		m_txtVP.setEditable(enabled);
		if (enabled)
			m_txtVP.setForeground(null);
		else
			m_txtVP.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));

		// Compute VP text
		String vpText = (vp != null) ? vp.getTitle() : ((element != null) ? element.getLabelName() : "");
		String vpMsg = ((element != null) && (element.getLabelName() != null)) ? NLS.bind(
				TestEditorLayoutMessages.TestEditor_Layout_SCREEN_RecordedTitle_Present, element.getLabelName()) : TestEditorLayoutMessages.TestEditor_Layout_SCREEN_RecordedTitle_Empty;

		// Detaching the listener around setText keeps model loading from writing back to vp or
		// calling objectChanged.
		if (sapVPTextModifyListener != null)
			m_txtVP.removeModifyListener(sapVPTextModifyListener);
		m_txtVP.setText(vpText);
		if (sapVPTextModifyListener != null)
			m_txtVP.addModifyListener(sapVPTextModifyListener);

		// The state is applied again at the end of the method, after the check box and error
		// widgets inside the group have changed.
		enableComposite(m_cmpVpDetails, enabled);

		// Update Use RegExp check box
		cbx_vp_use_reg_exp_.setEnabled(enabled);
		// Regex errors are shown only in regex mode; otherwise the error row is cleared.
		if (vp != null && vp.isUseRegExp()) {
			cbx_vp_use_reg_exp_.setSelection(true);
			validateVPRegExp(element, false);
		} else {
			cbx_vp_use_reg_exp_.setSelection(false);
			img_vp_error_.setImage(null);
			txt_vp_error_.setText("");
			txt_vp_error_.setToolTipText("");
			txt_vp_error_.setVisible(false);
		}
		
		// VP Title
		m_lblMsg.setText(vpMsg);
		enableComposite(m_cmpVpDetails, enabled);
	}

	/**
	 * Validate the regular expression.
	 * 
	 * @param element
	 * @param set_focus_on_error
	 */

	void validateVPRegExp(SapScreen element, boolean set_focus_on_error) {
		// Sanity checks
		if (element == null)
			return;
		// An error is possible only when vp exists, is enabled and uses a regex; in every other
		// case the error row is cleared.
		SapVPScreenTitle vp = element.getSapVPScreenTitle();

		// Compute validation results
		String error = null;
		String desc = "";
		int index = -1;
		if ((vp != null) && vp.isEnabled() && vp.isUseRegExp()) {
			try {
				Pattern.compile(vp.getRegExp());
			} catch (PatternSyntaxException e) {
				// A known index puts the position into the message; otherwise a generic regex
				// error message is used.
				index = e.getIndex();
				desc = e.getDescription();
				if (index >= 0)
					error = NLS.bind(TestEditorLayoutMessages.TestEditor_Layout_ErrorIndexRegExp, String.valueOf(e.getIndex()));
				else
					error = TestEditorLayoutMessages.TestEditor_Layout_ErrorRegExp;
			}
		}

		// Update GUI
		if (error != null) {
			// The shared error image is fetched only when no image is shown yet.
			if (img_vp_error_.getImage() == null)
				img_vp_error_.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
			txt_vp_error_.setText(error);
			txt_vp_error_.setToolTipText(desc);
			txt_vp_error_.setVisible(true);
			// Only the regex check box toggle asks for focus; typing, updates and doApplyVP pass
			// false.
			if (set_focus_on_error && (index >= 0)) {
				m_txtVP.setFocus();
				// The caret goes just after the failing character: index 2 in a 5-character text
				// gives a caret at 3.
				if (index + 1 <= m_txtVP.getText().length())
					m_txtVP.setSelection(index + 1);
			}
		} else {
			img_vp_error_.setImage(null);
			txt_vp_error_.setText("");
			txt_vp_error_.setToolTipText("");
			txt_vp_error_.setVisible(false);
		}

		// Refresh
		img_vp_error_.getParent().layout();
	}

	/**
	 * Sets the check button from the GUI.
	 * 
	 * @param enabled
	 */
	protected void doApplyVP(boolean enabled) {
		// Update the model
		boolean dirty = current_element_.setSapVPScreenTitle(enabled);

		// Update the GUI
		m_txtVP.setEditable(enabled);
		if (enabled)
			m_txtVP.setForeground(null);
		else
			m_txtVP.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));

		enableComposite(m_cmpVpDetails, enabled);

		// Regular Expression
		cbx_vp_use_reg_exp_.setEnabled(enabled);
		if (enabled) {
			// Set selection and focus
			SapVPScreenTitle vp = current_element_.getSapVPScreenTitle();
			String title = vp.getTitle();
			m_txtVP.setText(title);
			m_txtVP.setSelection(0, title.length());
			m_txtVP.setFocus();
			if (vp.isUseRegExp()) {
				cbx_vp_use_reg_exp_.setSelection(true);
			} else {
				cbx_vp_use_reg_exp_.setSelection(false);
			}
			validateVPRegExp(current_element_, false);
		} else {
			// Collapses any selection while the field is disabled.
			m_txtVP.setSelection(0);
			img_vp_error_.setImage(null);
			txt_vp_error_.setText("");
			txt_vp_error_.setToolTipText("");
			txt_vp_error_.setVisible(false);
		}

		// Update model
		if (dirty)
			objectChanged(null);
	}

	/*
	 * Overrides
	 */
	
	@Override
	protected boolean createControls(CBActionElement action) {
		// Sections are built top to bottom in the order they appear on the page.
		Composite parent = getDetails();

		// Create the editable name	
		createEditableName(parent, action);
		
		// Create a separator
		sep(getDetails());

		// Create information group
		createInfo(parent);
	
		// Create a separator
		sep(getDetails());

		// Create data correlation group
		createDataCorrelation(parent);

		// Create a separator
		sep(getDetails());

		// Create the Title visual property controls.
		createTitleVP(parent);

		// Create a separator
		sep(getDetails());

		return true;
	}

	@Override
	protected boolean updateControls(CBActionElement action) {
		// Null or non-screen actions are rejected and the previously bound element is kept.
		if (action == null) 
			return false;

		if (!(action instanceof SapScreen)) 
			return false;
		// Binding must come first, because the update methods and all listeners read
		// current_element_.
		current_element_ = (SapScreen)action;

		// Start editing
		
		updateEditableName( current_element_ );
		
		// Update in-place controls   
		updateInfo( current_element_ );
		updateDataCorrelation( current_element_ );
		updateTitleVP( current_element_ );
		 
		return true;
	}
	
}
