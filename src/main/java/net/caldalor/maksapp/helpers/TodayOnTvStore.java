/*
 * Keeps the user's selected TV programs as a JSON list stored in LaunchPreferences, loaded once
 * when the singleton is first requested. setSelected adds or removes one program, writes the list
 * back, then pushes the selected program ids to the Obsalio user. When adding, programs are
 * matched by their id string, ignoring case. removeExpiredItems prunes old programs by raw_date
 * and saves without syncing.
 */
package net.caldalor.maksapp.helpers;

import com.obsalio.Obsalio;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import model.ItemList;
import model.ItemWrapper;
import json.JsonUtils;
import net.caldalor.maksapp.adapter.recycler.TodayOnTvRecyclerAdapter;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;
import preferences.LaunchPreferences;

public class TodayOnTvStore {
    public static TodayOnTvStore instance;
    public ItemList items;

    public static TodayOnTvStore getInstance() {
        if (instance == null) {
            instance = new TodayOnTvStore();
            instance.load();
        }
        return instance;
    }

    public final void addItem(Object obj) {
        // Skips a program whose id is already present. An object with no id is never reported as
        // contained, so it is always added.
        if (containsItem(obj)) {
            return;
        }
        this.items.add(obj);
    }

    public final void load() {
        // A missing preference parses as an empty list, so a first run starts with no selections.
        this.items = (ItemList) ItemWrapper.parse(LaunchPreferences.getInstance().getString("SELECTED_TODAY_ON_TV_PROGRAMS", "[]"));
    }

    public final void removeItem(Object obj) {
        ItemList itemList = this.items;
        if (itemList != null) {
            // Relies on the list's own remove; it does not match by id the way addItem does.
            itemList.remove(obj);
        }
    }

    public final void save(boolean syncUser) {
        // The whole list is rewritten on every save.
        LaunchPreferences.getInstance().putString("SELECTED_TODAY_ON_TV_PROGRAMS", this.items.toJsonString(), 0);
        if (syncUser) {
            syncObsalio();
        }
    }

    public final void syncObsalio() {
        if (this.items != null) {
            // Entries without an id are left out, so the pushed list can be shorter than the
            // stored one.
            ArrayList arrayList = new ArrayList();
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                String id = JsonUtils.getString("id", it.next());
                if (id != null) {
                    arrayList.add(id);
                }
            }
            MyObsalioUser myObsalioUser = new MyObsalioUser();
            myObsalioUser.setSelectedTVPrograms(arrayList);
            Obsalio.updateUser(myObsalioUser);
        }
    }

    public boolean containsItem(Object obj) {
        ItemList itemList = this.items;
        boolean z = false;
        if (itemList != null) {
            // Example: an argument with id "A7" matches a stored entry with id "a7". An argument
            // without an id returns false.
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

    // drops programs whose date is more than two days in the past
    public void removeExpiredItems() {
        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so the cutoff is this moment two days earlier. A raw_date that
        // parses to midnight of that day falls before the cutoff.
        calendar.add(5, -2);
        Date time = calendar.getTime();
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being iterated.
        ItemList expiredItems = new ItemList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            String rawDate = JsonUtils.getString("raw_date", item);
            try {
                if (TodayOnTvRecyclerAdapter.readFormat.parse(rawDate).before(time)) {
                    expiredItems.add(item);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Iterator it2 = expiredItems.iterator();
        while (it2.hasNext()) {
            this.items.remove(it2.next());
        }
        save(false);
    }

    public void setSelected(Object obj, Boolean bool) {
        if (bool.booleanValue()) {
            addItem(obj);
        } else {
            removeItem(obj);
        }
        // Always saves and syncs, even when the add or remove changed nothing.
        save(true);
    }
}
