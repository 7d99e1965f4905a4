/*
 * Checks that the algorithm-by-port block, given a WSDL, finds each port's incoming information by
 * the alias of the security configuration that port names. The test writes a WSDL with one service
 * and one port to a temporary file, loads it, and builds an information container from it. The
 * block reaches that container through an editor whose getSecurityModel is overridden. A fresh
 * port is found under the default configuration's alias. Once its alias is renamed to one that
 * names no configuration in the container, the lookup returns null.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlLoaderUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

/**
 * The security editor's tab of the algorithms by port, on its WSDL: which port uses which security
 * configuration, as the configuration blocks find it through their parent chain.
 */
public class AlgorithmByPortBlockTest {

	@Test
	public void thePortsBoundToADefinedConfigurationAreFoundByItsAlias(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("orders.wsdl");
		// The WSDL has one message, one port type with a single cancel operation, and an RPC SOAP
		// binding whose transport is the HTTP id taken from WsdlBinding. Because each list holds
		// one entry, the navigation below can take element 0 of each.
		Files.write(file, ("<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
				+ " xmlns:tns='urn:orders' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders' name='Orders'>"
				+ "<message name='OrderIn'><part name='id' type='xsd:string'/></message>"
				+ "<portType name='OrderPort'><operation name='cancel'><input message='tns:OrderIn'/></operation></portType>"
				+ "<binding name='OrderBinding' type='tns:OrderPort'><soap:binding style='rpc' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>"
				+ "<operation name='cancel'><soap:operation soapAction=''/><input><soap:body use='literal' namespace='urn:orders'/></input></operation>"
				+ "</binding>"
				+ "<service name='OrderService'><port name='OrderSoap' binding='tns:OrderBinding'><soap:address location='http://localhost:8080/orders'/></port></service>"
				+ "</definitions>").getBytes(StandardCharsets.UTF_8));
		Wsdl wsdl = WsdlLoaderUtil.createWsdl(file.toString(), null).wsdl;
		final WSDLInformationContainer container = (WSDLInformationContainer) DataModelCreationUtil.createWSDLInformationContainer(wsdl);
		// The anonymous editor supplies only the security model. createControl returns null
		// because the test builds no widgets.
		WSFormBlock editor = new WSFormBlock(null) {
			@Override
			public WSDLInformationContainer getSecurityModel() {
				return container;
			}

			@Override
			public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
				return null;
			}
		};
		// The block finds the container through the editor passed here, so setInput must come
		// after the editor can answer getSecurityModel.
		WSSEAlgorithmByPortBlock block = new WSSEAlgorithmByPortBlock(editor);
		block.setInput(wsdl);
		WsdlPort port = (WsdlPort) ((WsdlOperation) ((WsdlBinding) wsdl.getWsdlBinding().get(0)).getWsdlOperation().get(0)).getWsdlPort().get(0);

		// assertSame requires the very object held by the port, not an equal copy.
		assertSame(port.getIn(), block.getWsdlPortConfBindings().getWSDLPortInformation("DEFAULTCONFIGURATION"));

		// The alias is changed on the port's information in place, with no notification to the
		// block, and the lookup by the new name is expected to find nothing.
		port.getIn().setSecurityOperationAliasName("removed");
		assertNull(block.getWsdlPortConfBindings().getWSDLPortInformation("removed"));
	}
}
