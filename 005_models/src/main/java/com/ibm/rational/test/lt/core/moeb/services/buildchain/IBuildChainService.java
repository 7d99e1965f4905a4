/*
 * Declares the build chain's service as methods whose UrlEncodedAction names the action each call
 * requests and whose RequestParameter annotations name the request parameters that carry the
 * arguments. An application is uploaded with its file, description, workspace folder and signing
 * data. Its build is then followed or cancelled by uid. Built files come back as FileDownload,
 * which may hold an open stream for the caller to read.
 */
package com.ibm.rational.test.lt.core.moeb.services.buildchain;

import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildCancellation;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildProgress;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The build chain's service: uploads of applications, their builds and their built files. */
public interface IBuildChainService {

	/**
	 * The keystore, its password, the alias and the alias password make up the signing data;
	 * forceRebuild and keepData are boxed Booleans, so a caller may pass null.
	 */
	@UrlEncodedAction("upload")
	public ApplicationUploadResult uploadFile(@RequestParameter("appfile") FileUpload fileUpload,
			@RequestParameter("appdescription") String description,
			@RequestParameter("workspacefolder") String workspaceFolder,
			@RequestParameter("forcerebuild") Boolean forceRebuild,
			@RequestParameter("keystore") FileUpload signingKeystore,
			@RequestParameter("keystorepassword") String signingKeystorePassword,
			@RequestParameter("alias") String signingAlias,
			@RequestParameter("aliaspassword") String signingAliasPassword,
			@RequestParameter("keepdata") Boolean keepData) throws IOException;

	@UrlEncodedAction("buildCancel")
	public BuildCancellation cancelBuild(@RequestParameter("uid") String uid) throws IOException;

	/**
	 * lastKnownProgress is sent as the progress parameter, next to the build's uid.
	 */
	@UrlEncodedAction("buildProgress")
	public BuildProgress getBuildProgress(@RequestParameter("uid") String uid,
			@RequestParameter("progress") int lastKnownProgress) throws IOException;

	/**
	 * Only the kind selects the file; no application uid is sent.
	 */
	@UrlEncodedAction("getBrowserFile")
	public FileDownload getBrowserFile(@RequestParameter("kind") ApplicationFileKind kind) throws IOException;

	@UrlEncodedAction("getApplicationFile")
	public FileDownload getApplicationFile(@RequestParameter("uid") String uid,
			@RequestParameter("kind") ApplicationFileKind kind) throws IOException;

	@UrlEncodedAction("getApplicationHtml")
	public FileDownload getApplicationHtml(@RequestParameter("uid") String uid,
			@RequestParameter("kind") ApplicationFileKind kind) throws IOException;

	@UrlEncodedAction("getApplicationXml")
	public FileDownload getApplicationXml(@RequestParameter("uid") String uid,
			@RequestParameter("kind") ApplicationFileKind kind) throws IOException;

	/**
	 * The icon is named by its path, whereas IApplicationService.getApplicationIcon takes an
	 * application uid.
	 */
	@UrlEncodedAction("getApplicationIcon")
	public FileDownload getApplicationIcon(@RequestParameter("appIcon") String iconPath) throws IOException;

	/**
	 * Nothing is returned, so an IOException is the only sign of a failed call.
	 */
	@UrlEncodedAction("closeWorkbench")
	public void closeWorkbench() throws IOException;
}
