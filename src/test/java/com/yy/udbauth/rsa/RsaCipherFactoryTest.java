/*
 * Checks that RsaCipherFactory encrypts text block by block into uppercase hex.
 */
package com.yy.udbauth.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RsaCipherFactoryTest {
    // UdbLogManager's report key
    private static final String PUBLIC_KEY = "305C300D06092A864886F70D0101010500034B003048024100BA807F87C5B24465683959A43AEDDD7DE1D78480"
            + "0E89444E4B5C51D4946AEA8334560CDBB7BD610FC1085FC9C6F99247A7F3BC5B172FEF3F353D24B2FF63E4E10203010001";

    @Test
    public void encryptsEach53ByteBlockTo64Bytes() throws Exception {
        String text = "0123456789012345678901234567890123456789012345678901234567890"; // 61 bytes: two blocks
        String hex = RsaCipherFactory.create(PUBLIC_KEY).encrypt(text);
        // The 61 bytes of text split into 53 + 8, which is two blocks; 2 blocks × 64 bytes × 2 hex
        // digits per byte gives 256 characters.
        assertEquals(2 * 64 * 2, hex.length());
        assertTrue(hex.matches("[0-9A-F]+"));
    }
}
