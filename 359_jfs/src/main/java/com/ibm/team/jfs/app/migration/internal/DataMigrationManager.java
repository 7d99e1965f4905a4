/*
 * Migrates every resource of a storage area by handing each revision of each resource to a
 * caller-supplied transformer. startMigration finds the storage service through the discovery
 * helper, asks it to iterate the area, and keeps the first page in an IteratorToken; runMigration
 * processes that page and then follows NEXT links page by page. For each resource,
 * processIteratorResult reads its history feed, fetches the revisions in bulk multipart POST
 * batches, and passes each part response with a RevisionInfo to the transformer. Each request goes
 * through executeHttpRequest, which adds the OAuth header and enforces one expected status.
 * Failures become DataMigrationException, routed through processError when the transformer is an
 * IDataMigrationTransformer2.
 */
package com.ibm.team.jfs.app.migration.internal;

import com.ibm.team.jfs.app.discovery.Discovery;
import com.ibm.team.jfs.app.discovery.IDiscoveryHelper;
import com.ibm.team.jfs.app.discovery.IServiceResource;
import com.ibm.team.jfs.app.discovery.IServiceResourceProperty;
import com.ibm.team.jfs.app.http.HttpInternalServerErrorException;
import com.ibm.team.jfs.app.http.client.JazzHttpClient;
import com.ibm.team.jfs.app.http.entity.multipart.HttpRequestPart;
import com.ibm.team.jfs.app.http.entity.multipart.HttpRequestPartBody;
import com.ibm.team.jfs.app.http.entity.multipart.IResponsePartDescriptor;
import com.ibm.team.jfs.app.http.entity.multipart.MultiRequestEntity;
import com.ibm.team.jfs.app.http.entity.multipart.MultiResponseEntityParser;
import com.ibm.team.jfs.app.http.util.HttpParseUtil;
import com.ibm.team.jfs.app.http.util.HttpResponseUtil;
import com.ibm.team.jfs.app.http.util.UriUtil;
import com.ibm.team.jfs.app.migration.DataMigrationException;
import com.ibm.team.jfs.app.migration.IDataMigrationManager;
import com.ibm.team.jfs.app.migration.IDataMigrationTransformer;
import com.ibm.team.jfs.app.migration.IDataMigrationTransformer2;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthHelper;
import com.ibm.team.jfs.app.query.results.IQueryResults;
import com.ibm.team.jfs.app.query.results.QueryResult;
import com.ibm.team.jfs.app.query.results.QueryResultsFactory;
import com.ibm.team.jfs.app.util.nls.NLS;
import com.sun.syndication.feed.atom.Content;
import com.sun.syndication.feed.atom.Entry;
import com.sun.syndication.feed.atom.Feed;
import com.sun.syndication.feed.atom.Link;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.WireFeedInput;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.HeaderGroup;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * The HTTP client is static and shared by all instances; the discovery helper, OAuth consumer and
 * bulk part limit belong to each instance.
 */
public class DataMigrationManager implements IDataMigrationManager {

	// ---------------------------------------------------------------------
	// Types
	// ---------------------------------------------------------------------

	private static class IteratorToken implements IIteratorToken {
		
		/**
		 * Carries the state from startMigration to runMigration; runMigration casts the token back
		 * to this class, so only tokens made here can be passed in.
		 */
		public final IDataMigrationTransformer transformer;
		public final String storageAreaName;
		public final OAuthAccessToken accessToken;
		/**
		 * runMigration reads the total count and the first NEXT link from these results.
		 */
		public IQueryResults queryResults;
		/**
		 * runMigration sets this to null once the first page is processed, so calling it again
		 * with the same token does not process those results a second time.
		 */
		public List<QueryResult> firstPageResults;
		
		public IteratorToken(
				IDataMigrationTransformer transformer,
				String storageAreaName,
				OAuthAccessToken accessToken,
				IQueryResults queryResults,
				List<QueryResult> firstPageResults)
		{
			this.transformer = transformer;
			this.storageAreaName = storageAreaName;
			this.accessToken = accessToken;
			this.queryResults = queryResults;
			this.firstPageResults = firstPageResults;
		}
	}
	
	// ---------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------

	private static final String EMPTY = new String();
	
	/**
	 * When this system property is set, its value is sent as the size parameter of the iterator
	 * request; when unset, no size is sent.
	 */
	private static final String TEST_PAGE_SIZE_PROPERTY = "com.ibm.team.jfs.app.migration.test.pagesize";
	
