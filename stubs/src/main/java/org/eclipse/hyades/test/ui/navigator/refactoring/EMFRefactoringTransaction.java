// Stand-in for the Hyades/TPTP test navigator's refactoring transaction: it records the new URIs of
// the resources that a refactoring moves or renames.
package org.eclipse.hyades.test.ui.navigator.refactoring;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.test.ui.navigator.IRefactoringTransaction;

public class EMFRefactoringTransaction implements IRefactoringTransaction {
	private final ResourceSet resourceSet = new ResourceSetImpl();
	private final Map<Resource, URI> changedURIs = new HashMap<Resource, URI>();

	/** Records that the refactoring gives the resource a new URI. */
	public void addChangedResourceURI(Resource resource, URI newURI) {
		changedURIs.put(resource, newURI);
	}

	/** @return the new URI of the resource in this refactoring, null when it keeps its URI */
	public URI getChangedResourceURI(Resource resource) {
		return changedURIs.get(resource);
	}

	/** @return the resource set in which the refactoring loads the resources that it changes */
	public ResourceSet getResourceSet() {
		return resourceSet;
	}
}
