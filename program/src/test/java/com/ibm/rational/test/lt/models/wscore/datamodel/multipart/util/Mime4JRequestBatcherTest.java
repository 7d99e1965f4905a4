/*
 * Checks the multipart OData batch that Mime4JRequestBatcher builds from an array of requests and
 * that Mime4jSerializer writes out as text. Each request becomes an application/http part. With
 * the change-set flag on, the POST and DELETE sit inside a nested change set whose parts carry
 * Content-ID 1 and 2, while the GET stands alone. With the flag off there is no change set and no
 * Content-ID. A request whose URL can't be parsed makes batchAll throw MalformedURLException.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.multipart.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.MalformedURLException;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

/**
 * The client's OData batch call: the body made of the history's calls, queries on their own,
 * each run of changes in a change set whose parts are numbered.
 */
class Mime4JRequestBatcherTest {

	/**
	 * Builds a default call and then overwrites its HTTP alias's URL and method and its body, so
	 * each part differs only in those three values.
	 */
	private static Request call(String method, String url, String body) {
		Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
		HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
		alias.setUrl(url);
		alias.setHttpMethod(method);
		// Clears the default contents so that the text set next is the only body.
		request.getContents().clear();
		MessageUtil.setTextContent(request, body);
		// An empty body gets no Content-Type header, so the GET's request line is followed
		// directly by the blank line.
		if (body.length() > 0)
			alias.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("Content-Type", "application/json"));
		return request;
	}

	@Test
	void queriesStandAloneAndChangesGoInNumberedChangeSets() throws Exception {
		Request[] calls = { call("GET", "http://127.0.0.1/odata/People", ""), call("POST", "http://127.0.0.1/odata/People", "{\"n\":1}"),
				call("DELETE", "http://127.0.0.1/odata/People(2)", "") };
		// The batch boundary is passed in quotes, yet the delimiters checked below are "--batch
		// 1", without them.
		String text = Mime4jSerializer.serialize(Mime4JRequestBatcher.batchAll(calls, null, "\"batch 1\"", "cs_1", true));

		assertTrue(text.startsWith("--batch 1\r\n"), text);
		assertTrue(text.trim().endsWith("--batch 1--"), text);
		assertTrue(text.contains("GET http://127.0.0.1/odata/People HTTP/1.1\r\n\r\n"), text);
		assertTrue(text.contains("boundary=cs_1"), text);
		int post = text.indexOf("POST http://127.0.0.1/odata/People HTTP/1.1\r\nContent-Type: application/json\r\n\r\n{\"n\":1}");
		int delete = text.indexOf("DELETE http://127.0.0.1/odata/People(2) HTTP/1.1");
		// The change set's opening and closing delimiters enclose both the POST and the DELETE, in
		// the order of the input array.
		assertTrue(text.indexOf("--cs_1") < post && post < delete && delete < text.indexOf("--cs_1--"), text);
		// Content-ID 1 comes before the POST and 2 after it, so the numbering counts the change
		// set's parts from one.
		assertTrue(text.indexOf("Content-ID: 1") < post && text.indexOf("Content-ID: 2") > post, text);
		// The -1 limit keeps trailing empty pieces, so the piece count minus one equals the
		// occurrences: one part for each of the three calls.
		assertEquals(3, text.split("Content-Type: application/http", -1).length - 1, text);

		String flat = Mime4jSerializer.serialize(Mime4JRequestBatcher.batchAll(calls, null, "b", "c", false));
		assertTrue(!flat.contains("--c") && !flat.contains("Content-ID"), flat);
		// "no url" can't be parsed as a URL, and the exception comes out of batchAll itself.
		assertThrows(MalformedURLException.class,
				() -> Mime4JRequestBatcher.batchAll(new Request[] { call("GET", "no url", "") }, null, "b", "c", false));
	}
}
