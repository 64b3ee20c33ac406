package nic.rcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import service.CaseService;

/**
 * What the tests share: the stand-in service on loopback, reached through the JVM's proxy setting,
 * and AsyncTasks run on a real background thread only when the test says so.
 */
public abstract class Screens {
    protected CaseService service;
    private PausedExecutorService executor;

    @Before
    public void startService() throws IOException {
        service = new CaseService(0, "stubs/service/cases.tsv");
        System.setProperty("http.proxyHost", "127.0.0.1");
        serviceUp();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Requests go on to a port where nothing listens, as when the network or the service is down. */
    protected void serviceDown() {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected void serviceUp() {
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
    }

    @After
    public void stopService() {
        executor.shutdownNow();
        service.stop();
    }

    /** Runs every pending task and the main looper until nothing is left, as a device would. */
    protected void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharedPreferences prefs() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Opens a screen as its caller does, and lets its first calls finish. */
    protected <T extends Activity> T open(Class<T> screen) {
        T activity = start(Robolectric.buildActivity(screen)).setup().get();
        settle();
        return activity;
    }

    /**
     * AppCompat 23.2.1 wraps each activity's resources in its own Resources subclass, whose drawable
     * class loader is the system one. On a device that loader holds the framework; under Robolectric
     * it does not hold the sandbox's framework classes, so the progress dialog's spinner would fail to
     * inflate. This points the wrapper at the sandbox's loader before the screen is created.
     */
    static <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
        ReflectionHelpers.setField(Resources.class, controller.get().getResources(), "mClassLoader",
                Resources.class.getClassLoader());
        return controller;
    }

    /** Picks the spinner item with this text, as a user would, and lets the calls it starts finish. */
    protected void pick(Activity activity, int spinnerId, String text) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        throw new AssertionError(text + " not offered: " + spinner.getCount() + " items");
    }

    /** Picks each spinner's item in turn: pairs of spinner id and text. */
    protected void pick(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            pick(activity, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills a date field through its picker, as a user does: the button beside the field, then OK. */
    protected void date(Activity activity, int id, int day, int month, int year) {
        openPicker(activity, id);
        choose(day, month, year);
    }

    /** Taps the button beside a date field, which opens its picker. */
    protected void openPicker(Activity activity, int id) {
        View field = activity.findViewById(id);
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        settle();
    }

    /** Sets the open date picker to this day and presses OK. */
    protected void choose(int day, int month, int year) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Clicks the view that shows this text, as a user would. */
    protected void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty())
            throw new AssertionError("nothing shows " + text);
        found.get(0).performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The computerised case numbers a result list shows, in order. */
    protected static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_cases);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("autocaseno")));
        return out;
    }

    /** Submits a filled form: it must open the result screen, which must list just these cases. */
    protected void searchFinds(Activity form, Class<? extends Activity> results, String... cases) {
        click(form, "खोजें");
        assertEquals(results, next(form));
        assertEquals(Arrays.asList(cases), rows(open(results)));
        assertNull("an error was shown", ShadowToast.getTextOfLatestToast());
    }

    /** On a mandal screen: the mandal level, then the mandal and its court. */
    protected void mandalLevel(Activity form) {
        form.findViewById(R.id.man).performClick();
        settle();
        pick(form, R.id.spm1, LUCKNOW, R.id.spm4, "आयुक्त न्यायालय, लखनऊ मण्डल");
    }

    protected static final String LUCKNOW = "लखनऊ";
    protected static final String PRAYAGRAJ = "प्रयागराज";
    protected static final String DISTRICT_COURT = "जिलाधिकारी न्यायालय, लखनऊ";
    protected static final String SADAR = "सदर";
    protected static final String TAHSIL_COURT = "उपजिलाधिकारी न्यायालय, सदर";
    protected static final String LUCKNOW_COURT = "राजस्व परिषद, लखनऊ";
    protected static final String ALLAHABAD_COURT = "राजस्व परिषद, इलाहाबाद";

    protected static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
