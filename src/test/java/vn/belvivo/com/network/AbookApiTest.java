/*
 * Runs AbookApi calls against the stub server and checks the JSON that callers read. Each call
 * waits for the first emission of its RxJava Observable through toBlocking().first(). The header
 * test logs out first and expects a 401 HttpException. The other tests call login with a token
 * first. The my-book test removes the book it added, and the follow test compares the answers with
 * the server's follows set.
 */
package vn.belvivo.com.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.HttpException;
import vn.belvivo.com.AppTest;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.model.ReadingExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Each kind of answer the screens parse, through AbookApi against the stub server. */
public class AbookApiTest extends AppTest {

    @Test
    public void sourcesComeAsAnArrayAndBooksPageByCursor() {
        assertTrue(AbookApi.getSource().toBlocking().first().getAsJsonArray().size() > 0);

        JsonObject first = AbookApi.getTopNew(5, "").toBlocking().first().getAsJsonObject();
        JsonArray books = first.getAsJsonArray("books");
        assertEquals(5, books.size());
        // The empty cursor asks for the first page, and the cursor from that answer fetches the
        // next one. A different first id shows that the cursor moved on rather than repeating the
        // page.
        JsonObject next = AbookApi.getTopNew(5, first.get("cursor").getAsString()).toBlocking().first().getAsJsonObject();
        assertNotEquals(books.get(0).getAsJsonObject().get("id"), next.getAsJsonArray("books").get(0).getAsJsonObject().get("id"));
    }

    @Test
    public void searchIsGroupedBySourceWithTotals() {
        // The query is written without diacritics, but the single group must total 3 and every
        // book's author array must hold the accented name, so the test expects matching to ignore
        // diacritics.
        JsonArray result = AbookApi.getSearch("le thu ha", 0, 6, "0", "author").toBlocking().first()
                .getAsJsonObject().getAsJsonArray("result");
        assertEquals(1, result.size());
        JsonObject group = result.get(0).getAsJsonObject();
        assertEquals(3, group.get("total").getAsInt());
        for (JsonElement b : group.getAsJsonArray("books")) {
            assertTrue(b.getAsJsonObject().getAsJsonArray("author").toString().contains("Lê Thu Hà"));
        }
    }

    @Test
    public void theUserIsReadFromTheAuthorizationHeader() {
        // With no user signed in, the call must fail with a 401 HttpException instead of
        // answering, and fail() catches the case where it answers.
        AbookPreferences.getInstance().logout();
        try {
            AbookApi.getUserInfo().toBlocking().first();
            fail("answered without a user");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        login("fb-token-u2");
        assertEquals("Trần Thu Trang", AbookApi.getUserInfo().toBlocking().first().getAsJsonObject().get("display_name").getAsString());
    }

    @Test
    public void aBookAddedToMyBookIsListedUnderItsStateUntilRemoved() {
        login("fb-token-u2");
        BookItemSyn book = new BookItemSyn();
        book.setBook_id("b13");
        book.setBook_name("Dấu Vân Tay Cuối Cùng");
        book.setState("to_read");
        book.setExt(new ReadingExt());
        AbookApi.addMyBook(new ArrayList<>(Collections.singletonList(book))).toBlocking().first();

        // The book was filed under state to_read, so it must appear in that list and must not
        // appear in the read list.
        String list = AbookApi.getListMyBook(30, 0, "to_read").toBlocking().first().getAsJsonObject().get("books").toString();
        assertTrue(list.contains("\"b13\""));
        assertFalse(AbookApi.getListMyBook(30, 0, "read").toBlocking().first().toString().contains("\"b13\""));

        // Removal goes through AbookApiRequest's comment instance with a book_id map, so the
        // to_read list must no longer hold b13 afterwards.
        AbookApiRequest.getInstanceComment().removeMyBook(Collections.singletonMap("book_id", "b13")).toBlocking().first();
        assertFalse(AbookApi.getListMyBook(30, 0, "to_read").toBlocking().first().toString().contains("\"b13\""));
    }

    @Test
    public void followTogglesAndReportsStatus() {
        login("fb-token-u2");
        // Two calls on the same user must flip followed, and status must be true. The last flag
        // must agree with whether the server's follows set holds "u2>u3".
        JsonObject on = AbookApi.followUser("u3").toBlocking().first().getAsJsonObject();
        JsonObject off = AbookApi.followUser("u3").toBlocking().first().getAsJsonObject();
        assertTrue(on.get("status").getAsBoolean());
        assertNotEquals(on.get("followed").getAsBoolean(), off.get("followed").getAsBoolean());
        assertEquals(off.get("followed").getAsBoolean(), server.follows.contains("u2>u3"));
    }
}
