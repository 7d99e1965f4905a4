/*
 * Handles recording-log uploads on the server. It supplies the upload directory the base service
 * uses, and it forwards each uploaded log file, together with its application, device and
 * recording ids, to RecordingLogsManager. The other operations of the interface cover screenshots,
 * recording listings, test scripts, and test generation with progress and cancellation; here they
 * all return null, so callers get no result from them.
 */
package com.ibm.rational.test.lt.services.server.moeb.recordinglogs.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.GenerateTestResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.RecordingLogUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.TestGenerationCancellation;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.TestGenerationProgress;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScriptAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.File;
import java.io.IOException;

public class RecordingLogsService extends MoebBaseService implements IRecordingLogsService{

    @Override
    protected File getUploadDirectory(String action) {
        // The action argument is not consulted; every upload goes to the single directory provided
        // by RecordingLogsManager.
        return RecordingLogsManager.getUploadDirectory();
    }

    @Override
    public RecordingLogUploadResult uploadLog(FileUpload uploadedFile, String autUid, String deviceUid, String recordingUid) throws IOException {
        // Only the stored file from the upload is passed on, and the manager builds the result
        // from it and the three ids; any IOException reaches the caller.
        return RecordingLogsManager.uploadLog(uploadedFile.file, autUid, deviceUid, recordingUid);
    }

    @Override
    public FileDownload getScreenshot(GetScreenshotArgs argsAux) throws IOException {
        return null;
    }

    @Override
    public AbstractPageResponse<ApplicationRecording> getRecordingsOf(GetRecordingOfArgs args) {
        return null;
    }

    public StatusMessage deleteRecordingLogs(String rec_uid) throws IOException {
        return null;
    }

    public FileDownload getTestScript(String uid) throws IOException {
        return null;
    }

    public AbstractPageResponse<TestScriptAbstract> getTestScriptListOf(String app_uid, int page_size, int first_index) throws IOException {
        return null;
    }

    @Override
    public GenerateTestResponse generateTest(String recordingUid) throws IOException {
        return null;
    }

    @Override
    public TestGenerationCancellation cancelTestGeneration(String recordingUid) throws IOException {
        return null;
    }

    @Override
    public TestGenerationProgress getTestGenerationProgress(String recordingUid, int lastKnownProgress) throws IOException {
        return null;
    }
}
