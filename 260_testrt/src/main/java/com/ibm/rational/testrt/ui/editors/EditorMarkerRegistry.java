/*
 * Holds in-memory EditorMarker copies of a resource's markers so that an editor can work on them
 * without touching the resource. The list is filled from the resource at construction and grows
 * with createMarker. process keeps it in step with workspace marker deltas and returns the markers
 * it touched, which updateVisual hands to an editor block on the UI thread. createRealMarkers
 * writes every copy back to a resource as a real marker.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;

public class EditorMarkerRegistry implements IMarkerRegistry {

	private ArrayList<EditorMarker> markers = new ArrayList<EditorMarker>();
	
	public EditorMarkerRegistry(IResource res) throws CoreException {
		// A null type with subtypes and infinite depth fetches every marker on the resource and
		// below it; each copy keeps the real id so that later deltas can find it.
		IMarker m[] = res.findMarkers(null, true, IResource.DEPTH_INFINITE);
		for (int i=0; i<m.length; i++) {
			EditorMarker e = new EditorMarker(m[i].getType(), m[i].getId(), this);
			e.setAttributes(m[i].getAttributes());
			markers.add(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.util.IMarkerRegistry#createMarker(java.lang.String)
	 */
	public IMarker createMarker(String type) throws CoreException {
 		// Id -1 stands for a marker not yet written to a resource; createRealMarkers replaces it.
 		EditorMarker  m = new EditorMarker(type, -1, this);
 		markers.add(m);
		return m;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.util.IMarkerRegistry#findMarkers(java.lang.String, boolean, int)
	 */
	public IMarker[] findMarkers(String type, boolean includeSubTypes, int depth) throws CoreException {
		// The depth argument is not used; a null type returns every marker.
		if (type == null) return markers.toArray(new IMarker[markers.size()]);
		ArrayList<IMarker> found = new ArrayList<IMarker>(); 
		for (EditorMarker m : markers) if (found(m, type, includeSubTypes)) found.add(m);
		return found.toArray(new IMarker[found.size()]);
	}
	
	private boolean found(IMarker m, String search_type, boolean include_sub_types) throws CoreException {
		// With subtypes, matching goes through the workspace marker type hierarchy; without them,
		// the type must be equal.
		if (include_sub_types) return m.isSubtypeOf(search_type);
		return search_type.equals(m.getType());
	}

	void delete(EditorMarker m) {
		markers.remove(m);
	}

	public void createRealMarkers(IResource res) throws CoreException {
		for (EditorMarker m : markers) {
			// Copies the attributes and takes over the new real id, so that later REMOVED and
			// CHANGED deltas match this copy by id.
			IMarker r = res.createMarker(m.getType());
			r.setAttributes(m.getAttributes());
			m.setId(r.getId());
		}		
	}

	private EditorMarker findMarker(long marker_id) {
		for (EditorMarker m : markers) {
			if (m.getId() == marker_id) return m;
		}
		return null;
	}

	/**
	 * Applies each delta to the list and returns the markers it touched: ADDED makes a new copy,
	 * REMOVED drops the copy with that id, and CHANGED replaces its attributes. A REMOVED or
	 * CHANGED delta whose id has no copy is skipped.
	 */
	public List<IMarker> process(IMarkerDelta[] mdeltas) {
		List<IMarker> mems = new ArrayList<IMarker>();
		for (int i=0; i<mdeltas.length; i++) {
			int kind = mdeltas[i].getKind();
			switch (kind) {
			case IResourceDelta.ADDED:
				IMarker m = mdeltas[i].getMarker();
				try {
					// The source ressource is a real IMarker, we must add a copy to keep the added entry in the model 
					EditorMarker em = new EditorMarker(m.getType(), m.getId(), this);					
					markers.add(em);
					try {
						// If the attributes cannot be read, the copy stays in the list and in the
						// result, with no attributes.
						em.setAttributes(m.getAttributes());
					} catch (CoreException x) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
					}
					mems.add(em);
				} catch (CoreException x) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
				}
				break;
			case IResourceDelta.REMOVED:
				long id = mdeltas[i].getId();
				EditorMarker em = findMarker(id);
				if (em != null) {
					// The marker is added to the result before it is removed, so the caller still
					// sees which marker went away.
					mems.add(em);
					delete(em);
				}
				break;
			case IResourceDelta.CHANGED:
				m = mdeltas[i].getMarker();
				id = m.getId();
				em = findMarker(id);
				if (em != null) {
					try {
						em.setAttributes(m.getAttributes());
					} catch (CoreException x) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
					}
					mems.add(em);
				}
				// For CHANGED entries, we update the existing EditorMarker
				break;
			default:
				// Any other kind is only logged, and the loop goes on with the next delta.
				Error x = new Error("Unhandled marker delta kind="+kind);
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		return mems;
	}

	/**
	 * Only markers that carry a TestRTModelId attribute go to the block, each as M_CHANGED.
	 */
	public static void updateVisual(List<IMarker> markers, final IEditorBlock editor_block) {
		if (markers.size() > 0) {
			for (final IMarker m : markers) {
				String mid = m.getAttribute("TestRTModelId", null);
				if (mid != null) {
					// Off the UI thread the call is queued with asyncExec. The control is checked
					// for disposal when the queued call runs, because the editor may have closed
					// in the meantime.
					if (Thread.currentThread() != Display.getDefault().getThread()) {
						Display.getDefault().asyncExec(new Runnable() { 
							public void run() {
								if (! editor_block.getControl().isDisposed()) {
									editor_block.processMarker(IEditorBlock.M_CHANGED, m);
								}
							}
						});
					}
					else {
						editor_block.processMarker(IEditorBlock.M_CHANGED, m);
					}
				}
 			}
 		}
	}
}
