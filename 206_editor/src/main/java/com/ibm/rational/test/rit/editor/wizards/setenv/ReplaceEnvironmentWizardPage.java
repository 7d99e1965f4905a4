/*
 * Builds a wizard page where the user picks replacement environments for the RIT test invocations
 * found under the current selection. createControl first calls createConfs, which groups the
 * invocations by owning project and then by current environment id, sorts projects and groups
 * case-insensitively by name, and creates one ConfUI row per group. Each row stores the chosen id
 * in its EnvironmentData, and its tool items can copy that choice to other rows, matched by
 * environment name. The page is complete once any group's new id differs from its old one, and a
 * load failure swaps the rows for an error panel that blocks moving on.
 */
package com.ibm.rational.test.rit.editor.wizards.setenv;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.ImageUtils;
import com.ibm.rational.test.rit.editor.utils.NLSStyleRangeHelper;
import com.ibm.rational.test.rit.editor.utils.Toolkit;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

public class ReplaceEnvironmentWizardPage extends UserInputWizardPage {

	/**
	 * Read only when createConfs runs; only a StructuredSelection contributes invocations.
	 */
	private ISelection current_selection;
	private CBTest test;

	/**
	 * Created in createControl from the parent's font, used for the bold parameters of each row's
	 * message, and released in dispose.
	 */
	private Font f_bold;
	/**
	 * Null means loading succeeded; a non-null value selects the error panel in createControl and
	 * makes canFlipToNextPage return false.
	 */
	private String error_message;
	/**
	 * Sorted case-insensitively by project name; rebuilt from scratch on each createConfs_0 call.
	 */
	private ArrayList<ProjectData> prj_datas;
	/**
	 * One row per (project, old environment) group, in the same order as prj_datas and each
	 * project's envs, which is also the display order.
	 */
	private ArrayList<ConfUI> confs;
	/**
	 * Enabled only while some row has a pending change, as computed by updateMainToolItems.
	 */
	private ToolItem ti_reset;

	/**
	 * Holds all invocations of one project that share an environment id; new_environment_id stays
	 * null until a replacement is chosen.
	 */
	static class EnvironmentData {
		String old_environment_id;
		List<RITTestInvocation> invocations;
		String new_environment_id;

		EnvironmentData(String old_env_id) {
			this.old_environment_id = old_env_id;
			invocations = new ArrayList<RITTestInvocation>();
		}

