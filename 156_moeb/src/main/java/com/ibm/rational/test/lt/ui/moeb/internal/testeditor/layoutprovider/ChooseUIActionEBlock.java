/*
 * Lets the user pick the UI action of a test action statement, then builds one editor per
 * parameter of the chosen action. The action combo's content provider reads the grammar and object
 * IDs from the current model and offers the actions of that object and of every ancestor, sorted
 * by localized name. setModel resolves the stored action, may default the parameter group and
 * rebuilds the parameter editors. Selections in the action combo or the group combo write to the
 * model, rebuild the editors and fire model changes. navigateTo relies on two parallel lists,
 * filled together during each rebuild, to map a target parameter to its editor.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.icu.text.Collator;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ListContentProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * UIActionEBlock allows user the choose the action for an action statement.
 */
public class ChooseUIActionEBlock extends AbstractChoiceEBlock {

    /**
     * The input element is ignored: the elements are always computed from the model field, so the
     * list follows the current model rather than whatever was passed to setInput.
     */
    private class ContentProvider implements IStructuredContentProvider {

        @Override
        public void dispose() {
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        @Override
        public Object[] getElements(Object inputElement) {
            // Before setModel has supplied a model the combo is simply empty.
            if (model == null) return new Object[0];

            String gid = model.getGrammarID();
            ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
            Application app = ApplicationManager.getApplication(ac.getAppUID());
            // The grammar is looked up per application, so the same grammar ID can resolve
            // differently depending on the application of the surrounding context.
            UIGrammar g = UIGrammarRegistry.getUIGrammar(gid, app);
            if (g == null) return new Object[0];

            UIObject obj = g.getObject(model.getObjectID());
            if (obj == null) return new Object[0];

            ArrayList<UIAction> list = new ArrayList<UIAction>();
            // Walking up the parent chain offers inherited actions as well as the object's own;
            // the collection order does not matter because the list is sorted right after.
            for (UIObject o = obj; o != null; o = o.getParent()) {
                UIAction[] acts = o.getActions();
                if (acts != null) {
                    for (UIAction a : acts) {
                        list.add(a);
                    }
                }
            }

            // ICU Collator gives locale-aware ordering of the localized names, e.g. an accented
            // first letter sorts beside its base letter instead of after 'z' as a plain String
            // comparison would put it.
            final Collator coll = Collator.getInstance();
            Collections.sort(list, new Comparator<UIAction>() {
                @Override
                public int compare(UIAction a, UIAction b) {
                    return coll.compare(a.getLocalizedName(), b.getLocalizedName());
                }
            });
            
            return list.toArray();
        }

    }

    /**
     * Labels the entries of the group combo, which are group ID strings rather than grammar
     * objects.
     */
    private class GroupLabelProvider extends LocalizedLabelProvider {

        @Override
        public String getText(Object element) {
            if (element instanceof String) {
                String gid = (String)element;
                // The empty string is the "no group" entry that is added only when the action lets
                // the group be left unselected.
                if (gid.length() == 0) {
                    return MSG.UIAction_noGroupSelected;
                }
                // Resolves names through the uiAction field, so these labels depend on that field
                // holding the action the combo was built for.
                return uiAction.getGroupLocalizedName(gid);
            }
            return super.getText(element);
        }
    }

    /**
     * Notified with the edited TestAction and the action ID it had before the change; the new ID
     * can be read from the action itself.
     */
    public static interface IListener {
        void actionActionIdChanged(TestAction action, String previousActionId);
    }

    /**
     * Compared case-insensitively with the action UID to switch to the dedicated drop-target
     * editor instead of generic parameter editors.
     */
    private static String action_dragAndDrop = "dragAndDrop";

    /**
     * Created lazily by addListener and null until the first registration, so every reader checks
     * for null.
     */
    protected ArrayList<IListener> listeners;
    protected TestAction model;
    protected UIAction uiAction;
    /**
     * Kept index-aligned with ebParameterModels: entry i edits the TestParameter at entry i there,
     * which navigateTo depends on.
     */
    protected ArrayList<TestParameterEBlock> ebParameters = new ArrayList<TestParameterEBlock>();
    private final ArrayList<TestParameter> ebParameterModels = new ArrayList<TestParameter>();
    protected ComboViewer cmbGroup;

