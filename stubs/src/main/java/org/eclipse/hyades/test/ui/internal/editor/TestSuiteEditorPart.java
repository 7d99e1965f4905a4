// Stand-in for the Hyades test suite editor part (org.eclipse.hyades.test.ui.internal.editor.TestSuiteEditorPart):
// the Hyades editor part of test suite files, which runs the editor extension contributed for the file.
package org.eclipse.hyades.test.ui.internal.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.ui.internal.editor.HyadesEditorPart;
import org.eclipse.ui.PartInitException;

public class TestSuiteEditorPart extends HyadesEditorPart {

	/**
	 * The model of the file as its extension's resource factory reads it; a file of an extension that
	 * no factory reads (such as the stub editor's .svcstub) is read as a test suite.
	 */
	@Override
	protected Object loadEditorObject(IFile file) throws PartInitException {
		if (Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().containsKey(file.getFileExtension()))
			return super.loadEditorObject(file);
		try {
			return HyadesFactory.INSTANCE.loadTestSuite(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		} catch (RuntimeException e) {
			throw new PartInitException("Cannot read " + file.getName() + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
