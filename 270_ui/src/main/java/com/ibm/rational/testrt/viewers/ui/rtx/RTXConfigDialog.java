/*
 * A modal, resizable dialog that edits the dialog's own RTXConfig through a tab folder. The tabs
 * are a General tab of check boxes and a title field, then four axis tabs and an XY surface tab,
 * each built around the matching sub-object of that config. Check box and text listeners write
 * straight into the config. The axis and surface composites instead report changes through
 * validityChanged, which re-runs validation and updates the dialog status. Callers may set the
 * starting tab and an edit site before the dialog area is built; afterwards getConfig returns the
 * edited config and getSelectedTabItemIndex the last tab shown.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.viewers.rtx.config.RTXConfig;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class RTXConfigDialog extends StatusDialog implements 
SelectionListener,
ModifyListener {

  /**
   * Edit site codes for setEditSite. createDialogArea maps ES_GRAPHIC_TITLE to tab 0 with the
   * title field focused, and ES_X_AXIS..ES_Z_AXIS to tabs 1..4. Any other value, such as the
   * default 0, keeps the tab given by tab_index.
   */
  public static final int ES_GRAPHIC_TITLE      = 1;
  public static final int ES_X_AXIS             = 2;
  public static final int ES_Y_AXIS             = 3;
  public static final int ES_Y2_AXIS            = 4;
  public static final int ES_Z_AXIS             = 5;

  /**
   * Built from the config passed to the constructor; every listener in this class writes into this
   * object, and getConfig returns it.
   */
  private RTXConfig                  cfg;

  private Text                       txt_title;
  private Button                     chk_title;
  private Button                     chk_legend;
  private Button                     chk_antialias;
  private Button                     chk_3d;
  private Button                     chk_tb;
  private Button                     chk_x_proj;
  private Button                     chk_y_proj;
  private Button                     chk_z_proj;

  private RTXAxisConfigComposite     acc_x;
  private RTXAxisConfigComposite     acc_y;
  private RTXAxisConfigComposite     acc_y2;
  private RTXAxisConfigComposite     acc_z;
  private XYSurfaceComposite         xy_surface;

  private TabFolder                  folder;

  /**
   * Read only once, in createDialogArea, so setEditSite must be called before the dialog is opened
   * to have any effect.
   */
  private int                        edit_site;
  private int                        axis_edit_site;
  /**
   * Kept up to date by the folder selection listener and stored in a plain field, so it can still
   * be read after the dialog has closed and its widgets are gone.
   */
  private int                        tab_index;

  public RTXConfigDialog(RTXConfig _cfg, Shell parent) {
    super(parent);
    cfg = new RTXConfig(_cfg);
  }

  public int getSelectedTabItemIndex() {
    return tab_index;
  }

  /**
   * Before createDialogArea the index is only stored and is applied later when the folder is
   * built; afterwards it also selects the tab at once.
   */
  public void setSelectedTabItemIndex(int index) {
    tab_index = index;
    if (folder != null)
      folder.setSelection(tab_index);
  }

  void setEditSite(int es, int axis_es) {
    edit_site = es;
    axis_edit_site = axis_es;
  }

  /**
   * Adds SWT.RESIZE to the modal dialog trim so the user can resize the window.
   */
  protected int getShellStyle() {
    return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
  }

  protected Control createContents(Composite parent) {
    Control c = super.createContents(parent);
    getShell().setText(MSG.CFG_dialogTitle);
    return c;
  }

  /**
   * Checks the composites in tab order and stops at the first status that is not OK, which
   * updateStatus then shows. A null from any composite also stops the chain and is reported as an
   * OK status, so the composites after it are not checked.
   */
  private void validate() {
    IStatus st = acc_x.validate();
    if (st != null && st.isOK()) {
      st = acc_y.validate();
    }
    if (st != null && st.isOK()) {
      st = acc_y2.validate();
    }
    if (st != null && st.isOK()) {
      st = acc_z.validate();
    }
    if (st != null && st.isOK()) {
      st = xy_surface.validate();
    }
    if (st == null) {
      st = new Status(IStatus.OK, "com.ibm.rational.testrt.viewers.ui", null);
    }
    updateStatus(st);
  }

  public RTXConfig getConfig() {
    return cfg;
  }

  /**
   * The tabs are created in a fixed order: General, X, Y, Y2, Z, XY surface. The indices 0..4 used
   * by the edit site switch below depend on this order, and the XY surface tab (index 5) has no
   * edit site.
   */
  protected Control createDialogArea(Composite parent) {
    Composite c0 = (Composite) super.createDialogArea(parent);
	PlatformUI.getWorkbench().getHelpSystem().setHelp(c0, "com.ibm.rational.testrt.viewers.ui.wvdg0130");

    folder = new TabFolder(c0, SWT.FLAT);
    {
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
      folder.setLayoutData(gd);
    }

    TabItem item = new TabItem(folder, SWT.NONE);
    Composite c = new Composite(folder, SWT.NULL);
    c.setLayout(new GridLayout());
    item.setControl(c);
    item.setText(MSG.CFG_tabGeneral);

    Composite ct = new Composite(c, SWT.NULL);
    {
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
      ct.setLayoutData(gd);
      GridLayout gl = new GridLayout(2, false);
      gl.marginWidth = 0;
      gl.marginHeight = 0;
      ct.setLayout(gl);
    }

    // The check box and the title text share one two-column row. The text is enabled only while
    // the box is checked, and widgetSelected keeps that rule in step.
    chk_title = new Button(ct, SWT.CHECK);
    chk_title.setSelection(cfg.isShowTitle());
    chk_title.setText(MSG.CFG_genTitle);
    chk_title.addSelectionListener(this);
    txt_title = new Text(ct, SWT.SINGLE | SWT.BORDER);
    // SWT Text.setText rejects null, so the possibly null title is passed through Toolkit.NotNull
    // first.
    txt_title.setText(Toolkit.NotNull(cfg.graphicTitle()));
    {
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
      txt_title.setLayoutData(gd);
    }
    // The listener is added after the initial setText, so loading the current title does not write
    // back into cfg.
    txt_title.addModifyListener(this);
    txt_title.setEnabled(cfg.isShowTitle());

    chk_legend = new Button(c, SWT.CHECK);
    chk_legend.setText(MSG.CFG_genDisplayLegend);
    chk_legend.setSelection(cfg.isShowLegend());
    chk_legend.addSelectionListener(this);

    Group g = new Group(c, SWT.NULL);
    g.setText(MSG.CFG_genEffets);
    g.setLayout(new GridLayout());
    {
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
      g.setLayoutData(gd);
    }

    chk_antialias = new Button(g, SWT.CHECK);
    chk_antialias.setSelection(cfg.isAntialias());
    chk_antialias.setText(MSG.CFG_genAntialiasing);
    chk_antialias.addSelectionListener(this);

    chk_3d = new Button(g, SWT.CHECK);
    chk_3d.setSelection(cfg.is3D());
    chk_3d.setText(MSG.CFG_gen3D);
    chk_3d.addSelectionListener(this);

    chk_tb = new Button(g, SWT.CHECK);
    chk_tb.setSelection(cfg.isThinBar());
    chk_tb.setText(MSG.CFG_genThinBar);
    chk_tb.addSelectionListener(this);

    chk_x_proj = new Button(g, SWT.CHECK);
    chk_x_proj.setSelection(cfg.hasProjectionX());
    chk_x_proj.setText(MSG.CFG_gen3DprojX);
    chk_x_proj.addSelectionListener(this);

    chk_y_proj = new Button(g, SWT.CHECK);
    chk_y_proj.setSelection(cfg.hasProjectionY());
    chk_y_proj.setText(MSG.CFG_gen3DprojY);
    chk_y_proj.addSelectionListener(this);

    chk_z_proj = new Button(g, SWT.CHECK);
    chk_z_proj.setSelection(cfg.hasProjectionZ());
    chk_z_proj.setText(MSG.CFG_gen3DprojZ);
    chk_z_proj.addSelectionListener(this);

    item = new TabItem(folder, SWT.NONE);
    item.setText(MSG.CFG_tabXAxis);
    // Each axis composite gets the matching axis object of cfg. The anonymous subclass routes its
    // validity changes to validate, which re-checks every tab, not only this one.
    acc_x = new RTXAxisConfigComposite(cfg.getXAxis(), folder, SWT.NONE) {
      void validityChanged() {
        RTXConfigDialog.this.validate();
      }
    };
    item.setControl(acc_x);

    item = new TabItem(folder, SWT.NONE);
    item.setText(MSG.CFG_tabYAxis);
    acc_y = new RTXAxisConfigComposite(cfg.getYAxis(), folder, SWT.NONE) {
      void validityChanged() {
        RTXConfigDialog.this.validate();
      }
    };
    item.setControl(acc_y);

    item = new TabItem(folder, SWT.NONE);
    item.setText(MSG.CFG_tabY2Axis);
    acc_y2 = new RTXAxisConfigComposite(cfg.getY2Axis(), folder, SWT.NONE) {
      void validityChanged() {
        RTXConfigDialog.this.validate();
      }
    };
    item.setControl(acc_y2);

    item = new TabItem(folder, SWT.NONE);
    item.setText(MSG.CFG_tabZAxis);
    acc_z = new RTXAxisConfigComposite(cfg.getZAxis(), folder, SWT.NONE) {
      void validityChanged() {
        RTXConfigDialog.this.validate();
      }
    };
    item.setControl(acc_z);

    item = new TabItem(folder, SWT.NONE);
    item.setText(MSG.CFG_tabXYSurface);
    xy_surface = new XYSurfaceComposite(cfg.getXYSurface(), folder, SWT.NONE) {
      void validityChanged() {
        RTXConfigDialog.this.validate();
      }
    };
    item.setControl(xy_surface);

    // Applies any index stored by setSelectedTabItemIndex before the folder existed; from here on
    // the listener records user tab changes in tab_index.
    folder.setSelection(tab_index);
    folder.addSelectionListener(this);

    switch (edit_site) {
    // The title text is disabled unless the title is shown, so this case turns the title on in
    // both the check box and cfg, then selects the text so typing replaces it.
    case ES_GRAPHIC_TITLE:
      setSelectedTabItemIndex(0);
      chk_title.setSelection(true);
      cfg.setShowTitle(true);
      txt_title.setEnabled(true);
      txt_title.selectAll();
      txt_title.setFocus();
      break;
    case ES_X_AXIS:
      // Besides picking the tab, the axis-level edit site is handed to that axis composite.
      setSelectedTabItemIndex(1);
      acc_x.setEditSite(axis_edit_site);
      break;
    case ES_Y_AXIS:
      setSelectedTabItemIndex(2);
      acc_y.setEditSite(axis_edit_site);
      break;
    case ES_Y2_AXIS:
      setSelectedTabItemIndex(3);
      acc_y2.setEditSite(axis_edit_site);
      break;
    case ES_Z_AXIS:
      setSelectedTabItemIndex(4);
      acc_z.setEditSite(axis_edit_site);
      break;
    }

    return c0;
  }

  public void widgetDefaultSelected(SelectionEvent e) {
  }

  /**
   * Each check box copies its new state into the matching cfg setting, and a folder change updates
   * tab_index. Any other source throws an Error, so a new control registered with this listener
   * needs its own branch here.
   */
  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource();
    if (src == chk_title) {
      cfg.setShowTitle(chk_title.getSelection());
      txt_title.setEnabled(chk_title.getSelection());
    } else if (src == chk_legend) {
      cfg.setShowLegend(chk_legend.getSelection());
    } else if (src == chk_antialias) {
      cfg.setAntialias(chk_antialias.getSelection());
    } else if (src == chk_3d) {
      cfg.set3D(chk_3d.getSelection());
    } else if (src == chk_tb) {
      cfg.setThinBar(chk_tb.getSelection());
    } else if (src == chk_x_proj) {
      cfg.setProjectionX(chk_x_proj.getSelection());
    } else if (src == chk_y_proj) {
      cfg.setProjectionY(chk_y_proj.getSelection());
    } else if (src == chk_z_proj) {
      cfg.setProjectionZ(chk_z_proj.getSelection());
    } else if (src == folder) {
      tab_index = folder.getSelectionIndex();
    } else {
      throw new Error(new StringBuilder("unhandled source:").append(src).toString());
    }
  }

  /**
   * Each keystroke in the title field is written into cfg at once; as in widgetSelected, an
   * unknown source throws an Error.
   */
  public void modifyText(ModifyEvent e) {
    Object src = e.getSource();
    if (src == txt_title) {
      cfg.setGraphicTitle(txt_title.getText());
    } else {
      throw new Error(new StringBuilder("unhandled source:").append(src).toString());
    }
  }

}
