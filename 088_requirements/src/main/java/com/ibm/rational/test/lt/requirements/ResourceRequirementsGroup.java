/*
 * Builds a tree of requirement groups from IPOT options: the root group gets one subgroup per
 * resource location, each location group gets one subgroup per collection agent, and each agent
 * group holds the requirement candidates. Data flows downward through the three constructors,
 * which fill the inherited groupName, requirementSubGroups and requirementCandidates fields. The
 * location constructor loads the location's shared EMF resource and releases it after scanning.
 * Each agent counter yields three candidates: its average, minimum and maximum over the run.
 */
package com.ibm.rational.test.lt.requirements;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;
import com.ibm.rational.test.lt.requirements.impl.ResourceRequirementCandidate;
import com.ibm.rpa.rm.common.RMStatDataSpec;
import com.ibm.rpa.rm.common.utils.HostUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;
import org.eclipse.hyades.models.common.util.ResourceCache;

public class ResourceRequirementsGroup extends RequirementsGroup
{


	/**
	 * Root constructor; with null options it holds only the base group name and no subgroups.
	 */
	public ResourceRequirementsGroup(IPOTOptions ipot)
	{
		super();
		groupName = ReqPlugin.getDefault().getResourceString("RequirementsGroup.BaseGroupName");
		if(null != ipot)
		{

			Iterator<ResourceLocation> iter = ipot.getLocations().iterator();
			while(iter.hasNext())
			{
				ResourceLocation loc = null;
				// A location whose resource cannot be found is logged and skipped, so the
				// remaining locations still become subgroups.
				try 
				{
					loc = iter.next();
					requirementSubGroups.add(new ResourceRequirementsGroup(loc));
				} catch (FileNotFoundException e)
				{
					PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0002E_UNABLE_TO_LOCATE_LOCATION_RESOURCE", 49, new String[] {loc.getLocationURI().toString()});
				}
			}
		}
	}

	public ResourceRequirementsGroup(ResourceLocation resourceLocation) throws FileNotFoundException
	{
		super();
		String uriString = resourceLocation.getLocationURI();
		if(uriString.startsWith("platform:/resource"))
		{
			uriString = uriString.substring("platform:/resource".length());
		}
		URI locURI = URI.createURI(resourceLocation.getLocationURI());
		// The shared resource is acquired from the cache here and released once scanning ends; a
		// null result means the location cannot be loaded.
		Resource resource = ResourceCache.getInstance().getSharedResource(locURI);
		if(resource != null)
		{
			EList<EObject> contents = resource.getContents();
			Iterator<EObject> iter = contents.iterator();
			EObject element;
			while(iter.hasNext())
			{
				element = iter.next();

				if(element instanceof CFGMachineConstraint)
				{
					try {
						RMStatDataSpec spec = new RMStatDataSpec((CFGMachineConstraint)element);
						List<RMStatDataSpec.RMCollectionAgentSpec> agentSpecList = spec.getCollectionAgentSpecs();
						// The group is renamed to the canonical host name only when the constraint
						// is valid; otherwise the name set by the superclass stays.
						groupName = HostUtil.getCanonicalHostName(spec.getHostName()); 
						for(RMStatDataSpec.RMCollectionAgentSpec agentSpec : agentSpecList)
						{
							requirementSubGroups.add(new ResourceRequirementsGroup(agentSpec));
						} 
					} catch (RMStatDataSpec.RMInvalidMachineConstraintException e)
					{
						// invalid machine constraint: ignored
					}
					// Only the first machine constraint in the resource is used, even when it is
					// invalid.
					break;
				}
			}
			ResourceCache.getInstance().releaseSharedResource(locURI);
		}
		else
		{
			throw new FileNotFoundException("Unable to locate location resource");
		}


	}

	/**
	 * Agent-level constructor that turns each descriptor path into requirement candidates.
	 */
	private ResourceRequirementsGroup(RMStatDataSpec.RMCollectionAgentSpec agentSpec)
	{
		super();

		groupName = agentSpec.getAgentName();
		ArrayList<ArrayList<String>> pathList = agentSpec.getDescriptorPathList();
		requirementCandidates = new ArrayList<>();
		for(ArrayList<String> path : pathList)
		{
			// Takes the raw counter name off the end of the path, so each path must be non-empty;
			// the path lists are changed in place.
			String counterName = path.remove(path.size()-1);
			String averageCounterName = ReqPlugin.getDefault().getResourceString("ResourceMonitorDataAggregator.AveForRun", new String[] {counterName});
			path.add(averageCounterName);
			requirementCandidates.add(new ResourceRequirementCandidate(path, agentSpec.getStatDataSpec().getHostName(), agentSpec.getAgentName()));

			String minCounterName = ReqPlugin.getDefault().getResourceString("ResourceMonitorDataAggregator.MinForRun", new String[] {counterName});
			// Swaps the last element again, so a path [A, B, cpu] yields candidates ending in the
			// average, min and max labels for cpu, and after the loop it ends with the max label.
			path.remove(path.size()-1);
			path.add(minCounterName);
			requirementCandidates.add(new ResourceRequirementCandidate(path, agentSpec.getStatDataSpec().getHostName(), agentSpec.getAgentName()));

			String maxCounterName = ReqPlugin.getDefault().getResourceString("ResourceMonitorDataAggregator.MaxForRun", new String[] {counterName});
			path.remove(path.size()-1);
			path.add(maxCounterName);
			requirementCandidates.add(new ResourceRequirementCandidate(path, agentSpec.getStatDataSpec().getHostName(), agentSpec.getAgentName()));
		}
	}
}
