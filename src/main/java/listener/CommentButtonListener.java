package listener;

import android.view.View;

import net.caldalor.maksapp.adapter.recycler.CommentsRecyclerAdapter;

/**
 * Told when one of a comment row's buttons is clicked.
 */
public interface CommentButtonListener {
    void onCommentButtonClick(View view, CommentsRecyclerAdapter.CommentTag commentTag);
}
