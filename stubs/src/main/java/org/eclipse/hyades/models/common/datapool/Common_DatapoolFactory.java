// Stand-in for the Hyades/TPTP datapool factory: loads a datapool saved in a file, as the test
// model files are read (FacadeResourceFactoryImpl).
package org.eclipse.hyades.models.common.datapool;

import java.io.File;
import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;

public class Common_DatapoolFactory {
	public static final Common_DatapoolFactory eINSTANCE = new Common_DatapoolFactory();

	/**
	 * @param shared whether the loaded datapool may be shared with other loads; here each load
	 *            reads the file into a resource of its own
	 * @return the datapool that the file holds
	 */
	public DPLDatapool load(File file, boolean shared) throws IOException {
		Resource resource = new FacadeResourceFactoryImpl().createResource(URI.createFileURI(file.getAbsolutePath()));
		resource.load(null);
		for (EObject o : resource.getContents()) {
			if (o instanceof DPLDatapool)
				return (DPLDatapool) o;
		}
		throw new IOException("No datapool in " + file); //$NON-NLS-1$
	}
}
