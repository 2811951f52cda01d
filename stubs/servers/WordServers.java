/*
 * STAND-IN, not the real services: a small working replacement of OneLook's reverse lookup page
 * and Wordnik's word API, which can't be reached here. It answers the app's https requests to
 * www.onelook.com and api.wordnik.com by computing each answer from the word list in words.txt
 * beside it, and leaves other hosts and protocols to Java's own handlers.
 */
package servers;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WordServers {

    private static final String INSTALLED = "servers.WordServers.installed";
    private static final List<String> DICTIONARIES = Arrays.asList("wiktionary", "century");
    /** Each word's entry: definitions by dictionary, and its synonyms, antonyms and examples. */
    private static final Map<String, Map<String, List<String>>> WORDS = load();

    private WordServers() {
    }

    /**
     * Points the two services' hosts at the stand-ins, once per JVM: Robolectric may load this
     * class again in each sandbox, and Java takes only one URL stream handler factory.
     */
    public static synchronized void install() throws IOException {
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        System.setProperty(INSTALLED, "true");
        // Made before the factory, so it keeps Java's own https handler for every other host.
        final URL javaHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.getHost().equals("www.onelook.com") && !url.getHost().equals("api.wordnik.com")) {
                    return new URL(javaHttps, url.toExternalForm()).openConnection();
                }
                final byte[] body = answer(url).getBytes(UTF_8);
                // Unlike Java's own https handler, which returns an HttpsURLConnection, this gives
                // a plain URLConnection: connect does nothing and there is no response code or
                // header, so code that casts the connection to HttpURLConnection or reads its
                // status fails here, though it would work against the real hosts.
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(body);
                    }
                };
            }
        });
    }

    private static String answer(URL url) {
        Map<String, String> query = new HashMap<>();
        for (String pair : url.getQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        if (url.getHost().equals("www.onelook.com")) {
            return reverseLookup(query.get("clue"));
        }
        // /v4/word.json/WORD/OPERATION
        String[] path = url.getPath().split("/");
        Map<String, List<String>> entry = WORDS.getOrDefault(URLDecoder.decode(path[3], UTF_8), Collections.emptyMap());
        switch (path[4]) {
            case "definitions":
                String source = query.getOrDefault("sourceDictionaries", "all");
                List<String> definitions = new ArrayList<>();
                for (String dictionary : DICTIONARIES) {
                    if (source.equals("all") || source.equals(dictionary)) {
                        definitions.addAll(entry.getOrDefault(dictionary, Collections.emptyList()));
                    }
                }
                return texts(slice(definitions, 0, number(query, "limit", 200)));
            case "relatedWords":
                int perType = number(query, "limitPerRelationshipType", 10);
                List<String> groups = new ArrayList<>();
                for (String type : Arrays.asList("synonym", "antonym")) {
                    List<String> words = slice(entry.getOrDefault(type, Collections.emptyList()), 0, perType);
                    if (!words.isEmpty()) {
                        List<String> quoted = new ArrayList<>();
                        words.forEach(word -> quoted.add(quote(word)));
                        groups.add("{\"relationshipType\":" + quote(type) + ",\"words\":" + quoted + "}");
                    }
                }
                return groups.toString();
            case "examples":
                List<String> examples = slice(entry.getOrDefault("example", Collections.emptyList()),
                        number(query, "skip", 0), number(query, "limit", 5));
                return examples.isEmpty() ? "{}" : "{\"examples\":" + texts(examples) + "}";
            default:
                return "{}";
        }
    }

    /**
     * The reverse lookup page: one result link a line for each word whose definitions hold any of
     * the clue's words, those that hold the most first, then a closing line.
     */
    private static String reverseLookup(String clue) {
        Set<String> clueWords = tokens(clue);
        Map<String, Integer> matches = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, List<String>>> word : WORDS.entrySet()) {
            Set<String> held = new HashSet<>();
            for (String dictionary : DICTIONARIES) {
                word.getValue().getOrDefault(dictionary, Collections.emptyList()).forEach(d -> held.addAll(tokens(d)));
            }
            held.retainAll(clueWords);
            if (!held.isEmpty()) {
                matches.put(word.getKey(), held.size());
            }
        }
        List<String> found = new ArrayList<>(matches.keySet());
        found.sort((a, b) -> matches.get(b) - matches.get(a));
        StringBuilder page = new StringBuilder("<html><body>\n");
        for (int i = 0; i < found.size(); i++) {
            page.append("<a href=\"/?loc=rescb&refclue=").append(URLEncoder.encode(clue, UTF_8)).append("\">")
                    .append(i + 1).append(". ").append(found.get(i)).append("</a><br>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    private static Set<String> tokens(String text) {
        Set<String> tokens = new HashSet<>(Arrays.asList(text.toLowerCase().split("[^a-z]+")));
        tokens.remove("");
        return tokens;
    }

    private static int number(Map<String, String> query, String name, int otherwise) {
        return query.containsKey(name) ? Integer.parseInt(query.get(name)) : otherwise;
    }

    private static List<String> slice(List<String> list, int skip, int limit) {
        return list.subList(Math.min(skip, list.size()), Math.min(skip + limit, list.size()));
    }

    /** A JSON array of objects, each with one "text" but those given as "-", which have none. */
    private static String texts(List<String> texts) {
        List<String> objects = new ArrayList<>();
        texts.forEach(text -> objects.add(text.equals("-") ? "{}" : "{\"text\":" + quote(text) + "}"));
        return objects.toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, Map<String, List<String>>> load() {
        Map<String, Map<String, List<String>>> words = new LinkedHashMap<>();
        Map<String, List<String>> entry = null;
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(WordServers.class.getResourceAsStream("words.txt"), UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                int colon = line.indexOf(": ");
                if (line.startsWith("#") || colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon);
                String value = line.substring(colon + 2);
                if (key.equals("word")) {
                    words.put(value, entry = new HashMap<>());
                } else {
                    entry.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return words;
    }
}
