/*
 * Builds an EMF Wsdl model from a WSDL file read with WSDL4J. The file is parsed twice through
 * WsdlParser. The first pass, with MappingLoader, refills static maps that link keys to WSDL4J
 * objects: root and imported definitions, binding operations, and the ports of each SOAP binding.
 * The second pass, with WsdlLoader, creates Wsdl, WsdlBinding, WsdlOperation and WsdlPort objects,
 * and reads ports back from those maps. createWsdl runs the two passes in that order and checks
 * the progress monitor between steps.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.xsd.XSDSchema;
import org.w3c.dom.Element;

/**
 * Wsdl loader utility, that load wsdl content from wsdl definnition from Wsdl4j
 */
public final class WsdlLoaderUtil {
    
    private WsdlLoaderUtil() {
        super();
    }

    /**
     * Singleton instance of WsdlLoaderUtil
     */
    public static final WsdlLoaderUtil INSTANCE = new WsdlLoaderUtil();

    /**
     * Holds static maps from naming keys to WSDL4J objects, so EMF model objects can find their
     * WSDL4J counterparts. Every map is static, is shared by all callers and holds data from one
     * loadMaps run at a time, because each run clears everything first.
     */
    static final class WsdlModelToWsdl4JUtil {

        private WsdlModelToWsdl4JUtil() {
            super();
        }

        /**
         * Bind the EMF model with WSDL 4J model. These maps are reset before
         * the parsing.
         */
        public static void loadMaps(String filePath, Wsdl wsdl, IProgressMonitor m) {
            // The list check uses equals, and reset clears the list on every reload, so only the
            // Wsdl bound by the latest call is skipped.
            if (alreadyBound.contains(wsdl)) {
                return;
            }
            loadMaps(filePath, m);
            alreadyBound.add(wsdl);
        }

        /**
         * Clears all maps, then parses the file with a MappingLoader to fill them again; entries
         * for any other file that was loaded earlier are lost.
         */
        static void loadMaps(String fullPathWsdl, IProgressMonitor m) {

            reset();
            MappingLoader loader = new MappingLoader();
            try {
                WsdlParser.WSDL_PARSER.parse(fullPathWsdl, loader, m);
            } catch (Exception e) {
                LoggingUtil.INSTANCE.error(WsdlLoaderUtil.class, e);
            }

        }

        /**
         * Records, for each port of each service, the port under its binding's key, but only when
         * that binding is a SOAP binding. For example, ports P1 and P2 that share SOAP binding B
         * give B the list [P1, P2], while ports of a non-SOAP binding are not recorded.
         */
        static void parseServicesToExtractBindingAndEndpointsLink(Definition definition) {
            for (Iterator iter = definition.getServices().keySet().iterator(); iter.hasNext();) {
                QName name = (QName) iter.next();
                Service service = definition.getService(name);
                for (Iterator iterPort = service.getPorts().keySet().iterator(); iterPort.hasNext();) {
                    String portName = (String) iterPort.next();
                    Port port = service.getPort(portName);
                    if (ExtensibleElementUtil.isaSOAPBinding(port.getBinding().getExtensibilityElements())) {
                        putJavaxBindingToJavaxPort(port.getBinding(), port);
                    }
                }

            }
        }

        /**
         * Visitor for the first pass, which fills the maps and builds no model objects.
         */
        public static class MappingLoader implements WsdlParser.WsdlVisitor {

            /**
             * Root definition of the file, kept so that imported definitions can be filed under
             * its key; visitImportDefinition relies on visitDefinition having set it first.
             */
            private Definition root = null;

            public boolean visitDefinition(Definition def) {
                WsdlModelToWsdl4JUtil.putRootDefinition(def);
                root = def;
                parseServicesToExtractBindingAndEndpointsLink(def);
                return true;
            }

            public boolean visitBindingOperation(BindingOperation operation) {
                WsdlModelToWsdl4JUtil.putBindingOperation(operation);
                return true;
            }

