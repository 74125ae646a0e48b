/*
 * Two AES-128 modes, ECB and CBC, each with PKCS padding; the codes are set explicitly, so
 * reordering the constants keeps them.
 */
package hik.common.hi.encryption;

/**
 * AES 算法模式，getValue() 为传给本地库的取值
 */
public enum AES_MODE {
    AES128_ECB_PKCSPADING(0),
    AES128_CBC_PKCSPADING(1);

    private final int value;

    AES_MODE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
