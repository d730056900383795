/*
 * Checks the AbookPreferences singleton on a fresh app. Values never set read back as empty
 * strings, "0", rating enabled and not forever. Logout resets the token, user token and user ID.
 */
package vn.belvivo.com.commons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Defaults the screens rely on, and logout. */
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

        // The source s1 and read-list type 1 set above must survive logout, which shows that
        // logout clears only the user's own fields.
        p.logout();
        assertEquals("", p.getToken());
        assertEquals("", p.getTokenUser());
        assertEquals("", p.getUserID());
        assertEquals("s1", p.getCurrentSourceID());
        assertEquals(1, p.getReadListType());
    }
}
