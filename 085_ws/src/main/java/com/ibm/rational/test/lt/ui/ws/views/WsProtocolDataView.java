package com.ibm.rational.test.lt.ui.ws.views;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.views.IServiceContentSelectionContributor;
import com.ibm.rational.ttt.common.ui.views.XMLMessagePageContributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The Service Content view: the message of the element selected in the workbench, shown by the
 * page that the contributions to the extension point give for it. Each selection contributor
 * adapts the element and names the key of its page (for the element as it adapts it, else for the
 * element itself); the page contributed under that key shows the element. An element that no
 * page shows leaves the view empty.
 */
public class WsProtocolDataView extends ViewPart implements ISelectionListener {

	public static final String ID = "com.ibm.rational.test.lt.ui.ws.views.WsProtocolDataView"; //$NON-NLS-1$
	/** Its "selectionContributor" elements (class) and "pageContributor" elements (key, class). */
	public static final String EXTENSION_POINT = "com.ibm.rational.test.lt.ui.ws.serviceContent"; //$NON-NLS-1$

	private final List<IServiceContentSelectionContributor> selectionContributors = new ArrayList<IServiceContentSelectionContributor>();
	private final Map<String, IConfigurationElement> pageContributions = new HashMap<String, IConfigurationElement>();
	/** The pages made so far, by key, with their controls. */
	private final Map<String, XMLMessagePageContributor> pages = new HashMap<String, XMLMessagePageContributor>();
	private final Map<XMLMessagePageContributor, Composite> pageControls = new HashMap<XMLMessagePageContributor, Composite>();
	private XMLMessagePageContributor current;
	private Composite book;
	private StackLayout stack;
	private Composite empty;

	@Override
	public void createPartControl(Composite parent) {
		book = new Composite(parent, SWT.NONE);
		stack = new StackLayout();
		book.setLayout(stack);
		empty = new Composite(book, SWT.NONE);
		stack.topControl = empty;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if ("pageContributor".equals(e.getName())) { //$NON-NLS-1$
				pageContributions.put(e.getAttribute("key"), e); //$NON-NLS-1$
			} else {
				try {
					selectionContributors.add((IServiceContentSelectionContributor) e.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException ex) {
					LoggingUtil.INSTANCE.error(WsProtocolDataView.class, ex);
				}
			}
		}
		getSite().getWorkbenchWindow().getSelectionService().addPostSelectionListener(this);
		selectionChanged(null, getSite().getWorkbenchWindow().getSelectionService().getSelection());
	}

	@Override
	public void dispose() {
		getSite().getWorkbenchWindow().getSelectionService().removePostSelectionListener(this);
		super.dispose();
	}

	@Override
	public void setFocus() {
		book.setFocus();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (part == this || !(selection instanceof IStructuredSelection))
			return;
		Object element = ((IStructuredSelection) selection).getFirstElement();
		XMLMessagePageContributor page = element == null ? null : getPage(getKey(element));
		if (page != current) {
			IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
			toolBar.removeAll();
			if (page != null)
				page.fillToolbar(toolBar);
			toolBar.update(true);
			current = page;
		}
		stack.topControl = page == null ? empty : pageControls.get(page);
		book.layout(true, true);
		if (page != null)
			page.setInput(element);
	}

	private String getKey(Object element) {
		for (IServiceContentSelectionContributor contributor : selectionContributors) {
			String key = contributor.getKey(contributor.adapt(element));
			if (key == null)
				key = contributor.getKey(element);
			if (key != null)
				return key;
		}
		return null;
	}

	/** The page of the key, made the first time that it is asked for; null when none is contributed (or it can't be made). */
	private XMLMessagePageContributor getPage(String key) {
		if (key == null || pages.containsKey(key))
			return key == null ? null : pages.get(key);
		XMLMessagePageContributor page = null;
		IConfigurationElement contribution = pageContributions.get(key);
		if (contribution != null) {
			try {
				page = (XMLMessagePageContributor) contribution.createExecutableExtension("class"); //$NON-NLS-1$
				Composite control = new Composite(book, SWT.NONE);
				control.setLayout(new FillLayout());
				page.createContents(control);
				pageControls.put(page, control);
			} catch (CoreException ex) {
				LoggingUtil.INSTANCE.error(WsProtocolDataView.class, ex);
			}
		}
		pages.put(key, page);
		return page;
	}
}
