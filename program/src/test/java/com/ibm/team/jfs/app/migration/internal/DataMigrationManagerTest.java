/*
 * Runs DataMigrationManager against a Jetty server under /jts. The server provides a discovery
 * document linking the storage, history and bulk services, and a storage iterator that returns one
 * resource per page. It also serves an Atom history feed per resource, and a bulk endpoint that
 * hands requests to BatchRequestProcessor, which answers each revision from a local handler. A
 * Recorder transformer captures each revision as one line, so a test can compare the whole
 * sequence in order. bulkAuthorizations keeps the Authorization header of every bulk call.
 */
package com.ibm.team.jfs.app.migration.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.jfs.app.migration.DataMigrationException;
import com.ibm.team.jfs.app.migration.IDataMigrationTransformer;
import com.ibm.team.jfs.app.migration.IDataMigrationTransformer2;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.repository.service.internal.util.IRequestHandler;
import com.ibm.team.repository.servlet.internal.batch.BatchRequestProcessor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 359's data migration against a team server on Jetty at 127.0.0.1: its discovery document names the
 * storage, history and bulk operations services; the storage area's iterator lists its resources a page
 * at a time, the history feed a resource's revisions, and the bulk operations service (360's batch
 * processor) answers the revisions' requests in one multipart answer.
 */
class DataMigrationManagerTest {

	/**
	 * Each service is typed by FOUNDATION plus its name and linked through the service property in
	 * DISCOVERY_NS.
	 */
	private static final String DISCOVERY_NS = "http://galbenia.net/xmlns/prod/jazz/discovery/1.0/";
	private static final String FOUNDATION = "http://galbenia.net/xmlns/foundation/1.0/";

	private static Server server;
	private static String base;
	/**
	 * Never cleared, so index 0 is the first bulk call of the whole run, whichever test made it.
	 */
	private static final List<String> bulkAuthorizations = new CopyOnWriteArrayList<>();

	/** The pages of each storage area's iterator: its resources, and the next page's number. */
	private static final Map<String, String[]> PAGES = Map.of("area1", new String[] { "a", "b" }, "area2", new String[] { "c", "a" });

	/** The revisions of each resource, newest first, and whether each is archived. */
	private static final Map<String, String[]> HISTORY = Map.of("a", new String[] { "2", "1" }, "b", new String[] { "1 archived" });

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(server, "/jts");
		context.addServlet(new ServletHolder(servlet((req, resp) -> {
			StringBuilder rdf = new StringBuilder("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' xmlns:d='" + DISCOVERY_NS + "'>");
			for (String[] service : new String[][] { { "Storage", "storage" }, { "History", "history" }, { "BulkOperations", "bulk" } })
				rdf.append("<rdf:Description><rdf:type rdf:resource='" + FOUNDATION + service[0] + "'/><d:service rdf:resource='" + base
						+ "/jts/" + service[1] + "'/></rdf:Description>");
			resp.getWriter().print(rdf.append("</rdf:RDF>"));
		})), "/discovery");
		context.addServlet(new ServletHolder(servlet((req, resp) -> {
			// The area is the path info without its leading slash. A request without a page
			// parameter gets page 0, and any page parameter gets page 1, so area1 yields a then b,
			// and area2 yields c then a.
			String[] resources = PAGES.get(req.getPathInfo().substring(1));
			int page = req.getParameter("page") == null ? 0 : 1;
			// totalResults='2' reaches the transformer as totalResources, which is why the
			// recorded lines show 1/2 and 2/2. Only the first page carries a next link, with &
			// escaped as &amp;.
			resp.getWriter().print("<sparql xmlns='http://www.w3.org/2005/sparql-results#'><results totalResults='2' itemsPerPage='1'"
					+ (page == 0 ? " next='/jts/storage" + req.getPathInfo() + "?iterate&amp;page=2'" : "") + "><result><binding name='uri'><uri>"
					+ base + "/jts/res/" + resources[page] + "</uri></binding></result></results></sparql>");
		})), "/storage/*");
		context.addServlet(new ServletHolder(servlet((req, resp) -> {
			// The resource is the last path segment of the url parameter; c has no history, so it
			// answers 404.
			String resource = req.getParameter("url").substring(req.getParameter("url").lastIndexOf('/') + 1);
			if (!HISTORY.containsKey(resource)) {
				resp.sendError(404);
				return;
			}
			StringBuilder feed = new StringBuilder("<feed xmlns='http://www.w3.org/2005/Atom'><id>h</id><title>h</title><updated>2026-01-01T00:00:00Z</updated>");
			// The feed lists revisions newest first, and each self link carries the bare number.
			// An archived revision gets inline text content instead of a src link.
			for (String revision : HISTORY.get(resource)) {
				String self = "/jts/res/" + resource + "?revision=" + revision.split(" ")[0];
				feed.append("<entry><id>" + self + "</id><title>r</title><updated>2026-01-01T00:00:00Z</updated><link rel='self' href='" + self + "'/>"
						+ (revision.endsWith("archived") ? "<content type='text'>gone</content>" : "<content src='" + self + "'/>") + "</entry>");
			}
			resp.getWriter().print(feed.append("</feed>"));
		})), "/history");
		// Answers each revision request that BatchRequestProcessor passes in. The user and date
		// headers both end in the revision number, so revision 2 reports user2 and date2, and the
		// owning context is always /jts/process/p1.
		IRequestHandler revisions = new IRequestHandler() {
			public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
				String revision = request.getParameter("revision");
				response.setContentType("text/plain");
				response.setHeader("X-Last-Modified-User", "user" + revision);
				response.setHeader("Last-Modified", "date" + revision);
				response.setHeader("X-Jazz-Owning-Context", "/jts/process/p1");
				response.getOutputStream().write(("content of " + request.getRequestURI() + "?" + request.getQueryString()).getBytes(StandardCharsets.UTF_8));
			}