	/**
	 * One client for every instance and every request made by this class.
	 */
	private static final JazzHttpClient httpClient = new JazzHttpClient();
	
	/**
	 * Passed to the OAuth helper in place of a null access token.
	 */
	private static final OAuthAccessToken TWO_LEGGED_ACCESS_TOKEN = new OAuthAccessToken(EMPTY, EMPTY);
	
	/**
	 * An X-Jazz-Owning-Context value equal to this marker is passed to the transformer as it is,
	 * not made absolute.
	 */
	private static final String PUBLIC_CONTEXT = "_PUBLIC_CONTEXT";
	
	/**
	 * Caps the number of revision GETs in one bulk request; for example 1200 history entries with
	 * the default 500 go out as batches of 500, 500 and 200.
	 */
	private static final String MAX_BULK_REQUEST_PARTS_PROPERTY = "com.ibm.team.jfs.app.migration.maxBulkRequestCount";
	private static final int MAX_BULK_REQUEST_PARTS_DEFAULT = 500;
	
	/**
	 * In seconds; getSocketTimeoutMs turns it into milliseconds, and when set it overrides both
	 * the normal and the bulk default.
	 */
	private static final String SOCKET_TIMEOUT_PROPERTY = "com.ibm.team.jfs.app.migration.socketTimeoutSeconds";
	private static final int SOCKET_TIMEOUT_DEFAULT = 300;
	
	/**
	 * Bulk requests carry up to maxBulkRequestParts revisions, so their default timeout is four
	 * times the 300 seconds used for single requests.
	 */
	private static final int BULK_SOCKET_TIMEOUT_DEFAULT = 1200;
	
	// ---------------------------------------------------------------------
	// Variables
	// ---------------------------------------------------------------------

	private static final Log LOG = LogFactory.getLog(DataMigrationManager.class);
	
	/**
	 * Resolved once in the constructor and used for every service lookup in getServiceUrl.
	 */
	private final IDiscoveryHelper jtsDiscoveryHelper;
	private final OAuthConsumerProperties consumer;
	/**
	 * Read from the system property once, when the instance is created.
	 */
	private final Integer maxBulkRequestParts =
		Integer.getInteger(MAX_BULK_REQUEST_PARTS_PROPERTY, MAX_BULK_REQUEST_PARTS_DEFAULT);
		
	// ---------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------

	public DataMigrationManager(String jtsDiscoveryService, OAuthConsumerProperties consumer) {
		// Only the discovery helper is obtained here; service URLs are looked up later, on each
		// call that needs them.
		this.jtsDiscoveryHelper = Discovery.getHelper(jtsDiscoveryService);
		this.consumer = consumer;
	}
	
	// ---------------------------------------------------------------------
	// Methods
	// ---------------------------------------------------------------------

	public IIteratorToken startMigration(IDataMigrationTransformer transformer, String storageAreaName, String securityContext, OAuthAccessToken accessToken) throws DataMigrationException {
		if(transformer == null) {
			throw new IllegalArgumentException("The transformer argument must not be null");
		}
		
		if(storageAreaName == null || storageAreaName.length() == 0) {
			throw new IllegalArgumentException("The storageAreaName argument must not be null or empty");
		}
		
		// Only IOException from the lookup is wrapped here; the RuntimeExceptions getServiceUrl
		// throws for a missing service pass through unchanged.
		String storageServiceUrl;
		try {
			storageServiceUrl = getServiceUrl("http://galbenia.net/xmlns/foundation/1.0/Storage");
		} catch(IOException e) {
			throw new DataMigrationException(storageAreaName, null, null, null, e);
		}
		// The request URL takes the form <storage service without trailing slash>/<encoded
		// area>?iterate, followed by &context=<encoded context> when a context is given and
		// &size=<n> when the test property is set.
		StringBuilder iteratorRequestUrl = new StringBuilder(UriUtil.trimTrailingSlash(storageServiceUrl));
		iteratorRequestUrl.append("/").append(UriUtil.encode(storageAreaName));
		iteratorRequestUrl.append("?").append("iterate");
		if(securityContext != null && securityContext.length() != 0) {
			iteratorRequestUrl.append("&").append("context").append("=").append(UriUtil.encode(securityContext));
		}

		Integer pageSize = Integer.getInteger(TEST_PAGE_SIZE_PROPERTY);
		if (pageSize != null) {
			iteratorRequestUrl.append("&").append("size").append("=")
					.append(pageSize.toString());
		}
		
		HttpGet request = new HttpGet(iteratorRequestUrl.toString());

		IQueryResults queryResults = null;
		HttpResponse response = null;
		List<QueryResult> firstPageResults = null;
		try {
			// Any status other than 200 raises HttpInternalServerErrorException, which the catch
			// below wraps.
			response = executeHttpRequest(request, accessToken, HttpStatus.SC_OK);
			HttpEntity entity = response.getEntity();
			queryResults = QueryResultsFactory.getQueryResults(IQueryResults.QueryType.RESOURCE, entity.getContent());
			// Sizing: itemsPerPage is used, else totalResults, else 100, and never less than 100;
			// for example 250 gives 250, while 40 or null gives 100.
			Integer resultsSize = queryResults.getItemsPerPage();
			if(resultsSize == null) {
				resultsSize = queryResults.getTotalResults();
			}
			firstPageResults = new ArrayList<QueryResult>(Math.max(100, resultsSize == null ? 100 : resultsSize.intValue()));
			// Iterating the results copies the whole first page into the list, so runMigration can
			// process it without rereading the response.
			for(QueryResult result : queryResults) {
				firstPageResults.add(result);
			}
		} catch(Exception e) {
			HttpResponseUtil.finalize(response);
			throw new DataMigrationException(storageAreaName, null, null, createMigrationErrorMessage(storageAreaName, null, null), e);
		} finally {
			HttpResponseUtil.finalize(response);
			if(queryResults != null) {
				queryResults.terminate();
			}
		}
		// The token holds the results object for its total count and NEXT link, and the copied
		// first page.
		return new IteratorToken(transformer, storageAreaName, accessToken, queryResults, firstPageResults);
	}

