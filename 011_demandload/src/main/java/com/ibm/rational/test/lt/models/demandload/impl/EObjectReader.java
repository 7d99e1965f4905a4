package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceException;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualEObjectList;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xml.type.SimpleAnyType;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.eclipse.hyades.models.hierarchy.util.internal.EMFWorkspaceUtil;

public class EObjectReader
	extends BinaryIO
{
	
	private final DemandLoadResourceImpl impl;
	protected BasicEList<EObject> internalEObjectList = new BasicEList<EObject>();
	protected BasicEList dataValueList = new BasicEList();
	
	private String loadingId = "";//$NON-NLS-1$
	/**
	 * This reads bytes from a store
	 */
	private DemandLoadByteReader dynamicLoadByteReader;
	
	WeakValueHashMap<String,InternalEObject> partiallyLoadedEObjects = new WeakValueHashMap<String,InternalEObject>();
	
	/**
	 * Create an EObjectReader method against an existing DemandLoadByteReader
	 */
	public EObjectReader(DemandLoadResourceImpl impl, DemandLoadByteReader reader) throws IOException{
		this.impl = impl;
		dynamicLoadByteReader = reader;
	}
	/**
	 * Does the specified element equal the one currently being loaded.
	 */
	public boolean isLoading(String id){
		
		return loadingId.equals(id);
	}
	/**
	 * look up an EObject, including objects that are still being loaded
	 */
	private InternalEObject getEObjectByIdConsiderPartialLoad(String id) throws IOException {
		if(id == null){
			return null;
		}
		// Lookup order: fully loaded objects, then objects still being read, then a fresh load
		// from the store.
		InternalEObject obj = (InternalEObject) impl.getIntrinsicIDToEObjectMap().get(id);
		if(obj != null){
			return obj;
		}
		obj = partiallyLoadedEObjects.get(id);
		if(obj != null){
			return obj;
		}
		// findOffsetById returns -1 for an id with no stored record.
		long offset = impl.findOffsetById(id);
		if(offset != -1L){
			return loadEObject(id, offset);
		}

		return null;
		
	}
	/**
	 * Determine if we already have an EObject with the specified id.
	 * Otherwise, load it.
	 * If it doesn't exist, then the offset will be -1
	 * and we'll return null;
	 */
	public InternalEObject getEObjectById(String id) throws IOException {
		if(id == null){
			return null;
		}
		// Unlike getEObjectByIdConsiderPartialLoad, this does not consult partiallyLoadedEObjects,
		// so an id that is still being read goes on to the offset lookup.
		InternalEObject obj = (InternalEObject) impl.getIntrinsicIDToEObjectMap().get(id);
		if(obj != null){
			return obj;
		}
		
		long offset = impl.findOffsetById(id);
		if(offset != -1L){
			return loadEObject(id, offset);
		}

		return null;
	}
	
	/**
	 * Load an EObject for a specified id from the given offset.
	 */
	protected synchronized InternalEObject loadEObject(String id, long offset) throws IOException {
		try{
		if(DemandLoadResourceImpl.DEBUG_DLRLOAD){
			System.out.println("Loading "+id);//$NON-NLS-1$
		}
		
		PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW004001I_READING_EOBJECT", 11,new String[]{id});//$NON-NLS-1$

		/*
		 * It is critical that we sync this since this uses the dynamicLoadByteReader.
		 * This could be called reentrantly - don't allow another thread to come in here
		 * before the thread returns.  Otherwise you will get corrupted returned elements
		 * from the byte reader
		 */
		synchronized(dynamicLoadByteReader){

			InternalEObject existing = (InternalEObject) impl.getIntrinsicIDToEObjectMap().get(id);
			if(existing != null){
				return existing;
			}

			// A null stream or null stored id returns null without creating or registering
			// anything.
			InputStream inputStream = dynamicLoadByteReader.getObjectStream(impl.dataAreaStart,offset);
			if(inputStream == null){
				return null;
			}

			
			// element ID should match what we're looking for
			String theId = dynamicLoadByteReader.readString(inputStream);
			if(theId == null){
				return null;
			}
			// The offset must hold the record for the requested id; a mismatch throws rather than
			// returning the wrong object.
			if (!id.equals(theId))
			{
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW004003E_WRONG_OBJECT_AT_OFFSET", 11,new String[]{Long.toString(offset), id, theId});//$NON-NLS-1$
				throw new DemandLoadResourceException("Found incorrect element at offset "+offset+".  Expected "+id+", found "+theId);
			}

			int parentFeatureId = -1;
			// parent element -- if null, then no parent
			String parentId = dynamicLoadByteReader.readString(inputStream);
			

			// index within parent
			parentFeatureId = DemandLoadByteReader.readInt(inputStream);

			// This int is read only to keep the stream aligned with the record layout; its value
			// is not used.
			DemandLoadByteReader.readInt(inputStream);

			// package numer
			int ePackageId = DemandLoadByteReader.readCompressedInt(inputStream);

			DemandLoadResourceImpl.EPackageData ePackageData = impl.getEPackageData(ePackageId);
			// class number
			int eClassId = DemandLoadByteReader.readCompressedInt(inputStream);

			DemandLoadResourceImpl.EClassData eClassData = impl.getEClassData(ePackageData, eClassId);

			InternalEObject loadingEObject = (InternalEObject) eClassData.eFactory.create(eClassData.eClass);
			// Registered here, before any feature is read, so a feature that refers back to this
			// id (directly or through a child naming it as parent) gets this same instance from
			// getEObjectByIdConsiderPartialLoad instead of starting a second load.
			partiallyLoadedEObjects.put(id,loadingEObject);
			while(true){
				// Feature indices are stored plus one, so a stored 3 selects
				// eStructuralFeatureData[2]; a stored 0 or -1 gives -1 or -2 and ends the feature
				// list.
				int featureID = DemandLoadByteReader.readCompressedInt(inputStream) - 1;
				if(featureID == -1 || featureID == -2){
					break;
				}
				loadingId = id;
				// put this into the map so that calls during the resolution won't try to resolve to this
				impl.putId(loadingEObject, id);
				DemandLoadResourceImpl.EStructuralFeatureData eStructuralFeatureData = eClassData.eStructuralFeatureData[featureID];
				loadFeatureValue(loadingEObject, eStructuralFeatureData, inputStream);
			}
			
			/*
			 * Attach the object to its parent, or to the resource if it has no parent.
			 */
			if(parentId != null){
				// Resolving the parent can load other objects, which sets loadingId to their ids,
				// so loadingId and the id mapping are set again afterwards.
				InternalEObject parent = getEObjectByIdConsiderPartialLoad(parentId);
				loadingId = id;
				impl.putId(loadingEObject, id);
				loadingEObject.eBasicSetContainer(parent, parentFeatureId, null);
			} else {
				loadingId = id;
				// put this into the map so that calls during the resolution won't try to resolve to this
				impl.putId(loadingEObject, id);
				loadingEObject.eSetResource(impl, null);
			}


			// Added to the resource's id map only after attaching to a parent or the resource, so
			// a lookup that finds it here sees a placed object.
			impl.getIntrinsicIDToEObjectMap().put(id, loadingEObject);

			
			
			/*
			 * The following needs to be done after both putting this into the map and also attaching
			 * to parents.
			 * 
			 * This is needed so that if another thread is resolving the object that it will
			 * have made the key mappings and attachements to parents/containment lists.
			 * Thus, the other thread won't have to fully resolve and load the same object
			 */
			impl.putId(loadingEObject, id);
			loadingId = "";
			return loadingEObject;
		}

		}catch(Throwable e)
		{
			// Every failure, including the id mismatch and IOExceptions from the reader, reaches
			// callers as a RuntimeException; the null returns above are not failures and are not
			// wrapped.
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW004004E_EXCEPTION_READING_OBJECT", 11,new String[]{id},e);//$NON-NLS-1$
			// we catch throwable and wrap it in a RuntimeException
			throw new RuntimeException(e);
		}
	}

	protected void loadFeatureValue(InternalEObject internalEObject, DemandLoadResourceImpl.EStructuralFeatureData eStructuralFeatureData, InputStream inputStream) throws IOException{
		switch(eStructuralFeatureData.kind){
		case EOBJECT_CONTAINER:
		case EOBJECT_CONTAINER_PROXY_RESOLVING:
		case EOBJECT:
		case EOBJECT_CONTAINMENT:{
			String theId = dynamicLoadByteReader.readString(inputStream);
			internalEObject.eSet(eStructuralFeatureData.featureID, getEObjectByIdConsiderPartialLoad(theId));
			break;
		}
		/*
		 * when we perform a proxy resolving load, this means we should resolve to objects outside of this
		 * model.  This should all read a string that is the URI to the object.
		 */
		case EOBJECT_PROXY_RESOLVING:
		case EOBJECT_CONTAINMENT_PROXY_RESOLVING:{
			// Tag -1 means an external reference given by URI, tag 0 a reference by id inside this
			// resource; any other tag reads nothing more and leaves the feature unset.
			int tag = DemandLoadByteReader.readCompressedInt(inputStream);
			if(tag == -1){
				String uri = dynamicLoadByteReader.readString(inputStream);
				boolean loaded = false;
				if(uri != null){
					try{
						/*
						 * Don't let anything from outside of the file cause problems.
						 */
						URI theURI = URI.createURI(uri);
						String fragment = theURI.fragment();
						URI fileURI = theURI.trimFragment();
						// A relative URI is resolved against this resource's URI before it is
						// checked for existence.
						fileURI = fileURI != null? fileURI.resolve(impl.getURI()) : null;
						if(EMFWorkspaceUtil.exists (fileURI)){
							// only create a resource set when it is needed
							if ((System.getProperty("dlrProxy") != null && System.getProperty("dlrProxy").equalsIgnoreCase("true")) || System.getProperty("TPTPDisableLogToTestNavigation") != null) {
								// URI must be relative to the file instead of the resource set
								theURI = fileURI.appendFragment(fragment);
								SimpleAnyType result = (SimpleAnyType) EcoreUtil.create(XMLTypePackage.eINSTANCE.getSimpleAnyType());

								result.setInstanceType(eStructuralFeatureData.eDataType);
								SimpleAnyType type = result;
								((InternalEObject) type).eSetProxyURI(theURI);
								internalEObject.eSet(eStructuralFeatureData.featureID, type);
								loaded = true;
							} else {
								ResourceSet rs = impl.getResourceSet();
								if (rs == null) {
									// Without a resource set there is nowhere to load the external
									// resource, so a new one is made and this resource added to
									// it.
									rs = new ResourceSetImpl();
									rs.getResources().add(impl);
								}
								Resource externalResource = rs.getResource(fileURI, true);
								try {
									if (fragment != null) {
										EObject obj = externalResource.getEObject(fragment);
										if (obj != null) {
											internalEObject.eSet(eStructuralFeatureData.featureID, obj);
											loaded = true;
										}
									} else {
										// With no fragment the reference is the first root; an
										// empty resource throws here, which the outer catch
										// absorbs and the warning below reports.
										EObject root = externalResource.getContents().get(0);
										internalEObject.eSet(eStructuralFeatureData.featureID, root);
										loaded = true;
									}
								} catch (ClassCastException ex) {
									// we couldn't cast the element, so we weren't able to find the correct element
								}
							}
						}
					}catch(Throwable e2){
						// it's possible that the URI string isn't valid - guard against this
					}
					if(!loaded){
						
						if(DemandLoadResourceImpl.DEBUG_DLRLOAD){
							System.out.println("Unable to find referenced object: "+uri);//$NON-NLS-1$
						}	
						PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW004002W_CANT_FIND_REFERENCED_OBJECT", 15,new String[]{uri});//$NON-NLS-1$
					}
				} else {
					if(DemandLoadResourceImpl.DEBUG_DLRLOAD){
						System.out.println("Did not retrieve ignored external reference");//$NON-NLS-1$
					}				

				}
			}else if(tag == 0){
				String id = dynamicLoadByteReader.readString(inputStream);
				Object obj = impl.getEObjectByID(id);
				internalEObject.eSet(eStructuralFeatureData.featureID,obj);
			}
			break;
		}

		case EOBJECT_LIST:
		case EOBJECT_LIST_PROXY_RESOLVING:
		case EOBJECT_CONTAINMENT_LIST:
		case EOBJECT_CONTAINMENT_LIST_PROXY_RESOLVING:{
			String listId = dynamicLoadByteReader.readString(inputStream);

			DemandLoadVirtualEObjectList<InternalEObject> pagingList;
			// A reference with an opposite needs a list that keeps the inverse end in step; the
			// cast assumes every list kind here is an EReference.
			if (((EReference)eStructuralFeatureData.eStructuralFeature).getEOpposite() != null)
			{
				// the reference has an opposite, so use a list that maintains the inverse
				 pagingList = 
					new DemandLoadEObjectContainmentWithInverseEList
					<InternalEObject>
									 (listId, eStructuralFeatureData.eStructuralFeature.getEType().getInstanceClass(),internalEObject, 
											 eStructuralFeatureData.eStructuralFeature.getFeatureID(), 
											 ((EReference)(eStructuralFeatureData.eStructuralFeature)).getEOpposite().getFeatureID(), 
											 eStructuralFeatureData.eStructuralFeature, impl);
			}
			else
		{
				// no opposite, so a plain virtual list is enough
				pagingList = 
			 new DemandLoadVirtualEcoreEListImpl
			 (internalEObject,
			 eStructuralFeatureData.eStructuralFeature, 
			 listId, impl);
		}
			// store the paging list on the element - this way, we wont reread
			impl.overrideWithPagingList(internalEObject, eStructuralFeatureData.eStructuralFeature.getName(), pagingList);

			break;
		}
		case BOOLEAN:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					DemandLoadByteReader.readBoolean(inputStream));
			break;
		case BYTE:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					DemandLoadByteReader.readByte(inputStream));
			break;
		case CHAR:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					dynamicLoadByteReader.readChar(inputStream));
			break;
		case DOUBLE:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					DemandLoadByteReader.readDouble(inputStream));
			break;
		case FLOAT:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					dynamicLoadByteReader.readFloat(inputStream));
			break;
		case INT:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					DemandLoadByteReader.readInt(inputStream));
			break;
		case LONG:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					DemandLoadByteReader.readLong(inputStream));
			break;
		case SHORT:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					dynamicLoadByteReader.readShort(inputStream));
			break;
		case STRING:
			internalEObject.eSet(eStructuralFeatureData.featureID,
					dynamicLoadByteReader.readString(inputStream));
			break;
		case DATA: {
			String literal = dynamicLoadByteReader.readString(inputStream);
			internalEObject.eSet(eStructuralFeatureData.featureID, eStructuralFeatureData.eFactory.createFromString(
					eStructuralFeatureData.eDataType, literal));
			break;
		}
		case DATA_LIST: {
			int size = DemandLoadByteReader.readCompressedInt(inputStream);
			// dataValueList is a shared scratch buffer; loadEObject calls this while holding both
			// locks. grow ensures room for size entries, and setData then fixes the length to
			// exactly size, so leftovers from an earlier, longer list are not included.
			dataValueList.grow(size);
			Object[] dataValues = dataValueList.data();
			for (int i = 0; i < size; i++) {
				String literal = dynamicLoadByteReader.readString(inputStream);
				dataValues[i] = eStructuralFeatureData.eFactory.createFromString(
						eStructuralFeatureData.eDataType, literal);
			}
			dataValueList.setData(size, dataValues);
			@SuppressWarnings("unchecked")
			List<Object> values = (List<Object>) internalEObject.eGet(eStructuralFeatureData.featureID, false, true);
			// Values are appended to whatever the feature already holds.
			values.addAll(dataValueList);
			break;
		}
		case PAGING_DATA_LIST: {
			// This kind needs impl to be a StatisticalDemandLoadResourceExtendedImpl; any other
			// type fails the cast.
			dynamicLoadByteReader.readPagingDataList((StatisticalDemandLoadResourceExtendedImpl)impl,internalEObject, eStructuralFeatureData, inputStream);
			break;
		}
		
		default:
			// An unknown kind stops the load, since the rest of the stream can no longer be
			// parsed.
			throw new IOException("Unhandled case "+eStructuralFeatureData.kind);//$NON-NLS-1$
		}
	}
	/**
	 * Get the byte reader used to load elements
	 */
	public DemandLoadByteReader getDynamicLoadByteReader(){
		return dynamicLoadByteReader;
	}
}
