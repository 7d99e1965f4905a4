/*
 * Caches up to ten loaded compilation units in a fixed ring buffer keyed by resource URI.
 * getEObject scans the live slots from first to last and, on a miss, loads through ModelAccess and
 * calls add, which evicts the oldest unit via remove and unloadUnit once isFull holds. Every
 * public method locks the static mutext, so all loader instances share one lock while each keeps
 * its own buffer.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testresource.TestResource;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class CompilationUnitLoader {
	
	private static final int SIZE = 10;
	protected CompilationUnit[] buffer = new CompilationUnit[SIZE];
	private int first = 0;
	private int last = 0;
	/**
	 * Static, so it serializes calls across all loader instances, not only within one.
	 */
	private static Object mutext = new Object();
	
	private void unloadUnit(CompilationUnit cu) {
		if(cu.getTypesList()!=null && cu.getTypesList().eResource()!=null)
			cu.getTypesList().eResource().unload();
		cu.eResource().unload();
	}
	
	private void add(CompilationUnit unit) {
		if (this.isFull()) {
			/*
			 * Remove and unload the oldest entry to free its slot
			 */
			CompilationUnit resource = remove();
			CompilationUnit cu = resource;
			unloadUnit(cu);
		}
		this.buffer[this.last] = unit;
		last = (last + 1) % SIZE;    	 		
	}
	
	public void discardOrRenew(CompilationUnit unit) {
		synchronized (mutext) {
			TestResource resource;
			int index = -1;
			boolean pass = true;
			if(!isEmpty()) {
				// The pass flag forces at least one step when first equals last, which in a
				// non-empty buffer means full; e.g. first=last=3 visits slots 3 to 9 then 0 to 2,
				// all ten.
				for (int i = first;  ((i != last) || pass); i = ((i+1) % SIZE)) {
					pass = false;
					resource = buffer[i];
					if(resource.eResource().getURI().equals(unit.eResource().getURI())) {
						index = i;
						break;
					}
				}
			}
			if(index>=0)
				buffer[index]=unit;
			else {
				// The unit is not cached here, so its resources are detached from their resource
				// set instead of being unloaded.
				ResourceSet rSet = unit.eResource().getResourceSet();
				if(unit.getTypesList()!=null)
					rSet.getResources().remove( unit.getTypesList().eResource() );		
				rSet.getResources().remove( unit.eResource() );			
			}
		}
	}
	
	private boolean isEmpty() {
		// first==last alone cannot tell empty from full, so a null in the slot after last marks
		// empty and a non-null one marks full.
		if ( first == last && buffer[(last +1) % SIZE] == null)
			return true;
		return false;
	}

	private CompilationUnit remove() {
		CompilationUnit toReturn = this.buffer[first];
		this.buffer[first] = null;
		this.first = (first +1) % SIZE;

		return toReturn;
	}

	private boolean isFull( ){
		int next = (last +1) % SIZE;
		if (first == last && this.buffer[next] != null)
			return true;
		return false;
	}

	/**
	 * Get the compilation unit stored at the given URI, from the cache or by loading it.
	 * 
	 * @param uri URI of the compilation unit resource
	 * @return the compilation unit
	 */
	public CompilationUnit getEObject(org.eclipse.emf.common.util.URI uri) throws IOException {
		CompilationUnit toReturn = null;
		synchronized (mutext) {
			TestResource resource;
			boolean pass = true;
			if(!isEmpty())
			for (int i = first;  ((i != last) || pass); i = ((i+1) % SIZE)) {
				pass = false;
				resource = buffer[i];
				if(resource.eResource().getURI().equals(uri))
					return (CompilationUnit)resource;								
			}
			toReturn = (CompilationUnit) ModelAccess.load(uri, false);			
			this.add( toReturn );
		}
		return toReturn;
	}
	
	public CompilationUnit getEObject(IFile file) throws IOException {
		if (!file.exists())
			return null; 
		org.eclipse.emf.common.util.URI uri = org.eclipse.emf.common.util.URI.createPlatformResourceURI(file.getFullPath().toPortableString(), false);
		return this.getEObject(uri);
	}		
	
}
