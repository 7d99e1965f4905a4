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

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.internal.core.dom.CASTReader;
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
	private IASTTranslationUnit ast;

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
		ast = null;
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

	/** The file's syntax tree, read again when the file changed; its file name is the file's place in the file system. */
	public synchronized IASTTranslationUnit getAST() throws CoreException {
		read();
		if (ast == null) ast = CASTReader.read(getLocation().toOSString(), source, isCXXLanguage());
		return ast;
	}

	/**
	 * This stub ignores both the index and the style and always parses the file's text alone,
	 * unlike CDT, which uses them to resolve names through the index and to choose parse options
	 * such as skipping indexed headers.
	 */
	public IASTTranslationUnit getAST(IIndex index, int style) throws CoreException {
		return getAST();
	}

	public boolean isCXXLanguage() {
		String ext = file.getFileExtension();
		return !"c".equals(ext) && (isSourceUnit() || CoreModel.hasCCNature(file.getProject()));
	}

	public void accept(ICElementVisitor visitor) throws CoreException {
		if (visitor.visit(this)) {
			// Children are visited but not walked into, and the visitor's answer for a child is
			// ignored, so a struct's fields and an enum's enumerators are never visited; CDT's
			// walk goes on into each child's own children.
			for (ICElement child : getChildren()) visitor.visit(child);
		}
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

	public ICElement getElementAtOffset(int offset) throws CModelException {
		ICElement[] elements = getElementsAtOffset(offset);
		return elements.length == 0 ? null : elements[0];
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
