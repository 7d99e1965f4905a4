/*
 * Provides a Swing panel that walks the user through the actions of a selected activity diagram
 * and turns the chosen path into a sequence diagram. Selection changes arrive through
 * notifySelectionChanged, which records the source and target, resolves the target package and any
 * owning Activity View, and lets testSelection decide whether Collect, Create and Cancel are
 * enabled. Collect runs the design-rule preprocessor and then restarts the root SD_DataCollector,
 * which fills the shared "next" and "collected" list models. The user's next-action picks go to
 * whichever collector is current, and Create hands the root collector, target, options and undo
 * factory to SD_Generator before resetting. Option check boxes mirror each change into the shared
 * SDGenerationOptions and into PreferencesManager, which readPreferences reads back at
 * construction.
 */
package com.ibm.rhapsody.setoolkit.panels;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPUndoFactory;
import com.ibm.rhapsody.setoolkit.PreferencesManager;
import com.ibm.rhapsody.setoolkit.RPObserver;
import com.ibm.rhapsody.setoolkit.RPSelection;
import com.ibm.rhapsody.setoolkit.ToolTipWrapper;
import com.ibm.rhapsody.setoolkit.sdgeneration.ActionListRenderer;
import com.ibm.rhapsody.setoolkit.sdgeneration.ActionWrapper;
import com.ibm.rhapsody.setoolkit.sdgeneration.ActivityDiagramPreprocessor;
import com.ibm.rhapsody.setoolkit.sdgeneration.DataGatheringAdapter;
import com.ibm.rhapsody.setoolkit.sdgeneration.SDGenerationOptions;
import com.ibm.rhapsody.setoolkit.sdgeneration.SD_DataCollector;
import com.ibm.rhapsody.setoolkit.sdgeneration.SD_Generator;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class PanelSDGeneration extends JPanel implements RPObserver
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept only to be handed to SD_Generator in createSD.
	 */
	IRPProject rpy;  // Project handle passed in the construtor
	
	// An undo factory to facilitate application Undo
	public RPUndoFactory undofactory = new RPUndoFactory();
	
	// The model
	// Keeps track of all checkboxes having preference settings
	private LinkedList<JCheckBox> lstCheckBoxes = new LinkedList<JCheckBox>();

	// lstmNextEntries is the model for the list of next possible actions
	// Whenever a new action is gathered its next possible actions are added to this list
	private DefaultListModel<ActionWrapper> lstmNextEntries = new DefaultListModel<ActionWrapper>();

	// lstNextEntries is the visual repr. of lstmNextEntries
	private JList<ActionWrapper> lstNextEntries = new JList<>(lstmNextEntries);
	
	// lstmEntries is the model for the list of collected actions
	// As Actions get "processed" they are added
	private DefaultListModel<ActionWrapper> lstmEntries = new DefaultListModel<ActionWrapper>();
	
	// lstEntries is the visual repr. of lstmEntries
	private JList<ActionWrapper> lstEntries = new JList<>(lstmEntries);

	// rootDataCollector collects data relevant to the root Action
	private SD_DataCollector rootDataCollector = new SD_DataCollector(lstmEntries,lstmNextEntries,new DataGatheringAdapter(this),this);

	// currentDataCollector points to the current active Action being processed 
	private SD_DataCollector currentDataCollector = rootDataCollector; 
	
	/**
	 * Null until the first notifySelectionChanged; gatherData and testSelection dereference it,
	 * and the buttons stay disabled until a selection has been tested.
	 */
	private RPSelection rpSelection;

	private JButton butCreate;
	
	/**
	 * Either the selected Package or the package derived by setTargetPackageFromSelection when a
	 * Class is the target; a target of any other metaclass leaves both fields unchanged.
	 */
	private IRPPackage targetPkg;

	/**
	 * Non-null only while the target is a Class; createSD uses this to choose the SD_Generator
	 * constructor that takes a class.
	 */
	private IRPClassifier targetClass;

	// User generation options
	// When the user changes a value a listener updates the appropriate value here
	protected SDGenerationOptions sdGenOptions = new SDGenerationOptions();
	
	// Identifies the Activity View this Action belongs to
	// It is passed on to the SD_Generator
	 protected IRPUseCase activityView = null;
	
	/**
	 * Holds the single "Select as Next Action" item added by buildPopupMenu and is shown over the
	 * next-actions list.
	 */
	JPopupMenu popup = new JPopupMenu();
	private JButton butGather;
	
	private JLabel lblStatus;

	private JButton butCancel;

	private JButton butUndo;

	/**
	 * Built as the Design Rules tab and also used by gatherData to check the diagram before
	 * collecting starts.
	 */
	private ActivityDiagramPreprocessor activityPreprocessor;

	/**
	 * The order in which tabs are added makes index 2 the Design Rules tab, which
	 * bringDesignRulesTabIntoFocus relies on.
	 */
	private JTabbedPane tbPanel;

	/**
	 * Attached to the next-actions list; it opens the popup menu and treats a double click as
	 * choosing the next action.
	 */
	class PopupListener extends MouseAdapter
	{
		/**
		 * The popup trigger is checked on both press and release because platforms differ on which
		 * of the two events reports it.
		 */
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				popup.show(lstNextEntries, e.getX(), e.getY());
			}
			else
			{
				// Both the press and the release of a second click carry a click count of 2, so
				// restricting this to MOUSE_RELEASED makes one double click select only once.
				if (e.getClickCount() == 2 && e.getID() == MouseEvent.MOUSE_RELEASED)
				{
					selectNextAction();
				}
			}
		}
	}
	
	private void buildPopupMenu()
	{
		JMenuItem mnu = new JMenuItem("Select as Next Action");
		mnu.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				selectNextAction();
			}
		});
		popup.add(mnu);
	}

	/**
	 * Every selected row is passed, in index order, to the collector that is current at the time;
	 * an empty selection does nothing.
	 */
	private void selectNextAction()
	{
		int[] selectedIx = lstNextEntries.getSelectedIndices();
		int i;

		for (i = 0; i < selectedIx.length; i++)
		{
			Object sel = lstNextEntries.getModel().getElementAt(selectedIx[i]);
			if (sel != null)
			{
				ActionWrapper w = (ActionWrapper) sel;
				// The current data collector handles the chosen next action
				currentDataCollector.selectNexAction(w);
			}
		}
	}

	// Sets the currently active SD_DataCollector
	public void setCurrentDataCollector(SD_DataCollector dc)
	{
		// Lets callers redirect later next-action selections to another collector; gatherData puts
		// the root back as current on each new collection.
		currentDataCollector = dc;
	}
	
	/**
	 * buildGui must come first: it creates the buttons, the check boxes and the status label that
	 * the following calls use.
	 */
	public PanelSDGeneration(IRPProject p)
	{
		rpy = p;
		
		buildGui();
		
		lstEntries.setCellRenderer(new ActionListRenderer());
		
		// Restoring a box with setSelected fires its item listener only when the state changes, so
		// a stored "true" updates sdGenOptions, rewrites the preference and enables any dependent
		// box, while a stored "false" on an unselected box fires nothing.
		readPreferences();
		
		disableButtons();
	}
	
	/**
	 * Called by the constructor and at the start of every testSelection, so only a selection that
	 * passes its checks turns these back on.
	 */
	private void disableButtons()
	{
		butGather.setEnabled(false);
		butCreate.setEnabled(false);
		butCancel.setEnabled(false);
	}
	
	private void enableButtons()
	{
		butGather.setEnabled(true);
		butCreate.setEnabled(true);
		butCancel.setEnabled(true);
	}

	// Get the stored boolean options from PreferencesManager
	// They should have the same id as their check box ids
	private void readPreferences()
	{
		String v;

		for (JCheckBox chk : lstCheckBoxes)
		{
			v = PreferencesManager.getProperty(chk.getName());
			if (v != null)
			{
				if (v.equals("true"))
				{
					chk.setSelected(true);
				}
				else
				{
					if (v.equals("false"))
					{
						chk.setSelected(false);
					}
				}
			}
		}

	}

	/**
	 * The panel itself is the container; the main panel fills it and the mouse listener is added
	 * to the next-actions list.
	 */
	private void buildGui()
	{
		JPanel pnl = this;
		
		pnl.setLayout(new MigLayout("fill"));
		pnl.add(getMainPanel(),"grow");
		
		// Add a popup listener to the listbox
		PopupListener plistener = new PopupListener();
		lstNextEntries.addMouseListener(plistener);
		
	}
	
	/**
	 * The buttons must exist before getProcessingPanel lays them out and before disableButtons
	 * runs.
	 */
	private void createButtons()
	{
		butUndo = new JButton("Undo");
		butUndo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				undofactory.performUndoAll(true);
			}
		});
		
		butGather = new JButton("Collect Actions");
		butGather.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				gatherData();
			}
		});
		butCreate = new JButton("Create Sequence Diagram");
		butCreate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				createSD();
			}
		});

		butCancel = new JButton("Cancel");
		butCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Cancel only clears the lists, the root collector and the status; it does not
				// undo model changes.
				reset();
			}
		});

	}
	
	private JPanel getMainPanel()
	{
		JPanel pnl = new JPanel();
		
		// Create all the buttons
		createButtons();
		
		// Build the popup menu needed to choose the next action
		buildPopupMenu();

		// The status panel
		JPanel pnlStatus = getStatusPanel();
		
		// The tabbed panel
		tbPanel = new JTabbedPane();
		tbPanel.setTabPlacement(SwingConstants.LEFT);
		tbPanel.add(getProcessingPanel(),"Generation");
		tbPanel.add(getOptionsPanel(),"Options");
		tbPanel.add(getDesignRulesPanel(),"Design Rules");
		
		pnl.setLayout(new MigLayout("fill","[90%][10%]"));
		
		pnl.add(tbPanel,"grow");
		pnl.add(pnlStatus, "dock south");
		
		return pnl;
	}
	
	// The design rules tab
	
	private JPanel getDesignRulesPanel()
	{
		activityPreprocessor = new ActivityDiagramPreprocessor();
		return activityPreprocessor;
	}
	
	public void setStatusOK()
	{
		setGoodStatusMessage("Idle");
	}
	
	public void setBadStatusMessage(String message)
	{
		lblStatus.setText(message);
		lblStatus.setForeground(Color.red);
	}
	
	/**
	 * Green with RGB (51, 152, 0), as opposed to the red used by setBadStatusMessage.
	 */
	public void setGoodStatusMessage(String msg)
	{
		// Change the lable to a nice dark green
		lblStatus.setText(msg);
		java.awt.Color dkGreen = new Color(51, 152, 0);
		lblStatus.setForeground(dkGreen);
	}
	
	private JPanel getStatusPanel()
	{
		JPanel pnl = new JPanel();
		
		pnl.setLayout(new MigLayout("fillx","[1%][99%]"));
		pnl.setBorder(BorderFactory.createEtchedBorder());
		
		// The label must exist before setStatusOK writes to it.
		lblStatus = new JLabel("Idle");
		setStatusOK();
		
		JLabel lbl = new JLabel("Status: ");
		
		pnl.add(lbl);
		pnl.add(lblStatus,"growx, align left");
		
		return pnl;
	}
	
	/**
	 * With no collected actions it only shows a red message and generates nothing. Afterwards
	 * reset clears the lists and the root collector, so the same collection cannot be generated
	 * twice.
	 */
	public void createSD()
	{
		if (rootDataCollector.getActions().size() == 0)
		{
			setBadStatusMessage("No Actions Collected");
			return;
		}
		
		setGoodStatusMessage("Generating Sequence");

		SD_Generator sdGen = null;
		
		// A Class target uses the class overload; a Package target passes only the package, and
		// SD_Generator receives the root collector whatever collector is current.
		if (targetClass != null)
		{
			sdGen = new SD_Generator(rootDataCollector,targetPkg,rpy,targetClass,sdGenOptions,activityView,undofactory); 
		}
		else
		{
			sdGen = new SD_Generator(rootDataCollector,targetPkg,rpy,sdGenOptions,activityView,undofactory);
		}

		sdGen.generateSD();
		
		reset();
		
	}
	
	/**
	 * Used after generation and by Cancel; it leaves currentDataCollector alone, which gatherData
	 * sets back to the root.
	 */
	private void reset()
	{
		lstmEntries.clear();
		lstmNextEntries.clear();
		
		rootDataCollector.reset();
		
		setGoodStatusMessage("Idle");
	}
	
	private JPanel getProcessingPanel()
	{
		JPanel pnl = new JPanel();
		
		Border gatherBorder = BorderFactory.createEtchedBorder();
		
		JScrollPane scNext = new JScrollPane(lstNextEntries);
		lstNextEntries.setCellRenderer(new ActionListRenderer());
		
		JScrollPane scCollected = new JScrollPane(lstEntries);
		scNext.setBorder(BorderFactory.createTitledBorder("Select Next Action"));
		scCollected.setBorder(BorderFactory.createTitledBorder("Actions Collected So Far"));
		
	    // The collected list only shows progress; choosing happens in the next-actions list.
	    lstEntries.setEnabled(false);

		// Buttons to create SD etc.
		JPanel pnlCreate = new JPanel();
		pnlCreate.setBorder(BorderFactory.createEtchedBorder());
		pnlCreate.setLayout(new MigLayout("fill"));
		pnlCreate.add(scCollected,"grow");
		pnlCreate.add(butCreate,"dock south");
		
		JPanel pnlGather = new JPanel();
		JPanel pnlButs = new JPanel();
		pnlGather.setBorder(gatherBorder);
		pnlButs.setLayout(new MigLayout("fill"));
		pnlGather.setLayout(new MigLayout("fill, flowy"));
		
		pnlButs.add(butGather,"grow");
		pnlButs.add(butCancel,"grow");
		pnlButs.add(butUndo, "grow");
		
		pnlGather.add(pnlButs,"dock north");
		pnlGather.add(scNext, "grow");
		
		// flowy stacks the gathering panel above the collected-actions panel.
		pnl.setLayout(new MigLayout("fill, flowy"));
		pnl.add(pnlGather, "grow");
		pnl.add(pnlCreate, "grow");
		
		Border panelBorder = BorderFactory.createEtchedBorder();
		pnl.setBorder(BorderFactory.createTitledBorder(panelBorder, "Data Gathering",
				TitledBorder.CENTER, TitledBorder.TOP));

		return pnl;
	}
	
	/**
	 * Writes exactly the strings that readPreferences recognises, under the box's name.
	 */
	private void setCheckboxPref(JCheckBox chk,boolean v)
	{
		if (v)
		{
			PreferencesManager.writeProperty(chk.getName(), "true");
		}
		else
		{
			PreferencesManager.writeProperty(chk.getName(), "false");
		}
	}

	// Create a checkbox and keep track of it
	// so that its stored preference can be read back
	
	private JCheckBox createCheckBox(String display,String name,String tooltiptxt)
	{
		JCheckBox chk = new JCheckBox(display);
		
		if (name == null)
		{
			chk.setName(display);
		}
		else
		{
			chk.setName(name);
		}
		chk.setToolTipText(tooltiptxt);
		lstCheckBoxes.add(chk);
		
		return chk;
	}
	
	/**
	 * Each listener below copies the box state into one sdGenOptions flag and into its preference,
	 * so the options object and the stored settings change together.
	 */
	private JPanel getOptionsPanel()
	{
		// Creates the panel containing all the options
		JPanel pnl = new JPanel();
		
		pnl.setLayout(new MigLayout("fill"));
		
		JPanel pnlCopyOptions = new JPanel();
		pnlCopyOptions.setLayout(new MigLayout("fill"));
		pnlCopyOptions.setBorder(BorderFactory.createTitledBorder("Copy Options:"));
		
		JPanel pnlRefSDOptions = new JPanel();
		pnlRefSDOptions.setLayout(new MigLayout("fill"));
		pnlRefSDOptions.setBorder(BorderFactory.createTitledBorder("Reference Activities"));

		JPanel pnlEventOptions = new JPanel();
		pnlEventOptions.setLayout(new MigLayout("fill"));
		pnlEventOptions.setBorder(BorderFactory.createTitledBorder("Messages Between Lifelines"));
		
		// Copy Options
		
		final JCheckBox chkCopyDependencies = 
			createCheckBox("Copy Dependencies","CopyDependencies","Copy Dependencies from Actions to created Operations");
		
		final JCheckBox chkCopyTags = createCheckBox("Copy Tags","CopyTags","Copy Tags from Actions to created Operations");
		
		final JCheckBox chkCopyDescriptions = 
			createCheckBox("Copy Descriptions","CopyDescriptions","Copy descriptions from Actions to created Operations");
		
		final JCheckBox chkActivityIsMaster = 
			createCheckBox("Replace Operation Descriptions","ActivityIsMaster","Overwrite any description the Operation already has");

		// Option to create reference activities

		final JCheckBox chkInteractionUsages = 
			createCheckBox("Create Interaction Usages",null,"Call Behaviors are created as separate Sequence Diagrams");
		
		final JCheckBox chkReplaceExistingUsages = 
			createCheckBox("Replace Existing Usages",null,"If Sequence Diagram already exists - delete it and replace it");
		// Starts disabled; only selecting Create Interaction Usages enables it.
		chkReplaceExistingUsages.setEnabled(false);
		
		// Option to create messages from Pins
		final JCheckBox chkCreateMessagesFromPins = 
			createCheckBox("Create Messages From Actor Pins",null,"Actor Pins become Events on the generated Sequence Diagram");
		
		// Option to auto create Events
		final JCheckBox chkCreateEvents = 
			createCheckBox("Realize Actor Messages",null,"Messages to/from Actors are named and automatically realized");
		// Starts disabled; only selecting Create Messages From Actor Pins enables it.
		chkCreateEvents.setEnabled(false);
		
		// Option to create messages between lifelines
		final JCheckBox chkCreateInterLifelineEvents = 
			createCheckBox("Add Messages Between Lifelines", null, 
					"If Actions are in different Swimlanes, Messages are created when a Flow crosses a Swimlane");
		
		final JCheckBox chkAutoRealizeInterLifelineMessages = 
			createCheckBox("Auto Realize Messages Between Lifelines", null, "Messages between Lifelines are named and automatically realized");
		chkAutoRealizeInterLifelineMessages.setEnabled(false);
		
		final JCheckBox chkCreateOperationsBetweenLifelines =
			createCheckBox("Use Operations Instead of Events",null,
					"NEW Messages to/from Actors or between Lifelines are created as Operations instead of the usual Events");
		
		// Add listeners to the above
		// Listeners keep the user settings in the "model" up to date
		
		chkCopyDependencies.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bCopyDependencies = true;
					setCheckboxPref(chkCopyDependencies,true);
				}
				else
				{
					sdGenOptions.bCopyDependencies = false;
					setCheckboxPref(chkCopyDependencies,false);
				}
			}
		});
		chkCopyTags.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bCopyTags = true;
					setCheckboxPref(chkCopyTags,true);
				}
				else
				{
					sdGenOptions.bCopyTags = false;
					setCheckboxPref(chkCopyTags,false);
				}
			}
		});
		chkCopyDescriptions.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bCopyDescriptions = true;
					setCheckboxPref(chkCopyDescriptions,true);

				}
				else
				{
					sdGenOptions.bCopyDescriptions = false;
					setCheckboxPref(chkCopyDescriptions,false);

				}
			}
		});
		
		chkActivityIsMaster.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bActivityIsMaster = true;
					
					setCheckboxPref(chkActivityIsMaster,true);
				}
				else
				{
					sdGenOptions.bActivityIsMaster = false;
					setCheckboxPref(chkActivityIsMaster,false);
				}
			}
		});
		
		
		chkCreateInterLifelineEvents.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bAddMessagesBetweenLifelines = true;
					
					setCheckboxPref(chkCreateInterLifelineEvents,true);
					
					// Deselecting the parent also deselects the child, whose own listener then
					// sets bAutoRealizeInterLifelineMessages to false and stores "false", so the
					// dependent option never stays on by itself.
					chkAutoRealizeInterLifelineMessages.setEnabled(true);
				}
				else
				{
					sdGenOptions.bAddMessagesBetweenLifelines = false;

					setCheckboxPref(chkCreateInterLifelineEvents,false);
					
					chkAutoRealizeInterLifelineMessages.setEnabled(false);
					chkAutoRealizeInterLifelineMessages.setSelected(false);
				}
			}
		});
		
		chkAutoRealizeInterLifelineMessages.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bAutoRealizeInterLifelineMessages = true;

					setCheckboxPref(chkAutoRealizeInterLifelineMessages,true);
				}
				else
				{
					sdGenOptions.bAutoRealizeInterLifelineMessages = false;

					setCheckboxPref(chkAutoRealizeInterLifelineMessages,false);
				}
			}
		});
		
		chkCreateOperationsBetweenLifelines.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bUseOperationsBetweenLifelines = true;
					
					setCheckboxPref(chkCreateOperationsBetweenLifelines,true);
				}
				else
				{
					sdGenOptions.bUseOperationsBetweenLifelines = false;
					
					setCheckboxPref(chkCreateOperationsBetweenLifelines,false);
				}
			}
		});
		
		chkInteractionUsages.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bInteractionUsages = true;

					setCheckboxPref(chkInteractionUsages,true);
					
					// Deselecting turns the child off too, and the child's listener clears
					// bReplaceInteractionUsages and its preference in turn.
					chkReplaceExistingUsages.setEnabled(true);
				}
				else
				{
					sdGenOptions.bInteractionUsages = false;
					setCheckboxPref(chkInteractionUsages,false);
					
					chkReplaceExistingUsages.setEnabled(false);
					chkReplaceExistingUsages.setSelected(false);
				}
			}
		});
		
		chkReplaceExistingUsages.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bReplaceInteractionUsages = true;
					
					setCheckboxPref(chkReplaceExistingUsages,true);

				}
				else
				{
					sdGenOptions.bReplaceInteractionUsages = false;
					setCheckboxPref(chkReplaceExistingUsages,false);

				}
			}
		});

		chkCreateMessagesFromPins.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bGenerateMessagesFromPins = true;
					
					setCheckboxPref(chkCreateMessagesFromPins,true);
					
					chkCreateEvents.setEnabled(true);
				}
				else
				{
					sdGenOptions.bGenerateMessagesFromPins = false;
					setCheckboxPref(chkCreateMessagesFromPins,false);
					
					// The child is deselected before it is disabled; its listener clears
					// bAutoRealizeActorMessages and stores "false".
					chkCreateEvents.setSelected(false);
					chkCreateEvents.setEnabled(false);
				}
			}
		});
		
		chkCreateEvents.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					sdGenOptions.bAutoRealizeActorMessages = true;
					
					setCheckboxPref(chkCreateEvents,true);
				}
				else
				{
					sdGenOptions.bAutoRealizeActorMessages = false;
					
					setCheckboxPref(chkCreateEvents,false);
				}
			}
		});
		
		pnlCopyOptions.add(chkCopyDescriptions,"wrap");
		
		pnlCopyOptions.add(chkActivityIsMaster,"wrap");

		pnlCopyOptions.add(chkCopyDependencies,"wrap");

		pnlCopyOptions.add(chkCopyTags);

		chkInteractionUsages.setSelected(false);
				
		pnlEventOptions.add(chkCreateMessagesFromPins,"wrap");
		pnlEventOptions.add(chkCreateEvents,"wrap");
		pnlEventOptions.add(chkCreateInterLifelineEvents,"wrap");
		pnlEventOptions.add(chkAutoRealizeInterLifelineMessages, "wrap");
		pnlEventOptions.add(chkCreateOperationsBetweenLifelines);
		
		pnl.add(pnlEventOptions, "grow,wrap");
		pnl.add(pnlCopyOptions,"grow");
		
		Border panelBorder = BorderFactory.createEtchedBorder();
		pnl.setBorder(BorderFactory.createTitledBorder(panelBorder, "Options",
				TitledBorder.CENTER, TitledBorder.TOP));

		return pnl;
	}

	/**
	 * If the preprocessor rejects the selection, the error is shown, the Design Rules tab is
	 * brought forward and the existing lists stay untouched. Otherwise both lists and the root
	 * collector are cleared, and the root becomes current again before it starts gathering.
	 */
	private void gatherData()
	{
		// Do some checks on the supplied activity diagram
		// Have any actions been selected to start the SD with
		
		if (!activityPreprocessor.preProcessActivityDiagram(rpSelection,sdGenOptions))
		{
			// The check failed - let the user know.
			
			setBadStatusMessage("Diagram(s) Contain Invalid Actions - Please Apply Design Rules");
			
			bringDesignRulesTabIntoFocus();
			
			return;
		}
		
		lstmEntries.clear();
		lstmNextEntries.clear();

		// Reset the data collector
		rootDataCollector.reset();
		
		// The root is now the current collector
		currentDataCollector = rootDataCollector;
		
		// Start gathering data
		rootDataCollector.gatherData();
	}
	
	private void bringDesignRulesTabIntoFocus()
	{
		tbPanel.setSelectedIndex(2);
	}
	
	/**
	 * activityView is cleared first so a view found for an earlier selection is not kept. It is
	 * set only when the flowchart's owner with the "Activity View" metaclass has a metaclass equal
	 * to "UseCase"; any exception is printed and leaves it null.
	 */
	private void tryAndGetActivityView()
	{
		activityView = null;
		
		// Assumes rpSelection filled out
		
		IRPModelElement src = rpSelection.getSrcSelElt();
		if (src == null) return;
		
		IRPFlowchart fl = RPBasicTools.getFlowchart(src);
		if (fl == null) return;
		
		// See if the flowchart is owned by an Activity View
		
		try
		{
			IRPModelElement av = RPBasicTools.getOwnerByUSerDefinedMetaclass(fl, "Activity View");
			if (av == null) return;
			if (av.getMetaClass().equals("UseCase"))
			{
				activityView = (IRPUseCase) av;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return;
	}
	
	/**
	 * The selection is stored, the activity view and target are resolved, and the buttons are
	 * re-evaluated last, because testSelection reads the stored selection.
	 */
	@Override
	public void notifySelectionChanged(RPSelection sel)
	{
		// Notification as to whether the user has made a selection etc.
		
		rpSelection = sel;
		
		// The root data collector needs access to the gathered selection
		rootDataCollector.setRpSelection(sel);
		
		// Get the Activity View we are working on (if any)
		tryAndGetActivityView();
		
		// A Class target also derives targetPkg from the source's flowchart; a Package target
		// clears targetClass. Other metaclasses keep the earlier values, and testSelection leaves
		// the buttons disabled for them.
		IRPModelElement tgt = rpSelection.getTgtSelElt();
		if (tgt != null)
		{
			if (tgt.getMetaClass().equals("Class"))
			{
				targetClass = (IRPClassifier) tgt;
				setTargetPackageFromSelection();
			}
			else
			{
				if (tgt.getMetaClass().equals("Package"))
				{
					targetClass = null;
					targetPkg = (IRPPackage) tgt;
				}
			}
		}
		
		testSelection();
	}
	
	/**
	 * The status is set to Idle and the buttons are disabled first, so every early return leaves
	 * them off. A Package target needs a source flowchart with swimlanes, and a Class target needs
	 * sourceIsOnAFlowchart.
	 */
	private void testSelection()
	{
		setStatusOK();
		
		disableButtons();
		
		IRPModelElement tgt = rpSelection.getTgtSelElt();
		if (tgt == null) return;
		
		IRPModelElement src = rpSelection.getSrcSelElt();
		if (src == null) return;
		
		
		// A Reference Activity or a SubActivity state as source leaves the buttons disabled
		if (src.getMetaClass().equals("ReferenceActivity"))
		{
			return;
		}
		if (src.getMetaClass().equals("State"))
		{
			IRPState s = (IRPState) src;
			if ( s.getStateType().equals("SubActivity"))
			{
				return;
			}
		}
		if (src.getMetaClass().equals("CallOperation"))
		{
		}
		
		if (tgt.getMetaClass().equals("Package"))
		{
			if (srcHasSwimlanes())
			{
				enableButtons();
			}
			else
			{
				setBadStatusMessage("If the Target is a Package the Source Activity Must Have Swimlanes");
			}
		}
		else
		{
			if (tgt.getMetaClass().equals("Class"))
			{
				if (sourceIsOnAFlowchart())
				{
					enableButtons();
				}
			}
		}
	}
	
	/**
	 * A multiple selection passes only when every element has metaclass "State", so one Action
	 * among States fails. A single source passes only when RPBasicTools finds a flowchart for it,
	 * and a null single source falls through to true.
	 */
	private boolean sourceIsOnAFlowchart()
	{
		// If several elements are selected, true if all of them are States
		// Otherwise false only if the selected element is not on a flowchart
		
		if (rpSelection.isSrcMulti)
		{
			for (Object o : rpSelection.getSrcSelCol().toList())
			{
				IRPModelElement e = (IRPModelElement) o;
				
				if (!e.getMetaClass().equals("State"))
				{
					return false;
				}
			}
		}
		else
		{
			IRPModelElement src = rpSelection.getSrcSelElt();
			if (src != null)
			{
				IRPFlowchart fl = RPBasicTools.getFlowchart(src);
				if (fl == null) 
				{
					return false;
				}
				
				return true;
			}
		}
		return true;
		
	}
	
	/**
	 * Gives false when no flowchart can be found or the flowchart has zero swimlanes.
	 */
	private boolean srcHasSwimlanes()
	{
		IRPModelElement src = null;
		IRPFlowchart fl = null;
		
		if (rpSelection.isSrcMulti)
		{
			// Only look at the first element in the Collection
			IRPCollection c = rpSelection.getSrcSelCol();
			
			if (c != null && c.getCount() > 0)
			{
				// Index 1 is used as the first item after the count check, so a multiple selection
				// is judged by its first element alone.
				IRPModelElement e = (IRPModelElement) c.getItem(1);
				if (e != null)
				{
					fl = RPBasicTools.getFlowchart(e);
				}
			}
		}
		else
		{
			src = rpSelection.getSrcSelElt();
			if (src == null) return false;
			
			fl = RPBasicTools.getFlowchart(src);
		}

		if (fl == null) return false;
		
		if (fl.getSwimlanes().getCount() == 0)  
		{	
			return false;
		}
		
		return true;
		
	}
		
	/**
	 * Does nothing; the panel reacts only to selection changes.
	 */
	@Override
	public void notifyShowInfo()
	{
		
	}
	

	/**
	 * Does nothing, like notifyShowInfo.
	 */
	@Override
	public void notifyRemoveInfo()
	{
		
	}


	private void setTargetPackageFromSelection()
	{
		// A Class was selected
		// We now have to decide which package to put the new Sequence Diagram into
		
		// 1) See if the Flowchart on which the Activity is shown has a dependency
		//    with the <<scenarios>> stereotype to a Package
		// 	  If so set the target to the package it depends on
		// 2) Otherwise use the owning package, or its first sub package whose name contains "Scenarios"
		targetPkg = null;
		
		IRPModelElement elt = rpSelection.getSrcSelElt();
		if (elt == null) return;
		IRPFlowchart fl = RPBasicTools.getFlowchart(elt);
		if (fl == null) return;

		// Got here - try and pick up dependencies
		
		for (Object o : fl.getDependencies().toList())
		{
			IRPDependency dep = (IRPDependency) o;
			if (RPBasicTools.hasStereotype(dep,"scenarios"))
			{
				IRPModelElement t = dep.getDependsOn();
				if (t != null)
				{
					if (t.getMetaClass().equals("Package"))
					{
						targetPkg = (IRPPackage) t;
						return;
					}
				}
			}
		}

		// No suitable dependency - get the owning package of the selection
		// If that package has a package in it whose name contains "Scenarios" then use that
		
		IRPModelElement e = RPBasicTools.getOwner(elt, "Package");
		// With no owning package the failure is reported through RPBasicTools and targetPkg stays
		// null.
		if (e == null)
		{
			RPBasicTools.reportInRhapsody("Could not get Package of: " + RPBasicTools.getFullRhapsodyModelElementName(elt));
			return;
		}

		IRPPackage owningPkg = (IRPPackage) e;
		
		for (Object p : owningPkg.getPackages().toList())
		{
			
			IRPPackage subPkg = (IRPPackage) p;
			// The match is a case-sensitive substring test, and the first match in list order is
			// taken: an owning package "Sys" with sub packages "Data" and "UseScenarios" gives
			// "UseScenarios". With no match, the owning package itself is used.
			if (subPkg.getName().contains("Scenarios"))
			{
				targetPkg = subPkg;
				return;
			}
		}
		
		targetPkg = owningPkg;
		
	}

	/**
	 * Sets the source and target hints, then attaches multi-line text areas as tooltips to the
	 * Collect and Create buttons, which must already exist.
	 */
	@Override
	public void setToolTips(ToolTipWrapper tp)
	{
		String sSrc = "An Activity, Action or Set of Actions";
		String sTgt = "A Package or Block";

		tp.setSrcButtonTip(sSrc);
		tp.setTgtButtonTip(sTgt);
	
		JTextArea txt = new JTextArea();
		txt.setText("Begins processing the Activity.\nProcessing ends and a Sequence Diagram is generated when: \n(a) There are no more Actions left to process, or\n(b) You click Create Sequence Diagram");
		tp.addCustomToolTip(butGather, txt);
		
		JTextArea txt2 = new JTextArea();
		txt2.setText("Generates a Sequence Diagram from the collected Actions");
		tp.addCustomToolTip(butCreate,txt2);
	}
}
