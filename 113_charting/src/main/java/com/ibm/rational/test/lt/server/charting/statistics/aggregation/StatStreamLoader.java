/*
 * Turns statistical stream callbacks into an EMF statistical model attached to an agent.
 * Descriptor messages create or update descriptors and index them by id in a map. Observation
 * messages look up their member descriptor by that id, reuse or create one observation of the
 * matching kind, append the value and an epoch-shifted time, and register the observation with the
 * agent view's sample window. A descriptor must therefore arrive before its observations, and the
 * epoch must arrive before the observations it should shift. The constructors find or build the
 * hierarchy context that supplies the agent.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.server.charting.statistics.input.IStatIntervalInputStreamListener;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.loaders.util.HierarchyContext;
import org.eclipse.hyades.loaders.util.InvalidXMLException;
import org.eclipse.hyades.loaders.util.LoadersUtils;
import org.eclipse.hyades.loaders.util.LookupServiceExtensions;
import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDRepresentation;
import org.eclipse.hyades.model.statistical.SDSampleWindow;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;
import org.eclipse.hyades.model.statistical.SDView;
import org.eclipse.hyades.model.statistical.StatisticalFactory;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.util.HierarchyResourceSetImpl;
import org.eclipse.hyades.models.hierarchy.util.SaveUtil;
import org.eclipse.hyades.models.hierarchy.util.StringUtil;

public class StatStreamLoader implements IStatIntervalInputStreamListener {

	@Override
	public void closeStream() {
		System.out.println("StatStreamLoader::closeStream"); //$NON-NLS-1$
	}

	@Override
	public void openStream() {
		
	}

	public void loadEvent(byte[] buffer, int length, boolean loadToModel, boolean toProfileFile)
			throws InvalidXMLException {
		
	}

	@Override
	public void loadEvent(byte[] buffer, int length)
			throws InvalidXMLException {
		
	}

	public void loadEvent(byte[] buffer, int length, boolean loadToModel)
			throws InvalidXMLException {
		
	}

	@Override
	public void receiveContiguousObservation(String memberDescriptor,
			String time, String value) {
		// Observations whose member descriptor id never came through a descriptor callback are
		// dropped here without error.
		SDMemberDescriptor mMemberDescriptor = getSnapshotObservationBase(memberDescriptor);
		if (mMemberDescriptor == null)
			return;
		SDContiguousObservation observation = findContiguousObservation(mMemberDescriptor);
		if (observation == null) {
			observation = StatisticalFactory.eINSTANCE.createSDContiguousObservation();
			mMemberDescriptor.getSnapshotObservation().add(observation);
		}

		// section for handling sd cntg. observation attributes
		updateSnapshotObservationAttributes (observation, Double.valueOf(time)+epochTime);
		observation.getValue().add(Double.valueOf(Double
				.parseDouble(value)));

		
	}

	@Override
	public void receiveCounterDescriptor(String id, String name, String parent,
			String desc) {
		
		// An existing entry under this id is reused whatever kind it was created as; only a new id
		// yields a counter descriptor, which is indexed before its attributes are set.
		SDDescriptor descriptor = (SDDescriptor) getObject (id);
		SDRepresentation representation= null;
		if (descriptor == null) {
			descriptor = StatisticalFactory.eINSTANCE.createSDCounterDescriptor();
			putObject(id, descriptor);
			descriptor.setId(id);
		}
		updateDiscriptorAttributes (descriptor, name, parent, desc);
		if (representation != null)
			((SDMemberDescriptor)descriptor).setRepresentation(representation);
	}
    /*** DESCRIPTOR SECTION ***/
    protected void updateDiscriptorAttributes (SDDescriptor descriptor, String fName, String fParent, String fDescription)
    {
        // Name and description are overwritten on every call, and a null description is stored as
        // an empty string.
        descriptor.setName(fName);
        if (fDescription == null)
            fDescription = "";
        descriptor.setDescription(fDescription);
        // The parent is resolved only while the descriptor has none, so a later message cannot
        // move it. A parent id not yet indexed leaves the descriptor at the agent's top level, and
        // a descriptor that already has a container is not added again, so repeated messages do
        // not duplicate it.
        if (fParent != null && descriptor.getParent() == null)
        {
            SDDescriptor parentDescriptor = (SDDescriptor)getObject(fParent);
            if (parentDescriptor!=null)
                descriptor.setParent(parentDescriptor);
            else if (descriptor.eContainer() == null)
            	LoadersUtils.getOrCreateAgent(context).getDescriptor().add(descriptor);
        }
        else if (descriptor.eContainer() == null)
        	LoadersUtils.getOrCreateAgent(context).getDescriptor().add(descriptor);
    }
	
	/**
	 * Index from stream id to descriptor, shared by every callback; a later put with the same id
	 * replaces the earlier object.
	 */
	HashMap<String, Object> idToObject = new HashMap<String, Object>();
	Object getObject(String objId)
	{
		return idToObject.get(objId);
	}
	void putObject(String objId, Object v)
	{
		idToObject.put(objId,v);
	}
	
	protected SDContiguousObservation findContiguousObservation(
			SDMemberDescriptor descriptor) {
		// Returns the first contiguous observation of the member, so repeated callbacks append to
		// that one observation instead of creating more.
		for (Iterator iter = descriptor.getSnapshotObservation().iterator(); iter
				.hasNext();) {
			SDSnapshotObservation element = (SDSnapshotObservation) iter.next();
			if (element instanceof SDContiguousObservation) {
				return (SDContiguousObservation) element;
			}
		}
		return null;
	}

	@Override
	public void receiveDescriptor(String id, String name, String parent,
			String desc) {
		
		// Same find-or-create step as the counter case, but a new id yields a plain descriptor.
		SDDescriptor descriptor = (SDDescriptor) getObject (id);
		if (descriptor == null) {
			descriptor = StatisticalFactory.eINSTANCE.createSDDescriptor();
			putObject(id, descriptor);
			descriptor.setId(id);
		}
		updateDiscriptorAttributes (descriptor, name, parent, desc);
	}

	SDMemberDescriptor getSnapshotObservationBase(String memberDescriptor) {
		// An unknown id gives null, and an id that names a descriptor which is not a member
		// descriptor makes the cast throw ClassCastException.
		return (SDMemberDescriptor)getObject(memberDescriptor);
	}

	@Override
	public void receiveDiscreteObservation(String memberDescriptor,
			String time, String value) {
		// Time is parsed as a long and value as an int, so text with a fraction or outside int
		// range throws NumberFormatException.
		receiveDiscreteObservation (memberDescriptor, Long.parseLong (time), Integer.parseInt (value));
	}

	@Override
	public void receiveDiscreteObservation(String memberDescriptor,
			long time, long value) {
		SDMemberDescriptor mMemberDescriptor = getSnapshotObservationBase(memberDescriptor);
		if (mMemberDescriptor == null)
			return;
		SDDiscreteObservation discreteObservation = findDiscreteObservation(mMemberDescriptor);
		if (discreteObservation == null) {
			discreteObservation = StatisticalFactory.eINSTANCE
					.createSDDiscreteObservation();
			mMemberDescriptor.getSnapshotObservation().add(discreteObservation);
		}
		// The long time is widened to a double before the epoch is added; time 5 with epoch 100
		// stores 105.0.
		updateSnapshotObservationAttributes(discreteObservation, Double.valueOf(time)+epochTime);
		discreteObservation.getValue().add(
				Integer.valueOf((int) value));
		
	}
	
	private void updateSnapshotObservationAttributes (SDSnapshotObservation observation, Double fTime)
	{		
		// populate the creation time 
		observation.getCreationTime().add(fTime);
		SDSampleWindow sampleWindow = getSampleWindow();
		// The contains check keeps an observation listed once in the window even though it is
		// updated on every call.
		if (!sampleWindow.getObservations().contains(observation))
			sampleWindow.getObservations().add(observation);
	}
	
	private SDSampleWindow getSampleWindow() {
		// Returns the first window of the agent's view, creating the view when the agent has none
		// and a window attached to the view when the view lists none.
		SDView view = (SDView)context.getAgent().getView();
		SDSampleWindow sampleWindow = null;
		if (view == null) {
			view = StatisticalFactory.eINSTANCE.createSDView();
			context.getAgent().setView (view);
			sampleWindow= StatisticalFactory.eINSTANCE.createSDSampleWindow();
			sampleWindow.setView(view);
		}

		// Whatever window was created above, the result is read again from the view's window list.
		sampleWindow= view.getWindow().isEmpty() ? null : (SDSampleWindow)view.getWindow().get(0);

		if (sampleWindow == null) {
			sampleWindow= StatisticalFactory.eINSTANCE.createSDSampleWindow();
			sampleWindow.setView(view);
		}
		return sampleWindow;
	}



	protected SDDiscreteObservation findDiscreteObservation(
			SDMemberDescriptor descriptor) {
		for (Iterator iter = descriptor.getSnapshotObservation().iterator(); iter
				.hasNext();) {
			SDSnapshotObservation element = (SDSnapshotObservation) iter.next();
			if (element instanceof SDDiscreteObservation) {
				return (SDDiscreteObservation) element;
			}
		}
		return null;
	}


	
	protected SDTextObservation findTextObservation(
			SDMemberDescriptor descriptor) {
		// Same scan as the other finders, so text values for one member collect in a single
		// observation.
		for (Iterator iter = descriptor.getSnapshotObservation().iterator(); iter
				.hasNext();) {
			SDSnapshotObservation element = (SDSnapshotObservation) iter.next();
			if (element instanceof SDTextObservation) {
				return (SDTextObservation) element;
			}
		}
		return null;
	}
    
	@Override
	public void receiveTextObservation(String memberDescriptor, String time,
			String value) {
		SDMemberDescriptor mMemberDescriptor = getSnapshotObservationBase(memberDescriptor);
		if (mMemberDescriptor == null)
			return;
		SDTextObservation observation = findTextObservation(mMemberDescriptor);
		if (observation == null) {
			observation = StatisticalFactory.eINSTANCE.createSDTextObservation();
			mMemberDescriptor.getSnapshotObservation().add(observation);
		}

		updateSnapshotObservationAttributes (observation, Double.valueOf(time)+epochTime);

		// Text values are stored as received, so unlike the numeric callbacks only the time can
		// fail to parse.
		observation.getTextValue().add(value);
	}

	@Override
	public void receiveTimeEpoch(long t) {
		// Only observations received after this call are shifted; times already stored keep the
		// earlier epoch.
		epochTime = t;
	}
	/**
	 * Starts at 0, so before any epoch message times are stored as received.
	 */
	long epochTime = 0;


    /**
     * Set by every constructor; supplies the agent whose view and descriptor list the callbacks
     * fill.
     */
    protected HierarchyContext context;
    
    public StatStreamLoader(TRCAgentProxy agentProxy)
    {
        // A context is looked up only for an agent that is already held in a resource.
        TRCAgent agent = agentProxy != null ? agentProxy.getAgent() : null;
        if( agent != null && agent.eResource() != null ) {
        	context = LoadersUtils.locateHierarchyContext( agent );
        }

        if( context == null )
            {
                // A new context is filled from the proxy's process, node and monitor and
                // registered with the lookup service.
                context = new HierarchyContext();
                if( agentProxy != null )
                    {
                        context.setMonitor(agentProxy.getProcessProxy().getNode()
                                           .getMonitor());
                        context.setNode(agentProxy.getProcessProxy().getNode());
                        context.setProcessProxy(agentProxy.getProcessProxy());
                        context.setAgentProxy(agentProxy);
                    }
                LookupServiceExtensions.getInstance().register(null, context);
            }
        else
            {
                // The located context came from the proxy's agent, so the proxy is non-null here
                // and only the missing links are filled in.
                if( context.getAgentProxy() == null )
                    context.setAgentProxy(agentProxy);
                if( context.getProcessProxy() == null )
                    context.setProcessProxy(agentProxy.getProcessProxy() );
                if( context.getMonitor() == null )
                    context.setMonitor(agentProxy.getProcessProxy().getNode()
                                       .getMonitor());
                if( context.getNode() == null )
                    context.setNode(agentProxy.getProcessProxy().getNode());
            }
    }
    public StatStreamLoader(TRCAgent agent) {
        if (agent != null) {
        	context = LoadersUtils.locateHierarchyContext( agent );
        }

        if( context == null ) {
			context = new HierarchyContext();

			if (agent != null) {
			// Every link of the new context is derived from the agent's own proxy chain, and the
			// agent itself is set so the sample window can be found later.
			context.setMonitor(agent.getAgentProxy().getProcessProxy().getNode().getMonitor());
 			context.setNode(agent.getAgentProxy().getProcessProxy().getNode());
			context.setProcessProxy(agent.getAgentProxy().getProcessProxy());
			context.setAgentProxy(agent.getAgentProxy());
			context.setAgent(agent);

			if (agent.eResource() == null) {
				// An agent without a resource is placed in a new one; any failure is swallowed,
				// which leaves the agent outside a resource.
				try{addToResource(agent, context);}
				catch (Exception e){/*ignore*/};
			}
			}
 			
 			LookupServiceExtensions.getInstance().register (null, context);
 			
        } else {
			// When the located context already has an agent proxy, the other links are left as
			// they are.
			if (context.getAgentProxy() == null) {
				context.setAgentProxy(agent.getAgentProxy());
			
				if (context.getProcessProxy() == null)
					context.setProcessProxy(agent.getAgentProxy().getProcessProxy());
				if (context.getMonitor() == null)
					context.setMonitor(agent.getAgentProxy().getProcessProxy().getNode().getMonitor());
				if (context.getNode() == null)
					context.setNode(agent.getAgentProxy().getProcessProxy().getNode());
			}
        }

    }
	public StatStreamLoader(TRCMonitor monitor) {
		super();
		// The context is always null at this point, so this loader always gets a fresh context
		// holding only the monitor, not registered with the lookup service.
		if (context == null ) {
			context = new HierarchyContext();
			context.setMonitor(monitor);
		}
	}

	public HierarchyContext getContext() {
		return context;
	}
	
	public synchronized void cleanUp() {
	}
	

    /**
     * add the agent to a resource
     */
    protected void addToResource(TRCAgent agent, HierarchyContext context ) {
		// Needs the context's monitor, node and process proxy, which the agent constructor sets
		// before calling. Monitor "Load Test", node "host1", pid 42, runtime id "r7" and agent
		// "Stat Agent" give LoadTest_host1_42_r7_StatAgent.trcaxmi after the monitor folder; only
		// the monitor and agent names lose their spaces.
		String monitorFolder = LoadersUtils.getMonitorFolder( context.getMonitor() );
		Resource agDoc = null;

		// A missing agent name becomes "unknown" so the file name can still be built.
		if( agent.getName() == null )
			agent.setName("unknown");  //$NON-NLS-1$
		
		String aName = context.getMonitor().getName().trim();
		aName = StringUtil.change( aName, " ", "");  //$NON-NLS-1$ //$NON-NLS-2$
		aName += "_" + context.getNode().getName().trim() + "_" + context.getProcessProxy().getPid() + "_" + context.getProcessProxy().getRuntimeId() + "_" + StringUtil.change( agent.getName().trim(),  " ", "");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$  //$NON-NLS-6$
		String pFileName = new StringBuilder(String.valueOf(monitorFolder)).append(aName).toString();
		agDoc = Resource.Factory.Registry.INSTANCE.getFactory(SaveUtil.createURI(new StringBuilder (pFileName).append(".trcaxmi").toString())).createResource(SaveUtil.createURI(new StringBuilder (pFileName).append(".trcaxmi").toString())); //$NON-NLS-1$ //$NON-NLS-2$

		// The resource is marked modified and added to the shared resource set before the agent is
		// placed in its contents.
		agDoc.setModified(true);
		HierarchyResourceSetImpl.getInstance().getResources().add(agDoc);
		if( agDoc != null ){
			agDoc.getContents().add(agent);
		}
    }

}
