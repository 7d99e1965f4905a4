/*
 * Supplies the text of the field a search match lies in, through one lazily created shared
 * instance. String parameters return their value as is, numeric parameters return the number's
 * toString text (the same form that matching uses), and conditional steps return their condition
 * name. Other parents give an empty string.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.UIType;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

/**
 * Service to get the text corresponding to the model objects.
 *
 */
public class MoebSearchPreviewProvider extends PreviewProvider
{
	private static MoebSearchPreviewProvider instance;

	/**
	 * @return the instance
	 */
	public static MoebSearchPreviewProvider getInstance()
    {
        if (instance == null)
        {
            instance = new MoebSearchPreviewProvider();
        }

        return instance;
    }

	public String getText(FieldMatch fm)
	{
		Object element = fm.getParent();

		if (element instanceof TestParameter)
		{
			TestParameter paramElement = (TestParameter) element;
			final String type = paramElement.getParamType();

			if ("String".equals(type)) //$NON-NLS-1$
			{
				return (String) paramElement.getVal();
			}
			else if (UIType.isNumber(type))
			{
				// Uses the same conversion as the comparator's number matching, so that match
				// offsets line up with this text.
				return ((Number) paramElement.getVal()).toString();
			}
			else
			{
				// Parameters of any other type raise an Error.
				throw new Error(new StringBuilder("unhandled type: ") //$NON-NLS-1$
						.append(type).toString());
			}
		}
		else if (element instanceof ConditionalStepContainer)
		{
			ConditionalStepContainer conditionElement = (ConditionalStepContainer) element;

			return conditionElement.getConditionName();
		}

		// Any other parent yields empty text.
		return ""; //$NON-NLS-1$
	}

}