	public void runMigration(IIteratorToken iteratorToken) throws DataMigrationException {
		if(iteratorToken == null) {
			throw new IllegalArgumentException("The iteratorToken argument must not be null");
		}

		IteratorToken it = (IteratorToken)iteratorToken;
		
		// A token without results leads to no requests and no transformer calls.
		if(it.queryResults == null) {
			return;
		}
		
		// A missing total is reported to the transformer as 0; currentResource counts from 1
		// across all pages, so the third resource of the second page of 100 gets 103.
		int totalResources = it.queryResults.getTotalResults() == null ? 0 : it.queryResults.getTotalResults().intValue();
		int currentResource = 0;
		
		try {
			// Host prefix and context root of the storage service are used to make relative NEXT
			// links absolute.
			URI storageServiceUri = URI.create(getServiceUrl("http://galbenia.net/xmlns/foundation/1.0/Storage"));
			HttpHost host = new HttpHost(storageServiceUri.getHost(), storageServiceUri.getPort(), storageServiceUri.getScheme());
			String hostPrefix = host.toURI();
			String contextRoot = UriUtil.getAppContext(storageServiceUri);
			
			// Handle results from the first page
			if(it.firstPageResults != null) {
				for(QueryResult result : it.firstPageResults) {
					currentResource++;
					processIteratorResult(result, totalResources, currentResource, it.transformer, it.storageAreaName, it.accessToken);
				}
				// Cleared so a repeated run does not reprocess the first page.
				it.firstPageResults = null;
			}
			
			HttpResponse response = null;
			// Starts from the first page so that its NEXT link is checked first.
			IQueryResults pageResults = it.queryResults;
			// Each fetched page is terminated once it has been processed
			do {
				try {
					// Check for more pages
					String nextPageLink = pageResults.getLink(IQueryResults.LinkType.NEXT);
					if(nextPageLink == null) {
						pageResults = null;
						break;
					}
					
					// Get the next page
					nextPageLink = getAbsoluteUri(nextPageLink, hostPrefix, contextRoot);
					HttpGet request = new HttpGet(nextPageLink);
					response = executeHttpRequest(request, it.accessToken, HttpStatus.SC_OK);
					HttpEntity entity = response.getEntity();
					// This page replaces the previous one, so the next pass reads its NEXT link
					// from it.
					pageResults = QueryResultsFactory.getQueryResults(IQueryResults.QueryType.RESOURCE, entity.getContent());
					
					// Process the next page
					for(QueryResult result : pageResults) {
						currentResource++;
						processIteratorResult(result, totalResources, currentResource, it.transformer, it.storageAreaName, it.accessToken);
					}
				} finally {
					// Releases this page's response and terminates its results whether processing
					// finished or threw.
					HttpResponseUtil.finalize(response);
					if(pageResults != null) {
						pageResults.terminate();
					}
				} // end finally(terminating pages)
			} while(pageResults != null);  // end while(processing query pages)
		} catch(DataMigrationException e) {
			throw e;
		} catch(Exception e) {
			throw new DataMigrationException(it.storageAreaName, null, null, createMigrationErrorMessage(it.storageAreaName, null, null), e);
		}
	}
	
