package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.ServerSocket;
import java.util.Collections;

/**
 * Stands in for the backend's socket.io push server that TradingService listens to (Engine.IO 3,
 * netty-socketio): sends the deal and entrust events with the goods_id when a trade happens.
 */
public class SocketPush {
    static final String DEAL = "dealgoods:App\\Events\\DealGoodsEvent", ENTRUST = "entrustgoods:App\\Events\\EntrustGoodsEvent";
    final SocketIOServer io;
    final int port;

    SocketPush(int port) throws Exception {
        if (port == 0) try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(c);
        io.start();
        this.port = port;
    }

    /** A deal on a goods (its quotes changed). */
    public void deal(int goodsId) { send(DEAL, goodsId); }

    /** An order was placed or cancelled on a goods. */
    public void entrust(int goodsId) { send(ENTRUST, goodsId); }

    void send(String event, int goodsId) {
        BackendServer.log("socket " + event + " goods_id=" + goodsId);
        io.getBroadcastOperations().sendEvent(event, Collections.singletonMap("goods_id", goodsId));
    }

    void stop() { io.stop(); }
}
