package com.ibm.rational.test.rtw.rft.launch;

import com.ibm.rational.test.rtw.rft.navigator.action.ExecuteFtScript;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchShortcut2;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionContext;

public class FtTestLaunchShortcut implements ILaunchShortcut2 
{
    private static String DEBUG_CONFIG = "debug";
    
    public static final String DATASTORE_DEFINITION_FILE_NAME = "DatastoreDefinition.rftdsd"; //$NON-NLS-1$ 
    public static final String DATASTORE_LOCATION = "resources"; //$NON-NLS-1$
            
    // ------ ILaunchShortcut2 Methods ------  
    public void launch (ISelection selection, String launchType)
    {
        if (selection instanceof IStructuredSelection)
        {
            ExecuteFtScript ftScript = new ExecuteFtScript (new ActionContext (selection));
            // Only the exact "debug" mode enables debugging; any other value, including null, runs
            // normally.
            if (DEBUG_CONFIG.equals(launchType))
                ftScript.setIsDebug(true);
            ftScript.run();
        }
    }

    public void launch (IEditorPart editorPart, String launchType)
    {
    }

    public ILaunchConfiguration[] getLaunchConfigurations (ISelection selection)
    {
        return null;
    }

    public ILaunchConfiguration[] getLaunchConfigurations (IEditorPart editorPart)
    {
        return null;
    }
   
    public IResource getLaunchableResource (ISelection selection)
    {
        return null;
    }

    public IResource getLaunchableResource (IEditorPart editorPart)
    {
        return null;
    }

    public static boolean isDatastoreDirectory(String parentFolder) {
        File dd = new File (parentFolder + File.separatorChar + DATASTORE_LOCATION + File.separatorChar + DATASTORE_DEFINITION_FILE_NAME);
        return dd.exists();
    }
    
    /**
     * Get the name of the script relative to the datastore.
     * The datastore can be several levels up
     * @param f the script
     * @return the relative name of the script OR <code>null</code> if <code>file == null</code>
     * <br> file itself if it is not inside a datastore
     */
    public static String getDatastoreRelativeName(File f){
        if(f == null)
            return null;
        String parent = f.getPath();
        // A plain file starts the search at its folder; a directory tests itself first.
        if(!f.isDirectory()){
            parent = f.getParent(); // get the directory name
        }
        // Walks up through each ancestor until one contains resources/DatastoreDefinition.rftdsd;
        // getParent returns null past the root, ending the loop.
        while(parent != null){
            File dd = new File(parent + File.separatorChar + DATASTORE_LOCATION + File.separatorChar + DATASTORE_DEFINITION_FILE_NAME);
            if(dd.exists()){
                // return the relative path of the file or directory
                String sn = f.getPath();
                // parent may or may not end with '/' or '\'
                if(parent.endsWith("/") || parent.endsWith("\\"))
                    return sn.substring(parent.length());
                else
                    return sn.substring(Math.min(parent.length() + 1, sn.length()));
            }
            parent = new File(parent).getParent();
        }
        // Falls back to the full path unchanged when no datastore is found.
        return f.getPath();
    }
}
