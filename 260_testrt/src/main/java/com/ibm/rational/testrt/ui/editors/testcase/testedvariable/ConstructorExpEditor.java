/*
 * Edits a constructor-initialisation expression by letting the user pick one public constructor of
 * the class that declares the current constructor, and can open that constructor's source.
 * setInput finds that class from the current constructor's qualified name, lists its public
 * constructors in the combo and in the parallel constructors list, and preselects the current one.
 * getSelection maps the combo's selected index back to that list, and the link uses it to open the
 * source file. hasChanged tells whether the user has picked an entry since the last setInput.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IStructure;
import org.eclipse.cdt.core.parser.ast.ASTAccessVisibility;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;

public class ConstructorExpEditor extends Composite {
    
    /**
     * Its items are the signatures of the constructors list, in the same order, so item i and list
     * entry i describe the same constructor.
     */
    private Combo           constructor = null;
    
    /**
     * Only the combo's selection listener sets this to true, and setInput clears it, so it means a
     * pick was made since the last input.
     */
    private boolean         have_changed = false;
    private Expression      exp;
    private IEditorBlock    edblock;
    /**
     * Stays null until setInput runs with a non-null selection and an InitExpConstructor
     * expression; getSelection treats null as no selection.
     */
    private List<IMethodDeclaration> constructors;
    
    public ConstructorExpEditor(IEditorBlock model, Composite parent, int style) {
        super(parent, style);
        edblock = model;
        
        // The grid has six columns with zero margins, but only the link and the combo are added,
        // so they fill the first two cells.
        GridLayout gl = new GridLayout(6, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        setLayout(gl);        
        
        Link link = new Link(this, SWT.NONE);
        link.setText("<a>" + MSG.ExtInitEditor_CONSTRUCTOR_Label_URI + "</a>"); //$NON-NLS-1$
        link.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                final OpenSourceFileAction action = new OpenSourceFileAction();
                final Thread t = new Thread(){
                    public void run () {
                        // The lookup and the open are queued with asyncExec, so they run on the UI
                        // thread after the current click event has been handled.
                        Display.getDefault().asyncExec (new Runnable() {
                            public void run () {
                                IFunctionDeclaration selected = getSelection();
                                // Nothing is opened when no constructor is selected or the list
                                // has not been built yet.
                                if (selected == null) return;
                                action.selectionChanged(null, new StructuredSelection(selected));
                                action.run(null);
                            }
                        });
                    }
                };
                t.run ();
            }
        });
        
        constructor = new Combo(this,SWT.NONE);
        constructor.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                have_changed = true;
                if (exp instanceof InitExpConstructor) {
                    InitExpConstructor constructor = (InitExpConstructor)exp;
                }
            }
        });
        
        
    }
    
    public boolean hasChanged() {
        return have_changed;
    }
    
    public boolean setFocus() {
        return constructor.setFocus();
    }
    
    public void setInput(Expression exp, Constructor selection) {
        this.exp = exp;
        this.have_changed = false;
        // With a null selection only the expression and the flag are updated, and the combo and
        // the list keep their earlier contents.
        if (selection == null) return;
        if (this.exp instanceof InitExpConstructor) {
            // The combo and the list are cleared together so that their indexes stay aligned.
            constructor.removeAll();
            constructors = new ArrayList<IMethodDeclaration>();
            
            ICProject prj = (ICProject)edblock.getAdapter(ICProject.class); 
            try {
                IMethodDeclaration method = TestAssetAccess.getMethod(selection.getMethod(), prj, new NullProgressMonitor());
                // The class is the enclosing type of the constructor's qualified name; for example
                // "ns::Point::Point" gives "ns::Point".
                String clazz_name = TestAssetAccess.getSymbolName(selection.getMethod().getName());
                QualifiedTypeName qname = new QualifiedTypeName(clazz_name);
                IStructure clazz = ASTUtils.getStructure(65, qname.getEnclosingTypeName().toString(), prj, new NullProgressMonitor());
                for(IMethodDeclaration m : clazz.getMethods()) {
                    if (m.isConstructor()) {
                        // Constructors that are not public are left out of both the combo and the
                        // list.
                        if (m.getVisibility() == ASTAccessVisibility.PUBLIC) {
                            constructors.add(m);
                            constructor.add(m.getSignature());
                            // The new item is the last one, so its index is getItemCount()-1; if
                            // no constructor matches the current method, the combo keeps no
                            // selection.
                            if (m.equals(method)) constructor.select(constructor.getItemCount()-1);
                        }
                    }
                }
            } catch (CModelException e) {
                // If the model lookup fails, the error is logged and any constructors already
                // added stay listed.
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,e);
            }        
        }
    }
    
    public IFunctionDeclaration getSelection() {
        int index = constructor.getSelectionIndex();
        // getSelectionIndex returns -1 when nothing is selected, and that case maps to null, as
        // does a list that was never built.
        if (constructors == null || index < 0) return null;
        return constructors.get(index);
    }
}
