/*
 * Builds and refreshes the editor details panel for a SAP request element, with a read-only block
 * of recorded attributes, a verification-point response-time section and a timeout field.
 * createControls lays the sections out once, in order and split by separators. updateControls
 * fills them from a SapRequest and stores it in current_element_, which the checkbox and text
 * listeners later read and write. Each number field is checked in a modify listener that shows
 * problems in its own SapErrorMessageComposite, and the model is written and objectChanged called
 * only when the value is valid and differs from the stored one.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelRequest;
import com.ibm.rational.test.lt.ui.sap.util.SapErrorMessageComposite;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SapLayoutRequest extends AbstractSapLayout {


    /**
     * Read-only displays for the recorded request attributes, filled by updateInfo.
     */
    private Text text_name_ = null;
    private Text text_prog_ = null;
    private Text text_flush_ = null;
    private Text text_rtime_ = null;
    private Text text_itime_ = null;
    private Text text_rtrip_ = null;
    protected Button  m_btnVPTime  = null;
    protected Text    m_textVPTime   = null;
    protected Label   m_lblVPTime  = null;
    /**
     * Element currently shown; every listener dereferences it, so it must be set by
     * updateVPRequestTime before the user can edit.
     */
    protected SapRequest current_element_ = null;
    protected SapErrorMessageComposite errorVPTime = null;
    protected SapErrorMessageComposite errorTimeout = null;
    protected Text    m_textTimeout   = null;

    /**
     * Creates a heading row (icon plus title), then six label and text rows in a two-column grid.
     * Each text is non-editable and takes the parent's colors, so it reads like a label but its
     * content can still be selected and copied.
     */
    protected void createInfo(Composite parent) {

        Composite title = getFactory().createComposite(parent);
        title.setLayout(new GridLayout(2, false));
        title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        getFactory().createHeadingLabel(title, new String()).setImage(SapLabelRequest.sapRequestImg);
        getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_RequestInformation);

        Composite attrs = getFactory().createComposite(parent);
        attrs.setLayout(new GridLayout(2, false));
        attrs.setLayoutData(newGridDataGFH());

        paintBordersFor(attrs);
        
        getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelName);
        text_name_ = getFactory().createText(attrs, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
        text_name_.setLayoutData(newGridDataGFH());
        text_name_.setEditable( false ); 
        text_name_.setBackground(parent.getBackground());
        text_name_.setForeground(parent.getForeground());

        getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelProg);
        text_prog_ = getFactory().createText(attrs, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
        text_prog_.setLayoutData(newGridDataGFH());
        text_prog_.setEditable( false ); 
        text_prog_.setBackground(parent.getBackground());
        text_prog_.setForeground(parent.getForeground());

        getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelFlushes);
        text_flush_ = getFactory().createText(attrs, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
        text_flush_.setLayoutData(newGridDataGFH());
        text_flush_.setEditable( false ); 
        text_flush_.setBackground(parent.getBackground());
        text_flush_.setForeground(parent.getForeground());

        getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelRTime);
        text_rtime_ = getFactory().createText(attrs, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
        text_rtime_.setLayoutData(newGridDataGFH());
        text_rtime_.setEditable( false ); 
        text_rtime_.setBackground(parent.getBackground());
        text_rtime_.setForeground(parent.getForeground());

        getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelITime);
        text_itime_ = getFactory().createText(attrs, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
        text_itime_.setLayoutData(newGridDataGFH());
        text_itime_.setEditable( false ); 
        text_itime_.setBackground(parent.getBackground());
        text_itime_.setForeground(parent.getForeground());

        getFactory().createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_LabelRtrips);
        text_rtrip_ = getFactory().createText(attrs, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
        text_rtrip_.setLayoutData(newGridDataGFH());
        text_rtrip_.setEditable( false ); 
        text_rtrip_.setBackground(parent.getBackground());
        text_rtrip_.setForeground(parent.getForeground());
    }

    /**
     * A null attribute is skipped, so that field keeps whatever text it already shows instead of
     * being cleared.
     */
    protected void updateInfo(SapRequest element) {
        if ( element.getSapName()!=null ) {
            text_name_.setText(element.getSapName());
        }
        if ( element.getSapProgram()!=null ) {
            text_prog_.setText(element.getSapProgram());
        }
        if ( element.getSapFlushes()!=null ) {
            text_flush_.setText(element.getSapFlushes());
        }
        if ( element.getSapResponseTime()!=null ) {
            text_rtime_.setText(element.getSapResponseTime());
        }
        if ( element.getSapInterpretationTime()!=null ) {
            text_itime_.setText(element.getSapInterpretationTime());
        }
        if ( element.getSapRoundTrips()!=null ) {
            text_rtrip_.setText(element.getSapRoundTrips());
        }
    }

   /**
    * Builds the verification-point section: an enable checkbox, then a two-column group with the
    * time label, the time field and an error line under them.
    */
   private void createVPRequestTime(Composite parent) {
    	
    	Composite title = getFactory().createComposite(parent);
      	GridLayout gl = new GridLayout(2,false);
    	title.setLayout(gl);
    	title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	
    	// create title
    	getFactory().createHeadingLabel(title, "").setImage(SapLabelRequest.sapRequestVPImg); //$NON-NLS-1$
    	getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_TimeVPHeader);
   
    	// create client area
    	Composite composite = getFactory().createComposite(parent);
    	composite.setLayout(new GridLayout());
    	composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    	// additional timing information
    	m_btnVPTime = getFactory().createButton(composite, TestEditorLayoutMessages.TestEditor_Layout_TimeVPEnabled, SWT.CHECK);
    	// Toggling the checkbox greys or restores the time field first, then writes the flag to
    	// the model only when it actually changed, so a redundant selection does not mark the
    	// editor dirty.
    	m_btnVPTime.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
    			boolean selected = m_btnVPTime.getSelection();
    			setVPRequestTimeEnabled( selected ); 
    			if ( selected!=current_element_.isSapVPRequestTimeEnabled()) {
    				current_element_.setSapVPRequestTimeEnabled(selected);
    				objectChanged( null ); 
    			}
    		}
    	});

    	Composite group = getFactory().createComposite(composite);
        group.setLayout(new GridLayout(2, false));
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        paintBordersFor(group);

    	m_lblVPTime = getFactory().createLabel(group, TestEditorLayoutMessages.TestEditor_Layout_TimeVPLabel);
    	m_textVPTime = getFactory().createText(group, "" , SWT.SINGLE | SWT.BORDER ); //$NON-NLS-1$
    	m_textVPTime.setEnabled(true);
    	m_textVPTime.setEditable(true);
    	m_textVPTime.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	m_textVPTime.addModifyListener(new ModifyListener(){
    		public void modifyText(ModifyEvent e){
    			// Validation runs in a fixed order: empty input, then a non-numeric value, then a
    			// non-positive one. Each failing step returns before the model is touched.
    			if ( m_textVPTime.getText().length() == 0 ) {
    				// field is must
    				errorVPTime.setErrorMessage(TestEditorLayoutMessages.TestEditor_Layout_TimeVPError2);
    				return;
    			}	
    			long value = -1;
    			try {
    				value = new Long(m_textVPTime.getText()).longValue();
    				// A successful parse clears any earlier error, so the checks below start from
    				// a clean message.
    				errorVPTime.setErrorMessage(null);
    			}catch ( NumberFormatException e1 ) {
    				errorVPTime.setErrorMessage(TestEditorLayoutMessages.TestEditor_Layout_TimeVPError);
    				return;
    			}
    			// Zero or a negative value is never stored. It is reported only while the check is
    			// enabled, so with the box off an entry such as "0" just clears the error and is
    			// ignored.
    			if ( value<=0 ) {
    				if ( current_element_.isSapVPRequestTimeEnabled() ) {
    					errorVPTime.setErrorMessage(TestEditorLayoutMessages.TestEditor_Layout_REQUEST_TimeVPError);
    				}	
    				return;
    			}
    			// Example: stored 500, user types "750", so the model becomes 750 and the editor
    			// is notified. Retyping "500" changes nothing.
    			if ( value!=current_element_.getSapVPRequestTime() ) {
    				current_element_.setSapVPRequestTime(value);
    				objectChanged( null ); 
    			}
    		}
    	});
    	// The foreground set here is later replaced by setVPRequestTimeEnabled, which uses the
    	// default color or gray.
    	m_textVPTime.setBackground(parent.getBackground());
    	m_textVPTime.setForeground(parent.getForeground());
    	
    	// The error line spans both grid columns so it sits below the label and field pair.
    	errorVPTime = new SapErrorMessageComposite(group, this);
    	GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    	gd.horizontalSpan = 2;
    	errorVPTime.setLayoutData(gd);

    }
    
    /**
     * Builds the timeout section the same way as the verification-point section, but without an
     * enable checkbox, so the field is always checked.
     */
    private void createTimeout(Composite parent) {
    	
    	Composite title = getFactory().createComposite(parent);
      	GridLayout gl = new GridLayout(2,false);
    	title.setLayout(gl);
    	title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	
    	// create title
    	getFactory().createHeadingLabel(title, "").setImage(SapLabelRequest.sapRequestTimoutImg); //$NON-NLS-1$
    	getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_REQUEST_TimeoutHeader);
   
    	// create client area
    	Composite composite = getFactory().createComposite(parent);
    	composite.setLayout(new GridLayout());
    	composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    	// additional timing information
    	Composite group = getFactory().createComposite(composite);
        group.setLayout(new GridLayout(2, false));
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        paintBordersFor(group);

        getFactory().createLabel(group, TestEditorLayoutMessages.TestEditor_Layout_REQUEST_TimoutLabel);
    	m_textTimeout = getFactory().createText(group, "" , SWT.SINGLE | SWT.BORDER ); //$NON-NLS-1$
    	m_textTimeout.setEnabled(true);
    	m_textTimeout.setEditable(true);
    	m_textTimeout.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	m_textTimeout.addModifyListener(new ModifyListener(){
    		public void modifyText(ModifyEvent e){
    			if ( m_textTimeout.getText().length() == 0 ) {
    				// field is must
    				errorTimeout.setErrorMessage(TestEditorLayoutMessages.TestEditor_Layout_TimeVPError2);
    				return;
    			}	
    			// Integer.parseInt rejects input beyond the int range, so "3000000000" gets the
    			// generic number error rather than the minimum check.
    			int value = -1;
    			try {
    				value = Integer.parseInt(m_textTimeout.getText());
    				errorTimeout.setErrorMessage(null);
    			}catch ( NumberFormatException e1 ) {
    				errorTimeout.setErrorMessage(TestEditorLayoutMessages.TestEditor_Layout_TimeVPError);
    				return;
    			}
    			// The minimum is 60000 and is bound into the message. Example: "30000" shows the
    			// error and keeps the old timeout, while "120000" passes and is stored if it
    			// differs.
    			if ( value<60000) { // 60sec
    				errorTimeout.setErrorMessage(NLS.bind(TestEditorLayoutMessages.TestEditor_Layout_REQUEST_TimoutError,60000));
    				return;
    			}
    			if ( value!=current_element_.getSapTimeout() ) {
    				current_element_.setSapTimeout(value);
    				objectChanged( null ); 
    			}
    		}
    	});
    	errorTimeout = new SapErrorMessageComposite(group, this);
    	GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    	gd.horizontalSpan = 2;
    	errorTimeout.setLayoutData(gd);

    }
    
    /**
     * Assigns current_element_ before calling setText, because setText fires the modify listeners,
     * which then compare against this element. Since the texts equal the stored values, no change
     * is reported. Errors are cleared first so any message left afterwards comes from checking the
     * loaded values.
     */
    private void updateVPRequestTime(SapRequest request){
    	current_element_ = request;
    	errorVPTime.setErrorMessage(null);
    	errorTimeout.setErrorMessage(null);
    	m_btnVPTime.setSelection(current_element_.isSapVPRequestTimeEnabled());
    	m_textVPTime.setText(Long.toString(current_element_.getSapVPRequestTime()));
    	m_textTimeout.setText(Long.toString(current_element_.getSapTimeout()));
    	setVPRequestTimeEnabled(current_element_.isSapVPRequestTimeEnabled());
    }	
    
    

    /**
     * Uses setEditable rather than setEnabled on the field so its text stays selectable while
     * disabled; the gray foreground is the visual cue. Display.getCurrent() is only non-null on
     * the UI thread, so this must be called from there.
     */
    protected void setVPRequestTimeEnabled(boolean enabled){
    	m_lblVPTime.setEnabled(enabled);
    	m_textVPTime.setEditable(enabled);
    	if (enabled) {
    		// A null foreground restores the widget's default color.
    		m_textVPTime.setForeground(null);
    	} else {
    		m_textVPTime.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
    	}
    }

	@Override
	protected boolean createControls(CBActionElement actionElement) {
		Composite parent = getDetails();
		createEditableName(parent, actionElement);
		sep(parent);
		createInfo( parent );
		sep(parent);
		createVPRequestTime(parent);
		sep(parent);
		createTimeout(parent);
		return true;
	}

	@Override
	protected boolean updateControls(CBActionElement actionElement) {

		if ( actionElement!=null && actionElement instanceof SapRequest) {
			SapRequest element = ( SapRequest ) actionElement;
			updateEditableName( element );
	    	updateInfo( element );
	    	// Runs last because it sets current_element_ and triggers the field listeners through
	    	// setText.
	    	updateVPRequestTime(element);
			return true;
		}

		return false;
	}
}