            /**
             * Returns true only for SOAP bindings; the result is handed back to WsdlParser.
             */
            public boolean visitBinding(Binding binding) {
                return ExtensibleElementUtil.isaSOAPBinding(binding.getExtensibilityElements());
            }

            /**
             * Files the import under the root's key and also collects the ports of any services
             * declared in the imported definition.
             */
            public boolean visitImportDefinition(Definition def) {
                WsdlModelToWsdl4JUtil.appendImportedDefinitionToRootDefinition(root, def);
                parseServicesToExtractBindingAndEndpointsLink(def);
                return true;
            }

        }

        /**
         * Lookups by Wsdl find entries stored by Definition only when WSDLRESOLVER gives the same
         * key for both; visitDefinition gives the model the definition's key for this reason.
         */
        public static Definition getRootDefinitionByWSDL(Wsdl wsdl) {

            return WSDLTO_JAVAX_DEFINITIONMAP.get(NamingKeyUtils.WSDLRESOLVER.getKey(wsdl));
        }

        static void putRootDefinition(Definition def) {
            WSDLTO_JAVAX_DEFINITIONMAP.put(NamingKeyUtils.WSDLRESOLVER.getKey(def), def);
        }

        static void appendImportedDefinitionToRootDefinition(Definition def, Definition imported) {
            // initListMap makes sure the list exists, so the add that follows never meets a null
            // list.
            initListMap(WSDLTO_JAVAX_IMPORTEDDEFINITIONMAP, NamingKeyUtils.WSDLRESOLVER.getKey(def));
            WSDLTO_JAVAX_IMPORTEDDEFINITIONMAP.get(NamingKeyUtils.WSDLRESOLVER.getKey(def)).add(imported);
        }

        /**
         * Never returns null: an unknown key gets an empty list put in the map and yields an empty
         * array.
         */
        public static Definition[] getImportedDefinition(Wsdl wsdl) {
            initListMap(WSDLTO_JAVAX_IMPORTEDDEFINITIONMAP, NamingKeyUtils.WSDLRESOLVER.getKey(wsdl));
            return WSDLTO_JAVAX_IMPORTEDDEFINITIONMAP.get(NamingKeyUtils.WSDLRESOLVER.getKey(wsdl)).toArray(
                    new Definition[0]);

        }

        public static void appendXSDSchemaToRootDefinition(Definition def, XSDSchema[] schemas) {
            for (int index = 0; index < schemas.length; index++) {
                appendXSDSchemaToRootDefinition(def, schemas[index]);

            }
        }

        /**
         * Schemas collect in a list per definition key, so appending the same schema twice stores
         * it twice.
         */
        static void appendXSDSchemaToRootDefinition(Definition def, XSDSchema schema) {
            initListMap(WSDLTO_JAVAX_XSDSCHEMAMAP, NamingKeyUtils.WSDLRESOLVER.getKey(def));
            WSDLTO_JAVAX_XSDSCHEMAMAP.get(NamingKeyUtils.WSDLRESOLVER.getKey(def)).add(schema);

        }

        /**
         * Like getImportedDefinition, this returns an empty array rather than null when no schema
         * was appended.
         */
        public static XSDSchema[] getSchemas(Wsdl wsdl) {

            initListMap(WSDLTO_JAVAX_XSDSCHEMAMAP, NamingKeyUtils.WSDLRESOLVER.getKey(wsdl));
            return WSDLTO_JAVAX_XSDSCHEMAMAP.get(NamingKeyUtils.WSDLRESOLVER.getKey(wsdl)).toArray(new XSDSchema[0]);

        }

        /**
         * Adds an empty list only when the key is absent, so existing lists and their contents are
         * kept.
         */
        private static <T> void initListMap(Map<String, List<T>> map, String key) {
            if (map.get(key) == null) {
                map.put(key, new ArrayList<T>());
            }
        }

