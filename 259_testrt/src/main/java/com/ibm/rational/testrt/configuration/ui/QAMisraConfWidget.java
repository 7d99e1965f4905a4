/*
 * Lets the user choose a MISRA rule-configuration file path and edit that file in a modal editor.
 * The text field holds the path: the edit button fills it from a file dialog, and the verify
 * listener rejects keystrokes the property's validator refuses. editFile() resolves the stored
 * value to a real file, runs its own event loop until the dialog closes, then writes the edited
 * document back. Save As redirects the editor to a new file and commits that path. Both editFile()
 * and saveas() rely on getProject(), which only works when the property lives in a
 * QAConfiguration.
 */
package com.ibm.rational.testrt.configuration.ui;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAPropertyMapMisra;
import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.QAPropertyPathItem;
import com.ibm.rational.testrt.properties.ui.ITranslator;
import com.ibm.rational.testrt.properties.ui.QAPropertyWidget;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.QAFileDialog;
import com.ibm.rational.testrt.util.MSGtools;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.w3c.dom.Document;

public class QAMisraConfWidget extends QAPropertyWidget
{
  private Text _le;
  private Button _buttonEditFile;
  /**
   * Editor of the dialog opened by editFile(); saveas() points it at the chosen file, so it is
   * only meaningful while that dialog exists.
   */
  private QAMisraConfEditor _sel;
  /**
   * Result of the rule editor, set by its buttons to SWT.OK, SWT.CANCEL or SWT.SAVE; closing the
   * window from its title bar leaves 0, so nothing is saved or committed.
   */
  private int exitValue = 0;

