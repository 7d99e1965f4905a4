/*
 * Repairs complex arguments in a service request sent by a client with an older component version.
 * Each complex literal value whose component version differs from the server's is walked. Helper
 * objects are addressed by a HelperAttributePath rooted at their containing item. Attributes the
 * client's version lacked are copied from the stored item. Any persistent features still unset
 * afterwards receive defaults. The client's versions come from
 * ComponentConfigurationContext.requestingConfiguration for the current request.
 */
package com.ibm.team.repository.servlet;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ComponentConfigurationRegistry;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.internal.util.IComponentElementDescriptor;
import com.ibm.team.repository.common.internal.util.IModelElementDescriptor;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.transport.internal.services.ComplexDataArg;
import com.ibm.team.repository.common.transport.internal.services.DataArg;
import com.ibm.team.repository.common.transport.internal.services.DataArgType;
import com.ibm.team.repository.common.transport.internal.services.Request;
import com.ibm.team.repository.common.transport.internal.services.impl.ComplexArrayDataArgImpl;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.internal.ComponentConfigurationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectEList;

/**
 * Helper objects contained in complex data args can be from old clients that
 * are missing attributes that have been added to the model in later versions.
 * 
 * This class will inspect a service request for these out of date objects
 * (using the component config version registry) and populate them with the
 * values from the database.
 */
public class HelperParametersFromOldClientsFixer {

	/**
	 * Inspect the supplied {@code serviceRequest} for out of date complex data
	 * args.
	 * 
	 * @param serviceRequest
	 *            a service request directly from an older client
	 * @param itemService
	 *            used to retrieve existing values from the database for any out
	 *            of date objects that we find
	 * @throws TeamRepositoryException
	 */
	@SuppressWarnings({ "rawtypes" })
	public static void fixServiceRequest(Request serviceRequest, IRepositoryItemService itemService) throws TeamRepositoryException {
		// Each parameter is assumed to be a DataArg; only complex literals are examined, and other
		// argument types pass through untouched.
		List parameters = serviceRequest.getParameters();
		for (Object parameter : parameters) {
			DataArg arg = (DataArg) parameter;
			if (arg.getType() == DataArgType.COMPLEX_LITERAL) {
				if (arg instanceof ComplexDataArg) {
					ComplexDataArg complexArg = (ComplexDataArg) arg;
					EObject value = complexArg.getValue();
					fixParameter(value, itemService);
				} else if (arg instanceof ComplexArrayDataArgImpl) {
					ComplexArrayDataArgImpl arrayArg = (ComplexArrayDataArgImpl) arg;				
					for (Object uncastValue : arrayArg.getValues()) {
						EObject value = (EObject) uncastValue;
						fixParameter(value, itemService);
					}
				}
			}
		}
	}

	private static void fixParameter(EObject parameter, IRepositoryItemService itemService) throws TeamRepositoryException {
		if (parameter == null) {
			return;
		}
		// The package namespace URI identifies the component, and through it the version the
		// client declared.
		String nsURI = parameter.eClass().getEPackage().getNsURI();

		IComponentElementDescriptor desc = getComponentDescriptor(nsURI);
		String clientVersion = getClientVersionForComponentIfDifferent(desc);
		// The version string itself is unused here; non-null only signals that client and server
		// differ, and only then is the tree walked.
		if (clientVersion != null) {
			fixEObject(parameter, itemService);
		}

	}

	/**
	 * A URI is tried first as a model URI and then as a DTO model URI; anything else yields null,
	 * which later means no fixing.
	 */
	private static IComponentElementDescriptor getComponentDescriptor(String nsURI) {
		if (ComponentRegistry.INSTANCE.isValidComponent(nsURI)) {
			// If this is a model URI...
			return ComponentRegistry.INSTANCE.getComponentDescriptorForModelUri(nsURI);
		} else if (ComponentRegistry.INSTANCE.getComponentDescriptorForDtoModelUri(nsURI) != null) {
			// If this is a dto model URI...
			return ComponentRegistry.INSTANCE.getComponentDescriptorForDtoModelUri(nsURI);
		} else {
			// If it is some other URI
			return null;
		}
	}