        public static BindingOperation getBindingOperation(WsdlOperation operation) {

            // Returns null when no binding operation with this operation's key was recorded in the
            // last loadMaps run.
            return OPERATIONTO_JAVAX_BINDINGOPERATION.get(NamingKeyUtils.OPERATIONRESOLVER.getKey(operation));
        }

        static void putBindingOperation(BindingOperation op) {

            // A later operation with the same key replaces the earlier one.
            OPERATIONTO_JAVAX_BINDINGOPERATION.put(NamingKeyUtils.OPERATIONRESOLVER.getKey(op), op);
        }

        /**
         * Adds the port to its binding's list, creating the list on first use; ports are kept in
         * the order they are found.
         */
        static void putJavaxBindingToJavaxPort(Binding binding, Port port) {
            List allExisting = JAVAX_BINDINGTO_JAVAX_PORT.get(NamingKeyUtils.JAVAXBINDINGRESOLVER.getKey(binding));
            if (allExisting == null) {
                List<Port> list = new ArrayList<Port>();
                list.add(port);
                JAVAX_BINDINGTO_JAVAX_PORT.put(NamingKeyUtils.JAVAXBINDINGRESOLVER.getKey(binding), list);
            } else {
                JAVAX_BINDINGTO_JAVAX_PORT.get(NamingKeyUtils.JAVAXBINDINGRESOLVER.getKey(binding)).add(port);
            }
        }

        /**
         * Returns an empty array rather than null when the binding has no recorded ports.
         */
        public static Port[] getPorts(Binding binding) {
            List<Port> allExisting = JAVAX_BINDINGTO_JAVAX_PORT.get(NamingKeyUtils.JAVAXBINDINGRESOLVER.getKey(binding));
            if (allExisting == null) {
                return new Port[0];
            }
            return allExisting.toArray(new Port[allExisting.size()]);
        }

        /**
         * Clears every map, alreadyBound included, so the next parse starts from empty state.
         */
        private static void reset() {
            WSDLTO_JAVAX_DEFINITIONMAP.clear();
            WSDLTO_JAVAX_IMPORTEDDEFINITIONMAP.clear();
            WSDLTO_JAVAX_XSDSCHEMAMAP.clear();
            OPERATIONTO_JAVAX_BINDINGOPERATION.clear();
            JAVAX_BINDINGTO_JAVAX_PORT.clear();
            alreadyBound.clear();

        }

        private static final Map<String, Definition> WSDLTO_JAVAX_DEFINITIONMAP = new HashMap<String, Definition>(
                10);

        private static final Map<String, List<Definition>> WSDLTO_JAVAX_IMPORTEDDEFINITIONMAP = new HashMap<String, List<Definition>>(
                10);

        private static final Map<String, List<XSDSchema>> WSDLTO_JAVAX_XSDSCHEMAMAP = new HashMap<String, List<XSDSchema>>(
                10);

        private static final Map<String, BindingOperation> OPERATIONTO_JAVAX_BINDINGOPERATION = new HashMap<String, BindingOperation>(
                50);

        private static final Map<String, List<Port>> JAVAX_BINDINGTO_JAVAX_PORT = new HashMap<String, List<Port>>(
                50);

        /**
         * Wsdl models whose maps are already loaded; loadMaps(String, Wsdl, IProgressMonitor) uses
         * it to skip a second parse.
         */
        private static final ArrayList<Wsdl> alreadyBound =  new ArrayList<Wsdl>(
                0);
    }

