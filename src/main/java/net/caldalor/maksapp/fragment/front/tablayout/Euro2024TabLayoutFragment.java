package net.caldalor.maksapp.fragment.front.tablayout;

import net.caldalor.maksapp.fragment.dedicated.front.AutoRefreshTabLayoutFragment;

/**
 * The Euro 2024 event page: its tabs come from the menu item's parameters, and the lists under it use the event's
 * own colours and rows.
 */
public class Euro2024TabLayoutFragment extends AutoRefreshTabLayoutFragment {
}
