package com.alvenex.airtacticalarsenal.api;

/**
 * A drone's launch weight.
 */
public enum UavWeight {
    /**
     * Constant names are part of rail-mount keys, so renaming one orphans its registrations.
     */
    LIGHT,
    HEAVY
}
