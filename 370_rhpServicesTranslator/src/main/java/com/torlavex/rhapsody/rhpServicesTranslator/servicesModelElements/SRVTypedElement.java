/*
 * Wraps one typed item and turns it into a stereotyped attribute of an owning class in the target
 * model. The item is either an attribute or variable, or a bare classifier that stands for a
 * return value. initFromRhpElement finds the item's type and gets the shared type wrapper through
 * SRVType.getSRVType. exportFromRhapsody adds the attribute to the owner. resolveInTargetModel
 * then sets that attribute's type to the class the type wrapper exported, so it needs both earlier
 * steps to have run.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPVariable;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses.SRVBasicElement;

public class SRVTypedElement 
    extends SRVBasicElement {
    /**
     * The stereotype given to the exported attribute, for example XSDElement when created by
     * SRVStructType.
     */
    protected String targetStereotype = "";
    protected SRVType itsSRVType;
    
    public SRVTypedElement(IRPVariable rhpElement,
                           String targetStereotype) {
        super(rhpElement);
        this.targetStereotype = targetStereotype;
    }
    
    /**
     * Sets rhpElement directly rather than through the base constructor. A classifier source marks
     * this element as a return value in both init and export.
     */
    public SRVTypedElement(IRPClassifier rhpReturnValue, 
                           String targetStereotype) {
       this.targetStereotype = targetStereotype;
       rhpElement = rhpReturnValue;
    }
    
    public SRVTypedElement() {
    }
    
    public IRPModelElement exportFromRhapsody(IRPModelElement ownerElement) {
        IRPModelElement res = null;
        if((ownerElement != null) && (rhpElement != null)) {
            // The owner must be a class, or the cast throws.
            IRPClass rhpMessageClass = (IRPClass)ownerElement;
            String partName = null;
            // A classifier source is a return value, so the attribute gets the fixed name ret_val
            // and no description is copied.
            if(rhpElement instanceof IRPClassifier) {
               partName = "ret_val";
            }
            else {
                partName = rhpElement.getName();
            }
            IRPAttribute rhpPart = 
                (IRPAttribute)rhpMessageClass.addNewAggr("Attribute", partName);
            if(rhpPart != null) {
                rhpPart.addStereotype(targetStereotype, "Attribute");
                rhpWSDLElement = rhpPart;
                if(!(rhpElement instanceof IRPClassifier)) {
                    rhpWSDLElement.setDescription(rhpElement.getDescription());
                }
                res = rhpPart;
            }
        }
        return res;
    }

    public void initFromRhpElement() {
        IRPClassifier rhpTypeClassifier = null;
        if(rhpElement instanceof IRPClassifier) {
            rhpTypeClassifier = (IRPClassifier)rhpElement;
        }
        else {
            // Any source that is not a classifier is treated as a variable, and its declared type
            // is used.
            IRPVariable rhpVar = (IRPVariable)rhpElement;
            rhpTypeClassifier = rhpVar.getType();
        }
        itsSRVType = SRVType.getSRVType(rhpTypeClassifier);
    }

    public void resolve() {
    }

      public void resolveInTargetModel() {
          // Does nothing if no type wrapper was found or export created no attribute. The type
          // wrapper's target element must be a classifier.
          if((itsSRVType != null) && (rhpWSDLElement != null)) {
              IRPAttribute rhpAttribute =
                  (IRPAttribute)rhpWSDLElement;
              IRPClassifier clsf =(IRPClassifier)itsSRVType.getRhpWSDLElement();
              rhpAttribute.setType(clsf);
          }
      }

    protected String getTargetStereotype() {
        return targetStereotype;
    }

    protected void setTargetStereotype(String p_targetStereotype) {
        this.targetStereotype = p_targetStereotype;
    }

    public SRVType getItsSRVType() {
        return itsSRVType;
    }

    public void setItsSRVType(SRVType p_SRVType) {
        this.itsSRVType = p_SRVType;
    }
}
