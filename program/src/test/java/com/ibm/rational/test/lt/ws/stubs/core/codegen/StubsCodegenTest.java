package com.ibm.rational.test.lt.ws.stubs.core.codegen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.http.model.IHTTPElementConstants;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;

/**
 * The stubs' code generation on the load test code generation (codegen.lttest): its preferences
 * generate the tests of the stub feature, with the elements of all load tests and its own extension
 * set's model reader; its element adapter makes the model elements of the stubs' types and leaves
 * the others to the load test's adapter. (The script definition and translator wait for the
 * workspace's WSDL store: see README.) A feature's value is checked against the registered
 * features: in the workbench.
 */
@Tag("eclipse")
class StubsCodegenTest {

	private static LTFeature feature(String value) {
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue(value);
		return feature;
	}

	@Test
	void thePreferencesGenerateTheTestsOfTheStubFeature() throws Exception {
		StubsExtensionPreferences prefs = new StubsExtensionPreferences();
		assertSame(prefs, prefs.supportsFeatures(Arrays.asList(feature("com.ibm.rational.test.lt.feature.http"), feature("com.ibm.rational.test.lt.ws.stub")))); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(prefs.supportsFeatures(Arrays.asList(feature("com.ibm.rational.test.lt.feature.http")))); //$NON-NLS-1$
		assertNull(prefs.supportsFeatures((List) Arrays.asList("com.ibm.rational.test.lt.ws.stub"))); //$NON-NLS-1$

		assertEquals(StubsExtensionPreferences.EXT_TYPE_WS, prefs.getModelReaderType());
		assertArrayEquals(IHTTPElementConstants.LOAD_TEST_TYPES, prefs.getSupportedModelElementTypes());
		assertThrows(CodegenException.class, () -> prefs.createCodegenRequest(null, "stub", null)); //$NON-NLS-1$
	}

	@Test
	void theAdapterMakesTheModelElementsOfTheStubsTypes() {
		WsStubsElementAdapter adapter = new WsStubsElementAdapter();
		StubService service = StubsFactory.eINSTANCE.createStubService();
		IModelElement element = adapter.getAdapterFor(service, StubService.class.getName());
		assertEquals(IWsStubsElementConstants.TYPE_STUBSERVICE, element.getType());
		assertSame(service, element.getContentAsObject());
		StubCaseEquals equals = StubsFactory.eINSTANCE.createStubCaseEquals();
		assertEquals(IWsStubsElementConstants.TYPE_STUBCASE_EQUALS, adapter.getAdapterFor(equals, StubCaseEquals.class.getName()).getType());

		LTTransaction transaction = LttestFactory.eINSTANCE.createLTTransaction();
		element = adapter.getAdapterFor(transaction, LTTransaction.class.getName());
		assertEquals(LTTransaction.class.getName(), element.getType());
		assertSame(transaction, element.getContentAsObject());
	}
}
