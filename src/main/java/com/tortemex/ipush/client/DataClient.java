/*
 * Keeps one non-blocking TCP connection to a push server and turns its traffic into events for a
 * single listener. connectAny tries each configured port in order. A successful connect opens a
 * selector, registers the channel for reads and fires a ConnectedEvent; if every port fails, it
 * fires a ReconnectEvent. readLoop blocks on the selector and joins each chunk to bytes left from
 * the previous read, and handleBytes splits that stream into length-prefixed frames, dispatching a
 * MessageEvent per frame. send and heartbeat threads write on the same channel, and any read or
 * write exception closes channel and selector and asks the listener to reconnect.
 */
package com.tortemex.ipush.client;

import android.util.Log;

import com.tortemex.ipush.client.event.ConnectedEvent;
import com.tortemex.ipush.client.event.Event;
import com.tortemex.ipush.client.event.EventListener;
import com.tortemex.ipush.client.event.MessageEvent;
import com.tortemex.ipush.client.event.ReconnectEvent;
import com.tortemex.ipush.protocol.Protocol;
import com.tortemex.ipush.protocol.ProtocolFactory;
import com.tortemex.ipush.protocol.buffer.ArrayByteBuffer;
import com.tortemex.ipush.protocol.codec.PacketCodec;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * 数据传输
 */
public class DataClient {


	private String host;
	private int[] ports;
	/**
	 * Replaced on each connect attempt; close() shuts it but keeps the reference.
	 */
	private SocketChannel channel;
	private EventListener listener;

	private Selector selector;

	/**
	 * When false, send and the read loop close the connection instead of using it.
	 */
	private boolean running = true;

	/**
	 * Bytes too short to hold the 5-byte frame header, carried over from the last read; readLoop
	 * puts them in front of the next chunk and handleBytes resets this to empty once a header is
	 * available.
	 */
	private byte[] pending = new byte[0];// 不足包头的剩余字节



	// 初始化
	public DataClient(EventListener listener, String host, int[] ports) {
		this.listener = listener;
		this.host = host;
		this.ports = ports;
	}

	/**
	 * Connects in blocking mode with a 10000 ms timeout, then switches to non-blocking for the
	 * selector; ConnectedEvent fires only after registration succeeds, and exceptions are rethrown
	 * so connectAny can try the next port.
	 */
	private void connect(int port) throws Exception {
		try {
			channel = SocketChannel.open();
			channel.socket().connect(new InetSocketAddress(host, port), 10000);
			// register below throws IllegalBlockingModeException on a blocking channel, so this
			// must come first.
			channel.configureBlocking(false);
			selector = Selector.open();
			channel.register(selector, SelectionKey.OP_READ);

			dispatch(new ConnectedEvent(this));
		} catch (Exception e) { 
			throw e;
		}
	}

	/**
	 * 依次尝试各端口连接，全部失败后通知重连
	 */
	public void connectAny() {
		// Ports are tried in array order, and an empty array goes straight to a ReconnectEvent.
		// Both Exception and Error are caught, so one failing port does not stop the remaining
		// attempts.
		for (int i = 0; i < ports.length; i++) {
			try {
				connect(ports[i]);
				Log.d("DataClient", "Connection success.port="+ports[i]);
				return;
			} catch (Exception e) {
				Log.w("DataClient", "Connection failed.port="+ports[i]+"."+e.getMessage());
				// Releases this attempt's half-opened channel and selector before the next port
				// overwrites the fields.
				close();

			}catch(Error e){
				Log.w("DataClient", "Connection failed(FATAL EXCEPTION).port="+ports[i]+"."+e.getMessage());
				close();
			}
		}
		// Reached only when every port failed.
		dispatch(new ReconnectEvent(this));
	}

	/**
	 * 数据发送
	 * @param message
	 */
	public void send(Message message) {
		if (running) {
			try {
				// The whole packet is encoded up front; a write failure closes the connection and
				// fires ReconnectEvent, so callers never see an exception.
				ByteBuffer b = ByteBuffer.wrap(PacketCodec.getInstance().encode(message));
				while (b.hasRemaining()) {// 非阻塞写可能只写出一部分
					// A non-blocking write may accept fewer bytes or none at all when the socket
					// buffer is full, so this repeats until everything is written.
					channel.write(b);
				}
			} catch (Exception e) {
				Log.w("DataClient", "Exception(write)." + e.getMessage());

				Log.d("DataClient", "Notify listener to reconnect.");
				close();
				dispatch(new ReconnectEvent(this));
			}
		} else {
			close();
		}
	}

