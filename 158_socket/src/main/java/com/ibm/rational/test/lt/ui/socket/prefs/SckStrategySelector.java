package com.ibm.rational.test.lt.ui.socket.prefs;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The strategy selection/settings part.
 */

public class SckStrategySelector implements Listener, SelectionListener {
    
    /* The default nice name for user defined strategies */
    private static final String USER_DEFINED_STRATEGY_DEFAULT_NICE_NAME = Messages.PREFS_STRATEGY_NAME_END_USER;
    
    /* The custom TableItem strategy data */
    private static final String STRATEGY = "strategy"; //$NON-NLS-1$
    
    /* The parent shell */
    private Shell parentShell;
    
    /* The strategies model working copy */
    private SckStrategiesModel strategiesModelWorkingCopy;
    
    /* The currently checkbox-selected strategy, that is the one [on which] all buckets will use */
    private SckNamedStrategy checkedOnStrategy;
    
    /* The listener */
    private ISckStrategySelectorListener listener;
    
    /* Maps strategy nice name to corresponding table item. */
    private Map<String, TableItem> strategyMap;

    /* The main strategy table, one checkable item per strategy */
    private Table strategyTable;
    
    /* The buttons set */
    private Composite buttonSet;
    private Button newButton;
    private Button deleteButton;
    private Button renameButton;
    private Button changeDescriptionButton;
    
    /* The current strategy description */
    private Text descriptionText;
    
    /**
     * Constructor
     */    
    public SckStrategySelector(Shell _parentShell, SckStrategiesModel _strategiesModelWorkingCopy, ISckStrategySelectorListener _listener) {
        parentShell = _parentShell;
        strategiesModelWorkingCopy = _strategiesModelWorkingCopy;
        listener = _listener;
        
        // Keyed by nice name, so each name must be unique and non-null; Hashtable rejects null
        // keys and values. A rename must re-key its entry.
        strategyMap = new Hashtable<String, TableItem>();
    }
    
    /**
     * Creates the SWT control(s).
     */
    public Control createControl(Composite parent) {
        // The container
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns: the strategy table with the button column on its right, and the description
        // text spanning both below.
        composite.setLayout(new GridLayout(2, false));
        
        // The checkable strategies table
        strategyTable = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.verticalAlignment = SWT.TOP;
        // Fixed 160-pixel table height, so the buttons and description keep their place whatever
        // the number of strategies.
        data.heightHint = 160;
        strategyTable.setLayoutData(data);
        strategyTable.addListener(SWT.Selection, this);
        
        // The controls set
        buttonSet = new Composite(composite, SWT.NONE);
        buttonSet.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        buttonSet.setLayout(new GridLayout(1, false));
        
        // add/delete/rename/change description
        newButton = addButton(Messages.PREFS_STRATEGY_NEW, false);
        newButton.addSelectionListener(this);
        deleteButton = addButton(Messages.PREFS_STRATEGY_DELETE, false);
        deleteButton.addSelectionListener(this);
        renameButton = addButton(Messages.PREFS_STRATEGY_RENAME, true);
        renameButton.addSelectionListener(this);
        changeDescriptionButton = addButton(Messages.PREFS_STRATEGY_CHANGE_DESCRIPTION, false);
        changeDescriptionButton.addSelectionListener(this);
        
        // The read-only description text below
        descriptionText = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 2;
        data.widthHint = 160;
        descriptionText.setLayoutData(data);
        
        // Initial fill in
        fillInStrategyTable();
        
        return composite;
    }
    
    /**
     * Disposes the SWT resources.
     */
    public void dispose() {
        // Nothing special
    }
    
    /**
     * Adds a button to the set of buttons and returns it.
     */
    public Button addButton(String text, boolean indent) {
        Button button = new Button(buttonSet, SWT.PUSH);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        if (indent) {
            // Eight extra pixels above the button separate rename from new and delete.
            data.verticalIndent = 8;
        }
        button.setLayoutData(data);
        button.setText(text);
        return button;
    }
    
