/*
 * Removes substituters from the selection. One substituter needs the user's confirmation; several
 * are removed without asking. Each removal notifies the rule set generator, detaches the
 * substituter from its host, marks the owning elements as modified and updates the data source
 * view.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveSubstituterAction;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DataEncrypter;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;

import java.util.ArrayList;
import java.util.List;

public class SubstActionHandler
extends
ExtActionHandler


{

public SubstActionHandler(){}


@Override
public CBActionElement createNew (CBActionElement parent)
  {
	// Substituters are never created through this handler, so any call throws.
	throw new UnsupportedOperationException();
  }


public boolean
isValidParent (CBActionElement element)             {return false;}


public boolean doRemove(List<CBActionElement> ssel)

  {
	List<Substituter> substituters = new ArrayList<Substituter>();

	Object[] objects = ssel.toArray();
    for ( int i = 0 ; i < objects.length ; ++i )
      {
        Object object = objects[i];
        // Entries that are not substituters are ignored and stay in the selection.
        if ( object instanceof Substituter )
          {
            Substituter su = (Substituter)object;
            substituters.add(su);
          }
      }
	boolean doIt = false;

	switch (substituters.size())
	  {
	  case 0:
		// If the selection has no substituters, false is returned before any view or model change.
		return false;
		
	  case 1:	
		// A single substituter is removed only if the user confirms; if they decline, the list
		// stays non-empty and the method returns false.
		doIt = DataCorrelationUtil.promptToRemove(substituters.get(0), (LoadTestEditor) getTestEditor());			
		break;
		
	  default: doIt = true;	
	}

	if (doIt) {
		Object[] subst = substituters.toArray();
		for (int i = 0; i < subst.length; i++)
		  {
			Substituter su = (Substituter) subst[i];
					        
			DataSource ds  = su.getDataSource();
			boolean decrypted = DataEncrypter.decrypt(su, null, true, null, (LoadTestEditor) getTestEditor()) != null;
		

			try {		        

				SubstituterHost host = (SubstituterHost) su.getParent();
				CBActionElement modifiedElementSu = DataCorrelationUtil.resolveDcOwnership(su);
				// A harvester's owner is resolved like the substituter's; any other data source
				// uses its parent.
				CBActionElement modifiedElementDs = (ds == null) ? null :
						(ds instanceof CoreHarvester) ? DataCorrelationUtil.resolveDcOwnership((CoreHarvester) ds) : ds.getParent();
											
				
				LoadTestEditor editor = (LoadTestEditor) getTestEditor();
				// The rule set generator helper gets the host and data source before the
				// substituter leaves its host.
				editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualRemoveSubstituterAction(su, host, ds));
				
				host.getSubstituters().remove(su);				
			    
				ModelStateManager.setStatusModified(modifiedElementSu, null, getTestEditor());			        	
			    
			    // The data source's owner is marked too, unless it is the same element already
			    // marked.
			    if (modifiedElementDs != null && ! modifiedElementSu.equals(modifiedElementDs)) {
			    	ModelStateManager.setStatusModified(modifiedElementDs, null, getTestEditor());
			    }
			    
				su.setDataSource(null);
				substituters.remove(su);

				ssel.remove(su);
			}
			
			catch (Throwable e) {
				System.err.println(e);
			}

			// The view is told of the removal even if an exception occurred above.
			if (ds != null)
				DataSourceView.substituterRemoved((LoadTestEditor)getTestEditor(), ds, su);
		}
	}
        
    DataSourceView dsv = DataSourceView.getInstance();
    
	if (dsv != null) {
		DataSourceViewPage page = (DataSourceViewPage) dsv.getCurrentPage();
	    // The view's current page must be a DataSourceViewPage, or this cast fails.
	    page.setSubstitutionTarget(null);
	}

	// True only when every collected substituter was removed. For example, three selected and one
	// failing gives one left, so false.
	return (substituters.size() == 0);
  }

}
