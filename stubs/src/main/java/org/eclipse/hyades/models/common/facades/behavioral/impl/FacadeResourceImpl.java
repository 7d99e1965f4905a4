// Stand-in for the Hyades/TPTP resource of the test model files (test suites, datapools): an EMF
// XMI resource, kept in a zip file in its "ResourceContents" entry, followed by the files attached
// to annotations (an entry each) and the files of its annotation folder (an "annotationDir/" entry
// each); a plain XMI file reads too.
package org.eclipse.hyades.models.common.facades.behavioral.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.hyades.models.common.testprofile.impl.HyadesEObjectImpl;

public class FacadeResourceImpl extends XMIResourceImpl {
	public FacadeResourceImpl(URI uri) {
		super(uri);
	}

	private boolean zip = true;

	private static final String ANNOTATION_DIR = "annotationDir/"; //$NON-NLS-1$

	/** The folder of the files kept with the resource, null until asked for. */
	private File annotationDir;

	/**
	 * @return the folder of the files kept with the resource: made on the first call, with the
	 *         files of the resource's saved zip file in it
	 */
	public File getAnnotationDir() throws IOException {
		if (annotationDir == null) {
			annotationDir = Files.createTempDirectory("annotations").toFile(); //$NON-NLS-1$
			if (zip && getURIConverter().exists(getURI(), null)) {
				try (ZipInputStream in = new ZipInputStream(getURIConverter().createInputStream(getURI()))) {
					for (ZipEntry e; (e = in.getNextEntry()) != null;)
						if (e.getName().startsWith(ANNOTATION_DIR))
							Files.copy(in, new File(annotationDir, e.getName().substring(ANNOTATION_DIR.length())).toPath());
				}
			}
		}
		return annotationDir;
	}

	@Override
	public boolean useZip() {
		return zip;
	}

	@Override
	public void load(Map<?, ?> options) throws IOException {
		if (!isLoaded()) {
			try (InputStream in = getURIConverter().createInputStream(getURI(), options)) {
				zip = in.read() == 'P' && in.read() == 'K';
			} catch (IOException e) {
				// the load itself reports it
			}
		}
		super.load(options);
	}

	@Override
	public void save(Map<?, ?> options) throws IOException {
		List<HyadesEObjectImpl.Annotation> files = new ArrayList<HyadesEObjectImpl.Annotation>();
		for (Iterator<EObject> it = getAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof HyadesEObjectImpl.Annotation && ((HyadesEObjectImpl.Annotation) o).getFileAnnotation() != null)
				files.add((HyadesEObjectImpl.Annotation) o);
		}
		File[] kept = zip ? getAnnotationDir().listFiles(File::isFile) : null;
		if (!zip || files.isEmpty() && kept.length == 0) {
			super.save(options);
			return;
		}
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		save(contents, options);
		try (OutputStream out = getURIConverter().createOutputStream(getURI(), options);
				ZipOutputStream to = new ZipOutputStream(out);
				ZipInputStream from = new ZipInputStream(new ByteArrayInputStream(contents.toByteArray()))) {
			for (ZipEntry e; (e = from.getNextEntry()) != null;) {
				to.putNextEntry(new ZipEntry(e.getName()));
				from.transferTo(to);
			}
			for (HyadesEObjectImpl.Annotation a : files) {
				to.putNextEntry(new ZipEntry(a.getURI()));
				Files.copy(new File(a.getFileAnnotation().toFileString()).toPath(), to);
			}
			for (File f : kept) {
				to.putNextEntry(new ZipEntry(ANNOTATION_DIR + f.getName()));
				Files.copy(f.toPath(), to);
			}
		}
	}
}
