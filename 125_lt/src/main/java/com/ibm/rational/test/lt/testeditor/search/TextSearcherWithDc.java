package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.extensions.TextSearcher;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldMarkerManager;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.TypedRegion;

/**
 * This version of <code>TextSearcher</code> is specific to
 * Load testing: it relies on the operation of data correlation
 * to guide the replace operation (i.e. it prevents replace
 * of matches overlapping correlated regions).
 */
public class TextSearcherWithDc extends TextSearcher {

    private boolean m_includeOverlaps = false;
    private List<Object> m_existingDcRegions = null;    
    /**
     * Overlap lists are looked up by region equality, so canReplace finds a list only for a region
     * equal to one created in createRegion.
     */
    private Map<IRegion,List<Object>> m_overlapsMap = new HashMap<IRegion,List<Object>>();
    
    public TextSearcherWithDc(String text) {
        super(text);
        m_existingDcRegions = new ArrayList<Object>();
    }

    /**
     * Add the list of DC objects that overlap which will be 'decorated'
     * visually and checked in canReplace() prior to replace
     * @param list
     */
    public void addExistingRegions(List<?> list){
        if(list == null){
            return;
        }
        for (Object obj : list) {
            addExistingRegion(obj);
        }
    }
    
    /**
     * Add the DC object that overlaps which will be 'decorated' visually
     * and checked in canReplace() prior to replace
     * @param obj
     */
    public void addExistingRegion(Object obj ){
        // Duplicates by equals are ignored. Adding an object recomputes overlaps only for regions
        // already in the map; new match regions get their lists in createRegion.
        if (!m_existingDcRegions.contains(obj)) {
            m_existingDcRegions.add(obj);
            updateMatches(new Object[]{obj});
        }
    }
    
    
    /**
     * Update match info in m_overlapsMap after a data correlation object is added or removed
     * @param regions
     */
    private void updateMatches(Object[] regions) {
       
        // clear stale overlaps
        ArrayList<IRegion> deleted = new ArrayList<IRegion>();
        // Stale keys are collected and removed after the loop, because removing during keySet
        // iteration would throw ConcurrentModificationException. A put on an existing key is
        // allowed.
        for (IRegion region : m_overlapsMap.keySet()) {

            // in a given region, any change, add or remove, could result in a new
            // list of overlapping regions, or no overlaps at all, so we recalc now
            // and either reuse the same region, associating it with the new overlap
            // list, or mark it for deletion from the map
            List<Object> list = findOverlappingRegion(region.getOffset(), region
                    .getLength());
            if (list != null && !list.isEmpty()) {
                m_overlapsMap.put(region, list);
            }
            else{
                deleted.add(region);
            }
        }

        Iterator<IRegion> iter = deleted.iterator();
        while (iter.hasNext()) {
            IRegion element = iter.next();
            m_overlapsMap.remove(element);
        }
    }

