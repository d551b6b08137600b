/*
 * The recording thread appends PCM bytes through addWaveData into a growing buffer, and onDraw on
 * the UI thread reads the newest 8000 samples from it. Both lock the view itself, so a drawing
 * never sees a half-copied chunk. clearWaveData only resets the length and keeps the buffer for
 * the next recording, and getAllWaveData hands back a copy of everything recorded.
 */
package lannonex.Freight18008804.SmartTRS.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Arrays;

import lannonex.Freight18008804.SmartTRS.data.WaveDataStore;

/**
 * Keeps the recorded bytes (16-bit little-endian mono PCM) fed from the recording thread and draws
 * the last second of them as a waveform, one peak line per pixel column.
 */
public class WaveDisplayView extends View implements WaveDataStore {

	// 8000 Hz, as TRSService records
	private static final int DISPLAY_SAMPLES = 8000;

	/**
	 * Starts sized for one second of 2-byte samples and grows as needed; only the first waveLength
	 * bytes hold data.
	 */
	private byte[] waveData = new byte[DISPLAY_SAMPLES * 2];
	private int waveLength = 0;
	private Paint mPaint;

	public WaveDisplayView(Context context) {
		super(context);

		mPaint = new Paint();
		mPaint.setColor(Color.GREEN);
		mPaint.setStrokeWidth(1);
	}

	@Override
	public void addWaveData(byte[] data, int start, int length) {
		synchronized (this) {
			if (waveLength + length > waveData.length)
				waveData = Arrays.copyOf(waveData, Math.max(waveData.length * 2, waveLength + length));
			System.arraycopy(data, start, waveData, waveLength, length);
			waveLength += length;
		}
		// postInvalidate rather than invalidate, because this runs on the recording thread.
		postInvalidate();
	}

	@Override
	public void addWaveData(byte[] data) {
		addWaveData(data, 0, data.length);
	}

	@Override
	public void closeWaveData() {
		postInvalidate();
	}

	@Override
	public void clearWaveData() {
		synchronized (this) {
			waveLength = 0;
		}
		postInvalidate();
	}

	@Override
	public synchronized byte[] getAllWaveData() {
		return Arrays.copyOf(waveData, waveLength);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		int w = getWidth();
		float mid = getHeight() / 2f;
		canvas.drawLine(0, mid, w, mid, mPaint);
		if (w == 0)
			return;

		synchronized (this) {
			int samples = waveLength / 2;
			// Only the last 8000 samples are drawn; e.g. 20000 samples held start the window at
			// sample 12000.
			int first = Math.max(0, samples - DISPLAY_SAMPLES);
			// Each column covers a fixed slice of the one-second window; e.g. width 400 gives 20
			// samples per column. While fewer samples exist, the right-hand columns get from >= to
			// and draw zero height.
			float perColumn = DISPLAY_SAMPLES / (float) w;
			for (int x = 0; x < w; x++) {
				int from = first + (int) (x * perColumn);
				int to = Math.min(samples, first + (int) ((x + 1) * perColumn));
				int peak = 0;
				for (int i = from; i < to; i++) {
					// Little-endian: the low byte is masked to 0..255, the high byte keeps its
					// sign, and the short cast yields -32768..32767.
					int s = (short) ((waveData[i * 2] & 0xff) | (waveData[i * 2 + 1] << 8));
					peak = Math.max(peak, Math.abs(s));
				}
				// Scales the peak to half the height; e.g. peak 16384 with mid 100 reaches 50
				// pixels each way.
				float dy = peak * mid / 32768f;
				canvas.drawLine(x, mid - dy, x, mid + dy, mPaint);
			}
		}
	}
}
