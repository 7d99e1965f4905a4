/*
 * Shared state between one file's context writer and reader: the file, the class provider used for
 * writing, the class resolver used for reading, and a two-way mapping between contexts and byte
 * codes.
 */
package com.ibm.rational.test.lt.testgen.core.internal.contextstream;

import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassProvider;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the list of contexts shared by the context readers and writers of a file.
 */
public class ReadWriteContextStream {
	/**
	 * Context-to-code map used by the writer to reuse codes; it must stay in step with contexts.
	 */
	protected final Map<Object, Byte> contextIndexes = new HashMap<Object, Byte>();
	/**
	 * Code-to-context list used by the reader, where the list index equals the code.
	 */
	protected final ArrayList<Object> contexts = new ArrayList<Object>();
	protected final IContextClassResolver resolver;
	protected final IContextClassProvider provider;
	protected final RandomAccessFile file;
	
	
	public ReadWriteContextStream(RandomAccessFile file, IContextClassProvider provider, IContextClassResolver resolver) throws IOException {
		this.file = file;
		this.provider = provider;
		this.resolver = resolver;
		// Occupies index 0 so that code 0 resolves to null and the first real context lands at
		// index 1.
		contexts.add(null); //Index 0
	}
	
	/**
	 * Updates the map and the list together. The list position matches code only when codes are
	 * added in order 1, 2, 3 and so on, as the writer assigns them.
	 */
	protected void addContext(byte code, Object context){
		contextIndexes.put(context, code);
		contexts.add(context);
	}	
}
