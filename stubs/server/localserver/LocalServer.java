/*
 * Working replacement for the outside servers that the app talks to, for the tests and the start
 * command; it listens on 127.0.0.1 only.
 * - The service manager (the svcmgr client's setting points at /svcmgr): service info is the JSON
 *   file that the server is given (none: 404), and each member registration hands out the next
 *   sequence number.
 * - The translate host that GoogleTranslate and GoogleTextToSpeech name, reached through the JVM's
 *   http.proxyHost and http.proxyPort: translate_a/single runs Debian's apertium for the pair of
 *   sl and tl and answers in the reply layout that GoogleTranslate's parsers read (translation
 *   segments, the phonetics part from espeak-ng's IPA, then the dictionary part after "<sl>",,,
 *   from apertium's bilingual lookup); translate_tts returns espeak-ng's WAV for the tl voice.
 *   A pair or voice that the machine lacks gets an error status.
 */
package localserver;

import com.mtt.libs.svcmgr.SvcMgrAPI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServer {
	private static final File APERTIUM_MODES = new File("/usr/share/apertium/modes");
	/** apertium names some pairs by three-letter codes. */
	private static final Map<String, String> ISO3 = new HashMap<>();
	static {
		ISO3.put("en", "eng");
		ISO3.put("es", "spa");
		ISO3.put("ca", "cat");
		ISO3.put("pt", "por");
	}
	private static final Pattern UNIT = Pattern.compile("\\^(.*?)\\$");

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final File serviceInfo;
	private long memberSeq = 0;
	/** The GCM ids of the registered members, in the order of their sequence numbers. */
	public final List<String> members = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Starts the server on a free port of 127.0.0.1; serviceInfo may be null.
	 */
	public LocalServer(File serviceInfo) throws IOException {
		this.serviceInfo = serviceInfo;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/svcmgr/service", this::service);
		server.createContext("/svcmgr/member", this::member);
		server.createContext("/translate_a/single", this::translate);
		server.createContext("/translate_tts", this::speak);
		server.setExecutor(executor);
		server.start();
	}

	/**
	 * Points the app at this server: the translate host through the JVM's HTTP proxy, the service
	 * manager through its setting.
	 */
	public LocalServer install() {
		String port = String.valueOf(server.getAddress().getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty(SvcMgrAPI.ADDRESS_PROPERTY, "http://127.0.0.1:" + port + "/svcmgr");
		return this;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty(SvcMgrAPI.ADDRESS_PROPERTY);
		server.stop(0);
		executor.shutdownNow();
	}

	private void service(HttpExchange exchange) throws IOException {
		if (serviceInfo == null) {
			send(exchange, 404, "no service info", "text/plain");
		} else {
			send(exchange, 200, Files.readAllBytes(serviceInfo.toPath()), "application/json");
		}
	}

	private void member(HttpExchange exchange) throws IOException {
		Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		long seq;
		synchronized (this) {
			seq = ++memberSeq;
			members.add(form.get("gcmId"));
		}
		send(exchange, 200, "{\"memberSeq\":" + seq + "}", "application/json");
	}

	private void translate(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String sl = q.get("sl"), tl = q.get("tl"), text = q.get("q");
		String mode = mode(sl, tl);
		if (mode == null || text == null) {
			send(exchange, 404, "apertium has no pair " + sl + "-" + tl, "text/plain");
			return;
		}
		try {
			// one line per sentence, so that each sentence comes back as its own segment
			List<String> sources = new ArrayList<>();
			List<String> gaps = new ArrayList<>();
			BreakIterator sentences = BreakIterator.getSentenceInstance(Locale.ROOT);
			sentences.setText(text);
			for (int start = sentences.first(), end = sentences.next(); end != BreakIterator.DONE; start = end, end = sentences.next()) {
				String sentence = text.substring(start, end);
				String trimmed = sentence.trim();
				if (trimmed.isEmpty()) continue;
				sources.add(trimmed);
				gaps.add(sentence.substring(sentence.indexOf(trimmed) + trimmed.length()));
			}
			String[] lines = run(String.join("\n", sources), "apertium", "-u", mode).split("\n");
			if (lines.length != sources.size()) {
				lines = new String[] {String.join(" ", lines)};
				sources = Collections.singletonList(String.join(" ", sources));
				gaps = Collections.singletonList("");
			}

			StringBuilder reply = new StringBuilder("[[");
			StringBuilder translation = new StringBuilder();
			for (int i = 0; i < lines.length; i++) {
				String segment = lines[i].trim() + gaps.get(i);
				translation.append(segment);
				reply.append("[\"").append(escape(segment)).append("\",\"").append(escape(sources.get(i))).append("\",,,1],");
			}
			String phonetics = phonetics(tl, translation.toString());
			reply.append("[,,").append(phonetics.isEmpty() ? "" : "\"" + escape(phonetics) + "\"").append(",\"\"]],,\"")
					.append(escape(sl)).append("\",,,").append(dictionary(mode, text)).append("]");
			send(exchange, 200, reply.toString(), "application/json; charset=UTF-8");
		} catch (IOException | InterruptedException e) {
			send(exchange, 500, e.toString(), "text/plain");
		}
	}

	private void speak(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		try {
			byte[] wav = runBytes(null, "espeak-ng", "-v", q.get("tl"), "--stdout", q.get("q"));
			send(exchange, 200, wav, "audio/wav");
		} catch (IOException | InterruptedException e) {
			send(exchange, 404, "espeak-ng has no voice " + q.get("tl") + ": " + e.getMessage(), "text/plain");
		}
	}

	/** The apertium mode for the pair, or null when the machine has none. */
	private static String mode(String sl, String tl) {
		if (sl == null || tl == null) return null;
		for (String mode : Arrays.asList(sl + "-" + tl, ISO3.get(sl) + "-" + ISO3.get(tl))) {
			if (new File(APERTIUM_MODES, mode + ".mode").isFile()) return mode;
		}
		return null;
	}

	/** espeak-ng's IPA for the text in the language's voice; "" when it has no such voice. */
	private static String phonetics(String language, String text) throws InterruptedException {
		try {
			return run(text, "espeak-ng", "-q", "--ipa", "-v", language).trim().replaceAll("\\s*\n\\s*", " ");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Dictionary entries from the pair's bilingual lookup (the mode's pipeline up to its
	 * "lt-proc -b" stage): one entry per source part of speech with its target words, and the
	 * words that apertium does not know under "?".
	 */
	private static String dictionary(String mode, String text) throws IOException, InterruptedException {
		String pipeline = new String(Files.readAllBytes(new File(APERTIUM_MODES, mode + ".mode").toPath()), StandardCharsets.UTF_8);
		Matcher biltrans = Pattern.compile("^(.*?lt-proc -b [^|]*)").matcher(pipeline);
		Map<String, Set<String>> entries = new LinkedHashMap<>();
		if (biltrans.find()) {
			Matcher unit = UNIT.matcher(run(text, "sh", "-c", biltrans.group(1)));
			while (unit.find()) {
				String[] parts = unit.group(1).split("/");
				if (!parts[0].replaceAll("<.*", "").matches(".*\\p{L}.*")) continue;
				boolean unknown = parts[0].startsWith("*");
				String type = unknown ? "?" : tag(parts[0]);
				for (int i = unknown ? 0 : 1; i < parts.length; i++) {
					String word = parts[i].replaceAll("<.*", "").replace("*", "").replace("#", "").trim();
					if (!word.isEmpty()) entries.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(word);
				}
			}
		}
		StringBuilder json = new StringBuilder("[");
		for (Map.Entry<String, Set<String>> entry : entries.entrySet()) {
			StringBuilder words = new StringBuilder();
			for (String word : entry.getValue()) {
				words.append(words.length() == 0 ? "" : ",").append("[\"").append(escape(word)).append("\"]");
			}
			json.append(json.length() == 1 ? "" : ",").append("[\"").append(escape(entry.getKey())).append("\",,[").append(words).append("]]");
		}
		return json.append("]").toString();
	}

	/** The first tag of an apertium lexical unit, such as "n" for "house<n><sg>". */
	private static String tag(String unit) {
		int start = unit.indexOf('<');
		return start < 0 ? "?" : unit.substring(start + 1, unit.indexOf('>', start));
	}

	private static String run(String input, String... command) throws IOException, InterruptedException {
		return new String(runBytes(input, command), StandardCharsets.UTF_8);
	}

	private static byte[] runBytes(String input, String... command) throws IOException, InterruptedException {
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try (OutputStream in = process.getOutputStream()) {
			if (input != null) in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		byte[] out = process.getInputStream().readAllBytes();
		if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0) {
			process.destroy();
			throw new IOException(String.join(" ", command) + " failed");
		}
		return out;
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new HashMap<>();
		if (raw == null) return params;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
		send(exchange, status, body.getBytes(StandardCharsets.UTF_8), type);
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
