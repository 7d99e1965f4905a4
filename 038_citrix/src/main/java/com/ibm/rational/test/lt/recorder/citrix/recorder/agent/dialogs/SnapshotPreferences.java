package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.RecorderWindow;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * el dialogo de preferencias para los snapshot
 *
 */
public class SnapshotPreferences extends Dialog { 
	private String dialogTitle;
    private RecorderWindow window;
	private SnapshotComposite pref;

    
    /**
     * constructor
     * @param parent
     * @param dialogName
     * @param _window
     */
	public SnapshotPreferences(Shell parent, String dialogName, RecorderWindow _window) {
		super(parent);
		
		dialogTitle = dialogName;
        window = _window;
    }
    
    /**
     * devuelve la seleccion
     * @return the String selection
     */
    public String getChoice() {
    	// Valid only after createDialogArea has built pref. Mode 1 appends the snapshot timer and
    	// mode 2 the tooltip filter, separated by a space (e.g. "1 " plus the timer). Any other
    	// mode returns the bare number.
    	int choice = pref.getMode();
    	if (choice == 1) {
    		return choice + " "+pref.getTimerForSnapshot();
    	} else if (choice == 2) {
    		return choice + " "+pref.getFilterToolTip();    		
    	} else {
    		return String.valueOf(choice);
    	}
    }
    
    /**
     * indica si la toma del snapshot es sincronizada
     * @return true si es sincronizada
     */
    public boolean getSnapshotSynch() {
		return pref.getSnapshotSynch();    	
    }
    
	/**
	 * crea el area del dialogo
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		
		// getChoice and getSnapshotSynch read pref, so they must not be called before the dialog
		// area exists.
		pref = new SnapshotComposite(c,window);
		
		return c;
	}
	
	/**
	 * inicializa los bordes
	 * @see org.eclipse.jface.dialogs.Dialog#initializeBounds()
	 */
	protected void initializeBounds() {
		super.initializeBounds();
		// Any exception here, such as an unset window, is swallowed and the dialog keeps its
		// default position.
		try {
		    Point s = window.getShell().getSize();
		    Point l = window.getShell().getLocation();
		
		    // Centers the dialog over the recorder shell, e.g. shell at x=100 and 800 wide with a
		    // 400-wide dialog gives x = 100 + (800-400)/2 = 300.
		    getShell().setLocation(
		            l.x + (s.x - getShell().getSize().x) / 2,
		            l.y + (s.y - getShell().getSize().y) / 2);		
		} catch (Exception e) {
			// no damos problema si no se ha definido
		}		
		
	}
	
	/**
	 * crea el dialogo
	 * @see org.eclipse.jface.dialogs.Dialog#create()
	 */
	public void create() {
		super.create();
		getShell().setText(dialogTitle);
	}
	
	/**
	 * guarda las preferencias al pulsar el boton OK
	 */
	protected void performOKButton() {
		pref.commitToPreferences();
	}	

	/**
	 * guarda las preferencias antes de cerrar el dialogo
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		performOKButton();
		super.okPressed();
	}
}
