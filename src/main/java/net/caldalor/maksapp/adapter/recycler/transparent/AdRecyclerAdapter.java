/*
 * Builds the ad context name that ad rows use for targeting. The name joins parts with "_": the
 * activity's name, the parent fragment's name, and the fragment's own name with an optional
 * suffix. Each part is added only when its host implements AdContextProvider. The adapter's simple
 * class name always comes last.
 */
package net.caldalor.maksapp.adapter.recycler.transparent;

import json.JsonUtils;
import ads.AdContextProvider;
import app.recycler.EmbedMessageRecyclerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.mframework.base.fragment.BaseParameterFragment;

public abstract class AdRecyclerAdapter<T extends RecyclerView.ViewHolder> extends EmbedMessageRecyclerAdapter<T> implements AdContextProvider {
    /**
     * Key looked up in the fragment's JSON parameters to find the optional suffix.
     */
    private static final String AD_RECYCLER_ADAPTER_AD_CONTEXT_SUFFIX_KEY = "AdRecyclerAdapterAdContextSuffix";

    public AdRecyclerAdapter(FragmentActivity fragmentActivity, Object... objects) {
        super(fragmentActivity, objects);
    }

    public AdRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    @Override
    public String getAdContextName() {
        // For example, with activity name "Main", fragment name "List", suffix "top" and an
        // adapter class FooAdapter, the result is "Main_List_top_FooAdapter". With no provider
        // hosts it is "_FooAdapter".
        StringBuilder stringBuilder = new StringBuilder();

        if (getFragmentActivity() instanceof AdContextProvider) {
            stringBuilder.append(((AdContextProvider) getFragmentActivity()).getAdContextName());
        }

        if (getFragment() != null && getFragment().getParentFragment() instanceof AdContextProvider) {
            if (!stringBuilder.toString().isEmpty()) {
                stringBuilder.append("_");
            }

            stringBuilder.append(((AdContextProvider) getFragment().getParentFragment()).getAdContextName());
        }

        if (getFragment() instanceof AdContextProvider) {
            if (!stringBuilder.toString().isEmpty()) {
                stringBuilder.append("_");
            }

            stringBuilder.append(((AdContextProvider) getFragment()).getAdContextName());

            // The suffix is read only when the fragment is itself a provider and getFragmentAs
            // yields a BaseParameterFragment; a null lookup adds nothing.
            BaseParameterFragment fragment = (BaseParameterFragment) getFragmentAs(BaseParameterFragment.class);

            if (fragment != null) {
                String adContextSuffix = JsonUtils.getString(AD_RECYCLER_ADAPTER_AD_CONTEXT_SUFFIX_KEY, fragment.getParameters());

                if (adContextSuffix != null) {
                    stringBuilder.append("_");
                    stringBuilder.append(adContextSuffix);
                }
            }
        }

        // This separator is added even when nothing came before it, which gives the leading
        // underscore case.
        stringBuilder.append("_");
        stringBuilder.append(this.getClass().getSimpleName());

        return stringBuilder.toString();
    }
}
