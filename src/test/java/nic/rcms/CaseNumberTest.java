/*
 * Tests the home screen's five search buttons and the lookup by computerised case number in
 * MainActivity. Lookups go through the two helpers at the bottom, which type a number into the
 * entry field and press search on a fresh or a given screen. A hit swaps the input scroll for the
 * output scroll. Rows for fields the case lacks stay hidden, and Download appears only for a
 * disposed case and opens OrderActivity. An empty entry gets a field error, and an unknown number
 * gets an alert dialog and a cleared field.
 */
package nic.rcms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher, the lookup by computerised case number, and the final order of a disposed case. */
@RunWith(RobolectricTestRunner.class)
public class CaseNumberTest extends Screens {

    @Test
    public void homeOpensEachSearch() {
        // Labels and target screens pair up by index, so both arrays must keep the same order and
        // length.
        String[] buttons = {"कंप्यूटरीकृत वाद संख्या से खोजें", "पंजीकरण तिथि से खोजें", "वाद संख्या एवं वर्ष से खोजें",
                "वादी /प्रतिवादी के नाम से खोजें", "सुनवाई तिथि से खोजें"};
        Class<?>[] screens = {MainActivity.class, MandalActivity.class, MandalActivityCase.class,
                MandalActivityParty.class, MandalActivityList.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh home screen on each pass, so next(home) sees only the screen started by this
            // click.
            HomeActivity home = open(HomeActivity.class);
            click(home, buttons[i]);
            assertEquals(screens[i], next(home));
        }
    }

    @Test
    public void lookupShowsTheCase() {
        // The number is typed in lower case, yet the case fields below fill in.
        MainActivity main = lookup("c931003");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ScrollOutput).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ScrollInput).getVisibility());
        assertEquals("7/2013-2014", text(main, R.id.vaadno_1));
        assertEquals("मोहन", text(main, R.id.vaadi_1));
        assertEquals("विचाराधीन", text(main, R.id.vaadstatus_1));
        assertEquals("उ.प्र. राजस्व संहिता, 67", text(main, R.id.act_1));
        assertEquals(TAHSIL_COURT, text(main, R.id.court_1));
        assertEquals(SADAR, text(main, R.id.tahsil_1));
        // no village or khata fields: their rows stay hidden, and so does Download for a pending case
        assertEquals(View.GONE, main.findViewById(R.id.Container14).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Container16).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Download).getVisibility());
    }

    @Test
    public void downloadOpensTheOrderOfADisposedCase() {
        // C911002 is a disposed case with a village, so its village row and Download both show.
        MainActivity main = lookup("C911002");
        assertEquals(View.VISIBLE, main.findViewById(R.id.Container14).getVisibility());
        assertEquals("महोना", text(main, R.id.pargna_1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.Download).getVisibility());
        main.findViewById(R.id.Download).performClick();
        assertEquals(OrderActivity.class, next(main));
        OrderActivity order = open(OrderActivity.class);
        // The order text starts with the final order heading and contains the disposal sentence.
        assertTrue(text(order, R.id.order).startsWith("अंतिम आदेश"));
        assertTrue(text(order, R.id.order).contains("वाद निस्तारित किया जाता है।"));
    }

    @Test
    public void fieldsTheCaseLacksStayEmpty() {
        MainActivity main = lookup("C902001");
        // The act shows on its own, without the trailing part after a comma seen in the pending
        // case above, and the missing status stays empty rather than getting a label.
        assertEquals("उ.प्र. राजस्व संहिता", text(main, R.id.act_1));
        assertEquals("", text(main, R.id.vaadstatus_1));

        // The same case opened through ResultActivity must show the same act and, having no
        // status, no Download.
        prefs().edit().putString("compnoKey", "C902001").putString("SearchKey", "Party").commit();
        ResultActivity detail = open(ResultActivity.class);
        assertEquals("उ.प्र. राजस्व संहिता", text(detail, R.id.act_1));
        assertEquals(View.GONE, detail.findViewById(R.id.Download).getVisibility());
    }

    @Test
    public void unknownOrEmptyNumber() {
        MainActivity main = open(MainActivity.class);
        click(main, "खोजें");
        // An empty entry sets an error on the field and opens no dialog.
        assertEquals("वाद संख्या दर्ज करें", ((EditText) main.findViewById(R.id.etcompno)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The same screen is reused, and no dialog existed before, so the dialog read next comes
        // from this lookup.
        lookup(main, "C999999");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("कंप्यूटरीकृत वाद संख्या मौजूद नहीं है..!!", shadowOf(dialog).getMessage().toString());
        // After the dialog the field is cleared and the input scroll stays visible for another
        // try.
        assertEquals("", text(main, R.id.etcompno));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ScrollInput).getVisibility());
    }

    private MainActivity lookup(String number) {
        return lookup(open(MainActivity.class), number);
    }

    /**
     * Types the number into the entry field and presses search on the given screen, which is
     * returned for the checks that follow.
     */
    private MainActivity lookup(MainActivity main, String number) {
        type(main, R.id.etcompno, number);
        click(main, "खोजें");
        return main;
    }
}
