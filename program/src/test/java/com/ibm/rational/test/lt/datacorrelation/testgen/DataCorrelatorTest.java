/*
 * Exercises the data correlator on HTTP tests built in memory. Each case appends pages holding one
 * request and its response to the instance's test model, then runs either automatic correlation
 * over the whole test or the manual locator calls the editor makes. It then inspects the
 * substituters placed on requests or post-data chunks and the harvesters hosted by the request
 * whose response holds the value. The harvest helper replays a harvester's regular expression and
 * occurrence on a text, showing which value it would extract at run time.
 */
package com.ibm.rational.test.lt.datacorrelation.testgen;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.http.HTTPProtoAdapter;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/**
 * Automatic data correlation of HTTP tests, through the adapter that the plug-in contributes.
 */
@Tag("eclipse")
public class DataCorrelatorTest {

	/**
	 * JUnit Jupiter makes a new instance for each test method, so every case starts from an empty
	 * test model.
	 */
	private final LTTest test = LttestFactory.eINSTANCE.createLTTest("/dc/correlated.testsuite");

	/**
	 * Requests are appended in call order, which is the order in which the correlator sees
	 * responses before later requests.
	 */
	private HTTPRequest exchange(String uri, String responseContent) {
		HTTPPage page = HttpFactory.eINSTANCE.createHTTPPage();
		HTTPRequest request = HttpFactory.eINSTANCE.createHTTPRequest();
		request.setMethod("GET");
		request.setUri(uri);
		HTTPResponse response = HttpFactory.eINSTANCE.createHTTPResponse();
		response.setContent(responseContent);
		request.setResponse(response);
		page.getElements().add(request);
		test.getElements().add(page);
		return request;
	}

	/**
	 * Calls find once per occurrence, so occurrence counts from 1 and the harvester's
	 * occurrence-th match gives group 1; fewer matches fail the assertion.
	 */
	private static String harvest(CorrelationHarvester h, String text) {
		Matcher m = Pattern.compile(h.getRegEx()).matcher(text);
		for (int i = 0; i < h.getOccurrence(); i++) {
			assertTrue(m.find());
		}
		return m.group(1);
	}

	@Test
	void correlatesResponseValueIntoLaterRequest() {
		// The token is the second hidden input, so a harvester that simply took the first hidden
		// value would extract "x".
		String form = "<form action=\"/home\"><input type=\"hidden\" name=\"other\" value=\"x\"><input type=\"hidden\" name=\"token\" value=\"a1b2c3\"></form>";
		HTTPRequest login = exchange("/login", form);
		HTTPRequest home = exchange("/home?token=a1b2c3&page=7", "<p>welcome</p>");

		DataCorrelator.getInstance().correlateAll(test);

		assertEquals(1, home.getSubstituters().size(), "page=7 is in no response");
		Substituter sub = home.getSubstituters().get(0);
		assertEquals("token", sub.getName());
		assertEquals("req_uri", sub.getSubstitutedAttribute());
		// The offset is within the URI: "/home?token=" is 12 characters, so the substituter covers
		// offset 12, length 6.
		assertEquals("a1b2c3", home.getUri().substring(sub.getOffset(), sub.getOffset() + sub.getLength()));
		assertTrue(sub.isEncode());
		CorrelationHarvester ref = (CorrelationHarvester) sub.getDataSource();
		// The reference sits on the earlier request, not on its response object.
		assertEquals(1, login.getDataSources().size(), "the request hosts the references of its response");
		assertSame(ref, login.getDataSources().get(0));
		assertTrue(ref.getConsumers().contains(sub));
		assertEquals("resp_content", ref.getHarvestedAttribute());
		assertEquals("a1b2c3", harvest(ref, form));
		// With the value changed to zz9 the regex still extracts it, so the expression does not
		// embed the recorded value; replace maps the result back for the comparison.
		assertEquals("a1b2c3", harvest(ref, form.replace("a1b2c3", "zz9")).replace("zz9", "a1b2c3"));
	}

	@Test
	void harvestsFromHeadersAndFormBodiesWithDecodedValues() {
		// The response holds the decoded "a b", while the request body below holds it encoded as
		// a%20b.
		HTTPRequest first = exchange("/start", "{\"q\": \"a b\"}");
		HTTPResponseHeader location = HttpFactory.eINSTANCE.createHTTPResponseHeader();
		location.setName("Location");
		location.setValue("/next?sid=S42");
		first.getResponse().getHeaders().add(location);
		HTTPRequest post = exchange("/search", "");
		post.setMethod("POST");
		HTTPPostData body = HttpFactory.eINSTANCE.createHTTPPostData();
		post.setHttpPostData(body);
		// The body is set as bytes, and the correlator places its substituters on the body's first
		// chunk.
		body.setData("sid=S42&q=a%20b".getBytes(StandardCharsets.UTF_8), "UTF-8");

		DataCorrelator.getInstance().correlateAll(test);

		HTTPPostDataChunk chunk = body.getHttpPostDataChunk().get(0);
		assertEquals(2, chunk.getSubstituters().size());
		Substituter sid = chunk.getSubstituters().get(0), q = chunk.getSubstituters().get(1);
		assertEquals("req_content", sid.getSubstitutedAttribute());
		// A header reference names its header by id in the harvested attribute.
		assertEquals("resp_hdr_" + location.getId(), ((CorrelationHarvester) sid.getDataSource()).getHarvestedAttribute());
		// The q value only matches after a%20b is decoded to "a b".
		assertEquals("a b", ((CorrelationHarvester) q.getDataSource()).getHarvestedString());
		assertEquals("a b", harvest((CorrelationHarvester) q.getDataSource(), "{\"q\": \"a b\"}"));
	}

