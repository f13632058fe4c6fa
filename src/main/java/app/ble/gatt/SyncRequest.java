/*
 * Describes one sync run: its type, origin, account, optional radius options, completion callback,
 * and begin and end times. The factories set the origin, internal for forAccount and client for
 * ofType, while the times are set by package code and read back through the getters. needsAuth and
 * includesActivity derive their answers from the sync type alone.
 */
package app.ble.gatt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.strings.StringDecoder;

public final class SyncRequest {
    private SyncType syncType = SyncType.TRSyncTypeFull;
    private SyncOrigin origin = SyncOrigin.CLIENT;
    private String account;
    private long beginTime, endTime;
    private @Nullable SyncRadiusSource options;

    private Framework.CompletionCallback callback;

    private SyncRequest() {
        // Keeps the field defaults, a full sync from the client, and sets only the account.
        account = StringDecoder.decode("q63zj");
    }

    private SyncRequest(@NonNull final SyncType syncType, @NonNull final SyncOrigin origin, final String account) {
        this.syncType = syncType;
        this.origin = origin;
        this.account = account;
    }

    public long getSyncBeginTime() {
        return beginTime;
    }

    public long getSyncDuration() {
        // Example: begin 1000 and end 4500 give 3500; with neither set the result is 0.
        return endTime - beginTime;
    }

    public long getSyncEndTime() {
        return endTime;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    /**
     * Sets a callback to be notified when sync is completed.
     *
     * @param callback the callback
     */
    public void setSyncCompletedCallback(Framework.CompletionCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the type of sync to perform.
     *
     * @param syncType The type of sync to perform
     */
    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    static SyncRequest forAccount(final String account) {
        // Internal requests are always full syncs for the given account.
        return new SyncRequest(SyncType.TRSyncTypeFull, SyncOrigin.INTERNAL, account);
    }

    public static SyncRequest ofType(@NonNull final SyncType ty) {
        // Every client request built here gets the same decoded account string, whatever the type.
        return new SyncRequest(ty, SyncOrigin.CLIENT, StringDecoder.decode("q630M"));
    }

    @Nullable SyncRadiusSource getOptions() {
        return options;
    }

    void setBeginTime(final long dur) {
        this.beginTime = dur;
    }

    void setOptions(@NonNull final SyncRadiusSource options) {
        this.options = options;
    }

    @Nullable
    Framework.CompletionCallback getCallback() {
        return callback;
    }

    void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    boolean needsAuth() {
        // Full and credentials syncs need auth; every other type returns false.
        switch (syncType) {
            case TRSyncTypeFull:
            case TRSyncTypeCredentials:
                return true;
            default:
                return false;
        }
    }

    boolean includesActivity() {
        // Only activity and full syncs include activity; every other type returns false.
        switch (syncType) {
            case TRSyncTypeActivity:
            case TRSyncTypeFull:
                return true;
            default:
                return false;
        }
    }
}
