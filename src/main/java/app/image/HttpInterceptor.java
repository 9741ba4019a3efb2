package app.image;

import http.HttpRequest;
import http.HttpResponse;

import java.io.IOException;

/**
 * Turns an HTTP request into a response and may throw IOException.
 */
public interface HttpInterceptor {
    HttpResponse intercept(HttpRequest request) throws IOException;
}
