/*
 * Groups an execution result's verdicts into error, fail, inconclusive and pass categories, each
 * with a fixed color and icon, and picks which category to show first. The list-based entry finds
 * the result through the first verdict event's history and delegates to the result-based builder.
 * When every built category is empty, the builder gives the category matching the overall verdict
 * one verdict event from the history. That event comes from a user event under the default
 * schedule or user group if found, otherwise from the top level. getDefaultCategory ranks the
 * non-empty categories error, fail, inconclusive, pass.
 */
package com.ibm.rational.test.lt.logviewer.forms.extensions.provisional;

import com.ibm.rational.test.lt.logviewer.forms.util.EventLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.swt.graphics.RGB;

/**
 * This IVerdictCategoryProvider provides all un-categorized verdicts to the specific standard categories.
 * This can be overridden or extended to support the needs of collectors that do not load all verdicts on
 * startup.
 */
public class DefaultVerdictCategoryProvider implements IVerdictCategoryProvider {
	
	/**
	 * These are the RGB values handed to the matching VerdictCategory when it is built below.
	 */
	public static final RGB COLOR_PASS 			= new RGB(96, 200, 0);
	public static final RGB COLOR_FAIL 			= new RGB(248, 48, 0);
	public static final RGB COLOR_ERROR 			= new RGB(248, 200, 48);
	public static final RGB COLOR_INCONCLUSIVE 	= new RGB(96, 152, 248);
	
	@Override
	public VerdictCategory[] getVerdictCategories(List<TPFVerdictEvent> allVerdictEvents) {
		
		// A null list and an empty list both give null.
		if(allVerdictEvents == null || allVerdictEvents.size() == 0) {
			return null;
		}
		
		// Only the first event is read. Its history's result supplies every category, so all the
		// events are assumed to share one execution history.
		TPFExecutionResult er = allVerdictEvents.get(0).getExecutionHistory().getExecutionResult();
		return getVerdictCategories(er);

	}
	
	/**
	 * Builds one category per verdict list whose type is error, fail, inconclusive or
	 * pass, keeping list order. Lists of any other type are dropped. Returns null when the result
	 * has no verdict lists.
	 */
	public VerdictCategory[] getVerdictCategories(TPFExecutionResult executionResult) 
	{
		List<TPFVerdictList> lists = executionResult.getVerdictLists();
		List<VerdictCategory> categories = null;
		// This stays true until some category gets at least one event. Lists that exist but are
		// empty leave it true, which triggers the fallback below.
		boolean isEmpty = true;
		if (lists != null && !lists.isEmpty())
		{
			categories = new ArrayList<VerdictCategory>();
			TPFVerdictList defCategory = null; 
			for (Iterator<TPFVerdictList> it=lists.iterator(); it.hasNext();)
			{
				defCategory = it.next();
				if (defCategory != null)
				{
					List<TPFVerdictEvent> events = defCategory.getVerdictEvents();
					if (events != null)
					{
						// Each list of a matching type adds its own category, so two error lists
						// give two categories with the same name. getDefaultCategory keeps the
						// later of the two.
						if (TPFVerdict.ERROR_LITERAL.getLiteral().equals(defCategory.getType()))
						{
							
							categories.add(new VerdictCategory(events, TPFVerdict.ERROR_LITERAL.getLiteral(), TPFVerdict.ERROR_LITERAL.getLabel(), DefaultVerdictCategoryProvider.COLOR_ERROR, TestUIImages.INSTANCE.getImage("eveverdicterror_obj.gif"), null));  //$NON-NLS-1$
							// Marks that at least one category holds verdict events.
							if(events.size() > 0)
							{
								isEmpty = false;
							}
						}
						else if (TPFVerdict.FAIL_LITERAL.getLiteral().equals(defCategory.getType()))
						{
							categories.add(new VerdictCategory(events, TPFVerdict.FAIL_LITERAL.getLiteral(), TPFVerdict.FAIL_LITERAL.getLabel(), DefaultVerdictCategoryProvider.COLOR_FAIL, TestUIImages.INSTANCE.getImage("eveverdictfail_obj.gif"), null));  //$NON-NLS-1$
							if(events.size() > 0)
							{
								isEmpty = false;
							}
						}
						else if (TPFVerdict.INCONCLUSIVE_LITERAL.getLiteral().equals(defCategory.getType()))
						{
							categories.add(new VerdictCategory(events, TPFVerdict.INCONCLUSIVE_LITERAL.getLiteral(), TPFVerdict.INCONCLUSIVE_LITERAL.getLabel(), DefaultVerdictCategoryProvider.COLOR_INCONCLUSIVE, TestUIImages.INSTANCE.getImage("eveverdictinc_obj.gif"), null));  //$NON-NLS-1$
							if(events.size() > 0)
							{
								isEmpty = false;
							}
						}
						else if (TPFVerdict.PASS_LITERAL.getLiteral().equals(defCategory.getType()))
						{
							categories.add(new VerdictCategory(events, TPFVerdict.PASS_LITERAL.getLiteral(), TPFVerdict.PASS_LITERAL.getLabel(), DefaultVerdictCategoryProvider.COLOR_PASS, TestUIImages.INSTANCE.getImage("eveverdictpass_obj.gif"), null));  //$NON-NLS-1$
							if(events.size() > 0)
							{
								isEmpty = false;
							}
						}
					}
				}
				
			}
			// The fallback also runs when no list had a known type, but then categories is empty
			// and nothing is added.
			if(isEmpty)
			{
				VerdictCategory cat;
				EList<TPFExecutionEvent> eventsList;
				boolean testVerdictFound;
				TPFVerdict verdict = executionResult.getVerdict();
				for (Iterator<VerdictCategory> iter=categories.iterator(); iter.hasNext();)
				{
					cat = iter.next();
					// Only the category named after the overall verdict is filled. For example, an
					// overall fail verdict with an empty fail list gets one event added to that
					// list.
					if(cat.getName() != null && cat.getName().equals(verdict.getLiteral()))
					{
						if(executionResult.getExecutionHistory() != null)
						{
							testVerdictFound = false;
							    
							// Schedule results skip the nested search and use only the top-level
							// scan below.
							if(!"com.ibm.rational.test.common.schedule.Schedule".equals(executionResult.getType()))
							{
								eventsList = executionResult.getExecutionHistory().getExecutionEvents();
								TPFExecutionEvent ev;
								for(int i=0; i<eventsList.size(); i++)
								{
									ev = eventsList.get(i);
									// Descend into the default schedule/user group and restart the scan there
									if(ev.getName() != null && (ev.getName().startsWith("DefaultSchedule") || ev.getName().startsWith("DefaultUserGroup")) )
									{
										eventsList = ev.getChildren();
										// i is set to -1 because the loop's i++ runs next, so the
										// scan restarts at index 0 of the child list. For example,
										// DefaultSchedule leads to its children, then
										// DefaultUserGroup leads to its children, until a User
										// event is found.
										i = -1;
									}
									else if(ev.getName() != null && (ev.getName().equals("User") || ev.getName().startsWith("[DefaultUserGroup]") ) )
									{
										TPFExecutionEvent ev2;
										for (Iterator<TPFExecutionEvent> eIter=ev.getChildren().iterator(); eIter.hasNext();)
										{
											ev2 = eIter.next();
											if(ev2 instanceof TPFVerdictEvent)
											{
												cat.getVerdicts().add((TPFVerdictEvent)ev2);
												// This renames the model event itself, not only its
												// displayed label.
												ev2.setName(EventLabelProvider.translateUserNames(ev2.getName()));
												testVerdictFound = true;
												break;
											}
										}
										// The scan ends at the first user event even if it has no
										// verdict child. testVerdictFound then stays false and the
										// top-level search runs.
										break;
									}
									
								}
							}
							// Only top-level history events are searched, and only the first
							// verdict event is added.
							if(!testVerdictFound)
							{
								
								TPFExecutionEvent ev;
								for (Iterator<TPFExecutionEvent> iter2=executionResult.getExecutionHistory().getExecutionEvents().iterator(); iter2.hasNext();)
								{
									ev = iter2.next();
									if(ev instanceof TPFVerdictEvent)
									{
										cat.getVerdicts().add((TPFVerdictEvent)ev);
										break;
									}
								}
							}
						}
					}
				}
				
			}
			// This can be an empty array, when lists exist but none has a known type. That differs
			// from the null returned when there are no lists.
			return categories.toArray(new VerdictCategory[categories.size()]);
		}
		
		return null;
	}
	
