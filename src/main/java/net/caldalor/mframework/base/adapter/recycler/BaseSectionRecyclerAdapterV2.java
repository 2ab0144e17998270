package net.caldalor.mframework.base.adapter.recycler;

import section.Section;
import section.SubSection;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;
import model.ItemList;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Section adapter whose data is kept per section id, then per sub-section index. A section without
 * sub-sections keeps its items at sub-section index 0.
 */
public abstract class BaseSectionRecyclerAdapterV2<T extends RecyclerView.ViewHolder> extends BaseSectionRecyclerAdapter<T>
{
    // Default section and sub-section to use, if section and/or sub-section index are not specified from outside.
    public static final Integer SECTION_UNKOWN = 0;
    /**
     * This is the same value as SECTION_UNKOWN (0), so a section with no sub-sections reads its
     * data from sub-section index 0.
     */
    public static final Integer SUB_SECTION_UNKNOWN = SECTION_UNKOWN;

    // List of ItemList values of sections and their sub-sections
    protected SparseArray<SparseArray<ItemList>> sectionedData;




    ///////////////////////    INIT    ///////////////////////


    /**
     * @param activity
     * @param adapterParams
     */
    public BaseSectionRecyclerAdapterV2(FragmentActivity activity, Object... adapterParams)
    {
        super(activity, adapterParams);

        // This runs from the constructor, so an override in a subclass runs before that subclass's
        // own fields are initialized. It must not depend on them.
        orderedSections = getOrderedSections();
    }

    /**
     * @param fragment
     * @param adapterParams
     */
    public BaseSectionRecyclerAdapterV2(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);