    /**
     * Loads the WSDL model from the given file.
     * @param filePath path of the WSDL file
     * @param m progress monitor, may be null
     * @return the loaded model, or null if the monitor was canceled
     * @throws Exception if the parsing fails
     */
    public static WsdlWithErrors createWsdl(String filePath, IProgressMonitor m) throws Exception {
        // Each pass is followed by a cancel check, so a canceled monitor yields null and never a
        // partial model.
        WsdlLoader loader = new WsdlLoader(filePath);
        if (m != null)
            if (m.isCanceled()) {
                return null;
            }
        // The maps must be filled before the second parse, because WsdlLoader reads ports from
        // them while it builds operations.
        WsdlModelToWsdl4JUtil.loadMaps(filePath, m);
        if (m != null)
            if (m.isCanceled()) {
                return null;
            }
        // Unlike the first pass, a failure here is not caught and propagates to the caller.
        WsdlParser.WSDL_PARSER.parse(filePath, loader, m);
        if (m != null)
            if (m.isCanceled()) {
                return null;
            }
        // Transport problems are gathered in the loader rather than thrown, so a model can come
        // back together with its errors.
        return new WsdlWithErrors(loader.geWsdl(), loader.exceptions);
    }

    /**
     * A loaded WSDL model with the problems met while loading it (each also logged).
     */
    public static final class WsdlWithErrors {

        /**
         * Null when the parser never visited a definition.
         */
        public final Wsdl wsdl;

        /**
         * The loader's own exception list, stored as is and not copied.
         */
        public final List<Exception> exceptions;

        WsdlWithErrors(Wsdl wsdl, List<Exception> exceptions) {
            this.wsdl = wsdl;
            this.exceptions = exceptions;
        }
    }

    /**
     * Visitor for the second pass, which builds the EMF model. Its fields carry state between
     * callbacks: visitDefinition creates the Wsdl, visitBinding sets the current binding, and
     * visitBindingOperation adds operations to that binding, so the callbacks must come in that
     * order.
     */
    private static class WsdlLoader implements WsdlParser.WsdlVisitor {

        public WsdlLoader(String wsdlPathURI) {
            this.wsdlPathURI = wsdlPathURI;
        }

        public Wsdl geWsdl() {
            return wsdl;
        }

        private Wsdl wsdl = null;

        private final List<Exception> exceptions = new ArrayList<Exception>();

        /**
         * EMF binding that receives operations; it stays unchanged when a non-SOAP binding is
         * visited.
         */
        private WsdlBinding currentBinding = null;

        /**
         * WSDL4J binding matching currentBinding, used as the key for looking up its ports.
         */
        private Binding currentJavaxBinding = null;

        /**
         * Definition used to resolve messages referenced by SOAP headers.
         */
        private Definition currentJavaxDefinition = null;

        private String wsdlPathURI = null;

        public boolean visitDefinition(Definition def) {

            // Each call replaces the model, so only the last definition visited is returned by
            // geWsdl.
            wsdl = createEmptyWsdl(def);
            wsdl.setWsdlInformationContainer(WsdlCreationUtil.createWsdlInformationContainer());
            // Schemas are loaded with the file path so that relative schema locations can be
            // resolved against it.
            XSDSchema[] all = SchemaLoaderUtil.loadXSDSchema(def, wsdlPathURI);
            wsdl.getWsdlInformationContainer().addSchemas(all);
            // The same key that MappingLoader used in the first pass, which links this model to
            // the maps.
            wsdl.setKey(NamingKeyUtils.WSDLRESOLVER.getKey(def));
            if (hasNotNull(def.getDocumentationElement())) {
                wsdl.setWsdlDocumentation(createWsdlDocumentation(def
                        .getDocumentationElement()));
            }
            currentJavaxDefinition = def;
            return true;
        }

        /**
         * Builds one WsdlOperation for a binding operation and fills in its documentation, key,
         * ports, SOAP properties and message parts.
         */
        public boolean visitBindingOperation(BindingOperation operation) {
            WsdlOperation wsdlOperation = WsdlCreationUtil.createWsdlOperation(operation
                    .getName());

            // The operation is added to its binding before the port step, which reads the
            // transport type through wsdlOperation.getWsdlBinding().
            currentBinding.getWsdlOperation().add(wsdlOperation);
            if (hasNotNull(operation.getDocumentationElement())) {
                wsdlOperation.setWsdlDocumentation(createWsdlDocumentation(operation.getDocumentationElement()));
            }
            wsdlOperation.setKey(NamingKeyUtils.OPERATIONRESOLVER.getKey(operation));
            // The ports come from the first pass's map, keyed by the WSDL4J binding last seen in
            // visitBinding.
            setTransportInformationFromPortsForOperation(wsdlOperation);
            setSOAPPartForTheOperation(wsdlOperation, operation);
            setInputAndOutputPartForTheOperation(wsdlOperation, operation);

            return true;
        }

