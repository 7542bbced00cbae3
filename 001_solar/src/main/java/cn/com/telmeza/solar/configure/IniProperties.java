package cn.com.telmeza.solar.configure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An INI file: "[SECTION]" lines and "key=value" lines; keys before the first section are
 * top-level. Lines starting with ';' or '#' are comments and are not written back.
 */
public class IniProperties {

	private final File file;

	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Reads the file; a file that does not exist yet starts empty and is created by store().
	 */
	public IniProperties(String path) throws Exception {
		file = new File(path);
		sections.put("", new LinkedHashMap<String, String>());
		if (!file.exists()) {
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			Map<String, String> section = sections.get("");
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = section(line.substring(1, line.length() - 1).trim());
				} else if (line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
					int index = line.indexOf('=');
					section.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
				}
			}
		} finally {
			reader.close();
		}
	}

	private Map<String, String> section(String name) {
		Map<String, String> section = sections.get(name);
		if (section == null) {
			section = new LinkedHashMap<String, String>();
			sections.put(name, section);
		}
		return section;
	}

	/**
	 * A top-level key, or null when it is missing.
	 */
	public String getProperty(String key) {
		return getProperty("", key);
	}

	/**
	 * A key of a section, or null when either is missing.
	 */
	public String getProperty(String section, String key) {
		Map<String, String> keys = sections.get(section);
		return keys == null ? null : keys.get(key);
	}

	public void setProperty(String key, String value) {
		setProperty("", key, value);
	}

	public void setProperty(String section, String key, String value) {
		section(section).put(key, value);
	}

	/**
	 * Writes all sections back to the file.
	 */
	public synchronized void store() throws Exception {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
		try {
			for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
				if (!section.getKey().isEmpty()) {
					writer.println("[" + section.getKey() + "]");
				}
				for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
					writer.println(entry.getKey() + "=" + entry.getValue());
				}
			}
		} finally {
			writer.close();
		}
	}

	public File getFile() {
		return file;
	}
}
