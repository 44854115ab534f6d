package com.talsaro.riding.bracelet.ble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame checks that stand between the band's notifications and StepDatabase. */
@RunWith(RobolectricTestRunner.class)
public class BandFrameTest {

    @Test
    public void aY1FrameWithATopBitSetIsRejectedThoughItsSumStillFits() {
        PackedBleHandler handler = new PackedBleHandler();
        // today's steps: 10000, 300 cal, 7000 m
        byte[] frame = handler.buildPacket((byte) 0x81, new byte[]{(byte) 0x81, 0x10, 0x27, 0x2C, 0x01, 0x58, 0x1B});
        assertTrue(handler.checkValid(frame));
        // a flipped top bit adds 128: the 7-bit sum can't see it, only the 7-bit rule can
        frame[3] ^= (byte) 0x80;
        assertFalse(handler.checkValid(frame));
    }

    @Test
    public void aV1FrameWithAWrongSumOrLengthIsRejected() {
        BraceletProtocol protocol = new BraceletProtocol();
        byte[] frame = protocol.buildPacket((byte) 0x82, new byte[]{0, 5, 0x10, 0x27, 0, 0, 0, 0});
        assertTrue(protocol.checkValid(frame));
        byte[] wrongSum = frame.clone();
        wrongSum[4] ^= 0x01;
        assertFalse(protocol.checkValid(wrongSum));
        byte[] cut = new byte[frame.length - 1];
        System.arraycopy(frame, 0, cut, 0, cut.length);
        assertFalse(protocol.checkValid(cut));
    }
}
