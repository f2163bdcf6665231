/*
 * Holds one offer as plain fields that are set and read through accessors, with no checks on the
 * values. The action type can be set in two ways. One is from the integer the server sends,
 * matched against each ActionType code. The other is from an enum constant name read back from
 * storage, which must match exactly.
 */
package vn.alvirix.util.offers;

/**
 * One offer of the offers wall.
 */
public class Offer {

    /**
     * INSTALL, with code 1, is the only action type, so setActionType(int) maps 1 to INSTALL and
     * every other number to null.
     */
    public enum ActionType {
        INSTALL(1);

        /** the number the offers server sends in type_action */
        private final int code;

        ActionType(int code) {
            this.code = code;
        }
    }

    private String id;
    private String campaignName;
    private String name;
    private String iconLink;
    private String bannerLink;
    private String description;
    private int alvirixValue;
    private int money;
    private String currency;
    private String packageName;
    private ActionType actionType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAlvirixValue() {
        return alvirixValue;
    }

    public void setAlvirixValue(int alvirixValue) {
        this.alvirixValue = alvirixValue;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * From the server's number; an unknown number leaves no action type.
     */
    public void setActionType(int code) {
        // The field is cleared first so an unknown code does not leave the previous type in place.
        // For example, after setActionType(1), a call with 7 leaves null rather than INSTALL.
        actionType = null;
        for (ActionType type : ActionType.values()) {
            if (type.code == code)
                actionType = type;
        }
    }

    /**
     * From the name that LocalPreferenceManager writes, e.g. "INSTALL".
     */
    public void setActionType(String name) {
        // valueOf throws IllegalArgumentException for a name that is not a constant and
        // NullPointerException for null, unlike the int setter, which falls back to null.
        actionType = ActionType.valueOf(name);
    }
}