    /**
     * Called when the model has changed meaning a new selection
     */
    public void refreshFromModel(SckNamedStrategy strategy) {
        strategyTable.removeAll();
        strategyMap.clear();
        fillInStrategyTable();
        // Set before checkOn because the table was just rebuilt and the old checked strategy's
        // name may no longer be in the map. Pointing checkOn's lookup at the new strategy keeps it
        // from hitting a missing item.
        checkedOnStrategy = strategy;
        checkOn(checkedOnStrategy);
        select(checkedOnStrategy);
    }

    /**
     * Checks the given strategy, unchecking the previously checked one
     */
    public void checkOn(SckNamedStrategy strategy) {
        // Assumes the previous checked strategy's name is still a map key. Unchecking it first
        // keeps at most one item checked.
        if (checkedOnStrategy != null) {
            TableItem oldTableItem = strategyMap.get(checkedOnStrategy.getNiceName());
            oldTableItem.setChecked(false);
        }
        TableItem tableItem = strategyMap.get(strategy.getNiceName());
        tableItem.setChecked(true);
        
        checkedOnStrategy = strategy;
    }
    
    /**
     * Set the selection
     */
    public void select(SckNamedStrategy strategy) {
        // Set the selection
        strategyTable.setSelection(strategyMap.get(strategy.getNiceName()));
        
        // Same handling as fireEvent(SWT.Selection) would do...
        strategySelectionChanged(strategy);
    }
    
    /**
     * Adds the new strategy to the table.
     */
    private void addStrategy(SckNamedStrategy strategy) {
        TableItem tableItem = new TableItem(strategyTable, SWT.NONE);
        tableItem.setData(STRATEGY, strategy);
        String niceName = strategy.getNiceName();
        tableItem.setText(niceName);
        // The name the item is stored under must match its text, or the uniqueness checks in onNew
        // and onRename miss it.
        strategyMap.put(niceName, tableItem);
    }
    
    /**
     * Removes this strategy from the table and the map
     */
    private void removeStrategy(int index, SckNamedStrategy strategy) {
        strategyTable.remove(index);
        strategyMap.remove(strategy.getNiceName());
    }

    /**
     * Fills in the strategy table
     */
    private void fillInStrategyTable() {
        List<SckNamedStrategy> allStrategies = strategiesModelWorkingCopy.getAllStrategies();
        for (SckNamedStrategy strategy : allStrategies) {
            addStrategy(strategy);
        }
    }

    /**
     * Table selection changed event
     */
    public void handleEvent(Event event) {
        /* Depending on event type decides what to do. */
        if (event.detail == SWT.CHECK) {
            // Check (or un-check) the item
            // Store associated strategy into the model if checked OK and notify the main dialog box to update the widgets
            TableItem tableItem = (TableItem) event.item;
            if (tableItem.getChecked()) {
                SckNamedStrategy strategy = (SckNamedStrategy) tableItem.getData(STRATEGY);
                // checkOn clears the previously checked item, so checking a second row moves the
                // single check mark instead of adding one.
                checkOn(strategy);
                listener.strategyChanged(strategy);
                listener.completionChanged(true);
            } else {
                // No strategy checked any more
                checkedOnStrategy = null;
                listener.completionChanged (false);
            }
            
        } else {
            // The selection changed, update for instance the description and...
            strategySelectionChanged((SckNamedStrategy) event.item.getData(STRATEGY));
        }
    }
    
    /**
     * Must exist.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        // Do nothing
    }
    
    /**
     * Triggers the appropriate callback.
     */
    public void widgetSelected(SelectionEvent e) {
        // Depending on the kind of button, trigger the appropriate operation; table selection is covered by handleEvent
        if (e.widget != strategyTable) {

            if (e.widget == newButton) {
                onNew();
            } else if (e.widget == deleteButton) {
                onDelete();
            } else if (e.widget == renameButton) {
                onRename();
            } else if (e.widget == changeDescriptionButton) {
                onChangeDescription();
            }
            
        }
    }

