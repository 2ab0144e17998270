/*
 * Splits the rows into sections. Each section's ItemList is kept in sectionedData under the
 * section's id, and after every change mergeSectionedData rebuilds the flat data list that the
 * parent adapter serves, joining the lists in orderedSections order. setData and addData route
 * through section-aware pre-process, process and post-process hooks. Index overloads look up the
 * Section in orderedSections first, and overloads without a section use index 0. Sections are
 * fixed at construction by getOrderedSections, which by default gives one section with id 0.
 */
package net.caldalor.mframework.base.adapter.recycler;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import model.ItemList;
import section.Section;

import java.util.Collections;
import java.util.List;

public abstract class BaseSectionRecyclerAdapter<T extends RecyclerView.ViewHolder> extends BaseJsonRecyclerAdapter<T> {
    /**
     * Used both as an index into orderedSections and as the id of the default section.
     */
    public static final Integer SECTION_UNKOWN = 0;
    protected List<Section> orderedSections;
    /**
     * Keyed by section id and created on the first stored list, so null means nothing has been
     * stored yet.
     */
    protected SparseArray<ItemList> sectionedData;

    public BaseSectionRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams) {
        super(fragmentActivity, adapterParams);
        // Read once, after the parent constructor has already run processAdapterParams.
        this.orderedSections = getOrderedSections();
    }

    public BaseSectionRecyclerAdapter(Fragment fragment, Object... adapterParams) {
        super(fragment, adapterParams);
        this.orderedSections = getOrderedSections();
    }

    public void addData(Object obj, Object... adapterParams) {
        addData(obj, SECTION_UNKOWN, adapterParams);
    }

    public void addData(Object obj, Integer sectionIndex, Object... adapterParams) {
        addData(obj, getSectionAtIndex(sectionIndex), adapterParams);
    }

    public void addData(Object obj, Section section, Object... adapterParams) {
        preProcessData(obj, section, true, adapterParams);
        ItemList processData = processData(obj, section, true, adapterParams);
        if (processData != null) {
            // The section itself is passed, so its id need not equal its index in orderedSections.
            addSectionData(section, processData);
        }
        postProcessData(section, true, adapterParams);
    }

    public void addSectionData(Integer sectionIndex, ItemList itemList) {
        addSectionData(getSectionAtIndex(sectionIndex), itemList);
    }

    /**
     * An existing list for the section is extended in place, with the given list's elements added
     * to it. When the section has no list yet, the given list itself becomes the section's data.
     */
    public void addSectionData(Section section, ItemList itemList) {
        if (this.sectionedData != null) {
            ItemList sectionData = getSectionData(section);
            if (sectionData != null) {
                sectionData.addAll(itemList);
                mergeSectionedData();
                return;
            }
        }
        setSectionedData(section, itemList);
    }

    public void clearAllSectionedData() {
        // Removes only the sections listed in orderedSections, and each removal merges the flat
        // list again.
        for (Section section : this.orderedSections) {
            removeSectionData(section);
        }
    }

    public Object getItemDataWithinSection(Integer sectionIndex, int position) {
        return getItemDataWithinSection(getSectionAtIndex(sectionIndex), position);
    }

    public Object getItemDataWithinSection(Section section, int position) {
        ItemList sectionData = getSectionData(section);
        return (sectionData == null || sectionData.isEmpty() || position < 0 || position >= sectionData.size()) ? null : sectionData.get(position);
    }

    public List<Section> getOrderedSections() {
        return Collections.singletonList(new Section.SectionBuilder(SECTION_UNKOWN).build());
    }

    /**
     * An out-of-range index gives null rather than throwing.
     */
    public Section getSectionAtIndex(int index) {
        return (index < 0 || index >= this.orderedSections.size()) ? null : this.orderedSections.get(index);
    }

    public ItemList getSectionData(Integer sectionIndex) {
        return getSectionData(getSectionAtIndex(sectionIndex));
    }

    public ItemList getSectionData(Section section) {
        return this.sectionedData != null ? this.sectionedData.get(section.getId()) : null;
    }

    public void insertSectionData(Integer sectionIndex, Integer position, Object obj) {
        insertSectionData(getSectionAtIndex(sectionIndex), position, obj);
    }

    /**
     * A position equal to the size appends at the end; a position outside 0..size does nothing,
     * not even a merge. When the section has no list yet, the position is ignored: an ItemList
     * argument becomes the section's list as it is, and any other object becomes a one-element
     * list.
     */
    public void insertSectionData(Section section, Integer position, Object obj) {
        if (this.sectionedData != null) {
            ItemList sectionData = getSectionData(section);
            if (sectionData != null) {
                if (position >= 0 && position <= sectionData.size()) {
                    sectionData.add(position, obj);
                    mergeSectionedData();
                }
                return;
            }
        }
        ItemList itemList = new ItemList();
        if (obj instanceof ItemList) {
            itemList = (ItemList) obj;
        } else {
            itemList.add(obj);
        }
        setSectionedData(section, itemList);
    }

    /**
     * Example: with orderedSections A then B, A holding 2 rows and B 3, the data rows 0-1 come
     * from A and rows 2-4 from B. Lists stored under ids not in orderedSections are left out of
     * the merge. An empty or absent store sets data to null, so the item count is 0.
     */
    public void mergeSectionedData() {
        if (this.sectionedData == null || this.sectionedData.size() <= 0) {
            this.data = null;
            return;
        }
        this.data = new ItemList();
        for (Section section : this.orderedSections) {
            ItemList sectionData = getSectionData(section);
            if (sectionData != null) {
                this.data.appendAll(sectionData);
            }
        }
    }

    public void postProcessData(Section section, boolean isAddData, Object... adapterParams) {
    }

    public void preProcessData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
    }

    /**
     * The default accepts only an ItemList; anything else gives null, which the set and add paths
     * treat as no data for the section.
     */
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        return obj instanceof ItemList ? (ItemList) obj : null;
    }

    public void removeSectionData(Integer sectionIndex) {
        removeSectionData(getSectionAtIndex(sectionIndex));
    }

    /**
     * Merges again even when nothing was stored, which leaves data null.
     */
    public void removeSectionData(Section section) {
        if (this.sectionedData != null) {
            this.sectionedData.remove(section.getId());
        }
        mergeSectionedData();
    }

    public void setData(Object obj, Object... adapterParams) {
        setData(obj, SECTION_UNKOWN, adapterParams);
    }

    public void setData(Object obj, Integer sectionIndex, Object... adapterParams) {
        setData(obj, getSectionAtIndex(sectionIndex), adapterParams);
    }

    /**
     * When processData returns null, the section keeps its previous list, whereas the parent's
     * setData would clear all rows.
     */
    public void setData(Object obj, Section section, Object... adapterParams) {
        preProcessData(obj, section, false, adapterParams);
        ItemList processData = processData(obj, section, false, adapterParams);
        if (processData != null) {
            setSectionedData(section, processData);
        }
        postProcessData(section, false, adapterParams);
    }

    public void setSectionData(Integer sectionIndex, ItemList data) {
        setSectionedData(getSectionAtIndex(sectionIndex), data);
    }

    /**
     * Replaces the section's whole list and merges again, so flat positions after this section
     * shift by the change in size.
     */
    public void setSectionedData(Section section, ItemList itemList) {
        if (this.sectionedData == null) {
            this.sectionedData = new SparseArray();
        }
        this.sectionedData.put(section.getId().intValue(), itemList);
        mergeSectionedData();
    }

    @Override
    public void processAdapterParams(Object... adapterParams) {
    }
}
