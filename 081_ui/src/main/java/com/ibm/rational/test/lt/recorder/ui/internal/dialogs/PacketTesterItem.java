/*
 * Builds and wraps one packet tester so the filter table can show and edit it as subject, verb and
 * complement. The two create factories resolve a UI contributor, either from a contributor id plus
 * saved dialog settings or from an existing configuration. They produce a PacketTesterGroup for
 * composite contributors and a plain item otherwise. The contributor then makes the provider that
 * every accessor forwards to. The item also acts as the provider's context: change notices and
 * messages come back through it and go to the owning PacketFilterTableSelector.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Wraps and represents a single packet tester.<br>
 * A packet tester is represented in a single line of the filter table.<br>
 * 
 */
public class PacketTesterItem implements IPacketTesterProviderContext
{
    /**
     * Each value picks one of the provider's three parts, and every switch below maps it to the
     * matching subject, verb or complement call.
     */
    public static enum Field { SUBJECT,VERB,COMPLEMENT }
    
    protected final String contributorId;
    protected final PacketTesterGroup parent;
    protected final PacketFilterTableSelector context;
    protected IPacketTesterProvider provider;
    
    /**
     * If the contributor cannot be created, the error is logged and construction goes on with a
     * null contributor, so the item has no provider. The settings load that follows then does
     * nothing.
     */
    public static PacketTesterItem create(String contributorId,IDialogSettings ds,
                                          PacketTesterGroup parent,PacketFilterTableSelector context)
    {
        IRecorderPacketTesterUiContributor contributor;
        try {
            contributor=RecorderUi.INSTANCE.getExtensionRegistry().createPacketTesterUiContributor(contributorId);
        } catch(CoreException e) {
        	RecorderUiPlugin.getDefault().logError(e);
            contributor=null;
        }
        PacketTesterItem ret;
            // The composite check uses the id alone, so a failed contributor creation still yields
            // a group when the id is registered as composite.
            if(RecorderUi.INSTANCE.getExtensionRegistry().isCompositePacketTesterUiContributor(contributorId))
                ret=new PacketTesterGroup(contributorId,contributor,parent,context);
            else 
                ret=new PacketTesterItem(contributorId,contributor,parent,context);
        ret.loadDialogSettings(ds);
        return ret;
    }

    /**
     * Unlike the id-based factory, this one pushes the given configuration into the new provider
     * instead of loading dialog settings.
     */
    public static PacketTesterItem create(PacketTesterConfiguration configuration,
                                          PacketTesterGroup parent,PacketFilterTableSelector context)
    {
        ContributorWrapper wrapper=getContributorFor(configuration);
        PacketTesterItem ret;
        if(wrapper.isComposite) 
            ret=new PacketTesterGroup(wrapper.id,wrapper.contributor,parent,context);
        else 
            ret=new PacketTesterItem(wrapper.id,wrapper.contributor,parent,context);
        ret.setConfiguration(configuration);
        return ret;
    }
    
    private static class ContributorWrapper
    {
        String id;
        IRecorderPacketTesterUiContributor contributor;
        boolean isComposite;

        public ContributorWrapper(String id,IRecorderPacketTesterUiContributor contributor,boolean isComposite) 
        {
            this.id=id;
            this.contributor=contributor;
            this.isComposite=isComposite;
        }
    }
    
    
    
    /**
     * Walks the candidate contributors in the order the registry returns them and picks the first
     * whose contributor reports that it handles the configuration. Contributors that fail to be
     * created are logged and skipped. Returns null when no candidate qualifies.
     */
    private static ContributorWrapper getContributorFor(PacketTesterConfiguration configuration)
    {
        RecorderUIExtensionRegistry uiRegistry=RecorderUi.INSTANCE.getExtensionRegistry();
        List<String> contributors=uiRegistry.getHandlingPacketTesterContributors(configuration);
        for(String c : contributors) {
            try { 
                IRecorderPacketTesterUiContributor contributor=uiRegistry.createPacketTesterUiContributor(c); 
                if(!contributor.handles(configuration)) continue;
                return new ContributorWrapper(c,contributor,uiRegistry.isCompositePacketTesterUiContributor(c));
            } catch(CoreException e) {
            	RecorderUiPlugin.getDefault().logError(e);
                continue;
            }
        }
        return null;
    }
    
    
    
    /**
     * The provider receives this item as its context, so its later configurationChanged and
     * setMessage calls are routed through the item.
     */
    protected PacketTesterItem(String contributorId,IRecorderPacketTesterUiContributor contributor,PacketTesterGroup parent,PacketFilterTableSelector context)
    {
        this.contributorId=contributorId;
        this.parent=parent;
        this.context=context;
        this.provider=contributor==null ? null : contributor.createProvider(this);
    }

    /**
     * The trailing throw is reached only for a Field value not matched by the switch; the same
     * pattern repeats in the accessors below.
     */
    public String getField(Field field)
    {
        switch(field) {
        case SUBJECT:   return provider.getSubject();
        case VERB:      return provider.getVerb();
        case COMPLEMENT:return provider.getComplement();
        }
        throw new IllegalStateException();
    }
    
    public boolean canEdit(Field field)
    {
        switch(field) {
        case SUBJECT:   return provider.canEditSubject();
        case VERB:      return provider.canEditVerb();
        case COMPLEMENT:return provider.canEditComplement();
        }
        throw new IllegalStateException();
    }

    public CellEditor getCellEditor(Field field,Composite parent)
    {
        switch(field) {
        case SUBJECT:   return provider.getSubjectCellEditor(parent);
        case VERB:      return provider.getVerbCellEditor(parent);
        case COMPLEMENT:return provider.getComplementCellEditor(parent);
        }
        throw new IllegalStateException();
    }
    
    public Object getValue(Field field)
    {
        switch(field) {
        case SUBJECT:   return provider.getSubjectValue();
        case VERB:      return provider.getVerbValue();
        case COMPLEMENT:return provider.getComplementValue();
        }
        throw new IllegalStateException();
    }

    public void setValue(Field field, Object value)
    {
        switch(field) {
        case SUBJECT:   provider.setSubjectValue(value ); break;
        case VERB:      provider.setVerbValue(value ) ; break;
        case COMPLEMENT:provider.setComplementValue(value ); break;
        default: throw new IllegalStateException();
        }
    }

    
    public PacketTesterGroup getParent() { return parent; }
    
    
    /**
     * With no provider, loading and saving settings are no-ops and validate returns false, so a
     * row whose contributor failed never passes validation.
     */
    public void loadDialogSettings(IDialogSettings ds){ 
        if(provider==null) return;
        provider.loadDialogSettings(ds); }
    public void saveDialogSettings(IDialogSettings ds){ 
        if(provider==null) return;
        provider.saveDialogSettings(ds); }
    public boolean validate(boolean updateMessage) { 
        if(provider==null) return false;
        return provider.validate(updateMessage); }

    public PacketTesterConfiguration getConfiguration() { 
        return provider.getConfiguration(); }
    public void setConfiguration(PacketTesterConfiguration configuration) {
    	provider.setConfiguration(configuration); }

    // IPacketTesterProviderContext
    public void configurationChanged() {
        // Passes this item so the table selector knows which row's configuration changed.
        context.configurationChanged(this); }
    public void setMessage(String message, int severity) { 
        context.setMessage(message, severity); }

    /**
     * Matches only this item's own contributor id, so a lookup by any other type returns null.
     */
    public PacketTesterItem getItem(String type) { 
        if(type.equals(contributorId)) return this;
        return null; }

}
