/*
 * Plain checked exception, built with or without a message string.
 */
package app.crypto;

public class VideoException extends Exception {
	private static final long serialVersionUID = 1L;

	public VideoException() {
		super();
	}

	public VideoException(String msg) {
		super(msg);
	}
}
