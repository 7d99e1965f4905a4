/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a folder of a C project, and the project itself.
 */
package org.eclipse.cdt.core.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

class CContainer extends CElement implements ICContainer {

	static final List<String> SOURCE_EXTENSIONS = Arrays.asList("c", "cc", "cpp", "cxx", "C");
	static final List<String> HEADER_EXTENSIONS = Arrays.asList("h", "hh", "hpp", "hxx", "H");

	final IContainer container;

	CContainer(IContainer container, ICElement parent) {
		this(C_CCONTAINER, container, parent);
	}

	CContainer(int type, IContainer container, ICElement parent) {
		super(type, container.getName(), parent);
		this.container = container;
	}

	@Override
	public IResource getResource() {
		return container;
	}

	/** A source or header file's unit, an ELF file's binary; null for any other file. */
	static ICElement fileElement(IFile file, ICElement parent) {
		String ext = file.getFileExtension();
		// Units are chosen here by fixed extension lists, unlike CDT, which goes by the
		// workspace's content types.
		if (ext != null && (SOURCE_EXTENSIONS.contains(ext) || HEADER_EXTENSIONS.contains(ext))) {
			return new TranslationUnit(file, parent);
		}
		byte[] head = new byte[18];
		try (InputStream in = file.getContents(true)) {
			if (in.readNBytes(head, 0, head.length) == head.length && head[0] == 0x7f && head[1] == 'E'
					&& head[2] == 'L' && head[3] == 'F') {
				return new Binary(file, parent, head[16] | (head[17] << 8));
			}
		} catch (CoreException | IOException e) {
			// not readable: no element
		}
		// Archives and other files give no element here, unlike CDT, whose model also holds
		// archives among a folder's children.
		return null;
	}

	@Override
	public ICElement[] getChildren() throws CModelException {
		List<ICElement> children = new ArrayList<ICElement>();
		try {
			for (IResource member : container.members()) {
				if (member.getName().startsWith(".")) continue;
				ICElement child = member instanceof IContainer ? new CContainer((IContainer) member, this)
					: fileElement((IFile) member, this);
				if (child != null) children.add(child);
			}
		} catch (CoreException e) {
			throw new CModelException(e.getStatus());
		}
		return children.toArray(new ICElement[children.size()]);
	}

	public ITranslationUnit[] getTranslationUnits() throws CModelException {
		List<ICElement> units = getChildrenOfType(C_UNIT);
		return units.toArray(new ITranslationUnit[units.size()]);
	}

	void collectBinaries(List<IBinary> binaries) throws CModelException {
		for (ICElement child : getChildren()) {
			if (child instanceof IBinary) binaries.add((IBinary) child);
			else if (child instanceof CContainer) ((CContainer) child).collectBinaries(binaries);
		}
	}

	static class Binary extends CElement implements IBinary {

		private final IFile file;
		private final int elfType;

		Binary(IFile file, ICElement parent, int elfType) {
			super(C_BINARY, file.getName(), parent);
			this.file = file;
			this.elfType = elfType;
		}

		@Override
		public IResource getResource() {
			return file;
		}

		/** ELF type 2 (executable), or 3 (shared object) with the file's execute permission, as a PIE link makes. */
		public boolean isExecutable() {
			return elfType == 2 || (elfType == 3 && file.getLocation() != null && file.getLocation().toFile().canExecute());
		}

		public boolean isSharedLib() {
			return elfType == 3 && !isExecutable();
		}

		public boolean isObject() {
			return elfType == 1;
		}
	}
}
