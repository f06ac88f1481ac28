/*
 * Holds twenty-one private static byte arrays that live for the whole process and are shared by
 * every use of the class. Each starts as a zero-length array rather than null, so reading its
 * length cannot fail before something assigns a larger buffer.
 */
package com.yy.udbauth;

public class ScratchBuffers {

    /**
     * Like the twenty after it, this field is private, so only code inside ScratchBuffers can read
     * or replace it.
     */
    private static byte[] scratchBytes01 = new byte[0];
    private static byte[] scratchBytes02 = new byte[0];
    private static byte[] scratchBytes03 = new byte[0];
    private static byte[] scratchBytes04 = new byte[0];
    private static byte[] scratchBytes05 = new byte[0];
    private static byte[] scratchBytes06 = new byte[0];
    private static byte[] scratchBytes07 = new byte[0];
    private static byte[] scratchBytes08 = new byte[0];
    private static byte[] scratchBytes09 = new byte[0];
    private static byte[] scratchBytes10 = new byte[0];
    private static byte[] scratchBytes11 = new byte[0];
    private static byte[] scratchBytes12 = new byte[0];
    private static byte[] scratchBytes13 = new byte[0];
    private static byte[] scratchBytes14 = new byte[0];
    private static byte[] scratchBytes15 = new byte[0];
    private static byte[] scratchBytes16 = new byte[0];
    private static byte[] scratchBytes17 = new byte[0];
    private static byte[] scratchBytes18 = new byte[0];
    private static byte[] scratchBytes19 = new byte[0];
    private static byte[] scratchBytes20 = new byte[0];
    private static byte[] scratchBytes21 = new byte[0];

}
