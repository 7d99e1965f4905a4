package com.ibm.rational.test.lt.models.demandload;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * A resource whose objects are written to a binary file with a directory of their offsets, and
 * read from it (demand loaded) when they are reached.
 */
public interface DemandLoadResource extends Resource {

	/** @return the id of the object in the resource (a new one when it has none and autogen is set) */
	String getId(EObject object, boolean autogen);

	/** @return the ids of the elements of the list of the id, as kept in the file */
	List<String> getPagingListIdList(String id) throws IOException;

	Map<String, EObject> getIntrinsicIDToEObjectMap();

	/** Marks the object as changed since it was read (it is written again on the next save). */
	void markEObjectDirty(InternalEObject object);

	/** @return whether the lists of data values are paged to the file */
	boolean usePagingDataLists();
}