        orderedSections = getOrderedSections();
    }




    ///////////////////////    SECTIONING    ///////////////////////


    @Override
    public List<Section> getOrderedSections() {
        // By default there is exactly one section, with id SECTION_UNKOWN and no sub-sections.
        return Collections.singletonList(new Section.SectionBuilder(SECTION_UNKOWN).build());
    }

    /**
     * Override getSectionAtIndex to change sections/sub-sections during retrieving them and processing their data.
     * @param sectionIndex
     * @return
     */
    @Override
    public Section getSectionAtIndex(int sectionIndex)
    {
        return super.getSectionAtIndex(sectionIndex);
    }

    /**
     * Get sub-sections of a section.
     * @param sectionIndex
     * @return
     */
    private List<SubSection> getSectionsOrderedSubSections(int sectionIndex)
    {
        // An index with no section gives null rather than an exception.
        Section section = getSectionAtIndex(sectionIndex);
        if(section != null)
            return getSectionsOrderedSubSections(section);
        else
            return null;
    }

    /**
     * Get sub-sections of a section.
     * @param section
     * @return
     */
    private List<SubSection> getSectionsOrderedSubSections(Section section)
    {
        return section.getOrderedSubSections();
    }

    /**
     * Look up the sub-section of a section by its index.
     * @param section
     * @param subSectionIndex
     * @return
     */
    private SubSection getSubSectionAtIndex(Section section, int subSectionIndex)
    {
        List<SubSection> sectionsOrderedSubSections = getSectionsOrderedSubSections(section);
        if(sectionsOrderedSubSections != null && !sectionsOrderedSubSections.isEmpty()
                && subSectionIndex >= 0 && sectionsOrderedSubSections.size() > subSectionIndex)
        {
            return sectionsOrderedSubSections.get(subSectionIndex);
        }

        return null;
    }

    /**
     * Look up the sub-section data of a section by its index.
     * @param section
     * @param subSectionIndex
     * @return
     */
    private ItemList getSubSectionData(Section section, int subSectionIndex)
    {
        subSectionIndex = (!hasOrderedSubSections(section) && subSectionIndex > 0) ? 0 : subSectionIndex;   // If section does not have sub-sections, but the index passed is > 0, set index to 0 since normal sections does not have sub-sections.
        getSubSectionAtIndex(section, subSectionIndex);
        return null;
    }

    /**
     * Get sub-section data of a subsection by its index.
     * @param sectionIndex
     * @param subSectionIndex
     * @return
     */
    public ItemList getSubSectionData(int sectionIndex, int subSectionIndex)
    {
        // A missing section gives null before any sub-section lookup.
        Section section = getSectionAtIndex(sectionIndex);
        if(section != null)
            return getSubSectionData(section, subSectionIndex);
        else
            return null;
    }

    /**
     * Look up the sub-section of a section by their indexes.
     * @param sectionIndex
     * @param subSectionIndex
     * @return
     */
    private SubSection getSubSectionAtIndex(int sectionIndex, int subSectionIndex)
    {
        Section section = getSectionAtIndex(sectionIndex);
        if(section != null)
            getSubSectionAtIndex(section, subSectionIndex);
        return null;
    }

    /**
     * Check if ordered sub-section exists in a section by its index.
     * @param sectionIndex
     * @return
     */
    private boolean hasOrderedSubSections(int sectionIndex)
    {
        Section section = getSectionAtIndex(sectionIndex);
        if(section != null)
            return hasOrderedSubSections(section);
        else
            return false;
    }

    /**
     * Check if ordered sub-section exists in a section.
     * @param section
     * @return
     */
    private boolean hasOrderedSubSections(Section section)
    {
        return section.hasOrderedSubSections();
    }




    ///////////////////////    DATA ALLOCATION    ///////////////////////


    @Override
    public void mergeSectionedData()
    {
        // No need to implement anything here.
    }

    /**
     * Get all sub-section data of the sections via 2D Array.
     * @param sectionIndex
     * @return
     */
    private SparseArray<ItemList> getSectionAllData(int sectionIndex)
    {
        Section section = getSectionAtIndex(sectionIndex);
        if(section != null)
            return getSectionAllData(section);
        else
            return null;
    }

    /**
     * Get all sub-section data of the sections via 2D Array.
     * @param section
     * @return
     */
    private SparseArray<ItemList> getSectionAllData(Section section)
    {
        // Data is found by the section's id, not its place in orderedSections, so reordering
        // sections does not move their data. The result is null before any data is stored, or when
        // the id has no entry.
        if(sectionedData != null && sectionedData.size() > 0)
            return sectionedData.get(section.getId().intValue());
        else
            return null;
    }

    /**
     * Get section data, if the section has no sub-sections, this returns data at 0 index.
     * Please use {@link #getSectionsOrderedSubSections(int)} for sub-sections.
     *
     * @param sectionIndex
     * @return
     */
    private Object getSectionDataV2(int sectionIndex)
    {
        Section section = getSectionAtIndex(sectionIndex);
        if(section != null)
            return getSectionDataV2(section);
        else
            return null;
    }

    /**
     * Get section data, if the section has no sub-sections, this returns data at 0 index.
     * Please use {@link #getSectionsOrderedSubSections(int)} for sub-sections.
     *
     * @param section
     * @return
     */
    private Object getSectionDataV2(Section section)
    {
        // A section without sub-sections is read as one sub-section at index 0.
        if(!hasOrderedSubSections(section))
            return getSubSectionData(section, SUB_SECTION_UNKNOWN.intValue());
        else
        {
            List<SubSection> orderedSubSections = getSectionsOrderedSubSections(section);
            // A null or empty sub-section list gives null, not an empty map.
            if(orderedSubSections != null && !orderedSubSections.isEmpty())
            {
                AbstractMap data = new DataMap();
                ItemList subSectionedData = new ItemList();
                Iterator<SubSection> iterator = orderedSubSections.iterator();
                if(iterator.hasNext())
                {
                    iterator.next();
                    throw null;
                }
                // Callers read the combined sub-section items under the key "subSectionedData".
                data.put("subSectionedData", subSectionedData);

                return data;
            }
            else
                return null;
        }
    }




    ///////////////////////    PROCESSES    ///////////////////////


    /**
     * @param adapterParams
     */
    @Override
    public void processAdapterParams(Object... adapterParams)
    {

    }

    /**
     * @param data
     * @param section
     * @param isBackgroundTask
     * @param backgroundTaskParams
     */
    @Override
    public void preProcessData(Object data, Section section, boolean isBackgroundTask, Object... backgroundTaskParams)
    {
        super.preProcessData(data, section, isBackgroundTask, backgroundTaskParams);
    }

    /**
     * @param data
     * @param section
     * @param subSection
     * @param isBackgroundTask
     * @param backgroundTaskParams
     */
    public void preProcessData(Object data, Section section, SubSection subSection, boolean isBackgroundTask, Object... backgroundTaskParams)
    {

    }

    /**
     * @param data
     * @param section
     * @param isBackgroundTask
     * @param backgroundTaskParams
     * @return
     */
    @Override
    public ItemList processData(Object data, Section section, boolean isBackgroundTask, Object... backgroundTaskParams)
    {
        // Only data that is already an ItemList passes through. Anything else, including null,
        // gives null.
        return data instanceof ItemList ? (ItemList)data : null;
    }

    /**
     * @param data
     * @param section
     * @param subSection
     * @param isBackgroundTask
     * @param backgroundTaskParams
     * @return
     */
    public ItemList processData(Object data, Section section, SubSection subSection, boolean isBackgroundTask, Object... backgroundTaskParams)
    {
        // This applies the same pass-through rule as the section-level overload, per sub-section.
        return data instanceof ItemList ? (ItemList)data : null;
    }

    /**
     * @param section
     * @param isBackgroundTask
     * @param backgroundTaskParams
     */
    @Override
    public void postProcessData(Section section, boolean isBackgroundTask, Object... backgroundTaskParams)
    {

    }

    /**
     * @param section
     * @param subSection
     * @param isBackgroundTask
     * @param backgroundTaskParams
     */
    public void postProcessData(Section section, SubSection subSection, boolean isBackgroundTask, Object... backgroundTaskParams)
    {

    }




    ///////////////////////    ADAPTER SPECIFIC CODES    ///////////////////////


    /**
     * @param data
     * @param section
     * @param subSection
     * @param backgroundTaskParams
     */
    public void setData(Object data, Section section, SubSection subSection, Object... backgroundTaskParams)
    {

    }
}
