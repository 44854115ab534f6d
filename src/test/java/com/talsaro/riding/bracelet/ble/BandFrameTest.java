package com.talsaro.riding.bracelet.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frame checks that stand between the band's notifications and StepDatabase, and what a checked frame hands on. */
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
    public void theY1PersonInfoAnswerCarriesItsValues() {
        PackedBleHandler handler = new PackedBleHandler();
        // 175 cm, 70 kg, sex 1, step and heart calibration 3 and 4
        byte[] frame = handler.buildPacket((byte) 0xB0, new byte[]{(byte) 0x81, (byte) 175, 0, 70, 0, 1, 3, 4});
        Intent intent = new Intent("band");
        handler.dispatch(frame, RuntimeEnvironment.getApplication(), intent);
        assertEquals(BleCommandHandler.TYPE_PERSON_INFO, intent.getStringExtra("type"));
        assertEquals(175, intent.getIntExtra("height", 0));
        assertEquals(70, intent.getIntExtra("weight", 0));
        assertEquals(1, intent.getIntExtra("sex", 0));
        assertEquals(3, intent.getIntExtra("stepCaliValue", 0));
        assertEquals(4, intent.getIntExtra("heartCaliValue", 0));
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
