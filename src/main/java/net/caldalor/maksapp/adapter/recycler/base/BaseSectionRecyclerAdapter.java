/*
 * Splits the items into sections stored by section id in a SparseArray. After every change, the
 * flat data list is rebuilt by concatenating the section lists in the order given by
 * getOrderedSections. Integer section arguments are indices into that ordered list, not ids, and
 * are resolved by getSectionAtIndex. Both addData and setData run pre-processing, conversion to an
 * ItemList, storage in the section and then post-processing. Calls without a section use index 0,
 * and by default there is a single section with id 0.
 */
package net.caldalor.maksapp.adapter.recycler.base;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import model.ItemList;
import section.Section;

public abstract class BaseSectionRecyclerAdapter<T extends RecyclerView.ViewHolder> extends net.caldalor.mframework.base.adapter.recycler.BaseJsonRecyclerAdapter<T>
{
    /**
     * Used both as the default section id and as index 0 in the overloads that take no section.
     */
    public static final Integer SECTION_UNKOWN = 0;

    /**
     * Null until the first section is stored.
     */
    protected SparseArray<ItemList> sectionedData;

    /**
     * This initializer runs after the superclass constructor returns, so orderedSections is still
     * null while processAdapterParams runs from that constructor.
     */
    protected List<Section> orderedSections = getOrderedSections();

    public BaseSectionRecyclerAdapter(FragmentActivity fragmentActivity, Object... adapterParams)
    {
        super(fragmentActivity, adapterParams);
    }

    public BaseSectionRecyclerAdapter(Fragment fragment, Object... adapterParams)
    {
        super(fragment, adapterParams);
    }

    public List<Section> getOrderedSections()
    {
        return Arrays.asList(new Section.SectionBuilder(SECTION_UNKOWN).build());
    }

    /**
     * Any index outside the ordered list yields null.
     */
    private Section getSectionAtIndex(int index)
    {
        if (index >= 0 && index < orderedSections.size())
        {
            return orderedSections.get(index);
        }

        return null;
    }

    @Override
    public void addData(Object response, Object... dataParams)
    {
        addData(response, SECTION_UNKOWN, dataParams);
    }

    public void addSectionData(Section section, ItemList data)
    {
        if (sectionedData != null)
        {
            // An existing section list grows in place and the flat list is rebuilt. Otherwise the
            // new list simply becomes the section's data.
            ItemList currentData = getSectionData(section);

            if (currentData != null)
            {
                currentData.addAll(data);

                mergeSectionedData();

                return;
            }
        }

        setSectionedData(section, data);
    }

    public void addSectionData(Integer section, ItemList data)
    {
        addSectionData(getSectionAtIndex(section), data);
    }

    public void clearAllSectionedData()
    {
        // Each removal triggers a merge; after the last one, data ends up null.
        for (Section section : orderedSections)
        {
            removeSectionData(section);
        }
    }

    public ItemList getSectionData(Section section)
    {
        if (sectionedData != null)
        {
            return sectionedData.get(section.getId());
        }
        else
        {
            return null;
        }
    }

    public ItemList getSectionData(Integer section)
    {
        return getSectionData(getSectionAtIndex(section));
    }

    /**
     * Example: with ordered sections of ids 3 and 1, data holds section 3's items followed by
     * section 1's, whatever order they were added in. A section id missing from orderedSections is
     * stored but never reaches data. An empty or null sectionedData sets data to null, so
     * getItemCount gives 0.
     */
    public void mergeSectionedData()
    {
        if (sectionedData != null && sectionedData.size() > 0)
        {
            // A fresh list on each merge, so items from removed or replaced sections drop out.
            data = new ItemList();

            for (Section section : orderedSections)
            {
                ItemList sectionData = getSectionData(section);

                if (sectionData != null)
                {
                    data.appendAll(sectionData);
                }
            }
        }
        else
        {
            data = null;
        }
    }

    public void postProcessData(Section section, boolean append, Object... dataParams)
    {
    }

    public void preProcessData(Object response, Section section, boolean append, Object... dataParams)
    {
    }

    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams)
    {
        if (obj instanceof ItemList)
        {
            return (ItemList) obj;
        }

        return null;
    }

    @Override
    public void processAdapterParams(Object... adapterParams)
    {
    }

    public void removeSectionData(Section section)
    {
        if (sectionedData != null)
        {
            sectionedData.remove(section.getId());
        }

        // The merge runs even when sectionedData is null, so data is reset to match.
        mergeSectionedData();
    }

    public void removeSectionData(Integer section)
    {
        removeSectionData(getSectionAtIndex(section));
    }

    @Override
    public void setData(Object response, Object... dataParams)
    {
        setData(response, SECTION_UNKOWN, dataParams);
    }

    public void setSectionData(Integer section, ItemList data)
    {
        setSectionedData(getSectionAtIndex(section), data);
    }

    public void setSectionedData(Section section, ItemList data)
    {
        if (sectionedData == null)
        {
            sectionedData = new SparseArray<>();
        }

        // SparseArray.put replaces any earlier list stored under this id, so setting a section
        // discards its old items.
        sectionedData.put(section.getId(), data);

        mergeSectionedData();
    }

    public void addData(Object response, Integer section, Object... dataParams)
    {
        // The Integer is treated as an index into orderedSections and resolved to a Section before
        // the work is done.
        addData(response, getSectionAtIndex(section), dataParams);
    }

    public void setData(Object response, Integer section, Object... dataParams)
    {
        setData(response, getSectionAtIndex(section), dataParams);
    }

    public void addData(Object response, Section section, Object... dataParams)
    {
        preProcessData(response, section, true, dataParams);
        ItemList data = processData(response, section, true, dataParams);

        // A null conversion leaves the section untouched, but post-processing still runs.
        if (data != null)
        {
            addSectionData(section, data);
        }

        postProcessData(section, true, dataParams);
    }

    public void setData(Object response, Section section, Object... dataParams)
    {
        preProcessData(response, section, false, dataParams);
        ItemList data = processData(response, section, false, dataParams);

        // Unlike the unsectioned setData, a null conversion does not clear the section.
        if (data != null)
        {
            setSectionedData(section, data);
        }

        postProcessData(section, false, dataParams);
    }
}
