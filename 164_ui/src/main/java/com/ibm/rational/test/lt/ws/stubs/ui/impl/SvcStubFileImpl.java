/*
 * Models one stub file as an action element that wraps a BVRExecutionOccurrence and points that
 * occurrence's other behavior at a behavior built for the stub file. Callers attach a file through
 * setStubFile, which builds a proxy behavior and stores it on the wrapped occurrence. The URI,
 * workspace path, name and description are all derived from that stored behavior. Name and
 * description are read from the stub resource through EMFExtract and cached in fields. Cloning
 * rebuilds a fresh proxy from the source's URI, so the copy gets its own behavior object.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.impl.CBActionElementImpl;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.UiPackage;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.interactions.BVRExecutionOccurrence;
import org.eclipse.hyades.models.common.interactions.Common_Behavior_InteractionsFactory;
import org.eclipse.hyades.models.common.interactions.impl.BVRExecutionOccurrenceImpl;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;

/**
 * Impl class of the SvcStubFile EClass
 *
 */
public class SvcStubFileImpl extends CBActionElementImpl implements SvcStubFile {
    /**
     * Caches filled by updateAttributes; a null value makes the next getter call re-read the
     * resource.
     */
    private String stubName = null;
    private String stubDesc = null;
    
    /**
     * The wrapped element is always a new BVRExecutionOccurrence, which is why later code can cast
     * getNamedElement() to it.
     */
    protected SvcStubFileImpl() {
		super(Common_Behavior_InteractionsFactory.eINSTANCE.createBVRExecutionOccurrence());
	}

    protected EClass eStaticClass() {
        return UiPackage.Literals.SVC_STUB_FILE;
    }

    /**
     * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile#setStubFile(org.eclipse.core.resources.IFile)
     */
    @Override
    public void setStubFile(IFile file) {
        if(file == null || getNamedElement() == null) {
            return;
        }
        TPFBehavior behavior = BehaviorUtil.createProxyBehavior(file);               	
        setStubFile(behavior);
    }

    public void setStubFile(TPFBehavior behavior) {    	     
        if(behavior == null) {
            return;
        }
        
        // Without a wrapped occurrence there is nowhere to store the behavior, so the call does
        // nothing.
        BVRExecutionOccurrence beo = (BVRExecutionOccurrence)getNamedElement();
        if(beo == null) {
            return;
        }
        beo.setOtherBehavior(behavior); 
        
        // The behavior is set first, so a name that is not yet cached is looked up through the new
        // behavior's URI; a missing name becomes an empty string.
        String strName = getStubName(); 
        if(strName == null) {
            strName = new String();
        }

        beo.setName(strName);
    }  
    
    /**
     * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile#getStubName()
     */
    @Override
    public String getStubName() {
        // If the resource has no String "name" entry, the field stays null and every later call
        // extracts again.
        if(stubName == null) updateAttributes();
        return stubName;
    }

    /**
     * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile#getStubDescription()
     */
    @Override
    public String getStubDescription() {
        if(stubDesc == null) updateAttributes();
        return stubDesc;
    }


    @Override
    public String getStubPath() {
        URI uri = getStubURI();
        if (uri == null){
        	return null;
        }
        // For example, a behavior URI for a file in a workspace project yields a path like
        // "/Proj/stubs/a.stub" in portable form.
        IFile f = LTestUtils.toFile(uri);
        return f == null ? null : f.getFullPath().toPortableString();        	
    }
    
    private void updateAttributes() {
        // With no URI the map stays empty, so neither cache field is assigned.
        HashMap map = new HashMap();
        URI uri = getStubURI();     
        if (uri != null){
        	EMFExtract.getValues(uri, null, null, map);
        }
        
        Object o = map.get("name"); //$NON-NLS-1$
        if(o instanceof String) {
            stubName = (String)o;
        }
        
        o = map.get("description"); //$NON-NLS-1$
        if(o instanceof String) {
            stubDesc = (String)o;
        }  
    }

	@Override
	public URI getStubURI() {
        if (getNamedElement() == null){
        	return null;
        }
        // basicGetOtherBehavior does not resolve the proxy, so the URI comes from the proxy itself
        // and the stub resource is not loaded.
        TPFBehavior tpb = ((BVRExecutionOccurrenceImpl)getNamedElement()).basicGetOtherBehavior();
        if (tpb != null && tpb instanceof InternalEObject){
        	InternalEObject iobj = (InternalEObject) tpb;	
        	return EcoreUtil.getURI(iobj);	        	        	
        }
        return null;        	
	}
	
	@Override
	public CBActionElement doClone() {
		// The clone is given a new proxy for the same URI, so it does not share the source's
		// behavior object.
		SvcStubFileImpl clone = (SvcStubFileImpl)super.doClone();
		URI uri = getStubURI();    
        TPFBehavior behavior = BehaviorUtil.createProxyBehavior(uri);               	
		clone.setStubFile(behavior);
		return clone;
	}
	
	/**
	 * The type argument is ignored; every call gives a new empty stub file element.
	 */
	public CBActionElement createActionObject(String type) {
		return new SvcStubFileImpl();
	}

}
