package com.ibm.rational.test.lt.codegen.ws.lang;

import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.utils.util.Base64Util;
import com.ibm.rational.test.lt.ws.stubs.core.codegen.WsStubsScriptDefinition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The web-service part of a test's code generation: the WSDL files that the test's services use,
 * which go with the test's data so that they can be deployed where the test runs.
 */
public class WsCodegenUtils {

	private WsCodegenUtils() {
	}

	/** @return a store holding copies of the WSDL containers of the store that the test's services use */
	@SuppressWarnings("unchecked")
	public static WSDLStore filterStore(WSDLStore store, LTTest test) {
		WSDLStore filtered = (WSDLStore) DatamodelFactory.eINSTANCE.createWSDLStore();
		for (ResourceProxy wsdl : getWsdls(test)) {
			WSDLInformationContainer container = store == null ? null : store.getWsdlInformationContainerFor(wsdl);
			if (container != null)
				filtered.getWSDLInformationContainer().add(EcoreUtil.copy(container));
		}
		return filtered;
	}

	/**
	 * Adds the WSDL files that the test's services use to the test's data: each file as an entry of
	 * its own (its content in Base64) and, under "<test id>ResourceMap", the map (serialized, in
	 * Base64) of each file's workspace path to its entry.
	 */
	public static void addDeployableFiles(LTTest test, WSDLStore store, WsStubsScriptDefinition def,
			RPTWebServiceConfiguration configuration, boolean forStubs) throws ConfigurationException, IOException, CoreException {
		String testID = test.getId();
		HashMap<String, String> resources = new HashMap<String, String>();
		for (ResourceProxy wsdl : getWsdls(test)) {
			String path = wsdl.getPortablePath();
			if (path == null || resources.containsKey(path))
				continue;
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
			if (!file.exists())
				continue;
			String entry = "wsdl" + resources.size(); //$NON-NLS-1$
			try (InputStream in = file.getContents(true)) {
				def.createFileDataEntry(testID, entry, Base64Util.getStringContent(in.readAllBytes()));
			}
			resources.put(path, entry);
		}
		ByteArrayOutputStream map = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(map)) {
			out.writeObject(resources);
		}
		def.createFileDataEntry(testID, testID + "ResourceMap", Base64Util.getStringContent(map.toByteArray())); //$NON-NLS-1$
	}

	/** @return the WSDL resources of the test's stub services, each once */
	private static List<ResourceProxy> getWsdls(LTTest test) {
		Set<String> paths = new LinkedHashSet<String>();
		List<ResourceProxy> wsdls = new ArrayList<ResourceProxy>();
		for (Object o : test.getElements()) {
			if (o instanceof StubService) {
				ResourceProxy wsdl = ((StubService) o).getWsdl();
				if (wsdl != null && paths.add(wsdl.getPortablePath()))
					wsdls.add(wsdl);
			}
		}
		return wsdls;
	}
}
