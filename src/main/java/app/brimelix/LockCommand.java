/*
 * Gives the lock positions and failure outcomes the byte codes that LockController writes into
 * LockStatus.state.
 */
package app.brimelix;

public enum LockCommand {
    Lock("升起", (byte) 0),
    Unlock("降下", (byte) 1),
    UnlockFailed("降下失败", (byte) 2),
    LockFailed("升起失败", (byte) 3),
    Unknown("未知", (byte) 0x88);

    private String name;
    private byte code;

    LockCommand(String name, byte code) {
        this.name = name;
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