    /**
     * Preference key remembering whether the section of optional parameters is expanded.
     */
    protected final static String P_EXPAND_STATE = "expandState@ChooseUIActionEBlock";
    /**
     * The parameter index is appended to give each parameter editor its own editor ID.
     */
    private static final String ID_PARAMETER_EDITOR = "paramEditor#";

    public ChooseUIActionEBlock(IEditorBlock parent) {
        super(parent);
    }

    public void addListener(IListener l) {
        if (listeners == null) {
            listeners = new ArrayList<IListener>();
        }
        listeners.add(l);
    }

    public void removeListener(IListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    @Override
    public Control createControl(Composite parent, Object... args) {
        Control c = super.createControl(parent, args);
        // The label and viewer are created by super.createControl, so they can only be configured
        // after that call.
        label.setText(MSG.UIAction_label);
        viewer.setContentProvider(new ContentProvider());
        viewer.setLabelProvider(new LocalizedLabelProvider());
        return c;
    }

    @Override
    public void setModel(Object aModel) {
        // Any model that is not a TestAction fails this cast with a ClassCastException.
        model = (TestAction) aModel;
        uiAction = null;

        // Without removing the listener, the programmatic setSelection below would be handled like
        // a user choice and could rewrite the model and fire changes while it is only being
        // loaded.
        viewer.removeSelectionChangedListener(this); // disable listening while viewer is still under setup

        if (model == null) {
            viewer.setInput(null);
        }
        else {
            viewer.setInput(model.getGrammarID());

            // Both IDs are needed to resolve the action; otherwise uiAction stays null and the
            // error is set at the end.
            if (model.getObjectID() != null && model.getActionId() != null) {
                ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
                Application app = ApplicationManager.getApplication(ac.getAppUID());
                UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), app);
                if (g != null) {
                    UIObject o = g.getObject(model.getObjectID());
                    if (o != null) {
                        uiAction = o.getAction(model.getActionId());
                        if (uiAction != null) {
                            viewer.setSelection(new StructuredSelection(uiAction));
                        }
                    }
                }
            }
        }

        // Chooses the group for an action that requires one: the action's default group, else its
        // first defined group; with neither, null is stored.
        if (uiAction != null && uiAction.isMustHaveGroupSelected() && model != null) {
            // when the action forces the use of a group and the group id is empty in the model,
            // search for the correct group id and select it in the model
            if (model.getParameterGroupId() == null || model.getParameterGroupId().length() == 0) {
                String def = uiAction.getDefaultParameterGroupId();
                if (def == null) {
                    String[] gids = uiAction.getDefinedGroupIds();
                    if (gids.length > 0) {
                        def = gids[0];
                    }
                }
                model.setParameterGroupId(def);
            }
        }

        // Re-enabled only after the initial selection is in place, so from here on only user
        // choices reach modelObjectSelected.
        viewer.addSelectionChangedListener(this); // enable listening on viewer (after viewer setup)

        // Defaults are filled in before the editors are built so that no editor starts from a null
        // string value.
        ensureNoNullParameters();
        updateParametersEditors(uiAction, true);

        // The error is shown whenever the stored action could not be resolved, including a model
        // with no action ID.
        setError(uiAction == null ? MSG.UIAction_error : null);
    }

