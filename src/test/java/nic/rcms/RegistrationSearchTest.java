/*
 * Each test opens one level's registration-date form and picks place and court in order, settling
 * after each pick so the spinner it fills has items. It sets both date fields through their
 * pickers and expects ListActivity to start, rather than a Result screen, with exactly these two
 * case numbers in this order.
 */
package nic.rcms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search by registration dates, at each of the five levels: the form reaches its result list. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationSearchTest extends Screens {

    @Test
    public void mandalLevel() {
        MandalActivity form = open(MandalActivity.class);
        mandalLevel(form);
        date(form, R.id.editText, 1, 1, 2015);
        date(form, R.id.editText1, 31, 12, 2015);
        searchFinds(form, ListActivity.class, "C901001", "C901002");
    }

    @Test
    public void districtLevel() {
        DistricActivity form = open(DistricActivity.class);
        pick(form, R.id.spd1, LUCKNOW, R.id.spd2, LUCKNOW, R.id.spd4, DISTRICT_COURT);
        date(form, R.id.editText, 1, 1, 2015);
        date(form, R.id.editText1, 31, 12, 2015);
        searchFinds(form, ListActivity.class, "C911001", "C911002");
    }

    @Test
    public void tahsilLevel() {
        AdvanceActivity form = open(AdvanceActivity.class);
        pick(form, R.id.sp1, LUCKNOW, R.id.sp2, LUCKNOW, R.id.sp3, SADAR, R.id.sp4, TAHSIL_COURT);
        date(form, R.id.editText, 1, 1, 2015);
        date(form, R.id.editText1, 31, 12, 2015);
        searchFinds(form, ListActivity.class, "C931001", "C931002");
    }

    @Test
    public void lucknowCourts() {
        LKOActivity form = open(LKOActivity.class);
        // This Lucknow form takes sp1 and sp2 for mandal and court, while the Lucknow hearing and
        // party forms take spm1 and spm4.
        pick(form, R.id.sp1, LUCKNOW, R.id.sp2, LUCKNOW_COURT);
        date(form, R.id.editText, 1, 1, 2015);
        date(form, R.id.editText1, 31, 12, 2015);
        searchFinds(form, ListActivity.class, "C941001", "C941002");
    }

    @Test
    public void allahabadCourts() {
        ALLActivity form = open(ALLActivity.class);
        pick(form, R.id.sp1, PRAYAGRAJ, R.id.sp2, ALLAHABAD_COURT);
        date(form, R.id.editText, 1, 1, 2015);
        date(form, R.id.editText1, 31, 12, 2015);
        searchFinds(form, ListActivity.class, "C951001", "C951002");
    }
}