        /**
         * Reads the first SOAPHeader and first SOAPBody of the binding input, then hands the
         * body's parts list on to the abstract operation's input message.
         */
        private void setInputParts(WsdlOperationInformation opInformation, BindingOperation operation) {
            if (operation == null || operation.getBindingInput() == null)
                return;
            // Only the first SOAPHeader is used; any further headers are ignored.
            SOAPHeader header = getExtensibleElement(operation.getBindingInput().getExtensibilityElements(), SOAPHeader.class);
            if (header != null) {
                setHeaderInfo(opInformation, header);
            }
            if (operation.getOperation() != null) {
                List parts = null;
                SOAPBody body = getExtensibleElement(operation.getBindingInput().getExtensibilityElements(), SOAPBody.class);
                if (body != null) {
                    parts = body.getParts();
                }
                // parts stays null when there is no SOAPBody, and getOrderedParts then returns
                // every part of the message in declaration order.
                setInputParts(opInformation, operation.getOperation(), parts);
            }
        }

        /**
         * Adds one WsdlPart per message part, in the order the body lists them, then reads
         * WS-Addressing attributes from the input.
         */
        private void setInputParts(WsdlOperationInformation opInformation, Operation operation, List partsList) {
            if (operation.getInput() == null || operation.getInput().getMessage() == null)
                return;
            for (Iterator iter = operation.getInput().getMessage().getOrderedParts(partsList).iterator(); iter.hasNext();) {
                Part part = (Part) iter.next();

                // A part typed by a type uses its type name, otherwise its element name; the first
                // argument below tells the two kinds apart by whether an element name is set.
                QName name = (part.getTypeName() == null) ? part.getElementName() : part.getTypeName();

                opInformation.getWsdlPart().add(
                        WsdlCreationUtil.createWsdlPart(part.getElementName() != null, name.getNamespaceURI(), name.getLocalPart(), part.getName()));
            }
                // This runs once per input message, whatever its number of parts.
                if (operation.getInput().getExtensionAttributes() != null) {
                    // Looks for an Action attribute, compared without regard to case, in any
                    // namespace matching the addressing pattern; the pattern lets any path segment
                    // stand between the host and "/addressing/wsdl".
                    for (Iterator iter2 = operation.getInput().getExtensionAttributes().keySet().iterator(); iter2.hasNext();) {
                        QName key = (QName) iter2.next();
                        // Stores only the local part of the action QName, under the
                        // WSADDRESSING_ACTIVATOR property.
                        if (key.getNamespaceURI() != null && key.getNamespaceURI().matches("http://www.w3.org/(.*)/addressing/wsdl")) {
                            if ("Action".equalsIgnoreCase(key.getLocalPart())) {
                                QName value = (QName) operation.getInput().getExtensionAttributes().get(key);
                                SimpleProperty prop = UtilsCreationUtil.createSimpleProperty("WSADDRESSING_ACTIVATOR",
                                        value.getLocalPart());
                                opInformation.getSimpleProperty().add(prop);
                            }
                        }
                    }
                }
        }

        /**
         * Resolves the header's message in the current definition and records the named part;
         * nothing is set when either the message or the part is not found.
         */
        private void setHeaderInfo(WsdlOperationInformation opInformation, SOAPHeader header) {
            Message message = currentJavaxDefinition.getMessage(header.getMessage());
            if (message != null) {
                Part part = message.getPart(header.getPart());
                if (part != null) {
                    QName name = (part.getTypeName() == null) ? part.getElementName() : part.getTypeName();
                    opInformation.setHeaderPart(WsdlCreationUtil.createWsdlPart(
                            part.getElementName() != null, name.getNamespaceURI(),
                            name.getLocalPart(), part.getName()));
                }
            }
        }

