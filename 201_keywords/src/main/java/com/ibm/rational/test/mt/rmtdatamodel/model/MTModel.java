package com.ibm.rational.test.mt.rmtdatamodel.model;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.DocumentManager;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelDocument;

/**
 * The manual test tool's model: documents opened (to be changed) and created through the document
 * manager (the factory that supports the file's location).
 */
public class MTModel {

	/** @return the document of the file, opened to be changed; null when no factory can open it */
	public IModelDocument openDocument(String path) {
		try {
			IDocument document = DocumentManager.getInstance().openDocument(path, DocumentManager.OPEN_MODE_READ_WRITE);
			return document == null ? null : new ModelDocument(document);
		} catch (DocumentException e) {
			return null;
		}
	}

	/** @return a new document at the path, null when no factory can create it */
	public IModelDocument newDocument(String path) {
		try {
			IDocument document = DocumentManager.getInstance().createDocument(path);
			return document == null ? null : new ModelDocument(document);
		} catch (DocumentException e) {
			return null;
		}
	}
}
