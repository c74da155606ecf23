package com.prinonex.interfaces;

/**
 * Marks an object that a utility holds on to in order to call back the code that started it.
 */
public interface CallBack {
}
