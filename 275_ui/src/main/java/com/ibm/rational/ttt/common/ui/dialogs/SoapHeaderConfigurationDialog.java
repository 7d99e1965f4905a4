/*
 * A resizable title-area dialog that lets the user pick which web-service header extension
 * contributors apply to the current message, plus one extra "other elements" row. The message
 * direction is fixed in the constructor and filters which contributors the checklist shows. The
 * inner provider fills the list from the contributor manager singleton, and the initial checks
 * come from the content manager's options. Checking a row also checks the contributors it
 * requires, and unchecking a row unchecks the ones that depend on it. On OK the checked
 * contributors and the state of the extra row go to the content manager's setHeaderOptions.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.extensions.IWSHeaderExtensionContributor;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorManager;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SoapHeaderConfigurationDialog extends TitleAreaDialog
{
	protected final XmlContentManager manager;
	protected final IWSHeaderExtensionContributor.MessageType messageType;

	public SoapHeaderConfigurationDialog(Shell parentShell, XmlContentManager manager)
	{
		super(parentShell);
		this.manager = manager;
		// The cast assumes the manager's message is an IWsdlMessage. A return message is treated
		// as RESPONSE and anything else as REQUEST, and this one value drives both the listed rows
		// and what okPressed saves.
		this.messageType = ((IWsdlMessage) manager.getXmlMessage()).isReturn() ?
						IWSHeaderExtensionContributor.MessageType.RESPONSE :
						IWSHeaderExtensionContributor.MessageType.REQUEST;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(DLGMSG.SHCD_CONFIG_TITLE);
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite base = (Composite) super.createDialogArea(parent);

		Composite c = new Composite(base, SWT.NONE);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Control templateSection = createTemplateSection(c);
		templateSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		setTitle(DLGMSG.SHCD_CONFIG_TITLE);
		setMessage(DLGMSG.SHCD_CONFIG_MSG);
		setTitleImage(CIMG.Get(POOL.WIZBAN, "soapheaderconf_wiz.gif")); //$NON-NLS-1$

		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.ttt.common.ui.wush0010"); //$NON-NLS-1$

		return base;
	}

	/**
	 * Assigned only in createTemplateSection, so okPressed and getSelectedContributors work only
	 * once the dialog area has been built.
	 */
	private CheckboxTableViewer templateViewer;

	private Control createTemplateSection(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		
		Label l = new Label(c, SWT.NONE);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		l.setText(DLGMSG.SHCD_TEMPLATES_TITLE);

		templateViewer = CheckboxTableViewer.newCheckList(c, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 100;
		templateViewer.getControl().setLayoutData(gd);
		// One provider object serves as both content and label provider, so the rows and their
		// texts come from the same contributor list.
		templateViewer.setContentProvider(templateProvider);
		templateViewer.setLabelProvider(templateProvider);
		final WSHeaderExtensionContributorManager cmanager = WSHeaderExtensionContributorManager.getInstance();
		// The input is the manager itself, and TemplateProvider.getElements casts it back to read
		// the contributors for messageType.
		templateViewer.setInput(cmanager);
		templateViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent e)
			{
				// The sentinel row has no required or dependent contributors, so a change to it
				// triggers no cascade.
				if(e.getElement()==OTHER)
					return;
				IWSHeaderExtensionContributor contributor = (IWSHeaderExtensionContributor) e.getElement();
				if(e.getChecked())
				{
					// Only contributors that were unchecked are counted and named. For example,
					// with required contributors A and B where A is already checked, addedCount
					// ends at 1 and names is "B", which selects the single-requirement message.
					int addedCount = 0;
					StringBuffer names = new StringBuffer();
					for(IWSHeaderExtensionContributor req : cmanager.getRequiredContributors(contributor))
					{
						if(!templateViewer.getChecked(req))
						{
							templateViewer.setChecked(req, true);
							// The post-increment adds the ", " separator only before the second
							// and later names, giving "A, B, C".
							if(addedCount++>0)
								names.append(", "); //$NON-NLS-1$
							names.append(req.getName());
						}
					}
					if(addedCount>0)
					{
						String[] args = new String[]{contributor.getName(), names.toString()};
						String msg;
						if(addedCount==1)
							msg = DLGMSG.SHCD_ONE_REQ;
						else msg = DLGMSG.SHCD_MORE_REQ;
						// The banner message is replaced only when something was auto-checked, so
						// otherwise the previous message stays.
						setMessage(NLS.bind(msg, args));
					}
				}
				else
				{
					// This mirrors the checked branch: dependents that are currently checked are
					// unchecked and listed, and the count picks the singular or plural message.
					int removedCount = 0;
					StringBuffer names = new StringBuffer();
					for(IWSHeaderExtensionContributor dep : cmanager.getDependentContributors(contributor))
					{
						if(templateViewer.getChecked(dep))
						{
							templateViewer.setChecked(dep, false);
							if(removedCount++>0)
								names.append(", "); //$NON-NLS-1$
							names.append(dep.getName());
						}
					}
					if(removedCount>0)
					{
						String[] args = new String[]{contributor.getName(), names.toString()};
						String msg;
						if(removedCount==1)
							msg = DLGMSG.SHCD_ONE_DEP;
						else msg = DLGMSG.SHCD_MORE_DEP;
						setMessage(NLS.bind(msg, args));
					}
				}
			}
			
		});

		// The stored table decides each listed contributor's initial state. Only Use.YES starts
		// checked, and every other Use value starts unchecked.
		WSHeaderExtensionContributorTable table = manager
		.getOptions().getOption(
				"ws.header.ext", //$NON-NLS-1$
				WSHeaderExtensionContributorTable.class);
		for(IWSHeaderExtensionContributor cont : cmanager.getContributors(messageType))
			templateViewer.setChecked(cont, table.getUse(cont)==WSHeaderExtensionContributorTable.Use.YES);
		// The extra row's initial state comes from the "ws.header.any" option, which defaults to
		// false.
		templateViewer.setChecked(OTHER, manager
				.getOptions().getOption(
						"ws.header.any",false)); //$NON-NLS-1$
		return c;
	}

	@Override
	protected void okPressed()
	{
		// The checked state is read before super.okPressed closes the dialog, while the viewer's
		// widgets still exist.
		manager.setHeaderOptions(getSelectedContributors(), messageType, templateViewer.getChecked(OTHER), getShell());
		super.okPressed();
	}
	
	/**
	 * Returns the checked elements in viewer order with the sentinel filtered out, so only real
	 * contributors reach setHeaderOptions.
	 */
	private List<IWSHeaderExtensionContributor> getSelectedContributors()
	{
		ArrayList<IWSHeaderExtensionContributor> ret = new ArrayList<IWSHeaderExtensionContributor>();
		for(Object o : templateViewer.getCheckedElements())
			if(o!=OTHER)
				ret.add((IWSHeaderExtensionContributor) o);
		return ret;
	}
	
	/**
	 * A plain sentinel compared by identity that stands for the "other elements" row in the
	 * viewer.
	 */
	private Object OTHER = new Object();

	private class TemplateProvider extends BaseLabelProvider implements ITableLabelProvider, IStructuredContentProvider
	{	
		public Image getColumnImage(Object o, int index)
		{
			return null;
		}

		public String getColumnText(Object o, int index)
		{
			if(o==OTHER)
				return DLGMSG.SHCD_OTHER_ELEMS;
			return ((IWSHeaderExtensionContributor) o).getName();
		}

		public Object[] getElements(Object o)
		{
			// The array is one slot longer than the list. For 3 contributors, toArray fills
			// indexes 0–2 and nulls index 3, and the next line puts the sentinel there, so it is
			// always the last row.
			List<IWSHeaderExtensionContributor> contributors = ((WSHeaderExtensionContributorManager) o).getContributors(messageType);
			Object[] ret = new Object[contributors.size()+1];
			contributors.toArray(ret);
			ret[contributors.size()] = OTHER;
			return ret;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}

		@Override
		public void dispose()
		{
			super.dispose();
		}
		
	}
	
	private final TemplateProvider templateProvider = new TemplateProvider();

}
