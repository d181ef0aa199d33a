package com.tortemex.ipush.protocol;

import com.tortemex.ipush.protocol.buffer.AppendBuffer;
import com.tortemex.ipush.protocol.buffer.ArrayByteBuffer;

public class ProtocolFactory {
	/**
	 * This public method create a Protocol Handler
	 * @return a Protocol instance
	 */
	public Protocol createProtocol() {
		// Every call builds fresh input and output buffers, so no two protocols share state.
		ArrayByteBuffer inTransport = new ArrayByteBuffer(1, 1.0);
		AppendBuffer outTransport = new AppendBuffer(1, 1.0);
		return new BinaryProtocol(inTransport, outTransport);
	}
}
