package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadList;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResource;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An EObject and List writer
 */
public class EObjectWriter extends BinaryIO
{
   protected DemandLoadByteWriter byteWriter = null;
   private final DemandLoadResourceImpl dlr;

   public EObjectWriter(DemandLoadByteWriter byteWriter, DemandLoadResourceImpl dlr)
   {
      this.byteWriter = byteWriter;
      this.dlr = dlr;
   }

   public void saveEObject(InternalEObject internalEObject, DemandLoadResourceImpl.Check check, OutputStream os,
         List<InternalEObject> deferredEObjects, List<DemandLoadResourceImpl.SaveableEList> deferredLists, int listIndex) throws IOException
   {
      // If null, save null and return
      if (internalEObject == null)
      {
         // A null object is written as a single compressed 0 in place of the id string, with
         // nothing after it.
         byteWriter.writeCompressedInt(0, os);
         return;
      }

      // Remove from the dirty set
      dlr.clearFromDirty(internalEObject);

      // First the eobject id
      String id = dlr.getId(internalEObject, true);
      byteWriter.writeString(id, os);

      // Write container
      EObject parent = internalEObject.eContainer();
      String containerId = null;
      if (parent != null)
         containerId = dlr.getId(parent, true);
      byteWriter.writeString(containerId, os);

      // Write container Feature ID
      byteWriter.writeInt(internalEObject.eContainerFeatureID(), os);

      // Write the List index
      EReference containmentFeature = internalEObject.eContainmentFeature();
      if (containmentFeature != null && containmentFeature.isMany() )
      {
         // The list index is meaningful only inside a many-valued containment. Otherwise -1 is
         // stored.
         byteWriter.writeInt(listIndex, os);
      }
      else
      {
         byteWriter.writeInt(-1, os);         
      }

      // Resolve package and class ids
      EClass eClass = internalEObject.eClass();
      EPackage ePackage = eClass.getEPackage();
      int cPid = dlr.getEPackageId(ePackage);
      int cCid = dlr.getEClassId(ePackage, eClass);


      // objNum is post-incremented, so this logs at counts 0, 100, 200… but prints the incremented
      // value: 1, 101, 201…
      if ((dlr.objNum++ % 100) == 0)
      {
         if (DemandLoadResourceImpl.DEBUG_DLRSAVE)
            System.out.println("writing object/list #" + dlr.objNum + ", id = " + id);
         PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW003001I_WRITING_EOBJECT",
               11, new String[] { Integer.toString(dlr.objNum), id });         
      }

      // Emit pid & clsid
      byteWriter.writeCompressedInt(cPid, os);
      byteWriter.writeCompressedInt(cCid, os);

      // See if this is an external object
      switch (check)
      {
         case DIRECT_RESOURCE:
         {
            Resource.Internal resource = internalEObject.eDirectResource();
            if (resource != null)
            {
               // -1 marks an external reference: only the relative URI follows. The return skips
               // the feature values and the closing 0.
               byteWriter.writeCompressedInt(-1, os);
               byteWriter.writeString(deresolve(resource.getURI().appendFragment(resource.getURIFragment(internalEObject))).toString(), os);
               return;
            }
            break;
         }
         case RESOURCE:
         {
            final Resource resource = internalEObject.eResource();
            // Objects in this resource, or in no resource, are written inline. Only those in
            // another resource become URI references.
            if (resource != dlr && resource != null)
            {
               byteWriter.writeCompressedInt(-1, os);
               byteWriter.writeString(deresolve(resource.getURI().appendFragment(resource.getURIFragment(internalEObject))).toString(), os);
               return;
            }
            break;
         }
         default:
            break;
      }

