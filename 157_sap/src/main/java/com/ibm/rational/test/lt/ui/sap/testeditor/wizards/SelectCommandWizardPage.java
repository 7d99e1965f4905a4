/*
 * Provides the wizard page where the user types an SAP element id and a value, and checks that the
 * id leads to a usable text accessor. Each edit of the id field, or Enter in it, runs verifyID.
 * verifyID looks the id up under traverseRoot, shows the element's text in the value field, and
 * loads the matching bridge class by reflection to find its set_Text or get_Text method. Only when
 * both the lookup and the method search succeed is the value field enabled and the page marked
 * complete. The found element and method are kept in fields that NewSapCommandWizard reads on
 * finish.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import java.lang.reflect.Method;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for select a SapCommand kind to be used in the SapEvent editor.
 */
public class SelectCommandWizardPage extends WizardPage {
    /**
     * Root of the tree searched for the typed id. The id field below holds the optional initial id
     * placed in the text field when the controls are built.
     */
    private SapTraverseElement traverseRoot = null;
    private String id = null;
    /**
     * Fixed at construction. True selects the get-property kind and false the set-property kind.
     */
    private boolean isVP = false;
    private StyledText idTxt = null;
    private StyledText valueTxt = null;
    /**
     * Element resolved by the last verifyID call, or null when the id was empty or not found.
     */
    private SapTraverseElement traverseElt = null;
    
    public static final String SET_PROPERTY = "SP"; //$NON-NLS-1$
    public static final String GET_PROPERTY = "GP"; //$NON-NLS-1$
    /**
     * Accessor found by the last successful checkMethods call. It supplies the property name and
     * the data type of the command.
     */
    private Method selectedMethod = null;
    
    public SelectCommandWizardPage(SapTraverseElement traverseRoot, String id, boolean isVP) {
        super("SelectCommandWizardPage"); //$NON-NLS-1$
        this.traverseRoot = traverseRoot;
        this.id = id;
        this.isVP = isVP;
        updateDescription(isVP);
    }

