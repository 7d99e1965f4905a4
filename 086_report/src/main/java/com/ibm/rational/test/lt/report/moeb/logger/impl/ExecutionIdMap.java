/*
 * Keeps one process-wide map from execution id to LogMetadata and synchronizes every read and
 * write on that map. setExecutionId derives a report file beside a playback's results file,
 * records it in the stats session and registers metadata under the playback id itself. The public
 * two-argument getExecutionId registers under a fresh random UUID. Both paths go through
 * initLogMetaData, which reuses an existing entry or builds one and may open its report;
 * clearLogData drops the entry.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.report.moeb.manager.DisplayUnifiedReportAction;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.UUID;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.PartInitException;

public class ExecutionIdMap {
	private HashMap<String, LogMetadata> executionIdMap = new HashMap<>();
	private static ExecutionIdMap INSTANCE;

	private ExecutionIdMap() {}
	
	/**
	 * The outer null check skips locking once the instance exists; the inner check stops two
	 * threads that both saw null from each creating one.
	 */
	public static ExecutionIdMap getInstance() {
		if(INSTANCE == null) {
			synchronized (ExecutionIdMap.class) {
				if(INSTANCE == null) {
					INSTANCE = new ExecutionIdMap();
				}
			}
		}
		return INSTANCE;
	}

    /**
     * Function to record LogMetadata of ongoing playback and returns executionId for respective playback.
     * 
     * @param  playbackID ongoing playback uni_id
     * @return executionId playback executionId
     */
    public String setExecutionId(String playbackID) {
		IFile resultsFile = ExecutionManager.getInstance().getResultsFile(playbackID);
		String name = resultsFile.getName();
		// Strips the extension and its dot: for "run1.execution", 14 minus 9 minus 1 gives
		// substring(0, 4), which is "run1".
		name = name.substring(0, name.length()-resultsFile.getFileExtension().length()-1);
		IFile destFile = ResourcesPlugin.getWorkspace().getRoot().getFile(resultsFile.getParent().getFullPath().append("" + name + '.' + "xmoebreport"));
		
		try {
			IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(resultsFile);
			try {
				// Records the moebReport path only when the session has asset paths and none is
				// stored yet, so an existing path is kept; a PersistenceException on load is
				// ignored and an id is still returned.
				if (session != null && session.getAssetPaths() != null && !session.getAssetPaths().containsKey("moebReport")) {
					session.setAssetPath("moebReport", destFile.getFullPath().toPortableString());
				}

			} finally {
				if (session != null)
					session.close();
			}
		} catch (PersistenceException e) {
		}
		// The playback id becomes the execution id, so this method returns its own argument.
		return getExecutionId(destFile.getLocation().toFile().getParent(), destFile.getName(), playbackID);
    	
    }

    private String getExecutionId(String logFolder, String logName,String playbackUid) {
        LogMetadata lm = initLogMetaData( playbackUid, logFolder, logName);
        synchronized (executionIdMap) { executionIdMap.put(lm.getExecutionId(),lm); }
        return playbackUid;
    }

    public String getExecutionId(String logFolder, String logName) {
    	String executionId = UUID.randomUUID().toString();
        LogMetadata lm = initLogMetaData(executionId,logFolder,logName);
        synchronized (executionIdMap) { executionIdMap.put(lm.getExecutionId(), lm); }
        return executionId;
    }
    
	public LogMetadata getLogMetadata(String executionId) {
		if (executionId != null)
			synchronized (executionIdMap) { return executionIdMap.get(executionId); }
		return null;
	}

	private LogMetadata initLogMetaData(String executionId,String logFolder,String logName){
        // Returns an existing entry unchanged, so a repeated id neither resets its metadata nor
        // reopens the report; callers still put the result in the map.
        LogMetadata logMetadata = getLogMetadata(executionId);
        if(logMetadata !=null)
        	return logMetadata;
        logMetadata = new LogMetadata();
        logMetadata.setExecutionId(executionId);
        logMetadata.setLogFolder(logFolder);
        logMetadata.setLogName(logName);
        logMetadata.createReportForLiveExecution();
        try {
			openUnifiedReport(executionId,Paths.get(logFolder,logName).toString());
		} catch (PartInitException e) {
			e.printStackTrace();
		}
        return logMetadata;
    }
	
    private void openUnifiedReport(String executionId, String reportFile) throws PartInitException {
    	if(ExecutionManager.getInstance().shouldOpenMoebReport(executionId) && System.getProperty("CMDLINE_PORT") == null)
    		DisplayUnifiedReportAction.openBrowser(reportFile);
	}

	public void clearLogData(String executionId) {
       synchronized (executionIdMap) { executionIdMap.remove(executionId); }
    }
}
