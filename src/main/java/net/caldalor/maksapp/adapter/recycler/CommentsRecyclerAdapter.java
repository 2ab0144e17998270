/*
 * Shows a thread of comments in which replies are indented under their parents. processData tags
 * each comment map as a parent or a reply from its parentId. onCreateViewHolder inflates one
 * shared layout for both kinds and sets its start margin per kind, and onBindViewHolder fills the
 * texts and stores a CommentTag on each of the four action buttons. CommentClickListener, attached
 * once per holder, reads that tag on every click to name the analytics event and to pass the
 * button and tag to the hosting activity as a CommentButtonListener. Listeners are fixed at
 * creation but tags are replaced on each bind, so a recycled holder reports the comment it
 * currently shows.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import analytics.AnalyticsClickListener;
import section.Section;
import json.JsonUtils;
import data.DataMap;
import model.ItemList;
import listener.CommentButtonListener;

import java.util.Arrays;
import java.util.List;

import net.caldalor.maksapp.activity.detail.CommentsActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class CommentsRecyclerAdapter extends AdmostRecyclerAdapter {

    /**
     * View type tags written by processData and matched when choosing the indent.
     */
    public static final String PARENT_COMMENT_ITEM_VIEW_TYPE = "parent_comment";
    public static final String REPLY_COMMENT_ITEM_VIEW_TYPE = "reply_comment";

    /**
     * Action names stored in each CommentTag; they become the analytics category and the suffix of
     * the event name, such as ButtonTouch_like.
     */
    public static final String ACTION_LIKE = "like";
    public static final String ACTION_REPLY = "reply";
    public static final String ACTION_REPORT = "report";

    public static final String ACTION_DISLIKE = "dislike";

    public CommentsRecyclerAdapter(FragmentActivity fragmentActivity, Object... objArr) {
        super(fragmentActivity, objArr);
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(new String[]{PARENT_COMMENT_ITEM_VIEW_TYPE, REPLY_COMMENT_ITEM_VIEW_TYPE});
    }

    /**
     * Answers false for every zone string passed in.
     */
    @Override
    public boolean isAdZoneEnabledForAdmostViews(String str) {
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        Object itemData = getItemData(i);
        if (viewHolder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
            commentViewHolder.avatar.setImageURI(JsonUtils.getString("avatar", itemData));
            commentViewHolder.nick.setText(JsonUtils.getString("nick", itemData));
            commentViewHolder.ago.setText(JsonUtils.getString("ago", itemData));
            commentViewHolder.comment.setText(JsonUtils.getString("comment", itemData));
            // Like and dislike counts are shown as the raw strings from the comment map.
            commentViewHolder.likeCount.setText(JsonUtils.getString("like", itemData));
            commentViewHolder.dislikeCount.setText(JsonUtils.getString("dislike", itemData));
            String id = JsonUtils.getString("id", itemData);
            String parentId = JsonUtils.getString("parentId", itemData);
            // The position stored is the adapter position at bind time; all four tags share id and
            // parentId and differ only in action.
            commentViewHolder.likeButton.setTag(new CommentTag(id, parentId, i, ACTION_LIKE));
            commentViewHolder.dislikeButton.setTag(new CommentTag(id, parentId, i, ACTION_DISLIKE));
            commentViewHolder.replyButton.setTag(new CommentTag(id, parentId, i, ACTION_REPLY));
            commentViewHolder.reportButton.setTag(new CommentTag(id, parentId, i, ACTION_REPORT));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (isPreDefinedViewWithViewType(i)) {
            return onCreateViewHolder;
        }
        // Parent and reply rows share this layout; only the start margin set below tells them
        // apart.
        View inflate = from.inflate(2131558831, viewGroup, false);
        LinearLayout linearLayout = inflate.findViewById(2131363097);
        SimpleDraweeView avatar = inflate.findViewById(2131362836);
        TextView nick = inflate.findViewById(2131362714);
        TextView ago = inflate.findViewById(2131361923);
        TextView comment = inflate.findViewById(2131363076);
        Button likeButton = inflate.findViewById(2131362418);
        // Each button gets its own listener here, but the comment it acts for comes from the tag
        // set during bind.
        likeButton.setOnClickListener(new CommentClickListener());
        TextView likeCount = inflate.findViewById(2131362419);
        Button dislikeButton = inflate.findViewById(2131362179);
        dislikeButton.setOnClickListener(new CommentClickListener());
        TextView dislikeCount = inflate.findViewById(2131362180);
        Button replyButton = inflate.findViewById(2131362872);
        replyButton.setOnClickListener(new CommentClickListener());
        Button reportButton = inflate.findViewById(2131362873);
        reportButton.setOnClickListener(new CommentClickListener());
        CommentViewHolder commentViewHolder = new CommentViewHolder(inflate, linearLayout, avatar, nick, ago, comment, likeButton, likeCount, dislikeButton, dislikeCount, replyButton, reportButton);
        // The indent is applied only when the inner layout's params support margins; otherwise
        // both kinds look the same.
        if (linearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            String itemViewTypeStringWithViewType = getItemViewTypeStringWithViewType(i);
            float dimension;
            switch (itemViewTypeStringWithViewType) {
                case PARENT_COMMENT_ITEM_VIEW_TYPE:
                    // Parent and reply indents come from two dimension resources; Math.round
                    // turns, for example, 12.6 into 13 pixels.
                    dimension = getFragmentActivity().getResources().getDimension(2131166086);
                    break;
                case REPLY_COMMENT_ITEM_VIEW_TYPE:
                    dimension = getFragmentActivity().getResources().getDimension(2131166087);
                    break;
                default:
                    // Sentinel: leave the margin untouched for unknown view types
                    dimension = -2.1474836E9f;
                    break;
            }
            if (dimension != -2.1474836E9f) {
                marginLayoutParams.setMarginStart(Math.round(dimension));
            }
        }
        return commentViewHolder;
    }


    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        // Returns null, not an empty list, when the input is not an ItemList or has no items.
        if (obj instanceof ItemList) {
            ItemList itemList = (ItemList) obj;
            if (!itemList.isEmpty()) {
                ItemList rows = new ItemList();
                for (Object next : itemList) {
                    String parentId = JsonUtils.getString("parentId", next);
                    // A parentId that is null, empty or "0" marks a top-level comment; a parentId
                    // of "42" makes a reply_comment row.
                    String itemViewType = (parentId == null || parentId.isEmpty() || parentId.equalsIgnoreCase("0")) ? PARENT_COMMENT_ITEM_VIEW_TYPE : REPLY_COMMENT_ITEM_VIEW_TYPE;
                    // Entries that are not maps cannot be tagged and are left out of the result.
                    if (next instanceof DataMap) {
                        ((DataMap) next).put("ItemViewType", itemViewType);
                        rows.add(next);
                    }
                }
                return rows;
            }
        }
        return null;
    }

    /**
     * Inner class so a click can reach the adapter's activity; getAnalyticsBundle and getEventName
     * return null when the view carries no CommentTag.
     */
    public class CommentClickListener extends AnalyticsClickListener {

        @Override
        public Bundle getAnalyticsBundle(View view) {
            CommentTag commentTag = getCommentTag(view);
            if (commentTag == null) {
                return null;
            }
            // The bundle records a fixed item name with the tag's action as category, e.g.
            // item_category "reply" for the reply button.
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "CommentButtons");
            bundle.putString("item_category", commentTag.action);
            return bundle;
        }

        @Override
        public String getEventName(View view) {
            CommentTag commentTag = getCommentTag(view);
            return commentTag != null ? "ButtonTouch_" + commentTag.action : null;
        }

        @Override
        public String getItemName(View view) {
            return "CommentButtons";
        }

        /**
         * Returns the view's tag only when it is a CommentTag; a null view or any other tag gives
         * null.
         */
        public final CommentTag getCommentTag(View view) {
            if (view != null) {
                Object tag = view.getTag();
                if (tag instanceof CommentTag) {
                    return (CommentTag) tag;
                }
            }
            return null;
        }

        @Override
        public void onClick(View view) {
            // super.onClick runs first. The click is then forwarded only if the view carries a tag
            // and the activity lookup returns non-null.
            super.onClick(view);
            CommentTag commentTag = getCommentTag(view);
            if (commentTag != null) {
                // The activity is looked up as a CommentsActivity and cast to
                // CommentButtonListener, so a non-null result must implement that interface or the
                // cast throws.
                CommentButtonListener commentButtonListener = (CommentButtonListener) CommentsRecyclerAdapter.this.getFragmentActivityAs(CommentsActivity.class);
                if (commentButtonListener != null) {
                    commentButtonListener.onCommentButtonClick(view, commentTag);
                }
            }
        }
    }

    /**
     * Data carried by each action button: the comment id, its parentId, the adapter position at
     * bind and the action name.
     */
    public class CommentTag {
        public String action;
        public String id;
        public String parentId;
        public int position;

        public CommentTag(String id, String parentId, int position, String action) {
            this.id = id;
            this.parentId = parentId;
            this.position = position;
            this.action = action;
        }
    }


    /**
     * Holds the views of one comment row; layout is the container whose start margin sets the
     * indent.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView ago;
        public LinearLayout layout;
        public TextView comment;
        public TextView dislikeCount;
        public Button likeButton;
        public Button dislikeButton;
        public TextView likeCount;
        public TextView nick;
        public Button replyButton;
        public Button reportButton;

        /**
         * Arguments follow the order used in onCreateViewHolder: container, avatar, nick, ago,
         * comment, then like button and count, dislike button and count, and the reply and report
         * buttons.
         */
        public CommentViewHolder(View view, LinearLayout linearLayout, SimpleDraweeView simpleDraweeView, TextView textView, TextView textView2, TextView textView3, Button button, TextView textView4, Button button2, TextView textView5, Button button3, Button button4) {
            super(view);
            this.layout = linearLayout;
            this.avatar = simpleDraweeView;
            this.nick = textView;
            this.ago = textView2;
            this.comment = textView3;
            this.likeButton = button;
            this.likeCount = textView4;
            this.dislikeButton = button2;
            this.dislikeCount = textView5;
            this.replyButton = button3;
            this.reportButton = button4;
        }
    }
}
