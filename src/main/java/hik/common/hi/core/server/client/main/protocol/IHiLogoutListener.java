/*
 * Listener called before a logout starts and again once it has finished.
 */
package hik.common.hi.core.server.client.main.protocol;

public interface IHiLogoutListener extends IHiCoreServerClientEventListener {

    void beforeLogout();

    void logoutFinished();
}
