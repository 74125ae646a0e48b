/*
 * Builds and parses lock protocol frames: toBytes lays out head, data length, command, data and an
 * XOR check byte, and parse reverses this, returning null for any frame that fails the checks.
 */
package app.brimelix.protocol;

/**
 * 地锁协议帧：head(1) + length(1, 数据长度) + command(1) + data(length) + check(1, 之前各字节异或)
 */
public class Frame {

    private byte head;
    private byte command;
    private byte[] data;

    public Frame(byte head, byte command, byte[] data) {
        this.head = head;
        this.command = command;
        // A null data array becomes an empty one, so toBytes still yields a 4-byte frame.
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[data.length + 4];
        bytes[0] = head;
        bytes[1] = (byte) data.length;
        bytes[2] = command;
        System.arraycopy(data, 0, bytes, 3, data.length);
        // The check byte covers every byte before it. For example, head 0x10, command 0x20 and
        // data {0x01} give 10 01 20 01 and a check of 0x30.
        bytes[bytes.length - 1] = check(bytes, bytes.length - 1);
        return bytes;
    }

    // 格式错误时返回null
    public static Frame parse(byte[] bytes) {
        if (bytes == null || bytes.length < 4 || bytes.length != (bytes[1] & 0xFF) + 4
                || bytes[bytes.length - 1] != check(bytes, bytes.length - 1)) {
            return null;
        }
        // The & 0xFF reads the length byte as unsigned, so 0x80 means 128, not -128.
        byte[] data = new byte[bytes[1] & 0xFF];
        System.arraycopy(bytes, 3, data, 0, data.length);
        return new Frame(bytes[0], bytes[2], data);
    }

    private static byte check(byte[] bytes, int length) {
        byte check = 0;
        for (int i = 0; i < length; i++) {
            check ^= bytes[i];
        }
        return check;
    }

    public byte getHead() {
        return head;
    }

    public byte getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }
}
