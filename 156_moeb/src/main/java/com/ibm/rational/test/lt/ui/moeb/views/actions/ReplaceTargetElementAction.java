/*
 * Retargets the test step being edited to the currently selected element. updateTestStep
 * recomputes how the element is identified and located with a MoebDisambiguator configured from
 * the grammar provider. It writes the results into the existing step, adds any image annotations,
 * and refreshes the test editor.
 */
package com.ibm.rational.test.lt.ui.moeb.views.actions;

import com.ibm.rational.test.lt.core.moeb.grammar.disambiguator.MoebDisambiguator;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.views.Messages;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import org.eclipse.ui.IWorkbenchPart;

public class ReplaceTargetElementAction extends AbstractEditorAction {

	/**
	 * Used to build a fresh image converter on each update.
	 */
	protected IImageProvider image_provider;
	
	public ReplaceTargetElementAction(
			IWorkbenchPart remotePart,
			MobileDataView mdv, 
			TestStep testStep, 
			IMoebElement selection, 
			IImageProvider ip
		) 
	{
		super(remotePart, mdv, testStep, selection);		
		this.image_provider = ip;
		setText(Messages.MobileDataView_TARGET_ACTION_LABEL);
		setImageDescriptor(IMG.GetImageDescriptor("elcl16/target.gif")); //$NON-NLS-1$
	}
		
	@Override
	public void run() {
         // run only delegates, so updateTestStep can also be called directly without triggering
         // the action.
         updateTestStep();
	}
	
	public void updateTestStep(){
		final MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(image_provider);
        final MoebDisambiguator disambiguator = new MoebDisambiguator(getRootElement(), mpic);
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(selection.getGrammarId());
		disambiguator.setPreferredOperators(grammarProvider.getPreferredLocationOperators());
		disambiguator.setUseReachable(grammarProvider.useReachablePreferrablyToVisible());
		// When the step is a variable assignment that reads an object property, that property's id
		// is passed to the disambiguator; for any other step null is passed.
		String excludedProperty = null;
		if(step instanceof VarAssignment){
			VarAssignment varAssignment = (VarAssignment) step;
			if(varAssignment.getCBValue() instanceof MoebValueObjectProperty){
				excludedProperty = ((MoebValueObjectProperty) varAssignment.getCBValue()).getPropertyID();
			}
		}
		final MoebDisambiguator.MoebDisambiguatorResult disambiguatorResult = disambiguator.disambiguate(selection, excludedProperty);
			
        // The kind of finder is reset to 0 before the identification and location are replaced.
        step.setKindOfFinder((short) 0);
        step.setObjectID(selection.getKind());
        step.setIdentifiedBy(disambiguatorResult.identifiedBy);
        step.setLocation(disambiguatorResult.location);
        step.setMoebElementProperties(selection.getJSONProperties());
        // Annotations from images converted during disambiguation are added to the step before the
        // refresh, and hasAnnotations tells the refresh whether any were added.
        mpic.insertAnnotations(step);
        disambiguator.propagateEditorConfigurationId(disambiguatorResult.location, step);
        refreshTestEditor(step, mpic.hasAnnotations());
	}
}
