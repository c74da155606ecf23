/*
 * Finds module descriptors in the default encapsulator of DataFlow_Registry by comparing each
 * manager class name, ignoring case. Both methods scan the list in order and return the first
 * match, or null when none matches. getModuleDescriptorWithParams also requires the second manager
 * parameter to match a type string.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.util.List;

public class XFEM_ModuleUtils {

    /**
     * A descriptor matches only if it has 2, 3 or 4 parameters and the text of parameters[1]
     * equals typeParam, ignoring case; for example {"x", "Well"} matches "well", but a list of 1
     * or 5 parameters never matches.
     */
    public static ModuleDescriptor getModuleDescriptorWithParams(String classname,String typeParam) {
        ModuleDescriptor md = null;
        ModuleDescriptorEncapsulator encapsulator = DataFlow_Registry.getInstance().getDefaultEncapsulator();
        List<ModuleDescriptor> moduleDescriptors = encapsulator.getModuleDescriptors();
         for (int i = 0; i < moduleDescriptors.size(); i++) {
            ModuleDescriptor desc = moduleDescriptors.get(i);
            String cname = desc.getManagerClassName();
            // A descriptor without a manager class name is skipped, and a null classname matches
            // none.
            if(cname!=null && cname.equalsIgnoreCase(classname)){
                Object[] managerClassParams = desc.getManagerClassParams();
                if(managerClassParams!=null&&
                   (managerClassParams.length==2||managerClassParams.length==4||managerClassParams.length==3) && 
                   managerClassParams[1].toString().equalsIgnoreCase(typeParam)){
                    md=desc;
                    break;
            }
         }
         }
        return md;
     }

    /**
     * Returns the first descriptor whose manager class name equals classname, ignoring case; its
     * parameters are not checked.
     */
    public static ModuleDescriptor getModuleDescriptorForClassName(String classname) {
        ModuleDescriptor md = null;
        ModuleDescriptorEncapsulator encapsulator = DataFlow_Registry.getInstance().getDefaultEncapsulator();
        List<ModuleDescriptor> moduleDescriptors = encapsulator.getModuleDescriptors();
         for (int i = 0; i < moduleDescriptors.size(); i++) {
            ModuleDescriptor desc = moduleDescriptors.get(i);
            String cname = desc.getManagerClassName();
            if(cname!=null && cname.equalsIgnoreCase(classname)){
                    md=desc;
                    break;
            }
         }
        return md;
     }
    
    

}