	/**
	 * Check whether or not the client's component version differs from the
	 * server's.
	 * 
	 * If there is a difference in the version numbers, this method will get the
	 * actual version number from the client's request.
	 * 
	 * @param desc
	 * @return the client's version of the component, or null if it is unknown
	 *         or the same as the server's
	 */
	private static String getClientVersionForComponentIfDifferent(IComponentElementDescriptor desc) {
		// Returns null in every case where a comparison is impossible: no client configuration, no
		// descriptor, no configuration id, or no version on either side. For example, server
		// version 2 against client version 1 returns 1, while 2 against 2 returns null.
		Map<String, String> clientConfig = ComponentConfigurationContext.requestingConfiguration();
		if (clientConfig == null)
			return null;
		if (desc == null)
			return null;
		String componentId = desc.getComponentConfigurationAttribute();
		if (componentId == null) {
			return null;
		}
		String serverVersion = ComponentConfigurationRegistry.INSTANCE.getComponentConfigurationsVersionMap().get(componentId);
		String clientVersion = clientConfig.get(componentId);
		if (serverVersion == null || clientVersion == null) {
			return null;
		} else if (clientVersion.equals(serverVersion)) {
			return null;
		} else {
			return clientVersion;
		}
	}

	/**
	 * Tracks, per list feature name, how many helpers have been seen, so that the nth helper in a
	 * list is matched with the nth stored element.
	 */
	private static void fixEObject(EObject eObject, IRepositoryItemService itemService) throws TeamRepositoryException {
		Map<String, Integer> manyChildIndexes = new HashMap<String, Integer>(2);
		for (EObject child : eObject.eContents()) {
			if (child instanceof Helper) {
				EStructuralFeature containingFeature = child.eContainingFeature();
				// The path is rooted at the object holding the helper and later cast to an item
				// handle to fetch the stored item.
				HelperAttributePath helperPath = new HelperAttributePath(eObject);
				helperPath.addSingleAttributePathElement(containingFeature.getName());
				if (child.eContainingFeature().isMany()) {
					fixManyHelper(child, helperPath, manyChildIndexes, itemService);
				} else {
					fixSingleHelper(child, helperPath, itemService);
				}
			} else {
				// Non-helper children are searched recursively for nested helpers.
				fixEObject(child, itemService);
			}
		}
		
		// Fill in default values for unset persistent features the client's version did not have:
		fillInDefaults(eObject);
	}

	/**
	 * Touches only features that are persistent, still unset, and absent in the client's version.
	 * Many-valued features get an empty list; single features get the model default.
	 */
	private static void fillInDefaults(EObject eObject) {
		if (!(eObject instanceof EObjectImpl)) {
			return;
		}
		EObjectImpl itemImpl = (EObjectImpl) eObject;
        EClass eclass = itemImpl.eClass();
        for (Iterator i = eclass.getEAllStructuralFeatures().iterator(); i.hasNext();) {
            EStructuralFeature feature = (EStructuralFeature) i.next();
            if (ItemUtil.isPersistent(eclass, feature) &&
            		attribHasEvolved(eObject, feature) &&
            		!itemImpl.eIsSet(feature)) {
            	// Fill in an empty list or the default value for this feature...
        		if (feature.isMany()) {
        			itemImpl.eSet(feature, Collections.emptyList());
        		} else {
        			itemImpl.eSet(feature, feature.getDefaultValue());
        		}
            }
        }
	}

	/**
	 * Attributes first: each evolved attribute is copied from the matching stored helper found by
	 * following helperPath.
	 */
	private static void fixSingleHelper(EObject helper, HelperAttributePath helperPath, IRepositoryItemService itemService) throws TeamRepositoryException {
		if (helper == null) {
			return;
		}
		
		EClass eClass = helper.eClass();
		
		for (EAttribute attrib : eClass.getEAllAttributes()) {
			
			if (attribHasEvolved(helper, attrib)) {
				
				populateHelperIfNecessary(helper, helperPath, attrib, itemService);
			}
		}
		
		Map<String, Integer> manyChildIndexes = new HashMap<String, Integer>(2);
		// Each containment gets its own copy of the path, so sibling branches do not see each
		// other's path elements.
		for (EReference containment : eClass.getEAllContainments()) { // May be containment lists
			HelperAttributePath childHelperPath = helperPath.shallowCopy();
			childHelperPath.addSingleAttributePathElement(containment.getName());
			if (containment.isMany()) {
				// Members of a contained list share one index map, so they are matched by position
				// with the stored list at childHelperPath.
				EObjectContainmentEList list = (EObjectContainmentEList) helper.eGet(containment);
				for (Object member : list) {
					if (member instanceof EObject) {
						fixManyHelper((EObject) member, childHelperPath, manyChildIndexes, itemService);
					}
				}
			} else {
				EObject eObject = (EObject) helper.eGet(containment);
				fixSingleHelper(eObject, childHelperPath, itemService);
			}
		}
		
		// Fill in default values for unset persistent features the client's version did not have:
		fillInDefaults(helper);
	}
	
