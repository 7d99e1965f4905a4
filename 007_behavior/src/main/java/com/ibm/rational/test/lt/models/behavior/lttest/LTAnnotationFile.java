/*
 * Declares an annotation file block: a filename and a dirty flag, plus operations that attach
 * annotations to a test, an annotation or a stream, and read named entries as bytes.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public interface LTAnnotationFile extends LTBlock {
	String getFilename();
	void setFilename(String value);

	boolean isDirty();
	void setDirty(boolean value);
	
	void annotateTest(LTTest lttest);
	void annotateData(LTAnnotation ann);
	void annotateStream(LTAnnotation ann, InputStream inputStream);
	/**
	 * Reading an entry may fail with FileNotFoundException or IOException, which callers must
	 * handle.
	 */
	byte[] getAnnotationEntry(String name, boolean inherit) throws FileNotFoundException, IOException;
}
