package client;

import com.android.volley.Request;

/** A request still being put together; build() gives the Volley request to send. */
public interface ClientRequest {
    Request<?> build();
}
