package com.talsaro.riding.bracelet;

/**
 * 把手环分片通知过来的数据拼回完整的数据包。
 * 包以最高位为 1 的命令字节开头，第二个字节 L 是编码后数据长度加 1，整包长 L + 2（含校验字节）。
 */
public class PacketBuffer {

	private final byte[] buffer;
	private int length = 0;

	public PacketBuffer(int capacity) {
		buffer = new byte[capacity];
	}

	public synchronized void push(byte[] data) {
		if (data == null) {
			return;
		}
		int count = Math.min(data.length, buffer.length - length);
		System.arraycopy(data, 0, buffer, length, count);
		length += count;
	}

	/**
	 * @return 下一个完整的数据包，不够一包时返回 null
	 */
	public synchronized byte[] pop() {
		// 丢掉包头之前的残余字节
		int start = 0;
		while (start < length && (buffer[start] & 0x80) == 0) {
			start++;
		}
		consume(start);
		if (length < 2) {
			return null;
		}
		int packetLength = (buffer[1] & 0xFF) + 2;
		if (length < packetLength) {
			return null;
		}
		byte[] packet = new byte[packetLength];
		System.arraycopy(buffer, 0, packet, 0, packetLength);
		consume(packetLength);
		return packet;
	}

	private void consume(int count) {
		if (count <= 0) {
			return;
		}
		System.arraycopy(buffer, count, buffer, 0, length - count);
		length -= count;
	}
}
