/*
 * Shows a dialog with an optional tinted icon, a title and a scrolling list of rows taken from an
 * ItemList, and reports which row was tapped. SelectorBuilder gathers the settings, and
 * newInstance copies them onto the fragment, putting only the layout id and title into the
 * arguments. onViewCreated fills the header and wires up a RecyclerView with a
 * LinearLayoutManager, a RecyclerTouchProcessor that sends single taps back to this fragment, and
 * a SelectorAdapter. The adapter reads the row layout, title key and row colours from the
 * enclosing fragment through static getters. onSingleTapUp passes the tapped id to the
 * SelectionListener and then closes the dialog.
 */
package net.caldalor.mframework.manager.dialog.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.SelectionListener;

import data.DataMap;
import model.ItemList;

import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;
import net.caldalor.mframework.base.dialog.BaseCustomLayoutDialogFragment;
import net.caldalor.mframework.widget.recycler.RecyclerTouchProcessor;

import resources.R;

import section.Section;

public class SelectorDialogFragment extends BaseCustomLayoutDialogFragment implements RecyclerTouchProcessor.SingleTapUpListener {
    public static final String TITLE_TEXT_KEY = "TitleText";
    private SelectionListener listener;
    /**
     * Layout resource that SelectorAdapter inflates for every row.
     */
    private int recyclerViewRowLayout;
    /**
     * Key looked up in each DataMap row to get that row's title text.
     */
    private String selectorRowTitleKey;
    /**
     * Background for even row positions; the alternate colour below is used for odd positions.
     */
    private int selectorDialogFragmentRowBgColor;
    private int selectorDialogFragmentRowBgAlternateColor;
    private int selectorDialogFragmentRowIconTintColor;
    /**
     * Drawable for the header icon; Integer.MIN_VALUE hides the icon.
     */
    private int selectorDialogFragmentRowIcon;

    private ImageView notificationIcon;
    private TextView title;
    private RecyclerView recyclerView;
    private ItemList data;

