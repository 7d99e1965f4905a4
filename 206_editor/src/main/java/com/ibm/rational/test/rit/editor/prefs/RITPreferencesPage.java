/*
 * Preference page where the user states whether the tester is installed locally and, if so, picks
 * the path of its binary. createContents builds a checkbox, a read-only path field and a browse
 * button, and loads their values from RITPrefs. updateITB keeps the field and button enabled only
 * while the checkbox is ticked. The path changes only through the browse dialog or Restore
 * Defaults, and performOk writes both values back to RITPrefs. applyData lets a caller open the
 * page with the checkbox ticked and the file dialog already launched.
 */
package com.ibm.rational.test.rit.editor.prefs;

import com.ibm.rational.test.rit.core.prefs.RITPrefs;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class RITPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage {
   
   private Button chk_rit_installed_locally;
   private Label lbl_itb_path;
   private StyledText txt_itb_path;
   private Button btn_itb_path;
   
   /**
    * When the data equals the configure token, this ticks the checkbox and enables the path
    * widgets before opening the browse dialog; any other data leaves the page as loaded.
    */
   @Override
   public void applyData(Object data) {
      super.applyData(data);
      if("RITWorkbench#ConfigureIntegrationTesterBinary".equals(data)) //$NON-NLS-1$
      {
         chk_rit_installed_locally.setSelection(true);
         updateITB();
         // The dialog is deferred with asyncExec so it opens after the page has been shown, and
         // the disposed check skips it if the preference window closed before the runnable ran.
         getShell().getDisplay().asyncExec(new Runnable() {
            public void run() {
               if(!getShell().isDisposed())
                  doBrowseITBPath();
            }
         });
      }
   }

   @Override
   protected Control createContents(Composite parent) {
      createContents_IntegrationTesterBinaryPath(parent);
       
      // An empty label that takes the spare space in both directions, keeping the group at the top
      // of the page.
      Label blank = new Label(parent, SWT.NONE);
      blank.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.rit.editor.ried0010"); //$NON-NLS-1$

      // Returns the parent itself, so the page's controls sit directly in the composite the dialog
      // supplied.
      return parent;
   }
   
   private void createContents_IntegrationTesterBinaryPath(Composite parent) {
      Group group = new Group(parent, SWT.NONE);
      // Three columns: the checkbox spans all three, and the label, path field and browse button
      // share one row.
      group.setLayout(new GridLayout(3, false));
      GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
      layoutData.verticalIndent = 0;
      group.setLayoutData(layoutData);
      
      chk_rit_installed_locally = new Button(group, SWT.CHECK);
      chk_rit_installed_locally.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
      chk_rit_installed_locally.setText(MSG.RITInstalledLocally_label);
      chk_rit_installed_locally.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            updateITB();
            // Redraws so the paint listener adds or removes the empty-field hint at once, since
            // the hint depends on the checkbox state.
            txt_itb_path.redraw();
         }
      });
      
      lbl_itb_path = new Label(group, SWT.NONE);
      lbl_itb_path.setText(MSG.IntegrationTesterBinary_label);
      
      // Read-only, so the user cannot type a path; only doBrowseITBPath and performDefaults change
      // its text.
      txt_itb_path = new StyledText(group, SWT.SINGLE|SWT.BORDER|SWT.READ_ONLY);
      txt_itb_path.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
      txt_itb_path.addPaintListener(new PaintListener() {
         public void paintControl(PaintEvent e) {
            // Show a hint in the empty field while a local installation is selected
            if (txt_itb_path.getText().length() == 0 && chk_rit_installed_locally.getSelection()) { 
               String msg = MSG.IntegrationTesterBinary_noBinary_message;
               e.gc.setForeground(txt_itb_path.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
               Point sz = e.gc.textExtent(msg);
               Rectangle ca = txt_itb_path.getClientArea();
               // Centers the hint vertically: with a client area at y 0, a height of 24 and text
               // 16 pixels high, yt is 0 + (24 - 16)/2 = 4; x is a fixed 3-pixel inset.
               int yt = ca.y + (ca.height - sz.y)/2;
               int xt = 3;
               // The final true draws the text transparently over the field's background.
               e.gc.drawText(msg, xt, yt, true);
            }
         }
      });
      
      btn_itb_path = new Button(group, SWT.PUSH);
      btn_itb_path.setText(MSG.IntegrationTesterBinary_browseButton);
      btn_itb_path.addSelectionListener(new SelectionAdapter() {
         @SuppressWarnings("synthetic-access")
         @Override
         public void widgetSelected(SelectionEvent e) {
            doBrowseITBPath();
         }
      });

      // Values are loaded from the stored preferences only after all widgets exist, because
      // updateITB touches all three path widgets.
      chk_rit_installed_locally.setSelection(RITPrefs.GetBoolean("RITInstalledLocally")); //$NON-NLS-1$

      String path = RITPrefs.GetString("integrationTesterBinaryLocalPath"); //$NON-NLS-1$
      // A missing stored path falls back to the default so setText never receives null.
      if (path==null)
         path = RITPrefs.INTEGRATION_TESTER_BINARY_LOCAL_PATH__DEFAULT;
      txt_itb_path.setText(path);
      
      updateITB();
   }
   
   /**
    * Enables the label, path field and browse button together from the checkbox state; the field
    * keeps its text when disabled, and setPreferences still saves it.
    */
   private void updateITB() {
      boolean enabled = chk_rit_installed_locally.getSelection();
      
      lbl_itb_path.setEnabled(enabled);
      txt_itb_path.setEnabled(enabled);
      btn_itb_path.setEnabled(enabled);
   }
   
   private void doBrowseITBPath() {
      FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
      dialog.setText(MSG.IntegrationTesterBinary_dialogTitle);
      
      // Returns the selected file's full path, or null when the dialog is cancelled.
      String path = dialog.open();
      if (path==null)
         // User cancelled the dialog
         return;
      
      // Check that a valid filesystem object has been selected
      File file = new File(path);
      // Only an existing regular file that the process may execute is accepted; a directory, a
      // missing file or a non-executable file shows an error and leaves the previous path in
      // place.
      if (file.exists() && file.isFile() && file.canExecute()) {
         txt_itb_path.setText(path);
      } else {
         MessageDialog.openError(getShell(), MSG.IntegrationTesterBinary_dialogTitle, MSG.IntegrationTesterBinary_errorMessage);
      }
   }

   /**
    * Nothing here uses the workbench; all widget state is set up in createContents.
    */
   public void init(IWorkbench workbench) {
   }
   
   @Override
   protected void performDefaults() {
      chk_rit_installed_locally.setSelection(RITPrefs.RIT_INSTALLED_LOCALLY__DEFAULT);
      txt_itb_path.setText(RITPrefs.INTEGRATION_TESTER_BINARY_LOCAL_PATH__DEFAULT);
      updateITB();
      
      super.performDefaults();
   }
   
   @Override
   public boolean performOk() {
      setPreferences();
      return super.performOk();
   }
   
   /**
    * Writes the checkbox state and the field text as shown, including an empty or disabled path,
    * under the same keys that createContents reads.
    */
   private void setPreferences() {
      // Integration Tester Binary Path
      RITPrefs.SetBoolean("RITInstalledLocally", chk_rit_installed_locally.getSelection()); //$NON-NLS-1$
      String path = txt_itb_path.getText();
      RITPrefs.SetString("integrationTesterBinaryLocalPath", path); //$NON-NLS-1$
   }

   @Override
   protected void performApply() {
      super.performApply();
   }

}
