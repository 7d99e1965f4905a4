package com.ibm.rational.test.lt.ui.socket.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;

import org.eclipse.jface.resource.ImageRegistry;

/**
 * Common Socket label provider for:
 * <ul>
 * <li>the model tree,</li>
 * <li>the Details view,</li>
 * <li>the navigator.</li>
 * </ul>
 */
public class CommonSckLabel extends ExtLabelProvider {

  /**
   * Returns the image registry of the Socket plugin
   */
  @Override
  protected ImageRegistry getImageRegistry() {
    return Activator.getDefault().getImageRegistry();
  }

  /**
   * Get the text to display in the node. This is used by the
   * model tree, navigator and Details view.
   *
   * @see ExtLabelProvider#getText(Object)
   */
  public String getText(Object element) {
    if (element instanceof CBNamedElement) {
      // The check runs on every label request, before the name is read below.
      if (element instanceof SckConnect)
        // Check that the name fits the requirements
        ModelCreationUtils.checkCopy((SckConnect) element);
      else if (element instanceof SckConnectedAction)
        ModelCreationUtils.checkCopy((SckConnectedAction) element);

      else if (element instanceof SckContentVP)
        ModelCreationUtils.checkCopy((SckContentVP) element);

      // With short node names on, tester actions take the short form and never reach the name
      // lookup below.
      if (SckEditorPrefs.getEditorPrefs().isShortNodeNames() && element instanceof SckTesterAction)
        return ModelPresentationUtils.getShortModelObjectName((SckTesterAction) element);

      String name = ((CBNamedElement) element).getName();

      // A missing name is shown as an empty label, never as null.
      return (name != null) ? name : new String();
    }
    // Non-named elements fall back to toString, so element must not be null here.
    return element.toString();
  }
}
