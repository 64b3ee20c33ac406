/*
 * Robolectric tests that walk from a result list to ResultActivity and back, and check the detail
 * screen's fields and Download button. Each test writes its search into shared preferences before
 * opening a screen, and the screens show what those keys hold. A write inside a loop changes only
 * the keys it names, so keys set once above the loop carry through every pass. Other cases cover
 * screens opened with nothing stored and a search with no hits.
 */
package nic.rcms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A tapped row opens that case in ResultActivity, whose back leads to the list it came from. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailTest extends Screens {

    @Test
    public void rowOpensTheCaseAndBackReturnsToItsList() {
        // what the district forms store: the court, and the dates, number and year, name or hearing date
        prefs().edit().putString("optionKey", "District").putString("mandalKey", "1").putString("districtKey", "11")
                .putString("courtKey", "911").putString("DateKey", "01/01/2015").putString("DateKey1", "31/12/2015")
                .putString("VaaddNoKey", "12").putString("VaadYearKey", "2015").commit();
        // Each entry holds a result screen, the value written to DateKey for it, and the case
        // number to tap. DateKey means something different for each screen: a start date for the
        // registration list, empty for the case list, a party name for the party list, and a
        // hearing date for the hearing list.
        Object[][] lists = {{ListActivity.class, "01/01/2015", "C911002"}, {ResultActivityCase.class, "", "C911002"},
                {ResultActivityParty.class, "सीताराम", "C911002"}, {ResultActivityList.class, "20/01/2027", "C911003"}};
        for (Object[] list : lists) {
            prefs().edit().putString("DateKey", (String) list[1]).commit();
            @SuppressWarnings("unchecked")
            Activity results = open((Class<? extends Activity>) list[0]);
            ListView rows = (ListView) results.findViewById(R.id.list_cases);
            // populateItems builds the list's child views, so the click below has a row at the
            // chosen position.
            shadowOf(rows).populateItems();
            // The position is looked up from the displayed case numbers, so the row is chosen by
            // its number rather than by a fixed index.
            shadowOf(rows).performItemClick(rows(results).indexOf(list[2]));
            assertEquals(ResultActivity.class, next(results));

            // A fresh ResultActivity still shows the tapped number, which holds only if the row
            // click stored it where the detail screen reads it.
            ResultActivity detail = open(ResultActivity.class);
            assertEquals(list[2], text(detail, R.id.com_id_1));
            assertEquals("जनपद: " + list[0], LUCKNOW, text(detail, R.id.janpad_1));
            // Exit must return to whichever of the four list screens led here, so the detail
            // screen has to tell them apart.
            shadowOf(detail).clickMenuItem(R.id.exit);
            assertEquals(list[0], next(detail));
        }
    }

    @Test
    public void downloadOnlyForADisposedCase() {
        // The same detail screen is opened for a pending case and then for a disposed one, to
        // compare the Download button.
        prefs().edit().putString("compnoKey", "C941001").putString("SearchKey", "Party").commit();
        ResultActivity pending = open(ResultActivity.class);
        assertEquals("विचाराधीन", text(pending, R.id.vaadstatus_1));
        assertEquals(View.GONE, pending.findViewById(R.id.Download).getVisibility());

        prefs().edit().putString("compnoKey", "C941002").commit();
        ResultActivity disposed = open(ResultActivity.class);
        assertEquals("निस्तारित", text(disposed, R.id.vaadstatus_1));
        disposed.findViewById(R.id.Download).performClick();
        assertEquals(OrderActivity.class, next(disposed));
        // The click leaves compnoKey unchanged, so the order screen opened next sees the same
        // disposed case.
        assertEquals("C941002", prefs().getString("compnoKey", ""));
    }

    @Test
    public void aCaseWithoutVillageLeavesTheNextRowWhole() {
        // Mandal-level search for court 902 in 2016, whose two cases must come back as two
        // separate rows in each of the four lists.
        prefs().edit().putString("optionKey", "Mandal").putString("mandalKey", "2").putString("courtKey", "902")
                .putString("DateKey1", "31/12/2016").putString("VaaddNoKey", "3").putString("VaadYearKey", "2016").commit();
        Object[][] lists = {{ListActivity.class, "01/01/2016"}, {ResultActivityCase.class, ""},
                {ResultActivityParty.class, "रमेश"}, {ResultActivityList.class, "20/01/2027"}};
        for (Object[] list : lists) {
            prefs().edit().putString("DateKey", (String) list[1]).commit();
            @SuppressWarnings("unchecked")
            Activity results = open((Class<? extends Activity>) list[0]);
            // Exactly these two numbers, in this order: a case with no village must not shift its
            // fields into the row after it.
            assertEquals(list[0] + "", java.util.List.of("C902001", "C902002"), rows(results));
        }
    }

    @Test
    public void screensOpenedWithoutAStoredCaseStayEmpty() {
        // With no preferences written, both screens must open with empty fields instead of
        // failing.
        OrderActivity order = open(OrderActivity.class);
        assertEquals("", text(order, R.id.order));
        ResultActivity detail = open(ResultActivity.class);
        assertEquals("", text(detail, R.id.com_id_1));
        // Back on an empty detail screen starts no other screen.
        detail.onBackPressed();
        assertNull(next(detail));
    }

    @Test
    public void searchThatFindsNothing() {
        prefs().edit().putString("optionKey", "Court").putString("mandalKey", "2").putString("courtKey", "952")
                .putString("DateKey", "01/01/2015").putString("DateKey1", "31/12/2015").commit();
        ListActivity list = open(ListActivity.class);
        // A search with no entries shows this toast, hides the footer and leaves the list empty.
        assertEquals("प्रविष्टियाँ मौजूद नहीं है..!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.findViewById(R.id.footer).getVisibility());
        assertTrue(rows(list).isEmpty());
    }
}
