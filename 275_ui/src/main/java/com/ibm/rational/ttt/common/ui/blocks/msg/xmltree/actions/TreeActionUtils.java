/*
 * Shared helpers for the XML tree actions. SWT widgets carry in their data either an insertable
 * item, optionally with a clipboard for pasting, or a ready-made action, and getAction turns that
 * data into an IXmlAction when the widget fires. Each insertable resolved this way is recorded in
 * MOST_USED_ITEMS, a most-recently-used list for each category that is stored in the plugin's
 * dialog settings. ActionEffect works out where an insertion would land in a tree view that shows
 * only some categories of children, using the CATEGORY bit flags as a filter mask.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTextNode;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlPinnableInsertable;
import com.ibm.rational.ttt.common.ui.CUIActivator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Widget;

public class TreeActionUtils {

  /** category for elements which does not belong to one of the below categories */
  public final static int CATEGORY_OTHER = 0;

  /** category for  elements are namespaces */
  public final static int CATEGORY_NAMESPACE = 1;

  /** category for elements are attributes */
  public final static int CATEGORY_ATTRIBUTE = 2;

  /** category for elements are simple elements  */
  public final static int CATEGORY_ELEMENT = 4;

  /** category for elements are text nodes */
  public final static int CATEGORY_TEXT = 8;

  /** all categories combined */
  public final static int CATEGORY_ALL = 
    CATEGORY_NAMESPACE 
    | CATEGORY_ATTRIBUTE 
    | CATEGORY_ELEMENT 
    | CATEGORY_TEXT;

  
  
  /** Verb ant filtering for "Add..." */
  public final static int VERB_ADD = 0;
  /** Verb ant filtering for "Insert..." */
  public final static int VERB_INSERT = 1;
  /** Verb ant filtering for "Remove..." */
  public final static int VERB_REMOVE = 2;
  /** Verb ant filtering for "Replace..." */
  public final static int VERB_REPLACE = 3;
  
  /* package */ static final MostUsedItems MOST_USED_ITEMS = new MostUsedItems();  
  
  /**
   * Widget data keys: ITEM_KEY holds an IXmlInsertable, PASTE_ELEMENT_KEY the clipboard,
   * ACTION_KEY a prepared IXmlAction and RELATIVE_TO_PARENT_KEY a Boolean.
   */
  protected static final String ITEM_KEY = "item";
  protected static final String PASTE_ELEMENT_KEY = "pasted";
  protected static final String ACTION_KEY = "action";
  protected static final String RELATIVE_TO_PARENT_KEY = "relative";
  
  
  /**
   * Item data takes precedence, and if it yields no action the ACTION_KEY value is used instead,
   * with data that is not an IXmlAction giving null. When an item is present, the selection must
   * be an XmlElement or null because of the cast.
   */
  public static IXmlAction getAction(Widget widget, IXmlMessage message, Object selection) {
    Object item = widget.getData(ITEM_KEY);
    if (item != null) {
      // The presence of a clipboard switches the resolved action from create to paste.
      TreeElementClipboard clipboard = 
        (TreeElementClipboard)widget.getData(PASTE_ELEMENT_KEY);
      IXmlAction action = getAction(
        (IXmlInsertable)item, 
        message, 
        (XmlElement) selection,
        clipboard);
      if (action != null) {
        return action;
      }
    }
    Object action = widget.getData(ACTION_KEY);
    return (action instanceof IXmlAction ? ((IXmlAction) action) : null);
  }
  
  public static IXmlInsertable getInsertable(Widget widget) {
    return (IXmlInsertable)widget.getData(ITEM_KEY);
  }

  
  public static IXmlAction getAction(IXmlInsertable item, IXmlMessage message, Object selection, TreeElementClipboard clipboard) {
    // The use is recorded before the type test, so the item enters the most-used list even when no
    // action results.
    MOST_USED_ITEMS.addUsedItem(item);
    // Elements and simple properties share the same create-or-paste choice, and any other
    // insertable type, such as a text node, yields null.
    if (item instanceof IXmlInsertableElement) {
      if (clipboard == null) {
        return ((IXmlInsertableElement)item).getCreateAction(
            message, 
            (XmlElement) selection);
      } 
      return ((IXmlInsertableElement)item).getPasteAction(
          message, 
          (XmlElement) selection, 
          clipboard);
      
    } else if (item instanceof IXmlInsertableSimpleProperty) {
      if (clipboard == null) {
        return ((IXmlInsertableSimpleProperty)item).getCreateAction(
            message, 
            (XmlElement) selection);
      }
      return ((IXmlInsertableSimpleProperty)item).getPasteAction(
          message, 
          (XmlElement) selection, 
          clipboard);
    }
    return null;
  }
  
  /**
   * @param widget the source widget
   * @return true if the given widget is related to the parent element
   */
  public static boolean isActionRelatedToParent(Widget widget) {
    // Absent data is null and compares unequal to TRUE, so widgets without the flag count as not
    // related to the parent.
    return Boolean.TRUE.equals(widget.getData(RELATIVE_TO_PARENT_KEY));
  }

  /**
   * @param insertable the action
   * @param item the current item
   * @param categoryFilters the filtering cateory. @see {@link #CATEGORY_ALL}
   * @return The effect of the given action.
   */
  public static IActionEffect getActionEffect(IXmlConcreteInsertable insertable, Object item, int categoryFilters) {
    // Returns null when the insertable's category bit is missing from the mask; for example, an
    // attribute (2) with the mask NAMESPACE|ELEMENT (5) gives 2 & 5 = 0, so it is filtered.
    ActionEffect effect = new ActionEffect(insertable, item, categoryFilters);
    return effect.isFiltered()
      ? null
      : effect;
  }

  public static int getInsertedItemCategory(Widget actionControl) {
    // Missing data gives null, which fails every instanceof test and maps to CATEGORY_OTHER.
    IXmlInsertable insertable = (IXmlInsertable)actionControl.getData(ITEM_KEY);
    return getCategory(insertable);
  }  
  
  
  /**
   * The interfaces are tested in this order, so an insertable implementing more than one takes the
   * first match.
   */
  private static int getCategory(IXmlInsertable insertable) {
    if (insertable instanceof IXmlInsertableSimpleProperty) {
      if (((IXmlInsertableSimpleProperty) insertable).isNamespace()) {
        return CATEGORY_NAMESPACE;
      }
      return CATEGORY_ATTRIBUTE;
    } 
    if (insertable instanceof IXmlInsertableTextNode) {
      return CATEGORY_TEXT;
    } 
    if (insertable instanceof IXmlInsertableElement) {
      return CATEGORY_ELEMENT;
    } 
    return CATEGORY_OTHER;
  }
  
  
  
  /**
   * An action would have effect on some part of the tree. This interface define 
   * the effective results.  
   * @see TreeActionUtils#getActionEffect(IXmlConcreteInsertable, Object, int)
   */
  public interface IActionEffect {
    /**
     * @return The span marker.
     */
    int getMarkerSpan();

    /**
     * @return The start position visually starts.
     */
    int getMarkerPositionStart();
    
    int getCategory();
  }  
  
  
  /**
   * The category is computed once in the constructor and then drives the filtering, offset, size
   * and position results.
   */
  private static class ActionEffect implements IActionEffect {

    private IXmlConcreteInsertable insertable;
    private Object item;
    private int categoryFilters;
    private int category;

    public ActionEffect(IXmlConcreteInsertable insertable, Object item, int categoryFilters) {
      this.insertable = insertable;
      this.item = item;
      this.categoryFilters = categoryFilters;
      this.category = TreeActionUtils.getCategory(insertable);
    }
    
    public boolean isFiltered() {
      // CATEGORY_OTHER is 0, so it is filtered under every mask.
      if ((category & categoryFilters) == 0) {
        return true;
      }
      return false;
    }

    
    public int getCategory() {
      return category;
    }
    
    
    public int getMarkerSpan() {
      return this.insertable.getSpan();
    }

    /**
     * The tree shows namespaces, then attributes, then children, so a later category is shifted by
     * the sizes of the earlier groups that remain visible. This relies on the numeric order 1 < 2
     * < 4 < 8. For an element with 2 namespaces and 3 attributes, inserting a child element under
     * CATEGORY_ALL gives an offset of 5, while the mask CATEGORY_ELEMENT alone gives 0.
     */
    private int getOffset() {
      // Depending on the given filtering categories, compute the offset which must
      // be added to the actual position 
      int ret = 0;
      if (this.item instanceof XmlElement) {
        XmlElement element = (XmlElement) this.item;
        if (this.category > CATEGORY_NAMESPACE && (this.categoryFilters & CATEGORY_NAMESPACE) != 0) {
          ret += element.getXmlElementNameSpace().size();
        }
        if (this.category > CATEGORY_ATTRIBUTE && (this.categoryFilters & CATEGORY_ATTRIBUTE) != 0) {
          ret +=  element.getXmlElementAttribute().size();
        }
      }
      return ret;
    }
    
    /**
     * Converts an index among all children into the number of visible children before it. For
     * children [text, element, text], an actual position of 2 and the mask CATEGORY_ELEMENT give
     * 1. Namespace and attribute positions are returned unchanged, and the loop stops early if the
     * child list is shorter.
     */
    private int getFilteredPosition(int actualPosition) {
      if (this.item instanceof TreeElement && (this.category == CATEGORY_ELEMENT || this.category == CATEGORY_TEXT)) {
        int visual = 0;
        TreeElement element = (TreeElement) this.item;
        Iterator<?> it = element.getChilds().iterator();
        for (int actual = 0; actual < actualPosition && it.hasNext(); actual++) { 
          TreeElement child = (TreeElement) it.next();
          if (child instanceof TextNodeElement) {
            if ((this.categoryFilters & CATEGORY_TEXT) != 0) {
              visual++;
            }
          } else if ((this.categoryFilters & CATEGORY_ELEMENT) != 0) {
            visual++;
          }
        }
        return visual;
      }
      return actualPosition; 
    }
    
    /**
     * The number of visible members of the group the insertion targets, used when the insertion
     * goes at the end.
     */
    private int getSize() {
      if (this.item instanceof XmlElement) {
        XmlElement element = (XmlElement) this.item;
        if (category == CATEGORY_NAMESPACE) {
          return element.getXmlElementNameSpace().size();
        }
        if (category == CATEGORY_ATTRIBUTE) {
          return element.getXmlElementAttribute().size();
        }
      }
      if (this.item instanceof TreeElement && (this.category == CATEGORY_ELEMENT || this.category == CATEGORY_TEXT)) {
        int ret = 0;
        TreeElement element = (TreeElement) this.item;
        Iterator<?> it = element.getChilds().iterator();
        while(it.hasNext()) {
          TreeElement child = (TreeElement) it.next();
          if (child instanceof TextNodeElement) {
            if ((this.categoryFilters & CATEGORY_TEXT) != 0) {
              ret++;
            }
          } else if ((this.categoryFilters & CATEGORY_ELEMENT) != 0) {
            ret++;
          }
        }
        return ret;
      }
      return 0;

    }
    
    public int getMarkerPositionStart() {
      int pos = this.insertable.getPosition();
      // -1 means at the end
      if (pos == -1) {
        // For an element with 2 namespaces, 3 attributes and children [text, element], an element
        // appended under CATEGORY_ALL gets a size of 2 plus an offset of 5, so the marker starts
        // at 7.
        pos = getSize();
      } else {
        pos = getFilteredPosition(pos);
      }
      return getOffset() + pos;

    }
    
  }
  
  
  
  /**
   * Lists are cached in memory for each category, loaded on first use from a string array in the
   * dialog settings, and written back in full after each change.
   */
  static class MostUsedItems {
    
    private final static String SECTION_NAME = "xmle.actions";
    private final static int ITEMS_LIMIT = 200;
    
    private IDialogSettings settings;
    private Map<String, List<String>> categoryToItems = new HashMap<String, List<String>> (2);
    
    public MostUsedItems() {
    }
    
    /**
     * The section is looked up once, created if absent, and then cached.
     */
    private IDialogSettings getDialogSettings() {
      if (settings == null) {
        settings = CUIActivator.getDefault().getDialogSettings().getSection(SECTION_NAME);
        if (settings == null) {
          settings = CUIActivator.getDefault().getDialogSettings().addNewSection(SECTION_NAME);
        }
      }
      return settings;
    }
    
    private List<String> getItems(String category) {
      List<String> ret = categoryToItems.get(category);
      if (ret == null) {
        String[] array = getDialogSettings().getArray(category);
        if (array == null) {
          ret = new ArrayList<String>();
        } else {
          // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
          // size and later add and remove calls would throw.
          ret = new ArrayList<String>(Arrays.asList(array));
        }
        categoryToItems.put(category, ret);
      }
      return ret;
    }
    
    /**
     * Keeps the order of subItems instead of recency order, and leaves out any item that is not
     * pinnable.
     */
    public List<IXmlInsertable> getMostUsedItems(List<IXmlInsertable> subItems) {
      ArrayList<IXmlInsertable> ret = new ArrayList<IXmlInsertable>();
      for (IXmlInsertable insertable : subItems) {
        if (insertable instanceof IXmlPinnableInsertable) {
          IXmlPinnableInsertable item = (IXmlPinnableInsertable)insertable;
          if (getItems(item.getCategory()).contains(item.getId())) {
            ret.add(insertable);
          }
        }
      }
      return ret;
    }
    
    public void addUsedItem(IXmlInsertable insertable) {
      if (insertable instanceof IXmlPinnableInsertable) {
        IXmlPinnableInsertable item = (IXmlPinnableInsertable) insertable;
        List<String> items = getItems(item.getCategory());
        int idx = items.indexOf(item.getId());
        // The item is already first, so nothing is reordered or saved.
        if (idx == 0) {
          // nothing to do, already first
          return;
        } 
        // A known id is moved to the front. A new id first trims from the tail so that, with the
        // limit of 200, at most 199 remain before the insert and the list ends at 200.
        if (idx != -1) {
          items.remove(idx);
        } else {
          // limit the number of items
          while (items.size() >= ITEMS_LIMIT) {
            items.remove(items.size() - 1);
          }
        }
        items.add(0, item.getId());
        save(item.getCategory(), items);       
      }
    }
    
    private void save(String category, List<String> list) {
      // The whole list replaces the stored array for that category.
      getDialogSettings().put(category, list.toArray(new String[list.size()]));
    }
  }

}
