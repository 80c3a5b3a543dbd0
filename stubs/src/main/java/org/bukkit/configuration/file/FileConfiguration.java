// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML settings read from a file, with defaults for the keys the file lacks; paths use '.' between keys. */
public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final Options options = new Options();

    private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public static FileConfiguration load(File file, URL defaults) throws IOException {
        Map<String, Object> values = new LinkedHashMap<>();
        if (file.exists()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                values = read(in);
            }
        }
        if (defaults == null) {
            return new FileConfiguration(values, new LinkedHashMap<>());
        }
        try (InputStream in = defaults.openStream()) {
            return new FileConfiguration(values, read(in));
        }
    }

    private static Map<String, Object> read(InputStream in) {
        Map<String, Object> map = new Yaml().load(in);
        return map == null ? new LinkedHashMap<>() : map;
    }

    public Options options() {
        return options;
    }

    public String getString(String path) {
        Object value = find(path);
        return value == null ? null : value.toString();
    }

    /**
     * A value that is set but not a number gives 0 here, even if the defaults hold a number;
     * Bukkit's getInt(path) falls back to the default's number in that case.
     */
    public int getInt(String path) {
        Object value = find(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private Object find(String path) {
        Object value = get(values, path);
        return value != null ? value : get(defaults, path);
    }

    private static Object get(Map<String, Object> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /** Writes the values; with copyDefaults on, the defaults the file lacks are written too. */
    public void save(File file) throws IOException {
        Map<String, Object> out = values;
        if (options.copyDefaults) {
            out = new LinkedHashMap<>(defaults);
            out.putAll(values);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml(dumper).dump(out).getBytes(StandardCharsets.UTF_8));
    }

    public static final class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
