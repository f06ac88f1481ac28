/*
 * Callback pair told of each packet sent or received, with its uri and payload.
 */
package com.yy.udbauth;

public interface PacketListener {
    void onPacketSent(int uri, byte[] payload);

    void onPacketReceived(int uri, byte[] payload);
}
