package selector;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import dialog.DialogHelper;

import json.JsonUtils;

import listeners.SelectionListener;

import model.ItemList;

import net.caldalor.mframework.manager.dialog.custom.SelectorDialogFragment;
import net.caldalor.mframework.widget.SelectorTabbar;

import tabbar.SelectorTabbarListener;
import tabbar.SelectorTabbarVisualListener;

/**
 * One cell of a SelectorTabbar: it shows the title of its selected choice and, when tapped, opens
 * a SelectorDialogFragment listing the choices. Choices, keys and preselection come from the
 * tabbar's listener, which is also told of each pick. Tagged with its index, so
 * SelectorTabbar.getItemView finds it.
 */
public class SelectorTabbarItem extends LinearLayout implements SelectionListener {

    /** There are no choices to select from. */
    public static final int DATA_STATUS_EMPTY = 2;
    /** The choices are loaded and one of them is selected. */
    public static final int DATA_STATUS_LOADED = 4;
    /** The choices are being loaded again. */
    public static final int DATA_STATUS_LOADING = 8;

    private final SelectorTabbar selectorTabbar;
    private final int index;
    private final TextView titleView;

    private ItemList data;
    private int selectedPosition;
    private int dataStatus = DATA_STATUS_LOADING;

    public SelectorTabbarItem(Context context, SelectorTabbar selectorTabbar, Integer index) {
        super(context);
        this.selectorTabbar = selectorTabbar;
        this.index = index;
        setTag(index);
        setGravity(Gravity.CENTER);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectorTabbar.getTitleTextSizePx());
        titleView.setTextColor(selectorTabbar.getTitleTextColor());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);

        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        arrowView.setColorFilter(selectorTabbar.getIconTintColor());
        addView(arrowView);

        setOnClickListener(view -> openSelectorDialog());
    }

    /**
     * Reads the choices again and selects the preselected one (the first when the listener gives
     * none), then tells the tabbar this item has loaded.
     */
    public void refresh() {
        SelectorTabbarListener listener = selectorTabbar.getListener();
        data = listener.selectorTabbarItemData(selectorTabbar, index);
        if (data == null || data.isEmpty()) {
            dataStatus = DATA_STATUS_EMPTY;
            titleView.setText(null);
        } else {
            int preSelectedPosition = listener.selectorTabbarItemPreSelectedPosition(selectorTabbar, index);
            selectedPosition = preSelectedPosition >= 0 && preSelectedPosition < data.size() ? preSelectedPosition : 0;
            dataStatus = DATA_STATUS_LOADED;
            showSelectedTitle();
        }
        selectorTabbar.getItemListener().onItemLoaded();
    }

    @Override
    public void onItemSelected(int position) {
        selectedPosition = position;
        dataStatus = DATA_STATUS_LOADED;
        showSelectedTitle();
        selectorTabbar.getListener().selectorTabbarSelectionChanged(selectorTabbar, index);
    }

    /** The selected choice, or null when there is none. */
    public Object getSelectedData() {
        return data == null || data.isEmpty() ? null : data.get(selectedPosition);
    }

    /** The selected choice's value (under the listener's value key), or null. */
    public Object getSelectedValue() {
        return JsonUtils.getObject(selectorTabbar.getListener().selectorTabbarItemValueKey(selectorTabbar, index), getSelectedData());
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        selectorTabbar.getItemListener().onItemAttached();
    }

    private void showSelectedTitle() {
        String titleKey = selectorTabbar.getListener().selectorTabbarItemTitleTextKey(selectorTabbar, index);
        titleView.setText(JsonUtils.getString(titleKey, data.get(selectedPosition)));
    }

    private void openSelectorDialog() {
        if (data == null || data.isEmpty()) {
            return;
        }
        SelectorDialogFragment.SelectorBuilder builder = new SelectorDialogFragment.SelectorBuilder(selectorTabbar.getSelectorDialogFragmentLayout());
        builder.setData(data)
                .setRecyclerViewRowLayout(selectorTabbar.getSelectorDialogFragmentRowLayout())
                .setSelectorRowTitleKey(selectorTabbar.getListener().selectorTabbarItemTitleTextKey(selectorTabbar, index))
                .setRowBgColor(selectorTabbar.getSelectorDialogFragmentRowBgColor())
                .setRowBgAlternateColor(selectorTabbar.getSelectorDialogFragmentRowBgAlternateColor())
                .setRowIconTintColor(selectorTabbar.getSelectorDialogFragmentRowIconTintColor())
                .setRowIcon(Integer.MIN_VALUE)
                .setListener(this);
        SelectorTabbarVisualListener visualListener = selectorTabbar.getVisualListener();
        if (visualListener != null) {
            builder.setRowIcon(visualListener.selectorTabbarItemSelectorDialogTitleIcon(selectorTabbar, index))
                    .setTitle(visualListener.selectorTabbarItemSelectorDialogTitleText(selectorTabbar, index));
        }
        DialogHelper.showDialog(findActivity(getContext()), builder);
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }
}
