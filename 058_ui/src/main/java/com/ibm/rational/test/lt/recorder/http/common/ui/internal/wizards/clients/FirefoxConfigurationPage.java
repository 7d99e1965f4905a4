/*
 * Wizard page whose only content is a Firefox profile selector, for which it also acts as the
 * selector context. The selector is built in the constructor over a FirefoxUtil and laid out in
 * createControl. Completeness is recomputed from the selector's validation both on load, without
 * messages, and on each content change, with messages. Dialog settings and the final profile
 * choice go through the selector; the profile is stored under the active browser profile key.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.clients;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProfileSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.io.IOException;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class FirefoxConfigurationPage extends WizardPage implements
      ISelectorContext {

   private FirefoxProfileSelector profileSelector;

   public FirefoxConfigurationPage() {
      super("FirefoxConfigurationPage");

      setTitle(Messages.FIREFOX_CLIENT_PAGE_TITLE);
      setDescription(Messages.FIREFOX_CLIENT_PAGE_DESC);

      // If FirefoxUtil fails with an IOException, the error is logged rather than thrown and no
      // selector is created.
      try {
         FirefoxUtil firefoxUtil = new FirefoxUtil();
         profileSelector = new FirefoxProfileSelector(this, firefoxUtil);
      } catch (IOException e) {
         RecorderHttpCommonUiPlugin.getDefault().logError(e);
      }
   }

   public void createControl(Composite parent) {
      Composite control = new Composite(parent, SWT.NONE);
      control.setLayout(new GridLayout());
      // Setting the control first means getOverallContainer returns this composite while the
      // selector builds its widgets.
      setControl(control);
      // create profile selector
      Composite c = profileSelector.createControl(control,
            Messages.FIREFOX_SELECTOR_TITLE);
      c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
   }

   public void loadDialogSettings() {
      IDialogSettings ds = getDialogSettings();
      profileSelector.loadDialogSettings(ds);
      // Validation runs without updating the message, so the page opens without an error shown.
      setPageComplete(validatePage(false));
   }

   public void saveDialogSettings() {
      IDialogSettings ds = getDialogSettings();
      profileSelector.saveDialogSettings(ds);
   }

   public void contentChanged(ISelector selector) {
      // Any selector change re-validates and updates the page message.
      setPageComplete(validatePage(true));
   }

   public Composite getOverallContainer() {
      // Returns null until createControl has set the control.
      return (Composite) getControl();
   }

   public void mainContentDoubleClicked(ISelector selector) {
   }

   private boolean validatePage(boolean updateMessage) {
      // Page validity depends solely on the profile selector.
      if (!profileSelector.validate(updateMessage))
         return false;
      return true;
   }

   public void applyClientConfiguration(ClientConfiguration config) {
      config.setString(IBrowserConstants.activeBrowserProfile, profileSelector.getSelectedProfile());
   }
}
