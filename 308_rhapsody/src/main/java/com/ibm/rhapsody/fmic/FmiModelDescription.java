/*
 * Root of the JAXB mapping for a model description document; @XmlRootElement makes it the object
 * produced when an fmiModelDescription element is unmarshalled. Attributes for identity,
 * authorship, version and state counts sit in fields of this class. Each optional child section
 * has its own field (unit definitions, type definitions, default experiment, vendor annotations,
 * model variables, implementation), left null when the section is absent. Sections that repeat an
 * element wrap a list created lazily by its getter, and separate classes bind the unit, type and
 * variable items. Getters return the fields as stored; only the naming convention has a default.
 */
package com.ibm.rhapsody.fmic;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The model description of an FMU (FMI 1.0 for co-simulation): modelDescription.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "fmiModelDescription")
public class FmiModelDescription {
    /**
     * Null when the document has no UnitDefinitions element; the same holds for every section
     * field below, so callers must check for null before descending.
     */
    @XmlElement(name = "UnitDefinitions")
    protected FmiModelDescription.UnitDefinitions unitDefinitions;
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
    @XmlElement(name = "DefaultExperiment")
    protected FmiModelDescription.DefaultExperiment defaultExperiment;
    public FmiModelDescription.DefaultExperiment getDefaultExperiment() {
        return defaultExperiment;
    }
    public void setDefaultExperiment(FmiModelDescription.DefaultExperiment value) {
        this.defaultExperiment = value;
    }
    @XmlElement(name = "VendorAnnotations")
    protected FmiModelDescription.VendorAnnotations vendorAnnotations;
    public FmiModelDescription.VendorAnnotations getVendorAnnotations() {
        return vendorAnnotations;
    }
    public void setVendorAnnotations(FmiModelDescription.VendorAnnotations value) {
        this.vendorAnnotations = value;
    }
    @XmlElement(name = "ModelVariables")
    protected FmiModelDescription.ModelVariables modelVariables;
    public FmiModelDescription.ModelVariables getModelVariables() {
        return modelVariables;
    }
    public void setModelVariables(FmiModelDescription.ModelVariables value) {
        this.modelVariables = value;
    }
    @XmlElement(name = "Implementation")
    protected FmiModelDescription.Implementation implementation;
    public FmiModelDescription.Implementation getImplementation() {
        return implementation;
    }
    public void setImplementation(FmiModelDescription.Implementation value) {
        this.implementation = value;
    }
    /**
     * The required flag only describes the binding; this class does not check that these
     * attributes were present, and missing string attributes stay null.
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
    @XmlAttribute(name = "modelIdentifier", required = true)
    protected java.lang.String modelIdentifier;
    public java.lang.String getModelIdentifier() {
        return modelIdentifier;
    }
    public void setModelIdentifier(java.lang.String value) {
        this.modelIdentifier = value;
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
    /**
     * Held as a BigDecimal rather than the original text. For example, "1.0" and "1.00" are
     * unequal under equals but equal under compareTo, so comparisons of versions should use
     * compareTo.
     */
    @XmlAttribute(name = "version")
    protected java.math.BigDecimal version;
    public java.math.BigDecimal getVersion() {
        return version;
    }
    public void setVersion(java.math.BigDecimal value) {
        this.version = value;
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
     * Held as an XMLGregorianCalendar, which keeps the time-zone field as written in the
     * attribute, or undefined when the attribute omitted it.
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
    public java.lang.String getVariableNamingConvention() {
        // Returns "flat" when the attribute is absent. The field stays null, so marshalling leaves
        // the attribute out even though reads report "flat".
        return variableNamingConvention == null ? "flat" : variableNamingConvention;
    }
    public void setVariableNamingConvention(java.lang.String value) {
        this.variableNamingConvention = value;
    }
    /**
     * A primitive long, so a document without this attribute, or a newly built object, reports 0;
     * the same applies to numberOfEventIndicators.
     */
    @XmlAttribute(name = "numberOfContinuousStates", required = true)
    protected long numberOfContinuousStates;
    public long getNumberOfContinuousStates() {
        return numberOfContinuousStates;
    }
    public void setNumberOfContinuousStates(long value) {
        this.numberOfContinuousStates = value;
    }
    @XmlAttribute(name = "numberOfEventIndicators", required = true)
    protected long numberOfEventIndicators;
    public long getNumberOfEventIndicators() {
        return numberOfEventIndicators;
    }
    public void setNumberOfEventIndicators(long value) {
        this.numberOfEventIndicators = value;
    }

    /**
     * Wrapper for the UnitDefinitions section: a list of BaseUnit elements, each bound by
     * FmiBaseUnit.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UnitDefinitions {
        @XmlElement(name = "BaseUnit")
        protected List<FmiBaseUnit> baseUnit;
        /**
         * Lazy live list with no setter, the same pattern as every list getter in this class. The
         * first call creates an empty ArrayList, later calls return that instance, and callers
         * change the section by editing it.
         */
        public List<FmiBaseUnit> getBaseUnit() {
            if (baseUnit == null) {
                baseUnit = new ArrayList<FmiBaseUnit>();
            }
            return baseUnit;
        }
    }

