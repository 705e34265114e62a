/*
 * Keeps a disk cache in one directory, where each key has valueCount files named "key.i". Writes
 * go to "key.i.tmp" through an Editor and replace the real files once the editor is committed and
 * all its streams are closed. Least-recently-used order lives in an access-ordered map, and is
 * saved across restarts through file modification times. Whenever the total byte size goes over
 * maxSize, trimToSize drops the oldest entries that are not being edited. All shared state is
 * guarded by the cache's own monitor.
 */
package com.xh.business_module.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 目录里的磁盘缓存，超过 maxSize 字节时先删最久没用的条目。
 * 每个条目有 valueCount 个值，第 i 个值存在文件 "key.i"；写入先写到 "key.i.tmp"，
 * commit 且输出流都关闭后才替换正式文件。目录里的 "journal" 记着应用版本和值的个数，
 * 不一致时(例如应用升级)整个缓存清空。
 */
public final class DiskLruCache {
    private static final String JOURNAL = "journal";
    private final File directory;
    private final int valueCount;
    /**
     * Byte limit. It can be changed later through setMaxSize, which trims at once.
     */
    private long maxSize;
    /**
     * Sum of the lengths of all committed value files that are tracked in entries.
     */
    private long size;
    private boolean closed;
    /** 按访问顺序排列，最前面的是最久没用的 */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(16, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Rejects a zero or negative size or value count, and creates the directory if it is missing.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can not create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        // For example, app version 5 with 2 values gives the header "5 2". Any other journal
        // content, or no journal at all, wipes the directory and writes the header again.
        String header = appVersion + " " + valueCount;
        File journal = new File(directory, JOURNAL);
        if (!journal.exists() || !header.equals(new String(Files.readAllBytes(journal.toPath()), StandardCharsets.UTF_8).trim())) {
            cache.deleteContents();
            Files.write(journal.toPath(), header.getBytes(StandardCharsets.UTF_8));
        }
        // Entries are rebuilt from the files themselves. The journal holds only the header.
        cache.readEntries();
        return cache;
    }

    /**
     * 从目录里的文件恢复条目，按最后修改时间排出使用顺序
     */
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Oldest first, so adding keys to the access-ordered map in this order rebuilds
        // least-recent to most-recent. Each get() touch of a key moves it toward the end.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Leftover temporary files belong to edits that never finished, so they are deleted.
            if (name.endsWith(".tmp")) {
                file.delete();
                continue;
            }
            // Names with no dot, such as "journal", and names that start with a dot are not value
            // files.
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            int index;
            try {
                index = Integer.parseInt(name.substring(dot + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            // Suffixes outside 0..valueCount-1, and suffixes that are not numbers, are ignored.
            // Those files stay on disk without being counted.
            if (index < 0 || index >= valueCount) {
                continue;
            }
            Entry entry = entries.get(key);
            if (entry == null) {
                entry = new Entry(key);
                entries.put(key, entry);
            }
            entry.lengths[index] = file.length();
            size += file.length();
        }
        // Drops keys that are missing any value file. For example, with valueCount 2 and only
        // "a.0" present, "a.0" is deleted and its length is taken off size.
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (!entry.isComplete()) {
                for (int i = 0; i < valueCount; i++) {
                    size -= entry.lengths[i];
                    entry.cleanFile(i).delete();
                }
                it.remove();
            }
        }
        entries.values().forEach(e -> e.readable = true);
    }

