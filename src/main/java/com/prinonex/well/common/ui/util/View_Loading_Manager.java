/*
 * An empty class with no fields and no methods.
 */
package com.prinonex.well.common.ui.util;

public class View_Loading_Manager {
}
