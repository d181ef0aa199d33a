/*
 * Stand-in for the ipush server (push-server.example), which is not rebuilt: TCP on port 80 of the address
 * the hosts file gives push-server.example (8888, the client's second port, when 80 is taken), speaking the
 * ipush wire format through the app's own codec (PacketCodec): each frame is a kind byte, a four-byte length
 * and the body. It answers a heartbeat (kind 3) with a heartbeat, keeps each report (1) and feedback (2),
 * and sends a Notify (0) to every connected client when a run or test calls notify(); sendInPieces() sends
 * frames as TCP may deliver them, cut anywhere.
 */
package stubserver;

import com.tortemex.ipush.protocol.codec.PacketCodec;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.message.NotifyMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushServer {
	/** The reports, feedbacks and heartbeats received, oldest first. */
	public static final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
	private static final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private static ServerSocket server;

	static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			InetAddress address = InetAddress.getByName("push-server.example");
			try {
				server = new ServerSocket();
				server.bind(new InetSocketAddress(address, 80));
			} catch (BindException e) {
				server = new ServerSocket();
				server.bind(new InetSocketAddress(address, 8888));
			}
		} catch (IOException e) {
			throw new IllegalStateException("push-server.example: no port", e);
		}
		Thread accept = new Thread(PushServer::accept, "push-server");
		accept.setDaemon(true);
		accept.start();
	}

	/** How many clients are connected now. */
	public static int clientCount() {
		return clients.size();
	}

	/**
	 * Sends a Notify to every connected client: TYPE 1 stored (shown as a notification), 2 passed through,
	 * 3 configuration; APP_ID the app it is for (its package); PAYLOAD the JSON the client reads (title,
	 * content, extra, and the feedback and notifyType it acknowledges).
	 */
	public static void notify(long msgId, int type, String appId, String payload) {
		sendInPieces(frame(msgId, type, appId, payload));
	}

	/** The bytes of the Notify frame that notify() sends. */
	public static byte[] frame(long msgId, int type, String appId, String payload) {
		NotifyMessage message = new NotifyMessage();
		message.setKind((byte) 0);
		message.setMsgId(msgId);
		message.setType((byte) type);
		message.setContent(appId);
		message.setSessionId(ascii(payload));
		try {
			return PacketCodec.getInstance().encode(message);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes BYTES (frames, or a part of one) to every connected client in pieces, cut at each offset of CUTS,
	 * with a pause after each piece, so that each reaches the client as a read of its own.
	 */
	public static void sendInPieces(byte[] bytes, int... cuts) {
		for (Socket client : new ArrayList<Socket>(clients)) {
			int from = 0;
			for (int cut : cuts) {
				write(client, bytes, from, cut);
				from = cut;
				try {
					Thread.sleep(300);
				} catch (InterruptedException ignored) {
				}
			}
			write(client, bytes, from, bytes.length);
		}
	}

	/** Closes every client's connection, as a server that goes away does. */
	public static void dropClients() {
		for (Socket client : new ArrayList<Socket>(clients)) {
			clients.remove(client);
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	static void accept() {
		while (true) {
			try {
				Socket client = server.accept();
				clients.add(client);
				Thread read = new Thread(() -> read(client), "push-client");
				read.setDaemon(true);
				read.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	static void read(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			while (true) {
				byte kind = in.readByte();
				int length = in.readInt();
				byte[] packet = new byte[5 + length];
				packet[0] = kind;
				packet[1] = (byte) (length >> 24);
				packet[2] = (byte) (length >> 16);
				packet[3] = (byte) (length >> 8);
				packet[4] = (byte) length;
				in.readFully(packet, 5, length);
				Message message = PacketCodec.getInstance().decode(packet);
				received.add(message);
				if (message.getKind() == 3) {
					Message heartbeat = new Message();
					heartbeat.setKind((byte) 3);
					heartbeat.setSessionId("0");
					send(client, heartbeat);
				}
			}
		} catch (Exception e) {
			clients.remove(client);
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	static void send(Socket client, Message message) {
		try {
			byte[] bytes = PacketCodec.getInstance().encode(message);
			write(client, bytes, 0, bytes.length);
		} catch (Exception e) {
			clients.remove(client);
		}
	}

	static void write(Socket client, byte[] bytes, int from, int to) {
		try {
			OutputStream out = client.getOutputStream();
			synchronized (client) {
				out.write(bytes, from, to - from);
				out.flush();
			}
		} catch (IOException e) {
			clients.remove(client);
		}
	}

	/** JSON text with its non-ASCII characters as \\u escapes: the codec writes strings in the default charset. */
	static String ascii(String json) {
		StringBuilder out = new StringBuilder();
		for (char c : json.toCharArray()) {
			out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return out.toString();
	}
}
