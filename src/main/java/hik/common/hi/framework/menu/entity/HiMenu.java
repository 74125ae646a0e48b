package hik.common.hi.framework.menu.entity;

/**
 * A menu entry, known by its key.
 */
public class HiMenu {

    private String mKey;

    public String getKey() {
        return mKey;
    }
}
