/*
 * Shared base for variable handlers. Variables may be added only under a variable container, and
 * creating one first asks the user for a name in a modal dialog. The dialog's validator rejects
 * names already used by visible variables in the test. Subclasses build the element through the
 * abstract createNew(parent, name). After an add and before a remove, the handler returns a change
 * that updates the data source view for the test-variables category.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorAddChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.change.UpdateDataSourceViewChange;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class CommonVarActionHandler 
		extends BaseActionHandler 
{
   @Override
   public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc)
   {
      return context.parent() instanceof CBVarContainer;
   }

	@Override
	public CBActionElement	createNew(IAddChangeContext context)
	{
      // Cancel yields null, which is returned as is, so the subclass factory is never called
      // without a name.
      String name = promptForVarName(null);
      if (name != null)
         return createNew(context.parent(), name);
      return null;
	}
	
	/**
	 * Subclasses build and return the variable element; name is the trimmed dialog value and
	 * parent is the container from the add context.
	 */
	protected abstract CBActionElement	createNew(CBActionElement parent, String name);
   
   @Override
   public IEditorChange getPostAddChange(IEditorAddChange change)
   {
      // Uses the same category id as the pre-remove change, so adds and removes refresh the same
      // part of the data source view.
      return new UpdateDataSourceViewChange((LoadTestEditor)getEditor(), "TestVars.Category.ID");
   }
   
   @Override
   public IEditorChange getPreRemoveChange(IRemoveChangeContext context)
   {
      return new UpdateDataSourceViewChange((LoadTestEditor)getEditor(), "TestVars.Category.ID");
   }
   
   /**
    * suggested becomes the dialog's initial text; the only caller passes null.
    */
   private String promptForVarName(String suggested)
	{
      // The list of existing variables is gathered once when the dialog opens, and the validator
      // checks every keystroke against that snapshot.
      List<CBVarCommon> existingVars = CommonVarActionHandler.findAllExistigVars((LoadTestEditor)getEditor());
      
		NewVariableDialog dlg = new NewVariableDialog(
            getEditor().getSite().getShell(),
            getEditor().getEditorName(),
				LoadTestEditorPlugin.getResourceString("Var.Label.Name"),
				suggested,
				new VariableNameValidator(existingVars));
		if (dlg.open() == Window.OK)
		{
			// Trimmed so that surrounding whitespace never reaches the name; for example "  count
			// " becomes "count", the same form the validator compared.
			String name = dlg.getValue().trim();
			return name;
		}
		return null;
	}
   
   public static List<CBVarCommon> findAllExistigVars(LoadTestEditor editor)
   {
      // Walks the editor's whole test for CBVarCommon elements, then copies all except those in
      // the container named below into a new list.
      List<CBVarCommon> vars = BehaviorUtil2.getElementsOfClassType(editor.getTest(), CBVarCommon.class, null);
      
      List<CBVarCommon> filteredList = new ArrayList<>();
      for (CBVarCommon var : vars)
      {
         // A variable without a parent is kept; the null check guards the name lookup.
         if (var.getParent () != null && "##hidden$vars#".equals(var.getParent().getName()))
            // skip vars from the ##hidden$vars# container: it should be semi-transparent to the user
            continue;
         filteredList.add(var);
      }
      
      return filteredList;
   }
   
   /**
    * A null return accepts the text; any returned string is the message shown in the dialog.
    */
   private static class VariableNameValidator
		implements IInputValidator
	{
		private final List<CBVarCommon>	m_existingVars;
      
      public VariableNameValidator(List<CBVarCommon> existingVars)
      {
         m_existingVars = existingVars;
      }

      @Override
		public String	isValid(String name)
		{
			// Whitespace-only input counts as empty too; for example "   " trims to length 0.
			if (name.trim().length() == 0)
				return ""; // no text - but not an error 
			for (CBVarCommon var : m_existingVars)
			{
				// The comparison is exact and case-sensitive on the trimmed input. With an
				// existing "count", " count" is rejected but "Count" is accepted. The message is
				// formatted with the untrimmed name.
				if (var.getName().equals(name.trim()))
					return LoadTestEditorPlugin.getPluginHelper().getString("Duplicate.Var.Name",name);
			}
			return null;
		}
	}
   
   /**
    * Name dialog with help enabled, a wider text field, and an error line whose tooltip follows
    * its text.
    */
   private static class NewVariableDialog
      extends InputDialogEx
   {
      public NewVariableDialog(Shell parentShell, String dialogTitle, 
            String dialogMessage, String initialValue, 
            IInputValidator validator)
      {
         super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
         setHelpAvailable(true);
      }
      
      @Override
      protected Control createDialogArea(Composite parent)
      {
         Composite c = (Composite)super.createDialogArea(parent);
         // The area gets a fresh GridLayout, and the text field gets a horizontal fill with a
         // width hint of 100.
         c.setLayout(new GridLayout());
         
         GridData gdata = GridDataUtil.createHorizontalFill();
         gdata.widthHint = 100;
         getText().setLayoutData(gdata);
         
         // hack here into the modify listener to set the tool tip
         // for the error message.
         getErrorMessageText().addModifyListener(new ModifyListener()
         {
            @Override
            public void modifyText(ModifyEvent event)
            {
               String message = getErrorMessageText().getText();
               // An empty message becomes null, so the tooltip is cleared rather than left blank.
               if (message == null || message.length() == 0)
                  message = null;
               getErrorMessageText().setToolTipText(message);
            }
            
         });
         
         // Attaches the "NewVariableDialog" help context to the dialog area.
         LT_HelpListener.addHelpListener(c, "NewVariableDialog", true);
         return c;
      }
   }
}
