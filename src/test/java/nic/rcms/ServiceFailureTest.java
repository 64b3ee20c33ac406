package nic.rcms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A failed service call: every screen shows the error, and no search form keeps the list of another choice. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFailureTest extends Screens {

    /** Each form: its mandal spinner and the spinner that the chosen mandal fills. */
    private static final Object[][] FORMS = {
            {MandalActivity.class, R.id.spm1, R.id.spm4}, {MandalActivityCase.class, R.id.spm1, R.id.spm4},
            {MandalActivityParty.class, R.id.spm1, R.id.spm4}, {MandalActivityList.class, R.id.spm1, R.id.spm4},
            {DistricActivity.class, R.id.spd1, R.id.spd2}, {DistricActivityCase.class, R.id.spd1, R.id.spd2},
            {DistricActivityParty.class, R.id.spd1, R.id.spd2}, {DistricActivityList.class, R.id.spd1, R.id.spd2},
            {AdvanceActivity.class, R.id.sp1, R.id.sp2}, {TahsilActivityCase.class, R.id.sp1, R.id.sp2},
            {TahsilActivityParty.class, R.id.sp1, R.id.sp2}, {TahsilActivityList.class, R.id.sp1, R.id.sp2},
            {LKOActivity.class, R.id.sp1, R.id.sp2}, {LKOActivityCase.class, R.id.spm1, R.id.spm4},
            {LKOActivityParty.class, R.id.spm1, R.id.spm4}, {LKOActivityList.class, R.id.spm1, R.id.spm4},
            {ALLActivity.class, R.id.sp1, R.id.sp2}, {ALLActivityCase.class, R.id.spm1, R.id.spm4},
            {ALLActivityParty.class, R.id.spm1, R.id.spm4}, {ALLActivityList.class, R.id.spm1, R.id.spm4}};

    @Test
    public void mandalsThatFailToLoadLeaveOnlyThePlaceholder() {
        // The service goes down before any form opens, so the calls each screen makes while
        // opening already fail.
        serviceDown();
        for (Object[] form : FORMS) {
            // Reset for each form, so the toast checked belongs to this form and not to the one
            // before.
            ShadowToast.reset();
            Activity screen = openForm(form);
            assertTrue(form[0] + " shows the error", ShadowToast.getTextOfLatestToast().contains("ConnectException"));
            // A count of 1 means the spinner holds only its first item and nothing from the
            // service.
            assertEquals(form[0] + "", 1, ((Spinner) screen.findViewById((Integer) form[1])).getCount());
        }
    }

    @Test
    public void aFailedLoadDropsTheListOfTheMandalBefore() {
        for (Object[] form : FORMS) {
            // the Allahabad forms hold courts for Prayagraj alone
            boolean allahabad = ((Class<?>) form[0]).getSimpleName().startsWith("ALL");
            // Each pass turns the service back on, since the previous pass ended with it down.
            serviceUp();
            Activity screen = openForm(form);
            // The working pick must give the second spinner more than one item, or the later drop
            // to 1 would prove nothing.
            pick(screen, (Integer) form[1], allahabad ? PRAYAGRAJ : LUCKNOW);
            assertTrue(form[0] + "", ((Spinner) screen.findViewById((Integer) form[2])).getCount() > 1);
            serviceDown();
            // With the service down, picking the other mandal must leave one item, not the courts
            // of the mandal picked before.
            pick(screen, (Integer) form[1], allahabad ? LUCKNOW : PRAYAGRAJ);
            assertEquals(form[0] + "", 1, ((Spinner) screen.findViewById((Integer) form[2])).getCount());
        }
    }

    @Test
    public void resultScreensShowTheError() {
        prefs().edit().putString("optionKey", "Mandal").putString("mandalKey", "1").putString("courtKey", "901")
                .putString("DateKey", "01/01/2015").putString("DateKey1", "31/12/2015").putString("VaaddNoKey", "12")
                .putString("VaadYearKey", "2015").putString("compnoKey", "C901002").putString("SearchKey", "Party").commit();
        serviceDown();
        for (Class<? extends Activity> screen : List.of(ListActivity.class, ResultActivityCase.class, ResultActivityParty.class,
                ResultActivityList.class, ResultActivity.class, OrderActivity.class, MainActivity.class)) {
            ShadowToast.reset();
            Activity shown = open(screen);
            // The main screen is also given a case number and its search button is pressed, so its
            // search call is made too.
            if (shown instanceof MainActivity) {
                ((EditText) shown.findViewById(R.id.etcompno)).setText("C901002");
                click(shown, "खोजें");
            }
            // Every toast shown is searched, not only the latest; each toast's text is read by
            // reflection from its shadow.
            assertTrue(screen + " shows the error", shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                    .anyMatch(toast -> ReflectionHelpers.<String>getField(shadowOf(toast), "text").contains("ConnectException")));
        }
    }

    @SuppressWarnings("unchecked")
    private Activity openForm(Object[] form) {
        Activity screen = open((Class<? extends Activity>) form[0]);
        // Only forms with a mandal-level control have R.id.man; the other forms are used as they
        // open.
        if (screen.findViewById(R.id.man) != null) {
            screen.findViewById(R.id.man).performClick();
            settle();
        }
        return screen;
    }
}