	/**
	 * The index is read before the attributes are populated and is advanced afterwards, so the
	 * first helper of a feature uses 0 and the next uses 1.
	 */
	private static void fixManyHelper(EObject helper, HelperAttributePath helperPath, Map<String, Integer> manyChildIndexes, IRepositoryItemService itemService) throws TeamRepositoryException {
		if (helper == null) {
			return;
		}
		
		String featureName = helper.eContainingFeature().getName();
		if ( ! manyChildIndexes.containsKey(featureName)) {
			manyChildIndexes.put(featureName, 0);
		}
		int index = manyChildIndexes.get(featureName);
		
		EClass eClass = helper.eClass();
		
		for (EAttribute attrib : eClass.getEAllAttributes()) {
			
			if (attribHasEvolved(helper, attrib)) {
				
				populateManyHelperIfNecessary(helper, helperPath, attrib, index, itemService);
			}
		}
		
		manyChildIndexes.put(featureName, index + 1);
		
		// A fresh index map per helper, since positions in nested lists restart at 0 for every
		// parent.
		Map<String, Integer> subIndexes = new HashMap<String, Integer>(2);
		for (EReference containment : eClass.getEAllContainments()) { // May be containment lists
			HelperAttributePath childHelperPath = helperPath.shallowCopy();
			// The parent's own index is appended here. For example, if the path so far yields the
			// stored list entries, this step picks entries[index] and then reads the containment
			// from it.
			childHelperPath.addManyAttributePathElement(containment.getName(), index);
			if (containment.isMany()) {
				EObjectContainmentEList list = (EObjectContainmentEList) helper.eGet(containment);
				for (Object member : list) {
					if (member instanceof EObject) {
						fixManyHelper((EObject) member, childHelperPath, subIndexes, itemService);
					}
				}
			} else {
				EObject eObject = (EObject) helper.eGet(containment);
				fixSingleHelper(eObject, childHelperPath, itemService);
			}
		}
		
		// Fill in default values for unset persistent features the client's version did not have:
		fillInDefaults(helper);
	}

