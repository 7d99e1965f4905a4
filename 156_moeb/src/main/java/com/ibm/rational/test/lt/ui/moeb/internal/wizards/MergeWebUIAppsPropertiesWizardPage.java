package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationMainPropertiesEBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that lets the user keep either the more recent application or one picked from a
 * combo. The choice and the picked application's uid persist in the dialog settings. The list of
 * applications must not be empty.
 */
public class MergeWebUIAppsPropertiesWizardPage 
  extends WizardPage
  implements SelectionListener
{
  private Button           rb_from_more_recent;
  private Button           rb_from_selected_app;
  private Combo            cmb_apps;
  private ApplicationMainPropertiesEBlock eb_properties;

  // model - the 2 possible applications to keep:
  // - the more recent app
  // - the app selected by the user in the combo
  private List<Application> apps;
  private Application       more_recent;
  private Application       selected_app;
  private MergeType         merge_type;

  /**
   * These keys are the persisted names. Renaming one loses what was stored before, and the page
   * falls back to its defaults.
   */
  private static final String DS_SECTION = "MergeWebUIAppsPropertiesWPage";
  private static final String DS_KEEP = "keep@" + "MergeWUIWPage";
  private static final String DS_SELECTED_APP_UID = "selectedAppUid@" + "MergeWUIWPage";

  /**
   * Constant names are stored through toString and read back through valueOf. Renaming a constant
   * turns stored values into unreadable ones, which fall back to the default.
   */
  public static enum MergeType { KeepMoreRecentApp, KeepSelectedApp };

  public MergeWebUIAppsPropertiesWizardPage(String pageName, List<Application> _apps, Application _more_recent) {
    super(pageName);

    setTitle(MSG.MWUIW_window_title);
    setDescription(MSG.MWUIW_page_description);
    setImageDescriptor(IMG.GetImageDescriptor("wizban/merge_webui_wiz.gif"));

    apps = _apps;
    more_recent = _more_recent;
    selected_app = more_recent;
  }

  /**
   * 
   * Returns the enumerated result of the selected option that the user has chosen, i.e. if the
   * user has chose to keep the more recent application or the selected application to merge
   * with.
   * 
   * @return merge type
   */
  public MergeType getMergedKeep() { return merge_type; }

  /**
   * 
   * Returns the result of the selected Application, i.e. the Application kept or the 
   * Application to merge with, depending on what the user has chose.
   * 
   * @return kept Application
   */
  public Application getKeptApplication() {
    // Until loadDialogSettings runs, merge_type is null, so this returns selected_app, which the
    // constructor set to more_recent.
    if(merge_type == MergeType.KeepMoreRecentApp)
      return more_recent;
    return selected_app;
 }

  //=========================================================================================
  // DIALOG SETTINGS
  //=========================================================================================
  public void loadDialogSettings() {
    IDialogSettings ds = getDialogSettings().getSection(DS_SECTION);
    // Drops the constructor's default so that only a stored uid match or the first list entry ends
    // up here.
    selected_app = null;

    if(ds == null) {
      merge_type = null;
    }
    else {
      String s = ds.get(DS_KEEP);
      if(s != null) {
        try {
          merge_type = MergeType.valueOf(s);
        }
        catch(Exception x) {
          // wrong value - possible modifications in dialog settings file
          merge_type = null;
        }
      }
      else {
        // A section without a keep entry defaults to the more recent app when there is one.
        merge_type = more_recent != null ? MergeType.KeepMoreRecentApp : null;
      }

      String suid = ds.get(DS_SELECTED_APP_UID);
      if(suid != null) {
        for(Application a: apps) {
          if(a.getUid().equals(suid)) {
            // found the application whose uid is the same as stored
            selected_app = a;
            break;
          }
        }
      }
    }

    // A stored KeepSelectedApp whose uid no longer matches any application is discarded and
    // resolved like a missing value.
    if(merge_type == MergeType.KeepSelectedApp && selected_app == null) {
      merge_type = null;
    }

    if(merge_type == null)
      merge_type = MergeType.KeepMoreRecentApp;

    // there is no more recent application: keep the selected one instead
    if(more_recent == null && merge_type == MergeType.KeepMoreRecentApp) {
      merge_type = MergeType.KeepSelectedApp;
    }

    // in case the selected app is null (we could not find the previously
    // stored application) fall back to the first application of the list
    if(selected_app == null)
      selected_app = apps.get(0);
  }

  public void saveDialogSettings() {
    IDialogSettings ds = getDialogSettings().getSection(DS_SECTION);

    if(ds == null) {
      // first time
      ds = new DialogSettings(DS_SECTION);
      getDialogSettings().addSection(ds);
    }

    // A null choice is saved as an empty string. On load, valueOf rejects it and the default
    // applies.
    ds.put(DS_KEEP, merge_type == null ? "" : merge_type.toString());
    ds.put(DS_SELECTED_APP_UID, selected_app != null ? selected_app.getUid() : "");
  }

  //=========================================================================================
  // WIZARD PAGE CREATION
  //=========================================================================================
  @Override
  public void createControl(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout());

    setControl(composite);

    PlatformUI.getWorkbench().getHelpSystem().setHelp(
        composite, "com.ibm.rational.test.lt.ui.moeb.mwwp0090");

    Group group = new Group(composite, SWT.NONE);
    group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    group.setLayout(new GridLayout(2, false));

    rb_from_more_recent = new Button(group, SWT.RADIO);
    rb_from_more_recent.addSelectionListener(this);
    String label;
    if(more_recent == null) {
      label = MSG.MWUIW_no_more_recent_label;
    }
    else {
      label = NLS.bind(MSG.MWUIW_more_recent_label,
          ApplicationManager.getApplicationNameAndVersion(more_recent));
    }
    rb_from_more_recent.setText(label);
    rb_from_more_recent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

    rb_from_selected_app = new Button(group, SWT.RADIO);
    rb_from_selected_app.addSelectionListener(this);
    rb_from_selected_app.setText(MSG.MWUIW_select_app_label);

    cmb_apps = new Combo(group, SWT.BORDER|SWT.READ_ONLY);
    for(Application a: apps)
      cmb_apps.add(ApplicationManager.getApplicationNameAndVersion(a));
    // indexOf below returns -1 when the selected application is not in the list, and SWT ignores
    // out-of-range indices. This keeps a valid selection in that case.
    cmb_apps.select(0);
    cmb_apps.addSelectionListener(this);

    eb_properties = new ApplicationMainPropertiesEBlock(false, null);
    Control propertiesControl = eb_properties.createControl(composite);
    propertiesControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

    // initialize the controls with the stored values
    loadDialogSettings();

    // initialize the main control states and values
    if(more_recent == null) {
      // there is no more recent application so disable that option and select the 2nd one
      rb_from_more_recent.setEnabled(false);
      rb_from_selected_app.setSelection(true);
      // Repeats what loadDialogSettings already enforces, since the disabled radio can never be
      // chosen.
      merge_type = MergeType.KeepSelectedApp;
    }
    else {
      rb_from_more_recent.setSelection(merge_type == MergeType.KeepMoreRecentApp);
      rb_from_selected_app.setSelection(merge_type == MergeType.KeepSelectedApp);      
    }

    // initialize the application info
    Application keptApp = getKeptApplication();
    eb_properties.setModel(keptApp);

    // initialize the combo selection
    int index = apps.indexOf(selected_app);
    cmb_apps.select(index);
    cmb_apps.setEnabled(merge_type == MergeType.KeepSelectedApp);
  }

  //=========================================================================================
  // SELECTION LISTENER
  //=========================================================================================
  @Override
  public void widgetDefaultSelected(SelectionEvent e) {}

  @Override
  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource();

    if(src == rb_from_more_recent) {
      // Radio buttons also fire when they are deselected. Only the newly selected button updates
      // the model.
      if(rb_from_more_recent.getSelection()) {
        merge_type = MergeType.KeepMoreRecentApp;
        eb_properties.setModel(more_recent);
        cmb_apps.setEnabled(false);
      }
    }
    else if(src == rb_from_selected_app) {
      if(rb_from_selected_app.getSelection()) {
        // take the application currently selected in the combo
        merge_type = MergeType.KeepSelectedApp;
        // A read-only combo with an initial selection never returns -1 here while the list is
        // non-empty.
        int i = cmb_apps.getSelectionIndex(); 
        selected_app = apps.get(i);
        eb_properties.setModel(selected_app);
        cmb_apps.setEnabled(true);
      }
    }
    else if(src == cmb_apps) {
      int i = cmb_apps.getSelectionIndex(); 
      selected_app = apps.get(i);
      eb_properties.setModel(selected_app);
    }
    else {
      // Any other source means this listener was attached to a widget it does not handle.
      throw new Error("unhandled source: " + src);
    }
  }
}
