/*
 * Shows a window in which the user collects save units from the open project into a table, marks
 * each one as added by reference or not, and exports them into a newly created project. The list
 * lstUnits is shared state. The constructor fills it from the current selection before the frame
 * exists, the add button and the popup menu change it, and the table model reads it directly, so
 * each change is followed by fireTableDataChanged. Exporting asks for a target file, creates and
 * activates the new project, optionally runs CreateHarmonyProject, adds each unit, reapplies the
 * old project's stereotype by name, saves, and clears the list.
 */
package com.ibm.rhapsody.setoolkit.modelexporter;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPFileFilter;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPUnit;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * This class is the primary GUI for Export to New Rhapsody Model.
 */
public class ExportToRhapsodyModel_Gui {
    IRPApplication               rpApp;
    IRPProject                   rpy;
    JFrame                       frm;
    Boolean                      isPlugin;
    /**
     * Set from the Options menu; when true, the new project gets the CreateHarmonyProject package
     * layout before any unit is added.
     */
    Boolean                      genHarmonyProject = true;
    JMenuBar                     menuBar;
    /**
     * Units in table row order; addUnitToList keeps their GUIDs unique.
     */
    private ArrayList<UnitWrapper> lstUnits = new ArrayList<UnitWrapper>();

    /**
     * Column indices used for the header setup; column 0 holds the by-reference flag and column 1
     * the unit file name.
     */
    private final int COL_REF = 0;
    private final int COL_NAME =  1;

    /**
     * Created in getMainPanel, so it stays null until the frame is built; code that can run
     * earlier checks table for null first.
     */
    private UnitTableModel       tm;
    private JTable               table;
    private JButton              butCreate;
    private JButton              butAddToList;
    JPopupMenu                   popup = new JPopupMenu();

    //=========================================================================
    /**
     * Constructor.
     * 
     * @param app
     *            reference to the running Rhapsody instance
     * @param runAsPlugin
     *            true if running as plugin
     */
    public ExportToRhapsodyModel_Gui(IRPApplication app, Boolean runAsPlugin) {
        rpApp = app;
        rpy = rpApp.activeProject();
        isPlugin = runAsPlugin;

        // Units are gathered before the GUI exists. gatherSelectedUnits skips its table refresh
        // here because table is still null.
        initializeSelectedUnits();
        buildGui();
    }

