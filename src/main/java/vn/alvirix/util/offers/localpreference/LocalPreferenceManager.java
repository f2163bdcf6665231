/*
 * Keeps a process-wide map of pending offer requests keyed by offer id and mirrors it to a
 * pipe-delimited text file, one request per line. The lazily created singleton loads the file when
 * it is constructed. Each add, and each remove that finds its id, rewrites the file from the whole
 * map, and readPendingInstall rebuilds the map from the file. Fields are written as id, campaign
 * name, value, money, currency, package name, action type and session code, and the reader expects
 * exactly that order.
 */
package vn.alvirix.util.offers.localpreference;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

import vn.alvirix.util.ads.utils.FileUtils;
import vn.alvirix.util.offers.Offer;
import vn.alvirix.util.offers.OfferRequest;

public class LocalPreferenceManager {
    /**
     * Creates the single instance on the first call and keeps it in a static field for the rest of
     * the process.
     */
    public static final LocalPreferenceManager getInstant() {

        if (instant == null)
            instant = new LocalPreferenceManager();
        return instant;
    }

    private static LocalPreferenceManager instant;
    private static final String PREF_FOLDER = File.separator + "data" + File.separator + "alvirix" + File.separator;
    private static final String PENDING_FILE_NAME = "pending";

    private File pendingRequestsFile;
    /**
     * Keyed by offer id, so a second request for the same id replaces the first.
     */
    private ConcurrentHashMap<String, OfferRequest> pendingRequests;

    private LocalPreferenceManager() {
        pendingRequestsFile = FileUtils.getFile(PREF_FOLDER, PENDING_FILE_NAME);
        pendingRequests = new ConcurrentHashMap<String, OfferRequest>();
        readPendingInstall();
    }

    public ConcurrentHashMap<String, OfferRequest> getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Lưu offer này vào danh sách pending request
     *
     * @param request - offer cần lưu
     */
    public void addPendingRequest(OfferRequest request) {
        // A null request or offer throws here; otherwise the whole map is persisted.
        pendingRequests.put(request.getOffer().getId(), request);
        savePendingList();
    }

    /**
     * Trả về một pending request bằng một id
     */
    public OfferRequest getPendingRequestById(String id) {
        if (id == null)
            return null;
        return pendingRequests.get(id);
    }

    /**
     * Xóa pending request từ danh sách
     *
     * @return luôn trả về false
     */
    public boolean removePendingRequest(OfferRequest request) {
        // Matching is by offer id, not identity, so any request carrying the same id removes the
        // stored one.
        if (request != null && pendingRequests.containsKey(request.getOffer().getId())) {
            pendingRequests.remove(request.getOffer().getId());
            savePendingList();
        }
        return false;
    }

    /**
     * Lưu pending request.
     *
     * @return true nếu lưu thành công
     */
    private boolean savePendingList() {
        try {
            boolean saved = true;
            // The file handle is obtained again on each save, and the loop then writes every entry
            // in the map.
            pendingRequestsFile = FileUtils.getNewFile(PREF_FOLDER, PENDING_FILE_NAME);
            FileWriter fileWriter = new FileWriter(pendingRequestsFile, true);

            BufferedWriter bw = new BufferedWriter(fileWriter);
            for (OfferRequest request : pendingRequests.values()) {
                // Example: id a1, campaign C, value 5, money 10, currency VND, package p, action
                // install, session s gives the line a1|C|5|10|VND|p|install|s. No field may
                // contain '|', since the reader splits on it.
                bw.write(request.getOffer().getId() + "|"
                        + request.getOffer().getCampaignName() + "|"
                        + request.getOffer().getAlvirixValue() + "|"
                        + request.getOffer().getMoney() + "|"
                        + request.getOffer().getCurrency() + "|"
                        + request.getOffer().getPackageName() + "|"
                        + request.getOffer().getActionType() + "|"
                        + request.getSessionCode() + "\n");
            }
            bw.flush();
            bw.close();

            return saved;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void readPendingInstall() {
        // Clearing first means that after a read the map holds only what the file contains.
        pendingRequests.clear();
        try (InputStream fis = new FileInputStream(pendingRequestsFile)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
            String line = null;
            while ((line = br.readLine()) != null) {
                // The pipe is escaped because split takes a regular expression.
                String[] split = line.split("\\|");
                Offer offer = new Offer();
                offer.setId(split[0]);
                offer.setCampaignName(split[1]);
                // Value and money are parsed as int. A non-numeric field or a line with fewer than
                // eight fields throws, and the catch below keeps only the entries read before that
                // line.
                offer.setAlvirixValue(Integer.parseInt(split[2]));
                offer.setMoney(Integer.parseInt(split[3]));
                offer.setCurrency(split[4]);
                offer.setPackageName(split[5]);
                offer.setActionType(split[6]);

                OfferRequest request = new OfferRequest(offer);
                request.setSessionCode(split[7]);
                pendingRequests.put(offer.getId(), request);

            }
            br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
