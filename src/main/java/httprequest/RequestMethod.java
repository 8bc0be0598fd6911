package httprequest;

import com.android.volley.Request;

/** HTTP methods with their Volley codes. */
public enum RequestMethod {
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    PUT(Request.Method.PUT),
    DELETE(Request.Method.DELETE),
    HEAD(Request.Method.HEAD),
    PATCH(Request.Method.PATCH);

    public final int volleyMethod;

    RequestMethod(int volleyMethod) {
        this.volleyMethod = volleyMethod;
    }

    /** The method of that name, any case; an unknown name is GET. */
    public static RequestMethod fromName(String name) {
        for (RequestMethod m : values()) {
            if (m.name().equalsIgnoreCase(name)) {
                return m;
            }
        }
        return GET;
    }
}
