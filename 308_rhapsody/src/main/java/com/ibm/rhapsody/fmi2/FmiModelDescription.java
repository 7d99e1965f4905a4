/*
 * Maps the root fmiModelDescription XML element onto Java objects through JAXB field binding:
 * child elements become nested objects or lists, and XML attributes become nullable fields. A
 * reader walks from this root into the ModelExchange or CoSimulation entries, unit and type
 * definitions, log categories, default experiment, vendor annotations, model variables and model
 * structure. A writer builds the same tree through setters and through the live lists that the
 * list getters return. Where a getter supplies a default for an absent attribute, the field itself
 * stays null, so readers see the default but marshalling never writes it out.
 */
package com.ibm.rhapsody.fmi2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The model description of an FMU (FMI 2.0): modelDescription.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "fmiModelDescription")
public class FmiModelDescription {
    /**
     * ModelExchange and CoSimulation entries share one list in document order. JAXB picks each
     * element name from the entry's runtime class, so every entry must be an instance of one of
     * these two classes, and readers tell them apart with instanceof.
     */
    @XmlElements({
        @XmlElement(name = "ModelExchange", type = FmiModelDescription.ModelExchange.class),
        @XmlElement(name = "CoSimulation", type = FmiModelDescription.CoSimulation.class)
    })
    protected List<Object> modelExchangeAndCoSimulation;
    /**
     * Lazily creates the list and returns the stored instance, not a copy. With no setter, adding
     * or removing entries here is the only way to change this content. If neither element was
     * present, the first call returns an empty list rather than null.
     */
    public List<Object> getModelExchangeAndCoSimulation() {
        if (modelExchangeAndCoSimulation == null) {
            modelExchangeAndCoSimulation = new ArrayList<Object>();
        }
        return modelExchangeAndCoSimulation;
    }
    /**
     * Optional single child elements such as this one are null when absent from the XML, and
     * setting one to null drops that element from the output.
     */
    @XmlElement(name = "UnitDefinitions")
    protected FmiModelDescription.UnitDefinitions unitDefinitions;
    /**
     * Returns null when the element is absent, so callers reach the units list only after a null
     * check. The setter replaces the whole wrapper, not individual units.
     */
    public FmiModelDescription.UnitDefinitions getUnitDefinitions() {
        return unitDefinitions;
    }
    public void setUnitDefinitions(FmiModelDescription.UnitDefinitions value) {
        this.unitDefinitions = value;
    }
    @XmlElement(name = "TypeDefinitions")
    protected FmiModelDescription.TypeDefinitions typeDefinitions;
    public FmiModelDescription.TypeDefinitions getTypeDefinitions() {
        return typeDefinitions;
    }
    public void setTypeDefinitions(FmiModelDescription.TypeDefinitions value) {
        this.typeDefinitions = value;
    }
    @XmlElement(name = "LogCategories")
    protected FmiModelDescription.LogCategories logCategories;
    public FmiModelDescription.LogCategories getLogCategories() {
        return logCategories;
    }
    public void setLogCategories(FmiModelDescription.LogCategories value) {
        this.logCategories = value;
    }
    @XmlElement(name = "DefaultExperiment")
    protected FmiModelDescription.DefaultExperiment defaultExperiment;
    public FmiModelDescription.DefaultExperiment getDefaultExperiment() {
        return defaultExperiment;
    }
    public void setDefaultExperiment(FmiModelDescription.DefaultExperiment value) {
        this.defaultExperiment = value;
    }
    /**
     * Vendor annotations reuse FmiAnnotation, so their content is a list of Tool entries, each
     * with a name.
     */
    @XmlElement(name = "VendorAnnotations")
    protected FmiAnnotation vendorAnnotations;
    public FmiAnnotation getVendorAnnotations() {
        return vendorAnnotations;
    }
    public void setVendorAnnotations(FmiAnnotation value) {
        this.vendorAnnotations = value;
    }
    @XmlElement(name = "ModelVariables")
    protected FmiModelDescription.ModelVariables modelVariables;
    /**
     * As with the other wrapper getters, null means the ModelVariables element was absent. The
     * variables themselves live in the wrapper's list.
     */
    public FmiModelDescription.ModelVariables getModelVariables() {
        return modelVariables;
    }
    public void setModelVariables(FmiModelDescription.ModelVariables value) {
        this.modelVariables = value;
    }
    @XmlElement(name = "ModelStructure")
    protected FmiModelDescription.ModelStructure modelStructure;
    public FmiModelDescription.ModelStructure getModelStructure() {
        return modelStructure;
    }
    public void setModelStructure(FmiModelDescription.ModelStructure value) {
        this.modelStructure = value;
    }
    /**
     * fmiVersion, modelName and guid are declared required for the binding, but nothing in this
     * class checks them. They are null on a new object and after a setter is given null.
     */
    @XmlAttribute(name = "fmiVersion", required = true)
    protected java.lang.String fmiVersion;
    public java.lang.String getFmiVersion() {
        return fmiVersion;
    }
    public void setFmiVersion(java.lang.String value) {
        this.fmiVersion = value;
    }
    @XmlAttribute(name = "modelName", required = true)
    protected java.lang.String modelName;
    public java.lang.String getModelName() {
        return modelName;
    }
    public void setModelName(java.lang.String value) {
        this.modelName = value;
    }
    @XmlAttribute(name = "guid", required = true)
    protected java.lang.String guid;
    public java.lang.String getGuid() {
        return guid;
    }
    public void setGuid(java.lang.String value) {
        this.guid = value;
    }
    @XmlAttribute(name = "description")
    protected java.lang.String description;
    public java.lang.String getDescription() {
        return description;
    }
    public void setDescription(java.lang.String value) {
        this.description = value;
    }
    @XmlAttribute(name = "author")
    protected java.lang.String author;
    public java.lang.String getAuthor() {
        return author;
    }
    public void setAuthor(java.lang.String value) {
        this.author = value;
    }
    @XmlAttribute(name = "version")
    protected java.lang.String version;
    public java.lang.String getVersion() {
        return version;
    }
    public void setVersion(java.lang.String value) {
        this.version = value;
    }
    @XmlAttribute(name = "copyright")
    protected java.lang.String copyright;
    public java.lang.String getCopyright() {
        return copyright;
    }
    public void setCopyright(java.lang.String value) {
        this.copyright = value;
    }
    @XmlAttribute(name = "license")
    protected java.lang.String license;
    public java.lang.String getLicense() {
        return license;
    }
    public void setLicense(java.lang.String value) {
        this.license = value;
    }
    @XmlAttribute(name = "generationTool")
    protected java.lang.String generationTool;
    public java.lang.String getGenerationTool() {
        return generationTool;
    }
    public void setGenerationTool(java.lang.String value) {
        this.generationTool = value;
    }
    /**
     * XMLGregorianCalendar keeps the XML dateTime value in its own fields, including a timezone
     * that may be undefined, rather than converting it to a Java date.
     */
    @XmlAttribute(name = "generationDateAndTime")
    protected XMLGregorianCalendar generationDateAndTime;
    public XMLGregorianCalendar getGenerationDateAndTime() {
        return generationDateAndTime;
    }
    public void setGenerationDateAndTime(XMLGregorianCalendar value) {
        this.generationDateAndTime = value;
    }
    @XmlAttribute(name = "variableNamingConvention")
    protected java.lang.String variableNamingConvention;
    /**
     * Returns "flat" when the attribute is absent. The field stays null, so reading and writing
     * the model back keeps the attribute absent instead of writing "flat" out. Passing null to the
     * setter restores the default.
     */
    public java.lang.String getVariableNamingConvention() {
        return variableNamingConvention == null ? "flat" : variableNamingConvention;
    }
    public void setVariableNamingConvention(java.lang.String value) {
        this.variableNamingConvention = value;
    }
    /**
     * Unlike the flag attributes, this count has no default in its getter. An absent attribute
     * reads as null, so callers unboxing it into a long must check for null first.
     */
    @XmlAttribute(name = "numberOfEventIndicators")
    protected java.lang.Long numberOfEventIndicators;
    public java.lang.Long getNumberOfEventIndicators() {
        return numberOfEventIndicators;
    }
    public void setNumberOfEventIndicators(java.lang.Long value) {
        this.numberOfEventIndicators = value;
    }