        /**
         * Returns the first element that is an instance of clazz, or null when there is none or
         * the list is empty.
         */
        private <T> T getExtensibleElement(List extensibilityElements, Class<T> clazz) {
            for (Iterator it = extensibilityElements.iterator(); it.hasNext();) {
                ExtensibilityElement elem = (ExtensibilityElement) it.next();
                if (clazz.isInstance(elem))
                    return clazz.cast(elem);
            }
            return null;
        }

        /**
         * Unlike setInputParts this does not check getBindingOutput for null; its caller only
         * calls it when a binding output exists.
         */
        private void setOutputParts(WsdlOperationInformation opInformation, BindingOperation operation) {
            if (operation == null)
                return;
            SOAPHeader header = getExtensibleElement(operation.getBindingOutput().getExtensibilityElements(), SOAPHeader.class);
            if (header != null) {
                setHeaderInfo(opInformation, header);
            }
            if (operation.getOperation() != null) {
                List parts = null;
                SOAPBody body = getExtensibleElement(operation.getBindingOutput().getExtensibilityElements(), SOAPBody.class);
                if (body != null) {
                    parts = body.getParts();
                }
                // As for input, a null parts list means that all parts of the output message are
                // used.
                setOuputParts(opInformation, operation.getOperation(), parts);
            }
        }

        private void setOuputParts(WsdlOperationInformation opInformation, Operation operation, List partsList) {
            if (operation.getOutput() == null || operation.getOutput().getMessage() == null)
                return;
            for (Iterator iter = operation.getOutput().getMessage().getOrderedParts(partsList).iterator(); iter.hasNext();) {
                Part part = (Part) iter.next();

                QName name = (part.getTypeName() == null) ? part.getElementName() : part.getTypeName();

                opInformation.getWsdlPart().add(
                        WsdlCreationUtil.createWsdlPart(part.getElementName() != null, name.getNamespaceURI(), name.getLocalPart(), part.getName()));
            }
        }

        /**
         * An input information object is always set, empty if there is no binding input, while
         * output information is set only when a binding output exists, so one-way operations have
         * no out side.
         */
        @SuppressWarnings("unchecked")
        private void setInputAndOutputPartForTheOperation(WsdlOperation wsdlOperation, BindingOperation operation) {
            // Set the input parts

            WsdlOperationInformation opInformationInput = WsdlCreationUtil.createOperationInformation();
            setInputParts(opInformationInput, operation);
            // Encoding properties are read from the binding input's extensibility elements only
            // when that input exists.
            if (operation.getBindingInput() != null) {
                loadOperationElement(operation.getBindingInput().getExtensibilityElements(), opInformationInput);
            }
            wsdlOperation.setIn(opInformationInput);

            // set the output parts
            if (operation.getBindingOutput() != null) {
                WsdlOperationInformation opInformation = WsdlCreationUtil.createOperationInformation();
                setOutputParts(opInformation, operation);
                loadOperationElement(operation.getBindingOutput().getExtensibilityElements(), opInformation);
                // Stores the binding output's name under MESSAGENAME.
                opInformation.getSimpleProperty().add(
                        UtilsCreationUtil.createSimpleProperty("MESSAGENAME", operation.getBindingOutput()
                                .getName()));
                wsdlOperation.setOut(opInformation);
            }
        }

