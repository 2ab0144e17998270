/*
 * Keeps the matches the user has voted on as a JSON list in LaunchPreferences, loaded once when
 * the singleton is first requested. setSelected adds or removes one match and then saves. addItem
 * skips a match whose id is already present, ignoring case. removeExpiredItems drops old matches
 * by their date and saves. Nothing here is synced beyond local preferences.
 */
package net.caldalor.maksapp.helpers;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import model.ItemList;
import model.ItemWrapper;
import json.JsonUtils;
import preferences.LaunchPreferences;

public class VotedMatchesStore {
    public static VotedMatchesStore instance;
    public ItemList items;

    public static VotedMatchesStore getInstance() {
        if (instance == null) {
            instance = new VotedMatchesStore();
            instance.load();
        }
        return instance;
    }

    public final void addItem(Object obj) {
        if (containsItem(obj)) {
            return;
        }
        this.items.add(obj);
    }

    public final void load() {
        this.items = (ItemList) ItemWrapper.parse(LaunchPreferences.getInstance().getString("USER_VOTED_MATCHES", "[]"));
    }

    public final void removeItem(Object obj) {
        ItemList itemList = this.items;
        if (itemList != null) {
            itemList.remove(obj);
        }
    }

    public final void save() {
        LaunchPreferences.getInstance().putString("USER_VOTED_MATCHES", this.items.toJsonString(), 0);
    }

    /**
     * Returns false when the list is null or the argument has no id. Otherwise it returns true on
     * the first stored id equal to it, ignoring case.
     */
    public boolean containsItem(Object obj) {
        ItemList itemList = this.items;
        boolean z = false;
        if (itemList != null) {
            String id = JsonUtils.getString("id", obj);
            if (id == null) {
                return false;
            }
            Iterator it = this.items.iterator();
            do {
                if (!it.hasNext()) {
                    return z;
                }
                z = id.equalsIgnoreCase(JsonUtils.getString("id", it.next()));
            } while (!z);
            return true;
        }
        return z;
    }

    // drops matches whose timestamp is more than two days in the past
    public void removeExpiredItems() {
        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so the cutoff is this moment two days earlier.
        calendar.add(5, -2);
        Date time = calendar.getTime();
        ItemList expiredItems = new ItemList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            // The date is read as epoch milliseconds, so a value 259,200,000 below now (three
            // days) is before the cutoff and gets removed. A missing or non-numeric date makes
            // Long.parseLong throw out of this method before anything is saved.
            if (new Date(Long.parseLong(JsonUtils.getString("date", item))).before(time)) {
                expiredItems.add(item);
            }
        }
        // Removal happens after the scan, so the list is not changed while it is being iterated.
        Iterator it2 = expiredItems.iterator();
        while (it2.hasNext()) {
            this.items.remove(it2.next());
        }
        save();
    }

    public void setSelected(Object obj, Boolean bool) {
        if (bool.booleanValue()) {
            addItem(obj);
        } else {
            removeItem(obj);
        }
        // Saves even when the add or remove changed nothing.
        save();
    }
}
