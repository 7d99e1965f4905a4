package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _AddWorkbenchModel_QNAME 	= new QName(
                                                            "http://www.example.org/AgentExecution",
                                                            "AddWorkbenchModel");
    private final static QName _WorkRequestModel_QNAME 		= new QName(
                                                            "http://www.example.org/AgentExecution",
                                                            "WorkRequestModel");
    private final static QName _RemoveWorkbenchModel_QNAME 	= new QName(
                                                            "http://www.example.org/AgentExecution",
                                                            "RemoveWorkbenchModel");
    private final static QName _AgentExecSecureModel_QNAME 	= new QName(
                                                            "http://www.example.org/AgentExecution",
                                                            "AgentExecSecureModel");
    private final static QName _AgentExecInfoModel_QNAME 	= new QName(
                                                            "http://www.example.org/AgentExecution",
                                                            "AgentExecInfoModel");

    /**
     * Create a new ObjectFactory that can be used to create 
     * new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AgentExecInfoModel}
     * 
     */
    public AgentExecInfoModel createAgentExecInfoModel() {
        // Plain constructor; String fields start null, booleans false and ints 0.
        return new AgentExecInfoModel();
    }

    /**
     * Create an instance of {@link WorkRequestModel}
     * 
     */
    public WorkRequestModel createWorkRequestModel() {
        return new WorkRequestModel();
    }

    /**
     * Create an instance of {@link AddWorkbenchModel}
     * 
     */
    public AddWorkbenchModel createAddWorkbenchModel() {
        return new AddWorkbenchModel();
    }

    /**
    * Create an instance of {@link AgentExecSecureModel} 
    * 
    */
    public AgentExecSecureModel createAgentExecSecureModel() {
        return new AgentExecSecureModel();
    }

    /**
     * Create an instance of {@link RemoveWorkbenchModel}
     * 
     */
    public RemoveWorkbenchModel createRemoveWorkbenchModel() {
        return new RemoveWorkbenchModel();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AddWorkbenchModel }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.example.org/AgentExecution", name = "AddWorkbenchModel")
    public JAXBElement<AddWorkbenchModel> createAddWorkbenchModel(AddWorkbenchModel value) {
        // The model classes carry @XmlType but no @XmlRootElement, so they can be marshalled as a
        // root only inside this wrapper. The null scope makes the element global.
        return new JAXBElement<AddWorkbenchModel>(_AddWorkbenchModel_QNAME, AddWorkbenchModel.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link WorkRequestModel }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.example.org/AgentExecution", name = "WorkRequestModel")
    public JAXBElement<WorkRequestModel> createWorkRequestModel(WorkRequestModel value) {
        return new JAXBElement<WorkRequestModel>(_WorkRequestModel_QNAME, WorkRequestModel.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RemoveWorkbenchModel }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.example.org/AgentExecution", name = "RemoveWorkbenchModel")
    public JAXBElement<RemoveWorkbenchModel> createRemoveWorkbenchModel(RemoveWorkbenchModel value) {
        return new JAXBElement<RemoveWorkbenchModel>(_RemoveWorkbenchModel_QNAME,
                RemoveWorkbenchModel.class, null, value);
    }

    /**
    * Create an instance of {@link JAXBElement }{@code <}{@link AgentExecSecureModel }{@code >}
    * 
    */
    @XmlElementDecl(namespace = "http://www.example.org/AgentExecution", name = "AgentExecSecureModel")
    public JAXBElement<AgentExecSecureModel> createAgentExecSecureModel(AgentExecSecureModel value) {
        return new JAXBElement<AgentExecSecureModel>(_AgentExecSecureModel_QNAME,
                AgentExecSecureModel.class, null, value);
    }

    /**
    * Create an instance of {@link JAXBElement }{@code <}{@link AgentExecInfoModel }{@code >}
    * 
    */
    @XmlElementDecl(namespace = "http://www.example.org/AgentExecution", name = "AgentExecInfoModel")
    public JAXBElement<AgentExecInfoModel> createAgentExecInfoModel(AgentExecInfoModel value) {
        return new JAXBElement<AgentExecInfoModel>(_AgentExecInfoModel_QNAME,
                AgentExecInfoModel.class, null, value);
    }
}
