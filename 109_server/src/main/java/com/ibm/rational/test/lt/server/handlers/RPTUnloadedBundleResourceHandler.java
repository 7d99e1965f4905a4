/*
 * Serves files from a bundle that is not loaded, which on disk is either a jar file or an unpacked
 * directory, for request paths under the configured aliases. getResource strips a trailing slash
 * and the alias prefix, then looks for "resources" plus the remaining path, either as a jar entry
 * or by walking the directory with recurseForFile. A hit is wrapped in UnLoadedBundleResource,
 * which carries the open stream, the size and the file name and reports fixed values for
 * everything else. Every miss or error returns null.
 */
package com.ibm.rational.test.lt.server.handlers;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.ReadableByteChannel;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.resource.Resource;

public class RPTUnloadedBundleResourceHandler extends ResourceHandler {
	
	StringList aliases = new StringList();
	private final File file;
	
	public RPTUnloadedBundleResourceHandler(StringList aliases, File file) {
		super();
		this.aliases = aliases;
		this.file = file;
	}
	
	@Override
	public Resource getResource(String path) {
		if(path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		String validAlias = null;
		for (String alias : aliases) {
			if(path.startsWith(new StringBuilder("/" ).append(alias.replace(".", "/")).toString())) {
				validAlias = new StringBuilder("/" ).append(alias.replace(".", "/")).toString();
				break;
			}
		}
		if(validAlias != null) {
			// try to get the resource 
			String tempPath = path.substring(validAlias.length());
			// Any file that is not a directory is opened as a jar.
			if(!file.isDirectory()) {
				JarFile jarFile;
				try {
					jarFile = new JarFile(file);
					// For alias "a.b" and path "/a/b/js/x.js", tempPath is "/js/x.js" and the
					// entry looked up is "resources/js/x.js".
					ZipEntry zipEntry = jarFile.getEntry(new StringBuilder("resources").append(tempPath).toString());
					if(zipEntry == null) {
						return null;
					}
					InputStream entryStream = jarFile.getInputStream(zipEntry);
					// The resource name is the text after the last slash, "x.js" in the example
					// above; the size is whatever the zip entry reports.
					return new UnLoadedBundleResource(entryStream, zipEntry.getSize(),
							tempPath.substring(tempPath.lastIndexOf('/') + 1));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} else {
				// look the resource up in the unpacked bundle directory
				try {
					File targetFile = recurseForFile(this.file, new StringBuilder("resources").append(tempPath).toString());
					
					// Opening and closing a reader checks that the target exists and is readable.
					// A null or missing target throws here, and the catch below turns that into
					// null.
					FileReader fileReader = new FileReader(targetFile);
					fileReader.close();
					FileInputStream fileStream = new FileInputStream(targetFile);
										
					return new UnLoadedBundleResource(fileStream, targetFile.length(),
							tempPath.substring(tempPath.lastIndexOf('/') + 1));
				} catch (Throwable e) {
					return null;
				}
			}
			// Reached only when opening or reading the jar fails with an IOException.
			return null;
			
		} else {
			return null;
		}
	}

	/**
	 * Resolves a slash-separated path one segment at a time. "resources/js/x.js" matches
	 * "resources" in directory, then recurses with "/js/x.js", and the leading slash is stripped
	 * on that call. It returns null when a segment has no match or when an intermediate match is
	 * not a directory.
	 */
	private File recurseForFile(File directory, String path) {
		if(path.startsWith("/")) {
			path = path.substring(1);
		}
		int slashIndex = path.indexOf("/");
		final String target = (slashIndex != -1 ? path.substring(0, slashIndex) : path);
		final String nextPath = (slashIndex != -1 ? path.substring(slashIndex) : null);
		File files[] = directory.listFiles(new FileFilter() {
			
			@Override
			public boolean accept(File file) {
				// File.getName contains no separator, so this keeps the whole name.
				String fileName = file.getName().substring(file.getName().lastIndexOf('/') + 1);
				if(fileName.compareTo(target) == 0) {
					return true;
				}
				return false;
			}
		});
		File target_ = (files != null && files.length > 0 ? files[0] : null);
		if(target_ != null) {
			if(nextPath == null) {
				return target_;
			}
			if(target_.isDirectory()) {
				return recurseForFile(target_, nextPath);
			}
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * One-shot Resource around a stream that getResource has already opened. Only length, getName
	 * and getInputStream carry data.
	 */
	private final class UnLoadedBundleResource extends Resource {
		private final InputStream inputStream;
		private final long size;
		private final String name;

		public UnLoadedBundleResource(InputStream inputStream, long size,
				String name) {
			this.inputStream = inputStream;
			this.size = size;
			this.name = name;
			if(size == -1) {
				size = Double.valueOf(3e6).intValue();
			}
			Long.valueOf(size).intValue();
		}
		@Override
		public boolean renameTo(Resource dest) throws SecurityException {
			return false;
		}
		
		@Override
		public String[] list() {
			return null;
		}
		
		@Override
		public long length() {
			return size;
		}
		
		@Override
		public long lastModified() {
			return 0;
		}
		
		@Override
		public boolean isDirectory() {
			return false;
		}
		
		@Override
		public URL getURL() {
			return null;
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public InputStream getInputStream() throws IOException {
			// Each call returns the same stream; close() below does nothing, so whoever reads the
			// stream must close it.
			return inputStream;
		}
		
		@Override
		public File getFile() throws IOException {
			return null;
		}
		
		@Override
		public boolean exists() {
			// Instances are created only after a lookup succeeds, so the resource always reports
			// that it exists.
			return true;
		}
		
		@Override
		public boolean delete() throws SecurityException {
			return false;
		}
		
		@Override
		public Resource addPath(String path) throws IOException, MalformedURLException {
			return null;
		}

		@Override
		public boolean isContainedIn(Resource resource) throws MalformedURLException {
			return false;
		}

		@Override
		public ReadableByteChannel getReadableByteChannel() throws IOException {
			return null;
		}

		@Override
		public void close() {}
	}

}
