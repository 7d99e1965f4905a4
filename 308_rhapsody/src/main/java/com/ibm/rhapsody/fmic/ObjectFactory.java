package com.ibm.rhapsody.fmic;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.ibm.rhapsody.fmic package.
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.rhapsody.fmic
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FmiType.EnumerationType.Item }
     * 
     */
    public FmiType.EnumerationType.Item createFmiTypeEnumerationTypeItem() {
        // Item is built without an enclosing EnumerationType, so it is a static nested class;
        // adding it to a parent is left to the caller.
        return new FmiType.EnumerationType.Item();
    }

    /**
     * Create an instance of {@link FmiType }
     * 
     */
    public FmiType createFmiType() {
        // Every factory method returns a new, empty object with no attributes or children set;
        // nothing is cached or shared between calls.
        return new FmiType();
    }

    /**
     * Create an instance of {@link FmiModelDescription }
     * 
     */
    public FmiModelDescription createFmiModelDescription() {
        // The model description comes back with no children, so callers attach type, unit and
        // variable containers before marshalling.
        return new FmiModelDescription();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Boolean }
     * 
     */
    public FmiScalarVariable.Boolean createFmiScalarVariableBoolean() {
        // FmiScalarVariable nests types named Boolean, Integer, Real and String, which hide the
        // java.lang types of the same names inside that class.
        return new FmiScalarVariable.Boolean();
    }

    /**
     * Create an instance of {@link FmiType.IntegerType }
     * 
     */
    public FmiType.IntegerType createFmiTypeIntegerType() {
        return new FmiType.IntegerType();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.DirectDependency }
     * 
     */
    public FmiScalarVariable.DirectDependency createFmiScalarVariableDirectDependency() {
        return new FmiScalarVariable.DirectDependency();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Real }
     * 
     */
    public FmiScalarVariable.Real createFmiScalarVariableReal() {
        return new FmiScalarVariable.Real();
    }

    /**
     * Create an instance of {@link FmiModelDescription.VendorAnnotations.Tool.Annotation }
     * 
     */
    public FmiModelDescription.VendorAnnotations.Tool.Annotation createFmiModelDescriptionVendorAnnotationsToolAnnotation() {
        // Creating an Annotation does not create or link the Tool and VendorAnnotations that
        // contain it; each level is built and attached separately.
        return new FmiModelDescription.VendorAnnotations.Tool.Annotation();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Integer }
     * 
     */
    public FmiScalarVariable.Integer createFmiScalarVariableInteger() {
        return new FmiScalarVariable.Integer();
    }

    /**
     * Create an instance of {@link FmiModelDescription.TypeDefinitions }
     * 
     */
    public FmiModelDescription.TypeDefinitions createFmiModelDescriptionTypeDefinitions() {
        return new FmiModelDescription.TypeDefinitions();
    }

    /**
     * Create an instance of {@link FmiModelDescription.VendorAnnotations }
     * 
     */
    public FmiModelDescription.VendorAnnotations createFmiModelDescriptionVendorAnnotations() {
        return new FmiModelDescription.VendorAnnotations();
    }

    /**
     * Create an instance of {@link FmiBaseUnit.DisplayUnitDefinition }
     * 
     */
    public FmiBaseUnit.DisplayUnitDefinition createFmiBaseUnitDisplayUnitDefinition() {
        return new FmiBaseUnit.DisplayUnitDefinition();
    }

    /**
     * Create an instance of {@link FmiModelDescription.VendorAnnotations.Tool }
     * 
     */
    public FmiModelDescription.VendorAnnotations.Tool createFmiModelDescriptionVendorAnnotationsTool() {
        return new FmiModelDescription.VendorAnnotations.Tool();
    }

    /**
     * Create an instance of {@link FmiType.RealType }
     * 
     */
    public FmiType.RealType createFmiTypeRealType() {
        return new FmiType.RealType();
    }

    /**
     * Create an instance of {@link FmiModelDescription.DefaultExperiment }
     * 
     */
    public FmiModelDescription.DefaultExperiment createFmiModelDescriptionDefaultExperiment() {
        return new FmiModelDescription.DefaultExperiment();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Enumeration }
     * 
     */
    public FmiScalarVariable.Enumeration createFmiScalarVariableEnumeration() {
        return new FmiScalarVariable.Enumeration();
    }

    /**
     * Create an instance of {@link FmiBaseUnit }
     * 
     */
    public FmiBaseUnit createFmiBaseUnit() {
        return new FmiBaseUnit();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelVariables }
     * 
     */
    public FmiModelDescription.ModelVariables createFmiModelDescriptionModelVariables() {
        return new FmiModelDescription.ModelVariables();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.String }
     * 
     */
    public FmiScalarVariable.String createFmiScalarVariableString() {
        // Inside FmiScalarVariable a bare String means this nested type, so plain text there must
        // be written as java.lang.String.
        return new FmiScalarVariable.String();
    }

    /**
     * Create an instance of {@link FmiScalarVariable }
     * 
     */
    public FmiScalarVariable createFmiScalarVariable() {
        // The Boolean, Integer, Real, String and Enumeration parts are created by their own
        // factory methods; this one does not create any of them.
        return new FmiScalarVariable();
    }

    /**
     * Create an instance of {@link FmiType.EnumerationType }
     * 
     */
    public FmiType.EnumerationType createFmiTypeEnumerationType() {
        return new FmiType.EnumerationType();
    }

    /**
     * Create an instance of {@link FmiModelDescription.UnitDefinitions }
     * 
     */
    public FmiModelDescription.UnitDefinitions createFmiModelDescriptionUnitDefinitions() {
        return new FmiModelDescription.UnitDefinitions();
    }

}
