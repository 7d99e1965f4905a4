package com.ibm.rhapsody.fmi1;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ibm.rhapsody.fmi1 package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation 
 * for XML content. The Java representation of XML content can consist of schema derived interfaces 
 * and classes representing the binding of schema type definitions, element declarations and model 
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.rhapsody.fmi1
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FmiModelDescription }
     * 
     */
    public FmiModelDescription createFmiModelDescription() {
        // JAXB finds this class through @XmlRegistry and can call these methods while reading XML.
        // Each call returns a new object with every field unset, and nothing here keeps a
        // reference to it, so the caller owns it and must fill it in.
        return new FmiModelDescription();
    }

    /**
     * Create an instance of {@link FmiScalarVariable }
     * 
     */
    public FmiScalarVariable createFmiScalarVariable() {
        return new FmiScalarVariable();
    }

    /**
     * Create an instance of {@link FmiType }
     * 
     */
    public FmiType createFmiType() {
        return new FmiType();
    }

    /**
     * Create an instance of {@link FmiType.EnumerationType }
     * 
     */
    public FmiType.EnumerationType createFmiTypeEnumerationType() {
        // EnumerationType is a static nested class, so it can be created without any FmiType
        // instance. The result is not attached to a parent until the caller places it in one.
        return new FmiType.EnumerationType();
    }

    /**
     * Create an instance of {@link FmiBaseUnit }
     * 
     */
    public FmiBaseUnit createFmiBaseUnit() {
        return new FmiBaseUnit();
    }

    /**
     * Create an instance of {@link FmiModelDescription.VendorAnnotations }
     * 
     */
    public FmiModelDescription.VendorAnnotations createFmiModelDescriptionVendorAnnotations() {
        // The returned VendorAnnotations is not linked to any FmiModelDescription. Nothing in this
        // factory attaches it, so it only reaches output once the caller sets it on a model
        // description.
        return new FmiModelDescription.VendorAnnotations();
    }

    /**
     * Create an instance of {@link FmiModelDescription.VendorAnnotations.Tool }
     * 
     */
    public FmiModelDescription.VendorAnnotations.Tool createFmiModelDescriptionVendorAnnotationsTool() {
        return new FmiModelDescription.VendorAnnotations.Tool();
    }

    /**
     * Create an instance of {@link FmiModelDescription.UnitDefinitions }
     * 
     */
    public FmiModelDescription.UnitDefinitions createFmiModelDescriptionUnitDefinitions() {
        return new FmiModelDescription.UnitDefinitions();
    }

    /**
     * Create an instance of {@link FmiModelDescription.TypeDefinitions }
     * 
     */
    public FmiModelDescription.TypeDefinitions createFmiModelDescriptionTypeDefinitions() {
        return new FmiModelDescription.TypeDefinitions();
    }

    /**
     * Create an instance of {@link FmiModelDescription.DefaultExperiment }
     * 
     */
    public FmiModelDescription.DefaultExperiment createFmiModelDescriptionDefaultExperiment() {
        return new FmiModelDescription.DefaultExperiment();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelVariables }
     * 
     */
    public FmiModelDescription.ModelVariables createFmiModelDescriptionModelVariables() {
        return new FmiModelDescription.ModelVariables();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Real }
     * 
     */
    public FmiScalarVariable.Real createFmiScalarVariableReal() {
        // Real, Integer, Boolean and String here are nested classes of FmiScalarVariable, not the
        // java.lang types. The qualified names in this file keep the two apart, so keep them
        // qualified when editing.
        return new FmiScalarVariable.Real();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Integer }
     * 
     */
    public FmiScalarVariable.Integer createFmiScalarVariableInteger() {
        return new FmiScalarVariable.Integer();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Boolean }
     * 
     */
    public FmiScalarVariable.Boolean createFmiScalarVariableBoolean() {
        return new FmiScalarVariable.Boolean();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.String }
     * 
     */
    public FmiScalarVariable.String createFmiScalarVariableString() {
        return new FmiScalarVariable.String();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Enumeration }
     * 
     */
    public FmiScalarVariable.Enumeration createFmiScalarVariableEnumeration() {
        return new FmiScalarVariable.Enumeration();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.DirectDependency }
     * 
     */
    public FmiScalarVariable.DirectDependency createFmiScalarVariableDirectDependency() {
        // DirectDependency exists only in this fmi1 binding. The fmi2 factory builds
        // FmiVariableDependency objects instead.
        return new FmiScalarVariable.DirectDependency();
    }

    /**
     * Create an instance of {@link FmiType.RealType }
     * 
     */
    public FmiType.RealType createFmiTypeRealType() {
        return new FmiType.RealType();
    }

    /**
     * Create an instance of {@link FmiType.IntegerType }
     * 
     */
    public FmiType.IntegerType createFmiTypeIntegerType() {
        return new FmiType.IntegerType();
    }

    /**
     * Create an instance of {@link FmiType.EnumerationType.Item }
     * 
     */
    public FmiType.EnumerationType.Item createFmiTypeEnumerationTypeItem() {
        return new FmiType.EnumerationType.Item();
    }

    /**
     * Create an instance of {@link FmiBaseUnit.DisplayUnitDefinition }
     * 
     */
    public FmiBaseUnit.DisplayUnitDefinition createFmiBaseUnitDisplayUnitDefinition() {
        return new FmiBaseUnit.DisplayUnitDefinition();
    }

    /**
     * Create an instance of {@link FmiModelDescription.VendorAnnotations.Tool.Annotation }
     * 
     */
    public FmiModelDescription.VendorAnnotations.Tool.Annotation createFmiModelDescriptionVendorAnnotationsToolAnnotation() {
        // Every level of this four-deep nesting is a static class, so an Annotation can be created
        // on its own. It then has no owning Tool until the caller adds it.
        return new FmiModelDescription.VendorAnnotations.Tool.Annotation();
    }

}
