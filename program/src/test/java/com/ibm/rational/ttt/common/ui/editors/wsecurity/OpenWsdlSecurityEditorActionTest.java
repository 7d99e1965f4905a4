/*
 * Writes a one-port RPC WSDL into a workspace project and loads its model through the container
 * manager. It then builds a SOAP request that names the port only by its unique ID, and checks
 * that the action finds the WSDL file behind that ID. The action is enabled only once the request
 * carries such a transformation, and running it leaves the security editor active on that file.
 * All UI work runs in syncExec; any failure is stored and rethrown unchanged on the test thread.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

/**
 * The client's call block, WSDL page and navigator open the security editor on a WSDL: the one
 * named, or the one whose port a SOAP request calls.
 */
@Tag("eclipse")
public class OpenWsdlSecurityEditorActionTest {

	/**
	 * One binding with one operation and one port, so the get(0) calls below pick the only element
	 * in each list.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:tns='urn:stock' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:stock' name='Stock'>"
			+ "<message name='In'><part name='id' type='xsd:string'/></message>"
			+ "<portType name='StockPort'><operation name='quote'><input message='tns:In'/></operation></portType>"
			+ "<binding name='StockBinding' type='tns:StockPort'><soap:binding style='rpc' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>"
			+ "<operation name='quote'><soap:operation soapAction='urn:quote'/><input><soap:body use='literal' namespace='urn:stock'/></input></operation></binding>"
			+ "<service name='StockService'><port name='StockSoap' binding='tns:StockBinding'><soap:address location='http://127.0.0.1:8080/stock'/></port></service>"
			+ "</definitions>";

	@Test
	void opensTheSecurityEditorOfTheWsdlOfARequestsPort() throws Throwable {
		// The project is created only when missing and is always opened, so reruns reuse it.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("WsdlSecurityAction");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("stock.wsdl");
		file.create(new ByteArrayInputStream(WSDL.getBytes(StandardCharsets.UTF_8)), true, null);
		// Parses the workspace file into its model container; the WSDL model below is taken from
		// this container.
		WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);
		WsdlBinding binding = (WsdlBinding) container.getWsdl().getWsdlBinding().get(0);
		// The port is reached through the operation's port list, not through the service element.
		WsdlPort port = (WsdlPort) ((WsdlOperation) binding.getWsdlOperation().get(0)).getWsdlPort().get(0);
		Request request = MessageFactory.eINSTANCE.createRequest();
		SoapMessageTransformation soap = MessageFactory.eINSTANCE.createSoapMessageTransformation();
		// The request holds only the port's unique ID string; the action must map that ID back to
		// the WSDL file.
		soap.setWsdlPortId(port.getUniqueID());
		request.setMessageTransformation(soap);

		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				OpenWsdlSecurityEditorAction action = new OpenWsdlSecurityEditorAction(null);
				// A bare request with no message transformation gives no port, so the action stays
				// disabled.
				action.setRequest(MessageFactory.eINSTANCE.createRequest());
				assertFalse(action.isEnabled());
				action.setRequest(request);
				assertTrue(action.isEnabled());
				// Running the action is expected to leave the opened editor as the active one on
				// the page.
				action.run();
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IEditorPart editor = page.getActiveEditor();
				// The message names the editor that is actually active if it is not a
				// WSSecurityEditor.
				assertTrue(editor instanceof WSSecurityEditor, String.valueOf(editor));
				assertEquals(file, ((WSSEditorInput) editor.getEditorInput()).getWsdlFile());
				// Closed without saving so that no editor or unsaved state is carried into later
				// tests.
				page.closeEditor(editor, false);
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		// Rethrown as-is; the method declares Throwable for this.
		if (failure.get() != null)
			throw failure.get();
	}
}
