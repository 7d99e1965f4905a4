/*
 * Starts one embedded Jetty server on a loopback port with two contexts: /jts serves a root
 * services document and whatever Atom feed FEEDS holds for the request path, and /app is an echo
 * application behind ServerRenameFilter. The filter is built from a temporary properties file that
 * names the /jts mappings feed and rename status URLs, and from a mapping service stub that points
 * at the root services document. Each test first stores its feeds in FEEDS and then requests them,
 * either through the filtered application or by calling the URL mapping factory and service
 * directly on the same URLs.
 */
package com.ibm.team.jfs.app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.jpimapping.internal.IInitializerJPIMappingService;
import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent;
import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent.RenameStatus;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingException;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingServiceFactory;
import com.ibm.team.jfs.app.util.urlmapping.internal.URLMappingService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The team server's rename filter (359) in front of an application on a Jetty server at 127.0.0.1, which
 * also serves the JTS's URL mapping feed and root services document that the filter reads.
 */
class ServerRenameFilterTest {

	/**
	 * Namespace given to the Mappings element in every generated entry, so its RenameStatus and
	 * Mapping children are read as the mapping service expects.
	 */
	private static final String FOUNDATION = "http://galbenia.net/xmlns/foundation/1.0/";

	/**
	 * Keyed by path info under /jts. It is concurrent because Jetty's request threads read it
	 * while test threads write it.
	 */
	private static final Map<String, String> FEEDS = new ConcurrentHashMap<>();

	private static Server server;
	private static String base;

