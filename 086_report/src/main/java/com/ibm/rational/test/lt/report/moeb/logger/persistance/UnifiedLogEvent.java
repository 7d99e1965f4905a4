/*
 * Builds logevents_unifiedreport.json from the report tree in logevents_structure.json.
 * combineJson reads the tree and walks each test's children depth first. It overwrites each
 * iteration with its iter_ file when one exists, descends into call-script iterations and lets
 * CountersManager combine each child, then writes the enriched tree back. Final reports zip the
 * merged file; live reports only merge.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.report.moeb.logger.impl.UnifiedLogger;
import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.CountersManager;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.CallScriptEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Test;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class UnifiedLogEvent extends AbstractLogElements<UnifiedLogger>{

	
	@Override
	public String getFileName() {
		return "logevents_unifiedreport.json";
	}
	
	/**
	 * Saving does nothing, because the unified file is produced only by combineJson.
	 */
	@Override
	public void saveFile(Object obj, String workingDir) {
	}

	@Override
	public void fillContent(ZipOutputStream zos,String workingDir) {
		try{
			// The merge runs first so the zipped copy reflects current iteration files. If it
			// throws, nothing is added. With no structure file, any unified file from an earlier
			// merge is still copied.
			combineJson(workingDir);
			super.fillContent(zos, workingDir);
		} catch(IOException e){
			e.printStackTrace();
		}
	}
	
	
		/**
		 * Returns false on every path, including a completed merge. A missing structure file, a
		 * null tree or a null test list leaves the unified file untouched.
		 */
		public static boolean combineJson(String workingDir) throws IOException {
		File unifiedJsonFile = new File(workingDir, "logevents_structure.json");
		if (!unifiedJsonFile.exists()) {
			return false;
		}



		// An empty array from a failed read leads readValue either to throw to the caller or to
		// return null, which the next check handles.
		byte[] data = FileLockUtil.readFromFile(workingDir, "logevents_structure.json");
		UnifiedReportJson unifiedReport = PersistanceManager.getMapper().readValue(data,UnifiedReportJson.class);
		
		if(unifiedReport==null){
			return false;
		}
		if (unifiedReport.getTest() == null) {
			return false;
		}
		// Walk errors are printed and swallowed, so whatever was merged before the failure is
		// still written out.
		try {
			for(Test t: unifiedReport.getTest()){
				dfsTestChildren(null, t.getChildren(), workingDir, unifiedReport.getSummary());
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		try {
			FileLockUtil.writeBytesToFile(workingDir, "logevents_unifiedreport.json",PersistanceManager.getMapper().writeValueAsBytes(unifiedReport));
		} catch (IOException e) {
			throw e;
		}
		return false;
	}

	/**
	 * For each child, its own iterations are filled from disk before CountersManager is called
	 * with it. Its children then follow with that child as their parent, and top-level children
	 * get a null parent.
	 */
	private static void dfsTestChildren(TestChildren parent, List<TestChildren> testChildren, String logPath, Summary summary) {
		if(testChildren == null || testChildren.isEmpty()){
			return;
		}
		for(TestChildren child: testChildren){
			List<IterationEvent> iterEvents = child.getIterationEvent();
			if(iterEvents != null){
				for(IterationEvent iterEvent: iterEvents){
					dfsIterationEvent(iterEvent,logPath);
				}
			}
			CountersManager.notifyCombiningForTest(child, parent, summary);
			dfsTestChildren(child, child.getChildren(), logPath, summary);
		}
	}
	

	@SuppressWarnings("restriction")
	private static void dfsIterationEvent(IterationEvent iterEvent, String workingDir) {
		String iUid= iterEvent.getEventUid();
		// Per-iteration files are named iter_ plus the event uid, with no extension. A missing or
		// unreadable file gives null, and the tree's values stay.
		IterationEvent persistedIterEvent  = PersistanceManager.readJson(workingDir, "iter_" + iUid, IterationEvent.class);
		if(persistedIterEvent!= null){
			// The node is updated in place, so the final write of the whole tree carries these
			// values.
			iterEvent.setEvent(persistedIterEvent.getEvent());
			iterEvent.setTestState(persistedIterEvent.getTestState());
			iterEvent.setStatus(persistedIterEvent.getStatus());
			iterEvent.setDataset(persistedIterEvent.getDataset());
			iterEvent.setDescription(persistedIterEvent.getDescription());
			iterEvent.setEndTimestamp(persistedIterEvent.getEndTimestamp());
			iterEvent.setExecutionTime(persistedIterEvent.getExecutionTime());
			iterEvent.setStartTimestamp(persistedIterEvent.getStartTimestamp());
			iterEvent.setDataset(persistedIterEvent.getDataset());
			iterEvent.setSummary(persistedIterEvent.getSummary());
			iterEvent.setTestState(persistedIterEvent.getTestState());
		}

		// Reads the event list just taken from the iteration file, if any, so call scripts found
		// only there are walked too.
		List<SimpleEvent> eventList = iterEvent.getEvent();
		if(eventList != null){
			for(SimpleEvent event: eventList){
				// instanceof also skips null container events. The call-script iterations recurse
				// back into dfsIterationEvent, so nesting depth follows the data.
				if(event.getContainerEvent() instanceof CallScriptEvent){
					dfsCallScriptEvent(event.getContainerEvent(),workingDir);
				}
			}
		}
		return;
	}

	/**
	 * Returns at once for a null event or directory, or a call script with no iteration list.
	 */
	private static void dfsCallScriptEvent(CallScriptEvent event, String workingDir) {
		if( event == null || workingDir == null){
			return;
		}
		List<IterationEvent> iterList = event.getEvent();
		if( iterList == null){
			return;
		}
		for( IterationEvent iterEvent: iterList){
			dfsIterationEvent(iterEvent,workingDir);
		}
	}

	/**
	 * Live reports only refresh the unified file on disk and add no zip entry. Merge errors are
	 * printed.
	 */
	@Override
	public void fillContentForLiveExecution(ZipOutputStream zos,String workingDir) {
		try {
			UnifiedLogEvent.combineJson(workingDir);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
