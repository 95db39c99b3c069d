/*
 * Tests the SDK's custom widgets by inflating the real layouts that hold them into a game activity
 * and laying them out with idle, so widths and heights are real. The widgets covered are the
 * password eye toggle and its state restore, the clear icon, the PIN completion callback, the
 * two-column grid's geometry and clicks, the list's rebuilding on adapter changes and its divider
 * gap, and the loading view's frame animation. Touches are sent straight to onTouchEvent at a
 * chosen x, half way down the view.
 */
package com.lorvovex.android.sdk.foundation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvovex.android.sdk.R;
import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's own widgets, inflated from the layouts that place them. */
public class ViewsTest extends SdkTestBase {

    /** Shows the layout as the game activity's content, measured and laid out. */
    private View show(Activity activity, String layout) {
        // idle runs the layout pass after setContentView. Without it, widths would be zero and the
        // touch positions below would miss the icons.
        activity.setContentView(ResourceUtils.getLayout(layout));
        idle();
        return activity.findViewById(android.R.id.content);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event's down time and event time are both now, and y is the view's vertical middle.
        // Only x decides which part of the field is hit.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private static int iconRes(TextView view) {
        // Index 2 is the right-hand compound drawable. The shadow gives the resource id it was
        // loaded from, or the call fails when that slot is null.
        return shadowOf(view.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void passwordEyeTogglesAndSurvivesAStateSaveClearIconClears() {
        initSdk();
        Activity game = startGame();
        View root = show(game, "apollo_fragment_register");
        PasswordEditText password = find(root, "et_password");
        password.setText("secret1");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(ResourceUtils.getDrawableId("apollo_icon_pwd_hide"), iconRes(password));

        // A press 2 px inside the right edge lands on the eye icon. It switches the field to plain
        // text and swaps in the show icon.
        touch(password, MotionEvent.ACTION_DOWN, password.getWidth() - 2);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(ResourceUtils.getDrawableId("apollo_icon_pwd_show"), iconRes(password));

        // The whole hierarchy's state is saved and restored into a second activity inflated from
        // the same layout, with views matched by id. The restored field comes back with its text
        // visible and the show icon.
        SparseArray<Parcelable> state = new SparseArray<>();
        root.saveHierarchyState(state);
        View again = show(Robolectric.buildActivity(Activity.class).setup().get(), "apollo_fragment_register");
        again.restoreHierarchyState(state);
        PasswordEditText restored = find(again, "et_password");
        assertFalse(restored.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(ResourceUtils.getDrawableId("apollo_icon_pwd_show"), iconRes(restored));

        ClearEditText account = find(root, "et_account_name");
        // Focus is taken before typing because the clear icon appears only on a focused, non-empty
        // field.
        account.requestFocus();
        account.setText("player1");
        assertEquals(ResourceUtils.getDrawableId("apollo_ic_clear"), iconRes(account));
        // Lifting the finger on the icon clears the text, and the empty field then drops the icon,
        // so slot 2 becomes null.
        touch(account, MotionEvent.ACTION_UP, account.getWidth() - 2);
        assertEquals("", account.getText().toString());
        assertNull(account.getCompoundDrawables()[2]);
    }

    @Test
    public void pinEntryFiresOnceTheCodeIsComplete() {
        initSdk();
        PinEntryEditText pin = find(show(startGame(), "apollo_fragment_phone_login"), "et_verify_code");
        final List<String> entered = new ArrayList<>();
        pin.setOnPinEnteredListener(str -> entered.add(str.toString()));
        // Five digits do not fire the listener. Appending the sixth fires it once with the whole
        // code.
        pin.setText("12345");
        assertTrue(entered.isEmpty());
        pin.append("6");
        assertEquals(Arrays.asList("123456"), entered);
    }

    @Test
    public void gridLaysOutItemsInColumnsAndReportsClicks() {
        initSdk();
        Activity game = startGame();
        // The grid comes from the user center layout, so it has a real width for the column
        // arithmetic below.
        ApolloGridLayout grid = find(show(game, "apollo_activity_user_center"), "grid_layout");
        final List<TextView> items = new ArrayList<>();
        for (String label : new String[]{"a", "b", "c"}) {
            TextView item = new TextView(game);
            item.setText(label);
            items.add(item);
        }
        grid.setGridAdapter(new ApolloGridLayout.GridAdapter() {
            public int getCount() { return items.size(); }
            public View getView(int position) { return items.get(position); }
        });
        final int[] clicked = {-1};
        grid.setOnItemClickListener((view, position) -> clicked[0] = position);
        idle();

        int spacing = grid.getHorizontalSpacing();
        // The width holds two cells and three horizontal spacings: left edge, between and right
        // edge. For example, a width of 1000 and a spacing of 10 give cells of 485, with lefts of
        // 10 and 2*10+485 = 505. The third item wraps to the first column of a second row, one
        // vertical spacing below the first row.
        int cell = (grid.getWidth() - 3 * spacing) / 2;
        assertEquals(spacing, items.get(0).getLeft());
        assertEquals(2 * spacing + cell, items.get(1).getLeft());
        assertEquals(items.get(0).getTop(), items.get(1).getTop());
        assertEquals(items.get(0).getLeft(), items.get(2).getLeft());
        assertEquals(items.get(0).getBottom() + grid.getVerticalSpacing(), items.get(2).getTop());
        assertEquals(grid.getItemHeight(), items.get(2).getHeight());

        items.get(2).performClick();
        assertEquals(2, clicked[0]);

        // Wrapping its content, the grid is as tall as its two rows and their spacing.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured with an unspecified height, the grid wants two item heights and three vertical
        // spacings. For example, items of 100 with a spacing of 10 give 230.
        assertEquals(2 * grid.getItemHeight() + 3 * grid.getVerticalSpacing(), grid.getMeasuredHeight());
    }

    @Test
    public void listRebuildsOnAdapterChangesReportsClicksAndLeavesItsDividerGap() {
        initSdk();
        Activity game = startGame();
        ApolloListView list = find(show(game, "apollo_popup_login_history"), "list_history_account");
        // The items sit in a mutable ArrayList because adapter.add writes to that list. A list
        // from Arrays.asList would throw UnsupportedOperationException.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(game, ResourceUtils.getLayout("simple_list_item_1"),
                new ArrayList<>(Arrays.asList("one", "two")));
        list.setAdapter(adapter);
        // There is one child per item right after setAdapter. add notifies the list, which
        // rebuilds its children before the next assertion with no idle needed.
        assertEquals(2, list.getChildCount());
        adapter.add("three");
        assertEquals(3, list.getChildCount());
        assertEquals("three", ((TextView) list.getChildAt(2)).getText());

        final int[] clicked = {-1};
        list.setOnItemClickListener((parent, v, position, id) -> clicked[0] = position);
        list.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);

        // The divider thickness from the layout attribute is the gap IcsLinearLayout leaves.
        ApolloListView spaced = new ApolloListView(game, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dividerThickness, "7px").build());
        spaced.setOrientation(ApolloListView.VERTICAL);
        spaced.setAdapter(adapter);
        ((ViewGroup) list.getParent().getParent()).addView(spaced);
        idle();
        assertEquals(spaced.getChildAt(0).getBottom() + 7, spaced.getChildAt(1).getTop());
    }

    @Test
    public void loadingViewAnimatesOnceLaidOut() {
        initSdk();
        // The loading view from the forget-password layout is made visible and laid out first, so
        // it has a non-zero size to draw into.
        LoadingView loading = find(show(startGame(), "apollo_activity_forget_password"), "loadingView");
        loading.setVisibility(View.VISIBLE);
        idle();
        assertTrue(loading.getWidth() > 0);
        int frame = loading.currentFrame;
        // One draw on a bitmap of the view's own size, followed by 100 ms of main-looper time,
        // must move currentFrame forward. This shows that drawing schedules the next frames.
        loading.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                loading.getWidth(), loading.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(loading.currentFrame > frame);
    }
}
