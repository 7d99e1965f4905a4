/*
 * Opens in an editor the WSDL document behind a web service request, or a WSDL given directly. Two
 * setters feed it: setWsdl supplies the document, while setRequest supplies a request whose SOAP
 * transformation names a WSDL port in the shared WSDL store. run uses the direct document first;
 * otherwise it walks from port to operation to binding to document. It then resolves the
 * document's resource proxy to a workspace IFile and opens it, preferring an internal editor, and
 * logs any failure to open.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

//----------------------------------------------------------------------------

public class OpenWsdlEditorAction extends Action
{
    private Request request;
    private Wsdl wsdl;

    //------------------------------------------------------------------------

    public OpenWsdlEditorAction()
    {
        super();
        setImageDescriptor( CIMG.GetImageDescriptor( POOL.OBJ16, "wsdl_obj.gif") ); //$NON-NLS-1$
        setEnabled( false );
        setToolTipText( UTILMSG.OWEA_EDIT_WSDL_TOOLTIP );
        setText( UTILMSG.OWEA_EDIT_WSDL_LABEL );
    }

    //------------------------------------------------------------------------

    public void setRequest(Request a_request)
    {
        // Clearing wsdl first means the latest setRequest replaces an earlier setWsdl, while a
        // setWsdl made afterwards still takes precedence over the request in run.
        wsdl = null;
        request = a_request;
        // The action is enabled only for a non-null request that MessageUtil classifies as
        // web-service related; any other request leaves it disabled.
        setEnabled( request != null && MessageUtil.isA_WS_RELATEDMESSAGE( request ) );
    }

    public void setWsdl(Wsdl a_wsdl)
	{
        wsdl = a_wsdl;
        // This enables the action even for a null argument; run then falls back to the request, or
        // returns if there is none.
        setEnabled( true );
	}

    private WsdlPort getWsdlPort(String wsdlPortId)
    {
        // The id is looked up in the WSDL store of the shared WSDLInformationContainerManager; a
        // null id yields null without touching the store.
        WsdlPort port = null;

        if(null != wsdlPortId)
        {
            WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
            port = store.getWsdlPortById(wsdlPortId);
        }

        return port;
    }


    //------------------------------------------------------------------------

    @Override
    public void run()
    {
		Wsdl a_wsdl = wsdl;
		if( a_wsdl == null )
		{
			if( this.request == null )
			{
				return;
			}
			// The request's transformation is read as a SoapMessageTransformation, whose port id
			// links back into the WSDL store.
			SoapMessageTransformation info = (SoapMessageTransformation) request.getMessageTransformation();
			WsdlPort port = getWsdlPort(info.getWsdlPortId());
			if( port == null )
			{
				// If the request's port is not in the store, there is nothing to open, so run ends
				// silently.
				return;
			}
            a_wsdl = port.getWsdlOperation().getWsdlBinding().getWsdl();
        }
		if( a_wsdl == null )
			return;
        IFile file = null;

        try
        {
            // get the resource
            ResourceProxy proxy = a_wsdl.getResourceProxy();

            // look for an internal wsdl editor
            IEditorRegistry registry = Activator.getDefault().getWorkbench().getEditorRegistry();
            // Unlike the WADL action, there is no fallback to other patterns: only editors
            // registered for .wsdl are searched, and the first internal one wins.
            IEditorDescriptor descriptors[] = registry.getEditors( "*.wsdl" );
            IEditorDescriptor one_internal = null;
            for( int index = 0; index < descriptors.length; ++index )
            {
                if( descriptors[ index ].isInternal() )
                {
                    one_internal = descriptors[ index ];
                    break;
                }
            }

            IEclipseResourceResolver resolver = (IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver();

            // The resolver maps the document's resource proxy to its workspace resource, which is
            // cast to IFile to build the editor input.
            file = (IFile) resolver.getResource( proxy );

            // open the wsdl resource
            FileEditorInput input = new FileEditorInput( file );

            IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();

            // search the default editor for the resource.
            IEditorDescriptor desc = IDE.getDefaultEditor( file );
            if( desc != null )
            {
                if( !desc.isInternal() && one_internal != null )
                {
                    // use the internal default editor.
                    desc = one_internal;
                }
                IDE.openEditor( page, input, desc.getId() );
            }
            else
            {
                // When the file has no default editor, IDE.openEditor chooses one itself, even if
                // an internal .wsdl editor was found above.
                IDE.openEditor( page, file, true, true);
            }

        }
        catch( NullPointerException | PartInitException ex_open )
        {
            // The file path is logged if the file was resolved; otherwise an empty string is
            // logged.
            String file_path = file != null ? file.getFullPath().toPortableString() : "" ; //$NON-NLS-1$
            Log.log( CUIActivator.getDefault(), "RPWH0012E_UNABLE_TO_OPEN_EDITOR", file_path, ex_open ); //$NON-NLS-1$
        }
    }
}
//----------------------------------------------------------------------------
