/*
 * The upload action takes a recording's log file together with the application, device and
 * recording UIDs. The other actions either page through an application's recordings and fetch
 * their screenshots, or start, cancel and poll the generation of a test, each keyed by the
 * recording UID. The screenshot and recordings actions take one object of public fields rather
 * than annotated parameters.
 */
package com.ibm.rational.test.lt.core.moeb.services.recordinglogs;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.GenerateTestResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.RecordingLogUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.TestGenerationCancellation;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.TestGenerationProgress;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The service of the recordings that devices upload, and of the tests generated from them. */
public interface IRecordingLogsService {
	/** A recording's screenshot from its index, as a thumbnail or not. */
	public static class GetScreenshotArgs {
		public String recordinguid;
		/**
		 * The position of the wanted screenshot within the recording.
		 */
		public int firstIndex;
		public boolean isThumbnail;
	}

	/** A page of an application's recordings. */
	public static class GetRecordingOfArgs {
		public String uid;
		/**
		 * The number of recordings that the page may hold.
		 */
		public int pageSize;
		/**
		 * The index, within the application's recordings, of the page's first recording.
		 */
		public int firstIndex;
	}

	@UrlEncodedAction("upload")
	public RecordingLogUploadResult uploadLog(@RequestParameter("recordinglogfile") FileUpload uploadedFile,
			@RequestParameter("autuid") String autUid, @RequestParameter("deviceuid") String deviceUid,
			@RequestParameter("recordinguid") String recordingUid) throws IOException;

	/**
	 * The recording, index and thumbnail flag come from the fields of GetScreenshotArgs, not from
	 * separate parameters.
	 */
	@UrlEncodedAction("getScreenshot")
	public FileDownload getScreenshot(GetScreenshotArgs args) throws IOException;

	/**
	 * This action declares no IOException, unlike the other actions of this service.
	 */
	@UrlEncodedAction("getRecordingsOf")
	public AbstractPageResponse<ApplicationRecording> getRecordingsOf(GetRecordingOfArgs args);

	@UrlEncodedAction("generateTest")
	public GenerateTestResponse generateTest(@RequestParameter("recordinguid") String recordingUid) throws IOException;

	@UrlEncodedAction("testGenerationCancel")
	public TestGenerationCancellation cancelTestGeneration(@RequestParameter("recordinguid") String recordingUid) throws IOException;

	/**
	 * The caller sends the progress value it last knew, and the answer comes back as a
	 * TestGenerationProgress.
	 */
	@UrlEncodedAction("getTestGenerationProgress")
	public TestGenerationProgress getTestGenerationProgress(@RequestParameter("recordinguid") String recordingUid,
			@RequestParameter("progress") int lastKnownProgress) throws IOException;
}
