/*
 * Contract turning an OkHttp request into its response, possibly throwing IOException.
 */
package app.image;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface HttpInterceptor {
    Response intercept(Request request) throws IOException;
}
