/*
 * Server endpoints and query parameter names for the offer flow; OffersAdapter uses
 * OPEN_OFFER_LINK and CONFIRM_OFFER_LINK as base addresses and appends the PAR_ keys as
 * parameters.
 */
package vn.alvirix.util.offers;

public class Constants {
    public static final String LOAD_OFFERS_LINK = "https://cpa.offerhub.example/index/get-listcam";
    public static final String OPEN_OFFER_LINK = "https://cpa.offerhub.example/index/chose-link";
    public static final String CONFIRM_OFFER_LINK = "https://cpa.offerhub.example/index/confirm-cpa";
    public static final String INSTALL_CONFIRM_LINK = "https://cpa.offerhub.example/index/update-install";

    public static final String PAR_AMOBICODE= "amobicode";
    public static final String PAR_HASH = "hash";
    public static final String PAR_LINK_ID = "link_id";
}
