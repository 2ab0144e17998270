package section;

/** A part of a section that keeps its own rows (BaseSectionRecyclerAdapterV2). */
public class SubSection {
}