	/**
	 * Checks the same arguments as startMigration, then starts and runs the migration in one call.
	 */
	public void runMigration(IDataMigrationTransformer transformer, String storageAreaName, String securityContext, OAuthAccessToken accessToken) throws DataMigrationException {
		if(transformer == null) {
			throw new IllegalArgumentException("The transformer argument must not be null");
		}
		
		if(storageAreaName == null || storageAreaName.length() == 0) {
			throw new IllegalArgumentException("The storageAreaName argument must not be null or empty");
		}
		
		runMigration(startMigration(transformer, storageAreaName, securityContext, accessToken));
	}
	
	/**
	 * Sends a POST and requires status 201; any other status throws
	 * HttpInternalServerErrorException. The returned response has already been passed to
	 * HttpResponseUtil.finalize.
	 */
	public HttpResponse createResource(String resourceUrl, HeaderGroup headers, HttpEntity entity, OAuthAccessToken accessToken) throws IOException, URISyntaxException {
		HttpPost request = new HttpPost(resourceUrl);
		// Uses the 300-second default unless the socket timeout property is set.
		HttpConnectionParams.setSoTimeout(request.getParams(), getSocketTimeoutMs(SOCKET_TIMEOUT_DEFAULT));
		if(headers != null) {
			request.setHeaders(headers.getAllHeaders());
		}
		if(entity != null) {
			request.setEntity(entity);
		}
		
		HttpResponse response = null;
		try {
			response = executeHttpRequest(request, accessToken, HttpStatus.SC_CREATED);
		} finally {
			HttpResponseUtil.finalize(response);
		}
		return response;
	}
	
	/**
	 * Same as createResource, but sends a PUT and requires status 200.
	 */
	public HttpResponse updateResource(String resourceUrl, HeaderGroup headers, HttpEntity entity, OAuthAccessToken accessToken) throws IOException, URISyntaxException {
		HttpPut request = new HttpPut(resourceUrl);
		HttpConnectionParams.setSoTimeout(request.getParams(), getSocketTimeoutMs(SOCKET_TIMEOUT_DEFAULT));
		if(headers != null) {
			request.setHeaders(headers.getAllHeaders());
		}
		if(entity != null) {
			request.setEntity(entity);
		}
		
		HttpResponse response = null;
		try {
			response = executeHttpRequest(request, accessToken, HttpStatus.SC_OK);
		} finally {
			HttpResponseUtil.finalize(response);
		}
		return response;
	}
	
	/**
	 * Sends a DELETE and requires status 200; unlike create and update, this method sets no socket
	 * timeout.
	 */
	public HttpResponse deleteResource(String resourceUrl, HeaderGroup headers, OAuthAccessToken accessToken) throws IOException, URISyntaxException {
		HttpDelete request = new HttpDelete(resourceUrl);
		if(headers != null) {
			request.setHeaders(headers.getAllHeaders());
		}
		// A caller-supplied If-Match header is kept; only when none is present is the wildcard
		// added.
		if(!request.containsHeader("If-Match")) {
			request.addHeader("If-Match", "*");  // don't care what the current resource etag is
		}
		
		HttpResponse response = null;
		try {
			response = executeHttpRequest(request, accessToken, HttpStatus.SC_OK);
		} finally {
			HttpResponseUtil.finalize(response);
		}
		return response;
	}
	
