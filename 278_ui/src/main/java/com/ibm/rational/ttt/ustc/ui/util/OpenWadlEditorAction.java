/*
 * Opens a workspace WADL file in an editor and prefers one that runs inside the workbench. A
 * caller first hands over the file's path through setWadl, which also enables the action. run then
 * turns the path into an IFile, picks an internal editor with findInternalEditorFor, and opens the
 * file in the active page. Failures while opening are logged, not thrown.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

//----------------------------------------------------------------------------

public class OpenWadlEditorAction extends Action
{

    /**
     * Portable workspace path of the file, parsed by Path.fromPortableString in run; it stays null
     * until setWadl is called.
     */
    private String resPath;

    //------------------------------------------------------------------------

    public OpenWadlEditorAction()
    {
        super();
        setImageDescriptor( CIMG.GetImageDescriptor( POOL.OBJ16, "wadl_obj.gif") ); //$NON-NLS-1$
        // The action stays disabled until setWadl supplies a path.
        setEnabled( false );
        setToolTipText( UTILMSG.OWEA_EDIT_WADL_TOOLTIP );
        setText( UTILMSG.OWEA_EDIT_WADL_LABEL );
    }

    //------------------------------------------------------------------------

    public void setWadl(String a_wsdl)
	{
		this.resPath = a_wsdl;
        setEnabled( true );
	}

    //------------------------------------------------------------------------

    private IEditorDescriptor findInternalEditorFor( String ext )
    {
        // Returns the first descriptor registered for the pattern that reports isInternal, or null
        // when there is none, including when the registry returns an empty array.
        IEditorRegistry registry = Activator.getDefault().getWorkbench().getEditorRegistry();
        IEditorDescriptor descriptors[] = registry.getEditors( ext );

        IEditorDescriptor one_internal = null;

        // search an internal descriptor ...
        for( int index = 0; index < descriptors.length; ++index )
        {
            if( descriptors[ index ].isInternal() )
            {
                one_internal = descriptors[ index ];
                break;
            }
        }

        return one_internal;
    }

    //------------------------------------------------------------------------

    @Override
    public void run()
    {
        IFile file = null;

        try
        {
            // get the resource
			file = ResourcesPlugin.getWorkspace().getRoot().getFile( Path.fromPortableString( this.resPath ) );

            // look for an internal wadl editor
            Activator.getDefault().getWorkbench().getEditorRegistry();
            // Patterns are tried in the order .wadl, .xml, .txt, and the first with any internal
            // editor wins, so a WADL file that has only external WADL editors still opens in an
            // internal XML editor if one exists.
            IEditorDescriptor one_internal = findInternalEditorFor( "*.wadl" );
            if( one_internal == null )
            {
                one_internal = findInternalEditorFor( "*.xml" );
                if( one_internal == null )
                {
                    one_internal = findInternalEditorFor( "*.txt" );
                }
            }

            // open the wadl resource
            FileEditorInput input = new FileEditorInput( file );

            IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();

            // search the default editor for the resource.
            IEditorDescriptor desc = IDE.getDefaultEditor( file );
            if( desc != null )
            {
                // An external default editor is replaced by the internal candidate; an internal
                // default editor is kept.
                if(!desc.isInternal() && one_internal != null )
                {
                    // use the internal default editor.
                    desc = one_internal;
                }
                IDE.openEditor( page, input, desc.getId() );
            }
            else if( one_internal != null )
            {
                desc = one_internal;
                IDE.openEditor( page, input, desc.getId() );
            }
            else
            {
                // With neither a default nor an internal editor, IDE.openEditor chooses the editor
                // itself and activates it.
                IDE.openEditor( page, file, true, true);
            }

        }
        catch( NullPointerException | PartInitException ex_open )
        {
            // The resolved path is logged; if the failure came before the file was resolved, an
            // empty string is logged instead.
            String file_path = file != null ? file.getFullPath().toPortableString() : "" ; //$NON-NLS-1$
            Log.log( CUIActivator.getDefault(), "RPWH0012E_UNABLE_TO_OPEN_EDITOR", file_path, ex_open ); //$NON-NLS-1$
        }
    }
}
//----------------------------------------------------------------------------