    /**
     * The strategy selection change.
     */
    private void strategySelectionChanged(SckNamedStrategy strategy) {
        // Null disables every edit button. Otherwise only user-defined strategies may be deleted,
        // renamed or re-described.
        if (strategy != null) {
            // Enable/disable: for builtin strategies can't delete/rename/change description
            boolean userDefined = strategy.isUserDefined();
            deleteButton.setEnabled(userDefined);
            renameButton.setEnabled(userDefined);
            changeDescriptionButton.setEnabled(userDefined);
            
            // Description updated
            descriptionText.setText(Messages.bind(Messages.PREFS_STRATEGY_DESCRIPTION_HEADER, strategy.getDescription()));
            
        } else {
            deleteButton.setEnabled(false);
            renameButton.setEnabled(false);
            changeDescriptionButton.setEnabled(false);
            descriptionText.setText(Messages.bind(Messages.PREFS_STRATEGY_DESCRIPTION_HEADER, new String()));
        }
    }
    
    /**
     * Returns the current selected strategy
     */
    public SckNamedStrategy getCurrentSelection() {
        // Precondition: at least one row is selected; the first selected row is used.
        TableItem[] selections = strategyTable.getSelection();
        SckNamedStrategy strategy = (SckNamedStrategy) selections[0].getData(STRATEGY);
        return strategy;
    }

    /**
     * New strategy operation
     */
    private void onNew() {
        // Propose a default name not already used, numbering it if needed
        String initialValue = USER_DEFINED_STRATEGY_DEFAULT_NICE_NAME;
        // Rank starts at 1 and is pre-incremented, so the proposals run "name", "name #2", "name
        // #3" and so on until one is unused.
        int rank = 1;
        while (isExistingStrategyNiceName(initialValue)) {
            initialValue = USER_DEFINED_STRATEGY_DEFAULT_NICE_NAME + " #" + ++rank; //$NON-NLS-1$
        }
        
        // Ask for strategy nice name
        InputDialog inputDialog = new InputDialog(parentShell,
                                                  Messages.PREFS_STRATEGY_NEW_TITLE,
                                                  Messages.PREFS_STRATEGY_NEW_MESSAGE,
                                                  initialValue,
                                                  new IInputValidator() {
            // The OK button stays unavailable while the validator returns a message, so a
            // duplicate name can never reach the model.
            public String isValid(String newText) {
                if (isExistingStrategyNiceName(newText)) {
                    return Messages.PREFS_STRATEGY_NEW_ERROR_ALREADY_EXISTING; 
                }
                return null; // No error
            }
        });

        if (inputDialog.open() == Window.OK) {
            // Easy, create a new strategy of the good kind and add it at the end of the table
            SckNamedStrategy newStrategy = strategiesModelWorkingCopy.createUserDefinedStrategy();
            String niceName = inputDialog.getValue();
            newStrategy.setNiceName(niceName);
            
            // Add it at the end of the list
            addStrategy(newStrategy);
            
            // Then update the selection, which will update the description as well
            select(newStrategy);
        }
    }
    
