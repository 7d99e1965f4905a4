package com.ibm.rational.test.lt.testeditor.navigation;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetViewMode;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;

/**
 * A <i>singleton</i> factory for particular cases of ITargetDescriptor for LoadTest.
 */
public final class TargetDescriptorFactory
{
	/**
	 * Created on the first getINSTANCE call and then reused.
	 */
	private static TargetDescriptorFactory INSTANCE = null;
	private ArrayList<ITargetResolver> m_resolvers = null;

	/**
	 * Constructor.
	 */
	private TargetDescriptorFactory ()
	{
		m_resolvers = new ArrayList<ITargetResolver>();
	}

	/**
	 * Creates an ITargetDescriptor from any object type, optionally providing an editor.
	 * The editor, when given, supplies the test.
	 * @param object
	 * @param editor
	 * @return ITargetDescriptor
	 */
	public static ITargetDescriptor create (Object object, LoadTestEditor editor)
	{
		return getINSTANCE().createTarget(object,editor);
	}

	/**
	 * Creates an ITargetDescriptor from any object type, optionally providing an editor.
	 * The editor, when given, supplies the test.
	 * @param object
	 * @param editor
	 * @return ITargetDescriptor
	 */
	public ITargetDescriptor createTarget (Object object, LoadTestEditor editor)
	{
		// Branches are tried in order, so an object matching several types takes the first match.
		if (object instanceof CBRequirement)
		{
			// Requirement targets are returned without running the resolvers.
			return new RequirementTarget((CBRequirement) object);
		}
		else if (object instanceof BuiltInDataSource)
		{
			// A BuiltInDataSource yields null here, although the DataSource overload would give it
			// a TableElementTarget.
			return null;
		}
		else if (object instanceof CBValueDataSource)
		{
			return doResolve(new ObjectTargetDescriptor(((CBValueDataSource)object).getParent(), object));
		}
		else if (object instanceof CBLoopConditionDataSource)
		{
			return doResolve(new ObjectTargetDescriptor(((CBLoopConditionDataSource)object).getParent(), object));
		}
		else if (object instanceof IDCStringLocator )
		{
			return doResolve(new InlineTextTarget((IDCStringLocator)object));
		}
		else if (object instanceof Substituter) {
			return doResolve(new InlineTextTarget((Substituter)object));
		}
		else if (object instanceof CBOperand) {
			// The operand's grandparent must be a CBIf, otherwise the cast throws
			// ClassCastException.
			CBIf theIf = (CBIf) (((CBOperand) object).getParent().getParent());
			return doResolve(new ObjectTargetDescriptor(theIf,object));
		}
		else if (object instanceof DataSource)
		{
			  // The DataSource overload runs doResolve itself, so it is not repeated here.
			  return create((DataSource)object,editor);
		}
		else if (object instanceof CBActionElement)
		{
			// Plain action elements skip the resolver chain.
			return new ObjectTargetDescriptor(object);
		}

		// Any other type, and null, gives null.
		return null;
	}

	/**
	 * Resolves the target using the list of resolvers - builds a chain of resolution.
	 * @param target
	 * @return ITargetDescriptor.
	 */
	public ITargetDescriptor doResolve (ITargetDescriptor target)
	{
		ITargetDescriptor newTarget;

		ITargetDescriptor ret = target;
        
        // Each resolver sees the result of the previous one. Setting i to -1 on restart resumes at
        // index 0 after the increment, so the chain runs again from the first resolver.
        for (int i=0; i<m_resolvers.size(); i++)
        {
            ITargetResolver resolver = m_resolvers.get(i);
        	newTarget = resolver.resolveTarget(ret);

    		if ( newTarget != null ) {

                // Keeps the view mode when a resolver replaces the descriptor.
                if ( newTarget instanceof ITargetViewMode && ret instanceof ITargetViewMode ) {
                	((ITargetViewMode)newTarget).setMode(((ITargetViewMode)ret).getMode());
                }

                ret = newTarget;
                if ( resolver.restart() ) {
                	i=-1;
                }
        	}
        }

        return ret;
	}

