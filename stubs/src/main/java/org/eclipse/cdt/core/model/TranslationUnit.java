/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a source or header file of a C project, read
 * by CSourceReader each time that its file has changed.
 */
package org.eclipse.cdt.core.model;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

class TranslationUnit extends CElement implements ITranslationUnit {

	private final IFile file;
	private long stamp = IResource.NULL_STAMP;
	private String source;
	private ICElement[] children;
	private CSourceReader reader;

	TranslationUnit(IFile file, ICElement parent) {
		super(C_UNIT, file.getName(), parent);
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	@Override
	public IResource getResource() {
		return file;
	}

	public IPath getLocation() {
		return file.getLocation();
	}

	public boolean isSourceUnit() {
		return CContainer.SOURCE_EXTENSIONS.contains(file.getFileExtension());
	}

	public boolean isHeaderUnit() {
		return CContainer.HEADER_EXTENSIONS.contains(file.getFileExtension());
	}

	public ITranslationUnit getTranslationUnit() {
		return this;
	}

	private synchronized void read() throws CModelException {
		if (children != null && stamp == file.getModificationStamp()) return;
		try (InputStream in = file.getContents(true)) {
			source = new String(in.readAllBytes(), Charset.forName(file.getCharset()));
		} catch (CoreException e) {
			throw new CModelException(e.getStatus());
		} catch (IOException e) {
			throw new CModelException(new Status(IStatus.ERROR, "org.eclipse.cdt.core", e.getMessage(), e));
		}
		stamp = file.getModificationStamp();
		reader = new CSourceReader(source);
		List<ICElement> list = new ArrayList<ICElement>();
		for (CSourceReader.Decl d : reader.decls) {
			list.add(SourceElement.of(d, this));
		}
		children = list.toArray(new ICElement[list.size()]);
	}

	@Override
	public ICElement[] getChildren() throws CModelException {
		read();
		return children.clone();
	}

	public IInclude[] getIncludes() throws CModelException {
		List<ICElement> includes = getChildrenOfType(C_INCLUDE);
		return includes.toArray(new IInclude[includes.size()]);
	}

	public ICElement[] getElementsAtOffset(int offset) throws CModelException {
		List<ICElement> list = new ArrayList<ICElement>();
		for (ICElement child : getChildren()) {
			CSourceReader.Decl d = ((SourceElement) child).decl;
			if (d.start <= offset && offset < Math.max(d.end, d.start + 1)) list.add(child);
		}
		return list.toArray(new ICElement[list.size()]);
	}

	public String getSource() throws CModelException {
		read();
		return source;
	}

	String getSource(int start, int end) throws CModelException {
		read();
		return source.substring(Math.min(start, source.length()), Math.min(end, source.length()));
	}

	int lineOf(int offset) {
		return reader.lineOf(offset);
	}

	public ISourceRange getSourceRange() throws CModelException {
		final String text = getSource();
		return SourceElement.range(this, 0, text.length());
	}
}
