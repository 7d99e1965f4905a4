/*
 * Specializes a requirement for a resource counter on a named node: it forces the RESOURCE type
 * and unitless numeric data. When built from a RequirementResource, it strips the node prefix that
 * ResourceRequirementCandidate places in front of the model path.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.common.schedule.RequirementResource;
import com.ibm.rational.test.lt.requirements.collections.ReqStringList;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;

public class ResourceRequirement extends Requirement
{
    public ResourceRequirement(RequirementResource rReq)
    {
        // RequirementResource is passed to the CBRequirement constructor, which supplies path,
        // operand, value and flags.
        super(rReq);
        nodeName = rReq.getLocationName();
        ReqStringList path =new ReqStringList(modelPath, getModelPathDelimeter());

        // The short name is the part of the node name before the first dot. If the first path
        // segment starts with it, everything up to the first ':' is dropped. For example, node
        // "nodeA.sub" and segment "nodeA:Processor" leave "Processor", and both paths are updated.
        String nodeShortName = getNodeName();
        if (nodeShortName.indexOf('.')!= -1)
        {
            nodeShortName = nodeShortName.substring(0, nodeShortName.indexOf('.'));
        }
        if (path.get(0).startsWith(nodeShortName))
        {
            String firstLevel =  path.remove(0);
            firstLevel = firstLevel.substring(firstLevel.indexOf(':') + 1);
            path.add(0, firstLevel);
            modelPath = fixedUpModelPath = path.toDelimetedString(this.getModelPathDelimeter());
        }
        
        name = rReq.getAgentName();
        requirementType = RequirementType.RESOURCE;
        dataType = DataType.UNITLESS_NUMBER;
        
        requirementType = RequirementType.RESOURCE;
        agentName = rReq.getAgentName();
    }

    /**
     * The parent constructor leaves dataType as STRING for RESOURCE, so it is replaced here.
     */
    public ResourceRequirement(SDCounterDescriptor requirementDescriptor)
    {
        super(requirementDescriptor);
        requirementType = RequirementType.RESOURCE;
        dataType = DataType.UNITLESS_NUMBER;
    }



}
