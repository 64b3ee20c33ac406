/*
 * Checks the search forms' validation, spinners, date pickers and navigation. Most checks go
 * through refuses, which presses search and expects a given toast with no screen started. A test
 * can therefore fill one field after another and see each next check in the order the form applies
 * them. Other tests rebuild a screen from saved state to keep an open date picker, tap the mandal
 * screens' level radios, and press the exit menu item on many screens to see where each one leads.
 */
package nic.rcms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The forms' checks in their order, their spinners and date pickers, the mandal screens' level choice, and where exit leads. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest extends Screens {

    @Test
    public void registrationFormChecksMandalCourtAndBothDates() {
        MandalActivity form = open(MandalActivity.class);
        // The mandal level radio is chosen before this form's checks begin.
        form.findViewById(R.id.man).performClick();
        settle();
        refuses(form, "मण्डल का चयन करें");
        pick(form, R.id.spm1, LUCKNOW);
        refuses(form, "न्यायालय का चयन करें");
        pick(form, R.id.spm4, "आयुक्त न्यायालय, लखनऊ मण्डल");
        refuses(form, "पंजीकरण तिथि से का चयन करें");
        // Only the from-date is filled, so the next refusal names the to-date.
        date(form, R.id.editText, 1, 1, 2015);
        refuses(form, "पंजीकरण तिथि तक का चयन करें");
    }

    @Test
    public void caseFormChecksNumberThenYear() {
        MandalActivityCase form = open(MandalActivityCase.class);
        mandalLevel(form);
        // With the level already chosen, the number is checked first and then the year.
        refuses(form, "वाद संख्या अंकित करें");
        type(form, R.id.etno, "12");
        refuses(form, "वाद वर्ष का चयन करें");
    }

    @Test
    public void tahsilPartyFormChecksEachLevelThenName() {
        TahsilActivityParty form = open(TahsilActivityParty.class);
        refuses(form, "मण्डल का चयन करें");
        pick(form, R.id.sp1, LUCKNOW);
        refuses(form, "जनपद का चयन करें");
        pick(form, R.id.sp2, LUCKNOW);
        refuses(form, "तहसील का चयन करें");
        pick(form, R.id.sp3, SADAR);
        refuses(form, "न्यायालय का चयन करें");
        pick(form, R.id.sp4, TAHSIL_COURT);
        refuses(form, "वादी /प्रतिवादी का नाम");
        // a placeholder picked again empties the spinners below it
        pick(form, R.id.sp1, "मण्डल चुने");
        refuses(form, "मण्डल का चयन करें");
        // After the reset only the placeholder is left in the court spinner.
        assertEquals(1, ((android.widget.Spinner) form.findViewById(R.id.sp4)).getCount());
    }

    @Test
    public void hearingFormChecksTheDate() {
        MandalActivityList form = open(MandalActivityList.class);
        mandalLevel(form);
        refuses(form, "सुनवाई तिथि का चयन करें");
    }

    @Test
    public void courtSpinnerStartsWithTheCourtPlaceholder() {
        // The case and party forms both put the court placeholder at position 0.
        for (Class<? extends Activity> screen : List.of(MandalActivityCase.class, MandalActivityParty.class)) {
            Spinner court = (Spinner) open(screen).findViewById(R.id.spm4);
            assertEquals(screen + "", "न्यायालय चुने", court.getItemAtPosition(0));
        }
    }

    /** A date picker left open while the screen turns comes back, and fills the new screen's field. */
    @Test
    public void datePickersSurviveRotation() {
        // Eight screens with date fields. On each, both field ids are tried, and an id the screen
        // lacks is skipped.
        List<Class<? extends Activity>> screens = List.of(MandalActivity.class, DistricActivity.class, AdvanceActivity.class,
                LKOActivity.class, MandalActivityList.class, DistricActivityList.class, TahsilActivityList.class, LKOActivityList.class);
        for (Class<? extends Activity> screen : screens)
            for (int id : new int[] {R.id.editText, R.id.editText1}) {
                ActivityController<? extends Activity> before = start(Robolectric.buildActivity(screen)).setup();
                settle();
                if (before.get().findViewById(id) == null)
                    continue;
                // The picker is left open on the first instance so that it is part of the saved
                // state.
                openPicker(before.get(), id);
                Bundle state = new Bundle();
                // Pause, save and destroy is what a rotation does. The Bundle carries the open
                // picker into the new instance built from it.
                before.pause().saveInstanceState(state).stop().destroy();
                Activity after = start(Robolectric.buildActivity(screen)).setup(state).get();
                settle();
                // The date picked after the rebuild must land in the new screen's field as
                // zero-padded day/month/year, so day 5 and month 1 give 05/01/2015.
                choose(5, 1, 2015);
                assertEquals(screen + "", "05/01/2015", text(after, id));
            }
    }

    @Test
    public void mandalScreensOpenTheOtherLevels() {
        // Each row is one search kind. Column 0 is the mandal screen, and columns 1 to 4 line up
        // with the radios array.
        Class<?>[][] screens = {
                {MandalActivity.class, DistricActivity.class, AdvanceActivity.class, LKOActivity.class, ALLActivity.class},
                {MandalActivityCase.class, DistricActivityCase.class, TahsilActivityCase.class, LKOActivityCase.class, ALLActivityCase.class},
                {MandalActivityParty.class, DistricActivityParty.class, TahsilActivityParty.class, LKOActivityParty.class, ALLActivityParty.class},
                {MandalActivityList.class, DistricActivityList.class, TahsilActivityList.class, LKOActivityList.class, ALLActivityList.class}};
        int[] radios = {R.id.dis, R.id.tsh, R.id.lkocourt, R.id.allcourt};
        for (Class<?>[] search : screens)
            for (int i = 0; i < radios.length; i++) {
                @SuppressWarnings("unchecked")
                Activity mandal = open((Class<? extends Activity>) search[0]);
                mandal.findViewById(radios[i]).performClick();
                // The index is shifted by one because column 0 holds the mandal screen itself.
                assertEquals(search[i + 1], next(mandal));
            }
    }

    @Test
    public void exitLeadsBack() {
        // Every screen in the table below opens with a mandal-level search and a case stored, with
        // a party name in DateKey.
        prefs().edit().putString("optionKey", "Mandal").putString("mandalKey", "1").putString("courtKey", "901")
                .putString("DateKey", "राम").putString("compnoKey", "C901001").putString("SearchKey", "CaseNo").commit();
        // The first element of each row is the expected destination, and the rest are screens
        // whose exit must start it. With SearchKey stored as CaseNo, ResultActivity goes back to
        // ResultActivityCase.
        Object[][] exits = {{HomeActivity.class, MainActivity.class, OrderActivity.class, MandalActivity.class},
                {MandalActivityParty.class, TahsilActivityParty.class, ResultActivityParty.class},
                {MandalActivityList.class, ALLActivityList.class, ResultActivityList.class},
                {MandalActivityCase.class, LKOActivityCase.class},
                {MandalActivity.class, ALLActivity.class, DistricActivity.class},
                {ResultActivityCase.class, ResultActivity.class}};
        for (Object[] exit : exits)
            for (int i = 1; i < exit.length; i++) {
                @SuppressWarnings("unchecked")
                Activity screen = open((Class<? extends Activity>) exit[i]);
                shadowOf(screen).clickMenuItem(R.id.exit);
                assertEquals(exit[i] + " exits", exit[0], next(screen));
            }
        // on a mandal screen, exit after choosing the mandal level starts the screen again
        MandalActivityCase chosen = open(MandalActivityCase.class);
        chosen.findViewById(R.id.man).performClick();
        settle();
        shadowOf(chosen).clickMenuItem(R.id.exit);
        assertEquals(MandalActivityCase.class, next(chosen));
    }

    /**
     * Presses the search button and expects the given toast to be the latest, with no screen
     * started by the press.
     */
    private void refuses(Activity form, String message) {
        click(form, "खोजें");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(next(form));
    }
}
