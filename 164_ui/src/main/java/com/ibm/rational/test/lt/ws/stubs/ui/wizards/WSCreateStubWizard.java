/*
 * Drives a two-page wizard that builds a stub test from a WSDL file: the first page picks the
 * WSDL, the second names the .svcstub file. Leaving the first page prefills the file name from the
 * WSDL and loads the WSDL information in a progress runnable. On Finish the wizard creates the
 * test and loads the WSDL again. It then adds a stub service per SOAP binding and a stub operation
 * per WSDL operation, saves the test and opens an editor on it. The last service created stays
 * available through getStubService.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.wizards;

import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.util.StubUtils;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.behavior.webservices.util.WebServicesCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;
import com.ibm.rational.test.lt.ws.stubs.ui.WSStubsUIPlugin;
import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewFileResourceWizard;

public class WSCreateStubWizard extends BasicNewFileResourceWizard {

	// Pages
	private LocationPage    fileCreationPage;
	private WSDLSelectionPage wsdlSelectionPage;
		
	protected LTTest test; // saved at completion 
	
	/**
	 * The last SOAP service added by createServices; null until Finish has created one.
	 */
	private StubService stubServ;
	
	public WSCreateStubWizard() {
		super();
		// Lets the runnables in addWSDLs and getNextPage report progress in the wizard's own
		// progress area.
		setNeedsProgressMonitor(true);
	}
	
	/**
	 * Adds the pages to the wizard.  
	 */
	public void addPages() {
		// Order matters: getNextPage treats the WSDL page as the one before the location page and
		// feeds its selection into it.
		wsdlSelectionPage = new WSDLSelectionPage();
		addPage(wsdlSelectionPage);

		fileCreationPage = new StubLocationPage();
		addPage(fileCreationPage);
		// Restores the location page's saved dialog settings once the page is registered.
		fileCreationPage.loadDialogSettings();
	}
	
	/* 
	 *  Override from BasicNewFileResourceWizard
	 *  Sets the window title of the wizard
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setWindowTitle(STUBWIZMSG.NSW_PAGE_TITLE);
	}	
	
	public boolean canFinish() {		
		// Finish is enabled only while the location page is showing and complete, so the user has
		// to pass the WSDL page first.
		if(null != fileCreationPage && fileCreationPage.equals(getContainer().getCurrentPage()) && fileCreationPage.isPageComplete())
			return true;
		else
			return false;

	}
	
	/** This method is called when 'Finish' button is pressed in the wizard. It creates the stub test
	 * from the selected WSDL and opens it in an editor. 
	 */
	public boolean performFinish() {
		IFile file = fileCreationPage.getFile();
		// Continues only with a resolved file for which exists() returns false. Otherwise nothing
		// is created and false is returned, which keeps the wizard open.
		if ((null != file) && (!fileCreationPage.exists(STUBWIZMSG.NSW_EXISTS_TITLE, STUBWIZMSG.NSW_EXISTS_MESSAGE))) {
			test = LttestFactory.eINSTANCE.createLTTest(file.getFullPath().toOSString());
			// The test's resources object is cast to LTFeatureManager so the web services feature
			// can be recorded on the test.
			LTFeatureManager fm = (LTFeatureManager) test.getResources();
			fm.updateFeature("com.ibm.rational.test.lt.ws.feature");

			LTProperties props = LttestFactory.eINSTANCE.createLTProperties();
			// This boolean property marks the new test as a stub.
			props.setProperty("com.ibm.rational.test.lt.ws.stub", true);
			test.setProperties(props);
			
			// Any failure while loading the WSDL, building the services or saving is logged and
			// makes Finish return false, so no editor opens.
			try {   
				// create the services of the selected WSDL in the test
				List<Wsdl> wsdlList = addWSDLs(wsdlSelectionPage.getSelection());					
				Iterator<Wsdl> iter = wsdlList.iterator();
				while(iter.hasNext()) {
					Wsdl wsdl = iter.next();
					createServices(test, wsdl);
					// The test is saved after each WSDL's services are added; addWSDLs adds one
					// entry per run.
					test.save();
					
				}	
			} 
			
			
			catch (Exception e) {
				Log.log(WSStubsUIPlugin.getDefault(), "RPWK0003E_SAVING_TEST", e);
				return false;
			}
			
	
			// Open editor on new file.
			selectAndReveal(file);
			IWorkbenchWindow dw = getWorkbench().getActiveWorkbenchWindow();
			// If the editor fails to open, the error is logged and shown, but true is still
			// returned because the test is already saved.
			try {
				if (dw != null) {
					IWorkbenchPage page = dw.getActivePage();
					if (page != null) {
						IDE.openEditor(page, file, true);
					}
				}
			} catch (PartInitException e) {
				Log.log(WSStubsUIPlugin.getDefault(), "RPWK0005E_OPEN_EDITOR", e);
				openError(dw.getShell(), e);
			}
			return true;
		}
		
		return false;
	}

	
	/**
	 * Adds one StubService to the test for each binding that SOAPUtil accepts as SOAP and skips
	 * the others. The service name comes from the binding's WSDLBINDING_SERVICE_NAME property, or
	 * else the WSDL's portable path. That path is also stored as the wsdlPath property. Each
	 * service joins the test before its operations are built, and stubServ ends up on the last
	 * one.
	 */
	private void createServices(LTTest test, Wsdl wsdl) {
		// The protocol configurations from the test's web service configuration are passed down so
		// each request message is built from them.
		ProtocolConfigurationStoreManager storeMgr = LTestUtils.GetWebServiceConfiguration(test).getConfiguration().getProtocolConfigurations();
		String wsdlPath = wsdl.getResourceProxy().getPortablePath(); 
		EList<WsdlBinding> bindings = wsdl.getWsdlBinding();

		Iterator<WsdlBinding> iter = bindings.iterator();
		while (iter.hasNext()){
			WsdlBinding binding = iter.next();
			if (SOAPUtil.isSOAPCase(binding) ){ 
				String serviceName = UtilsSimpleProperty.getSimpleProperty(binding.getSimpleProperty(), "WSDLBINDING_SERVICE_NAME");
				if (serviceName == null) serviceName = wsdlPath;
				StubService service = StubUtils.createDefaultStubService();
				service.setName(serviceName);
				service.setProperty("wsdlPath", wsdlPath);
				test.getElements().add(service);
				createOperations(storeMgr, service, binding);
				stubServ = service;
			}
		}
	}
	
	/**
	 * Every port of every operation registers its call URL as an endpoint of the service. Only the
	 * first port of each operation builds a StubOperation. For it, the code makes a request with a
	 * call envelope and sets HTTP, then adds a default case holding one default response with the
	 * method-return envelope.
	 */
	protected void createOperations(ProtocolConfigurationStoreManager storeMgr, 
			StubService service, 
			WsdlBinding binding) {
		EList<WsdlOperation> operations = binding.getWsdlOperation();
		Iterator<WsdlOperation> iter = operations.iterator();
		while (iter.hasNext()){
			WsdlOperation operation = iter.next();
			EList<WsdlPort> ports = operation.getWsdlPort();
			boolean isFirst = true; // only create first child
			Iterator<WsdlPort> iter2 = ports.iterator();
			while (iter2.hasNext()){
				WsdlPort port = iter2.next();
				service.addEndpoint(port.getWsdlCallUrl());
				if (isFirst) {
					isFirst = false;
					// An operation lacking an input or an output message gets endpoints but no
					// stub operation.
					if ((port.getWsdlOperation().getIn() != null) && (port.getWsdlOperation().getOut() != null)) {
						Request msg = 
							DataModelCreationUtil.createMessageCall(port, storeMgr);
						XmlContent content = MessageUtil.getXmlContentIfExist(msg);				
						XmlElement envelope = EnvelopeCreationUtil.createEnveloppeForMethodCall(port.getWsdlOperation());
						// The XML content of the new request receives the generated call envelope.
						content.setXmlElement(envelope);
						msg.setSelectedProtocol("HTTP");
						StubOperation stubOperation = StubUtils.createDefaultStubOperation();
						stubOperation.setName(port.getWsdlOperation().getName());
						stubOperation.setCall(msg);
						// Adaptations are created for the operation once its call is set, and for
						// the response once its returned envelope is set.
						WebServicesCreationUtil.createRPTAdaptations(stubOperation);
						service.getElements().add(stubOperation);
						StubCase stubCase = StubUtils.createDefaultStubCase();
						stubCase.setName(STUBACTMSG.DEFAULT_CASE);
						stubOperation.getElements().add(stubCase);
						StubResponse stubResponse = StubUtils.createDefaultStubResponse();
						stubResponse.setName(STUBACTMSG.DEFAULT_RESPONSE);
						Response returned = stubResponse.getReturned();
						XmlContent returnedContent = MessageUtil.getXmlContentIfExist(returned);
						XmlElement returnedEnvelope = null;
						if (port.getWsdlOperation().getOut() == null) {
							returnedEnvelope = EnvelopeCreationUtil.createDefaultEmptyEnveloppe(false);
						} else {
							returnedEnvelope = EnvelopeCreationUtil.createEnveloppeForMethodReturn(port.getWsdlOperation());
						}
						// The returned envelope is put into the XML content of the response's
						// returned message.
						returnedContent.setXmlElement(returnedEnvelope);
						WebServicesCreationUtil.createRPTAdaptations(stubResponse);
						stubCase.getElements().add(stubResponse);
						// Both models are saved only after the whole operation, case and response
						// tree is attached, response first.
						stubResponse.saveModel();
						stubOperation.saveModel();						
					}				
				}
			}
		}
	}

		
	
	/**
	 * Runs a forked, cancelable operation in the wizard container that gets the WSDL information
	 * container for the chosen file and collects its Wsdl. The list is final so the runnable can
	 * fill it, and it is read only after run returns. Failures in the runnable reach performFinish
	 * as InvocationTargetException or InterruptedException.
	 */
	private List<Wsdl> addWSDLs(final IFile wsdlFile) throws Exception {
		final List<Wsdl> wsdls = new ArrayList<Wsdl>();
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
				// Two work units: one before the lookup and one after it.
				pm.beginTask(STUBWIZMSG.NSW_PROGRESS_TASK, 2);
				pm.worked(1);
				IResource res = wsdlFile;
				pm.subTask(res.getName());
				WSDLInformationContainer container = 
					WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(res, pm);
				wsdls.add(container.getWsdl());
				pm.worked(1);
				pm.done();
			}
		};
		
		getContainer().run(true, true, runnable);
		
		return wsdls;
	}
	
	/**
	 * Shows an editor-open failure by binding the exception message, or an empty string when there
	 * is none, into the message template. If the exception's status wraps a CoreException, an
	 * ErrorDialog shows that nested status. Otherwise a plain error box is used.
	 */
	private void openError(Shell shell, PartInitException e) {
        String title = STUBWIZMSG.NSW_ERROR_OPEN_EDITOR_TITLE;
        String msg = e.getMessage();
        String message = NLS.bind(STUBWIZMSG.NSW_ERROR_OPEN_EDITOR, new String[] { msg == null ? "" : msg }); //$NON-NLS-1$
        IStatus status = e.getStatus();
        if (status != null && status.getException() instanceof CoreException) {
            CoreException nested = (CoreException) status.getException();
            if (nested != null) {
                ErrorDialog.openError(shell, title, message, nested.getStatus());
                return;
            }
        }
        MessageDialog.openError(shell, title, message);
    }

	
