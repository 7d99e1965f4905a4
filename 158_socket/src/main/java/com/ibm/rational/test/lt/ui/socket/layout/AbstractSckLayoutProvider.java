package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.utils.ModelUpdateUtils;

import org.eclipse.swt.custom.StyledText;

/**
 * Abstract Socket Layout Provider, from which all the other layout providers are inherited.
 */
public abstract class AbstractSckLayoutProvider extends LtLayoutProvider {

  // LTTest instance of the test containing the Action being displayed
  protected LTTest test;

  /**
   * Returns the model action element for which this layout provider is displaying details.
   *
   * @see CBActionElement
   */
  public CBActionElement getModelObject() {
    // Assumes the selection is a CBActionElement; any other selection fails this cast.
    return (CBActionElement) getSelection();
  }

  /**
   * Layout controls for the current model object.
   * Creates controls if needed.
   *
   * @return true on success
   */
  public boolean layoutControls(CBActionElement selectedElement) {
    // Create the controls here
    if (!createControl())
      return false;

    // Get the current test
    test = ModelLookupUtils.getLTTestFromElement(getModelObject());

    // Update the widgets from the model
    updateFromModel();

    // Runs after createControl and updateFromModel, so the superclass lays out widgets that
    // already hold model values. A failed createControl returns false before the model is read.
    boolean ret = super.layoutControls(selectedElement);
    // The details area is laid out again only on success, so controls changed by the update are
    // repositioned.
    if (ret)
      getDetails().layout();

    return ret;

  }

  /**
   * Refresh the details view for the current model object.
   *
   * @return true on success
   */
  @Override
  public boolean refreshControls(CBActionElement selectedElement) {

    // Get the current test
    test = ModelLookupUtils.getLTTestFromElement(getModelObject());

    // Update the widgets from the model
    updateFromModel();

    // Same order as layoutControls but without createControl, so controls must already exist when
    // refreshing.
    boolean ret = super.refreshControls(selectedElement);
    if (ret)
      getDetails().layout();

    return ret;
  }

  /**
   * Create the controls.
   *
   * @return true on success
   */
  protected abstract boolean createControl();

  /**
   * Update the controls from the model object.
   */
  protected abstract void updateFromModel();

  /**
   * Create the timeout field to display for the current Action.
   * <p>
   * This will return null for Actions where no timeout is available.
   * </p>
   *
   * @param styledText The Styled text element on which the timeout field should be installed
   * @return null, no timeout field is created here
   */
  public IntegerAttributeField createTimeoutField(StyledText styledText) {
    // Subclasses for actions that have a timeout override this.
    return null;
  }

  /**
   * And a call to check errors on controls
   */
  public void checkErrors() {
  }

  /**
   * Navigate to field in the details view.
   *
   * Delegates to the default navigation.
   */
  public boolean navigateTo(ITargetDescriptor target) {
    // Kept as an override point for subclasses that navigate to their own fields.
    return super.navigateTo(target);
  }

  /**
   * Updates a model object's name if different from the label. This will either be used
   * on focus lost or on a button click that is tied to the label.
   *
   * @param modelObject The model object that represents the model object whose name will be updated
   */
  public void updateModelObjectName(CBNamedElement modelObject) {
    // Shared helper, so every Socket details page updates names the same way.
    ModelUpdateUtils.updateModelObjectName(modelObject);
  }
}
