/*
 * Represents a performance requirement: a model path to a statistic, a comparison operand, a
 * threshold value, and flags for whether it counts toward the rollup (mandatory) and whether it is
 * an error. A requirement is built from one of three sources: an eleven-field coded string stored
 * in a statistics counter descriptor, a CBRequirement behavior-model element, or a map of named
 * attributes. getCodedDefinition writes the coded string once and caches it, and the descriptor
 * constructor reads it back by the index of each RequirementDescriptorDefinitionMarkers constant,
 * so the order of appends and the order of the enum must stay in step. Group names and coded
 * definitions are computed lazily and cached in fields.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.RequirementsManager;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.requirements.ReqPlugin;
import com.ibm.rational.test.lt.requirements.collections.ReqList;
import com.ibm.rational.test.lt.requirements.collections.ReqStringList;

import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;

public abstract class Requirement extends RequirementCandidate implements IRequirement
{
    /**
     * Only stored and returned through setTestPath and getTestPath in this class.
     */
    private String testPath = null;
    protected String nodeName = null;
    protected String agentName = null;
    private String strValue;
    private CBOperands operand;
    /**
     * Model path after wildcard substitution; isRelevant compares an observed counter path against
     * this value, not against modelPath.
     */
    protected String fixedUpModelPath;
    /**
     * Cache filled by getGroupName on first use.
     */
    private String groupName;
    /**
     * Cache for getCodedDefinition; once set, it is never rebuilt, even when a different
     * observation is passed in later.
     */
    private String codedDefinition = null;
    /**
     * Defaults to true for requirements made with the no-argument constructor.
     */
    protected boolean mandatory = true;


    public Requirement()
    {
        // initialize from code
    }

    /**
     * Restores a requirement from the coded string in a counter descriptor. The fields are read by
     * marker index, matching the order getCodedDefinition appends them. Inside paths, "!!!!!"
     * stands in for the model path delimiter and is turned back into it here. The parent candidate
     * that supplies the element type or feature ID and the data type is looked up by model path.
     * RESOURCE and CUSTOM types match no case, so dataType falls back to STRING.
     */
    public Requirement(SDCounterDescriptor requirementDescriptor)
    {
        // extract information from descriptor...
        ReqStringList defParams = getDefParameters(requirementDescriptor);
        descriptionSpec = defParams.get(RequirementDescriptorDefinitionMarkers.DESCRIPTION.intVal());
        operand = CBOperands.get(Integer.valueOf(defParams.get(RequirementDescriptorDefinitionMarkers.OPERAND.intVal())));
        strValue = defParams.get(RequirementDescriptorDefinitionMarkers.VALUE.intVal());
        requirementType = RequirementType.values()[ Integer.valueOf(defParams.get(RequirementDescriptorDefinitionMarkers.TYPE.intVal()))];
        modelPath = defParams.get(RequirementDescriptorDefinitionMarkers.MODELPATH.intVal()).replaceAll("!!!!!", getModelPathDelimeter());
        mandatory = Boolean.valueOf(defParams.get(RequirementDescriptorDefinitionMarkers.MANDATORY.intVal()));
        error = Boolean.valueOf(defParams.get(RequirementDescriptorDefinitionMarkers.ERROR.intVal()));
        fixedUpModelPath = defParams.get(RequirementDescriptorDefinitionMarkers.FIXEDUP_PATH.intVal()).replaceAll("!!!!!", getModelPathDelimeter());
        name = defParams.get(RequirementDescriptorDefinitionMarkers.NAME.intVal());
        nodeName = defParams.get(RequirementDescriptorDefinitionMarkers.NODENAME.intVal());
        agentName = defParams.get(RequirementDescriptorDefinitionMarkers.AGENTNAME.intVal());

        RequirementCandidate parentCandidate = null;
        switch (requirementType)
        {
            case ELEMENT_SPECIFIC:
            case ELEMENT_HEALTH:
                parentCandidate = RequirementsManager.getElementTypeBasedRequirementCandidateForModelPath(modelPath);
                testElementType = parentCandidate.testElementType;
                break;
            case FEATURE:
            case FEATURE_HEALTH:
                parentCandidate = RequirementsManager.getFeatureBasedRequirementCandidateForModelPath(modelPath);
                setFeatureID(parentCandidate.getFeatureID());
                break;
            case ELEMENT_PERCENTILE:
            {
                // A percentile path keeps everything up to and including its last "#|||#" and ends
                // in "*", so the lookup finds the wildcard candidate. For example,
                // "A#|||#B#|||#95" becomes "A#|||#B#|||#*".
                final String trueWildCard = modelPath.substring(0, modelPath.lastIndexOf("#|||#") + "#|||#".length()) + "*";
                parentCandidate = RequirementsManager.getElementTypeBasedRequirementCandidateForModelPath(trueWildCard);
                testElementType = parentCandidate.testElementType;
                break;
            }
            case FEATURE_PERCENTILE:
            {
                final String trueWildCard = modelPath.substring(0, modelPath.lastIndexOf("#|||#") + "#|||#".length()) + "*";
                parentCandidate = RequirementsManager.getFeatureBasedRequirementCandidateForModelPath(trueWildCard);
                setFeatureID(parentCandidate.getFeatureID());
                break;
            }
        }
        
        dataType = parentCandidate!=null?parentCandidate.getDataType():DataType.STRING;
    }

    /**
     * Reads just the MANDATORY field of the coded definition, without building a requirement.
     */
    public static boolean isRequirementMandatory(SDCounterDescriptor requirementDescriptor)
    {
        return Boolean.valueOf( getDefParameters(requirementDescriptor).get(RequirementDescriptorDefinitionMarkers.MANDATORY.intVal()));
    }
    /**
     * Reads just the TYPE field, an ordinal into RequirementType, without building a requirement.
     */
    public static RequirementType getRequirementType(SDCounterDescriptor requirementDescriptor)
    {
        return RequirementType.values()[ Integer.valueOf(getDefParameters(requirementDescriptor).get(RequirementDescriptorDefinitionMarkers.TYPE.intVal()))];
    }

    /**
     * Expects the descriptor's first snapshot observation to be a text observation. Its first text
     * value is the coded definition, and it is cut into fields at "#|||#".
     */
    private static ReqStringList getDefParameters(SDCounterDescriptor requirementDescriptor)
    {
        // get snapshotObservation
        SDTextObservation textObservation = (SDTextObservation)requirementDescriptor.getSnapshotObservation().get(0);
        // get the definition string...
        String defString = (String)textObservation.getTextValue().get(0);
        ReqStringList defParams = new ReqStringList(defString, "#|||#");
        return defParams;
    }

    /**
     * Copies values from a behavior-model requirement. No wildcard substitution happens, so
     * fixedUpModelPath equals modelPath. The name comes from the containing CBRequirementTarget,
     * so the requirement must sit inside one. requirementType is not set here.
     */
    public Requirement(CBRequirement cbRequirement)
    {
        modelPath = cbRequirement.getStatCounterPath();
        fixedUpModelPath = modelPath;
        operand = cbRequirement.getOperand();
        strValue = cbRequirement.getStrVal();
        name = ((CBRequirementTarget)cbRequirement.eContainer()).getDescription();
        descriptionSpec = cbRequirement.getDescription();
        mandatory = cbRequirement.isMandatory();
        error = cbRequirement.isIsError();
    }

    @Override
    public String getGroupName()
    {
        // A type that no case handles leaves groupName null, so the switch runs again on the next
        // call.
        if (groupName == null)
        {
            switch (requirementType)
            {
                case ELEMENT_SPECIFIC:
                case ELEMENT_PERCENTILE:
                case ELEMENT_HEALTH:
                    groupName = RequirementsManager.translateCounterName(getTestElementID());
                    break;
                case FEATURE:
                case FEATURE_PERCENTILE:
                case FEATURE_HEALTH:
                    groupName = FeatureManager.instance.getFeature(getFeatureID()).getName();
                    break;
                case RESOURCE:
                    groupName = ReqPlugin.getDefault().getString("ResourceRequirementGroupString", new String[] { nodeName });
                    break;
                case CUSTOM:
                    groupName = ReqPlugin.getDefault().getResourceString("Requirement.CustomRequirementGroupString");
                    break;
            }
        }
        return groupName;
    }

    /** Builds a requirement from a map of attribute values keyed by name.
     */
    public Requirement(HashMap<String,Object> map)
    {
        modelPath = (String)map.get("ModelPath");
        fixedUpModelPath = fixupModelPath(modelPath, (String)map.get("WildcardSubstitutions"));
        operand = CBOperands.get((Integer)map.get("Operand"));
        strValue = (String)map.get("Value");
        descriptionSpec = (String)map.get("Description");
        name = (String)map.get("Name");
        // The "Rollup" entry supplies the mandatory flag.
        mandatory = (Boolean) map.get("Rollup");
        error = (Boolean)map.get("Error");
        testElementType = (String)map.get("ElementType");
        RequirementCandidate parentCandidate = RequirementsManager.getElementTypeBasedRequirementCandidateForModelPath(modelPath);
        // When no candidate matches and the path is for percentile data, the last path segment is
        // replaced with "*" and the lookup is retried, as in the descriptor constructor.
        if (null == parentCandidate && modelPath.contains("Percentile Data"))
        {
            final String tempModelPath = modelPath.substring(0, modelPath.lastIndexOf("#|||#") + "#|||#".length()) + "*";
            parentCandidate =  RequirementsManager.getElementTypeBasedRequirementCandidateForModelPath(tempModelPath);
        }
        
        // Unlike the descriptor constructor, this falls back to UNITLESS_NUMBER when no candidate
        // is found.
        dataType = parentCandidate!=null?parentCandidate.getDataType():DataType.UNITLESS_NUMBER;
    }
    
    /**
     * Replaces each "*" segment of the model path, in order, with the next value from the
     * "#|||#"-separated substitutions. For example, segments A,*,B,* with "x#|||#y" give A,x,B,y.
     * Wildcards beyond the supplied values stay "*", and extra values are ignored. Null
     * substitutions return the path unchanged.
     */
    protected String fixupModelPath(String modelPath, String substitutionValues)
    {
        if (substitutionValues != null)
        {
            ReqStringList substitutionValueList = new ReqStringList(substitutionValues, "#|||#");
            ReqStringList modelPathList = new ReqStringList(modelPath, this.getModelPathDelimeter());
            ReqList<Integer> wildcardPositions = modelPathList.indexesOfObject("*");
            for (Integer position : wildcardPositions)
            {
                if (substitutionValueList.size()>0)
                {
                    modelPathList.replace(position, substitutionValueList.remove(0)); 
                }
            }
            return modelPathList.toDelimetedString(getModelPathDelimeter());
        }
        return modelPath;
    }
    
    @Override
    public String getCodedDefinition(SDSnapshotObservation primaryDependencyObservation)
    {
        ReqStringList pathList = new ReqStringList();
        // Walks from the observation's descriptor up through its containers while they are
        // SDDescriptors. Inserting at index 0 leaves the names ordered root first, so descriptor
        // "Page" inside "Times" inside "Run" gives Run, Times, Page.
        for (Object memberDescriptor= primaryDependencyObservation.getMemberDescriptor(); memberDescriptor instanceof SDDescriptor; memberDescriptor = ((EObject)memberDescriptor).eContainer())
        {
            pathList.add(0, ((SDDescriptor)memberDescriptor).getName());
        }
        ReqStringList modelPathList = this.getModelPathAsList();
        if (codedDefinition == null)
        {
            // A node name already set, for example by a resource requirement, is kept. The agent
            // name is always taken from the observation.
            nodeName = nodeName != null ? nodeName : primaryDependencyObservation.getWindow().getView().getAgent().getAgentProxy().getProcessProxy().getNode().getName(); 
            agentName = primaryDependencyObservation.getWindow().getView().getAgent().getName();
            
            // Field order must match RequirementDescriptorDefinitionMarkers: description, operand,
            // value, type, model path, mandatory, error, observed path (read back as
            // FIXEDUP_PATH), name, node, agent. Both paths use "!!!!!" between segments so that
            // they do not clash with the "#|||#" field separator.
            codedDefinition = 
                            new StringBuilder(String.valueOf(getDescription()))
                            .append("#|||#")
                            .append(getOperand().getValue())
                            .append("#|||#")
                            .append(getStrValue())
                            .append("#|||#")
                            .append(getType().intVal())
                            .append("#|||#")
                            .append(modelPathList.toDelimetedString("!!!!!"))
                            .append("#|||#")
                            .append(isMandatory())
                            .append("#|||#")
                            .append(isError())
                            .append("#|||#")
                            .append(pathList.toDelimetedString("!!!!!"))
                            .append("#|||#")
                            .append(getName())
                            .append("#|||#")
                            .append(nodeName)
                            .append("#|||#")
                            .append(agentName)
                            .toString();
                                            

        }
        return codedDefinition;
    }
    
    @Override
    public String getReadibleSpec()
    {
        String spec = new String();
        // adjust display value to match what the Operand indicates behind the scenes...
        switch(getOperand().getValue())
        {
            case 0:
                spec +=" == ";
                break;
            case 1:
                spec += " != ";
                break;
            case 2:
                spec += " <= ";
                break;
            case 3:
                spec += " >= ";
                break;
            case 4:
                spec += " > ";
                break;
            case 5:
                spec += " < ";
                break;
        }
        
        spec += getStrValue();
        
        return spec;
    }
    @Override
    public String getStrValue()
    {
        return strValue;
    }
    @Override
    public CBOperands getOperand()
    {
        return operand;
    }

    @Override
    public String getFixedUpModelPath()
    {
        return fixedUpModelPath;
    }

    @Override
    public boolean isMandatory()
    {
        return mandatory;
    }
    public enum RequirementDescriptorDefinitionMarkers { DESCRIPTION, OPERAND, VALUE, TYPE, MODELPATH, MANDATORY, ERROR, FIXEDUP_PATH, NAME, NODENAME, AGENTNAME;
        /**
         * Returns the constant's position in declaration order, the same number as ordinal(). For
         * example, MODELPATH gives 4. The -1 is unreachable, because every constant appears in
         * values().
         */
        public int intVal()
        {
            int index=0;
            for (RequirementDescriptorDefinitionMarkers marker: RequirementDescriptorDefinitionMarkers.values())
            {
                if (this.equals(marker))
                {
                    return index;
                }
                index++;
            }
            return -1;
        }
    }
    
    /**
     * Builds a new list on each call, so changing it does not alter modelPath.
     */
    final public ReqStringList getModelPathAsList()
    {
        return new ReqStringList(modelPath, getModelPathDelimeter());
    }

    @Override
    public boolean isRelevant(EList<String> proxyPathList)
    {
        // Joins the proxy path with this requirement's delimiter and needs an exact,
        // case-sensitive match with the fixed-up path.
        String targetPath = new ReqStringList(proxyPathList).toDelimetedString(this.getModelPathDelimeter());
        if (targetPath.compareTo(fixedUpModelPath)== 0)
        {
            return true;
        }
        return false;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getTestPath()
    {
        return testPath;
    }

    public void setTestPath(String testPath)
    {
        this.testPath = testPath;
    }
}
