package com.ibm.rational.test.lt.codegen.lttest.lang;

import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.storage.StorageException;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPScriptDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipOutputStream;

/**
 * The script of a load test of any protocol, laid out and stored as an HTTP test's script. A
 * protocol's script definition may add imports, and data files of the test (zips of named entries,
 * each file.testdata of the project's temporary folder) that are closed once the script is
 * stored.
 */
public class LTTestScriptDefinition extends HTTPScriptDefinition {

	private final List addedImports = new ArrayList();
	private final Map<String, ZipOutputStream> dataFiles = new LinkedHashMap<String, ZipOutputStream>();

	public LTTestScriptDefinition() throws InitializationException {
		super();
	}

	/** Adds import lines (as getImportsForElemType gives them) to the script's. */
	protected void addImport(List imports) {
		if (imports != null)
			addedImports.addAll(imports);
	}

	protected Set getScriptImports(List elements) {
		Set imports = super.getScriptImports(elements);
		imports.addAll(addedImports);
		return imports;
	}

	public void createFileDataEntry(String fileName, String entryName, byte[] entryData) throws ConfigurationException {
		ZipOutputStream zip = dataFiles.get(fileName);
		if (zip == null)
			dataFiles.put(fileName, zip = projConfig.createZipFile(fileName));
		projConfig.addDataEntryToZip(zip, entryName, entryData);
	}

	public List mapElementsToStorageUnits() throws TranslationException, StorageException {
		List units = super.mapElementsToStorageUnits();
		try {
			for (Iterator<ZipOutputStream> it = dataFiles.values().iterator(); it.hasNext();)
				projConfig.closeZipFile(it.next());
		} catch (Exception e) {
			throw new StorageException(e.getMessage(), e);
		}
		dataFiles.clear();
		return units;
	}
}