	/**
	 * Creates the appropriate ITargetDescriptor for a search match.
	 * @param match
	 * @param editor
	 * @return ITargetDescriptor.
	 */
	public static ITargetDescriptor create (FieldMatch match, LoadTestEditor editor)
	{
		return getINSTANCE().createTarget(match,editor);
	}

	/**
	 * Creates the appropriate ITargetDescriptor for a search match.
	 * @param match
	 * @param editor
	 * @return ITargetDescriptor.
	 */
	public ITargetDescriptor createTarget (FieldMatch match, LoadTestEditor editor)
	{
	       // Wrapped so that a resolver can recognise the FieldMatch and replace it.
	       ITargetDescriptor dsc = new ObjectTargetDescriptor(match);

	       dsc = doResolve(dsc);

	       // no resolver handled the match: fall back to a field target
	       if (dsc.getPrimaryTarget() instanceof FieldMatch) {

	    	  dsc = new FieldTargetDescriptor(match);

	       }
	       return dsc;
	}

	/**
	 * Creates the appropriate ITargetDescriptor for a CoreHarvester, a DatapoolHarvester, a Datapool, an Arbitrary value, ...
	 * @param ds
	 * @param editor
	 * @return ITargetDescriptor.
	 */
	public static ITargetDescriptor create (DataSource ds, LoadTestEditor editor)
	{
		return getINSTANCE().createTarget(ds,editor);
	}
	
	/**
	 * Creates the appropriate ITargetDescriptor for a CoreHarvester, a DatapoolHarvester, a Datapool, an Arbitrary value, ...
	 * @param ds
	 * @param editor
	 * @return ITargetDescriptor.
	 */
	public ITargetDescriptor createTarget(DataSource ds, LoadTestEditor editor) {
		ITargetDescriptor dsc = null;
		if (ds instanceof Arbitrary) {
 	       dsc = new ObjectTargetDescriptor(ds);
 	    } else if (ds instanceof Datapool){
 	       // When an editor is given, its test wins over the test that owns the data source.
 	       CBTest test = (editor == null) ? BehaviorUtil.getTest(ds) : editor.getLtTest();
           dsc = new TableElementTarget(test, ds);
 	    } else if (ds instanceof DatapoolHarvester) {
 	       CBTest test = (editor == null) ? BehaviorUtil.getTest(ds) : editor.getLtTest();
           dsc = new TableElementTarget(test, ds);
 	    } else if (ds instanceof BuiltInDataSource)	{
 	       CBTest test = (editor == null) ? BehaviorUtil.getTest(ds) : editor.getLtTest();
           dsc = new TableElementTarget(test, ds);
 	    } else if (ds instanceof CoreHarvester) {
 	       // A CoreHarvester is shown as its text span, not as a table row.
 	       dsc = new InlineTextTarget((CoreHarvester) ds);
 	    } else if ( ds instanceof CBVarCommon ) {
 	    	dsc = new ObjectTargetDescriptor(ds);
 	    }
		
		// Data source kinds not listed above give null and are never resolved.
		if ( dsc == null ) {
			return null;
		}
		
		return doResolve(dsc);
	}

	/**
	 * @return TargetDescriptorFactory
	 */
	public static TargetDescriptorFactory getINSTANCE ()
	{
		if (INSTANCE==null) INSTANCE = new TargetDescriptorFactory();

		return INSTANCE;
	}

	/**
	 * Removes an ITargetResolver from the list of resolvers.
	 * @param resolver
	 */
	public void removeTargetResolver (ITargetResolver resolver)
	{
		// Removes at most one occurrence, matched by equals.
		if (m_resolvers.contains(resolver)) m_resolvers.remove(resolver);
	}

	/**
	 * Appends an ITargetResolver to the list of resolvers.
	 * @param resolver
	 */
	public void addTargetResolver (ITargetResolver resolver)
	{
		// Each resolver is registered at most once; a duplicate add is ignored.
		if (!m_resolvers.contains(resolver)) m_resolvers.add(resolver);
	}

	/**
	 * Conveniency methods - inserts a Resolver at the beginning. 
	 * @param resolver
	 */
	public void insertTargetResolver (ITargetResolver resolver)
	{
		// Runs before all others, but an already registered resolver keeps its current position.
		if (!m_resolvers.contains(resolver)) m_resolvers.add(0, resolver);
	}
}
