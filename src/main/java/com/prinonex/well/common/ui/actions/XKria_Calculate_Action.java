/*
 * Menu action labelled "Calculate" that is disabled from construction. performAction calls the
 * static calculate method, whose body is empty, so running the action changes nothing.
 */
package com.prinonex.well.common.ui.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

@SuppressWarnings("serial")
public class XKria_Calculate_Action extends CallableSystemAction {
    
    @Override
    public void performAction () {
        calculate();
    }
    
    public XKria_Calculate_Action() {
		// Nothing in this class enables the action again after construction.
		setEnabled(false);

	}
    
    @Override
    public String getName () {
        return ("Calculate");
    }
    
    @Override
    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }
    
    public static void calculate () {
    	/*
    	 * Intentionally empty; this action stays disabled.
    	 */
    		
    }
}
