/*
 * Collects the name and comment of a new stub behavior, and rejects a name that is empty or
 * already used by a behavior in the current stub. Once the text field exists, a default name is
 * filled in: the first numbered name from the default message template that the stub does not yet
 * use. setStub may come before or after createControl, since both run the naming step and it does
 * nothing until the field is created. Every edit in either field revalidates the page.
 */
package com.ibm.rational.testrt.ui.wizards.stub;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class StubBehaviorPage extends WizardPage
implements ModifyListener
{
	// Widgets
	private Text txt_behavior_name;
	private Text txt_comment;
	
	// Data
    private Stub stub;

	public StubBehaviorPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) 
	{
		Composite base = new Composite(parent, SWT.NONE);
		base.setLayout(new GridLayout(2, false));
		setControl(base);

		// Row 1 : Name
		Label l = new Label(base, SWT.NONE); 
		l.setText(WIZARDMSG.NSW_BEHAVIOR_NAME_LABEL);
		txt_behavior_name = new Text(base, SWT.SINGLE | SWT.BORDER);
		txt_behavior_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_behavior_name.addModifyListener(this);

		// Row 2 : Comment
		Label lbl = new Label(base, SWT.NONE);
		lbl.setText(WIZARDMSG.NSW_COMMENT_LABEL);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		txt_comment = new Text(base, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		txt_comment.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_comment.addModifyListener(this);
		Toolkit.setHeight(txt_comment, 3);

		chooseDefaultBehaviorName();
		
		// isPageComplete is overridden to run validate, so the flag stored here does not decide
		// what the wizard reports.
		setPageComplete(false);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.testrt.test.ui.wuwb0020");
	}

	public void setStub(Stub _stub)
    {
        stub = _stub;
        chooseDefaultBehaviorName();
    }
    
	private void chooseDefaultBehaviorName()
    {
        if (txt_behavior_name == null) return;

	    // Tries indexes 1 to 9 and takes the first bound name not found among the stub's
	    // behaviors; if the names for 1 and 2 exist, the one for 3 is used, and if all nine exist
	    // the field keeps its current text.
	    for ( int i=1 ; i<10 ; i++)
        {
            String bn = NLS.bind(WIZARDMSG.NSW_BEHAVIOR_DEFAULT_NAME, new Integer(i));
            boolean exists = false;
            if (stub != null)
            for ( Object b : stub.getStubBehaviors() )
                if (bn.equals(((StubBehavior)b).getName()))
                {
                    exists = true;
                    break;
                }
            if (!exists)
            {
                // The listener is detached so that setting the default text does not run
                // validation through modifyText.
                txt_behavior_name.removeModifyListener(this);
                txt_behavior_name.setText(bn);
                txt_behavior_name.selectAll();
                txt_behavior_name.addModifyListener(this);
                break;
            }
        }
    }
    
	public boolean canFlipToNextPage()
	{
        // With no following page in the wizard, Next stays disabled whatever the field contents.
        IWizardPage nextpage = getWizard().getNextPage(this);
        if (nextpage == null) return false;
		return isPageComplete() ? true : false;
	}
	
	public IWizardPage getNextPage()
	{
		saveSettings();
		return super.getNextPage();
	}

	public boolean isPageComplete()
	{
		return validate();
	}
	
	private boolean validate()
    {
        // Names are compared with equals, so a clash with an existing behavior name must be exact
        // and case-sensitive.
        String bn = txt_behavior_name.getText();
        if (bn.length() == 0)
        {
            setErrorMessage(WIZARDMSG.NSW_MISSED_BEHAVIOR_NAME_ERROR);
            return false;
        }            	
        
        if (stub != null)
            for ( Object b : stub.getStubBehaviors() )
                if (bn.equals(((StubBehavior)b).getName()))
                {
                    setErrorMessage(WIZARDMSG.NSW_NAME_EXISTS_ERROR);
                    return false;
                }
        setErrorMessage(null);
        return true;
    }

	public IDialogSettings getDialogSettings() { return getWizard().getDialogSettings(); }
	
	public void saveSettings() 
	{
	}
	
	/**
	 * Both fields trigger revalidation, but only the name affects the result; an event from any
	 * other source raises an Error.
	 */
	public void modifyText(ModifyEvent e)
	{
		Object source = e.getSource();
		if (source == txt_behavior_name)
		{
			setPageComplete(validate());
		}
		else if (source == txt_comment)
		{
			setPageComplete(validate());
		}
		else
		{
			throw new Error("Unhandled source: "+source);
		}
	}
	
	public String getBehaviorName() { return txt_behavior_name.getText(); }
	public String getBehaviorComment() { return txt_comment.getText(); }

	protected void setFocus() { txt_behavior_name.setFocus(); }

    public void setProject(ICProject project)
    {
    }
}
