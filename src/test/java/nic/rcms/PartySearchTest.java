/*
 * Each test fills one level's party-name form, which expects the cases whose petitioner or
 * respondent contains the typed text. The spinners are picked first, in order, each pick settled
 * so the next spinner is filled. The name is then typed straight into the field, and type does not
 * settle as pick and date do. searchFinds then checks the screen that is started and the case
 * numbers it lists.
 */
package nic.rcms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search by party name, at each of the five levels: the form reaches its result list. */
@RunWith(RobolectricTestRunner.class)
public class PartySearchTest extends Screens {

    @Test
    public void mandalLevel() {
        MandalActivityParty form = open(MandalActivityParty.class);
        mandalLevel(form);
        type(form, R.id.editText, "राम");
        // searchFinds compares the whole list in order, so an extra or reordered row fails the
        // test just as a missing one does.
        searchFinds(form, ResultActivityParty.class, "C901001", "C901002");
    }

    @Test
    public void districtLevel() {
        DistricActivityParty form = open(DistricActivityParty.class);
        pick(form, R.id.spd1, LUCKNOW, R.id.spd2, LUCKNOW, R.id.spd4, DISTRICT_COURT);
        type(form, R.id.editText, "राम");
        searchFinds(form, ResultActivityParty.class, "C911001", "C911002");
    }

    @Test
    public void tahsilLevel() {
        TahsilActivityParty form = open(TahsilActivityParty.class);
        pick(form, R.id.sp1, LUCKNOW, R.id.sp2, LUCKNOW, R.id.sp3, SADAR, R.id.sp4, TAHSIL_COURT);
        type(form, R.id.editText, "राम");
        searchFinds(form, ResultActivityParty.class, "C931001", "C931002");
    }

    @Test
    public void lucknowCourts() {
        LKOActivityParty form = open(LKOActivityParty.class);
        pick(form, R.id.spm1, LUCKNOW, R.id.spm4, LUCKNOW_COURT);
        type(form, R.id.editText, "राम");
        searchFinds(form, ResultActivityParty.class, "C941001", "C941002");
    }

    @Test
    public void allahabadCourts() {
        ALLActivityParty form = open(ALLActivityParty.class);
        pick(form, R.id.spm1, PRAYAGRAJ, R.id.spm4, ALLAHABAD_COURT);
        type(form, R.id.editText, "राम");
        searchFinds(form, ResultActivityParty.class, "C951001", "C951002");
    }
}
