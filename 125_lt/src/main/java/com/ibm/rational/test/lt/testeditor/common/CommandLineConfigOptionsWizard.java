/*
 * Gathers what is needed to write a command-line configuration file. The first page is the
 * inherited file location page. The second page holds options for the given tests and is added
 * after the parent's pages. On finish, the second page computes its values, the target path gets
 * an extension based on the chosen format, and an existing file on disk triggers an overwrite
 * confirmation. After finish, callers read the path, format and values through the getters.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

public class CommandLineConfigOptionsWizard extends NewFileWizard {
    
    /**
     * Built in the constructor but added to the wizard only in `addPages`, so it always follows
     * the location page.
     */
    CreateCommandLineConfigPage secondPage = null;
    //add other optional pages for any extra options required.
    
    public CommandLineConfigOptionsWizard(List<IFile> tests){
        secondPage = new CreateCommandLineConfigPage(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Title"), tests);
        secondPage.setTitle(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Title"));
        secondPage.setDescription(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Message"));        
    }
    
    
    
    /**
     * A location page variant that reports no help ID.
     */
    protected class NewFileWizardLocationPage extends FileLocationSelectionWizardPage {
        
      public NewFileWizardLocationPage(IStructuredSelection sel) {
          super(sel);
      }
      
      protected String getHelpId() {
          return null;
      }
  }
    
    @Override
    public void addPages() {
        // The parent must add its pages first, or `getLocationPage` has no page to title.
        super.addPages();     
        //set the title and description for the first page       
        setWindowTitle(LoadTestEditorPlugin.getResourceString("Cmd.Wzd.Title"));
        getLocationPage().setTitle(LoadTestEditorPlugin.getResourceString("Cmd.Wzd.File.Title"));
        getLocationPage().setDescription(LoadTestEditorPlugin.getResourceString("Cmd.Wzd.File.Dsc"));
        addPage(secondPage);
    }
    
    @Override
    public boolean performFinish() {
        // Values are computed before the overwrite question, so they are refreshed even when the
        // user declines and the wizard stays open.
        secondPage.computeValues();
        
        //check for overwrite
        
        String name = getPath();  
        boolean canFinish = true;
        // Checks the real filesystem path, including the added extension, rather than the
        // workspace resource.
        if (new File(name).exists()) {
            // Choosing Cancel returns false, which keeps the wizard open for another location.
            canFinish = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), LoadTestEditorPlugin.getResourceString("Cmd.Confirm.Overwrite"), 
                    MessageFormat.format(LoadTestEditorPlugin.getResourceString("Cmd.Confirm.Overwrite.Message"),new Object[]{name}));
        }
        return canFinish;
    }
    
    public String getFormatSelection() {
        return secondPage.getSelection();
    }
    
    public String getPath(){
        return addExtensionIfNotPresent(getLocationPage().getFile().getLocation().toString(), getFormatSelection());
    }
    
    /**
     * Compares the format against the localized labels, so the selection must be the exact label
     * text.
     */
    private static String addExtensionIfNotPresent(String path, String format) {
        String extension = null;
        
        if (format.equals(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Jenkins.Lbl"))
                        || format.equals(LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Maven.Lbl"))) {
            extension = ".xml"; //$NON-NLS-1$
        } else {
            extension = ".txt"; //$NON-NLS-1$
        }
        
        //check if the extension is present
        if (path.indexOf(".", path.lastIndexOf("/")) == -1) { //$NON-NLS-1$
            return path + extension;
        } 
                  
        return path;
    }

    /**
     * @return The second page, <code>CreateCommandLineConfigPage</code>.
     */
    public CreateCommandLineConfigPage getConfigPage(){
        return secondPage;
    }
    
    /**
     * @return The ordered list of values from the second page.
     */
    public String[] getValues() {         
        return secondPage.getValues();
    }
}
