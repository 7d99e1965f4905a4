package com.ibm.rational.wvcm.interop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * The types of properties used to store the linkage Ids and associated utility methods for an object type in a given provider pair.
 */
public class
LinkedObjectUtils
{
  private final String IA_HAS_OBJECT_LINKAGE_INFO;
  private final PropertyNameList.PropertyName<String> PN_OBJECT_LINKAGE;

  LinkedObjectUtils(PropertyNameList.PropertyName<String> linkageProperty, String iaHasObjectLinkageInfo)
  {
    PN_OBJECT_LINKAGE = linkageProperty;
    IA_HAS_OBJECT_LINKAGE_INFO = iaHasObjectLinkageInfo;
  }

  /**
   * Resolve a linked object safely, even if it doesn't exist.
   * @param oneResource Reference object (i.e. existing object whose linkage property will be used to resolve another object)
   * @param otherP Target provider for the linked object being sought
   * @return The linked object
   * @throws WvcmException
   */
  public<T extends Resource> T
  lookupLinkedObject(T oneResource, WorkspaceProvider otherP)
    throws WvcmException
  {
    String path = lookupLinkedObjectPath(oneResource, otherP);
    return lookupLinkedObject(oneResource, otherP, path);
  }

  /**
   * Resolve a linked object safely, even if it doesn't exist.
   * @param oneResource Reference object (i.e. existing object whose linkage property will be used to resolve another object)
   * @param otherP Target provider for the linked object being sought
   * @param path Location of the linked object being sought, if known
   * @return The linked object, or null if path is null
   * @throws WvcmException
   */
  public<T extends Resource> T
  lookupLinkedObject(T oneResource, WorkspaceProvider otherP, String path)
    throws WvcmException
  {
    if (path == null)
    {
      return null;
    }
    // The proxy is built with the runtime class of oneResource, so the target provider must accept
    // that class.
    @SuppressWarnings("unchecked")
    Class<T> type = (Class<T>)oneResource.getClass();
    return otherP.buildProxy(type, otherP.location(path));
  }

  /**
   * Predicate indicating whether this provider supports storing an object linkage Id on this provider's objects.
   */
  public boolean
  hasObjectLinkageInfo(Map<String, String> initArgs)
  {
    return initArgs.containsKey(IA_HAS_OBJECT_LINKAGE_INFO);
  }

  /**
   * This function returns the location of the linked object on the given provider (without the backpointers, any one object may not necessarily know about those objects linked to it owing to multiplicity).
   * This function does not deal with errors if there is inconsistent linkage info; i.e. its possible if more than one object on the target provider points to the same object on the source provider.
   */
  private<T extends Resource> String
  lookupLinkedObjectPath(T oneResource, WorkspaceProvider otherProvider)
    throws WvcmException
  {
    // If the source provider stores linkage, its stored property is used even when the target
    // stores it too. The target is searched only as a fallback.
    if (this.hasObjectLinkageInfo(oneResource.provider().initArgs()))
    {
      return InteropUtilities.getProperty(oneResource, PN_OBJECT_LINKAGE );
    }
    else if (this.hasObjectLinkageInfo(otherProvider.initArgs()))
    {
      @SuppressWarnings("unchecked")
      Class<T> type = (Class<T>)oneResource.getClass();
      T otherResourceQuery = otherProvider.buildProxy(type, otherProvider.rootLocation());
      // Finds a target object whose linkage property equals the source object's identifier. If
      // several match, only the one doFind returns is used.
      otherResourceQuery.setProperty(PN_OBJECT_LINKAGE, oneResource.getResourceIdentifier());
      @SuppressWarnings("unchecked")
      T otherResource = (T)otherResourceQuery.doFind(null);
      if (otherResource == null)
      {
        // No linked object on the target gives null, not an exception.
        return null;
      }
      return otherResource.getResourceIdentifier();
    }
    else
    {
      throw new WvcmException("Neither provider is storing object linkage information", oneResource, WvcmException.ReasonCode.FORBIDDEN);
    }
  }

  /**
   * Helper method for working with collections of linked objects.
   *
   * @return Map<(Source Object), (Paths of corresponding responses)>
   * @throws WvcmException
   */
  private Map<Resource, String>
  lookupLinkedObjectPaths(WorkspaceProvider srcProv, Set<Resource> srcResources, WorkspaceProvider tgtProv)
    throws WvcmException
  {
    int sourceCount = srcResources.size();
    Map<Resource, String> results=new HashMap<Resource, String>(sourceCount);

    // Uses the same source-first priority as lookupLinkedObjectPath.
    if (this.hasObjectLinkageInfo(srcProv.initArgs()))
    {
      // we can just use the data on the wvcm objects
      for (Resource res : srcResources)
      {
        results.put(res,InteropUtilities.getProperty( res, PN_OBJECT_LINKAGE));
      }
      return results;
    }
    else if (this.hasObjectLinkageInfo(tgtProv.initArgs()))
    {
      List<String> resIds = new ArrayList<String>(sourceCount);

      for (Resource resource : srcResources)
      {
        resIds.add(resource.getResourceIdentifier());
      }
      // Queries by identifier, then maps the results back to the source resources, so sources with
      // equal identifiers get the same path.
      Map<String, String> helperMap = this.lookupLinkedObjectPaths(srcProv, resIds, tgtProv);
      for (Resource resource : srcResources)
      {
        results.put(resource, helperMap.get(resource.getResourceIdentifier()));
      }
      return results;
    }
    else
    {
      throw new WvcmException("Neither provider is storing object linkage information", null, WvcmException.ReasonCode.FORBIDDEN);
    }
  }

  /** Helper method for working with collections of resources
   * caller must handle the case where no corresponding object could be found.
   * @param srcProv   Source WorkspaceProvider for resource fragments
   * @param resIds    list of resource ids
   * @param tgtProv   Target WorkspaceProvider for resource ids
   * @return Map<(Object Identity), (Path of corresponding object, or null if there isn't one)>
   * @throws WvcmException
   */
  private Map<String, String>
  lookupLinkedObjectPaths(WorkspaceProvider srcProv, List<String> resIds,
                          WorkspaceProvider tgtProv)
    throws WvcmException
  {
    Map<String, String> results=new HashMap<String, String>(resIds.size());

    // Uses the same source-first priority as lookupLinkedObjectPath.
    if (this.hasObjectLinkageInfo(srcProv.initArgs()))
    {
      for (String resId : resIds)
      {
        Resource res = srcProv.resource(srcProv.location(resId)).doReadProperties(new PropertyRequest(PN_OBJECT_LINKAGE));
        results.put(resId, InteropUtilities.getProperty(res, PN_OBJECT_LINKAGE));
      }
      return results;
    }
    else if (!this.hasObjectLinkageInfo(tgtProv.initArgs()))
    {
      throw new WvcmException("Neither provider is storing object linkage information", null, WvcmException.ReasonCode.FORBIDDEN);
    }

    ResourceList<Resource> queries=tgtProv.resourceList(new Resource[0]);

    for (String resId : resIds)
    {
      // Builds one query per identifier, in list order.
      Resource queryElement= tgtProv.resource(tgtProv.rootLocation());
      queryElement.setProperty(PN_OBJECT_LINKAGE, resId);
      queries.add(queryElement);
    }

    // Responses are read back in query order. This relies on the iterator giving exactly one
    // response per query, or null when nothing matched.
    ResourceList.ResponseIterator<Resource> linkedObjects = queries.doFind(null);
    for (String resId : resIds)
    {
      Resource linkedObject = linkedObjects.next();
      String value= linkedObject!=null?linkedObject.getResourceIdentifier():null;
      // Duplicate ids overwrite the same key. They run identical queries, so the value is the
      // same.
      results.put(resId, value);
    }
    return results;
  }

  /**
   * Query object linkage information to instantiate this type of object on another provider
   *
   * @param sources Objects whose linked objects will be looked up
   * @return Objects linked to the source objects
   * @throws WvcmException
   *           The most common cause should be if neither provider is storing object linkage info
   *          (in which case there's no way to find the other item). Othwerwise, this exception
   *          should bubble-up from the other provider.
   */
  public List<Resource>
    lookupLinkedObjects(WorkspaceProvider sourceProvider, List<? extends Resource> sources, WorkspaceProvider destinationProvider)
    throws WvcmException
  {
    int sourceCount=sources.size();

    // An empty input returns before any provider is contacted. So it never throws the "neither
    // provider" exception.
    if (sourceCount == 0)
    {
      return Collections.emptyList();
    }
    else
    {
      List<Resource> results= new ArrayList<Resource>(sourceCount);

      Map<Resource, String> resultMap=
        lookupLinkedObjectPaths(sourceProvider, new HashSet<Resource>(sources), destinationProvider);

      for (Resource src : sources)
      {
        String destResId = resultMap.get(src);
        Resource result = destResId == null ? null : destinationProvider.resource(destinationProvider.location(destResId));
        results.add(result);
      }
      return results;
    }
  }

  /**
   * Find resources on a destination provider that are linked to resIds on a source provider
   *
   * @param feedback Not used yet.
   * @return ResourceList with the same ordinality as resIds.
   * @throws WvcmException
   */
  public ResourceList<Resource>
  lookupResourcesLinkedToTheseIds(WorkspaceProvider sourceProvider, List<String> resIds, WorkspaceProvider destinationProvider, Feedback feedback)
    throws WvcmException
  {
    ResourceList<Resource> results=destinationProvider.resourceList(new Resource[0]);
    int sourceCount=resIds.size();

    // An empty list returns an empty result without checking linkage support.
    if (sourceCount == 0)
    {
      return results;
    }
    else
    {
      Map<String, String> resultMap=
        lookupLinkedObjectPaths(sourceProvider, resIds, destinationProvider);

      // Follows resIds order, so the result's position i corresponds to resIds position i.
      for (String resId : resIds)
      {
        String destResId = resultMap.get(resId);
        Resource result = destResId == null ? null : destinationProvider.resource(destinationProvider.location(destResId));
        results.add(result);
      }
      return results;
    }
  }
}
