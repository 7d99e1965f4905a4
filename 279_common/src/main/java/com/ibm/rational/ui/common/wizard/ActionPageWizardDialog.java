package com.ibm.rational.ui.common.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Extension of the standard {@link WizardDialog} which allows to perform a defined
 * action before switching to the next wizard page and after switching to the next wizard page. 
 * The class ActionPageWizardDialog interoperates with the class {@link ActionWizardPage}.
 * 
 * <p> 
 * Use the class {@link ActionWizardPage} to define actions performed when switching wizard pages
 * and use a class extending {@link ActionPageWizardDialog} instead of 
 * a normal {@link WizardDialog}.
 * 
 */
public abstract class ActionPageWizardDialog extends WizardDialog {

  public ActionPageWizardDialog(Shell parentShell, IWizard newWizard) {
    super(parentShell, newWizard);
  }

  protected void nextPressed() {
  
    // A false result from the page being left cancels the move and keeps that page shown.
    if (getWizard().getContainer().getCurrentPage() instanceof ActionWizardPage) {
      ActionWizardPage actionPage = (ActionWizardPage)getWizard().getContainer().getCurrentPage();
      if (!actionPage.performActionBeforeNextPage()) {
        // next press not valid because action not performed
        return;
      }
    }
    
    super.nextPressed();
    
    // After super.nextPressed, the current page is the one now shown. If no move happened, this is
    // the same page that was just checked. Back is not overridden, so it triggers no action.
    if (getWizard().getContainer().getCurrentPage() instanceof ActionWizardPage) {
      ActionWizardPage actionPage = (ActionWizardPage)getWizard().getContainer().getCurrentPage();
      actionPage.performActionAtEnter();
    }
  }
}
