/*
 * Adds a Firefox profile selector to the browser proxy configuration page and keeps the shared
 * FirefoxProxySettings pointed at the chosen profile. The profile is pushed into the settings when
 * dialog settings are loaded and on each selector change. After a change, the in-place proxy and
 * advanced certificate option groups are told to re-check against it. On finish, the selected
 * profile is also written into the client configuration.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProfileSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.FirefoxProxySettings;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class FirefoxProxyConfigurationPage extends
      BrowserProxyConfigurationPage {

   private FirefoxProfileSelector firefoxProfileSelector;
   private FirefoxProxySettings browserProxySettings;

   public FirefoxProxyConfigurationPage(String clientName,
         FirefoxProxySettings browserProxySettings) {
      super(clientName, browserProxySettings,
            "com.ibm.rational.test.lt.recorder.http.common.ui.crnw0040");
      // Keeps a Firefox-typed reference to the same settings object given to the superclass, so
      // setActiveProfile can be called on it without a cast.
      this.browserProxySettings = browserProxySettings;
      this.firefoxProfileSelector = new FirefoxProfileSelector(this,
            browserProxySettings.getFirefoxUtil());
   }

   @Override
   protected void loadDialogSettings(IDialogSettings ds) {
      firefoxProfileSelector.loadDialogSettings(ds);
      // The selector is restored first and its profile applied, so the settings already carry that
      // profile when the superclass loads its own values.
      browserProxySettings.setActiveProfile(firefoxProfileSelector
            .getSelectedProfile());
      super.loadDialogSettings(ds);
   }

   @Override
   protected void saveDialogSettings(IDialogSettings ds) {
      firefoxProfileSelector.saveDialogSettings(ds);
      super.saveDialogSettings(ds);
   }

   @Override
   public void contentChanged(AbstractSelector selector) {
      // Identity check: only the profile selector changes the active profile, while events from
      // other selectors go straight to the superclass.
      if (selector == firefoxProfileSelector) {
         browserProxySettings.setActiveProfile(firefoxProfileSelector
               .getSelectedProfile());
         // Re-validate in place proxy server option profile
         inPlaceProxyOptions.browserConfigChanged();
         // Refresh the advanced certificates options as well
         advancedCertificatesOptions.browserConfigChanged();
      }
      // Runs for every selector, and for the profile selector only after the dependent option
      // groups have been refreshed.
      super.contentChanged(selector);
   }

   @Override
   protected void fillClientArea(Composite parent) {
      // Builds the page top to bottom: certificates, then the profile selector, then a collapsible
      // advanced section, each filling the width but not growing vertically.
      certificatesControl = certificatesOptions.createControl(parent,
            Messages.PROXY_PAGE_SECURITY);
      certificatesControl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true,
            false));

      Control ffox = firefoxProfileSelector.createControl(parent,
            Messages.FIREFOX_SELECTOR_TITLE);
      ffox.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

      advancedToggle = new ExpandableComposite(parent, ExpandableComposite.TWISTIE);
      advancedToggle.setText(Messages.BROWSER_PROXY_PAGE_ADVANCED);
      advancedToggle.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

      advancedToggle.addExpansionListener(new IExpansionListener() {
         public void expansionStateChanging(ExpansionEvent expansionevent) {
         }

         // Only the finished state change matters here; the label is refreshed each time the
         // section opens or closes.
         public void expansionStateChanged(ExpansionEvent expansionevent) {
            updateAdvancedLabel();
         }
      });

      // The group is created as a child of the toggle and set as its client, so it is shown and
      // hidden with the expansion.
      Control advancedGroup = createAdvancedGroup(advancedToggle);
      advancedToggle.setClient(advancedGroup);
   }

   @Override
   protected void toClientConfiguration(ClientConfiguration config) {
      super.toClientConfiguration(config);
      // Adds the profile after the superclass has written its own values.
      config.setString(IBrowserConstants.activeProfile,
            firefoxProfileSelector.getSelectedProfile());
   }
}
