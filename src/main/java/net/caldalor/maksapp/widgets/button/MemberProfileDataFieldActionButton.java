/*
 * Image button that carries an ActionType read from its XML attributes. When the view is inflated
 * from XML, the integer attribute is turned into an enum constant.
 */
package net.caldalor.maksapp.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import net.caldalor.maksapp.R;

public class MemberProfileDataFieldActionButton extends AppCompatImageButton {

    /**
     * Stays null when the one-argument constructor is used, because only the XML constructors read
     * attributes.
     */
    public ActionType actionType;

    public MemberProfileDataFieldActionButton(Context context) {
        super(context);
    }

    /**
     * Maps the first styleable attribute to an ActionType by ordinal. A missing attribute yields
     * 0, which is UNKNOWN. A stored value must be between 0 and 3 to match the declaration order.
     * The TypedArray is recycled only after the value has been read.
     */
    private void getActionTypeFromAttributeSet(Context context, AttributeSet attrSet) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrSet, R.styleable.MemberProfileDataFieldActionButton);
        actionType = ActionType.values()[styledAttrs.getInt(0, 0)];
        styledAttrs.recycle();
    }

    public void setupComponent(Context context, AttributeSet attrs) {
        getActionTypeFromAttributeSet(context, attrs);
    }

    public enum ActionType {
        UNKNOWN, EDIT, CANCEL, SAVE
    }

    public MemberProfileDataFieldActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupComponent(context, attrs);
    }

    public MemberProfileDataFieldActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupComponent(context, attrs);
    }
}
