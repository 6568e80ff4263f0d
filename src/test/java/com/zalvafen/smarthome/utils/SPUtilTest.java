package com.zalvafen.smarthome.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What login stores is what the next launch's splash reads back, and sign-in's reset clears it. */
@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    @Test
    public void loginValuesAreReadBackAndCleared() {
        SPUtil.getInstance().saveLoginInfo("13800000000", "", "1", "telecom-token", "2592000");
        assertEquals("telecom-token", SPUtil.getInstance().getUserToken());
        assertEquals("2592000", SPUtil.getInstance().getAtExpiresIn());

        SPUtil.getInstance().clearUserInfo();
        assertEquals("", SPUtil.getInstance().getUserToken());
        assertEquals("", SPUtil.getInstance().getAtExpiresIn());
    }
}