	/**
	 * True only when the object has no value for the feature, the client's version differs, and
	 * the model descriptor reports that the feature did not exist in that version. Any value the
	 * client did send is kept.
	 */
	private static boolean attribHasEvolved(EObject eObject, EStructuralFeature attrib) {
		if (eObject.eIsSet(attrib)) {
			return false; // Skip anything that has inline data
		} else {
			String nsURI = eObject.eClass().getEPackage().getNsURI();
			IComponentElementDescriptor componentDesc = getComponentDescriptor(nsURI);
			String clientVersion = getClientVersionForComponentIfDifferent(componentDesc);			
			if (clientVersion == null) {
				return false;
			}
			// componentDesc is non-null here, because a null descriptor makes the version lookup
			// return null above.
			IModelElementDescriptor modelDesc = componentDesc.getModelElementDescriptor(nsURI);
			if (modelDesc.attributeExistedInVersion(attrib.getEContainingClass()
					.getInstanceClassName(), attrib.getName(), clientVersion)) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	private static void populateHelperIfNecessary(EObject helper,
			HelperAttributePath helperPath, EAttribute attrib,
			IRepositoryItemService itemService) throws TeamRepositoryException {
		// The stored item is fetched again for every evolved attribute; a missing item or any null
		// along the path leaves the helper as the client sent it.
		EObject dbObject = (EObject) helperPath.getExistingDatabaseValue(itemService);
		if (dbObject == null) {
			return;
		}
		insertValueIntoHelper(helper, attrib, dbObject);
	}
	
	private static void populateManyHelperIfNecessary(EObject helper,
			HelperAttributePath helperPath, EAttribute attrib, int index,
			IRepositoryItemService itemService) throws TeamRepositoryException {
		EObjectEList<EObject> dbList = (EObjectEList<EObject>) helperPath.getExistingDatabaseValue(itemService);
		if (dbList == null) {
			return;
		}
		// A stored list shorter than the client's list leaves the extra helpers unpopulated, so
		// only fillInDefaults affects them.
		if (index < dbList.size()) {
			EObject dbObject = dbList.get(index);
			insertValueIntoHelper(helper, attrib, dbObject);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static void insertValueIntoHelper(EObject helper, EAttribute attrib, EObject dbObject) {
		// Values unset in storage are not copied, so the helper stays unset and fillInDefaults can
		// still give it a default.
		if (dbObject.eIsSet(attrib)) {
			Object attribValue = dbObject.eGet(attrib);
			helper.eSet(attrib, attribValue);
		}
	}
	
	/**
	 * An ordered list of navigation steps applied to a freshly fetched stored item to reach the
	 * stored counterpart of a helper.
	 */
	private static class HelperAttributePath {
		
		private static interface PathElement {
			public Object navigate(Object previous);
		}
		
		private static class SingleAttributePathElement implements PathElement {
			private String attributeName;
			public SingleAttributePathElement(String attributeName) {
				this.attributeName = attributeName;
			}
			@SuppressWarnings("unchecked")
			@Override
			public Object navigate(Object previous) {
				// Expects the previous step to have yielded an EObject and reads the named feature
				// from it.
				EObject dbValueItem = (EObject) previous;
				EStructuralFeature feature = dbValueItem.eClass().getEStructuralFeature(attributeName);
				return dbValueItem.eGet(feature);
			}
		}
		
		private static class ManyAttributePathElement implements PathElement {
			private String attributeName;
			private int index;
			public ManyAttributePathElement(String attributeName, int index) {
				this.attributeName = attributeName;
				this.index = index;
			}
			@SuppressWarnings("unchecked")
			@Override
			public Object navigate(Object previous) {
				// Expects the previous step to have yielded a list; it picks the element at index
				// and reads the named feature from that element, or returns null when index is out
				// of range.
				EObjectEList<EObject> dbList = (EObjectEList<EObject>) previous;
				if (index >= dbList.size()) {
					return null;
				}
				EObject dbValueItem = dbList.get(index);
				EStructuralFeature feature = dbValueItem.eClass().getEStructuralFeature(attributeName);
				return dbValueItem.eGet(feature);
			}
		}
		
		private EObject containingObject;
		private List<PathElement> path;
		
		public HelperAttributePath(EObject containingObject) {
			this.containingObject = containingObject;
			path = new ArrayList<PathElement>(3);
		}
		
		public void addSingleAttributePathElement(String attributeName) {
			PathElement newElement = new SingleAttributePathElement(attributeName);
			path.add(newElement);
		}
		
		public void addManyAttributePathElement(String attributeName, int index) {
			PathElement newElement = new ManyAttributePathElement(attributeName, index);
			path.add(newElement);
		}
		
		/**
		 * The step objects are shared but the list is new, so appending to the copy never changes
		 * the original path.
		 */
		public HelperAttributePath shallowCopy() {
			HelperAttributePath copy = new HelperAttributePath(containingObject);
			copy.path = new ArrayList<PathElement>(path.size());
			copy.path.addAll(path);
			return copy;
		}
		
		/**
		 * containingObject must be an item handle. ItemNotFoundException becomes null, and
		 * navigation stops with null as soon as any step yields null.
		 */
		public Object getExistingDatabaseValue(IRepositoryItemService itemService) throws TeamRepositoryException {
			IItemHandle itemHandle = (IItemHandle) containingObject;
			Item dbItem;
			try {
				dbItem = (Item) itemService.fetchItem(itemHandle, IRepositoryItemService.COMPLETE);
			} catch (ItemNotFoundException e) {
				return null;
			}
			Object dbValue = dbItem;
			for (PathElement element : path) {
				if (dbValue == null) {
					return null;
				}
				dbValue = element.navigate(dbValue);
			}
			return dbValue;
		}
	}
}
