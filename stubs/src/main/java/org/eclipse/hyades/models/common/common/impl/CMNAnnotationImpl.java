// Stand-in for the Hyades/TPTP common model's annotation implementation (EMF object): a typed file
// attached to an action or an execution event (see CMNAnnotation); the object that the test profile
// stand-in's factory makes for an annotation.
package org.eclipse.hyades.models.common.common.impl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.impl.HyadesEObjectImpl;

/**
 * The attached file is kept in the zip file of the test that holds the annotation, as the entry
 * named by the annotation's URI (its id, then the file's name); it is read out into a local file
 * when asked for, and written in when the test is saved.
 */
public class CMNAnnotationImpl extends HyadesEObjectImpl.Named implements CMNAnnotation {
	/** The local copy of the content, null until put or read out. */
	private File local;

	public CMNAnnotationImpl(EClass eClass) {
		super(eClass);
	}

	public String getType() {
		return (String) get("type"); //$NON-NLS-1$
	}

	public void setType(String type) {
		set("type", type); //$NON-NLS-1$
	}

	public String getURI() {
		return (String) get("URI"); //$NON-NLS-1$
	}

	public void setURI(String uri) {
		set("URI", uri); //$NON-NLS-1$
	}

	public boolean isFileAnnotation() {
		return Boolean.TRUE.equals(get("fileAnnotation")); //$NON-NLS-1$
	}

	public URI getFileAnnotation() throws IOException {
		if (!isFileAnnotation() || getURI() == null)
			return null;
		File file = localFile();
		return file == null ? null : URI.createFileURI(file.getAbsolutePath());
	}

	public void putFileAnnotation(URI uri) throws IOException {
		File source = new File(CommonPlugin.asLocalURI(uri).toFileString());
		File copy = new File(Files.createTempDirectory("annotation").toFile(), source.getName()); //$NON-NLS-1$
		Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		local = copy;
		setURI(getId() + "/" + source.getName()); //$NON-NLS-1$
		set("fileAnnotation", true); //$NON-NLS-1$
	}

	public void removeFileAnnotation() {
		if (local != null)
			local.delete();
		local = null;
		setURI(null);
		set("fileAnnotation", false); //$NON-NLS-1$
	}

	/** @return the local copy of the content, read out of the test's zip file first if need be */
	public File localFile() throws IOException {
		if (local == null && isFileAnnotation() && getURI() != null && eResource() != null) {
			Resource resource = eResource();
			URIConverter converter = resource.getResourceSet() == null ? URIConverter.INSTANCE
					: resource.getResourceSet().getURIConverter();
			if (!converter.exists(resource.getURI(), null))
				return null;
			try (ZipInputStream zip = new ZipInputStream(converter.createInputStream(resource.getURI()))) {
				for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
					if (e.getName().equals(getURI())) {
						File copy = new File(Files.createTempDirectory("annotation").toFile(), //$NON-NLS-1$
								getURI().substring(getURI().lastIndexOf('/') + 1));
						Files.copy(zip, copy.toPath());
						local = copy;
						break;
					}
				}
			}
		}
		return local;
	}
}