	/**
	 * Migrates one resource: reads its history, sends the revisions in batches of at most
	 * maxBulkRequestParts, and calls the transformer once for each revision part returned. Errors
	 * go through handleMigrationError; depending on the reply, the resource is abandoned or
	 * processing moves to the next revision.
	 */
	private void processIteratorResult(
			QueryResult result,
			int totalResources,
			int currentResource,
			IDataMigrationTransformer transformer,
			String storageAreaName,
			OAuthAccessToken accessToken) throws DataMigrationException
	{
		// A result without a uri value throws a RuntimeException that is not caught here;
		// runMigration wraps it as a storage-area failure.
		String resourceUrl = getBindingValue(result, "uri", true);
		
		String hostPrefix = null;
		String contextRoot = null;
		String creator = null;
		String created = null;
		
		// If the history or service lookup fails, handleMigrationError either throws or returns,
		// and this resource is skipped in both cases.
		List<HistoryEntry> historyEntries;
		try {
			historyEntries = getResourceHistory(resourceUrl, accessToken);
			
			String storageServiceUrl = getServiceUrl("http://galbenia.net/xmlns/foundation/1.0/Storage");
			URI storageServiceUri = URI.create(storageServiceUrl);
			HttpHost host = new HttpHost(storageServiceUri.getHost(), storageServiceUri.getPort(), storageServiceUri.getScheme());
			hostPrefix = host.toURI();
			contextRoot = UriUtil.getAppContext(storageServiceUri);
		} catch(Exception e) {
			handleMigrationError(storageAreaName, resourceUrl, null, e, transformer);
			return;
		}

		/**
		 * Maintain an array of the 'content IDs' of the bulk operation request, correlating them
		 * to the history entries (array indices) for later use when parsing the response.
		 */
		String contentIds[] = new String[historyEntries.size()];
		
		/**
		 * Track the index of the first history entry in each bulk operations request,
		 * as well as the total number processed.
		 */
		int startEntry = 0;
		// The loop ends when every history entry has been placed in some batch; a resource with no
		// history sends no bulk request.
		int numProcessedTotal = 0;
		
		/**
		 * Process all the history entries, breaking the work into multiple bulk requests if necessary.
		 */
		while(numProcessedTotal < historyEntries.size()) {
			
			HttpResponse bulkResponse = null;
			try {
				// The bulk operations service is looked up again for each batch.
				String bulkOperationsService = getServiceUrl("http://galbenia.net/xmlns/foundation/1.0/BulkOperations");
				HttpPost bulkRequest = new HttpPost(bulkOperationsService);
				// Bulk requests get the longer 1200-second default because one request carries
				// many revision fetches.
				HttpConnectionParams.setSoTimeout(bulkRequest.getParams(), getSocketTimeoutMs(BULK_SOCKET_TIMEOUT_DEFAULT));
				// Asks for response parts in request order; the content ID check below rejects
				// parts that come back in another order.
				bulkRequest.addHeader("X-Jazz-Force-Ordering", "True");
				
				MultiRequestEntity bulkRequestEntity = new MultiRequestEntity(Charset.forName("UTF-8"), null);
				
				int numProcessedThisBatch = 0;
				// Takes entries from startEntry up to the part limit; for example with startEntry
				// 500, 1200 entries and limit 500, entries 500 to 999 are added.
				for(int i=startEntry; i<historyEntries.size() && numProcessedThisBatch<maxBulkRequestParts; i++, numProcessedThisBatch++) {
					String revisionUrl = historyEntries.get(i).uri;
					
					HttpGet request = new HttpGet(revisionUrl);
					HttpRequestPartBody body = new HttpRequestPartBody(request);
					HttpRequestPart part = new HttpRequestPart(body);
					bulkRequestEntity.addPart(part);

					// The content ID is stored by history index so the matching response part can
					// be checked against it.
					contentIds[i] = part.getContentID();
				}
				
				/**
				 * The multipart request entity is buffered before it is sent.
				 */
				bulkRequest.setEntity(new BufferedHttpEntity(bulkRequestEntity));

				bulkResponse = executeHttpRequest(bulkRequest, accessToken, HttpStatus.SC_OK);
				MultiResponseEntityParser mrep = new MultiResponseEntityParser(bulkResponse);
				
				// entryIndex walks the response parts from the first entry of this batch;
				// startEntry and numProcessedTotal move on before parsing, so a batch is never
				// sent twice.
				int entryIndex = startEntry;

				startEntry += numProcessedThisBatch;
				numProcessedTotal += numProcessedThisBatch;

				while(mrep.hasNext()) {
					String revisionUrl = historyEntries.get(entryIndex).uri;
					String revisionId = getRevisionId(revisionUrl);
					boolean archived = historyEntries.get(entryIndex).archived;
					// Only the last history entry, and only if it is not archived, counts as the
					// current revision; with three entries, index 2 qualifies when not archived.
					boolean isCurrentRevision = (!archived) && (entryIndex == historyEntries.size()-1);
					try {
						IResponsePartDescriptor responsePart = mrep.next();
						HttpResponse response = responsePart.getResponse();
						
						int status = response.getStatusLine().getStatusCode();
						// A failed revision part raises an exception that the catch below reports
						// through handleMigrationError with the revision URL.
						if(status != HttpStatus.SC_OK) {
							String body = EMPTY;
							if(response.getEntity() != null) {
								body = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
							}
							throw new HttpInternalServerErrorException(
									NLS.bind(
											"Request to fetch revision {0} failed: received status code {1} and response body \"{2}\"",
											revisionUrl, status, body));
						}
						
						// A mismatch means the parts cannot be matched to history entries, so the
						// revision is reported as an error.
						if(!contentIds[entryIndex].equals(responsePart.getContentID())) {
							throw new HttpInternalServerErrorException(
									NLS.bind(
											"Bulk operations response parts not in request order; for part #{0}, expected {1}, but got {2}",
											Integer.toString(entryIndex), contentIds[entryIndex], responsePart.getContentID()));
						}
						
						// An empty header value is passed to the transformer as null; the same
						// applies to the contributor, modified and owning-context headers below.
						String contentType = HttpParseUtil.getHeaderValue("Content-Type", response);
						if (contentType.length() == 0) {
							contentType = null;
						}
						String contributor = HttpParseUtil.getHeaderValue("X-Last-Modified-User", response);
						if(contributor.length() == 0) {
							contributor = null;
						}
						String modified = HttpParseUtil.getHeaderValue("Last-Modified", response);
						if(modified.length() == 0) {
							modified = null;
						}
						String owningContext = HttpParseUtil.getHeaderValue("X-Jazz-Owning-Context", response);
						if(owningContext.length() == 0) {
							owningContext = null;
						} else {
							if(!owningContext.equals(DataMigrationManager.PUBLIC_CONTEXT)) {
								// Relative owning contexts are resolved against the storage
								// service host and context root.
								owningContext = getAbsoluteUri(owningContext, hostPrefix, contextRoot);
							}
						}
						
						// Creator and created come from entry 0, the oldest revision, and are
						// reused for every later revision; if entry 0 yields no part, they stay
						// null.
						if(entryIndex == 0) {
							creator  = contributor;
							created = modified;
						}
						
						transformer.process(
								response,
								new IDataMigrationTransformer.RevisionInfo(
									storageAreaName,
									resourceUrl,
									revisionUrl,
									revisionId,
									contentType,
									creator,
									created,
									contributor,
									modified,
									owningContext,
									archived,
									isCurrentRevision,
									totalResources,
									currentResource));
					} catch(MultipartStream.MalformedStreamException e) {
						LOG.error(NLS.bind("Revision data stream was interrupted for resource {0}; skipping the remaining revisions", resourceUrl), e);
						break;
					} catch(Exception e) {
						IDataMigrationTransformer2.ErrorResponse errorResponse = handleMigrationError(storageAreaName, resourceUrl, revisionUrl, e, transformer);
						if(errorResponse == IDataMigrationTransformer2.ErrorResponse.IGNORE_RESOURCE) {
							return; // ignore the rest of this resource's history
						}
					} finally {
						// Advances even when a part fails, keeping entryIndex aligned with the
						// response part order.
						entryIndex++;
					}
				} // end while(processing multi-response)
			} catch(MultipartStream.MalformedStreamException e) {
				LOG.error(NLS.bind("Revision data stream was interrupted for resource {0}; skipping the remaining revisions", resourceUrl), e);
			} catch(DataMigrationException e) {
				throw e;
			} catch(Exception e) {
				// Any failure in building, sending or reading the batch is reported with no
				// revision URL, and the rest of the resource is skipped.
				handleMigrationError(storageAreaName, resourceUrl, null, e, transformer);
				return;  // ignore the rest of this resource's history
			} finally {
				// Releases the bulk response after each batch, however the batch ended.
				HttpResponseUtil.finalize(bulkResponse);
			}
		} // end while(processing history entries in batches)
	} // end method processIteratorResult(*)