    /**
     * For each model parameter with a null string value and one of the listed basic types, finds
     * the grammar parameter whose UID equals the parameter's identifier and lets GrammarUtil apply
     * defaults; other types and non-null values are left untouched.
     */
    private void ensureNoNullParameters() {
        if (model == null) return;
        if (uiAction == null) return;
        List<TestParameter> params = model.getParameters();
        if (params == null) return;
        ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
        Application app = ApplicationManager.getApplication(ac.getAppUID());
        UIGrammarInfo ginfo = ApplicationManager.getGrammarInfo(app);
        UIParameter[] uiParams = uiAction.getParameters();
        for (TestParameter p : params) {
            String sval = p.getStrVal();
            if (sval == null) {
                String type = p.getParamType();
                // Only these basic type names get defaults; a parameter of any other type keeps
                // its null value.
                if ("Bool".equals(type) || "Int".equals(type) || "Char".equals(type) || "Short".equals(type)
                 || "Double".equals(type) || "Byte".equals(type) || "Long".equals(type) || "Float".equals(type)
                 || "Void".equals(type) || "String".equals(type)) {
                    for (UIParameter uip : uiParams) {
                        // The first grammar parameter with a matching UID wins; if none matches,
                        // the parameter is left as it is.
                        if (uip.getUID().equals(p.getIdentifier())) {
                            // The parameter's container is cast to WidgetIdentifier, so parameters
                            // handled here must live under one.
                            WidgetIdentifier wi = (WidgetIdentifier) p.eContainer();
                            GrammarUtil.setDefaults(p, type, wi, ginfo, uip);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public TestAction getModel() {
        return model;
    }

    @Override
    protected void modelObjectSelected(Object sel) {
        // Selections arriving before a model is set are ignored.
        if (model == null) return;
        UIAction a = (UIAction)sel;
        actionUpdated(a, /*notify*/true);
    }

    /**
     * Compares old and new IDs with null handled on both sides: "tap" to "tap" only rebuilds the
     * editors, null to "tap" or "tap" to null counts as a change. With notify false the model is
     * updated without informing anyone.
     */
    protected void actionUpdated(UIAction a, boolean notify) {
        String oldId = model.getActionId();
        String newId = a == null ? null : a.getUID();

        if ((oldId != null && !oldId.equals(newId)) || (oldId == null && newId != null)) {
            model.setActionId(newId);
            uiAction = a;
            // The parameter model is adapted to the new action first, so the editors rebuilt next
            // bind to the new parameters.
            updateParametersModelOnActionChanged(newId);
            updateParametersEditors(a, /*updateGroupEditor*/true); // not only modify parameters editors, have to destroy and recreate them
            setError(newId == null ? MSG.UIAction_error : null);

            if (notify) {
                if (listeners != null) {
                    // Listeners are told about the ID change before the general model-changed
                    // event is fired.
                    for (IListener l : listeners) l.actionActionIdChanged(model, oldId);
                }
                fireModelChanged(model);
            }
        }
        else { // still the same action, just update the parameter editors
            updateParametersEditors(a, /*updateGroupEditor*/true);
        }
    }

    private void updateParametersModelOnActionChanged(String newActionId) {
        ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
        GrammarUtil.updateTestActionParametersModelOnActionChanged(model, newActionId, ac);
    }

    private void updateParametersModelOnGroupChanged() {
        // nothing to do
    }

    /**
     * Builds a two-column row holding a label and a read-only group combo, selects the model's
     * group in it and returns the selected group ID, which the caller uses to filter the
     * parameters.
     */
    private String updateGroupParameterEditors(UIAction action) {
        String[] gids = action.getDefinedGroupIds();

        Composite parent = getParameterComposite(/*singleLine*/true);
        Composite c = new Composite(parent, SWT.NONE);
        c.setBackground(parent.getBackground());
        GridLayout gl = new GridLayout(2, /*equalWidth*/false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        c.setLayout(gl);

        Label l = new Label(c, SWT.NONE);
        l.setBackground(parent.getBackground());
        l.setText(MSG.UIAction_group_label);

        cmbGroup = new ComboViewer(c, SWT.READ_ONLY);
        cmbGroup.getControl().setBackground(parent.getBackground());
        final GroupLabelProvider glp = new GroupLabelProvider(); 
        cmbGroup.addSelectionChangedListener(this);
        cmbGroup.setLabelProvider(glp);
        cmbGroup.setContentProvider(new ListContentProvider());
        // Sorts the "no group" entry first and the others by their displayed label, e.g. "b", "",
        // "a" shows as the no-group label, then the labels of "a" and "b" in alphabetical order.
        cmbGroup.setComparator(new ViewerComparator() {
            @Override
            public int compare(Viewer viewer, Object a, Object b) {
                String sa = (String)a;
                String sb = (String)b;
                if (sa.length() == 0) return (sb.length() == 0) ? 0 : -1;
                if (sb.length() == 0) return 1;
                String la = glp.getText(sa);
                String lb = glp.getText(sb);
                return Toolkit.Compare(la, lb, /*alphaOrder*/true);
            }
        });

        // A facultative group gets an extra empty entry so the user can choose none; a mandatory
        // group offers only the defined IDs.
        if (! action.isMustHaveGroupSelected()) {
            List<String> list = new ArrayList<String>();
            list.add(""); // add the empty group
            for (String g : gids) list.add(g);
            cmbGroup.setInput(list);
        }
        else {
            cmbGroup.setInput(gids);
        }

        String selected = model.getParameterGroupId();
        // Falls back to the default group only when a group is mandatory; when it is optional a
        // null group becomes "" and maps to the empty entry.
        if (selected == null && action.isMustHaveGroupSelected()) { // difficult to manage the group changes, when it's facultative to select a group
            selected = action.getDefaultParameterGroupId();
        }
        if (selected == null) selected = "";

        // The listener is detached around the programmatic selection so that it does not write the
        // model and rebuild the editors recursively.
        cmbGroup.removeSelectionChangedListener(this);
        cmbGroup.setSelection(new StructuredSelection(selected));
        cmbGroup.addSelectionChangedListener(this);

        return selected;
    }

    /**
     * Destroys the current parameter editors and rebuilds them for the given action, returning the
     * collapsible section created for optional parameters, or null when there is none.
     */
    private TinySection updateParametersEditors(UIAction action, boolean updateGroupEditor) {
        destroyParameters();
        ebParameters.clear();
        ebParameterModels.clear();

        boolean haveOptional = false;
        TinySection ts = null;
        
        if (action != null) {
            UIParameter[] params = action.getParameters();

            boolean haveGroup;
            String[] gids = action.getDefinedGroupIds();
            // When the action defines groups, only parameters belonging to the selected group are
            // shown and the editors switch to multi-line layout.
            haveGroup = (gids != null && gids.length > 0);
            
            boolean singleLineEditor = true;
            if (haveGroup) {
                final String selected = updateGroupParameterEditors(action);
                singleLineEditor = false;
                List<UIParameter> list = new ArrayList<UIParameter>(); 
                for (UIParameter p : params) {
                    if (p.hasParameterGroupId(selected)) {
                        list.add(p);
                    }
                }
                params = list.toArray(new UIParameter[0]);
            }

            // Drag and drop gets its own drop-target editor, and no generic parameter editors are
            // built for it.
            if (action.getUID().equalsIgnoreCase(action_dragAndDrop)) {
                ChooseDropTargetEBlock dropTargetEBlock = new ChooseDropTargetEBlock(this);
                dropTargetEBlock.createControl(getParameterComposite(singleLineEditor));
                dropTargetEBlock.setAction(action);
                dropTargetEBlock.setModel(model);
            }
            else if (params != null && params.length > 0 && !action.getUID().equalsIgnoreCase(action_dragAndDrop)) {
                // First pass only decides the layout: any parameter type needing a multi-line
                // editor, or any optional parameter, forces multi-line.
                for (int i = 0; i < params.length; i++) {
                    boolean sle = TestParameterEBlock.isSingleLineEditor(params[i].getTypes());
                    if (!sle) singleLineEditor = false;
                    if (params[i].isOptional()) {
                        haveOptional = true;
                        singleLineEditor = false;
                    }
                }
    
                // The saved expand state is only consulted when optional parameters exist;
                // otherwise every editor is shown.
                boolean expand = true;
                if (haveOptional) {
                    expand = UIPrefs.GetBoolean(P_EXPAND_STATE);
                }
    
                boolean firstOptional = true;
                for (int i = 0; i < params.length; i++) {
                	// Only indexes within the model's parameter count get an editor, so grammar
                	// parameters beyond that count are not shown.
                	if (model.getParameters().size() > i) {
                		UIParameter p = params[i];
                		String[] types = p.getTypes();
                		if (types != null) {
                			// A parameter whose only type is Void has nothing to edit and is
                			// skipped; its index is still consumed, so editor IDs can have gaps.
                			if (types.length == 1 && "Void".equals(types[0])) {
                				continue;
                			}
                			if (p.isOptional()) {
                				// A single section is created at the first optional parameter and
                				// spans every column of the parameter composite.
                				if (firstOptional) {
                					Composite c = getParameterComposite(false); // despite singleLineEditor, we have to use all the lines for TinySection
                					ts = new TinySection(c, expand);
                					GridLayout gl = (GridLayout) c.getLayout();
                					GridData gd = new GridData(
                            				SWT.BEGINNING, SWT.FILL,
                            				/*grabExcessHSpace*/false, /*grabExcessVSpace*/false,
                            				gl.numColumns, /*vspan*/1);
                                	gd.horizontalIndent = -16; // extends the tinysection to the Host EBlock's composite border
									ts.setLayoutData(gd);
                					// Toggling saves the new state and rebuilds the editors so
                					// optional editors are added or removed, then focuses the new
                					// section.
                					ts.addListener(new TinySection.IListener() {
										@Override
										public void sectionToggled(TinySection model, boolean isExpanded) {
											UIPrefs.SetBoolean(P_EXPAND_STATE, isExpanded);
											TinySection s = updateParametersEditors(uiAction, /*updateGroupEditor*/false);
											s.setFocus();
										}
                					});
                					firstOptional = false;
                				}
                				// While collapsed, optional parameters get no editor and are
                				// absent from both parallel lists, so navigateTo cannot reach
                				// them.
                				if (!expand) {
                					continue; 
                				}
                			}
                			TestParameterEBlock ed = new TestParameterEBlock(this, /*includeLabel*/false);
                			ed.createControl(getParameterComposite(singleLineEditor));
                			ed.setLabel(p.getLocalizedName());
                			ed.setTooltipText(p.getTooltipText());
                			ed.setEditorId(ID_PARAMETER_EDITOR+i);
                			// The model parameter is matched by grammar UID first, falling back to
                			// the model parameter at the same index.
                			TestParameter pm = GrammarUtil.getTestParameterFromUID(p.getUID(), model.getParameters());
                			if (pm == null) {
                				pm = model.getParameters().get(i);
                			}
                			IParameterAdapter adp = new TestParameterAdapter(pm, p);
                			ed.setModel(adp, model, p.getTypes());
                			ebParameters.add(ed);
                			ebParameterModels.add(pm);
                		}
                	}
                }
            }
        }

        // Layout runs after every rebuild, including when there is no action and all editors were
        // only destroyed.
        layoutParameters();
        return ts;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        // Group combo changes are handled here; events from any other source go to the superclass.
        if (event.getSource() == cmbGroup) {
            String selGroupId = (String)((StructuredSelection)cmbGroup.getSelection()).getFirstElement();
            // Only the group ID is stored; the editors are then rebuilt to show the parameters of
            // the newly selected group.
            model.setParameterGroupId(selGroupId);
            updateParametersModelOnGroupChanged();
            updateParametersEditors(uiAction, /*updateGroupEditor*/false);
            fireModelChanged(model);
        }
        else super.selectionChanged(event);
    }

    /**
     * Finds the editor built for the target parameter and delegates to it. Returns false for other
     * targets, for an unknown parameter, or when no editor exists for that parameter.
     */
    @Override
    public boolean navigateTo(ITargetDescriptor target) {
        if (target instanceof MoebTargetDescriptor) {
            MoebTargetDescriptor mt = (MoebTargetDescriptor) target;
            if (mt.hasFieldElement()) {
                FieldDefinitions.Element e = mt.getFieldElement();
                if (e.field_element == FieldDefinitions.ElementId.TestParameter) {
                    TestParameter p = (TestParameter) e.model;
                    // The position in ebParameterModels doubles as the index of the matching
                    // editor in ebParameters, since both lists are filled together.
                    int i = 0;
                    for (TestParameter t : ebParameterModels) {
                        if (t.getId().equals(p.getId())) {
                            if (ebParameters != null && i < ebParameters.size()) {
                                TestParameterEBlock eb = ebParameters.get(i);
                                return eb.navigateTo(mt);
                            }
                            else return false;
                        }
                        ++i;
                    }
                }
            }
        }
        return false;
    }

}
