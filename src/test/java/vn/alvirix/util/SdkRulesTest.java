/*
 * Runs under Robolectric with the real application context and checks four SDK rules. LoadParam
 * must read its settings from the app's manifest, and Utils.hash must hash the non-null parts
 * joined by '+'. AlvirixPreferenceManager must reject a value changed behind its back, and
 * XMLParser must give null for malformed XML. LocalPreferenceManager must read a pending
 * OfferRequest back from its file. The last test uses the LocalPreferenceManager singleton, whose
 * pending list stays alive after the test ends.
 */
package vn.alvirix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.alvirix.util.offers.Offer;
import vn.alvirix.util.offers.OfferRequest;
import vn.alvirix.util.offers.data.xml.XMLParser;
import vn.alvirix.util.offers.localpreference.LocalPreferenceManager;
import vn.alvirix.util.security.AlvirixPreferenceManager;
import vn.alvirix.util.security.InvalidChecksumException;

/** The SDK's rules: settings, hashes, signed preferences, XML, pending offers. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void loadParamReadsManifestAndHashSkipsNulls() {
        LoadParam param = new LoadParam(ctx);
        assertEquals("anhhung_banner", param.getAdWidgetId());
        assertEquals("1", param.getChannelID());
        assertEquals("ANHHUNG1", param.getPaymentContentLevel1());
        assertEquals("meldavo", param.getPartnerName());
        // A null part is dropped, neither written as "null" nor left as an empty field: the parts
        // "a", null, "b" must hash exactly like the string "a+b".
        assertEquals(Utils.hashMd5("a+b"), Utils.hash("a", null, "b"));
        assertEquals("66DDCD97CFDEABB2F6FB8A999B4BC76F", Utils.hashMd5("é")); // all of its UTF-8 bytes
    }

    @Test
    public void preferenceManagerRefusesTamperedValue() throws Exception {
        // The test expects this manager to store in the SharedPreferences file named by its
        // arguments joined with dots, "vn.alvirix.test.1", which the tampering step below writes
        // to directly.
        AlvirixPreferenceManager pm = new AlvirixPreferenceManager(ctx, "vn.alvirix", "test", 1);
        pm.saveValue("client_id", "42");
        assertEquals("42", pm.getStringValue("client_id", null));
        // This writes "43" past saveValue, so the checksum stored with "42" no longer matches.
        // commit() makes the write land before the read below.
        ctx.getSharedPreferences("vn.alvirix.test.1", 0).edit().putString("client_id", "43").commit();
        try {
            pm.getStringValue("client_id", null);
            fail("tampered value accepted");
        } catch (InvalidChecksumException expected) {
        }
    }

    @Test
    public void malformedXmlParsesToNull() {
        // The status element is never closed, so the document is not well-formed. The parser must
        // report that as null; an exception would also fail the test.
        assertNull(XMLParser.getDomElement("<response><status>Success</response>"));
    }

    @Test
    public void pendingRequestIsReadBackFromItsFile() {
        Offer offer = new Offer();
        offer.setId("7");
        offer.setCampaignName("Cam");
        offer.setAlvirixValue(3);
        offer.setMoney(500);
        offer.setCurrency("VND");
        offer.setPackageName("com.example.game");
        offer.setActionType(1);
        OfferRequest request = new OfferRequest(offer);
        request.setSessionCode("S1");
        LocalPreferenceManager manager = LocalPreferenceManager.getInstant();
        manager.addPendingRequest(request);

        // The list is reloaded from its file before the lookup, so the asserts check what
        // addPendingRequest wrote, not only the copy in memory.
        manager.readPendingInstall();
        OfferRequest read = manager.getPendingRequestById("7");
        assertEquals("S1", read.getSessionCode());
        assertEquals(500, read.getOffer().getMoney());
        // The offer was given the int 1 through setActionType, and it reads back as
        // ActionType.INSTALL.
        assertEquals(Offer.ActionType.INSTALL, read.getOffer().getActionType());
        assertEquals("com.example.game", read.getOffer().getPackageName());
    }
}
