// Stand-in for the phone that hosts the app (README's start): under Robolectric it opens the app as
// its launcher icon does, with the API stand-in on a free local port, and prints the screen. Lines
// on standard input act as the user's touches (see README), each followed by the new screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvinex.anshare.MainActivity;
import com.galvinex.anshare.utils.Const;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static ApiServer api;
    /** The activities open, the one on screen last. */
    public static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (dialer, camera, gallery), as started. */
    public static final List<Intent> outside = new ArrayList<>();
    private static int toasts, shownOutside;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        startApi();
        launch();
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(line.trim());
            } catch (RuntimeException e) {
                System.out.println("cannot: " + e.getMessage());
            }
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > end);
            System.out.println(screen());
        }
        api.stop();
    }

    /** Starts the API stand-in on a free port and points the app at it. */
    public static void startApi() throws Exception {
        stack.clear();
        outside.clear();
        toasts = shownOutside = 0;
        api = new ApiServer(0);
        Const.ActionUrl = "http://127.0.0.1:" + api.port() + "/api";
    }

    /** Opens the app as its launcher icon does. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        open(intent);
        return settle();
    }

    /** The activity on screen. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            // The previous activity is stopped before the new one is created, whereas Android
            // stops it only after the new one has resumed.
            stack.get(stack.size() - 1).pause().stop();
        }
        // Every intent with a component gets a new instance on top of the stack, since intent
        // flags such as FLAG_ACTIVITY_CLEAR_TOP and launch modes are not read here, unlike
        // Android, which honours them.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Runs what is due on the main thread, opens the activities started, closes the finished ones,
     * and returns the one on screen.
     */
    public static Activity settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                if (next.getComponent() != null) {
                    open(next);
                } else {
                    // An intent with no component is recorded as going to another app and never
                    // resolved, whereas Android would resolve an implicit intent and could open an
                    // activity of this same app.
                    outside.add(next);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    if (i == stack.size()) {
                        // Here the finishing activity is stopped before the one below restarts; on
                        // Android the one below resumes first and the finishing one is stopped
                        // after.
                        c.pause().stop();
                        if (i > 0) {
                            stack.get(i - 1).restart().resume();
                        }
                    }
                    c.destroy();
                    changed = true;
                }
            }
        }
        return top();
    }

    /** Settles until the condition holds, for ten seconds at most; tells whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The view the user sees under a name: an id's name, else a text shown on screen. */
    public static View find(String name) {
        settle();
        View root = window();
        int id = root.getResources().getIdentifier(name, "id", "com.galvinex.anshare");
        View v = id == 0 ? null : root.findViewById(id);
        return v != null ? v : all(root, TextView.class, new ArrayList<>()).stream()
                .filter(t -> t.isShown() && name.equals(t.getText().toString())).findFirst().orElse(null);
    }

    /** Touches the view under a name (or the nearest view around it that takes touches). */
    public static void click(String name) {
        View v = find(name);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // performClick calls the listener directly, with no touch events, so touch listeners and
        // the pressed state play no part as they would for a real touch; where nothing takes the
        // click this throws, whereas a touch on a device would do nothing.
        if (v == null || !v.performClick()) {
            throw new IllegalArgumentException("nothing to touch: " + name);
        }
    }

    /** Types text into a field. */
    public static void type(String name, String text) {
        ((TextView) find(name)).setText(text);
    }

    /** Touches row n (from 0) of the list on screen. */
    public static void row(int n) {
        ListView list = first(ListView.class);
        int position = n + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Pulls the order list on screen to show more. */
    public static void pull() {
        View list = first(PullToRefreshListView.class);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 5; y <= 605; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 605, 0));
    }

    /** A push notification opening MainActivity, which is singleTask: the one open comes to the top. */
    public static void push() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        settle();
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get() instanceof MainActivity) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).get().finish();
                }
                settle();
                stack.get(i).newIntent(intent);
                return;
            }
        }
        open(intent);
    }

    /** Answers the camera or the gallery that the screen opened: a picture from file. */
    public static void answer(Intent request, File picture) {
        Intent data = new Intent();
        if (request.getAction().equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)) {
            // The full decoded picture goes into the data extra, whereas a camera app puts only a
            // small thumbnail there; an EXTRA_OUTPUT in the request, where a camera would write
            // the full picture, is ignored.
            data.putExtra("data", android.graphics.BitmapFactory.decodeFile(picture.getPath()));
        } else {
            data.setData(Uri.fromFile(picture));
        }
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static void act(String line) {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "click": click(w[1]); break;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
            case "row": row(Integer.parseInt(w[1])); break;
            case "pull": pull(); break;
            // onBackPressed goes to the activity even while a dialog shows, whereas on Android the
            // back key first reaches the dialog and dismisses it.
            case "back": top().onBackPressed(); break;
            case "push": push(); break;
            case "picture": answer(outside.get(outside.size() - 1), new File(w[1])); break;
            default: throw new IllegalArgumentException("commands: click, type, row, pull, back, push, picture");
        }
    }

    /** What the screen shows: the activity, its texts by id, a dialog on top, the last toast. */
    public static String screen() {
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        texts(top().findViewById(android.R.id.content), out, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog:\n");
            texts(dialog.getWindow().getDecorView(), out, "    ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (; shownOutside < outside.size(); shownOutside++) {
            Intent i = outside.get(shownOutside);
            out.append("  to another app: ").append(i.getAction()).append(' ')
                    .append(i.getData() == null ? "" : i.getData()).append('\n');
        }
        return out.toString();
    }

    private static View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top().getWindow().getDecorView();
    }

    private static void texts(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && v.getId() > 0) {
            out.append(indent).append(v.getResources().getResourceEntryName(v.getId())).append(": (picture)\n");
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f
                    ? v.getResources().getResourceEntryName(v.getId()) : "";
            String text = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (t.getCurrentTextColor() == 0xFFFF6E83) {
                text += " (chosen)";
            }
            if (!text.isEmpty()) {
                out.append(indent).append(name.isEmpty() ? "" : name + ": ").append(text).append('\n');
            }
        }
        if (v instanceof AdapterView) {
            // every row the list holds, one a line, as scrolling would show them
            Adapter rows = ((AdapterView<?>) v).getAdapter();
            if (rows instanceof HeaderViewListAdapter) {
                rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
            }
            out.append(indent).append(rows.getCount()).append(" rows\n");
            for (int i = 0; i < rows.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(rows.getView(i, null, (ViewGroup) v), row, "");
                out.append(indent).append("  | ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out, indent);
            }
        }
    }

    /** The first view of a type on screen. */
    public static <T> T first(Class<T> type) {
        List<T> found = all(top().findViewById(android.R.id.content), type, new ArrayList<>());
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no " + type.getSimpleName() + " on screen");
        }
        return found.get(0);
    }

    private static <T> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }
}