/**
 * Returns the last SOAP stub service created by performFinish, or null if Finish created none.
 */
public StubService getStubService(){
	return stubServ;
}

/**
 * Gets the next page as usual. When leaving the WSDL page with a file selected, it also prefills
 * the location page and loads that file's WSDL information container in a forked, cancelable
 * runnable. Load errors here are ignored, and performFinish loads the WSDL again.
 */
public IWizardPage getNextPage(IWizardPage page) {
	IWizardPage p =  super.getNextPage(page);
	if(page.equals(wsdlSelectionPage)) {
		final IFile file = ((WSDLSelectionPage)page).getSelection();
		if(null != file) {
			// Example: /proj/wsdl/Bank.wsdl gives Bank, which setFileName then wraps in the
			// suggested-name template.
			String name = file.getFullPath().removeFileExtension().lastSegment();
			fileCreationPage.setFileName(name);
			
			// Load the WSDL
			final IFile wsdlFile = file;
			IRunnableWithProgress runnable = new IRunnableWithProgress() {
				public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
					pm.beginTask(STUBWIZMSG.NSW_PROGRESS_TASK, 1);
					WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(wsdlFile, pm);
					pm.worked(1);
					pm.done();
				}
			};
			
			try {
				getContainer().run(true, true, runnable);
			} catch(Exception e) { 
				/* errors while loading the WSDL are ignored here */ 
			}
		}
	}
	return p;
}

}
