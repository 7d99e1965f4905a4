/*
 * Applies transforms contributed by the adapters plug-in to in-memory HTTP tests and then undoes
 * them. Each response carries a Content-Type header and raw content bytes, and the SlvAdapter's
 * unTransformData encodes XML into those bytes. The tests expect the transformer to decode only
 * the responses whose type the transform takes and to record the transform id on them. They also
 * expect it to report an implied rule file, leave already transformed bodies alone, turn unknown
 * ids into error statuses, and restore the original bytes on undo.
 */
package com.ibm.rational.test.lt.datatransform.testgen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.provider.datatransform.adapters.DataTransformException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.SlvAdapter;

/** The data transforms that the adapters plug-in contributes, applied to a generated test. */
@Tag("eclipse")
class DataTransformerTest {

	/**
	 * A new instance per test method gives each case its own empty test model.
	 */
	private final LTTest test = LttestFactory.eINSTANCE.createLTTest("/dt/transformed.testsuite");

	/**
	 * Builds one page with one request whose response has the given Content-Type and content
	 * bytes; the empty content string is what the transform replaces with decoded text.
	 */
	private HTTPResponse response(String contentType, byte[] content) {
		HTTPPage page = HttpFactory.eINSTANCE.createHTTPPage();
		HTTPRequest request = HttpFactory.eINSTANCE.createHTTPRequest();
		request.setUri("/service");
		HTTPResponse response = HttpFactory.eINSTANCE.createHTTPResponse();
		HTTPResponseHeader type = HttpFactory.eINSTANCE.createHTTPResponseHeader();
		type.setName("Content-Type");
		type.setValue(contentType);
		response.getHeaders().add(type);
		response.setContent("");
		response.getContentData().setBytes(content);
		request.setResponse(response);
		page.getElements().add(request);
		test.getElements().add(page);
		return response;
	}

	@Test
	void transformsTheBodiesThatATransformTakes() throws Exception {
		SlvAdapter encoder = new SlvAdapter();
		// The encoder is set for the msbin1 Content-Type before it encodes the XML into the
		// response bytes.
		encoder.mustDoWithProperty("Content-Type", "application/msbin1");
		HTTPResponse binary = response("application/msbin1", (byte[]) encoder.unTransformData("<a>x</a>"));
		HTTPResponse html = response("text/html", "<p>x</p>".getBytes(StandardCharsets.UTF_8));

		// The registry's instance, found by the encoder's id, is the one the transformer runs.
		IDataTransform transform = AdapterHandler.getInstance().getAdapterForId(encoder.getId());
		assertTrue(AdapterHandler.getInstance().getIDataTransformList(false).contains(transform));
		Set<File> implied = new HashSet<File>();
		// Transforms are named by id; implied collects the rule files the run implies.
		IStatus status = DataTransformer.getInstance().transformData(test, null, List.of(transform.getId()), new NullProgressMonitor(), implied);

		assertTrue(status.isOK(), status.toString());
		assertEquals("<a>x</a>", binary.getContent());
		assertEquals(transform.getId(), binary.getTransformID());
		// The text/html response is not one this transform takes, so its content stays as it was.
		assertEquals("<p>x</p>", html.getContent());
		assertEquals(1, implied.size());
		// Exactly one implied file, an slv rule set holding no rules.
		assertTrue(RuleSetFactory.INSTANCE.load(new FileInputStream(implied.iterator().next()), "slv").getRules().isEmpty());

		// A second run over the same test must leave the decoded body as it is.
		DataTransformer.getInstance().transformData(test, null, List.of(transform.getId()), new NullProgressMonitor(), implied);
		assertEquals("<a>x</a>", binary.getContent(), "a transformed body is transformed once");
	}

	@Test
	void reportsTransformsThatAreNotThere() {
		// Looking up an unknown id throws, but transformData reports it as an error status with an
		// error child instead of throwing.
		assertThrows(DataTransformException.class, () -> AdapterHandler.getInstance().getAdapterForId("no.such.transform"));
		IStatus status = DataTransformer.getInstance().transformData(test, null, List.of("no.such.transform"), new NullProgressMonitor(), new HashSet<File>());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(IStatus.ERROR, status.getChildren()[0].getSeverity());
		assertTrue(status.getChildren()[0].getMessage().startsWith("RPTX0005E"), status.getChildren()[0].getMessage());
	}

	@Test
	void undoesTheTransformsOfATest() throws Exception {
		SlvAdapter encoder = new SlvAdapter();
		byte[] bytes = (byte[]) encoder.unTransformData("<a>x</a>");
		HTTPResponse binary = response("application/msbin1", bytes);
		IDataTransform transform = AdapterHandler.getInstance().getAdapterForId(encoder.getId());
		List<CBActionElement> changed = new ArrayList<CBActionElement>();
		// This overload takes the transform itself and lists each element it changed.
		DataTransformer.getInstance().transformData(test, transform, new NullProgressMonitor(), changed);
		assertEquals(List.of(binary), changed);
		assertEquals("<a>x</a>", binary.getContent());

		changed.clear();
		// Undo works on the whole test; it clears the transform id and puts the encoded bytes
		// back.
		IStatus status = DataTransformer.getInstance().unTransformData(test, new NullProgressMonitor(), changed);
		assertTrue(status.isOK(), status.toString());
		assertEquals(List.of(binary), changed);
		assertNull(binary.getTransformID());
		assertArrayEquals(bytes, binary.getContentData().getBytes());
	}
}
