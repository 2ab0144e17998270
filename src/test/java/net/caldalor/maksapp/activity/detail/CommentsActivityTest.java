package net.caldalor.maksapp.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.LoginActivity;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.adapter.recycler.CommentsRecyclerAdapter;
import net.caldalor.maksapp.fragment.dialog.WriteCommentDialogFragment;
import net.caldalor.maksapp.helpers.AuthManager;

/** The comments of a content, opened the way a detail screen opens them: read, write, reply, like, and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        AuthManager.instance = null;
        launcher = new AppLauncher();
        launcher.launch(null);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        launcher.close();
    }

    private static void signIn(String email) {
        FirebaseUser user = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "gizli123").getResult().getUser();
        user.sendEmailVerification();
        user.reload();
    }

    /** What DetailActivity.startReadCommentsActivity starts. */
    private CommentsActivity openComments(String contentId) {
        Intent intent = new Intent(launcher.current(), CommentsActivity.class).putExtra(DetailActivity.CONTENT_ID_KEY, contentId);
        return (CommentsActivity) launcher.start(intent);
    }

    private static CommentsRecyclerAdapter adapter(CommentsActivity comments) {
        RecyclerView list = comments.findViewById(R.id.recycler_LoadMoreRecyclerView);
        return (CommentsRecyclerAdapter) list.getAdapter();
    }

    private static String field(CommentsActivity comments, int position, String key) {
        return JsonUtils.getString(key, adapter(comments).getItemData(position));
    }

    private void tapInRow(CommentsActivity comments, int position, int buttonId) {
        RecyclerView list = comments.findViewById(R.id.recycler_LoadMoreRecyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        launcher.settle();
    }

    private void reload(CommentsActivity comments) {
        comments.fetchActivityData();
        launcher.settle();
    }

    @Test
    public void aWrittenCommentIsListedAfterReload() {
        signIn("yorumcu@example.com");
        CommentsActivity comments = openComments("1001");
        assertEquals(4, adapter(comments).getItemCount());
        assertTrue(launcher.visibleTexts().contains("Derbide oyun bizdeydi, hakem kararları maçı değiştirdi."));

        launcher.tap("activity_comments_write_comment_fab");
        launcher.type("commentEditText", "Harika bir maçtı!");
        launcher.tap("positiveButton");
        assertTrue(launcher.visibleTexts().contains("Yorumunuz gönderildi, teşekkürler."));

        reload(comments);
        assertEquals(5, adapter(comments).getItemCount());
        assertEquals("Harika bir maçtı!", field(comments, 4, "comment"));
        assertEquals("0", field(comments, 4, "parentId"));
    }

    @Test
    public void aReplyToAReplyJoinsItsTopLevelComment() {
        signIn("yanitlayan@example.com");
        CommentsActivity comments = openComments("1001");
        assertEquals("5001", field(comments, 1, "parentId"));

        tapInRow(comments, 1, R.id.comment_reply_button);
        launcher.type("commentEditText", "Katılıyorum.");
        launcher.tap("positiveButton");

        reload(comments);
        assertEquals("Katılıyorum.", field(comments, 3, "comment"));
        assertEquals("5001", field(comments, 3, "parentId"));
        assertEquals("0", field(comments, 4, "parentId"));
    }

    @Test
    public void aLikeOrDislikeChangesTheCountsOncePerMember() {
        signIn("begenen@example.com");
        CommentsActivity comments = openComments("1001");
        assertEquals("12", field(comments, 0, "like"));

        launcher.tap("comment_like_button");
        assertEquals("13", field(comments, 0, "like"));
        launcher.tap("comment_like_button");
        assertEquals("13", field(comments, 0, "like"));
        launcher.tap("comment_dislike_button");
        assertEquals("12", field(comments, 0, "like"));
        assertEquals("4", field(comments, 0, "dislike"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        signIn("bos@example.com");
        CommentsActivity comments = openComments("1001");

        launcher.tap("activity_comments_write_comment_fab");
        launcher.tap("positiveButton");
        assertTrue(comments.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WriteCommentDialogFragment));
        assertFalse(launcher.visibleTexts().contains("Hata"));

        reload(comments);
        assertEquals(4, adapter(comments).getItemCount());
    }

    @Test
    public void aGuestIsAskedToSignInAndThenWrites() {
        CommentsActivity comments = openComments("1001");

        launcher.tap("activity_comments_write_comment_fab");
        assertTrue(launcher.current() instanceof LoginActivity);

        launcher.type("edittext_email", "misafir@example.com");
        launcher.type("edittext_password", "gizli123");
        launcher.tap("btn_submit");
        launcher.tap("all_checkButton");
        launcher.tap("close_button");
        assertSame(comments, launcher.current());
        assertTrue(comments.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WriteCommentDialogFragment));
    }
}
