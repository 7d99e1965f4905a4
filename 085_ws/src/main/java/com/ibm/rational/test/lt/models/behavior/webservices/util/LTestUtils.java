package com.ibm.rational.test.lt.models.behavior.webservices.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.impl.WebServiceConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;

/**
 * Helpers on the web-service elements of a test: the test that holds an element, the test's file
 * and its web-service configuration, the message element that an element adapts.
 */
public class LTestUtils {

	private LTestUtils() {
	}

	/** @return the test that holds the element, null when none does */
	public static LTTest GetTest(EObject element) {
		return LTTestUtil.getParentTest(element);
	}

	/** @return the workspace file of the test: its own resource's, else its test suite's (a test opened in the editor) */
	public static IFile getResource(LTTest test) {
		return EMFExtract.getWorkspaceFile((test.eResource() != null ? test.eResource() : ((EObject) test.getTest()).eResource()).getURI());
	}

	/** @return the workspace file at the URI, null when it is none */
	public static IFile toFile(org.eclipse.emf.common.util.URI uri) {
		return EMFExtract.getWorkspaceFile(uri);
	}

	/**
	 * @return the web-service configuration among the test's options; a new one, with the default
	 *         stores, is added to them when the test has none
	 */
	@SuppressWarnings("unchecked")
	public static WebServiceConfiguration GetWebServiceConfiguration(LTTest test) {
		for (Object o : test.getOptions()) {
			if (o instanceof WebServiceConfiguration && ((WebServiceConfiguration) o).getConfiguration() != null)
				return (WebServiceConfiguration) o;
		}
		WebServiceConfiguration conf = new WebServiceConfigurationImpl();
		conf.setConfiguration(DataModelCreationUtil.createRPTWebServiceConfiguration());
		test.getOptions().add(conf);
		return conf;
	}

	/**
	 * @return the WSDL operation of the stub operation that holds the element (or is it): the
	 *         operation of the WSDL port that its call was made from, null when the call names no
	 *         port of the workspace's WSDLs
	 */
	public static WsdlOperation GetWsdlOperation(CBActionElement element) {
		while (element != null && !(element instanceof StubOperation))
			element = element.getParent();
		Request call = element == null ? null : ((StubOperation) element).getCall();
		if (call == null || !(call.getMessageTransformation() instanceof SoapMessageTransformation))
			return null;
		String portId = ((SoapMessageTransformation) call.getMessageTransformation()).getWsdlPortId();
		WsdlPort port = WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlPortById(portId);
		return port == null ? null : port.getWsdlOperation();
	}

	/** @return the message element that the element adapts */
	public static IElementReferencable getIElementReferencable(RPTAdaptation adaptation) {
		return adaptation.getReferencedElement();
	}
}