	/**
	 * 数据接收
	 */
	public void readLoop() {
		// A successful connect must come first: selector is null before one, and the resulting
		// NullPointerException is caught below and reported as a reconnect.
		try {
			// select blocks until the channel is readable; a zero result ends the loop silently,
			// with no ReconnectEvent.
			while (selector.select() > 0) {
				if (!running) { // service退出
					close();
					break;
				}
				for (SelectionKey sk : selector.selectedKeys()) {
					if (sk.isReadable()) {
						// Each read pulls at most 1024 bytes; longer frames are completed inside
						// handleBytes.
						ByteBuffer buf = ByteBuffer.allocate(1024);
						SocketChannel sc = (SocketChannel) sk.channel();
						
						sc.configureBlocking(false);// 非阻塞模式
						int readCount = sc.read(buf);
						((Buffer) buf).flip();
						if (readCount > 0) {
							// Example: 3 pending bytes plus 10 new ones give a 13-byte array,
							// pending first, so a header split across reads is reassembled.
							byte[] joined = new byte[pending.length + readCount];
							System.arraycopy(pending, 0, joined, 0, pending.length);
							buf.get(joined, pending.length, readCount);
							handleBytes(joined,sc);
						} else {
							// -1 means the peer closed the stream; throwing sends it to the catch
							// below, which closes and requests a reconnect. A read of 0 is
							// ignored.
							if (readCount == -1) {
								throw new Exception("readCount : " + readCount);
							}
						}
						
						sk.interestOps(SelectionKey.OP_READ);// 设置为可读
					}

					// The selector never clears selected keys itself, so the key is removed here
					// to keep it from being handled again on the next select.
					selector.selectedKeys().remove(sk);
				}
			}
		} catch (Exception e) {
			Log.w("DataClient", "Exception(read)." + e.getMessage());
			Log.i("DataClient", "Notify listener to reconnect.");
			close();
			dispatch(new ReconnectEvent(this));
		}
	}

	/** 处理消息 */
	private void handleBytes(byte[] bReceive,SocketChannel sc) throws ProtocolException, IOException{
		// Frame layout as read here: one leading byte, a 4-byte length at offsets 1–4, then that
		// many body bytes. Fewer than 5 bytes cannot hold this header, so the whole array waits in
		// pending.
		if (bReceive.length < 5) {// 包头不完整，留待与下次读到的拼接
			pending = bReceive;
			return;
		}
		pending = new byte[0];
		// Copies bytes 1–4 and decodes them as a 32-bit int through the protocol's input
		// transport; byte 0 is not part of the length.
		byte[] lengthBytes = new byte[4];
		System.arraycopy(bReceive, 1, lengthBytes, 0, 4);
		ProtocolFactory factory = new ProtocolFactory();
		Protocol protocol = factory.createProtocol();
		ArrayByteBuffer buf = (ArrayByteBuffer) protocol.getInTransport();
		buf.load(lengthBytes, 0, 4);
		// Example: a body length of 20 gives messageLength 25. With 30 bytes in hand the first
		// branch decodes and recurses on the 5 leftover bytes; with 25 the second branch decodes;
		// with 12 the third reads 13 more.
		int messageLength = protocol.readI32() + 5;
		if(messageLength < bReceive.length) {// 能解开包且还剩下不完整包
			Message message = PacketCodec.getInstance().decode(bReceive);
			dispatch(new MessageEvent(message, this));
			byte[] remain = new byte[bReceive.length-messageLength];
			System.arraycopy(bReceive, messageLength, remain, 0, bReceive.length-messageLength);
			// Recursion stops when the leftover matches a frame exactly, is shorter than a header
			// and goes to pending, or needs more bytes from the socket.
			handleBytes(remain,sc);
		}else if(messageLength == bReceive.length) {//能解开包且没有剩下的包
			Message message = PacketCodec.getInstance().decode(bReceive);
			dispatch(new MessageEvent(message, this));
		}else if(messageLength > bReceive.length) {// 读取不完整的消息
			// Sized to exactly one frame; remaining() after the put is the number of bytes still
			// missing.
			ByteBuffer byteBuffer = ByteBuffer.allocate(messageLength);
			byteBuffer.put(bReceive);
			int remain = byteBuffer.remaining();
			int readed = 0;
			int c = 0;
			// 循环读取剩余的包直到长度足够
			while(readed < remain) {
				// Reads stop at the buffer's capacity, so bytes of any following frame stay in the
				// socket.
				c = sc.read(byteBuffer);
				if(c > 0) {
					readed += c;
				} else if (c == -1) {
					throw new IOException("readCount : " + c);
				} else {
					// Blocks until the channel is readable again instead of spinning on zero-byte
					// reads.
					selector.select();// 等待剩余数据
				}
			}
			// array() holds exactly the full frame here because the loop has filled the buffer to
			// capacity.
			Message message = PacketCodec.getInstance().decode(byteBuffer.array());
			dispatch(new MessageEvent(message, this));
		}
	}

	/**
	 * 释放资源
	 */
	public void close() {
		// Socket, channel and selector are each closed in their own try, so one failure does not
		// skip the others.
		if (channel != null) {
			try {
				Socket s = channel.socket();
				if (s != null) {
					s.close();
				}
			} catch (Exception e) {
				Log.w("DataClient", "Exception(destroy)." + e.getMessage());
			}
			try {
				channel.close();
			} catch (Exception e) {
				Log.w("DataClient", "Exception(destroy)." + e.getMessage());
			}
		}

		if (selector != null) {
			if (selector.isOpen()) {
				try {
					selector.close();
				} catch (Exception e) {
					Log.w("DataClient", "Exception(destroy)." + e.getMessage());
				}
			}
		}
	}

	/**
	 * Each call starts a new thread that sends one heartbeat through send; repeating it is up to
	 * the caller.
	 */
	public void sendHeartbeat() {
		new Thread(new HeartbeatTask(this)).start();
	}

	/**
	 * The listener runs synchronously on the calling thread, which may be the read loop, a connect
	 * caller or a heartbeat thread.
	 */
	private void dispatch(Event event) {
		listener.onEvent(event);
	}
}
