package dradanor.formwork.network;

import java.io.IOException;

/**
 * A failed reply (or no network) with the server's message and code. An IOException, so the OkHttp
 * interceptor may throw it too.
 */
public class HttpResponseException extends IOException {
    private final int status;

    public HttpResponseException(String msg, int status) {
        super(msg);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