  public QAMisraConfWidget(QAPropertyMapMisra propertyMap, Composite parent, int style, ITranslator tr)
  {
    super(propertyMap, parent, style, tr);

    // One column per control: text, edit button, rule-editor button, plus a reset button only when
    // the property can be reset.
    GridLayout gl = new GridLayout((isResetable() ? 4 : 3), false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    gl.horizontalSpacing = 0;
    setLayout(gl);
    // With no property map only the layout is set, and no text field or buttons are created.
    if (propertyMap == null)
      return;

    _le = new Text(this, SWT.BORDER | SWT.SINGLE);
    _le.setLayoutData(new GridData(GridData.FILL_BOTH));

    addEditButton();
    _buttonEditFile = new Button(this, SWT.NONE);
    _buttonEditFile.setImage(CIMG.Get("obj16/ruleconf.gif"));
    // Takes the edit button's height, so addEditButton() must run before this line.
    _buttonEditFile.setSize(_buttonWidth, _buttonEdit.getSize().y);
    _buttonEditFile.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          editFile();
        }
      });

    addResetButton();
    // The field is filled before the verify listener is added, so the initial value is not
    // validated.
    update(propertyMap.value());
    _le.addVerifyListener(new VerifyListener()
      {
        public void verifyText(VerifyEvent e)
        {
          if (property().validator() != null)
          {
            String t = _le.getText();
            // Validates the text as it would read after the edit, e.g. "abc" with start 1, end 2
            // and text "X" gives "aXc"; a rejected result cancels the keystroke.
            e.doit = property().validator().validate(t.substring(0, e.start) + e.text + t.substring(e.end), 0);
          }
        }
      });
  }

  protected void update(Object value)
  {
    if (value instanceof String)
      _le.setText((String)value);
  }

  public void commit()
  {
    commit(_le.getText());
  }

  private void commit(String text)
  {
    if (property() == null)
      return;

    String path = text;
    property().setValue(path);

    // The reset button stays enabled only while the property reports itself as overridden.
    if (_buttonReset != null)
      _buttonReset.setEnabled(property().isOverriden());
    notifyListeners(SWT.Modify, null);
  }

  public void edit()
  {
    if (property() == null)
      return;

    // Cast: the property behind this widget must be a path item for its mode, filters and base
    // path.
    QAPropertyPathItem prop = (QAPropertyPathItem)property();

    QAFileDialog d = new QAFileDialog(getShell());
    d.setMode(prop.mode());
    d.setFilters(prop.filters());
    d.setBasePath(prop.basePath());

    // Any non-zero dialog result leaves the field unchanged.
    if (d.open() != 0)
      return;

    String file = d.getSelection();
    if (file == null)
      return;

    if (property().validator() != null && !property().validator().validate(file, 0))
    {
      MessageBox mb = new MessageBox(getShell());
      mb.setMessage(NLS.bind(MSG.MISRA_BadFile, file));
      mb.open();
      return;
    }

    // Only the field changes here; the property gets the value when commit() later reads the text.
    _le.setText(file);
  }

  public void editFile()
  {
    if (property() == null)
      return;
    // Cleared so a result left by an earlier dialog cannot trigger a save.
    exitValue = 0;
    final Shell _dialog = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
    _dialog.setText(property().name());
    GridLayout dialogLayout = new GridLayout(1, false);
    _dialog.setLayout(dialogLayout);
    dialogLayout.marginWidth = 5;

    _sel = new QAMisraConfEditor(_dialog, SWT.NONE);
    _sel.setLayoutData(new GridData(GridData.FILL_BOTH));

    Composite hc = new Composite(_dialog, SWT.NONE);
    hc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout hl = new GridLayout(3, false);
    hc.setLayout(hl);

    Button bok = new Button(hc, SWT.NONE);
    bok.setText(MSGtools.BUTTON_Ok);
    bok.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    bok.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        exitValue = SWT.OK;
        _dialog.dispose();
      }
    });

    Button bcancel = new Button(hc, SWT.NONE);
    bcancel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    bcancel.setText(MSGtools.BUTTON_Cancel);
    bcancel.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        exitValue = SWT.CANCEL;
        _dialog.dispose();
      }
    });

    Button bsaveas = new Button(hc, SWT.NONE);
    bsaveas.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    bsaveas.setText(MSGtools.BUTTON_SaveAs);
    bsaveas.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        if (saveas())
        {
          exitValue = SWT.SAVE;
          _dialog.dispose();
        }
      }
    });

    String pvalue = (String)property().value();
    try
    {
      IProject prjPath = getProject();
      // "<default>" means the project's own confrule.xml, copied from the install's
      // plugins/Common/lib folder the first time it is needed.
      if (pvalue.equals("<default>"))
      {
        IFile file = prjPath.getFile(new Path("confrule.xml"));
        if (!file.exists())
        {
          String src = TestRT.getBaseDir() + File.separator + "plugins" + File.separator + "Common" + File.separator + "lib" + File.separator + "confrule.xml";
          QAFileUtil.copyFile(src, file.getLocation().toOSString());
          // Refreshes the workspace so it sees the file copied behind its back.
          file.refreshLocal(IResource.DEPTH_ONE, null);
        }
        _sel.setFile(file.getLocation().toOSString());
      }
      else
      {
        // Other values may contain macros; once expanded, a path inside the workspace maps to an
        // IFile, otherwise getFileForLocation returns null and the plain file system is checked.
        IPath path = QAFileUtil.expandMacros(pvalue);
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
        if (file == null)
        {
          if (!path.toFile().exists())
          {
            ErrorDialog.openError(getShell(), MSG.MISRA_ErrorDialogTitle, null, new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", IStatus.OK, NLS.bind(MSG.UnableToFindFile, path.toOSString()), null));
            _dialog.dispose();
            return;
          }
          _sel.setFile(path.toOSString());
        }
        else
        {
          if (file.exists() == false)
          {
            ErrorDialog.openError(getShell(), MSG.MISRA_ErrorDialogTitle, null, new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", IStatus.OK, NLS.bind(MSG.UnableToFindFile, file.getFullPath()), null));
            _dialog.dispose();
            return;
          }
          _sel.setFile(file.getLocation().toOSString());
        }
      }

    }
    catch (Exception e)
    {
      // Covers getProject() failing because the property is not in a configuration, as well as
      // copy or lookup errors; the dialog is dropped unopened.
      ErrorDialog.openError(getShell(), MSG.MISRA_ErrorDialogTitle, null, new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", IStatus.OK, e.getMessage(), e));
      _dialog.dispose();
      return;
    }

    _dialog.pack();
    Rectangle r = _dialog.getBounds();
    // Enforces a minimum size, e.g. a packed 500x400 dialog becomes 640x400.
    _dialog.setSize(r.width < 640 ? 640 : r.width, r.height < 380 ? 380 : r.height);
    _dialog.open();
    Display display = _dialog.getParent().getDisplay();
    // Blocks here, dispatching events, until a button or the window close disposes the dialog.
    while (!_dialog.isDisposed())
      if (!display.readAndDispatch())
        display.sleep();

    // OK and Save As both write the editor's DOM to its current file; after Save As that is the
    // new file.
    if ((exitValue == SWT.OK) || (exitValue == SWT.SAVE))
    {
      Document doc = _sel.getDomDocument();
      try
      {
        FileOutputStream out = new FileOutputStream(_sel.getFile());
        XSDResourceImpl.serialize(out, doc);
        out.close();
      }
      catch (Exception e)
      {
        ErrorDialog.openError(getShell(), MSG.MISRA_ErrorDialogTitle, null, new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", IStatus.OK, e.getMessage(), e));
        return;
      }
    }
    // After Save As the property is committed with the new path: a workspace file is stored in
    // workspace-macro form, otherwise the absolute OS path is kept.
    if (exitValue == SWT.SAVE)
    {
      IFile conf_file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(_sel.getFile()));
      String val = _sel.getFile();
      if (conf_file.exists())
        val = QAFileUtil.addWorkspaceMacro(conf_file.getFullPath().toPortableString());
      commit(val);
      _le.setText(property().displayValue());
    }
  }

  /**
   * Asks for a workspace destination, starting from the project's confrule.xml; on success shows
   * its macro path in the field and retargets the editor, returning true so editFile() saves
   * there.
   */
  public boolean saveas()
  {
    try
    {
      SaveAsDialog d = new SaveAsDialog(getShell());
      d.setOriginalFile(getProject().getFile(new Path("confrule.xml")));
      if (d.open() != 0)
        return false;

      IPath dest = d.getResult();
      if (dest == null)
        return false;

      IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(dest);
      _le.setText(QAFileUtil.addWorkspaceMacro(file.getFullPath().toPortableString()));
      _sel.setFile(file.getLocation().toOSString());
      return true;
    }
    catch (Exception e)
    {
      ErrorDialog.openError(getShell(), MSG.MISRA_ErrorDialogTitle, null, new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", IStatus.OK, e.getMessage(), e));
      return false;
    }
  }

  /**
   * Finds the project that owns the configuration holding this property; any other store throws,
   * and callers turn that into an error dialog.
   */
  private IProject getProject()
    throws Exception
  {
    QAPropertyStore st = ((QAPropertyMapMisra)property()).propertyStore();
    if (st instanceof QAConfiguration)
    {
      IResource res = ((QAConfiguration)st).getOwner();
      return res.getProject();
    }
    throw new Exception(MSG.MISRA_ConfigurationRequired);
  }

}
