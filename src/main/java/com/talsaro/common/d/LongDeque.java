/*
 * Holds primitive longs in a power-of-two ring array, where head is the first element, tail is the
 * free slot after the last, and mask wraps both indices. An add at either end writes and then
 * moves an index; if that makes head equal tail the array is full and grow doubles it, so between
 * calls head == tail means empty. Removes, drops and peeks only read or move indices and never
 * clear slots.
 */
package com.talsaro.common.d;

/**
 * 轻量级、无同步的双向队列，底层使用数组(环)实现.
 * 
 * <p>
 * 由于该类不是线程安全的，当多线程并发访问时，需要使用外部同步。
 * 
 */
public final class LongDeque {
	private int head;
	private int tail;
	private int mask; // = (elements.length - 1)
	private long[] elements; // 环形数组

	/**
	 * Unrolls the full ring so the first element lands at index 0: with length 8 and head 5, slots
	 * 5..7 go to 0..2 and slots 0..4 to 3..7, then head is 0, tail is 8 and mask becomes 15.
	 */
	private void grow() {
		final int len = elements.length;
		final int splitIdx = len - head;
		// a*2 < 0 -> error
		// 2**30, 2**31
		final int newLen = len << 1;
		if (newLen < 0) {
			throw new RuntimeException("Max array capacity exceeded");
		}
		long[] tmp = new long[newLen];
		System.arraycopy(elements, head, tmp, 0, splitIdx);
		System.arraycopy(elements, 0, tmp, splitIdx, head);
		elements = tmp;
		head = 0;
		tail = len;
		mask = newLen - 1;
	}

	public LongDeque() {
		this(8);
	}

	public LongDeque(int capacity) {
		if (capacity <= 0) {
			throw new IllegalArgumentException("capacity must be positive");
		}
		// 向上取整为2的幂
		if (Integer.bitCount(capacity) != 1)
			capacity = Integer.highestOneBit(capacity) << 1;
		// The power-of-two size lets & mask stand in for modulo; a request of 10 has two set bits,
		// so it becomes highestOneBit(10) = 8 shifted to 16, while 8 is kept as is.
		mask = capacity - 1;
		elements = new long[capacity];
	}

	/**
	 * 将指定元素插入此双端队列的开头
	 */
	public void addFirst(long e) {
		// Stepping back first wraps 0 to the last slot, e.g. (0 - 1) & 7 = 7; the value is written
		// before the full check because grow copies that slot too.
		head = (head - 1) & mask;
		elements[head] = e;
		if (head == tail) {
			grow();
		}
	}

	/**
	 * 将指定元素插入此双端队列的末尾
	 */
	public void addLast(long e) {
		// tail always names a free slot, so writing before advancing is safe; reaching head
		// afterwards means every slot is taken.
		elements[tail] = e;
		tail = (tail + 1) & mask;
		if (tail == head) {
			grow();
		}
	}

	/**
	 * 移除此双端队列开头的元素
	 */
	public long removeFirst() {
		if (head == tail)
			throw new ArrayIndexOutOfBoundsException();
		long e = elements[head];
		head = (head + 1) & mask;
		return e;
	}

	/**
	 * 移除此双端队列末尾的元素
	 */
	public long removeLast() {
		if (head == tail)
			throw new ArrayIndexOutOfBoundsException();
		// Stepping back from tail wraps the same way, so tail 0 with mask 7 reads slot 7.
		int idx = (tail - 1) & mask;
		long e = elements[idx];
		tail = idx;
		return e;
	}

	/**
	 * 清空队列
	 */
	public void clear() {
		// Only the indices move; old values stay in the array until later adds overwrite them.
		tail = head;
	}

	/**
	 * 删除此双端队列的前i个元素
	 */
	public void dropFirst(int i) {
		// A count of zero or less leaves the deque unchanged, and a count above size() throws
		// before any index moves.
		if (i > 0) {
			if (i > size())
				throw new ArrayIndexOutOfBoundsException();
			head = (head + i) & mask;
		}
	}

	/**
	 * 删除此双端队列的后i个元素
	 */
	public void dropLast(int i) {
		if (i > 0) {
			if (i > size())
				throw new ArrayIndexOutOfBoundsException();
			tail = (tail - i) & mask;
		}
	}

	/**
	 * 获取，但不移除此双端队列的第一个元素；如果此双端队列为空，则抛出 ArrayIndexOutOfBoundsException。
	 */
	public long peekFirst() {
		if (head == tail)
			throw new ArrayIndexOutOfBoundsException();
		return elements[head];
	}

	/**
	 * 获取，但不移除此双端队列的最后一个元素；如果此双端队列为空，则抛出 ArrayIndexOutOfBoundsException。
	 */
	public long peekLast() {
		if (head == tail)
			throw new ArrayIndexOutOfBoundsException();
		return elements[(tail - 1) & mask];
	}

	/**
	 * 【非标准】获取指定位置的元素（头部为0索引）
	 */
	public long get(int i) {
		if (i < 0 || i >= size())
			throw new ArrayIndexOutOfBoundsException();
		return elements[(head + i) & mask];
	}

	/**
	 * 返回此双端队列中的元素个数。
	 */
	public int size() {
		// Masking the difference handles wrap-around: head 6 and tail 2 in an 8-slot array give (2
		// - 6) & 7 = 4.
		return (tail - head) & mask;
	}

	public boolean isEmpty() {
		return head == tail;
	}

}
