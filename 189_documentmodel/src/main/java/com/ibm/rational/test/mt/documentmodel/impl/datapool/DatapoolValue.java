/*
 * Saves and restores a Datapool through the persistence interfaces: persistOut writes its name,
 * id, description, variables, equivalence classes, default class index and two next-id counters,
 * and the two persistIn overloads rebuild it from positional or named input. The variable and
 * equivalence class Vectors are first put in the DatapoolVariables and DatapoolEquivClasses
 * holders. The nested DatapoolVariablesValue and DatapoolEquivClassesValue managers return those
 * holders' binary names from getClassName. They write one item per element and read every item
 * back by position. The positional reader depends on the write order in persistOut, so the two
 * must change together.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IAuxiliaryDataManager;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.ICompareValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IManageValueClass;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistIn;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistInNamed;
import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers.IPersistOut;

import java.util.Vector;

public class DatapoolValue implements IManageValueClass {
	/**
	 * The persisted type is Datapool, not this manager: getClassName reports this full name and
	 * getCanonicalName the short one.
	 */
	private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.Datapool";
	private static final String CANONICALNAME = "Datapool";
	private static final String NAME = "Name";
	private static final String ID = "Id";
	private static final String DESCRIPTION = "Description";
	private static final String VARIABLES = "Variables";
	private static final String EQUIV_CLASSES = "EquivalenceClasses";
	private static final String DEFAULT_EQUIV_CLASS = "DefaultEquivalenceClass";
	private static final String EQUIV_CLASS_NEXT_ID = "EquivalenceClassNextId";
	private static final String VARIABLE_NEXT_ID = "VariableNextId";
	
	/**
	 * Writes eight items in a fixed order; persistIn(IPersistIn) reads them back by index in this
	 * same order, and the named reader uses the item count to tell whether the last two are
	 * present.
	 */
	public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
		Datapool dp = (Datapool)theObject;
		persist.write(NAME, dp.getName(), true);
		persist.write(ID, dp.getId(), true);
		persist.write(DESCRIPTION, dp.getDescription(), true);
		
		// Wrapping the Vector gives it the type whose name DatapoolVariablesValue reports through
		// getClassName.
		DatapoolVariables dpvars = new DatapoolVariables(dp.getVariables());
		persist.write(VARIABLES, dpvars, true);

		DatapoolEquivClasses ecs = new DatapoolEquivClasses(dp.getEquivalenceClasses());
		persist.write(EQUIV_CLASSES, ecs, true);
		persist.write(DEFAULT_EQUIV_CLASS, dp.getDefaultEquivalenceClassIndex());
		
		persist.write(EQUIV_CLASS_NEXT_ID, dp.getEquivClassNextIndex());
		persist.write(VARIABLE_NEXT_ID, dp.getVariableNextIndex());
	}

	@SuppressWarnings("unchecked")
	public Object persistIn(IPersistIn persist, IAuxiliaryDataManager auxData) {
		// Each read advances i, so the position of every read must match the write order in
		// persistOut; a cast throws ClassCastException if the item at that position has another
		// type.
		int i = 0;
		String name = (String)persist.read(i++);
		String id = (String)persist.read(i++);
		String descr = (String)persist.read(i++);
		DatapoolVariables dpvariables = (DatapoolVariables)persist.read(i++);
		DatapoolEquivClasses ecs = (DatapoolEquivClasses)persist.read(i++);
		int defaultEc = persist.readInt(i++);
		int equivnextid = persist.readInt(i++);
		int varnextid   = persist.readInt(i++);
		// The Vectors are taken back out of the holders and passed on together with the three ints
		// read above.
		return new Datapool(name, id, descr, dpvariables.variables, ecs.ecs, defaultEc, equivnextid, varnextid);
	}
	
	@SuppressWarnings("unchecked")
    public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
		String name = (String)persist.read(NAME);
		String id = (String)persist.read(ID);
		String descr = (String)persist.read(DESCRIPTION);
		DatapoolVariables dpvariables = (DatapoolVariables)persist.read(VARIABLES);
		DatapoolEquivClasses ecs = (DatapoolEquivClasses)persist.read(EQUIV_CLASSES);
		int defaultEc = persist.readInt(DEFAULT_EQUIV_CLASS);
		// Older data has only six items and no next-id entries
		int nbrelements = persist.getItemCount();
		// Data written by persistOut has eight items, so both counters are read; with six items
		// each counter starts at 0.
		int equivnextid = (nbrelements > 6) ? persist.readInt(EQUIV_CLASS_NEXT_ID) : 0;
		int varnextid   = (nbrelements > 6) ? persist.readInt(VARIABLE_NEXT_ID) : 0;
		return new Datapool(name, id, descr, dpvariables.variables, ecs.ecs, defaultEc, equivnextid, varnextid);
    }
	
	public int compare(Object thisObject, Object referenceObject, ICompareValueClass delegator) {
		return 0;
	}

	public Object createValue(Object sourceToCopy) {
		return null;
	}

	public String getCanonicalName() {
		return CANONICALNAME;
	}

	public String getClassName() {
		return CLASSNAME;
	}
	
	/**
	 * Holder that gives a datapool's variable Vector a type of its own; it stores the given
	 * reference, not a copy.
	 */
	public static class DatapoolVariables {
		protected Vector variables = null;
		public DatapoolVariables(Vector v) {
			variables = v;
		}
	}
	
	/**
	 * Persists the values of the variables of the given datapool.
	 */
	public static class DatapoolVariablesValue implements IManageValueClass {
		/**
		 * Binary name of the nested DatapoolVariables class, with $ between the outer and inner
		 * class names.
		 */
		private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolValue$DatapoolVariables";
		private static final String CANONICALNAME = "DpVariables";
		private static final String VARIABLE = "Variable";
		
		@SuppressWarnings("unchecked")
		public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
			DatapoolVariables variables = (DatapoolVariables)theObject;
			Vector vars = variables.variables;
			// A null Vector writes no items, so it reads back as an empty Vector rather than null.
			int len = (vars != null) ? vars.size() : 0;
			for (int i=0; i<len; i++) {
				persist.write(VARIABLE, vars.elementAt(i));				
			}
		}

		@SuppressWarnings("unchecked")
		public Object persistIn(IPersistIn persist, IAuxiliaryDataManager auxData) {
			// Every item shares the key Variable, so elements are read by position from 0 to
			// getItemCount()-1, keeping their saved order.
			int len = persist.getItemCount();
			Vector vars = new Vector(len);
			for (int i=0; i<len; i++) {
				vars.addElement(persist.read(i));
			}
			return new DatapoolVariables(vars);
		}

		@SuppressWarnings("unchecked")
		public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
			// Named input is read by position as well, since all items carry the same key.
			return persistIn((IPersistIn)persist, auxData);
		}

		public int compare(Object thisObject, Object referenceObject, ICompareValueClass delegator) {
			return 0;
		}

		public Object createValue(Object sourceToCopy) {
			return null;
		}

		public String getCanonicalName() {
			return CANONICALNAME;
		}

		public String getClassName() {
			return CLASSNAME;	
		}
		
	}
	
	/**
	 * Holder for the equivalence class Vector, storing the given reference the same way
	 * DatapoolVariables does.
	 */
	public static class DatapoolEquivClasses {
		protected Vector ecs = null;
		
		public DatapoolEquivClasses(Vector e) {
			ecs = e;
		}
	}
	
	/**
	 * Persists the values of the Equivalence Classes of the given datapool.
	 */
	public static class DatapoolEquivClassesValue implements IManageValueClass {
		private static final String CLASSNAME = "com.ibm.rational.test.mt.documentmodel.impl.datapool.DatapoolValue$DatapoolEquivClasses";
		private static final String CANONICALNAME = "DpEquivalenceClasses";
		private static final String EQUIV_CLASS = "EquivalenceClass";
		
		@SuppressWarnings("unchecked")
		public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData) {
			DatapoolEquivClasses ecs = (DatapoolEquivClasses)theObject;
			Vector elements = ecs.ecs;
			// As with variables, a null Vector writes nothing and comes back as an empty Vector.
			int len = (elements != null) ? elements.size() : 0;
			for (int i=0; i<len; i++) {
				persist.write(EQUIV_CLASS, elements.elementAt(i));				
			}
		}

		@SuppressWarnings("unchecked")
		public Object persistIn(IPersistIn persist, IAuxiliaryDataManager auxData) {
			// The Vector is sized to the item count up front and filled in saved order.
			int len = persist.getItemCount();
			Vector ecs = new Vector(len);
			for (int i=0; i<len; i++) {
				ecs.addElement(persist.read(i));				
			}
			return new DatapoolEquivClasses(ecs);
		}

		@SuppressWarnings("unchecked")
		public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData) {
			return persistIn((IPersistIn)persist, auxData);
		}

		public int compare(Object thisObject, Object referenceObject, ICompareValueClass delegator) {
			return 0;
		}

		public Object createValue(Object sourceToCopy) {
			return null;
		}

		public String getCanonicalName() {
			return CANONICALNAME;
		}

		public String getClassName() {
			return CLASSNAME;
		}
	}
}