        /**
         * The encoding style property is always added; the encoded namespace is added only with a
         * non-null style URI, and the body namespace only inside that case. Returns the same
         * object it was given.
         */
        @SuppressWarnings("unchecked")
        private WsdlOperationInformation loadOperationElement(List extensibilityElements,
                WsdlOperationInformation OpInformation) {
            OpInformation.getSimpleProperty().add(
                    UtilsCreationUtil.createSimpleProperty("WSDLOPERATIONPROPERTY_ENCODING_STYLE",
                            ExtensibleElementUtil.getSoapEncodingUsedTypeForOperation(extensibilityElements)));
            if (ExtensibleElementUtil.getSoapEncodingStyleURIForOperation(extensibilityElements) != null) {
                OpInformation.getSimpleProperty().add(
                        UtilsCreationUtil.createSimpleProperty("WSDLOPERATIONPROPERTY_ENCODED_NAMESPACE",
                                ExtensibleElementUtil.getSoapEncodingStyleURIForOperation(extensibilityElements)));
                if (ExtensibleElementUtil.getSoapBodyNameSpaceForOperation(extensibilityElements) != null) {
                    OpInformation.getSimpleProperty().add(
                            UtilsCreationUtil.createSimpleProperty("WSDLOPERATIONPROPERTY_NAMESPACE",
                                    ExtensibleElementUtil.getSoapBodyNameSpaceForOperation(extensibilityElements)));
                }
            }
            return OpInformation;
        }

        private void setSOAPPartForTheOperation(WsdlOperation wsdlOperation, BindingOperation operation) {
            String value = ExtensibleElementUtil.getSoapOperationStyle(operation.getExtensibilityElements());
            // "Unknown" is the value ExtensibleElementUtil gives when no style is found, and in
            // that case the property is left out.
            if (!"Unknown".equals(value)) {
                wsdlOperation.getSimpleProperty().add(
                        UtilsCreationUtil.createSimpleProperty("WSDLOPERATIONPROPERTY_STYLE_TYPE", value));
            }
            // Soap Action required
            wsdlOperation.getSimpleProperty().add(
                    UtilsCreationUtil.createSimpleProperty("WSDLOPERATIONPROPERTY_SOAP_ACTION_REQUIRED", String.valueOf(ExtensibleElementUtil
                            .isSOAPActionRequired(operation.getExtensibilityElements()))));
            // The SOAP action URI is stored only when it is neither null nor "Unknown", while the
            // required flag above is always stored as "true" or "false".
            String soapAction = ExtensibleElementUtil.getSoapOperationURI(operation.getExtensibilityElements());
            if (!(soapAction == null) && !"Unknown".equals(soapAction)){
                wsdlOperation.getSimpleProperty().add(
                        UtilsCreationUtil.createSimpleProperty("WSDLOPERATIONPROPERTY_SOAP_ACTION_URI", soapAction));
            }
        }

        /**
         * Adds one WsdlPort per port that uses the current binding. For the SOAP HTTP transport,
         * only the call URL is set; for any other transport, JMS settings are read instead.
         */
        private void setTransportInformationFromPortsForOperation(WsdlOperation wsdlOperation) {
            Port[] port = WsdlModelToWsdl4JUtil.getPorts(currentJavaxBinding);
            if (port != null) {
                for (int index = 0; index < port.length; index++) {
                    WsdlPort portY = WsdlCreationUtil.createWsdlPort(port[index].getName());
                    String url = ExtensibleElementUtil.getAdressURLStringValue(port[index].getExtensibilityElements());
                    // The transport type comes from the binding's properties and is the same for
                    // every port in this loop.
                    String transportType = UtilsSimpleProperty.getSimpleProperty(wsdlOperation.getWsdlBinding()
                            .getSimpleProperty(), "WSDLBINDINGPROPERTY_TRANSPORT_TYPE");
                    // With HTTP transport, a port whose address is "Unknown" gets no call URL.
                    if ("http://schemas.xmlsoap.org/soap/http".equals(transportType))
                           {
                        if (!"Unknown".equals(url)) {
                            portY.setWsdlCallUrl(url);
                        }
                    } else {
                        // JMS settings are parsed from the address string when one is known,
                        // otherwise from the port's extensibility elements.
                        try {
                            if (url != null && !"Unknown".equals(url)){
                                JMSPortUtil.loadJMSExtensionPart(url, portY);
                            } else {
                                JMSPortUtil.loadJMSExtensionPart(port[index].getExtensibilityElements(), portY);
                            }
                        } catch (Exception e) {
                            // The failure is wrapped, kept for WsdlWithErrors and logged, and the
                            // port is still added without its JMS settings.
                            Exception problem = new Exception(WSCONTMSG.WSDL_TRANSPORT_EXCEPTION, e);
                            exceptions.add(problem);
                            LoggingUtil.INSTANCE.error(WsdlLoaderUtil.class, problem);
                        }
                    }
                    wsdlOperation.getWsdlPort().add(portY);
                }
            }
        }

