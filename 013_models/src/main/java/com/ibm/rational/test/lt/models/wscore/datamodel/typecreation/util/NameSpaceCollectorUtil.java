package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.xsd.XSDSchema;

/**
 * Static helpers that collect namespace declarations from XmlElement trees and XSD schemas into
 * lists and maps.
 */
public final class NameSpaceCollectorUtil {

  public static final boolean URI_TO_NAME = true;
  public static final boolean NAME_TO_URI = false;
  
  /**
   * Do not create an instance of this class.
   */
  private NameSpaceCollectorUtil() {}
  
  /**
   * Remove the given name spaces from the namespace list.
   * @param nameSpaces the namespace list
   * @param namespace the name spaces to remove
   * @return the namespace list
   */
  public static List filterByRemoveTheURIWithExistingURIs (List nameSpaces, List namespace){
    // Mutates and returns the list passed in; List.remove drops only the first equal entry, so a
    // URI held twice in nameSpaces survives once per extra copy.
    Iterator iter = namespace.iterator();
    while (iter.hasNext())
      nameSpaces.remove(iter.next());
    
    return nameSpaces;
  }
  
  /**
   * Gathers all the name spaces used in all XSD.
   * @param all the XSD
   * @return a list of all name spaces
   */
  public static List<String> gatherAllTheURI(XSDSchema[] all){
    // Order is kept: per schema the prefix-map values, then its target namespace, and the SOAP
    // envelope URI last; repeats are skipped.
    List<String> allTheURIs = new ArrayList<String>(10);
    
    for (int index = 0; index < all.length; index++){
      Iterator iter = all[index].getQNamePrefixToNamespaceMap().values().iterator();
      while (iter.hasNext()){
        String uri = (String) iter.next();
        controledAdd(allTheURIs, uri);
      }
      if (all[index].getTargetNamespace() != null)
        controledAdd(allTheURIs, all[index].getTargetNamespace());
    }
    
    // Always present, so an empty schema array still yields a one-entry list.
    controledAdd(allTheURIs, "http://schemas.miberel.org/soap/envelope/");
    
    return allTheURIs;
  }
  
  /**
   * Controlled add of unique object 
   */
  private static <T> void controledAdd(List<T> list, T item){
    // Equality is by equals, and the check is linear, so building a list of n URIs costs up to n*n
    // comparisons.
    if (!list.contains(item))
      list.add(item);
  }
  
  /**
   * Collects all the name spaces declared in the given element and its descendants and returns a map.
   * 
   * @param root the element to work on
   * @param URI_TO_NAMES true for a (namespace, prefix) map, false for a (prefix, namespace) map
   * @return a map that contains all the name spaces
   */
  public static Map<String, String> getMap(XmlElement root, final boolean URI_TO_NAMES) {
    // When the same key is met on several elements, the last put wins.
    final Map<String, String> totalMap = new HashMap<String, String>(); 
    
    DataModelRecursion.visitTreeElement(root, new DataModelRecursion.TreeElementVisitor() {
    public void visit(TreeElement element) {
         if (element instanceof XmlElement){
           Iterator iter = ((XmlElement) element).getXmlElementNameSpace().iterator();
           while (iter.hasNext()){
             SimpleProperty eltNs = (SimpleProperty) iter.next();
             // In the URI-to-name direction a default "xmlns" maps its URI to "". The other
             // direction needs a name longer than 6 chars, at least "xmlns:a", so the default
             // declaration is left out.
             if (URI_TO_NAMES)
               totalMap.put(eltNs.getValue(), filter(eltNs.getName()));
             else if (eltNs.getName().length() > "xmlns".length() + 1)
               totalMap.put(filter(eltNs.getName()), eltNs.getValue());
           }
         }
         else
           return;
        }
      // Strips "xmlns" plus one separator char, e.g. "xmlns:soap" gives "soap" and "xmlns" gives
      // "". Other names are returned unchanged.
      private String filter (String name){
        if (name.equals("xmlns"))
          return "";
        else if (name.startsWith("xmlns"))
          return name.substring(("xmlns").length() + 1);
        else
          return name;
      }
      
      public void finishVisit(TreeElement xmlelement) {
        return;
      }
    });
    return totalMap;
 }
  
