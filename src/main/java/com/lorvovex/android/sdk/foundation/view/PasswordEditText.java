/*
 * An EditText for password entry whose right-side icon switches the text between masked and plain.
 * A touch whose x falls within the icon's width of the right edge flips passwordVisible, which
 * then drives both the input type and which drawable is shown. The flag is written into a
 * PwdSavedState and read back on restore, where the input type and icon are applied again. init
 * creates the icon, which must exist before touches can toggle anything.
 */
package com.lorvovex.android.sdk.foundation.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

public class PasswordEditText extends EditText  {

    public Drawable endIcon;

    public boolean passwordVisible;

    /**
     * Both ids are resolved by name as field initializers, which run before the constructor body
     * calls init, so updateEndIcon can already use them.
     */
    public int hideIconRes = ResourceUtils.getDrawableId("apollo_icon_pwd_hide");
    public int showIconRes = ResourceUtils.getDrawableId("apollo_icon_pwd_show");

    public PasswordEditText(Context context) {
        this(context, null);
    }


    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // The field starts masked, and passwordVisible is still false, so the hide icon is the one
        // picked.
        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        updateEndIcon(true);
    }

    public final void updatePasswordVisibility(boolean isVisible) {

        if (isVisible) {
            this.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
        } else {
            this.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
        }

        // Puts the cursor after the last character, for example at index 8 for an 8-character
        // password, so typing continues at the end.
        setSelection(getText().length());
    }

    public final void togglePasswordVisibility() {
        // The flag is flipped first because both calls below read it.
        passwordVisible = !passwordVisible;
        updatePasswordVisibility(passwordVisible);
        updateEndIcon(true);
    }

    /**
     * With false, only the field is cleared, and a null endIcon makes onTouchEvent skip the icon
     * check.
     */
    public final void updateEndIcon(boolean enable) {
        if (enable) {
            endIcon = ContextCompat.getDrawable(getContext(),
                            passwordVisible ? showIconRes : hideIconRes);
            setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    endIcon,
                    null
            );
        } else {
            endIcon = null;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState below.
        PwdSavedState savedState = (PwdSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Re-applies the saved flag so the input type and icon match it.
        passwordVisible = savedState.isPasswordVisible();
        updatePasswordVisibility(passwordVisible);
        updateEndIcon(true);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new PwdSavedState(superState, passwordVisible);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // get the right drawable
        if (endIcon == null) {
            return super.onTouchEvent(event);
        }

        final Rect iconBounds = endIcon.getBounds();
        int eventX = (int) event.getX();
        // The icon's bounds are its intrinsic size. With a width of 600 and an icon 48 wide,
        // leftIcon is 552, so a touch at x=560 toggles and one at x=500 goes to normal handling.
        final int leftIcon = getWidth() - iconBounds.width();
        Logger.info("x:" + eventX + ">>leftIcon:" + leftIcon);
        if (eventX >= leftIcon) { // if click at password icon
            togglePasswordVisibility();
            // The event is marked cancelled and false is returned, so EditText's own handling
            // never sees this touch.
            event.setAction(MotionEvent.ACTION_CANCEL);
            return false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The parcel holds the superclass data followed by one byte, and the reading constructor must
     * follow the same order as writeToParcel.
     */
    public static class PwdSavedState extends BaseSavedState {
        public final boolean passwordVisible;

        public PwdSavedState(Parcel parcel) {
            super(parcel);
            // Any nonzero byte means visible.
            passwordVisible = parcel.readByte() != 0;
        }

        public PwdSavedState(Parcelable superState, boolean passwordVisible) {
            super(superState);
            this.passwordVisible = passwordVisible;
        }

        public boolean isPasswordVisible() {
            return passwordVisible;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (passwordVisible ? 1 : 0));
        }

        public static final Creator<PwdSavedState> CREATOR =
            new Creator<PwdSavedState>() {
                @Override
                public PwdSavedState createFromParcel(Parcel parcel) {
                    return new PwdSavedState(parcel);
                }

                @Override
                public PwdSavedState[] newArray(int size) {
                    return new PwdSavedState[size];
                }
            };
    }
}
