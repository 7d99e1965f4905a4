/*
 * Builds and drives an editor form panel for a single test invocation. The panel shows a hyperlink
 * naming the invoked test, its workspace path with a browse button, an environment drop-down with
 * an error marker, a tag mapping table that is shown only when the test has tags, and a read-only
 * description. createControl builds the widgets and subscribes to the invoked-tests cache.
 * setInput then fills the widgets from currentInvocation and currentTest, which the handlers read.
 * User edits (browsing, choosing an environment, changing mappings) write into the invocation and
 * then call modelChanged, an empty hook for subclasses. dispose unsubscribes the cache listener.
 */
package com.ibm.rational.test.rit.editor.providers;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestCacheListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.utils.DynamicCombo;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.PathLabel;
import com.ibm.rational.test.rit.editor.utils.RITWorkbench;
import com.ibm.rational.test.rit.editor.utils.Util;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;
import com.ibm.rational.ttt.common.protocols.ui.utils.AccessibleUtils;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public abstract class RITTestInformationControl {

  /**
   * Owning editor; it supplies the invoked-tests provider and is the target of the refreshes and
   * error checks.
   */
  private final AbstractScenarioEditor testEditor;

  public RITTestInformationControl(final AbstractScenarioEditor testEditor) {
    this.testEditor = testEditor;
  }

  /**
   * Set by createControl and cleared by dispose; dispose uses the null check to know whether there
   * is anything to unregister.
   */
  private ILightweightTestCacheListener m_resChangeListener = null;

  /**
   * Defers the refresh to the SWT UI thread through asyncExec, so the widget and editor calls run
   * there whatever thread delivers the notification.
   */
  class MyResChangeListener implements ILightweightTestCacheListener {

    public void testsChanged(final List<ILightweightTestScope> tests) {
      // Nothing is refreshed until setInput has supplied an invocation; the runnable reads the
      // field again when it runs, so it acts on whatever invocation is current at that moment.
      if (currentInvocation != null) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            try {
              TestEditor editor = RITTestInformationControl.this.testEditor;
              if (editor != null) {
                // Refreshes the tree node of the current invocation, then the whole editor, then
                // schedules error checking over the editor so markers follow the changed tests.
                editor.getForm().getMainSection().getTreeView().refresh(currentInvocation);
                editor.refresh();
                TestEditorPlugin.getInstance().runErrorCheckingJob(editor);
              }
            } catch (Exception x) {
            }
          }
        });
      }
    }

  }

  /**
   * Invocation being edited; set by setInput and changed in place by the browse and environment
   * handlers.
   */
  private RITTestInvocation currentInvocation;

  /**
   * Test the provider resolved for currentInvocation at the last setInput; openTest reads its
   * file.
   */
  private ILightweightTestScope currentTest;

  private Hyperlink testNameText;

  private PathLabel testPathText;
  private Text testDescriptionText;
  private DynamicCombo cmbEnvironment;

  /**
   * Error icon beside the environment combo; loadEnvironments shows it when there are no
   * environments or none matches the stored id, and choosing a real environment hides it.
   */
  private Label envErrorLabel;

  private TagMappingTable mappingTable;

  /**
   * Wrapper around the mapping table; setInput hides it and excludes it from layout when the test
   * has no tags.
   */
  private Composite cmpMapping;

  /**
   * Clears the field after unregistering, so a second call does nothing.
   */
  public void dispose() {
    if (null != m_resChangeListener) {
      getInvokedTestsProvider().getCache().removeListener(m_resChangeListener);
      m_resChangeListener = null;
    }
  }

  /**
   * Rows are added to the two-column grid in display order: name, path, environment, mapping,
   * description. Each label and its control take adjacent cells, so reordering these calls
   * reorders the rows.
   */
  public Control createControl(final Composite parent, final FormToolkit toolkit) {
    Composite ret = toolkit.createComposite(parent);
    GridLayout gl = new GridLayout(2, false);
    gl.verticalSpacing = 12;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    ret.setLayout(gl);
    ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    createTestInformationControl(ret, toolkit);
    createEnvironmentControl(ret, toolkit);
    this.cmpMapping = createMappingControl(ret, toolkit);
    createDescriptionControl(ret, toolkit);
    this.m_resChangeListener = new MyResChangeListener();
    getInvokedTestsProvider().getCache().addListener(m_resChangeListener);
    return ret;
  }

  private InvokedTestsProvider getInvokedTestsProvider() {
    return testEditor.getInvokedTestsProvider();
  }

  /**
   * Fills two rows: the name label with a hyperlink that calls openTest, and the path label with a
   * nested two-column composite that holds the path text and a browse button.
   */
  protected void createTestInformationControl(final Composite parent, final FormToolkit toolkit) {
    Label label = toolkit.createLabel(parent, MSG.TIC_name_label);
    label.setLayoutData(new GridData(SWT.NONE | GridData.VERTICAL_ALIGN_CENTER));
    this.testNameText = toolkit.createHyperlink(parent, MSG.TIC_test_not_found, SWT.NONE);
    this.testNameText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
        | GridData.VERTICAL_ALIGN_CENTER));
    this.testNameText.addHyperlinkListener(new IHyperlinkListener() {
      public void linkExited(final HyperlinkEvent e) {
      }

      public void linkEntered(final HyperlinkEvent e) {
      }

      public void linkActivated(final HyperlinkEvent e) {
        openTest();
      }
    });
    label = toolkit.createLabel(parent, MSG.TIC_path_label);
    label.setLayoutData(new GridData(SWT.NONE | GridData.VERTICAL_ALIGN_CENTER));
    Composite cc = toolkit.createComposite(parent);
    GridLayout gl = new GridLayout(2, false);
    gl.horizontalSpacing = 10;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    cc.setLayout(gl);
    cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    this.testPathText = new PathLabel(cc, SWT.NONE);
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
        | GridData.VERTICAL_ALIGN_CENTER);
    // The small width hint stops a long path from widening the grid, while GRAB_HORIZONTAL still
    // gives it the spare width.
    gd.widthHint = 20;
    this.testPathText.setLayoutData(gd);
    AccessibleUtils.setAccessibleText(testPathText, MSG.TIC_path_label);
    Button selectTestButton = toolkit.createButton(cc, MSG.TIC_browse_label, SWT.PUSH);
    selectTestButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    AccessibleUtils.setAccessibleText(selectTestButton, MSG.TIC_browse_label);
    selectTestButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // modelChanged fires only when browseTest returns true, meaning the dialog produced a
        // file.
        if (browseTest(((Button) e.widget).getShell())) {
          modelChanged();
        }
      }
    });
  }

  protected void createEnvironmentControl(final Composite parent, final FormToolkit toolkit) {
    Label testEnvironementLabel = toolkit.createLabel(parent, MSG.TIC_environment_label);
    testEnvironementLabel.setLayoutData(new GridData(SWT.NONE | GridData.VERTICAL_ALIGN_CENTER));
    Composite cc = toolkit.createComposite(parent);
    GridLayout gl = new GridLayout(2, false);
    gl.horizontalSpacing = 5;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    cc.setLayout(gl);
    cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    // The error label starts hidden; loadEnvironments and the selection handler toggle it.
    this.envErrorLabel = new Label(cc, SWT.NONE);
    Image img = IMG.Get("ovr/ovr_error.gif"); //$NON-NLS-1$
    GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
    gd.widthHint = 8;
    gd.heightHint = 16;
    this.envErrorLabel.setImage(img);
    this.envErrorLabel.setVisible(false);
    this.envErrorLabel.setToolTipText(MSG.TIC_select_environment_not_found_descr);
    // The list is rebuilt each time it opens, so environments added to the project since setInput
    // appear, and then an error check is scheduled for the invocation.
    cmbEnvironment = new DynamicCombo(cc, SWT.BORDER | SWT.READ_ONLY) {
      @Override
      protected void openList() {
        loadEnvironments();
        super.openList();
        checkErrors();
      }
    };
    gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    this.cmbEnvironment.setLayoutData(gd);
    AccessibleUtils.setAccessibleText(cmbEnvironment, MSG.TIC_environment_acc);
    this.cmbEnvironment.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // The item data is the RITAsset that loadEnvironments passed to add, or null for a
        // placeholder.
        DynamicCombo.Item item = cmbEnvironment.getSelectedItem();
        RITAsset env = (RITAsset) item.data;
        // Placeholder entries carry no environment.
        if (env == null) {
          return;
        }
        envErrorLabel.setVisible(false);
        // The id is written and modelChanged is signalled only when the id differs, so reselecting
        // the same environment does not mark the editor modified.
        if (!env.getId().equals(currentInvocation.getEnvironmentId())) {
          currentInvocation.setEnvironmentId(env.getId());
          modelChanged();
        }
      }
    });
  }

  /**
   * Checks only the current invocation in a background job, unlike the cache listener, which
   * checks the whole editor.
   */
  private void checkErrors() {
    ErrorCheckerJob errorCheckerJob = new ErrorCheckerJob(testEditor);
    errorCheckerJob.setInput(currentInvocation);
    errorCheckerJob.schedule();
  }

  /**
   * The description block spans both grid columns and grabs vertical space, so it takes the
   * remaining height.
   */
  protected Composite createDescriptionControl(final Composite parent, final FormToolkit toolkit) {
    Composite ret = toolkit.createComposite(parent);
    GridLayout gl = new GridLayout();
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    ret.setLayout(gl);
    ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
    Label testDescriptionLabel = toolkit.createLabel(ret, MSG.TIC_description_label);
    testDescriptionLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
    this.testDescriptionText = toolkit.createText(ret, null,
        SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
        | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
    gd.widthHint = 50;
    gd.heightHint = 50;
    this.testDescriptionText.setLayoutData(gd);
    AccessibleUtils.setAccessibleText(testDescriptionText, MSG.TIC_description_acc);
    return ret;
  }

  /**
   * Spans both columns; the table's setModified is routed into modelChanged, so mapping edits
   * follow the same path as the other edits.
   */
  protected Composite createMappingControl(final Composite parent, final FormToolkit toolkit) {
    Composite ret = toolkit.createComposite(parent);
    GridLayout gl = new GridLayout();
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    ret.setLayout(gl);
    ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
    Label testLabel = toolkit.createLabel(ret, MSG.TIC_mapping_label);
    testLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
    mappingTable = new TagMappingTable(getInvokedTestsProvider().getLabelProvider()) {

      @Override
      protected void setModified() {
        modelChanged();
      }
    };
    Control c = mappingTable.createControl(ret);
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
        | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
    gd.widthHint = 50;
    gd.heightHint = 100;
    c.setLayoutData(gd);
    return ret;
  }

  /**
   * Resolves the invocation's test through the provider and rewrites every widget from it. The
   * test returned must be non-null, because its file is read without a check.
   */
  public void setInput(final RITTestInvocation element) {
    boolean changed = currentInvocation != element;
    this.currentInvocation = element;
    ILightweightTestScope test = getInvokedTestsProvider().getTest(currentInvocation);
    if (!changed) {
      if (test != currentTest) {
        changed = true;
      }
    }
    this.currentTest = test;
    String strTestName = null;
    String strTestDesc = null;
    // A missing file shows the not-found texts. Otherwise the name falls back to the invocation's
    // own name when the test has none, and the description is read from the project's RIT asset at
    // the file's portable full path.
    boolean fileExists = test.getFile().exists();
    if (!fileExists) {
      strTestName = MSG.TIC_test_not_found;
      strTestDesc = MSG.TIC_test_not_found_descr;
    } else {
      strTestName = test.getName();
      if (strTestName == null) {
        strTestName = currentInvocation.getName();
      }
      try {
        RITResources res = RITResourcesPool.get().getResources(test.getFile().getProject());
        RITAsset rit_test = res.getAssetFromFullPath(test.getFile().getFullPath().toPortableString());
        if (rit_test != null) {
          strTestDesc = (String) rit_test.get("description");
        }
      } catch (Exception x) {
        Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
      }
    }
    // Runs after currentInvocation is assigned, because loadEnvironments reads the test path and
    // environment id from it.
    loadEnvironments();
    String strTestPath = test.getFile().getFullPath().toPortableString();

    if (testNameText != null) {
      testNameText.setText(Util.notNull(strTestName));
      // The hyperlink is disabled when the file is missing, so openTest cannot be triggered from
      // it then.
      testNameText.setEnabled(fileExists);
    }

    if (testPathText != null) {
      testPathText.setPath(Util.notNull(strTestPath));
    }

    if (testDescriptionText != null) {
      testDescriptionText.setText(Util.notNull(strTestDesc));
    }
    if (mappingTable != null) {
      // walk up to the root element of the model
      CBActionElement elm = (CBActionElement) element;
      while (elm != null && elm.getParent() != null) {
        elm = elm.getParent();
      }
      ILightweightScope scope = getInvokedTestsProvider().getScope(elm);
      // The table reports whether the test has tags. Without tags the composite is hidden and
      // marked exclude so the grid gives it no space, and requestLayout recomputes the parent.
      boolean haveTags = mappingTable.setInput(element, test, scope);
      cmpMapping.setVisible(haveTags);
      GridData gd = (GridData) cmpMapping.getLayoutData();
      gd.exclude = !haveTags;
      cmpMapping.getParent().requestLayout();
    }
  }

  public final void updateVariablesSyntheticView() {
  }

  /**
   * Takes the shell from the name hyperlink, so createControl must have run first.
   */
  public Shell getShell() {
    return this.testNameText.getShell();
  }

  /**
   * Does nothing without a resolved test. A missing file shows an information dialog; otherwise it
   * opens the RIT asset at the file's full path, and nothing happens if the project has no such
   * asset.
   */
  protected void openTest() {
    if (this.currentTest == null) {
      return;
    }
    IFile file = this.currentTest.getFile();
    if (!file.exists()) {
      MessageDialog.openInformation(getShell(), MSG.TIC_openTest_dialogTitle, MSG.TIC_openTest_noTestErrorMessage);
    } else {
      try {
        RITResources res = RITResourcesPool.get().getResources(this.currentTest.getFile().getProject());
        RITAsset rit_test = res.getAssetFromFullPath(this.currentTest.getFile().getFullPath().toPortableString());
        if (rit_test != null) {
          RITWorkbench.open(rit_test);
        }
      } catch (CoreException x) {
        Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
      }
    }
  }

  /**
   * Repoints the invocation at a file the user picks. The path is set, and the name, test id and
   * project path are cleared, then refilled from the new project's RIT resources. It returns true
   * for any selection, even if the lookup fails and only the path changed.
   */
  protected final boolean browseTest(final Shell shell) {
    InvokedTestsProvider provider = getInvokedTestsProvider();
    IFile file = selectTest(shell, provider.getTest(currentInvocation).getFile());
    if (file != null) {
      getInvokedTestsProvider().refresh();
      // The previous file is taken from the stored path before setTestPath overwrites it, because
      // the old project's environment is looked up from it.
      IFile curr = Util.getTestFile(currentInvocation.getTestPath());

      currentInvocation.setTestPath(file.getFullPath().toPortableString());
      currentInvocation.setName("");
      currentInvocation.setTestId(null);
      currentInvocation.setProjectPath(null);
      try {
        RITResources res = RITResourcesPool.get().getResources(file.getProject());
        RITAsset rit_prj = res.getUnicAsset(RIT.Project);
        if (rit_prj != null) {
          currentInvocation.setProjectPath((String) rit_prj.get("fullPath"));
          // when moving to another project, keep the environment if one with the same name exists there
          if (curr != null && currentInvocation.getEnvironmentId() != null
              && !curr.getProject().equals(file.getProject())) {
            RITResources old = RITResourcesPool.get().getResources(curr.getProject());
            RITAsset old_env = old.getAsset(currentInvocation.getEnvironmentId());
            if (old_env != null) {
              List<RITAsset> new_envs = res.getAssetsByName(old_env.getName(), new RIT[] { RIT.Environment });
              if (new_envs.size() == 1) {
                currentInvocation.setEnvironmentId(new_envs.get(0).getId());
              }
            }
          }
        }

        // The name and test id are filled only when the file is a known RIT asset; otherwise the
        // name stays empty and the test id null.
        RITAsset rit_test = res.getAssetFromFullPath(file.getFullPath().toPortableString());
        if (rit_test != null) {
          currentInvocation.setName(file.getName());
          currentInvocation.setTestId(rit_test.getId());
        }
      } catch (Exception x) {
        Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
      }
      // Re-resolves the test and reloads the environments against the new path, which refreshes
      // the whole panel.
      setInput(currentInvocation);
      return true;
    }
    return false;
  }

  public final RITTestInvocation getCurrentInvocation() {
    return currentInvocation;
  }

  protected boolean getVariablesSyntheticView() {
    return true;
  }

  /**
   * Opens the selection dialog on the name hyperlink's shell, preselecting the file at the
   * invocation's stored path, and returns the chosen file or null on cancel.
   */
  protected IFile selectTest(final Shell shell, final IFile currentSelection) {
    IFile curr = Util.getTestFile(currentInvocation.getTestPath());
    RITTestSelectionDialog dlg = new RITTestSelectionDialog(getShell(), curr);
    if (dlg.open() == Window.OK) {
      return dlg.getSelection();
    }
    return null;
  }

  /**
   * Called after each user edit to the invocation; it is empty here so that subclasses can react
   * to modifications.
   */
  protected void modelChanged() {
  }

  /**
   * Rebuilds the combo from the sorted environments of the project containing the invocation's
   * test path, and returns those resources. It returns null without touching the combo when the
   * path matches no workspace member or a CoreException occurs.
   */
  private RITResources loadEnvironments() {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IWorkspaceRoot root = workspace.getRoot();
    try {
      IPath path = Path.fromPortableString(currentInvocation.getTestPath());
      IResource res = root.findMember(path);
      if (res == null) {
        return null;
      }

      IProject project = res.getProject();
      RITResources ret = RITResourcesPool.get().getResources(project);
      List<RITAsset> envs = ret.getSortedEnvironments();
      String curr_env_id = this.currentInvocation.getEnvironmentId();
      int curr_env_index = -1;

      // The combo is cleared first, so reopening the list does not duplicate entries.
      cmbEnvironment.clear();
      if (envs.size() == 0) {
        // A lone placeholder with null data is selected and the error icon is shown; the selection
        // handler ignores null data.
        cmbEnvironment.add(MSG.TIC_noEnvironmentAvailable_label, null);
        envErrorLabel.setVisible(true);
        cmbEnvironment.setSelection(0);
        return ret;
      }
      else {
        int i = 0;
        for (RITAsset env : envs) {
          this.cmbEnvironment.add(env.getName(), env);
          if (env.getId().equals(curr_env_id)) {
            curr_env_index = i;
          }
          i++;
        }

        // Example: with environments [A, B, C] and the stored id of B, selection is 1. With an
        // unknown id, a placeholder is inserted at 0, shifting A to C into 1 to 3; selection
        // becomes 0 and the error icon appears.
        if (curr_env_index < 0) {
          this.cmbEnvironment.add(0, MSG.TIC_selectEnvironment_label, null);
          cmbEnvironment.setSelection(0);
          envErrorLabel.setVisible(true);
          return ret;
        }

        cmbEnvironment.setSelection(curr_env_index);
        envErrorLabel.setVisible(false);
        return ret;
      }
    } catch (CoreException x) {
      Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
      return null;
    }
  }
}
