package com.ibm.rational.test.lt.trace.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * FacadeResourceImpl adds additional functionality on top of
 * the EMF resource: an id cache and annotation files stored
 * alongside the model in the zipped resource.
 */
public class FacadeResourceImpl extends XMIResourceImpl {

	private File annotationDir = null;

	public FacadeResourceImpl( )
	{
		super();
	}

	public FacadeResourceImpl(URI uri)
	{
		super(uri);
	}

	
	/**
     * Override this so that we can keep track of the id to EObject mapping
     * for faster performance for large resources
     */
	public void attached(EObject eObject) {
		
		super.attached(eObject);
		// Add the look-up of id-to-EObject type mapping
		String id = EcoreUtil.getID(eObject); 
		// Objects without an ID are not cached; a later object with the same ID replaces the
		// earlier one.
		if (id != null)
		{
			getIDToEObjectMap().put(id, eObject);
		}
	}

	public void detached(EObject eObject) {
		
		super.detached(eObject);
		// Every adapter on the detached object is removed, not only ones this resource added.
		eObject.eAdapters().clear();
		// Remove the id to EObject type mapping
		String id = EcoreUtil.getID(eObject);
		if (id != null)
			getIDToEObjectMap().remove(id);
	}

	public void doLoad(InputStream source, java.util.Map options) throws IOException {

		// The first entry is the model and every later entry an annotation file, matching the
		// order doSave writes them in.
		if (source instanceof ZipInputStream) {
			// get the model input stream...
			ZipInputStream zipIn = (ZipInputStream) source;
			// The zip can only be read in sequence, so the model is copied aside to reach the
			// annotation entries before parsing.
			final File tempResource = File.createTempFile("tempResouce", ""); //$NON-NLS-1$ //$NON-NLS-2$
			try {
			final FileOutputStream oOutputStream = new FileOutputStream(tempResource);
			final BufferedOutputStream oBufferedOutputStream = new BufferedOutputStream(oOutputStream);
			// 64 * 1024 = 65536 bytes; the same buffer is reused for the annotation entries.
			final int bufferLen = 64 * 1024;
			final byte[] buffer = new byte[ bufferLen ];
			int nread;
			// read returns -1 at the end of the current entry, not the end of the archive.
			try {
				while(( nread = zipIn.read( buffer, 0, bufferLen )) != -1) { 
					oBufferedOutputStream.write(buffer, 0, nread);
				}
			} finally {
				oBufferedOutputStream.close();
			}

			// get the annotation input stream...
			ZipEntry entry = zipIn.getNextEntry();
			// A zip holding only the model never creates an annotation directory, so
			// hasAnnotations stays false.
			if ( entry != null)
			{
				final File baseAnnotationDir = getAnnotationDir();
				final URI baseAnnotationURI =
				URI.createFileURI( baseAnnotationDir.getAbsolutePath());

				while( entry != null){ 
					// Entry names are relative, made by deresolve in doSave; resolving places them
					// under this resource's own annotation directory.
					final URI entryURI = URI.createURI(entry.getName()).resolve(baseAnnotationURI);
					
					final File file = new File(entryURI.toFileString());
					// reject entries that would be written outside the annotation directory
					if (!file.getCanonicalPath().startsWith(baseAnnotationDir.getCanonicalPath() + File.separator))
						throw new IOException("Invalid annotation entry " + entry.getName()); //$NON-NLS-1$
					// Nested entry names need their subdirectories created first.
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();
					
					final FileOutputStream oAnnotationOutputStream = new FileOutputStream(entryURI.toFileString());
					final BufferedOutputStream oAnnotationBufferedOutputStream = new BufferedOutputStream(oAnnotationOutputStream);
					int iAnnotationBytesRead;
					try {
						while(( iAnnotationBytesRead = zipIn.read( buffer, 0, bufferLen )) != -1) { 
							oAnnotationBufferedOutputStream.write(buffer, 0, iAnnotationBytesRead);
						}
					} finally {
						oAnnotationBufferedOutputStream.close();
					}

					entry = zipIn.getNextEntry();
				}
			}

			final FileInputStream oInputStream = new FileInputStream( tempResource );
			final BufferedInputStream oBufferedInputStream = new BufferedInputStream( oInputStream );
			// Parsed only after every annotation file is on disk; the temp copy is deleted
			// afterwards.
			try {
				super.doLoad(oBufferedInputStream, options);
			} finally {
				oBufferedInputStream.close();
			}
			} finally {
				tempResource.delete();
			}
		} else {
			super.doLoad(source, options);
		}
	}

