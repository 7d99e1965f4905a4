/*
 * Keeps a catalog of uploaded recording log files, one ApplicationRecording entry per recording
 * uid, in a static array that is read lazily from a JSON metadata file and rewritten in full after
 * each change. uploadLog moves an uploaded file into a recordinglogs/app/device/recording folder,
 * appends its name to the matching entry (creating the entry if needed), saves, and notifies
 * listeners. The public readers return copies built by copyApplicationRecording, each with its own
 * file name array. removeRecording drops an entry, saves, deletes its files and the emptied
 * folders, then notifies listeners.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.RecordingLogUploadResult;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.LogMSG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordingLogsManager {
	private static final String		RECORDING_LOGS = "recordinglogs"; //$NON-NLS-1$
	private static final String		RECORDINGLOGS_FILE_NAME = RECORDING_LOGS + ".json"; //$NON-NLS-1$
	/**
	 * Null until the first load. Every path that reads it loads it first. Adding or removing an
	 * entry replaces the array with a new one instead of changing it in place.
	 */
	private static ApplicationRecording[] model;
	/**
	 * Created on the first add; the fire methods do nothing while it is null.
	 */
	private static List<IRecordingLogsListener> listeners;
	
	public static File getUploadDirectory() {
		return BuildChainManager.getUploadDirectory();
	}
	
	private static void loadApplicationRecordings() {
		File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile(RECORDINGLOGS_FILE_NAME,true );
		if (file.exists()) {
			BufferedReader bf = null;
			try {
				// Reads the file as UTF-8 line by line, joining the lines with '\n' before parsing
				// the whole text at once.
				bf = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8")); //$NON-NLS-1$
				String line;
		   		StringBuilder json = new StringBuilder();
				while ((line = bf.readLine()) != null) {
					json.append(line);
					json.append('\n');
				}
		   		model = JSONUtils.fromJson(json.toString(), ApplicationRecording.class);
		   	}
			catch ( Exception x ) {
				Log.log(Log.CRRTWM6002E_CANNOT_LOAD_RESOURCE, x, file.getPath());
				model = new ApplicationRecording[0];
			} finally {
				if (bf!=null)
					try {
						bf.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					}
			}
		} else {
			model = new ApplicationRecording[0];
		}
	}
	
	/**
	 * Does nothing while the model is unloaded, so the file is never overwritten before it has
	 * been read. Write errors are only logged, and the in-memory model keeps the change.
	 */
	private static void saveApplicationRecordings() {
		if (model!=null) {
			File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile(RECORDINGLOGS_FILE_NAME,true );
			FileOutputStream fos = null;
			try {
				// Opening the stream truncates the file, so the whole model is rewritten each
				// time.
				fos = new FileOutputStream(file);
				String json = JSONUtils.toJson(model);
				fos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
			} catch (IOException e) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
			} catch (JSONUtils.JSONException e) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
			} finally {
				if(fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
		}
	}
	
	/**
	 * Linear search where the first match wins. It returns the shared instance, not a copy, so
	 * only code in this class changes it.
	 */
	private static ApplicationRecording getApplicationRecording(String recordingUid) {
		if (model==null)
			loadApplicationRecordings();
		
		for (ApplicationRecording applicationRecording : model) {
			if (applicationRecording.recording_uid.equals(recordingUid))
				return applicationRecording;
		}
		return null;
	}
	
	public static RecordingLogUploadResult uploadLog(File uploadedFile, String autUid, String deviceUid, String recordingUid) {
		RecordingLogUploadResult result = new RecordingLogUploadResult();
		// For example, autUid "a1", deviceUid "d1", recordingUid "r1" and file "log.txt" give
		// recordinglogs/a1/d1/r1/log.txt.
		String resourceName = RECORDING_LOGS + '/' + autUid + '/' + deviceUid + '/' + recordingUid + '/' + uploadedFile.getName(); 
		try {
			File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile(resourceName,false );
			File logsFolder = MobileWebBehaviorPlugin.getDefault().getMetadataFile(RECORDING_LOGS,false );
			// The check resolves the path canonically before the second getMetadataFile call. An
			// id such as "../x" resolves outside recordinglogs and is refused with a copy error.
			if (!isInFolder(file, logsFolder)) {
				Log.log(Log.CRRTWM6005E_CANNOT_COPY_FILE, uploadedFile.getAbsoluteFile(), file.getAbsoluteFile());
				result.errorMessage = LogMSG.bind(LogMSG.CRRTWM6005E_CANNOT_COPY_FILE, uploadedFile.getAbsoluteFile(), file.getAbsoluteFile());
				return result;
			}
			file = MobileWebBehaviorPlugin.getDefault().getMetadataFile(resourceName,true );
			// An existing file with the same name is never replaced. renameTo moves the file
			// rather than copying it, and its success depends on the platform, for example across
			// file systems.
			if (file.exists()
					|| !uploadedFile.renameTo(file)) {
				Log.log(Log.CRRTWM6005E_CANNOT_COPY_FILE, uploadedFile.getAbsoluteFile(), file.getAbsoluteFile());
				result.errorMessage = LogMSG.bind(LogMSG.CRRTWM6005E_CANNOT_COPY_FILE, uploadedFile.getAbsoluteFile(), file.getAbsoluteFile());
				return result;
			}
			
			// Besides the lookup, this call loads the model, which the array growth below relies
			// on.
			ApplicationRecording applicationRecording = getApplicationRecording(recordingUid);
			boolean newOne = false;
			if (applicationRecording==null) {
				applicationRecording = new ApplicationRecording();
				applicationRecording.app_uid = autUid;
				applicationRecording.device_uid = deviceUid;
				Device device =DeviceManager.getDevice(deviceUid);
				if (device!=null) {
					applicationRecording.device_details=BehaviorModelUtils.toDeviceDetails(device);
				}
				applicationRecording.recording_uid = recordingUid;
				// The new entry is appended at the end of an array that is one element longer.
				ApplicationRecording[] newModel = new ApplicationRecording[model.length+1];
				System.arraycopy(model, 0, newModel, 0, model.length);
				newModel[model.length]=applicationRecording;
				model = newModel;
				newOne = true;
			}
			// Set on every upload, so it holds the time of the latest file.
			applicationRecording.recording_date = new Date().getTime();
			addFileName(applicationRecording, uploadedFile);
			saveApplicationRecordings();
			result.recording = applicationRecording;
			// Listeners get a copy, while result.recording holds the shared instance. newOne is
			// true only when this upload created the entry.
			fireRecordingLogsAdded(copyApplicationRecording(applicationRecording), newOne);
		} catch ( Throwable t ) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, t );
			result.errorMessage = LogMSG.CRRTWM6001E_UNEXPECTED_EXCEPTION + ": " + t.getMessage(); //$NON-NLS-1$ 
		}
		return result;
	}

	private static boolean isInFolder(File file, File folder) throws IOException {
		// Appending the separator keeps a sibling folder from matching. For example,
		// ".../recordinglogs2/x" does not start with ".../recordinglogs/".
		String folderPath = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(folderPath);
	}

	/**
	 * A null name list becomes a one-element array. Otherwise the name is appended after the
	 * existing ones.
	 */
	private static void addFileName(ApplicationRecording applicationRecording, File uploadedFile) {
		if (applicationRecording.file_names == null) {
			applicationRecording.file_names = new String [] {uploadedFile.getName()};
		} else {
			String[] fileNames = new String[applicationRecording.file_names.length+1];
			System.arraycopy(applicationRecording.file_names, 0, fileNames, 0, applicationRecording.file_names.length);
			fileNames[applicationRecording.file_names.length] = uploadedFile.getName();
			applicationRecording.file_names = fileNames;
		}
	}

	public static ApplicationRecording[] getAllRecordings() {
		if (model==null)
			loadApplicationRecordings();
		return copyModel(model);
	}

	private static ApplicationRecording[] copyModel(ApplicationRecording[] model2) {
		ApplicationRecording[] copy = new ApplicationRecording[model2.length];
		int index = 0;
		for (ApplicationRecording applicationRecording : model2) {
			copy[index++] = copyApplicationRecording(applicationRecording);
		}
		return copy;
	}

	/**
	 * file_names must not be null here. device_details is shared by reference, while the name
	 * array is copied.
	 */
	private static ApplicationRecording copyApplicationRecording(
			ApplicationRecording applicationRecording) {
		ApplicationRecording copy = new ApplicationRecording();
		copy.app_uid = applicationRecording.app_uid;
		copy.device_uid = applicationRecording.device_uid;
		copy.device_details = applicationRecording.device_details;
		copy.recording_uid = applicationRecording.recording_uid;
		copy.recording_date = applicationRecording.recording_date;
		copy.file_names = new String[applicationRecording.file_names.length];
		System.arraycopy(applicationRecording.file_names, 0, copy.file_names, 0, applicationRecording.file_names.length);
		return copy;
	}

	/**
	 * Filters by application uid and returns copies, or an empty array when nothing matches.
	 */
	public static ApplicationRecording[] getRecordingsOfApplication(String autUid) {
		if (model==null)
			loadApplicationRecordings();
		ApplicationRecording[] allRecordings = model;
		List<ApplicationRecording> list = new ArrayList<ApplicationRecording>();
		for (ApplicationRecording applicationRecording : allRecordings) {
			if (applicationRecording.app_uid.equals(autUid)) {
				list.add(copyApplicationRecording(applicationRecording));
			}
		}
		return list.toArray(new ApplicationRecording[list.size()]);
	}

	/**
	 * Returns null for an unknown uid, unlike the empty array returned for an entry with no file
	 * names.
	 */
	public static File[] getRecordingFiles(String recordingUid) {
		ApplicationRecording applicationRecording = getApplicationRecording(recordingUid);
		if (applicationRecording==null)
			return null;
		return getRecordingFiles(applicationRecording);
	}

	private static File[] getRecordingFiles(
			ApplicationRecording applicationRecording) {
		if (applicationRecording.file_names==null)
			return new File[0];
		File[] files = new File[applicationRecording.file_names.length];
		int index = 0;
		// Rebuilds the same folder layout that uploadLog used to store the files.
		String folder = RECORDING_LOGS + '/' + applicationRecording.app_uid + '/' + applicationRecording.device_uid + '/' + applicationRecording.recording_uid ;
		for (String fileName : applicationRecording.file_names) {
			files[index++] = MobileWebBehaviorPlugin.getDefault().getMetadataFile(folder + '/' + fileName, false);
		}
		return files;
	}

	public static boolean removeRecording(String recordingUid) {
		if (model==null)
			loadApplicationRecordings();
		ApplicationRecording applicationRecording = null;
		List<ApplicationRecording> list = new ArrayList<ApplicationRecording>();
		// Every entry with the uid is removed from the new model. If several match, only the files
		// of the last one are deleted.
		for (ApplicationRecording ar : model) {
			if (ar.recording_uid.equals(recordingUid))
				applicationRecording = ar;
			else
				list.add(ar);
		}
		if (applicationRecording!=null) {
			ApplicationRecording[] newModel = list.toArray(new ApplicationRecording[list.size()]);
			model = newModel;
			// The model is saved before the files are deleted. The results of delete are ignored.
			saveApplicationRecordings(); // save the new model
			
			File[] recordingFiles = getRecordingFiles(applicationRecording);
			for (File file : recordingFiles) {
				file.delete();
			}
			// All files of one recording share a folder, so passing the first file's parent covers
			// them all.
			if (recordingFiles.length>0) // delete parent folders when empty
				MobileWebBehaviorPlugin.getDefault().deleteEmptyTempFolder(recordingFiles[0].getParentFile());
			
			fireRecordingLogsRemoved(copyApplicationRecording(applicationRecording));
			return true;
		}
		return false;
	}

	public static void addRecordingLogsListener(IRecordingLogsListener listener) {
		if (listeners==null)
			listeners = new ArrayList<IRecordingLogsListener>();
		listeners.add(listener);
	}
	
	public static void removeRecordingLogsListener(IRecordingLogsListener listener) {
		if (listeners!=null)
			listeners.remove(listener);
	}
	
	private static void fireRecordingLogsAdded(ApplicationRecording applicationRecording, boolean newOne) {
		if (listeners!=null) {
			for (IRecordingLogsListener listener : listeners) {
				listener.recordingLogsAdded(applicationRecording, newOne);
			}
		}
	}

	private static void fireRecordingLogsRemoved(
			ApplicationRecording applicationRecording) {
		if (listeners!=null) {
			for (IRecordingLogsListener listener : listeners) {
				listener.recordingLogsRemoved(applicationRecording);
			}
		}
	}

	/**
	 * Loads the model if needed, then reports whether it has at least one entry.
	 */
	public static boolean hasRecordingLogs() {
		if (model==null)
			loadApplicationRecordings();
		if (model.length>0)
			return true;
		return false;
	}

}
