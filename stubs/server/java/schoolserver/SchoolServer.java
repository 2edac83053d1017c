// Stand-in for the school's servers (the SOAP *.asmx services, the REST calls of NewApi, the store
// page, downloads): a small HTTP proxy in the test JVM. start() points the JVM's proxy properties at
// it, so every URL of the app reaches it; https arrives as CONNECT and is served with a certificate
// that this JVM trusts. Each method is one SQL statement of methods.sql, run on an in-memory H2
// database loaded from school.sql; other GETs serve files/<host>/<path> or files/<path>.
package schoolserver;

import com.google.gson.GsonBuilder;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.sql.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public final class SchoolServer {

    static final String DB = "jdbc:h2:mem:school;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** The host names the app (and Picasso, ForceUpdateAsync) reach over https. */
    static final String[] TLS_HOSTS = {"webservice.schoolportal.example", "mwebservice.school-erp.example",
            "mwebservice.example", "play.google.com", "img.youtube.com"};
    static final Pattern HEADER = Pattern.compile("-- (\\S+) ([SR])");

    private static SchoolServer instance;

    /** One statement of methods.sql: kind S (scalar) or R (rows), the SQL with ? and its parameter names. */
    static final class Method {
        String kind;
        StringBuilder text = new StringBuilder();
        String sql;
        List<String> params = new ArrayList<>();
        Map<String, String> blank;
    }

    static final class Request {
        String method, target;
        Map<String, String> headers = new HashMap<>();
        byte[] body;
    }

    record Reply(int status, String type, byte[] body) {
        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final ServerSocket serverSocket;
    private final SSLSocketFactory tls;
    private final Map<String, Method> methods = new HashMap<>();
    /** Connections being served now: the start and the tests wait for none. */
    public final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

    /** A connection to the school database (through H2's driver directly: Robolectric loads it in its own class loader). */
    static Connection connect() throws SQLException {
        return new org.h2.Driver().connect(DB, new Properties());
    }

    /** Starts the server once (per class loader: one Robolectric sandbox) and points this JVM's proxy and trust settings at it. */
    public static synchronized SchoolServer start() {
        if (instance == null) {
            try {
                instance = new SchoolServer();
            } catch (Exception e) {
                throw new IllegalStateException("the school server did not start", e);
            }
        }
        return instance;
    }

    private SchoolServer() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.execute("RUNSCRIPT FROM 'classpath:/schoolserver/school.sql'");
        }
        loadMethods();
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("school server stand-in");
        for (String host : TLS_HOSTS) {
            certificate.addSubjectAlternativeName(host);
        }
        HeldCertificate held = certificate.build();
        tls = new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory();
        trust(held.certificate());
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(serverSocket.getLocalPort());
        // Unlike the real hosts, which the app reaches directly by name, every http and https URL
        // here goes to this one local socket through the JVM proxy properties.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("http.nonProxyHosts", "");
        Thread accept = new Thread(this::acceptLoop, "school-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Runs one statement on the school database (e.g. marking an account paid); answers its update count. */
    public int sql(String statement) {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            return s.execute(statement) ? 0 : s.getUpdateCount();
        } catch (SQLException e) {
            throw new IllegalStateException(statement, e);
        }
    }

    /** The rows of a query, every value as text (NULL → null), columns in order. */
    public List<Map<String, String>> query(String select) {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            return rows(s.executeQuery(select), null);
        } catch (SQLException e) {
            throw new IllegalStateException(select, e);
        }
    }

    /** A PKCS12 trust store holding only the server's certificate, for this JVM (JDK and OkHttp alike). */
    static void trust(X509Certificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("school-server", certificate);
        File file = File.createTempFile("school-server", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext context = new HandshakeCertificates.Builder().addTrustedCertificate(certificate).build().sslContext();
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** methods.sql: "-- Name S|R" starts a method, "-- blank: Field=Value; ..." gives its empty answer. */
    void loadMethods() throws IOException {
        Method method = null;
        for (String line : new String(resource("methods.sql").readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
            Matcher header = HEADER.matcher(line.trim());
            if (header.matches()) {
                method = new Method();
                method.kind = header.group(2);
                methods.put(header.group(1), method);
            } else if (line.startsWith("-- blank:") && method != null) {
                method.blank = new LinkedHashMap<>();
                for (String pair : line.substring("-- blank:".length()).split(";")) {
                    int eq = pair.indexOf('=');
                    method.blank.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            } else if (!line.trim().startsWith("--") && method != null) {
                method.text.append(line).append('\n');
            }
        }
        for (Method m : methods.values()) {
            m.sql = placeholders(m.text.toString().trim().replaceAll(";$", ""), m.params);
        }
    }

    /** Replaces each :Name outside quotes by ?, collecting the names in order. */
    static String placeholders(String sql, List<String> names) {
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            }
            if (!quoted && c == ':' && i + 1 < sql.length() && Character.isLetter(sql.charAt(i + 1))) {
                int end = i + 1;
                while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) {
                    end++;
                }
                names.add(sql.substring(i + 1, end));
                out.append('?');
                i = end - 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static InputStream resource(String name) {
        return SchoolServer.class.getResourceAsStream("/schoolserver/" + name);
    }

    /** Runs a method with its named parameters (missing ones are NULL); no row → its blank row, if it has one. */
    List<Map<String, String>> run(String name, Method method, Map<String, String> params) throws SQLException {
        try (Connection c = connect(); PreparedStatement s = c.prepareStatement(method.sql)) {
            for (int i = 0; i < method.params.size(); i++) {
                String param = method.params.get(i);
                if (!params.containsKey(param)) {
                    System.err.println("[school server] " + name + ": no parameter " + param + " in the request");
                }
                s.setString(i + 1, params.get(param));
            }
            return s.execute() ? rows(s.getResultSet(), method.blank) : new ArrayList<>();
        }
    }

    /** Every row as column label → text; with a blank row given, no row gives that one row instead. */
    static List<Map<String, String>> rows(ResultSet rs, Map<String, String> blank) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        List<Map<String, String>> rows = new ArrayList<>();
        boolean blankRow = false;
        while (rs.next() || (blankRow = rows.isEmpty() && blank != null)) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                String label = meta.getColumnLabel(i);
                row.put(label, blankRow ? blank.getOrDefault(label, "") : rs.getString(i));
            }
            rows.add(row);
        }
        return rows;
    }

    void acceptLoop() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "school-server-connection");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One request per connection; CONNECT host:443 is answered and then served inside TLS. */
    void serve(Socket socket) {
        busy.incrementAndGet();
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Request request = read(in);
            if (request == null) {
                return;
            }
            String url = request.target;
            // A usual proxy relays the CONNECT tunnel's bytes to the named host. Here the TLS ends
            // locally, with the certificate made at start, and the request inside is answered by
            // this server. An https host missing from TLS_HOSTS therefore fails the client's
            // hostname check.
            if (request.method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = request.target.endsWith(":443") ? request.target.substring(0, request.target.length() - 4) : request.target;
                SSLSocket secure = (SSLSocket) tls.createSocket(s, host, 443, true);
                secure.setUseClientMode(false);
                in = new BufferedInputStream(secure.getInputStream());
                out = secure.getOutputStream();
                request = read(in);
                if (request == null) {
                    return;
                }
                url = "https://" + host + request.target;
            }
            Reply reply;
            try {
                reply = handle(URI.create(url), request);
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain; charset=utf-8", "school server stand-in: " + e);
            }
            System.out.println("[school server] " + request.method + " " + url + " -> " + reply.status());
            // Only 200, 404 and 500 are ever produced. Each reply also closes the connection, so
            // unlike a usual HTTP/1.1 server no connection carries a second request.
            String head = "HTTP/1.1 " + reply.status() + (reply.status() == 200 ? " OK" : reply.status() == 404 ? " Not Found" : " Internal Server Error")
                    + "\r\nContent-Type: " + reply.type() + "\r\nContent-Length: " + reply.body().length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            busy.decrementAndGet();
        }
    }

    static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        Request r = new Request();
        r.method = line.substring(0, line.indexOf(' '));
        r.target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')).replace(" ", "%20");
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        // The body is read only by Content-Length. Unlike a full HTTP server, a chunked request
        // has no such header here, so its body arrives empty (getOrDefault gives "0").
        r.body = in.readNBytes(Integer.parseInt(r.headers.getOrDefault("content-length", "0")));
        return r;
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return b == -1 && line.length() == 0 ? null : line.toString();
    }

    Reply handle(URI url, Request request) throws Exception {
        String path = url.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        // The SOAPAction header's value is ignored, as is the path's method name. The called
        // method is taken from the first element inside the SOAP body.
        if (request.headers.containsKey("soapaction")) {
            return soap(path, name, request.body);
        }
        Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (url.getRawQuery() != null) {
            for (String pair : url.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (path.startsWith("/api/") && methods.containsKey(name)) {
            List<Map<String, String>> rows = run(name, methods.get(name), query);
            Map<String, Object> json = new LinkedHashMap<>();
            for (Map<String, String> row : rows) {
                row.replaceAll((k, v) -> v == null ? "" : v);
            }
            json.put("Response", rows.isEmpty() ? null : rows);
            if (rows.isEmpty()) {
                json.put("Error", Map.of("Message", "No data found"));
            }
            return new Reply(200, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(json));
        }
        // Unlike the real store page, this is a minimal HTML page with only the softwareVersion
        // element. Its text comes from the StoreVersion method, and with no row it reads False,
        // which ForceUpdateAsync then treats as a different version.
        if (url.getHost().equals("play.google.com") && path.equals("/store/apps/details")) {
            return new Reply(200, "text/html; charset=utf-8", "<html><body><h1>School app</h1><div itemprop=\"softwareVersion\"> "
                    + scalar(run("StoreVersion", methods.get("StoreVersion"), query)) + " </div></body></html>");
        }
        InputStream file = resource("files/" + url.getHost() + path);
        file = file != null ? file : resource("files" + path);
        if (file == null) {
            return new Reply(404, "text/plain; charset=utf-8", "not found: " + url);
        }
        try (InputStream f = file) {
            String type = URLConnection.guessContentTypeFromName(name);
            return new Reply(200, type == null ? "application/octet-stream" : type, f.readAllBytes());
        }
    }

    /** The first column of the first row; no row answers "False". */
    static String scalar(List<Map<String, String>> rows) {
        String value = rows.isEmpty() ? "False" : rows.get(0).values().iterator().next();
        return value == null ? "" : value;
    }

    /** A SOAP 1.1 call: "<asmx file>/<METHOD>" is looked up first, then "<METHOD>". */
    Reply soap(String path, String file, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element soapBody = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(body))
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element call = firstElement(soapBody.getFirstChild());
        String name = call.getLocalName();
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
            params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
        }
        Method method = methods.containsKey(file + "/" + name) ? methods.get(file + "/" + name) : methods.get(name);
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>";
        if (method == null) {
            System.err.println("[school server] no method " + file + "/" + name + " in methods.sql");
            return new Reply(500, "text/xml; charset=utf-8", envelope + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape("No method " + name + " at " + path) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
        }
        List<Map<String, String>> rows = run(name, method, params);
        StringBuilder xml = new StringBuilder(envelope).append('<').append(name).append("Response xmlns=\"http://tempuri.org/\"><")
                .append(name).append("Result>");
        if (method.kind.equals("S")) {
            xml.append(escape(scalar(rows)));
        } else {
            for (Map<String, String> row : rows) {
                xml.append("<Table>");
                for (Map.Entry<String, String> field : row.entrySet()) {
                    String value = field.getValue();
                    xml.append('<').append(field.getKey()).append(value == null || value.isEmpty() ? " />"
                            : ">" + escape(value) + "</" + field.getKey() + ">");
                }
                xml.append("</Table>");
            }
        }
        xml.append("</").append(name).append("Result></").append(name).append("Response></soap:Body></soap:Envelope>");
        return new Reply(200, "text/xml; charset=utf-8", xml.toString());
    }

    static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