    /**
     * Returns true if this nice name exists in the table
     */
    private boolean isExistingStrategyNiceName(String niceName) {
        if (strategyMap.get(niceName) != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Delete operation
     */
    private void onDelete() {
        TableItem[] selections = strategyTable.getSelection();

        if (MessageDialog.openConfirm(parentShell,
                                      Messages.PREFS_STRATEGY_DELETE_TITLE,
                                      Messages.bind(Messages.PREFS_STRATEGY_DELETE_MESSAGE, selections[0].getText()))) {
            
            // Deleting the checked strategy leaves none checked
            if (selections[0].getChecked()) {
                listener.completionChanged(false);
                checkedOnStrategy = null;
            }

            // Easy, just remove it from all the places, i.e. widget + model & recompute the description box
            SckNamedStrategy strategy = (SckNamedStrategy) selections[0].getData(STRATEGY);
            strategiesModelWorkingCopy.removeUserDefinedStrategy(strategy);

            // Remove the strategy from the table
            int index = strategyTable.getSelectionIndex();
            removeStrategy(index, strategy);
            
            // And set the selection on the same position
            strategyTable.setSelection(index < strategyTable.getItemCount() ? index : strategyTable.getItemCount() - 1);
            selections = strategyTable.getSelection();
            strategySelectionChanged((SckNamedStrategy) selections[0].getData(STRATEGY));
        }
    }
    
    /**
     * Delete all operation: returns TRUE if the delete all was actually done.
     */
    public boolean onDeleteAll() {
        // Confirmation required
        boolean confirm = MessageDialog.openConfirm(parentShell,
                                                    Messages.PREFS_STRATEGY_DELETE_ALL_TITLE,
                                                    Messages.PREFS_STRATEGY_DELETE_ALL_MESSAGE);
        
        // Select a builtins strategy?
        if (confirm) {
            // Description updated
            strategySelectionChanged(strategiesModelWorkingCopy.getBuiltinsStrategies().get(0));
        }
        
        return confirm;
    }

    /**
     * Rename strategy operation
     */
    private void onRename() {
        // Ask for the new nice name
        SckNamedStrategy strategy = getCurrentSelection();
        InputDialog dialog = new InputDialog(parentShell, 
                                             Messages.PREFS_STRATEGY_RENAME_TITLE,
                                             Messages.PREFS_STRATEGY_RENAME_MESSAGE,
                                             strategy.getNiceName(),
                                             new IInputValidator() {
            // The current name also counts as existing, so OK stays unavailable until a different
            // name is typed.
            public String isValid(String newText) {
                if (isExistingStrategyNiceName(newText)) {
                    return Messages.PREFS_STRATEGY_NEW_ERROR_ALREADY_EXISTING;
                }
                return null;
            }
        });
        
        if (dialog.open() == Window.OK) {
            // The new nice name
            String newNiceName = dialog.getValue();
            
            // Keep selection index
            int index = strategyTable.getSelectionIndex();

            // From then, that's easy, re-key the item in the map and update its text in place to take into account the new nice name
            TableItem renamedItem = strategyTable.getItem(index);
            strategyMap.remove(strategy.getNiceName());
            // The name changes between the two map calls so that the map entry moves from the old key
            // to the new one.
            strategy.setNiceName(newNiceName);
            renamedItem.setText(newNiceName);
            strategyMap.put(newNiceName, renamedItem);
            
            // And set the selection on the same position
            strategyTable.setSelection(index);
            strategySelectionChanged(strategy);
            
            // If this is the one that is checked, recheck it, but no change if it was the other one
            if (checkedOnStrategy == strategy) {
                TableItem tableItem = strategyMap.get(strategy.getNiceName());
                tableItem.setChecked(true);
                listener.strategyChanged(strategy);
                listener.completionChanged(true);
            }
        }
    }
    
    /**
     * Change description operation
     */
    private void onChangeDescription() {
        // Ask for the new description
        SckNamedStrategy strategy = getCurrentSelection();
        InputDialog dialog = new InputDialog(parentShell, 
                                             Messages.PREFS_STRATEGY_EDIT_DESCRIPTION_TITLE,
                                             Messages.bind(Messages.PREFS_STRATEGY_EDIT_DESCRIPTION_MESSAGE, strategy.getNiceName()),
                                             strategy.getDescription(),
                                             null);
        if (dialog.open() == Window.OK) {
            String description = dialog.getValue();
            strategy.setDescription(description);
            descriptionText.setText(Messages.bind(Messages.PREFS_STRATEGY_DESCRIPTION_HEADER, strategy.getDescription()));
        }
    }
}
