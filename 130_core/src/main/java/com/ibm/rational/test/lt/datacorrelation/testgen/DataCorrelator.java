package com.ibm.rational.test.lt.datacorrelation.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter8_2;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Automatic data correlation of a generated test: a value that a request sends (a substitution
 * site) and that an earlier response holds (a harvest site) becomes a reference (a correlation
 * harvester) in that response, which a substituter of the request takes its value from at run
 * time. The protocols take part through the adapters contributed to the extension point
 * {@value #ADAPTER_EXTENSION_POINT}; see {@link IProtoElementAdapter}.
 */
public class DataCorrelator {

	public static final String ADAPTER_EXTENSION_POINT = "com.ibm.rational.test.lt.datacorrelation.testgen.protoAdapter"; //$NON-NLS-1$

	private static final DataCorrelator INSTANCE = new DataCorrelator();

	private List<IProtoElementAdapter> adapters = new ArrayList<IProtoElementAdapter>();
	/** The adapter whose substitution sites are being correlated. */
	private IProtoElementAdapter current;
	/** The adapters that the editor's correlations ask (canSubstitute, canHarvest ...), by handler id. */
	private java.util.Map<String, IProtoElementAdapter> handlers;
	/** The test whose data the editor correlates by hand, if set. */
	private static CBTest cbTest;

	public static DataCorrelator getInstance() {
		return INSTANCE;
	}

	public void correlateAll(LTTest test) {
		correlateAll(test, new NullProgressMonitor(), true);
	}

	/**
	 * Correlates the whole test, adapter by adapter.
	 * @param autoNames the references that the adapters left unnamed take the name of their first substituter
	 */
	public synchronized void correlateAll(LTTest test, IProgressMonitor monitor, boolean autoNames) {
		adapters = createAdapters();
		ArrayList<CBActionElement> actions = getActions(test);
		monitor.beginTask("", adapters.size() * actions.size()); //$NON-NLS-1$
		try {
			for (IProtoElementAdapter adapter : adapters) {
				current = adapter;
				try {
					for (int i = 0; i < actions.size() && !monitor.isCanceled(); i++) {
						correlate(test, adapter, actions, i, autoNames);
						monitor.worked(1);
					}
				} finally {
					adapter.uninit();
				}
			}
		} finally {
			current = null;
			monitor.done();
		}
	}

	private void correlate(LTTest test, IProtoElementAdapter adapter, ArrayList<CBActionElement> actions, int index, boolean autoNames) {
		List<Substituter> subs = adapter.findSubs(actions, index);
		if (subs == null) {
			return;
		}
		for (Substituter sub : subs) {
			if (adapter instanceof IProtoElementAdapter8_2) {
				((IProtoElementAdapter8_2) adapter).setEncoding(sub);
			}
			adapter.findReference(test, sub, actions, index);
			DataSource ds = sub.getDataSource();
			if (ds == null) {
				// a value found in no earlier response is no correlation: the candidate goes
				((SubstituterHost) sub.getParent()).getSubstituters().remove(sub);
			} else if (autoNames && (ds.getName() == null || ds.getName().length() == 0)) {
				ds.setName(sub.getName());
			}
		}
	}

	/**
	 * Asks every adapter that can harvest from the actions before the action of strl for their
	 * harvest sites of its value, the nearest action first.
	 * @param levels the search levels; each level is one search, whose results follow those of the previous one
	 * @return one list of harvest sites (string locators or harvesters) per action and adapter that found some
	 */
	public List<List<?>> findPossibleHarvestSites(LTTest test, IDCStringLocator strl, IProgressMonitor monitor) {
		return findPossibleHarvestSites(test, strl, monitor, new int[] {0});
	}

	public List<List<?>> findPossibleHarvestSites(LTTest test, IDCStringLocator strl, IProgressMonitor monitor, int[] levels) {
		List<List<?>> found = new ArrayList<List<?>>();
		ArrayList<CBActionElement> actions = getActions(test);
		int index = actions.indexOf(strl.getAction());
		String value = getDecodedValue(strl);
		List<IProtoElementAdapter> all = adapters.isEmpty() ? createAdapters() : adapters;
		for (int level = 0; level < levels.length && !monitor.isCanceled(); level++) {
			for (int i = index - 1; i >= 0; i--) {
				CBActionElement action = actions.get(i);
				IDCStringLocator site = new DCStringLocator(action, -1, value.length(), value, strl.getPropertyType(), strl.getRegex(), false);
				for (IProtoElementAdapter adapter : all) {
					if (adapter.canHarvest(site)) {
						List<?> sites = adapter.findHarvestSites(site, action);
						if (sites != null && !sites.isEmpty()) {
							found.add(sites);
						}
					}
				}
			}
		}
		return found;
	}

	private String getDecodedValue(IDCStringLocator strl) {
		if (current instanceof IProtoElementAdapter7_0 && strl instanceof DCStringLocator) {
			String decoded = ((IProtoElementAdapter7_0) current).getDecodedDataString((DCStringLocator) strl);
			if (decoded != null) {
				return decoded;
			}
		}
		return strl.getDataString();
	}

	/**
	 * Makes a substituter of the located string (the adapter's own, or the model's) in its action.
	 * @throws DCException when the action takes no substitution
	 */
	public Substituter addSubstituter(IDCStringLocator strl) throws DCException {
		IProtoElementAdapter adapter = current != null ? current : getAdapterFor(strl);
		if (!(strl.getAction() instanceof SubstituterHost) || (adapter != null && !adapter.canSubstitute(strl))) {
			throw new DCException("No substitution in " + strl.getAction()); //$NON-NLS-1$
		}
		Substituter sub = adapter == null ? null : adapter.makeSub(strl);
		if (sub == null) {
			sub = CbdataFactory.eINSTANCE.createSubstituter();
		}
		sub.setSubstitutedAttribute(strl.getPropertyType());
		sub.setOffset(strl.getBeginOffset());
		sub.setLength(strl.getLength());
		sub.setSubstitutedString(strl.getDataString());
		sub.setRegEx(strl.getRegex());
		sub.setEncode(strl.isEncoded());
		sub.setCreatedBy(CreationType.AUTOMATIC);
		((SubstituterHost) strl.getAction()).getSubstituters().add(sub);
		return sub;
	}

	/**
	 * Makes a correlation harvester (a reference) of the located string in its action: its regular
	 * expression and occurrence give the string back at run time.
	 * @throws DCException when the action holds no data sources
	 */
	public CorrelationHarvester addHarvester(IDCStringLocator strl) throws DCException {
		if (!(strl.getAction() instanceof DataSourceHost)) {
			throw new DCException("No reference in " + strl.getAction()); //$NON-NLS-1$
		}
		CorrelationHarvester harvester = CbdataFactory.eINSTANCE.createCorrelationHarvester();
		harvester.setHarvestedAttribute(strl.getPropertyType());
		harvester.setOffset(strl.getBeginOffset());
		harvester.setLength(strl.getLength());
		harvester.setHarvestedString(strl.getDataString());
		harvester.setRegEx(strl.getRegex());
		harvester.setOccurrence(strl.getOcc());
		harvester.setCreatedBy(CreationType.AUTOMATIC);
		((DataSourceHost) strl.getAction()).getDataSources().add(harvester);
		return harvester;
	}

	/** @return a new substituter of the located string, which takes its value from the data source */
	public Substituter addCorrelation(IDCStringLocator strl, DataSource ds) throws DCException {
		Substituter sub = addSubstituter(strl);
		addCorrelation(sub, ds);
		return sub;
	}

	/** The substituter takes its value from the data source; @return the substituter */
	public Substituter addCorrelation(Substituter sub, DataSource ds) {
		DataSource old = sub.getDataSource();
		if (old == ds) {
			return sub;
		}
		if (old != null) {
			old.getConsumers().remove(sub);
		}
		sub.setDataSource(ds);
		ds.getConsumers().add(sub);
		return sub;
	}

	/** @return the elements of the test in order, but the data correlation ones */
	public static ArrayList<CBActionElement> getActions(LTTest test) {
		ArrayList<CBActionElement> actions = new ArrayList<CBActionElement>();
		for (TreeIterator<EObject> it = test.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof Substituter || o instanceof DataSource) {
				it.prune();
			} else if (o instanceof CBActionElement) {
				actions.add((CBActionElement) o);
			}
		}
		return actions;
	}

	/** A new adapter of each contribution: an adapter keeps what it made during one run. */
	private static List<IProtoElementAdapter> createAdapters() {
		return new ArrayList<IProtoElementAdapter>(createHandlers().values());
	}

	/** A new adapter of each contribution, by its id (attribute id, else its class). */
	private static java.util.Map<String, IProtoElementAdapter> createHandlers() {
		java.util.Map<String, IProtoElementAdapter> created = new java.util.LinkedHashMap<String, IProtoElementAdapter>();
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) {
			return created;
		}
		for (IConfigurationElement e : registry.getConfigurationElementsFor(ADAPTER_EXTENSION_POINT)) {
			try {
				String id = e.getAttribute("id"); //$NON-NLS-1$
				created.put(id != null ? id : e.getAttribute("class"), (IProtoElementAdapter) e.createExecutableExtension("class")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (CoreException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return created;
	}

	private synchronized java.util.Map<String, IProtoElementAdapter> getHandlers() {
		if (handlers == null) {
			handlers = createHandlers();
		}
		return handlers;
	}

	/**
	 * @return the adapter of the location's handler, else the first that can substitute or harvest
	 * it; null when none can.
	 */
	public IProtoElementAdapter getAdapterFor(IDCStringLocator strl) {
		String handler = strl instanceof DCStringLocator ? ((DCStringLocator) strl).getHandler() : null;
		if (handler != null && getHandlers().containsKey(handler)) {
			return getHandlers().get(handler);
		}
		for (IProtoElementAdapter adapter : getHandlers().values()) {
			if (adapter.canSubstitute(strl) || adapter.canHarvest(strl)) {
				return adapter;
			}
		}
		return null;
	}

	/** @return the ids of the handlers (protocol adapters) that can substitute the located string */
	public List<String> canSubstitute(IDCStringLocator strl) {
		List<String> ids = new ArrayList<String>();
		for (java.util.Map.Entry<String, IProtoElementAdapter> e : getHandlers().entrySet()) {
			if (e.getValue().canSubstitute(strl)) {
				ids.add(e.getKey());
			}
		}
		return ids;
	}

	/** @return the ids of the handlers (protocol adapters) that can harvest the located string */
	public List<String> canHarvest(IDCStringLocator strl) {
		List<String> ids = new ArrayList<String>();
		for (java.util.Map.Entry<String, IProtoElementAdapter> e : getHandlers().entrySet()) {
			if (e.getValue().canHarvest(strl)) {
				ids.add(e.getKey());
			}
		}
		return ids;
	}

	/**
	 * @return the name of the datapool column for the located value: the one its adapter finds,
	 * else the name that the value is given in the property's text (name=value, name: value),
	 * else the value; null when there is no value.
	 */
	public String getDPColName(IDCStringLocator strl) {
		IProtoElementAdapter adapter = getAdapterFor(strl);
		IDCStringLocator found = adapter == null ? null : adapter.findDPColName(strl);
		if (found != null && found != strl) {
			return found.getDataString();
		}
		String text = strl.getPropString();
		int begin = strl.getBeginOffset();
		if (text != null && begin > 1 && begin <= text.length()) {
			int end = begin - 1;
			char sep = text.charAt(end);
			if (sep == ' ' && end > 0 && text.charAt(end - 1) == ':') {
				end--;
				sep = ':';
			}
			if (sep == '=' || sep == ':') {
				int start = end;
				while (start > 0 && isNameChar(text.charAt(start - 1))) {
					start--;
				}
				if (start < end) {
					return text.substring(start, end);
				}
			}
		}
		return strl.getDataString();
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
	}

	/**
	 * Removes the data correlation that the correlation made: every reference (correlation
	 * harvester) and every substituter fed by a reference or by nothing; the substituters of other
	 * data sources (datapools, built-in data ...) stay.
	 * @param callback asked before each removal, may be null
	 */
	public void unCorrelateAll(LTTest test, IDCCallBack callback, IProgressMonitor monitor) {
		List<Substituter> subs = new ArrayList<Substituter>();
		List<CorrelationHarvester> refs = new ArrayList<CorrelationHarvester>();
		for (TreeIterator<EObject> it = test.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof Substituter && (((Substituter) o).getDataSource() == null || ((Substituter) o).getDataSource() instanceof CorrelationHarvester)) {
				subs.add((Substituter) o);
			} else if (o instanceof CorrelationHarvester) {
				refs.add((CorrelationHarvester) o);
			}
		}
		monitor.beginTask("", subs.size() + refs.size()); //$NON-NLS-1$
		try {
			for (Substituter sub : subs) {
				if (monitor.isCanceled()) {
					return;
				}
				if (callback == null || callback.beforeDelete(sub)) {
					if (sub.getDataSource() != null) {
						sub.getDataSource().getConsumers().remove(sub);
						sub.setDataSource(null);
					}
					((SubstituterHost) sub.getParent()).getSubstituters().remove(sub);
				}
				monitor.worked(1);
			}
			for (CorrelationHarvester ref : refs) {
				if (monitor.isCanceled()) {
					return;
				}
				if (ref.getConsumers().isEmpty() && (callback == null || callback.beforeDelete(ref))) {
					((DataSourceHost) ref.getParent()).getDataSources().remove(ref);
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
	}

	/** The test whose data the editor correlates by hand (null when done). */
	public static void setCBTest(CBTest test) {
		cbTest = test;
	}

	public static CBTest getCBTest() {
		return cbTest;
	}
}