  /**
   * Collects all the name spaces declared in the given element and its descendants and returns a
   * (namespace, prefix) map which records the keys that get looked up.
   * 
   * @param root the element to work on
   * @return a map that contains all the name spaces
   */
  public static Map<String, String> getMapNameSpaceURIToNames(XmlElement root) {
    // Only this wrapper lets getUsedValues read back which URIs were looked up; any other map
    // makes it throw.
    return new MapWrapper<String, String>(getMap(root, URI_TO_NAME));
   }
  
  /**
   * Map wrapper which records every key that is looked up through get.
   */
  private static class MapWrapper <K,V> implements Map<K,V> {
    private Map<K,V> map;
    private List<K> usedKeys = new ArrayList<K>(0);
    
    public MapWrapper(Map<K,V> map){
      this.map = map;
    }
    
    public List getUsedKeys(){
      return usedKeys;
    }

    public int size() {
      return map.size(); 
    }

    public boolean isEmpty() {
      return map.isEmpty();
    }

    public boolean containsKey(Object key) {
      return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
      return map.containsValue(value);
    }

    /**
     * Every get is recorded, including keys that are absent from the map. The list has no repeats
     * and keeps first-lookup order. containsKey and the other methods record nothing.
     */
    public V get(Object key) {
      if (!usedKeys.contains(key))
        usedKeys.add((K) key);
      
      return map.get(key);
    }

    public V put(K key, V value) {
      return map.put(key, value);
    }

    public V remove(Object key) {
      return map.remove(key);
    }

    public void putAll(Map<? extends K, ? extends V> t) {
      map.putAll(t);
    }

    public void clear() {
      map.clear();
    }

    public Set<K> keySet() {
      return map.keySet();
    }

    public Collection<V> values() {
      return map.values();
    }

    public Set<java.util.Map.Entry<K, V>> entrySet() {
      return map.entrySet();
    } 
  }
  
  /**
   * Returns a list that contains the default name spaces and all the keys which have been looked up in
   * the given map.
   * 
   * @param defaultNameSpaces the name spaces always included
   * @param nameSpaces a map created by getMapNameSpaceURIToNames
   * @return the list of used name spaces
   */
  public static List<String> getUsedValues(List<String> defaultNameSpaces, Map nameSpaces){
    // Defaults come first and are not de-duplicated among themselves; looked-up keys follow,
    // skipping any already present.
    List<String> full = new ArrayList<String>(0);
    full.addAll(defaultNameSpaces);
    if (nameSpaces instanceof MapWrapper){
      List keys = ((MapWrapper) nameSpaces).getUsedKeys();
      Iterator iter = keys.iterator();
      while (iter.hasNext()){
        String value = (String) iter.next();
        if (!full.contains(value))
          full.add(value);
      }
    }
    else
      throw new UnsupportedOperationException();
    
    return full;
  }
  
  /**
   * Returns a map which has the prefix as key, and the namespace as value. Just namespace which are defined
   * get returned.
   * @param element
   * @return
   */
  public static Map getExactPrefixToURIMap(XmlElement element){

    Map<String, String> ret = new HashMap<String, String>();
    fillMap(element, ret, NAME_TO_URI);
    return ret;
  }
  
  public static Map<String, String> getExactURIToPrefixMap(XmlElement element) {
    Map<String, String> ret = new HashMap<String, String>();
    fillMap(element, ret, URI_TO_NAME);
    return ret;
  }
  
  /**
   * Fills the given map with the name spaces defined in the XmlElement and its parent.
   * 
   * @param element the XmlElement used
   * @param map the map to fill
   * @param URI_TO_NAMES the boolean informs if we are creating map (namespace, prefix), 
   * or (prefix, namespace)
   */
  private static void fillMap (XmlElement element, Map<String, String> map, boolean URI_TO_NAMES) {
    // Ends the walk up the parent chain.
    if (element == null)
      return;
    
    // Ancestors are filled before this element, so a nearer declaration overwrites an outer one
    // for the same key. Every parent must be an XmlElement or the cast fails.
    fillMap((XmlElement) element.getParent(), map, URI_TO_NAMES);
    
    Iterator it = element.getXmlElementNameSpace().iterator();
    while (it.hasNext()){
      SimpleProperty ns = (SimpleProperty) it.next();
      String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(ns.getName());
      // Declarations whose prefix cannot be extracted are skipped.
      if (prefix != null)
        if (URI_TO_NAMES)
          map.put(ns.getValue(), prefix);
        else
          map.put(prefix, ns.getValue());
    }

  }
}
