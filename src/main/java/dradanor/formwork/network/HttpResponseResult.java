package dradanor.formwork.network;

/**
 * The server's reply wrapper: {code, msg, data}. Code 0 means success.
 */
public class HttpResponseResult<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
