package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stores annotation entries by id, keeping a saved and a working version of each.
 */
public interface LTAnnotationFile extends LTBlock  {

	
	/**
	 * Returns the value of the '<em><b>Filename</b></em>' attribute.
	 * @return the value of the '<em>Filename</em>' attribute.
	 * @see #setFilename(String)
	 */
	String getFilename();

	
	
	/**
	 * Sets the value of the '{@link LTAnnotationFile#getFilename <em>Filename</em>}' attribute.
	 * @param value the new value of the '<em>Filename</em>' attribute.
	 * @see #getFilename()
	 */
	void setFilename(String value);

	
	/**
	 * Returns the value of the '<em><b>Dirty</b></em>' attribute.
	 * @return the value of the '<em>Dirty</em>' attribute.
	 * @see #setDirty(boolean)
	 */
	boolean isDirty();

	
	
	/**
	 * Sets the value of the '{@link LTAnnotationFile#isDirty <em>Dirty</em>}' attribute.
	 * @param value the new value of the '<em>Dirty</em>' attribute.
	 * @see #isDirty()
	 */
	void setDirty(boolean value);

	
	void annotateTest(LTTest test);

	
	/**
	 * Annotates an entry in the annotation file.
	 * @param ann an LTAnnotation object.
	 */
	void annotateData(LTAnnotation ann);

	
	/**
	 * Annotates ann with content read from the given stream.
	 */
	void annotateStream(LTAnnotation ann, InputStream in);

	
	/**
	 * The current flag chooses which version is read; a missing entry surfaces as
	 * FileNotFoundException.
	 */
	byte[] getAnnotationEntry(String id, boolean current) throws FileNotFoundException, IOException;

	
	/**
	 * Opens a stream on an annotation entry.
	 * @param id the entry id
	 * @param dirty whether to read the working version
	 * @return the stream of the entry
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	InputStream getAnnotationStream(String id, boolean dirty) throws FileNotFoundException, IOException;

	
	/**
	 * Looks an entry up the same way getAnnotationEntry does, but returns only its size.
	 */
	long getAnnotationSize(String id, boolean current) throws FileNotFoundException, IOException;

	
	/**
	 * Closes only the saved version, not the working one.
	 */
	void closeSaved();

	
	void discard(LTTest test);

} // LTAnnotationFile
