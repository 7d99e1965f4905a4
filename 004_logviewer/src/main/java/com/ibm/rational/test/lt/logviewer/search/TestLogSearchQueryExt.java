/*
 * Runs the query that each checked provider built and collects every found element as a match in
 * one search result. The constructor hands the queries to the parent with empty strings and keeps
 * its own references for run. run clears old matches, then runs each query through a query engine
 * over the resource set. From each query it takes the list held in the first result entry and adds
 * each element as a match. Any exception stops the loop and returns an error status that carries
 * it, leaving the matches already added in the result.
 */
package com.ibm.rational.test.lt.logviewer.search;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.hyades.models.hierarchy.extensions.QueryResult;
import org.eclipse.hyades.models.hierarchy.extensions.ResultEntry;
import org.eclipse.hyades.models.hierarchy.extensions.SimpleSearchQuery;
import org.eclipse.hyades.models.hierarchy.util.internal.SimpleSearchQueryEngine;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.test.ui.internal.search.TestLogElementMatch;
import org.eclipse.hyades.test.ui.internal.search.TestLogSearchQuery;
import org.eclipse.hyades.test.ui.internal.search.TestLogSearchResult;
import org.eclipse.ui.IEditorInput;

public class TestLogSearchQueryExt extends TestLogSearchQuery {

	private SimpleSearchQuery[] queries;

	private ResourceSet resourceSet;

	/**
	 * @param queries
	 * @param resourceSet
	 * @param input
	 */

	public TestLogSearchQueryExt(SimpleSearchQuery[] queries, ResourceSet resourceSet, IEditorInput input) {
		super(queries, resourceSet, input, "", "");
		this.queries = queries;
		this.resourceSet = resourceSet;
	}

	public IStatus run(IProgressMonitor monitor)
			throws OperationCanceledException {
		TestLogSearchResult result = (TestLogSearchResult) getSearchResult();
		// Clears matches from an earlier run so a rerun does not pile up duplicates.
		result.removeAll();

		try
		{
		    SimpleSearchQueryEngine engine = null;
		    QueryResult queryResult = null;
		    List<ResultEntry> resultEntries=null;
		    List<?> resultValues = null;
		    Iterator<?> it = null;

		    for(int i=0; i<queries.length; i++)
		    {
		        // A new engine runs each query against the log's resource set.
		        engine = new SimpleSearchQueryEngine(queries[i], resourceSet);
		        queryResult = engine.execute();
				resultEntries = queryResult.getResultEntries();
		        if(resultEntries.size() > 0)
		        {
		            // Only the first result entry is read; its value is expected to be a list
		            // whose items are EObjects.
		            resultValues = (List<?>)resultEntries.get(0).getValue();
		            if(resultValues.size()>0)
		            {
		                for(it=resultValues.iterator(); it.hasNext();)
		                {
		                    result.addMatch(new TestLogElementMatch((EObject)it.next()));
		                }
		            }
		        }
		    }
		}catch(Exception e)
		{
		    // The error status has an empty message and carries the exception for the search view
		    // to report.
		    return(new Status(Status.ERROR, UiPlugin.getID(), Status.ERROR, "", e)); //$NON-NLS-1$
		}
		return(new Status(Status.OK, UiPlugin.getID(), Status.OK, "", null));

	}
}
