/*
 * Caches values per key in a bounded map of entries ordered by last use, where each value is held
 * strongly, softly or weakly, and hands every miss to a Callback that is expected to load the
 * value and call deliver. get goes through fetch and load, which returns one of three things: a
 * snapshot holding a present value, the entry of a load already under way, or a new entry that is
 * stored and dispatched. The caller's listener is wrapped in a RetryListener and attached to that
 * entry. deliver posts a DeliverTask to the static Handler, which stores the value and wakes
 * waiting listeners on that handler's thread. Entry.value and Entry.listeners are therefore shared
 * between the caller's thread in addListener and the handler's thread.
 */
package com.melrolio.framework.cache;

import android.os.Handler;

import com.melrolio.framework.log.Logger;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public abstract class Cache {
    /**
     * new Handler() binds to the Looper of the thread that first initializes Cache, so every
     * DeliverTask and every deferred listener call runs on that thread.
     */
    private static Handler handler = new Handler();

    /**
     * initRefType picks how stored values are held: 0 strong, 1 soft, 2 weak, as ValueRef.set
     * shows. callback must be non-null before the first miss, because dispatch calls it directly.
     */
    public static Cache create(int capacity, int initRefType, Callback callback) {
        return new DefaultCache(capacity, initRefType).setCallback(callback);
    }


    /**
     * Unbounded FIFO that carries dispatched entries to a CallbackThread. Once closed, take
     * returns null even if items remain, and put drops new items.
     */
    private static class BlockingQueue {
        private LinkedList items = new LinkedList();
        private volatile boolean closed = false;

        public Object take() {
            // The loop re-checks closed after every wakeup, including interrupts, which are
            // swallowed.
            while (!closed) {
                synchronized (items) {
                    if (items.size() > 0) {
                        return items.removeFirst();
                    }

                    try {
                        // closed is read under the lock that close() notifies under, so a
                        // close() since the loop's check is not missed.
                        if (!closed) {
                            items.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }

            // Reached only after close; the null tells CallbackThread to stop.
            return null;
        }

        public void put(Object object) {
            if (!closed) {
                synchronized (items) {
                    items.add(object);
                    // Wakes any take blocked in wait.
                    items.notifyAll();
                }
            }
        }

        public void clear() {
            synchronized (items) {
                items.clear();
            }
        }

        public void close() {
            closed = true;
            synchronized (items) {
                // Wakes a blocked take, which then sees closed and returns null.
                items.notifyAll();
            }
        }
    }

    /**
     * One key's slot. ref holds the value in the cache's chosen reference kind. value is a strong
     * copy set on delivery, and listeners are the callers waiting for it.
     */
    public static final class Entry {
        final ValueRef ref;
        public final Object key;
        /**
         * Created lazily, and set back to null by DeliverTask, so each queued listener is called
         * once.
         */
        ArrayList listeners;
        private Object value;

        Entry(Object key, int refType) {
            this.key = key;
            this.ref = new ValueRef(refType);
        }

        final int getRefType() {
            return ref.getType();
        }

        final void setRefType(int newRefType) {
            ref.setType(newRefType);
        }

        /**
         * True only when a soft or weak reference exists and has been cleared. The type is logged,
         * and load calls this only for that log.
         */
        final boolean checkCollected() {
            boolean collected = ref.isCollected();
            if (collected) {
                switch (getRefType()) {
                case 0:
                    log(key + "'s hard value was gc by vm");
                    break;
                case 1:
                    log(key + "'s soft value was gc by vm");
                    break;
                case 2:
                    log(key + "'s weak value was gc by vm");
                    break;
                }
            }
            return collected;
        }

        /**
         * For a live value this returns a new strong entry (type 0) whose value is filled, so
         * addListener answers at once. It returns null when a value was set but now reads as null,
         * so load starts a new load; this covers a cleared reference or a delivered null. It
         * returns this while nothing is delivered yet, so the caller joins the load under way.
         */
        final Entry snapshot() {
            Entry snapshotEntry = this;
            Object refValue = ref.get();
            if (refValue != null) {
                snapshotEntry = new Entry(key, 0);
                snapshotEntry.value = refValue;
            } else if (ref.hasValue) {
                snapshotEntry = null;
            }
            // 如果no value，则返回自身即“未命中”
            return snapshotEntry;
        }

        /**
         * With a value present, the listener runs synchronously on the calling thread. Otherwise
         * it waits in listeners until DeliverTask runs on the handler thread.
         */
        final void addListener(ResultListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener = null");
            }
            Object currValue = value;
            if (currValue != null) {
                listener.onResult(key, currValue);
            } else {
                if (listeners == null) {
                    listeners = new ArrayList();
                }
                listeners.add(listener);
            }
        }

        /**
         * Can be called from any thread, because the store and the notification are posted to the
         * handler.
         */
        public void deliver(final Object result) {
            handler.post(new DeliverTask(this, result));
        }

        /**
         * 持有值引用的容器，具有多种不同的引用状态。
         */
        class ValueRef {
            /**
             * Separates "never set" (false) from "set but now reads as null", which snapshot
             * relies on.
             */
            private boolean hasValue;
            private Object strongValue;
            private Reference ref;
            private int refType;

            ValueRef(int refType) {
                this.refType = refType;
            }

            Object get() {
                Object refValue = null;
                if (hasValue) {
                    switch (refType) {
                    case 0:
                        refValue = strongValue;
                        break;
                    case 1:
                    case 2:
                        refValue = ref.get();
                        break;
                    }
                }
                return refValue;
            }

            /**
             * Re-wraps the current value in the new kind. For example, going from soft (1) to
             * strong (0) with value v puts v in strongValue and drops ref. If the old reference
             * was already cleared, null is stored under the new kind.
             */
            void setType(int newType) {
                Object currValue = get();
                refType = newType;
                if (hasValue) {
                    set(currValue);
                }
            }

            /**
             * Exactly one of strongValue and ref carries the value. A refType outside 0..2 sets
             * hasValue but neither holder, so get returns null.
             */
            void set(Object value) {
                hasValue = true;
                switch (refType) {
                case 0:
                    strongValue = value;
                    ref = null;
                    break;
                case 1:
                    strongValue = null;
                    ref = new SoftReference(value);
                    break;
                case 2:
                    strongValue = null;
                    ref = new WeakReference(value);
                    break;
                }
            }

            int getType() {
                return refType;
            }

            boolean isCollected() {
                return ref != null  // 包含strongRef == null的情况，且hasValue一定为true
                    && ref.get() == null;
            }
        }
    }

    /**
     * A direct callback runs onLoaded on the thread that called load. A non-direct one queues the
     * entry, and the daemon thread started here calls onLoaded.
     */
    public static abstract class Callback {
        private final boolean direct;
        BlockingQueue queue;

        protected Callback() {
            this(true);
        }

        protected Callback(boolean direct) {
            this.direct = direct;
            if (!direct) {
                queue = new BlockingQueue();
                new CallbackThread(this).start();
            }
        }

        /**
         * Implementations fill loadedEntry by calling deliver on it; until then, listeners added
         * to it keep waiting.
         */
        public abstract void onLoaded(Entry loadedEntry);

        final void dispatch(Entry loadedEntry) {
            if (direct) {
                onLoaded(loadedEntry);
            } else {
                queue.put(loadedEntry);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            if (queue != null) {
                // Closing before clearing makes later puts no-ops before the pending entries are
                // dropped, and the callback thread's take then returns null.
                queue.close();
                queue.clear();
            }
            super.finalize();
        }
    }

    abstract Entry lookup(Object key);

    public abstract Entry load(Object key);

    abstract void store(Entry entry);

    public interface ResultListener {
        void onResult(Object key, Object value);
    }

    private Callback callback;

    public Cache setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The listener may run synchronously on this thread or later on the handler thread. It can
     * receive null once the retries are used up.
     */
    public final void get(Object key, ResultListener listener) {
        fetch(key, listener, 0);
    }

    /**
     * attempt counts attempts, and RetryListener fetches again while the result is null.
     */
    void fetch(Object key, ResultListener listener, int attempt) {
        // A snapshot answers at once. The entry of a load under way or a freshly dispatched one
        // answers when delivered.
        load(key).addListener(new RetryListener(this, attempt, listener));
    }

    /**
     * 返回存储在缓存内部时，entry应该具有的reference状态
     */
    final int levelOf(Entry entry) {
        return 1;
    }

    final void dispatch(Entry entry) {
        callback.dispatch(entry);
    }

    static void log(String log) {
        Logger.debug("cache", log);
    }

    /**
     * Keeps at most capacity entries, the least recently used leaving first. A miss stores a new
     * entry and dispatches it to the callback, which delivers its value.
     */
    static final class DefaultCache extends Cache {
        private final int capacity;
        private final int refType;
        /**
         * The third argument true makes get move an entry to the end, so iteration starts at the
         * least recently used key.
         */
        private final LinkedHashMap entries = new LinkedHashMap(16, 0.75f, true);

        DefaultCache(int capacity, int refType) {
            this.capacity = capacity;
            this.refType = refType;
        }

        @Override
        Entry lookup(Object key) {
            // entries.get counts as an access and refreshes recency, even when the value turns out
            // to be collected.
            return (Entry) entries.get(key);
        }

        /**
         * A stored value comes back as a snapshot, a load under way as its entry. A value that
         * was collected is loaded again.
         */
        @Override
        public Entry load(Object key) {
            Entry entry = lookup(key);
            Entry snapshot = entry == null ? null : entry.snapshot();
            if (snapshot != null) {
                return snapshot;
            }
            if (entry != null) {
                entry.checkCollected();
            }
            // The old entry is replaced only when snapshot returned null, meaning it held a value.
            // An entry still loading is never replaced, because snapshot returns it.
            entry = new Entry(key, refType);
            store(entry);
            // Storing before dispatching lets a second load for the same key during the load find
            // this entry and join it. With a direct callback, onLoaded runs before load returns.
            dispatch(entry);
            return entry;
        }

        @Override
        void store(Entry entry) {
            entries.put(entry.key, entry);
            // The iterator is taken after the put and walks eldest first. With capacity 2 and keys
            // A, B stored, putting C makes size 3, so A is removed. With capacity 0 the new entry
            // itself is removed, so every load dispatches again.
            Iterator eldest = entries.keySet().iterator();
            while (entries.size() > capacity) {
                eldest.next();
                eldest.remove();
            }
        }
    }

    /**
     * Hands queued entries to the callback's onLoaded until the queue is closed.
     */
    static final class CallbackThread extends Thread {
        private final Callback callback;

        CallbackThread(Callback callback) {
            super("cache-callback");
            this.callback = callback;
            // As a daemon, the thread does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            Entry entry;
            while ((entry = (Entry) callback.queue.take()) != null) {
                callback.onLoaded(entry);
            }
        }
    }

    /**
     * Stores a loaded value in its entry, then tells the entry's waiting listeners.
     */
    static final class DeliverTask implements Runnable {
        private final Entry entry;
        private final Object result;

        DeliverTask(Entry entry, Object result) {
            this.entry = entry;
            this.result = result;
        }

        @Override
        public void run() {
            // value is set before listeners run, so a listener added during onResult is answered
            // at once. A null result also reaches listeners, and RetryListener then fetches again.
            entry.value = result;
            entry.ref.set(result);
            // The list is detached before iterating, so listeners added while delivering are not
            // appended to it.
            ArrayList listeners = entry.listeners;
            entry.listeners = null;
            if (listeners != null) {
                for (Object listener : listeners) {
                    ((ResultListener) listener).onResult(entry.key, result);
                }
            }
        }
    }

}
