/*
 * Maps a string, usually a URL, to a content description using type configurations parsed from a
 * raw JSON resource. init creates one shared instance and loads the configs, and getInstance
 * returns that instance only after a list has loaded. detectContent starts from a fallback entry
 * that resolveExternalDetail chooses from the query. It then overrides that entry with the first
 * config whose prefix and suffix pattern occurs in the value. Results are ContentDetail objects
 * that can be passed through a Parcel.
 */
package net.caldalor.mframework.helper.content;

import config.AppConfigStore;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import model.ItemList;
import model.ItemWrapper;

import json.JsonUtils;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentHelper {

    /**
     * Content type configurations loaded from a raw JSON resource.
     */
    public ItemList contentConfigs;

    /**
     * Public and mutable; init leaves an existing instance untouched, so calling it again with
     * another resource has no effect.
     */
    public static ContentHelper instance;

    public static ContentHelper getInstance() {
        // without loaded configs the helper is treated as not initialised
        if (instance != null && instance.contentConfigs != null){
            return instance;
        }
        return null;
    }

    public static void init(Context context, @RawRes int resId) {
        if (instance == null){
            instance = new ContentHelper();
            instance.loadConfigs(context, resId);

        }
    }

    /**
     * A null value skips the pattern loop and returns only the fallback result. That result is
     * itself null when no config carries the fallback name.
     */
    public ContentDetail detectContent(String value) {

        ContentDetail returnVal = resolveExternalDetail(value);
        if(value != null) {
            for (Object item : contentConfigs) {
                String prefix = JsonUtils.getString("Prefix", item);
                String suffix = JsonUtils.getString("Suffix", item);
                if (prefix.isEmpty() || suffix.isEmpty()) {
                    continue;
                }
                // Prefix and suffix are inserted as raw regular expressions, and find searches
                // anywhere in the value case-insensitively; the middle group captures word
                // characters only.
                String regex = "(" + prefix + ")(\\w+)(" + suffix + ")";
                Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                Matcher matcher = pattern.matcher(value);
                if (matcher.find()) {
                    returnVal = new ContentDetail();
                    returnVal.humanReadableValue = JsonUtils.getString("HumanReadableValue", item);
                    returnVal.contentType = JsonUtils.getInt("ContentType", item);
                    // The content group comes after the outer wrapper and every group inside the
                    // prefix. For a prefix of a(b), groupCount is 1, so group 1 is the wrapper,
                    // group 2 is (b) and group 3 is the content, which is 1 + 2.
                    int contentGroup = Pattern.compile(prefix).matcher("").groupCount() + 2;
                    //strip the prefix and suffix to keep only the content itself
                    returnVal.content = matcher.group(contentGroup);
                    returnVal.extra = null;
                    returnVal.className = JsonUtils.getString("ClassName", item);
                    returnVal.sourceUrl = value;
                    // The first match wins, so config order sets the priority between overlapping
                    // patterns.
                    break;
                }
            }
        }
        return returnVal;
    }


    @Nullable
    public final ContentDetail resolveExternalDetail(String value) {
        // an open_type=internal query parameter selects the internal fallback entry
        String enumValue = "Unknown_External";
        ContentDetail returnVal = null;
        try {
            Uri uri = Uri.parse(value);
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    String val = uri.getQueryParameter(key);
                    // Both key and value are matched case-insensitively, so OPEN_TYPE=Internal
                    // also selects the internal fallback.
                    if (key.equalsIgnoreCase("open_type")) {
                        if (val != null && val.equalsIgnoreCase("internal")) {
                            enumValue = "Unknown_Internal";
                        }
                    }
                }
            }
        } catch (NullPointerException | UnsupportedOperationException ex) {
            // missing or non-hierarchical value: keep the external fallback
        } finally {
            // Runs in finally, so even a value that failed to parse gets the external fallback.
            // There is no break, so when several configs share the name the last one wins.
            for (Object item : contentConfigs) {
                if (JsonUtils.getString("HumanReadableValue", item).equalsIgnoreCase(enumValue)) {
                    // content and extra stay null in this fallback result.
                    returnVal = new ContentDetail();
                    returnVal.humanReadableValue = JsonUtils.getString("HumanReadableValue", item);
                    returnVal.contentType = JsonUtils.getInt("ContentType", item);
                    returnVal.className = JsonUtils.getString("ClassName", item);
                    returnVal.sourceUrl = value;
                }
            }
        }
        return returnVal;
    }

    /**
     * Replaces any existing config list; the parsed JSON must be a list, since the result is cast
     * to ItemList.
     */
    public final void loadConfigs(Context context, @RawRes int resId) {
        String configJson = AppConfigStore.getInstance().readRawResource(resId);
        contentConfigs = (ItemList) ItemWrapper.parse(configJson);
    }

    public static class ContentDetail implements Parcelable {

        public String humanReadableValue;
        public int contentType;
        public String content;
        public String extra;
        public String className;
        public String sourceUrl;

        public ContentDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor must read the fields in exactly this order, or values land in
            // the wrong fields.
            dest.writeString(this.humanReadableValue);
            dest.writeInt(this.contentType);
            dest.writeString(this.content);
            dest.writeString(this.extra);
            dest.writeString(this.className);
            dest.writeString(this.sourceUrl);
        }

        public ContentDetail(Parcel in) {
            this.humanReadableValue = in.readString();
            this.contentType = in.readInt();
            this.content = in.readString();
            this.extra = in.readString();
            this.className = in.readString();
            this.sourceUrl = in.readString();
        }

        public static final Parcelable.Creator<ContentDetail> CREATOR = new Parcelable.Creator<ContentDetail>() {
            @Override
            public ContentDetail createFromParcel(Parcel source) {
                return new ContentDetail(source);
            }

            @Override
            public ContentDetail[] newArray(int size) {
                return new ContentDetail[size];
            }
        };
    }
}
