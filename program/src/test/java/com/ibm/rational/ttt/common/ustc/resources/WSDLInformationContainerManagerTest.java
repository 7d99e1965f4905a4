/*
 * Runs against the workspace's WSDL store singleton. Each test writes the same two-operation WSDL
 * into its own project. The first test asks the manager for the file's container and checks the
 * parsed binding, its operations, and each operation's port and call URL. It then checks that the
 * manager returns the same instance with or without creation, that the model store file exists,
 * and that a copy beside the WSDL reads back with the same name and portable path. The second test
 * deletes the WSDL and polls until the store drops it and removes the copy.
 */
package com.ibm.rational.ttt.common.ustc.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The workspace's WSDL store (276), as its plug-in starts it in the workbench: a WSDL file of a
 * project is read into the store, saved in the model stores and copied beside the WSDL; deleting
 * the file drops it from the store.
 */
@Tag("eclipse")
public class WSDLInformationContainerManagerTest {

	/**
	 * An RPC binding over HTTP transport with two operations: place, with input and output, and
	 * cancel, with input only. Both are served by the single OrderSoap port of OrderService.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:tns='urn:orders' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders' name='Orders'>"
			+ "<message name='OrderIn'><part name='id' type='xsd:string'/></message>"
			+ "<message name='OrderOut'><part name='status' type='xsd:string'/></message>"
			+ "<portType name='OrderPort'>"
			+ "<operation name='place'><input message='tns:OrderIn'/><output message='tns:OrderOut'/></operation>"
			+ "<operation name='cancel'><input message='tns:OrderIn'/></operation></portType>"
			+ "<binding name='OrderBinding' type='tns:OrderPort'><soap:binding style='rpc' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>"
			+ "<operation name='place'><soap:operation soapAction='urn:place'/><input><soap:body use='literal' namespace='urn:orders'/></input>"
			+ "<output><soap:body use='literal' namespace='urn:orders'/></output></operation>"
			+ "<operation name='cancel'><soap:operation soapAction=''/><input><soap:body use='literal' namespace='urn:orders'/></input></operation>"
			+ "</binding>"
			+ "<service name='OrderService'><port name='OrderSoap' binding='tns:OrderBinding'><soap:address location='http://127.0.0.1:8080/orders'/></port></service>"
			+ "</definitions>";

	/**
	 * Creates and opens the project when needed, then creates orders.wsdl in it. Creating a file
	 * that already exists fails in the Eclipse resources API, so each test passes a different
	 * project name.
	 */
	private static IFile wsdlFile(String project) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		if (!p.exists())
			p.create(null);
		p.open(null);
		IFile file = p.getFile("orders.wsdl");
		// The force flag is true, so the file is written even if the workspace is out of sync with
		// the disk.
		file.create(new ByteArrayInputStream(WSDL.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	@Test
	void aWsdlOfTheWorkspaceIsReadIntoTheStoreWithItsServiceAndOperations() throws Exception {
		IFile file = wsdlFile("WsdlStoreRead");
		WSDLInformationContainerManager manager = WSDLInformationContainerManager.getInstance();

		// This lookup creates and registers the container, since the store has none for a new
		// file.
		WSDLInformationContainer container = manager.getWSDLInformationContainerFor(file, null);

		assertNotNull(container);
		assertEquals("/WsdlStoreRead/orders.wsdl", container.getWsdl().getResourceProxy().getPortablePath());
		WsdlBinding binding = (WsdlBinding) container.getWsdl().getWsdlBinding().get(0);
		List<String> operations = new ArrayList<>();
		for (Object o : binding.getWsdlOperation()) {
			WsdlOperation operation = (WsdlOperation) o;
			operations.add(operation.getName());
			WsdlPort port = (WsdlPort) operation.getWsdlPort().get(0);
			assertEquals("OrderSoap", port.getName());
			assertEquals("http://127.0.0.1:8080/orders", port.getWsdlCallUrl());
		}
		// The binding's operation order is not relied on, so the names are sorted before the
		// comparison.
		operations.sort(null);
		assertEquals(List.of("cancel", "place"), operations);
		// Both later lookups must return the very same object, which shows the first call stored
		// the container rather than building it anew each time.
		assertSame(container, manager.getWSDLInformationContainerForWithoutCreation(file));
		assertSame(container, manager.getWSDLInformationContainerFor(file, null));
		assertTrue(ModelStoresLoadSaveManager.getFileFor(container).isFile());
		// The copy is located from the WSDL's portable workspace path.
		IFile copy = EMFWSUtil.getWsdlModelIntoEMFWSFromWdslPath(file.getFullPath().toPortableString());
		assertTrue(copy.exists());
		WSDLInformationContainer read = EMFWSUtil.getFirstContainerFromFile(copy);
		assertEquals(container.getWsdl().getName(), read.getWsdl().getName());
		assertEquals("/WsdlStoreRead/orders.wsdl", read.getWsdl().getResourceProxy().getPortablePath());
	}

	@Test
	void aDeletedWsdlLeavesTheStoreWithItsCopy() throws Exception {
		IFile file = wsdlFile("WsdlStoreDelete");
		WSDLInformationContainerManager manager = WSDLInformationContainerManager.getInstance();
		assertNotNull(manager.getWSDLInformationContainerFor(file, null));
		// The copy's handle is taken before deletion because it is looked up from the WSDL's path.
		IFile copy = EMFWSUtil.getWsdlModelIntoEMFWSFromWdslPath(file.getFullPath().toPortableString());

		// The loop below waits at most 200 × 50 ms = 10 s, leaving early once both the store entry
		// and the copy are gone. The asserts after it then fail if either is still there.
		file.delete(true, null);

		// the store forgets the WSDL, then deletes its copy
		for (int i = 0; i < 200 && (manager.getWSDLInformationContainerForWithoutCreation(file) != null || copy.exists()); i++)
			Thread.sleep(50);
		assertNull(manager.getWSDLInformationContainerForWithoutCreation(file));
		assertFalse(copy.exists());
	}
}
