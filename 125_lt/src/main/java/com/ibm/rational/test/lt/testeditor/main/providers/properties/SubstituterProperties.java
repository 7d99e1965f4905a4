/*
 * Property-page extension for a Substituter that edits its name and always-log flag and, for
 * error-generating substituters, its error handling. createContents fills the page's name widget
 * and tracks later edits through modifyText. onOkPressed writes the name and flag back and, when
 * the name has changed, requests a manual rename correlation action carrying the old name.
 * onCancelPressed releases the error-handling UI if it was created.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.properties;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestElementPropertyExtension;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.common.test.editor.framework.extensions.TestElementPropertyPage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRenameSubstituterAction;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.exceptions.DialogExceptionProducerUI;
import com.ibm.rational.test.lt.testeditor.main.exceptions.SubstitutorExceptionCreator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SubstituterProperties extends DefaultTestElementPropertyExtension implements ModifyListener {

	/**
	 * Current name, kept in sync with the page's name widget by modifyText.
	 */
	private String m_varName;
	/**
	 * The name when the page opened; onOkPressed compares it with the current name to detect a
	 * rename.
	 */
	private String m_previousName;
	private DialogExceptionProducerUI m_errorHandling;
	private Button alwaysLogButton;
	
	public SubstituterProperties() {
	}  

    public Composite createContents(Composite parent) {
        		 
		Substituter su = (Substituter) m_page.getActionElement();
        // A null or empty name falls back to the label from
        // DataCorrelationLabelProvider.getSubstituterColumnName.
        if( (su.getName() == null) || (su.getName().length() == 0))
        	m_varName = DataCorrelationLabelProvider.getSubstituterColumnName(su, false);
        else
        	m_varName = su.getName();
        m_previousName = m_varName;
        m_page.getNameWidget().setText(m_varName);
        // The listener is added after the initial setText, so only later edits reach modifyText.
        m_page.getNameWidget().addModifyListener(this);
        
        Composite c = new Composite(parent, SWT.NONE);
        c.setLayout(new GridLayout());
        c.setLayoutData(GridDataUtil.createHorizontalFill(4));
        alwaysLogButton = new Button(c, SWT.CHECK);
        alwaysLogButton.setText(MSG.ALWAYS_LOG_BUTTON);
        alwaysLogButton.setToolTipText(MSG.ALWAYS_LOG_BUTTON_TOOLTIP);
        alwaysLogButton.setLayoutData(new GridData());
        alwaysLogButton.setSelection(su.isAlwaysLog());
   
        // Error-handling controls are added only for error generators; otherwise m_errorHandling
        // stays null, which onCancelPressed checks.
        if(su.isErrorGenerator()) {
        	 // Error Handling
        	m_errorHandling = new DialogExceptionProducerUI(m_page.getEditor(), new SubstitutorExceptionCreator());
            parent = m_errorHandling.createErrorProducerContents(parent, su, null);
       }
            
        return null;
    }
   
    
    /**
     * The page is valid only while the name is non-empty.
     */
    public boolean isValid() {
        if (m_varName.length() != 0)
            return true;
        else
            return false;
    }
        
    /**
     * The name is always written back, but the rename action is requested only when it differs
     * from the name at opening.
     */
    public boolean onOkPressed() {
    	Substituter su = (Substituter) m_page.getActionElement();	
    	su.setName(m_varName);
        if (!m_varName.equals(m_previousName)) {
			LoadTestEditor editor = (LoadTestEditor) m_page.getEditor();
			editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualRenameSubstituterAction(su, m_previousName));
		}
    	// The checkbox state is saved on OK regardless of whether the name changed.
    	su.setAlwaysLog(alwaysLogButton.getSelection());
        return true;
    }

    public void onCancelPressed() {
    	if(m_errorHandling != null)
    		m_errorHandling.cleanUp();
        super.onCancelPressed();
    }   

	public boolean setPropertyPage(TestElementPropertyPage page) {
        return super.setPropertyPage(page);
    }

	/**
	 * Copies the widget text on every edit, so isValid and onOkPressed see the latest name.
	 */
	public void modifyText(ModifyEvent event) {
		m_varName=m_page.getNameWidget().getText();
	}
}
