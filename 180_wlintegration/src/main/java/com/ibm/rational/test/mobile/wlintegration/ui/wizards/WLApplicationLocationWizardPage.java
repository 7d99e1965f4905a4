package com.ibm.rational.test.mobile.wlintegration.ui.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.mobile.wlintegration.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard page that allows the test designer to add the application to test.
 * The user can select an existing application or create a new application in
 * the right directory.
 */
public class WLApplicationLocationWizardPage extends FileLocationSelectionWizardPage {

  private String allowed_app_uid;
  private Button projCheckBox;
  private String environment = null; //the Mobile Test execution target environment (e.g. iphone, ipad)
  /**
   * This is null with the no-argument constructor. The checkbox listener dereferences it, but that
   * checkbox only exists when environment was set, and environment is set only by the wizard
   * constructor.
   */
  private AddWLApplicationWizard wlAppWizard = null; //referenced to communicate with
  
  /** Dialog Settings Key for selected directory */
  private static final String   DS_CONTAINER            = "appLocationSelectedContainer";       //$NON-NLS-1$



  public WLApplicationLocationWizardPage() {
    super();
    setTitle(Messages.getString("TEST_WITH_MTW"));
    setDescription(Messages.getString("PREP_AND_UPLD_APP_DESC"));
  }

  public WLApplicationLocationWizardPage(AddWLApplicationWizard wiz) {
    super();
    setTitle(Messages.getString("TEST_WITH_MTW"));
    setDescription(Messages.getString("PREP_AND_UPLD_APP_DESC"));
    this.environment = wiz.getEnvironment();
    this.wlAppWizard = wiz;
  }

  public void setWizard (IWizard newWizard) {
    super.setWizard(newWizard);
  }

  protected void  initializeControlValues() {
    updateControls();
  }
  
  public void setContainer(IContainer container) {
    // container is inherited from the superclass. The controls are refreshed after assigning it so
    // the page shows the new location.
    this.container = container;
    this.updateControlsIfExist();
    }
  
  @Override
  protected boolean isFiltered (IResource resource) {
      // A project the superclass would hide stays visible if it is open and has the test nature. A
      // CoreException while reading the nature leaves it filtered.
      boolean filterResource = super.isFiltered(resource);
      if (filterResource) {
        if (resource instanceof IProject) {
          final IProject project = (IProject)resource;
          try {
            if (project.isOpen() && project.hasNature("com.ibm.rational.test.lt.core.RPTNature")) {
              filterResource = false;
            }
          } catch (CoreException e) {
            e.printStackTrace();
          }
        }
      }
      return filterResource;
  } // isFiltered()


  /**
   * An i-phone specific checkbox asks the user if she would like to
   * deploy and test the application on the simulator or not.
   */
  protected void createAdditionalControls(Composite parent) {
    // The simulator checkbox appears only for iphone or ipad, compared ignoring case. setSelection
    // does not send a Selection event, so the wizard's flag changes only when the user toggles the
    // box.
    if ("iphone".equalsIgnoreCase(environment) || "ipad".equalsIgnoreCase(environment)) {

      projCheckBox = new Button(parent, SWT.CHECK);
      projCheckBox.setText(Messages.getString("LOAD_ON_LOCAL_SIMU"));
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      gd.horizontalSpan = 40;
      gd.verticalIndent = 10;
      gd.grabExcessHorizontalSpace = true;
      projCheckBox.setLayoutData(gd);
      projCheckBox.setSelection(true);
      Listener checkBoxListener = new Listener(){
        public void  handleEvent(Event selEvent) {
          Button button = (Button) selEvent.widget;
          if (projCheckBox.equals(button)) {
            wlAppWizard.setDeployOnSimulator(projCheckBox.getSelection());
          }
        }
      };
      projCheckBox.addListener(SWT.Selection, checkBoxListener);
    }
  }

