/*
 * One JUnit test of RxBus tag routing, run without Robolectric; results are collected into lists
 * and only compared after every post, so the test relies on each post reaching its subscribers
 * before post returns.
 */
package com.zalvafen.smarthome.utils.sdn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** A post reaches every page registered under its tag, and none that has unregistered. */
public class RxBusTest {

    @Test
    public void postReachesRegisteredPagesOnly() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Observable<String> a = RxBus.get().register("updateAction", String.class);
        Observable<String> b = RxBus.get().register("updateAction", String.class);
        a.subscribe(first::add);
        b.subscribe(second::add);

        RxBus.get().post("updateAction", "NewGatewayPage");
        RxBus.get().post("quitAction", "other tag");
        // After this, b gets nothing more, so "again" lands only in first; "other tag" went to
        // neither list.
        RxBus.get().unregister("updateAction", b);
        RxBus.get().post("updateAction", "again");

        assertEquals(List.of("NewGatewayPage", "again"), first);
        assertEquals(List.of("NewGatewayPage"), second);
        // RxBus.get() is called again on each line, so the test relies on it giving back the same
        // bus each time.
        RxBus.get().unregister("updateAction", a);
    }
}
