/*
 * Turns message objects into byte packets and back by choosing a converter for the message kind
 * and delegating to it. Both directions build a fresh protocol from a new ProtocolFactory on every
 * call and pass it to the converter, so no protocol state carries over between calls. Encoding
 * chooses by the message's kind and decoding by the packet's first byte, with the same mapping: 0
 * notify, 1 report, 2 feedback, 3 heartbeat.
 */
package com.tortemex.ipush.protocol.codec;

import com.tortemex.ipush.protocol.Protocol;
import com.tortemex.ipush.protocol.ProtocolFactory;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;

public class PacketCodec {
    private static PacketCodec instance = null;

    private PacketCodec() {
    }

    /**
     * Creates the instance lazily on the first call; the second null check inside the lock keeps
     * two threads that both passed the outer check from each building an instance.
     */
    public static PacketCodec getInstance() {
        if (instance == null) {
            synchronized (PacketCodec.class) {
                if (instance == null) {
                    instance = new PacketCodec();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param message
     *            要编码的消息对象
     * @return byte[] 消息对象字节流
     * @throws ProtocolException
     */
    public byte[] encode(Message message) throws ProtocolException {
        Protocol protocol = new ProtocolFactory().createProtocol();

        final MessageConverter converter;
        if (message.getKind() == 0) {
            converter = new NotifyConverter(protocol);
        } else if (message.getKind() == 2) {
            converter = new FeedbackConverter(protocol);
        } else if (message.getKind() == 1) {
            converter = new ReportConverter(protocol);
        } else if (message.getKind() == 3) {
            converter = new HeartbeatConverter(protocol);
        } else {
            throw new ProtocolException("Can't identify packet type");
        }
        return converter.encode(message);
    }

    /**
     *
     * @param packet
     *            要解码的消息对象字节流
     * @return Message 消息对象
     * @throws ProtocolException
     */
    public Message decode(byte[] packet) throws ProtocolException {
        Protocol protocol = new ProtocolFactory().createProtocol();
        final MessageConverter converter;
        // The kind is read from the first byte, so an empty array fails with
        // ArrayIndexOutOfBoundsException rather than ProtocolException; any byte outside 0 to 3
        // throws ProtocolException.
        if (packet[0] == 0) {
            converter = new NotifyConverter(protocol);
        } else if (packet[0] == 2) {
            converter = new FeedbackConverter(protocol);
        } else if (packet[0] == 1) {
            converter = new ReportConverter(protocol);
        } else if (packet[0] == 3) {
            converter = new HeartbeatConverter(protocol);
        } else {
            throw new ProtocolException("Can't identify msg type");
        }
        return converter.decode(packet);
    }

}
