/*
 * Encodes grid coordinates as text such as "x3y12" and reads each number back by slicing around
 * the leading character and the 'y'.
 */
package app.crypto;

public class CellCoords {

	public static String encode(int x, int y) {
		return "x" + x + "y" + y;
	}

	public static int decodeX(String coords) {
		return Integer.parseInt(coords.substring(1, coords.lastIndexOf("y")));
	}

	public static int decodeY(String coords) {
		return Integer.parseInt(coords.substring(coords.indexOf("y") + 1, coords.length()));
	}

}