    /**
     * @return 条目的快照，没有或还没写完时为 null
     */
    public synchronized Snapshot get(String key) throws IOException {
        // Returns null for unknown keys, for entries whose first write has not been published, and
        // when any value file has disappeared.
        checkNotClosed();
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            if (!entry.cleanFile(i).exists()) {
                return null;
            }
            // Besides the in-memory reorder done by entries.get, the files' modification times are
            // updated so the recency survives the next open().
            entry.cleanFile(i).setLastModified(now);
        }
        return new Snapshot(entry);
    }

    /**
     * @return 编辑器；这个条目正被编辑时为 null
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        // A new entry starts unreadable, so get() returns null for it until its first commit. An
        // existing entry stays readable with its old files during the edit.
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        // Entries under edit cannot be removed, and the method returns false in that case.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.cleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
        }
        entries.remove(key);
        return true;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    public synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        trimToSize();
    }

    /**
     * @return 已保存的值的总字节数
     */
    public synchronized long size() {
        return size;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Only trims to size; nothing else is written.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    /**
     * 关闭缓存，正在进行的编辑作废
     */
    public synchronized void close() {
        if (closed) {
            return;
        }
        // Iterates over a copy because aborting an edit can remove a never-published entry from
        // the map.
        for (Entry entry : new ArrayList<>(entries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abortQuietly();
            }
        }
        trimToSize();
        closed = true;
    }

    /**
     * 关闭并删除全部缓存文件
     */
    public void delete() throws IOException {
        // Closes first so that pending edits are aborted, then deletes every file including the
        // journal. The next open() starts empty.
        close();
        deleteContents();
    }

    private void deleteContents() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Throws only when delete fails and the file still exists.
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Walks from least recently used. Entries being edited are skipped, and it stops once size is
     * at or below maxSize. For example, with maxSize 100, size 130 and an oldest entry of 20 + 20
     * bytes, only that entry goes and size becomes 90.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Entry entry = it.next().getValue();
            if (entry.currentEditor != null) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                entry.cleanFile(i).delete();
                size -= entry.lengths[i];
            }
            it.remove();
        }
    }

    /**
     * 编辑完成：临时文件替换正式文件，新的条目可以读了
     */
    private synchronized void completeEdit(Editor editor, boolean success) {
        Entry entry = editor.entry;
        // Calls from an editor that no longer owns the entry are ignored.
        if (entry.currentEditor != editor) {
            return;
        }
        // A first write must leave every index with either a new temporary file or an existing
        // file. If any index has neither, the whole edit counts as failed.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.dirtyFile(i).exists() && !entry.cleanFile(i).exists()) {
                    success = false;
                    break;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            if (!success) {
                dirty.delete();
            } else if (dirty.exists()) {
                File clean = entry.cleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            }
        }
        entry.currentEditor = null;
        if (success) {
            entry.readable = true;
        } else if (!entry.readable) {
            entries.remove(entry.key);
        }
        trimToSize();
    }

    /**
     * 一个条目的只读视图
     */
    public final class Snapshot {
        private final Entry entry;

        private Snapshot(Entry entry) {
            this.entry = entry;
        }

        /**
         * Opens a new stream on each call. It throws FileNotFoundException if the file was removed
         * after get().
         */
        public InputStream getInputStream(int index) throws FileNotFoundException {
            return new FileInputStream(entry.cleanFile(index));
        }
    }

    /**
     * 编辑一个条目。commit 后要等它打开的输出流都关闭，新值才生效(所以先 commit 再关流也能写进去)
     */
    public final class Editor {
        private final Entry entry;
        /**
         * Streams opened and not yet closed. Publishing waits for this to reach 0.
         */
        private int openStreams;
        private boolean committed;
        /**
         * Set once the edit has been published or aborted. After that, no more streams may be
         * opened and completeEdit won't run again.
         */
        private boolean done;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                // Also fails when this editor no longer owns the entry.
                if (done || entry.currentEditor != this) {
                    throw new IllegalStateException("editor is finished");
                }
                openStreams++;
            }
            return new FileOutputStream(entry.dirtyFile(index)) {
                // Guards against a second close() decrementing openStreams twice.
                private boolean streamClosed;

                @Override
                public void close() throws IOException {
                    super.close();
                    synchronized (DiskLruCache.this) {
                        if (!streamClosed) {
                            streamClosed = true;
                            openStreams--;
                            publishIfReady();
                        }
                    }
                }
            };
        }

        /**
         * If streams are still open, publishing happens when the last one closes. With none open,
         * it happens right here.
         */
        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                committed = true;
                publishIfReady();
            }
        }

        public void abort() throws IOException {
            abortQuietly();
        }

        /**
         * The done flag makes repeated aborts, and an abort after publishing, do nothing.
         */
        private void abortQuietly() {
            synchronized (DiskLruCache.this) {
                if (!done) {
                    done = true;
                    completeEdit(this, false);
                }
            }
        }

        private void publishIfReady() {
            if (committed && !done && openStreams == 0) {
                done = true;
                completeEdit(this, true);
            }
        }
    }

    private final class Entry {
        private final String key;
        /**
         * Byte length of each committed value file, indexed like the file suffix.
         */
        private final long[] lengths = new long[valueCount];
        /**
         * True once the entry has a complete committed set of files that get() may serve.
         */
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
        }

        private boolean isComplete() {
            for (int i = 0; i < valueCount; i++) {
                if (!cleanFile(i).exists()) {
                    return false;
                }
            }
            return true;
        }

        private File cleanFile(int index) {
            return new File(directory, key + "." + index);
        }

        private File dirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }
    }
}
