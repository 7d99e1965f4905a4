package com.ibm.rhapsody.fmi2;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ibm.rhapsody.fmi2 package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation 
 * for XML content. The Java representation of XML content can consist of schema derived interfaces 
 * and classes representing the binding of schema type definitions, element declarations and model 
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.rhapsody.fmi2
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FmiModelDescription }
     * 
     */
    public FmiModelDescription createFmiModelDescription() {
        // These are com.ibm.rhapsody.fmi2 types. They are distinct from the fmi1 classes with the
        // same simple names, so an object built here cannot be placed in an fmi1 tree, or the
        // other way round. As in fmi1, each call returns a new object with all fields unset.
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
     * Create an instance of {@link FmiSimpleType }
     * 
     */
    public FmiSimpleType createFmiSimpleType() {
        return new FmiSimpleType();
    }

    /**
     * Create an instance of {@link FmiSimpleType.Enumeration }
     * 
     */
    public FmiSimpleType.Enumeration createFmiSimpleTypeEnumeration() {
        // FmiSimpleType.Enumeration is static nested and is returned detached from any
        // FmiSimpleType.
        return new FmiSimpleType.Enumeration();
    }

    /**
     * Create an instance of {@link FmiUnit }
     * 
     */
    public FmiUnit createFmiUnit() {
        return new FmiUnit();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelStructure }
     * 
     */
    public FmiModelDescription.ModelStructure createFmiModelDescriptionModelStructure() {
        return new FmiModelDescription.ModelStructure();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelStructure.Outputs }
     * 
     */
    public FmiModelDescription.ModelStructure.Outputs createFmiModelDescriptionModelStructureOutputs() {
        return new FmiModelDescription.ModelStructure.Outputs();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelStructure.Derivatives }
     * 
     */
    public FmiModelDescription.ModelStructure.Derivatives createFmiModelDescriptionModelStructureDerivatives() {
        return new FmiModelDescription.ModelStructure.Derivatives();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelStructure.Inputs }
     * 
     */
    public FmiModelDescription.ModelStructure.Inputs createFmiModelDescriptionModelStructureInputs() {
        return new FmiModelDescription.ModelStructure.Inputs();
    }

    /**
     * Create an instance of {@link FmiAnnotation }
     * 
     */
    public FmiAnnotation createFmiAnnotation() {
        // FmiAnnotation is a top-level class in this binding, while fmi1 nests its annotations
        // under FmiModelDescription.VendorAnnotations. Code that handles both versions must branch
        // on the type.
        return new FmiAnnotation();
    }

    /**
     * Create an instance of {@link FmiModelDescription.LogCategories }
     * 
     */
    public FmiModelDescription.LogCategories createFmiModelDescriptionLogCategories() {
        return new FmiModelDescription.LogCategories();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelExchange }
     * 
     */
    public FmiModelDescription.ModelExchange createFmiModelDescriptionModelExchange() {
        return new FmiModelDescription.ModelExchange();
    }

    /**
     * Create an instance of {@link FmiModelDescription.CoSimulation }
     * 
     */
    public FmiModelDescription.CoSimulation createFmiModelDescriptionCoSimulation() {
        return new FmiModelDescription.CoSimulation();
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
     * Create an instance of {@link FmiVariableDependency }
     * 
     */
    public FmiVariableDependency createFmiVariableDependency() {
        // This creates the plain FmiVariableDependency, not an Output or a Derivative. The object
        // it returns is neither of those subtypes. Use the methods below when the element kind
        // matters.
        return new FmiVariableDependency();
    }

    /**
     * Create an instance of {@link FmiScalarVariable.Real }
     * 
     */
    public FmiScalarVariable.Real createFmiScalarVariableReal() {
        // The nested Real, Integer, Boolean and String are not java.lang types. They are only kept
        // distinct from those types here by being fully qualified.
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
     * Create an instance of {@link FmiSimpleType.Real }
     * 
     */
    public FmiSimpleType.Real createFmiSimpleTypeReal() {
        return new FmiSimpleType.Real();
    }

    /**
     * Create an instance of {@link FmiSimpleType.Integer }
     * 
     */
    public FmiSimpleType.Integer createFmiSimpleTypeInteger() {
        return new FmiSimpleType.Integer();
    }

    /**
     * Create an instance of {@link FmiSimpleType.Enumeration.Item }
     * 
     */
    public FmiSimpleType.Enumeration.Item createFmiSimpleTypeEnumerationItem() {
        return new FmiSimpleType.Enumeration.Item();
    }

    /**
     * Create an instance of {@link FmiUnit.BaseUnit }
     * 
     */
    public FmiUnit.BaseUnit createFmiUnitBaseUnit() {
        return new FmiUnit.BaseUnit();
    }

    /**
     * Create an instance of {@link FmiUnit.DisplayUnit }
     * 
     */
    public FmiUnit.DisplayUnit createFmiUnitDisplayUnit() {
        return new FmiUnit.DisplayUnit();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelStructure.Outputs.Output }
     * 
     */
    public FmiModelDescription.ModelStructure.Outputs.Output createFmiModelDescriptionModelStructureOutputsOutput() {
        // Output is one of the classes listed in FmiVariableDependency's @XmlSeeAlso. It is
        // created empty, with all four dependency lists still null.
        return new FmiModelDescription.ModelStructure.Outputs.Output();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelStructure.Derivatives.Derivative }
     * 
     */
    public FmiModelDescription.ModelStructure.Derivatives.Derivative createFmiModelDescriptionModelStructureDerivativesDerivative() {
        // Derivative is also listed in FmiVariableDependency's @XmlSeeAlso and is likewise created
        // with all four lists null.
        return new FmiModelDescription.ModelStructure.Derivatives.Derivative();
    }

    /**
     * Create an instance of {@link FmiModelDescription.ModelStructure.Inputs.Input }
     * 
     */
    public FmiModelDescription.ModelStructure.Inputs.Input createFmiModelDescriptionModelStructureInputsInput() {
        // Input is not among the classes FmiVariableDependency names in @XmlSeeAlso.
        return new FmiModelDescription.ModelStructure.Inputs.Input();
    }

    /**
     * Create an instance of {@link FmiAnnotation.Tool }
     * 
     */
    public FmiAnnotation.Tool createFmiAnnotationTool() {
        return new FmiAnnotation.Tool();
    }

    /**
     * Create an instance of {@link FmiModelDescription.LogCategories.Category }
     * 
     */
    public FmiModelDescription.LogCategories.Category createFmiModelDescriptionLogCategoriesCategory() {
        // Category is returned detached. It belongs to no LogCategories until the caller adds it.
        return new FmiModelDescription.LogCategories.Category();
    }

}
