package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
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
    controledAdd(allTheURIs, "http://schemas.xmlsoap.org/soap/envelope/");
    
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

  private static final String NEW_PREFIX = "tns";

  /**
   * The index that follows the greatest "tns" index of the prefixes: {tns0, tns3, soap} gives 4,
   * no such prefix gives 0.
   */
  public static int extractMaximumPrefix(String[] prefixes) {
    int max = -1;
    for (String prefix : prefixes) {
      if (prefix == null || !prefix.startsWith(NEW_PREFIX))
        continue;
      try {
        max = Math.max(max, Integer.parseInt(prefix.substring(NEW_PREFIX.length())));
      } catch (NumberFormatException e) {
        // another prefix that starts as "tns"
      }
    }
    return max + 1;
  }

  /** The index of a new "tns" prefix in the scope of the element. */
  public static int getIndexForNewPrefix(XmlElement element) {
    return extractMaximumPrefix(getUsedNamespacePrefixes(element).toArray(new String[0]));
  }

  /** The prefixes declared in the scope of the element (itself and its ancestors). */
  @SuppressWarnings("unchecked")
  public static Set<String> getUsedNamespacePrefixes(XmlElement element) {
    return new HashSet<String>(getExactPrefixToURIMap(element).keySet());
  }

  /**
   * Declares on the element, each under a new "tns" prefix from the index on (0 for a negative
   * index), the name spaces of the schemas that its scope doesn't declare yet.
   */
  public static void addVariousNameSpaces(XmlElement element, XSDSchema[] all, int index) {
    Map<String, String> uriToPrefix = getExactURIToPrefixMap(element);
    Set<String> prefixes = getUsedNamespacePrefixes(element);
    int next = Math.max(index, 0);
    for (String uri : gatherAllTheURI(all)) {
      if (uri == null || uriToPrefix.containsKey(uri))
        continue;
      while (prefixes.contains(NEW_PREFIX + next))
        next++;
      String prefix = NEW_PREFIX + next;
      DataModelXmlUtil.appendXmlNameSpace(element, StringUtil.formNamespaceDeclarationForPrefix(prefix), uri);
      prefixes.add(prefix);
      uriToPrefix.put(uri, prefix);
    }
  }

  /**
   * Removes from the element and its descendants the declarations of the prefixes that none of
   * them uses, in its name, an attribute's name or a qualified attribute value (xsi:type).
   */
  public static void removeUnusedNameSpacesForThisContext(XmlElement element) {
    final Set<String> used = new HashSet<String>();
    DataModelRecursion.visitTreeElement(element, new DataModelRecursion.TreeElementVisitor() {
      public void visit(TreeElement tree) {
        if (tree instanceof XmlElement)
          collectUsedPrefixes((XmlElement) tree, used);
      }
      public void finishVisit(TreeElement tree) {
      }
    });
    DataModelRecursion.visitTreeElement(element, new DataModelRecursion.TreeElementVisitor() {
      public void visit(TreeElement tree) {
        if (!(tree instanceof XmlElement))
          return;
        Iterator it = ((XmlElement) tree).getXmlElementNameSpace().iterator();
        while (it.hasNext()) {
          String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(((SimpleProperty) it.next()).getName());
          if (prefix != null && !used.contains(prefix))
            it.remove();
        }
      }
      public void finishVisit(TreeElement tree) {
      }
    });
  }

  private static void collectUsedPrefixes(XmlElement element, Set<String> used) {
    String ns = element.getNameSpace();
    used.add(ns == null ? "" : ns);
    for (Object o : element.getXmlElementAttribute()) {
      SimpleProperty attr = (SimpleProperty) o;
      String[] name = StringUtil.splitQName(attr.getName());
      if (name[0] != null)
        used.add(name[0]);
      String value = attr.getValue();
      if (value != null && value.indexOf(':') > 0 && value.indexOf(' ') < 0 && value.indexOf('/') < 0)
        used.add(StringUtil.splitQName(value)[0]);
    }
  }

  /**
   * Drops from the descendants of the element the declarations that repeat, with the same name
   * space, a prefix already declared above them.
   */
  @SuppressWarnings("unchecked")
  public static void normalizeNameSpacesForThis(XmlElement element) {
    for (Object child : element.getChilds()) {
      if (!(child instanceof XmlElement))
        continue;
      XmlElement xchild = (XmlElement) child;
      Map<String, String> above = getExactPrefixToURIMap(element);
      Iterator it = xchild.getXmlElementNameSpace().iterator();
      while (it.hasNext()) {
        SimpleProperty ns = (SimpleProperty) it.next();
        String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(ns.getName());
        if (prefix != null && ns.getValue() != null && ns.getValue().equals(above.get(prefix)))
          it.remove();
      }
      normalizeNameSpacesForThis(xchild);
    }
  }

  /** Moves the declarations of the source to the target, but those the target already makes. */
  @SuppressWarnings("unchecked")
  public static void moveRootNameSpaceToRootTarget(XmlElement source, XmlElement target) {
    Set<String> declared = new HashSet<String>();
    for (Object o : target.getXmlElementNameSpace())
      declared.add(((SimpleProperty) o).getName());
    for (Object o : new ArrayList<Object>(source.getXmlElementNameSpace())) {
      SimpleProperty ns = (SimpleProperty) o;
      if (declared.add(ns.getName()))
        target.getXmlElementNameSpace().add(ns);
      else
        source.getXmlElementNameSpace().remove(ns);
    }
  }
}
