/*
 * Extracts key=value pairs from text such as "{a=1}{b=2}", handling one brace group at a time and
 * cutting the input just after each closing brace.
 */
package app.crypto;

import java.util.HashMap;
import java.util.Map;

public class MapParser {

	public static Map<String, String> parseMap(String input) {

		Map<String, String> map = new HashMap<String, String>();

		if (input == null || "".equals(input.trim())) {
			return map;
		}

		input = input.trim();

		while (true) {

			int start = input.indexOf('{');

			if (start < 0) {
				return map;
			}

			int end = input.indexOf('}', start);

			// An unclosed brace ends parsing and drops that group.
			if (end <= 0) {
				return map;
			}

			String item = input.substring(start + 1, end);

			// Groups with no '=' or with a leading '=' are skipped. The split is at the first '=',
			// so "{k=a=b}" maps k to "a=b", and a later duplicate key overwrites an earlier one.
			if (item.indexOf("=") > 0) {

				int i = item.indexOf("=");

				map.put(
					item.substring(0, i).trim(),
					item.substring(i + 1).trim());

			}

			input = input.substring(end + 1);

		}

	}

}
