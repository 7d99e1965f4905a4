/*
 * Supplies the test editor's new-element actions. For each registered UI grammar, every editor
 * configuration whose test model class name equals the requested element type gives one descriptor
 * per add entry it declares. Each descriptor appears in the Add and Insert menus in the primary
 * group. When chosen, it builds a WebUIRecordedActions for the recorded-actions add entry and an
 * EditorConfigurationNew for any other entry, bound to the given editor. The model type argument
 * is not used.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.AddMenuGroup;
import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.INewElementActionDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.INewModelElementActionProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;

import java.util.ArrayList;
import java.util.Collection;

public class MoebNewActionProvider implements INewModelElementActionProvider {

	public Collection<INewElementActionDescriptor> getActionDescriptors(String modelType, String elementType) {
		ArrayList<INewElementActionDescriptor> ret = new ArrayList<INewElementActionDescriptor>();
		// With no grammars or no matching configurations the result is an empty list, not null.
		String[] gids = UIGrammarRegistry.getAvailableUIGrammarIds();
		for (int i = 0; i < gids.length; i++) {
			IUIGrammarProvider gp = UIGrammarRegistry.getUIGrammarProvider(gids[i]);
			UIEditorConfiguration[] cfgs = gp.getEditorConfigurations();
			for (int j = 0; j < cfgs.length; j++) {
				if (elementType.equals(cfgs[j].getTestModelClass().getName())) {
					UIEditorConfiguration.Add[] adds = cfgs[j].getAdds();
					for (int k = 0; k < adds.length; k++) {
						UIEditorConfiguration.Add add = adds[k];
						ret.add(new NewActionDescriptor(gids[i], cfgs[j], add));
					}
				}
			}
		}
		return ret;
	}
	
	private static class NewActionDescriptor implements INewElementActionDescriptor {
		
		private final String gid;
		private final UIEditorConfiguration cfg;
		private final UIEditorConfiguration.Add add;
		
		public NewActionDescriptor(String gid, UIEditorConfiguration cfg, UIEditorConfiguration.Add add) {
			this.gid = gid;
			this.cfg = cfg;
			this.add = add;
		}

		/**
		 * No entry is offered for any other menu type.
		 */
		public boolean isContributeMenu(AddMenuType addMenuType) {
			if ((addMenuType == AddMenuType.ADD) || (addMenuType == AddMenuType.INSERT)) {
				return true;
			}
			return false;
		}

		public AddMenuGroup getActionGroup() {
			return AddMenuGroup.PRIMARY;
		}

		public NewModelElementAction createNewModelElementAction(TestEditor testEditor) {
			NewModelElementAction ret = null;
			// The add entry's UID picks the kind of action; because equals is called on the
			// constant, a null UID takes the else branch.
			if(GrammarWebConstants.OBJ_ACTIONS_ID.equals(add.getUID())){
				ret = new WebUIRecordedActions(gid, cfg);
			} else{
				ret = new EditorConfigurationNew(gid, cfg, add);
			}
			ret.setTestEditor(testEditor);
			return ret;
			
		}
		
	}

}
