package net.caldalor.maksapp.widgets.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.AuthManager;

/**
 * The edit text of a member profile row. The member field it shows and edits comes from its
 * userField attribute (the AuthManager.UserField, by order); without one it stays null.
 */
public class MemberProfileDataFieldEditText extends AppCompatEditText {

    public AuthManager.UserField field;

    public MemberProfileDataFieldEditText(Context context) {
        super(context);
    }

    public MemberProfileDataFieldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readField(context, attrs);
    }

    public MemberProfileDataFieldEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readField(context, attrs);
    }

    private void readField(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MemberProfileDataFieldEditText);
        int index = styledAttrs.getInt(R.styleable.MemberProfileDataFieldEditText_userField, -1);
        styledAttrs.recycle();
        if (index >= 0) {
            field = AuthManager.UserField.values()[index];
        }
    }
}
