/*
 * Represents a folder version whose CHILD_MAP property maps each entry name to an element proxy.
 * The map is built once per instance and kept in _childMap. Names whose elements are already in
 * the provider's persistent proxy cache reuse those proxies. The rest are fetched in one batch of
 * element info, then created and cached through the provider. getRawMap hands out the same field,
 * so if it creates the map first, later CHILD_MAP reads return that map.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.FolderVersionImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

public class CTFolderVersion extends CTVersion {

  CTFolderVersion(Location location, CTProvider provider) {
    super(location,provider);
  }

  @Override
  public Class<?> get_proxyClass() {
    return FolderVersionImpl.class;
  }

  @Override
  public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, final SrvcResource configuration, 
      final SrvcFeedback feedback) throws WvcmException {
    if ( propertyName.equals( Folder.CHILD_MAP ) ) {
      return getChildMap(feedback);
    }
    return super.getThisProperty(propertyName, configuration, feedback);
  }

  /**
   * Holds entry name to proxy. It stays null until the first CHILD_MAP read or getRawMap call.
   */
  Map<String,Object> _childMap = null;

  private Object getChildMap(final SrvcFeedback feedback) throws WvcmException {
    // Built only once; later reads return the same map without asking ClearCase again.
    if ( _childMap == null ) {
      final String vobuuid = ObjSelUtils.getObjSelVobSel(getUniversalSelector(feedback));
      _childMap = getChildMap(provider(),getObjInfo(feedback).getPathName(),vobuuid,
          lookupBaseCcSubVobcomponentLoc(location()),feedback);
    }
    return _childMap;
  } 

  private static Map<String,Object> getChildMap( 
      final CTProvider provider, 
      final String pathName,
      final String vobuuid,
      final CTLocation baseCcSubVobComponentLoc, 
      final SrvcFeedback feedback)
  throws WvcmException {

    final Map<String,Object>result = new HashMap<String,Object>();
    final CCaseLib cc = provider.getCCaseLib();

    // Get a snapshot of the directory map of universal selectors
    // to names for the given parent folder.
    final CCaseDirectoryEntryMap dir = cc.getDirectoryOfVobObjects(pathName, vobuuid, feedback);
    // Go through the directory and remove its universal selectors
    // already in the proxy cache.
    // moves those which are in the cache to the result.
    List<String> elemUSels = new ArrayList<String>(dir.keySet());
    // Iterates over a copy of the keys because matching entries are removed from dir inside the
    // loop.
    for ( final String elemUSel : elemUSels ) {
      final CTResource elem = provider.lookupLocationInPersistentProxyCache(CTElement.createElemLocation(baseCcSubVobComponentLoc, elemUSel));
      if ( elem != null ) {
        result.put(dir.get(elemUSel), (Object)elem);
        dir.remove(elemUSel);
      }
    }

    // Now get the element info of the rest and create and cache their proxies.
    if ( dir.size() > 0 ) {
      // After the loop, this list holds only the selectors with no cached proxy.
      elemUSels = new ArrayList<String>(dir.keySet());
      final Map<String,CCaseElemInfo>elemInfos = CCaseElemInfo.getElemInfos(cc, elemUSels, feedback);
      // Names whose selector gets no element info back are left out of the result.
      for ( final CCaseElemInfo elemInfo : elemInfos.values() ) {
        final String elemUSel = elemInfo.getUniversalSelector();
        final String key = dir.get(elemUSel);
        final CTLocation elemLoc = CTElement.createElemLocation(baseCcSubVobComponentLoc, elemUSel);
        final CTElement value = (CTElement) provider.createAndCacheCTResource(elemLoc,elemInfo, feedback);
        result.put(key, (Object) value);
      }
      return result;
    }
    else {
      return result;
    }
  }

  public Map<String,Object> getRawMap() {
    // Creates an empty map if none exists, which also stops a later CHILD_MAP read from fetching
    // the directory.
    if ( _childMap == null ) _childMap = new HashMap<String,Object>();
    return _childMap;
  }

}