	@Override
	public VerdictCategory getDefaultCategory(VerdictCategory[] categories)
	{
		if( categories == null)
			return null;
		
		VerdictCategory defCategory;
		
		VerdictCategory errorList = null;
		VerdictCategory failList = null;
		VerdictCategory inconclusiveList = null;
		VerdictCategory passList = null;
		
		// Categories that are null or have null verdicts are skipped. A later category with the
		// same name replaces an earlier one.
		for(int i=0; i < categories.length; i++)
		{
			defCategory = categories[i];
			if ((defCategory != null) 
					&& (defCategory.getVerdicts() != null) )
			{
				if (TPFVerdict.ERROR_LITERAL.getLiteral().equals(defCategory.getName()))
				{
					errorList = defCategory;
				}
				else if (TPFVerdict.FAIL_LITERAL.getLiteral().equals(defCategory.getName()))
				{
					failList = defCategory;
				}
				else if (TPFVerdict.INCONCLUSIVE_LITERAL.getLiteral().equals(defCategory.getName()))
				{
					inconclusiveList = defCategory;
				}
				else if (TPFVerdict.PASS_LITERAL.getLiteral().equals(defCategory.getName()))
				{
					passList = defCategory;
				}
			}
		}
		
		//Select first available according to priority
		if ((errorList != null) && (errorList.getNumVerdicts() > 0))
		{
			return errorList;
		}
		else if ((failList != null) && (failList.getNumVerdicts() > 0))
		{
			return failList;
		}
		else if ((inconclusiveList != null) && (inconclusiveList.getNumVerdicts() > 0))
		{
			return inconclusiveList;
		}
		else if ((passList != null) && (passList.getNumVerdicts() > 0))
		{
			return passList;
		}
		
		// Null also results when all four categories are absent or hold zero verdicts.
		return null;
		
	}

	/**
	 * Callers that hold only a traversal need another provider, since this one fails on every
	 * call.
	 */
	@Override
	public VerdictCategory[] getVerdictCategories(ITestLogVerdictTraversal traversal) {
		// This is not meant to work with traversal...
		throw new UnsupportedOperationException();
	}
	
}
