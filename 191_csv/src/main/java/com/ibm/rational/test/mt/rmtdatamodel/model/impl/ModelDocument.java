package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelChangeListener;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.emf.common.util.URI;

/**
 * A manual test document of the document manager as the tool's views show it. Its changes are told
 * to the model's listeners, and saved at once when it saves immediately.
 */
public class ModelDocument implements IModelDocument {

	private static List s_listeners = new ArrayList();

	private IDocument m_document;
	private ModelElement m_root;
	private boolean m_immediateSave = false;
	private long m_lastMod;
	private IUndoContext m_undoContext = new ObjectUndoContext(this);

	public ModelDocument(IDocument document) {
		m_document = document;
		m_root = new ModelElement(this, document.getRootStatement());
		m_lastMod = new File(document.getPath()).lastModified();
	}

	public static synchronized void addModelChangeListener(IModelChangeListener listener) {
		if (!s_listeners.contains(listener))
			s_listeners.add(listener);
	}

	public static synchronized void removeModelChangeListener(IModelChangeListener listener) {
		s_listeners.remove(listener);
	}

	/** Tells the listeners of a change of the document. */
	static void fire(ModelEvent event) {
		Object[] listeners;
		synchronized (ModelDocument.class) {
			listeners = s_listeners.toArray();
		}
		for (int i = 0; i < listeners.length; i++)
			((IModelChangeListener) listeners[i]).modelChange(event);
	}

	/** @return the document manager's document */
	public IDocument getDocument() {
		return m_document;
	}

	public String getID() {
		return m_document.getUniqueId();
	}

	public String getName() {
		return m_document.getPath();
	}

	public URI getURI() {
		return URI.createFileURI(m_document.getPath());
	}

	public IModelElement getRootBlock() {
		return m_root;
	}

	public IModelElement createStep() {
		return new ModelElement(this, m_document.createStatement(IStatement.TYPE_STEP));
	}

	public IModelElement createBlock() {
		return new ModelElement(this, m_document.createStatement(IStatement.TYPE_GROUP));
	}

	public void save() throws IOException {
		try {
			m_document.save();
		} catch (DocumentException e) {
			throw new IOException(e.getMessage(), e);
		}
		saved();
	}

	public void saveAs(String path) throws IOException {
		try {
			m_document.saveAs(path);
		} catch (DocumentException e) {
			throw new IOException(e.getMessage(), e);
		}
		saved();
	}

	private void saved() {
		m_lastMod = new File(m_document.getPath()).lastModified();
		fire(new ModelEvent(this, ModelEvent.SAVED));
	}

	public void SetImmediateSave(boolean immediate) {
		m_immediateSave = immediate;
	}

	/** A statement of the document changed: the listeners are told, the change saved when the document saves immediately. */
	void changed(ModelElement element, int kind) {
		fire(new ModelEvent(element, kind));
		if (m_immediateSave && !UndoTransaction.getUndoTransaction().defer(this))
			saveChange();
	}

	/** Saves a change; a document that can't be saved keeps it until the next save. */
	void saveChange() {
		try {
			save();
		} catch (IOException e) {
			com.ibm.rational.test.mt.infrastructure.debug.Debug.PrintfException(e);
		}
	}

	public void setIsKeyword(boolean keyword) {
		m_document.getRootStatement().setType(keyword ? IStatement.TYPE_KEYWORD : IStatement.TYPE_GROUP);
	}

	public boolean getIsKeyword() {
		return m_document.getRootStatement().getType() == IStatement.TYPE_KEYWORD;
	}

	public long getLastMod() {
		return m_lastMod;
	}

	/** @return the library's name, by default its file's name without the extension */
	public String getLibraryDisplayName() {
		String name = m_root.getProperty(IDocument.PROPERTY_LIBRARYDISPLAYNAME);
		if (name == null) {
			name = getURI().trimFileExtension().lastSegment();
		}
		return name;
	}

	public void setLibraryDisplayName(String name) {
		m_root.setPropertyNoUndo(IDocument.PROPERTY_LIBRARYDISPLAYNAME, name);
	}

	public String getLibraryDescription() {
		String description = m_root.getProperty(IDocument.PROPERTY_LIBRARYDESCRIPTION);
		return description == null ? "" : description; //$NON-NLS-1$
	}

	public void setLibraryDescription(String description) {
		m_root.setPropertyNoUndo(IDocument.PROPERTY_LIBRARYDESCRIPTION, description);
	}

	public IUndoContext getModelUndoContext() {
		return m_undoContext;
	}
}
