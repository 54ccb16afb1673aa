// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.play.api;

/** Callers read the ordinal as the quality id: keep this order. */
public enum PlayBitRate {
    LOW, MIDDLE, HIGH, UltraHigh
}
