package vn.belvivo.com.commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.belvivo.com.config.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Defaults the screens rely on, logout, and the reader's night-mode switch. */
@RunWith(RobolectricTestRunner.class)
public class AbookPreferencesTest {

    @Test
    public void defaultsAreNeverNullAndLogoutClearsOnlyTheUser() {
        AbookPreferences p = AbookPreferences.getInstance();
        assertEquals("", p.getToken());
        assertEquals("", p.getCurrentSourceID());
        assertEquals("0", p.getLastUpdateReading());
        assertTrue(p.getEnableRate());
        assertFalse(p.getForeverRate());

        p.saveTokenUser("tok");
        p.saveUserID("u1");
        p.saveCurrentSource("Nguồn A", "s1");
        p.setReadListType(1);
        assertEquals("tok", p.getToken());

        p.logout();
        assertEquals("", p.getToken());
        assertEquals("", p.getTokenUser());
        assertEquals("", p.getUserID());
        assertEquals("s1", p.getCurrentSourceID());
        assertEquals(1, p.getReadListType());
    }

    @Test
    public void nightModeRemembersTheBackgroundBefore() {
        Config.getConfig().setBackground(1);
        Config.getConfig().setBackground(3);
        assertEquals(3, Config.getConfig().getBackground());
        assertEquals(1, AbookPreferences.getInstance().getBackgroundBefore());
    }
}
