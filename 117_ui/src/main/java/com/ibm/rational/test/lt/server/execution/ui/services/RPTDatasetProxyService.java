/*
 * Routes HTTP requests on the dataset proxy path to one of four handlers: a token request, an
 * empty JSON hello, a JSON list of the workspace's csv files, or a forward to the configured
 * dataset host whose reply is streamed back. Only a POST to the token URI skips the bearer-token
 * check; every other request must pass verifySecurity before any other handler runs. Helpers
 * report failures by throwing StatusCodeException, and service turns it into a single sendError
 * call. When the RPTDatasetProxyServiceDebug system property is true, each request collects its
 * trace in memory, and that trace is printed to stderr once the request ends.
 */
package com.ibm.rational.test.lt.server.execution.ui.services;

import com.google.gson.Gson;
import com.ibm.rational.test.lt.core.execution.DatasetProxyConfig;
import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.provider.util.Asciify;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.ssl.TrustStrategy;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 *
 * A servlet to proxy requests to the Dataset Service
 * /dsproxy/  return an empty JSON answer
 * /dsproxy/rest/tokens/  generate token (POST only)
 * wb/listds  list the csv datasets of the workspace
 * /rest/projects*  forward to configured location
 *
 */
public class RPTDatasetProxyService extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Read once for each servlet instance and false unless the property is exactly "true" in any
	 * letter case; it decides whether service allocates a trace buffer for a request.
	 */
	private boolean isTracing = Boolean.parseBoolean(System.getProperty("RPTDatasetProxyServiceDebug", "false")); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Carries an HTTP status and reason out of nested helpers, so service can send the error in
	 * one place instead of each helper writing to the response.
	 */
	private static class StatusCodeException extends Exception {
		private static final long serialVersionUID = 1L;

		final int statusCode;
		final String reason;

		StatusCodeException(int statusCode, String reason) {
			this.statusCode= statusCode;
			this.reason= reason;
		}

	}

	/**
	 * The check runs before verifySecurity, so a caller needs no bearer token to get one. Only
	 * POST reaches TokenService; any other method gets a bare 404 status with no body.
	 */
	private static void serviceToken(HttpServletRequest req, HttpServletResponse response) throws IOException, ServletException  {
		if (req.getMethod().equals("POST")) { //$NON-NLS-1$
			new TokenService().doPost(req, response);
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/**
	 * Reached only after the token check passes, so a 200 with "{}" tells the client that its
	 * bearer token was accepted.
	 */
	private static void serviceHello(HttpServletRequest req, HttpServletResponse response) throws IOException {
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("application/json"); //$NON-NLS-1$
		response.getWriter().print("{}"); //$NON-NLS-1$
		response.getWriter().flush();
	}

	/**
	 * The visitor returns true for every resource, so it descends into all projects and folders.
	 * It keeps only names whose extension is exactly "csv", which is case-sensitive. For example,
	 * data/users.csv in project P is added as "P/data/users.csv". An empty workspace yields "[]".
	 * On CoreException a 500 is sent and no list is written.
	 */
	private static void serviceListDatasets(HttpServletRequest req, HttpServletResponse response) throws IOException {
		List<String> datasets = new ArrayList<>();

		try {
			ResourcesPlugin.getWorkspace().run((IProgressMonitor monitor) -> {
			    ResourcesPlugin.getWorkspace().getRoot().accept((IResource testResource) -> {
					if(testResource.getFileExtension() != null && testResource.getFileExtension().equals("csv")) { //$NON-NLS-1$
						datasets.add(testResource.getProject().getName() + "/" + testResource.getProjectRelativePath().toString()); //$NON-NLS-1$
					}
					return true;
				});}, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "listing datasets failed"); //$NON-NLS-1$
			return;
		}


		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("application/json"); //$NON-NLS-1$
		response.getWriter().print(new Gson().toJson(datasets));
		response.getWriter().flush();

	}

	/**
	 * The order matters: the token URI is matched before the security check, and the hello and
	 * list checks come before forwarding. URIs are compared as exact strings, so "/dsproxy"
	 * without its trailing slash is not the hello URI and falls through to forwarding. The finally
	 * block prints the trace even when an exception is rethrown.
	 */
	@Override
	protected void service (HttpServletRequest req, HttpServletResponse response) throws ServletException, IOException {

		ByteArrayOutputStream traceStream= isTracing ? new ByteArrayOutputStream() : null;
		try {
			if (req.getRequestURI().equals("/dsproxy/rest/tokens/")) { //$NON-NLS-1$
				serviceToken(req, response);
				return;
			}

			verifySecurity(req, traceStream);
			if (req.getRequestURI().equals("/dsproxy/")) { //$NON-NLS-1$
				serviceHello(req, response);
				return;
			}

			if(req.getRequestURI().contains("wb/listds")) { //$NON-NLS-1$
				serviceListDatasets(req, response);
				return;
			}

			HttpUriRequest dsRequest = buildForwardRequest(req);
			if (dsRequest != null) {
				handleRequest(dsRequest, req, response, traceStream);
			} else {
				super.service(req, response);
			}

		} catch (StatusCodeException e) {
			traceln(traceStream, () -> "StatusCodeException "+e.statusCode+" "+e.reason); //$NON-NLS-1$ //$NON-NLS-2$
			response.sendError(e.statusCode, e.reason);
		} catch (RuntimeException e) {
			e.printStackTrace();
			traceln(traceStream, ()->e.toString());
			throw e;
		} finally {
			if(traceStream!=null) {
				System.err.println(traceStream.toString());
			}
		}
	}

	/**
	 * The header must be optional whitespace, then "Bearer" in any case, then the rest. The token
	 * is that rest, trimmed, so "bearer  abc " yields "abc". A missing header or a header that
	 * does not match gives 401. A token rejected for this request URI gives 403.
	 */
	private static void verifySecurity(HttpServletRequest req, ByteArrayOutputStream traceStream) throws StatusCodeException {
		String requestUri= req.getRequestURI();
		traceln(traceStream, () -> "verifySecurity requestUri="+requestUri); //$NON-NLS-1$


		String authHdr = req.getHeader("Authorization"); //$NON-NLS-1$
		if(authHdr==null) throw new StatusCodeException(HttpServletResponse.SC_UNAUTHORIZED, "require Authorization header"); //$NON-NLS-1$

		Matcher m= Pattern.compile("\\s*Bearer\\s*(.*)", Pattern.CASE_INSENSITIVE).matcher(authHdr); //$NON-NLS-1$
		if(!m.matches()) throw new StatusCodeException(HttpServletResponse.SC_UNAUTHORIZED, "require bearer token Authorization: "+authHdr); //$NON-NLS-1$

		String accessToken= m.group(1).trim();
		if(!NextgenLiaison.INSTANCE.getServerAccessTokens().verifyToken(requestUri, accessToken)) {
			traceln(traceStream, () -> "bearer token rejected"); //$NON-NLS-1$
			throw new StatusCodeException(HttpServletResponse.SC_FORBIDDEN, "bearer token rejected"); //$NON-NLS-1$
		}
		traceln(traceStream, () -> "verifySecurity accepted"); //$NON-NLS-1$
	}

	/**
	 * The method is upper-cased, so "get" is treated as GET. The URI is built before the method is
	 * examined, so a path error (400) is reported ahead of an unsupported-method error (500).
	 */
	private HttpUriRequest buildForwardRequest(HttpServletRequest request) throws StatusCodeException, IOException {
		String method = request.getMethod().toUpperCase();
		URI dsUri =buildFowardUri(request);
		if (method.equals("GET")) { //$NON-NLS-1$
			return new HttpGet(dsUri);
		} else if (method.equals("HEAD")) { //$NON-NLS-1$
			return new HttpHead(dsUri);
		} else if (method.equals("DELETE")) { //$NON-NLS-1$
			return new HttpDelete(dsUri);
		} else if (method.equals("POST")) { //$NON-NLS-1$
			return setEntity(new HttpPost(dsUri),request);
		} else if (method.equals("PUT")) { //$NON-NLS-1$
			return setEntity(new HttpPut(dsUri),request);
		} else if (method.equals("PATCH")) { //$NON-NLS-1$
			return setEntity(new HttpPatch(dsUri),request);
		} else {
			throw new StatusCodeException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "method not supported"); //$NON-NLS-1$
		}
	}

	/**
	 * Read only inside the synchronized getter below, so it is accessed under the class lock.
	 */
	private static HttpClientBuilder datasetServiceBuilder = null;

	/**
	 * Builds a client builder whose SSL context trusts any certificate chain and whose socket
	 * factory skips hostname verification. The checked security exceptions are wrapped as
	 * IOException, so callers handle a single exception type.
	 */
	private static synchronized  HttpClientBuilder getLocalDatasetsHttpClientBuilder() throws IOException {
		if (datasetServiceBuilder == null) {
			TrustStrategy acceptingTrustStrategy = new TrustStrategy() {
				@Override
				public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					return true;
				}
			};
			SSLContext sslContext;
			try {
				sslContext = SSLContextBuilder.create().loadTrustMaterial(
						acceptingTrustStrategy).build();
				sslContext = SSLContexts.custom().loadTrustMaterial(null, acceptingTrustStrategy).build();
				return HttpClients.custom().setSSLSocketFactory(
						new SSLConnectionSocketFactory(sslContext, NoopHostnameVerifier.INSTANCE));
			} catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
				throw new IOException(e);
			}
		}
		return datasetServiceBuilder;
	}

	/**
	 * try-with-resources closes the client on return, so streamResponse must finish copying the
	 * whole reply inside this block. Here the URI is rebuilt only for the trace line.
	 */
	private void handleRequest(HttpUriRequest dsRequest, HttpServletRequest request, HttpServletResponse response, ByteArrayOutputStream traceStream) throws IOException, StatusCodeException{
		try (CloseableHttpClient client = getLocalDatasetsHttpClientBuilder().build()) {

			URI dsUri = buildFowardUri(request);
			traceln(traceStream, () -> request.getMethod()+" "+dsUri); //$NON-NLS-1$
			fowardHeaders(dsRequest, request, traceStream);
			streamResponse(dsRequest, client, response, traceStream);
		}
	}

	/**
	 * The servlet's input stream is passed on without buffering, so the body can be read only
	 * once, while the upstream request executes, and it is labelled as JSON whatever the caller
	 * sent.
	 */
	private static HttpEntityEnclosingRequestBase setEntity(HttpEntityEnclosingRequestBase entityReq, HttpServletRequest request) throws IOException {
		entityReq.setEntity(new InputStreamEntity(request.getInputStream(),ContentType.APPLICATION_JSON));
		return entityReq;
	}

	/**
	 * Only Accept and Content-Type are copied. The Authorization header is not forwarded, so the
	 * bearer token checked by this servlet never reaches the dataset host.
	 */
	private static void fowardHeaders(HttpUriRequest dsRequest, HttpServletRequest request, ByteArrayOutputStream traceStream) {
		//forward only few interested fields
		String[] fowardHeaders = {"Accept" , "Content-Type"}; //$NON-NLS-1$ //$NON-NLS-2$

		for(String fowardHeader: fowardHeaders)	{
			String value=request.getHeader(fowardHeader);
			if(value != null) {
				traceln(traceStream, ()->"--> "+fowardHeader+": "+value); //$NON-NLS-1$ //$NON-NLS-2$
				dsRequest.setHeader(fowardHeader, value);
			}
		}
	}

	/**
	 * Both trace helpers take a Supplier, so message strings are built only when a trace buffer
	 * exists, that is, when tracing is on.
	 */
	private static void traceln(ByteArrayOutputStream traceStream, Supplier<String> msg) {
		trace(traceStream, ()-> msg.get()+"\n"); //$NON-NLS-1$
	}

	private static void trace(ByteArrayOutputStream traceStream, Supplier<String> msg) {
		if(traceStream!=null) {
			try {
				// getBytes uses the platform default charset. The checked exception is rethrown
				// unchecked, so it reaches service's RuntimeException handler.
				traceStream.write(msg.get().getBytes());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The status and Content-Type are set before any body byte is written, because writing the
	 * body may commit the response and lock the headers. No other upstream header is copied. The
	 * body is copied in chunks of up to 4096 bytes, and each chunk is traced in readable form.
	 * With no entity, only the status is sent.
	 */
	private static void streamResponse(HttpUriRequest dsRequest, HttpClient client, HttpServletResponse response, ByteArrayOutputStream traceStream) throws IOException {
		HttpResponse reply = client.execute(dsRequest);
		ServletOutputStream out = response.getOutputStream();

		int statusCode = reply.getStatusLine().getStatusCode();
		Header ctHdr = reply.getFirstHeader("Content-Type"); //$NON-NLS-1$
		traceln(traceStream, ()->"<-- "+statusCode); //$NON-NLS-1$
		response.setStatus(statusCode);
		if(ctHdr != null){
			traceln(traceStream, ()-> "<-- Content-Type: "+ctHdr.getValue()); //$NON-NLS-1$
			response.setContentType(ctHdr.getValue());
		}
		HttpEntity entity = reply.getEntity();

		if(entity!=null) {
			InputStream in = entity.getContent();
			byte[] buf = new byte[4096];
			int rc;
			while ((rc = in.read(buf)) != -1) {
				final int frc = rc;
				traceln(traceStream, ()-> "<-("+frc+") "+Asciify.asciify(buf,0, frc)); //$NON-NLS-1$ //$NON-NLS-2$
				out.write(buf, 0, rc);
			}
			out.flush();
		}
	}

	private URI buildFowardUri(HttpServletRequest request) throws StatusCodeException {
		ILiaison liason= NextgenLiaison.INSTANCE;
		DatasetProxyConfig config = liason.getDatasetProxyConfig();
		String scheme = config.getCsvProtocol();
		String userInfo = null;
		String host = config.getCsvHostname();
		int port = config.getCsvPort();

		String path = request.getPathInfo();
		String query = request.getQueryString();
		String fragment = null;
		if(path==null) throw new StatusCodeException(HttpServletResponse.SC_BAD_REQUEST, "missing path"); //$NON-NLS-1$
		if(path.startsWith("/rest/projects")==false) throw new StatusCodeException(HttpServletResponse.SC_BAD_REQUEST, "incorrect path"); //$NON-NLS-1$
		try {
			return new URI(scheme,userInfo, host,port,path,query,fragment);
		} catch (URISyntaxException e) {
			log("building uri",e); //$NON-NLS-1$
			throw new StatusCodeException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"building uri"); //$NON-NLS-1$
		}
	}


}
