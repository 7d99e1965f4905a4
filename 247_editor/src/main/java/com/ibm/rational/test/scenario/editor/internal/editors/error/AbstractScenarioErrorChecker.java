package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Superclass for error-checkers pertaining to component-based scenario 
 * model elements.
 */
public abstract class AbstractScenarioErrorChecker extends ModelErrorChecker 
{    
	/**
	 * Searches the whole test held by the editor, not just the given element. Returns true at the
	 * first enabled invocation, and false when there are none or all are disabled.
	 */
	protected boolean hasTestInvocations(CBActionElement element)
	{
        // work out if the model currently contains one or more enabled test-invocations
		List<IAbstractTestInvocation> invocations = BehaviorUtil2.getElementsOfClassType(getTestEditor().getTest(), IAbstractTestInvocation.class);
        Iterator<IAbstractTestInvocation> iterator = invocations.iterator();
        while (iterator.hasNext())
        	if (iterator.next().isEnabled())
        		return true;
		
		return false;
	}
	
	/**
	 * Formats message used to indicate empty model element (that is, one containing
	 * no test invocations).
	 * 
	 * @return Message string
	 */
	protected String formatNoTestsMessage(CBActionElement element)
	{
        // The display name comes from the label provider that the editor supplies for this
        // element.
        String name = getTestEditor().getProviders(element).getLabelProvider().getDisplayName();
		return NLS.bind(Messages.SCN_ERR_NO_TEST, name);
	}
    
    /**
     * The narrower return type lets subclasses reach scenario members such as
     * getInvokedTestsProvider without a cast. Any other editor type fails here with
     * ClassCastException.
     */
    @Override
    public AbstractScenarioEditor getTestEditor()
    {
        return (AbstractScenarioEditor) super.getTestEditor();
    }
}
