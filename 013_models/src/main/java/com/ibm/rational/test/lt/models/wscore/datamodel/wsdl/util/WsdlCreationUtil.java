/*
 * Static helpers that build wsdl model objects through WsdlFactory and set their basic attributes.
 * The static initializer calls WsdlPackageImpl.init() once when the class loads, so the package
 * and its factory are ready before any create method runs. Ports come fully assembled, with a
 * unique ID and input and output information, while the other objects carry only the values passed
 * in.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UniqueIDUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

public final class WsdlCreationUtil {

    static {
        WsdlPackageImpl.init();
    }

    /**
     * Not instantiable; all helpers are static.
     */
    private WsdlCreationUtil() {
    }

    public static Wsdl createWsdl( String name ) {
        Wsdl wsdl = WsdlFactory.eINSTANCE.createWsdl();
        wsdl.setName(name);
        return wsdl;
    }

    /**
     * The binding keeps its type, transport type and SOAP 1.2 flag as three simple properties in
     * that order; the flag is stored as the string true or false.
     */
    public static WsdlBinding createWsdlBinding( String name , String type , String transportType , boolean isSOAP12) {
        WsdlBinding binding = WsdlFactory.eINSTANCE.createWsdlBinding();
        binding.setName(name);
        binding.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty("WSDLBINDINGPROPERTY_TYPE", type)); //$NON-NLS-1$
        binding.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty("WSDLBINDINGPROPERTY_TRANSPORT_TYPE", transportType)); //$NON-NLS-1$
        binding.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty("Soap12Binding", String.valueOf(isSOAP12))); //$NON-NLS-1$
        return binding;
    }

    public static WsdlInformationContainer createWsdlInformationContainer() {
        WsdlInformationContainer container = WsdlFactory.eINSTANCE.createWsdlInformationContainer();
        return container;
    }

    public static WsdlDocumentation createWsdlDocumentation( String doc ) {
        WsdlDocumentation documentation = WsdlFactory.eINSTANCE.createWsdlDocumentation();
        documentation.setDocumentation(doc);
        return documentation;
    }

    public static WsdlOperation createWsdlOperation( String name ) {
        WsdlOperation operation = WsdlFactory.eINSTANCE.createWsdlOperation();
        operation.setName(name);
        return operation;
    }

    /**
     * The unique ID is computed from the new port itself. In and out each get their own port
     * information object, so changing one side does not affect the other.
     */
    public static WsdlPort createWsdlPort( String name ) {
        WsdlPort port = WsdlFactory.eINSTANCE.createWsdlPort();
        port.setName(name);
        port.setUniqueID(UniqueIDUtil.createUniqueID(port));
        port.setIn(createPortInformation());
        port.setOut(createPortInformation());
        return port;
    }
    
    /**
     * The prefix argument is stored as the namespace URI and name as the local part.
     */
    public static WsdlPart createWsdlPart(boolean isElement,String prefix,String name,String partName){
    	WsdlPart part=WsdlFactory.eINSTANCE.createWsdlPart();
    	part.setElement(isElement);
    	part.setNameSpaceURI(prefix);
    	part.setLocalPart(name);
    	part.setPartName(partName);
    	return part;    	
    }

    public static WsdlOperationInformation createOperationInformation(){
    	WsdlOperationInformation opi = WsdlFactory.eINSTANCE.createWsdlOperationInformation();
    	return opi;
    }

    public static WsdlPortInformation createPortInformation(){
    	WsdlPortInformation opi = WsdlFactory.eINSTANCE.createWsdlPortInformation();
    	// Every port information starts with this default security operation alias, which
    	// createWsdlPort relies on for both sides of a new port.
    	opi.setSecurityOperationAliasName("DEFAULTCONFIGURATION"); //$NON-NLS-1$
    	return opi;
    }

}