      // Iterate over this class features
      DemandLoadResourceImpl.EClassData eClassData = dlr.getEClassData(ePackage, eClass);
      for (int i = 0, length = eClassData.eStructuralFeatureData.length; i < length; i++)
      {
         DemandLoadResourceImpl.EStructuralFeatureData structuralFeatureData = eClassData.eStructuralFeatureData[i];
         // Transient features are never written. Container proxy-resolving features are written
         // only for objects saved with the CONTAINER check.
         if (!structuralFeatureData.isTransient && !(structuralFeatureData.kind == DemandLoadResourceImpl.FeatureKind.EOBJECT_CONTAINER_PROXY_RESOLVING && check != DemandLoadResourceImpl.Check.CONTAINER))
         {
            saveFeatureValue(internalEObject, i, structuralFeatureData, os, deferredEObjects, deferredLists);
            
            // Proxy-resolving lists are adapted after writing, but only when the resource is the
            // extended kind.
            if (structuralFeatureData.kind == DemandLoadResourceImpl.FeatureKind.EOBJECT_LIST_PROXY_RESOLVING && dlr instanceof DemandLoadResourceExtended){
               DemandLoadResourceExtended dlrE = (DemandLoadResourceExtended)dlr;
               dlrE.adaptProxyListForPostSaveDirtyManagement(i, internalEObject);
            }
         }
      }
      // End tag. Feature indexes are written 1-based, so 0 cannot clash with feature 0.
      byteWriter.writeCompressedInt(0, os);
   }

   // Write a feature value too
   protected void saveFeatureValue(InternalEObject internalEObject, int featureID,
         DemandLoadResourceImpl.EStructuralFeatureData eStructuralFeatureData, OutputStream os,
         List<InternalEObject> deferredEObjects, List<DemandLoadResourceImpl.SaveableEList> deferredLists) throws IOException
   {
      // Skip unset values
      if (!internalEObject.eIsSet(featureID))
         return;

      // Write the index, make it 1 based to leave room for end tag
      byteWriter.writeCompressedInt(featureID + 1, os);

      // Get the feature value without resolving proxies
      Object value = internalEObject.eGet(featureID, false, true);

      // Dispatch on implementation type
      switch (eStructuralFeatureData.kind)
      {
         // Only the id goes into the stream here. The object itself is queued in deferredEObjects
         // and written later.
         case EOBJECT_CONTAINMENT:
            // Fall through
         case EOBJECT:
         {
            byteWriter.writeString(dlr.getId((EObject) value, true), os);
            deferredEObjects.add((InternalEObject) value);
            break;
         }
         case EOBJECT_PROXY_RESOLVING:
         {
            Resource resource = ((EObject) value).eResource();
            
            URI theURI = null;
            
            // Three encodings: another resource with a non-empty URI gives -1 and a relative URI;
            // a proxy with no resource gives -1 and the relative proxy URI; this resource gives 0 and the
            // id.
            if (resource != dlr && resource != null)
            {
               theURI = resource.getURI();
               // A resource with a null or empty URI falls through to the unresolved encoding
               // below.
               if (theURI != null && !theURI.isEmpty())
               {
                  byteWriter.writeCompressedInt(-1, os);
                  String uri =  deresolve(resource.getURI().appendFragment(resource.getURIFragment((EObject) value))).toString();
                  byteWriter.writeString(uri, os);
                  break;
               }
               
            }
            else
            {
               if (resource == null && ((EObject) value).eIsProxy())
               {
                  byteWriter.writeCompressedInt(-1, os);
                  theURI = EcoreUtil.getURI((EObject) value);
                  theURI = deresolve(theURI);
                  byteWriter.writeString(theURI.toString(), os);
                  break;
               }
               else
               {
                  if (resource != null && resource == dlr)
                  {
                     if (value instanceof EObject )
                     {                        
                        byteWriter.writeCompressedInt(0, os);
                        String id = ((DemandLoadResource)dlr).getId((EObject)value, true);
                        byteWriter.writeString(id, os);
                        break;
                     }
                  }
               }
            }
            
            // No usable reference could be written
            if (dlr.DEBUG_DLRSAVE){
               System.out.println("Ignoring invalid external resource");
            }
                                  
            // -1 followed by a null string marks a reference that none of the cases above could
            // express.
            byteWriter.writeCompressedInt(-1, os);
            byteWriter.writeString(null, os);
               
            break;
         }
         case EOBJECT_LIST:
            // Fall through
         case EOBJECT_CONTAINMENT_LIST:
         {
            List list = (List) value;
            String listId = null;
            if (list instanceof DemandLoadList)
               listId = ((DemandLoadList) list).getId();
            else
               listId = dlr.generateId();

            // Only the list id is written now; the elements are saved later from deferredLists. A
            // list that is not a DemandLoadList gets a fresh id on every save.
            byteWriter.writeString(listId, os);
            
            //
            // If the list is saved into the DemandLoadResource, it should be
            // tagged as saved in the DemandLoadResource. Do not save it again
            // in such a case.
            //
            if (list instanceof DemandLoadList && ((DemandLoadList)list).isSaved())
            {
               // An already saved DemandLoadList contributes only its id.
               break;
            }

            // CONTAINER makes the elements' container proxy-resolving features get written.
            DemandLoadResourceImpl.SaveableEList saveableList = dlr.new SaveableEList(listId, DemandLoadResourceImpl.Check.CONTAINER, list);
            deferredLists.add(saveableList);
            
            break;
         }         
         case EOBJECT_LIST_PROXY_RESOLVING:
         {            
            List list = (List) value;
            String listId = null;
            if (list instanceof DemandLoadList)
               listId = ((DemandLoadList) list).getId();
            else
               listId = dlr.generateId();
            
            byteWriter.writeString(listId, os);            
            // RESOURCE makes elements that live in other resources be written as URI references.
            deferredLists.add(dlr.new SaveableEList(listId, DemandLoadResourceImpl.Check.RESOURCE,list));
            break;
         }         
         case EOBJECT_CONTAINMENT_PROXY_RESOLVING:
         {

            Resource.Internal resource = ((InternalEObject) value).eDirectResource();
            
            URI theURI = null;
            
            if (resource != null)
            {
               theURI = resource.getURI();

               if (theURI != null && !theURI.isEmpty())
               {
                  byteWriter.writeCompressedInt(-1, os);
                  String uri =  deresolve(resource.getURI().appendFragment(resource.getURIFragment((InternalEObject) value))).toString();
                  byteWriter.writeString(uri, os);
               }
            }
            
            // This is the exact complement of the branch above, so each value gets exactly one -1
            // plus a string.
            if (resource == null || (resource != null && (theURI == null || theURI.isEmpty())))
            {
               if (dlr.DEBUG_DLRSAVE){
                  System.out.println("Ignoring invalid external resource");
               }
               byteWriter.writeCompressedInt(-1, os);
               byteWriter.writeString(null, os);
            }

            break;            
         }
         case EOBJECT_CONTAINMENT_LIST_PROXY_RESOLVING:
         {
            List list = (List) value;
            String listId = null;
            if (list instanceof DemandLoadList)
               listId = ((DemandLoadList) list).getId();
            else
               listId = dlr.generateId();

            byteWriter.writeString(listId, os);            
            // DIRECT_RESOURCE makes elements held directly by a resource be written as URI
            // references.
            deferredLists.add(dlr.new SaveableEList(listId, DemandLoadResourceImpl.Check.DIRECT_RESOURCE,list));
            break;
         }   
         case BOOLEAN:
            byteWriter.writeBoolean((Boolean) value, os);
            break;
         case BYTE:
            byteWriter.writeByte(((Byte) value).byteValue(), os);
            break;
         case CHAR:
            byteWriter.writeChar(((Character) value).charValue(), os);
            break;
         case DOUBLE:
            byteWriter.writeDouble((Double) value, os);
            break;
         case FLOAT:
            byteWriter.writeFloat((Float) value, os);
            break;
         case INT:
            byteWriter.writeInt((Integer) value, os);
            break;
         case LONG:
            byteWriter.writeLong((Long) value, os);
            break;
         case SHORT:
            byteWriter.writeShort(((Short) value).shortValue(), os);
            break;
         case STRING:
         {
            byteWriter.writeString((String) value, os);
            break;
         }
         case DATA:
         {
            // Data values are stored as the factory's string literal for their data type.
            String literal = eStructuralFeatureData.eFactory.convertToString(eStructuralFeatureData.eDataType, value);
            byteWriter.writeString(literal, os);
            break;
         }
         case DATA_LIST:
         {
            @SuppressWarnings("rawtypes")
            List values = (List) value;
            int length = values.size();
            // The count precedes the literals so the reader knows how many follow. An empty list
            // writes only 0.
            byteWriter.writeCompressedInt(length, os);
            for (int i = 0; i < length; ++i)
            {
               String literal = eStructuralFeatureData.eFactory.convertToString(eStructuralFeatureData.eDataType, values.get(i));
               byteWriter.writeString(literal, os);
            }
            break;
         }
         case PAGING_DATA_LIST:
            byteWriter.writePagingDataList(eStructuralFeatureData, os, value);
            break;
         default:
            // By this point the 1-based feature index is already in the stream.
            throw new IOException("Unhandled case " + eStructuralFeatureData.kind);
      }
   }

   public DemandLoadByteWriter getByteWriter()
   {
      return byteWriter;
   }

   protected URI deresolve(URI uri)
   {
      // References are stored relative to this resource's URI where possible.
      return uri.deresolve(dlr.getURI());
   }
}
