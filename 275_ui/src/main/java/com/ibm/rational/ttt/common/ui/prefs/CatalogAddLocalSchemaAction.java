/*
 * JFace action that lets the user pick workspace schema files and appends a reference for each one
 * that loads to a catalog working copy supplied by the caller. run turns each chosen file into a
 * workspace-kind XSDReference and passes it to checkAddSchemaFile. That method resolves the schema
 * inside a progress dialog through SchemaTargetNamespaceRunnable, then reads the runnable's
 * result. A loaded schema adds the reference to the catalog; otherwise an error box names the
 * path. When resolve fails, the exception is logged and the result stays null, so the error box is
 * shown.
 */
package com.ibm.rational.ttt.common.ui.prefs;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.AddResourceDialog;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.wizards.transport.Messages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.xsd.XSDSchema;

/**
 * The Action is used to add an XML schema with a local file path,
 * the caller has to give a working copy of a XSDCatalog.
 */
public class CatalogAddLocalSchemaAction extends Action {
	
	/**
	 * Parent shell for the dialogs this action opens.
	 */
	private Shell shell;
    
    /**
     * The caller's working copy; references are added to it directly.
     */
    protected XSDCatalog catalog;

    /**
     * A null catalog is rejected here so checkAddSchemaFile can add to it without a check.
     */
    protected CatalogAddLocalSchemaAction(Shell shell, XSDCatalog workingCopyCatalog) {
        super(IPRFMSG.XSDCP_ADD);
        
        if (workingCopyCatalog==null) {
            throw new IllegalArgumentException("null catalog");
        }
        this.shell=shell;
        catalog=workingCopyCatalog;
       
    }
    
    protected Shell getShell() {
    	return shell;
    }

    @Override
    public void run() {
    	AddResourceDialog dialog = new AddResourceDialog(getShell(), WImportUtil.XSD_FILES, true);
    	if(dialog.open() == Window.OK){
    		Object[] res = dialog.getResult();
    		// Only IFile results are used and other selected objects are ignored; each file is
    		// loaded and added in turn.
    		for(int i=0; i<res.length;i++){
    			if (res[i] instanceof IFile) {
    				IFile file = (IFile)res[i];
    				XSDReference ref = XsdFactory.eINSTANCE.createXSDReference();
    		        // The portable full workspace path is stored with the workspace path kind.
    		        ref.setPath(file.getFullPath().toPortableString());
    		        ref.setPathKind(XSDPathKind.WORKSPACE_LITERAL);
    		        checkAddSchemaFile(new SchemaTargetNamespaceRunnable(ref));
    	        }
    		}
    	}
    }
    
    /**
     * Called once per reference with a fresh runnable, so the result reflects only this load.
     */
    protected void checkAddSchemaFile(SchemaTargetNamespaceRunnable runnable) {
    	
    	try {
			// fork=true runs the load off the UI thread and cancelable=true offers a cancel
			// button; run returns only after the runnable ends, so getSchema below sees its
			// result.
			new ProgressMonitorDialog(getShell()).run(true, true, runnable);
		} catch (InvocationTargetException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		} catch (InterruptedException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		
		// A null schema covers both a failed load and a resolve that produced nothing.
		XSDSchema schema = runnable.getSchema();
		
		if (schema!=null) {
			catalog.getReferences().add(runnable.getReference());
		} else {
			MessageBox box = new MessageBox(getShell());
			box.setText(Messages.XSDCP_SCHEMA_ERROR);
			box.setMessage(NLS.bind(Messages.XSDCP_LOAD_ERROR_MSG, runnable.getReference().getPath()));
			box.open();
		}
    }
    
    /**
     * Resolves the reference's schema and copies its target namespace onto the reference, keeping
     * the schema in result for the caller to read after run.
     */
    protected static class SchemaTargetNamespaceRunnable implements IRunnableWithProgress {
    	protected XSDReference ref;
    	protected XSDSchema result;
    	
    	public SchemaTargetNamespaceRunnable(XSDReference ref) {
    		this.ref = ref;
    	}
    	
		/**
		 * Total work -1 gives an indeterminate progress bar; any exception is wrapped in
		 * InvocationTargetException for the dialog, and done() runs either way.
		 */
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			monitor.beginTask(Messages.XSDCP_LOADING_SCHEMA, -1);
			try {
				result = XSDReferenceResolver.getInstance().resolve(ref, true);
				ref.setTargetNamespace(result.getTargetNamespace());
			} catch (Exception e) {
				throw new InvocationTargetException(e);
			} finally {
				monitor.done();
			}
		}
		
		public XSDSchema getSchema() {
			return result;
		}
		
		public XSDReference getReference() {
			return ref;
		}
		
	}
    
}
