/*
 * Shows a resizable dialog for editing a correlation harvester's regular expression and its
 * occurrence. The regex text sits inside a DecoratedField, and this dialog creates that Text
 * through createControl. Its modify listener clears errors, disables OK and enables Verify for
 * non-blank text. Verify runs onVerify, which builds a DCStringLocator from the harvester and the
 * text. It then either enables OK or shows the error in the message area and as a field
 * decoration. okPressed copies the regex and occurrence from the last verified locator into the
 * harvester.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.regex.RegexString;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IControlCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditHarversterPropertiesDialog extends TrayDialog implements IControlCreator
{
	
	//=========================================================
	// Instance data
	//=========================================================
	FieldDecoration m_fdError;
	private CorrelationHarvester m_ch;
	private DecoratedField m_txtRegex;
	private Button m_btnVerify;
	private StyledText m_lblMessage;
	
	/**
	 * Locator from the latest Verify. Any edit disables OK, and only a successful Verify enables
	 * it, so okPressed reads the locator built from the current text.
	 */
	private DCStringLocator m_strLoc;
	
	//=========================================================
	// Construction methods
	//=========================================================
	public EditHarversterPropertiesDialog(Shell shell, CorrelationHarvester ch)
	{
		super(shell);

		m_ch = ch;
	}
	
	//=========================================================
	// TrayDialog methods
	//=========================================================
    protected Control createDialogArea(Composite parentComposite) 
    {
    	Composite parent = (Composite) super.createDialogArea(parentComposite);    	
        // Three columns: label, regex field and Verify button; the message area below spans all
        // three.
        parent.setLayout(new GridLayout(3, false));
    	
        Label label= new Label(parent, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Regex.Label"));
		label.setLayoutData(new GridData());
		
        m_txtRegex = new DecoratedField(parent, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.SMOOTH, this);
        // The registry's error decoration; onVerify sets its description to the error text and
        // shows it on failure, and every edit or new check hides it again.
        m_fdError = FieldDecorationRegistry.getDefault().getFieldDecoration("DEC_ERROR");
        m_txtRegex.addFieldDecoration(m_fdError, SWT.TOP | SWT.LEFT, false);
        
        GridData data = GridDataUtil.createHorizontalFill();
        data.widthHint = convertWidthInCharsToPixels(60);
        data.minimumWidth = convertWidthInCharsToPixels(10);
        m_txtRegex.getLayoutControl().setLayoutData(data);
       	
    	m_btnVerify = new Button(parent, SWT.PUSH);
    	m_btnVerify.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
    	m_btnVerify.setText(LoadTestEditorPlugin.getResourceString("Verify.Regex.Label"));
    	// Verify starts disabled and is enabled by the field's modify listener once the text is
    	// non-blank.
    	m_btnVerify.setEnabled(false);
    	
    	m_btnVerify.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent event) {
				// Both default selection and normal selection verify, and OK follows the result.
				getButton(Dialog.OK).setEnabled(onVerify());
			}

			public void widgetSelected(SelectionEvent event) {
				getButton(Dialog.OK).setEnabled(onVerify());
			}
    		
    	});
    	
    	m_lblMessage = new StyledText(parent, SWT.MULTI | SWT.V_SCROLL | SWT.READ_ONLY);
    	m_lblMessage.setBackground(parent.getBackground());
    	data = GridDataUtil.createFill(3);
    	data.heightHint = convertHeightInCharsToPixels(2);
    	data.minimumHeight = convertHeightInCharsToPixels(1);
    	m_lblMessage.setLayoutData(data);
    	// The scroll bar stays hidden until an error message needs more than one line.
    	m_lblMessage.getVerticalBar().setVisible(false);
    	
    	// Fills the field with the harvester's regex escaped by RegexString. Setting it fires the
    	// modify listener from createControl, which enables Verify for non-blank text; OK does not
    	// exist yet, hence that listener's null check.
    	RegexString reStr = new RegexString();
    	((Text)m_txtRegex.getControl()).setText(reStr.escape(m_ch.getRegEx()));
    	
    	return parent;
    }

	protected boolean onVerify() {
		try
		{
			// Clears the previous error before the new attempt, so a passing regex leaves no stale
			// decoration.
			m_fdError.setDescription(null);
			m_txtRegex.hideDecoration(m_fdError);		

			String regex = ((Text)m_txtRegex.getControl()).getText();
	        
			// A fresh locator per attempt; checkValidRegex throws DCException for an invalid
			// regex.
			m_strLoc = new DCStringLocator(m_ch);
			m_strLoc.setRegex(regex);
			m_strLoc.checkValidRegex();
			
			return true;
		}
		catch(DCException ex)
		{
			String text = ex.getLocalizedMessage();
			m_lblMessage.setText(text);
			// Shows the scroll bar only when the message wraps onto more than one line.
			m_lblMessage.getVerticalBar().setVisible(m_lblMessage.getLineCount() > 1);
		    
			m_fdError.setDescription(text);
			m_txtRegex.updateDecoration(m_fdError);
			m_txtRegex.showDecoration(m_fdError);
			return false;
		}

	}

	protected void okPressed()
	{
    	// Reads from m_strLoc, which holds a verified regex whenever OK is enabled.
    	m_ch.setRegEx(m_strLoc.getRegex());
    	m_ch.setOccurrence(m_strLoc.getOcc());
    	
    	super.okPressed();
	}

    protected void createButtonsForButtonBar(Composite buttonBar) 
    {
        super.createButtonsForButtonBar(buttonBar);
        // OK stays disabled until Verify succeeds.
        getButton(Dialog.OK).setEnabled(false);
    }

    public void create() 
    {
         // The style must be set before super.create, because the shell is built there.
         setShellStyle( getShellStyle() | SWT.RESIZE);
         super.create();
         getShell().setText(LoadTestEditorPlugin.getResourceString("Edit.Regex.Dlg"));

    }
    
    
	//=========================================================
	// IControlCreator methods
	//=========================================================

	public Control createControl(Composite parent, int style) 
	{
		Text text = new Text(parent, style);
		text.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent event) {
				m_lblMessage.setText("");
				m_fdError.setDescription(null);
				m_txtRegex.hideDecoration(m_fdError);		
				
				// This listener also fires from createDialogArea before the button bar exists,
				// when getButton returns null.
				if(getButton(Dialog.OK) != null)
					getButton(Dialog.OK).setEnabled(false);
				
				String text = ((Text)m_txtRegex.getControl()).getText();
		        
				// Whitespace-only text such as three spaces trims to length 0 and keeps Verify
				// disabled.
				m_btnVerify.setEnabled(text.trim().length()>0);
			}
			
		});
		
		return text;
	}
}
