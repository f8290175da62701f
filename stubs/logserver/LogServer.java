// Stand-in for the game's log server: answers log.php with a dialog ad and a house ad, and serves the house ad's placeholder image.
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class LogServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Log server on http://localhost:" + server.getAddress().getPort() + "/app/");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/app/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/app/";
				byte[] body;
				if (path.equals("/app/log.php")) {
					body = ("Try our other games!\n" + base + "\n" + base + "house.png\n" + base + "house.html\n").getBytes("UTF-8");
				} else if (path.equals("/app/house.png")) {
					body = image();
				} else {
					body = "Our other games".getBytes("UTF-8");
				}
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	private static byte[] image() throws IOException {
		BufferedImage img = new BufferedImage(384, 684, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x2080c0));
		g.fillRect(0, 0, 384, 684);
		g.setColor(Color.WHITE);
		g.drawString("Ad", 180, 342);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
