/*
 * Button for one answer choice that keeps two values. One is an integer index read from its XML
 * attributes; the other is an answer id that is set at runtime.
 */
package net.caldalor.maksapp.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import net.caldalor.maksapp.R;

public class WhoIsThisAnswerButton extends AppCompatButton {

    /**
     * Defaults to 0 when the attribute is absent or the one-argument constructor is used.
     */
    public int dataIndex;
    /**
     * Null until setAnswerId is called; it is never read from XML.
     */
    private String answerId;

    public WhoIsThisAnswerButton(Context context) {
        super(context);
    }

    /**
     * Reads the first styleable attribute as an int, with 0 as the default, and recycles the
     * TypedArray after reading.
     */
    private void getDataIndexFromAttributeSet(Context context, AttributeSet attrSet) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrSet, R.styleable.WhoIsThisAnswerButton);
        dataIndex = styledAttrs.getInt(0, 0);
        styledAttrs.recycle();
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setupComponent(Context context, AttributeSet attrs) {
        getDataIndexFromAttributeSet(context, attrs);
    }

    public WhoIsThisAnswerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupComponent(context, attrs);
    }

    public WhoIsThisAnswerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupComponent(context, attrs);
    }
}
