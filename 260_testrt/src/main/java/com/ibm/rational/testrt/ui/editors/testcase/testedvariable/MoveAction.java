/*
 * Reorders elements of a tested-variable tree by one position, either the array ranges of a
 * variable or the fields of a struct or class variable. canHandle decides from the selection
 * whether the move is possible, and run wraps the reordering in a Command whose undo moves the
 * same selection in the opposite direction. doMove does the list reordering and reselects the
 * moved items. refreshViewer then redraws the affected branch of the column viewer.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;

public class MoveAction extends AbstractBlockAction {
  
  public static final String MOVE_UP_ID = "tesrtui.moveUpAction";
  public static final String MOVE_DOWN_ID = "testrtui.moveDnAction";
  
  /**
   * Fixed at construction; it picks the id, icon and label, and the direction used by doMove and
   * canMove.
   */
  boolean move_up;
  
  public MoveAction(boolean _move_up, IEditorBlock _editor, ColumnViewer _viewer) {
    super(_editor,_viewer);
    move_up = _move_up;
    if (move_up) {
      setId(MOVE_UP_ID);
      setImageDescriptor(CIMG.GetImageDescriptor("obj16/up.gif"));
      setText(MSG.ActionMove_Label_Up);
    } else {
      setId(MOVE_DOWN_ID);
      setImageDescriptor(CIMG.GetImageDescriptor("obj16/down.gif"));
      setText(MSG.ActionMove_Label_Down);
    }
    setEnabled(false);
  }
  
  public boolean isMoveUp() {
    return move_up;
  }
  
  public boolean isMoveDown() {
    return !move_up;
  }
  
  /* Identity check of an object against the selected elements. */
  private boolean contains(Object[] objs, Object obj) {
    for (Object o: objs) if (o == obj) return true;
    return false;
  }
  
  /**
   * Shifts each selected element one step, comparing by identity. Example moving up with [A,B,C]
   * and {B,C} selected: i=1 moves B to 0 giving [B,A,C], then i=2 moves C to 1 giving [B,C,A], so
   * a contiguous block moves together.
   */
  protected void doMove(boolean _move_up, EList<?> list, Object[] _selection) {
    if (_move_up) {
      // Move up
      for (int i=1; i<list.size(); i++) {
        Object element = list.get(i);
        if (contains(_selection, element)) {
          list.move(i-1, i);
        }
      }
    } else {
      // Move down
      for (int i=list.size()-2; i>=0; i--) {
        Object element = list.get(i);
        if (contains(_selection, element)) {
          list.move(i+1, i);
        }
      }
    }
    // Reselects the moved objects so they stay selected after their positions change.
    getViewer().setSelection(new StructuredSelection(_selection));
  }
  /*
   * Provide an array of all labels that need to be updated.
   * Returns null when the simple refresh is enough.
   */
  protected String[] getUpdateProperties(Object obj) {
    return null;
  }
  /**
   * Refreshes the subtree under the parent of the first selected element, or the whole viewer when
   * that element is a root or the content provider is not a tree.
   */
  void refreshViewer(Object[] _selection) {
    if (getViewer().getContentProvider() instanceof ITreeContentProvider) {
      ITreeContentProvider provider = (ITreeContentProvider) getViewer().getContentProvider();
      Object real_parent = provider.getParent(_selection[0]);
      if (real_parent == null) {
        // At root
        getViewer().refresh(true);  
      } else {
        getViewer().refresh(real_parent,true);
        // With the default null result only the parent's subtree is refreshed; a subclass can
        // return labels to also update every ancestor above the parent.
        String[] p = getUpdateProperties(real_parent);
        if ((p != null) && p.length > 0) {
          Object o = real_parent;
          o = provider.getParent(o);
          while (o != null) {
            getViewer().update(o, p);
            o = provider.getParent(o);
          }
        }
      }
    } else {
      getViewer().refresh(true);
    }
  }
  @Override
  protected boolean run(final Object[] _selection, final boolean same_class) {
    if (same_class) {
      if (_selection[0] instanceof TestedRange) {
        // The model container of a range is its owning variable, whose range list is reordered.
        final TestedVariable tv = (TestedVariable)((EObject)_selection[0]).eContainer();
        Command cmd = new Command(getText()) {
          @SuppressWarnings("synthetic-access")
          public void execute() {
            EList<?> list = tv.getArrayRanges();
            doMove(move_up, list, _selection);
            refreshViewer(selection);
            runDone(_selection, same_class);
          }
          @SuppressWarnings("synthetic-access")
          public void undo() {
            EList<?> list = tv.getArrayRanges(); 
            // Undo reverses the change by moving the same objects in the opposite direction.
            doMove(!move_up, list, _selection);
            refreshViewer(selection);
            runDone(_selection, same_class);
          }
        };
        run(cmd);
        return true;
      } else if (_selection[0] instanceof TestedVariable) {
        EObject p = ObjectUtil.getParent (_selection);
        if (p instanceof TestedVariable) {
          final TestedVariable tv = (TestedVariable) p;
          // Only fields of struct or class variables are reordered here.
          if ((tv.getNature() == VarType.STRUCT) || 
              (tv.getNature() == VarType.CLASS)) {
            Command cmd = new Command(getText()) {
              @SuppressWarnings("synthetic-access")
              public void execute() {
                doMove(move_up, tv.getStructFields(), _selection);
                refreshViewer(selection);
                runDone(_selection, same_class);
              }
              @SuppressWarnings("synthetic-access")
              public void undo() {
                doMove(!move_up, tv.getStructFields(), _selection);
                refreshViewer(selection);
                runDone(_selection, same_class);
              }
            };
            run(cmd);
            return true;
          }
        }
      }
    }
    return super.run(_selection, same_class);
  }
  
  /**
   * Refuses the move when any selected object is the first element (moving up) or the last (moving
   * down). Example moving up over [A,B,C]: selecting {A,C} gives false and selecting {B,C} gives
   * true.
   */
  protected boolean canMove(List<?> list, Object[] _selection) {
    Object first = move_up ? list.get(0) : null;
    Object last  = move_up ? null : list.get(list.size()-1);
    boolean can = true;
    for (int i=0 ; i<_selection.length ; i++) {
      if (move_up) {
        if (_selection[i] == first) {
          can = false;
          break;
        }
      } else { // move_down
        if (_selection[i] == last) {
          can = false;
          break;
        }
      }
    }
    return can;
  }
  
  @SuppressWarnings("unused")
  @Override
  protected boolean canHandle(Object[] _selection, boolean same_class) {
    Object sel0 = _selection[0];
    boolean can;
    if (same_class) {
      if (sel0 instanceof TestedRange) {
        TestedVariable tv = (TestedVariable)ObjectUtil.getParent(_selection);
        // At least two ranges are needed for a reorder to mean anything.
        if (tv != null && tv.getArrayRanges().size() > 1) {
          can = canMove(tv.getArrayRanges(), _selection);
          return can;
        } 
        return false;
      } else if (sel0 instanceof TestedVariable) {
        EObject p = ObjectUtil.getParent (_selection);
        if ((p != null) && (p instanceof TestedVariable)) {
          TestedVariable tv = (TestedVariable) p;
          if ((tv.getNature() == VarType.STRUCT) || 
              (tv.getNature() == VarType.CLASS)) {
            return canMove(tv.getStructFields(), _selection);
          }
        }
      }
    }
    return super.canHandle(_selection, same_class);
  }
}
