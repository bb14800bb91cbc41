/*
 * Counts down and, on each tick, writes the remaining time into a TextView as zero-padded hours,
 * minutes and seconds; for example, 3725 seconds shows "01h 02m 05s".
 */
package app.crypto;

import android.os.CountDownTimer;
import android.widget.TextView;

public class HmsCountdownTimer extends CountDownTimer {

	private TextView label;

	private int secondsLeft;

	public HmsCountdownTimer(TextView label, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.label = label;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Truncates to whole seconds; hours are not capped, so 100 hours shows "100h".
		secondsLeft = (int) (millisUntilFinished / 1000);

		label.setText(formatHours(secondsLeft) + formatMinutes(secondsLeft)
				+ formatSeconds(secondsLeft));
	}

	private String formatHours(int s) {

		int h = s / 60 / 60;

		return (h < 10 ? "0" : "") + h + "h ";
	}

	private String formatMinutes(int s) {

		int m = s / 60 % 60;

		return (m < 10 ? "0" : "") + m + "m ";
	}

	private String formatSeconds(int s) {

		int n = s % 60;

		return (n < 10 ? "0" : "") + n + "s";
	}

	@Override
	public void onFinish() {

	}
}