	public void doSave(OutputStream target, Map options) throws IOException {
		// The model entry is written before any annotation entry, which doLoad relies on.
		super.doSave(target, options);
		if (hasAnnotations()) {
			if (target instanceof ZipOutputStream) {

				// save annotated data
				final ZipOutputStream zipOutput = (ZipOutputStream) target;

				final File annotationDir = getAnnotationDir();
				final URI baseAnnotationURI =
					URI.createFileURI( annotationDir.getAbsolutePath());

				final File[] files = FileUtil.listAllFiles( annotationDir );
				// Null when the directory holds no files at any depth; then only the model is
				// saved.
				if( files == null ){
					return;
				}
				for( int i = 0 ; i < files.length; i++) 
				{
					final URI fileURI = URI.createFileURI( files[i].getAbsolutePath());
					final URI entryURI = fileURI.deresolve(baseAnnotationURI);
					final FileInputStream fIn = new FileInputStream( files[i] );

					// add entry
					final ZipEntry zipEntry = new ZipEntry( entryURI.toString());
					// STORED entries need size and CRC before putNextEntry, so each file is read
					// twice: once for the checksum, once to copy it.
					zipEntry.setMethod(ZipOutputStream.STORED);
					zipEntry.setSize(files[i].length());
					
					CRC32 checksum = new CRC32();
					final BufferedInputStream oBufferedInputStream = new BufferedInputStream( fIn );
					final int bufferLen = 64 * 1024;
					final byte[] buffer = new byte[ bufferLen ];
					int nread;
					while(( nread = oBufferedInputStream.read( buffer, 0, bufferLen )) != -1)
					 	checksum.update(buffer, 0, nread);
					oBufferedInputStream.close();
					zipEntry.setCrc(checksum.getValue());

					zipOutput.putNextEntry( zipEntry );
					final FileInputStream fInput = new FileInputStream( files[i] );
					final BufferedInputStream oAnnotationBufferedInputStream =
						new BufferedInputStream( fInput );
					int iAnnotationBytesRead;
					try {
						while(( iAnnotationBytesRead = oAnnotationBufferedInputStream.read( buffer, 0, bufferLen )) != -1) 
						{
							zipOutput.write(buffer, 0, iAnnotationBytesRead);
						}
					} finally {
						oAnnotationBufferedInputStream.close();
					}
					zipOutput.closeEntry();
				}
			}
		}
	}

	/**
	 * Checks if the Model has been annotated
	 * @return boolean true if the model has been annotated
	 */
	public boolean hasAnnotations() {
		// True once getAnnotationDir has run, whether during load or from a caller.
		return annotationDir != null;
	}

	
	/**
	 * Returns the annotation directory for this Facade resource, creating a
	 * new tempdir not already existing if necessary
	 * @throws IOException If the Facede Resource cannot produce an annotationDir
	 * @return File path to the annotation directory
	 */
	public synchronized File getAnnotationDir() throws IOException {
		// Created once and cached; synchronized so concurrent first calls share one directory.
		if (annotationDir != null) {
			return annotationDir;
		}
		final String prefix = "RPT.recmodel.AnnotationDir"; //$NON-NLS-1$
		final String suffix = ""; //$NON-NLS-1$
		File testFile = File.createTempFile(prefix, suffix, FileUtil.getTempDir());
        // replace the reserved temp file by a directory of the same name
        if (!testFile.delete() || !testFile.mkdir()) {
        	throw new IOException("Unable to create new annotation Dir " + testFile.getAbsolutePath()); //$NON-NLS-1$
        }
		// Cleanup deletes this parent, so the uniquely named temp directory goes with its
		// contents.
		annotationDir = new File( testFile, "annotations" ); //$NON-NLS-1$
		if( !annotationDir.mkdir() ){
			throw new IOException("Unable to create new annotation Dir " + annotationDir.getAbsolutePath() ); //$NON-NLS-1$
		}
		return annotationDir;
	}

	/**
	 * Annotation files are also removed when the resource is garbage collected.
	 */
	protected void finalize() throws Throwable {
		cleanupAnnotationDir();
		super.finalize();
	}

	public void cleanup() {
		cleanupAnnotationDir();
	}

	private void cleanupAnnotationDir()
	{
		if(hasAnnotations()){
				FileUtil.deltree(annotationDir.getParentFile());
		}
	}

	protected void doUnload() {
		super.doUnload();
		// Unloading deletes the annotation files on disk.
		cleanupAnnotationDir();
	}

	/**
	 * Looks the object up in the id cache only
	 */
	protected EObject getEObjectByID(String id) {

		 EObject obj;
		 // Only the cache is consulted; null if no object with this ID was attached or the map was
		 // never created.
		 if (idToEObjectMap != null)
		 {
                // Look it up in the cache.
                obj = idToEObjectMap.get(id);
                // That's it! if found
                if (obj != null)
                {
	                return obj;
                }
		 }
		return null;
	}
}
