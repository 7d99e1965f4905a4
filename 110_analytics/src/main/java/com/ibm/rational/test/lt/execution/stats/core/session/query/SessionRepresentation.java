/*
 * Registers one presenter per session-related type, so a session becomes a tree: the Session node
 * adds its time ranges and sources as children, and the presenters registered below write those
 * and each range and source. The Options object is shared by reference with every presenter and
 * decides what is added: user settings, assets, overrides, the rtb flag and whether orchestrator
 * sources are dropped. Options are read at presentation time, so changing the object that
 * getOptions returns after construction changes later output.
 */
package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSource;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSourceList;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList;
import com.hcl.test.serialization.presentation.PresentationException;

import java.util.ArrayList;
import java.util.List;

/**
 * A session as the web application reads it: its id, label, test, start, whether it is live, its
 * time ranges and sources; with options, its assets, overrides, user settings and RTB support.
 */
public class SessionRepresentation extends StaticTreePresenter {

	/**
	 * Plain mutable flags, false or null by default, so the no-argument constructor presents only
	 * the base attributes, with rtb written as false.
	 */
	public static class Options {
		/** The user whose settings are shown (null: none). */
		public String userId;
		public boolean assets;
		public boolean rtb;
		public boolean overrides;
		/** Whether the sources of the test infrastructure are left out. */
		public boolean filterOrchestrators;
	}

	private final Options options;

	public SessionRepresentation() {
		this(new Options());
	}

	public SessionRepresentation(final Options options) {
		super(5);
		this.options = options;
		register(IStatsSession.class, new INodePresenter() {
			public String getType(Object object) {
				return "Session"; //$NON-NLS-1$
			}

			public void present(Object object, IPresentationNode node) {
				IStatsSession s = (IStatsSession) object;
				node.addAttribute("id", s.getPersistentId()); //$NON-NLS-1$
				node.addAttribute("shortId", s.getShortId()); //$NON-NLS-1$
				node.addAttribute("label", s.getLabel()); //$NON-NLS-1$
				node.addAttribute("testName", s.getMetadata().getTestName()); //$NON-NLS-1$
				node.addAttribute("startTime", s.getMetadata().getStartTime()); //$NON-NLS-1$
				node.addAttribute("live", s.isLive()); //$NON-NLS-1$
				// rtb reflects this presenter's option, not anything read from the session.
				node.addAttribute("rtb", options.rtb); //$NON-NLS-1$
				// Reading the comment, tags and settings may throw PersistenceException, which is
				// wrapped in the unchecked PresentationException because present declares no
				// checked exception.
				try {
					if (s.getUserComment() != null)
						node.addAttribute("comment", s.getUserComment()); //$NON-NLS-1$
					node.addAttribute("tags", s.getTags(), t -> t); //$NON-NLS-1$
					if (options.userId != null)
						node.addChild("settings", s.getUserSettings(options.userId)); //$NON-NLS-1$
				} catch (PersistenceException e) {
					throw new PresentationException(e);
				}
				if (options.assets)
					node.addChild("assets", s.getAssetPaths()); //$NON-NLS-1$
				// Overrides are written with the override descriptor serializer in place of these
				// presenters, so their node follows that format.
				if (options.overrides)
					node.using(com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorBuilder.getSerializePresenter())
							.addChild("overrides", s.getDescriptors().getOverrides()); //$NON-NLS-1$
				// Both children are written by the TimeRanges and Sources presenters registered
				// below.
				node.addChild("timeRanges", s.getTimeRanges()); //$NON-NLS-1$
				node.addChild("sources", s.getSourcesList()); //$NON-NLS-1$
			}
		});
		register(IStatsTimeRangeList.class, new INodePresenter() {
			public String getType(Object object) {
				return "TimeRanges"; //$NON-NLS-1$
			}

			public void present(Object object, IPresentationNode node) {
				node.addChildList("ranges", ((IStatsTimeRangeList) object).getTimeRanges()); //$NON-NLS-1$
			}
		});
		register(IStatsTimeRange.class, new INodePresenter() {
			public String getType(Object object) {
				return "TimeRange"; //$NON-NLS-1$
			}

			public void present(Object object, IPresentationNode node) {
				IStatsTimeRange r = (IStatsTimeRange) object;
				node.addAttribute("name", r.getName()); //$NON-NLS-1$
				node.addAttribute("start", r.getStart()); //$NON-NLS-1$
				node.addAttribute("end", r.getEnd()); //$NON-NLS-1$
			}
		});
		register(IStatsSourceList.class, new INodePresenter() {
			public String getType(Object object) {
				return "Sources"; //$NON-NLS-1$
			}

			public void present(Object object, IPresentationNode node) {
				List<IStatsSource> l = new ArrayList<IStatsSource>();
				for (IStatsSource s : ((IStatsSourceList) object).getSources()) {
					// With filtering off every source passes; with it on, orchestrator sources are
					// skipped. For example, three sources with one orchestrator give two Source
					// children.
					if (!options.filterOrchestrators || !s.isOrchestrator())
						l.add(s);
				}
				node.addChildList("sources", l); //$NON-NLS-1$
			}
		});
		register(IStatsSource.class, new INodePresenter() {
			public String getType(Object object) {
				return "Source"; //$NON-NLS-1$
			}

			public void present(Object object, IPresentationNode node) {
				IStatsSource s = (IStatsSource) object;
				node.addAttribute("id", s.getId()); //$NON-NLS-1$
				node.addAttribute("label", s.getLabel()); //$NON-NLS-1$
				node.addAttribute("orchestrator", s.isOrchestrator()); //$NON-NLS-1$
			}
		});
	}

	/**
	 * Returns the live options object, not a copy, so edits affect later present calls.
	 */
	public Options getOptions() {
		return options;
	}
}
