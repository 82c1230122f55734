package util;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import play.Application;
import play.inject.Injector;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import scala.compat.java8.FutureConverters;

import static org.junit.Assert.assertEquals;

/**
 * The tests' n-data-integrations service: a server on loopback, on the port of n-data-integrations-service-url,
 * that answers every request with the status and body last given to call() and keeps the last request. It is
 * started with the Play application whose injector hands out the services.
 */
public class RecordingServer {
    /**
     * Static state is shared by every test class in the JVM, so calls must not overlap.
     */
    private static HttpServer server;
    private static Application application;
    private static int status;
    private static String answer;
    private static String request;

    public static Injector start() throws IOException {
        // URI.getPort gives -1 when the URL names no port, and binding then fails.
        int port = URI.create(Configurations.getString("n-data-integrations-service-url")).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Raw path and query keep the percent-encoding, so tests compare the encoded form. The
            // body is reparsed so it compares as compact JSON.
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                    + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery())
                    + (body.isEmpty() ? "" : " " + Json.parse(body));
            // Set by call(); a request that arrives before any call() finds answer null.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Length in bytes, not chars: "é" counts as two.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        application = new GuiceApplicationBuilder().build();
        return application.injector();
    }

    public static void stop() throws Exception {
        // Waits for the Play application to stop before the server goes down.
        FutureConverters.toJava(application.asScala().stop()).toCompletableFuture().get();
        server.stop(0);
    }

    /**
     * Answers the call with this status and body, checks that the request was "method uri compact-json-body",
     * and returns what the call gives.
     */
    public static <T> T call(int status, String answer, Supplier<CompletionStage<T>> call, String expectedRequest) {
        RecordingServer.status = status;
        RecordingServer.answer = answer;
        // A failed call throws CompletionException here, before the request is checked.
        T result = call.get().toCompletableFuture().join();
        // request is never cleared, so a call that sends nothing is compared against the previous
        // request.
        assertEquals(expectedRequest, request);
        return result;
    }
}
