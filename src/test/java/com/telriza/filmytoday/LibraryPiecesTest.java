/*
 * Checks small library and tool pieces one public call at a time. The Enclosed runner runs the two
 * nested classes on their own: Plain on the bare JVM, OnAndroid under Robolectric, where each test
 * starts with fresh preferences and the activity's stored choices are reset afterwards.
 */
package com.telriza.filmytoday;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.TextView;
import app.collections.CollectionToArrayKtKt;
import certificates.CertificateChainLoader;
import certificates.CertificateConfig;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.json.UnsupportedTypeEncoder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.customs.NobileFontView;
import com.telriza.filmytoday.customs.StencilFontView;
import com.telriza.filmytoday.network.DefaultObject;
import com.telriza.filmytoday.tools.MySharedPreferences;
import com.telriza.filmytoday.tools.Utils;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.internal.tls.CertificateChainCleaner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the small library-side and tool pieces, each through its public call. */
@RunWith(Enclosed.class)
public class LibraryPiecesTest {

  /** Pieces that need no Android. */
  public static class Plain {
    /** Reports one size but iterates over the given elements (a collection changed under the caller). */
    static Collection<Object> sized(int size, Object... elements) {
      // size() and iterator() disagree, so the checks show which of them the array copy follows.
      return new AbstractCollection<Object>() {
        public Iterator<Object> iterator() { return Arrays.asList(elements).iterator(); }

        public int size() { return size; }
      };
    }

    @Test
    public void collectionToArrayCopiesWhatTheIteratorGives() {
      // No elements behind a size of 3 give the shared EMPTY array; five behind a size of 2 give
      // all five, two behind a size of 5 just two: the iterator decides.
      assertSame(CollectionToArrayKtKt.EMPTY, CollectionToArrayKtKt.toArray(sized(3)));
      assertArrayEquals(new Object[] {1, 2, 3, 4, 5}, CollectionToArrayKtKt.toArray(sized(2, 1, 2, 3, 4, 5)));
      assertArrayEquals(new Object[] {1, 2}, CollectionToArrayKtKt.toArray(sized(5, 1, 2)));

      Object[] roomy = {"x", "x", "x", "x"};
      // An array with room is filled in place and returned; the slot after the last element
      // becomes null and later slots keep "x".
      assertSame(roomy, CollectionToArrayKtKt.toArrayInto(List.of("a", "b"), roomy));
      assertArrayEquals(new Object[] {"a", "b", null, "x"}, roomy);
      // A String[1] is too small, so a new array of the same component type is made, holding all
      // four elements though size() says 3.
      Object[] grown = CollectionToArrayKtKt.toArrayInto(sized(3, "a", "b", "c", "d"), new String[1]);
      assertEquals(String[].class, grown.getClass());
      assertArrayEquals(new Object[] {"a", "b", "c", "d"}, grown);
      Object[] kept = {"x", "x"};
      // An empty collection still writes null into slot 0 of the given array.
      assertSame(kept, CollectionToArrayKtKt.toArrayInto(Collections.emptyList(), kept));
      assertArrayEquals(new Object[] {null, "x"}, kept);
    }

    @Test
    public void certificateChainLoaderReturnsTheCleanersChainOrTheGivenOne() throws Exception {
      // The default trust store supplies real certificates; the test needs at least three accepted
      // issuers.
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      X509Certificate[] known = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers();
      List<Certificate> given = List.of(known[0], known[1]);
      // Without a cleaner in the config, the given chain comes back unchanged.
      assertEquals(given, new CertificateChainLoader(new CertificateConfig(), given, "h.example").invoke());

      List<String> hosts = new ArrayList<>();
      // The cleaner records the host it is asked about and returns a different chain, so the
      // loader's result can be told apart from its input.
      CertificateChainCleaner cleaner = new CertificateChainCleaner() {
        @Override public List<Certificate> clean(List<Certificate> chain, String host) {
          hosts.add(host);
          return List.of(chain.get(1), known[2]);
        }
      };
      assertEquals(List.of(known[1], known[2]), new CertificateChainLoader(new CertificateConfig(cleaner), given, "h.example").invoke());
      assertEquals(List.of("h.example"), hosts);
    }

    @Test
    public void unsupportedTypeEncoderNamesTheClass() {
      // For a StringBuilder with a null context the encoder throws, and the message carries the
      // full class name.
      EncodingException e = assertThrows(EncodingException.class,
          () -> UnsupportedTypeEncoder.INSTANCE.encode(new StringBuilder(), null));
      assertEquals("Couldn't find encoder for type java.lang.StringBuilder", e.getMessage());
    }
  }

  /** Pieces that need Android. */
  @RunWith(RobolectricTestRunner.class)
  public static class OnAndroid {
    private Application app;
    private MySharedPreferences prefs;

