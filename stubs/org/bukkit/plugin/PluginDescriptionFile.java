// Stand-in for the Bukkit API class of the same name (see README): what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> description;

	public PluginDescriptionFile(InputStream stream) {
		description = new Yaml().load(stream);
	}

	public String getName() {
		return (String) description.get("name");
	}

	public String getMain() {
		return (String) description.get("main");
	}

	public String getVersion() {
		return String.valueOf(description.get("version"));
	}

	public List<String> getAuthors() {
		return Collections.singletonList((String) description.get("author"));
	}

	/** Each command's name with its entries, such as its usage. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) description.get("commands");
	}
}