        /**
         * Creates a WsdlBinding from a SOAP binding's qualified name, type, transport and SOAP 1.2
         * flag, and makes it current for the operations that follow.
         */
        @SuppressWarnings("unchecked")
        public boolean visitBinding(Binding binding) {
            if (ExtensibleElementUtil.isaSOAPBinding(binding.getExtensibilityElements())) {

                WsdlBinding simpleBinding = WsdlCreationUtil.createWsdlBinding(NameSpaceUtil.getFullName(binding.getQName()),
                        ExtensibleElementUtil.extractWsdlBindingType(binding.getExtensibilityElements()),
                        ExtensibleElementUtil.extractWsdlbindingTransportType(binding.getExtensibilityElements()), ExtensibleElementUtil.isaSOAP12Binding(binding.getExtensibilityElements()));
                if (hasNotNull(binding.getDocumentationElement())) {
                    simpleBinding.setWsdlDocumentation(createWsdlDocumentation(binding.getDocumentationElement()));
                }
                wsdl.getWsdlBinding().add(simpleBinding);
                currentBinding = simpleBinding;
                currentJavaxBinding = binding;
                return true;
            }
            // Non-SOAP bindings produce no model object and leave currentBinding and
            // currentJavaxBinding as they were.
            return false;
        }

        /**
         * Imported definitions add nothing to the model in this pass; MappingLoader files them in
         * the first pass.
         */
        public boolean visitImportDefinition(Definition def) {
            return true;
        }

    }

    /**
     * Return true if the given wsdl model is supported, it means it has at least one port.
     * @param wsdl the given WSDL model
     * @return true if the wsdl model is supported, false otherwise
     */
    public static boolean isSupportedWsdl(Wsdl wsdl){

		// A null model, a null port array and an empty port array all count as unsupported.
		if(wsdl == null){
			return false;
		}

		Object[] all = EmfUtils.getWsdlPort(wsdl);
		if(all == null)
			return false;
		if(all.length > 0) 
            return true;
		else
            return false;
	}



    /**
     * A definition without a QName gives a model with an empty name; the target namespace, when
     * present, is stored as a property.
     */
    protected static Wsdl createEmptyWsdl(Definition definition) {
        Wsdl wsdl = WsdlCreationUtil.createWsdl(definition.getQName() != null ? definition.getQName()
                .getLocalPart() : "");
        addTargetNameSpace(wsdl,definition);
        return wsdl;
    }

    private static void addTargetNameSpace(Wsdl wsdl,Definition definition){
        if (definition.getTargetNamespace() != null)  {
            wsdl.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty("WSDLPROPERTY_TARGETNAMESPACE", definition.getTargetNamespace()));
        }
    }

    /**
     * The documentation text is taken from the DOM element by XmlUtil.
     */
    protected static WsdlDocumentation createWsdlDocumentation(Element elt) {
        return WsdlCreationUtil.createWsdlDocumentation(XmlUtil.getDocumentationValue(elt));
    }

    /**
     * Returns true exactly when o is not null.
     */
    protected static boolean hasNotNull(Object o) {
        if (o != null) {
            return true;
        }
        return false;
    }
}
