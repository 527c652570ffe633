// A stand-in for the Security Center (SC2) REST service, which cannot be had here: it is not the
// Security Center. It lets the filters of sc2-client-java run for real on 127.0.0.1, answering the
// two resources they call, in the XML that JAXB makes of CSC22110Payload:
//   GET /sc2/rest/userinfo/{ticketId}             the user of a known ticket, or NG
//   GET /sc2/rest/systemacl/{ticketId}/{systemDn}  that user's ACL for the system, or NG
// Its users are the files in users/, read at each request, so editing one withdraws a ticket.
//
// Start, from the project's root: java stubs/security-center/SecurityCenter.java [port] [users folder]
// (port 8089 and stubs/security-center/users unless given)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class SecurityCenter {

	private static Path users;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		users = Paths.get(args.length > 1 ? args[1] : "stubs/security-center/users");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sc2/rest/", SecurityCenter::answer);
		server.start();
		System.out.println("Security Center stand-in on http://127.0.0.1:" + port + "/sc2/rest, users in " + users);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String body;
		try {
			// "", sc2, rest, resource, ticketId[, systemDn]
			String[] parts = exchange.getRequestURI().getPath().split("/", 6);
			String ticket = parts[4];
			Element user = findUser(ticket);
			if (user == null) {
				body = ng("Ticket " + ticket + " is not valid.");
			} else if ("userinfo".equals(parts[3])) {
				body = ok("<userInfo>" + fields((Element) user.getElementsByTagName("userInfo").item(0)) + "</userInfo>");
			} else if ("systemacl".equals(parts[3])) {
				// the filter sends the DN with a '.' after it
				String systemDn = parts[5].endsWith(".") ? parts[5].substring(0, parts[5].length() - 1) : parts[5];
				Element system = findSystem(user, systemDn);
				body = system == null ? ng("Ticket " + ticket + " has no access to system " + systemDn + ".") : ok(systemAcl(system));
			} else {
				body = ng("Unknown resource " + parts[3] + ".");
			}
		} catch (Exception e) {
			body = ng(String.valueOf(e));
		}
		System.out.println(exchange.getRequestURI() + " -> " + body);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The user file whose userInfo holds the ticket, or null. */
	private static Element findUser(String ticket) throws Exception {
		try (DirectoryStream<Path> files = Files.newDirectoryStream(users, "*.xml")) {
			for (Path file : files) {
				Element user = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
				Element userInfo = (Element) user.getElementsByTagName("userInfo").item(0);
				if (userInfo != null && ticket.equals(userInfo.getAttribute("ticketId"))) {
					return user;
				}
			}
		}
		return null;
	}

	private static Element findSystem(Element user, String systemDn) {
		NodeList systems = user.getElementsByTagName("systemInfo");
		for (int i = 0; i < systems.getLength(); i++) {
			Element system = (Element) systems.item(i);
			if (systemDn.equals(system.getAttribute("systemDn"))) {
				return system;
			}
		}
		return null;
	}

	/** A systemInfo of the user file as CSC22110AccessControlList: roles, screens and buttons. */
	private static String systemAcl(Element system) {
		StringBuilder roles = new StringBuilder();
		StringBuilder screens = new StringBuilder("<mapScreenAcl>");
		StringBuilder buttons = new StringBuilder("<mapButtonAcl>");
		NodeList roleList = system.getElementsByTagName("role");
		for (int i = 0; i < roleList.getLength(); i++) {
			roles.append(element("roleList", roleList.item(i).getTextContent()));
		}
		NodeList functions = system.getElementsByTagName("functionInfo");
		for (int f = 0; f < functions.getLength(); f++) {
			Element function = (Element) functions.item(f);
			NodeList screenList = function.getElementsByTagName("screenInfo");
			for (int s = 0; s < screenList.getLength(); s++) {
				Element screen = (Element) screenList.item(s);
				screens.append("<entry><key>").append(fields(function)).append(fields(screen)).append("</key>")
						.append(element("value", screen.getAttribute("screenResource"))).append("</entry>");
				NodeList buttonList = screen.getElementsByTagName("buttonInfo");
				for (int b = 0; b < buttonList.getLength(); b++) {
					Element button = (Element) buttonList.item(b);
					buttons.append("<entry><key>").append(element("functionId", function.getAttribute("functionId")))
							.append(element("screenId", screen.getAttribute("screenId"))).append(fields(button))
							.append("</key>").append(element("value", button.getAttribute("accessRight"))).append("</entry>");
				}
			}
		}
		return "<systemAcl>" + element("systemDn", system.getAttribute("systemDn")) + roles + screens + "</mapScreenAcl>"
				+ buttons + "</mapButtonAcl></systemAcl>";
	}

	/** The attributes of an element of the user file as elements of the same names. */
	private static String fields(Element from) {
		StringBuilder xml = new StringBuilder();
		NamedNodeMap attributes = from.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			xml.append(element(attribute.getName(), attribute.getValue()));
		}
		return xml.toString();
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static String ok(String content) {
		return "<csc22110Payload><status>OK</status>" + content + "</csc22110Payload>";
	}

	private static String ng(String message) {
		return "<csc22110Payload><status>NG</status>" + element("errorMessages", message) + "</csc22110Payload>";
	}
}
