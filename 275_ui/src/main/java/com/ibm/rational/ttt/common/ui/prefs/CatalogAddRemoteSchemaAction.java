/*
 * JFace action that adds remote schemas by URL to a catalog working copy supplied by the caller.
 * run asks for URLs in a dialog and hands them to runBatch, which can also be called directly.
 * Each URL becomes an HTTP-kind XSDReference that checkAddSchemaFile loads in its own progress
 * dialog, one after another. A reference is added to the catalog only when its schema loads;
 * otherwise an error box names the URL. SchemaTargetNamespaceRunnable performs the load and
 * records the schema's target namespace on the reference.
 */
package com.ibm.rational.ttt.common.ui.prefs;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.ttt.common.ui.dialogs.RemoteSchemaSelectionDialog;
import com.ibm.rational.ttt.common.ui.wizards.transport.Messages;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.xsd.XSDSchema;

public class CatalogAddRemoteSchemaAction extends Action {
    
	private Shell shell;
    
    protected XSDCatalog catalog;

    /**
     * A null catalog is rejected here so later additions need no check.
     */
    public CatalogAddRemoteSchemaAction(Shell shell, XSDCatalog workingCopyCatalog) {
        super(IPRFMSG.XSDCP_ADD_EXTERNAL);
        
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
    	RemoteSchemaSelectionDialog dialog = new RemoteSchemaSelectionDialog(getShell());
    	if (dialog.open()==Window.OK) {
    		URL[] urls = dialog.getSchemaURLs();
    		runBatch(urls);
    	}
    }
    
    /**
     * urls must be non-null, and an empty array adds nothing; each URL is fully handled, including
     * any error box, before the next one starts.
     */
    public void runBatch(URL[] urls) {
    	for (int i=0; i<urls.length; i++) {
	    	URL url = urls[i];
	    		XSDReference ref = XsdFactory.eINSTANCE.createXSDReference();
	    		// toExternalForm stores the whole URL string as the path, which the error message
	    		// shows again on failure.
	    		ref.setPath(url.toExternalForm());
	    		ref.setPathKind(XSDPathKind.HTTP_LITERAL);
	    		checkAddSchemaFile(new SchemaTargetNamespaceRunnable(ref));
	     }
    }
    
    protected void checkAddSchemaFile(SchemaTargetNamespaceRunnable runnable) {
    	
    	try {
			// Blocks until the load finishes, running it on a worker thread with a cancel button.
			new ProgressMonitorDialog(getShell()).run(true, true, runnable);
		} catch (InvocationTargetException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		} catch (InterruptedException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		
		XSDSchema schema = runnable.getSchema();
		
		// Only a loaded schema adds the reference; a failed load leaves the catalog unchanged and
		// reports the URL.
		if (schema!=null) {
			catalog.getReferences().add(runnable.getReference());
		} else {
			MessageBox box = new MessageBox(getShell());
			box.setText(Messages.XSDCP_SCHEMA_ERROR);
			box.setMessage(NLS.bind(Messages.XSDCP_LOAD_ERROR_MSG, runnable.getReference().getPath()));
			box.open();
		}
    }
    
    protected static class SchemaTargetNamespaceRunnable implements IRunnableWithProgress {
    	protected XSDReference ref;
    	protected XSDSchema result;
    	
    	public SchemaTargetNamespaceRunnable(XSDReference ref) {
    		this.ref = ref;
    	}
    	
		/**
		 * Indeterminate progress (-1); exceptions are wrapped for the dialog, and done() always
		 * runs.
		 */
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			monitor.beginTask(Messages.XSDCP_LOADING_SCHEMA, -1);
			try {
				result = XSDReferenceResolver.getInstance().resolve(ref, true);
				// A null result leaves the namespace unset, and the caller reports it as a load
				// failure.
				if (result!=null) {
					ref.setTargetNamespace(result.getTargetNamespace());
				}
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
