/*
 * A front fragment whose only behaviour is supplying the corona warning layout as its content
 * view.
 */
package net.caldalor.maksapp.fragment.front;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;

public class CoronaWarningFragment extends FrontFragment {

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_front_corona_warning;
    }
}
