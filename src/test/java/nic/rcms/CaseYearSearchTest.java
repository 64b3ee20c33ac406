/*
 * Drives the case number and year form at the mandal, district, tahsil, Lucknow and Allahabad
 * levels. Each test chooses its level's spinners top-down, types case number 12, picks year 2015
 * and expects the search to reach ResultActivityCase with two cases. The mandal form picks its
 * level through mandalLevel. The others pass spinner id and label pairs to pick, each parent
 * before the spinner it fills.
 */
package nic.rcms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search by case number and year, at each of the five levels: the form reaches its result list. */
@RunWith(RobolectricTestRunner.class)
public class CaseYearSearchTest extends Screens {

    @Test
    public void mandalLevel() {
        MandalActivityCase form = open(MandalActivityCase.class);
        mandalLevel(form);
        type(form, R.id.etno, "12");
        pick(form, R.id.spmyear, "2015");
        // Each level expects its own pair of numbers, whose first digits follow the level: 901
        // mandal, 911 district, 931 tahsil, 941 Lucknow, 951 Allahabad.
        searchFinds(form, ResultActivityCase.class, "C901001", "C901002");
    }

    @Test
    public void districtLevel() {
        DistricActivityCase form = open(DistricActivityCase.class);
        pick(form, R.id.spd1, LUCKNOW, R.id.spd2, LUCKNOW, R.id.spd4, DISTRICT_COURT);
        type(form, R.id.etno, "12");
        pick(form, R.id.spmyear, "2015");
        searchFinds(form, ResultActivityCase.class, "C911001", "C911002");
    }

    @Test
    public void tahsilLevel() {
        TahsilActivityCase form = open(TahsilActivityCase.class);
        pick(form, R.id.sp1, LUCKNOW, R.id.sp2, LUCKNOW, R.id.sp3, SADAR, R.id.sp4, TAHSIL_COURT);
        type(form, R.id.etno, "12");
        pick(form, R.id.spmyear, "2015");
        searchFinds(form, ResultActivityCase.class, "C931001", "C931002");
    }

    @Test
    public void lucknowCourts() {
        LKOActivityCase form = open(LKOActivityCase.class);
        pick(form, R.id.spm1, LUCKNOW, R.id.spm4, LUCKNOW_COURT);
        type(form, R.id.etno, "12");
        pick(form, R.id.spmyear, "2015");
        searchFinds(form, ResultActivityCase.class, "C941001", "C941002");
    }

    @Test
    public void allahabadCourts() {
        ALLActivityCase form = open(ALLActivityCase.class);
        pick(form, R.id.spm1, PRAYAGRAJ, R.id.spm4, ALLAHABAD_COURT);
        type(form, R.id.etno, "12");
        pick(form, R.id.spmyear, "2015");
        searchFinds(form, ResultActivityCase.class, "C951001", "C951002");
    }
}
