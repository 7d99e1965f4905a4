package com.ibm.rational.test.lt.codegen.core.lang;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.storage.StorageException;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;

import org.eclipse.core.resources.IFile;

import java.util.List;

/** Lays out the language elements of a request into storage units (files of generated code). */
public interface IStructureDefinition {

	void init(Object initData) throws InitializationException;

	String getType();

	/** The template of the whole script, null when it can't be found. */
	ITemplate getTemplate() throws TranslationException;

	/** Translates, writes the code and returns the storage units written. */
	List mapElementsToStorageUnits() throws TranslationException, StorageException;

	/** Records the file (another tool's test that the script runs) and its time stamp among the files the script was made from. */
	void markDependentFileTS(IFile file);
}