    /**
     * Wrapper for the TypeDefinitions section, holding Type elements as FmiType objects.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TypeDefinitions {
        @XmlElement(name = "Type")
        protected List<FmiType> type;
        public List<FmiType> getType() {
            if (type == null) {
                type = new ArrayList<FmiType>();
            }
            return type;
        }
    }

    /**
     * Start time, stop time and tolerance, all boxed with no getter defaults, so each reads as
     * null when its attribute is omitted.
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
    }

    /**
     * Two levels of nesting: each Tool element holds a name and any number of Annotation children,
     * and each Annotation is a required name and value pair of strings.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class VendorAnnotations {
        @XmlElement(name = "Tool")
        protected List<FmiModelDescription.VendorAnnotations.Tool> tool;
        public List<FmiModelDescription.VendorAnnotations.Tool> getTool() {
            if (tool == null) {
                tool = new ArrayList<FmiModelDescription.VendorAnnotations.Tool>();
            }
            return tool;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Tool {
            @XmlElement(name = "Annotation")
            protected List<FmiModelDescription.VendorAnnotations.Tool.Annotation> annotation;
            public List<FmiModelDescription.VendorAnnotations.Tool.Annotation> getAnnotation() {
                if (annotation == null) {
                    annotation = new ArrayList<FmiModelDescription.VendorAnnotations.Tool.Annotation>();
                }
                return annotation;
            }
            @XmlAttribute(name = "name", required = true)
            protected java.lang.String name;
            public java.lang.String getName() {
                return name;
            }
            public void setName(java.lang.String value) {
                this.name = value;
            }

            /**
             * Both attributes are plain strings; value is not parsed into any other type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Annotation {
                @XmlAttribute(name = "name", required = true)
                protected java.lang.String name;
                public java.lang.String getName() {
                    return name;
                }
                public void setName(java.lang.String value) {
                    this.name = value;
                }
                @XmlAttribute(name = "value", required = true)
                protected java.lang.String value;
                public java.lang.String getValue() {
                    return value;
                }
                public void setValue(java.lang.String value) {
                    this.value = value;
                }
            }
        }
    }

    /**
     * Wrapper for the ModelVariables section, holding ScalarVariable elements as FmiScalarVariable
     * objects in the list's order.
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
     * Holds the CoSimulation_StandAlone and CoSimulation_Tool children in separate fields. Either,
     * both or neither may be non-null, since nothing here chooses between them.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Implementation {
        @XmlElement(name = "CoSimulation_StandAlone")
        protected FmiModelDescription.Implementation.CoSimulationStandAlone coSimulation_StandAlone;
        public FmiModelDescription.Implementation.CoSimulationStandAlone getCoSimulation_StandAlone() {
            return coSimulation_StandAlone;
        }
        public void setCoSimulation_StandAlone(FmiModelDescription.Implementation.CoSimulationStandAlone value) {
            this.coSimulation_StandAlone = value;
        }
        @XmlElement(name = "CoSimulation_Tool")
        protected FmiModelDescription.Implementation.CoSimulationTool coSimulation_Tool;
        public FmiModelDescription.Implementation.CoSimulationTool getCoSimulation_Tool() {
            return coSimulation_Tool;
        }
        public void setCoSimulation_Tool(FmiModelDescription.Implementation.CoSimulationTool value) {
            this.coSimulation_Tool = value;
        }

        /**
         * Both nested classes wrap a Capabilities element of the same FmiCoSimulationCapabilities
         * type; they differ only in the element name they are bound under.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CoSimulationStandAlone {
            @XmlElement(name = "Capabilities")
            protected FmiCoSimulationCapabilities capabilities;
            public FmiCoSimulationCapabilities getCapabilities() {
                return capabilities;
            }
            public void setCapabilities(FmiCoSimulationCapabilities value) {
                this.capabilities = value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CoSimulationTool {
            @XmlElement(name = "Capabilities")
            protected FmiCoSimulationCapabilities capabilities;
            public FmiCoSimulationCapabilities getCapabilities() {
                return capabilities;
            }
            public void setCapabilities(FmiCoSimulationCapabilities value) {
                this.capabilities = value;
            }
        }
    }
}
