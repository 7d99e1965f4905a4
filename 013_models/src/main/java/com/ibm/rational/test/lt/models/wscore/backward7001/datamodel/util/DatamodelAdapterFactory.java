/*
 * Creates EMF adapters for objects of the data model package by passing each target to a
 * DatamodelSwitch whose overridden cases each call one create method. Every create method returns
 * null, so by default no adapter is built, and a subclass decides which types get adapters by
 * overriding those methods. The switch cases also cover types imported from other packages, such
 * as RPTWebServiceConfiguration, WSDLStore and IElementReferencable. The package reference lives
 * in a static field that is set on the first construction and shared by all instances.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Message;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleSoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleWsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.WsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class DatamodelAdapterFactory extends AdapterFactoryImpl {
		/**
		 * Compared by identity in isFactoryForType; it is assigned only while still null, so every
		 * later instance keeps the first package reference.
		 */
		protected static DatamodelPackage modelPackage;

		
		public DatamodelAdapterFactory() {
			if (modelPackage == null) {
				modelPackage = DatamodelPackage.eINSTANCE;
			}
		}
		
		/**
		 * An object passes only when its EClass's package is this exact instance, so a class from
		 * any other package fails even if the switch has a case for one of its supertypes; null
		 * gives false.
		 */
		public boolean isFactoryForType(Object object) {
			if (object == modelPackage) {
				return true;
			}
			if (object instanceof EObject) {
				return ((EObject)object).eClass().getEPackage() == modelPackage;
			}
			return false;
		}
		
		/**
		 * Every override ignores the object passed in and forwards to its create method, so the
		 * create methods cannot inspect the target being adapted; defaultCase maps to
		 * createEObjectAdapter.
		 */
		protected DatamodelSwitch modelSwitch =
			new DatamodelSwitch() {
				public Object caseTreeElement(TreeElement object) {
					return createTreeElementAdapter();
				}
				public Object caseMessage(Message object) {
					return createMessageAdapter();
				}
				public Object caseMessageAnswer(MessageAnswer object) {
					return createMessageAnswerAdapter();
				}
				public Object caseXmlElement(XmlElement object) {
					return createXmlElementAdapter();
				}
				public Object caseEnvelope(Envelope object) {
					return createEnvelopeAdapter();
				}
				public Object caseMessageCall(MessageCall object) {
					return createMessageCallAdapter();
				}
				public Object caseBody(Body object) {
					return createBodyAdapter();
				}
				public Object caseWsdlLink(WsdlLink object) {
					return createWsdlLinkAdapter();
				}
				public Object caseSimpleWsdlLink(SimpleWsdlLink object) {
					return createSimpleWsdlLinkAdapter();
				}
				public Object caseRPTWebServiceConfiguration(RPTWebServiceConfiguration object) {
					return createRPTWebServiceConfigurationAdapter();
				}
				public Object caseISoapContainer(ISoapContainer object) {
					return createISoapContainerAdapter();
				}
				public Object caseISoapAnswer(ISoapAnswer object) {
					return createISoapAnswerAdapter();
				}
				public Object caseSimpleAnswer(SimpleAnswer object) {
					return createSimpleAnswerAdapter();
				}
				public Object caseSimpleSoapContainer(SimpleSoapContainer object) {
					return createSimpleSoapContainerAdapter();
				}
				public Object caseWSDLInformationContainer(WSDLInformationContainer object) {
					return createWSDLInformationContainerAdapter();
				}
				public Object caseWSDLStore(WSDLStore object) {
					return createWSDLStoreAdapter();
				}
				public Object caseIElementReferencable(IElementReferencable object) {
					return createIElementReferencableAdapter();
				}
				public Object defaultCase(EObject object) {
					return createEObjectAdapter();
				}
			};
			
		/**
		 * target must be an EObject, because it is cast before dispatch. The switch result is cast
		 * and returned as is, so a null from the switch becomes a null adapter.
		 */
		public Adapter createAdapter(Notifier target) {
			return (Adapter)modelSwitch.doSwitch((EObject)target);
		}

		/**
		 * Returns null here; a subclass overrides it to give TreeElement objects an adapter when
		 * the switch selects this case.
		 */
		public Adapter createTreeElementAdapter() {
			return null;
		}
	
		public Adapter createMessageAdapter() {
			return null;
		}
	
		public Adapter createMessageAnswerAdapter() {
			return null;
		}
	
		public Adapter createXmlElementAdapter() {
			return null;
		}
	
		public Adapter createEnvelopeAdapter() {
			return null;
		}
	
		public Adapter createMessageCallAdapter() {
			return null;
		}
	
		public Adapter createBodyAdapter() {
			return null;
		}
	
		public Adapter createWsdlLinkAdapter() {
			return null;
		}
	
		public Adapter createSimpleWsdlLinkAdapter() {
			return null;
		}
	
		/**
		 * Called for RPTWebServiceConfiguration, a type imported from the wider data model; null
		 * means this factory builds no adapter for it.
		 */
		public Adapter createRPTWebServiceConfigurationAdapter() {
			return null;
		}
	
		public Adapter createISoapContainerAdapter() {
			return null;
		}
	
		public Adapter createISoapAnswerAdapter() {
			return null;
		}
	
		public Adapter createSimpleAnswerAdapter() {
			return null;
		}
	
		public Adapter createSimpleSoapContainerAdapter() {
			return null;
		}
	
		public Adapter createWSDLInformationContainerAdapter() {
			return null;
		}
	
		public Adapter createWSDLStoreAdapter() {
			return null;
		}
	
		/**
		 * Called from caseIElementReferencable; returning null leaves such objects without an
		 * adapter unless a subclass overrides it.
		 */
		public Adapter createIElementReferencableAdapter() {
			return null;
		}
	
		/**
		 * Called from defaultCase; when the switch falls to that case, this method's null is what
		 * createAdapter returns.
		 */
		public Adapter createEObjectAdapter() {
			return null;
		}

}
