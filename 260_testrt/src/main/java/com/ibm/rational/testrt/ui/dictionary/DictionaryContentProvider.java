/*
 * Supplies a JFace tree viewer with the contents of a Dictionary: its entries at the top, and
 * under each DictionaryVariable either its array range variables plus an optional "others"
 * variable, or else its struct fields. When the viewer input changes it moves a
 * DictionaryContentAdapter from the old dictionary to the new one, and that adapter refreshes the
 * viewer kept here whenever the model changes.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class DictionaryContentProvider implements ITreeContentProvider {
  
  /**
   * Set by inputChanged before the adapter is attached, so the adapter's refresh finds a viewer.
   */
  private TreeViewer tView;
  /**
   * Holds only the adapter most recently created; removeListenerFrom removes that one.
   */
  private DictionaryContentAdapter dicoAdapter;
  
  public DictionaryContentProvider ()
  {
  }

  public Object[] getChildren (Object element)
  {     
    if(element instanceof Dictionary) 
    { 
      return ((Dictionary) element).getEntry().toArray();
    } 
    else if (element instanceof DictionaryVariable)
    {
      EList<DictionaryRange> arrays = ((DictionaryVariable)element).getArrayRanges ();
      // Array ranges take precedence: a variable with ranges or an "others" entry shows those and
      // not its struct fields.
      if (arrays.size () > 0)
      {
        // The extra slot is for the trailing "others" entry. For example, 3 ranges give 4
        // children when "others" is set, with "others" last.
        ArrayList<DictionaryVariable> resArray = new ArrayList<DictionaryVariable>(arrays.size () + 1);
        for (DictionaryRange drg : arrays)
          resArray.add (drg.getVariable ());
        if (((DictionaryVariable)element).getArrayOthers () != null)
          resArray.add (((DictionaryVariable)element).getArrayOthers ());
        return resArray.toArray ();
      }
      else if (((DictionaryVariable)element).getArrayOthers () != null)
      {
        // With no ranges but an "others" variable, that variable is the only child.
        ArrayList<DictionaryVariable> resArray = new ArrayList<DictionaryVariable>(arrays.size () + 1);
        resArray.add (((DictionaryVariable)element).getArrayOthers ());
        return resArray.toArray ();
      }
      else {
        // Struct fields are listed only when neither ranges nor "others" exist.
        return ((DictionaryVariable)element).getStructFields ().toArray();
      }
    } 
      
    else {
      System.err.println("NOT A CORRECT PARENT ELEMENT");
      return new String[] {"NOT A CORRECT PARENT ELEMENT"};
    }
  }

  public Object getParent (Object element)
  {
    if (element instanceof Dictionary) {
      return null;
    } else if (element instanceof DictionaryVariable) {
      // Returns the EMF container, so a variable held by a DictionaryRange gets that range as its
      // parent.
      return ((DictionaryVariable)element).eContainer();
    } else if (element instanceof DictionaryRange) {
      return ((DictionaryRange)element).eContainer();
    } else if (element instanceof DictionaryValue) {
      return ((DictionaryValue)element).eContainer();
    } else {
      return null;
    }

  }

  public boolean hasChildren (Object element)
  {
    if (element instanceof Dictionary) { 
      return !((Dictionary) element).getEntry().isEmpty();
    } else if (element instanceof DictionaryVariable) {
      EList<DictionaryRange> arrays = ((DictionaryVariable)element).getArrayRanges ();
      EList<DictionaryVariable> children = ((DictionaryVariable)element).getStructFields ();
      // True as soon as any of the three child sources is non-empty, matching the cases
      // getChildren lists.
      if ((children != null && (!children.isEmpty())) ||
          (arrays != null && (!arrays.isEmpty())) ||
          ((DictionaryVariable)element).getArrayOthers () != null)
        return true;
      else
        return false;
    } else {
      return false;
    }
  }

  public void dispose()
  {
  }

  /**
   * When the viewer input is changed, moves the dictionary listener
   * from the old input to the new one.
   */
  public void inputChanged (Viewer _viewer, Object _oldInput, Object _newInput)
  {
    // Inputs are cast to Dictionary, so the viewer input must be a Dictionary or null; the old
    // listener is removed before a new one is made because the field keeps only one adapter.
    if (_oldInput != null)
      removeListenerFrom((Dictionary)_oldInput);
    tView = (TreeViewer)_viewer;
    if (_newInput != null) {
      this.addListenerTo((Dictionary)_newInput);
    }
  }

  /**
   * The root input is a Dictionary, so the top level is its entries.
   */
  public Object[] getElements (Object element)
  {
    return getChildren(element);
  }

  protected void addListenerTo(Dictionary dico)
  {
    // A fresh adapter is made for each new input and replaces the one held in the field.
    dicoAdapter = new DictionaryContentAdapter(this);
    dico.eAdapters().add(dicoAdapter);
  }
  
  protected void removeListenerFrom(Dictionary dico)
  {
    dico.eAdapters().remove(dicoAdapter);
  }
  
  /**
   * Used by the adapter to refresh; null until the viewer first sets an input.
   */
  public TreeViewer getTreeView()
  {
    return tView;
  }
}