    /**
     * Shares its first seven attributes with CoSimulation and adds only
     * completedIntegratorStepNotNeeded. The two classes are unrelated types, so code that handles
     * both must branch on the class.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ModelExchange {
        /**
         * Required in the binding, like the root's required attributes, but not checked here.
         */
        @XmlAttribute(name = "modelIdentifier", required = true)
        protected java.lang.String modelIdentifier;
        public java.lang.String getModelIdentifier() {
            return modelIdentifier;
        }
        public void setModelIdentifier(java.lang.String value) {
            this.modelIdentifier = value;
        }
        @XmlAttribute(name = "needsExecutionTool")
        protected java.lang.Boolean needsExecutionTool;
        /**
         * Each flag getter unboxes only a non-null value and otherwise returns false. For example,
         * a ModelExchange element without needsExecutionTool reads false, while the field, and so
         * the output, stays unset. The setter takes a Boolean so that null can clear an explicit
         * value.
         */
        public boolean isNeedsExecutionTool() {
            return needsExecutionTool == null ? false : needsExecutionTool;
        }
        public void setNeedsExecutionTool(java.lang.Boolean value) {
            this.needsExecutionTool = value;
        }
        @XmlAttribute(name = "canBeInstantiatedOnlyOncePerProcess")
        protected java.lang.Boolean canBeInstantiatedOnlyOncePerProcess;
        public boolean isCanBeInstantiatedOnlyOncePerProcess() {
            return canBeInstantiatedOnlyOncePerProcess == null ? false : canBeInstantiatedOnlyOncePerProcess;
        }
        public void setCanBeInstantiatedOnlyOncePerProcess(java.lang.Boolean value) {
            this.canBeInstantiatedOnlyOncePerProcess = value;
        }
        @XmlAttribute(name = "canNotUseMemoryManagementFunctions")
        protected java.lang.Boolean canNotUseMemoryManagementFunctions;
        public boolean isCanNotUseMemoryManagementFunctions() {
            return canNotUseMemoryManagementFunctions == null ? false : canNotUseMemoryManagementFunctions;
        }
        public void setCanNotUseMemoryManagementFunctions(java.lang.Boolean value) {
            this.canNotUseMemoryManagementFunctions = value;
        }
        @XmlAttribute(name = "canGetAndSetFMUstate")
        protected java.lang.Boolean canGetAndSetFMUstate;
        public boolean isCanGetAndSetFMUstate() {
            return canGetAndSetFMUstate == null ? false : canGetAndSetFMUstate;
        }
        public void setCanGetAndSetFMUstate(java.lang.Boolean value) {
            this.canGetAndSetFMUstate = value;
        }
        @XmlAttribute(name = "canSerializeFMUstate")
        protected java.lang.Boolean canSerializeFMUstate;
        public boolean isCanSerializeFMUstate() {
            return canSerializeFMUstate == null ? false : canSerializeFMUstate;
        }
        public void setCanSerializeFMUstate(java.lang.Boolean value) {
            this.canSerializeFMUstate = value;
        }
        @XmlAttribute(name = "providesDirectionalDerivative")
        protected java.lang.Boolean providesDirectionalDerivative;
        public boolean isProvidesDirectionalDerivative() {
            return providesDirectionalDerivative == null ? false : providesDirectionalDerivative;
        }
        public void setProvidesDirectionalDerivative(java.lang.Boolean value) {
            this.providesDirectionalDerivative = value;
        }
        @XmlAttribute(name = "completedIntegratorStepNotNeeded")
        protected java.lang.Boolean completedIntegratorStepNotNeeded;
        public boolean isCompletedIntegratorStepNotNeeded() {
            return completedIntegratorStepNotNeeded == null ? false : completedIntegratorStepNotNeeded;
        }
        public void setCompletedIntegratorStepNotNeeded(java.lang.Boolean value) {
            this.completedIntegratorStepNotNeeded = value;
        }
    }

    /**
     * Carries the seven attributes shared with ModelExchange, plus
     * canHandleVariableCommunicationStepSize, canInterpolateInputs, maxOutputDerivativeOrder and
     * canRunAsynchronuously.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CoSimulation {
        @XmlAttribute(name = "modelIdentifier", required = true)
        protected java.lang.String modelIdentifier;
        public java.lang.String getModelIdentifier() {
            return modelIdentifier;
        }
        public void setModelIdentifier(java.lang.String value) {
            this.modelIdentifier = value;
        }
        @XmlAttribute(name = "needsExecutionTool")
        protected java.lang.Boolean needsExecutionTool;
        public boolean isNeedsExecutionTool() {
            return needsExecutionTool == null ? false : needsExecutionTool;
        }
        public void setNeedsExecutionTool(java.lang.Boolean value) {
            this.needsExecutionTool = value;
        }
        @XmlAttribute(name = "canBeInstantiatedOnlyOncePerProcess")
        protected java.lang.Boolean canBeInstantiatedOnlyOncePerProcess;
        public boolean isCanBeInstantiatedOnlyOncePerProcess() {
            return canBeInstantiatedOnlyOncePerProcess == null ? false : canBeInstantiatedOnlyOncePerProcess;
        }
        public void setCanBeInstantiatedOnlyOncePerProcess(java.lang.Boolean value) {
            this.canBeInstantiatedOnlyOncePerProcess = value;
        }
        @XmlAttribute(name = "canNotUseMemoryManagementFunctions")
        protected java.lang.Boolean canNotUseMemoryManagementFunctions;
        public boolean isCanNotUseMemoryManagementFunctions() {
            return canNotUseMemoryManagementFunctions == null ? false : canNotUseMemoryManagementFunctions;
        }
        public void setCanNotUseMemoryManagementFunctions(java.lang.Boolean value) {
            this.canNotUseMemoryManagementFunctions = value;
        }
        @XmlAttribute(name = "canGetAndSetFMUstate")
        protected java.lang.Boolean canGetAndSetFMUstate;
        public boolean isCanGetAndSetFMUstate() {
            return canGetAndSetFMUstate == null ? false : canGetAndSetFMUstate;
        }
        public void setCanGetAndSetFMUstate(java.lang.Boolean value) {
            this.canGetAndSetFMUstate = value;
        }
        @XmlAttribute(name = "canSerializeFMUstate")
        protected java.lang.Boolean canSerializeFMUstate;
        public boolean isCanSerializeFMUstate() {
            return canSerializeFMUstate == null ? false : canSerializeFMUstate;
        }
        public void setCanSerializeFMUstate(java.lang.Boolean value) {
            this.canSerializeFMUstate = value;
        }
        @XmlAttribute(name = "providesDirectionalDerivative")
        protected java.lang.Boolean providesDirectionalDerivative;
        public boolean isProvidesDirectionalDerivative() {
            return providesDirectionalDerivative == null ? false : providesDirectionalDerivative;
        }
        public void setProvidesDirectionalDerivative(java.lang.Boolean value) {
            this.providesDirectionalDerivative = value;
        }
        /**
         * The CoSimulation-only flags default to false in the same way as the shared ones: a null
         * field reads false through a primitive getter.
         */
        @XmlAttribute(name = "canHandleVariableCommunicationStepSize")
        protected java.lang.Boolean canHandleVariableCommunicationStepSize;
        public boolean isCanHandleVariableCommunicationStepSize() {
            return canHandleVariableCommunicationStepSize == null ? false : canHandleVariableCommunicationStepSize;
        }
        public void setCanHandleVariableCommunicationStepSize(java.lang.Boolean value) {
            this.canHandleVariableCommunicationStepSize = value;
        }
        @XmlAttribute(name = "canInterpolateInputs")
        protected java.lang.Boolean canInterpolateInputs;
        public boolean isCanInterpolateInputs() {
            return canInterpolateInputs == null ? false : canInterpolateInputs;
        }
        public void setCanInterpolateInputs(java.lang.Boolean value) {
            this.canInterpolateInputs = value;
        }
        @XmlAttribute(name = "maxOutputDerivativeOrder")
        protected java.lang.Long maxOutputDerivativeOrder;
        /**
         * Returns 0 as a primitive long when the attribute is absent. An explicit 0 and a missing
         * attribute therefore read the same, and only the field tells them apart.
         */
        public long getMaxOutputDerivativeOrder() {
            return maxOutputDerivativeOrder == null ? 0L : maxOutputDerivativeOrder;
        }
        public void setMaxOutputDerivativeOrder(java.lang.Long value) {
            this.maxOutputDerivativeOrder = value;
        }
        @XmlAttribute(name = "canRunAsynchronuously")
        protected java.lang.Boolean canRunAsynchronuously;
        public boolean isCanRunAsynchronuously() {
            return canRunAsynchronuously == null ? false : canRunAsynchronuously;
        }
        public void setCanRunAsynchronuously(java.lang.Boolean value) {
            this.canRunAsynchronuously = value;
        }
    }

    /**
     * A wrapper element whose only content is the list of Unit children. As with every list getter
     * in this file, the list is created on first access and returned live.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UnitDefinitions {
        @XmlElement(name = "Unit")
        protected List<FmiUnit> unit;
        public List<FmiUnit> getUnit() {
            if (unit == null) {
                unit = new ArrayList<FmiUnit>();
            }
            return unit;
        }
    }

    /**
     * The same wrapper pattern, for SimpleType children mapped to FmiSimpleType.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TypeDefinitions {
        @XmlElement(name = "SimpleType")
        protected List<FmiSimpleType> simpleType;
        public List<FmiSimpleType> getSimpleType() {
            if (simpleType == null) {
                simpleType = new ArrayList<FmiSimpleType>();
            }
            return simpleType;
        }
    }

    /**
     * Holds the named log categories. Each Category has a required name and an optional
     * description, neither checked by this code.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LogCategories {
        @XmlElement(name = "Category")
        protected List<FmiModelDescription.LogCategories.Category> category;
        /**
         * Returns the stored list, so callers append Category objects to it to add log categories.
         */
        public List<FmiModelDescription.LogCategories.Category> getCategory() {
            if (category == null) {
                category = new ArrayList<FmiModelDescription.LogCategories.Category>();
            }
            return category;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Category {
            @XmlAttribute(name = "name", required = true)
            protected java.lang.String name;
            public java.lang.String getName() {
                return name;
            }
            public void setName(java.lang.String value) {
                this.name = value;
            }
            @XmlAttribute(name = "description")
            protected java.lang.String description;
            public java.lang.String getDescription() {
                return description;
            }
            public void setDescription(java.lang.String value) {
                this.description = value;
            }
        }
    }

    /**
     * All four attributes are nullable Doubles with no defaults here. An absent startTime reads as
     * null rather than 0, so callers must supply their own fallback before unboxing.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DefaultExperiment {
        @XmlAttribute(name = "startTime")
        protected java.lang.Double startTime;
        public java.lang.Double getStartTime() {
            return startTime;
        }
        public void setStartTime(java.lang.Double value) {
            this.startTime = value;
        }
        @XmlAttribute(name = "stopTime")
        protected java.lang.Double stopTime;
        public java.lang.Double getStopTime() {
            return stopTime;
        }
        public void setStopTime(java.lang.Double value) {
            this.stopTime = value;
        }
        @XmlAttribute(name = "tolerance")
        protected java.lang.Double tolerance;
        public java.lang.Double getTolerance() {
            return tolerance;
        }
        public void setTolerance(java.lang.Double value) {
            this.tolerance = value;
        }
        @XmlAttribute(name = "stepSize")
        protected java.lang.Double stepSize;
        public java.lang.Double getStepSize() {
            return stepSize;
        }
        public void setStepSize(java.lang.Double value) {
            this.stepSize = value;
        }
    }

    /**
     * The list keeps ScalarVariable children in document order, so an entry's index matches its
     * position among those elements in the XML.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ModelVariables {
        @XmlElement(name = "ScalarVariable")
        protected List<FmiScalarVariable> scalarVariable;
        public List<FmiScalarVariable> getScalarVariable() {
            if (scalarVariable == null) {
                scalarVariable = new ArrayList<FmiScalarVariable>();
            }
            return scalarVariable;
        }
    }

    /**
     * Groups the optional Inputs, Derivatives and Outputs wrappers. Each is null when absent and
     * holds its own lazily created list.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ModelStructure {
        @XmlElement(name = "Inputs")
        protected FmiModelDescription.ModelStructure.Inputs inputs;
        /**
         * Returns null when the document had no Inputs element. Unlike the list getters, this does
         * not create an empty wrapper, so callers must check for null before calling getInput.
         */
        public FmiModelDescription.ModelStructure.Inputs getInputs() {
            return inputs;
        }
        public void setInputs(FmiModelDescription.ModelStructure.Inputs value) {
            this.inputs = value;
        }
        @XmlElement(name = "Derivatives")
        protected FmiModelDescription.ModelStructure.Derivatives derivatives;
        /**
         * Follows the same null rule as getInputs: a missing Derivatives element gives null, not
         * an empty wrapper.
         */
        public FmiModelDescription.ModelStructure.Derivatives getDerivatives() {
            return derivatives;
        }
        public void setDerivatives(FmiModelDescription.ModelStructure.Derivatives value) {
            this.derivatives = value;
        }
        @XmlElement(name = "Outputs")
        protected FmiModelDescription.ModelStructure.Outputs outputs;
        public FmiModelDescription.ModelStructure.Outputs getOutputs() {
            return outputs;
        }
        public void setOutputs(FmiModelDescription.ModelStructure.Outputs value) {
            this.outputs = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Inputs {
            @XmlElement(name = "Input")
            protected List<FmiModelDescription.ModelStructure.Inputs.Input> input;
            public List<FmiModelDescription.ModelStructure.Inputs.Input> getInput() {
                if (input == null) {
                    input = new ArrayList<FmiModelDescription.ModelStructure.Inputs.Input>();
                }
                return input;
            }

            /**
             * An Input entry carries only a required name. Unlike Derivative and Output, it does
             * not extend FmiVariableDependency.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Input {
                @XmlAttribute(name = "name", required = true)
                protected java.lang.String name;
                public java.lang.String getName() {
                    return name;
                }
                public void setName(java.lang.String value) {
                    this.name = value;
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Derivatives {
            @XmlElement(name = "Derivative")
            protected List<FmiModelDescription.ModelStructure.Derivatives.Derivative> derivative;
            public List<FmiModelDescription.ModelStructure.Derivatives.Derivative> getDerivative() {
                if (derivative == null) {
                    derivative = new ArrayList<FmiModelDescription.ModelStructure.Derivatives.Derivative>();
                }
                return derivative;
            }

            /**
             * Inherits the members of FmiVariableDependency and adds a required name and state.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Derivative extends FmiVariableDependency {
                @XmlAttribute(name = "name", required = true)
                protected java.lang.String name;
                public java.lang.String getName() {
                    return name;
                }
                public void setName(java.lang.String value) {
                    this.name = value;
                }
                @XmlAttribute(name = "state", required = true)
                protected java.lang.String state;
                /**
                 * Returns the state attribute text as written in the XML, with no lookup or
                 * conversion.
                 */
                public java.lang.String getState() {
                    return state;
                }
                public void setState(java.lang.String value) {
                    this.state = value;
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Outputs {
            @XmlElement(name = "Output")
            protected List<FmiModelDescription.ModelStructure.Outputs.Output> output;
            public List<FmiModelDescription.ModelStructure.Outputs.Output> getOutput() {
                if (output == null) {
                    output = new ArrayList<FmiModelDescription.ModelStructure.Outputs.Output>();
                }
                return output;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Output extends FmiVariableDependency {
                @XmlAttribute(name = "name", required = true)
                protected java.lang.String name;
                public java.lang.String getName() {
                    return name;
                }
                public void setName(java.lang.String value) {
                    this.name = value;
                }
            }
        }
    }
}
