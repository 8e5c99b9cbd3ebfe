/*
 * Runs as a started service that holds one Socket.IO connection, restricted to the websocket
 * transport, and turns two server events into EventBus posts. A deal event carrying a goods_id
 * becomes a CountEvent, and an entrust event becomes an IndexEvent, each with that id. The
 * constructor builds, subscribes and connects the socket, and onDestroy disconnects and
 * unsubscribes it. Binding is not supported, and onStartCommand asks the system to recreate the
 * service if it is killed.
 */
package com.lorbelix.app.module.trading;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.event.IndexEvent;
import com.lorbelix.app.network.ApiClient;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import okhttp3.Call;
import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TradingService extends Service {

  private Socket socket;

  public TradingService() {
    try {
      // The app's shared HTTP client serves as both the OkHttp call factory and the websocket
      // factory for every socket created afterwards.
      IO.setDefaultOkHttpCallFactory((Call.Factory) ApiClient.getHttpClient());
      IO.setDefaultOkHttpWebSocketFactory((WebSocket.Factory) ApiClient.getHttpClient());
      IO.Options options = new IO.Options();
      options.transports = new String[]{"websocket"};
      // The URL comes from the lorbelix.socket system property, falling back to the built-in
      // default.
      socket = IO.socket(System.getProperty("lorbelix.socket", "http://www.goods-socket.example:6001"), options);
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    // Field initializers run before this constructor body, so both listener fields are already
    // assigned when they are registered here.
    socket.on("dealgoods:App\\Events\\DealGoodsEvent", dealGoodsListener);
    socket.on("entrustgoods:App\\Events\\EntrustGoodsEvent", entrustGoodsListener);
    socket.connect();
  }

  /**
   * Posts one CountEvent for each JSONObject argument that has a goods_id getInt can read; any
   * other argument, or a goods_id that isn't a number, is skipped silently. This runs on the
   * socket's own thread, and subscribers choose their delivery thread.
   */
  Emitter.Listener dealGoodsListener = args -> {
    if (args == null) return;
    for (Object arg : args) {
      if (arg instanceof JSONObject) {
        JSONObject object = (JSONObject) arg;
        if (object.has("goods_id")) {
          try {
            int id = object.getInt("goods_id");
            EventBus.getDefault().post(new CountEvent(id));
          } catch (JSONException e) {
          }
        }
      }
    }
  };

  /**
   * Same filtering as the deal listener, but posts an IndexEvent for each matching argument.
   */
  Emitter.Listener entrustGoodsListener = args -> {
    if (args == null) return;
    for (Object arg : args) {
      if (arg instanceof JSONObject) {
        JSONObject object = (JSONObject) arg;
        if (object.has("goods_id")) {
          try {
            int id = object.getInt("goods_id");
            EventBus.getDefault().post(new IndexEvent(id));
          } catch (JSONException e) {
          }
        }
      }
    }
  };

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (socket != null) {
      // Disconnecting before removing the listeners stops further deliveries while the service is
      // being torn down.
      socket.disconnect();
      socket.off("dealgoods:App\\Events\\DealGoodsEvent", dealGoodsListener);
      socket.off("entrustgoods:App\\Events\\EntrustGoodsEvent", entrustGoodsListener);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }
}