    //=========================================================================
    /**
    * Class to create a right click popup menu.
    */
    class PopupListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // The popup trigger comes on press on some platforms and on release on others, so both
            // handlers test for it.
            if (e.isPopupTrigger()) {
                popup.show(table, e.getX(), e.getY());
            }
        }
    }

    //=========================================================================
    /**
     * Build the popup menu for the unit list.
     */
    private void buildPopupMenu() {
        JMenuItem mnu = new JMenuItem("Remove from List");
        mnu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelectedFromList();
            }
        });
        popup.add(mnu);
    }

    //=========================================================================
    private void removeSelectedFromList() {
        // Row numbers index lstUnits directly, because the model maps row r to lstUnits.get(r).
        int[] sel = table.getSelectedRows();

        // GUIDs are collected first and removed in a second pass, because deleting by index while
        // walking the selection would shift the later indices.
        ArrayList<String> lstRemove = new ArrayList<String>();
        for (int i : sel) {
            UnitWrapper u = lstUnits.get(i);
            lstRemove.add(u.guid);
        }
        try {
            for (String s : lstRemove) {
                Iterator<UnitWrapper> it = lstUnits.iterator();
                while (it.hasNext()) {
                    if (it.next().guid.equals(s)) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the list.
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
        // For example, selecting rows 0 and 2 of three removes both and leaves the former row 1 as
        // the only row.
        tm.fireTableDataChanged();
    }
    
    //=========================================================================
    private void buildGui() {
        frm = new JFrame("Export to New Rhapsody Model");
        frm.setSize(400, 300);
        // As a plugin, closing the window must not end the host JVM; it disposes the frame.
        if (!isPlugin)
            frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        else
            frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        buildMenuBar();
        frm.add(getMainPanel());
        frm.setVisible(true);
    }
    
    //=========================================================================
    /**
     * Build the frame menubar.
     */
    private void buildMenuBar() {
        menuBar = new JMenuBar();

        JMenu mnuOptions = new JMenu("Options");
        JCheckBoxMenuItem mnuAot = new JCheckBoxMenuItem("Always on Top");
        // Always-on-top starts enabled, matching the checked menu item; the listener keeps the
        // frame in step with later toggles.
        frm.setAlwaysOnTop(true);
        mnuAot.setSelected(true);
        mnuAot.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    frm.setAlwaysOnTop(false);
                } else {
                    frm.setAlwaysOnTop(true);
                }
            }
        });

        JCheckBoxMenuItem mnuGenHarmony = new JCheckBoxMenuItem("Create Harmony Project Before Adding Units");
        // Checked by default to match the initial true value of genHarmonyProject.
        mnuGenHarmony.setSelected(true);
        mnuGenHarmony.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    genHarmonyProject = false;
                } else {
                    genHarmonyProject = true;
                }
            }
        });

        mnuOptions.add(mnuAot);
        mnuOptions.add(mnuGenHarmony);

        menuBar.add(mnuOptions);

        frm.setJMenuBar(menuBar);
    }

    //=========================================================================
    /**
     * Returns the main panel for the GUI. This includes the table view of
     * available units to export.
     *
     * @return JPanel
     */
    private JPanel getMainPanel() {
        JPanel pnl = new JPanel();

        // The model and table are created before the popup and column headers are set up, since
        // both need the table to exist.
        tm = new UnitTableModel();
        table = new JTable(tm);
        table.setShowGrid(true);
        JScrollPane scr = new JScrollPane(table);

        buildPopupMenu();
        PopupListener plistener = new PopupListener();
        table.addMouseListener(plistener);

        changeColumnNamesAndSizes();
        createButtons();
        Border b2 = BorderFactory.createTitledBorder("List of Units to Export");

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new MigLayout("fill"));
        tablePanel.add(scr, "grow");
        tablePanel.setBorder(b2);

        pnl.setLayout(new BorderLayout());

        // The add button sits above the titled table and the export button below it.
        pnl.add(butAddToList, BorderLayout.NORTH);
        pnl.add(tablePanel);
        pnl.add(butCreate, BorderLayout.SOUTH);
        return pnl;
    }

    //=========================================================================
    private void createButtons() {
        butCreate = new JButton("Export Units to New Model");
        butCreate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createNewModel();
            }
        });

        butAddToList = new JButton("Add Elements Currently Selected in Rhapsody to List");
        butAddToList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                gatherSelectedUnits();
            }
        });
    }

    //=========================================================================
    private void createNewModel() {
        String path = getTargetFilename();
        // A cancelled dialog or empty name returns null, and nothing is created.
        if (path == null) {
            return;
        }

        String filename = null;
        
        // The stereotype name is read before the current project is replaced, since only the name
        // is used after the switch.
        IRPStereotype stereo = rpy.getStereotype();
        String stereoName = null;
        if (stereo != null)
            stereoName = stereo.getName();

        // Splits the absolute path at the last backslash: for C:\work\new.rpy, name becomes
        // new.rpy and path becomes C:\work.
        int pos = path.lastIndexOf("\\");

        String name = path.substring(pos + 1);
        path = path.substring(0, pos);

        // The extension is dropped, so createNewProject receives the directory and the bare name,
        // here new.
        filename = name.replace(".rpy", "");
        rpApp.createNewProject(path, filename);
        // The new project becomes the active one, so rpy is refreshed before the layout, the unit
        // additions and the stereotype lookup use it.
        rpy = rpApp.activeProject();
        
        if (genHarmonyProject) {
            new CreateHarmonyProject(rpApp);
        }

        // Units are added in list order, each through addToModelByReference or, when not by
        // reference, through addToModel with flag 1.
        for (UnitWrapper u : lstUnits) {
            if (u.byRef) {
                rpApp.addToModelByReference(u.filename);
            } else
                rpApp.addToModel(u.filename, 1);
        }
        
        if (stereoName != null) {
            // The stereotype is looked up by name in the new project, so it is applied only when
            // an added unit, such as a profile, brings one with that name.
            IRPModelElement e = rpy.findNestedElementRecursive(stereoName, "Stereotype");
            if (e != null) {
                IRPStereotype st = (IRPStereotype) e;
                rpy.setStereotype(st);
            }
        }
        rpApp.saveAll();
        // Clearing the list means the next export starts from an empty table.
        reset();
    }
    
    //=========================================================================
    private void reset() {
        lstUnits.clear();
        if (table != null) {
            tm.fireTableDataChanged();
        }
    }

    //=========================================================================
    /**
     * Returns the filename of the new model as entered by the user, or null
     * if the dialog was cancelled or the name is empty.
     * 
     * @return String
     */
    private String getTargetFilename() {
        String currentPath = rpy.getCurrentDirectory();
        String newPath = null;

        File fp = new File(currentPath);

        JFileChooser fc = new JFileChooser();
        // The filter only limits what the dialog lists; the extension itself is added below.
        fc.addChoosableFileFilter(new RPFileFilter(".rpy"));
        fc.setCurrentDirectory(fp);
        int result = fc.showSaveDialog(frm);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selFile = fc.getSelectedFile();
            if (selFile == null)
                return null;
            if (selFile.getName().equals("")) {
                return null;
            }
            newPath = selFile.getAbsolutePath();
            // A typed name without the extension gets it appended, so new becomes new.rpy in the
            // chosen directory.
            if (!newPath.endsWith(".rpy")) {
                newPath += ".rpy";
            }
            return newPath;
        } else {
            return null;
        }
    }

    //=========================================================================
    private void changeColumnNamesAndSizes() {
        changeColumnName(COL_REF, "As Ref");
        changeColumnName(COL_NAME, "Unit");
        
        // Equal minimum and maximum widths pin the flag column at 50 pixels and leave the rest of
        // the width to the unit name.
        TableColumn col = table.getColumnModel().getColumn(COL_REF);
        col.setMaxWidth(50);
        col.setMinWidth(50);
    }

    //=========================================================================
    private void changeColumnName(int col_index, String col_name) {
        table.getColumnModel().getColumn(col_index).setHeaderValue(col_name);
    }
    
    //=========================================================================
    private void initializeSelectedUnits() {
        IRPModelElement elt = rpApp.getSelectedElement();

        // A selected use case gathers its package plus a fixed set of named packages. No
        // selection, or any other kind of element, falls back to the current multi-selection.
        if (elt == null) {
            gatherSelectedUnits();
        } else if (elt.getMetaClass().equals("UseCase")) {
            gatherHarmonyUnits((IRPUseCase) elt);
        } else {
            gatherSelectedUnits();
        }
    }
    
    //=========================================================================
    private void gatherHarmonyUnits(IRPUseCase uc) {
        // The package that getOwner returns for the use case is added, not by reference.
        IRPModelElement pkg = RPBasicTools.getOwner(uc, "Package");
        if (pkg != null)
            addUnitToList(pkg.getSaveUnit(), false);

        // Only packages found by name somewhere in the project are added; RequirementsPkg is the
        // one of these added by reference.
        addPackage("InterfacesPkg", false);
        addPackage("TypesPkg", false);
        addPackage("ActorPkg", false);
        addPackage("RequirementsPkg", true);
        addPackage("UseCaseDiagramsPkg", false);
        gatherProfiles();
    }

    //=========================================================================
    private void addPackage(String name, boolean asRef) {
        IRPModelElement e = rpy.findNestedElementRecursive(name, "Package");
        if (e == null) {
            return;
        } else {
            addUnitToList(e.getSaveUnit(), asRef);
        }
    }
    
    //=========================================================================
    private void gatherSelectedUnits() {
        // Each selected element contributes its save unit; elements without one are skipped, and
        // repeats are dropped by addUnitToList.
        for (Object o : rpApp.getListOfSelectedElements().toList()) {
            IRPModelElement e = (IRPModelElement) o;
            IRPUnit u = e.getSaveUnit();
            if (u != null)
                addUnitToList(u, false);
        }

        // Profiles of the current project are appended by reference on every gather, after the
        // selected units.
        gatherProfiles();

        if (table != null) {
            tm.fireTableDataChanged();
        }
    }

    //=========================================================================
    /**
     * Loads any profiles in the current project into the unit list.
     */
    private void gatherProfiles() {
        for (Object o : rpy.getProfiles().toList()) {
            IRPProfile prf = (IRPProfile) o;
            addUnitToList(prf.getSaveUnit(), true);
        }
    }

    //=========================================================================
    private void addUnitToList(IRPUnit unit, boolean byRef) {
        // A null unit is ignored. Duplicates are found by GUID, and the first entry keeps its
        // byRef flag: a profile selected in the browser is added with false, and the later
        // gatherProfiles call leaves it at false.
        if (unit == null)
            return;

        // The wrapper, including its walk of nested save units, is built before the duplicate
        // check.
        UnitWrapper u = new UnitWrapper(unit);
        for (UnitWrapper w : lstUnits) {
            if (w.guid.equals(u.guid)) {
                return;
            }
        }
        lstUnits.add(u);
        u.byRef = byRef;
    }

    //=========================================================================
    class UnitTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        @Override
        public int getColumnCount() {
            // Two columns: the editable by-reference flag and the unit file name.
            return 2;
        }

        @Override
        public int getRowCount() {
            return lstUnits.size();
        }

        @Override
        public Object getValueAt(int r, int c) {
            // Rows past the end of the list return null instead of throwing.
            if (r >= lstUnits.size())
                return null;
            UnitWrapper u = lstUnits.get(r);
            switch (c) {
            case 0: return u.byRef;
            case 1: return u.name;
            default: return "NULL";
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Only column 0 is editable, so the incoming value is the checkbox state; any value
            // not equal to true clears the flag.
            UnitWrapper u = lstUnits.get(row);
            if (value.equals(true)) {
                u.byRef = true;
            } else
                u.byRef = false;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            if (col > 0)
                return false;
            return true;
        }

        @Override
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public Class getColumnClass(int c) {
                // The column class comes from the first row's value, so column 0 reports Boolean
                // and renders as a checkbox, and column 1 reports String.
                return getValueAt(0, c).getClass();
        }
    }
}
