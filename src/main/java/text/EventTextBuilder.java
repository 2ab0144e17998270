package text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Map;

import data.DataMap;
import json.JsonUtils;

/**
 * Builds an event's text from a template: each placeholder key (e.g. "%%_PLAYER_NAME_%%") is
 * replaced by the event's value under the mapped field, shown in bold and, when a colour is
 * given, in that colour. A missing value leaves an empty string.
 */
public class EventTextBuilder {

    private final Context context;
    private final String template;
    private final DataMap event;
    private final Map<String, String> placeholderFields;
    @ColorRes
    private final Integer valueColorResId;

    public EventTextBuilder(Context context, String template, DataMap event, Map<String, String> placeholderFields, @Nullable @ColorRes Integer valueColorResId) {
        this.context = context;
        this.template = template;
        this.event = event;
        this.placeholderFields = placeholderFields;
        this.valueColorResId = valueColorResId;
    }

    public Spannable build() {
        SpannableStringBuilder text = new SpannableStringBuilder(template == null ? "" : template);
        for (Map.Entry<String, String> placeholder : placeholderFields.entrySet()) {
            String value = JsonUtils.getStringOrDefault(placeholder.getValue(), event, "");
            int start = text.toString().indexOf(placeholder.getKey());
            while (start >= 0) {
                text.replace(start, start + placeholder.getKey().length(), value);
                int end = start + value.length();
                text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (valueColorResId != null) {
                    text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, valueColorResId)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = text.toString().indexOf(placeholder.getKey(), end);
            }
        }
        return text;
    }
}
