/*
 * Creates a variable assignment that stores one property of the selected element into a test
 * variable the user picks. run() first locates the element with a MoebDisambiguator configured
 * from the grammar provider, then opens a variable selection dialog. Only when the user confirms
 * does it build the VarAssignment and insert it into the editor.
 */
package com.ibm.rational.test.lt.ui.moeb.views.actions;

import com.ibm.rational.test.lt.core.moeb.grammar.disambiguator.MoebDisambiguator;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.testeditor.common.VariableSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.views.Messages;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class PropertyVarAssignmentAction extends AbstractEditorAction {

	/**
	 * Property whose identifier is stored in the assignment's value object and passed to the
	 * disambiguator.
	 */
	private final IMoebProperty property;
	private final IImageProvider image_provider;
	
	public PropertyVarAssignmentAction(
			IWorkbenchPart remotePart,
			MobileDataView mdv, 
			TestStep teststep, 
			IMoebElement selectedElement, 
			IMoebProperty property, 
			IImageProvider ip
		) 
	{
		super(remotePart, mdv, teststep, selectedElement);
		this.property = property;
		this.image_provider = ip;
		setText(NLS.bind(Messages.MobileDataView_VAR_ASSIGN_ACTION_LABEL, property.getName()));
		setImageDescriptor(IMG.GetImageDescriptor("obj16/var_assignment_16.gif")); //$NON-NLS-1$		
	}

	@Override
	public void run() {
		
		final MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(image_provider);
		// Here the root comes from getRootElement() with no argument, while PropertyVPAction
		// passes the selection explicitly.
		MoebDisambiguator disambiguator = new MoebDisambiguator(getRootElement(), mpic);
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(selection.getGrammarId());
		disambiguator.setPreferredOperators(grammarProvider.getPreferredLocationOperators());
		disambiguator.setUseReachable(grammarProvider.useReachablePreferrablyToVisible());
		// Disambiguation runs before the dialog opens, so its work is done even when the user
		// cancels.
		MoebDisambiguator.MoebDisambiguatorResult disambiguatorResult = disambiguator.disambiguate(selection, property.getIdentifier());
		
		// Display.getCurrent() needs the UI thread, and the test editor must be a LoadTestEditor
		// for the cast to succeed.
		VariableSelectionDialog dlg = new VariableSelectionDialog(Display.getCurrent().getActiveShell(), getTestEditor().getEditorName(), (LoadTestEditor) getTestEditor(), null);
		int i = dlg.open(); 
		// On cancel nothing is created or inserted.
		if (i == Window.OK)
		{
			
			// The value object records only the property identifier, not the property's current
			// value.
			MoebValueObjectProperty value = TestFactory.eINSTANCE.createMoebValueObjectProperty();
			value.setPropertyID(property.getIdentifier());

			VarAssignment varAssignment = TestFactory.eINSTANCE.createVarAssignment();
			varAssignment.setGrammarID(selection.getGrammarId());
			// The editor configuration id uses the variable-assignment prefix with the grammar id,
			// separate from the verification-point prefix.
			final String editorConfigurationId = GrammarConstants.VAR_ASSIGNMENT_ID_PREFIX + selection.getGrammarId();
			varAssignment.setEditorConfigurationId(editorConfigurationId);
			varAssignment.setCBVar(dlg.getSelectedVariable());
			varAssignment.setCBValue(value);
			varAssignment.setObjectID(selection.getKind());
			varAssignment.setIdentifiedBy(disambiguatorResult.identifiedBy);
			varAssignment.setLocation(disambiguatorResult.location);
			varAssignment.setDescription(extractTagName(selection));
			varAssignment.setMoebElementProperties(selection.getJSONProperties());
			// As in PropertyVPAction, this is done after the location is set on the new step.
			disambiguator.propagateEditorConfigurationId(disambiguatorResult.location, varAssignment);
			insertCreatedAction(varAssignment, true, mpic);
		}
	}
}
