/*
 * Checks that each kind of push message survives the shared codec in both directions. Fixed hex
 * frames are decoded and checked field by field, and built messages are encoded and then compared
 * byte for byte or decoded back. Cut-off frames and an unknown kind byte must raise
 * ProtocolException. The hex and copy helpers turn spaced hex text into bytes and cut a prefix
 * from a frame.
 */
package com.tortemex.ipush.protocol.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.FeedbackMessage;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.message.NotifyMessage;
import com.tortemex.ipush.protocol.message.ReportItem;
import com.tortemex.ipush.protocol.message.ReportMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The push wire format: [kind u8][body length i32 BE][body], strings as i32 BE length + UTF-8. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the codec needs only android.util.Log
public class PacketCodecTest {
	private final PacketCodec codec = PacketCodec.getInstance();

	@Test
	public void notifyFrame() throws Exception {
		// The body length is 0x1b = 27: an 8-byte msgId of 42, 1 type byte, 4+3 bytes for "app"
		// and 4+7 bytes for the session string, which makes a 32-byte frame.
		byte[] frame = hex("00 0000001b 000000000000002a 01 00000003 617070 00000007 7b2261223a317d");

		NotifyMessage msg = (NotifyMessage) codec.decode(frame);
		assertEquals(0, msg.getKind());
		assertEquals(42L, msg.getMsgId());
		assertEquals(1, msg.getType());
		assertEquals("app", msg.getContent());
		assertEquals("{\"a\":1}", msg.getSessionId());

		// Re-encoding must give back the exact input, so field order and length prefixes agree
		// both ways.
		assertArrayEquals(frame, codec.encode(msg));
	}

	@Test
	public void heartbeatFrame() throws Exception {
		Message beat = new Message();
		beat.setKind((byte) 3);
		beat.setSessionId("0");

		byte[] frame = codec.encode(beat);
		// The body length of 5 is the string's 4-byte prefix plus the single byte 0x30 ("0").
		assertArrayEquals(hex("03 00000005 00000001 30"), frame);
		assertEquals("0", codec.decode(frame).getSessionId());
	}

	@Test
	public void feedbackFrame() throws Exception {
		FeedbackMessage feedback = new FeedbackMessage();
		feedback.setKind((byte) 2);
		feedback.setMsgId(7);
		feedback.setContent("app");
		feedback.setType((byte) 1);
		feedback.setSessionId("{\"feedback\":\"f\"}");

		// The body is 0x24 = 36 bytes: 8 for msgId, 4+3 for content, 1 for type and 4+16 for the
		// session. The 25 bytes compared end just after the session's length prefix, 0x10.
		byte[] frame = codec.encode(feedback);
		// content comes before type in a feedback, after it in a notify
		assertArrayEquals(hex("02 00000024 0000000000000007 00000003 617070 01 00000010"), copy(frame, 0, 25));

		FeedbackMessage back = (FeedbackMessage) codec.decode(frame);
		assertEquals(7L, back.getMsgId());
		assertEquals("app", back.getContent());
		assertEquals(1, back.getType());
		assertEquals("{\"feedback\":\"f\"}", back.getSessionId());
	}

	@Test
	public void reportFrame() throws Exception {
		ReportItem item = new ReportItem();
		item.setName("com.tortemex.fhdt");
		item.setValue("5.2.0");
		item.setFlag(true);
		List<ReportItem> items = new ArrayList<ReportItem>();
		items.add(item);
		ReportMessage report = new ReportMessage();
		report.setKind((byte) 1);
		report.setAppId("IP-0123456789ab");
		report.setReports(items);
		report.setChannel(",news,");
		report.setExtra("15");
		report.setSessionId("{\"ver\":\"0.5.2\"}");

		byte[] frame = codec.encode(report);
		assertEquals(1, frame[0]);
		// Masking each byte with 0xff stops sign extension, so bytes 1 to 4 read as an unsigned
		// big-endian int.
		assertEquals(frame.length - 5, ((frame[1] & 0xff) << 24) | ((frame[2] & 0xff) << 16) | ((frame[3] & 0xff) << 8) | (frame[4] & 0xff));

		ReportMessage back = (ReportMessage) codec.decode(frame);
		assertEquals("IP-0123456789ab", back.getAppId());
		assertEquals(1, back.getReports().size());
		assertEquals("com.tortemex.fhdt", back.getReports().get(0).getName());
		assertEquals("5.2.0", back.getReports().get(0).getValue());
		assertTrue(back.getReports().get(0).getFlag());
		assertEquals(",news,", back.getChannel());
		assertEquals("15", back.getExtra());
		assertEquals("{\"ver\":\"0.5.2\"}", back.getSessionId());
	}

	@Test
	public void shortFrameIsRefused() {
		try {
			// a heartbeat whose string says 5 bytes but carries 1
			codec.decode(hex("03 00000005 00000005 30"));
			// fail() throws AssertionError, which this catch does not take, so the test fails if
			// decode returns.
			fail();
		} catch (ProtocolException expected) {
		}
		try {
			// a notify cut inside its msgId
			codec.decode(hex("00 0000001b 0000"));
			fail();
		} catch (ProtocolException expected) {
		}
	}

	@Test(expected = ProtocolException.class)
	public void unknownKindIsRefused() throws Exception {
		// A length of 0 matches the empty body, so kind 7 is the only ground for the refusal.
		codec.decode(hex("07 00000000"));
	}

	/**
	 * Spaces only group the fields. Every two hex digits become one byte, and length/2 drops an
	 * odd trailing digit.
	 */
	private static byte[] hex(String s) {
		s = s.replace(" ", "");
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Values above 0x7f wrap to negative bytes; for example, "ff" becomes -1.
			out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	private static byte[] copy(byte[] data, int from, int len) {
		byte[] out = new byte[len];
		System.arraycopy(data, from, out, 0, len);
		return out;
	}
}