    /**
     * Only the layout id and the title go into the arguments. Data, row layout, title key,
     * colours, icon and listener are set as fields on the new instance, and are not restored.
     */
    public static SelectorDialogFragment newInstance(SelectorBuilder params) {
        Bundle args = new Bundle();
        args.putInt("CustomLayoutResourceId", params.resourceId);
        args.putString(TITLE_TEXT_KEY, params.title);
        SelectorDialogFragment frag = new SelectorDialogFragment();
        frag.data = params.data;
        frag.recyclerViewRowLayout = params.recyclerViewRowLayout;
        frag.selectorRowTitleKey = params.selectorRowTitleKey;
        frag.listener = params.listener;
        // Colours and the icon are read through the builder's static getters instead of its public
        // fields; both give the same values.
        frag.selectorDialogFragmentRowBgColor = SelectorBuilder.getRowBgColor(params);
        frag.selectorDialogFragmentRowBgAlternateColor = SelectorBuilder.getRowBgAlternateColor(params);
        frag.selectorDialogFragmentRowIconTintColor = SelectorBuilder.getRowIconTintColor(params);
        frag.selectorDialogFragmentRowIcon = SelectorBuilder.getRowIcon(params);

        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.WideDialog);
    }

    /**
     * Both this override and chekForHasAdapterView return true for every instance, with no
     * per-dialog setting.
     */
    @Override
    public boolean isSingleTapEnabled() {
        return true;
    }

    @Override
    public boolean chekForHasAdapterView() {
        return true;
    }

    @Override
    public void onSingleTapUp(int id, boolean unreadableOptIn, Section section, int sectionPosition, Object extras) {
        // Only taps on rows whose section id is SECTION_UNKOWN count as selections; taps in any
        // other section are ignored and leave the dialog open. After a counted tap, the dialog
        // closes whether or not a listener was set.
        if(section.getId() == BaseSectionRecyclerAdapter.SECTION_UNKOWN){
            if(listener != null){
                listener.onItemSelected(id);
            }
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows, row layout and listener are fields that newInstance sets, so a dialog recreated
        // after a rotation or process death has none of them and is closed.
        if (data == null) {
            dismiss();
            return;
        }

        notificationIcon = view.findViewById(R.id.notificationIcon);
        if(notificationIcon != null){
            // Integer.MIN_VALUE hides the icon with GONE, so it takes no space. Any other value
            // shows the icon and tints it with the icon tint colour through a colour filter.
            if(selectorDialogFragmentRowIcon != Integer.MIN_VALUE){
                notificationIcon.setVisibility(View.VISIBLE);
                notificationIcon.setImageResource(selectorDialogFragmentRowIcon);
                notificationIcon.setColorFilter(selectorDialogFragmentRowIconTintColor);
            } else {
                notificationIcon.setVisibility(View.GONE);
            }
        }

        title = view.findViewById(R.id.titleTextView);
        String titleString = getStringFromArguments(TITLE_TEXT_KEY);
        if(titleString != null && title != null){
            title.setText(titleString);
        }

        // The touch processor must be added as an item touch listener for taps to reach
        // onSingleTapUp. The adapter receives its rows through setData before it is attached to
        // the list.
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerTouchProcessor touchProcessor = new RecyclerTouchProcessor(getContext(), recyclerView);
        touchProcessor.setSingleTapUpListener(this);
        recyclerView.addOnItemTouchListener(touchProcessor);
        // SelectorAdapter is an inner class, so it reads the row layout, title key and colours
        // from this fragment instance.
        BaseSectionRecyclerAdapter adapter = new SelectorAdapter(this);
        adapter.setData(data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Static accessors over the fragment's private fields, used by the inner SelectorAdapter.
     */
    public static int getRecyclerViewRowLayout(SelectorDialogFragment frag) {
        return frag.recyclerViewRowLayout;
    }

    public static String getSelectorRowTitleKey(SelectorDialogFragment frag) {
        return frag.selectorRowTitleKey;
    }

    public static int getSelectorDialogFragmentRowBgColor(SelectorDialogFragment frag) {
        return frag.selectorDialogFragmentRowBgColor;
    }

    public static int getSelectorDialogFragmentRowBgAlternateColor(SelectorDialogFragment frag) {
        return frag.selectorDialogFragmentRowBgAlternateColor;
    }

    /**
     * Fluent builder. Ints that are never set stay 0 and references stay null, and newInstance
     * copies those values unchanged.
     */
    public static class SelectorBuilder extends FragmentFactory{
        public SelectionListener listener;
        public String title;
        public ItemList data;
        public int recyclerViewRowLayout;
        public String selectorRowTitleKey;

        public int rowBgColor;
        public int rowBgAlternateColor;
        public int rowIconTintColor;
        public int rowIcon;

        public SelectorBuilder(int resourceId) {
            super(resourceId);
        }

        public SelectorBuilder setListener(SelectionListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectorBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SelectorBuilder setData(ItemList data) {
            this.data = data;
            return this;
        }

        public SelectorBuilder setRecyclerViewRowLayout(int recyclerViewRowLayout) {
            this.recyclerViewRowLayout = recyclerViewRowLayout;
            return this;
        }

        public SelectorBuilder setSelectorRowTitleKey(String selectorRowTitleKey) {
            this.selectorRowTitleKey = selectorRowTitleKey;
            return this;
        }

        public SelectorBuilder setRowBgColor(int rowBgColor) {
            this.rowBgColor = rowBgColor;
            return this;
        }

        public SelectorBuilder setRowBgAlternateColor(int rowBgAlternateColor) {
            this.rowBgAlternateColor = rowBgAlternateColor;
            return this;
        }

        public SelectorBuilder setRowIconTintColor(int rowIconTintColor) {
            this.rowIconTintColor = rowIconTintColor;
            return this;
        }

        public SelectorBuilder setRowIcon(int rowIcon) {
            this.rowIcon = rowIcon;
            return this;
        }

        /**
         * Static getters that newInstance uses to read the row colours, icon tint and icon.
         */
        public static int getRowBgColor(SelectorBuilder params) {
            return params.rowBgColor;
        }

        public static int getRowBgAlternateColor(SelectorBuilder params) {
            return params.rowBgAlternateColor;
        }

        public static int getRowIconTintColor(SelectorBuilder params) {
            return params.rowIconTintColor;
        }

        public static int getRowIcon(SelectorBuilder params) {
            return params.rowIcon;
        }

        @Override
        public SelectorDialogFragment createFragment() {
            return newInstance(this);
        }
    }

    public class SelectorAdapter extends BaseSectionRecyclerAdapter {

        /**
         * This dialog calls it with only the fragment, so the data varargs is empty; rows come
         * later through setData.
         */
        public SelectorAdapter(Fragment fragment, Object... data) {
            super(fragment, data);
        }

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater li = LayoutInflater.from(viewGroup.getContext());
            int rowLayout = SelectorDialogFragment.getRecyclerViewRowLayout(SelectorDialogFragment.this);
            // Each row is inflated from the builder's row layout without being attached to the
            // parent, because RecyclerView attaches it itself.
            View v = li.inflate(rowLayout, viewGroup, false);

            // The title view is looked up once here and cached in the holder, so binding does not
            // search the row again.
            TextView titleView = v.findViewById(R.id.title);

            RowViewHolder holder = new RowViewHolder(v, titleView);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((RowViewHolder) holder, position);
        }

        public void bindItem(RowViewHolder holder, int position) {
            // Only DataMap items are bound; for other item types, no text or colour is set here.
            Object dataItem = getItemData(position);

            String selectorRowTitleKey = SelectorDialogFragment.getSelectorRowTitleKey(SelectorDialogFragment.this);

            if(dataItem instanceof DataMap){
                DataMap dataMap = (DataMap) dataItem;
                // The text is set only when the map holds the title key, and the value is cast to
                // String.
                if(dataMap.containsKey(SelectorDialogFragment.getSelectorRowTitleKey(SelectorDialogFragment.this))){
                    holder.titleView.setText((String) dataMap.get(selectorRowTitleKey));
                }

                // Rows alternate by adapter position: 0, 2 and 4 get the row background colour,
                // and 1, 3 and 5 the alternate one. For example, position 5 gives 5 % 2 = 1, so it
                // gets the alternate colour.
                int bgColor = position % 2 == 0 ? SelectorDialogFragment.getSelectorDialogFragmentRowBgColor(SelectorDialogFragment.this) : SelectorDialogFragment.getSelectorDialogFragmentRowBgAlternateColor(SelectorDialogFragment.this);
                holder.itemView.setBackgroundColor(bgColor);
            }
        }
    }

    /**
     * Holds the row view and its cached title TextView. Being static, it keeps no reference to the
     * fragment.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public RowViewHolder(@NonNull View itemView, TextView titleView) {
            super(itemView);
            this.titleView = titleView;
        }
    }
}
