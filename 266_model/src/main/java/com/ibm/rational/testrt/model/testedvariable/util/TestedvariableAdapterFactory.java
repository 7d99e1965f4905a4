package com.ibm.rational.testrt.model.testedvariable.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpChecked;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpDico;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExp;
import com.ibm.rational.testrt.model.testedvariable.InitExpComplex;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpDico;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpMultiple;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoDump;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * @see com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage
 */
public class TestedvariableAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 */
	protected static TestedvariablePackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public TestedvariableAdapterFactory() {
		// The field is static and shared by all instances. Every instance assigns the same package
		// singleton, so repeating the assignment leaves the same value. Reading eINSTANCE here
		// also makes sure the package is initialised before isFactoryForType compares against it.
		if (modelPackage == null) {
			modelPackage = TestedvariablePackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * @return whether this factory is applicable for the type of the object.
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		// Identity comparison. The package object itself counts as a supported type, so callers
		// can ask for adapters by passing the package.
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// Only the exact package of the object's EClass counts. An object from another package
			// fails this test even if its class extends one of this package's classes.
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
			// An EObject from any other package is rejected, so another factory can claim it.
			return false;
		}
		// Anything that is not an EObject, including null, is not handled by this factory.
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected TestedvariableSwitch<Adapter> modelSwitch =
		new TestedvariableSwitch<Adapter>() {
			// Each case ignores its argument and simply forwards to the matching create method.
			// Overriding that method is therefore enough to adapt the class and, through the
			// fall-through to supertypes, every subclass that has no adapter of its own. The order
			// of these overrides has no effect; the switch decides which case is tried first.
			@Override
			public Adapter caseInitializeExpression(InitializeExpression object) {
				return createInitializeExpressionAdapter();
			}
			@Override
			public Adapter caseExpression(Expression object) {
				return createExpressionAdapter();
			}
			@Override
			public Adapter caseExpectedExpression(ExpectedExpression object) {
				return createExpectedExpressionAdapter();
			}
			@Override
			public Adapter caseInitExpComplex(InitExpComplex object) {
				return createInitExpComplexAdapter();
			}
			@Override
			public Adapter caseInitExpNative(InitExpNative object) {
				return createInitExpNativeAdapter();
			}
			@Override
			public Adapter caseInitExpSimple(InitExpSimple object) {
				return createInitExpSimpleAdapter();
			}
			@Override
			public Adapter caseInitExp(InitExp object) {
				return createInitExpAdapter();
			}
			@Override
			public Adapter caseInitExpNoInit(InitExpNoInit object) {
				return createInitExpNoInitAdapter();
			}
			@Override
			public Adapter caseInitExpForeach(InitExpForeach object) {
				return createInitExpForeachAdapter();
			}
			@Override
			public Adapter caseInitExpMultiple(InitExpMultiple object) {
				return createInitExpMultipleAdapter();
			}
			@Override
			public Adapter caseInitExpSerie(InitExpSerie object) {
				return createInitExpSerieAdapter();
			}
			@Override
			public Adapter caseInitExpSync(InitExpSync object) {
				return createInitExpSyncAdapter();
			}
			@Override
			public Adapter caseInitExpDico(InitExpDico object) {
				return createInitExpDicoAdapter();
			}
			@Override
			public Adapter caseTestedRange(TestedRange object) {
				return createTestedRangeAdapter();
			}
			@Override
			public Adapter caseEVComparator(EVComparator object) {
				return createEVComparatorAdapter();
			}
			@Override
			public Adapter caseEVExpNoCheck(EVExpNoCheck object) {
				return createEVExpNoCheckAdapter();
			}
			@Override
			public Adapter caseEVExpChecked(EVExpChecked object) {
				return createEVExpCheckedAdapter();
			}
			@Override
			public Adapter caseEVExpNative(EVExpNative object) {
				return createEVExpNativeAdapter();
			}
			@Override
			public Adapter caseEVExpInitExp(EVExpInitExp object) {
				return createEVExpInitExpAdapter();
			}
			@Override
			public Adapter caseEVExpMulti(EVExpMulti object) {
				return createEVExpMultiAdapter();
			}
			@Override
			public Adapter caseEVExpRange(EVExpRange object) {
				return createEVExpRangeAdapter();
			}
			@Override
			public Adapter caseEVExpSync(EVExpSync object) {
				return createEVExpSyncAdapter();
			}
			@Override
			public Adapter caseEVExpDico(EVExpDico object) {
				return createEVExpDicoAdapter();
			}
			@Override
			public Adapter caseInitNull(InitNull object) {
				return createInitNullAdapter();
			}
			@Override
			public Adapter caseEVExpNull(EVExpNull object) {
				return createEVExpNullAdapter();
			}
			@Override
			public Adapter caseInitExpToField(InitExpToField object) {
				return createInitExpToFieldAdapter();
			}
			@Override
			public Adapter caseEVExpToField(EVExpToField object) {
				return createEVExpToFieldAdapter();
			}
			@Override
			public Adapter caseInitExpOneField(InitExpOneField object) {
				return createInitExpOneFieldAdapter();
			}
			@Override
			public Adapter caseEvExpOneField(EvExpOneField object) {
				return createEvExpOneFieldAdapter();
			}
			@Override
			public Adapter caseInitExpDatapool(InitExpDatapool object) {
				return createInitExpDatapoolAdapter();
			}
			@Override
			public Adapter caseEVExpDatapool(EVExpDatapool object) {
				return createEVExpDatapoolAdapter();
			}
			@Override
			public Adapter caseInitExpDatapoolSync(InitExpDatapoolSync object) {
				return createInitExpDatapoolSyncAdapter();
			}
			@Override
			public Adapter caseEVExpDatapoolRange(EVExpDatapoolRange object) {
				return createEVExpDatapoolRangeAdapter();
			}
			@Override
			public Adapter caseInitExpConstructor(InitExpConstructor object) {
				return createInitExpConstructorAdapter();
			}
			@Override
			public Adapter caseConstructor(Constructor object) {
				return createConstructorAdapter();
			}
			@Override
			public Adapter caseInitExpNoDump(InitExpNoDump object) {
				return createInitExpNoDumpAdapter();
			}
			@Override
			public Adapter caseTestedVariable(TestedVariable object) {
				return createTestedVariableAdapter();
			}
			@Override
			public Adapter caseEObjectWithID(EObjectWithID object) {
				return createEObjectWithIDAdapter();
			}
			// Reached only when no case above returned a non-null adapter, including for objects
			// whose class has none of the listed types among its supertypes.
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		// The cast assumes every target is an EObject, so any other Notifier fails here with a
		// ClassCastException. The switch first calls the case for the target's own class. In the
		// EMF switch pattern, a null result falls through to the cases of its supertypes and
		// finally to defaultCase. Because every create method below returns null, this base
		// factory yields null for any target; a subclass supplies adapters by overriding only the
		// create methods it needs.
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitializeExpression <em>Initialize Expression</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitializeExpression
	 */
	public Adapter createInitializeExpressionAdapter() {
		// Returning null here means no adapter for this class. The switch then tries the supertype
		// cases of the target.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.Expression <em>Expression</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.Expression
	 */
	public Adapter createExpressionAdapter() {
		// Reached for objects whose more specific cases all returned null. An adapter returned
		// here therefore also serves those subclasses.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.ExpectedExpression <em>Expected Expression</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.ExpectedExpression
	 */
	public Adapter createExpectedExpressionAdapter() {
		// Same rule as the other create methods: null passes the decision on to the supertype
		// cases.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpComplex <em>Init Exp Complex</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpComplex
	 */
	public Adapter createInitExpComplexAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpNative <em>Init Exp Native</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpNative
	 */
	public Adapter createInitExpNativeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpSimple <em>Init Exp Simple</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpSimple
	 */
	public Adapter createInitExpSimpleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExp <em>Init Exp</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExp
	 */
	public Adapter createInitExpAdapter() {
		// Reached when a more specific initialisation case returned null. A non-null result here
		// ends the search for that target.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpNoInit <em>Init Exp No Init</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpNoInit
	 */
	public Adapter createInitExpNoInitAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpForeach <em>Init Exp Foreach</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpForeach
	 */
	public Adapter createInitExpForeachAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpMultiple <em>Init Exp Multiple</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpMultiple
	 */
	public Adapter createInitExpMultipleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpSerie <em>Init Exp Serie</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpSerie
	 */
	public Adapter createInitExpSerieAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpSync <em>Init Exp Sync</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpSync
	 */
	public Adapter createInitExpSyncAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpDico <em>Init Exp Dico</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpDico
	 */
	public Adapter createInitExpDicoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.TestedRange <em>Tested Range</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.TestedRange
	 */
	public Adapter createTestedRangeAdapter() {
		// Null leaves objects of this class to their supertype cases and then to the default case.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVComparator <em>EV Comparator</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVComparator
	 */
	public Adapter createEVComparatorAdapter() {
		// Null leaves objects of this class to their supertype cases and then to the default case.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck <em>EV Exp No Check</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck
	 */
	public Adapter createEVExpNoCheckAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpChecked <em>EV Exp Checked</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpChecked
	 */
	public Adapter createEVExpCheckedAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpNative <em>EV Exp Native</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpNative
	 */
	public Adapter createEVExpNativeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpInitExp <em>EV Exp Init Exp</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpInitExp
	 */
	public Adapter createEVExpInitExpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpMulti <em>EV Exp Multi</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpMulti
	 */
	public Adapter createEVExpMultiAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpRange <em>EV Exp Range</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpRange
	 */
	public Adapter createEVExpRangeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpSync <em>EV Exp Sync</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpSync
	 */
	public Adapter createEVExpSyncAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpDico <em>EV Exp Dico</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpDico
	 */
	public Adapter createEVExpDicoAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitNull <em>Init Null</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitNull
	 */
	public Adapter createInitNullAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpNull <em>EV Exp Null</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpNull
	 */
	public Adapter createEVExpNullAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpToField <em>Init Exp To Field</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpToField
	 */
	public Adapter createInitExpToFieldAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpToField <em>EV Exp To Field</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpToField
	 */
	public Adapter createEVExpToFieldAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpOneField <em>Init Exp One Field</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpOneField
	 */
	public Adapter createInitExpOneFieldAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EvExpOneField <em>Ev Exp One Field</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EvExpOneField
	 */
	public Adapter createEvExpOneFieldAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpDatapool <em>Init Exp Datapool</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpDatapool
	 */
	public Adapter createInitExpDatapoolAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpDatapool <em>EV Exp Datapool</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpDatapool
	 */
	public Adapter createEVExpDatapoolAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync <em>Init Exp Datapool Sync</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync
	 */
	public Adapter createInitExpDatapoolSyncAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange <em>EV Exp Datapool Range</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange
	 */
	public Adapter createEVExpDatapoolRangeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpConstructor <em>Init Exp Constructor</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpConstructor
	 */
	public Adapter createInitExpConstructorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.Constructor <em>Constructor</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.Constructor
	 */
	public Adapter createConstructorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.InitExpNoDump <em>Init Exp No Dump</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.InitExpNoDump
	 */
	public Adapter createInitExpNoDumpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testedvariable.TestedVariable <em>Tested Variable</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testedvariable.TestedVariable
	 */
	public Adapter createTestedVariableAdapter() {
		// Null leaves tested variables to their supertype cases, such as the EObject-with-ID case,
		// and then to the default case.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.EObjectWithID <em>EObject With ID</em>}'.
	 * This default implementation returns null.
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.EObjectWithID
	 */
	public Adapter createEObjectWithIDAdapter() {
		// This class lives in the parent model package, yet its case appears in this switch. It is
		// reached for classes of this package that extend it, after their own cases returned null.
		// An adapter returned here applies to all of them.
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * This default implementation returns null.
	 * @return the new adapter.
	 */
	public Adapter createEObjectAdapter() {
		// Last fallback for every target of this package. Returning null means createAdapter
		// produces no adapter at all unless some more specific create method is overridden.
		return null;
	}

} //TestedvariableAdapterFactory
