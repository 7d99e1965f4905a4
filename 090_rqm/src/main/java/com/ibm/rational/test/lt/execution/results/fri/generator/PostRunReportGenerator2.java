package com.ibm.rational.test.lt.execution.results.fri.generator;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;
import org.eclipse.hyades.models.common.util.ResourceCache;

/**
 * The functional report of a run once it has ended: an HTML page of its test log, its verdict and
 * each of its verdicts by kind, written to a file of the temporary folder named after the run.
 */
public class PostRunReportGenerator2 {
	private ExecutionControllerData info;
	private File reportFile;
	private Thread thread;

	/** Whether the report opens once written; the program has no viewer of it, so it is never opened. */
	public void showReport(boolean show) {
		// no viewer to show it in
	}

	/** The run whose report to write. */
	public void setForceExecutionInfo(ExecutionControllerData info) {
		this.info = info;
	}

	/** Whether the run has a test log to report on. */
	public boolean safeToGenerate() {
		return info != null && info.testLogURI != null;
	}

	/** Starts writing the report. */
	public void run() {
		thread = new Thread(this::write, "Functional report"); //$NON-NLS-1$
		thread.start();
	}

	public void waitForRunCompletion() throws InterruptedException {
		if (thread != null)
			thread.join();
	}

	/** The report's file, null when it couldn't be written. */
	public String getReportFileAbsolute() {
		return reportFile == null ? null : reportFile.getAbsolutePath();
	}

	private void write() {
		Resource resource = ResourceCache.getInstance().getSharedResource(info.testLogURI);
		try {
			TPFExecutionResult result = (TPFExecutionResult) resource.getContents().get(0);
			String name = info.testLogURI.trimFileExtension().lastSegment();
			File file = new File(System.getProperty("java.io.tmpdir"), "Functional Report - " + name + ".html"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
				out.write("<html><head><meta charset=\"utf-8\"><title>" + escape(name) + "</title></head><body>"); //$NON-NLS-1$ //$NON-NLS-2$
				out.write("<h1>" + escape(name) + "</h1><p>Verdict: " + result.getVerdict().getLabel() + "</p>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (TPFVerdictList list : result.getVerdictLists()) {
					out.write("<h2>" + escape(list.getType()) + "</h2><ul>"); //$NON-NLS-1$ //$NON-NLS-2$
					for (TPFVerdictEvent event : list.getVerdictEvents())
						out.write("<li>" + event.getVerdict().getLabel() + ": " + escape(String.valueOf(event.getText())) + "</li>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					out.write("</ul>"); //$NON-NLS-1$
				}
				out.write("</body></html>"); //$NON-NLS-1$
			}
			reportFile = file;
		} catch (IOException | RuntimeException e) {
			reportFile = null;
		} finally {
			ResourceCache.getInstance().releaseSharedResource(info.testLogURI);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
