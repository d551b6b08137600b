/*
 * Records microphone audio on a worker thread. Each chunk goes to a WaveDataStore and an optional
 * listener, and a byte total advances until it reaches max or the task is stopped. setMax must be
 * called before run. Progress updates are posted to a Handler, so the count and the bar change on
 * the Handler's thread, not on the recording thread.
 */
package lannonex.Freight18008804.SmartTRS.task;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.ProgressBar;

import lannonex.Freight18008804.SmartTRS.data.WaveDataStore;

public class MicRecordTask extends StopableTask{
    private final WaveDataStore store;
    private final ProgressBar bar;
    /**
     * Bound to the Looper of the thread that constructs the task, so the updates from addValue run
     * there.
     */
    private final Handler handler = new Handler();
    private final int bufferSize;
    private volatile int CurrentVal;
    private int max;
    private AudioRecord recorder = null;

    public interface MicRecordListener{
        void RecvData(byte[] data);
    }
    MicRecordListener callback;
    public void setMicRecordListener(MicRecordListener pListener){
        callback = pListener;
    }

    public MicRecordTask(ProgressBar bar, WaveDataStore wds, final int sampleFreq, final int channelConfiguration, final int audioEncoding ) throws IllegalArgumentException {
        this.bar = bar;
        this.store = wds;
        // Twice the platform minimum; run reads chunks of this same size.
        this.bufferSize = AudioRecord.getMinBufferSize(sampleFreq, channelConfiguration, audioEncoding) * 2;
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.release();
            recorder = null;
        }
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,sampleFreq, channelConfiguration, audioEncoding, bufferSize);
    }

    public int getMax() {
        return max;
    }

    /**
     * Resets the byte count to zero. If max stays at 0, run breaks after the first chunk because 0
     * <= 0.
     */
    public void setMax(int max) {
        this.max = max;
        CurrentVal = 0;
        if ( this.bar != null ) {
            bar.setMax(max);
            bar.setProgress(CurrentVal);
        }
    }

    public int getValue() {
        return CurrentVal;
    }

    public void addValue(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CurrentVal += value;
                if ( bar != null )
                    bar.setProgress(bar.getProgress() + value);
            }
        });
    }

    @Override
    public void run() {
        isRunning.set(true);

        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        store.clearWaveData();
        try {
            this.recorder.startRecording();
        } catch (IllegalStateException e) {
            recorder.release();
            isRunning.set(false);
            return;
        }
        try {
            final byte[] buffer = new byte[bufferSize];
            // the first read is discarded
            recorder.read(buffer, 0, buffer.length);
            while ( this.isRunning() == true ) {
                int len = recorder.read(buffer, 0, buffer.length);
                if (len < 0) break;
                this.store.addWaveData(buffer, 0, len);
                if (callback != null) {
                    // The listener gets the whole buffer array even when len is smaller; only its
                    // first len bytes come from this read.
                    callback.RecvData(buffer);
                }
                this.addValue(len);
                // Example: with max 16000 and 3200-byte chunks, the loop stops after the fifth
                // update has been applied. Because the count changes on the Handler's thread, more
                // chunks may be read before that.
                if(this.getMax() <= this.getValue()){
                    break;
                }
            }

            store.closeWaveData();
            store.clearWaveData();
            if ( bar != null )
                bar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recorder.stop();
            recorder.release();
            isRunning.set(false);
        }
    }
}
