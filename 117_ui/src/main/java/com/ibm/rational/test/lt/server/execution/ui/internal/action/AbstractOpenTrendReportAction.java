/*
 * Base action that opens a trend report over several execution results the user picks. Subclasses
 * set reportId and results in their validateFile overrides. run reads both fields, shows a
 * selection dialog over the results, and opens the report editor on the chosen sessions. The
 * static helpers load a stats session and pick a trend report id that matches a result's features.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.action;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsEclipseCore;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;
import com.ibm.rational.test.lt.execution.stats.core.workspace.IExecutionResult;
import com.ibm.rational.test.lt.execution.stats.ui.util.SingleFileAction;
import com.ibm.rational.test.lt.execution.stats.ui.workspace.filter.SelectResultsDialog;
import com.ibm.rational.test.lt.server.execution.ui.Activator;
import com.ibm.rational.test.lt.server.execution.ui.internal.session.ExecutionReportLauncher;
import com.ibm.rational.test.lt.server.execution.ui.internal.session.SessionEditorInput;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.IWorkbenchPage;

public class AbstractOpenTrendReportAction extends SingleFileAction {

	/** Report id */
	protected String reportId;
	/** eligible results */
	protected SortedSet<IExecutionResult> results;

	/**
	 * Returns null instead of throwing when the session cannot be loaded, after logging the
	 * persistence error.
	 */
	protected static IStatsSession loadSession(IFile sessionFile) {
		try {
			// load the stats session
			IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(sessionFile);
			return session;
		} catch (PersistenceException e) {
			Activator.getDefault().logError(e);
			return null;
		}
	}

	/**
	 * Asks the trend report registry for entries matching the result's features and returns the id
	 * of the first one. Returns null when none match, and both subclasses then reject the file.
	 */
	protected static String getTrendReportId(IExecutionResult result) {
		IFeatureSet features = result.getFeatures();
		IStatsReportRegistry eclipseRegistry = ExecutionStatsEclipseCore.INSTANCE
				.getReportRegistry(ReportKind.TREND);
		Collection<IStatsReportEntry> trendEntries = eclipseRegistry
				.getEntries(new ArrayList<>(features.getFeatures()));
		if (trendEntries.isEmpty()) {
			return null;
		} else {
			return trendEntries.iterator().next().getId();
		}
	}

	protected void run(IAction action, IWorkbenchPage workbenchPage, IFile sessionFile) {

		// The dialog offers the eligible results gathered during validation.
		SelectResultsDialog srd = new SelectResultsDialog(workbenchPage.getWorkbenchWindow().getShell(),
				Messages.OPEN_TREND_TITLE, Messages.OPEN_TREND_DESC, results);
		int status = srd.open();
		// Cancelling or closing the dialog returns without opening anything.
		if (status != Dialog.OK) {
			return;
		}

		// Precondition: the dialog returns at least one selected session, because next() is called
		// without a hasNext() check.
		Iterator<ITestFile> sessions = srd.getSelectedSessions().iterator();
		// The first selected session becomes the editor's primary input, shown as a trend report
		// with the id found during validation.
		SessionEditorInput editorInput = new SessionEditorInput(sessions.next().getFile());
		editorInput.setKind(ReportKind.TREND);
		editorInput.setReportId(reportId);

		List<IPath> selectedPaths = new ArrayList<>();
		// Every remaining selection is passed by path as an additional session. For example,
		// choosing three results gives one primary file and two additional paths.
		while (sessions.hasNext()) {
			selectedPaths.add(sessions.next().getPath());
		}

		editorInput.setAdditionalSessions(selectedPaths.toArray(new IPath[] {}));
		ExecutionReportLauncher.openSession(editorInput);
	}
}
