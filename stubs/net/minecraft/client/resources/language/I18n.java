// Stand-in for Minecraft's I18n (net.minecraft.client.resources.language): en_us translations from the classpath.
package net.minecraft.client.resources.language;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;

public class I18n {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    /**
     * Reads only en_us files, whatever language is selected, unlike Minecraft's I18n, which uses
     * the selected language.
     */
    private static final Pattern LANG = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Map<String, String> table;

    /** The translation of {@code key} with its arguments filled in; the key itself when it has none. */
    public static String get(String key, Object... args) {
        return format(translations().getOrDefault(key, key), args);
    }

    public static boolean exists(String key) {
        return translations().containsKey(key);
    }

    private static synchronized Map<String, String> translations() {
        if (table == null) {
            Map<String, String> t = new HashMap<>();
            try {
                for (URL root : Collections.list(I18n.class.getClassLoader().getResources("assets"))) {
                    for (Map.Entry<String, URL> f : host.ModLoader.files(root, "assets/").entrySet()) {
                        if (!LANG.matcher(f.getKey()).matches()) continue;
                        try (Reader r = new InputStreamReader(f.getValue().openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                                t.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            table = t;
        }
        return table;
    }

    /** Fills %s, %d and %1$s-style arguments (a component argument is translated); %% is a percent sign. */
    private static String format(String pattern, Object[] args) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder b = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String r = m.group();
            if (m.group(2).equals("%")) r = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index with no argument leaves the specifier text unchanged here; Minecraft's
                // I18n uses String.format and then shows a format error.
                if (i >= 0 && i < args.length)
                    r = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        return m.appendTail(b).toString();
    }
}
