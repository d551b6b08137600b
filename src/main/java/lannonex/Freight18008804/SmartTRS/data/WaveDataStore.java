/*
 * Sink for raw audio bytes: MicRecordTask clears it, appends each chunk it reads, then closes and
 * clears it.
 */
package lannonex.Freight18008804.SmartTRS.data;

public interface WaveDataStore {
    public abstract void addWaveData(byte[] data, int start, int length);
    public abstract void addWaveData(byte[] data);
    public abstract void closeWaveData();
    public abstract void clearWaveData();
    public abstract byte[] getAllWaveData();
}
