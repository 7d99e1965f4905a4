/*
 * Handles the context-menu command that jumps from the correlation range under the cursor in a
 * text field to its linked element. isEnabled runs first, caching the active LoadTestEditor and
 * the single selected correlation object in fields. execute then resolves that object: a
 * substituter leads to its data source, a harvester to one of its consumers. The element is shown
 * in the editor unless it is a built-in data source. The class also serves as the label provider
 * for the consumer-choice dialog, using the cached editor for icons and menu text.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.AbstractDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Navigate to data correlation element associated to data source element at
 * cursor. Context menu.
 */
public class NavigateToDc extends AbstractHandler implements ILabelProvider {

  /**
   * Set by isEnabled and then replaced in execute by the navigation target; null means there is
   * nowhere to go.
   */
  CBActionElement  m_element;
  private LoadTestEditor m_editor;

  /**
   * Relies on isEnabled having just filled m_element and m_editor; the result is always null.
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

    if (m_element instanceof Substituter) {
      m_element = ((Substituter)m_element).getDataSource();
    }
    else if (m_element instanceof CoreHarvester) {
      List consumers = ((CoreHarvester)m_element).getConsumers();
      // With no consumers nothing is shown, and with exactly one that consumer is used directly.
      // With two or more, the user picks one in a single-choice dialog, and cancelling it shows
      // nothing.
      switch (consumers.size()) {
      case 0:
        m_element = null;
        break;
      case 1:
        m_element = (CBActionElement) consumers.get(0);
        break;
      default:
        // Passing this makes getText and getImage label the consumers, so they need m_editor to be
        // set.
        ElementListSelectionDialog lsd = new ElementListSelectionDialog(Display.getDefault().getActiveShell(),
                                                                        this);
        lsd.setElements(consumers.toArray());
        lsd.setAllowDuplicates(true);
        lsd.setMultipleSelection(false);
        lsd.setMessage(LoadTestEditorPlugin.getResourceString("Select.Element.To.Display"));
        lsd.setTitle(LoadTestEditorPlugin.getResourceString("Select.Element.Title"));
        lsd.setHelpAvailable(false);
        if (lsd.open()!=Window.OK) {
          m_element = null;
        }
        else {
          m_element = (CBActionElement) lsd.getFirstResult();  
        }
        break;
      }
    }
    // Built-in data sources have nothing in the test to display, so navigation stops here.
    if (m_element instanceof BuiltInDataSource) {
      m_element = null;
    }
    if (m_element != null) {
      m_editor.displayObject(TargetDescriptorFactory.create(m_element, m_editor));
    }
    return null;
  }


  public void setEnabled(Object evaluationContext) {
    super.setEnabled(evaluationContext);
  }

  /**
   * Both fields are cleared first so nothing is left over from an earlier call. The handler is
   * enabled only when the active editor is a LoadTestEditor whose current field is a
   * data-correlating text field with exactly one correlation range selected. For example, two
   * selected ranges leave m_element null and return false.
   */
  public boolean isEnabled() {
   m_element = null;
   m_editor = null;
   TestEditor ext = getEditorExtension();
   if (ext == null)
     return false;
   if (!(ext instanceof LoadTestEditor))
     return false;
   m_editor = (LoadTestEditor) ext;
   try {
     // Any exception while reaching the current field, such as a missing form or layout provider,
     // is ignored and leaves the handler disabled.
     AbstractAttributeField f = m_editor.getForm().getActiveLayoutProvider().getCurrentField();
     if (f instanceof DataCorrelatingTextAttrField) {
       DataCorrelatingTextAttrField dcf = (DataCorrelatingTextAttrField) f;
       List selectedRanges = dcf.getSelectedDcRanges();
       if (selectedRanges.size() == 1) {
         m_element = (CBActionElement) selectedRanges.get(0);
       }       
         
     }
   } catch (Exception e) {  /* continue */  }
    
   if (m_element != null) {
     return true;
   }
   return false;
  }

  
  
  TestEditor getEditorExtension() {
    TestEditor ext = TestEditorPlugin.getDefault().getActiveEditor();
    return ext;
  }


  public Image getImage(Object element) {
    return m_editor.getImageFor(element);
  }

  /**
   * Every element listed in the dialog is a harvester consumer, so the cast to DataSourceConsumer
   * matches what execute supplies.
   */
  public String getText(Object element) {
    return AbstractDataCorrelatingTextAttrField.getSubstituterMenuText(m_editor.getLabelProvider(), (DataSourceConsumer) element,
                                                                       m_editor);
  }

  public void addListener(ILabelProviderListener listener) {
    // Nothing to do
  }

  public boolean isLabelProperty(Object element, String property) {
    return false;
  }

  public void removeListener(ILabelProviderListener listener) {
    // Nothing to do
  }

}
