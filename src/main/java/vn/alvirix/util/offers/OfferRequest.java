/*
 * A mutable holder for one offer's open request. It keeps the Offer, whether the server reported
 * success, the returned link, and the session code that checkOfferSuccess later sends back to
 * confirm the offer.
 */
package vn.alvirix.util.offers;

public class OfferRequest {

    private Offer offer;
    private boolean isSuccess;

    private String link;
    private String sessionCode;

    public OfferRequest(Offer offer) {
        this.offer = offer;
    }

    public Offer getOffer() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

}
