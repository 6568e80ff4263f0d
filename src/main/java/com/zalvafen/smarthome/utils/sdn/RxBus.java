/*
 * Process-wide event bus: each register call gets its own PublishSubject filed under a tag, and
 * post pushes content to every subject under that tag. A subscriber receives only posts made after
 * it subscribes, and must be unregistered with the same tag and the returned observable, or its
 * subject stays in the map.
 */
package com.zalvafen.smarthome.utils.sdn;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post(tag, content) 发给该 tag 下所有 register 得到的 Observable（content 可为 null）。
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * register and unregister are synchronized while post reads without the lock; the concurrent
     * map and copy-on-write lists let post iterate while others register.
     */
    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus get() {
        return instance;
    }

    /**
     * The payloads posted under tag are handed on as T, unchecked.
     */
    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }
}
