package com.ibm.rational.test.rtw.rft.execution.results.view;

import com.ibm.rational.test.rtw.rft.execution.results.RtwRftResultsPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Cette classe a pour but de sous-traiter les detailles de creation des
 * composants graphique. Toutes les methodes de la classe sont statiques
 * 
 */
public class SWTUtils {

	/**
	 * Cette methode factorise la creation du composite
	 * 
	 * @param parent le composite parent 
	 * @param gridData Les propri?t?s GridData du composite ? construire 
	 * @param numColumns le nombre de colonnes du GridLayout
	 * @param withMargin precise si les marges du GridLayout sont a zero
	 * @return composite construit
	 */
	public static Composite createComposite(Composite parent, GridData gridData, int numColumns, boolean withMargin)
	{
		// Columns are not forced to equal width.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(numColumns, false);
		// Only the outer margins are cleared; spacing between cells keeps the GridLayout defaults.
		if (withMargin == false) {
			gl.marginHeight = 0;
			gl.marginWidth  = 0;
		}
		composite.setLayout(gl);
		composite.setLayoutData(gridData);
		// The parent's font is inherited so created children match it.
		composite.setFont(parent.getFont());
		return composite ;
	}

	/**
	 * Cette methode factorise la creation du label
	 * 
	 * @param parent 
	 * @param gridData
	 * @param messageKey Clef du string a afficher
	 * @param isEnabled
	 * @return label
	 */
	public static Label createLabel(Composite parent, GridData gridData, String messageKey, boolean isEnabled)
	{
		// Delegates with the SWT.NONE style.
		return createLabel( parent,  gridData,  messageKey,  isEnabled, SWT.NONE);
	}
	/**
	 * Cette methode factorise la creation du label
	 * 
	 * @param parent 
	 * @param gridData
	 * @param messageKey clef du string a afficher
	 * @param isEnabled
	 * @param style 
	 * @return label
	 */
	public static Label createLabel(Composite parent, GridData gridData, String messageKey, boolean isEnabled, int style)
	{
		Label label = new Label(parent, style);
		label.setLayoutData(gridData);
		// messageKey is a resource key resolved by the plugin, not the text itself.
		label.setText(RtwRftResultsPlugin.getResourceString(messageKey));
		label.setEnabled(isEnabled);
		return label;
	}

	/**
	 * Cette methode factorise la creation de text
	 * 
	 * @param parent
	 * @param gridData
	 * @param enabled
	 * @param initialString
	 * @param stylebits
	 * @return text
	 */
	public static StyledText createStyledText(Composite parent, GridData gridData, boolean enabled, String initialString, int stylebits)
	{
		StyledText textField = new StyledText(parent, stylebits);
		textField.setLayoutData(gridData);
		textField.setEnabled(enabled);
		// A null initialString leaves the widget's default text in place.
		if (initialString != null) {
			textField.setText(initialString);
		}
		return textField;
	}

}
