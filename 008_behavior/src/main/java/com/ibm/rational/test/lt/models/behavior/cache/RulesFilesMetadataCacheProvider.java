/*
 * Lists the rule file names kept in a test's RuleFileOptions under RULES_FILES_LIST, keeping only
 * names that resolve to an existing file in the workspace.
 */
package com.ibm.rational.test.lt.models.behavior.cache;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class RulesFilesMetadataCacheProvider implements IMetadataCacheProvider {

    public final static String ID = "com.ibm.rational.test.lt.datacorrelation.rules.ui.metadataProvider"; //NON-NLS-1$
    
    public final static String RULES_FILES_LIST = "rulesFilesList";
    
    @Override
    public HashMap<String, Object> getCachedMetadata(LTTest ltTest) {
        
        HashMap<String, Object> ret = new HashMap<String, Object>();
        List<String> rulesFilesNameList = new ArrayList<String>();
        // A null test yields an empty map with no RULES_FILES_LIST key at all, unlike a test whose
        // options list no usable files, which gets the key with an empty list.
        if( ltTest == null) return ret;
        
        RuleFileOptions options =
            BehaviorUtil.findClassTypeInList(ltTest.getOptions(), RuleFileOptions.class);
        // A test without RuleFileOptions also yields the empty map without the key.
        if( options == null) return ret;
        List<CBValueString> list = options.getRuleFileNames();
        
        // Only rules files that still exist in the workspace are listed
        for(CBValueString cbValueString : list ) {
            String fileName = cbValueString.getValue();
            if( fileName != null){
                IWorkspace workspace = ResourcesPlugin.getWorkspace();
                // Each name is read as a path from the workspace root; kept names stay in option
                // order and duplicates are not removed.
                IFile file = workspace.getRoot().getFile(new Path(fileName));
                if( file != null && file.exists()) {
                    rulesFilesNameList.add(fileName);
                }
            }
        }
        ret.put(RULES_FILES_LIST,rulesFilesNameList);
        
        return ret;
    }

}
