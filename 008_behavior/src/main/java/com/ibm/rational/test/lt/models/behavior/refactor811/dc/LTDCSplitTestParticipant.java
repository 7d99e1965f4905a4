/*
 * Builds the refactoring changes that keep data correlation working when part of a test is split
 * into a new test. collectRequiredChanges walks three groups in turn: substituters and arbitraries
 * among the split elements, data sources among those elements, and the original test's variables.
 * A data source whose value crosses the split gets one CreateVariableChange, kept per data source
 * in a map so UseVariableChange and SetVariableChange children nest under it and run after the
 * variable exists. Local variables used outside the split part get a ScopeVariableChange, and each
 * chosen variable name is cached on the data source's temp attribute for the change classes to
 * read.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811.dc;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestParticipant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;

public class LTDCSplitTestParticipant extends SplitTestParticipant {

	public LTDCSplitTestParticipant() {
	}

	@Override
	public String getName() {
		return ""; //$NON-NLS-1$
	}
	
	public RefactoringStatus checkConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws OperationCanceledException {
		RefactoringStatus status = super.checkConditions(pm, context);
		return status;
	}
	
	/**
	 * Wraps every collected change, possibly none, under one named composite.
	 */
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		CompositeChange theChange = new CompositeChange(Messages.getString("LTDCSplitTestParticipant")); //$NON-NLS-1$
		Change[] changes = collectRequiredChanges(pm);
		theChange.addAll( changes );
		return theChange;
	}


	/**
	 * Counter for generated names, shared by all data sources seen by this participant instance,
	 * so unnamed ones get var0, var1 and so on.
	 */
	int index = 0;
	
	/**
	 * Reuses a cached name, else the data source name, else a generated one, and always writes the
	 * result back to the temp attribute so later changes read the same name.
	 */
	private String createVarName(DataSource ds) {
		// Check for cached value
		String varName = (String) ds.getTempAttribute(DCUtil.ITEMP_VAR_NAME);
		if (varName == null || varName.length() == 0) {
			varName = ds.getName();
		}
		if (varName == null || varName.length() == 0) {
			varName = "var" + Integer.toString(index++);
		}
		ds.setTempAttribute(DCUtil.ITEMP_VAR_NAME, varName);
		return varName;
	}

	private Change[] collectRequiredChanges(IProgressMonitor pm) {
		// 140 units: 20 for gathering elements, then 40 for each of the three loops.
		SubMonitor progress = SubMonitor.convert(pm, 140);
		ArrayList<Change> changes = new ArrayList<Change>();
		List<Substituter> substituters = null;
		ArrayList targetList = null;
		
		targetList = stp.getSplitTestArgs().getElements();
		ArrayList classTypes = new ArrayList();
		classTypes.add( Substituter.class );
		classTypes.add( Arbitrary.class );
		List consumers = BehaviorUtil.getElementsOfClassType(targetList, classTypes, null, null);
		substituters = new ArrayList<Substituter>();
		progress.worked(20);

		SubMonitor loopProgress = progress.newChild(40).setWorkRemaining(consumers.size());
		Iterator iter = consumers.iterator();
		HashSet sets = new HashSet();
		HashMap varCreates = new HashMap();
		while( iter.hasNext() ) {
			Object obj = iter.next();
			
			if( obj instanceof Substituter ) {
				Substituter sub = (Substituter)obj;
				collectSubChanges( changes, sets, varCreates, sub );
			}
			
			else if( obj instanceof Arbitrary ) {
				Arbitrary arb = (Arbitrary)obj;
				arb.getInputs();
			}
			loopProgress.worked(1);
		}

		// Handle the case for datapool/core elements
		classTypes = new ArrayList();
		// Data sources among the split elements are checked directly here too; varCreates and sets
		// keep one already handled through a substituter from getting a second create or set
		// change.
		classTypes.add( DataSource.class );
		consumers = BehaviorUtil.getElementsOfClassType(targetList, classTypes, null, null);
		iter = consumers.iterator();
		loopProgress = progress.newChild(40).setWorkRemaining(consumers.size());
		while( iter.hasNext() ) {
			Object obj = iter.next();
			
			collectDataSourceChanges( changes, obj, sets, varCreates );
			
			loopProgress.worked(1);
		}
		
		
		// Handle the case for variables
		consumers = LTVarUtil.getInstance().getAllVars(LTVarUtil.getInstance().getCBVarContainer(stp.getSplitTestArgs().getOrigTest()));
		iter = consumers.iterator();
		loopProgress = progress.newChild(40).setWorkRemaining(consumers.size());
		while( iter.hasNext() ) {
			Object obj = iter.next();
			
			if( obj instanceof CBVar ) {
				// Only local variables are considered; a single consumer whose location is not in
				// is enough to make the variable user-scoped in the new test.
				if( ((CBVar)obj).getStorageLocation().equals(CBStorageLocation.LOCAL)) {
					// See if any consumers are outside the split part
					Iterator consIter = ((CBVar)obj).getConsumers().iterator();
					boolean foundout = false;
					while( consIter.hasNext() ) {
						CBActionElement cons = (CBActionElement)consIter.next();
						String loc = stp.getSplitTestArgs().elementLocation(cons);
						if( loc != "in" ) { foundout = true; break; }
					}
					if( foundout ) {
						changes.add(new ScopeVariableChange( stp, (CBVar)obj ));
					}
				}
			}
			
			loopProgress.worked(1);
		}
		
		return changes.toArray(new Change[changes.size()]);
	}
	
	/**
	 * A data source needs a variable and a set when some consumer is after the split and none is
	 * before. Example: consumers located in and after give elementAfter true and elementBefore
	 * false, so both changes are made; any before consumer means none.
	 */
	private void collectDataSourceChanges( ArrayList<Change> changes, Object obj, HashSet sets, HashMap varCreates ) {
		Iterator consIter = ((DataSource)obj).getConsumers().iterator();
		boolean elementBefore = false;
		boolean elementAfter = false;
		while( consIter.hasNext() ) {
			CBActionElement cons = (CBActionElement)consIter.next();
			String loc = stp.getSplitTestArgs().elementLocation(cons);
			if( loc == "before" ) elementBefore = true;
			if( loc == "after" ) elementAfter = true;
		}
		if( elementAfter && !elementBefore ) {
			// Need a variable 
			createVarCreateChange(obj, changes, varCreates);

			// Need a setVar
			createSetVariableChange(obj, sets, varCreates);
		}
	}

	/**
	 * Substituters with no data source, or whose source is already a variable, need nothing. For
	 * datapool and built-in sources novar is set when no consumer lies before the split, which
	 * skips the UseVariableChange; the data source check at the end still runs for them.
	 */
	private void collectSubChanges(ArrayList<Change> changes, HashSet sets, HashMap varCreates, Substituter sub) {
		String loc = null;
		boolean novar = false;
		boolean elementBefore = false;
		
		if( sub.getDataSource() == null || sub.getDataSource() instanceof CBVar ) return;
			
		// Datapool and built-in sources need a variable only if some consumer lies before the split
		if( sub.getDataSource() instanceof DatapoolHarvester ||
				sub.getDataSource() instanceof BuiltInDataSource ) {
			Iterator<DataSourceConsumer> siter = sub.getDataSource().getConsumers().iterator();
			while( siter.hasNext() ) {
				CBActionElement actConsumer = (CBActionElement)siter.next();
				loc = stp.getSplitTestArgs().elementLocation(actConsumer);
				if( loc == "before" ) {
					elementBefore = true;
					break;
				}
			}
			if( !elementBefore ) {
				novar = true;
			}
		}
		
		// The substituter is redirected to a variable only when its data source itself lies
		// outside the split part.
		loc = stp.getSplitTestArgs().elementLocation(sub.getDataSource());
		if( loc != "in" && !novar) {
			createVarCreateChange(sub.getDataSource(), changes, varCreates);
			
			// Convert the substituter to use a CBVar
			CompositeChange chg = (CompositeChange)varCreates.get(sub.getDataSource());
			// Nested under the variable's create change so it runs after that variable exists.
			chg.add( new UseVariableChange( stp, sub) );
		}
		
		// Handle the case of a datapool harvester
		if( sub.getDataSource() instanceof DatapoolHarvester ||
				sub.getDataSource() instanceof BuiltInDataSource ) {

			collectDataSourceChanges( changes, sub.getDataSource(), sets, varCreates);
		}
	}

	/**
	 * One create change per data source: the first call adds it to the top-level list and records
	 * it in varCreates; later calls do nothing.
	 */
	private void createVarCreateChange(Object obj, ArrayList<Change> changes, HashMap varCreates ) {
		// Check for cached value
		if( varCreates.get((DataSource)obj) == null ) {

			// Get the name of the variable
			String varName = createVarName( (DataSource)obj );
	
			CompositeChange chg = new CreateVariableChange( stp, (DataSource)obj, varName );
			changes.add(chg);

			// Keep track of CreateVar changes on a per datasource basis
			varCreates.put( (DataSource)obj, chg );
		}
	}
	
	/**
	 * Requires that createVarCreateChange already ran for this data source, since the set change
	 * is nested under that composite; sets keeps it to one set change per data source.
	 */
	private void createSetVariableChange( Object obj, HashSet sets, HashMap varCreates ) {
		if( !sets.contains((DataSource)obj)) {
			CompositeChange chg = (CompositeChange)varCreates.get((DataSource)obj);
			chg.add(new SetVariableChange( stp, (DataSource)obj) );
			sets.add(obj);
		}
	}



}
