/*
 * Makes a loop's iteration count, timed duration and pacing rate searchable. An inner comparator
 * checks the three fields in turn. Each field is searched only when its parameter flag is on and
 * the loop's condition type or pacing setting makes it apply. The number is turned into text, and
 * the substring hits are added to the result. Before each field is searched, the comparator sets
 * the action to the element that holds that value, either the loop condition or the loop. That
 * element is the substituter host for those matches, while getDataAttribute maps each field id to
 * its attribute name.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.jface.text.IRegion;

public class LoopOptionsContibutor extends
		AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {

	/**
	 * Enables all three loop fields in its parameters as soon as it is constructed.
	 */
	class LoopSearchComparator extends SubstSitesComparator {
		public LoopSearchComparator(SearchParameters parameters) {
			super(parameters, null);
			initParameters();
		}

		protected IPreviewProvider getPreviewProvider() {
			return null;
		}

		/**
		 * Every loop field starts enabled; callers can clear flags after construction to narrow
		 * the search.
		 */
		public void initParameters() {
			getParameters().setBoolean("_FIELD_LT.loop.iterations", true); //$NON-NLS-1$
			getParameters().setBoolean("_FIELD_LT.loop_time", true); //$NON-NLS-1$
			getParameters().setBoolean("_FIELD_LT.loop.pacing_rate", true); //$NON-NLS-1$
		}

		/**
		 * The current action is the loop condition or the loop itself, depending on which field is
		 * being searched.
		 */
		protected SubstituterHost getSubstituterHost() {
			CBActionElement a = getAction();
			return (SubstituterHost)a;
		}

		/**
		 * Search through the Loop element. The match counter is inherited
		 * from the comparator base class.
		 */
		public boolean doSearch(Object object, QuerySpecification specs,
				SearchResult result) {
			// Non-loop objects are skipped; the counter is reset once per loop, so hits from all
			// three fields add up to one answer.
			if (!(object instanceof CBLoop))
				return false;
			CBLoop loop = (CBLoop)object;
			resetCounter();
			// Search all the Iterations:
			if (getParameters().getBoolean("_FIELD_LT.loop.iterations") //$NON-NLS-1$
					&& loop.getLoopCondition() instanceof CBLoopConditionIterative) {
				CBLoopConditionIterative lcon = (CBLoopConditionIterative)loop
						.getLoopCondition();
				// Lengths must be equal here, so only the whole value can match: 10 iterations
				// match the query "10" but not "1".
				String iters = String.valueOf(lcon.getIterations());
				// This test avoids useless preparations below
				if (iters.length() == specs.getSearchText().length()) {
					// The iterative condition becomes the action and substituter host, while the
					// match element passed below is still the loop.
					setAction(lcon);
					List list = searchForSubstrings(
							loop,
							iters,
							specs.getSearchText(),
							specs.isCaseSensitive(),
							LoadTestEditorPlugin
									.getResourceString("_FIELD_LT.loop.iterations"), //$NON-NLS-1$
							"_FIELD_LT.loop.iterations"); //$NON-NLS-1$
					addMatches(list, result);
				}
			}
			// Search all the loop time (duration):
			if (getParameters().getBoolean("_FIELD_LT.loop_time") //$NON-NLS-1$
					&& loop.getLoopCondition() instanceof CBLoopConditionTimed) {
				CBLoopConditionTimed lcon = (CBLoopConditionTimed)loop
						.getLoopCondition();
				// As with iterations, only a query exactly as long as the whole duration text can
				// match.
				String duration = String.valueOf(lcon.getDuration());
				// This test avoids useless preparations below
				if (duration.length() == specs.getSearchText().length()) {
					// The timed condition replaces any earlier action before this field's matches
					// are built.
					setAction(lcon);
					List list = searchForSubstrings(loop, duration, specs
							.getSearchText(), specs.isCaseSensitive(),
							LoadTestEditorPlugin
									.getResourceString("_FIELD_LT.loop_time"), //$NON-NLS-1$
							"_FIELD_LT.loop_time"); //$NON-NLS-1$
					addMatches(list, result);
				}
			}
			// Search for Pacing Rate:
			// only if pacing is enabled
			if (loop.isEnablePacing()
					&& getParameters().getBoolean("_FIELD_LT.loop.pacing_rate")) { //$NON-NLS-1$
				// For pacing, the loop itself is the action, unlike the two condition-based
				// fields.
				setAction(loop);
				String pacing = String.valueOf(loop.getPacingRate());
				// This test avoids useless preparations below
				if (pacing.length() == specs.getSearchText().length()) {
					List list = searchForSubstrings(loop, pacing, specs
							.getSearchText(), specs.isCaseSensitive(),
							LoadTestEditorPlugin
									.getResourceString("_FIELD_LT.loop.pacing_rate"), //$NON-NLS-1$
							"_FIELD_LT.loop.pacing_rate"); //$NON-NLS-1$
					addMatches(list, result);
				}
			}
			// True when any of the three fields produced a match for this loop.
			if (getCounter() > 0)
				return true;
			return false;
		}

		/**
		 * Any id other than the iterations and loop time ids falls through to the pacing rate
		 * attribute.
		 */
		protected String getDataAttribute(String id) {
			if (id.equals("_FIELD_LT.loop.iterations")) //$NON-NLS-1$
				return "iterations"; //$NON-NLS-1$
			else if (id.equals("_FIELD_LT.loop_time")) //$NON-NLS-1$
				return "loop_time"; //$NON-NLS-1$
			else
				return "pacing_rate"; //$NON-NLS-1$
		}

        /**
         * Returns the substitutable match unchanged, or null when none could be created.
         */
        protected SearchMatch createSearchMatch(Object element, String fieldName, String id, IRegion r) {
            SubstitutableSearchMatch sm = createSubstitutableSearchMatch(element, fieldName, id, r);
            if (sm == null)
                return null;
            return sm;
        }
	}

	/**
	 * Each call creates a comparator that enables all three loop fields in the supplied
	 * parameters.
	 */
	protected DataCorrelatingSearchComparator createComparator(
			SearchParameters _parameters) {
		return new LoopSearchComparator(_parameters);
	}

	public String getModelObjectType() {
		return "com.ibm.rational.test.common.models.behavior.CBLoop"; //$NON-NLS-1$
	}

	protected String[] getSupportedFieldLabels() {
		return new String[]{
				LoadTestEditorPlugin
						.getResourceString("_FIELD_LT.loop.iterations"), //$NON-NLS-1$
				LoadTestEditorPlugin.getResourceString("_FIELD_LT.loop_time"), //$NON-NLS-1$
				LoadTestEditorPlugin
						.getResourceString("_FIELD_LT.loop.pacing_rate")}; //$NON-NLS-1$
	}

	/**
	 * Same order as the labels above, so each name matches its localized label by index.
	 */
	protected String[] getSupportedFieldNames() {
		return new String[]{"_FIELD_LT.loop.iterations", "_FIELD_LT.loop_time", //$NON-NLS-1$ //$NON-NLS-2$
				"_FIELD_LT.loop.pacing_rate"}; //$NON-NLS-1$
	}
}
