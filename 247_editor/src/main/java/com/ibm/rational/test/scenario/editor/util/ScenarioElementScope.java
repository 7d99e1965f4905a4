/*
 * Live lightweight scope over a scenario element tree that exposes only the tests invoked beneath
 * a root element. It caches the test invocations under the root and resolves their test paths to
 * lightweight tests through a shared test cache. It registers with the cache on construction, and
 * dispose unregisters it. Scope listeners are notified after updateTestInvocations or when a cache
 * change touches one of the invoked tests. Variables, features, custom code and datapool modes are
 * always empty.
 */
package com.ibm.rational.test.scenario.editor.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTest;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestCacheListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILiveLightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightTestCache;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;

public class ScenarioElementScope implements ILiveLightweightScope {

	private final LightweightTestCache cache;
	private final ListenerList listeners = new ListenerList();
	private CBActionElement root;
	/**
	 * Starts empty, so the invoked-test queries return nothing before a root is set.
	 */
	private List<CBTestInvocation> cachedTestInvocations = Collections.emptyList();
    
    public ScenarioElementScope( LightweightTestCache cache) {
    	this.cache = cache;
		cache.addListener(testCacheListener);    
	}

	public void dispose() {
		cache.removeListener(testCacheListener);
	}
    
    /**
     * Recomputes the invocations without notifying listeners; updateTestInvocations is the call
     * that also notifies.
     */
    public void setRoot( CBActionElement root ) {
		this.root = root;
		computeTestInvocations();
	}

	private void computeTestInvocations() {
		if (root != null)
			cachedTestInvocations = BehaviorUtil.getAllElementsOfClassTypeUnder(root, Collections.singletonList(CBTestInvocation.class), null, false);
		else
			cachedTestInvocations = Collections.emptyList();
	}

	/**
	 * Call after the tree under the root changes so cached invocations and listeners catch up.
	 */
	public void updateTestInvocations() {
		computeTestInvocations();
		notifyTestsChanged();
	}

	public boolean isValid() {
		return true;
	}

    public boolean isUpgradeRequired() {
      return false;
    }

    public boolean hasVariables() {
      return false;
    }

    public List<IVarObject> getVariables() {
		return Collections.emptyList();
	}

    public boolean hasCustomCode() {
      return false;
    }

    public Collection<String> getFeatures() {
		return Collections.emptyList();
	}

    public Map<String, DatapoolAccessMode> getDatapoolAccessModes() {
		return Collections.emptyMap();
	}

    public VariableUseStatus getVariableUse( String name ) {
      return VariableUseStatus.UNUSED;
    }

    public boolean hasInvokedTests() {
      return !cachedTestInvocations.isEmpty();
    }

    public Collection<ILightweightTest> getInvokedTests() {        
    	// Paths are collected into a set, so repeated invocations of one test yield one entry;
    	// null or empty paths are skipped. Example: paths "/p/a", "/p/a" and "" give one test.
    	HashSet<IPath> paths = new HashSet<IPath>();
 
    	for( CBTestInvocation inv : cachedTestInvocations ) {
 
    		String strPath = inv.getTestPath();
    		if ( strPath != null && !strPath.isEmpty() ) {
    			paths.add(Path.fromPortableString(strPath));
    		}
    	}
        
    	ArrayList<ILightweightTest> ret = new ArrayList<ILightweightTest>();
    	
    	for( IPath path : paths ) {
    		// Result order follows the hash set's iteration, not the invocation order in the tree.
    		ret.add( cache.getTest(path));
    	}
    	return ret;
    }

    public void addListener( ILightweightScopeListener listener ) {
		listeners.add(listener);			
	}

    public void removeListener( ILightweightScopeListener listener ) {
		listeners.remove(listener);			
	}

    private final ILightweightTestCacheListener testCacheListener = new ILightweightTestCacheListener(){

      // Recomputes the invoked tests on each cache event and sends a single notification if any
      // changed test is among them.
      public void testsChanged( List<ILightweightTestScope> tests ) {
        ArrayList<ILightweightTestScope> ret = 
          new ArrayList<ILightweightTestScope>();
        Collection<ILightweightTest> invokedTests = getInvokedTests();
        for( ILightweightTestScope t : tests ) {
          if ( invokedTests.contains(t ) ) {
            ret.add(t);
          }
        }

        if ( !ret.isEmpty() ) {
          notifyTestsChanged();
        }
 
      }
    };

	private void notifyTestsChanged() {
        // Each listener runs through SafeRunner, so an exception from one listener is caught and
        // the remaining listeners are still called.
        for ( final Object o : listeners.getListeners() ) {
    			SafeRunner.run(new SafeRunnable() {
				    		
    				public void run() throws Exception {
						((ILightweightScopeListener)o).testsChanged(ScenarioElementScope.this);
				    }

				});
				
			}
	}
}
