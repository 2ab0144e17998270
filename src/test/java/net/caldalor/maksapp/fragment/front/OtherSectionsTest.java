package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import config.AppConfigStore;
import data.DataMap;
import json.JsonUtils;
import model.ItemList;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.detail.UnknownInternalDetailActivity;
import net.caldalor.maksapp.adapter.recycler.AppMenuRecyclerAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import preferences.LaunchPreferences;

/** The drawer's contact form, its information and web pages, and the screens the app falls back to. */
@RunWith(RobolectricTestRunner.class)
public class OtherSectionsTest {

    private static final String LAST_CONTACT = "lastSuccessContactTimeKey";

    AppLauncher launcher;

    @Before
    public void start() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void close() {
        launcher.close();
    }

    /**
     * A filled form is sent and answered, then the form is emptied; empty fields, an address the backend refuses and
     * a second message too soon after the last one are not sent.
     */
    @Test
    public void contactFormSendsAndRefuses() {
        ContainerActivity activity = launcher.launch("maksapp://menu/contact_us");
        assertTrue(launcher.visibleTexts().containsAll(List.of("destek@app-one.example", "4.22.116 (555)")));

        launcher.type("fragment_contact_us_edit_text_email", "ayse@example.com");
        assertEquals("- Adınız Soyadınız\n- Mesajınız\nBoş olamaz.\n", submit());
        assertNull(LaunchPreferences.getInstance().getString(LAST_CONTACT, null));

        fill("ayse.example.com");
        assertEquals("Sistemsel bir hata yüzünden mesajınız iletilemedi. Daha sonra lütfen tekrar deneyiniz.", submit());

        LaunchPreferences.getInstance().putString(LAST_CONTACT, String.valueOf(System.currentTimeMillis() - 31000), 0);
        fill("ayse@example.com");
        assertEquals("Mesajınız bize ulaştı. Teşekkür ederiz.", submit());
        assertEquals("", ((EditText) activity.findViewById(R.id.fragment_contact_us_edit_text_message)).getText().toString());

        fill("ayse@example.com");
        assertEquals("30 dakikadan daha kısa aralıklarla bize ulaşınıyı kullanamazsınız.", submit());
    }

    /** The information page is static text; the privacy page loads its address in the web view. */
    @Test
    public void coronaAndPrivacyPages() {
        launcher.launch("maksapp://menu/corona_warning");
        assertTrue(launcher.visibleTexts().contains("Koronavirüs (COVID-19) Bilgilendirme"));

        ContainerActivity activity = launcher.launch("maksapp://menu/privacy_policy");
        WebView page = activity.getCurrentFragment(R.id.container_id).getView().findViewById(R.id.webView);
        assertEquals("https://m.news-portal.example/gizlilik.php", shadowOf(page).getLastLoadedUrl());
    }

    /** A site link asking to open inside the app opens the internal page, which loads the link. */
    @Test
    public void internalLinkOpensInTheAppsWebPage() {
        String link = "https://www.sportsnews.example/kampanya/kurallar?open_type=internal";
        launcher.launch(link);
        assertTrue(launcher.current() instanceof UnknownInternalDetailActivity);
        WebView page = launcher.current().findViewById(R.id.web_view);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    /** A tap on a menu item whose screen is not in the app, in the open drawer, opens the placeholder with the item's title once the drawer has closed. */
    @Test
    public void menuItemWithoutItsScreenOpensThePlaceholder() {
        ContainerActivity activity = launcher.launch(null);
        AppMenuRecyclerAdapter menu = (AppMenuRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.mainListRecyclerView)).getAdapter();
        ItemList items = JsonUtils.getList("data", AppConfigStore.getInstance().getValue(2131886088));
        items.add(DataMap.fromMap(Map.of("Tag", "esports", "Title", "E-Spor", "ActionType", "OpenFragment",
                "FragmentClass", "net.caldalor.maksapp.fragment.front.ESportsFragment", "Parameters", Map.of("NotImplementedTitle", "E-Spor"))));
        menu.setData(items);

        launcher.tapMenu("esports");
        assertTrue(activity.getCurrentFragment(R.id.container_id) instanceof NotImplementedFragment);
        assertTrue(launcher.visibleTexts().contains("E-Spor yakında burada."));
        assertFalse(launcher.visibleTexts().contains("ANA SAYFA"));
    }

    private void fill(String email) {
        launcher.type("fragment_contact_us_edit_text_name_and_surname", "Ayşe Yılmaz");
        launcher.type("fragment_contact_us_edit_text_email", email);
        launcher.type("fragment_contact_us_edit_text_message", "Canlı skor bildirimleri gecikiyor.");
    }

    /** Sends the form and closes the dialog that answers it, giving the dialog's message. */
    private String submit() {
        launcher.tap("fragment_contact_us_submit_button");
        List<String> texts = launcher.visibleTexts();
        String message = texts.get(texts.size() - 2);
        launcher.tap("positiveButton");
        return message;
    }
}