	// ---------------------------------------------------------------------
	// Utility methods
	// ---------------------------------------------------------------------
	
	private static class HistoryEntry {
		/**
		 * Absolute URL of one revision, taken from the entry's self link.
		 */
		final String uri;
		/**
		 * True when the entry's first content has no src.
		 */
		final boolean archived;

		HistoryEntry(String uri, boolean archived) {
			this.uri = uri;
			this.archived = archived;
		}
	}
	
	/**
	 * Fetches the history feed for the resource with GET <history service>?url=<encoded resource
	 * URL>, parses it as Atom, and returns its entries in reverse feed order, so the last element
	 * is the one runMigration treats as the current revision. Entries without a self link are
	 * dropped.
	 */
	private List<HistoryEntry> getResourceHistory(
			String resourceUrl,
			OAuthAccessToken accessToken) throws IOException, URISyntaxException, IllegalArgumentException, FeedException
	{
		String historyService = getServiceUrl("http://galbenia.net/xmlns/foundation/1.0/History");
		String requestUrl = new StringBuilder(historyService)
							.append("?")
							.append("url").append("=").append(UriUtil.encode(resourceUrl)).toString();
		HttpGet request = new HttpGet(requestUrl);
		HttpResponse response = null;
		Feed feed;
		try {
			response = executeHttpRequest(request, accessToken, HttpStatus.SC_OK);
			// The feed is parsed inside the try so the response is released in the finally block
			// even if parsing fails.
			InputStreamReader reader = new InputStreamReader(response.getEntity().getContent(), Charset.forName("UTF-8"));
			WireFeedInput feedInput = new WireFeedInput();
			feed = (Feed) feedInput.build(reader);
		} finally {
			HttpResponseUtil.finalize(response);
		}
		@SuppressWarnings("unchecked")
		List<Entry> entries = feed.getEntries();
		List<HistoryEntry> historyEntries = new ArrayList<HistoryEntry>(entries.size());
		
		URI historyServiceUri = URI.create(historyService);
		HttpHost host = new HttpHost(historyServiceUri.getHost(), historyServiceUri.getPort(), historyServiceUri.getScheme());
		String hostPrefix = host.toURI();
		String contextRoot = UriUtil.getAppContext(historyServiceUri);
		for(Entry entry : entries) {
			String revisionUrl = null;
			boolean archived = false;
			@SuppressWarnings("unchecked")
			List<Link> links = entry.getOtherLinks();
			for(Link link : links) {
				// If an entry has more than one self link, the last one wins; each is resolved
				// against the history service host and context root.
				if(link.getRel().equals("self")) {
					revisionUrl = getAbsoluteUri(link.getHref(), hostPrefix, contextRoot);
				}
			}
			@SuppressWarnings("unchecked")
			List<Content> contents = entry.getContents();
			if(contents.size() > 0) {
				Content content = contents.get(0);
				// An entry with no contents keeps archived false.
				archived = (content.getSrc() == null);
			}
			if(revisionUrl != null) {
				// Inserting at index 0 reverses the feed order; for a feed listing revisions C, B,
				// A the result is A, B, C.
				historyEntries.add(0, new HistoryEntry(revisionUrl, archived));
			}
		}
		return historyEntries;
	}
	
