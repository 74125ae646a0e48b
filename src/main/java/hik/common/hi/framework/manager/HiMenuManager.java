package hik.common.hi.framework.manager;

import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Menus declared by the app's modules; this app's modules declare none, so a load gives an empty
 * list.
 */
public class HiMenuManager {

    private static final HiMenuManager INSTANCE = new HiMenuManager();

    private List<HiMenu> mMenus = null;

    public static HiMenuManager getInstance() {
        return INSTANCE;
    }

    public void loadMenus() {
        mMenus = new ArrayList<>();
    }

    /**
     * Null until loadMenus has run.
     */
    public List<HiMenu> getMenuArray() {
        return mMenus;
    }
}
