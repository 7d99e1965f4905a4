package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessage;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSSimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Adapter Factory for wscore datamodel
 * @generated
 */
public class DatamodelAdapterFactory extends AdapterFactoryImpl{


	/**
	 * Create the DatamodelAdapterFactory.
	 * @generated
	 */
	public DatamodelAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = DatamodelPackage.eINSTANCE;
		}
	}
	   
	/**
	 * The Model Package.
	 * @generated 
	 */
	protected static DatamodelPackage modelPackage;

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc --> This implementation returns <code>true</code> if the object is
	 * either the model's package or is an instance object of the model. <!--
	 * end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if(((EObject)object).eClass().getEPackage() == modelPackage){
				return true;
			}
			return false;
		}
		return false;
	}
	   
	/**
	 * The Model switch.
	 * @generated
	 */
	protected DatamodelSwitch modelSwitch = new DatamodelSwitch() {

		@Override
		public Object caseTreeElement(TreeElement object) {
			return DatamodelAdapterFactory.this.createTreeElementAdapter();
		}
		
		@Override
		public Object caseWSMessage(WSMessage object) {
			return DatamodelAdapterFactory.this.createWSMessageAdapter();
		}
		
		@Override
		public Object caseWSMessageAnswer(WSMessageAnswer object) {
			return DatamodelAdapterFactory.this.createWSMessageAnswerAdapter();
		}
		
		@Override
		public Object caseXmlElement(XmlElement object) {
			return DatamodelAdapterFactory.this.createXmlElementAdapter();
		}
		
		@Override
		public Object caseWSMessageCall(WSMessageCall object) {
			return DatamodelAdapterFactory.this.createWSMessageCallAdapter();
		}
		
		@Override
		public Object caseRPTWebServiceConfiguration(RPTWebServiceConfiguration object) {
			return DatamodelAdapterFactory.this.createRPTWebServiceConfigurationAdapter();
		}
		
		@Override
		public Object caseISoapContainer(ISoapContainer object) {
			return DatamodelAdapterFactory.this.createISoapContainerAdapter();
		}
		
		@Override
		public Object caseWSSimpleAnswer(WSSimpleAnswer object) {
			return DatamodelAdapterFactory.this.createWSSimpleAnswerAdapter();
		}
		
		@Override
		public Object caseWSDLInformationContainer(WSDLInformationContainer object) {
			return DatamodelAdapterFactory.this.createWSDLInformationContainerAdapter();
		}
		
		@Override
		public Object caseWSDLStore(WSDLStore object) {
			return DatamodelAdapterFactory.this.createWSDLStoreAdapter();
		}
		
		@Override
		public Object caseIXmlContainer(IXmlContainer object) {
			return DatamodelAdapterFactory.this.createIXmlContainerAdapter();
		}
		
		@Override
		public Object caseIXmlAnswer(IXmlAnswer object) {
			return DatamodelAdapterFactory.this.createIXmlAnswerAdapter();
		}
		
		@Override
		public Object caseIXmlCall(IXmlCall object) {
			return DatamodelAdapterFactory.this.createIXmlCallAdapter();
		}
		
		@Override
		public Object caseXmlCall(XmlCall object) {
			return DatamodelAdapterFactory.this.createXmlCallAdapter();
		}
		
		@Override
		public Object caseXmlContainer(XmlContainer object) {
			return DatamodelAdapterFactory.this.createXmlContainerAdapter();
		}
		
		@Override
		public Object caseXmlAnswer(XmlAnswer object) {
			return DatamodelAdapterFactory.this.createXmlAnswerAdapter();
		}
		
		@Override
		public Object caseIAttachmentContainer(IAttachmentContainer object) {
			return DatamodelAdapterFactory.this.createIAttachmentContainerAdapter();
		}
		
		@Override
		public Object caseTextNodeElement(TextNodeElement object) {
			return DatamodelAdapterFactory.this.createTextNodeElementAdapter();
		}
		
		@Override
		public Object caseIRegularExpression(IRegularExpression object) {
			return DatamodelAdapterFactory.this.createIRegularExpressionAdapter();
		}
		
		@Override
		public Object caseWsdlWebServiceInformation(WsdlWebServiceInformation object) {
			return DatamodelAdapterFactory.this.createWsdlWebServiceInformationAdapter();
		}
		
		@Override
		public Object caseXmlWebServiceInformation(XmlWebServiceInformation object) {
			return DatamodelAdapterFactory.this.createXmlWebServiceInformationAdapter();
		}
		
		@Override
		public Object caseIMessageKindInformation(IMessageKindInformation object) {
			return DatamodelAdapterFactory.this.createIMessageKindInformationAdapter();
		}
		
		@Override
		public Object caseMessageKind(MessageKind object) {
			return DatamodelAdapterFactory.this.createMessageKindAdapter();
		}
		
		@Override
		public Object caseIElementReferencable(IElementReferencable object) {
			return DatamodelAdapterFactory.this.createIElementReferencableAdapter();
		}
		
		@Override
		public Object defaultCase(EObject object) {
			return DatamodelAdapterFactory.this.createEObjectAdapter();
		}
	};
	
	/**
	 * Create an adapter from the Switch.
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return (Adapter) modelSwitch.doSwitch((EObject)target);
	}

	/**
	 * Creates an adapter for a {@link TreeElement}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createTreeElementAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link WSMessage}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createWSMessageAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link WSMessageAnswer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createWSMessageAnswerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link XmlElement}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createXmlElementAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link WSMessageCall}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createWSMessageCallAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link RPTWebServiceConfiguration}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createRPTWebServiceConfigurationAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link ISoapContainer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createISoapContainerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link WSSimpleAnswer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createWSSimpleAnswerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link WSDLInformationContainer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createWSDLInformationContainerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link WSDLStore}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createWSDLStoreAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link IXmlContainer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createIXmlContainerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link IXmlAnswer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createIXmlAnswerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link IXmlCall}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createIXmlCallAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link XmlCall}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createXmlCallAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link XmlContainer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createXmlContainerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link XmlAnswer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createXmlAnswerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link IAttachmentContainer}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createIAttachmentContainerAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link TextNodeElement}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createTextNodeElementAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link IRegularExpression}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createIRegularExpressionAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link WsdlWebServiceInformation}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createWsdlWebServiceInformationAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link XmlWebServiceInformation}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createXmlWebServiceInformationAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link IMessageKindInformation}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createIMessageKindInformationAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link MessageKind}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createMessageKindAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for a {@link IElementReferencable}.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createIElementReferencableAdapter() {
		return null;
	}
	
	/**
	 * Creates an adapter for the default case.
	 *
	 * @generated
	 * @return the adapter; this default implementation returns <code>null</code>.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}
}