    public void createControl(Composite parent) {
        
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        composite.setLayout(gridLayout);
        
        Label idLbl = new Label(composite , SWT.NONE);
        idLbl.setText(SapUiPlugin.getResourceString("SelectCommandWizardPage.IdLbl")); //$NON-NLS-1$
        idTxt = new StyledText(composite, SWT.BORDER | SWT.SINGLE);
        idTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        idTxt.setEditable(true);
        // Both Enter and every text change re-run verification, so the page state follows the
        // current id.
        idTxt.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if(e.keyCode == SWT.CR) {
                 verifyID();   
                }
            }
        });
        idTxt.addModifyListener(new ModifyListener() {
           public void modifyText(ModifyEvent e) {
               verifyID();
           }
        });
      
        if(isVP) {
            Label valueLbl = new Label(composite , SWT.NONE);
            valueLbl.setText(SapUiPlugin.getResourceString("SelectCommandWizardPage.GPValueLbl")); //$NON-NLS-1$
        } else {
            Label valueLbl = new Label(composite , SWT.NONE);
            valueLbl.setText(SapUiPlugin.getResourceString("SelectCommandWizardPage.SPValueLbl")); //$NON-NLS-1$
        }
            
        valueTxt = new StyledText(composite, SWT.BORDER | SWT.SINGLE);
        valueTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        valueTxt.setEditable(true);
        // The value field stays disabled and the page incomplete until verifyID accepts an id.
        valueTxt.setEnabled(false);
        
        
        setPageComplete(false);
        setControl(composite);
        
        // Setting the initial id fires the modify listener, so verifyID runs at once and may
        // enable the value field before it takes focus.
        if( id != null ) {
            idTxt.setText(id);
            valueTxt.selectAll();
            valueTxt.setFocus();
        }
    }
    
    public void updateDescription(boolean isVP) {
        if(isVP) {
            setTitle(SapUiPlugin.getResourceString("SelectCommandWizardPage.GPTitle"));
            setDescription(SapUiPlugin.getResourceString("SelectCommandWizardPage.GPDesc"));
        } else {
            setTitle(SapUiPlugin.getResourceString("SelectCommandWizardPage.SPTitle"));
            setDescription(SapUiPlugin.getResourceString("SelectCommandWizardPage.SPDesc"));
        }
    }
    
    /**
     * Pre-fills the value field with the element's current text, or clears it when no element
     * matched.
     */
    public void updateLabel(SapTraverseElement traverse) {
        if(traverse != null) {
            valueTxt.setText(traverse.getSapText());
        } else {
            valueTxt.setText(""); //$NON-NLS-1$
        }
    }
    
    
    /**
     * @return the id... or <b>null</b> is the id void 
     */
    public String getSapId() {
        
        // Before createControl runs there is no field, so the id is reported as absent.
        if( idTxt == null )
            return null;
        
        String id = idTxt.getText();
        if(id.equals("")) //$NON-NLS-1$
            return null;
        
        return id;
    }
    
    /**
     * @return the sap type... or null if not defined.
     */
    public String getSapType() {
        if(traverseElt == null)
            return null;
        return traverseElt.getSapType();
    }
    
    public String getValue() {
        // Returns an empty string before the controls exist, so callers get a string rather than
        // null.
        if(valueTxt == null)
            return ""; //$NON-NLS-1$
        return valueTxt.getText();
    }
    
    /**
     * @return GET_PROPERTY if get property command, SET_PROPERTY otherwise.
     */
    public String getCommandKind() {
        if(isVP)
            return GET_PROPERTY;
        return SET_PROPERTY;
    }
    
    /**
     * @return the traverse element define with the defined id in the sap traverse tree.. or
     * <b>null</b> if not find.
     */
    public SapTraverseElement getTraverseElement() {
        return traverseElt;
    }

    
    private SapTraverseElement getTraverseElt() {
        String id = getSapId();
        if(id == null)
            return null;
        // Delegates the lookup of the id below traverseRoot. A null result means no match.
        return SapCommandUtils.getTraverseElementById(traverseRoot, id, null);
    }
    
    
    /**
     * Recomputes the resolved element and the page completion from the id field. It must run after
     * createControl, because it uses valueTxt.
     */
    protected void verifyID() {
        traverseElt = getTraverseElt();
        updateLabel(traverseElt);
        if((traverseElt != null) && checkMethods(getSapType())) {
            valueTxt.setEnabled(true);
            setPageComplete(true);
        } else {
            valueTxt.setEnabled(false);
            setPageComplete(false);
        }
    }
    
    protected boolean checkMethods(String sapType) {
        // The element's SAP type names a class in the runtime bridge package, so a type T loads
        // com.ibm.rational.test.lt.runtime.sap.bridge.T.
        String classification = "com.ibm.rational.test.lt.runtime.sap.bridge." + sapType; //$NON-NLS-1$
        try {
            Class class2 = Class.forName(classification);
            Method[] methods = class2.getMethods();
            String type = getCommandKind();
            if(type.equals(SET_PROPERTY)) {
                // Takes the first public set_Text method with exactly one parameter. That
                // parameter's type later names the command data type.
                for (int i = 0; i < methods.length; i++) {
                    // Currently manage only set "Text" on set property.
                    if(methods[i].getName().equals("set_Text")) { //$NON-NLS-1$
                        if(methods[i].getParameterTypes().length == 1) {
                            selectedMethod = methods[i]; 
                            return true;
                        }
                    }
                }
                return false;
            } else if(type.equals(GET_PROPERTY)) {
                // Takes the first public get_Text method. Its return type later names the command
                // data type.
                for (int i = 0; i < methods.length; i++) {
                    // Currently manage only Get "Text" on get property.
                    if(methods[i].getName().equals("get_Text")) { //$NON-NLS-1$
                        if(methods[i].getReturnType() != null) {
                            selectedMethod = methods[i]; 
                            return true;
                        }
                    }
                }
                return false;
            }
            return false;
        } catch (ClassNotFoundException e) {
            SapUiPlugin.log("RPSC0005W_CLASS_NOT_FOUND",classification,e); //$NON-NLS-1$
            return false;
        }
    }
    
    /**
     * @return the method name that was check as usable to perform the respective 
     * command.
     */
    public String getPropertyName() {
        // Strips the four-character accessor prefix, so set_Text and get_Text both give Text. With
        // no selected method the name is empty.
        String name = ((selectedMethod != null) ? selectedMethod.getName() : ""); //$NON-NLS-1$
        if(name.startsWith("set_") || name.startsWith("get_"))
            name = name.substring(4);
        return name;
    }
    
    public Method getSelectedMethod() {
        return selectedMethod;
    }
    
    /**
     * Derived from the command kind, which itself follows the isVP flag given at construction.
     */
    public boolean isVP() {
        if(getCommandKind().equals(GET_PROPERTY))
            return true;
        else
            return false;
    }
 }