		/**
		 * Null counts as no change, and so does picking the old id again: old "A" with new "A" or
		 * new null gives false, new "B" gives true.
		 */
		public boolean hasChanged()
		{
			if (
				new_environment_id!=null
				&&
				!new_environment_id.equals(old_environment_id)
				)
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * The resources field is filled by createConfs_0 right after construction and must be set
	 * before getEnvName is called.
	 */
	static class ProjectData {
		RITResources resources;
		IProject project;
		ArrayList<EnvironmentData> envs;

		ProjectData(IProject p) {
			this.project = p;
			this.envs = new ArrayList<ReplaceEnvironmentWizardPage.EnvironmentData>();
		}

		/**
		 * Groups by old environment id with a linear search; for ids X, Y, X this yields two
		 * groups, X holding two invocations, in first-seen order.
		 */
		public void add(RITTestInvocation inv) {
			EnvironmentData d = null;
			for (EnvironmentData e : envs) {
				if (e.old_environment_id.equals(inv.getEnvironmentId())) {
					d = e;
					break;
				}
			}
			if (d == null) {
				d = new EnvironmentData(inv.getEnvironmentId());
				envs.add(d);
			}
			d.invocations.add(inv);
		}

		/**
		 * Falls back to the unknown-environment label when the id has no asset, so rows with
		 * unresolved ids all share that same name when names are compared.
		 */
		public String getEnvName(String env_id) {
			RITAsset a = resources.getAsset(env_id);
			return (a == null ? MSG.REWP_unknownEnvironment_label : a.getName());
		}
	}

	/**
	 * One row of the page: a message describing the group, a combo for the new environment and
	 * three tool items, all routed to widgetSelected.
	 */
	private class ConfUI implements SelectionListener {
		private ProjectData prj_data;
		private EnvironmentData env_data;
		private List<RITAsset> envs;
		private Combo cmb_new_env;
		private ToolItem ti_apply_to_project;
		private ToolItem ti_apply_to_all_projects;
		private ToolItem ti_replace_env_by_env;

		private ConfUI(ProjectData p, EnvironmentData e) {
			this.prj_data = p;
			this.env_data = e;
		}

		private void createControl(Composite parent) {
			// The message shows the invocation count, the project name and the old environment
			// name, with parameters in bold.
			StyledText st = new StyledText(parent, SWT.READ_ONLY | SWT.WRAP);
			GridData gd = new GridData(GridData.FILL,
					GridData.CENTER, true, false);
			gd.widthHint = 300;
			st.setLayoutData(gd);
			st.setBackground(parent.getBackground());
			NLSStyleRangeHelper h = new NLSStyleRangeHelper(
					new NLSStyleRangeHelper.Styler() {
						@Override
						public boolean applyStyle(StyleRange sr, int param_number) {
							sr.font = f_bold;
							return true;
						}

						@Override
						public boolean applyStyle(StyleRange sr, char icon_char) {
							sr.metrics = new GlyphMetrics(12, 4, 16);
							sr.data = IMG.Get((icon_char == '\ufff1' ? "obj16/rit_project.png" : "obj16/environment.png"));
							return true;
						}
					}, MSG.class)
					.setIconChars("\ufff1\ufff2");
			h.apply(st, MSG.REWP_projectUsesEnvironmentForTest_label,
					Integer.toString(env_data.invocations.size()),
					prj_data.project.getName(),
					prj_data.getEnvName(env_data.old_environment_id));
			// draws the icons whose place is reserved by the glyph metrics
			st.addPaintListener(new PaintListener() {
				@Override
				public void paintControl(PaintEvent e) {
					for (StyleRange sr : st.getStyleRanges()) {
						if (sr.metrics != null) {
							Point loc = st.getLocationAtOffset(sr.start);
							e.gc.drawImage((Image) sr.data, loc.x, loc.y);
						}
					}
				}
			});
			Composite c = new Composite(parent, SWT.NONE);
			GridLayout gl = new GridLayout(3, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			c.setLayout(gl);
			c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			Label l = new Label(c, SWT.NONE);
			l.setText(MSG.REWP_replaceBy_label);
			l.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
			cmb_new_env = new Combo(c, SWT.READ_ONLY);
			cmb_new_env.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
			// Combo items are added in the same order as envs, so a combo index maps directly to
			// an asset in widgetSelected.
			envs = prj_data.resources.getSortedEnvironments();
			if (envs.size() != 0) {
				int i = 0;
				// Stays -1 when the old environment is not among the project's environments,
				// leaving the combo with no preselected item.
				int s = -1;
				for (RITAsset a : envs) {
					cmb_new_env.add(a.getName());
					if (a.getId().equals(env_data.old_environment_id)) {
						s = i;
					}
					i++;
				}
				cmb_new_env.select(s);
			}
			else {
				// Placeholder only; widgetSelected's range check keeps it from ever setting an id.
				cmb_new_env.add(MSG.REWP_noEnvironment_label);
			}
			cmb_new_env.addSelectionListener(this);
			ToolBar tb = new ToolBar(c, SWT.FLAT);
			tb.setLayoutData(new GridData(GridData.BEGINNING, GridData.FILL, true, false));
			ti_apply_to_project = new ToolItem(tb, SWT.PUSH);
			ti_apply_to_project.setImage(IMG.Get("obj16/apply_to_project.png"));
			ti_apply_to_project.addSelectionListener(this);
			// Enabled only when the project has another group to copy to, and the next button only
			// when there is more than one project.
			ti_apply_to_project.setEnabled(prj_data.envs.size()>1);
			ti_apply_to_all_projects = new ToolItem(tb, SWT.PUSH);
			ti_apply_to_all_projects.setImage(IMG.Get("obj16/apply_to_all_projects.png"));
			ti_apply_to_all_projects.addSelectionListener(this);
			ti_apply_to_all_projects.setEnabled(prj_datas.size()>1);
			ti_replace_env_by_env = new ToolItem(tb, SWT.PUSH);
			ti_replace_env_by_env.setImage(IMG.Get("obj16/apply_across_projects.png"));
			ti_replace_env_by_env.addSelectionListener(this);
			// Starts disabled; updateToolItem enables it once this row has a change.
			ti_replace_env_by_env.setEnabled(false);
			updateToolItem();
		}

		/**
		 * Refreshes the tooltips from the combo's current text and enables the replace button only
		 * when hasChanged is true.
		 */
		private void updateToolItem() {
			String curr = cmb_new_env.getText();
			String old_name = prj_data.getEnvName(env_data.old_environment_id);
			ti_apply_to_project.setToolTipText(MSG.bind(MSG.REWP_applyEnvironmentToSameProject_tooltip, curr, prj_data.project.getName()));
			ti_apply_to_all_projects.setToolTipText(MSG.bind(MSG.REWP_applyEnvironmentToAllProject_tooltip, curr));

			boolean can_replace = env_data.hasChanged();
			ti_replace_env_by_env.setEnabled(can_replace);
			if (can_replace) {
				ti_replace_env_by_env.setToolTipText(MSG.bind(MSG.REWP_replaceEnvByEnv_tooltip, old_name, curr));
			}
			else {
				ti_replace_env_by_env.setToolTipText(MSG.REWP_cannotReplaceEnvByEnv_tooltip);
			}
		}

		/**
		 * Called by other rows and by the reset button; a null id returns the row to its unchanged
		 * state.
		 */
		private void setEnv(String env_name, String env_id) {
			cmb_new_env.setText(env_name);
			env_data.new_environment_id = env_id;
			updateToolItem();
		}

		/**
		 * Copies this row's combo text and id, possibly null, to every other row of the same
		 * project; sharing the id is valid because they share the same resources. The refresh runs
		 * only if some row was updated.
		 */
		private void doApplyToSameProject() {
			boolean done = false;
			for (ConfUI c : confs) {
				if ((c != this) && (c.prj_data == prj_data)) {
					c.setEnv(cmb_new_env.getText(), env_data.new_environment_id);
					done = true;
				}
			}
			if (done) {
				updateToolItem();
				updateMainToolItems();
				setPageComplete(isPageComplete());
			}
		}

		/**
		 * Resolves the name separately in each other row's project: exactly one match is applied,
		 * several set a flag, none is skipped. For example, two unique matches and one duplicate
		 * give replace_count 2 and a dialog about the duplicates only.
		 */
		private void doApplyToAllProjects() {
			int replace_count = 0;
			boolean several = false;
			String new_env_name = cmb_new_env.getText();
			for (ConfUI c : confs) {
				if (c != this) {
					List<RITAsset> envs = c.prj_data.resources.getAssetsByName(new_env_name, RIT.Environment);
					if (envs.size() == 1) {
						c.setEnv(new_env_name, envs.get(0).getId());
						++replace_count;
					}
					else if (envs.size() > 1) {
						several = true;
					}
				}
			}
			if (replace_count == 0) {
				String msg = MSG.bind(MSG.REWP_noReplacePerformed_message, new_env_name);
				if (several) {
					msg += "\n"+MSG.REWP_severalEnvWithSameName_message;
				}
				MessageDialog.openInformation(getShell(), MSG.REWP_replaceDialog_title, msg);
			}
			else if (several) {
				MessageDialog.openInformation(getShell(), MSG.REWP_replaceDialog_title, MSG.REWP_severalEnvWithSameName_message);
			}
			if (replace_count > 0) {
				updateToolItem();
				updateMainToolItems();
				setPageComplete(isPageComplete());
			}
		}

		/**
		 * Like doApplyToAllProjects, but limited to rows whose old environment has the same name
		 * as this row's, compared by name and not by id.
		 */
		private void doReplaceEnvByEnvInOthersProjects() {
			int replace_count = 0;
			boolean several = false;
			String old_env_name = prj_data.getEnvName(env_data.old_environment_id);
			String new_env_name = cmb_new_env.getText();
			for (ConfUI c : confs) {
				if (c != this) {
					String c_old_env_name = c.prj_data.getEnvName(c.env_data.old_environment_id);
					if (old_env_name.equals(c_old_env_name)) {
						List<RITAsset> new_envs = c.prj_data.resources.getAssetsByName(new_env_name, RIT.Environment);
						if (new_envs.size() == 1) {
							c.setEnv(new_env_name, new_envs.get(0).getId());
							++replace_count;
						}
						else if (new_envs.size() > 1) {
							several = true;
						}
					}
				}
			}
			if (replace_count == 0) {
				String msg = MSG.bind(MSG.REWP_noReplacePerformed_message, new_env_name);
				if (several) {
					msg += "\n"+MSG.REWP_severalEnvWithSameName_message;
				}
				MessageDialog.openInformation(getShell(), MSG.REWP_replaceDialog_title, msg);
			}
			else if (several) {
				MessageDialog.openInformation(getShell(), MSG.REWP_replaceDialog_title, MSG.REWP_severalEnvWithSameName_message);
			}
			if (replace_count > 0) {
				updateToolItem();
				updateMainToolItems();
				setPageComplete(isPageComplete());
			}
		}

		/**
		 * Parent for the information dialogs opened by the apply actions.
		 */
		private Shell getShell() {
			return cmb_new_env.getShell();
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {

		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			Object src = e.getSource();
			// Only the combo changes this row's id directly; the tool items propagate it to other
			// rows.
			if (src == cmb_new_env) {
				int idx = cmb_new_env.getSelectionIndex();
				// the "no environment" entry has no matching asset
				if (idx >= 0 && idx < envs.size()) {
					env_data.new_environment_id = envs.get(idx).getId();
				}
				updateToolItem();
				updateMainToolItems();
				setPageComplete(isPageComplete());
			}
			else if (src == ti_apply_to_project) {
				doApplyToSameProject();
			}
			else if (src == ti_apply_to_all_projects) {
				doApplyToAllProjects();
			}
			else if (src == ti_replace_env_by_env) {
				doReplaceEnvByEnvInOthersProjects();
			}
			else {
				// Only the four widgets registered in createControl forward events here, so any
				// other source is unexpected.
				throw new Error("unhandled src:" + src);
			}
		}

	}

	/**
	 * The selection is only stored here; invocations are read later, when createControl runs.
	 */
	public ReplaceEnvironmentWizardPage(CBTest test, ISelection sel) {
		super("setupEnvironmentInputWizardPage");
		this.test = test;
		current_selection = sel;
		setDescription(MSG.REWP_description);
	}

	/**
	 * Valid only after createControl has run, since prj_datas is created by createConfs_0.
	 */
	public ProjectData[] getDatas() {
		return prj_datas.toArray(new ProjectData[0]);
	}

	@Override
	public void createControl(Composite parent) {
		// Must run first: it sets error_message, which decides which branch builds the page.
		createConfs();
		f_bold = Toolkit.createBoldFont(parent.getFont());
		if (error_message == null) {
			Composite main = new Composite(parent, SWT.NONE);
			main.setLayout(new GridLayout());
			main.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			createToolbar(main);
			ScrolledComposite sc = new ScrolledComposite(main, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			sc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			sc.setAlwaysShowScrollBars(false);
			sc.setExpandHorizontal(true);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(sc, "com.ibm.rational.test.rit.editor.riwp0030");
			Composite c = new Composite(sc, SWT.NONE);
			c.setLayout(new GridLayout());
			c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			sc.setContent(c);
			boolean first = true;
			for (ConfUI cfg : confs) {
				if (first) {
					first=false;
				}
				else {
					// A separator goes between consecutive rows, none before the first.
					Label l = new Label(c, SWT.HORIZONTAL|SWT.SEPARATOR);
					GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
					gd.heightHint = 30;
					l.setLayoutData(gd);
				}
				cfg.createControl(c);
			}
			if (!confs.isEmpty()) {
				confs.get(0).cmb_new_env.setFocus();
			}
			// The content is sized once to its preferred size; the scrolled composite then only
			// stretches it horizontally.
			Point sz = c.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			c.setSize(sz);
			setControl(main);
		}
		else {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout());
			c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			Composite c2 = new Composite(c, SWT.BORDER);
			c2.setLayout(new GridLayout(2, false));
			c2.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			c2.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			c2.setForeground(c.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			Label l = new Label(c2, SWT.NONE);
			l.setImage(c.getDisplay().getSystemImage(SWT.ICON_ERROR));
			l.setBackground(c2.getBackground());
			StyledText t = new StyledText(c2, SWT.READ_ONLY);
			t.setBackground(c2.getBackground());
			t.setForeground(c2.getForeground());
			t.setText(error_message);
			t.getCaret().setVisible(false);
			setControl(c);
		}
	}

	/**
	 * The reset button returns every row to its old environment name with a null new id, which
	 * makes the page incomplete again.
	 */
	private void createToolbar(Composite parent) {
		ToolBar tb = new ToolBar(parent, SWT.FLAT);
		tb.setLayoutData(new GridData(SWT.END, GridData.FILL, true, false));
		ti_reset = new ToolItem(tb, SWT.PUSH);
		ti_reset.setToolTipText(MSG.REWP_resetEnvironment_tooltip);
		ti_reset.setImage(IMG.GetWithOverlay("obj16/environment.png", "ovr/ovr_default.png", ImageUtils.OVR.BTM_RIGHT));
		ti_reset.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				for (ConfUI c : confs) {
					String name = c.prj_data.getEnvName(c.env_data.old_environment_id);
					c.setEnv(name, null);
				}
				ti_reset.setEnabled(false);
				setPageComplete(isPageComplete());
			}
		});
		ti_reset.setEnabled(false);
	}

	/**
	 * Applies the same test as EnvironmentData.hasChanged inline and enables reset when any row
	 * passes it.
	 */
	private void updateMainToolItems() {
		boolean chg = false;
		for (ConfUI c : confs) {
			if (c.env_data.new_environment_id!=null && !c.env_data.old_environment_id.equals(c.env_data.new_environment_id)) {
				chg = true;
				break;
			}
		}
		ti_reset.setEnabled(chg);
	}

	/**
	 * Assumes createControl has created the bold font before disposal.
	 */
	@Override
	public void dispose() {
		super.dispose();
		f_bold.dispose();
		f_bold = null;
	}

	/**
	 * Linear lookup; null tells createConfs_0 to create and register a new entry.
	 */
	private ProjectData getProjectData(IProject p) {
		for (ProjectData d : prj_datas) {
			if (d.project.equals(p)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * A CoreException while loading is logged and turned into the page's error message instead of
	 * propagating.
	 */
	private void createConfs() {
		error_message = null;
		try {
			createConfs_0();
		}
		catch (CoreException x) {
			Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
			error_message = MSG.REWP_loadFailure_message;
		}
	}

	/**
	 * Resources are fetched once per project, when its first invocation is met.
	 */
	private void createConfs_0() throws CoreException {
		prj_datas = new ArrayList<ReplaceEnvironmentWizardPage.ProjectData>();
		confs = new ArrayList<ReplaceEnvironmentWizardPage.ConfUI>();
		List<RITTestInvocation> invokes = getInvocationsFromCurrentSelection();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		for (RITTestInvocation inv : invokes) {
			String pp = inv.getProjectPath();
			// The project path is resolved against the workspace root; a missing member is null,
			// fails the instanceof test and is skipped like any non-file.
			IPath path = Path.fromPortableString(pp);
			IResource res = root.findMember(path);
			if (res instanceof IFile) {
				IProject prj = res.getProject();
				ProjectData d = getProjectData(prj);
				if (d == null) {
					d = new ProjectData(prj);
					d.resources = RITResourcesPool.get().getResources(prj);
					prj_datas.add(d);
				}
				d.add(inv);
			}
		}
		Collections.sort(prj_datas, new Comparator<ProjectData>() {
			@Override
			public int compare(ProjectData a, ProjectData b) {
				String an = a.project.getName();
				String bn = b.project.getName();
				return an.compareToIgnoreCase(bn);
			}
		});
		for (final  ProjectData p : prj_datas) {
			// Groups are ordered by display name, so unresolved ids sort under the
			// unknown-environment label.
			Collections.sort(p.envs,  new Comparator<EnvironmentData>() {
				@Override
				public int compare(EnvironmentData a, EnvironmentData b) {
					String an = p.getEnvName(a.old_environment_id);
					String bn = p.getEnvName(b.old_environment_id);
					return an.compareToIgnoreCase(bn);
				}
			});
			for (EnvironmentData e : p.envs) {
				ConfUI c = new ConfUI(p, e);
				confs.add(c);
			}
		}
	}

	/**
	 * Collects every RITTestInvocation under each selected behavior element; other selection kinds
	 * yield an empty list and so no rows.
	 */
	private List<RITTestInvocation> getInvocationsFromCurrentSelection() {
		ArrayList<RITTestInvocation> invokes = new ArrayList<RITTestInvocation>();

		if (current_selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) current_selection;
			for (Iterator<?> iter = ss.iterator(); iter.hasNext();) {
				Object o = iter.next();
				if (o instanceof CBActionElement) {
					BehaviorUtil2.collectElementsOfClassType((CBActionElement) o, RITTestInvocation.class, invokes);
				}
			}
		}
		return invokes;
	}

	/**
	 * Blocks the next page on a load failure or when no group has a new environment.
	 */
	@Override
	public boolean canFlipToNextPage() {
		if (error_message != null) {
			return false;
		}
		if (!isPageComplete()) {
			return false;
		}
		return super.canFlipToNextPage();
	}

	/**
	 * With no rows the page can never be completed; otherwise one changed group is enough.
	 */
	@Override
	public boolean isPageComplete() {
		if (confs.size() == 0) {
			return false;
		}
		for (ConfUI c : confs) {
			if (c.env_data.hasChanged()) {
				return true;
			}
		}
		return false;
	}

}
