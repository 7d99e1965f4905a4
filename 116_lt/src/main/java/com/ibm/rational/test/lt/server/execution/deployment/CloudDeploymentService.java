/*
 * Accepts a POST whose Content-Type contains application/json, parses it as a
 * RemoteCloudDeployRequest, and turns it into a published deployment in DeploymentService's shared
 * static registry. The deployment zip named in the request is opened through
 * DeploymentService.openUrlStream, unzipped into a fresh temporary directory and mounted under the
 * request's schedule name. The testsuite URI is then copied into a temporary file. Bad JSON,
 * malformed URIs and resources that cannot be found get 400; other content types get 501.
 */
package com.ibm.rational.test.lt.server.execution.deployment;

import com.ibm.rational.test.lt.core.json.RemoteCloudDeployRequest;
import com.ibm.rational.test.lt.server.execution.utils.RequestUtil;
import com.ibm.rational.test.lt.server.execution.utils.UnzipDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A {@link HttpServlet} which accepts a JSON deployment request from remote
 * clients.
 */
public class CloudDeploymentService extends HttpServlet {

	private static final long serialVersionUID = 3102515876937744476L;

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		try {
			// Only delegates; ServletException and IOException reach the container unchanged.
			doPostInternal(req, resp);
		} catch (ServletException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Adds a deployment described by a JSON request: the deployment zip is
	 * unzipped and mounted, and the testsuite is copied to a temporary file.
	 * Invalid requests get HTTP 400, non-JSON requests HTTP 501.
	 * 
	 * @param req
	 * @param resp
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void doPostInternal(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String contenType = req.getHeader("Content-Type");
		// A substring match, so 'application/json; charset=UTF-8' is accepted; a missing header
		// falls through to the 501 branch.
		if ((contenType != null) && (contenType.contains("application/json"))) {
			RequestUtil reqUtil = new RequestUtil(req);
			String jsonRequestDocument;
			RemoteCloudDeployRequest jsonRequest = null;
			URI deploymentZipUri = null;
			URI testsuiteUri = null;
			// Body reading and JSON parsing both fail as IOException, and a bad URI string as
			// URISyntaxException; either ends the request with 400 before anything is written to
			// disk.
			try {
				jsonRequestDocument = reqUtil.getBody();
				jsonRequest = RemoteCloudDeployRequest.jsonParse(jsonRequestDocument);
				deploymentZipUri = new URI(jsonRequest.getDeploymentZipUri());
				testsuiteUri = new URI(jsonRequest.getTestsuiteUri());
			} catch (IOException parseError) {
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to validate JSON request: " + parseError.toString());
				return;
			} catch (URISyntaxException badInput) {
				resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to validate JSON request: " + badInput.toString());
				return;
			}
			// This instance is used only for its methods; the mount goes into the static root
			// provider, so every DeploymentService instance sees it.
			DeploymentService deploymentService = new DeploymentService();
			File unzipTmpDir = createTempDirectoryDeletedOnExit();
			InputStream zipIn = null;
			try {
				zipIn = deploymentService.openUrlStream(deploymentZipUri);
				if (zipIn == null) {
					resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to locate '" + deploymentZipUri + "'");
					return;
				}
				UnzipDirectory unzipper = new UnzipDirectory(zipIn);
				unzipper.unzipTo(unzipTmpDir);
				// Mounting runs only after the whole zip is unzipped, because it walks the
				// directory tree as it exists at that moment.
				deploymentService.mountDeploymentZip(jsonRequest.getScheduleName(), unzipTmpDir);
			} finally {
				if (zipIn != null) {
					zipIn.close();
				}
			}
			// serialize testsuite from input uri to temporary file
			File testsuiteLocal = File.createTempFile("rpt.testsuite.", ".testsuite");
			testsuiteLocal.deleteOnExit();
			InputStream testSuiteIn = null;
			FileOutputStream fOut = null;
			int rc;
			try {
				testSuiteIn = deploymentService.openUrlStream(testsuiteUri);
				// If the testsuite cannot be found, the deployment mounted above stays registered
				// even though the client gets 400.
				if (testSuiteIn == null) {
					resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to locate '" + testsuiteUri + "'");
					return;
				}
				fOut = new FileOutputStream(testsuiteLocal);
				// Copies one byte per read call until read returns -1 at end of stream.
				while ((rc = testSuiteIn.read()) != -1) {
					fOut.write(rc);
				}
			} finally {
				if (testSuiteIn != null) {
					testSuiteIn.close();
				}
				if (fOut != null) {
					fOut.close();
				}
			}
		} else {
			resp.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED);
		}
	}

	File createTempDirectoryDeletedOnExit() throws IOException {
		// The temp file reserves a unique name in the system temp directory; it is deleted and a
		// directory with the same name is made in its place. As with File.delete, exit deletion
		// only removes the directory if it is empty then.
		File tmp = File.createTempFile("rpt.cloud.", ".dir");
		File tmpDir = tmp.getParentFile();
		tmp.delete();
		File dir = new File(tmpDir, tmp.getName());
		dir.mkdir();
		dir.deleteOnExit();
		return dir;
	}
}
