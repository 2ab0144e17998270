/*
 * Builds tab pages whose fragment class, parameters, title, icon and tint colors come from keyed
 * fields of each data item. getItem creates a fragment by reflection from the item's FragmentClass
 * name and falls back to NotImplementedFragment. instantiateItem records the fragment in
 * activeFragments and hands it the item's Parameters map; destroyItem removes the fragment from
 * the map and clears its parameters. getItemPosition compares a TabFragment's class and parameters
 * with the current item so the pager rebuilds a page whose data changed. getTabCustomView inflates
 * a tab header styled from the same item.
 */
package net.caldalor.maksapp.adapter.viewpager.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import data.DataMap;

import net.caldalor.maksapp.fragment.dedicated.front.TabFragment;
import net.caldalor.maksapp.fragment.front.NotImplementedFragment;
import net.caldalor.mframework.base.fragment.BaseParameterFragment;

import compat.DrawableHelper;
import compat.DrawableHelper;
import json.JsonUtils;

public abstract class BaseTabLayoutFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Keys read from each item; the two icon keys are passed to JsonUtils.getFirstString in the
     * order Icon, then IconWide.
     */
    protected static final String TAB_ITEM_FRAGMENT_CLASS_KEY = "FragmentClass";

    protected static final String TAB_ITEM_ICON_KEY = "Icon";
    protected static final String TAB_ITEM_ICON_TINT_KEY = "IconTint";

    protected static final String TAB_ITEM_ICON_WIDE_KEY = "IconWide";

    protected static final String TAB_ITEM_INDICATOR_TINT_KEY = "IndicatorTint";
    protected static final String TAB_ITEM_PARAMETER_KEY = "Parameters";
    protected static final String TAB_ITEM_TITLE_KEY = "Title";
    protected static final String TAB_ITEM_TITLE_TINT_KEY = "TitleTint";

    /**
     * Map from position to each page currently instantiated, kept in step by instantiateItem and
     * destroyItem.
     */
    protected SparseArray<Fragment> activeFragments;

    /**
     * The super constructor calls setData before this map is created, so hooks that run during
     * construction must not touch activeFragments.
     */
    public BaseTabLayoutFragmentPagerAdapter(FragmentManager fm, Object data, Object... parameters) {
        super(fm, data, parameters);

        activeFragments = new SparseArray<>();
    }

    /**
     * Returns null when the item has no class name or the name cannot be loaded; getItem then
     * falls back to NotImplementedFragment and getItemPosition reports the page as changed.
     */
    private Class<?> getItemClass(int position) {
        String fragmentClassName = JsonUtils.getString(TAB_ITEM_FRAGMENT_CLASS_KEY, getItemData(position));

        if (fragmentClassName != null) {
            try {
                return Class.forName(fragmentClassName);
            } catch (ClassNotFoundException exception) {
                exception.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Null when the position has no item, which isParametersEqual then receives in
     * getItemPosition.
     */
    private Object getItemParameters(int position) {
        Object item = getItemData(position);

        if (item != null) {
            return JsonUtils.getObject(TAB_ITEM_PARAMETER_KEY, item);
        }

        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Drops the position before FragmentStatePagerAdapter's own destroyItem removes the
        // fragment, so the map no longer lists a page being torn down.
        activeFragments.remove(position);

        // Clear parameters object of object instance.
        if (object instanceof BaseParameterFragment) {
            BaseParameterFragment parameterFragment = (BaseParameterFragment)object;
            parameterFragment.setParameters(null);
        }

        super.destroyItem(container, position, object);
    }

    /**
     * Returns the live map itself, so callers see later puts and removes.
     */
    public SparseArray<Fragment> getActiveFragments() {
        return activeFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no fragment for the position. The
        // class needs an accessible no-argument constructor for newInstance to succeed.
        Fragment itemFragment = null;
        Class<?> itemFragmentClass = getItemClass(position);

        if (itemFragmentClass != null) {
            try {
                Object fragmentInstance = itemFragmentClass.newInstance();

                // A loaded class that is not a Fragment leaves itemFragment null and leads to the
                // fallback below.
                if (fragmentInstance instanceof Fragment) {
                    itemFragment = (Fragment)fragmentInstance;
                }

                // Stores the position so getItemPosition can later look up this page's item.
                if (itemFragment instanceof TabFragment) {
                    ((TabFragment)itemFragment).setPosition(position);
                }
            } catch (InstantiationException | IllegalAccessException exception) {
                exception.printStackTrace();
            }
        }

        // Every failure above ends here, so getItem never returns null.
        if (itemFragment == null) {
            itemFragment = new NotImplementedFragment();
        }

        return itemFragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // This default result is used when the object is not a TabFragment or its stored position
        // is Integer.MIN_VALUE.
        int superPosition = super.getItemPosition(object);

        int position = Integer.MIN_VALUE;
        if (object instanceof TabFragment) {
            position = ((TabFragment)object).getPosition();
        }

        if (position != Integer.MIN_VALUE) {
            // Check parameter is equal of an object in the pager for detect data change.
            Object itemParameters = getItemParameters(position);
            // This cast requires every TabFragment to also be a BaseParameterFragment; otherwise
            // it throws ClassCastException.
            boolean isParametersEqual = ((BaseParameterFragment)object).isParametersEqual(itemParameters);

            // Check class is equal of an object in the pager for detect data change.
            Class<?> itemClass = getItemClass(position);

            // Example: if the item at position 2 now names a different class, has different
            // Parameters, or no longer exists (class lookup gives null), POSITION_NONE makes the
            // pager destroy and recreate page 2.
            if (object.getClass().equals(itemClass) && isParametersEqual) {
                // Parameter of an object is equal, return current position.
                return PagerAdapter.POSITION_UNCHANGED;
            } else {
                // No position in the pager and, no object in data any more or
                // parameter of the page has change.
                return PagerAdapter.POSITION_NONE;
            }
        }

        return superPosition;
    }

    /**
     * Scans every item and keeps the last one whose Tag matches case-insensitively, returning
     * Integer.MIN_VALUE when none does. With tags A, b, B and key b, the result is 2.
     */
    public int getPositionWithTag(String tagKey) {
        int position = Integer.MIN_VALUE;

        for (int p = 0; p < getCount(); p++ ) {
            String tag = JsonUtils.getString("Tag", getItemData(p));

            if (tag != null && tag.equalsIgnoreCase(tagKey)) {
                position = p;
            }
        }

        return position;
    }

    /**
     * Inflates a fresh header view on each call. Title, icon and indicator each get a fixed
     * default color resource when their tint name is absent.
     */
    public View getTabCustomView(Context context, int position) {
        Object item             = getItemData(position);
        String barTitle         = null;
        TextView labelTextView  = null;
        ImageView iconImageView = null;

        // Create custom tab.
        View view = LayoutInflater.from(context).inflate(2131558931, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                             ViewGroup.LayoutParams.MATCH_PARENT));

        // Setup custom tab.
        labelTextView = view.findViewById(2131363102);

        barTitle = JsonUtils.getString(TAB_ITEM_TITLE_KEY, item);
        if (barTitle != null) {
            // The title is upper-cased with the default locale before display.
            labelTextView.setText(barTitle.toUpperCase());

            String colorTitleTint = JsonUtils.getString(TAB_ITEM_TITLE_TINT_KEY, item);
            int colorTitleResId   = 2131101215;
            if (colorTitleTint != null) {
                // Tint values are resource names looked up among this package's color resources.
                colorTitleResId = context.getResources().getIdentifier(colorTitleTint, "color", context.getPackageName());
            }

            labelTextView.setTextColor(DrawableHelper.getColorStateList(context, colorTitleResId));

            labelTextView.setVisibility(View.VISIBLE);
        } else {
            labelTextView.setText(null);
            labelTextView.setVisibility(View.GONE);
        }

        iconImageView = view.findViewById(2131362340);

        // Takes the first of Icon and IconWide that getFirstString yields.
        String drawableName = JsonUtils.getFirstString(
                ObjectLists.listOf(TAB_ITEM_ICON_KEY, TAB_ITEM_ICON_WIDE_KEY), item);
        if (drawableName != null) {
            int drawableResId = context.getResources().getIdentifier(drawableName,
                                                                     "drawable",
                                                                     context.getPackageName());

            // A drawable name with no matching resource gives 0 and is shown like a missing icon.
            if (drawableResId != 0) {
                iconImageView.setImageDrawable(DrawableHelper.getDrawable(context, drawableResId));

                String colorIconTint = JsonUtils.getString(TAB_ITEM_ICON_TINT_KEY, item);
                int colorIconResId   = 2131101199;
                if (colorIconTint != null) {
                    colorIconResId = context.getResources().getIdentifier(colorIconTint, "color", context.getPackageName());
                }

                ColorStateList colorStateList = DrawableHelper.getColorStateList(context,
                                                                                 colorIconResId);
                iconImageView.setImageTintList(colorStateList);

                iconImageView.setVisibility(View.VISIBLE);
            } else {
                // A hidden icon still gets the default tint and no drawable.
                iconImageView.setVisibility(View.GONE);

                ColorStateList colorStateList = DrawableHelper.getColorStateList(context,
                                                                                 2131101199);
                iconImageView.setImageTintList(colorStateList);
                iconImageView.setImageDrawable(null);
            }
        } else {
            iconImageView.setVisibility(View.GONE);

            ColorStateList colorStateList = DrawableHelper.getColorStateList(context,
                                                                             2131101199);
            iconImageView.setImageTintList(colorStateList);
            iconImageView.setImageDrawable(null);
        }

        String indicatorColorTint = JsonUtils.getString(TAB_ITEM_INDICATOR_TINT_KEY, item);
        int indicatorColorResId   = 2131101207;
        if (indicatorColorTint != null) {
            indicatorColorResId = context.getResources().getIdentifier(indicatorColorTint,
                                                                       "color",
                                                                       context.getPackageName());
        }

        View indicator = view.findViewById(2131362360);
        // Tints the indicator's background from IndicatorTint or the default color.
        indicator.setBackgroundTintList(DrawableHelper.getColorStateList(context, indicatorColorResId));

        return view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super either restores a fragment already held by the FragmentManager or calls getItem;
        // either way the result is recorded here.
        Fragment tabFragment = (Fragment)super.instantiateItem(container, position);

        activeFragments.put(position, tabFragment);

        if (tabFragment instanceof BaseParameterFragment) {
            BaseParameterFragment parameterFragment = (BaseParameterFragment)tabFragment;

            DataMap parameters = JsonUtils.getMap(TAB_ITEM_PARAMETER_KEY,
                                                      getItemData(position));
            // Without a Parameters map on the item, setParameters is not called at all.
            if (parameters != null) {
                parameterFragment.setParameters(parameters);
            }
        }
        return tabFragment;
    }
}
