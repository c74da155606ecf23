package com.prinonex.xkria.wizard.interfaces;

/**
 * A wizard page that checks its input before the wizard moves on or finishes.
 */
public interface Validatable {

    /** True when the input of the page is valid. */
    boolean validateData();

    /**
     * The message about the last failed validation, shown by the wizard; "" when there is none
     * (for example when the page showed its own message).
     */
    String getMessage();
}
