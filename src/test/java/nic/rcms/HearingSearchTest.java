/*
 * Each test opens one level's hearing-date form with open, which lets the form's first service
 * calls finish. It then picks place and court in order, settling after each pick so the spinner
 * that choice fills has items before the next pick. The date goes in through the form's picker,
 * and searchFinds presses the search button, then checks which screen starts next and the case
 * numbers it lists.
 */
package nic.rcms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search by hearing date, at each of the five levels: the form reaches its result list. */
@RunWith(RobolectricTestRunner.class)
public class HearingSearchTest extends Screens {

    @Test
    public void mandalLevel() {
        MandalActivityList form = open(MandalActivityList.class);
        mandalLevel(form);
        // Months are given from 1 here; choose passes month - 1 to the picker, so 1 means January.
        date(form, R.id.editText, 20, 1, 2027);
        searchFinds(form, ResultActivityList.class, "C901001", "C901003");
    }

    @Test
    public void districtLevel() {
        DistricActivityList form = open(DistricActivityList.class);
        pick(form, R.id.spd1, LUCKNOW, R.id.spd2, LUCKNOW, R.id.spd4, DISTRICT_COURT);
        date(form, R.id.editText, 20, 1, 2027);
        searchFinds(form, ResultActivityList.class, "C911001", "C911003");
    }

    @Test
    public void tahsilLevel() {
        TahsilActivityList form = open(TahsilActivityList.class);
        pick(form, R.id.sp1, LUCKNOW, R.id.sp2, LUCKNOW, R.id.sp3, SADAR, R.id.sp4, TAHSIL_COURT);
        date(form, R.id.editText, 20, 1, 2027);
        searchFinds(form, ResultActivityList.class, "C931001", "C931003");
    }

    @Test
    public void lucknowCourts() {
        LKOActivityList form = open(LKOActivityList.class);
        pick(form, R.id.spm1, LUCKNOW, R.id.spm4, LUCKNOW_COURT);
        date(form, R.id.editText, 20, 1, 2027);
        searchFinds(form, ResultActivityList.class, "C941001", "C941003");
    }

    @Test
    public void allahabadCourts() {
        ALLActivityList form = open(ALLActivityList.class);
        pick(form, R.id.spm1, PRAYAGRAJ, R.id.spm4, ALLAHABAD_COURT);
        date(form, R.id.editText, 20, 1, 2027);
        searchFinds(form, ResultActivityList.class, "C951001", "C951003");
    }
}
