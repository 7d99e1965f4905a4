/*
 * Project property page that lets the user pick default folders for each category and saves those
 * choices. load builds a ProjectDefaultFoldersSettings for the page's project and hands it to the
 * embedded control. Each edit in the control runs validate, which updates the page message and
 * validity. On OK or Apply, the user is offered to create any missing folders before the settings
 * are saved.
 */
package com.ibm.rational.test.lt.navigator.internal.properties;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFolderCategorySettings;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFoldersControl;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFoldersSettings;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.PropertyPage;
import org.osgi.service.prefs.BackingStoreException;

public class ProjectDefaultFoldersPage extends PropertyPage {

  private ProjectDefaultFoldersSettings projectSettings;

  /**
   * Each edit in the control re-runs validate, so the message and the OK button track the current
   * settings.
   */
  private ProjectDefaultFoldersControl control = new ProjectDefaultFoldersControl() {

    @Override
    protected void contentChanged() {
      ProjectDefaultFoldersPage.this.setValid(ProjectDefaultFoldersPage.this.validate());
    }

  };

  /**
   * Saving happens only after the folder prompt succeeds; declining, a failed creation or a
   * storage error keeps the page open with nothing saved.
   */
  @Override
  public boolean performOk() {
    try {
      if (!promptCreateFolders()) {
        return false;
      }
      this.projectSettings.save();
    } catch (BackingStoreException e) {
      LtNavigatorPlugin.getDefault().logError(e);
      return false;
    }
    return super.performOk();
  }

  /**
   * Returns true when every category folder already exists or the missing ones were created, and
   * false when the user declines or creation throws.
   */
  private boolean promptCreateFolders() {
    final List<ProjectDefaultFolderCategorySettings> missingFolders =
        new ArrayList<ProjectDefaultFolderCategorySettings>();
    for (ProjectDefaultFolderCategorySettings catSettings : this.projectSettings
        .getCategorySettings()) {
      if (!catSettings.folderExists()) {
        missingFolders.add(catSettings);
      }
    }
    if (!missingFolders.isEmpty()) {
      if (MessageDialog.openConfirm(getShell(), getTitle(),
          NLS.bind(Messages.PDFP_CREATION_CONFIRM, toStringList(missingFolders),
              this.projectSettings.getProject().getName()))) {
        final ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
        try {
          // Runs forked and cancelable; the workspace operation makes all the creations under the
          // project as its scheduling rule.
          dialog.run(true, true, new WorkspaceModifyOperation(this.projectSettings.getProject()) {

            @Override
            protected void execute(IProgressMonitor monitor)
                throws CoreException, InvocationTargetException, InterruptedException {
              for (ProjectDefaultFolderCategorySettings catSettings : missingFolders) {
                catSettings.createFolder();
              }
            }

          });
          return true;
        } catch (Exception e) {
          LtNavigatorPlugin.getDefault().logError(e);
        }
      }
      // Reached when the user declines or when the creation failed and was logged.
      return false;
    }
    return true;
  }

  private String toStringList(List<ProjectDefaultFolderCategorySettings> missingFolders) {
    final StringBuilder sb = new StringBuilder();
    for (ProjectDefaultFolderCategorySettings catSettings : missingFolders) {
      // Each path goes on its own tab-indented line, so paths A and B give "\tA\n\tB\n" for the
      // confirm message.
      sb.append("\t"); //$NON-NLS-1$
      sb.append(catSettings.getDefaultPath());
      sb.append("\n"); //$NON-NLS-1$
    }
    return sb.toString();
  }

  /**
   * Reloads the stored settings into the control, dropping unsaved edits, then revalidates.
   */
  @Override
  protected void performDefaults() {
    load();
    setValid(validate());
    super.performDefaults();

  }

  @Override
  protected void performApply() {
    // performOk saves. Reloading afterwards keeps the page on freshly read settings; when nothing
    // was saved the user's edits stay on the page.
    if (!performOk()) {
      return;
    }
    load();
    setValid(validate());
  }

  @Override
  protected Control createContents(Composite parent) {
    final Composite ret = new Composite(parent, SWT.NONE);
    ret.setLayout(new GridLayout());

    Label l = new Label(ret, SWT.WRAP);
    l.setText(Messages.PDFP_DESC);
    GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
    gd.widthHint = 100;
    l.setLayoutData(gd);

    Control c = control.createContents(ret);
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.heightHint = this.control.getHeight(10);
    c.setLayoutData(gd);

    // Loading after the control's widgets exist lets setProjectSettings fill them.
    load();
    return ret;
  }

  private void load() {
    // The page element is adapted to its project, and the settings are rebuilt from scratch on
    // every load.
    final IProject project = getElement().getAdapter(IProject.class);
    this.projectSettings = new ProjectDefaultFoldersSettings(project,
        LtNavigatorPlugin.getDefault().getExtensionRegistry());
    this.control.setProjectSettings(this.projectSettings);
  }

  private boolean validate() {
    IStatus status = this.projectSettings.getFirstStatus();
    if (!status.isOK()) {
      setMessage(status.getMessage(), toDialogSeverity(status.getSeverity()));
    } else {
      setMessage(null);
    }
    // Warnings and infos still leave the page valid; only an ERROR status blocks OK.
    if (status.getSeverity() < IStatus.ERROR) {
      return true;
    }
    return false;
  }

  /**
   * Maps IStatus severities to dialog message types; any other value, such as CANCEL, shows no
   * icon.
   */
  private static int toDialogSeverity(int severity) {
    switch (severity) {
      case IStatus.OK:
        return IMessageProvider.NONE;
      case IStatus.INFO:
        return IMessageProvider.INFORMATION;
      case IStatus.WARNING:
        return IMessageProvider.WARNING;
      case IStatus.ERROR:
        return IMessageProvider.ERROR;
      default:
        return IMessageProvider.NONE;
    }
  }

}