	/**
	 * Returns the first revision query parameter of the URL, or null when there is no query or no
	 * such parameter; for example a query of revision=7&x=1 gives "7".
	 */
	private String getRevisionId(String revisionUrl) {
		URI uri = URI.create(revisionUrl);
		String query = uri.getQuery();
		if(query == null) {
			return null;
		}
		Map<String, String[]> params = UriUtil.parseQueryParameters(query);
		String[] revisionParams = params.get("revision");
		if(revisionParams != null && revisionParams.length != 0) {
			return revisionParams[0];
		}
		return null;
	}
	
	/**
	 * For a required binding, a missing binding or an empty value throws; otherwise null or the
	 * empty value is returned as found.
	 */
	private String getBindingValue(QueryResult result, String name, boolean required) {
		QueryResult.Binding binding = result.getBindings().get(name);
		if(binding == null) {
			if(required) throw new RuntimeException(NLS.bind("Invalid resource iterator result: no \"{0}\" binding", name));
			return null;
		}
		String value = binding.getValue();
		if(value == null || value.length() == 0) {
			if(required) throw new RuntimeException(NLS.bind("Invalid resource iterator result: no value for \"{0}\" binding", name));
			return value;
		}
		return value;
	}
	
	/**
	 * Signs the request with OAuth, executes it with the shared client and returns the response
	 * only when its status equals expectedStatus; otherwise the trimmed response body goes into
	 * the exception message.
	 */
	private HttpResponse executeHttpRequest(HttpUriRequest request, OAuthAccessToken accessToken, int expectedStatus) throws IOException, URISyntaxException {
		OAuthHelper.addAuthorizationHeader(request, null, consumer, (accessToken == null) ? TWO_LEGGED_ACCESS_TOKEN : accessToken, false);
		HttpResponse response = httpClient.execute(request);
		int status = response.getStatusLine().getStatusCode();
		if(status != expectedStatus) {
			String body = EMPTY;
			if(response.getEntity() != null) {
				body = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
			}
			throw new HttpInternalServerErrorException(
					NLS.bind(
							"Request to service {0} failed: expected status code {1}, but received status code {2} and response body \"{3}\"",
							request.getURI(), expectedStatus, status, body));
		}
		return response;
	}
	
