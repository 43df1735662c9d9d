/*
 * Runs one of three cleanups, chosen by kind, when a Compose DisposableEffect leaves composition.
 * Kind 0 releases a voice recorder and deletes its recorded file unless the activity is only being
 * recreated. Kind 1 reloads a cache entry into its holder's map and drops a pending marker. Kind 2
 * removes an item from an attachment list and evicts it from a store's cache. The three generic
 * fields hold different objects for each kind, so whoever builds the handle and dispose must agree
 * on that layout.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.Map;

import app.cache.CacheEntry;
import app.cache.CacheHolder;
import app.state.AttachmentList;
import app.store.AttachmentStore;

public final class CleanupHandle implements DisposableEffectResult {
    /**
     * Holds the Context for kind 0, the CacheEntry for kind 1 and the AttachmentList for kind 2.
     */
    public final Object target;
    public final Object owner;
    public final Object value;
    public final int kind;

    public CleanupHandle(Object target, Object owner, Object value, int i) {
        this.kind = i;
        this.target = target;
        this.owner = owner;
        this.value = value;
    }

    /** Kind 0, as ChatCallback builds it: the recorder of the screen's context and the state of its file. */
    public CleanupHandle(Context context, VoiceRecorder recorder, MutableState fileState) {
        this(context, recorder, fileState, 0);
    }

    @Override
    public void dispose() {
        boolean changing = false;
        switch (this.kind) {
            case 0: {
                // If findActivity returns null, changing stays false, so the recorder is released
                // as a normal teardown and the file is deleted.
                Activity it = AssistantUtils.findActivity((Context) target);
                if (it != null && it.isChangingConfigurations()) {
                    changing = true;
                }
                ((VoiceRecorder) owner).release(changing);
                // A configuration change keeps the file for the recreated screen.
                if (!changing) {
                    MutableState fileState2 = (MutableState) value;
                    File it2 = (File) fileState2.getValue();
                    if (it2 != null) {
                        it2.delete();
                    }
                }
                return;
            }
            case 1: {
                CacheHolder cacheHolder = (CacheHolder) owner;
                Map map = cacheHolder.entries;
                CacheEntry cacheEntry = (CacheEntry) target;
                // Only an entry marked present is reloaded: an empty load removes its key from the
                // holder's map, while a non-empty one replaces the stored value.
                if (cacheEntry.present) {
                    Map next = cacheEntry.loader.load();
                    boolean empty = next.isEmpty();
                    Object key = cacheEntry.key;
                    if (empty) {
                        map.remove(key);
                    } else {
                        map.put(key, next);
                    }
                }
                // Runs after both branches of the present check, so the pending marker is cleared
                // whether or not a reload happened.
                cacheHolder.pending.remove(value);
                return;
            }
            default: {
                AttachmentList attachmentList = (AttachmentList) target;
                Object item = owner;
                attachmentList.remove(item);
                ((AttachmentStore) value).cache.evict(item);
                return;
            }
        }
    }
}
