package com.prinonex.interfaces;

/**
 * Marks a window that shows one wellbore of a well.
 */
public interface WellWellboreInt {
}