    /** 
     * Clear any existing data correlation regions
     */
    public void clearExistingRegions(){
        // The overlap map is left as is; its entries go with clearMatches or the next update.
        if(m_existingDcRegions != null){
            m_existingDcRegions.clear();
        }
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.extensions.TextSearcher#clearMatches() */
    public void clearMatches() {
        super.clearMatches();
        m_overlapsMap.clear();
    }
    
    /** 
     * Return true if include overlaps option is enabled/checked
     * @return
     */
    public boolean isIncludeOverlaps() {
        return m_includeOverlaps;
    }
    
    /**
     * Remove given data correlation region from list
     * @param obj
     */
    public void removeExistingRegion(Object obj ) {
        boolean ok = m_existingDcRegions.remove( obj );
        if ( ok ) {
            updateMatches(new Object[]{obj});
        }
    }
    
    /** 
     * Set include overlaps option 
     * @param true if 'include overlaps' functionality is enabled
     */
    public void setIncludeOverlaps(boolean flag) {
        m_includeOverlaps = flag;
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.extensions.TextSearcher#createRegion(int, int) */
    protected IRegion createRegion(int offset, int length) {
        //do nothing if no overlaps 
        List<Object> overlappingRegions = findOverlappingRegion(offset, length);  
        if (overlappingRegions != null && !overlappingRegions.isEmpty()) {
            // Only regions that overlap DC objects get this type and a recorded overlap list. All
            // others come from the superclass.
            IRegion region = new TypedRegion(offset, length, "test_search_ro");

            // save corresponding list of overlaps for this region
            m_overlapsMap.put(region, overlappingRegions);
            return region;
        }
        return super.createRegion(offset, length);
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.extensions.TextSearcher#canReplace(org.eclipse.jface.text.IRegion, java.lang.String) */
    protected boolean canReplace ( IRegion match, String newString) {
        
        if (!super.canReplace(match, newString))
            return false;

        // if no overlapping data correlation regions for this match, then it
        // can always be replaced
        List<Object> list = m_overlapsMap.get(match);
        // A match absent from the map had no overlaps when it was created.
        if (list == null || list.isEmpty())
            return true;

        List<Object> removed = new ArrayList<Object>();
        for(Object obj : list){
            // remove DC overlaps which are no longer among the existing regions;
            // the match can only be replaced if none remain
            if(!m_existingDcRegions.contains(obj)){
                removed.add(obj);
            }
        }
        // The stored list is pruned in place, so objects removed from the existing regions stay
        // dropped for later checks. Replacing is allowed only once every recorded overlap is gone.
        list.removeAll(removed);

        return list.isEmpty();
    }

    /**
     *  If given region overlaps any one of the added regions, 
     *  all overlapping regions will be returned
     *  else returns an empty list.
     *      	
     *  [AAAAAA]  [BBBBB]  [CCCCCC]  [DDDDD]
     *  
     *              [<------->] region to check      	
     *          
     * @param offset
     * @param length
     * @return
     */
    public List<Object> findOverlappingRegion(int offset, int length) {
        // end is exclusive: offset 10 with length 5 gives end 15.
        int end = offset + length;
        ArrayList<Object> overlappingRegions = new ArrayList<Object>();
        int existingOffset, existingLength, existingEnd;

        Iterator<Object> iter = m_existingDcRegions.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            boolean overlaps = false; 

            if(obj instanceof IDCStringLocator){
                IDCStringLocator strLoc = (IDCStringLocator)obj;
                existingLength = strLoc.getLength();
                existingOffset = strLoc.getBeginOffset();
            }
            else if(obj instanceof Substituter){
                Substituter su = (Substituter)obj;
                existingLength = su.getUILength();
                existingOffset = su.getUIOffset();
            }
            else if(obj instanceof CoreHarvester){
                CoreHarvester ds = (CoreHarvester)obj;
                existingLength = ds.getUILength();
                // A UI length of -1 marks a harvester with no UI region, and it is skipped.
                if(existingLength == -1){
                    // harvester without a UI region
                    continue;
                }
                existingOffset = ds.getUIOffset();
            }
            else{
                continue;
            }

            // if we are at a DC region past current region, skip it
            if ( existingOffset > end )
                continue;

            existingEnd = existingOffset + existingLength;

            overlaps = FieldMarkerManager.isOverlappingSelection(false, true, offset,end,existingOffset,existingEnd);
            if (overlaps)
                overlappingRegions.add(obj);
        }
        return overlappingRegions;
    }

    /**
     * For a given region, will return all existing (overlapping) regions otherwise null if no overlaps 
     * @param r
     * @return
     */
    public List<Object> getOverlapsForRegion(IRegion r){
        // Returns null, not an empty list, for a region recorded without overlaps.
        // findOverlappingRegion returns an empty list instead.
        return m_overlapsMap.get(r);
    }
    
    /** @see com.ibm.rational.common.test.editor.framework.extensions.TextSearcher#reset() */
    public void reset(){
        super.reset();
        // Only the existing regions are cleared here; the overlap map is not.
        clearExistingRegions();
    }

}
