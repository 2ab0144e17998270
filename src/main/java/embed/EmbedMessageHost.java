package embed;

/**
 * A screen that shows a message in place of an empty list.
 */
public interface EmbedMessageHost {
    int recyclerEmbedMessageContainerId();

    boolean isRecyclerEmbedMessageEnabled();
}
