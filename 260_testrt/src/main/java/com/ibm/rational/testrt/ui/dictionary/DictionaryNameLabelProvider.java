/*
 * Abstract column label provider for the name column of the dictionary tree; subclasses supply the
 * C project. For a DictionaryVariable the text is its name plus the bounds of the DictionaryRange
 * that contains it, if any; the image comes from TestedVariableUtil using the variable's type, a
 * base image from DictionaryVariableUtil, the project and a progress monitor; the tool tip lists
 * the expressions DicoUtil reports for the variable. Other elements get the default text, no image
 * and the default tool tip.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;

import java.util.LinkedList;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Label provider for the name column of the dictionary tree.
 */
public abstract class DictionaryNameLabelProvider
   extends ColumnLabelProvider
{
  /**
   * Null until set or first read; getProgressMonitor then substitutes a NullProgressMonitor.
   */
  private IProgressMonitor progressMonitor;
  private Display          display;

  public DictionaryNameLabelProvider (Display display) {
    this.display = display;
  }

  /**
   * Returns the progress monitor
   */
  public IProgressMonitor getProgressMonitor ()
  {
    // Lazily created so callers get a monitor even after null was set; a later setProgressMonitor
    // call replaces it.
    if (progressMonitor == null)
      progressMonitor = new NullProgressMonitor ();
    return progressMonitor;
  }

  /**
   * Defines the progress monitor
   */
  public void setProgressMonitor (IProgressMonitor progressMonitor)
  {
    this.progressMonitor = progressMonitor;
  }

  /**
   * Returns the element's text
   */
  @Override
  public String getText (Object element) {
    if (element instanceof DictionaryVariable) {
      // For a variable named x held by a range with begin 0 and end 9, the text is "x [0..9]".
      if (((DictionaryVariable)element).eContainer() instanceof DictionaryRange) {
        return ((DictionaryVariable)element).getName()+" ["+((DictionaryRange)((DictionaryVariable)element).eContainer()).getBegin()+".."+
        ((DictionaryRange)((DictionaryVariable)element).eContainer()).getEnd()+"]";
      } else {
        return ((DictionaryVariable)element).getName();
      }
    } else
      return super.getText (element);
  }

  /**
   * Returns the element's image
   */
  @Override
  public Image getImage (Object element)
  {
    if (element instanceof DictionaryVariable) {
      DictionaryVariable dv = (DictionaryVariable)element;
      // The variable's type is passed as both type arguments.
      return TestedVariableUtil.getTypeImage(dv.getType(),dv.getType(), DictionaryVariableUtil.getBaseImageFor(dv), getProject(), getProgressMonitor());
    } else
      return null;
  }

  @Override
  public String getToolTipText(Object element) {
    
    if (element instanceof DictionaryVariable) {
      // Collects the Expression list for the variable in GET mode and formats it; an empty result
      // falls back to the default tool tip.
      LinkedList<Expression> expList = DicoUtil.updateAndManageReferencers ((DictionaryVariable)element, DicoUtil.Referencers.GET);
      StringBuffer sb = DicoUtil.getReferencersFormattedList (expList);
      if (sb.length () > 0) {
        // The heading and a line break go in front of the formatted list.
        sb.insert(0,DictionaryMSG.DicoMessage_Referencer_UsedBy+"\n");
        return sb.toString();
      }
    }      
    return super.getToolTipText(element);
  }
  
  /**
   * Returns the project
   */
  public abstract ICProject getProject ();

}
