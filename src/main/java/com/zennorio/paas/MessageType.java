/*
 * Byte constants naming message type codes, held in an annotation type.
 */
package com.zennorio.paas;

public @interface MessageType {

    /**
     * (byte)130 wraps to -126.
     */
    byte TYPE_SIGNED = (byte)130;

    byte TYPE_TWO = (byte)2;

    byte TYPE_THREE = (byte)3;

    byte TYPE_FOUR = (byte)4;

    byte TYPE_PAYLOAD_A = (byte)108;

    byte TYPE_PAYLOAD_B = (byte)109;
}