	@Test
	void leavesValuesThatNoEarlierResponseHoldsWhole() {
		// 1234 appears here only inside 1234x, and 99 appears after "n = ", giving the name n.
		HTTPRequest first = exchange("/a", "<a href=\"/b?id=1234x\">x</a> n = 99");
		HTTPRequest second = exchange("/b?id=1234&n=99", "<a href=\"/c?k=late\">");
		HTTPRequest third = exchange("/c?other=late", "");

		DataCorrelator.getInstance().correlateAll(test);

		assertTrue(second.getSubstituters().size() == 1 && "n".equals(second.getSubstituters().get(0).getName()),
				"1234 stands only inside 1234x; 99 follows its name n");
		// The later response holds late under the name k, while the request names it other, so
		// nothing is substituted.
		assertTrue(third.getSubstituters().isEmpty(), "late follows the name k, not other");
		// Only the reference for n is kept; the reference that the second response would offer for
		// late is used by no substituter.
		assertEquals(1, first.getDataSources().size(), "unused references are dropped");
		assertTrue(second.getDataSources().isEmpty());
	}

	@Test
	void refusesSitesOutsideSubstitutionAndReferenceHosts() {
		LTComment comment = CommonFactory.eINSTANCE.createLTComment();
		comment.setCommentText("x=1");
		test.getElements().add(comment);
		// Locates "1" at offset 2, length 1, of "x=1" in a comment, which hosts neither
		// substituters nor references.
		DCStringLocator inComment = new DCStringLocator(comment, 2, 1, "1", "commentText", null, false);
		assertThrows(DCException.class, () -> DataCorrelator.getInstance().addSubstituter(inComment));
		assertThrows(DCException.class, () -> DataCorrelator.getInstance().addHarvester(inComment));
	}

	@Test
	void correlatesByHandInTheEditorAndRemovesTheCorrelation() throws Exception {
		String page = "<input name=\"token\" value=\"a1b2c3\">";
		HTTPRequest login = exchange("/login", page);
		HTTPRequest home = exchange("/home?token=a1b2c3&page=7", "");
		DataCorrelator dc = DataCorrelator.getInstance();
		// Same site as automatic correlation finds: offset 12, length 6 of the URI.
		DCStringLocator site = http(new DCStringLocator(home, 12, 6, "a1b2c3", "req_uri", null));
		assertTrue(dc.canSubstitute(site).contains(HTTPProtoAdapter.class.getName()));
		assertEquals("token", dc.getDPColName(site), "the value's name in the query string");
		// The offset comes from indexOf so the locator covers exactly the value inside the
		// response text.
		DCStringLocator ref = http(new DCStringLocator(login, page.indexOf("a1b2c3"), 6, "a1b2c3", "resp_content", null));
		assertEquals(page, ref.getPropString());
		assertTrue(dc.canHarvest(ref).contains(HTTPProtoAdapter.class.getName()));
		// findRegex builds the reference's expression and checkValidRegex checks it before the
		// data string is read.
		ref.findRegex();
		ref.checkValidRegex();
		assertEquals("a1b2c3", ref.getDataString());
		CorrelationHarvester harvester = dc.addHarvester(ref);
		Substituter sub = dc.addCorrelation(site, harvester);
		assertSame(harvester, sub.getDataSource());

		List<Object> asked = new ArrayList<Object>();
		// The callback records each object it is asked about and returns true, allowing each
		// deletion.
		dc.unCorrelateAll(test, new IDCCallBack() {
			public boolean beforeDelete(Substituter s) {
				asked.add(s);
				return true;
			}

			public boolean beforeDelete(DataSource ds) {
				asked.add(ds);
				return true;
			}
		}, new NullProgressMonitor());
		// The substituter is asked about before the harvester it uses.
		assertEquals(List.of(sub, harvester), asked);
		assertTrue(home.getSubstituters().isEmpty() && login.getDataSources().isEmpty());
	}

	@Test
	void checksTheRegularExpressionOfAReference() {
		// In "id=1; id=22; other", "1" sits at offset 3 and "22" at offset 9.
		HTTPRequest login = exchange("/login", "id=1; id=22; other");
		DCStringLocator ref = http(new DCStringLocator(login, 3, 1, "1", "resp_content", null));
		ref.setRegex("id=\\d+");
		assertThrows(DCException.class, ref::checkValidRegex, "no group");
		ref.setRegex("id=(\\d+");
		assertThrows(DCException.class, ref::checkValidRegex, "invalid");
		ref.setRegex("nothing=(\\d+)");
		assertThrows(DCException.class, ref::checkValidRegex, "found nowhere");
		ref.setRegex("id=(\\d+)");
		// Occurrence 5 exceeds the two matches; the check brings it down to the last match, 2, at
		// offset 9 ("id=1; id=" is 9 characters).
		ref.setOcc(5);
		assertDoesNotThrow(ref::checkValidRegex);
		assertEquals(2, ref.getOcc(), "two matches: the last one");
		assertEquals("22", ref.getDataString());
		assertEquals(9, ref.getBeginOffset());
	}

	/** The locator of the HTTP handler, as the editor sets it once the user has picked a handler. */
	public static DCStringLocator http(DCStringLocator locator) {
		// The handler is the adapter's class name, the same name that canSubstitute and canHarvest
		// return.
		locator.setHandler(HTTPProtoAdapter.class.getName());
		return locator;
	}
}