			// Errors are swallowed here, so a failing part produces no extra output.
			public void handleException(HttpServletRequest request, HttpServletResponse response, int statusCode, String message, Throwable exp,
					boolean shouldLog) {
			}
		};
		context.addServlet(new ServletHolder(servlet((req, resp) -> {
			bulkAuthorizations.add(req.getHeader("Authorization"));
			new BatchRequestProcessor().process(req, resp, revisions);
		})), "/bulk");
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	/**
	 * Lets each servlet be written as a lambda that may throw IOException.
	 */
	interface Serve {
		void serve(HttpServletRequest req, HttpServletResponse resp) throws IOException;
	}

	static HttpServlet servlet(Serve serve) {
		return new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				serve.serve(req, resp);
			}
		};
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/** Writes down each revision that it is given, and answers failures as told. */
	static class Recorder implements IDataMigrationTransformer2 {
		final List<String> revisions = new CopyOnWriteArrayList<>();
		final ErrorResponse onError;

		Recorder(ErrorResponse onError) {
			this.onError = onError;
		}

		public void process(HttpResponse response, RevisionInfo info) throws IOException {
			// Strips base from both URLs so the expected lines do not depend on the port. This
			// only works because the revision URL and owning context arrive as absolute URLs, even
			// though the handler sends the context as a path.
			revisions.add(info.revisionUrl.substring(base.length()) + " id=" + info.revisionId + " creator=" + info.creator + " by=" + info.contributor
					+ " at=" + info.modified + " archived=" + info.archived + " current=" + info.currentRevision + " " + info.currentResource + "/"
					+ info.totalResources + " type=" + info.contentType + " context=" + info.owningContext.substring(base.length()) + ": "
					+ EntityUtils.toString(response.getEntity()));
		}

		/**
		 * Gives the same fixed answer to every failure, whatever the resource.
		 */
		public ErrorResponse processError(DataMigrationException failure) {
			return onError;
		}
	}

	private static DataMigrationManager manager() {
		return new DataMigrationManager(base + "/jts/discovery", new OAuthConsumerProperties("app", "appsecret"));
	}

	@Test
	void everyRevisionOfEveryResourceOfTheAreaGoesToTheTransformerOldestFirst() throws Exception {
		Recorder recorder = new Recorder(IDataMigrationTransformer2.ErrorResponse.THROW);
		manager().runMigration(recorder, "area1", null, null);
		// Worked example for area1: a's revisions come oldest first, 1 then 2, although the feed
		// lists them newest first. creator is user1 for both, while by is each revision's own
		// user, and only revision 2 is current. b's single revision is archived and not current.
		assertEquals(List.of(
				"/jts/res/a?revision=1 id=1 creator=user1 by=user1 at=date1 archived=false current=false 1/2 type=text/plain context=/jts/process/p1: content of /jts/res/a?revision=1",
				"/jts/res/a?revision=2 id=2 creator=user1 by=user2 at=date2 archived=false current=true 1/2 type=text/plain context=/jts/process/p1: content of /jts/res/a?revision=2",
				"/jts/res/b?revision=1 id=1 creator=user1 by=user1 at=date1 archived=true current=false 2/2 type=text/plain context=/jts/process/p1: content of /jts/res/b?revision=1"),
				recorder.revisions);
		// Bulk requests are signed as consumer "app" with an empty token.
		assertTrue(bulkAuthorizations.get(0).startsWith("OAuth oauth_consumer_key=\"app\", oauth_token=\"\""), bulkAuthorizations.get(0));
	}

	@Test
	void aResourceThatFailsEndsTheMigrationUnlessTheTransformerIgnoresIt() throws Exception {
		// Under THROW, c's 404 history ends the run with a DataMigrationException that names c's
		// URL and the area.
		DataMigrationException failure = assertThrows(DataMigrationException.class,
				() -> manager().runMigration(new Recorder(IDataMigrationTransformer2.ErrorResponse.THROW), "area2", null, null));
		assertEquals("Migrating resource " + base + "/jts/res/c of storage area area2 failed", failure.getMessage());
		assertEquals(base + "/jts/res/c", failure.getResourceUrl());

		Recorder ignoring = new Recorder(IDataMigrationTransformer2.ErrorResponse.IGNORE_RESOURCE);
		manager().runMigration(ignoring, "area2", null, null);
		// Under IGNORE_RESOURCE, c is skipped and the run goes on to a, whose two revisions are
		// recorded.
		assertEquals(2, ignoring.revisions.size());
		assertTrue(ignoring.revisions.get(0).startsWith("/jts/res/a?revision=1 "), ignoring.revisions.get(0));
	}
}
