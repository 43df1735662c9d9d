/*
 * Holds one edit session on a cache entry, with untyped fields that are cast back to the cache
 * kind each method expects. complete and file work with LruDiskCache and rely on the closed flag.
 * abort and getFile work with FileLruCache and check the entry's currentEditor. Each method except
 * abort locks on the cache object, so editor and cache state change together. Calling a method
 * that expects the other cache kind throws ClassCastException.
 */
package app.cache

import app.common.closeQuietly
import app.diskcache.FileCacheEntry
import app.diskcache.FileLruCache
import app.imagecache.CacheEntry
import app.imagecache.LruDiskCache
import app.io.FilePath
import app.tasks.TaskHandle
import java.io.File
import java.io.IOException
import java.util.ArrayList

// Editor state shared by the cache kinds; which fields hold what depends on the constructor used.
class DiskCacheEditor {
    @JvmField val entry: Any
    @JvmField var written: Any?
    @JvmField var cache: Any?
    @JvmField var closed: Boolean = false

    constructor() {
        entry = Any()
        written = ArrayList<Any?>()
        cache = ArrayList<Any?>()
        closed = true
    }

    /**
     * In this form, cache holds an EditorCallback wrapping this editor, written holds the task
     * handle and entry holds the listener.
     */
    constructor(handle: TaskHandle, listener: EditorListener) {
        cache = EditorCallback(0, this)
        written = handle
        entry = listener
    }

    constructor(cache: LruDiskCache, entry: CacheEntry) {
        this.cache = cache
        this.entry = entry
        written = BooleanArray(2)
    }

    constructor(cache: FileLruCache, entry: FileCacheEntry) {
        this.cache = cache
        this.entry = entry
        // A readable entry gets no written array. Otherwise there is one written flag per cache
        // value.
        written = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    @Throws(IOException::class)
    fun abort() {
        FileLruCache.completeEdit(cache as FileLruCache, this, false)
    }

    fun complete(success: Boolean) {
        val diskCache = cache as LruDiskCache
        synchronized(diskCache) {
            if (closed) throw IllegalStateException("editor is closed")
            // Only the entry's current editor commits. A stale editor is still marked closed, so a
            // second call to complete throws.
            if ((entry as CacheEntry).currentEditor == this) {
                LruDiskCache.completeEdit(diskCache, this, success)
            }
            closed = true
        }
    }

    fun file(index: Int): FilePath {
        val diskCache = cache as LruDiskCache
        synchronized(diskCache) {
            if (closed) throw IllegalStateException("editor is closed")
            (written as BooleanArray)[index] = true
            val path = (entry as CacheEntry).dirtyFiles[index]
            val fileSystem = diskCache.fileSystem
            // Make sure the file exists before it is handed out.
            if (!fileSystem.exists(path)) {
                // Opening and closing a sink creates an empty file at the path.
                closeQuietly(fileSystem.sink(path))
            }
            return path
        }
    }

    fun getFile(): File {
        synchronized(cache as FileLruCache) {
            val cacheEntry = entry as FileCacheEntry
            // This is an identity check, so only the editor currently registered on the entry may
            // get the file.
            if (cacheEntry.currentEditor !== this) {
                throw IllegalStateException()
            }
            if (!cacheEntry.readable) {
                (written as BooleanArray)[0] = true
            }
            val file = cacheEntry.dirtyFiles[0]
            (cache as FileLruCache).directory.mkdirs()
            return file
        }
    }
}
