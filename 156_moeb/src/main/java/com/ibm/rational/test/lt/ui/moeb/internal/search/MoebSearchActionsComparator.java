/*
 * Searches mobile test steps for text and replaces matched text in place. doSearch first checks
 * the widget location and identifier of each TestStep, then the parts specific to its type: action
 * parameters, app stub return values, a check expression, or a condition name and expression. A
 * parameter is matched as text only when its type is String or numeric and both its field flag and
 * its type flag are on; Object parameters recurse into a nested widget identifier. Replacement
 * splices the new text into the field text at the match offset, and numeric values are re-parsed
 * and reformatted. getDelta and getErrorMessage report on the most recent doReplace call, so read
 * them right after it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.lt.core.moeb.grammar.UIType;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebDCLabelFormatter;

import java.util.Iterator;
import java.util.List;

import org.eclipse.search.ui.text.Match;

public class MoebSearchActionsComparator extends BasicSearchComparator implements
	ISearchMatchTextReplacer
{
    /**
     * Keys into the SearchParameters; package visibility lets MoebSearchActions use the same keys
     * for its check boxes.
     */
    static final String S_STRING = "searchInString";
    static final String S_NUMBER = "searchInNumber";
    static final String S_IDENTIFIED_BY = "searchInIdentifiedBy";
    static final String S_LOCATION = "searchInLocation";
    static final String S_ACTION = "searchInAction";
    static final String S_CHECK = "searchInCheckProperty";
    static final String S_APP_STUB_RET_VAL = "searchInAppStubReturnValue";
	/**
	 * Change in text length made by the last doReplace. For example, value 12 with "2" replaced by
	 * "50" gives "150", so delta is 1.
	 */
	private int delta;
	private MoebDCLabelFormatter formatter = new MoebDCLabelFormatter();
	/**
	 * Set only when the last doReplace could not parse a numeric replacement; otherwise null.
	 */
	private String errorMessage;

	public MoebSearchActionsComparator()
	{
		super(new SearchParameters());
	}

	/**
	 * By default every field and both value types are searched.
	 */
	public void initParameters()
	{
		getParameters().setBoolean(S_STRING, true);
		getParameters().setBoolean(S_NUMBER, true);
		getParameters().setBoolean(S_IDENTIFIED_BY, true);
		getParameters().setBoolean(S_LOCATION, true);
		getParameters().setBoolean(S_ACTION, true);
		getParameters().setBoolean(S_CHECK, true);
		getParameters().setBoolean(S_APP_STUB_RET_VAL, true);
	}

	public boolean doSearch(Object element, QuerySpecification specs, SearchResult result)
    {
		// The count taken before the search lets the return value tell whether this element added
		// any match.
		int count = result.getMatchCount();

        if (element instanceof TestStep)
    	{
        	TestStep testStep = (TestStep) element;
        	// Every TestStep is searched as a WidgetIdentifier first, so its location and
        	// identifiedBy are checked whatever the step type.
        	doSearchWidgetIdentifier(testStep, specs, result);

        	if(element instanceof TestAction)
    		{
        		TestAction testAction = (TestAction) element;
        		boolean enabled = getParameters().getBoolean(S_ACTION);
        		doSearchParameterList(testAction.getParameters(), specs, result, enabled);
    		}

        	else if(element instanceof ApplicationStub)
    		{
        		ApplicationStub testAppStub = (ApplicationStub) element;
        		boolean enabled = getParameters().getBoolean(S_APP_STUB_RET_VAL);
        		doSearchParameterList(testAppStub.getReturnValues(), specs, result, enabled);
    		}

        	else if(element instanceof CheckAction)
        	{
        		CheckAction checkAction = (CheckAction) element;
        		TestExpression expression = checkAction.getExpression();

        		// The S_CHECK flag gates the whole expression here, so true is passed down as the
        		// per-field flag.
        		if(expression != null && getParameters().getBoolean(S_CHECK))
    			{
        			doSearchExpression(expression, specs, result, true);
    			}
        	}

        	else if(element instanceof ConditionalStepContainer)
        	{
        		ConditionalStepContainer containerStep = (ConditionalStepContainer) element;
        		String token = containerStep.getConditionName();

        		// The condition name is searched whenever the step is a ConditionalStepContainer,
        		// independent of the search-in and type flags.
        		String fid = "conditionName@Moeb"; //$NON-NLS-1$
        		String fieldName = MSG.ConditionName_fieldName;

        		List < SearchMatch > matches = searchForSubstrings(element, token, specs.getSearchText(),
        				specs.isCaseSensitive(), fieldName, fid);

        		if (matches != null)
        		{
        			for (SearchMatch m : matches)
        			{
        				result.addMatch(m);
        			}

        		}

        		TestExpression expression = containerStep.getExpression();

        		if(expression != null)
    			{
        			// The condition expression is searched with the per-field flag forced to true;
        			// the String and number type flags still apply to each parameter.
        			doSearchExpression(expression, specs, result, true);
    			}
        	}
    	}

        int newCount = result.getMatchCount();

        // True only when this element added at least one match.
        if (count != newCount)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

	// search fields : identifiedBy and location
	private void doSearchWidgetIdentifier(WidgetIdentifier elem, QuerySpecification specs,
			SearchResult result)
	{
		// The location parameter is searched under the S_LOCATION flag; identifiedBy is searched
		// under S_IDENTIFIED_BY.
		if(elem.getLocation() != null)
		{
			TestLocation location = elem.getLocation();

			if(location != null && location.getParameter() != null)
			{
				boolean enabled = getParameters().getBoolean(S_LOCATION);
				doSearchParameter(location.getParameter(), specs, result, enabled);
			}
		}

		if(elem.getIdentifiedBy() != null)
		{
			boolean enabled = getParameters().getBoolean(S_IDENTIFIED_BY);
			doSearchParameter(elem.getIdentifiedBy(), specs, result, enabled);
		}
	}

	// search fields : parameters (several cases in function of type)
	private void doSearchParameter(TestParameter elem, QuerySpecification specs,
			SearchResult result, boolean enabled)
	{
		// The parameter type selects the matching path; any type other than String, numeric or
		// Object adds no match.
		final String type = elem.getParamType();
		String token;
		String fid;
		String fieldName;

		List < SearchMatch > matches = null;

		if ("String".equals(type)) //$NON-NLS-1$
		{
			// Both the caller's per-field flag and the S_STRING type flag must be on.
			if (enabled && getParameters().getBoolean(S_STRING))
			{
				token = (String) elem.getVal();
				fid = FieldDefinitions.getFieldId(elem);
				fieldName = formatter.format(fid);

				matches = searchForSubstrings(elem, token, specs.getSearchText(),
						specs.isCaseSensitive(), fieldName, fid);
			}
		}
		else if (UIType.isNumber(type))
		{
			if (enabled && getParameters().getBoolean(S_NUMBER))
			{
				Number num = (Number) elem.getVal();
				// A number is matched against its toString text. For example, Integer 42 gives
				// "42", so searching "4" matches at offset 0; preview and replace use the same
				// text form.
				token = num.toString();
				fid = FieldDefinitions.getFieldId(elem);
				fieldName = formatter.format(fid);

				matches = searchForSubstrings(elem, token, specs.getSearchText(),
						specs.isCaseSensitive(), fieldName, fid);
			}
		}
		else if ("Object".equals(type)) //$NON-NLS-1$
		{
			// An Object parameter holds a nested widget identifier. The recursion ignores the
			// enabled argument and applies the location and identifiedBy flags instead.
			WidgetIdentifier id = (WidgetIdentifier) elem.getVal();
			doSearchWidgetIdentifier(id, specs, result);
		}

		if (matches != null)
		{
			for (SearchMatch m : matches)
			{
				result.addMatch(m);
			}

		}
	}

	/**
	 * A null list contributes no matches.
	 */
	private void doSearchParameterList(List < TestParameter > args, QuerySpecification specs,
			SearchResult result, boolean enabled) {

		if (args == null)
		{
			return;
		}

		for (Iterator < TestParameter > itArgs = args.iterator(); itArgs.hasNext();)
		{
			doSearchParameter(itArgs.next(), specs, result, enabled);
		}
	}

	private void doSearchExpression(TestExpression ex, QuerySpecification specs,
			SearchResult result, boolean enabled)
	{
        // Walks the operands depth-first: parameters are matched, nested expressions are recursed
        // into, and null operands are skipped.
        for (Iterator < AbstractTestExpression > i = ex.getOperands().iterator(); i
                .hasNext();)
        {
        	AbstractTestExpression o = i.next();
            if (o instanceof TestParameter)
            {
                doSearchParameter((TestParameter) o, specs, result, enabled);
            }
            else if (o instanceof TestExpression)
            {
                doSearchExpression((TestExpression) o, specs, result, enabled);
            }
            else if (o == null)
            {
                // continue
            }
            else
            {
                // Any other operand kind aborts the search with an Error.
                throw new Error(new StringBuilder("unhandled ate: ") //$NON-NLS-1$
                        .append(o).toString());
            }
        }
	}

	// preview
	@Override
	protected IPreviewProvider getPreviewProvider()
	{
        // The shared preview provider supplies the field text against which match offsets are
        // shown.
        return MoebSearchPreviewProvider.getInstance();
	}

	// replace
	public boolean canReplace(FieldMatch fmatch, String replText, String originalText)
	{
		// Only TestParameter and ConditionalStepContainer parents can be replaced, the same kinds
		// that supports accepts.
		Object parent = fmatch.getParent();

		if(parent instanceof TestParameter)
		{
			TestParameter paramElement = (TestParameter) parent;
			final String type = paramElement.getParamType();
			Match mat = fmatch.getMatch();

			if ("String".equals(type)) //$NON-NLS-1$
			{
				// Any text is a valid String value.
				return true;
			}
			else if (UIType.isNumber(type))
			{
				ModelArrayUtils.IElementClass mc = ModelArrayUtils.getElementClassForType(type);
				try
				{
					// make the replacement in the text of the number, then parse
					String oldText = mc.toString(paramElement.getVal());
					// Splices the replacement into the number's text. For example, 100 with a
					// match at offset 1, length 2 ("00") and replText "5" gives "15".
					String newText = new StringBuilder(oldText
							.substring(0, mat.getOffset())).append(replText)
							.append(oldText.substring(mat.getOffset() + mat.getLength()))
							.toString();

					// see if this can be parsed into a value
					Object num = mc.parse(newText, false);

					// A null parse result means the spliced text is not a usable value.
					if (num == null)
					{
						return false;
					}

					return true;

				}
				catch (ModelArrayUtils.ParseException ex)
				{
					return false;
				}
			}
		}
		else if(parent instanceof ConditionalStepContainer)
		{
			return true;
		}

		return false;
	}

	public boolean doReplace(FieldMatch fmatch, String replText, String originalText)
		throws IllegalStateException
	{
        final Object parent = fmatch.getParent();
		String newText;
        boolean ok = true;

        // Cleared on each call so that a message from an earlier failure is not reported again.
        errorMessage = null;

        if (parent instanceof TestParameter)
		{
			TestParameter paramElement = (TestParameter) parent;
			final String type = paramElement.getParamType();
			Match mat = fmatch.getMatch();

			if ("String".equals(type)) //$NON-NLS-1$
			{
				String oldText = (String) paramElement.getVal();

				// A null string is treated as empty so that the substring calls still work.
				if (oldText == null)
				{
					oldText = ""; //$NON-NLS-1$
				}

				newText = new StringBuilder(oldText.substring(0, mat.getOffset()))
						.append(replText)
						.append(oldText.substring(mat.getOffset() + mat.getLength())).toString();
				paramElement.setVal(newText);
				// For example, "abc" with "b" replaced by "xyz" becomes "axyzc", so delta is 2.
				delta = newText.length() - oldText.length();

				return true;
			}
			else if (UIType.isNumber(type))
			{
				ModelArrayUtils.IElementClass mc = ModelArrayUtils.getElementClassForType(type);
				Number num = (Number) paramElement.getVal();

				try
				{
					// make the replacement in the text of the number, then parse
					String oldText = mc.toString(num);
					newText = new StringBuilder(oldText.substring(0, mat.getOffset()))
							.append(replText)
							.append(oldText.substring(mat.getOffset() + mat.getLength()))
							.toString();

					// A ParseException here leaves the parameter's value unchanged and sets
					// errorMessage.
					Object newnum = mc.parse(newText, false);

					paramElement.setVal(newnum);

					// The delta is measured on the canonical formatted text, which can differ from
					// the spliced text.
					newText = mc.toString(newnum); // format it right

					delta = newText.length() - oldText.length();
				}
				catch (ModelArrayUtils.ParseException ex)
				{
					ok = false;
					errorMessage = MSG.CannotReplaceNumber_error;
				}

				return ok;
			}
		}
        else if (parent instanceof ConditionalStepContainer)
		{
        	ConditionalStepContainer conditionElement = (ConditionalStepContainer) parent;
            Match mat = fmatch.getMatch();
            String oldText = conditionElement.getConditionName();

            if (oldText == null)
            {
                oldText = ""; //$NON-NLS-1$
            }

            newText = new StringBuilder(oldText.substring(0, mat.getOffset()))
                        .append(replText)
                        .append(oldText.substring(mat.getOffset() + mat.getLength()))
                        .toString();
            conditionElement.setConditionName(newText);
            delta = newText.length() - oldText.length();

            return true;
		}

        // Unsupported parents are left unchanged and report no length change.
        delta = 0;
        return false;
	}

	public int getDelta()
	{
		return delta;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	/**
	 * Accepts exactly the parent kinds that canReplace and doReplace handle.
	 */
	public boolean supports(FieldMatch fmatch)
	{
		Object parent = fmatch.getParent();

		if (!(parent instanceof TestParameter || parent instanceof ConditionalStepContainer))
		{
			return false;
		}

		return true;
	}
}
