/*
 * Serves ClearCase folder resources. Reads of the display name, the fully qualified name and the
 * child list are answered through CCaseLib, and every other property falls through to CTResource.
 * A static helper walks a directory tree depth first and sizes each subtree by its entry count. It
 * then moves the largest subtrees into a list of roots supplied by the caller until the size that
 * remains drops below a threshold. The recursion fills the caller's roots list in place, and
 * computeSubDirs fills the subDirs list it is given.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.FolderImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

public class CTFolder extends CTResource {

  CTFolder(Location location, CTProvider provider) {
    super(location, provider);
  }
  
  @Override
  public Class<?> get_proxyClass() {
    return FolderImpl.class;
  }
  /*
   * Override getThisProperty to access data from clearcase.
   */
  @Override
  protected Object getThisProperty( final PropertyNameList.PropertyName<?> propertyName, 
                                    final SrvcResource configuration, 
                                    final SrvcFeedback feedback) 
                         throws WvcmException {
    // The library handle is fetched before any branch, so it is ready for both name lookups below.
    final CCaseLib cc = provider().getCCaseLib();
    
    final String dispName = location().getDisplayName();
    if (propertyName.equals(Resource.DISPLAY_NAME)) {
      return dispName;
    }
    if ( propertyName.equals( CTProvider.FULLY_QUALIFIED_DISPLAY_NAME) ) {
      return cc.getExtendedName(null,dispName, feedback);
    }
    if ( propertyName.equals( Folder.CHILD_LIST ) ) {
      final CTProvider p = provider();
      // The child list is looked up by the extended name, not the plain display name, and the
      // matching locations are then turned into resources by the provider.
      final String FQName =cc.getExtendedName(null,dispName, feedback);
      final List<CTLocation> locations = findUcmObjLocations(FQName, true, feedback);
      return p.getResources(locations,feedback);
    }
    return super.getThisProperty(propertyName, configuration, feedback);
  }

  @Override
  public List<SrvcResource> doReadMemberList(Location location, boolean deep, SrvcFeedback feedback) throws WvcmException {
    return super.doReadMemberList(location,deep, feedback);
  }


  /**
   * Returns the size of root's subtree that was not split off. Any subtree moved into roots no
   * longer counts toward its parent's size.
   */
  public static int findBigFolders( final CCaseLib cc, 
                                    final CTLocation root, 
                                    final int threshold, 
                                    final List<CTLocation> roots, 
                                    final SrvcFeedback f) 
                   throws WvcmException {
    int mySize = 0;
    final List<CTLocation> subDirs = new ArrayList<CTLocation>();
    // First calculate myself
    final int memberCount = computeSubDirs(cc,root,subDirs,f);

    // sorted member sizes and for each size the list of folders with that size.
    final SortedMap<Integer, List<CTLocation>>memberMap = new TreeMap<Integer, List<CTLocation>>();
    
    // Each child is sized recursively first, so deeper big folders are already in roots and their
    // sizes already reduced. Children with equal sizes share one list under that size.
    for ( final CTLocation subdir : subDirs ) {
      final int memberSize = findBigFolders(cc, subdir, threshold, roots, f);
      List<CTLocation>chain = memberMap.get(memberSize);
      if ( chain == null ) {
        chain = new ArrayList<CTLocation>();
        memberMap.put(memberSize,chain);
      }
      chain.add(subdir);
      mySize += memberSize;
    }
    mySize += memberCount;
    // Removes the largest subtrees first. For example, with threshold 10, three counted entries
    // and child subtrees of sizes 8 and 4, mySize is 15. The size-8 child goes to roots, leaving
    // 15 - 9 = 6, and the loop stops.
    while ( mySize >= threshold && !memberMap.isEmpty() ) {
      final Integer memberSize = memberMap.lastKey();
      final List<CTLocation>folders = memberMap.remove(memberSize);
      while (!folders.isEmpty() && mySize >= threshold ) {
        final CTLocation folder = folders.remove(0);
        roots.add(folder);
        // The extra 1 removes the child's own directory entry, which memberCount included.
        mySize -= 1+memberSize;
      }
    }
    return mySize;
  }
  
  /**
   * Counts root's directory entries and appends the entries of type "2" to subDirs. Entries of
   * type "19" are left out of the count but still read.
   */
  private static int computeSubDirs(final CCaseLib cc, final CTLocation root, final List<CTLocation> subDirs, final SrvcFeedback f) throws WvcmException {
    final Map<String, String>entries = cc.getCCDirectory(root.getDisplayName(), f);
    int result = entries.size();
    for ( final String name : entries.keySet()) {
      final String dumpMtype = entries.get(name);
      if ("2".equals(dumpMtype)) {
        subDirs.add((CTLocation) root.child(name));
      } 
      else if ("19".equals(dumpMtype)) {
        // entries of this type are not counted
        result--;
      }
    }
    return result;
  }
}