	/**
	 * Each call asks the discovery helper again; a missing service, missing service property or
	 * empty URL each throws a RuntimeException naming the service type.
	 */
	private String getServiceUrl(String serviceType) throws IOException {
		IServiceResource serviceResource = jtsDiscoveryHelper.getService(serviceType, null);
		if(serviceResource == null) {
			throw new RuntimeException(NLS.bind("Cannot find service type {0} in JTS discovery service", serviceType));
		}
		IServiceResourceProperty serviceProperty = serviceResource.getProperty("http://galbenia.net/xmlns/prod/jazz/discovery/1.0/service"); 
		if(serviceProperty == null) {
			throw new RuntimeException(NLS.bind("No service property for service type {0} is defined in JTS discovery service", serviceType));
		}
		String serviceUrl = serviceProperty.getResourceURI();
		if(serviceUrl == null || serviceUrl.length() == 0) {
			throw new RuntimeException(NLS.bind("No service URL for service type {0} is defined in JTS discovery service", serviceType));
		}
		return serviceUrl;
	}
	
	/**
	 * Resolves a server-relative URI; an absolute URI is returned as is. With host prefix H and
	 * context root "/app", "/app/x" gives H/app/x, and "x" gives H/app/x because the context root
	 * is inserted. The context-root test is a plain string prefix comparison.
	 */
	private String getAbsoluteUri(String uri, String hostPrefix, String contextRoot) {
		if(UriUtil.isAbsoluteUri(uri)) {
			return uri;
		}
		if(uri.startsWith(contextRoot)) {
			return new StringBuilder(hostPrefix).append("/").append(UriUtil.trimLeadingSlash(uri)).toString();
		}
		return new StringBuilder(hostPrefix).append("/").append(UriUtil.trimSlashes(contextRoot)).append("/").append(UriUtil.trimLeadingSlash(uri)).toString();
	}
	
	/**
	 * Wraps the failure with the most specific message available; a transformer without
	 * processError support always makes this throw, while a supporting one chooses to throw
	 * (THROW) or to have its reply returned to the caller.
	 */
	private IDataMigrationTransformer2.ErrorResponse handleMigrationError(String storageAreaName,
			String resourceUrl, String revisionUrl, Exception e,
			IDataMigrationTransformer transformer)
			throws DataMigrationException {

		DataMigrationException dme = new DataMigrationException(
				storageAreaName, resourceUrl, revisionUrl,
				createMigrationErrorMessage(storageAreaName, resourceUrl,
						revisionUrl), e);
		if (transformer instanceof IDataMigrationTransformer2) {
			IDataMigrationTransformer2.ErrorResponse errorResponse = ((IDataMigrationTransformer2) transformer)
					.processError(dme);
			if (errorResponse == IDataMigrationTransformer2.ErrorResponse.THROW) {
				throw dme;
			} else {
				return errorResponse;
			}
		} else {
			throw dme;
		}
	}

	/**
	 * Picks a message by which names are non-null: revision, resource and area; then resource and
	 * area; then area alone; otherwise the generic message. A revision URL without a resource URL
	 * falls back to the area-only message.
	 */
	private String createMigrationErrorMessage(String storageAreaName,
			String resourceUrl, String revisionUrl) {

		if (storageAreaName != null && resourceUrl != null && revisionUrl != null) {
			return NLS.bind(
					Messages.getString("DataMigrationManager.ErrorStorageResourceRevision"),
					revisionUrl, resourceUrl, storageAreaName);
		} else if (storageAreaName != null && resourceUrl != null) {
			return NLS.bind(
					Messages.getString("DataMigrationManager.ErrorStorageResource"),
					resourceUrl, storageAreaName);
		} else if (storageAreaName != null) {
			return NLS.bind(
					Messages.getString("DataMigrationManager.ErrorStorage"),
					storageAreaName);
		}

		return Messages.getString("DataMigrationManager.Error");
	}

	/**
	 * The property value, or the given default, is converted from seconds to milliseconds; for
	 * example the bulk default of 1200 gives 1,200,000.
	 */
	private int getSocketTimeoutMs(int defaultTimeoutSeconds) {
		
		return (Integer.getInteger(SOCKET_TIMEOUT_PROPERTY, defaultTimeoutSeconds) * 1000);
	}
}
