/*
 * Stand-in for the data tools' (a host's) New SQL Stored Procedure wizard, on a schema: a name page
 * (name, language, parameters, whether result sets are modelled), an SQL statements page, a code
 * fragments page and a build options page; Finish generates the procedure's source. No database
 * server is reached here, so nothing is built on one.
 */
package com.ibm.etools.subuilder.ui.wizard;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLStoredProcedure;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SpCreateWizardSQL extends Wizard {

	protected RLStoredProcedure sp;
	protected NamePage namePage;
	protected SQLStatementsPage sqlstatementsPage;
	protected FragmentsPage fragmentsPage;
	protected OptionsPage optionsPage;
	private final Parameter parameter = new Parameter();
	private final Assist assist = new Assist();

	public SpCreateWizardSQL(RDBSchema parent) {
		sp = new RLStoredProcedure();
		sp.setSchema(parent);
		assist.putDetail("sLanguage", "SQL"); //$NON-NLS-1$ //$NON-NLS-2$
		assist.putDetail("bBuild", Boolean.FALSE); //$NON-NLS-1$
		setWindowTitle("New Stored Procedure"); //$NON-NLS-1$
	}

	public void addPages() {
		addPage(namePage = new NamePage());
		addPage(sqlstatementsPage = new SQLStatementsPage());
		addPage(fragmentsPage = new FragmentsPage());
		addPage(optionsPage = new OptionsPage());
	}

	public RLStoredProcedure getSP() {
		return sp;
	}

	public Parameter getParameter() {
		return parameter;
	}

	public Assist getAssist() {
		return assist;
	}

	public boolean performFinish() {
		return assist.done();
	}

	/** A page that tells whether the dialog shows it. */
	public abstract static class Page extends WizardPage {
		protected Page(String name) {
			super(name, name, null);
		}

		public boolean isCurrent() {
			return isCurrentPage();
		}

		protected Composite body(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			setControl(composite);
			return composite;
		}

		protected Text field(Composite composite, String label, int style) {
			new Label(composite, SWT.NONE).setText(label);
			Text text = new Text(composite, SWT.BORDER | style);
			text.setLayoutData(new GridData(GridData.FILL_BOTH));
			return text;
		}
	}

	public class NamePage extends Page {
		private Text parameters;
		private Button modelResultSets;

		NamePage() {
			super("Name"); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			Composite composite = body(parent);
			Text name = field(composite, "Name:", SWT.SINGLE); //$NON-NLS-1$
			name.addModifyListener(e -> {
				sp.setName(name.getText().trim());
				setPageComplete(!sp.getName().isEmpty());
			});
			new Label(composite, SWT.NONE).setText("Language:"); //$NON-NLS-1$
			Combo language = new Combo(composite, SWT.READ_ONLY);
			language.setItems("SQL", "Java"); //$NON-NLS-1$ //$NON-NLS-2$
			language.select(0);
			language.addModifyListener(e -> assist.putDetail("sLanguage", language.getText())); //$NON-NLS-1$
			parameters = field(composite, "Parameters (e.g. IN ID INTEGER, OUT NAME VARCHAR(20)):", SWT.SINGLE); //$NON-NLS-1$
			modelResultSets = new Button(composite, SWT.CHECK);
			modelResultSets.setText("Model the result sets"); //$NON-NLS-1$
			setPageComplete(false);
		}

		public boolean isModelResultSets() {
			return modelResultSets.getSelection();
		}
	}

	public class SQLStatementsPage extends Page {
		private Text statement;

		SQLStatementsPage() {
			super("SQL Statements"); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			statement = field(body(parent), "Statement:", SWT.MULTI); //$NON-NLS-1$
		}

		/** @return false, with the page's message, when there is no statement */
		public boolean finishSQLStatements() {
			if (statement.getText().trim().isEmpty()) {
				setErrorMessage("The procedure needs an SQL statement."); //$NON-NLS-1$
				return false;
			}
			assist.putDetail("sStatement", statement.getText().trim()); //$NON-NLS-1$
			return true;
		}
	}

	public class FragmentsPage extends Page {
		private Text header;

		FragmentsPage() {
			super("Code Fragments"); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			header = field(body(parent), "Header fragment:", SWT.MULTI); //$NON-NLS-1$
		}

		public void saveCodeFragmentSettings() {
			assist.putDetail("sHeader", header.getText()); //$NON-NLS-1$
		}
	}

	public class OptionsPage extends Page {
		private Button build;

		OptionsPage() {
			super("Options"); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			build = new Button(body(parent), SWT.CHECK);
			build.setText("Build the procedure on the database"); //$NON-NLS-1$
		}

		public void updateOptions() {
			assist.putDetail("bBuild", Boolean.valueOf(build.getSelection())); //$NON-NLS-1$
		}
	}

	/** The parameters written on the name page, comma-separated. */
	public class Parameter {
		public void createParameters(RLStoredProcedure procedure) {
			for (String each : namePage.parameters.getText().split(",")) //$NON-NLS-1$
				if (!each.trim().isEmpty())
					procedure.getParms().add(each.trim());
		}
	}

	/** The wizard's settings, and the generation of the procedure from them. */
	public class Assist {
		private final Map<String, Object> details = new HashMap<String, Object>();

		public Object getDetail(String key) {
			return details.get(key);
		}

		public void putDetail(String key, Object value) {
			details.put(key, value);
		}

		public void setSourceFile() {
			sp.setSourceFile(sp.getName() + ".java"); //$NON-NLS-1$
		}

		public boolean done() {
			String language = (String) getDetail("sLanguage"); //$NON-NLS-1$
			String header = (String) details.getOrDefault("sHeader", ""); //$NON-NLS-1$ //$NON-NLS-2$
			sp.setLanguage(language);
			sp.setSource(header + "CREATE PROCEDURE " + sp.getSchema().getName() + "." + sp.getName() //$NON-NLS-1$ //$NON-NLS-2$
					+ " (" + String.join(", ", sp.getParms()) + ")\nLANGUAGE " + language //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "\n" + getDetail("sStatement")); //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
	}
}