	/**
	 * Builds an Atom feed with one entry per status. Entry i gets id urn:event:i and an updated
	 * time that rises with i, and every entry maps the same old and new URLs. For example,
	 * feed("COMPLETED", "IN_PROGRESS") gives a completed urn:event:0 and a newer urn:event:1 in
	 * progress. With no statuses the feed has no entries.
	 */
	static String feed(String... statuses) {
		StringBuilder feed = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>mappings</title><id>urn:feed</id>");
		for (int i = 0; i < statuses.length; i++)
			feed.append("<entry><id>urn:event:").append(i).append("</id><title>rename</title><updated>2026-01-0").append(i + 1)
					.append("T00:00:00Z</updated><content type=\"application/xml\"><jfs:Mappings xmlns:jfs=\"").append(FOUNDATION)
					.append("\"><jfs:RenameStatus>").append(statuses[i]).append("</jfs:RenameStatus><jfs:Mapping><jfs:MappingSource>")
					.append("https://old.example/jts</jfs:MappingSource><jfs:MappingTarget>https://new.example/jts")
					.append("</jfs:MappingTarget></jfs:Mapping></jfs:Mappings></content></entry>");
		return feed.append("</feed>").toString();
	}

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		server.setHandler(contexts);
		ServletContextHandler jts = new ServletContextHandler(contexts, "/jts");
		jts.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				String path = req.getPathInfo();
				if ("/rootservices".equals(path)) {
					resp.setContentType("application/rdf+xml");
					// The AppServerRenameStatus resource points back into /app at /renameProgress,
					// which the first test expects the filter to let through during a rename.
					resp.getWriter().print("<rdf:Description xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
							+ " xmlns:jfs=\"http://galbenia.net/xmlns/prod/jazz/jfs/1.0/\"><jfs:AppServerRenameStatus rdf:resource=\""
							+ base + "/app/renameProgress\"/></rdf:Description>");
				} else if (FEEDS.containsKey(path)) {
					// The content type follows the path suffix, so /page.html comes back as
					// text/html, which the factory is expected to refuse.
					resp.setContentType(path.endsWith("html") ? "text/html" : "application/atom+xml");
					resp.getWriter().print(FEEDS.get(path));
				} else {
					// Paths with no stored feed, such as /none, answer 404.
					resp.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
			}
		}), "/*");
		ServletContextHandler app = new ServletContextHandler(contexts, "/app");
		app.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// Echoes "application " plus the path info, so a test can tell that a request got
				// past the filter.
				resp.getWriter().print("application " + req.getPathInfo());
			}
		}), "/*");
		// The file is created before start but written after it, because both URLs need the port
		// that start binds.
		File event = File.createTempFile("mappingEvent", ".properties");
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
		Files.write(event.toPath(), ("absoluteUrlMappingServiceUrl=" + base + "/jts/mappings\nserverRenameStatusUrl=" + base
				+ "/jts/renameStatus\n").getBytes(StandardCharsets.UTF_8));
		// The filter covers every plain REQUEST dispatch under /app. Its stub reports the mapping
		// service as initialized and builds the root services URL from base each time it is asked.
		app.addFilter(new FilterHolder(new ServerRenameFilter(event, new IInitializerJPIMappingService() {
			public boolean isJPIMappingServiceInitialized() {
				return true;
			}

			public String getRootServicesUrl() {
				return base + "/jts/rootservices";
			}
		})), "/*", EnumSet.of(DispatcherType.REQUEST));
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Asserts the status first. It then reads the input stream below 400 and the error stream
	 * otherwise, because HttpURLConnection's getInputStream throws for error statuses.
	 */
	private static String get(String path, int status) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		assertEquals(status, connection.getResponseCode());
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void whileTheRenameRunsOnlyItsStatusAndTheRootServicesReachTheApplication() throws Exception {
		// The newest entry is IN_PROGRESS, so the rename counts as running even though the older
		// one completed.
		FEEDS.put("/mappings", feed("COMPLETED", "IN_PROGRESS"));

		// Any other application path is expected to get a 503 page that links to the
		// serverRenameStatusUrl from the properties file.
		String page = get("/app/service/items", 503);
		assertTrue(page.contains("being renamed") && page.contains("href=\"" + base + "/jts/renameStatus\""), page);
		// Both the status path named in the root services document and the root services path
		// itself still reach the echo servlet.
		assertEquals("application /renameProgress", get("/app/renameProgress", 200));
		assertEquals("application /rootservices", get("/app/rootservices", 200));
	}

	@Test
	void theMappingFeedIsCompleteOnlyWhenEveryEventIsCompleted() throws Exception {
		FEEDS.put("/done", feed("COMPLETED", "COMPLETED"));
		FEEDS.put("/failed", feed("COMPLETED", "ERROR"));
		FEEDS.put("/page.html", feed("COMPLETED"));

		// Every entry is COMPLETED, so the answer is true. An ERROR entry makes it false. An HTML
		// content type raises an exception whose message names that type, and a 404 feed raises
		// one too.
		assertTrue(URLMappingServiceFactory.areAllRenameEventsAreCompleted(base + "/jts/done"));
		assertFalse(URLMappingServiceFactory.areAllRenameEventsAreCompleted(base + "/jts/failed"));
		assertTrue(assertThrows(URLMappingException.class, () -> URLMappingServiceFactory.areAllRenameEventsAreCompleted(base + "/jts/page.html"))
				.getMessage().contains("text/html"));
		assertThrows(URLMappingException.class, () -> URLMappingServiceFactory.areAllRenameEventsAreCompleted(base + "/jts/none"));
	}

	@Test
	void theMappingEventsAreReadNewestFirstAndAnEntryWithoutMappingsRefusesTheFeed() throws Exception {
		FEEDS.put("/events", feed("NOT_STARTED", "IN_PROGRESS"));

		// Reads the feed from its URI, with null as the second constructor argument.
		List<IURLMappingEvent> events = new URLMappingService(URI.create(base + "/jts/events"), null).getAllUrlMappingEvents();

		// urn:event:1 has the later updated time, so it comes first and carries the IN_PROGRESS
		// status.
		assertEquals(List.of("urn:event:1", "urn:event:0"), events.stream().map(IURLMappingEvent::getId).toList());
		assertEquals(RenameStatus.IN_PROGRESS, events.get(0).getRenameStatus());
		assertEquals(List.of(new URIPair("https://old.example/jts", "https://new.example/jts")), events.get(1).getUrlMappings());
		// The greedy pattern strips each entry's single Mapping element and leaves an empty
		// Mappings. The constructor that takes the feed text must then refuse the whole feed.
		assertThrows(URLMappingException.class, () -> new URLMappingService(feed("COMPLETED").replaceAll("<jfs:Mapping>.*</jfs:Mapping>", "")));
	}
}