  /**
   * Load the dialog settings
   */
  protected void loadDialogSettings(IDialogSettings ds){
    // The stored settings are not read here; the page always starts at the default container. A
    // null file name becomes empty.
    container = getDefaultContainer();
    if (fileName == null) {
      fileName = "";
    }
  } // loadDialogSettings

  /**
   * Restrict this wizard page to accept an application with a given uid
   * @param uid
   */
  public void setAllowedAppUid (String uid) {
    this.allowed_app_uid = uid;
    // Completeness is recomputed because the allowed uid changes what validateOptions accepts.
    setPageComplete (isPageComplete());
  }

  /**
   * This are ways to access the protected member functions from the super class.
   * @param ex set true to allow existing resources 
   */
  public void setAllowExistingResourceReally (boolean ex) {
    setAllowExistingResource(ex);
  }
  
  protected String getHelpId() {
    return "";
  }

  public void setFileExtension_Really (String fileExtension) {
    super.setFileExtension(fileExtension);
  }

  /**
   * Verify the contents of the fields
   */
  @Override
  protected boolean validateOptions(boolean updateMessage) {
    //if no application id is specified
    //we are on "project-selection" mode.
    IPath p = getContainerFullPath();
    // When a uid is set and a container is chosen, an existing file whose managed uid matches is
    // accepted at once. Container and superclass checks are skipped in that case; any other file
    // falls through to them.
    if (this.allowed_app_uid != null && p != null && !p.isEmpty()) {
      //verify whether the selected file is the application
      //we exspect to see.
      IFile file = getFile();
      if (file != null && file.exists()) {
        String uid = ApplicationManager.getManagedApplicationUid(file);
        boolean allowed = this.allowed_app_uid != null && this.allowed_app_uid.equals(uid);
        if (allowed)
          return true;
      }
    }
    //verify the container is in the workspace 
    if (!validateContainer (updateMessage))
      return false;
    //let super class handle the valication.
    return super.validateOptions(updateMessage);
  }

  /**
   * This passes a null container, and also passes projects that do not exist or are closed. For a
   * folder, the top-level project is checked, so /P/apps checks P.
   */
  private boolean validateContainer(boolean updateMessage) {
    if (container != null) {
      if (container instanceof IProject) {
        // Only check for filtered project when it exists.
        // Container is null when no options are displayed.
        if (!((IProject) container).exists() || !((IProject) container).isOpen()) // New project or closed project selected
          return true;
          if (isFiltered(container)) {
            if (updateMessage)
              setErrorMessage(Messages.getString("SELECT_TW_PROJ"));
            return false;
          }
      }
      else {
        IProject p = ResourcesPlugin.getWorkspace().getRoot()
            .getProject(container.getFullPath().segment(0));
        if (!p.exists() || !p.isOpen()) 
          return true;
        if (isFiltered(p)) {
          if (updateMessage)
            setErrorMessage(Messages.getString("SELECT_TW_PROJ"));
          return false;
        }
      }
    }
    return true;
  }

  @Override
  protected void saveDialogSettings(IDialogSettings ds) {
    // The parent folder of the selected file is stored as a portable path such as "/P/apps", but
    // only if it exists.
    IFile f = getFile();
    IContainer c = f==null? null: f.getParent();
    if (c!=null && c.exists()) {
      IPath p = c.getFullPath();
      ds.put (DS_CONTAINER, p.toPortableString());
    }
    super.saveDialogSettings(ds);
  }
  
  /**
   * The saved folder is restored only if it still resolves to a workspace container. The file name
   * is cleared before setContainer refreshes the controls.
   */
  void restoreContainerFromDialogSettings () {
    IDialogSettings ds = getDialogSettings();
    if (ds==null) return;
    String s = ds.get(DS_CONTAINER);
    if (s!=null && s.length()>0) {
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
      IResource res = root.findMember(s);
      if (res!=null && res instanceof IContainer) {
        setFileName("");
        setContainer((IContainer)res);
      }
    }
  }
}
