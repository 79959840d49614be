package com.alvenex.airtacticalarsenal.client.sound;

/**
 * Crash modulation a far-field sound can apply on top of its own volume and pitch
 * ({@link DroneFarFieldSound}).
 */
public interface CrashModulated {

    /** Volume multiplier for the crash state. */
    float crashVolumeFactor();

    /** Pitch multiplier for the crash state. */
    float crashPitchFactor();
}