    @Before
    public void freshPreferences() {
      app = RuntimeEnvironment.getApplication();
      // The instance is held in a static, so it is cleared to build preferences anew over this
      // application.
      MySharedPreferences.ourInstance = null;
      prefs = MySharedPreferences.getInstance(app);
    }

    @After
    public void resetChoices() {
      // The Companion's choices are static and live for the process, so they go back to "All" and
      // null for later tests.
      MainActivity.Companion.setCategories("All");
      MainActivity.Companion.setRegional(null);
    }

    @Test
    public void preferencesStoreEachTypeAndNothingForAnUnknownOne() {
      prefs.add("s", "text", "string");
      prefs.add("i", "42", "int");
      // 9000000000 is beyond int range, so the long path must keep it whole.
      prefs.add("l", "9000000000", "long");
      // "TRUE" in upper case must read back as true; "float" is not a handled type name, so
      // nothing is stored for "f".
      prefs.add("b", "TRUE", "boolean");
      prefs.add("f", "1.5", "float");
      assertFalse(MySharedPreferences.sharedPreferences.contains("f"));
      assertEquals("text", prefs.getString("s"));
      assertEquals(42, prefs.getInt("i"));
      assertEquals(9000000000L, prefs.getLong("l"));
      assertTrue(prefs.getBoolean("b", false));
    }

    @Test
    public void md5GivesAllThirtyTwoHexDigits() {
      // Utils takes an Activity; one built without setup is enough for md5.
      Utils utils = new Utils(Robolectric.buildActivity(Activity.class).get());
      assertEquals("d41d8cd98f00b204e9800998ecf8427e", utils.md5(""));
      // This digest starts with eight zeros, so the result must keep leading zero digits to reach
      // thirty-two characters.
      assertEquals("0000000018e6137ac2caab16074784a6", utils.md5("jk8ssl"));
    }

    @Test
    public void stencilAndNobileLayoutsGetTheAssetTypefaces() {
      LayoutInflater inflater = LayoutInflater.from(app);
      // Each layout is inflated and its title view read; a plain TextView's typeface is the
      // baseline both custom views must differ from.
      TextView stencil = inflater.inflate(R.layout.title_stencil, null).findViewById(R.id.title_text);
      TextView nobile = inflater.inflate(R.layout.home_sub_item, null).findViewById(R.id.title);
      TextView nobileAgain = inflater.inflate(R.layout.section_item, null).findViewById(R.id.title);
      assertTrue(stencil instanceof StencilFontView);
      assertTrue(nobile instanceof NobileFontView);
      assertNotEquals(new TextView(app).getTypeface(), stencil.getTypeface());
      assertNotEquals(new TextView(app).getTypeface(), nobile.getTypeface());
      assertNotSame(stencil.getTypeface(), nobile.getTypeface());
      // Two inflations of the Nobile view give the same Typeface instance, so the asset font is
      // loaded once and shared.
      assertSame("the asset is read once", nobile.getTypeface(), nobileAgain.getTypeface());
    }

    @Test
    public void defaultObjectBodyCarriesTheStoredChoicesAndTheCachedDeviceId() {
      // DefaultObject reads the activity's static choices, the stored "version" and the device's
      // android_id; Gson turns its fields into the body checked here.
      MainActivity.Companion.setCategories("[\"hindi\"]");
      MainActivity.Companion.setRegional("[\"telugu\"]");
      prefs.add("version", "7", "string");
      Settings.Secure.putString(app.getContentResolver(), "android_id", "device-1");
      Gson gson = new Gson();
      DefaultObject first = new DefaultObject(app);
      JsonObject body = gson.toJsonTree(first).getAsJsonObject();
      assertEquals("sampleapp", body.get("app").getAsString());
      assertEquals("7", body.get("version").getAsString());
      assertEquals("[\"hindi\"]", body.get("category").getAsString());
      assertEquals("[\"telugu\"]", body.get("regional").getAsString());
      assertEquals(TimeZone.getDefault().getID(), body.get("timezone").getAsString());
      assertTrue(body.has("auth_key"));
      assertEquals("device-1", body.get("appid").getAsString());
      assertTrue("first read of the device id", body.get("isUpdate_regid").getAsBoolean());
      // Neither the context nor the preferences object ends up in the body.
      assertFalse(body.has("context") || body.has("mySharedPreferences"));

      // A changed android_id is not read again: the next object keeps the first id and reports no
      // update.
      Settings.Secure.putString(app.getContentResolver(), "android_id", "device-2");
      JsonObject next = gson.toJsonTree(new DefaultObject(app)).getAsJsonObject();
      assertEquals("cached", "device-1", next.get("appid").getAsString());
      assertFalse(next.get("isUpdate_regid").getAsBoolean());
    }
  }
}
