package hik.common.hi.core.server.client.main.protocol;

public interface IHiHeartbeatListener extends IHiCoreServerClientEventListener {

    /**
     * Keep-alive has failed; the client stops it.
     */
    void heartbeatFailed();
}
