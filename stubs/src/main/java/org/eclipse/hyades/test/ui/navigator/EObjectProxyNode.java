// Stand-in for the Hyades/TPTP proxy node of an EMF object: the object's URI (its originator), its
// name and its file, loaded again on demand; keeps its references by type, and a bidirectional
// reference also records the opposite one on the target.
package org.eclipse.hyades.test.ui.navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.IMemento;

public abstract class EObjectProxyNode extends AbstractProxy implements IReferencerProxyNode {
	/** The keys of a node's memento. */
	public static final String TAG_URI = "uri", TAG_NAME = "name"; //$NON-NLS-1$ //$NON-NLS-2$

	private final Map<String, List<IProxyNode>> references = new HashMap<String, List<IProxyNode>>();
	private URI originatorURI;
	private String name;
	private Object parent;

	protected EObjectProxyNode() {
	}

	protected EObjectProxyNode(EObject eObject, Object parent) {
		this.parent = parent;
		originatorURI = EcoreUtil.getURI(eObject);
		Object n = eObject.eClass().getEStructuralFeature("name") == null ? null //$NON-NLS-1$
				: eObject.eGet(eObject.eClass().getEStructuralFeature("name")); //$NON-NLS-1$
		name = n == null ? null : n.toString();
	}

	/** Makes the node again from what {@link #saveState} kept. */
	protected EObjectProxyNode(IMemento memento, Object parent) {
		this.parent = parent;
		String uri = memento.getString(TAG_URI);
		originatorURI = uri == null ? null : URI.createURI(uri);
		name = memento.getString(TAG_NAME);
	}

	public void saveState(IMemento memento) {
		if (originatorURI != null)
			memento.putString(TAG_URI, originatorURI.toString());
		memento.putString(TAG_NAME, name);
	}

	/** @return the URI of the object the node stands for */
	public URI getOriginatorURI() {
		return originatorURI;
	}

	/** @return the object, loaded from its file in a resource set of its own; null when it can't be */
	public EObject getEObject() {
		if (originatorURI == null)
			return null;
		try {
			return new ResourceSetImpl().getEObject(originatorURI, true);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** @return the name of the object, else its file's */
	public String getText() {
		if (name != null)
			return name;
		IResource r = getUnderlyingResource();
		return r == null ? null : r.getFullPath().removeFileExtension().lastSegment();
	}

	public Object getParent() {
		return parent;
	}

	/** @return the workspace file of the object */
	public IResource getUnderlyingResource() {
		if (originatorURI == null || !originatorURI.isPlatformResource())
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(originatorURI.trimFragment().toPlatformString(true)));
	}

	public void addReference(String referenceType, IProxyNode referenced) {
		List<IProxyNode> list = references.get(referenceType);
		if (list == null) {
			list = new ArrayList<IProxyNode>();
			references.put(referenceType, list);
		}
		list.add(referenced);
	}

	public void addBidirectionalReference(String referenceType, IReferencerProxyNode target, String oppositeReferenceType) {
		addReference(referenceType, target);
		target.addReference(oppositeReferenceType, this);
	}

	/** Forgets the node among the references of the type; @return whether it was one */
	public boolean removeReference(String referenceType, IProxyNode referenced) {
		List<IProxyNode> list = references.get(referenceType);
		return list != null && list.remove(referenced);
	}

	/** @return the types of the references that the node holds */
	public List<String> getReferenceTypes() {
		return new ArrayList<String>(references.keySet());
	}

	public List<IProxyNode> getReferences(String referenceType) {
		List<IProxyNode> list = references.get(referenceType);
		return list == null ? new ArrayList<IProxyNode>() : list;
	}
}
