// Starts and stops the shop API stand-in (stubs/shop) around a test run. Surefire registers this JUnit
// listener (pom.xml); it runs ShopServer as its own process (a server inside the Robolectric sandbox resets
// connections), waits until 127.0.0.1:443 accepts connections, and stops it when the run ends or the JVM exits.
// The server's log goes to target/shop-stub.log.
package shopstub;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public class ShopStubListener extends RunListener {
    private static Process server;
    private static boolean hooked;

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    @Override
    public void testRunFinished(Result result) {
        stop();
    }

    public static synchronized void start() throws IOException, InterruptedException {
        if (server != null && server.isAlive()) {
            return;
        }
        File base = new File(System.getProperty("basedir", "."));
        File target = new File(base, "target");
        File log = new File(target, "shop-stub.log");
        if (listening()) {
            throw new IllegalStateException("Something already listens on 127.0.0.1:443 - a shop stand-in left over from an "
                    + "earlier run? Its log (target/shop-stub.log) names its pid. Stop it and run the tests again.");
        }
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"),
                ShopServer.class.getName(),
                new File(target, "shop.p12").getPath(),
                new File(base, "stubs/shop/seed.json").getPath(),
                "--parent-pipe");
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        server = builder.start();
        if (!hooked) {
            hooked = true;
            Runtime.getRuntime().addShutdownHook(new Thread(ShopStubListener::stop));
        }
        long deadline = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (!server.isAlive()) {
                throw new IllegalStateException("The shop stand-in exited with code " + server.exitValue() + "; see " + log);
            }
            if (System.currentTimeMillis() > deadline) {
                stop();
                throw new IllegalStateException("The shop stand-in did not listen on 127.0.0.1:443 within 30 s; see " + log);
            }
            Thread.sleep(100);
        }
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.destroy();
        try {
            if (!server.waitFor(5, TimeUnit.SECONDS)) {
                server.destroyForcibly();
            }
        } catch (InterruptedException e) {
            server.destroyForcibly();
            Thread.currentThread().interrupt();
        }
        server = null;
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
