package com.ibm.rational.test.lt.server.fs.resources.impl;

import com.ibm.rational.test.lt.server.fs.resources.IURIEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * Wraps a URI and provides the Entity functions for input and output
 */

public class URIEntity implements IURIEntity {
	URI uri; //uri of entity
	String localUri = null; //representation of how it is stored on the server

	public URIEntity(URI uri) {
		this.uri = uri;
		// The local URI starts as the URI's own text until setLocalURI replaces it.
		setLocalURI(uri.toString());
	}
	
	public URIEntity(String uriStr) throws URISyntaxException {
		this(new URI(uriStr));
	}

	public String getLocalURI() {
		return localUri;
	}

	public void setLocalURI(String local) {
		this.localUri = local;
	}

	@Override
	public HttpEntity getHttpEntity() throws IOException {
		// A length of -1 tells HttpClient the content length is unknown.
		InputStreamEntity entity = new InputStreamEntity(uri.toURL().openStream(),-1);
		return entity;
	}
	@Override
	public HttpEntity getHttpEntity(long offset, long maxChunk) throws IOException {
		InputStream in = uri.toURL().openStream();
		long remaining = offset;
		while (remaining > 0) {
			long skipped = in.skip(remaining);
			if (skipped <= 0) {
				if (in.read() == -1) break;
				skipped = 1;
			}
			remaining -= skipped;
		}
		// maxChunk becomes the entity length, counted from the offset.
		return new InputStreamEntity(in, maxChunk);
	}

	@Override
	public void writeOut(HttpEntity networkEntity) throws IOException {
		writeOut(networkEntity, 0);
	}
	
	@Override
	public void writeOut(HttpEntity networkEntity, long offset) throws IOException {
		InputStream entityInput = networkEntity.getContent();
		try {
			// String.valueOf turns a null scheme into "null", so URIs without a scheme reach the
			// error branch instead of failing with a NullPointerException.
			if (String.valueOf(uri.getScheme()).compareToIgnoreCase("file") == 0) {
				RandomAccessFile fOut = null;
				try {
					// The target file is cut at the offset and written from there; the entity stream
					// is closed in every case.
					fOut = new RandomAccessFile(new File(uri), "rw");
					fOut.setLength(offset);
					fOut.seek(offset);
					byte buffer[] =new byte[4096];
					for (int rc = entityInput.read(buffer, 0,buffer.length); rc != -1;rc = entityInput.read(buffer, 0,buffer.length)) {
						fOut.write(buffer,0,rc);
					}
				} finally {
					if (fOut != null) 
						fOut.close();
				}
			} else  {
				throw new IOException("No local creation handler for " + getLocalURI());
			}
		} finally {
			if (entityInput !=null) entityInput.close();
		}
		
	}

	@Override
	public String getETag() {
		//TODO we should throw a not found exception up here if it doesn't exist, which occurs in the lower level routines
		if (String.valueOf(uri.getScheme()).compareToIgnoreCase("file") == 0) {
			File file = new File(uri);
			// The tag changes when the length or modification time changes. URL-encoding keeps
			// separators and colons out of the header value.
			String unsafe = uri.toString() + file.toString() + ":" +file.length() + ":" + file.lastModified();			
			try {
				return URLEncoder.encode(unsafe,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Coverage ignore
				e.printStackTrace();
			}
		}
		
		// Only file URIs get an ETag.
		return null;
	}
	
	@Override
	public String toString() {
		return "[" + (  localUri != null ? localUri : "null") + " -> " + (uri != null ? uri : "null" ) + "]";
	}
}
