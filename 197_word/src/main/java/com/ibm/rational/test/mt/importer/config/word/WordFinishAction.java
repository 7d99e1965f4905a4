/*
 * Extends the shared import source, overriding only the native implementer name it reports.
 */
package com.ibm.rational.test.mt.importer.config.word;

import com.ibm.rational.test.mt.importer.impl.MTAImportSource;

public class WordFinishAction extends MTAImportSource {

	@Override
	protected String getNativeImplementer() {
		return "MTAWordImporter.WordImportSource";
	}
}
