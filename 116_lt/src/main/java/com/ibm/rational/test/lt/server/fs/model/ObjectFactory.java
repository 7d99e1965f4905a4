package com.ibm.rational.test.lt.server.fs.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the generated package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All elements share one namespace, and element names differ from their types. AsyncTransfer
     * wraps BatchUploadRequest, TransferUpdateProgress wraps TransferProgress, UploadResponse
     * wraps CreateTransferResponse, UploadRequest wraps CreateTransferRequest, TransferManifest
     * wraps TransferContainer, and TransferUpdateStats wraps TransferOverallResults.
     */
    private final static QName _AsyncTransfer_QNAME = new QName("com.ibm.rational.test.lt.server.fs.common", "AsyncTransfer");
    private final static QName _TransferUpdateProgress_QNAME = new QName("com.ibm.rational.test.lt.server.fs.common", "TransferUpdateProgress");
    private final static QName _UploadResponse_QNAME = new QName("com.ibm.rational.test.lt.server.fs.common", "UploadResponse");
    private final static QName _UploadRequest_QNAME = new QName("com.ibm.rational.test.lt.server.fs.common", "UploadRequest");
    private final static QName _TransferManifest_QNAME = new QName("com.ibm.rational.test.lt.server.fs.common", "TransferManifest");
    private final static QName _TransferUpdateStats_QNAME = new QName("com.ibm.rational.test.lt.server.fs.common", "TransferUpdateStats");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.rational.test.lt.server.fs.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BatchUploadRequest }
     * 
     */
    public BatchUploadRequest createBatchUploadRequest() {
        // Each plain create method returns a new empty instance. JAXB also uses this class as the
        // registry for the package's types.
        return new BatchUploadRequest();
    }

    /**
     * Create an instance of {@link TransferProgress }
     * 
     */
    public TransferProgress createTransferProgress() {
        return new TransferProgress();
    }

    /**
     * Create an instance of {@link ErrorType }
     * 
     */
    public ErrorType createErrorType() {
        return new ErrorType();
    }

    /**
     * Create an instance of {@link TransferOverallResults }
     * 
     */
    public TransferOverallResults createTransferOverallResults() {
        return new TransferOverallResults();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link CreateTransferResponse }
     * 
     */
    public CreateTransferResponse createCreateTransferResponse() {
        return new CreateTransferResponse();
    }

    /**
     * Create an instance of {@link TransferEntry }
     * 
     */
    public TransferEntry createTransferEntry() {
        return new TransferEntry();
    }

    /**
     * Create an instance of {@link TransferCache }
     * 
     */
    public TransferCache createTransferCache() {
        return new TransferCache();
    }

    /**
     * Create an instance of {@link CustomStat }
     * 
     */
    public CustomStat createCustomStat() {
        return new CustomStat();
    }

    /**
     * Create an instance of {@link TransferContainer }
     * 
     */
    public TransferContainer createTransferContainer() {
        return new TransferContainer();
    }

    /**
     * Create an instance of {@link ServiceDescriptor }
     * 
     */
    public ServiceDescriptor createServiceDescriptor() {
        return new ServiceDescriptor();
    }

    /**
     * Create an instance of {@link CreateTransferRequest }
     * 
     */
    public CreateTransferRequest createCreateTransferRequest() {
        return new CreateTransferRequest();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BatchUploadRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "com.ibm.rational.test.lt.server.fs.common", name = "AsyncTransfer")
    public JAXBElement<BatchUploadRequest> createAsyncTransfer(BatchUploadRequest value) {
        // A null scope makes this a global element, so it can be the root of a document.
        return new JAXBElement<BatchUploadRequest>(_AsyncTransfer_QNAME, BatchUploadRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TransferProgress }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "com.ibm.rational.test.lt.server.fs.common", name = "TransferUpdateProgress")
    public JAXBElement<TransferProgress> createTransferUpdateProgress(TransferProgress value) {
        // The only element declared here whose value is TransferProgress. The control GET and
        // append POST replies in UploadManager are read as TransferProgress.
        return new JAXBElement<TransferProgress>(_TransferUpdateProgress_QNAME, TransferProgress.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateTransferResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "com.ibm.rational.test.lt.server.fs.common", name = "UploadResponse")
    public JAXBElement<CreateTransferResponse> createUploadResponse(CreateTransferResponse value) {
        // The PUT reply is assigned to a CreateTransferResponse, so the server's body must decode
        // to this element or the caller fails with ClassCastException.
        return new JAXBElement<CreateTransferResponse>(_UploadResponse_QNAME, CreateTransferResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateTransferRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "com.ibm.rational.test.lt.server.fs.common", name = "UploadRequest")
    public JAXBElement<CreateTransferRequest> createUploadRequest(CreateTransferRequest value) {
        // DefineUploadToServer wraps its request with this element before sending the PUT.
        return new JAXBElement<CreateTransferRequest>(_UploadRequest_QNAME, CreateTransferRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TransferContainer }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "com.ibm.rational.test.lt.server.fs.common", name = "TransferManifest")
    public JAXBElement<TransferContainer> createTransferManifest(TransferContainer value) {
        return new JAXBElement<TransferContainer>(_TransferManifest_QNAME, TransferContainer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TransferOverallResults }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "com.ibm.rational.test.lt.server.fs.common", name = "TransferUpdateStats")
    public JAXBElement<TransferOverallResults> createTransferUpdateStats(TransferOverallResults value) {
        return new JAXBElement<TransferOverallResults>(_TransferUpdateStats_QNAME, TransferOverallResults.class, null, value);
    }

}
