/*
 * Describes a resource counter on a node that a user can turn into a requirement. The constructor
 * builds two forms of the counter path: modelPath prefixes the node name and joins segments with
 * "#|||#", and modelPath2 is a slash-joined form ending in a "#|||#" segment and the component.
 * createRequirement copies these values into a new RequirementResource model object, which
 * ResourceRequirement can later read back.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.schedule.RequirementResource;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.lt.requirements.collections.ReqStringList;
import com.ibm.rational.test.lt.requirements.model.IResourceRequirementCandidate;

import java.util.ArrayList;
import java.util.List;

public class ResourceRequirementCandidate extends RequirementCandidate implements IResourceRequirementCandidate
{
    private final String nodeName;
    protected String agentName = "unspecified";

    private String modelPath2;
    
    public ResourceRequirementCandidate(List<String> baseStatPath, String counterName, String description, String nodeName, String agentName, String component)
    {
        this.nodeName = nodeName;
        this.agentName = agentName;
        
        // Drops the first path segment when the node name contains it, ignoring case, so the node
        // is not named twice. This changes the caller's list.
        if (baseStatPath.isEmpty() == false && nodeName.toUpperCase().contains(baseStatPath.get(0).toUpperCase()))
        {
            baseStatPath.remove(0);
        }
        ReqStringList pathList = new ReqStringList(baseStatPath);
        pathList.add(description);
        // With node "nodeA", base ["Processor"] and description "Busy", modelPath is
        // "nodeA:Processor#|||#Busy".
        this.modelPath = nodeName+":"+pathList.toDelimetedString("#|||#");
        this.modelPath2 = "";
        // With base ["Processor"], counter "Busy" and component "", modelPath2 is
        // "/Processor/Busy/#|||#/".
        for (String path: baseStatPath)
        {
            this.modelPath2 += ("/" + path);
        }
        this.modelPath2 += "/" + counterName; 
        this.modelPath2 += "/" + "#|||#";
        this.modelPath2 += "/" + component;

        this.name = description;
        this.descriptionSpec = description;
        
        dataType = DataType.UNITLESS_NUMBER;

        testElementType = null;

        setFeatureID(null);
        
        requirementType = RequirementType.RESOURCE;
    }
    
    /**
     * A candidate on the counter at the end of path, named as the run's statistics name it; the
     * caller's path is not changed.
     */
    public ResourceRequirementCandidate(List<String> path, String nodeName, String agentName)
    {
        // Path ["Processor","Busy"] gives base ["Processor"], with counter and description both
        // "Busy" and an empty component. The path must not be empty.
        this(new ArrayList<String>(path.subList(0, path.size() - 1)), path.get(path.size() - 1), path.get(path.size() - 1), nodeName, agentName, "");
    }

    @Override
    public String getNodeName()
    {
        return nodeName;
    }

    @Override
    public String getAgentName()
    {
        return agentName;
    }

    @Override
    public String getModelPath2()
    {
        return modelPath2;
    }
    
    @Override
    public CBRequirement createRequirement()
    {
        
        // The result is never marked as an error; operand, description and name come from the
        // candidate's defaults.
        RequirementResource retReq = ScheduleFactory.eINSTANCE.createRequirementResource();
        
        retReq.setLocationName(getNodeName());
        retReq.setAgentName(getAgentName());
        retReq.setStatCounterPath(this.getModelPath());
        retReq.setIsError(false);
        retReq.setStatCounterPath_ltstats2(getModelPath2());
        retReq.setOperand(this.getDefaultOperand());
        retReq.setDescription(this.getDescription());
        retReq.setName(getName());
        
        return retReq;
    }

}
