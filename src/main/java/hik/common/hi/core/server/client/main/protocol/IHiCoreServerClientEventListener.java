package hik.common.hi.core.server.client.main.protocol;

/**
 * An event listener of the core server client: a logout or a heartbeat listener.
 */
public interface IHiCoreServerClientEventListener {
}
