// Stand-in for the Hyades/TPTP statistical model's factory: makes the descriptors and observations of a run's counters as
// plain EMF objects whose features are fields (a descriptor contains its children, a member descriptor its observations,
// an agent's view its sample windows, a window its observations; adding to a list sets the opposite reference).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.hyades.models.hierarchy.TRCAgent;

/**
 * Unlike the Hyades factory, this one cannot make a discrete observation. Its objects declare no
 * model features, so reflective EMF access finds none of their fields.
 */
public class StatisticalFactory {
	public static final StatisticalFactory eINSTANCE = new StatisticalFactory();

	public SDDescriptor createSDDescriptor() {
		return new Descriptor();
	}

	public SDCounterDescriptor createSDCounterDescriptor() {
		return new Counter();
	}

	public SDContiguousObservation createSDContiguousObservation() {
		return new Contiguous();
	}

	public SDTextObservation createSDTextObservation() {
		return new Text();
	}

	public SDView createSDView() {
		return new View();
	}

	public SDSampleWindow createSDSampleWindow() {
		return new Window();
	}

	private static class View extends MinimalEObjectImpl.Container implements SDView {
		private final EList<Object> windows = new BasicEList<Object>();
		private TRCAgent agent;

		public EList<Object> getWindow() { return windows; }
		public TRCAgent getAgent() { return agent; }
		public void setAgent(TRCAgent agent) { this.agent = agent; }
	}

	private static class Window extends MinimalEObjectImpl.Container implements SDSampleWindow {
		private SDView view;
		private final EList<Object> observations = new BasicEList<Object>() {
			private static final long serialVersionUID = 1L;

			// Only adding sets the observation's window; removing the observation leaves that back
			// reference in place, whereas EMF clears an opposite on removal.
			@Override
			protected void didAdd(int index, Object observation) {
				((Observation) observation).window = Window.this;
			}
		};

		public EList<Object> getObservations() { return observations; }
		public SDView getView() { return view; }

		@SuppressWarnings("unchecked")
		public void setView(SDView view) {
			this.view = view;
			((EList<Object>) view.getWindow()).add(this);
		}
	}

	public static class Descriptor extends MinimalEObjectImpl.Container implements SDDescriptor {
		private String id, name, description;
		private SDDescriptor parent;
		private final EList<SDDescriptor> children = new BasicEList<SDDescriptor>();

		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getDescription() { return description; }
		public void setDescription(String description) { this.description = description; }
		public SDDescriptor getParent() { return parent; }
		public EList<SDDescriptor> getChildren() { return children; }

		public void setParent(SDDescriptor parent) {
			this.parent = parent;
			parent.getChildren().add(this);
		}

		/**
		 * Only descriptors report a container here; views, windows and observations keep the
		 * default container, unlike a contained EMF object.
		 */
		@Override
		public org.eclipse.emf.ecore.EObject eContainer() {
			return parent;
		}
	}

	public static class Counter extends Descriptor implements SDCounterDescriptor {
		private final EList<SDSnapshotObservation> observations = new BasicEList<SDSnapshotObservation>() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void didAdd(int index, SDSnapshotObservation observation) {
				((Observation) observation).memberDescriptor = Counter.this;
			}
		};

		public EList<SDSnapshotObservation> getSnapshotObservation() { return observations; }
	}

	private static class Observation extends MinimalEObjectImpl.Container {
		private final EList<Object> creationTime = new BasicEList<Object>();
		private SDMemberDescriptor memberDescriptor;
		private SDSampleWindow window;

		public EList<Object> getCreationTime() { return creationTime; }
		public SDMemberDescriptor getMemberDescriptor() { return memberDescriptor; }
		public SDSampleWindow getWindow() { return window; }
	}

	private static class Contiguous extends Observation implements SDContiguousObservation {
		private final EList<Object> value = new BasicEList<Object>();

		public EList<Object> getValue() { return value; }
	}

	private static class Text extends Observation implements SDTextObservation {
		private final EList<Object> value = new BasicEList<Object>();

		public EList<Object> getTextValue() { return value; }
	}
}
