package com.ibm.rational.ui.common.wizard;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;

/**
 * A special wizard page which can perform an action before switching to the next page 
 * and an action after switching to the next page. When switching to the previous page
 * no action is performed. 
 * Pages extending {@link ActionWizardPage} perform their actions only if the switch to
 * the next page happened via an {@link ActionPageWizardDialog}.
 * 
 * <p>
 * This class is also an abstract class. In order to implement the defined actions a class 
 * extending this ActionWizard page should implement the methods {@link #performActionBeforeNextPage()} and 
 * {@link #performActionAtEnter()}.
 * 
 */
public abstract class ActionWizardPage extends WizardPage {

  /**
   * By default performActionBeforeNextPage returns true, so the page is always left, and
   * performActionAtEnter does nothing. Override either one as needed.
   */
  public ActionWizardPage(String pageName) {
    super(pageName);
  }

  /**
   * The title and image are passed unchanged to WizardPage.
   */
  public ActionWizardPage(String pageName, String title, ImageDescriptor titleImage) {
    super(pageName, title, titleImage);
  }

  /**
   * Implementation of action performed directly before leaving the wizard page.
   * If this method returns <code>true</code> the page is left.
   * Only if no action can be performed or the action is not fulfilled, the method returns <code>false</code> and
   * staying on the page allows to enter more usable data if required.
   * 
   * @return <code>true</code> if the action was valid
   */
  public boolean performActionBeforeNextPage() { return true; }
  
  /**
   * Implementation of action performed directly after entering in the wizard page.
   */
  public void performActionAtEnter() { }
}
