// Stand-in for the Android support library's CircularIntArray (android.support.v4.util): a working int deque on a growing circular buffer.
package android.support.v4.util;

public final class CircularIntArray {
    private int[] elements;
    private int head;
    private int tail;
    private int capacityBitmask;

    public CircularIntArray() {
        this(8);
    }

    public CircularIntArray(int minCapacity) {
        int capacity = 1;
        while (capacity < minCapacity) {
            capacity <<= 1;
        }
        elements = new int[capacity];
        capacityBitmask = capacity - 1;
    }

    public void addLast(int e) {
        elements[tail] = e;
        tail = (tail + 1) & capacityBitmask;
        if (tail == head) {
            doubleCapacity();
        }
    }

    public int getFirst() {
        if (head == tail) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return elements[head];
    }

    public int get(int n) {
        if (n < 0 || n >= size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return elements[(head + n) & capacityBitmask];
    }

    public int size() {
        return (tail - head) & capacityBitmask;
    }

    private void doubleCapacity() {
        int n = elements.length;
        int r = n - head;
        int[] a = new int[n << 1];
        System.arraycopy(elements, head, a, 0, r);
        System.arraycopy(elements, 0, a, r, head);
        elements = a;
        head = 0;
        tail = n;
        capacityBitmask = a.length - 1;
    }
}
