package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

import com.ibm.rational.test.mt.interfaces.ILogDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.impl.ExecutionResourceImpl;

/**
 * The log of a manual test run: the execution history (.execution file) that the run wrote, its
 * events read into log events.
 */
public class LogDocument implements ILogDocument {

	private String m_fileName;
	private ArrayList m_rootEvents = new ArrayList();

	/**
	 * Reads the log of the file.
	 * @throws IOException when the file can't be read or holds no execution result
	 */
	public LogDocument(String fileName) throws IOException {
		m_fileName = fileName;
		Resource resource = new ExecutionResourceImpl(URI.createFileURI(fileName));
		resource.load(null);
		if (resource.getContents().isEmpty() || !(resource.getContents().get(0) instanceof TPFExecutionResult)) {
			throw new IOException("No execution result in " + fileName); //$NON-NLS-1$
		}
		TPFExecutionResult result = (TPFExecutionResult) resource.getContents().get(0);
		if (result.getExecutionHistory() != null) {
			Iterator it = result.getExecutionHistory().getExecutionEvents().iterator();
			while (it.hasNext()) {
				m_rootEvents.add(new LogEvent((TPFExecutionEvent) it.next()));
			}
		}
	}

	public ArrayList getRootEvents() {
		return m_rootEvents;
	}

	public String getFileName() {
		return m_fileName;
	}
}
