/*
 * Reads records that each start with one context code byte followed by a serialized object with no
 * stream header. A ContextDeclaration record is followed by the code to bind it to and then the
 * real object, so readContextObject returns only real objects. If a context is null or the
 * resolver says it is available, classes are resolved through the resolver. Otherwise the object
 * is parsed into a DOM and turned into a placeholder object. Subclasses own the mapping from codes
 * to contexts and may wrap each object's bytes.
 */
package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import com.ibm.rational.test.lt.recorder.core.internal.util.Jso2XmlTransformer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public abstract class AbstractContextObjectInputStream implements ContextObjectInput {

	private final InputStream is;
	private final IContextClassResolver resolver;
	private Object currentContext;
	
	public AbstractContextObjectInputStream(InputStream is, IContextClassResolver resolver) throws IOException {
		this.is = is;
		this.resolver = resolver;
	}
	
	public void close() throws IOException {
		is.close();
	}
	
	protected IContextClassResolver getContextClassResolver() {
		return resolver;
	}

	@Override
	public Object readContextObject() throws IOException, ClassNotFoundException {
		// A negative result from read() means end of stream, which is reported as EOFException
		// before any object is attempted.
		int n = is.read();
		if(n < 0) {
			throw new EOFException();
		}
		byte code = (byte)n;	
		
		Object o = readInContext(code);
		if(o instanceof ContextDeclaration) {
			/* We just read a context declaration. We have to read back the
			 * object that follows.
			 */
			n = is.read();
			if(n < 0) {
				throw new EOFException();
			}
			code = (byte)n;
			
			// Binds the context before reading the object, so that this object and any later
			// record using the same code resolve through it.
			addContext(code, ((ContextDeclaration)o).getContextId());
			o = readInContext(code);
		}

		return o;
	}

	private Object readInContext(byte contextCode) throws IOException, ClassNotFoundException {
		setCurrentContext(contextCode);
		
		InputStream uos = getUnfilteredObjectStream(is);
		try {
			if(currentContext == null || resolver.isAvailable(currentContext)) {
				// A fresh ObjectInputStream is built for each record because the writer uses a
				// fresh headerless ObjectOutputStream for each object.
				ObjectInputStream ois = createObjectInputStream(uos, currentContext);
				return ois.readObject();
			} else {
				try {
					Jso2XmlTransformer t = new Jso2XmlTransformer(uos);
					Document doc = t.parseObject();
					return resolver.getPlaceholderObject(doc, currentContext);
				} catch (ParserConfigurationException e) {
					throw new IOException(e);
				}
			}			
		} finally {
			// Runs even when deserialization fails, so a subclass wrapper is always released.
			closeUnfilteredObjectStream(uos);
		}
	}

	private void setCurrentContext(byte code) {
		currentContext = getContext(code);
	}
	
	protected abstract Object getContext(byte code);

	private void addContext(int index, String contextId) {
		Object context = resolver.toContextObject(contextId);
		addContext(index, context);
	}
	
	protected abstract void addContext(int index, Object context);

	protected InputStream getUnfilteredObjectStream(InputStream filteredStream) {
		return filteredStream;
	}

	protected void closeUnfilteredObjectStream(InputStream unfilteredStream) throws IOException {
	}
	
	protected LocalContextObjectInputStream createObjectInputStream(InputStream is, Object context) throws IOException {
		return new LocalContextObjectInputStream(is, context);
	}

	protected class LocalContextObjectInputStream extends ObjectInputStream {
		private final Object context;

		protected LocalContextObjectInputStream(InputStream in, Object context) throws IOException {
			super(in);
			this.context = context;
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			if(context == null) {
				return super.resolveClass(desc);
			}
			
			String name = desc.getName();
			try { 
				return resolver.resolveClass(name, context);	
			}
			catch(ClassNotFoundException cnfe) { /* fallback if the default class loader can resolve the class */
				return super.resolveClass(desc);
			}		
		} 
		
		@Override
		protected void readStreamHeader() throws IOException, StreamCorruptedException {
		}
	}
}
