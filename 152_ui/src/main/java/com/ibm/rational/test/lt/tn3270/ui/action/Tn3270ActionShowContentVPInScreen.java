/*
 * Editor action that reveals a content verification point inside its screen. It selects the parent
 * screen in the editor tree and refreshes the details pane. It then highlights the area the point
 * checks in that screen's received-screen field, with the area chosen by the point's operator. The
 * layout passed at construction supplies both the editor and the verification point.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutContentVP;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutScreen;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ScreenDataCorrelatingTextAttrField;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

public class Tn3270ActionShowContentVPInScreen extends Action {
   
   /**
    * Layout of the content verification point this action acts on; both the editor and the model
    * object are read from it.
    */
   private Tn3270LayoutContentVP provider;

   public Tn3270ActionShowContentVPInScreen(Tn3270LayoutContentVP _provider) {
      super();
      // The action id is the class name.
      setId(getClass().getName());
      provider = _provider;
   }

   @Override
   public void run() {
      LoadTestEditor testEditor = (LoadTestEditor)provider.getTestEditor();
      
      Tn3270ContentVP contentVP = (Tn3270ContentVP)provider.getModelObject();
      Tn3270Screen screen = (Tn3270Screen)contentVP.getParentElement();
      // A point with no parent screen leaves the editor unchanged.
      if (screen != null) {
         // Selecting the screen and refreshing details come before the field lookup below, which
         // reads the screen's layout provider from the editor.
         testEditor.getForm().getTreeSection().setSelection(new StructuredSelection (screen), true);
         testEditor.refreshDetails();

         ITestEditorExtensionContext context = testEditor.getProviders(screen);
         Tn3270LayoutScreen screenLayoutProvider = (Tn3270LayoutScreen)context.getLayoutProvider();
         ScreenDataCorrelatingTextAttrField field =
            (ScreenDataCorrelatingTextAttrField) screenLayoutProvider.getField("received screen");
         
         switch (contentVP.getOperator()) {
            case MATCHES_SAME_ADDRESS:
            case DOES_NOT_MATCH_SAME_ADDRESS:
               try {
                  // An expression that fails to compile is ignored, and the field selection is
                  // left untouched.
                  Pattern pattern = Pattern.compile(contentVP.getRegExpr());
                  field.setSelection(
                        contentVP.getColumn(), 
                        contentVP.getLine(), 
                        pattern);
               } catch (PatternSyntaxException e) {
               }
               break;
               
            case EQUALS_SAME_ADDRESS:
            case DIFFERS_SAME_ADDRESS:
               // Selects as many characters as the operand has, starting at the point's column and
               // line.
               field.setSelection(
                     contentVP.getColumn(), 
                     contentVP.getLine(), 
                     contentVP.getOperand().length());
            break;

            case LINE_CONTAINS:
            case LINE_DOES_NOT_CONTAIN:
               field.setLineSelection(
                     contentVP.getLine());
            break;
            
            // Range operators select the first through the last line; operators not listed in this
            // switch leave the field as it is.
            case LINE_RANGE_CONTAINS:
            case LINE_RANGE_DOES_NOT_CONTAIN:
               field.setLineSelection(
                     contentVP.getFirstLine(),
                     contentVP.getLastLine());
            break;
         }
      }
   }

}
