/*
 * Builds EMF adapters for objects of the TN3270 model by passing each target through a ModelSwitch
 * to a createXXX hook named after the model type or one of its supertypes, including socket, LT
 * and CB behaviour types. isFactoryForType limits the factory to the package object and to objects
 * whose EClass lies in that package, and createAdapter hands the target to the switch. Every hook
 * returns null here, so a subclass gets real adapters by overriding the hooks for the types it
 * cares about. The package reference is a static field set by the first constructor call and
 * shared by all instances.
 */
package com.ibm.rational.test.lt.tn3270.core.model.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CBInternational;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ConnectedAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270TesterAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the 
 * model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * A model switch delegates the call of {@link #createAdapter(Notifier)} to the corresponding
 * <code>createXXX</code> method.
 */
public class ModelAdapterFactory extends AdapterFactoryImpl {

	/**
	 * Shared by every instance; it is assigned once, on the first construction, and is the
	 * identity that isFactoryForType compares against.
	 */
	static protected ModelPackage modelPackage;

	public ModelAdapterFactory() {
		// Only the first constructor call assigns it; later instances reuse the same reference.
		if (modelPackage == null) {
			modelPackage = ModelPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this factory is applicable for the type of the object.
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		// Identity test: the requested type matches only when it is this exact package instance.
		if (object == modelPackage) {
			return true;
		}
		// For model objects the test is the EClass's own package, so an EObject whose class
		// belongs to another EPackage gives false even if it implements a type that has a case in
		// the switch; any other object, including null, falls through to false.
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates the call of {@link #createAdapter(Notifier)} to the corresponding
	 * <code>createXXX</code> method.
	 */
	protected ModelSwitch<Adapter> modelSwitch =	new ModelSwitch<Adapter>() {

				// The switch offers the target's own class first, then its supertypes in turn,
				// moving on while a case returns null; each case here only forwards to its hook,
				// so what an object gets depends on which hooks a subclass overrides.
				@Override
				public Adapter caseTn3270Connect(Tn3270Connect object) {
					return createTn3270ConnectAdapter();
				}

				@Override
				public Adapter caseTn3270Screen(Tn3270Screen object) {
					return createTn3270ScreenAdapter();
				}

				@Override
				public Adapter caseTn3270UserAction(Tn3270UserAction object) {
					return createTn3270UserActionAdapter();
				}

				@Override
				public Adapter caseTn3270AbstractVP(Tn3270AbstractVP object) {
					return createTn3270AbstractVPAdapter();
				}

				@Override
				public Adapter caseTn3270Close(Tn3270Close object) {
					return createTn3270CloseAdapter();
				}

				@Override
				public Adapter caseTn3270ContentVP(Tn3270ContentVP object) {
					return createTn3270ContentVPAdapter();
				}

				@Override
				public Adapter caseTn3270TesterAction(Tn3270TesterAction object) {
					return createTn3270TesterActionAdapter();
				}

				@Override
				public Adapter caseTn3270DataStreamContent(Tn3270DataStreamContent object) {
					return createTn3270DataStreamContentAdapter();
				}

				@Override
				public Adapter caseTn3270ConnectedAction(Tn3270ConnectedAction object) {
					return createTn3270ConnectedActionAdapter();
				}

				@Override
				public Adapter caseTn3270CustomVP(Tn3270CustomVP object) {
					return createTn3270CustomVPAdapter();
				}

				@Override
				public Adapter caseTn3270CorrelationHarvester(Tn3270CorrelationHarvester object) {
					return createTn3270CorrelationHarvesterAdapter();
				}

				@Override
				public Adapter caseTn3270Substituter(Tn3270Substituter object) {
					return createTn3270SubstituterAdapter();
				}

				// Cases from here on are for supertypes declared in other packages (LT, CB data,
				// socket and CB behaviour models); they let a TN3270 object be adapted through a
				// type it inherits.
				@Override
				public Adapter caseLTBlock(LTBlock object) {
					return createLTBlockAdapter();
				}

				@Override
				public Adapter caseLTElementModifier(LTElementModifier object) {
					return createLTElementModifierAdapter();
				}

				@Override
				public Adapter caseLTInternational(LTInternational object) {
					return createLTInternationalAdapter();
				}

				@Override
				public Adapter caseCBAttribute(CBAttribute object) {
					return createCBAttributeAdapter();
				}

				@Override
				public Adapter caseDataCorrelation(DataCorrelation object) {
					return createDataCorrelationAdapter();
				}

				@Override
				public Adapter caseSubstituterHost(SubstituterHost object) {
					return createSubstituterHostAdapter();
				}

				@Override
				public Adapter caseDataSourceHost(DataSourceHost object) {
					return createDataSourceHostAdapter();
				}

				// Socket-model cases: a hook overridden for one of these serves every TN3270 type
				// that inherits the matching socket type, unless a more specific hook answers
				// first.
				@Override
				public Adapter caseSckTestElement(SckTestElement object) {
					return createSckTestElementAdapter();
				}

				@Override
				public Adapter caseSckTesterAction(SckTesterAction object) {
					return createSckTesterActionAdapter();
				}

				@Override
				public Adapter caseSckEncodingProvider(SckEncodingProvider object) {
					return createSckEncodingProviderAdapter();
				}

				@Override
				public Adapter caseSckConnect(SckConnect object) {
					return createSckConnectAdapter();
				}

				@Override
				public Adapter caseSckConnectedAction(SckConnectedAction object) {
					return createSckConnectedActionAdapter();
				}

				@Override
				public Adapter caseCBElementHost(CBElementHost object) {
					return createCBElementHostAdapter();
				}

				@Override
				public Adapter caseCBSyncPointHost(CBSyncPointHost object) {
					return createCBSyncPointHostAdapter();
				}

				@Override
				public Adapter caseSckAbstractVP(SckAbstractVP object) {
					return createSckAbstractVPAdapter();
				}

				@Override
				public Adapter caseCBNamedElement(CBNamedElement object) {
					return createCBNamedElementAdapter();
				}

				@Override
				public Adapter caseCBCloneable(CBCloneable object) {
					return createCBCloneableAdapter();
				}

				@Override
				public Adapter caseCBActionElement(CBActionElement object) {
					return createCBActionElementAdapter();
				}

				@Override
				public Adapter caseCBEdit(CBEdit object) {
					return createCBEditAdapter();
				}

				@Override
				public Adapter caseCBBlockElement(CBBlockElement object) {
					return createCBBlockElementAdapter();
				}

				@Override
				public Adapter caseCBErrorHost(CBErrorHost object) {
					return createCBErrorHostAdapter();
				}

				@Override
				public Adapter caseCBBlock(CBBlock object) {
					return createCBBlockAdapter();
				}

				@Override
				public Adapter caseDataSource(DataSource object) {
					return createDataSourceAdapter();
				}

				@Override
				public Adapter caseCBElementModifier(CBElementModifier object) {
					return createCBElementModifierAdapter();
				}

				@Override
				public Adapter caseCBInternational(CBInternational object) {
					return createCBInternationalAdapter();
				}

				@Override
				public Adapter caseCoreHarvester(CoreHarvester object) {
					return createCoreHarvesterAdapter();
				}

				@Override
				public Adapter caseDataSourceConsumer(DataSourceConsumer object) {
					return createDataSourceConsumerAdapter();
				}

				@Override
				public Adapter caseSubstituter(Substituter object) {
					return createSubstituterAdapter();
				}

				// Fallback once no case gives an adapter; with all hooks as they stand, every
				// target ends here and still gets null.
				@Override
				public Adapter defaultCase(EObject object) {
					return createEObjectAdapter();
				}
			};

	/**
	 * Calls the createXXX method of the model which can create the right class.
	 * If ever there are no createXXX for the class of the given object, the adapter returned is null. 
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		// Targets must be EObjects, since any other Notifier fails the cast with
		// ClassCastException; a null result means no adapter is attached for that target.
		return modelSwitch.doSwitch((EObject)target);
	}

	/**
	 * Creates an adapter for the <b>Connect</b>.
	 */
	public Adapter createTn3270ConnectAdapter() {
		// Returns null, so the base factory makes no connect adapter; a subclass overrides this to
		// supply one.
		return null;
	}

	/**
	 * Creates an adapter for the <b>Screen</b>.
	 */
	public Adapter createTn3270ScreenAdapter() {
		// Null here as well; a screen then falls back to its supertype hooks in the switch.
		return null;
	}

	/**
	 * Creates an adapter for the <b>User Action</b>.
	 */
	public Adapter createTn3270UserActionAdapter() {
		// Same null default for user actions, which are then offered to the hooks of their
		// supertypes.
		return null;
	}

	/**
	 * Each one-line hook below returns null; a subclass overrides only the ones it needs, and the
	 * first non-null hook reached in the switch's order decides the adapter.
	 */
	public Adapter createTn3270AbstractVPAdapter() {	return null;	}

	public Adapter createTn3270CloseAdapter() {	return null;	}

	public Adapter createTn3270ContentVPAdapter() {	return null;	}

	public Adapter createTn3270TesterActionAdapter() {	return null;	}

	public Adapter createTn3270DataStreamContentAdapter() {	return null;	}

	public Adapter createTn3270ConnectedActionAdapter() {	return null;	}

	public Adapter createTn3270CustomVPAdapter() {	return null;	}

	public Adapter createTn3270CorrelationHarvesterAdapter() {	return null;	}

	public Adapter createTn3270SubstituterAdapter() {	return null;	}

	/**
	 * Its case comes later in the switch than this declaration; the order of hooks in the class
	 * has no effect on dispatch.
	 */
	public Adapter createCBBlockAdapter() {	return null;	}

	public Adapter createLTBlockAdapter() {	return null;	}

	public Adapter createLTElementModifierAdapter() {	return null;	}

	public Adapter createLTInternationalAdapter() {	return null;	}

	public Adapter createCBAttributeAdapter() {	return null;	}

	public Adapter createDataCorrelationAdapter() {	return null;	}

	public Adapter createSubstituterHostAdapter() {	return null;	}

	public Adapter createDataSourceHostAdapter() {	return null;	}

	/**
	 * Hooks for the socket-model supertypes; overriding one affects every TN3270 type that
	 * inherits that socket type.
	 */
	public Adapter createSckTestElementAdapter() {	return null;	}

	public Adapter createSckTesterActionAdapter() {	return null;	}

	public Adapter createSckEncodingProviderAdapter() {	return null;	}

	public Adapter createSckConnectAdapter() {	return null;	}

	public Adapter createSckConnectedActionAdapter() {	return null;	}

	public Adapter createCBElementHostAdapter() {	return null;	}

	public Adapter createCBSyncPointHostAdapter() {	return null;	}

	public Adapter createSckAbstractVPAdapter() {	return null;	}

	public Adapter createCBNamedElementAdapter() {	return null;	}

	public Adapter createCBCloneableAdapter() {	return null;	}

	public Adapter createCBActionElementAdapter() {	return null;	}

	public Adapter createCBEditAdapter() {	return null;	}

	public Adapter createCBBlockElementAdapter() {	return null;	}

	public Adapter createCBErrorHostAdapter() {	return null;	}

	public Adapter createDataSourceAdapter() {	return null;	}

	public Adapter createCBElementModifierAdapter() {	return null;	}

	public Adapter createCBInternationalAdapter() {	return null;	}

	public Adapter createCoreHarvesterAdapter() {	return null;	}

	public Adapter createDataSourceConsumerAdapter() {	return null;	}

	public Adapter createSubstituterAdapter() {	return null;	}

	/**
	 * Hook behind defaultCase; overriding it gives an adapter to any target that no more specific
	 * hook serves.
	 */
	public Adapter createEObjectAdapter() {	return null; }
}
