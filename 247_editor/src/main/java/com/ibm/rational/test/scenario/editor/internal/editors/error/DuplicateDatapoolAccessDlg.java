/*
 * Shows a confirm dialog that lists datapool clashes; link markup in the listing text opens the
 * named workspace file. Any button press first reopens and activates the scenario editor's own
 * file, then closes the dialog with that button's index as the return code.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Modal dialog notifying user of multiple conflicting invocations of a datapool
 * within a single test-context.
 */
public class DuplicateDatapoolAccessDlg extends MessageDialog
{
  /**
   * Text for the SWT Link, shown as given; anchors in it become clickable links.
   */
  private String m_datapoolMsgwithLinks;

  private AbstractScenarioEditor m_editor;

  /** Constructor */
  public DuplicateDatapoolAccessDlg(Shell parentShell, String dialogMessage, String datapoolMsg, AbstractScenarioEditor editor)
  {
    // Empty title, no image, and OK and Cancel buttons; the default index of 1 makes Cancel the
    // default button.
    super(parentShell, "", null, dialogMessage, MessageDialog.CONFIRM, //$NON-NLS-1$
                    new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 1); // Cancel

    m_datapoolMsgwithLinks = datapoolMsg;
    m_editor = editor;
  }

  /** Invoked when a button is pressed */
  @Override
  protected void buttonPressed(int buttonId)
  {
    // open editor focus
    try
    {
        // Runs for every button, OK or Cancel, so the user lands back in the scenario editor. A
        // failure to open is shown in an error box, and the dialog still closes.
        IDE.openEditor(m_editor.getSite().getPage(), m_editor.getEditorInput().getFile(), true); 

    }
    catch (PartInitException e)
    {
      MessageDialog.openError(getShell(), m_editor.getEditorName(), e.getLocalizedMessage());
    }

    super.buttonPressed(buttonId); // Shut the dialog
  }

  /** Override the createCustomArea to hook our custom controls */
  @Override
  protected Control createCustomArea(Composite parent)
  {
    // Wraps the custom controls in a new composite with its own grid layout, filling the row
    // horizontally.
    parent = new Composite(parent, SWT.NONE);
    parent.setLayoutData(GridDataUtil.createHorizontalFill());
    parent.setLayout(new GridLayout());

    // create label
    Label lbl = new Label(parent, SWT.NONE);
    lbl.setText(Messages.DpAccessInfoLbl);

    lbl.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));

    // create link text
    final Link link = new Link(parent, SWT.WRAP);
    link.setLayoutData(GridDataUtil.createFill());
    link.setText(m_datapoolMsgwithLinks);

    link.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        // Open the linked workspace file
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
        {
          @Override
          public void run()
          {
            // event.text carries the selected anchor's href, or the anchor's text when it has no
            // href, and is resolved as a workspace path. Anything that is not an existing file is
            // ignored.
            IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(event.text, false);
            if (r != null && r instanceof IFile)
            {
              try
              {
                // Opens the file without activating its editor.
                IDE.openEditor(m_editor.getSite().getPage(), (IFile) r, false);
              }
              catch (PartInitException e)
              {
                MessageDialog.openError(getShell(), m_editor.getEditorName(), e.getLocalizedMessage());
              }
            }
          }
        });
      }
    });

    return parent;
  }
}
