/*
 * Pairs a progress bar with a WaveDataStore so that both can be passed around as one value.
 */
package lannonex.Freight18008804.SmartTRS.data;

import android.widget.ProgressBar;

public class MicRecordParam {
    private ProgressBar bar;
    private WaveDataStore store;

    public ProgressBar getBar() {
        return bar;
    }

    public void setBar(ProgressBar bar) {
        this.bar = bar;
    }

    public WaveDataStore getStore() {
        return store;
    }

    public void setStore(WaveDataStore store) {
        this.store = store;
    }
}
